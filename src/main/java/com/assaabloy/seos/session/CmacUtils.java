package com.assaabloy.seos.session;

import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.ecc.WrappedKey;
import com.assaabloy.seos.util.ByteUtils;

public final class CmacUtils {

    public static byte[] computeCmac(final SymmetricKey key, final byte[] data) {

        // pick the implementation which fits our key type
        final byte[] cmac;
        if (key instanceof SymmetricKeyBc) {
            cmac = ((SymmetricKeyBc) key).unprotectRaw(data);
        } else if (key instanceof WrappedKey) {
            cmac = ((WrappedKey) key).encryptBlocks(data);
        } else {
            cmac = (new WrappedKey(key.algorithm(), key.getBytes())).encryptBlocks(data);
        }

        return cmac;
    }

    public static boolean verifyCmac(final byte[] data,
                                     final byte[] expectedCmac,
                                     final SymmetricKey key){

        final var calculatedCmac = key.cmac(data);
        return ByteUtils.constantTimeEquals(expectedCmac, calculatedCmac);
    }

}
