package com.assaabloy.seos.ecc;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * The curve of Seos keys (NIST P-256) and the JCE key factory for it.
 */
final class EccDomain {

    static final KeyFactory keyFactory;
    static final ECParameterSpec curveSpec;

    static {
        try {
            keyFactory = KeyFactory.getInstance("EC");
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec("secp256r1"));
            curveSpec = parameters.getParameterSpec(ECParameterSpec.class);
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private EccDomain() {
    }
}
