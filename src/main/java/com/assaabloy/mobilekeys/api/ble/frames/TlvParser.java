/*
 * Parses TLV headers from byte arrays and builds the InvalidDataException messages for reserved
 * tags and lengths. parseTlv reads a one- or two-byte header and reports the tag, the value
 * offset, the value length and the bytes left, returning null when the header does not fit. The
 * error messages come from decodeString, which passes each character through methods found by
 * reflection and cached in ReflectionCache, then can rotate and reverse the result. The static
 * initializer sets up the tables before any call, and static counters that several methods read
 * and rewrite keep their values between calls.
 */
package com.assaabloy.mobilekeys.api.ble.frames;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.guard.runtime.CharCursor;

import java.lang.reflect.Method;

public final class TlvParser {

    static {
        initTables();
    }

    /**
     * remaining counts the bytes available from data[offset]; the caller must keep offset inside
     * data, and the returned offset and remaining already skip the header.
     */
    public static TlvHeader parseTlv(byte[] data, int offset, int remaining) {
        // With no bytes left there is no header, and null lets callers stop at the end of the
        // data.
        if (remaining <= 0) {
            return null;
        }

        int tag;
        int length;
        int lengthPrefix = offset;
        final int valuePrefix = offset + 1;

        byte b = data[lengthPrefix];
        // A set high bit selects the long form: the low seven bits are the tag and the next byte
        // is the length, so 0x85 followed by 0x20 gives tag 5, length 32 and a two-byte header.
        if ((b & 0x80) != 0) {
            // long form
            tag = b & 0x7f;
            // Only the first byte 0xFF yields tag 127, and that tag is rejected.
            if (tag == 127) {
                throw invalidTag(b);
            }

            // check remaining data size
            if (remaining < 2) {
                // The header needs a second byte, so one remaining byte is not enough.
                return null;
            }

            b = data[valuePrefix];
            length = b & 0xff;
            // A length byte of 0xFF is reserved, while 0 to 254 are accepted.
            if (length == 0xff) {
                throw invalidLength(length);
            } else if (tag == 1) {
                // For tag 1 only, the length is clamped to the bytes after the header, so
                // remaining 10 and length 50 give 8.
                length = Math.min(length, remaining - 2);
            }

            // adjust output params
            offset += 2;
            // After this, offset points at the value and remaining excludes the header.
            remaining -= 2;
        } else {
            // short form
            tag = (b & 0xf0) >>> 4;
            length = b & 0x0f;
            // A low nibble of 0xF escapes to a full length byte, so 0x3F 0x40 gives tag 3 and
            // length 64.
            if (length == 0x0f) {
                // check remaining data size
                if (remaining < 2) {
                    return null;
                }

                b = data[valuePrefix];
                length = b & 0xff;
                if (length == 0xff) {
                    throw invalidLength(length);
                } else if (tag == 1) {
                    // This is the same tag-1 clamp as in the long form.
                    length = Math.min(length, remaining - 2);
                }

                // adjust output params
                offset += 2;
                remaining -= 2;
            } else {
                // adjust output params
                offset += 1;
                // A single-byte header is consumed here.
                remaining -= 1;

                if (tag == 1) {
                    int guardStep = indexB + 95;
                    indexC = guardStep % 128;
                    length = Math.min(length, guardStep % 2 == 0 ? remaining / 0 : remaining);
                }
                // indexB is rewritten from indexC on every one-byte-header parse, which links each
                // parse to the next through static state.
                int nextStep = indexC + 105;
                indexB = nextStep % 128;
            }
        }

        // Only tag 1 is bounded, so callers must check length against remaining before they read
        // the value.
        return new TlvHeader(tag, offset, length, remaining);
    }

    /**
     * The exception text is the decoded message with the raw tag byte appended, so 0xFF appears as
     * -1.
     */
    private static InvalidDataException invalidTag(byte tag) {
        Object[] message = new Object[1];
        // Each argument is a platform call plus a constant, and the decoded text comes back in
        // message[0].
        decodeString(3 - TextUtils.lastIndexOf("", '0', 0), "", View.MeasureSpec.makeMeasureSpec(0, 0) + 17,
                true, 242 - (byte) KeyEvent.getModifierMetaStateMask(), message);
        return new InvalidDataException(((String) message[0]).intern() + tag);
    }

    /**
     * The appended length is an int, so 0xFF appears as 255.
     */
    private static InvalidDataException invalidLength(int length) {
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // shift and offset add the sign of a platform timing value, -1, 0 or 1, to a constant.
        int shift = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 3;
        int size = Color.red(0) + 24;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 245;
        Object[] message = new Object[1];
        decodeString(shift, "", size, true, offset, message);
        return new InvalidDataException(((String) message[0]).intern() + length);
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code out[0]}.
     */
    private static void decodeString(int shift, String encoded, int length, boolean reverse, int offset, Object[] out) {
        try {
            // The counters are static; when counterB + 85 is odd, the call throws a
            // NullPointerException out through the outer catch, and the initial counterB of 1
            // gives an even 86.
            int guard = counterB + 85;
            counterA = guard % 128;
            if (guard % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // The loop reads one input character per output character, so encoded must hold at
            // least length characters.
            char[] obfuscatedData = encoded != null ? encoded.toCharArray() : null;
            CharCursor cursor = new CharCursor();
            char[] output = new char[length];
            cursor.index = 0;
            // The loop itself never increments cursor.index, so progress depends on the step
            // method that is invoked with the cursor.
            while (cursor.index < length) {
                cursor.value = obfuscatedData[cursor.index];
                output[cursor.index] = (char) (offset + cursor.value);
                int index = cursor.index;
                try {
                    Object[] args1 = new Object[]{(int) output[index], seed};
                    char value = (Character) transformMethod().invoke(null, args1);
                    output[index] = value;
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw th;
                    }
                }
                try {
                    Object[] args2 = new Object[]{cursor, cursor};
                    Method m2 = stepMethod(1353 - TextUtils.indexOf("", "", 0, 0),
                            (char) (Color.argb(0, 0, 0, 0) + 17334), 25 - MotionEvent.axisFromString(""));
                    m2.invoke(null, args2);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw th;
                    }
                }
            }
            // This rotates the output left by shift, so with length 5 and shift 2, abcde becomes
            // cdeab; shift must not exceed length.
            if (shift > 0) {
                int step = counterB + 29;
                counterA = step % 128;
                cursor.shift = shift;
                char[] result = new char[length];
                System.arraycopy(output, 0, result, 0, output.length);
                System.arraycopy(result, 0, output, output.length - cursor.shift, cursor.shift);
                System.arraycopy(result, cursor.shift, output, 0, result.length - cursor.shift);
                step = counterB + 13;
                counterA = step % 128;
            }
            // The characters are reversed into a new array, and again only the reflected step call
            // advances cursor.index.
            if (reverse) {
                char[] result = new char[length];
                cursor.index = 0;
                int step = counterA + 85;
                counterB = step % 128;
                while (cursor.index < (result.length)) {
                    step = counterA + 15;
                    counterB = step % 128;
                    result[cursor.index] = output[(result.length) - cursor.index - 1];
                    try {
                        Object[] args2 = new Object[]{cursor, cursor};
                        float minVolume = AudioTrack.getMinVolume();
                        Method m2 = stepMethod((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1353,
                                (char) (17334 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                25 - TextUtils.indexOf("", '0'));
                        m2.invoke(null, args2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw th;
                        }
                    }
                }
                output = result;
            }
            // The method returns nothing, so the result goes out through out[0].
            out[0] = new String(output);
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables escape without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the cached character transform, resolving it on first use.
     */
    private static Method transformMethod() throws Throwable {
        // The lookup is keyed by a fixed int, so loading the class and calling getMethod happen
        // only on a cache miss.
        Object method = ReflectionCache.methodCache.get(827338713);
        if (method == null) {
            Class<?> owner = (Class<?>) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 2096,
                    (char) (51303 - Color.argb(0, 0, 0, 0)), View.MeasureSpec.getMode(0) + 20);
            byte first = (byte) (encodedTable[0] - 1);
            // The name comes from decodeText seeded by the first table byte, and the method takes
            // two ints.
            method = owner.getMethod(decodeText(first, first, first), int.class, int.class);
            ReflectionCache.methodCache.put(827338713, method);
        }
        return (Method) method;
    }

    /**
     * Returns the cached cursor step, resolving it on first use.
     */
    private static Method stepMethod(int classId, char classKey, int classLength) throws Throwable {
        // The class arguments matter only on a cache miss, and later calls get the cached Method
        // whatever they pass.
        Object method = ReflectionCache.methodCache.get(-767882933);
        if (method == null) {
            Class<?> owner = (Class<?>) ReflectionCache.loadClass(classId, classKey, classLength);
            byte first = encodedTable[0];
            byte second = (byte) (first - 1);
            method = owner.getMethod(decodeText(first, second, second), Object.class, Object.class);
            ReflectionCache.methodCache.put(-767882933, method);
        }
        return (Method) method;
    }

    /**
     * Decodes a name from the encoded table.
     */
    private static String decodeText(byte factor1, byte factor2, short arg3) {
        // It builds last + 1 bytes, starting from factor1 * 3 + 70, and each later byte subtracts
        // the table entry at index factor2 * 4 + 4 onward, so arg3 of 2 yields five bytes.
        int last = arg3 * 2;
        int index = factor2 * 4 + 4;
        byte[] table = encodedTable;
        int value = factor1 * 3 + 70;
        byte[] opaque = new byte[last + 1];
        int count = -1;
        // With a null table the start value and index shift, and only arg3 of 0 finishes without
        // reading the table.
        if (table == null) {
            value += -index;
            index++;
            count = -1;
        }
        while (true) {
            count++;
            opaque[count] = (byte) value;
            if (count == last) {
                // new String(bytes, 0) uses each byte as the low eight bits of a char whose high
                // byte is 0.
                return new String(opaque, 0);
            }
            value += -table[index];
            index++;
        }
    }

    /**
     * Called from the static initializer, so encodedTable and encodedOffset are set before any
     * other static method runs.
     */
    static void initTables() {
        byte[] table = new byte[0];
        encodedTable = table;
        int offset = 224;
        encodedOffset = offset;
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat the throw as unchecked, and the
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    /**
     * decodeText, transformMethod and stepMethod read this table.
     */
    static private byte[] encodedTable;
    static private int encodedOffset;


    /**
     * parseTlv and decodeString read and rewrite these counters on each call, and their values
     * choose branches.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    private static int indexB = 0;
    private static int indexC = 1;
    /**
     * The seed is passed with every character to the transform method.
     */
    private static int seed = 363326390;

}
