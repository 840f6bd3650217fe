package com.assaabloy.seos.access.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GENERAL AUTHENTICATE asking for a challenge: the command names the keyset's key reference and asks for the
 * challenge object (83); the card's answer, an authentication template (7F49), must carry it.
 */
@RunWith(RobolectricTestRunner.class)
public class GetChallengeTest {

    private static final SymmetricAuthenticationKeyset KEYSET = new SymmetricAuthenticationKeyset() {
        @Override
        public SymmetricKeyPair authenticationKeys(SelectionResult selectionResult) {
            return null;
        }

        @Override
        public boolean isGlobalKeyReference() {
            return false;
        }

        @Override
        public byte keyReference() {
            return (byte) 0x81;
        }
    };

    @Test
    public void commandAsksForTheChallengeOfTheKeysetsKey() {
        GetChallenge command = new GetChallenge(KEYSET);
        assertArrayEquals(HexUtils.toBytes("80870081047C02830000"), command.createCommand(null).toBytes());
    }

    @Test
    public void responseMustCarryTheChallenge() {
        GetChallenge command = new GetChallenge(KEYSET);
        assertArrayEquals(HexUtils.toBytes("0102030405060708"),
                command.parseResponse(HexUtils.toBytes("7F490A83080102030405060708")));
        assertThrows(SeosException.class, () -> command.parseResponse(HexUtils.toBytes("7F490A82080102030405060708")));
        assertThrows(SeosException.class, () -> command.parseResponse(HexUtils.toBytes("7C0A83080102030405060708")));
        assertThrows(SeosException.class, () -> command.parseResponse(HexUtils.toBytes("6A82")));
    }
}
