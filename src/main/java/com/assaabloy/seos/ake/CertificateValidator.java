package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.crypto.EcdsaSignature;
import com.assaabloy.seos.access.crypto.InvalidSignatureException;
import com.assaabloy.seos.access.domain.AkeCertificate;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.ecc.EccPublicKeyImpl;

import java.util.Arrays;

// Checks the reader's AKE certificate against the card keyset's IFD root key, and hands out the card's certificate
public final class CertificateValidator {

    private final boolean secureMode;
    private final AkeKeysetObject keyset;
    private final byte[] hostCertificate;

    private CertificateValidator(boolean secureMode, AkeKeysetObject keyset, byte[] hostCertificate) {
        this.secureMode = secureMode;
        this.keyset = keyset;
        this.hostCertificate = hostCertificate;
    }

    public static CertificateValidator create(boolean secureMode, Object record, AkeKeysetObject keyset,
            byte[] hostCertificate) {
        return new CertificateValidator(secureMode, keyset, hostCertificate);
    }

    // the reader's certificate parses and is signed by the IFD root key
    public void verify() throws InvalidSignatureException {
        AkeCertificate.parse(hostCertificate);
        verifySignature();
    }

    // the reader's certificate is signed by the IFD root key
    public void verifySignature() throws InvalidSignatureException {
        keyset.ifdRootKey().verify(field(hostCertificate, 0x86), EcdsaSignature.decodeAsn1(field(hostCertificate, 0x5F37)));
    }

    public byte[] getPublicPoint() {
        return new EccPublicKeyImpl(field(hostCertificate, 0x86)).uncompressedPoint();
    }

    // the reader's certificate, which the session keeps with its key (KeyBlock)
    public byte[] getEncodedCertificate() {
        return hostCertificate.clone();
    }

    public byte[] getCertificate() {
        return keyset.certificate().encoded();
    }

    // the value of a field of the certificate template 7F21 (86: public key, 5F37: signature)
    private static byte[] field(byte[] certificate, int tag) {
        int offset = skipLength(certificate, 2);
        while (offset < certificate.length) {
            int fieldTag = certificate[offset] & 0xff;
            offset++;
            if ((fieldTag & 0x1f) == 0x1f) {
                fieldTag = fieldTag << 8 | certificate[offset] & 0xff;
                offset++;
            }
            int length = certificate[offset] & 0xff;
            int start = skipLength(certificate, offset);
            if (length > 0x80) {
                length = 0;
                for (int i = offset + 1; i < start; i++) {
                    length = length << 8 | certificate[i] & 0xff;
                }
            }
            if (fieldTag == tag) {
                return Arrays.copyOfRange(certificate, start, start + length);
            }
            offset = start + length;
        }
        throw new IllegalArgumentException();
    }

    private static int skipLength(byte[] data, int offset) {
        int first = data[offset] & 0xff;
        return first > 0x80 ? offset + 1 + (first & 0x7f) : offset + 1;
    }
}
