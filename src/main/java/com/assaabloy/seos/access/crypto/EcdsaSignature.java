package com.assaabloy.seos.access.crypto;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;
import java.math.BigInteger;

/**
 * An ECDSA signature (r, s), in and out of its ASN.1 DER form.
 */
public final class EcdsaSignature {

    private final BigInteger r;
    private final BigInteger s;

    private EcdsaSignature(BigInteger r, BigInteger s) {
        this.r = r;
        this.s = s;
    }

    /** @param der SEQUENCE { INTEGER r, INTEGER s } */
    public static EcdsaSignature decodeAsn1(byte[] der) {
        ASN1Sequence sequence = ASN1Sequence.getInstance(der);
        return new EcdsaSignature(ASN1Integer.getInstance(sequence.getObjectAt(0)).getValue(),
                ASN1Integer.getInstance(sequence.getObjectAt(1)).getValue());
    }

    public byte[] encodeAsn1() {
        try {
            return new DERSequence(new ASN1Integer[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
