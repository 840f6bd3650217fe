/*
 * Base for session crypto that keeps an encryption key, a MAC key and a fixed IV. It sends the
 * SessionCrypto encrypt, decrypt and decryptWithIv calls to the encryption key, and subclasses
 * reach the keys and CMAC through package methods.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

abstract class SecureChannelBase implements SessionCrypto {
    private final SymmetricKey encKey;
    private final SymmetricKey macKey;
    private final boolean paddingNeeded;
    private final byte[] iv;

    SecureChannelBase(SymmetricKey encKey, SymmetricKey macKey, byte[] iv) {
        this.encKey = encKey;
        this.macKey = macKey;
        // Always true here, so every call passes true as the third argument, whereas
        // CryptogramUtils passes false.
        this.paddingNeeded = true;
        this.iv = ArrayUtils.copy(iv);
    }

    @Override
    public final byte[] encrypt(byte[] hexData) {
        return encKey.encrypt(hexData, iv, paddingNeeded);
    }

    @Override
    public final byte[] decrypt(byte[] hexData) {
        return encKey.decrypt(hexData, iv, paddingNeeded);
    }

    @Override
    public final byte[] decryptWithIv(byte[] hexData, byte[] iv) {
        // The parameter iv shadows the field, so the stored IV is not used here.
        return encKey.decrypt(hexData, iv, paddingNeeded);
    }

    final byte[] cmac(byte[] hexData) {
        return macKey.cmac(hexData);
    }

    final SymmetricKey getMacKey() {
        return macKey;
    }

    final SymmetricKey getEncKey() {
        return encKey;
    }
}
