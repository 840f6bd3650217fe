package com.assaabloy.seos.access.internal.auth;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.securechannel.Diversifier2;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * Pseudo-random mode: the keyset's counter (seed) diversifies its keys into the card's part of the cryptogram
 * (the counter and six derived bytes) and a derived key.
 */
public final class PseudoRandomDerivation {

    private PseudoRandomDerivation() {
    }

    public static Keys derive(SymmetricKeyPair keys, short seed) {
        Diversifier2.DiversifiedKey diversified = Diversifier2.diversify(keys, seed);
        return new Keys(diversified.head, diversified.tail);
    }

    public static final class Keys {
        /** the counter and six derived bytes: R.ICC of the cryptogram */
        public final byte[] diversifier;
        /** sixteen derived bytes */
        public final byte[] derivedKey;

        Keys(byte[] diversifier, byte[] derivedKey) {
            this.diversifier = ArrayUtils.copy(diversifier);
            this.derivedKey = ArrayUtils.copy(derivedKey);
        }
    }
}
