/*
 * Holds the bytes of a one-time-code entry taken from a Seos object and turns them into output.
 * formatted() prints one decimal number per byte, and raw() returns the bytes. rawFormatted()
 * truncates a hash to a decimal code with a requested digit count, which asString pads on the
 * left. Parser recognises the entry by its outer and nested tags and wraps the payload in an
 * OtpValue. Both classes keep static counters that their methods advance modulo 128. They build
 * helper strings at run time through decodeChars, decodeMapped and the decodeName methods, which
 * fetch their primitive functions reflectively and cache each Method in
 * ReflectionCache.methodCache under a fixed integer key.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.decode.cursor.ArrayCursor;
import com.decode.cursor.ByteCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Only raw and format belong to an instance, and both are final and set once in the constructor.
 * Every other field is static and shared by all instances, so the counter updates made by the
 * accessors of different objects act on the same variables.
 */
public class OtpValue implements SeosObject {

    /**
     * Byte table read by decodeName. initEncodedValues assigns it from the static initializer, so
     * it already holds a non-null array by the time any method of this class can run.
     */
    private static byte[] encodedBytes;
    private static int encodedSeed;
    /**
     * Masks a sign-extended byte back into the range 0..255 before it is shifted into place. For
     * example, byte -17 gives 0xFFFFFFEF as an int, and masking with 0xFF gives 239.
     */
    private static final int EIGHT_BITS_FILTER = 0xFF;
    /**
     * The constructor uses this length to choose the format. An array of exactly this many bytes
     * becomes OtpFormat.rawHash(), and any other length is passed to OtpFormat.formatted.
     */
    private static final int EXPECTED_MAC_LENGTH = 20;
    /**
     * Keeps only the low nibble of the last hash byte, so the truncation offset always lies
     * between 0 and 15.
     */
    private static final int FOUR_LOWER_BITS_FILTER = 0x0F;
    /**
     * Round keys for decodeChars, assigned once by initKeys. keyB and keyA enter the two mixing
     * terms of each round, and keyC and keyD are passed as the fourth argument of the reflective
     * round function.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    /**
     * rotatingIndexA and rotatingIndexB are advanced by decodeChars, and rotatingIndexE and
     * rotatingIndexF by the public methods and asString. Every assignment stores a value reduced
     * modulo 128, so all four stay within 0..127.
     */
    private static int rotatingIndexA;
    private static int rotatingIndexB;
    private static int rotatingIndexE;
    private static int rotatingIndexF;
    /**
     * Tag 0x8f that seosTag reports, and that Parser.canParse requires as the nested tag under
     * Otp.OTP_TAG.
     */
    static final SeosTag OTP_VALUE_NESTED_TAG;

    static {
        // Loads the byte table and the seed first, then the counters and keys, and creates the
        // nested tag last. Everything the decoding helpers read is therefore in place before any
        // method of the class can be called.
        initEncodedValues();
        rotatingIndexA = 0;
        rotatingIndexB = 1;
        rotatingIndexE = 0;
        rotatingIndexF = 1;
        initKeys();
        OTP_VALUE_NESTED_TAG = new SeosTag(0x8f);
        // Advances rotatingIndexF once at class load. rotatingIndexE is 0 at this point, so (0 +
        // 93) % 128 leaves rotatingIndexF at 93.
        int next = rotatingIndexE + 93;
        rotatingIndexF = next % 128;
        int parity = next % 2;
    }

    private final OtpFormat format;
    private final byte[] raw;

    /**
     * Stores the result of ArrayUtils.copy rather than the caller's array reference. A null array
     * cannot produce an instance, because raw.length dereferences the parameter itself.
     */
    OtpValue(final byte[] raw) {
        this.raw = ArrayUtils.copy(raw);
        // The format depends only on the length. A 20-byte array gives rawHash(), and an 8-byte
        // array gives formatted(8).
        if (raw.length == EXPECTED_MAC_LENGTH) {
            this.format = OtpFormat.rawHash();
        } else {
            this.format = OtpFormat.formatted(raw.length);
        }
    }

    /**
     * Hands back the shared nested tag object, so callers compare it by equals against
     * OTP_VALUE_NESTED_TAG rather than receiving a fresh tag. The surrounding arithmetic only
     * moves rotatingIndexE and rotatingIndexF.
     */
    @Override
    public SeosTag seosTag() {
        int next = rotatingIndexF + 53;
        int state = next % 128;
        rotatingIndexE = state;
        final SeosTag otpValueNestedTag;
        if (next % 2 != 0) {
            otpValueNestedTag = OTP_VALUE_NESTED_TAG;
            int invalid = 58 / 0;
        } else {
            otpValueNestedTag = OTP_VALUE_NESTED_TAG;
        }
        state += 107;
        rotatingIndexF = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return otpValueNestedTag;
    }

    /**
     * Returns the payload without its tag, as produced by ArrayUtils.copy of the stored bytes. The
     * counter steps before and after the copy update rotatingIndexE and then rotatingIndexF.
     */
    @Override
    public byte[] seosData() {
        int next = rotatingIndexF + 125;
        rotatingIndexE = next % 128;
        int parity = next % 2;
        final byte[] out = ArrayUtils.copy(this.raw);
        int after = rotatingIndexE + 1;
        rotatingIndexF = after % 128;
        int afterParity = after % 2;
        return out;
    }

    /**
     * Returns the format chosen in the constructor. Both counter writes start from the same saved
     * rotatingIndexE, so the second overwrites the first. With rotatingIndexE at 10,
     * rotatingIndexF ends at 85.
     */
    public OtpFormat format() {
        int current = rotatingIndexE;
        int next = current + 57;
        rotatingIndexF = next % 128;
        int parity = next % 2;
        OtpFormat format = this.format;
        int after = current + 75;
        rotatingIndexF = after % 128;
        int afterParity = after % 2;
        return format;
    }

    /**
     * Builds a decimal string for a value of the DIGITS type by appending each stored byte as its
     * signed int value. {1, 2, 3} gives "123", but a byte of 12 adds two characters and a byte of
     * -1 adds "-1", so the output length equals the byte count only when every byte is 0..9.
     */
    public String formatted() {
        int next = rotatingIndexE + 105;
        rotatingIndexF = next % 128;
        int parity = next % 2;
        // Any other type throws IllegalStateException, with the format's string form as the
        // message, before the builder is created.
        if (this.format.type() != OtpFormat.Type.DIGITS) {
            throw new IllegalStateException("" + this.format);
        }
        final StringBuilder sb = new StringBuilder();
        final int length = this.raw.length;
        int n = 0;
        while (n < length) {
            int step = rotatingIndexE + 57;
            rotatingIndexF = step % 128;
            if (step % 2 == 0) {
                sb.append((int) this.raw[n]);
                n += 70;
            } else {
                sb.append((int) this.raw[n]);
                ++n;
            }
        }
        return sb.toString();
    }

    /**
     * Returns ArrayUtils.copy of the stored bytes, but only for a value whose format type is RAW.
     * Any other type throws IllegalStateException with the format as the message, as in
     * formatted().
     */
    public byte[] raw() {
        int next = rotatingIndexF + 79;
        rotatingIndexE = next % 128;
        int parity = next % 2;
        if (this.format.type() != OtpFormat.Type.RAW) {
            throw new IllegalStateException("" + this.format);
        }
        final byte[] copy = ArrayUtils.copy(this.raw);
        int after = rotatingIndexE + 61;
        rotatingIndexF = after % 128;
        if (after % 2 == 0) {
            int invalid = 14 / 0;
        }
        return copy;
    }

    /**
     * Turns the stored hash into a decimal code of the requested length by dynamic truncation. The
     * last byte selects a four-byte window, the window is read as a non-negative int, and that int
     * is reduced modulo a power of ten and left-padded by asString.
     */
    public String rawFormatted(int digits) {
        int next = rotatingIndexE + 107;
        rotatingIndexF = next % 128;
        if (next % 2 == 0) {
            this.format.type();
            OtpFormat.Type rawType = OtpFormat.Type.RAW;
            ((Object) null).hashCode();
            throw null;
        }
        // The type check runs before DataValidator.between sees digits. A value whose type is not
        // RAW therefore throws IllegalStateException whatever digit count is passed.
        if (this.format.type() != OtpFormat.Type.RAW) {
            throw new IllegalStateException("" + this.format);
        }
        // The digit count is handed to DataValidator.between with bounds 6 and 9 before any hash
        // byte is read.
        DataValidator.between(digits, 6, 9, "");
        // Dynamic truncation of the MAC into a decimal code
        final byte[] hs = Arrays.copyOf(this.raw, this.raw.length);
        // The offset comes from the low four bits of the final byte. For a 20-byte hash the window
        // offset..offset+3 ends at index 18 at most, so it stays inside the array. A last byte of
        // 0x5a gives offset 10.
        final int offset = hs[hs.length - 1] & FOUR_LOWER_BITS_FILTER;
        // Assembles a big-endian int from the four window bytes, with 0x7f clearing the top bit of
        // the first byte so the result is never negative. Bytes 0x50, 0xef, 0x7f and 0x19 give
        // 0x50ef7f19, which is 1357872921.
        final int binary = ((hs[offset] & 0x7f) << 24)
                | ((hs[offset + 1] & EIGHT_BITS_FILTER) << 16)
                | ((hs[offset + 2] & EIGHT_BITS_FILTER) << 8)
                | (hs[offset + 3] & EIGHT_BITS_FILTER);
        // Math.pow returns a double, so the remainder is taken in double arithmetic and cast back
        // to int. 10^9 and any remainder below it fit in an int. With 6 digits, 1357872921 %
        // 1000000 gives 872921.
        final int otp = (int) (binary % Math.pow(10, digits));
        // The remainder can be shorter than the requested length, for example 4521 when 6 digits
        // are wanted, so asString pads it on the left.
        final String asString = asString(digits, otp);
        int after = rotatingIndexE + 61;
        rotatingIndexF = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return asString;
    }

    /**
     * Starts from the plain decimal text of otp. While that text is shorter than digits, it
     * inserts a string from decodeChars at the front. If otp already has digits characters, the
     * loop never runs and the number is returned as is. Otherwise each insertion has to add at
     * least one character for the loop to end.
     */
    private static String asString(final int digits, final int otp) {
        final StringBuilder sb = new StringBuilder(Integer.toString(otp));
        // The length test is re-evaluated after every insertion, so padding continues until the
        // text is at least digits long.
        while (sb.length() < digits) {
            int next = rotatingIndexF + 19;
            rotatingIndexE = next % 128;
            Object padding;
            if (next % 2 != 0) {
                // The second argument of decodeChars is the length of the string it returns. Each
                // branch derives that length from ViewConfiguration.getWindowTouchSlop() by a
                // different formula, and the parity of the counter picks the branch.
                int padLength = ViewConfiguration.getWindowTouchSlop() / 123 + 1;
                Object[] decoded = new Object[1];
                decodeChars("", padLength, decoded);
                padding = decoded[0];
            } else {
                int padLength = 1 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                Object[] decoded = new Object[1];
                decodeChars("", padLength, decoded);
                padding = decoded[0];
            }
            // intern() returns the pooled instance of the pad string. insert at index 0 prepends
            // it, so the digits of otp stay at the right end.
            sb.insert(0, ((String) padding).intern());
        }
        final String result = sb.toString();
        int after = rotatingIndexF + 105;
        rotatingIndexE = after % 128;
        if (after % 2 != 0) {
            int invalid = 5 / 0;
        }
        return result;
    }

    // Builds a name from the encoded byte table
    private static String decodeName(final int base, final byte count, final byte start) {
        byte[] table = encodedBytes;
        int index = 4 - start * 4;
        int value = base * 4 + 65;
        int size = count * 2 + 1;
        byte[] result = new byte[size];
        int position;
        if (table == null) {
            value += index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int nextPosition = position + 1;
            // The byte is written before the size check, so even count 0 yields a one-character
            // string.
            result[position] = (byte) value;
            // The check comes before the table read, so the last byte never consumes an entry and
            // exactly size-1 entries are read. With count 0, as in the caller, the table is not
            // touched at all.
            if (nextPosition == size) {
                return new String(result, 0);
            }
            byte current = table[index];
            index++;
            value = current + value;
            position = nextPosition;
        }
    }

    /**
     * Assigns the four 16-bit keys that decodeChars reads. The static initializer calls it before
     * the nested tag is created.
     */
    static void initKeys() {
        keyA = '\u28f7';
        keyD = '\uce31';
        keyB = '\uf260';
        keyC = '\u0ec7';
    }

    /**
     * Gives decodeName its byte table and sets encodedSeed. The static initializer calls it first,
     * so the table is non-null from then on.
     */
    static void initEncodedValues() {
        encodedBytes = new byte[]{};
        encodedSeed = 115;
    }

    // Decodes the string two chars at a time over 16 rounds; the round function is looked up reflectively
    private static void decodeChars(final String s, final int n, final Object[] array) {
        try {
            Object chars;
            // A null s leaves chars null. input.length then throws NullPointerException, which
            // reaches the caller through the outer catch and rethrow.
            if (s != null) {
                int next = rotatingIndexB + 29;
                rotatingIndexA = next % 128;
                int parity = next % 2;
                chars = s.toCharArray();
            } else {
                chars = s;
            }
            final char[] input = (char[]) chars;
            // The cursor's index field is the loop position. This method never increments it
            // itself; the reflective call made after each finished pair receives the cursor and is
            // what moves it on.
            final ByteCursor byteCursor = new ByteCursor();
            final char[] newResult = new char[input.length];
            byteCursor.index = 0;
            // One reusable buffer holds the current pair, so each round reads and writes the
            // halves in place.
            final char[] pair = new char[2];
            int next = rotatingIndexA + 109;
            rotatingIndexB = next % 128;
            int parity = next % 2;
            while (byteCursor.index < input.length) {
                int step = rotatingIndexA + 51;
                rotatingIndexB = step % 128;
                int stepParity = step % 2;
                // Both index and index+1 are read, so at every position the cursor stops on the
                // input must have a following char.
                pair[0] = input[byteCursor.index];
                pair[1] = input[byteCursor.index + 1];
                // sum starts at 58224 and falls by 40503 per round. After 16 rounds it is 58224 -
                // 648048 = -589824, still well inside the int range.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable error;
                    failure: {
                        if (round < 16) {
                            int roundStep = rotatingIndexA + 69;
                            rotatingIndexB = roundStep % 128;
                            int roundParity = roundStep % 2;
                            char right = pair[1];
                            char left = pair[0];
                            // Java precedence groups this as (left + sum) ^ ((left << 4) + k). k
                            // is keyB XORed with the long constant and then cut to 16 bits by the
                            // casts to int and to char.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (keyB ^ 0x831290defaa3ca47L);
                            // The unsigned shift makes shifted the left half divided by 32, since
                            // a char is never negative.
                            int shifted = left >>> 5;
                            char roundKey = keyC;
                            char charValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) roundKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                // The round function is looked up once and cached under 920174573.
                                // Both halves of a round, and Parser.decodeChars as well, read
                                // this same cache entry, so whichever call runs first fills it for
                                // all of them.
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    // ReflectionCache.loadClass receives three arguments computed
                                    // from framework calls. The method then needs four int
                                    // parameters and must be static, because invoke below passes
                                    // null as the receiver.
                                    method = ((Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 532,
                                            (char) (50957 - View.combineMeasuredStates(0, 0)),
                                            Gravity.getAbsoluteGravity(0, 0) + 55))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                // The result is unboxed through a Character cast. A function
                                // returning any other type raises ClassCastException inside this
                                // try and is handled like a failed invocation.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // A failure leaves the round loop through the failure label with
                                // error set. The code after the label throws the cause when there
                                // is one, which turns an InvocationTargetException back into the
                                // exception the target threw.
                                error = thrown;
                                break failure;
                            }
                            // The right half is replaced before the second call is prepared, so
                            // the left-half update uses the new right half rather than the old
                            // one.
                            pair[1] = charValue;
                            char upper = pair[0];
                            // This mirrors the first mixing term, but it uses keyA and mixes the
                            // new right half, while keyD is passed as the round key.
                            int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (keyA ^ 0x831290defaa3ca47L);
                            int shifted2 = charValue >>> 5;
                            char roundKey2 = keyD;
                            char nextValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) roundKey2;
                                args[2] = shifted2;
                                args[1] = mixed2;
                                args[0] = (int) upper;
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(531 - TextUtils.indexOf("", '0', 0, 0),
                                            (char) (TextUtils.indexOf("", "") + 50957),
                                            ExpandableListView.getPackedPositionType(0L) + 55))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                nextValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failure;
                            }
                            pair[0] = nextValue;
                            // Ends one round by lowering sum for the next one. round counts up to
                            // 16, after which control falls to the write-back below.
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // Stores the finished pair at the cursor's current positions, so every
                        // output char stays aligned with the input char it came from.
                        newResult[byteCursor.index] = pair[0];
                        newResult[byteCursor.index + 1] = pair[1];
                        try {
                            // The cursor is passed twice to the function cached under 1041865314,
                            // whose name decodeName builds from all-zero arguments. The break
                            // after the call starts the next pair.
                            Object[] args = {byteCursor, byteCursor};
                            Object method = ReflectionCache.methodCache.get(1041865314);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1886 - AndroidCharacter.getMirror('0'),
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20);
                                byte nameBase = (byte) 0;
                                byte nameCount = (byte) nameBase;
                                method = type.getMethod(decodeName(nameBase, nameCount, (byte) nameCount), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable thrown) {
                            error = thrown;
                        }
                    }
                    // Reached only through break failure or a failed cursor call. The cause of a
                    // wrapped exception is thrown if present; otherwise the caught Throwable
                    // itself is thrown.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first n decoded chars are kept. An n larger than the input length makes the
            // String constructor throw StringIndexOutOfBoundsException.
            array[0] = new String(newResult, 0, n);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves through rethrow, even though this method
            // declares no exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown unchanged whatever
     * its type. The RuntimeException return type lets callers write throw rethrow(...) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Recognises the one-time-code value entry and builds OtpValue objects from it. Its static
     * keyB, keyC and keyD shadow OtpValue's fields of the same names, and its decodeChars,
     * decodeName and rethrow hide the outer ones, so every such name used inside Parser refers to
     * Parser's own member.
     */
    public static class Parser implements Parsable {
        /**
         * Package-private, so parsers can only be created from this package.
         */
        Parser() {
        }

        @Override
        public SeosObject parse(final SeosTag seosTag, final SeosTag seosTag2, final byte[] array) {
            int next = parserIndexJ + 67;
            parserIndexF = next % 128;
            int parity = next % 2;
            final OtpValue parseOtp = this.parseOtp(seosTag, seosTag2, array);
            int after = parserIndexJ + 61;
            parserIndexF = after % 128;
            if (after % 2 != 0) {
                int invalid = 87 / 0;
            }
            return parseOtp;
        }

        /**
         * Wraps the whole byte array in an OtpValue, whose format then follows from the array
         * length. Both tags are ignored.
         */
        public OtpValue parseOtp(final SeosTag seosTag, final SeosTag seosTag2, final byte[] array) {
            OtpValue otpValue = new OtpValue(array);
            int next = parserIndexJ + 59;
            parserIndexF = next % 128;
            int parity = next % 2;
            return otpValue;
        }

        @Override
        public boolean canParse(final SeosTag seosTag, final SeosTag seosTag2, final byte[] array) {
            // A different outer tag returns false without reading seosTag2. A null seosTag throws
            // NullPointerException at this equals call.
            if (seosTag.equals(Otp.OTP_TAG)) {
                int next = parserIndexJ + 79;
                parserIndexF = next % 128;
                if (next % 2 != 0) {
                    boolean b = seosTag2.equals(OtpValue.OTP_VALUE_NESTED_TAG);
                    int invalid = 95 / 0;
                    if (!b) {
                        return false;
                    }
                } else if (!seosTag2.equals(OtpValue.OTP_VALUE_NESTED_TAG)) {
                    return false;
                }
                int after = parserIndexJ + 61;
                parserIndexF = after % 128;
                if (after % 2 != 0) {
                    int invalid = 17 / 0;
                }
                return true;
            }
            return false;
        }

        // Decodes the string two chars at a time over 16 rounds; the round function is looked up reflectively
        private static void decodeChars(final String s, final int n, final Object[] array) {
            try {
                Object chars;
                if (s != null) {
                    int next = parserStateB + 53;
                    parserStateA = next % 128;
                    int parity = next % 2;
                    chars = s.toCharArray();
                    int after = parserStateB + 33;
                    parserStateA = after % 128;
                    int afterParity = after % 2;
                } else {
                    chars = s;
                }
                final char[] input = (char[]) chars;
                final ByteCursor byteCursor = new ByteCursor();
                final char[] newResult = new char[input.length];
                byteCursor.index = 0;
                final char[] pair = new char[2];
                while (byteCursor.index < input.length) {
                    pair[0] = input[byteCursor.index];
                    pair[1] = input[byteCursor.index + 1];
                    int sum = 58224;
                    int round = 0;
                    while (true) {
                        Throwable error;
                        failure: {
                            if (round < 16) {
                                char right = pair[1];
                                char left = pair[0];
                                // As in the outer method, precedence makes this (left + sum) ^
                                // ((left << 4) + k), here with k taken from Parser's keyE.
                                int mixed = left + sum ^ (left << 4) + (char) (int) (keyE ^ 0x831290defaa3ca47L);
                                int shifted = left >>> 5;
                                char roundKey = keyB;
                                char charValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = (int) roundKey;
                                    args[2] = shifted;
                                    args[1] = mixed;
                                    args[0] = (int) right;
                                    // On a cache miss the class arguments are rebuilt from
                                    // different framework calls, but the Method found is stored
                                    // under the same key the outer method uses.
                                    Object method = ReflectionCache.methodCache.get(920174573);
                                    if (method == null) {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        method = ((Class) ReflectionCache.loadClass(533 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1),
                                                (char) (50957 - TextUtils.getTrimmedLength("")),
                                                TextUtils.getTrimmedLength("") + 55))
                                                .getMethod("", int.class, int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(920174573, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failure;
                                }
                                pair[1] = charValue;
                                char upper = pair[0];
                                int mixed2 = charValue + sum
                                        ^ (charValue << 4) + (char) (int) (keyC ^ 0x831290defaa3ca47L);
                                int shifted2 = charValue >>> 5;
                                char roundKey2 = keyD;
                                char nextValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = (int) roundKey2;
                                    args[2] = shifted2;
                                    args[1] = mixed2;
                                    args[0] = (int) upper;
                                    Object method = ReflectionCache.methodCache.get(920174573);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(532 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                                (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 50957),
                                                KeyEvent.getDeadChar(0, 0) + 55))
                                                .getMethod("", int.class, int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(920174573, method);
                                    }
                                    nextValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failure;
                                }
                                pair[0] = nextValue;
                                sum -= 40503;
                                round++;
                                continue;
                            }
                            // After the rounds the pair goes back to its original positions;
                            // advancing to the next pair is again left to the reflective cursor
                            // call.
                            newResult[byteCursor.index] = pair[0];
                            newResult[byteCursor.index + 1] = pair[1];
                            try {
                                Object[] args = {byteCursor, byteCursor};
                                Object method = ReflectionCache.methodCache.get(1041865314);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(1838 - View.getDefaultSize(0, 0),
                                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                                            (ViewConfiguration.getTouchSlop() >> 8) + 20);
                                    // The arguments for decodeNameB come from entry 3 of
                                    // encodedTableC: count is that entry minus 1, start is its
                                    // negation, and base is the negation plus 1.
                                    byte tableByte = encodedTableC[3];
                                    byte negated = (byte) -tableByte;
                                    method = type.getMethod(decodeNameB((byte) (tableByte - 1), negated, (byte) (negated + 1)), Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(1041865314, method);
                                }
                                ((Method) method).invoke(null, args);
                                break;
                            } catch (Throwable thrown) {
                                error = thrown;
                            }
                        }
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                // As in the outer method, an n beyond the input length throws from the String
                // constructor, and that exception passes through rethrow.
                array[0] = new String(newResult, 0, n);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Builds a name from the second encoded byte table
        private static String decodeNameB(final short count, final int start, final int base) {
            int lastIndex = count * 2;
            byte[] table = encodedTableC;
            int value = base + 65;
            // index is incremented before the length check, so the first entry read is start+5.
            // With count 1 and start 0, entries 5 and 6 are read.
            int index = start + 4;
            byte[] result = new byte[lastIndex + 1];
            int position;
            if (table == null) {
                value = lastIndex + -index;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                result[position] = (byte) value;
                index++;
                // Checking position after the increment ends the loop once position reaches
                // count*2, without reading a further entry.
                if (position == lastIndex) {
                    return new String(result, 0);
                }
                position++;
                // The subtraction works on signed bytes, so a negative table entry raises the
                // value instead of lowering it.
                value += -table[index];
            }
        }

        /**
         * Byte table read by Parser.decodeName. initParserTableA assigns it during static
         * initialization.
         */
        private static byte[] encodedTableA;
        private static int encodedOffsetB;
        /**
         * Read by decodeNameB, and also the source of every set of decodeNameB arguments through
         * its entry 3.
         */
        private static byte[] encodedTableC;
        private static int encodedOffsetD;

        /**
         * Counters advanced by Parser.decodeChars and decodeMapped. Every write reduces the value
         * modulo 128.
         */
        private static int parserStateA;
        private static int parserStateB;

        /**
         * parserIndexJ is assigned only in the static initializer, so it stays 1 and each update
         * of parserIndexF is fixed. parse sets parserIndexF to 68, parseOtp then sets it to 60,
         * and parse ends by setting it to 62.
         */
        private static int parserIndexF;
        private static int parserIndexJ;

        /**
         * Parser's own round keys. Inside this class they shadow OtpValue's keyB, keyC and keyD;
         * keyE exists only here.
         */
        private static char keyC;
        private static char keyD;
        private static char keyE;
        private static char keyB;
        /**
         * Lookup table for decodeMapped. Each call maps every entry through a reflective char
         * function into a new local array and leaves this field as it is.
         */
        private static char[] charTable;

        /**
         * Passed to a reflective one-int function in decodeMapped, whose result is subtracted from
         * every looked-up char.
         */
        private static int seedValue;

        /**
         * decodeMapped tests useDirectMapping first and then useReverseMapping. Both are set true
         * below, so the branch that reads the bytes of text is the one that runs.
         */
        private static boolean useReverseMapping;
        private static boolean useDirectMapping;

        static {
            // Sets all tables, counters, keys and flags before any Parser method can run, since
            // every helper reads at least one of them.
            initParserTableC();
            parserStateA = 0;
            parserStateB = 1;
            initParserTableA();
            parserIndexF = 0;
            parserIndexJ = 1;
            keyC = '\u0858';
            keyD = '\u200c';
            keyE = '\u81e6';
            keyB = '\u583f';
            charTable = new char[]{};
            seedValue = -1127226040;
            useReverseMapping = true;
            useDirectMapping = true;
        }

        /**
         * Gives Parser.decodeName its table. encodedOffsetB is set alongside it.
         */
        static void initParserTableA() {
            encodedTableA = new byte[]{};
            encodedOffsetB = 166;
        }

        /**
         * Gives decodeNameB its table, which every reflective name lookup in Parser also reads
         * through entry 3.
         */
        static void initParserTableC() {
            encodedTableC = new byte[]{};
            encodedOffsetD = 113;
        }

        // Builds a name from the first encoded byte table
        private static void decodeName(final int base, final int start, final int count, final Object[] out) {
            byte[] table = encodedTableA;
            int value = base * 4 + 99;
            int index = 3 - start * 3;
            int lastIndex = count * 3;
            byte[] result = new byte[lastIndex + 1];
            int position;
            if (table == null) {
                value = index + lastIndex;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                result[position] = (byte) value;
                index++;
                int nextPosition = position + 1;
                // Tests the position just written, before any table read, so the last character
                // never consumes an entry.
                if (position == lastIndex) {
                    out[0] = new String(result, 0);
                    return;
                }
                byte current = table[index];
                position = nextPosition;
                value += current;
            }
        }

        // Maps the input in reverse order through the char table
        private static void decodeMapped(final String s, final int n, final int[] codes, final String text, final Object[] out) {
            try {
                Object bytes = text;
                int next = parserStateA + 79;
                int state = next % 128;
                parserStateB = state;
                int parity = next % 2;
                if (text != null) {
                    state += 95;
                    parserStateA = state % 128;
                    if (state % 2 != 0) {
                        bytes = text.getBytes("");
                        int invalid = 53 / 0;
                    } else {
                        bytes = text.getBytes("");
                    }
                }
                final byte[] encoded = (byte[]) bytes;
                // chars is null when s is null. Every caller in this class passes null for s, and
                // only the reverse branch reads chars.
                final char[] chars = (char[]) (s != null ? s.toCharArray() : s);
                final ArrayCursor arrayCursor = new ArrayCursor();
                char[] table = charTable;
                Throwable error;
                failure: {
                    // When charTable is null the remapping is skipped and the field is indexed
                    // directly.
                    if (table != null) {
                        int tableStep = parserStateA + 105;
                        parserStateB = tableStep % 128;
                        int tableParity = tableStep % 2;
                        int length = table.length;
                        // The remapped copy has the same length as charTable, so every index that
                        // was valid before remains valid.
                        final char[] newResult = new char[length];
                        int j = 0;
                        while (j < length) {
                            int step = parserStateB + 67;
                            parserStateA = step % 128;
                            if (step % 2 != 0) {
                                char c = table[j];
                                char charValue;
                                try {
                                    Object[] args = {(int) c};
                                    Object method = ReflectionCache.methodCache.get(-896751401);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 1353,
                                                (char) (Color.red(0) + 17334), TextUtils.indexOf("", "") + 26);
                                        byte tableByte = encodedTableC[3];
                                        byte negated = (byte) -tableByte;
                                        // The char function takes one int and is cached under
                                        // -896751401. Its name comes from decodeNameB with base
                                        // set to the negated entry masked with 0x2b.
                                        method = type.getMethod(decodeNameB((byte) (tableByte - 1), negated, (byte) (negated & 0x2b)), int.class);
                                        ReflectionCache.methodCache.put(-896751401, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failure;
                                }
                                newResult[j] = charValue;
                                j %= 1;
                                continue;
                            }
                            char c = table[j];
                            char charValue;
                            try {
                                Object[] args = {(int) c};
                                Object method = ReflectionCache.methodCache.get(-896751401);
                                if (method == null) {
                                    int scanBase = 1352 - MotionEvent.axisFromString("");
                                    char scanChar = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 17334);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(scanBase, scanChar,
                                            26 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                    byte tableByte = encodedTableC[3];
                                    byte negated = (byte) -tableByte;
                                    method = type.getMethod(decodeNameB((byte) (tableByte - 1), negated, (byte) (negated & 0x2b)), int.class);
                                    ReflectionCache.methodCache.put(-896751401, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failure;
                            }
                            newResult[j] = charValue;
                            j++;
                        }
                        // Only the local reference switches to the mapped copy. charTable keeps
                        // its original contents, so the remapping is repeated on every call.
                        table = newResult;
                    }
                    // The offset subtracted from each char comes from a one-int function of
                    // seedValue, looked up once and cached under 1696793322.
                    int seed = seedValue;
                    int intValue;
                    try {
                        Object[] args = {seed};
                        Object method = ReflectionCache.methodCache.get(1696793322);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1470 - TextUtils.indexOf("", '0'),
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                    19 - Gravity.getAbsoluteGravity(0, 0));
                            byte tableByte = encodedTableC[3];
                            byte negated = (byte) -tableByte;
                            method = type.getMethod(decodeNameB((byte) (tableByte - 1), negated, (byte) (negated & 0x2a)), int.class);
                            ReflectionCache.methodCache.put(1696793322, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    // With useDirectMapping set by the static initializer, this branch runs, and
                    // the two branches after it are reached only if the flag is false.
                    if (useDirectMapping) {
                        // The output has one char per byte of text. The first output char comes
                        // from the last byte, because the index counts down from length - 1.
                        arrayCursor.length = encoded.length;
                        final char[] newResult = new char[arrayCursor.length];
                        arrayCursor.index = 0;
                        int loopStep = parserStateB + 31;
                        parserStateA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        while (arrayCursor.index < arrayCursor.length) {
                            // Bytes are signed, so n shifts the index into range: a byte of -3
                            // with n equal to 127 reads table[124], and that char minus intValue
                            // becomes the output char.
                            newResult[arrayCursor.index] = (char) (table[encoded[arrayCursor.length - 1 - arrayCursor.index] + n] - intValue);
                            try {
                                Object[] args = {arrayCursor, arrayCursor};
                                Object method = ReflectionCache.methodCache.get(-784771689);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 1673,
                                            (char) (TextUtils.getCapsMode("", 0, 0) + 1259),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                                    byte tableByte = encodedTableC[3];
                                    byte negated = (byte) -tableByte;
                                    method = type.getMethod(decodeNameB((byte) (tableByte - 1), negated, (byte) (negated & 0x33)), Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failure;
                            }
                        }
                        out[0] = new String(newResult);
                        return;
                    }
                    // Used only when direct mapping is off. It reads the chars of s backwards and
                    // subtracts n from each char before indexing the table.
                    if (useReverseMapping) {
                        arrayCursor.length = chars.length;
                        final char[] newResult = new char[arrayCursor.length];
                        arrayCursor.index = 0;
                        while (arrayCursor.index < arrayCursor.length) {
                            int loopStep = parserStateA + 15;
                            parserStateB = loopStep % 128;
                            int loopParity = loopStep % 2;
                            // A char is never negative, so here n is subtracted: char 200 with n
                            // 100 reads table[100].
                            newResult[arrayCursor.index] = (char) (table[chars[arrayCursor.length - 1 - arrayCursor.index] - n] - intValue);
                            try {
                                Object[] args = {arrayCursor, arrayCursor};
                                Object method = ReflectionCache.methodCache.get(-784771689);
                                if (method == null) {
                                    int scanBase = 1673 - TextUtils.indexOf("", "", 0, 0);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(scanBase,
                                            (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1259),
                                            20 - (ViewConfiguration.getScrollBarSize() >> 8));
                                    byte tableByte = encodedTableC[3];
                                    byte negated = (byte) -tableByte;
                                    method = type.getMethod(decodeNameB((byte) (tableByte - 1), negated, (byte) (negated & 0x33)), Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failure;
                            }
                        }
                        out[0] = new String(newResult);
                        return;
                    }
                    // Last choice, when both flags are false. It reads codes backwards, and a null
                    // codes array throws NullPointerException at codes.length.
                    arrayCursor.length = codes.length;
                    final char[] newResult = new char[arrayCursor.length];
                    arrayCursor.index = 0;
                    while (arrayCursor.index < arrayCursor.length) {
                        newResult[arrayCursor.index] = (char) (table[codes[arrayCursor.length - 1 - arrayCursor.index] - n] - intValue);
                        // Unlike the two branches above, this loop advances the cursor itself
                        // instead of through the reflective call.
                        arrayCursor.index++;
                    }
                    out[0] = new String(newResult);
                    return;
                }
                // Reached only through break failure. The cause of a wrapped reflective exception
                // is thrown in preference to the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Compares values obtained from the context with two expected values; without a match a default result is returned
        public static Object[] verifyContext(Context context, int key, int seed) {
            try {
                // All three result paths fetch the three-int function under this one boxed key, so
                // once any path has loaded the Method the others reuse it.
                Integer methodKey = 783992738;
                Integer zero = 0;
                Throwable error;
                failure: {
                    // A null context skips every check and returns at once. Slot 1 equals key, and
                    // the middle argument is 0.
                    if (context == null) {
                        Object[] result = new Object[4];
                        int[] first = (int[]) (result[0] = new int[1]);
                        int[] second = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        // Slots 0 and 1 start as separate one-element arrays, so a caller can
                        // change one without affecting the other.
                        first[0] = key;
                        second[0] = key;
                        result[2] = null;
                        int notKey = ~key;
                        // A fixed bitwise and arithmetic function of key alone. Each of the three
                        // paths computes its own formula for this third argument.
                        int mixed = 1787077552 + (~(0xf4513116 | notKey) | 0xf2a561c0 | ~(0xbaecee9 | key)) * -564
                                + ~(key | 0xfbafefe9) * 1128 + (~(0xf2a561c0 | notKey) | 0xf0012100) * 564;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = zero;
                            args[0] = seed;
                            Object method = ReflectionCache.methodCache.get(methodKey);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 1937,
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                        20 - TextUtils.getOffsetAfter("", 0));
                                byte nameBase = (byte) 0;
                                byte nameCount = (byte) nameBase;
                                Object[] name = new Object[1];
                                decodeName(nameBase, nameCount, (byte) nameCount, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(methodKey, method);
                            }
                            // The Integer result is unboxed into slot 3. The lookup's class comes
                            // from ReflectionCache.loadClass, and its name from decodeName with
                            // zero arguments.
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failure;
                        }
                        ((int[]) result[3])[0] = intValue;
                        return result;
                    }
                    // The labels route errors. Both break checks and break lookup fall through to
                    // the default result at the end, so callError and lookupError only record a
                    // failure and are never examined.
                    checks: {
                        int notKey;
                        int keyMask;
                        Object[] expected;
                        String text;
                        Throwable callError;
                        try {
                            // The length for decodeChars is built from
                            // ViewConfiguration.getFadingEdgeLength() and key. The final argument
                            // uses (a ^ b) + ((a & b) << 1), which equals a + b, so it is
                            // partialLength + lowWeight.
                            int fade = ViewConfiguration.getFadingEdgeLength() >> 16;
                            int notFade = ~fade;
                            notKey = ~key;
                            keyMask = ~(notKey ^ 0x26 | notKey & 0x26);
                            int fadeBits = ~(notFade | 0x26);
                            int keyBits = ~(0xffffffd9 ^ key | ~0x26 & key);
                            int mergedBits = fadeBits ^ keyBits | fadeBits & keyBits;
                            int union = notKey ^ fade | notKey & fade;
                            int notUnion = ~union;
                            int partialLength = fade * 595 - 45106 - ~-(-((~(notFade ^ 0x26 | notFade & 0x26) | keyMask) * -1188)) - 1
                                    + (mergedBits ^ notUnion | mergedBits & notUnion) * 594;
                            int notKeyBits = ~(0xffffffd9 ^ notKey | ~0x26 & notKey);
                            int fadeLowBits = ~(0xffffffd9 ^ fade | ~0x26 & fade);
                            int lowBits = notKeyBits & fadeLowBits | notKeyBits ^ fadeLowBits;
                            int notUnionAgain = ~union;
                            int lowWeight = (lowBits & notUnionAgain | lowBits ^ notUnionAgain) * 594;
                            Object[] className = new Object[1];
                            // The decoded text names the class used as the component type of the
                            // expected array.
                            decodeChars("",
                                    (partialLength ^ lowWeight) + ((lowWeight & partialLength) << 1), className);
                            // expected is a two-element array of the class loaded by name. Storing
                            // an object of another type therefore throws ArrayStoreException, and
                            // the try around each store turns that into the default result.
                            expected = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
                            int delay = ViewConfiguration.getScrollDefaultDelay() >> 16;
                            int delayWeight = delay * 85;
                            int delaySum = (delayWeight ^ 0xa4b) + ((delayWeight & 0xa4b) << 1);
                            int notDelay = ~delay;
                            int delayBits = ~(notDelay ^ 0xffffffe0 | notDelay & ~0x1f);
                            int delayKeyBits = ~(notDelay ^ notKey | notDelay & notKey);
                            int delayMerged = delayBits ^ delayKeyBits | delayKeyBits & delayBits | ~(0xffffffe0 ^ notKey | ~0x1f & notKey);
                            int delayMask = delay | 0x1f;
                            int delayKeyMask = ~(delayMask ^ key | delayMask & key);
                            int delayProduct = (delayMerged ^ delayKeyMask | delayMerged & delayKeyMask) * -84;
                            int delayTotal = ((delaySum | delayProduct) << 1) - (delayProduct ^ delaySum);
                            int keyDelayBits = ~(0xffffffe0 ^ key | ~0x1f & key) | delay;
                            int keyUnion = notKey ^ 0x1f | notKey & 0x1f;
                            int notKeyUnion = ~keyUnion;
                            int keyProduct = -(-((keyDelayBits ^ notKeyUnion | keyDelayBits & notKeyUnion) * -84));
                            int runningTotal = ((delayTotal | keyProduct) << 1) - (keyProduct ^ delayTotal);
                            int notKeyUnionAgain = ~keyUnion;
                            int notDelayUnion = ~(delay & 0x1f | delay ^ 0x1f);
                            int finalWeight = (notDelayUnion & notKeyUnionAgain | notKeyUnionAgain ^ notDelayUnion) * 84;
                            Object[] decoded = new Object[1];
                            // (a & b) + (a | b) equals a + b, so this length is runningTotal +
                            // finalWeight.
                            decodeChars("",
                                    (runningTotal & finalWeight) + (finalWeight | runningTotal), decoded);
                            text = (String) decoded[0];
                        } catch (Throwable thrown) {
                            callError = thrown;
                            break checks;
                        }
                        lookup: {
                            Object firstExpected;
                            Throwable lookupError;
                            try {
                                // Creates the first expected object through a one-String
                                // constructor of a class loaded by name. A failure inside the
                                // constructor is unwrapped to its cause and ends the lookup.
                                Object[] args = {text};
                                int metaState = -(-KeyEvent.normalizeMetaState(0));
                                Object[] className = new Object[1];
                                // (metaState & 0x26) + (metaState | 0x26) equals metaState + 38.
                                decodeChars("",
                                        (metaState & 0x26) + (metaState | 0x26), className);
                                firstExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break lookup;
                                }
                            }
                            String secondText;
                            try {
                                expected[0] = firstExpected;
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int sign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                Object[] decoded = new Object[1];
                                // PointF.length(0, 0) is 0, so sign is 0, and (sign ^ 0x7f) +
                                // ((sign & 0x7f) << 1) gives 127 as the n for decodeMapped.
                                decodeMapped(null, (sign ^ 0x7f) + ((sign & 0x7f) << 1), null,
                                        "",
                                        decoded);
                                secondText = (String) decoded[0];
                            } catch (Throwable thrown) {
                                callError = thrown;
                                break checks;
                            }
                            Object secondExpected;
                            try {
                                Object[] args = {secondText};
                                int nameLength = 38 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                Object[] className = new Object[1];
                                decodeChars("",
                                        nameLength, className);
                                // The second expected object comes from a one-String constructor
                                // in the same way. Its class name has length 38 minus a shifted
                                // ViewConfiguration value.
                                secondExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class)
                                        .newInstance(args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break lookup;
                                }
                            }
                            try {
                                // Kept in its own try because the array checks the component type
                                // at store time.
                                expected[1] = secondExpected;
                            } catch (Throwable thrown) {
                                callError = thrown;
                                break checks;
                            }
                            // A no-arg method of a class named at run time is invoked on context.
                            // The object it returns is the receiver of the two-argument lookup
                            // below.
                            Object service;
                            try {
                                int repeatLength = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                Object[] className = new Object[1];
                                decodeMapped(null, repeatLength, null,
                                        "",
                                        className);
                                Class<?> type = Class.forName((String) className[0]);
                                int deadChar = -KeyEvent.getDeadChar(0, 0);
                                int deadWeight = deadChar * -563 + 71755;
                                int notDead = ~deadChar;
                                int notKeyBits = ~(0xffffff80 | notKey);
                                int deadBits = notKeyBits & notDead | notDead ^ notKeyBits;
                                int keyLowBits = ~(key ^ 0x7f | key & 0x7f);
                                int deadProduct = (deadBits & keyLowBits | deadBits ^ keyLowBits) * -564;
                                int deadMask = ~deadChar | 0x7f;
                                int deadKeyBits = ~(notDead ^ notKey | notDead & notKey);
                                int deadLowBits = ~(deadChar & 0x7f | deadChar ^ 0x7f);
                                Object[] methodName = new Object[1];
                                decodeMapped(null, ((deadWeight | deadProduct) << 1) - (deadWeight ^ deadProduct) + ~(deadMask & key | deadMask ^ key) * 1128
                                        + (deadLowBits & deadKeyBits | deadKeyBits ^ deadLowBits) * 564, null,
                                        "",
                                        methodName);
                                // A null parameter-type array means getMethod looks for a method
                                // with no parameters, and the null argument array invokes it with
                                // none.
                                service = type.getMethod((String) methodName[0], null).invoke(context, null);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break lookup;
                                }
                            }
                            Object identifier;
                            try {
                                int lastIndex = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                                Object[] className = new Object[1];
                                // ((a | b) << 1) - (a ^ b) equals a + b, so n here is lastIndex +
                                // 128.
                                decodeMapped(null, ((lastIndex | 0x80) << 1) - (lastIndex ^ 0x80), null,
                                        "",
                                        className);
                                Class<?> type = Class.forName((String) className[0]);
                                int velocity = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                                int velocityWeight = -(-(velocity * 530));
                                int velocitySum = (velocityWeight & 0x422) + (velocityWeight | 0x422);
                                int velocityTotal = (velocitySum ^ 0x1cfc) + ((velocitySum & 0x1cfc) << 1);
                                int keyVelocityBits = ~(notKey ^ velocity | notKey & velocity);
                                int velocityLowBits = ~(velocity ^ 0xe | velocity & 0xe);
                                int velocityProduct = (keyVelocityBits ^ velocityLowBits | velocityLowBits & keyVelocityBits) * 529;
                                int velocityKeyBits = ~(velocity ^ key | velocity & key);
                                Object[] methodName = new Object[1];
                                decodeChars("",
                                        (velocityTotal ^ velocityProduct) + ((velocityProduct & velocityTotal) << 1)
                                        + (velocityKeyBits & ~0xe | 0xfffffff1 ^ velocityKeyBits) * 529, methodName);
                                // A second no-arg method on context yields identifier, which
                                // becomes the String argument of the lookup on service.
                                identifier = type.getMethod((String) methodName[0], null).invoke(context, null);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break lookup;
                                }
                            }
                            Object info;
                            try {
                                Object[] args = new Object[2];
                                // The lookup on service is declared as (String, int), so
                                // identifier must be a String or invoke fails; 64 is passed as the
                                // int.
                                args[1] = 64;
                                args[0] = identifier;
                                int tap = -(ViewConfiguration.getTapTimeout() >> 16);
                                Object[] className = new Object[1];
                                decodeChars("",
                                        (tap & 0x21) + (tap | 0x21), className);
                                Class<?> type = Class.forName((String) className[0]);
                                int rgb = Color.rgb(0, 0, 0);
                                int rgbWeight = rgb * 398;
                                int rgbSum = (rgbWeight & 0x73ffea58) + (rgbWeight | 0x73ffea58);
                                int notRgb = ~rgb;
                                int notRgbKey = ~(notRgb | notKey);
                                int rgbUnion = notRgb ^ 0x100000e | notRgb & 0x100000e;
                                int notRgbUnion = ~rgbUnion;
                                int rgbProduct = -(-((notRgbKey ^ notRgbUnion | notRgbUnion & notRgbKey | ~(notKey | 0x100000e)) * -397));
                                int rgbTotal = ((rgbSum | rgbProduct) << 1) - (rgbProduct ^ rgbSum);
                                int unionProduct = ~rgbUnion * -397;
                                int runningTotal = ((rgbTotal | unionProduct) << 1) - (unionProduct ^ rgbTotal);
                                int notRgbAgain = ~rgb;
                                int rgbMask = ~(notRgbAgain & 0x100000e | notRgbAgain ^ 0x100000e);
                                int rgbKeyBits = rgbMask & key | key ^ rgbMask;
                                int rgbLowBits = ~(rgb & 0xfefffff1 | 0xfefffff1 ^ rgb);
                                int finalWeight = -(-((rgbKeyBits & rgbLowBits | rgbKeyBits ^ rgbLowBits) * 397));
                                Object[] methodName = new Object[1];
                                decodeChars("",
                                        (runningTotal & finalWeight) + (finalWeight | runningTotal), methodName);
                                // info is the value that lookup returns. It is read below through
                                // a public field named at run time.
                                info = type.getMethod((String) methodName[0], String.class, int.class).invoke(service, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break lookup;
                                }
                            }
                            int invertedKey;
                            int count;
                            Object[] entries;
                            int entryIndex;
                            try {
                                int metaMask = -(byte) KeyEvent.getModifierMetaStateMask();
                                int metaWeight = metaMask * -515;
                                int metaSum = (metaWeight & 0x3a91) + (metaWeight | 0x3a91);
                                int metaBits = ~(0xffffffe2 | key) | ~(notKey ^ metaMask | notKey & metaMask);
                                invertedKey = ~key;
                                int keyLowBits = ~(invertedKey ^ 0x1d | invertedKey & 0x1d);
                                int metaProduct = -(-((metaBits & keyLowBits | metaBits ^ keyLowBits) * -516));
                                int metaTotal = (metaSum ^ metaProduct) + ((metaProduct & metaSum) << 1);
                                int notMeta = ~metaMask;
                                int notMetaBits = ~(notMeta | 0xffffffe2 | key);
                                int notMetaKey = notMeta | invertedKey;
                                int notMetaLowBits = ~(notMetaKey & 0x1d | notMetaKey ^ 0x1d);
                                int finalWeight = -(-((notMetaBits & notMetaLowBits | notMetaBits ^ notMetaLowBits) * 516));
                                Object[] className = new Object[1];
                                decodeChars("",
                                        (metaTotal ^ finalWeight) + ((finalWeight & metaTotal) << 1)
                                        + (~(notMeta & 0x1d | notMeta ^ 0x1d) | ~(notKey ^ 0x1d | notKey & 0x1d)) * 516, className);
                                Class<?> type = Class.forName((String) className[0]);
                                int repeatLength = 126 - ~(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                Object[] fieldName = new Object[1];
                                decodeMapped(null, repeatLength, null, "", fieldName);
                                // entries is an array read from that field of info, and its length
                                // bounds the scan below. A null entries array throws
                                // NullPointerException, which ends the checks with the default
                                // result.
                                entries = (Object[]) type.getField((String) fieldName[0]).get(info);
                                count = entries.length;
                                entryIndex = 0;
                            } catch (Throwable thrown) {
                                callError = thrown;
                                break checks;
                            }
                            // For each entry, the scan decodes a text, gets a factory from a
                            // static one-String method, and reads a byte[] from the entry. It then
                            // feeds the bytes to the factory as a stream, takes a derived value
                            // from what the factory returns, and compares that value with both
                            // expected objects.
                            entryLoop: while (entryIndex < count) {
                                Object entry;
                                String entryText;
                                try {
                                    // The entry is read inside the try, so any failure here stops
                                    // the whole scan.
                                    entry = entries[entryIndex];
                                    int offsetBefore = TextUtils.getOffsetBefore("", 0);
                                    int offsetWeight = offsetBefore * -159;
                                    int offsetSum = ((offsetWeight | 0xfffffce5) << 1) - (offsetWeight ^ 0xfffffce5);
                                    int offsetProduct = -(-((~offsetBefore | 5) * 160));
                                    int offsetTotal = ((offsetSum | offsetProduct) << 1) - (offsetProduct ^ offsetSum) - ~-(-((~(invertedKey ^ offsetBefore
                                            | invertedKey & offsetBefore) | ~(offsetBefore ^ 5 | offsetBefore & 5)) * -160)) - 1;
                                    int keyOffsetBits = ~(~5 & invertedKey | 0xfffffffa ^ invertedKey);
                                    int finalWeight = -(-((keyOffsetBits & offsetBefore | offsetBefore ^ keyOffsetBits) * 160));
                                    Object[] decoded = new Object[1];
                                    decodeChars("", (offsetTotal & finalWeight) + (offsetTotal | finalWeight), decoded);
                                    entryText = (String) decoded[0];
                                } catch (Throwable thrown) {
                                    callError = thrown;
                                    // This break leaves entryLoop itself. A failing entry ends the
                                    // scan with the default result instead of moving on to the
                                    // next entry.
                                    break;
                                }
                                Object factory;
                                try {
                                    Object[] args = {entryText};
                                    int group = -ExpandableListView.getPackedPositionGroup(0L);
                                    Object[] className = new Object[1];
                                    decodeChars("",
                                            (group ^ 0x25) + ((group & 0x25) << 1), className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                    int typeWeight = packedPositionType * -559 + 6171;
                                    int typeProduct = ~(invertedKey | packedPositionType) * -560;
                                    int typeBits = ~0xb & packedPositionType | 0xfffffff4 ^ packedPositionType;
                                    int notType = ~packedPositionType;
                                    int notTypeBits = ~(notType & 0xb | notType ^ 0xb);
                                    int keyTypeBits = ~(notKey ^ 0xb | notKey & 0xb);
                                    Object[] methodName = new Object[1];
                                    decodeChars("",
                                            (typeWeight & typeProduct) + (typeProduct | typeWeight) + ~(typeBits & key | typeBits ^ key) * -560
                                            - ~((notTypeBits & keyTypeBits | notTypeBits ^ keyTypeBits) * 560) - 1, methodName);
                                    // The factory method is static, since invoke receives null as
                                    // its target.
                                    factory = type.getMethod((String) methodName[0], String.class).invoke(null, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                byte[] encoded;
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int zoomSign = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
                                    int zoomWeight = zoomSign * -575 - 15525;
                                    int notZoom = ~zoomSign;
                                    int notZoomBits = ~(notZoom | 0xffffffe4);
                                    int keyZoomBits = ~(0xffffffe4 ^ key | ~0x1b & key);
                                    int zoomProduct = -(-((notZoomBits ^ keyZoomBits | keyZoomBits & notZoomBits) * 576));
                                    int zoomTotal = (zoomWeight ^ zoomProduct) + ((zoomProduct & zoomWeight) << 1);
                                    int keyMaskBits = 0xffffffe4 | invertedKey;
                                    int finalWeight = (~(~zoomSign | 0x1b) | ~(keyMaskBits ^ zoomSign | keyMaskBits & zoomSign)) * 576;
                                    Object[] className = new Object[1];
                                    decodeChars("",
                                            (zoomTotal ^ finalWeight) + ((finalWeight & zoomTotal) << 1)
                                            - ~-(-(~(notZoom ^ 0xffffffe4 | notZoom & ~0x1b) * 576)) - 1, className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int lastIndex = -TextUtils.lastIndexOf("", '0', 0);
                                    Object[] methodName = new Object[1];
                                    decodeMapped(null, (lastIndex ^ 0x7e) + ((lastIndex & 0x7e) << 1), null,
                                            "", methodName);
                                    // The entry's no-arg method must return a byte[]. Any other
                                    // type fails the cast and ends the scan.
                                    encoded = (byte[]) type.getMethod((String) methodName[0], null).invoke(entry, null);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                ByteArrayInputStream stream;
                                try {
                                    // Wraps the entry's bytes in a stream, so the factory reads
                                    // them through InputStream and needs no byte[] overload.
                                    stream = new ByteArrayInputStream(encoded);
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break;
                                }
                                Object parsed;
                                try {
                                    Object[] args = {stream};
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int timeSign = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    int timeWeight = timeSign * 784 - 29716;
                                    int timeSum = (timeWeight ^ 0x7749) + ((timeWeight & 0x7749) << 1);
                                    int notTime = ~timeSign;
                                    int timeProduct = -(-(~(notTime ^ notKey | notTime & notKey | 0x26) * -783));
                                    int timeTotal = (timeSum & timeProduct) + (timeProduct | timeSum);
                                    int maskProduct = (notTime & keyMask | notTime ^ keyMask) * 783;
                                    Object[] className = new Object[1];
                                    decodeChars("",
                                            ((timeTotal | maskProduct) << 1) - (maskProduct ^ timeTotal), className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int indexOf = TextUtils.indexOf("", '0', 0);
                                    int indexWeight = indexOf * -563;
                                    int indexSum = ((indexWeight | 0x11a80) << 1) - (indexWeight ^ 0x11a80);
                                    int notIndex = ~indexOf;
                                    int keyHighBits = ~(~0x80 & notKey | 0xffffff7f ^ notKey);
                                    int indexBits = keyHighBits & notIndex | notIndex ^ keyHighBits;
                                    int keyOr = ~(key | 0x80);
                                    int indexProduct = -(-((indexBits ^ keyOr | indexBits & keyOr) * -564));
                                    int indexMask = ~indexOf | 0x80;
                                    int indexTotal = ((indexSum | indexProduct) << 1) - (indexProduct ^ indexSum) + ~(indexMask & key | indexMask ^ key) * 1128;
                                    int notIndexKey = ~(notIndex & invertedKey | notIndex ^ invertedKey);
                                    int indexLowBits = ~(indexOf & 0x80 | indexOf ^ 0x80);
                                    int finalWeight = (notIndexKey & indexLowBits | notIndexKey ^ indexLowBits) * 564;
                                    Object[] methodName = new Object[1];
                                    decodeMapped(null, (indexTotal ^ finalWeight) + ((finalWeight & indexTotal) << 1), null,
                                            "",
                                            methodName);
                                    // The factory's one-InputStream method turns the bytes into
                                    // the object compared below.
                                    parsed = type.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                int expectedIndex;
                                try {
                                    int expectedCount = expected.length;
                                    expectedIndex = 0;
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break;
                                }
                                // Tries expected[0] and then expected[1]. Once both have failed,
                                // (entryIndex & 1) + (entryIndex | 1), which equals entryIndex +
                                // 1, moves to the next entry; entry 2 gives 0 + 3 = 3.
                                while (true) {
                                    Object candidate;
                                    try {
                                        // The bound 2 matches the length of the expected array
                                        // created above.
                                        if (expectedIndex >= 2) {
                                            entryIndex = (entryIndex & 1) + (entryIndex | 1);
                                            continue entryLoop;
                                        }
                                        candidate = expected[expectedIndex];
                                    } catch (Throwable thrown) {
                                        lookupError = thrown;
                                        break;
                                    }
                                    Object derived;
                                    try {
                                        int redLength = 33 - ~-Color.red(0);
                                        Object[] className = new Object[1];
                                        decodeChars("",
                                                redLength, className);
                                        Class<?> type = Class.forName((String) className[0]);
                                        int fadeShift = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                                        Object[] methodName = new Object[1];
                                        decodeMapped(null, ((fadeShift | 0x7f) << 1) - (fadeShift ^ 0x7f), null,
                                                "",
                                                methodName);
                                        // A no-arg method of the parsed object yields the value
                                        // compared with each expected object.
                                        derived = type.getMethod((String) methodName[0], null).invoke(parsed, null);
                                    } catch (Throwable thrown) {
                                        try {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        } catch (Throwable rethrown) {
                                            lookupError = rethrown;
                                            break;
                                        }
                                    }
                                    Object[] result;
                                    int mixed;
                                    try {
                                        // equals is called on the expected object with derived as
                                        // the argument. On a mismatch, (e | 1) + (e & 1) equals e
                                        // + 1, so the next expected object is tried.
                                        if (!candidate.equals(derived)) {
                                            expectedIndex = (expectedIndex | 1) + (expectedIndex & 1);
                                            continue;
                                        }
                                        result = new Object[4];
                                        int[] first = (int[]) (result[0] = new int[1]);
                                        int[] second = (int[]) (result[1] = new int[1]);
                                        result[3] = new int[1];
                                        first[0] = key;
                                        // key & ~1 | ~key & 1 keeps every bit of key except bit 0,
                                        // which it flips: key 6 gives 7 and key 7 gives 6. This is
                                        // how a caller can tell the match path from the other two.
                                        second[0] = key & ~1 | notKey & 1;
                                        result[2] = null;
                                        // The match path's own mixed value of key, passed as the
                                        // third argument to the shared function.
                                        mixed = -827781408 + (key | 0x1b227832) * -50
                                                + (~(0xe6dd8fcd | key) | ~(0x1b3b7b3b | notKey)) * 50
                                                + (~(0x1b227832 | notKey) | (~(0x2190b09 | notKey) | 0xe4c484c4)) * 50;
                                    } catch (Throwable thrown) {
                                        lookupError = thrown;
                                        break;
                                    }
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = mixed;
                                        // Here the middle argument is 16, where the null-context
                                        // and default paths pass 0.
                                        args[1] = 16;
                                        args[0] = seed;
                                        Object method = ReflectionCache.methodCache.get(methodKey);
                                        if (method == null) {
                                            int scanBase = View.MeasureSpec.makeMeasureSpec(0, 0) + 1937;
                                            long elapsedRealtime = SystemClock.elapsedRealtime();
                                            Class type = (Class) ReflectionCache.loadClass(scanBase,
                                                    (char) (1
                                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                                    20 - TextUtils.indexOf("", "", 0));
                                            byte nameBase = (byte) 0;
                                            byte nameCount = (byte) nameBase;
                                            Object[] name = new Object[1];
                                            decodeName(nameBase, nameCount, (byte) nameCount, name);
                                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(methodKey, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        try {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        } catch (Throwable rethrown) {
                                            lookupError = rethrown;
                                            break;
                                        }
                                    }
                                    try {
                                        ((int[]) result[3])[0] = intValue;
                                        // A match returns from inside both loops, so the default
                                        // result below is built only when no match was found.
                                        return result;
                                    } catch (Throwable thrown) {
                                        lookupError = thrown;
                                        break;
                                    }
                                }
                                // Reached only when the inner loop broke on a failure. It leaves
                                // entryLoop.
                                break;
                            }
                        }
                    }
                    // Default result, reached when context is non-null and either no entry matched
                    // or any check failed. Slot 1 equals key and the middle argument is 0, as on
                    // the null-context path, but the third argument uses its own formula.
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = key;
                    second[0] = key;
                    result[2] = null;
                    // A fixed function of key that differs in form from the null-context and match
                    // formulas.
                    int fallbackMixed = 957856584 + (~(0xfef5fdce | ~key) | ~(0x17ff6af7 | key)) * -272
                            + (~(0xecd59d0a | key) | 0x122060c4) * -272 + (~(key | 0x132a62f5) | 0x5df0a33) * 272;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = fallbackMixed;
                        args[1] = zero;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            int scanBase = (ViewConfiguration.getTapTimeout() >> 16) + 1937;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass(scanBase,
                                    (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 21);
                            byte nameBase = (byte) 0;
                            byte nameCount = (byte) nameBase;
                            Object[] name = new Object[1];
                            decodeName(nameBase, nameCount, (byte) nameCount, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // A failure of this final call is not swallowed. It goes to the failure
                        // label and is rethrown, unwrapped if it has a cause.
                        error = thrown;
                        break failure;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // Reached from the null-context and default paths. The cause of a reflective
                // wrapper takes precedence over the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Parser's own copy of the erased-cast rethrow, needed because it hides the outer method
         * of the same name inside this class.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
