/*
 * Reads exact-length chunks from a byte array held by each instance, and offers static routines
 * that rebuild text from encoded input and build a four-slot status record. decodeString and
 * decodeChars walk their input one character at a time, handing each step to helper methods that
 * MethodCache loads by numeric key and caches by id. Both routines unwrap reflective failures
 * before rethrowing them through sneakyThrow. decodeName and decodeNameInto build the method names
 * used for those lookups from tableB and tableA, which the static initializer fills before
 * anything else runs. resolveState chains reflective boolean calls, a time-derived bit test and
 * first-line comparisons of files, and returns the first record whose flag slot differs from the
 * input value; every call on any instance advances the same static counters.
 */
package com.assaabloy.seos.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.MethodCache;
import com.cipher.runtime.DecodeState;
import com.cipher.runtime.KeyStreamState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Holds no instance state besides the stream; all decoding keys, tables and counters are static
 * and shared by every caller.
 */
public class StringDecoder {
    /**
     * Folded into every value produced by decodeString; since each result is cut to a char, only
     * its low 16 bits can change the output.
     */
    private static long keyLongMask;
    /**
     * keyInt, keyChar and keyLong are each XORed with one fixed long in decodeChars and folded
     * into every output character, where only the low 16 bits survive the final char cast.
     */
    private static int keyInt;
    private static char keyChar;
    private static long keyLong;
    
    /**
     * callCounterA and callCounterB are advanced by the decode routines, each set from the other
     * plus a step, mod 128, so after the first update both stay in 0 to 127.
     */
    private static int callCounterA;
    private static int callCounterB;
    private static int tableBOffset;
    /**
     * Read by decodeName, whose strings name the reflective methods; decodeChars also passes this
     * table's length to decodeName as the count.
     */
    private static byte[] tableB;
    /**
     * cursorA and cursorB play the same alternating role for readBytes and resolveState, e.g.
     * cursorA 0 plus 119 sets cursorB to 119 % 128 = 119.
     */
    private static int cursorA;
    private static int cursorB;
    private static int tableAOffset;
    /**
     * Read by decodeNameInto, which names the three-int checksum method and the time method used
     * by resolveState.
     */
    private static byte[] tableA;
    /**
     * Each instance reads forward through its own stream, so consecutive readBytes calls return
     * consecutive slices of the array.
     */
    private final ByteArrayInputStream input;

    static {
        // Both tables are set before the counters and keys, and before any static method can run,
        // because decodeName and decodeNameInto read them while resolving methods.
        initTableB();
        StringDecoder.callCounterA = 0;
        StringDecoder.callCounterB = 1;
        initTableA();
        StringDecoder.cursorA = 0;
        StringDecoder.cursorB = 1;
        // Fixed key material for decodeChars and decodeString; changing any of these four values
        // changes every string those routines produce.
        StringDecoder.keyLong = -484347048449404697L;
        StringDecoder.keyInt = 553027354;
        StringDecoder.keyChar = '\u871a';
        StringDecoder.keyLongMask = 1909562359831766320L;
    }
    
    /**
     * ByteArrayInputStream keeps a reference to the caller's array rather than a copy, so later
     * edits to that array show up in later reads.
     */
    public StringDecoder(final byte[] array) {
        super();
        this.input = new ByteArrayInputStream(array);
    }
    
    /**
     * Returns the next n bytes and moves the stream past them, or throws IndexOutOfBoundsException
     * without consuming anything when fewer than n remain. An n of 0 yields an empty array; a
     * negative n passes the size check but fails with NegativeArraySizeException when the array is
     * allocated.
     */
    public final byte[] readBytes(final int n) {
        // Advances the shared cursor pair; the parity of the sum decides which branch this call
        // takes.
        final int counter = StringDecoder.cursorA + 119;
        StringDecoder.cursorB = counter % 128;
        if (counter % 2 == 0) {
            this.input.available();
            ((Object) null).hashCode();
            throw null;
        }
        // The size test comes before any read, so a short stream is reported instead of being
        // partly consumed.
        if (this.input.available() >= n) {
            final byte[] array = new byte[n];
            // With at least n bytes available, ByteArrayInputStream.read fills the whole array in
            // one call, so its returned count can be ignored.
            this.input.read(array, 0, n);
            final int next = StringDecoder.cursorA + 33;
            StringDecoder.cursorB = next % 128;
            final int nextParity = next % 2;
            return array;
        }
        // The error text is built as n, a decoded phrase, the bytes still available, and a second
        // decoded phrase; e.g. asking for 8 with 5 left gives a message that starts with 8 and
        // contains 5.
        final StringBuilder message = new StringBuilder().append(n);
        final long threadTime = SystemClock.currentThreadTimeMillis();
        // The key is the sign of the thread's CPU time minus 597982945, so it is -597982944
        // whenever that time is positive.
        final int charsKey = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 597982945;
        final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // convertQuartSecToDecDegrees(0) returns 0.0, so the seed char here is 0.
        final char charsSeed = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
        final Object[] firstPart = new Object[1];
        decodeChars(charsKey, "",
                charsSeed, "", "", firstPart);
        // intern returns the canonical String instance for the decoded text, so repeated failures
        // share one copy of it.
        message.append(((String) firstPart[0]).intern()).append(this.input.available());
        final float complex = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so the sign term is 0 and the key is 23417.
        final int stringKey = (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 23417;
        final Object[] secondPart = new Object[1];
        decodeString("", stringKey, secondPart);
        // Nothing has been read from the stream at this point, so its position is unchanged and
        // the caller may retry with a smaller n.
        throw new IndexOutOfBoundsException(message.append(((String) secondPart[0]).intern()).toString());
    }
    
    /**
     * Produces one char per input char in two passes: the first maps each char through a
     * reflective helper to a long and masks it, the second truncates each long to a char. The
     * string is written to result[0] rather than returned, and DecodeState carries the key and
     * position between helper calls.
     */
    private static void decodeString(final String encoded, final int key, final Object[] result) {
        try {
            Object source;
            // A null input stays null and then fails with NullPointerException at chars.length,
            // which the outer catch passes on through sneakyThrow.
            if (encoded != null) {
                final int counter = StringDecoder.callCounterB + 103;
                StringDecoder.callCounterA = counter % 128;
                final int parity = counter % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            final char[] chars = (char[]) source;
            // The same state object goes to every helper, so they see the key set here and the
            // index moved by earlier calls.
            final DecodeState state = new DecodeState();
            state.key = key;
            final int length = chars.length;
            // Holds the intermediate long for each position; an empty input skips both passes and
            // yields an empty string.
            final long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            // This loop never increments state.index itself; progress depends entirely on the
            // helper with id 562398442 moving it forward after each character.
            while (true) {
                if (state.index >= chars.length) {
                    // The second pass starts only after the first has filled every position, and
                    // it resets the index so the same advancing helper can walk the input again.
                    final char[] decoded = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            // Reached once the index meets the input length; the result array is
                            // the only way the decoded text leaves this method.
                            result[0] = new String(decoded);
                            return;
                        }
                        final int counter = StringDecoder.callCounterA + 77;
                        StringDecoder.callCounterB = counter % 128;
                        if (counter % 2 == 0) {
                            decoded[state.index] = (char) (int) values[state.index];
                            try {
                                final Object[] args = {state, state};
                                // resolved methods are cached by id
                                Object method = MethodCache.methods.get(562398442);
                                if (method == null) {
                                    final int classKey = KeyEvent.normalizeMetaState(0) + 1759;
                                    final long uptime = SystemClock.elapsedRealtime();
                                    final Class type = (Class) MethodCache.loadClass(classKey,
                                            (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                                    final byte base = (byte) -1;
                                    final byte step = (byte) (base + 3);
                                    method = type.getMethod(decodeName(base, step, (byte) (step - 2)), Object.class, Object.class);
                                    MethodCache.methods.put(562398442, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break;
                            }
                            final int trap = 18 / 0;
                            continue;
                        }
                        // The cast keeps the low 16 bits of each value, so a value of 0x10041
                        // becomes the char 0x0041.
                        decoded[state.index] = (char) (int) values[state.index];
                        try {
                            final Object[] args = {state, state};
                            // The lookup appears in several branches, but the first successful
                            // resolve stores the Method under this id and later calls skip
                            // MethodCache.loadClass entirely.
                            Object method = MethodCache.methods.get(562398442);
                            if (method == null) {
                                // Color.argb(0, 0, 0, 0) is 0, so the class key built here is
                                // 1759.
                                final Class type = (Class) MethodCache.loadClass(1759
                                        - Color.argb(0, 0, 0, 0), (char) (ViewConfiguration.getTapTimeout() >> 16),
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 20);
                                final byte base = (byte) -1;
                                final byte step = (byte) (base + 3);
                                method = type.getMethod(decodeName(base, step, (byte) (step - 2)), Object.class, Object.class);
                                MethodCache.methods.put(562398442, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    break;
                }
                final int counter = StringDecoder.callCounterB + 69;
                StringDecoder.callCounterA = counter % 128;
                final int parity = counter % 2;
                final int position = state.index;
                // The position is saved before the helper runs because the helper receives the
                // state and may move state.index.
                final char current = chars[state.index];
                long mixed;
                try {
                    // Arguments follow the int, Object, Object signature resolved below: the char
                    // as an int, then the state twice.
                    final Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    Object method = MethodCache.methods.get(233512389);
                    if (method == null) {
                        final int classKey = (ViewConfiguration.getEdgeSlop() >> 16) + 874;
                        final long uptimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) MethodCache.loadClass(classKey,
                                (char) (1 - (uptimeNanos < 0L ? -1 : uptimeNanos == 0L ? 0 : 1)),
                                17 - View.resolveSize(0, 0))).getMethod("", int.class, Object.class, Object.class);
                        MethodCache.methods.put(233512389, method);
                    }
                    // A null or non-Long return fails at the cast or unboxing inside the try, and
                    // is handled like any other helper failure.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // The mask is the static key XORed with a fixed long, applied alike to every
                // position; because the second pass cuts each value to 16 bits, only the mask's
                // low 16 bits matter.
                values[position] = mixed ^ (StringDecoder.keyLongMask ^ 0x26710208eb7e5f3bL);
                try {
                    final Object[] args = {state, state};
                    Object method = MethodCache.methods.get(562398442);
                    if (method == null) {
                        final int classKey = KeyEvent.normalizeMetaState(0) + 1759;
                        final char classSeed = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                        final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        final Class type = (Class) MethodCache.loadClass(classKey, classSeed,
                                20
                                - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
                        final byte base = (byte) -1;
                        final byte step = (byte) (base + 3);
                        method = type.getMethod(decodeName(base, step, (byte) (step - 2)), Object.class, Object.class);
                        MethodCache.methods.put(562398442, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Each character ends with the advancing helper; without that call the index
                    // would never reach the end of the input.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Method.invoke wraps a helper's own exception in InvocationTargetException, so the
            // cause is rethrown when present to surface the original error; otherwise the
            // reflective error itself is thrown.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions escape although this method declares none.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Rebuilds a string from encoded with working copies of key and table: each step asks two
     * helpers for a pair of indices, mixes table and key chars through two more helpers, writes
     * new chars into both arrays, then XORs the updated key char with the input char and three
     * static keys. offset and seed alter the table and key before the loop, so the same input with
     * a different offset or seed gives different output.
     */
    private static void decodeChars(final int offset, final String encoded, final char seed, final String table,
            final String key, final Object[] result) {
        try {
            final int counter = StringDecoder.callCounterA + 97;
            StringDecoder.callCounterB = counter % 128;
            final int parity = counter % 2;
            // A null key, table or input leads to NullPointerException at its first use, which the
            // outer catch rethrows.
            final char[] keySource = (char[]) (key != null ? key.toCharArray() : key);
            final char[] tableSource = (char[]) (table != null ? table.toCharArray() : table);
            final char[] data = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            final KeyStreamState state = new KeyStreamState();
            final int keyLength = keySource.length;
            final char[] keyChars = new char[keyLength];
            final int tableLength = tableSource.length;
            final char[] tableChars = new char[tableLength];
            // Working copies keep the per-step writes below off the arrays made from the caller's
            // strings.
            System.arraycopy(keySource, 0, keyChars, 0, keyLength);
            System.arraycopy(tableSource, 0, tableChars, 0, tableLength);
            // The key needs at least one char and the table at least three, or these edits throw
            // ArrayIndexOutOfBoundsException.
            keyChars[0] ^= seed;
            // offset is narrowed to a char, so it wraps mod 65536; e.g. the -597982944 that
            // readBytes passes adds 33056 to tableChars[2].
            tableChars[2] += (char) offset;
            final int length = data.length;
            final char[] decoded = new char[length];
            state.index = 0;
            // Unlike decodeString, this loop increments state.index itself at the end of each
            // step; the helpers here only supply indices and update the state.
            while (state.index < length) {
                final int loopCounter = StringDecoder.callCounterB + 55;
                StringDecoder.callCounterA = loopCounter % 128;
                final int loopParity = loopCounter % 2;
                Throwable failure;
                lookup: {
                    int swapFrom;
                    int swapTo;
                    try {
                        // The first helper, id 1676629951, returns the index of the table char
                        // read below; the second, id -1484491864, returns the slot of keyChars and
                        // tableChars that this step rewrites. Neither index is range-checked here,
                        // so an out-of-range value throws when used.
                        final Object[] args = {state};
                        Object method = MethodCache.methods.get(1676629951);
                        if (method == null) {
                            final float minVolume = AudioTrack.getMinVolume();
                            final Class type = (Class) MethodCache.loadClass(1654
                                    - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    (char) (49745 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                    View.getDefaultSize(0, 0) + 19);
                            final byte base = (byte) -1;
                            final byte step = (byte) (base + 1);
                            method = type.getMethod(decodeName(base, step, (byte) step), Object.class);
                            MethodCache.methods.put(1676629951, method);
                        }
                        swapFrom = (Integer) ((Method) method).invoke(null, args);
                        final Object[] secondArgs = {state};
                        Object secondMethod = MethodCache.methods.get(-1484491864);
                        if (secondMethod == null) {
                            final int classKey = TextUtils.lastIndexOf("", '0') + 1859;
                            final char classSeed = (char) (View.resolveSizeAndState(0, 0, 0) + 35385);
                            final long uptime = SystemClock.elapsedRealtime();
                            final Class type = (Class) MethodCache.loadClass(classKey, classSeed,
                                    (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 19);
                            final byte base = (byte) -1;
                            final byte step = (byte) -base;
                            secondMethod = type.getMethod(decodeName(base, step, (byte) (step - 1)), Object.class);
                            MethodCache.methods.put(-1484491864, secondMethod);
                        }
                        swapTo = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    // The key char is picked by index % 4, so once a fourth character is decoded
                    // the key must hold at least four chars; e.g. step 5 reads keyChars[1].
                    final int scaledKey = keyChars[state.index % 4] * 32718;
                    final char tableChar = tableChars[swapFrom];
                    try {
                        final Object[] args = new Object[3];
                        // This helper gets the state, the scaled key char and the table char; its
                        // return value is ignored, and nothing in this method sets state.current,
                        // so the value read from it below comes from the helpers.
                        args[2] = (int) tableChar;
                        args[1] = scaledKey;
                        args[0] = state;
                        Object method = MethodCache.methods.get(480127964);
                        if (method == null) {
                            final int classKey = (ViewConfiguration.getTouchSlop() >> 8) + 1997;
                            final char classSeed = (char) View.getDefaultSize(0, 0);
                            final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            final Class type = (Class) MethodCache.loadClass(classKey, classSeed,
                                    20 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                            // The resolved method name depends on tableB's length through the
                            // count passed to decodeName, so resizing that table changes which
                            // name is looked up.
                            final byte tableBLength = (byte) StringDecoder.tableB.length;
                            method = type.getMethod(decodeName((byte) -1, tableBLength, (byte) (tableBLength - 4)), Object.class, int.class, int.class);
                            MethodCache.methods.put(480127964, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    // The mixing helper gets the key char at swapTo scaled by 32718 and the table
                    // char at swapFrom, and returns the char written into the table.
                    final int scaledSwap = keyChars[swapTo] * 32718;
                    final char swapChar = tableChars[swapFrom];
                    char mixedChar;
                    try {
                        final Object[] args = new Object[2];
                        args[1] = (int) swapChar;
                        args[0] = scaledSwap;
                        Object method = MethodCache.methods.get(-1202736295);
                        if (method == null) {
                            method = ((Class) MethodCache.loadClass(587 - TextUtils.indexOf("", "", 0),
                                    (char) (51229 - Color.blue(0)), TextUtils.indexOf("", "", 0, 0) + 63))
                                    .getMethod("", int.class, int.class);
                            MethodCache.methods.put(-1202736295, method);
                        }
                        // A non-Character return fails the cast and is handled like any other
                        // helper failure.
                        mixedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    // Both arrays change at swapTo before the output char is formed, so each step
                    // depends on every earlier one; reordering these writes would change all later
                    // characters.
                    tableChars[swapTo] = mixedChar;
                    keyChars[swapTo] = state.current;
                    final int position = state.index;
                    final char encodedChar = data[state.index];
                    // The XOR chain widens to long, and the int and char casts then keep 16 bits,
                    // so only the low 16 bits of keyLong, keyInt and keyChar affect each result.
                    decoded[position] = (char) (int) (keyChars[swapTo] ^ encodedChar ^ (StringDecoder.keyLong ^ 0xd3db8f8f20f6871aL)
                            ^ (int) (StringDecoder.keyInt ^ 0xd3db8f8f20f6871aL) ^ (char) (int) (StringDecoder.keyChar ^ 0xd3db8f8f20f6871aL));
                    state.index++;
                    final int tail = StringDecoder.callCounterB + 45;
                    StringDecoder.callCounterA = tail % 128;
                    final int tailParity = tail % 2;
                    continue;
                }
                // Same unwrapping as in decodeString: a wrapped helper exception is rethrown as
                // its cause.
                final Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The result is written only after every char succeeds; on failure result[0] keeps
            // whatever the caller put there.
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Result layout: [0] the given value, [1] the value with flag bits, [2] a line read from a file or null,
     * [3] the checksum computed for the result.
     */
    public static Object[] resolveState(final int value, final int salt) {
        // Runs the stages in order: two reflective boolean calls, a time-derived bit test, then
        // first-line checks of up to three files. Slots [0], [1] and [3] are one-element int
        // arrays and slot [2] is a String or null. Checked across all seven record builders, the
        // checksum helper's second argument is 16 exactly when slot [1] differs from value and 0
        // otherwise. A flagged record returns at once; only an unflagged outcome moves on to the
        // next stage.
        try {
            final int counter = StringDecoder.cursorB + 95;
            StringDecoder.cursorA = counter % 128;
            final int parity = counter % 2;
            Throwable failure;
            failed: {
                Object[] result;
                try {
                    // Both names are resolved on one decoded class and called with no arguments;
                    // each call must return a Boolean.
                    final String[] checkNames = new String[2];
                    final int firstNameKey = View.MeasureSpec.getMode(0) + 41737;
                    final Object[] firstNameOut = new Object[1];
                    decodeString("",
                            firstNameKey, firstNameOut);
                    checkNames[0] = ((String) firstNameOut[0]).intern();
                    // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so this key is 37019.
                    final int secondNameKey = Color.rgb(0, 0, 0) + 16814235;
                    final Object[] secondNameOut = new Object[1];
                    decodeString("",
                            secondNameKey, secondNameOut);
                    checkNames[1] = ((String) secondNameOut[0]).intern();
                    // index walks both names; the first one that returns true ends the loop with a
                    // flagged record.
                    int index = 0;
                    while (true) {
                        // Both calls returned false: slot [1] keeps value unchanged and the
                        // checksum helper receives 0 as its second argument.
                        if (index >= 2) {
                            result = new Object[4];
                            // Slot [0] always echoes the input, so a caller can compare it with
                            // slot [1] to see which bits were flipped.
                            final int[] valueSlot = (int[]) (result[0] = new int[1]);
                            final int[] flagSlot = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            valueSlot[0] = value;
                            flagSlot[0] = value;
                            result[2] = null;
                            final int inverted = ~value;
                            // The mixed term depends only on value and constants, with int
                            // overflow wrapping silently, so it is a fixed function of value
                            // passed as the helper's third argument.
                            final int mixed = -1155367322 + (~(0xe7fad6a5 | inverted) | 0x10443ce) * -602
                                    + (~(0xe7fad6a5 | value) | 0x4014a | ~(0x19056bde | inverted)) * -301
                                    + ~(inverted | 0x10443ce) * 301;
                            int checksum;
                            try {
                                final Object[] args = new Object[3];
                                args[2] = mixed;
                                args[1] = 0;
                                args[0] = salt;
                                // Every record uses the helper cached under 783992738, called with
                                // salt, then 0 or 16, then the mixed term; its Integer result goes
                                // into slot [3].
                                Object method = MethodCache.methods.get(783992738);
                                if (method == null) {
                                    // TextUtils.indexOf("", '0') is -1, so the key is 1937; other
                                    // branches reach 1937 in other ways, e.g. indexOf("", '0', 0,
                                    // 0) + 1938.
                                    final int classKey = 1936 - TextUtils.indexOf("", '0');
                                    final char classSeed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    // complexToFraction(0, 0, 0) is 0, so the last loader argument
                                    // is 20.
                                    final Class type = (Class) MethodCache.loadClass(classKey, classSeed,
                                            20 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                                    final byte base = (byte) -1;
                                    final byte step = (byte) (base + 1);
                                    final Object[] nameOut = new Object[1];
                                    decodeNameInto(base, step, (byte) step, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    MethodCache.methods.put(783992738, method);
                                }
                                checksum = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                // This rethrow is still inside the try whose catch below takes
                                // Exception, so an Exception from the checksum helper turns into
                                // the value ^ 2 record instead of leaving the method.
                                final Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            ((int[]) result[3])[0] = checksum;
                            break;
                        }
                        final String checkName = checkNames[index];
                        final int classNameKey = TextUtils.indexOf("", '0', 0, 0) + 1;
                        final char classNameSeed = (char) (22172 - ExpandableListView.getPackedPositionChild(0L));
                        final Object[] classNameOut = new Object[1];
                        decodeChars(classNameKey, "",
                                classNameSeed, "", "", classNameOut);
                        // The class name is decoded on each pass with the same arguments, so both
                        // names are looked up on the same class.
                        final Class checkClass = Class.forName(((String) classNameOut[0]).intern());
                        // The Class object is passed as receiver, which Method.invoke ignores when
                        // the method is static; a null or non-Boolean return throws and lands in
                        // the Exception handler.
                        if ((Boolean) checkClass.getMethod(checkName).invoke(checkClass, (Object[]) null)) {
                            result = new Object[4];
                            final int[] valueSlot = (int[]) (result[0] = new int[1]);
                            final int[] flagSlot = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            valueSlot[0] = value;
                            // A true check flips bit 0, e.g. value 6 gives 7 in slot [1].
                            flagSlot[0] = value ^ 1;
                            result[2] = null;
                            final int inverted = ~value;
                            final int mixed = -1510760984 + (~(0xec156d7e | inverted) | 0x10a9281 | ~(0xfae12558 | inverted)) * -1136
                                    + (~(0xec156d7e | value) | ~(0xfae12558 | value) | ~(0x17fedaa7 | inverted)) * -568
                                    + (~(inverted | 0x51edaa7) | ~(0x13ea9281 | inverted) | ~(0xfef56d7e | value)) * 568;
                            int checksum;
                            try {
                                final Object[] args = new Object[3];
                                args[2] = mixed;
                                args[1] = 16;
                                args[0] = salt;
                                Object method = MethodCache.methods.get(783992738);
                                if (method == null) {
                                    final Class type = (Class) MethodCache.loadClass((android.os.Process.getThreadPriority(0)
                                            + 20 >> 6) + 1937, (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            20 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                    final byte base = (byte) -1;
                                    final byte step = (byte) (base + 1);
                                    final Object[] nameOut = new Object[1];
                                    decodeNameInto(base, step, (byte) step, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    MethodCache.methods.put(783992738, method);
                                }
                                checksum = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                final Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            ((int[]) result[3])[0] = checksum;
                            break;
                        }
                        index++;
                    }
                } catch (Exception checkError) {
                    result = new Object[4];
                    final int[] valueSlot = (int[]) (result[0] = new int[1]);
                    final int[] flagSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    valueSlot[0] = value;
                    // Flips bit 1, e.g. value 6 gives 4, so this outcome is told apart from the
                    // true-check record.
                    flagSlot[0] = value ^ 2;
                    result[2] = null;
                    final int inverted = ~value;
                    final int mixed = 587915776 + (~(0x9dd350c | inverted) | 0x6200810) * -108
                            + (~(inverted | 0xf2c381c) | (~(0xf0d3c7e3 | value) | 0xd10500)) * 54 + (value | 0xd10500) * 54;
                    int checksum;
                    try {
                        final Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = salt;
                        Object method = MethodCache.methods.get(783992738);
                        if (method == null) {
                            final Class type = (Class) MethodCache.loadClass(TextUtils.indexOf("", '0', 0,
                                    0) + 1938, (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                    -16777196 - Color.rgb(0, 0, 0));
                            final byte base = (byte) -1;
                            final byte step = (byte) (base + 1);
                            final Object[] nameOut = new Object[1];
                            decodeNameInto(base, step, (byte) step, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            MethodCache.methods.put(783992738, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Only this branch routes a checksum failure to the failed label, where it
                        // is unwrapped and rethrown.
                        failure = t;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checksum;
                }
                // XOR with 1 or 2 always changes value, so only the all-false outcome carries on
                // to the time test.
                if (value != ((int[]) result[1])[0]) {
                    return result;
                }
                long timeValue;
                try {
                    Object method = MethodCache.methods.get(-36043220);
                    if (method == null) {
                        final float distance = PointF.length(0.0F, 0.0F);
                        final Class type = (Class) MethodCache.loadClass((distance > 0.0F ? 1
                                : distance == 0.0F ? 0 : -1) + 1918,
                                (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 56399),
                                Drawable.resolveOpacity(0, 0) + 19);
                        final byte base = (byte) -1;
                        final byte step = (byte) -base;
                        final Object[] nameOut = new Object[1];
                        decodeNameInto(base, step, (byte) (step - 1), nameOut);
                        method = type.getMethod((String) nameOut[0], (Class[]) null);
                        MethodCache.methods.put(-36043220, method);
                    }
                    // The time helper, cached under -36043220, takes no arguments and must return
                    // a Long.
                    timeValue = (Long) ((Method) method).invoke(null, (Object[]) null);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                // The long arithmetic below wraps modulo 2^64 on overflow, so mixedTime is defined
                // for any timeValue; it mixes the time with value and fixed constants.
                final long constant = 1381908418;
                final long lowFactor = -496;
                final long highFactor = 497;
                final long allBits = -1;
                final long notConstant = constant ^ allBits;
                final long notTime = timeValue ^ allBits;
                final long combined = notConstant | notTime;
                final long wideValue = value;
                final long notValue = wideValue ^ allBits;
                final long mixedTime = lowFactor * constant + lowFactor * timeValue + (combined ^ allBits) * highFactor
                        + ((combined | wideValue) ^ allBits | (notTime | notValue | constant) ^ allBits) * highFactor
                        + highFactor * ((notConstant | notValue) ^ allBits | (notConstant | timeValue) ^ allBits
                        | (notTime | constant | wideValue) ^ allBits) + -2060521420;
                final int invertedValue = ~value;
                Object[] checkResult;
                // The high and low halves of mixedTime are each ANDed with a value-derived int,
                // the two are ORed, and only a result of exactly 1 flags the record.
                if (((int) (mixedTime >> 32) & 501358106 + (~(0x4d63e349 | value) | 0xa20c18b4) * 336
                        + (~(0xa30e38f4 | value) | 0x4c61c309) * -168 + (0x4d63e349 | ~(0xa30e38f4 | invertedValue)) * 168 | (int) mixedTime
                        & 1014457100 + (0xfe7eb7fe | value) * -381 + (~(0xe67e31cc | invertedValue) | 0xda56b6ba) * 381 + 1030236541)
                        == 1) {
                    final int next = StringDecoder.cursorA + 59;
                    StringDecoder.cursorB = next % 128;
                    final int nextParity = next % 2;
                    checkResult = new Object[4];
                    final int[] valueSlot = (int[]) (checkResult[0] = new int[1]);
                    final int[] flagSlot = (int[]) (checkResult[1] = new int[1]);
                    checkResult[3] = new int[1];
                    valueSlot[0] = value;
                    // 0xa flips bits 1 and 3, e.g. value 6 gives 12 in slot [1].
                    flagSlot[0] = value ^ 0xa;
                    checkResult[2] = null;
                    final int mixed = 31513838 + (~(0xffde8f76 | value) | ~(0x18e7fc9f | value)) * 69
                            + (~(0xf75c0b64 | value) | 0x8828412 | ~(0x1065788d | value)) * -69 + 1649813780;
                    int checksum;
                    try {
                        final Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = salt;
                        Object method = MethodCache.methods.get(783992738);
                        if (method == null) {
                            final Class type = (Class) MethodCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 1937, (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    Color.rgb(0, 0, 0) + 16777236);
                            final byte base = (byte) -1;
                            final byte step = (byte) (base + 1);
                            final Object[] nameOut = new Object[1];
                            decodeNameInto(base, step, (byte) step, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            MethodCache.methods.put(783992738, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) checkResult[3])[0] = checksum;
                } else {
                    // The bit test failed, so slot [1] keeps value and the helper receives 0.
                    checkResult = new Object[4];
                    final int[] valueSlot = (int[]) (checkResult[0] = new int[1]);
                    final int[] flagSlot = (int[]) (checkResult[1] = new int[1]);
                    checkResult[3] = new int[1];
                    valueSlot[0] = value;
                    flagSlot[0] = value;
                    checkResult[2] = null;
                    final int mixed = -1676616122 + ~(0xed245840 | invertedValue) * 979 + (value | 0x62dc569) * -979
                            + (~(0xed245840 | value) | ~(0x62dc569 | invertedValue)) * 979;
                    int checksum;
                    try {
                        final Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = salt;
                        Object method = MethodCache.methods.get(783992738);
                        if (method == null) {
                            final int classKey = KeyEvent.getDeadChar(0, 0) + 1937;
                            final float distance = PointF.length(0.0F, 0.0F);
                            final Class type = (Class) MethodCache.loadClass(classKey,
                                    (char) (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20);
                            final byte base = (byte) -1;
                            final byte step = (byte) (base + 1);
                            final Object[] nameOut = new Object[1];
                            decodeNameInto(base, step, (byte) step, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            MethodCache.methods.put(783992738, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) checkResult[3])[0] = checksum;
                }
                // A flagged time record returns here; otherwise the file checks below choose
                // between the line record and the fallback.
                if (value != ((int[]) checkResult[1])[0]) {
                    final int next = StringDecoder.cursorB + 115;
                    StringDecoder.cursorA = next % 128;
                    final int nextParity = next % 2;
                    return checkResult;
                }
                String line;
                lineKept: {
                    lineCleared: {
                        readFailed: {
                            Exception readError;
                            unreadable: {
                                Reader fileReader;
                                BufferedReader bufferedReader;
                                mismatch: {
                                    try {
                                        // Decodes the path of the first file; its first line, when
                                        // kept, is what the line record later carries in slot [2].
                                        final int pathKey = TextUtils.lastIndexOf("", '0', 0) + 1;
                                        final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        final char pathSeed = (char) ((fraction > 0.0F ? 1
                                                : fraction == 0.0F ? 0 : -1) + 48404);
                                        final Object[] pathOut = new Object[1];
                                        decodeChars(pathKey, "",
                                                pathSeed, "", "", pathOut);
                                        final String path = ((String) pathOut[0]).intern();
                                        final File file = new File(path);
                                        // An unreadable file skips reading and leaves line null.
                                        if (!file.canRead()) {
                                            break unreadable;
                                        }
                                        fileReader = new FileReader(file);
                                        bufferedReader = new BufferedReader(fileReader);
                                        boolean matches;
                                        try {
                                            // readLine returns null for an empty file, so equals
                                            // throws NullPointerException; both readers are
                                            // closed, the readFailed handler runs, and line ends
                                            // up null.
                                            line = bufferedReader.readLine();
                                            final int expectedKey = -205168566 - ExpandableListView.getPackedPositionType(0L);
                                            final char expectedSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 55913);
                                            final Object[] expectedOut = new Object[1];
                                            decodeChars(expectedKey, "", expectedSeed, "",
                                                    "", expectedOut);
                                            // A first line equal to the decoded text counts as a
                                            // match, and a match discards the line.
                                            matches = line.equals(((String) expectedOut[0]).intern());
                                        } catch (Throwable readFailure) {
                                            // Both readers are closed before the failure is
                                            // rethrown so a bad read does not leave the file open.
                                            fileReader.close();
                                            bufferedReader.close();
                                            throw readFailure;
                                        }
                                        // A readable file whose first line differs from the
                                        // decoded text is the only route that keeps the line.
                                        if (!matches) {
                                            break mismatch;
                                        }
                                        fileReader.close();
                                        bufferedReader.close();
                                    } catch (Exception error) {
                                        readError = error;
                                        break readFailed;
                                    }
                                    final int next = StringDecoder.cursorB + 105;
                                    StringDecoder.cursorA = next % 128;
                                    final int nextParity = next % 2;
                                    // A matching line jumps past the mismatch handling to the
                                    // point where line is set to null.
                                    break lineCleared;
                                }
                                final int next = StringDecoder.cursorA + 89;
                                StringDecoder.cursorB = next % 128;
                                final int nextParity = next % 2;
                                try {
                                    // On this parity the readers are closed and line keeps the
                                    // text just read, skipping the null assignment.
                                    if (nextParity != 0) {
                                        fileReader.close();
                                        bufferedReader.close();
                                        break lineKept;
                                    }
                                    fileReader.close();
                                    bufferedReader.close();
                                } catch (Exception error) {
                                    readError = error;
                                    break readFailed;
                                }
                                ((Object) null).hashCode();
                                throw null;
                            }
                            final int next = StringDecoder.cursorA + 33;
                            StringDecoder.cursorB = next % 128;
                            if (next % 2 == 0) {
                                try {
                                    try {
                                        throw null;
                                    } catch (Exception error) {
                                        readError = error;
                                    }
                                } catch (Throwable rethrown) {
                                    throw rethrown;
                                }
                            }
                        }
                    }
                    // Every route except the kept-line exit passes through here.
                    line = null;
                }
                // Two more files decide the outcome: the second must start with the expected text
                // before the third is read, and a mismatch or read error in the second sends
                // control to the fallback record.
                fallback: {
                    firstMatched: {
                        try {
                            // TextUtils.indexOf("", '0', 0) is -1, so this path key is 31511.
                            final int pathKey = TextUtils.indexOf("", '0', 0) + 31512;
                            final Object[] pathOut = new Object[1];
                            decodeString("",
                                    pathKey, pathOut);
                            final String path = ((String) pathOut[0]).intern();
                            final File file = new File(path);
                            if (file.canRead()) {
                                final Reader fileReader = new FileReader(file);
                                final BufferedReader bufferedReader = new BufferedReader(fileReader);
                                boolean matches;
                                try {
                                    final String firstLine = bufferedReader.readLine();
                                    // Color.green(0) is 0, so the key is 46829, the same key the
                                    // third file's check builds from Color.argb(0, 0, 0, 0); both
                                    // files are compared against one decoded string.
                                    final int expectedKey = 46829 - Color.green(0);
                                    final Object[] expectedOut = new Object[1];
                                    decodeString("", expectedKey, expectedOut);
                                    matches = firstLine.equals(((String) expectedOut[0]).intern());
                                } finally {
                                    // The finally block closes both readers whether the comparison
                                    // succeeds or throws.
                                    fileReader.close();
                                    bufferedReader.close();
                                }
                                if (matches) {
                                    break firstMatched;
                                }
                                // A readable file with any other first line goes straight to the
                                // fallback record.
                                break fallback;
                            }
                        } catch (Exception error) {
                            break fallback;
                        }
                        // Reached only when the second file couldn't be read; the updated cursor's
                        // parity then chooses between the third-file check and the fallback.
                        final int next = StringDecoder.cursorB + 69;
                        StringDecoder.cursorA = next % 128;
                        if (next % 2 == 0) {
                            break fallback;
                        }
                    }
                    boolean confirmed;
                    try {
                        // combineMeasuredStates ORs its two arguments, so both the key and the
                        // seed here are 0.
                        final int pathKey = View.combineMeasuredStates(0, 0);
                        final char pathSeed = (char) View.combineMeasuredStates(0, 0);
                        final Object[] pathOut = new Object[1];
                        decodeChars(pathKey,
                                "",
                                pathSeed, "", "", pathOut);
                        final String path = ((String) pathOut[0]).intern();
                        final File file = new File(path);
                        if (file.canRead()) {
                            final Reader fileReader = new FileReader(file);
                            final BufferedReader bufferedReader = new BufferedReader(fileReader);
                            try {
                                final String firstLine = bufferedReader.readLine();
                                final int expectedKey = 46829 - Color.argb(0, 0, 0, 0);
                                final Object[] expectedOut = new Object[1];
                                decodeString("", expectedKey, expectedOut);
                                confirmed = firstLine.equals(((String) expectedOut[0]).intern());
                            } finally {
                                fileReader.close();
                                bufferedReader.close();
                            }
                        } else {
                            // A missing or unreadable third file counts as unconfirmed, as does
                            // any Exception in this block.
                            confirmed = false;
                        }
                    } catch (Exception error) {
                        confirmed = false;
                    }
                    if (confirmed) {
                        final int next = StringDecoder.cursorB + 25;
                        int nextIndex = next % 128;
                        StringDecoder.cursorA = nextIndex;
                        final int nextParity = next % 2;
                        // The line record needs both a confirmed third file and a line kept from
                        // the first file; lacking either, control falls through to the fallback
                        // record.
                        if (line != null) {
                            nextIndex += 101;
                            StringDecoder.cursorB = nextIndex % 128;
                            final int lineParity = nextIndex % 2;
                            final Object[] lineResult = new Object[4];
                            final int[] valueSlot = (int[]) (lineResult[0] = new int[1]);
                            final int[] flagSlot = (int[]) (lineResult[1] = new int[1]);
                            lineResult[3] = new int[1];
                            valueSlot[0] = value;
                            // 0x14 flips bits 2 and 4, e.g. value 6 gives 18 in slot [1].
                            flagSlot[0] = value ^ 0x14;
                            // Only this record puts text in slot [2]; every other record leaves it
                            // null.
                            lineResult[2] = line;
                            final int mixed = (~(0x3f16973f | value) | 0x6000216) * 449 - 1281268932
                                    + (0x6000216 | ~(0x3f16973f | invertedValue)) * 449;
                            int checksum;
                            try {
                                final Object[] args = new Object[3];
                                args[2] = mixed;
                                args[1] = 16;
                                args[0] = salt;
                                Object method = MethodCache.methods.get(783992738);
                                if (method == null) {
                                    final Class type = (Class) MethodCache.loadClass(1936
                                            - TextUtils.indexOf("", '0', 0),
                                            (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                            19 - MotionEvent.axisFromString(""));
                                    final byte base = (byte) -1;
                                    final byte step = (byte) (base + 1);
                                    final Object[] nameOut = new Object[1];
                                    decodeNameInto(base, step, (byte) step, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    MethodCache.methods.put(783992738, method);
                                }
                                checksum = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break failed;
                            }
                            ((int[]) lineResult[3])[0] = checksum;
                            return lineResult;
                        }
                    }
                }
                // Reached when no stage flagged anything: slot [1] equals value, slot [2] is null
                // and the helper receives 0.
                final Object[] fallbackResult = new Object[4];
                final int[] valueSlot = (int[]) (fallbackResult[0] = new int[1]);
                final int[] flagSlot = (int[]) (fallbackResult[1] = new int[1]);
                fallbackResult[3] = new int[1];
                valueSlot[0] = value;
                flagSlot[0] = value;
                fallbackResult[2] = null;
                // As in the other records, this mixed term is a fixed function of value alone,
                // with int overflow wrapping.
                final int mixed = ~(value | 0xfffffeef) * 521 - 1911180392 + (~(invertedValue | 0xfffffeef) | 0xd4891000) * 521;
                int checksum;
                try {
                    final Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = salt;
                    Object method = MethodCache.methods.get(783992738);
                    if (method == null) {
                        final Class type = (Class) MethodCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                                + 1938, (char) TextUtils.getOffsetAfter("", 0),
                                20 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        final byte base = (byte) -1;
                        final byte step = (byte) (base + 1);
                        final Object[] nameOut = new Object[1];
                        decodeNameInto(base, step, (byte) step, nameOut);
                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        MethodCache.methods.put(783992738, method);
                    }
                    checksum = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                ((int[]) fallbackResult[3])[0] = checksum;
                return fallbackResult;
            }
            // Every branch that broke to the failed label lands here; the cause of a reflective
            // wrapper is rethrown in preference to the wrapper.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Builds a string of 1 - 2*count chars, starting from start + 100 and subtracting successive
     * tableB bytes read from index offset + 5 onward. With count 0, as in the calls from
     * decodeString, the array has one slot and the loop returns after the first write without
     * reading the table.
     */
    private static String decodeName(final int offset, final short start, final byte count) {
        int current = start + 100;
        int position = offset + 4;
        final int doubled = count * 2;
        final byte[] table = StringDecoder.tableB;
        // A positive count gives a negative size and throws NegativeArraySizeException; e.g. count
        // -2 gives five bytes and the loop stops once index reaches 4.
        final byte[] out = new byte[1 - doubled];
        final int last = 0 - doubled;
        int index;
        // With no table, the start is shifted down by position before the first byte is written.
        if (table == null) {
            index = 0;
            current = -position + current;
        } else {
            index = 0;
        }
        while (true) {
            // Bytes are stored truncated to 8 bits, and new String(out, 0) forms each char as (0
            // << 8) | (byte & 0xff), so every char lies in 0 to 255.
            out[index] = (byte) current;
            position++;
            if (index == last) {
                return new String(out, 0);
            }
            // Each later byte is the previous one minus the table entry, so the table holds
            // differences rather than the bytes themselves.
            final byte delta = table[position];
            index++;
            current = -delta + current;
        }
    }
    
    /**
     * The same walk as decodeName but over tableA, starting from start + 99 and delivering the
     * string in result[0]; with no table the start becomes position plus 2*count.
     */
    private static void decodeNameInto(final int offset, final short start, final byte count, final Object[] result) {
        final int doubled = count * 2;
        int current = start + 99;
        final byte[] table = StringDecoder.tableA;
        int position = offset + 4;
        final byte[] out = new byte[1 - doubled];
        final int last = 0 - doubled;
        int index;
        if (table == null) {
            current = position + -last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            out[index] = (byte) current;
            final int nextIndex = index + 1;
            if (index == last) {
                result[0] = new String(out, 0);
                return;
            }
            // position was already advanced, so with offset -1 the first entry read is tableA[4].
            final byte delta = table[position];
            index = nextIndex;
            current += -delta;
        }
    }
    
    /**
     * Gives tableA its contents; the static initializer calls this before decodeNameInto can run.
     */
    static void initTableA() {
        StringDecoder.tableA = new byte[]{};
        StringDecoder.tableAOffset = 215;
    }
    
    /**
     * Gives tableB its contents; the static initializer calls this first, before decodeName can
     * run.
     */
    static void initTableB() {
        StringDecoder.tableB = new byte[]{};
        StringDecoder.tableBOffset = 44;
    }

    /**
     * The cast to the type variable T is unchecked and erased, so the Throwable is thrown as is
     * even when checked; the RuntimeException return type lets callers write throw
     * sneakyThrow(...) so the compiler sees that path end, though the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
