package com.assaabloy.seos.session;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.auth.SessionCryptogram;
import com.assaabloy.seos.access.internal.securechannel.SecureChannel;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList;
import com.assaabloy.seos.access.internal.securechannel.SecureTagEntry;
import com.assaabloy.seos.access.internal.securechannel.SessionCryptoFactory;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.session.state.SessionContext;
import com.assaabloy.seos.util.Result;

import java.util.Arrays;

// The software card's secure channel on one session: open (plain) until a mutual authentication sets it up; then a
// command under secure messaging (CLA 0C: cryptogram 85, Le 97, MAC 8E) is unwrapped and its response wrapped
// (cryptogram 85, status word 99, MAC 8E), the card's end of the reader's SecureChannel.
public final class CardChannel extends DeviceListener {

    private Result<KeyPolicy> keyPolicy = Result.empty();
    private Result<SymmetricKeyPair> keys = Result.empty();
    private Result keyBlock = Result.empty();
    private SecureChannel crypto;
    // the challenge (RND.ICC) that GENERAL AUTHENTICATE gave out for a key, until the authentication that answers it
    private KeyNumber challengeKey;
    private byte[] challenge;
    // the AKE with privacy's first step: the card's ephemeral key pair and the terminal's ephemeral key, until the
    // certificate exchange that follows
    private Result<EccKeyPair> ephemeralKey = Result.empty();
    private Result<byte[]> terminalKey = Result.empty();

    @Override
    protected Result<KeyPolicy> keyPolicy() {
        return keyPolicy;
    }

    @Override
    protected void close() {
        keyPolicy = Result.empty();
        keys = Result.empty();
        keyBlock = Result.empty();
        crypto = null;
        challengeKey = null;
        challenge = null;
        ephemeralKey = Result.empty();
        terminalKey = Result.empty();
    }

    @Override
    public boolean isDone() {
        return keys.isPresent();
    }

    @Override
    public boolean isComplete() {
        // secure messaging is on: only when the authenticated keyset asks for it
        return keys.isPresent() && keyPolicy.isPresent()
                && ((AuthenticationKeysetFlags) keyPolicy.get().getFlags()).isSecureMessagingRequired();
    }

    @Override
    public boolean requiresReset() {
        return false;
    }

    @Override
    public boolean isSecured() {
        return keys.isPresent();
    }

    @Override
    public Result<SymmetricKeyPair> getKeys() {
        return keys;
    }

    @Override
    public byte[] wrapResponse(byte[] data, StatusWord status) {
        if (crypto == null) {
            throw new StatusWordException("Secure messaging is not set up", StatusWord.SECURE_MESSAGING_INCORRECT);
        }
        SecureTagEntry statusWord = SecureTagEntry.create(SecureDataList.SecureTag.STATUS_WORD, status.toBytes());
        byte[] response = (data.length == 0 ? new SecureDataList(statusWord) : new SecureDataList(
                SecureTagEntry.create(SecureDataList.SecureTag.CRYPTOGRAM, crypto.encrypt(data)), statusWord)).encode();
        return new FluentOutputStream().write(response)
                .write(SecureTagEntry.create(SecureDataList.SecureTag.MAC, crypto.macData(response)).encode())
                .toByteArray();
    }

    @Override
    public byte[] transmit(ChannelState command, byte[] data) {
        if (crypto == null) {
            throw new StatusWordException("Secure messaging is not set up", StatusWord.SECURE_MESSAGING_OBJECT_MISSING);
        }
        SecureDataList objects;
        try {
            objects = SecureDataList.parseStrict(data);
        } catch (RuntimeException e) {
            throw new StatusWordException("Malformed secure messaging objects", StatusWord.SECURE_MESSAGING_INCORRECT);
        }
        SecureTagEntry mac = objects.findByTag(SecureDataList.SecureTag.MAC);
        if (mac == null || !Arrays.equals(crypto.wrapData(command.getHeaderBytes(), objects.encodeWithoutMac()),
                mac.data)) {
            throw new StatusWordException("The command's MAC does not check out", StatusWord.SECURE_MESSAGING_INCORRECT);
        }
        SecureTagEntry cryptogram = objects.findByTag(SecureDataList.SecureTag.CRYPTOGRAM);
        return cryptogram == null ? new byte[0] : crypto.decrypt(cryptogram.data);
    }

    @Override
    public byte[] getDeviceInfo() {
        return new byte[0];
    }

    @Override
    public Result<EccKeyPair> getEphemeralKey() {
        return ephemeralKey;
    }

    @Override
    public Result<byte[]> getSharedSecret() {
        return terminalKey;
    }

    @Override
    public void authenticate(KeyNumber keyNumber, boolean globalKeyRef, EccKeyPair keyPair, byte[] hostPublicKey) {
        close();
        ephemeralKey = Result.of(keyPair);
        terminalKey = Result.of(hostPublicKey.clone());
    }

    @Override
    public boolean isKeyAvailable(KeyNumber keyNumber) {
        return challenge != null && challengeKey == keyNumber;
    }

    // RND.ICC || RND.IFD || K.IFD came in the terminal's cryptogram (its MAC checked: macValid); the card answers with
    // K.ICC (diversifier). The session keys come from K.IFD and K.ICC (SessionCryptogram.establish).
    @Override
    public boolean authenticate(SessionContext keyFactory, AuthenticationKeyset chosenKey,
            AuthenticationKeyset defaultKey, KeyPolicy policy, byte[] identifier, boolean macValid,
            byte[] cardNonce, byte[] keyData, byte[] readerNonce, byte[] diversifier) {
        byte[] expected = challenge;
        close();
        if (!macValid || expected == null
                || !Arrays.equals(cardNonce, expected)) {
            return false;
        }
        SymmetricKeyPair authenticationKeys = new SymmetricKeyPair(chosenKey.deriveKeyA(), chosenKey.deriveKeyB());
        SessionEstablishmentResult established = SessionCryptogram.establish(authenticationKeys, cardNonce, readerNonce,
                keyData, diversifier);
        KeyDerivationResult session = established.derivationResult();
        keys = Result.of(new SymmetricKeyPair(session.encryptionKey(), session.macKey()));
        crypto = (SecureChannel) established.sessionCrypto();
        keyPolicy = Result.of(policy);
        return true;
    }

    @Override
    public void installKey(KeyNumber keyNumber, boolean globalKeyRef, byte[] derivedKey) {
        close();
        challengeKey = keyNumber;
        challenge = derivedKey.clone();
    }

    @Override
    public void sendKeyPermission(KeyPolicy policy, SymmetricKey encryptionKey, SymmetricKey macKey,
            Result<SymmetricKey> rmacKey, Result<SymmetricKey> dekKey, byte[] cryptogram) {
        // the AKE's session keys (S-ENC, S-MAC); the send sequence counter starts at zero, as the reader's does
        close();
        keys = Result.of(new SymmetricKeyPair(encryptionKey, macKey));
        crypto = (SecureChannel) SessionCryptoFactory.create(new SessionEstablishmentResult(
                encryptionKey.algorithm(), new KeyDerivationResult(encryptionKey, macKey),
                new byte[encryptionKey.algorithm().blockSize()]));
        keyPolicy = Result.of(policy);
    }

    @Override
    public void setKeyBlock(Result keyBlock) {
        this.keyBlock = keyBlock;
    }
}
