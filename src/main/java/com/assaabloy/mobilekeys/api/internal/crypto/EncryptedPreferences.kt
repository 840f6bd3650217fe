package com.assaabloy.mobilekeys.api.internal.crypto

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Shared preferences whose string values are kept encrypted (AES/GCM) under a key of the Android key store.
 * Only string values are supported.
 */
class EncryptedPreferences private constructor(
    private val preferences: SharedPreferences,
    private val key: SecretKey
) : SharedPreferences {

    override fun getString(name: String?, defValue: String?): String? =
        preferences.getString(name, null)?.let { decrypt(it) } ?: defValue

    override fun contains(name: String?): Boolean = preferences.contains(name)

    override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())

    override fun getAll(): MutableMap<String, *> = unsupported()
    override fun getStringSet(name: String?, defValues: MutableSet<String>?): MutableSet<String>? = unsupported()
    override fun getInt(name: String?, defValue: Int): Int = unsupported()
    override fun getLong(name: String?, defValue: Long): Long = unsupported()
    override fun getFloat(name: String?, defValue: Float): Float = unsupported()
    override fun getBoolean(name: String?, defValue: Boolean): Boolean = unsupported()
    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?) = unsupported()
    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?) = unsupported()

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {

        override fun putString(name: String?, value: String?): SharedPreferences.Editor {
            if (value == null) editor.remove(name) else editor.putString(name, encrypt(value))
            return this
        }

        override fun remove(name: String?): SharedPreferences.Editor = apply { editor.remove(name) }
        override fun clear(): SharedPreferences.Editor = apply { editor.clear() }
        override fun commit(): Boolean = editor.commit()
        override fun apply() = editor.apply()

        override fun putStringSet(name: String?, values: MutableSet<String>?): SharedPreferences.Editor = unsupported()
        override fun putInt(name: String?, value: Int): SharedPreferences.Editor = unsupported()
        override fun putLong(name: String?, value: Long): SharedPreferences.Editor = unsupported()
        override fun putFloat(name: String?, value: Float): SharedPreferences.Editor = unsupported()
        override fun putBoolean(name: String?, value: Boolean): SharedPreferences.Editor = unsupported()
    }

    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private fun decrypt(stored: String): String {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128

        private fun unsupported(): Nothing = throw UnsupportedOperationException("only string values are kept")

        /** Opens the preferences file [name], encrypted under the key store key [keyAlias] (created if missing). */
        @JvmStatic
        fun create(context: Context, keyAlias: String, name: String): SharedPreferences {
            val keyStore = KeyStore.getInstance(KEY_STORE)
            keyStore.load(null)
            val key = keyStore.getKey(keyAlias, null) as SecretKey? ?: KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
                .apply {
                    init(KeyGenParameterSpec.Builder(keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build())
                }
                .generateKey()
            return EncryptedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE), key)
        }
    }
}
