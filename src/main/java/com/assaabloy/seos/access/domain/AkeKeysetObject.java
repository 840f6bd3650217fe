package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * A keyset for asymmetric key exchange (AKE): the keyset's private key, its certificate and the root public key of
 * the other side (IFD). Installed from a key exchange, it names the tags that hold its certificate and root key.
 */
public final class AkeKeysetObject extends KeysetObject<AuthenticationKeysetFlags> {

    public static final SeosTag PUBLIC_KEY_TAG = new SeosTag(0x86);

    private final EccPrivateKey privateKey;
    private final AkeCertificate certificate;
    private final EccPublicKey ifdRootKey;
    private final SeosTag certificateTag;
    private final SeosTag ifdRootKeyTag;

    public AkeKeysetObject(KeyNumber keyNumber, AuthenticationKeysetFlags keyFlags, EccPrivateKey privateKey,
                           AkeCertificate certificate, EccPublicKey ifdRootKey) {
        super(keyNumber, keyFlags);
        this.privateKey = privateKey;
        this.certificate = certificate;
        this.ifdRootKey = ifdRootKey;
        this.certificateTag = null;
        this.ifdRootKeyTag = null;
    }

    public AkeKeysetObject(KeyNumber keyNumber, AuthenticationKeysetFlags keyFlags, EccPrivateKey privateKey,
                           SeosTag certificateTag, SeosTag ifdRootKeyTag) {
        super(keyNumber, keyFlags);
        this.privateKey = privateKey;
        this.certificate = null;
        this.ifdRootKey = null;
        this.certificateTag = certificateTag;
        this.ifdRootKeyTag = ifdRootKeyTag;
    }

    public EccPrivateKey privateKey() {
        return privateKey;
    }

    public AkeCertificate certificate() {
        return certificate;
    }

    public EccPublicKey ifdRootKey() {
        return ifdRootKey;
    }

    @Override
    public byte[] seosData() {
        FluentOutputStream out = new FluentOutputStream().write(getKeyFlags().encodeRaw());
        byte[] key = privateKey.getBytes();
        out.write(0x80).writeLength(key.length).write(key);
        if (certificate != null) {
            byte[] cert = certificate.encoded();
            out.write(0xA1).writeLength(cert.length).write(cert);
        } else if (certificateTag != null) {
            out.write(0xA1).writeLength(certificateTag.toBytes().length).write(certificateTag.toBytes());
        }
        if (ifdRootKey != null) {
            byte[] point = ifdRootKey.uncompressedPoint();
            out.write(0x82).writeLength(point.length).write(point);
        } else if (ifdRootKeyTag != null) {
            out.write(0x82).writeLength(ifdRootKeyTag.toBytes().length).write(ifdRootKeyTag.toBytes());
        }
        return out.toByteArray();
    }
}
