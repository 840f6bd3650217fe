/*
 * Holds an AES-128 key for the SymmetricKeyBc base, which receives it as a Bouncy Castle
 * KeyParameter, and hands out its raw bytes. getBytes goes through dispatch to copyKeyBytes, which
 * returns a clone of the stored array.
 */
package com.assaabloy.seos.key.aes;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;

import org.bouncycastle.crypto.params.KeyParameter;

public final class AesSymmetricKey extends SymmetricKeyBc {
    private static int counterSeed;
    private static int counter = 1;

    private final byte[] keyBytes;

    // Indirect entry point that returns a copy of the key bytes of args[0]
    public static Object dispatch(Object[] args, int first, int second, int identity) {
        // Only args[0] is used; the three int arguments are ignored.
        return copyKeyBytes(args);
    }

    public AesSymmetricKey(final byte[] keyBytes) {
        super(EncryptionAlgorithm.AES_128, new KeyParameter(keyBytes));
        // The clone keeps later changes to the caller's array from reaching the stored copy.
        this.keyBytes = keyBytes.clone();
    }

    private static Object copyKeyBytes(Object[] args) {
        AesSymmetricKey key = (AesSymmetricKey) args[0];
        int step = AesSymmetricKey.counterSeed + 107;
        counter = step % 128;
        int parity = step % 2;
        byte[] source = key.keyBytes;
        if (parity == 0) {
            byte[] copy = source.clone();
            throw null;
        }
        byte[] copy = source.clone();
        int seed = AesSymmetricKey.counterSeed;
        // (seed & 0x54) + (seed | 0x54) equals seed + 0x54, so next is seed + 83; for example, a
        // seed of 0 gives 83.
        int next = (seed & 0x54) + (seed | 0x54) - 1;
        counter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // The clone keeps callers from altering the stored key bytes.
        return copy;
    }

    @Override
    public byte[] getBytes() {
        return (byte[]) dispatch(new Object[]{this}, -530182122, 530182122, System.identityHashCode(this));
    }
}
