package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.auth.SessionCryptogram;
import com.assaabloy.seos.access.internal.securechannel.CryptogramUtils;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

/**
 * GENERAL AUTHENTICATE with mutual authentication: 80 87 00 P2 (the key reference), data 7C { 82 R.IFD },
 * R.IFD = E(K, RND.ICC || RND.IFD || K.IFD) || MAC8. The card answers 7F49 { 86 R.ICC },
 * R.ICC = E(K, RND.ICC || RND.IFD || K.ICC) || MAC8; the session keys come from K.IFD and K.ICC.
 */
class MutualAuthentication implements Command<SessionCrypto> {

    private static final int TEMPLATE_TAG = 0x7C;

    private final SymmetricAuthenticationKeyset keyset;
    private final byte[] rndIcc;
    private final SelectionResult selectionResult;
    private final boolean encrypt;
    private byte[] rndIfd = CryptogramUtils.randomBytes8(false);
    private byte[] keyIfd = CryptogramUtils.randomBytes16(false);

    MutualAuthentication(SymmetricAuthenticationKeyset keyset, byte[] rndIcc, SelectionResult selectionResult, boolean encrypt) {
        this.keyset = keyset;
        this.rndIcc = rndIcc.clone();
        this.selectionResult = selectionResult;
        this.encrypt = encrypt;
    }

    SymmetricKeyPair keys() {
        return keyset.authenticationKeys(selectionResult);
    }

    /** RND.ICC as the card's cryptogram has to carry it. */
    byte[] iccChallenge() {
        return rndIcc.clone();
    }

    /** @return the card's cryptogram data, checked: RND.ICC || RND.IFD || K.ICC */
    byte[] verify(byte[] responseData) {
        return CryptogramUtils.verifyCryptogram(responseData, keys(), rndIcc, rndIfd);
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        ResponseChecker cryptogram = CryptogramUtils.buildCryptogram(keys(), iccChallenge(), rndIfd, keyIfd);
        byte[] value = cryptogram.getValue(ResponseChecker.tag);
        byte[] entry = new FluentOutputStream().write(ResponseChecker.CHALLENGE.toBytes()).writeLength(value.length)
                .write(value).toByteArray();
        byte[] data = new FluentOutputStream().write(TEMPLATE_TAG).writeLength(entry.length).write(entry).toByteArray();
        return new ApduCommand(0x80, 0x87, 0x00, keyset.keyReference(), data, 256);
    }

    @Override
    public SessionCrypto parseResponse(byte[] responseData) {
        byte[] data = verify(responseData);
        return establish(Arrays.copyOfRange(data, 16, data.length));
    }

    SessionCrypto establish(byte[] keyIcc) {
        return SessionCryptogram.establish(keys(), iccChallenge(), rndIfd, keyIfd, keyIcc).sessionCrypto();
    }

    /** Takes RND.IFD and K.IFD from this command as it was sent (its data 7C { 82 R.IFD }). */
    void initIfdRandoms(byte[] commandData) {
        byte[] cryptogram = ResponseChecker.parse(commandData).get(ResponseChecker.CHALLENGE);
        SymmetricKeyPair keys = keys();
        byte[] plain = keys.encryptionKey().decrypt(Arrays.copyOf(cryptogram, cryptogram.length - 8),
                new byte[keys.encryptionAlgorithm().blockSize()], false);
        rndIfd = Arrays.copyOfRange(plain, 8, 16);
        keyIfd = Arrays.copyOfRange(plain, 16, 32);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }

    byte[] rndIfd() {
        return rndIfd.clone();
    }

    boolean encrypt() {
        return encrypt;
    }
}
