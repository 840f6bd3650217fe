package com.assaabloy.seos.session;

import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.keyset.SeosKeyStore;
import com.assaabloy.seos.session2.KeyFactory2;

// The built-in AKE keysets, used when a record has none of its own
public final class RootKeysets {

    private RootKeysets() {
    }

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        KeyFactory2 factory = (KeyFactory2) args[0];
        KeyNumber keyNumber = (KeyNumber) args[1];
        return keyNumber == KeyNumber.KEY_0 ? SeosKeyStore.createDefaultKeyset(factory)
                : SeosKeyStore.createAkeKeyset(factory);
    }
}
