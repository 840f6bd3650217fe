/*
 * Wraps a private copy of raw key bytes as an EccPrivateKey whose sign and deriveKeys never return
 * a value: each builds its exception message through decryptString. decryptString turns key parts
 * into subkeys, runs a sixteen-round cipher over pairs of ints and collects the output as chars.
 * The per-part transform, the round step and the index step are static methods resolved by
 * reflection. ReflectionCache stores each one under a fixed integer key, and decodeString supplies
 * their names from the static string table. The static counters stateA, stateB, counter and
 * lastIndex are advanced modulo 128 as work proceeds, and in places their parity chooses a branch.
 */
package com.assaabloy.seos.keyset;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EcdsaSignature;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.runtime.cipher.BlockCipher;

import java.lang.reflect.Method;
import java.util.Map;

public final class EncodedPrivateKey implements EccPrivateKey {

    /** Stores the concatenated string table as a byte array. */
    private static byte[] stringTable = null;
    /**
     * Set to 195 by initStringTable; nothing in this class reads it.
     */
    private static int stringKey;
    /**
     * stateA and stateB are rolling counters kept below 128, and decryptString updates them in
     * turn at most steps.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Never reassigned after the static initializer, so getBytes always computes 0 + 125 from it.
     */
    private static int counter;
    private static int lastIndex;
    /**
     * Source values for the cipher subkeys; the round loop reads subkeys 0 to 17, so decrypting
     * any block needs at least 18 entries here.
     */
    private static int[] keyParts;

    /**
     * Private copy of the key; both the constructor and getBytes clone, so no caller holds this
     * array.
     */
    private final byte[] keyBytes;

    static {
        // Must run before any decodeString call, which reads stringTable.
        initStringTable();
        stateA = 0;
        stateB = 1;
        counter = 0;
        lastIndex = 1;
        keyParts = new int[]{};
    }

    public EncodedPrivateKey(byte[] keyBytes) {
        // Cloning keeps later writes by the caller out of the key; a null argument fails here with
        // NullPointerException.
        this.keyBytes = (byte[]) keyBytes.clone();
    }

    @Override
    public final EcdsaSignature sign(byte[] msg) {
        int[] encoded = {};
        // MeasureSpec.getMode(0) is 0, so the message length is 33 chars.
        int length = 33 - View.MeasureSpec.getMode(0);
        Object[] result = new Object[1];
        decryptString(encoded, length, result);
        // The decoded message is interned before it becomes the exception text.
        String message = ((String) result[0]).intern();
        throw new UnsupportedOperationException(message);
    }

    @Override
    public final Map<Byte, SymmetricKey> deriveKeys(byte[] info1, byte[] info2, byte... keyIDs) {
        int[] encoded = {};
        // Shifting the key-repeat delay right by 16 gives 0 for any delay below 65536 ms, so
        // length is then 40.
        int length = 40 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] result = new Object[1];
        decryptString(encoded, length, result);
        String message = ((String) result[0]).intern();
        throw new UnsupportedOperationException(message);
    }

    @Override
    public final byte[] getBytes() {
        // With counter at 0, step is 125, which is odd, so a fresh clone is returned and lastIndex
        // becomes 125.
        int step = counter + 125;
        lastIndex = step % 128;
        if (step % 2 == 0) {
            byte[] copy = (byte[]) keyBytes.clone();
            throw null;
        }
        return (byte[]) keyBytes.clone();
    }

    /**
     * Decrypts an encoded string with round functions resolved by reflection
     * and stores the first {@code length} characters in {@code out[0]}.
     */
    private static void decryptString(int[] encoded, int length, Object[] out) {
        // Every Throwable, checked or not, leaves through rethrow at the bottom.
        try {
            BlockCipher cipher = new BlockCipher();
            // block holds the four 16-bit chars of one two-int block, and decoded gets two chars
            // per input int.
            char[] block = new char[4];
            char[] decoded = new char[encoded.length * 2];
            int[] parts = keyParts;
            Throwable e;
            // Breaking out of this label skips the success return and lands on the
            // cause-unwrapping code after it.
            failure: {
                // First pass over keyParts through the reflective transform; only the length of
                // its result is used, to size subkeys.
                if (parts != null) {
                    int step = stateB + 103;
                    stateA = step % 128;
                    int parity = step % 2;
                    int count = parts.length;
                    int[] transformed = new int[count];
                    int index = 0;
                    while (index < count) {
                        int loopStep = stateA + 27;
                        stateB = loopStep % 128;
                        int loopParity = loopStep % 2;
                        int part = parts[index];
                        int value;
                        try {
                            Object[] arguments = {part};
                            // The method is looked up once and cached under 3630833, so later
                            // parts skip loadClass and getMethod.
                            Object method = ReflectionCache.methodCache.get(3630833);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class type = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                        + 1672, (char) ((ViewConfiguration.getTouchSlop() >> 8) + 1259),
                                        20 - (ViewConfiguration.getTapTimeout() >> 16));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                // With length 0, decodeString writes one byte and returns without
                                // reading the table.
                                method = type.getMethod(decodeString(first, second, (byte) second), int.class);
                                ReflectionCache.methodCache.put(3630833, method);
                            }
                            // A null target means a static method; its Integer result is unboxed.
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            e = thrown;
                            // Any failure in the transform ends both passes and goes straight to
                            // the unwrapping code.
                            break failure;
                        }
                        transformed[index] = value;
                        index++;
                        int endStep = stateB + 81;
                        stateA = endStep % 128;
                        int endParity = endStep % 2;
                    }
                    parts = transformed;
                }
                int count = parts.length;
                int[] subkeys = new int[count];
                // Second pass over keyParts; its results become the subkey values.
                int[] source = keyParts;
                if (source != null) {
                    int sourceCount = source.length;
                    int[] transformed = new int[sourceCount];
                    int index = 0;
                    while (index < sourceCount) {
                        int step = stateA + 1;
                        stateB = step % 128;
                        // The parity of stateA + 1 picks the branch, and both branches call the
                        // same cached transform.
                        if (step % 2 == 0) {
                            int part = source[index];
                            int value;
                            try {
                                Object[] arguments = {part};
                                Object method = ReflectionCache.methodCache.get(3630833);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(1673 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            (char) (1259 - Color.blue(0)), 20 - TextUtils.getOffsetBefore("", 0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = type.getMethod(decodeString(first, second, (byte) second), int.class);
                                    ReflectionCache.methodCache.put(3630833, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break failure;
                            }
                            transformed[index] = value;
                        } else {
                            int part = source[index];
                            int value;
                            try {
                                Object[] arguments = {part};
                                Object method = ReflectionCache.methodCache.get(3630833);
                                if (method == null) {
                                    int classId = 1673 - View.MeasureSpec.getSize(0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            (char) (1260 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                            TextUtils.lastIndexOf("", '0', 0) + 21);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = type.getMethod(decodeString(first, second, (byte) second), int.class);
                                    ReflectionCache.methodCache.put(3630833, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break failure;
                            }
                            transformed[index] = value;
                            index++;
                        }
                        int endStep = stateA + 109;
                        stateB = endStep % 128;
                        int endParity = endStep % 2;
                    }
                    source = transformed;
                }
                // Both passes run over keyParts, so source and subkeys have the same length here.
                System.arraycopy(source, 0, subkeys, 0, count);
                // cipher.index is the position in encoded; inside the loop only the reflective
                // call after each block changes it.
                cipher.index = 0;
                decrypt: while (true) {
                    if (cipher.index < encoded.length) {
                        int step = stateB + 103;
                        stateA = step % 128;
                        int parity = step % 2;
                        // Each int is split into high and low 16-bit halves, and rejoining them
                        // restores its bits. For example, 0x00410042 becomes chars 0x0041 and
                        // 0x0042, and left gets 0x00410042 back.
                        block[0] = (char) (encoded[cipher.index] >> 16);
                        block[1] = (char) encoded[cipher.index];
                        block[2] = (char) (encoded[cipher.index + 1] >> 16);
                        block[3] = (char) encoded[cipher.index + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        // reverseSubkeys runs once before the rounds and once after the final
                        // whitening, around every block.
                        BlockCipher.reverseSubkeys(subkeys);
                        // Each round XORs left with subkeys[round] and passes it through
                        // roundFunction and the reflective step, and the result becomes the new
                        // right.
                        for (int round = 0; round < 16; round++) {
                            cipher.left ^= subkeys[round];
                            int mixed = BlockCipher.roundFunction(cipher.left);
                            int value;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = cipher;
                                arguments[2] = cipher;
                                arguments[1] = mixed;
                                arguments[0] = cipher;
                                // The signature is (Object, int, Object, Object), called as
                                // (cipher, mixed, cipher, cipher) and cached under -574226075.
                                Object method = ReflectionCache.methodCache.get(-574226075);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 977;
                                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    long packedPositionAgain = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            (char) ((packedPosition < 0L ? -1
                                            : packedPosition == 0L ? 0 : 1) + 1),
                                            16 - (packedPositionAgain < 0L ? -1
                                            : packedPositionAgain == 0L ? 0 : 1));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first + 2);
                                    method = type.getMethod(decodeString(first, second, (byte) (second - 2)), Object.class, int.class,
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-574226075, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break decrypt;
                            }
                            // Feistel swap: the old right moves left and the round result goes
                            // right.
                            cipher.left = cipher.right;
                            cipher.right = value;
                        }
                        // The extra swap cancels the last round's swap, and subkeys 16 and 17 then
                        // whiten the halves.
                        int swapped = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swapped;
                        cipher.right ^= subkeys[16];
                        cipher.left ^= subkeys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverseSubkeys(subkeys);
                        // index counts ints, so the block from ints i and i+1 fills decoded[2i]
                        // through decoded[2i+3]; at i = 2 that is decoded[4..7].
                        decoded[cipher.index * 2] = block[0];
                        decoded[cipher.index * 2 + 1] = block[1];
                        decoded[cipher.index * 2 + 2] = block[2];
                        decoded[cipher.index * 2 + 3] = block[3];
                        try {
                            // This call receives cipher twice and is the only step inside the loop
                            // that can move cipher.index, so the loop depends on it to advance and
                            // to end.
                            Object[] arguments = {cipher, cipher};
                            Object method = ReflectionCache.methodCache.get(-873561387);
                            if (method == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
                                        : packedPosition == 0L ? 0 : 1) + 2018,
                                        (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 49681),
                                        19 - Color.green(0));
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                method = type.getMethod(decodeString(first, second, (byte) (second - 1)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-873561387, method);
                            }
                            ((Method) method).invoke(null, arguments);
                            // Goes back to the index test; if the call throws, the catch leaves
                            // the loop for the unwrapping code.
                            continue;
                        } catch (Throwable thrown) {
                            e = thrown;
                            break;
                        }
                    }
                    // length must not exceed decoded.length, which is 2 × encoded.length, or the
                    // String constructor throws.
                    out[0] = new String(decoded, 0, length);
                    return;
                }
            }
            // Reflective calls wrap failures in InvocationTargetException; throwing its cause
            // surfaces the invoked method's own exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // rethrow always throws, so nothing is ever returned here; the throw only satisfies
            // the compiler.
            throw rethrow(undeclared);
        }
    }

    /** Decodes a string from the concatenated string table. */
    private static String decodeString(int length, int seed, int offset) {
        // Produces length × 3 + 1 bytes. The first byte is seed + 113, and each later byte
        // subtracts the next table byte, starting at offset × 3 + 4.
        int position = offset * 3 + 4;
        int value = seed + 113;
        byte[] table = stringTable;
        int last = length * 3;
        byte[] decodedBytes = new byte[last + 1];
        int pointer = -1;
        if (table == null) {
            value = last + -position;
            position++;
            pointer = -1;
        }
        while (true) {
            pointer++;
            decodedBytes[pointer] = (byte) value;
            if (pointer == last) {
                // The hibyte-0 String constructor maps each byte to a char from 0 to 255.
                return new String(decodedBytes, 0);
            }
            byte delta = table[position];
            position++;
            value += -delta;
        }
    }

    static void initStringTable() {
        // With an empty table, decodeString finishes only when length is 0, which is what every
        // call in this class passes.
        stringTable = new byte[]{};
        stringKey = 195;
    }

    /**
     * The unchecked cast to T lets checked exceptions pass the compiler, and the RuntimeException
     * return type allows callers to write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
