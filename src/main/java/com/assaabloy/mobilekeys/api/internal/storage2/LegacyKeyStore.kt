package com.assaabloy.mobilekeys.api.internal.storage2

/** A secure store opened by [SecurePreferences.createPreferences]. */
typealias SecureStore = DigestStore

/** The key store of the legacy SDK: its key material. */
typealias LegacyKeyStore = KeyMaterialProvider
