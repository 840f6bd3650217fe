package com.assaabloy.mobilekeys.api.internal.storage2

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The supplier of the key that unwraps the keys of the legacy key store (e.g. [ByteArraySupplier]). */
typealias ByteSource = KeyUnwrapper

/**
 * Unwraps the keys of the legacy key store. Each key is wrapped under the legacy key encryption key ([readBytes]) with
 * AES in ECB mode, so a wrapped key has the key's length; a store may wrap a keyset's keys once more as a whole
 * ([unwrapAll]).
 */
abstract class KeyUnwrapper {

    /** The legacy key encryption key. */
    abstract fun readBytes(): ByteArray

    /** Removes the outer wrapping of a keyset's keys (a list as ByteListCodec packs it); none by default. */
    open fun unwrapAll(keys: ByteArray): ByteArray = keys

    fun unwrap(key: ByteArray): ByteArray = decrypt(readBytes(), key)

    companion object {
        internal fun decrypt(keyEncryptionKey: ByteArray, key: ByteArray): ByteArray {
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyEncryptionKey, "AES"))
            return cipher.doFinal(key)
        }
    }
}
