/*
 * Exposes EncryptedStorage.createKeyStore as a plain no-argument function, so callers receive the
 * key store through a function type.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import java.security.KeyStore

/**
 * Supplies the [KeyStore] opened by [EncryptedStorage].
 */
internal object KeyStoreLoader : () -> KeyStore {
    override fun invoke(): KeyStore {
        return createKeyStore()
    }

    private fun createKeyStore() : KeyStore {
        return EncryptedStorage.createKeyStore();
    }
}
