package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.auth.PseudoRandomDerivation;
import com.assaabloy.seos.access.internal.securechannel.CryptogramUtils;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;

/**
 * Mutual authentication in pseudo-random mode: RND.ICC is not asked for but derived from the keyset's counter
 * (the counter and six bytes of the keys' diversification), and the card's key material K.ICC is derived the same
 * way. A card that answers with another counter makes the parse throw
 * {@link com.assaabloy.seos.access.util.InvalidCounterException} with the card's counter. Since everything but the
 * terminal's randoms is known beforehand, a recorded command is enough to rebuild the session (no response needed).
 */
public final class PseudoRandomAuthentication extends MutualAuthentication {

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

    /** @return the session; with null response data, the session the card derives for this command */
    @Override
    public SessionCrypto parseResponse(byte[] responseData) {
        if (responseData == null) {
            return establish(iccChallenge());
        }
        return super.parseResponse(responseData);
    }

    /** Takes the terminal's randoms from this command as it was recorded. */
    public void initIfdRandomsFromApduCommand(ApduCommand apduCommand) {
        initIfdRandoms(apduCommand.getData());
    }
}
