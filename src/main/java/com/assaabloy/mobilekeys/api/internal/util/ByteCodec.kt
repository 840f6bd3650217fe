package com.assaabloy.mobilekeys.api.internal.util

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import org.bouncycastle.util.encoders.Base64

/**
 * Packs a list of byte arrays into one (each as a 4-byte length and its bytes) and splits it again.
 */
object ByteCodec {

    @JvmStatic
    fun split(bytes: ByteArray): Array<ByteArray> {
        val input = DataInputStream(bytes.inputStream())
        val parts = ArrayList<ByteArray>()
        while (input.available() > 0) {
            val part = ByteArray(input.readInt())
            input.readFully(part)
            parts.add(part)
        }
        return parts.toTypedArray()
    }

    /** Selector 0 (the sum of the two keys) joins the byte arrays in args[0]. */
    @JvmStatic
    fun dispatch(args: Array<Any>, first: Int, second: Int, seed: Int): Any? {
        @Suppress("UNCHECKED_CAST")
        val parts = args[0] as Array<ByteArray>
        val buffer = ByteArrayOutputStream()
        val output = DataOutputStream(buffer)
        for (part in parts) {
            output.writeInt(part.size)
            output.write(part)
        }
        return buffer.toByteArray()
    }

    /** The byte arrays joined, as Base64 text. */
    @JvmStatic
    fun encode(parts: Array<ByteArray>): String =
        Base64.toBase64String(dispatch(arrayOf(parts), 0, 0, 0) as ByteArray)
}
