package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.RootKeysets;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.assaabloy.seos.util.KeysetAuthorizer;
import com.assaabloy.seos.util.ScanSettings2;
import com.assaabloy.seos.util.SeosErrors;

import java.util.Map;

// GENERAL AUTHENTICATE with P1 0x82: the applet as the terminal of an AKE with privacy that a reader relays to a card
// (the access library's AkeInTerminalMode commands), with its AKE keyset as the terminal's keys. 81 empty: the
// terminal's ephemeral key; 81 the card's ephemeral key: the terminal's certificate under K0; 80 the card's certificate
// under K1: the card's certificate checked, the card session's keys S-ENC || S-MAC (83), derived as the card does.
public final class AkeExtendedProtocol implements ResultFactory {

    private final KeyNumber keyNumber;
    private final boolean globalKeyRef;
    private final ResponseChecker keyProvider;
    private final boolean secureMode;

    public AkeExtendedProtocol(KeyNumber keyNumber, boolean globalKeyRef, ResponseChecker keyProvider, boolean secureMode) {
        this.keyNumber = keyNumber;
        this.globalKeyRef = globalKeyRef;
        this.keyProvider = keyProvider;
        this.secureMode = secureMode;
    }

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        ApduCallback channel = (ApduCallback) ChannelSession.dispatch(new Object[]{session}, 567594891, -567594890,
                System.identityHashCode(session));
        KeyFactory2 keyFactory = (KeyFactory2) ChannelSession.dispatch(new Object[]{session}, -1489545099, 1489545102,
                System.identityHashCode(session));
        if (keyProvider.contains(AkeProtocol.publicKeyTag) && keyProvider.getValue(AkeProtocol.publicKeyTag).length == 0) {
            EccKeyPair ephemeralKey = keyFactory.generateKeyPair();
            channel.authenticate(keyNumber, globalKeyRef, ephemeralKey, new byte[0]);
            return answer(AkeProtocol.publicKeyTag, ephemeralKey.getPublicKey().uncompressedPoint());
        }
        if (!channel.getEphemeralKey().isPresent()) {
            throw SeosErrors.conditionsNotSatisfiedError("No terminal ephemeral key: the AKE has not started");
        }
        EccKeyPair ephemeralKey = channel.getEphemeralKey().get();
        AkeKeysetObject rootKeyset = (AkeKeysetObject) RootKeysets.dispatch(new Object[]{keyFactory, keyNumber},
                1893579384, -1893579372, (int) System.currentTimeMillis());
        ScanSettings2<CardRecord, KeyNumber, ?> akeKeyLookup = CardRecord::akeKey;
        KeysetAuthorizer.KeysetResult selection = (KeysetAuthorizer.KeysetResult) KeysetAuthorizer.dispatch(
                new Object[]{session, keyNumber, globalKeyRef, akeKeyLookup, rootKeyset}, 1262486314, -1262486314,
                (int) System.currentTimeMillis());
        AkeKeysetObject keyset = (AkeKeysetObject) selection.value;
        byte[] certificate = keyset.certificate().encoded();
        if (keyProvider.contains(AkeProtocol.publicKeyTag)) {
            // the card's ephemeral key: the terminal's certificate goes to the card under K0
            byte[] cardKey = keyProvider.getValue(AkeProtocol.publicKeyTag);
            channel.authenticate(keyNumber, globalKeyRef, ephemeralKey, cardKey);
            SymmetricKey privacyKey = ephemeralKey.deriveKeys(cardKey, ByteUtils.concat(new byte[][]{
                    AkeProtocol.prefixBytes, AkeProtocol.publicKeyX8(ephemeralKey.getPublicKey()),
                    AkeProtocol.sliceBytes(cardKey)}), (byte) 0).get((byte) 0);
            return answer(AkeProtocol.certTag, privacyKey.encrypt(certificate, ByteUtils.emptyBlock(), true));
        }
        if (!keyProvider.contains(AkeProtocol.certTag) || !channel.getSharedSecret().isPresent()) {
            throw SeosErrors.wrongDataError("Expected the card's ephemeral key (81) or certificate (80)");
        }
        // the card's certificate: K1, K2 from the terminal's certified key and the card's ephemeral key
        byte[] cardKey = channel.getSharedSecret().get();
        byte[] terminalX8 = AkeProtocol.sliceBytes(CertificateValidator.create(secureMode, selection.card, keyset,
                certificate).getPublicPoint());
        EccPrivateKey terminalKey = CryptoDispatcher.convertPrivateKey(keyFactory, session.getConfig().getCurve(),
                keyset.privateKey());
        Map<Byte, SymmetricKey> keys = terminalKey.deriveKeys(cardKey, ByteUtils.concat(new byte[][]{
                AkeProtocol.prefixBytes, terminalX8, AkeProtocol.sliceBytes(cardKey)}), (byte) 1, (byte) 2);
        byte[] kpvIcc = keys.get((byte) 2).cmac(new byte[]{0x00});
        CertificateValidator cardCertificate = CertificateValidator.create(secureMode, selection.card, keyset,
                keys.get((byte) 1).decrypt(keyProvider.getValue(AkeProtocol.certTag), ByteUtils.emptyBlock(), true));
        try {
            cardCertificate.verify();
        } catch (Exception e) {
            throw SeosErrors.wrongDataError("Card certificate rejected");
        }
        // the card session's keys: from the terminal's ephemeral key and the card's certified key
        Map<Byte, SymmetricKey> sessionKeys = ephemeralKey.deriveKeys(cardCertificate.getPublicPoint(),
                ByteUtils.concat(new byte[][]{AkeProtocol.prefixBytes, terminalX8, AkeProtocol.sliceBytes(cardKey),
                        AkeProtocol.publicKeyX8(ephemeralKey.getPublicKey()), kpvIcc}), (byte) 4, (byte) 6);
        return answer(ResponseChecker.DERIVED_KEY, ByteUtils.concat(new byte[][]{
                sessionKeys.get((byte) 4).getBytes(), sessionKeys.get((byte) 6).getBytes()}));
    }

    private static ResponseFactory answer(com.assaabloy.seos.access.domain.SeosTag tag, byte[] value) {
        return new DefaultResponseFactory(new ResponseChecker(tag, value).encode());
    }
}
