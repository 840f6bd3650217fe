/*
 * Supplies the nonce, salt and elliptic-curve key pair for a session, either as fixed values
 * decoded from hex at class load or as fresh SecureRandom bytes and keys from a KeyFactory2,
 * chosen by the constructor's useFixed flag. The static block must run initSeed before the four
 * decodeString calls, because decodeString mixes decodeSeed into each decoded character. The fixed
 * arrays are static, and the same instances are returned on every call. Each method also advances
 * the phaseA/phaseB counters, and some branch on their parity.
 */
package com.assaabloy.seos.util;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.key.aes.ProtectedKeyPair;
import com.assaabloy.seos.session2.KeyFactory2;
import com.strings.runtime.CharDecoder;

import java.lang.reflect.Method;
import java.security.SecureRandom;

public class KeyMaterial {
    private static byte[] lookupTable = null;
    private static int lookupOffset;
    private static long decodeSeed;
    private static int ringA;
    private static int ringB;
    private static int phaseB;
    private static int phaseA;
    /**
     * One SecureRandom shared by all instances; only randomBytes reads it.
     */
    public static final SecureRandom random;
    /**
     * fixedKeyA is the fixed nonce, fixedKeyB the fixed salt, and fixedKeyC and fixedKeyD the
     * private and public key bytes of the fixed pair; all are decoded once in the static block.
     */
    private static final byte[] fixedKeyA;
    private static final byte[] fixedKeyB;
    private static final byte[] fixedKeyC;
    private static byte[] fixedKeyD;
    /**
     * Set at construction; selects fixed or fresh material in getNonce, getKeyPair and getSalt.
     */
    private final boolean useFixed;
    /**
     * Builds both the fixed and the generated key pairs in getKeyPair.
     */
    private final KeyFactory2 keySource;

    static {
        initLookupTables();
        ringA = 0;
        ringB = 1;
        phaseB = 0;
        phaseA = 1;
        initSeed();
        random = new SecureRandom();
        int size = View.MeasureSpec.getSize(0);
        Object[] out = new Object[1];
        decodeString("",
                size, out);
        // Each decoded string is read as hex and turned into bytes; the key argument of each
        // decode comes from an Android call.
        fixedKeyA = HexUtils.toBytes(((String) out[0]).intern());
        int mode = View.MeasureSpec.getMode(0);
        Object[] out1 = new Object[1];
        decodeString("",
                mode, out1);
        fixedKeyB = HexUtils.toBytes(((String) out1[0]).intern());
        int green = Color.green(0);
        Object[] out2 = new Object[1];
        decodeString("",
                green, out2);
        fixedKeyC = HexUtils.toBytes(((String) out2[0]).intern());
        long uptimeMillis = SystemClock.uptimeMillis();
        int key = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] out3 = new Object[1];
        decodeString("",
                key, out3);
        fixedKeyD = HexUtils.toBytes(((String) out3[0]).intern());
        int step = phaseA + 45;
        phaseB = step % 128;
        if (step % 2 != 0) {
            int unused = 69 / 0;
        }
    }

    public KeyMaterial(boolean useFixed, KeyFactory2 keySource) {
        this.useFixed = useFixed;
        this.keySource = keySource;
    }

    // Decodes an encrypted string literal into out[0].
    private static void decodeString(String input, int key, Object[] out) {
        // CharDecoder.decode first transforms the whole input with a key derived from decodeSeed.
        // The first four decoded chars then act as a repeating mask: from index 4 on, each char is
        // XORed with decoded[pos % 4] and passed, with pos - 4 and decodeSeed, to a reflected
        // method cached under 354739427, and the result is stored back. The loop tests only pos,
        // so the second reflected call with charDecoder is what advances it.
        try {
            Object source;
            if (input != null) {
                int step = ringB + 95;
                ringA = step % 128;
                int parity = step % 2;
                source = input.toCharArray();
            } else {
                source = input;
            }
            char[] chars = (char[]) source;
            CharDecoder charDecoder = new CharDecoder();
            char[] decoded = CharDecoder.decode(KeyMaterial.decodeSeed ^ 0x22411083ea16432fL, chars, key);
            charDecoder.pos = 4;
            int step = ringB + 87;
            ringA = step % 128;
            int parity = step % 2;
            while (charDecoder.pos < decoded.length) {
                charDecoder.base = charDecoder.pos - 4;
                int position = charDecoder.pos;
                long mixed = decoded[charDecoder.pos] ^ decoded[charDecoder.pos % 4];
                long base = charDecoder.base;
                long seed = KeyMaterial.decodeSeed;
                Throwable failure;
                decode: {
                    char decodedChar;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = base;
                        args[0] = mixed;
                        Object method = ReflectionCache.methodCache.get(354739427);
                        if (method == null) {
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            int classIndex = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1639;
                            char classKey = (char) (313 - ExpandableListView.getPackedPositionType(0L));
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 15);
                            byte b = (byte) 1;
                            byte b1 = (byte) (b - 1);
                            method = type.getMethod(decodeLookup(b, b1, (byte) b1), long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(354739427, method);
                        }
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    decoded[position] = decodedChar;
                    try {
                        Object[] args = {charDecoder, charDecoder};
                        Object method = ReflectionCache.methodCache.get(-1998916279);
                        if (method == null) {
                            int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2215;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class type = (Class) ReflectionCache.loadClass(classIndex,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    18 - View.MeasureSpec.getSize(0));
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = type.getMethod(decodeLookup(b, b1, (byte) b1), Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1998916279, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                // Errors from the invoked method arrive wrapped by reflection, so the cause is
                // rethrown when present.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The four mask chars are dropped; fewer than four decoded chars makes this
            // constructor throw.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable fault) {
            throw sneakyThrow(fault);
        }
    }

    /**
     * Fixed mode returns the shared fixedKeyA array itself, so writing into it changes every later
     * nonce; otherwise the nonce is 8 fresh random bytes.
     */
    public final byte[] getNonce() {
        int phase = KeyMaterial.phaseA;
        int step = phase + 5;
        phaseB = step % 128;
        int parity = step % 2;
        if (useFixed) {
            phase += 109;
            phaseB = phase % 128;
            int fixedParity = phase % 2;
            return fixedKeyA;
        }
        byte[] bytes = randomBytes(8);
        int next = phaseB + 79;
        KeyMaterial.phaseA = next % 128;
        if (next % 2 == 0) {
            int unused = 6 / 0;
        }
        return bytes;
    }

    /**
     * Fixed mode builds a new ProtectedKeyPair on each call, with fixedKeyD as the public and
     * fixedKeyC as the private key; otherwise keySource generates a new pair.
     */
    public final EccKeyPair getKeyPair() {
        int step = phaseA + 9;
        phaseB = step % 128;
        int parity = step % 2;
        if (useFixed) {
            return new ProtectedKeyPair(this.keySource.createPublicKey(fixedKeyD), this.keySource.createPrivateKey(fixedKeyC));
        }
        EccKeyPair pair = this.keySource.generateKeyPair();
        int next = phaseA + 13;
        phaseB = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return pair;
    }

    /**
     * Fixed mode returns the shared fixedKeyB array; otherwise the salt is 16 fresh random bytes.
     */
    public final byte[] getSalt() {
        int step = phaseA + 7;
        int counter = step % 128;
        phaseB = counter;
        if (step % 2 != 0) {
            throw null;
        }
        if (useFixed) {
            byte[] salt = KeyMaterial.fixedKeyB;
            counter += 39;
            phaseA = counter % 128;
            int parity = counter % 2;
            return salt;
        }
        return randomBytes(16);
    }

    /**
     * Fills a new array from the shared SecureRandom; length 0 gives an empty array and a negative
     * length throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int length) {
        int step = phaseB + 17;
        phaseA = step % 128;
        int parity = step % 2;
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        int next = phaseB + 51;
        phaseA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return bytes;
    }

    // Builds a short name from the lookup table.
    private static String decodeLookup(byte offset, byte base, int count) {
        // Writes count*2+1 chars starting at offset*3+69; both callers pass count 0, so the single
        // char is written and the method returns before the table is read.
        int value = offset * 3 + 69;
        int index = 4 - base * 2;
        byte[] table = lookupTable;
        int length = count * 2 + 1;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            value += -length;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            value += -table[index];
            index++;
            position = next;
        }
    }

    /**
     * Must run before decodeString, which reads decodeSeed.
     */
    static void initSeed() {
        decodeSeed = 2991479883264913061L;
    }

    /**
     * Runs first in the static block, before any decodeLookup call.
     */
    static void initLookupTables() {
        lookupTable = new byte[]{};
        lookupOffset = 198;
    }

    /**
     * Throws any Throwable unchecked; the return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
