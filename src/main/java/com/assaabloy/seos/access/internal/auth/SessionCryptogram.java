package com.assaabloy.seos.access.internal.auth;

import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.securechannel.CryptogramUtils;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * Both ends of symmetric mutual authentication (GENERAL AUTHENTICATE):
 * the terminal sends E(K, RND.ICC || RND.IFD || K.IFD) || MAC8 (tag 82 in 7C), the card answers
 * E(K, RND.ICC || RND.IFD || K.ICC) || MAC8 (tag 86 in 7F49); both then derive the session keys from K.IFD and K.ICC.
 */
public final class SessionCryptogram {

    private static final byte[] LABEL_ENC = {0x04};
    private static final byte[] LABEL_MAC = {0x06};

    private SessionCryptogram() {
    }

    /**
     * The card's answer: R.ICC = E(K, RND.ICC || RND.IFD || K.ICC) || MAC8.
     *
     * @param senderNonce   RND.IFD, the terminal's nonce
     * @param receiverNonce RND.ICC, the card's challenge
     * @param keyIcc        K.ICC, the card's key material
     */
    public static ResponseChecker create(SymmetricKeyPair keys, byte[] senderNonce, byte[] receiverNonce, byte[] keyIcc) {
        return CryptogramUtils.buildCryptogram(keys, receiverNonce, senderNonce, keyIcc);
    }

    /**
     * The session both ends derive: S.ENC and S.MAC by NIST SP 800-108 (CMAC of the authentication MAC key) over
     * K.IFD || K.ICC, and RND.ICC || RND.IFD as the send sequence counter.
     */
    public static SessionEstablishmentResult establish(SymmetricKeyPair keys, byte[] rndIcc, byte[] rndIfd,
                                                       byte[] keyIfd, byte[] keyIcc) {
        byte[] context = new FluentOutputStream().write(keyIfd).write(keyIcc).toByteArray();
        SymmetricKey encryptionKey = keys.macKey().deriveNIST_800_108(LABEL_ENC, 1, context);
        SymmetricKey macKey = keys.macKey().deriveNIST_800_108(LABEL_MAC, 1, context);
        byte[] ssc = new FluentOutputStream().write(rndIcc).write(rndIfd).toByteArray();
        return new SessionEstablishmentResult(keys.encryptionAlgorithm(), new KeyDerivationResult(encryptionKey, macKey), ssc);
    }
}
