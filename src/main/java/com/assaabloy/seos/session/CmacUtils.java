/*
 * Computes and checks CMACs through the SymmetricKey's own cmac method. The result is compared
 * with ByteUtils.constantTimeEquals.
 */
package com.assaabloy.seos.session;

import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.ecc.WrappedKey;
import com.assaabloy.seos.util.ByteUtils;

public final class CmacUtils {

    public static byte[] computeCmac(final SymmetricKey key, final byte[] data) {

        // pick the implementation which fits our key type
        final byte[] cmac;
        // All three branches make the same call, so the result is key.cmac(data) whatever the
        // key's class.
        if (key instanceof SymmetricKeyBc) {
            cmac = key.cmac(data);
        } else if (key instanceof WrappedKey) {
            cmac = key.cmac(data);
        } else {
            cmac = key.cmac(data);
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
