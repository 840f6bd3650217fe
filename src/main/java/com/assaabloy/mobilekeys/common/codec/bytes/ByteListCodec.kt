package com.assaabloy.mobilekeys.common.codec.bytes

import com.assaabloy.mobilekeys.api.internal.util.ByteCodec

/** A list of byte arrays packed into one, each as a 4-byte length and its bytes (as [ByteCodec] packs them). */
object ByteListCodec {

    fun encode(vararg parts: ByteArray): ByteArray = ByteCodec.dispatch(arrayOf(parts), 0, 0, 0) as ByteArray

    fun decode(bytes: ByteArray): List<ByteArray> = ByteCodec.split(bytes).toList()
}
