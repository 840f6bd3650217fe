/*
 * Views bytes[start, end) and compares and hashes the range by content, not by array identity.
 * Equal byte runs therefore match even at different offsets or in different arrays.
 */
package com.assaabloy.mobilekeys.common.bytes

class ByteSlice(@JvmField val bytes: ByteArray, @JvmField val start: Int, @JvmField val end: Int) {
    companion object {
        @JvmStatic
        val EMPTY = ByteSlice(ByteArray(0), 0, 0)
    }

    /**
     * Decodes the range with the platform default charset.
     */
    override fun toString(): String = String(bytes, start, end - start)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ByteSlice

        if (end - start != other.end - other.start) return false

        var i = start
        var j = other.start
        while (i < end) {
            if (bytes[i] != other.bytes[j]) return false
            i++
            j++
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 1
        var i = start
        while (i < end) {
            // Uses the same 31-multiplier scheme as Arrays.hashCode, limited to the range, which
            // keeps it consistent with equals.
            result = 31 * result + bytes[i]
            i++
        }
        return result
    }
}
