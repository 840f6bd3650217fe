package com.assaabloy.seos.access;

import static org.junit.Assert.assertEquals;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.SelectionCommands;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.util.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * An offline script: from the recorded pseudo-random authentication alone, the parser rebuilds the session and
 * decrypts the secure-messaging commands that follow it into plain commands.
 */
@RunWith(RobolectricTestRunner.class)
public class SeosOfflineScriptParserTest {

    private static final SymmetricAuthenticationKeyset KEYSET = new SymmetricAuthenticationKeyset() {
        private final SymmetricKeyPair keys = new SymmetricKeyPair(
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("000102030405060708090A0B0C0D0E0F")),
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("F0E0D0C0B0A090807060504030201000")));

        @Override
        public SymmetricKeyPair authenticationKeys(SelectionResult selectionResult) {
            return keys;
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
    public void recordedSecureCommandsAreDecryptedWithTheRebuiltSession() throws Exception {
        Command<SessionCrypto> recording = SelectionCommands.generalAuthenticatePseudoRandomAuthentication(KEYSET, 5, null, true);
        ApduCommand authentication = recording.createCommand(null);
        SessionCrypto session = recording.parseResponse(null);
        ApduCommand header = new ApduCommand(0x0C, 0xCB, 0x3F, 0xFF, null, ApduCommand.NO_LE);
        ApduCommand secured = new ApduCommand(0x0C, 0xCB, 0x3F, 0xFF,
                session.transceive(header, HexUtils.toBytes("5C02BF40")).encode(), 256);

        Command<SessionCrypto> replay = SelectionCommands.generalAuthenticatePseudoRandomAuthentication(KEYSET, 5, null, true);
        SeosOfflineScriptParser parser = new SeosOfflineScriptParser(new ScriptParameters(Arrays.asList(replay, null)));
        List<ApduCommand> plain = parser.decrypt(Arrays.asList(authentication, secured));

        assertEquals(1, plain.size());
        assertEquals("00CB3FFF045C02BF4000", HexUtils.toHex(plain.get(0).toBytes()));
    }
}
