/*
 * Byte-array helpers: equality that scans every byte of the second array, concatenation,
 * big-endian int reads that accept short or zero-padded ranges, short encoding, zero-filled AES
 * blocks and an 8-byte counter increment. bytesEqual goes through dispatch and compareArrays,
 * which joins constantTimeEquals with a length check. Most methods also advance the static
 * phaseA/phaseB counters, and some branch on their parity, so the branch a call takes depends on
 * earlier calls. Messages for rejected input are built at runtime by decodeString, which resolves
 * helper methods by reflection and caches them in ReflectionCache.methodCache.
 */
package com.assaabloy.seos.util;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.strings.runtime.DecodeState;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class ByteUtils {
    /**
     * Read by decodeLookup; initLookupTables sets it to an empty array.
     */
    private static byte[] lookupTable = null;
    private static int lookupOffset;
    /**
     * Counters updated in decodeString, where the parity of ringB + 1 picks which copy branch
     * runs.
     */
    private static int ringA;
    private static int ringB;
    /**
     * Shared counters kept in 0..127 by % 128; most methods read one and write the other, and some
     * branch on its parity.
     */
    private static int phaseA;
    private static int phaseB;
    /**
     * XORed with a fixed constant in decodeString to mask each decoded character value; set once
     * in the static block.
     */
    private static long decodeSeed;

    static {
        // Runs first so lookupTable exists before any decodeLookup call.
        initLookupTables();
        ringA = 0;
        ringB = 1;
        phaseA = 0;
        phaseB = 1;
        decodeSeed = -2265447307099182749L;
    }

    /**
     * Ignores selector, index and marker and passes args, which must hold two byte arrays, to
     * compareArrays; the result is a boxed Boolean.
     */
    public static Object dispatch(Object[] args, int selector, int index, int marker) {
        return compareArrays(args);
    }

    /**
     * Compares without an early return: it walks every byte of right, pairs it with left cycled
     * modulo left's length, and ORs each XOR into diff, which also starts from a value built from
     * the length difference. Example: left {1,2}, right {1,2,1,2} gives a nonzero start value in
     * either branch, so the result is false even though the bytes match cyclically. A null array
     * throws NullPointerException.
     */
    public static boolean constantTimeEquals(byte[] left, byte[] right) {
        int step = phaseB + 39;
        int counter = step % 128;
        phaseA = counter;
        int length;
        int otherLength;
        byte diff;
        if (step % 2 != 0) {
            length = left.length;
            otherLength = right.length;
            diff = (byte) ((length - otherLength) * 84);
            // An empty left would make index % length divide by zero, so left becomes right here
            // and length becomes right's length below.
            if (length == 0) {
                left = right;
            }
        } else {
            length = left.length;
            otherLength = right.length;
            diff = (byte) (length - otherLength >>> 31);
            if (length == 0) {
                left = right;
            }
        }
        if (length == 0) {
            counter += 65;
            phaseB = counter % 128;
            int parity = counter % 2;
            length = otherLength;
        }
        for (int index = 0; index < otherLength; index++) {
            diff |= right[index] ^ left[index % length];
        }
        return diff == 0;
    }

    // Decodes an encrypted string literal into out[0].
    private static void decodeString(String input, int key, Object[] out) {
        // For each char, a reflected method cached under key 233512389 turns the char and decoder
        // into a long, which is XORed with decodeSeed ^ constant and stored; a second reflected
        // method, cached under 562398442, is then called with the decoder. Both loops test only
        // decoder.state, which the shown code only resets to 0, so progress depends on that second
        // call. Once every char is masked, a second pass copies them into result and the string
        // goes to out[0].
        try {
            Object source;
            if (input != null) {
                source = input.toCharArray();
                int step = ringB + 101;
                ringA = step % 128;
                int parity = step % 2;
            } else {
                source = input;
            }
            char[] chars = (char[]) source;
            DecodeState decoder = new DecodeState();
            decoder.key = key;
            int length = chars.length;
            long[] decoded = new long[length];
            decoder.state = 0;
            Throwable failure;
            while (true) {
                if (decoder.state >= chars.length) {
                    char[] result = new char[length];
                    decoder.state = 0;
                    while (true) {
                        if (decoder.state >= chars.length) {
                            out[0] = new String(result);
                            return;
                        }
                        int step = ringB + 1;
                        ringA = step % 128;
                        if (step % 2 != 0) {
                            result[decoder.state] = (char) decoded[decoder.state];
                            try {
                                Object[] args = {decoder, decoder};
                                // Resolved Method objects are cached by a fixed integer key, so
                                // each lookup by reflection runs once per key.
                                Object method = ReflectionCache.methodCache.get(562398442);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("",
                                            "", 0) + 1759, (char) (KeyEvent.getMaxKeyCode() >> 16),
                                            AndroidCharacter.getMirror('0') - 28);
                                    byte b = (byte) -1;
                                    byte b1 = (byte) (b + 1);
                                    method = type.getMethod(decodeLookup(b, b1, (byte) b1), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(562398442, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                        result[decoder.state] = (char) decoded[decoder.state];
                        try {
                            Object[] args = {decoder, decoder};
                            Object method = ReflectionCache.methodCache.get(562398442);
                            if (method == null) {
                                int classIndex = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1759;
                                char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class type = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                        21 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                byte b = (byte) -1;
                                byte b1 = (byte) (b + 1);
                                method = type.getMethod(decodeLookup(b, b1, (byte) b1), Object.class, Object.class);
                                ReflectionCache.methodCache.put(562398442, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                int position = decoder.state;
                char current = chars[decoder.state];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = decoder;
                    args[1] = decoder;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(233512389);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.red(0) + 874,
                                (char) KeyEvent.getDeadChar(0, 0), View.MeasureSpec.getSize(0) + 17))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(233512389, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                decoded[position] = value ^ (ByteUtils.decodeSeed ^ 0x26710208eb7e5f3bL);
                try {
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(562398442);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1758
                                - MotionEvent.axisFromString(""), (char) Color.argb(0, 0, 0, 0),
                                20 - (android.os.Process.myPid() >> 22));
                        byte b = (byte) -1;
                        byte b1 = (byte) (b + 1);
                        method = type.getMethod(decodeLookup(b, b1, (byte) b1), Object.class, Object.class);
                        ReflectionCache.methodCache.put(562398442, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Reflection wraps errors thrown by the invoked method in InvocationTargetException,
            // so the cause is rethrown when present; sneakyThrow lets checked throwables leave a
            // method that declares none.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable fault) {
            throw sneakyThrow(fault);
        }
    }

    /**
     * Returns true only when constantTimeEquals holds and the lengths match, so a length mismatch
     * is false whatever constantTimeEquals folded into diff. The byte scan runs before the length
     * test on every call.
     */
    private static Object compareArrays(Object[] args) {
        byte[] left = (byte[]) args[0];
        boolean sameLength = true;
        byte[] right = (byte[]) args[1];
        boolean equal = constantTimeEquals(left, right);
        if (left.length == right.length) {
            int step = phaseB + 13;
            phaseA = step % 128;
            int parity = step % 2;
        } else {
            sameLength = false;
        }
        boolean result = equal & sameLength;
        int step = phaseB + 81;
        phaseA = step % 128;
        if (step % 2 != 0) {
            int unused = 98 / 0;
            return result;
        }
        return result;
    }

    /**
     * Two passes: the first sums lengths so a ByteBuffer of exactly the total size is allocated,
     * the second copies each buffer in order. A null element throws NullPointerException in the
     * first pass; no arguments yields an empty array.
     */
    public static byte[] concat(byte[]... buffers) {
        int count = buffers.length;
        int index = 0;
        int total = 0;
        for (int i = 0; i < count; i++) {
            int step = phaseA + 17;
            phaseB = step % 128;
            int parity = step % 2;
            total += buffers[i].length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(total);
        int chunkCount = buffers.length;
        while (index < chunkCount) {
            int step = phaseA + 63;
            phaseB = step % 128;
            if (step % 2 == 0) {
                buffer.put(buffers[index]);
                index += 43;
                continue;
            }
            buffer.put(buffers[index]);
            index++;
        }
        return buffer.array();
    }

    /**
     * Reads the whole array as one big-endian int through readIntAt(data, 0, data.length).
     */
    public static int readInt(byte[] data) {
        int step = phaseB + 51;
        phaseA = step % 128;
        int parity = step % 2;
        int result = readIntAt(data, 0, data.length);
        int next = phaseA + 119;
        phaseB = next % 128;
        int nextParity = next % 2;
        return result;
    }

    /**
     * Reads a big-endian int from data[start, end): exactly four bytes are read directly, fewer
     * are left-padded with zeros, and more are accepted only when every byte before the last four
     * is zero; otherwise IllegalArgumentException is thrown.
     */
    public static int readIntAt(byte[] data, int start, int end) {
        int step = phaseB + 119;
        int counter = step % 128;
        phaseA = counter;
        int size;
        if (step % 2 != 0) {
            size = end / start;
            if (size == 4) {
                return ByteBuffer.wrap(data, start, size).getInt();
            }
        } else {
            // size is the byte count of the range.
            size = end - start;
            if (size == 4) {
                return ByteBuffer.wrap(data, start, size).getInt();
            }
        }
        // Example: {0x01, 0x02} is written into positions 2..3 of a zeroed 4-byte buffer, giving
        // 0x00000102 = 258.
        if (size < 4) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.position(4 - size);
            buffer.put(data, start, size);
            buffer.position(0);
            return buffer.getInt();
        }
        counter += 47;
        phaseB = counter % 128;
        int parity = counter % 2;
        // Skip leading zero bytes; -1 marks an all-zero range
        while (true) {
            if (start >= end) {
                start = -1;
                break;
            }
            if (data[start] != 0) {
                break;
            }
            start++;
        }
        // An all-zero range of any length reads as 0.
        if (start == -1) {
            return 0;
        }
        // Example: {0,0,0,0,1,2} with end 6 skips to start 4; two significant bytes remain, so
        // data[2..5] = 00 00 01 02 is read, giving 258.
        if (end - start <= 4) {
            return ByteBuffer.wrap(data, end - 4, 4).getInt();
        }
        // More than four significant bytes cannot fit in an int, so the range is rejected;
        // decodeString builds the message text.
        int key = TextUtils.lastIndexOf("", '0', 0) + 39164;
        Object[] holder = new Object[1];
        decodeString("",
                key, holder);
        String message = ((String) holder[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Big-endian: 0x0102 becomes {0x01, 0x02}.
     */
    public static byte[] shortToBytes(short value) {
        int step = phaseA + 33;
        phaseB = step % 128;
        int parity = step % 2;
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    /**
     * A fresh zero-filled array sized by EncryptionAlgorithm.AES_128.blockSize(), new on each call
     * so callers may fill it.
     */
    public static byte[] emptyBlock() {
        int step = phaseA + 59;
        phaseB = step % 128;
        int parity = step % 2;
        byte[] result = new byte[EncryptionAlgorithm.AES_128.blockSize()];
        int next = phaseB + 27;
        phaseA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Treats an 8-byte block as a big-endian signed long and adds one, returning a new array and
     * leaving block unchanged. Example: 00..00 FF becomes 00..01 00; all FF bytes wrap to all
     * zeros because long addition overflows silently. Any other length throws
     * IllegalArgumentException.
     */
    public static byte[] incrementCounter(byte[] block) {
        int step = phaseA + 21;
        phaseB = step % 128;
        int parity = step % 2;
        if (block.length == 8) {
            ByteBuffer buffer = ByteBuffer.allocate(block.length);
            buffer.put(block);
            buffer.position(0);
            long value = buffer.getLong();
            buffer.position(0);
            buffer.putLong(value + 1L);
            byte[] result = buffer.array();
            int next = phaseB + 3;
            phaseA = next % 128;
            int nextParity = next % 2;
            return result;
        }
        int key = 64926 - android.os.Process.getGidForName("");
        Object[] messageArgs = new Object[1];
        decodeString("",
                key, messageArgs);
        String message = ((String) messageArgs[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * The current time is passed only as dispatch's ignored marker argument.
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        return (Boolean) dispatch(new Object[]{a, b}, -1048813223, 1048813223, (int) System.currentTimeMillis());
    }

    // Builds a short name from the lookup table.
    private static String decodeLookup(short offset, short base, short count) {
        // Produces count*2+1 chars, starting from 102 - base*2 and subtracting later table bytes.
        // Every caller here passes count 0, so one char is written and the method returns before
        // reading the table. new String(bytes, 0) maps each byte to a char with a zero high byte.
        int index = offset + 4;
        int value = 102 - base * 2;
        int last = count * 2;
        byte[] table = lookupTable;
        byte[] result = new byte[last + 1];
        int position = -1;
        if (table == null) {
            position = -1;
            value = -index + value;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            index++;
            value = -table[index] + value;
        }
    }

    /**
     * Called from the static block before anything reads lookupTable.
     */
    static void initLookupTables() {
        lookupTable = new byte[]{};
        lookupOffset = 252;
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown without a throws
     * clause; the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
