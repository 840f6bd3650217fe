package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * The certificate of an AKE keyset: the keyset's public key (86, uncompressed point) and the ECDSA signature over it
 * (5F37, ASN.1), in the template 7F21.
 */
public final class AkeCertificate {

    private static final int PUBLIC_KEY_TAG = 0x86;
    private static final int SIGNATURE_TAG = 0x5F37;
    private static final int TEMPLATE_TAG = 0x7F21;

    private final byte[] encoded;

    private AkeCertificate(byte[] encoded) {
        this.encoded = ArrayUtils.copy(encoded);
    }

    public static AkeCertificate parse(byte[] encoded) {
        return new AkeCertificate(encoded);
    }

    /** @return the certificate of the public key, signed with the signing key */
    public static AkeCertificate create(EccPublicKey publicKey, EccPrivateKey signingKey) {
        byte[] point = publicKey.uncompressedPoint();
        byte[] signature = signingKey.sign(point).encodeAsn1();
        byte[] body = new FluentOutputStream()
                .write(PUBLIC_KEY_TAG).writeLength(point.length).write(point)
                .write(new SeosTag(SIGNATURE_TAG).toBytes()).writeLength(signature.length).write(signature)
                .toByteArray();
        return new AkeCertificate(new FluentOutputStream().write(new SeosTag(TEMPLATE_TAG).toBytes())
                .writeLength(body.length).write(body).toByteArray());
    }

    public byte[] encoded() {
        return ArrayUtils.copy(encoded);
    }
}
