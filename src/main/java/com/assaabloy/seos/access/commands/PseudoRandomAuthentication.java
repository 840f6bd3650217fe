package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.auth.PseudoRandomDerivation;
import com.assaabloy.seos.access.internal.securechannel.CryptogramUtils;

/**
 * Mutual authentication in pseudo-random mode: RND.ICC is not asked for but derived from the keyset's counter
 * (the counter and six bytes of the keys' diversification). A card that answers with another counter makes
 * the parse throw {@link com.assaabloy.seos.access.util.InvalidCounterException} with the card's counter.
 */
final class PseudoRandomAuthentication extends MutualAuthentication {

    private final short counter;

    PseudoRandomAuthentication(SymmetricAuthenticationKeyset keyset, int counter, SelectionResult selectionResult, boolean encrypt) {
        super(keyset, new byte[8], selectionResult, encrypt);
        this.counter = (short) counter;
    }

    @Override
    byte[] iccChallenge() {
        return PseudoRandomDerivation.derive(keys(), counter).diversifier;
    }

    @Override
    byte[] verify(byte[] responseData) {
        return CryptogramUtils.verifyCryptogramWithCounter(responseData, keys(), counter, rndIfd());
    }
}
