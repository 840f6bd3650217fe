package com.assaabloy.mobilekeys.api.internal.crypto

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import java.io.File

object FileHelper {
    private var encodedA: ByteArray? = null
    private var encodedB = 0
    private var encodedC: ByteArray? = null
    private var encodedD: ByteArray? = null
    private var encodedE = 0
    private var bitSeed = 0
    private var seed = 0L
    private var alphabet: CharArray? = null
    private var bufferC: CharArray? = null
    private var countF = 0
    private var flagG = false
    private var bufferH: CharArray? = null
    private var enabled = false
    private var charKey = '\u0000'
    private lateinit var logger: Log4KeysLogger

    @JvmStatic
    fun logFile(file: File?) {
        // Passes the file as the only argument of the dispatcher
        clearDirectory(arrayOf(file), -1855290109, 1855290109, System.currentTimeMillis().toInt())
    }

    // Decodes a string from encodedC
    private fun getString(
        key: Byte,
        offset: Short,
        length: Int,
    ): String {
        var position = 4 - offset * 2
        val table = encodedC
        val doubled = length * 2
        var current = 121 - key
        val result = ByteArray(1 - doubled)
        val last = 0 - doubled
        var written: Int
        if (table == null) {
            current = -current + last
            position++
            written = 0
        } else {
            written = 0
        }
        while (true) {
            result[written] = current.toByte()
            if (written == last) {
                return String(result, Charsets.ISO_8859_1)
            }
            written++
            current = -table!![position] + current
            position++
        }
    }

    @JvmStatic
    internal fun init() {
        bufferH = charArrayOf()
        countF = -1127226203
        enabled = true
        flagG = true
    }

    @JvmStatic
    internal fun initTables() {
        bufferC = charArrayOf()
        seed = -4392480854864256343L
        alphabet = charArrayOf()
        charKey = '\u8402'
    }

    @JvmStatic
    internal fun initEncodedAB() {
        encodedA = byteArrayOf()
        encodedB = 137
    }

    @JvmStatic
    internal fun initEncodedDE() {
        encodedD = byteArrayOf()
        encodedE = 195
    }

    @JvmStatic
    internal fun initEncodedCF() {
        encodedC = byteArrayOf()
        bitSeed = 203
    }

    // Decodes a string from encodedA and stores it in out[0]
    private fun decodeToStringA(index: Byte, value: Byte, key: Int, out: Array<Any?>) {
        val table = encodedA
        var current = key + 97
        val length = value * 2 + 1
        var position = index + 4
        val result = ByteArray(length)
        var written: Int
        if (table == null) {
            written = 0
            current = -position + current
        } else {
            written = 0
        }
        while (true) {
            position++
            val next = written + 1
            result[written] = current.toByte()
            if (next == length) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val delta = table!![position]
            written = next
            current = -delta + current
        }
    }

    // Decodes a string from encodedD and stores it in out[0]
    private fun decodeToStringB(length: Short, index: Int, key: Int, out: Array<Any?>) {
        var position = index + 4
        var current = 100 - key
        val table = encodedD
        val result = ByteArray(length + 1)
        var written = -1
        if (table == null) {
            current = position + -current - 3
            written = -1
        }
        while (true) {
            written++
            result[written] = current.toByte()
            position++
            if (written == length.toInt()) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            current = current + -table!![position] - 3
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
        throw thrown as T
    }
}
