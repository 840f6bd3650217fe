/*
 * Holds a value that is one of two alternatives, and a null slot means that side is absent;
 * instances come only from ofLeft and ofRight. The getters return the held side, or throw
 * NoSuchElementException with a message built by decrypt. Decrypt runs sixteen rounds over each
 * char pair. Each round's two half-steps and the cursor advance run through methods looked up by
 * reflection and kept in ReflectionCache.cache under fixed integer keys, so only the first miss
 * per key pays for the lookup.
 */
package com.assaabloy.seos.util;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.runtime.ByteCursor;

import java.lang.reflect.Method;
import java.util.NoSuchElementException;

public final class Either<L, R> {
    private static byte[] nameBytes = new byte[]{};
    private static char secondMixKey = '\ub9a8';
    private static char secondRoundKey = '\u01dd';
    private static char firstMixKey = '\ud8cc';
    private static char firstRoundKey = '\u7c37';

    private final L left;
    private final R right;

    /**
     * Passing null to ofLeft or ofRight leaves both slots null, so neither getter has a value and
     * hasRight is false.
     */
    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> ofLeft(L left) {
        return new Either<>(left, null);
    }

    public static <L, R> Either<L, R> ofRight(R right) {
        return new Either<>(null, right);
    }

    public L getLeft() {
        if (left != null) {
            return left;
        }
        float minVolume = AudioTrack.getMinVolume();
        // The message length is 33 plus the sign of the minimum track volume, so it is 33 when
        // that volume is 0.0 and 34 when it is positive.
        int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 33;
        Object[] result = new Object[1];
        decrypt("",
                length, result);
        String message = ((String) result[0]).intern();
        throw new NoSuchElementException(message);
    }

    public R getRight() {
        if (right != null) {
            return right;
        }
        int length = TextUtils.indexOf("", "") + 34;
        Object[] result = new Object[1];
        decrypt("",
                length, result);
        String message = ((String) result[0]).intern();
        throw new NoSuchElementException(message);
    }

    // Entry point of the callers: the left value of args[0]
    public static Object extractLeft(Object[] args, int first, int second, int unused) {
        // Only args[0] is read, and a non-Either there fails with ClassCastException.
        return ((Either<?, ?>) args[0]).getLeft();
    }

    public boolean hasRight() {
        return right != null;
    }

    /**
     * When a left is held, mapper turns it into a throwable that is thrown; otherwise right is
     * returned, which is null if both sides are empty.
     */
    public <X extends Throwable> R mapLeft(Mapper<L, ? extends X > mapper) throws X {
        if (left != null) {
            throw mapper.apply(left);
        } else {
            return right;
        }
    }

    // Decrypts an obfuscated string block by block with a 16-round cipher whose steps are resolved via reflection.
    private static void decrypt(String encoded, int length, Object[] out) {
        try {
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            ByteCursor cursor = new ByteCursor();
            char[] output = new char[input.length];
            cursor.position = 0;
            char[] block = new char[2];
            while (cursor.position < input.length) {
                // sum restarts for every pair and drops by 40503 each round, e.g. from 58224 to
                // 17721 after the first round.
                int sum = 58224;
                block[0] = input[cursor.position];
                block[1] = input[cursor.position + 1];
                for (int round = 0; round < 16; round++) {
                    char high = block[1];
                    char low = block[0];
                    // Java binds + tighter than ^, so this is (low + sum) XOR ((low << 4) + key),
                    // where key is the low 16 bits of firstMixKey XORed with the long constant.
                    int mixed = low + sum ^ (low << 4) + (char) (int) (firstMixKey ^ 0x831290defaa3ca47L);
                    int shifted = low >>> 5;
                    char newHigh;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) firstRoundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) high;
                        // Both half-steps read the same cache key, so whichever half misses first
                        // fills it for the other.
                        Object method = ReflectionCache.cache.get(920174573);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.loadClass(View.getDefaultSize(0, 0)
                                    + 532, (char) (50956 - ImageFormat.getBitsPerPixel(0)),
                                    (android.os.Process.myPid() >> 22) + 55))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(920174573, method);
                        }
                        newHigh = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Method.invoke wraps failures in InvocationTargetException, so the cause
                        // is rethrown to surface the original exception, and other throwables pass
                        // through unchanged.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // The new right half must be stored before the second half-step, because that
                    // step mixes it into the left half.
                    block[1] = newHigh;
                    char current = block[0];
                    int mixedHigh = newHigh + sum ^ (newHigh << 4) + (char) (int) (secondMixKey ^ 0x831290defaa3ca47L);
                    int shiftedHigh = newHigh >>> 5;
                    char newLow;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondRoundKey;
                        args[2] = shiftedHigh;
                        args[1] = mixedHigh;
                        args[0] = (int) current;
                        Object method = ReflectionCache.cache.get(920174573);
                        if (method == null) {
                            int classId = 532 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class<?>) ReflectionCache.loadClass(classId,
                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 50957),
                                    55 - TextUtils.indexOf("", "", 0, 0)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(920174573, method);
                        }
                        newLow = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    block[0] = newLow;
                    sum -= 40503;
                }
                // Each pair is written back at the indices it was read from, so output keeps the
                // input's length.
                output[cursor.position] = block[0];
                output[cursor.position + 1] = block[1];
                try {
                    // No other statement changes cursor.position, so the while loop depends on
                    // this call to move the cursor forward.
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.cache.get(1041865314);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(1837
                                - android.os.Process.getGidForName(""),
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 20);
                        method = owner.getMethod(decodeName((byte) 0, 0, (short) 0), Object.class, Object.class);
                        ReflectionCache.cache.put(1041865314, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The result is cut to the caller's length, and a length beyond output.length makes
            // the String constructor throw.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from the reflected calls leave decrypt without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds bytes as a running difference. The first byte is 65 - 3*seed, and each later byte
     * subtracts the next entry of nameBytes from the previous byte, with reads starting at index 4
     * - 4*offset. The result holds 1 - 4*count bytes, so with count 0 it returns one byte without
     * reading the table.
     */
    private static String decodeName(byte seed, int offset, short count) {
        byte[] data = nameBytes;
        int value = 65 - seed * 3;
        int scaled = count * 4;
        int index = 3 - offset * 4;
        byte[] result = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        if (data == null) {
            value = -value + last;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) value;
            index++;
            int next = pos + 1;
            if (pos == last) {
                // This String constructor sets each char's high byte to 0, so each byte becomes
                // one char in the range 0 to 255.
                return new String(result, 0);
            }
            value = -data[index] + value;
            pos = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
