package com.assaabloy.mobilekeys.api.ble.advertising.config

import com.assaabloy.mobilekeys.common.bytes.ByteSlice
import com.assaabloy.mobilekeys.common.bytes.fromBuffer
import java.nio.ByteBuffer

/**
 * Packet header based upon a binary byte slice.
 *
 * @param bytes representation to read from.
 */
class Header(bytes: ByteSlice) {
    /**
     * Text form of the header bytes, computed on first use.
     */
    private val lazyText: Lazy<String> = lazy { bytes.toString() }

    /**
     * Header parser.
     */
    companion object {
        /**
         * Parses a header from the first 10 bytes of binary data.
         *
         * @param buffer source containing a header.
         * @return representation.
         */
        @JvmStatic
        fun parse(buffer: ByteBuffer): Header {
            return Header(fromBuffer(buffer, 10))
        }
    }

}
