package com.assaabloy.mobilekeys.api.ble.advertising.config

import com.assaabloy.mobilekeys.common.bytes.ByteSlice
import com.assaabloy.mobilekeys.common.bytes.fromBuffer
import java.nio.ByteBuffer

/**
 * A simple wrapper for wrapping a [ByteSlice] with the ability of reading its content
 * lazily into a byte array only when needed.
 */
internal class LazyBytes
    /**
     * Creates a lazy bytes representation of the provided slice. The slice content will not be read
     * at instantiation, only on [lazyBytes].
     *
     * @param slice to lazy represent.
     */
    private constructor(slice: ByteSlice) {
    /**
     * Returns the content of this structure.
     *
     * @return a lazy read copy of provided slice's content.
     */
    val lazyBytes: Lazy<ByteArray>

    companion object {
        /**
         * Returns the [EMPTY] instance.
         */
        @JvmStatic
        val empty: LazyBytes
            get() = EMPTY

        /**
         * Constant list of bytes, empty.
         */
        private val EMPTY = LazyBytes(ByteSlice.EMPTY)

        /**
         * Wraps all remaining bytes of the buffer.
         */
        fun fromBuffer(buffer: ByteBuffer): LazyBytes {
            return LazyBytes(fromBuffer(buffer, buffer.remaining()))
        }
    }

    init {
        this.lazyBytes = lazy { slice.bytes.copyOfRange(slice.start, slice.end) }
    }
}
