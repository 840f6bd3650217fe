package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

/**
 * What a selection told about the selected application: its algorithms, its OID and its key diversifier.
 */
public final class SelectionResult {

    private final AlgorithmInfo algorithmInfo;
    private final Oid selectedAdf;
    private final Diversifier diversifier;

    public SelectionResult(AlgorithmInfo algorithmInfo, Oid selectedAdf, Diversifier diversifier) {
        this.algorithmInfo = algorithmInfo;
        this.selectedAdf = selectedAdf;
        this.diversifier = diversifier;
    }

    public AlgorithmInfo algorithmInfo() {
        return algorithmInfo;
    }

    public Oid selectedAdf() {
        return selectedAdf;
    }

    public Diversifier diversifier() {
        return diversifier;
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return algorithmInfo.encryptionAlgorithm();
    }

    public HashAlgorithm hashAlgorithm() {
        return algorithmInfo.hashAlgorithm();
    }
}
