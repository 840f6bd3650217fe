package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.List;

/**
 * A keyset of symmetric keys; its data is its flags followed by its keys (KEK keys first, when present).
 *
 * @param <F> the kind of flags
 */
public abstract class SymmetricKeysetObject<F extends KeysetFlags> extends KeysetObject<F> {

    protected SymmetricKeysetObject(KeyNumber keyNumber, F keyFlags) {
        super(keyNumber, keyFlags);
    }

    /** @return the keys for the algorithm, in the order they are stored */
    protected abstract List<SymmetricKey> keys(EncryptionAlgorithm encryptionAlgorithm);

    @Override
    public byte[] seosData() {
        return seosData(EncryptionAlgorithm.AES_128);
    }

    private byte[] seosData(EncryptionAlgorithm encryptionAlgorithm) {
        FluentOutputStream out = new FluentOutputStream().write(getKeyFlags().encodeRaw());
        for (SymmetricKey key : keys(encryptionAlgorithm)) {
            out.write(key.getBytes());
        }
        return out.toByteArray();
    }

    /**
     * @return the keyset's data as written to an application: encrypted under the KEK and followed by the first 8
     * bytes of its MAC; empty without keys
     */
    protected final byte[] writtenTo(SymmetricKey kek, SymmetricKey macKey, EncryptionAlgorithm encryptionAlgorithm,
                                     HashAlgorithm hashAlgorithm, int counter) {
        if (kek == null || macKey == null) {
            return new byte[0];
        }
        byte[] data = kek.encrypt(seosData(encryptionAlgorithm), new byte[encryptionAlgorithm.blockSize()], true);
        byte[] mac = java.util.Arrays.copyOf(macKey.cmac(data), 8);
        return new FluentOutputStream().write(data).write(mac).toByteArray();
    }
}
