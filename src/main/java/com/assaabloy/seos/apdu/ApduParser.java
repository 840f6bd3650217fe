/*
 * Parses a command APDU byte array into a ChannelState, sorting it by whether it carries data and
 * an expected length in short or extended form, and returns either a decoded error message or the
 * built state through Either. Error texts and the names used for reflective calls are not held as
 * literals: decodeChunk and decodeString rebuild strings from the static byte and char tables,
 * while reflectName and methodName build method and field names from their own tables. Each
 * reflective target is looked up once, stored in ReflectionCache under an int key, and reused. The
 * parsing and decoding methods share static ring and cipher counters, advanced modulo 128, and the
 * parity of a step chooses between some branches. evaluate is a separate entry point that inspects
 * a Context and returns a four-slot state array.
 */
package com.assaabloy.seos.apdu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.keyset.ChannelStateImpl;
import com.assaabloy.seos.util.Either;
import com.assaabloy.seos.util.KeysetTags;
import com.decode.state.ArrayCursor;
import com.decode.state.DecodeState2;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

/**
 * Parses a raw command APDU (four header bytes, optional data and expected length).
 */
public class ApduParser implements ResponseDecoder {
    /**
     * Source table read by methodName; it starts as null and initMethodNames replaces it during
     * static initialization.
     */
    private static byte[] methodNameBytes = null;
    /**
     * Set to 12 by initMethodNames; evaluate shifts it right by two to get the base for one field
     * name, which gives 3.
     */
    private static int methodNameSeed;
    /**
     * Table read by reflectName, filled by initReflectNames, which the static block calls before
     * anything else.
     */
    private static byte[] reflectNameBytes;
    private static int reflectNameSeed = 0;
    /**
     * Alternate source for decodeChunk, read only on the paths where byteTable is null.
     */
    private static short[] shortTable;
    /**
     * cipherIndex and cipherSlot are advanced modulo 128 inside decodeString and decodeChunk; in
     * decodeString the parity of a step picks which of two formulas yields the next character.
     */
    private static int cipherIndex;
    private static int cipherSlot;
    /**
     * ringIndex and ringSlot are advanced modulo 128 by decode, toUnsigned, readLength and
     * evaluate; their parity picks the minimum length decode checks and the way readLength
     * combines bytes.
     */
    private static int ringIndex;
    private static int ringSlot;
    /**
     * XORed with a long constant and narrowed to int in decodeChunk to give the base offset into
     * the tables; it is also passed with start to the reflective call that returns the index of a
     * stored length.
     */
    private static int keyOffset;
    /**
     * Passed with lengthKey to the reflective call that yields a string length, and added to the
     * stored byte when the length has to be read from byteTable.
     */
    private static int keyMask;
    /**
     * Passed as the third argument to the reflective call that produces the first character of
     * each decodeChunk result.
     */
    private static int charSeed;
    /**
     * Encoded character deltas for decodeChunk; each entry is XORed with a long constant and
     * narrowed to a byte before use, so only the lowest eight bits of that constant affect it.
     */
    private static byte[] byteTable;
    /**
     * Lookup alphabet for decodeString; each entry passes through a reflective int-to-char call
     * before it is used.
     */
    private static char[] charTable;
    /**
     * Passed to a reflective call whose int result decodeString subtracts from every looked-up
     * character.
     */
    private static int charKey;
    /**
     * Select the input of decodeString: with useBytes true, as the static block sets it, the
     * encoded string's bytes are decoded; otherwise useChars chooses between the chars argument
     * and the codes array.
     */
    private static boolean useChars;
    private static boolean useBytes;

    static {
        // The declared initializers above run before this block, so the values set here and by the
        // two init calls are the ones in effect; initReflectNames must run before any reflectName
        // call.
        methodNameSeed = 0;
        reflectNameBytes = null;
        initReflectNames();
        cipherIndex = 0;
        cipherSlot = 1;
        initMethodNames();
        ringIndex = 0;
        ringSlot = 1;
        keyOffset = 350721001;
        keyMask = -1947291747;
        charSeed = 6526540;
        byteTable = new byte[]{122, -118, -122, 120, 93, 90, -63, 22, -122, -49, 103, 98, 118, 85, -116, -90, 29, 80, 90, -128, 96, -127, -94, 94, -125, 127, 0, -51, 103, -22, -98, -91, 69, 75, -22, -90, -9, -12, -16, -94, 68, 88, -118, 4, -6, -116, 120, 35, 41, 19, 122, -47, 19, 10, 106, -28, 67, 23, 68, 59, -121, -47, 63, 98, -46, 17, 19, 65, 33, 78, 91, 78, 122, -18, 126, -40, 73, 30, 121, 58, 43, -9, 126, -22, 122, -22, 63, 47, -20, -126, -11, 122, -14, -17, -80};
        charTable = new char[]{0x4bd1, 0x4bc9, 0x4bd5, 0x4bd0, 0x4bd7, 0x4bc6, 0x4b82, 0x4bce, 0x4bd6, 0x4bc5, 0x4bda, 0x4bca, 0x4bd4, 0x4ba7, 0x4bc7, 0x4bcb};
        charKey = -1127226140;
        useChars = true;
        useBytes = true;
    }

    /**
     * Checks the minimum length, then sorts the body after the four header bytes into one of five
     * shapes: nothing, a lone short expected length, a three-byte extended expected length, or
     * data with a short or extended count followed by zero, one or two trailing length bytes.
     * Every rule violation returns a left value holding a decoded message; success wraps the
     * header bytes, the copied data, the expected length, the raw array and the extended flag in a
     * ChannelStateImpl.
     */
    @Override
    public final Either<String, ChannelState> decode(byte[] apdu) {
        // The parity of this step picks whether two or four bytes is the minimum length checked
        // below; apdu must not be null, since its length is read directly.
        int ringCopy = ringIndex;
        int step = ringCopy + 107;
        ringSlot = step % 128;
        int length;
        lengthCheck: {
            if (step % 2 == 0) {
                length = apdu.length;
                if (length >= 2) {
                    break lengthCheck;
                }
            } else {
                length = apdu.length;
                if (length >= 4) {
                    break lengthCheck;
                }
            }
            // Too short to hold a header
            byte key = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) - 110);
            int start = 1626784656 - android.os.Process.getGidForName("");
            short addend = (short) ((ViewConfiguration.getTouchSlop() >> 8) - 109);
            int seed = MotionEvent.axisFromString("") + 1953678976;
            int lengthKey = View.getDefaultSize(0, 0) - 28;
            Object[] out = new Object[1];
            // decodeChunk writes its string into out[0]; intern returns the canonical instance of
            // that text, which becomes the error message.
            decodeChunk(key, start, addend, seed, lengthKey, out);
            Either error = Either.ofLeft(((String) out[0]).intern());
            int next = ringIndex + 57;
            ringSlot = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return error;
        }
        // Filled by one of the layouts below; lc ends up as the expected response length and
        // extLenPresent records whether the data count used the extended three-byte form.
        byte[] respData;
        int lc;
        boolean extLenPresent;
        // Exactly four bytes is a header-only command: no data and an expected length of zero.
        if (length == 4) {
            respData = KeysetTags.emptyBytes;
            lc = 0;
            extLenPresent = false;
        } else {
            // bodyLength counts the bytes after the header; dataStart assumes a one-byte count at
            // offset 4 and moves to 7 for the extended form.
            int bodyLength = length - 4;
            int dataStart = 5;
            // Three body bytes starting with zero are an extended expected length with no data;
            // bytes 5 and 6 are read big-endian and zero stands for 65536, so 00 01 00 after the
            // header gives 256.
            if (bodyLength == 3 && apdu[4] == 0) {
                Either<String, Integer> errorOrLe = readLength(apdu, 5, true);
                if (!errorOrLe.hasRight()) {
                    // Passes readLength's error message on as this method's left result.
                    Object left = Either.extractLeft(new Object[]{errorOrLe}, -1829954899, 1829954899,
                            System.identityHashCode(errorOrLe));
                    return Either.ofLeft((String) left);
                }
                lc = errorOrLe.getRight().intValue();
                respData = KeysetTags.emptyBytes;
                extLenPresent = false;
            } else if (bodyLength != 1) {
                byte first = apdu[4];
                if (first == 0) {
                    ringCopy += 91;
                    ringSlot = ringCopy % 128;
                    int parity = ringCopy % 2;
                    extLenPresent = true;
                } else {
                    extLenPresent = false;
                }
                int le;
                if (extLenPresent) {
                    // An extended count needs the zero marker plus two count bytes and at least
                    // one more byte, so a body shorter than four bytes is rejected with a message
                    // from decodeString.
                    if (bodyLength < 4) {
                        int shift = 127 - (KeyEvent.getMaxKeyCode() >> 16);
                        Object[] out = new Object[1];
                        decodeString(shift, null, null,
                                "\u0089\u008d\u0081\u008c\u0083\u0087\u0089\u0085\u008a\u0087\u0083\u0090\u0087\u008c\u0089\u0082\u0084\u008f\u0088\u0087\u0086\u008f\u0086\u0084\u008f\u0089\u008b\u008e",
                                out);
                        Either error = Either.ofLeft(((String) out[0]).intern());
                        int next = ringSlot + 19;
                        ringIndex = next % 128;
                        if (next % 2 != 0) {
                            throw null;
                        }
                        return error;
                    }
                    // The extended count is read from bytes 5 and 6 without zero mapping, so a
                    // zero count is an error; data then starts at offset 7.
                    Either<String, Integer> errorOrLe = readLength(apdu, 5, false);
                    if (!errorOrLe.hasRight()) {
                        Object left = Either.extractLeft(new Object[]{errorOrLe}, -1829954899, 1829954899,
                                System.identityHashCode(errorOrLe));
                        return Either.ofLeft((String) left);
                    }
                    le = errorOrLe.getRight().intValue();
                    dataStart = 7;
                } else {
                    // A short count is the unsigned value of byte 4, so 0xFF gives 255; zero
                    // cannot reach this branch because it selects the extended form.
                    le = first & 0xff;
                }
                // dataEnd is the offset just past the data; a short count of 3 gives 8, so the
                // array must hold at least 8 bytes.
                int dataEnd = le + dataStart;
                if (dataEnd > length) {
                    float minVolume = AudioTrack.getMinVolume();
                    byte key = (byte) (-88 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int start = 1626784683 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    short addend = (short) (57 - ExpandableListView.getPackedPositionGroup(0L));
                    int seed = (ViewConfiguration.getLongPressTimeout() >> 16) + 1953678970;
                    int lengthKey = -28 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    Object[] out = new Object[1];
                    decodeChunk(key, start, addend, seed, lengthKey, out);
                    return Either.ofLeft(((String) out[0]).intern());
                }
                // The data bytes are copied out, so later writes to apdu do not change respData.
                respData = Arrays.copyOfRange(apdu, dataStart, dataEnd);
                // The bytes left after the data must match the count's form: none, one byte after
                // a short count, or two bytes after an extended count.
                int trailingBytes = length - dataEnd;
                if (trailingBytes == 0) {
                    lc = 0;
                } else if (trailingBytes == 1 && !extLenPresent) {
                    // One trailing byte after a short count is a short expected length; toUnsigned
                    // gives 1 to 255 for nonzero bytes and handles zero on its own branch.
                    lc = toUnsigned(apdu[dataEnd]);
                } else {
                    // Any other trailing shape, such as two bytes after a short count or one byte
                    // after an extended count, is rejected with a decoded message.
                    if (trailingBytes != 2 || !extLenPresent) {
                        byte key = (byte) (22 - View.resolveSize(0, 0));
                        int start = Color.blue(0) + 1626784703;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        short addend = (short) (87 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int seed = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                + 1953678974;
                        int lengthKey = (ViewConfiguration.getLongPressTimeout() >> 16) - 28;
                        Object[] out = new Object[1];
                        decodeChunk(key, start, addend, seed, lengthKey, out);
                        return Either.ofLeft(((String) out[0]).intern());
                    }
                    // Two trailing bytes after an extended count are read big-endian at dataEnd,
                    // with zero taken as 65536.
                    Either<String, Integer> errorOrLe = readLength(apdu, dataEnd, true);
                    if (!errorOrLe.hasRight()) {
                        Object left = Either.extractLeft(new Object[]{errorOrLe}, -1829954899, 1829954899,
                                System.identityHashCode(errorOrLe));
                        return Either.ofLeft((String) left);
                    }
                    lc = errorOrLe.getRight().intValue();
                }
            } else {
                // A single body byte is a short expected length with no data.
                lc = toUnsigned(apdu[4]);
                respData = KeysetTags.emptyBytes;
                extLenPresent = false;
            }
        }
        // apdu[0] to apdu[3] are the four header bytes, passed in order together with the whole
        // original array.
        return Either.ofRight(new ChannelStateImpl(apdu[0], apdu[1], apdu[2], apdu[3], respData, lc, apdu,
                extLenPresent));
    }

    /**
     * Converts a length byte to its unsigned value, so (byte) 0x80 becomes 128; a zero byte skips
     * the mask and returns a constant chosen by the parity of the ring counter.
     */
    private static int toUnsigned(byte b) {
        int slot = ringSlot;
        int step = slot + 25;
        ringIndex = step % 128;
        int parity = step % 2;
        if (b == 0) {
            slot += 25;
            ringIndex = slot % 128;
            return slot % 2 != 0 ? 16691 : 256;
        }
        return b & 0xff;
    }

    /**
     * Reads a two-byte big-endian length at offset and offset plus one and returns it on the right
     * when nonzero. A zero value returns 65536 if allowZeroMap is true and a decoded error message
     * if not. The caller must make sure both bytes exist; decode checks the body size before each
     * of its three calls.
     */
    private static Either<String, Integer> readLength(byte[] apdu, int offset, boolean allowZeroMap) {
        int step = ringIndex + 87;
        ringSlot = step % 128;
        int value;
        // The parity of the step selects the branch; on the odd branch the first byte is shifted
        // left by eight and OR-ed with the second, so 0x01 0x2C gives 300.
        if (step % 2 == 0) {
            int high = (apdu[offset] & 0x58c4) * 6;
            value = apdu[offset] & 0x4671 | high;
            if (value != 0) {
                return Either.ofRight(Integer.valueOf(value));
            }
        } else {
            int high = (apdu[offset] & 0xff) << 8;
            value = apdu[offset + 1] & 0xff | high;
            if (value != 0) {
                return Either.ofRight(Integer.valueOf(value));
            }
        }
        if (allowZeroMap) {
            // A zero length stands for the maximum of 65536
            Either result = Either.ofRight(Integer.valueOf(65536));
            int next = ringSlot + 75;
            ringIndex = next % 128;
            int parity = next % 2;
            return result;
        }
        // Zero without mapping is not a valid data count; the message comes from decodeChunk with
        // arguments built from platform calls.
        byte key = (byte) (-51 - KeyEvent.getDeadChar(0, 0));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int start = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1626784728;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        short addend = (short) (-55 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        int seed = 1953678971 - Gravity.getAbsoluteGravity(0, 0);
        long laterRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int lengthKey = (laterRealtimeNanos < 0L ? -1 : laterRealtimeNanos == 0L ? 0 : 1) - 29;
        Object[] out = new Object[1];
        decodeChunk(key, start, addend, seed, lengthKey, out);
        return Either.ofLeft(((String) out[0]).intern());
    }

    /**
     * Decodes a string through the character table and stores it in {@code result[0]}.
     */
    private static void decodeString(int shift, String chars, int[] codes, String encoded, Object[] result) {
        // Maps charTable through one reflective call and gets an int key from charKey through
        // another, then builds the output reading the input from last to first, indexing the table
        // by each code offset by shift and subtracting the key. A reflective failure breaks out of
        // the labeled block; the failure's cause is thrown in place of the wrapper when there is
        // one, and rethrow lets a checked one escape unchanged.
        try {
            // ISO-8859-1 turns each char below 256 into one byte of the same value, so each
            // encoded char becomes one table code.
            byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            char[] input = chars != null ? chars.toCharArray() : null;
            ArrayCursor cursor = new ArrayCursor();
            char[] table = charTable;
            Throwable failure;
            decoding: {
                // Each table entry goes through a cached reflective method taking an int and
                // returning a Character; the method is found once and then reused from
                // ReflectionCache under its key.
                if (table != null) {
                    int length = table.length;
                    char[] decoded = new char[length];
                    for (int index = 0; index < length; index++) {
                        char entry = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) entry};
                            Object method = ReflectionCache.cache.get(-896751401);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 1353,
                                        (char) (17334 - Drawable.resolveOpacity(0, 0)), TextUtils.indexOf("", '0') + 27);
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne & 8)), int.class);
                                ReflectionCache.cache.put(-896751401, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        decoded[index] = mapped;
                    }
                    // The converted copy replaces only the local reference; charTable itself keeps
                    // its entries.
                    table = decoded;
                }
                // keyValue, the int returned by a second cached reflective call on charKey, is
                // subtracted from every output character.
                int key = charKey;
                int keyValue;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.cache.get(1696793322);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.loadClass(
                                1472 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) (48 - AndroidCharacter.getMirror('0')), TextUtils.getOffsetBefore("", 0) + 19);
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne & 9)), int.class);
                        ReflectionCache.cache.put(1696793322, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                // With useBytes true the encoded argument is the input; nothing else in this loop
                // changes cursor.position, so the loop depends on the reflective call made with
                // the cursor at the end of each pass to advance it.
                if (useBytes) {
                    cursor.length = bytes.length;
                    char[] decoded = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        int step = cipherSlot + 117;
                        cipherIndex = step % 128;
                        if (step % 2 != 0) {
                            decoded[cursor.position] = (char) (table[bytes[cursor.length / cursor.position] << shift]
                                    << keyValue);
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.cache.get(-784771689);
                                if (method == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass(1674 - (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1),
                                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 1259),
                                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 20);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne + 1)),
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                        } else {
                            // Reads the input from its end: output position 0 takes the last byte,
                            // shift is added to index the table, and the key is subtracted, so a
                            // byte of 5 with shift 2 reads table[7].
                            decoded[cursor.position] = (char) (table[bytes[cursor.length - 1 - cursor.position] + shift]
                                    - keyValue);
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.cache.get(-784771689);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(1672 - TextUtils.indexOf("", '0', 0, 0),
                                            (char) (TextUtils.getCapsMode("", 0, 0) + 1259),
                                            Drawable.resolveOpacity(0, 0) + 20);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne + 1)),
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // With useChars false the codes array is decoded in reverse the same way, except
                // that shift is subtracted from each code and the cursor advances inline.
                if (!useChars) {
                    cursor.length = codes.length;
                    char[] decoded = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        decoded[cursor.position] = (char) (table[codes[cursor.length - 1 - cursor.position] - shift]
                                - keyValue);
                        cursor.position++;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Otherwise the chars argument is decoded in reverse, again subtracting shift,
                // with the cursor advanced by the reflective call as on the byte path.
                int charStep = cipherSlot + 9;
                cipherIndex = charStep % 128;
                int charParity = charStep % 2;
                cursor.length = input.length;
                char[] decoded = new char[cursor.length];
                cursor.position = 0;
                int startStep = cipherSlot + 63;
                cipherIndex = startStep % 128;
                int startParity = startStep % 2;
                while (true) {
                    if (cursor.position >= cursor.length) {
                        result[0] = new String(decoded);
                        return;
                    }
                    int loopStep = cipherIndex + 71;
                    cipherSlot = loopStep % 128;
                    int loopParity = loopStep % 2;
                    decoded[cursor.position] = (char) (table[input[cursor.length - 1 - cursor.position] - shift]
                            - keyValue);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.cache.get(-784771689);
                        if (method == null) {
                            int classIndex = android.os.Process.getGidForName("") + 1674;
                            char classKey = (char) (1259 - View.MeasureSpec.makeMeasureSpec(0, 0));
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne + 1)),
                                    Object.class, Object.class);
                            ReflectionCache.cache.put(-784771689, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
            }
            // Reached only through a break after a reflective failure, since every successful path
            // has already returned.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow throws the same object without wrapping; the throw keyword lets this
            // statement end the method, as rethrow itself never returns.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes a string from the byte or short table and stores it in {@code result[0]}.
     */
    private static void decodeChunk(byte xorKey, int start, short addend, int seed, int lengthKey, Object[] result) {
        // Gets the string length from a reflective call on lengthKey and keyMask; a result of -1
        // means the length is stored in byteTable instead. The first character comes from a
        // reflective call that fills decState; each later one adds ((entry + addend) XOR xorKey)
        // to the previous character, walking the table backwards from an index derived from start
        // and keyOffset. With a previous character of 65, entry plus addend of 3 and xorKey 0, the
        // next character is 68.
        try {
            DecodeState2 decState = new DecodeState2();
            StringBuilder output = new StringBuilder();
            int mask = keyMask;
            Throwable failure;
            decoding: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = mask;
                    args[0] = lengthKey;
                    // This two-int reflective method is cached under one key and reused below to
                    // find the index of a stored length.
                    Object method = ReflectionCache.cache.get(2035761575);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 1779,
                                (char) TextUtils.indexOf("", "", 0),
                                19 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne & 6)), int.class, int.class);
                        ReflectionCache.cache.put(2035761575, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                int flagEnd;
                // -1 selects the stored-length path; any other value is used directly as the
                // number of characters.
                if (length == -1) {
                    flagEnd = 1;
                } else {
                    flagEnd = 0;
                }
                if (flagEnd != 0) {
                    // The length is read from the tables themselves
                    int step = cipherSlot + 119;
                    cipherIndex = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                    // Each byteTable entry first goes through a cached reflective byte conversion
                    // into a new array; byteTable itself is left as it is.
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] mapped = new byte[tableLength];
                        for (int i = 0; i < tableLength; i++) {
                            byte entry = table[i];
                            byte mappedEntry;
                            try {
                                Object[] args = {(int) entry};
                                Object method = ReflectionCache.cache.get(2674902);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 88,
                                            (char) (Color.blue(0) + 65462), 47 - TextUtils.indexOf("", "")))
                                            .getMethod("", int.class);
                                    ReflectionCache.cache.put(2674902, method);
                                }
                                mappedEntry = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            mapped[i] = mappedEntry;
                        }
                        table = mapped;
                    }
                    if (table != null) {
                        byte[] original = byteTable;
                        // The same two-int method, given start and keyOffset, returns the index
                        // whose byte holds the length.
                        int offset = keyOffset;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offset;
                            args[0] = start;
                            Object method = ReflectionCache.cache.get(2035761575);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1779 - Drawable.resolveOpacity(0, 0),
                                        (char) (MotionEvent.axisFromString("") + 1), View.MeasureSpec.getMode(0) + 19);
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne & 6)),
                                        int.class, int.class);
                                ReflectionCache.cache.put(2035761575, method);
                            }
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        // The stored byte, XORed with the constant's low byte, is added to the
                        // narrowed keyMask and the sum is narrowed to a byte, so on this path the
                        // length lies between -128 and 127.
                        length = (byte) ((byte) (int) (original[index] ^ 0xa0a7b85b8beeaf86L)
                                + (int) (keyMask ^ 0xa0a7b85b8beeaf86L));
                        int next = cipherIndex + 33;
                        cipherSlot = next % 128;
                        int parity = next % 2;
                    } else {
                        // Without byteTable the length comes from shortTable at start plus the
                        // narrowed keyOffset and is truncated to a short.
                        length = (short) ((short) (int) (shortTable[start + (int) (keyOffset ^ 0xa0a7b85b8beeaf86L)]
                                ^ 0xa0a7b85b8beeaf86L) + (int) (keyMask ^ 0xa0a7b85b8beeaf86L));
                    }
                }
                // A length of zero or below leaves output empty, so result[0] becomes an empty
                // string.
                if (length > 0) {
                    // Decoding starts at the high end of the slice: start plus the narrowed
                    // keyOffset plus length minus two, plus one more on the stored-length path.
                    int sub = start + length - 2 + (int) (keyOffset ^ 0xa0a7b85b8beeaf86L);
                    int tempA;
                    if (flagEnd != 0) {
                        int slot = cipherSlot;
                        int firstStep = slot + 105;
                        cipherIndex = firstStep % 128;
                        int firstParity = firstStep % 2;
                        int secondStep = slot + 79;
                        cipherIndex = secondStep % 128;
                        int secondParity = secondStep % 2;
                        tempA = 1;
                    } else {
                        tempA = 0;
                    }
                    decState.index = sub + tempA;
                    int seedValue = charSeed;
                    Object appended;
                    // A cached four-argument reflective call takes decState, seed, charSeed and
                    // output and returns the builder; decState.current, as that call leaves it, is
                    // appended as the first character and becomes previous.
                    try {
                        Object[] args = new Object[4];
                        args[3] = output;
                        args[2] = seedValue;
                        args[1] = seed;
                        args[0] = decState;
                        Object method = ReflectionCache.cache.get(254079376);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 1601,
                                    (char) (40006 - (byte) KeyEvent.getModifierMetaStateMask()),
                                    18 - ExpandableListView.getPackedPositionGroup(0L));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            method = type.getMethod(reflectName(zero, minusOne, (byte) (minusOne & 5)), Object.class,
                                    int.class, int.class, Object.class);
                            ReflectionCache.cache.put(254079376, method);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decoding;
                    }
                    ((StringBuilder) appended).append(decState.current);
                    decState.previous = decState.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableStep = cipherSlot + 17;
                        cipherIndex = tableStep % 128;
                        int tableParity = tableStep % 2;
                        int tableLength = table.length;
                        byte[] destCopy = new byte[tableLength];
                        for (int i = 0; i < tableLength; i++) {
                            int copyStep = cipherIndex + 89;
                            cipherSlot = copyStep % 128;
                            int copyParity = copyStep % 2;
                            destCopy[i] = (byte) (int) (table[i] ^ 0xa0a7b85b8beeaf86L);
                        }
                        table = destCopy;
                    }
                    // tempB records whether byteTable exists and so chooses between byte and short
                    // entries in the loop below.
                    int tempB;
                    if (table != null) {
                        int flagStep = cipherSlot + 99;
                        cipherIndex = flagStep % 128;
                        int flagParity = flagStep % 2;
                        tempB = 1;
                    } else {
                        tempB = 0;
                    }
                    // count starts at 1 because the first character is already appended; the loop
                    // adds length minus one more, so a length of 4 yields four characters.
                    decState.count = 1;
                    int countStep = cipherSlot + 3;
                    cipherIndex = countStep % 128;
                    int countParity = countStep % 2;
                    while (decState.count < length) {
                        int loopStep = cipherIndex + 73;
                        cipherSlot = loopStep % 128;
                        int loopParity = loopStep % 2;
                        if (tempB != 0) {
                            // The index drops by one per character, so the slice is read from its
                            // high end toward start; the char cast keeps the low 16 bits of each
                            // running sum.
                            byte entry = (byte) (int) (byteTable[decState.index--] ^ 0xa0a7b85b8beeaf86L);
                            decState.current = (char) (decState.previous + ((byte) (entry + addend) ^ xorKey));
                        } else {
                            short entry = (short) (int) (shortTable[decState.index--] ^ 0xa0a7b85b8beeaf86L);
                            decState.current = (char) (decState.previous + ((short) (entry + addend) ^ xorKey));
                        }
                        output.append(decState.current);
                        decState.previous = decState.current;
                        decState.count++;
                    }
                }
                result[0] = output.toString();
                return;
            }
            // Reached only through a break after a reflective failure; the cause, when present, is
            // what propagates.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a four-slot result: slot 0 holds keySeed, slot 1 keySeed or a variant of it, slot 2
     * null, and slot 3 the int from a cached three-int reflective call given offset, 0 or 16, and
     * a value mixed from keySeed. A null context returns the unchanged form at once; otherwise an
     * int field read through the context, a set membership test with the SDK level, and a probe
     * decide between the unchanged form, keySeed XOR 1 and keySeed XOR 10, the changed forms
     * passing 16 as the middle argument.
     */
    public static Object[] evaluate(Context context, int keySeed, int offset) {
        try {
            int slot = ringSlot;
            int entryStep = slot + 9;
            ringIndex = entryStep % 128;
            int entryParity = entryStep % 2;
            Throwable failure;
            failed: {
                // A null context skips every check and returns keySeed unchanged in slot 1.
                if (context == null) {
                    Object[] state = new Object[4];
                    int[] original = new int[1];
                    state[0] = original;
                    int[] adjusted = new int[1];
                    state[1] = adjusted;
                    state[3] = new int[1];
                    original[0] = keySeed;
                    adjusted[0] = keySeed;
                    state[2] = null;
                    int inverted = ~keySeed;
                    // mixed is a fixed bitwise and arithmetic blend of keySeed that wraps modulo
                    // 2^32; each branch has its own constants, so the third argument differs per
                    // outcome.
                    int mixed = 711056674 + (keySeed | 0x251d801b) * -859
                            + (~(keySeed | 0xdef67ff6) | ~(0x251d801b | inverted)) * 859
                            + (~(0xc1412f2 | inverted) | 0xd2e26d04) * 859;
                    int computed;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = offset;
                        // The three-int method is found once under this key and shared by every
                        // branch; its name comes from methodName.
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            int classIndex = (ViewConfiguration.getLongPressTimeout() >> 16) + 1937;
                            float minVolume = AudioTrack.getMinVolume();
                            Class type = (Class) ReflectionCache.loadClass(classIndex,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), Color.red(0) + 20);
                            byte two = (byte) 2;
                            byte zero = (byte) (two - 2);
                            Object[] name = new Object[1];
                            methodName(two, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) state[3])[0] = computed;
                    return state;
                }
                slot += 67;
                ringIndex = slot % 128;
                int contextParity = slot % 2;
                Object reflected;
                // A class name and a no-argument method name are decoded by decodeChunk and that
                // method is invoked on context; any failure here propagates, unwrapped to its
                // cause when there is one.
                try {
                    byte classKey = (byte) (Color.blue(0) + 51);
                    int classStart = 1626784752 + (ViewConfiguration.getFadingEdgeLength() >> 16);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    short classAddend = (short) (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    int classSeed = TextUtils.lastIndexOf("", '0', 0) + 1953679000;
                    int classLengthKey = (ViewConfiguration.getWindowTouchSlop() >> 8) - 28;
                    Object[] className = new Object[1];
                    decodeChunk(classKey, classStart, classAddend, classSeed, classLengthKey, className);
                    Class<?> contextType = Class.forName(((String) className[0]).intern());
                    byte methodKey = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 59);
                    int methodStart = 1626784775 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    short methodAddend = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 124);
                    int methodSeed = 1953679005 - Color.alpha(0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    int methodLengthKey = -27 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    Object[] contextMethodName = new Object[1];
                    decodeChunk(methodKey, methodStart, methodAddend, methodSeed, methodLengthKey, contextMethodName);
                    reflected = contextType.getMethod(((String) contextMethodName[0]).intern(), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A second decoded class and field name let an int field be read from the
                // reflected object; whether bit value 2 is set in it selects the first outcome.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                byte ownerKey = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 31);
                int ownerStart = 1626784793 - Color.green(0);
                short ownerAddend = (short) (-83 - (android.os.Process.myTid() >> 22));
                int ownerSeed = 1953678999 - KeyEvent.getDeadChar(0, 0);
                int ownerLengthKey = TextUtils.indexOf("", '0', 0, 0) - 27;
                Object[] ownerName = new Object[1];
                decodeChunk(ownerKey, ownerStart, ownerAddend, ownerSeed, ownerLengthKey, ownerName);
                Class<?> fieldOwner = Class.forName(((String) ownerName[0]).intern());
                int fieldShift = 126 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] fieldName = new Object[1];
                decodeString(fieldShift, null, null, "", fieldName);
                Object[] flagState;
                if ((fieldOwner.getField(((String) fieldName[0]).intern()).getInt(reflected) & 2) != 0) {
                    int flagStep = ringSlot + 95;
                    ringIndex = flagStep % 128;
                    int flagParity = flagStep % 2;
                    flagState = new Object[4];
                    int[] original = new int[1];
                    flagState[0] = original;
                    int[] adjusted = new int[1];
                    flagState[1] = adjusted;
                    flagState[3] = new int[1];
                    original[0] = keySeed;
                    // keySeed XOR 1 flips the lowest bit, so 6 becomes 7 and slot 1 always differs
                    // from slot 0; the check below then returns this state.
                    adjusted[0] = keySeed ^ 1;
                    flagState[2] = null;
                    int mixed = -315288344 + (~(0xe155bf5 | keySeed) | 0x210a800a) * 104
                            + ~(~keySeed | 0xf7feed1e) * -104 + (0x271ec91e | keySeed) * 104;
                    int computed;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = offset;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1936 - android.os.Process.getGidForName(""),
                                    (char) (KeyEvent.getMaxKeyCode() >> 16),
                                    20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            byte two = (byte) 2;
                            byte zero = (byte) (two - 2);
                            Object[] name = new Object[1];
                            methodName(two, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) flagState[3])[0] = computed;
                } else {
                    // With the bit clear slot 1 keeps keySeed, so the check below falls through to
                    // the further tests and this state is not returned.
                    flagState = new Object[4];
                    int[] original = new int[1];
                    flagState[0] = original;
                    int[] adjusted = new int[1];
                    flagState[1] = adjusted;
                    flagState[3] = new int[1];
                    original[0] = keySeed;
                    adjusted[0] = keySeed;
                    flagState[2] = null;
                    int inverted = ~keySeed;
                    int maskedSeed = ~(0xff88ed1f | keySeed);
                    int mixed = 453279438 + (~(0xe27f7bf0 | inverted) | 0x19808009 | maskedSeed) * -502
                            + (~(inverted | 0xfbfffbf9) | maskedSeed) * 502;
                    int computed;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = offset;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            int classIndex = TextUtils.getOffsetBefore("", 0) + 1937;
                            char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 19);
                            byte two = (byte) 2;
                            byte zero = (byte) (two - 2);
                            Object[] name = new Object[1];
                            methodName(two, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) flagState[3])[0] = computed;
                }
                // Only the state built with the bit set differs here, so only it is returned at
                // this point.
                if (((int[]) flagState[1])[0] != keySeed) {
                    return flagState;
                }
                // A cached no-argument static method returns a set; the code then checks whether
                // the value of one named static field, or failing that a second, is in it.
                Set values;
                try {
                    Object method = ReflectionCache.cache.get(-2047097159);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class type = (Class) ReflectionCache.loadClass(
                                1454 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) (TextUtils.getCapsMode("", 0, 0) + 64574), 17 - ImageFormat.getBitsPerPixel(0));
                        byte two = (byte) 2;
                        byte zero = (byte) (two - 2);
                        Object[] name = new Object[1];
                        methodName(two, zero, (byte) zero, name);
                        method = type.getMethod((String) name[0], null);
                        ReflectionCache.cache.put(-2047097159, method);
                    }
                    values = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                Class holder = (Class) ReflectionCache.loadClass(1454 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                        (char) (64573 - (byte) KeyEvent.getModifierMetaStateMask()), View.MeasureSpec.getSize(0) + 18);
                // holderBase is methodNameSeed shifted right by two, 3 with the seed of 12, and
                // the count derived from it is 0.
                byte holderBase = (byte) (methodNameSeed >>> 2);
                byte holderCount = (byte) (holderBase - 3);
                Object[] holderField = new Object[1];
                methodName(holderBase, holderCount, (byte) holderCount, holderField);
                // If neither field value is in the set the SDK test is skipped; if either is, an
                // SDK_INT of exactly 30 returns the unchanged form with 0 as the middle argument.
                sdkCheck: {
                    if (!values.contains(holder.getField((String) holderField[0]).get(null))) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class altHolder = (Class) ReflectionCache.loadClass(
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1452,
                                (char) (TextUtils.getCapsMode("", 0, 0) + 64574),
                                18 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        byte altBase = (byte) methodNameBytes.length;
                        byte altCount = (byte) (altBase - 4);
                        Object[] altField = new Object[1];
                        methodName(altBase, altCount, (byte) altCount, altField);
                        if (!values.contains(altHolder.getField((String) altField[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] sdkState = new Object[4];
                        int[] original = new int[1];
                        sdkState[0] = original;
                        int[] adjusted = new int[1];
                        sdkState[1] = adjusted;
                        sdkState[3] = new int[1];
                        original[0] = keySeed;
                        adjusted[0] = keySeed;
                        sdkState[2] = null;
                        int inverted = ~keySeed;
                        int mixed = 407928904 + ~(0x34bf6481 | inverted) * -560 + ~(keySeed | 0x3fbff7d9) * -560
                                + (~(0xe44a08a7 | inverted) | 0x10b56400) * 560;
                        int computed;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 0;
                            args[0] = offset;
                            Object method = ReflectionCache.cache.get(783992738);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1937 - TextUtils.getOffsetBefore("", 0),
                                        (char) View.getDefaultSize(0, 0), TextUtils.getOffsetAfter("", 0) + 20);
                                byte two = (byte) 2;
                                byte zero = (byte) (two - 2);
                                Object[] name = new Object[1];
                                methodName(two, zero, (byte) zero, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(783992738, method);
                            }
                            computed = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        ((int[]) sdkState[3])[0] = computed;
                        return sdkState;
                    }
                }
                // The labeled blocks route the probe result: break matched builds the XOR 10
                // state, while break unmatched, or leaving the probe early, leads to the default
                // state.
                unmatched: {
                    matched: {
                        probing: {
                            legacyProbe: {
                                boolean equal;
                                try {
                                    // Levels up to 33 compare a looked-up string with a decoded
                                    // expected value; higher levels go on to the numeric probe.
                                    if (Build.VERSION.SDK_INT > 33) {
                                        break legacyProbe;
                                    }
                                    byte nameKey = (byte) (TextUtils.indexOf("", '0') - 19);
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    int nameStart = (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) + 1626784826;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    short nameAddend = (short) (73 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    int nameSeed = TextUtils.getTrimmedLength("") + 1953679016;
                                    int nameLengthKey = View.getDefaultSize(0, 0) - 28;
                                    Object[] nameOut = new Object[1];
                                    decodeChunk(nameKey, nameStart, nameAddend, nameSeed, nameLengthKey, nameOut);
                                    String key = ((String) nameOut[0]).intern();
                                    Object lookedUp;
                                    try {
                                        Object[] args = {key};
                                        Object method = ReflectionCache.cache.get(-419430506);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.loadClass(2095 - Color.alpha(0),
                                                    (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 51303),
                                                    19 - MotionEvent.axisFromString(""));
                                            byte zero = (byte) 0;
                                            Object[] name = new Object[1];
                                            methodName(zero, zero, (byte) zero, name);
                                            method = type.getMethod((String) name[0], String.class);
                                            ReflectionCache.cache.put(-419430506, method);
                                        }
                                        lookedUp = ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int expectedShift = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    Object[] expected = new Object[1];
                                    decodeString(expectedShift, null, null, "", expected);
                                    // An Exception anywhere in this probe leaves through probing,
                                    // which leads to the default state instead of propagating.
                                    equal = lookedUp.equals(((String) expected[0]).intern());
                                } catch (Exception e) {
                                    break probing;
                                }
                                int equalStep = ringSlot + 79;
                                ringIndex = equalStep % 128;
                                int equalParity = equalStep % 2;
                                // Equal strings lead to the changed state and unequal ones to the
                                // default state.
                                if (equal) {
                                    break matched;
                                }
                                break unmatched;
                            }
                            int probeStep = ringSlot + 41;
                            ringIndex = probeStep % 128;
                            int probeParity = probeStep % 2;
                            // For higher levels a decoded key is passed to a cached static method
                            // returning a long, which is mixed with keySeed; a masked result of
                            // exactly 1 selects the changed state, and anything else, including an
                            // Exception, the default one.
                            try {
                                int keyShift = (ViewConfiguration.getJumpTapTimeout() >> 16) + 127;
                                Object[] keyOut = new Object[1];
                                decodeString(keyShift, null, null,
                                        "",
                                        keyOut);
                                String key = ((String) keyOut[0]).intern();
                                long probedValue;
                                try {
                                    Object[] args = {key};
                                    Object method = ReflectionCache.cache.get(-1034668494);
                                    if (method == null) {
                                        int classIndex = View.resolveSize(0, 0) + 1508;
                                        char classKey = (char) TextUtils.indexOf("", "", 0);
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        Class type = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                                19 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                        byte nameBase = (byte) methodNameBytes.length;
                                        byte nameCount = (byte) (nameBase - 4);
                                        Object[] name = new Object[1];
                                        methodName(nameBase, nameCount, (byte) nameCount, name);
                                        method = type.getMethod((String) name[0], String.class);
                                        ReflectionCache.cache.put(-1034668494, method);
                                    }
                                    probedValue = (Long) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                long base = 66989505;
                                long factor = 881;
                                long negFactor = -880;
                                long allOnes = -1;
                                long notBase = base ^ allOnes;
                                long notValue = probedValue ^ allOnes;
                                long wideSeed = keySeed;
                                long complement = allOnes ^ (base | wideSeed);
                                // combined is built in 64-bit arithmetic from the probed value,
                                // keySeed and fixed constants; its high and low halves are each
                                // masked and the two OR-ed before the comparison.
                                long combined = factor * base + factor * probedValue
                                        + ((notBase | notValue) ^ allOnes | (notBase | wideSeed) ^ allOnes
                                        | (notValue | wideSeed) ^ allOnes) * negFactor
                                        + negFactor * (probedValue | (notBase | wideSeed ^ allOnes) ^ allOnes | complement)
                                        + 880 * complement + -1849199767;
                                int inverted = ~keySeed;
                                int mask = ~(0x748de9b8 | inverted) | 0x1420004 | ~(0xca383f63 | inverted);
                                if (((int) (combined >> 32) & -1460168926 + (~(0xbff7d6df | keySeed) | mask) * 590
                                        + mask * -1180
                                        + (~(0x35c7c09c | inverted) | ~(0x8b721647 | inverted)) * 590
                                        | (int) combined & -1704616964
                                        + (~(0x3cd86f86 | keySeed) | 0x82028030) * 305
                                        + (~(0x3cd86f86 | inverted) | 0x9282c530) * 305) == 1) {
                                    break matched;
                                }
                            } catch (Exception e) {
                                // A failed probe falls back to the default result
                            }
                        }
                        break unmatched;
                    }
                    // keySeed XOR 0xa flips bits 1 and 3, so 5 becomes 15 and slot 1 differs from
                    // slot 0.
                    int flipped = keySeed ^ 0xa;
                    Object[] matchedState = new Object[4];
                    int[] original = new int[1];
                    matchedState[0] = original;
                    int[] adjusted = new int[1];
                    matchedState[1] = adjusted;
                    matchedState[3] = new int[1];
                    original[0] = keySeed;
                    adjusted[0] = flipped;
                    matchedState[2] = null;
                    int mixed = 1709359204 + (~(0xe6f5ffbe | keySeed) | ~(~keySeed | 0xffff6ce7)) * -318
                            + (~(0x1b4a68c3 | keySeed) | 0xe4b50424) * -318
                            + (~(0xe4b5973c | keySeed) | 0x240fb9a) * 318;
                    int computed;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        // 16 as the middle argument marks the changed forms, as on the path where
                        // the bit was set.
                        args[1] = 16;
                        args[0] = offset;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(1936
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) (1
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                            byte two = (byte) 2;
                            byte zero = (byte) (two - 2);
                            Object[] name = new Object[1];
                            methodName(two, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) matchedState[3])[0] = computed;
                    return matchedState;
                }
                // The default state keeps keySeed in slot 1 and passes 0, like the null-context
                // result, but with its own mixed value.
                Object[] defaultState = new Object[4];
                int[] original = new int[1];
                defaultState[0] = original;
                int[] adjusted = new int[1];
                defaultState[1] = adjusted;
                defaultState[3] = new int[1];
                original[0] = keySeed;
                adjusted[0] = keySeed;
                defaultState[2] = null;
                int inverted = ~keySeed;
                int maskedSeed = ~(0x3d4f15a6 | inverted);
                int mixed = -1379167988 + (~(0xdbba5782 | inverted) | 0x24450024) * -1188
                        + (~(keySeed | 0x2445a87d) | 0x24450024 | maskedSeed) * 594
                        + (~(0x2445a87d | inverted) | 0xc2b04200 | maskedSeed) * 594;
                int computed;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = offset;
                    Object method = ReflectionCache.cache.get(783992738);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1937 - KeyEvent.getDeadChar(0, 0),
                                (char) (TextUtils.indexOf("", '0') + 1),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                        byte two = (byte) 2;
                        byte zero = (byte) (two - 2);
                        Object[] name = new Object[1];
                        methodName(two, zero, (byte) zero, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(783992738, method);
                    }
                    computed = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                ((int[]) defaultState[3])[0] = computed;
                return defaultState;
            }
            // Reached only through break failed after a reflective failure while getting the set
            // or computing a slot 3 value.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the name of a reflectively called method from the name table.
     */
    private static String reflectName(byte count, short start, short base) {
        // The output length is 1 minus four times count, so a count of 0 yields one byte and -1
        // yields five; the first byte is 116 minus base, and each later byte subtracts the next
        // table byte, starting at start plus 5, from the previous one.
        int index = start + 4;
        int value = 116 - base;
        int scaled = count * 4;
        byte[] source = reflectNameBytes;
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        if (source == null) {
            pos = 0;
            value = last + -index;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            int nextPos = pos + 1;
            if (pos == last) {
                // The hibyte form of the String constructor with 0 makes each char the unsigned
                // value of its byte.
                return new String(out, 0);
            }
            byte delta = source[index];
            pos = nextPos;
            value += -delta;
        }
    }

    /**
     * Installs the table and seed read by methodName; the static block calls it after
     * initReflectNames.
     */
    static void initMethodNames() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 12;
    }

    /**
     * Installs the table and seed for reflectName; the static block calls it before any other
     * setup.
     */
    static void initReflectNames() {
        reflectNameBytes = new byte[]{};
        reflectNameSeed = 96;
    }

    /**
     * Builds a method or field name from the name table and stores it in {@code result[0]}.
     */
    private static void methodName(short base, byte count, int start, Object[] result) {
        // The output holds count times two plus one bytes, so count 0 gives one byte; the first
        // byte is base plus 97 and each later one adds the next table byte, starting at index 4
        // minus twice start.
        int value = base + 97;
        int length = count * 2 + 1;
        int index = 4 - start * 2;
        byte[] source = methodNameBytes;
        byte[] out = new byte[length];
        int pos;
        if (source == null) {
            value += length;
            pos = 0;
            index++;
        } else {
            pos = 0;
        }
        while (true) {
            int nextPos = pos + 1;
            out[pos] = (byte) value;
            if (nextPos == length) {
                // As in reflectName, hibyte 0 turns each byte into the char of its unsigned value.
                result[0] = new String(out, 0);
                return;
            }
            value = source[index] + value;
            pos = nextPos;
            index++;
        }
    }

    /**
     * Throws any throwable, checked or not, without wrapping: the cast to the type parameter is
     * unchecked and erased, and at each call site T is inferred as an unchecked type. The declared
     * return type lets callers write throw rethrow(...) so the statement ends their method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
