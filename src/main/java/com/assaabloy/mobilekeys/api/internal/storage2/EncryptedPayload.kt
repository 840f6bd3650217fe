package com.assaabloy.mobilekeys.api.internal.storage2

import org.bouncycastle.util.encoders.Base64

/**
 * Encrypted bytes with the IV they were encrypted with and the alias of the key.
 */
class EncryptedPayload(val data: ByteArray, private val iv: ByteArray, private val alias: String?) {

    /** Reads a payload whose data and IV were stored as text. */
    constructor(data: String?, dataMode: BlobMode, parameters: String?, parametersMode: BlobMode, alias: String?) :
            this(dataMode.decode(data!!), parametersMode.decode(parameters!!), alias)

    val keyAlias: String
        get() = alias!!

    fun getContent(): ByteArray = data

    fun alias(): String? = alias

    fun encodedData(mode: BlobMode): String = mode.encode(data)

    fun encodedParameters(mode: BlobMode): String = mode.encode(iv)

    fun metadata(): String = BlobMode.PLAIN.encode(iv)

    fun toText(): String = BlobMode.PLAIN.encode(iv)

    /** Which stored blob a text belongs to; all of them are kept as Base64. */
    enum class BlobMode {
        PLAIN,
        PRIMARY,
        SECONDARY;

        fun encode(bytes: ByteArray): String = Base64.toBase64String(bytes)

        fun decode(text: String): ByteArray = Base64.decode(text)
    }

    companion object {
        /**
         * The sum of the two keys selects: 1 gives the data of the payload in args[0] as text, 3 gives its IV.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, seed: Int): Any? {
            val payload = args[0] as EncryptedPayload
            return if (first + second == 1) BlobMode.PLAIN.encode(payload.data) else payload.iv
        }
    }
}
