package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.util.Result;

// Reads shared secret keysets of a record. No caller names their tag: it takes none yet.
public final class SharedSecretKeysetParser implements Parsable {

    private final Result<SymmetricKeyPair> keyPair;
    private final KeyFactory2 keyFactory;
    private final KeyGenerator2 keyGenerator;

    public SharedSecretKeysetParser(Result<SymmetricKeyPair> keyPair, KeyFactory2 keyFactory, KeyGenerator2 keyGenerator) {
        this.keyPair = keyPair;
        this.keyFactory = keyFactory;
        this.keyGenerator = keyGenerator;
    }

    @Override
    public boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data) {
        return false;
    }

    @Override
    public SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data) {
        throw new UnsupportedOperationException();
    }
}
