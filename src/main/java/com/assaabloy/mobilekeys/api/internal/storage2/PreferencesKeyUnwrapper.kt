package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.common.codec.bytes.ByteListCodec
import com.assaabloy.seos.access.internal.util.HexUtils

/**
 * Unwraps the legacy keys with the key encryption key kept in the preferences (hex, under [KEY_ENCRYPTION_KEY]); the
 * keys are wrapped once more under the device's storage key ([StorageKeyProvider]).
 */
class PreferencesKeyUnwrapper(private val context: Context, private val preferences: SharedPreferences) : KeyUnwrapper() {

    override fun readBytes(): ByteArray = HexUtils.toBytes(preferences.getString(KEY_ENCRYPTION_KEY, null))

    override fun unwrapAll(keys: ByteArray): ByteArray {
        val deviceKey = StorageKeyProvider(context).getKey()
        return ByteListCodec.encode(*ByteListCodec.decode(keys).map { decrypt(deviceKey, it) }.toTypedArray())
    }

    companion object {
        /** The preference that marks a legacy key store (DataMigrator looks for it) and holds its key. */
        const val KEY_ENCRYPTION_KEY = "keyEncryptionKey"
    }
}
