package com.assaabloy.mobilekeys.api.internal.storage2

/**
 * Encrypts stored data under a key alias and decrypts it again.
 */
interface Codec {

    fun encrypt(data: ByteArray, feature: String?): EncryptedPayload

    fun decrypt(encryptedData: EncryptedPayload): ByteArray

    fun clearKeys()

    fun rotateKey(input: String?): String?

    /** The aliases the storage keys live under; rotating a key moves to the next one. */
    enum class KeyAlias {
        DEFAULT,
        ROTATED;

        fun next(): KeyAlias = values()[(ordinal + 1) % values().size]

        companion object {
            @JvmStatic
            fun fromName(name: String?, fallback: KeyAlias): KeyAlias =
                values().firstOrNull { it.name == name } ?: fallback
        }
    }
}
