package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.AsymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EcdsaSignature;
import com.assaabloy.seos.access.crypto.InvalidSignatureException;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.securechannel.SessionCryptoFactory;
import com.assaabloy.seos.access.internal.securechannel.TlvResponse;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * GENERAL AUTHENTICATE with AKE, no terminal privacy: 80 87 41 P2 (the key reference), data
 * 7C { A0 terminal certificate (7F21), 81 terminal key (04 || X || Y) }. P1 0x01 is the card's AKE, bit 0x40 asks the
 * card to return its key pair's public point. The card answers 7F49 { 80 E(K1, card certificate), 81 card key }.
 * <p>
 * Keys as the card derives them: K1, K2 from ECDH(certified terminal key, card key) with salt
 * 09 09 || X8(terminal certificate key) || X8(card key); KPV.ICC = CMAC(K2, 00); the session keys 4 (S-ENC) and
 * 6 (S-MAC) from ECDH(terminal key, card certificate key) with salt
 * 09 09 || X8(terminal certificate key) || X8(card key) || X8(terminal key) || KPV.ICC. X8 is the first 8 bytes of X.
 */
class AkeCommand implements Command<SessionCrypto> {

    static final int P1_AKE = 0x01;
    static final int P1_AKE_WITH_PRIVACY = 0x02;
    static final int P1_RETURN_KEY = 0x40;
    static final int TEMPLATE_TAG = 0x7C;
    static final SeosTag CERTIFICATE_TAG = new SeosTag(0x80);
    static final SeosTag PUBLIC_KEY_TAG = new SeosTag(0x81);
    static final SeosTag AUTHENTICATION_TAG = new SeosTag(0xA0);
    private static final byte[] SALT_PREFIX = {(byte) 0x09, (byte) 0x09};
    private static final int CERTIFICATE_KEY_TAG = 0x86;
    private static final int CERTIFICATE_SIGNATURE_TAG = 0x5F37;

    private final AsymmetricAuthenticationKeyset keyset;

    // skipFeatureSelect: the card's AKE has no feature selection to skip
    AkeCommand(AsymmetricAuthenticationKeyset keyset, boolean skipFeatureSelect) {
        this.keyset = keyset;
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        byte[] data = template(AUTHENTICATION_TAG, keyset.certificate().encoded(),
                PUBLIC_KEY_TAG, keyset.terminalKey().getPublicKey().uncompressedPoint());
        return generalAuthenticate(P1_AKE | P1_RETURN_KEY, keyset.keyReference(), data);
    }

    @Override
    public SessionCrypto parseResponse(byte[] responseData) {
        TlvResponse response = ResponseChecker.parseTemplate(responseData);
        if (!response.contains(CERTIFICATE_TAG) || !response.contains(PUBLIC_KEY_TAG)) {
            throw new SeosException("AKE response lacks the card certificate or key");
        }
        return establish(keyset, response.get(PUBLIC_KEY_TAG), response.get(CERTIFICATE_TAG));
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }

    /** 80 87 P1 P2, the data, Le 256. */
    static ApduCommand generalAuthenticate(int p1, byte keyReference, byte[] data) {
        return new ApduCommand(0x80, 0x87, p1, keyReference, data, 256);
    }

    /** 7C { tag value ... } from tag, value pairs. */
    static byte[] template(Object... tagsAndValues) {
        FluentOutputStream entries = new FluentOutputStream();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            byte[] value = (byte[]) tagsAndValues[i + 1];
            entries.write(((SeosTag) tagsAndValues[i]).toBytes()).writeLength(value.length).write(value);
        }
        byte[] body = entries.toByteArray();
        return new FluentOutputStream().write(TEMPLATE_TAG).writeLength(body.length).write(body).toByteArray();
    }

    static byte[] x8(byte[] uncompressedPoint) {
        return Arrays.copyOfRange(uncompressedPoint, 1, 9);
    }

    static byte[] concat(byte[]... parts) {
        FluentOutputStream out = new FluentOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    /** The key that encrypts the terminal certificate with privacy: key 0 of ECDH(terminal key, card ephemeral key). */
    static SymmetricKey privacyKey(EccKeyPair terminalKey, byte[] cardEphemeralKey) {
        byte[] salt = concat(SALT_PREFIX, x8(terminalKey.getPublicKey().uncompressedPoint()), x8(cardEphemeralKey));
        return terminalKey.deriveKeys(cardEphemeralKey, salt, (byte) 0).get((byte) 0);
    }

    /** Decrypts the card certificate and derives the session keys as the card does. */
    static SessionCrypto establish(AsymmetricAuthenticationKeyset keyset, byte[] cardKey, byte[] encryptedCertificate) {
        EccKeyPair certifiedKey = keyset.mutualAuthenticationKey();
        EccKeyPair terminalKey = keyset.terminalKey();
        byte[] certifiedX8 = x8(certifiedKey.getPublicKey().uncompressedPoint());
        byte[] cardX8 = x8(cardKey);
        Map<Byte, SymmetricKey> keys = certifiedKey.deriveKeys(cardKey, concat(SALT_PREFIX, certifiedX8, cardX8),
                (byte) 1, (byte) 2);
        byte[] kpvIcc = keys.get((byte) 2).cmac(new byte[]{0x00});
        byte[] cardCertificate = keys.get((byte) 1).decrypt(encryptedCertificate, new byte[16], true);
        byte[] cardCertificateKey = certificateField(cardCertificate, CERTIFICATE_KEY_TAG);
        try {
            keyset.confirmationKey().verify(cardCertificateKey,
                    EcdsaSignature.decodeAsn1(certificateField(cardCertificate, CERTIFICATE_SIGNATURE_TAG)));
        } catch (InvalidSignatureException e) {
            throw new SeosException("Card certificate does not verify", e);
        }
        byte[] salt = concat(SALT_PREFIX, certifiedX8, cardX8, x8(terminalKey.getPublicKey().uncompressedPoint()), kpvIcc);
        Map<Byte, SymmetricKey> sessionKeys = terminalKey.deriveKeys(cardCertificateKey, salt,
                (byte) 4, (byte) 6);
        SymmetricKey encryptionKey = sessionKeys.get((byte) 4);
        return SessionCryptoFactory.create(new SessionEstablishmentResult(encryptionKey.algorithm(),
                new KeyDerivationResult(encryptionKey, sessionKeys.get((byte) 6)),
                new byte[encryptionKey.algorithm().blockSize()]));
    }

    /** A field (86 public key, 5F37 signature) of a certificate 7F21. */
    private static byte[] certificateField(byte[] certificate, int tag) {
        try {
            SeosObject template = new SeosInputStream(certificate).readObject();
            SeosInputStream fields = new SeosInputStream(template.seosData());
            for (SeosObject field = fields.readObject(); field != null; field = fields.readObject()) {
                if (field.seosTag().tag() == tag) {
                    return field.seosData();
                }
            }
        } catch (IOException e) {
            throw new SeosException("Malformed card certificate", e);
        }
        throw new SeosException("Card certificate without field " + Integer.toHexString(tag));
    }
}
