/*
 * Runs BLE scanning as two Runnables posted on a Scheduler: ScanStartTask asks the subclass hook
 * shouldRun and then either calls performScan or schedules itself again, and ScanStopTask calls
 * performStop. Both tasks write the controller's shared running flag, which isRunning reads.
 * Public methods only post or remove these two task instances, so stopScanning removes any pending
 * start before it posts the stop. The task companions also offer static checks that each return a
 * four-slot array of seed, status code, detail and check value, where a status equal to the seed
 * means the check passed. Log messages and reflective member names are rebuilt at run time by
 * local decoders, and the Method objects they lead to are cached by integer key in
 * ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.ble.config

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2
import com.assaabloy.mobilekeys.api.ble.scanning.engine.core.ScanSettings2
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.codec.state.BlockCursor
import com.codec.state.DeltaCursor
import com.codec.state.IndexCursor
import com.codec.state.ReverseCursor
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.Method

/**
 * Subclasses supply performScan, performStop and shouldRun. scanSettings supplies the rescan
 * delay, modeHolder supplies the Bluetooth mode for the permission check, and scanEngine only
 * receives the pause, resume, halt and release calls; scanSettings and scanEngine share the type
 * ScanSettings2.
 */
abstract class BleScanController(
    private val scheduler: Scheduler,
    private val context: Context,
    private val scanSettings: ScanSettings2,
    private val modeHolder: ScanConfiguration2,
    private val scanEngine: ScanSettings2
) {

    /**
     * Only the two tasks write this flag: the start task stores the result of performScan, and the
     * stop task stores false.
     */
    private var running = false

    /**
     * Posts the start task with zero delay, so shouldRun is checked on the next pass through the
     * scheduler and not at once on the calling thread.
     */
    fun scheduleRestart() {
        logger.debug(decryptString(intArrayOf(1205013171, 593256433, 1201670941, 594501526), 6).intern())
        scheduleScan(0L)
    }

    /**
     * Logs a message and then cancels pending starts before it queues the stop; see
     * cancelCallbacks.
     */
    fun stopScanning() {
        logger.debug(decryptString(intArrayOf(1205144140, 593386956, 1204226682, 593976464), 7).intern())
        cancelCallbacks()
    }

    /**
     * The start task is removed first because it may be waiting on a rescan or permission delay.
     * If it stayed queued, it would fire after the stop and start scanning again.
     */
    private fun cancelCallbacks() {
        scheduler.removeCallbacks(scanStartTask)
        scheduler.postAtFrontOfQueue(scanStopTask)
    }

    /**
     * The start task also calls this to retry itself. Every post uses the same scanStartTask
     * instance, so one removeCallbacks call in cancelCallbacks matches all of them.
     */
    fun scheduleScan(delayMs: Long) {
        scheduler.postDelayed(scanStartTask, delayMs)
    }

    /**
     * The service name is decrypted on each call. The result is cast to BluetoothManager, so a
     * null or different service object makes the cast throw.
     */
    fun getBluetoothManager(): BluetoothManager =
        context.getSystemService(decryptString(intArrayOf(1205144382, 594304579, 1204750540, 595221839, 1201670564, 593911301), 9).intern()) as BluetoothManager

    /**
     * The lock is the controller instance, which is held only while reading the flag.
     */
    @Synchronized
    fun isRunning(): Boolean = running

    /**
     * These four methods forward to scanEngine directly and change neither running nor the
     * scheduler queue.
     */
    fun pauseEngine() {
        scanEngine.pause()
    }

    fun resumeEngine() {
        scanEngine.resume()
    }

    fun haltEngine() {
        scanEngine.halt()
    }

    fun releaseEngine() {
        scanEngine.release()
    }

    /**
     * The start task reads the rescan interval through this accessor.
     */
    protected fun getScanSettings(): ScanSettings2 = scanSettings

    fun getAppContext(): Context = context

    /**
     * The stop is queued at the front and the new start at the back with zero delay, so
     * performStop runs before the next shouldRun check.
     */
    fun restartScanning() {
        stopScanning()
        scheduleRestart()
    }

    /**
     * Called only from ScanStopTask. Its Boolean result is ignored, and running becomes false
     * whatever it returns.
     */
    protected abstract fun performStop(): Boolean

    /**
     * Called only when shouldRun is true. Its result becomes the running flag.
     */
    protected abstract fun performScan(): Boolean

    /**
     * Checked at the start of every ScanStartTask run. While it returns false, the task keeps
     * rescheduling itself.
     */
    protected abstract fun shouldRun(): Boolean

    /**
     * One instance of each task is created per controller. Removing callbacks works by Runnable
     * identity, so these must stay the same objects for the controller's whole life.
     */
    private val scanStartTask = ScanStartTask(this)
    private val scanStopTask = ScanStopTask(this)

    /**
     * Checks shouldRun and then either starts a scan or posts itself again with a delay; this
     * retry loop ends only once shouldRun turns true or stopScanning removes the task.
     */
    class ScanStartTask internal constructor(private val controller: BleScanController) : Runnable {
        override fun run() {
            // The not-ready path never calls performScan and leaves running unchanged.
            if (!controller.shouldRun()) {
                // The permission check uses the controller context and the mode reported by
                // modeHolder, so the mode decides which permissions count.
                if (BleSupportHelper.hasBlePermission(
                        controller.context,
                        controller.modeHolder.bluetoothMode()
                    )
                ) {
                    logger.trace(decodeReversed(127, null, null, "").intern())
                    // With permission, the task waits the configured rescan interval; for example,
                    // an interval of 5000 ms rechecks shouldRun five seconds later.
                    controller.scheduleScan(controller.getScanSettings().rescanInterval())
                    return
                }
                // Without permission, a warning is logged and the task retries after a fixed 10000
                // ms, whatever the configured interval.
                logger.warn(decodeDelta((-127).toByte(), 1641320914, 0.toShort(), -1157738949, -47).intern())
                controller.getScanSettings()
                controller.scheduleScan(10000L)
                return
            }

            logger.debug(decodeDelta((-74).toByte(), 1641320891, 0.toShort(), -1157738956, -47).intern())
            // A successful start does not reschedule this task, so any further start check needs
            // another scheduleScan or scheduleRestart call.
            controller.running = controller.performScan()
        }

        // Holds the keys and tables used by the start task's string decoders and the static
        // integrity check.
        companion object {
            private val startSymbolBytes: ByteArray? = byteArrayOf()
            private val startNameBytes: ByteArray? = byteArrayOf()
            private val shortData: ShortArray? = null
            private const val OFFSET_KEY = 365281731
            private const val LENGTH_KEY = -1947291736
            private const val STEP_KEY = -823190136
            private val byteData: ByteArray? = byteArrayOf(111, -55, 53, -59, 50, 33, -35, 49, 99, -126, 61, -50, -64, 99, -120, -60, 53, 48, -53, 63, -64, 57, 26, 116, 10, -7, -9, 84, -74, -4, 83, -86, 2, -8, 1, -15, 7, 13, -5, -4, 10, -14, 87, -85, 1, 14, -5, 1, -3, 4, 7, -10, 5, 2, 34)
            private val charData: CharArray? = charArrayOf()
            private const val CHAR_KEY = -1127226276
            private val useChars = true
            private val useBytes = true
            private val XOR_KEY = 0xa0a7b85b8beeaf86uL.toLong()

            /**
             * This two-int method is looked up once under its cache key; decodeDelta uses it to
             * derive both the length and the table offset.
             */
            private fun indexMethod(): Method = cachedMethod(2035761575) {
                (ReflectionCache.loadClass(1779, 0.toChar(), 19) as Class<*>).getMethod(
                    decodeStartName(0, 0, 3), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                )
            }

            /**
             * This takes two Object arguments. The decoders pass the cursor as both arguments to
             * step their loops forward.
             */
            private fun advanceMethod(): Method = cachedMethod(-784771689) {
                (ReflectionCache.loadClass(1673, 1259.toChar(), 20) as Class<*>).getMethod(
                    decodeStartName(0, 0, 9), Any::class.java, Any::class.java
                )
            }

            // Reads the input back to front and maps each code through the character table
            private fun decodeReversed(shift: Int, chars: String?, codes: IntArray?, bytes: String?): String {
                // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the byte count equals
                // the input length.
                val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
                val charInput = chars?.toCharArray()
                val cursor = ReverseCursor()
                // When a table exists, each entry goes through a reflective int-to-char method
                // into a fresh copy, and charData itself is left untouched.
                var table = charData
                if (table != null) {
                    val source: CharArray = table
                    val copy = CharArray(source.size)
                    for (index in source.indices) {
                        copy[index] = unwrapped {
                            cachedMethod(-896751401) {
                                (ReflectionCache.loadClass(1353, 17334.toChar(), 26) as Class<*>).getMethod(
                                    decodeStartName(0, 0, 1), Int::class.javaPrimitiveType
                                )
                            }.invoke(null, source[index].code) as Char
                        }
                    }
                    table = copy
                }
                // The reflective transform of CHAR_KEY gives one offset, which is subtracted from
                // every table entry that is looked up.
                val charKey = CHAR_KEY
                val offset = unwrapped {
                    cachedMethod(1696793322) {
                        (ReflectionCache.loadClass(1471, 0.toChar(), 19) as Class<*>).getMethod(
                            decodeStartName(0, 0, 0), Int::class.javaPrimitiveType
                        )
                    }.invoke(null, charKey) as Int
                }
                // useBytes is a constant true, so this branch returns the result, and the bytes
                // argument must be non-null or the !! throws.
                if (useBytes) {
                    cursor.length = byteInput!!.size
                    val out = CharArray(cursor.length)
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        // Output slot i takes input byte length-1-i plus shift as the table index;
                        // for a length of 3, out[0] comes from input[2] and out[2] from input[0].
                        out[cursor.index] =
                            (table!![byteInput[cursor.length - 1 - cursor.index] + shift].code - offset).toChar()
                        // The loop ends only if this reflective call moves cursor.index forward.
                        unwrapped { advanceMethod().invoke(null, cursor, cursor) }
                    }
                    return String(out)
                }
                if (useChars) {
                    cursor.length = charInput!!.size
                    val out = CharArray(cursor.length)
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        out[cursor.index] =
                            (table!![charInput[cursor.length - 1 - cursor.index].code - shift].code - offset).toChar()
                        unwrapped { advanceMethod().invoke(null, cursor, cursor) }
                    }
                    return String(out)
                }
                cursor.length = codes!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    out[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - shift].code - offset).toChar()
                    // This loop steps the index directly, without going through the reflective
                    // advance.
                    cursor.index++
                }
                return String(out)
            }

            // Each character is the previous one plus a masked delta from the data tables
            private fun decodeDelta(key: Byte, start: Int, bias: Short, step: Int, lengthSeed: Int): String {
                // The cursor carries the read position, the current and previous characters, and
                // the count of characters emitted.
                val cursor = DeltaCursor()
                val builder = StringBuilder()
                val lengthKey = LENGTH_KEY
                // The length comes from the reflective index method applied to lengthSeed and
                // LENGTH_KEY.
                var length = unwrapped { indexMethod().invoke(null, lengthSeed, lengthKey) as Int }
                // adjust is 1 only when that length is -1, and it later shifts the start position
                // by one.
                val adjust = if (length == -1) 1 else 0
                // 1 xor 1 is 0, so this test is true exactly when adjust is 1, which means the
                // length is read from the table only when the first derivation gave -1.
                if ((adjust xor 1) != 1) {
                    var bytes = byteData
                    // The transformed copy is used only to decide whether the table exists; the
                    // length itself is still read from the untouched byteData.
                    if (bytes != null) {
                        val source: ByteArray = bytes
                        val copy = ByteArray(source.size)
                        for (index in source.indices) {
                            copy[index] = unwrapped {
                                cachedMethod(2674902) {
                                    (ReflectionCache.loadClass(88, 65462.toChar(), 47) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType)
                                }.invoke(null, source[index].toInt()) as Byte
                            }
                        }
                        bytes = copy
                    }
                    // The stored byte is XORed with the low bits of XOR_KEY, the XORed LENGTH_KEY
                    // is added, and the sum is cut to a byte, so a table-derived length lies
                    // between -128 and 127.
                    length = if (bytes != null) {
                        val table = byteData
                        val offsetKey = OFFSET_KEY
                        val offset = unwrapped { indexMethod().invoke(null, start, offsetKey) as Int }
                        ((table!![offset].toLong() xor XOR_KEY).toInt().toByte() +
                            (LENGTH_KEY.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                    } else {
                        ((shortData!![start + (OFFSET_KEY.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                            .toInt().toShort() + (LENGTH_KEY.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                    }
                }
                // A length of zero or less skips decoding and returns an empty string.
                if (length > 0) {
                    // The position starts near the end of the encoded run because the loop below
                    // reads backwards with position--.
                    cursor.position = start + length - 2 + (OFFSET_KEY.toLong() xor XOR_KEY).toInt() + adjust
                    val stepKey = STEP_KEY
                    // The reflective call receives the cursor, the step, STEP_KEY and the builder,
                    // and the builder it returns gets the first character from cursor.current.
                    val appended = unwrapped {
                        cachedMethod(254079376) {
                            (ReflectionCache.loadClass(1601, 40007.toChar(), 18) as Class<*>).getMethod(
                                decodeStartName(0, 0, startNameBytes!!.size.toByte().toInt()),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                            )
                        }.invoke(null, cursor, step, stepKey, builder) as StringBuilder
                    }
                    appended.append(cursor.current)
                    cursor.previous = cursor.current
                    // The XORed copy is never read for values; it only sets fromBytes, which
                    // selects byteData over shortData.
                    var decoded = byteData
                    if (decoded != null) {
                        val copy = ByteArray(decoded.size)
                        for (index in decoded.indices) {
                            copy[index] = (decoded[index].toLong() xor XOR_KEY).toInt().toByte()
                        }
                        decoded = copy
                    }
                    val fromBytes = decoded != null
                    cursor.count = 1
                    // Each new character is the previous code plus ((value + bias) cut to the
                    // element width, XOR key); for example, a previous code of 97 with a masked
                    // value of 6 and key 2 gives 97 + 4 = 101. The count starts at 1 because the
                    // first character is already appended.
                    while (cursor.count < length) {
                        if (fromBytes) {
                            val value = (byteData!![cursor.position--].toLong() xor XOR_KEY).toInt().toByte()
                            cursor.current =
                                (cursor.previous.code + ((value + bias).toByte().toInt() xor key.toInt())).toChar()
                        } else {
                            val value = (shortData!![cursor.position--].toLong() xor XOR_KEY).toInt().toShort()
                            cursor.current =
                                (cursor.previous.code + ((value + bias).toShort().toInt() xor key.toInt())).toChar()
                        }
                        builder.append(cursor.current)
                        cursor.previous = cursor.current
                        cursor.count++
                    }
                }
                return builder.toString()
            }

            /**
             * This builds count*2+1 bytes: the first is shift+107, and each later byte subtracts
             * the next table delta. With count 0, it returns after the first byte and never reads
             * the table.
             */
            private fun decodeStartName(count: Int, base: Int, shift: Int): String {
                val table = startNameBytes
                val limit = count * 2
                var value = shift + 107
                var index = 4 - base * 4
                val bytes = ByteArray(limit + 1)
                var position = 0
                if (table == null) {
                    index++
                    value = limit + -value
                }
                while (true) {
                    bytes[position] = value.toByte()
                    if (position == limit) {
                        return asciiString(bytes)
                    }
                    val delta = table!![index]
                    position++
                    index++
                    value += -delta
                }
            }

            /**
             * This works like decodeStartName but with count*3+1 bytes, a starting value of
             * shift+99 and a starting index of base*2+4. With count 0, only the first byte is
             * produced.
             */
            private fun decodeSymbol(count: Int, shift: Int, base: Int): String {
                var index = base * 2 + 4
                val limit = count * 3
                val table = startSymbolBytes
                var value = shift + 99
                val bytes = ByteArray(limit + 1)
                var position = -1
                if (table == null) {
                    index++
                    position = -1
                    value = -limit + value
                }
                while (true) {
                    position++
                    bytes[position] = value.toByte()
                    if (position == limit) {
                        return asciiString(bytes)
                    }
                    val delta = table!![index]
                    index++
                    value = -delta + value
                }
            }

            // Result layout: [seed], [status code], detail text, [check value]
            private fun integrityResult(
                seed: Int,
                code: Int,
                reason: String?,
                salt: Int,
                flag: Int,
                mixed: Int
            ): Array<Any?> {
                // Slot 3 is filled by a reflective three-int method of salt, flag and mixed.
                // Callers compare slot 1 with the seed: an equal value means pass and continue,
                // and any other value ends the check.
                val result = arrayOfNulls<Any>(4)
                result[0] = intArrayOf(seed)
                result[1] = intArrayOf(code)
                result[3] = IntArray(1)
                result[2] = reason
                (result[3] as IntArray)[0] = unwrapped {
                    cachedMethod(783992738) {
                        (ReflectionCache.loadClass(1937, 0.toChar(), 20) as Class<*>).getMethod(
                            decodeSymbol(0, 0, 0),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                    }.invoke(null, salt, flag, mixed) as Int
                }
                return result
            }

            /**
             * Runs up to four stages in order (reflective Boolean probes, a clock test, a file
             * read and a two-file comparison) and returns the first result whose status differs
             * from the seed. Passing stages return seed with flag 0, and failing stages return
             * seed XOR 1, 0xa or 0x14 with flag 16. An exception in the first stage gives seed XOR
             * 2.
             */
            @JvmStatic
            fun runIntegrityCheck(seed: Int, salt: Int): Array<Any?> {
                val result: Array<Any?> = try {
                    // Both method names are decoded once per call and interned before the loop.
                    val names = arrayOf(
                        decodeDelta(81.toByte(), 1641320964, 0.toShort(), -1157738917, -47).intern(),
                        decodeReversed(127, null, null, "").intern()
                    )
                    var found: Array<Any?>? = null
                    for (name in names) {
                        // The owner class is resolved again for each name, and a missing class
                        // throws into the catch below.
                        val owner = Class.forName(
                            decodeDelta((-42).toByte(), 1641320983, 0.toShort(), -1157738925, -47).intern()
                        )
                        // The first name whose no-argument method returns true ends the loop with
                        // status seed XOR 1; a non-Boolean result makes the cast throw into the
                        // catch.
                        if (owner.getMethod(name).invoke(owner) as Boolean) {
                            val inverted = seed.inv()
                            // mixed combines constants with seed bits only, and it feeds nothing
                            // but the check value in slot 3.
                            val mixed = 1715545408 + ((0xff03c349.toInt() or inverted).inv() or 0x1a05a9df) * -328 +
                                (seed or 0x1a05a9df) * 164 +
                                ((inverted or 0xff07ebdf.toInt()).inv() or ((0xfc3cb6 or seed).inv() or 0x1a018149)) * 164
                            found = integrityResult(seed, seed xor 1, null, salt, 16, mixed)
                            break
                        }
                    }
                    // If no probe returned true, found is still null and a passing result with
                    // flag 0 is built.
                    found ?: run {
                        val inverted = seed.inv()
                        val mixed = -1479480406 + (0xef79ffeb.toInt() or inverted).inv() * -783 +
                            ((inverted or 0x441bbcb).inv() or 0xeb384ea2.toInt()) * 783
                        integrityResult(seed, seed, null, salt, 0, mixed)
                    }
                } catch (ex: Exception) {
                    val inverted = seed.inv()
                    val mixed = 522790248 +
                        ((0xffee7dd5.toInt() or seed).inv() or (inverted or 0xf77b9f6f.toInt()).inv()) * 920 +
                        ((0xef8c7591.toInt() or inverted).inv() or 0x11822a) * 920 +
                        ((0xffee7dd5.toInt() or inverted).inv() or (0xef9df7bb.toInt() or seed).inv() or
                            (0xf77b9f6f.toInt() or seed).inv()) * 920
                    integrityResult(seed, seed xor 2, null, salt, 16, mixed)
                }
                // Only a passing first stage goes on to the clock test.
                if (seed != (result[1] as IntArray)[0]) {
                    return result
                }

                // A no-argument static method, found reflectively and cached, supplies the long
                // value mixed below.
                val clock = unwrapped {
                    cachedMethod(-36043220) {
                        (ReflectionCache.loadClass(1918, 56399.toChar(), 19) as Class<*>).getMethod(decodeSymbol(0, 1, 0))
                    }.invoke(null) as Long
                }
                val base = 706843610L
                val factor = -949L
                val allOnes = -1L
                val seedLong = seed.toLong()
                val seedLongInverted = seedLong xor allOnes
                // The long arithmetic wraps on overflow. Its upper and lower 32-bit halves are
                // masked separately below.
                val mixedClock = factor * base + factor * clock +
                    1900 * ((((clock xor allOnes) or seedLongInverted) xor allOnes) or
                        (((base xor allOnes) or seedLong) xor allOnes)) +
                    -950 * (((seedLongInverted or base) xor allOnes) or ((clock or seedLong) xor allOnes)) +
                    950 * (((seedLong or base) xor allOnes) or ((seedLongInverted or clock) xor allOnes)) +
                    -1385456612
                val inverted = seed.inv()
                val high = (mixedClock shr 32).toInt() and
                    ((0xfdbfff7f.toInt() or inverted).inv() * 130 + 654280086 +
                        ((0xfdbfff7f.toInt() or seed).inv() or 0x14050a) * 130)
                val low = mixedClock.toInt() and
                    (-1146287828 + (0xbe5ffdf7.toInt() or seed).inv() * 623 + (0x4040021 or inverted) * -623 +
                        ((0xc0729e1 or seed).inv() or 0x41a00208 or (0xb65cd437.toInt() or seed).inv()) * 623)
                // When the OR of the two masked halves is exactly 1, this stage fails with status
                // seed XOR 0xa; any other value passes.
                val checked: Array<Any?> = if ((high or low) == 1) {
                    val mixed = 606721064 + (0xfbaeb2ff.toInt() or seed) * -381 +
                        ((0xf3ac1014.toInt() or inverted).inv() or 0x290eb2ff) * 381 + 1828690176
                    integrityResult(seed, seed xor 0xa, null, salt, 16, mixed)
                } else {
                    val masked = (0x127f1c94 or inverted).inv()
                    val mixed = -667808472 + (0x4804000 or masked) * -712 +
                        ((0xfb7fbfff.toInt() or inverted).inv() or (0x16ff5c94 or seed).inv()) * -712 +
                        (masked or 0xf975af6b.toInt()) * 712
                    integrityResult(seed, seed, null, salt, 0, mixed)
                }
                // Only a passing clock stage goes on to the file checks.
                if (seed != (checked[1] as IntArray)[0]) {
                    return checked
                }

                // reason ends up holding the first line of the file only when that file is
                // readable and the line differs from the expected text. A match, an unreadable
                // file or any Exception leaves it null.
                var reason: String? = null
                try {
                    val file = File(decodeDelta((-112).toByte(), 1641320999, 0.toShort(), -1157738975, -47).intern())
                    if (file.canRead()) {
                        val reader = FileReader(file)
                        val buffered = BufferedReader(reader)
                        val matches = try {
                            // readLine returns null for an empty file, which cannot equal the
                            // expected string, so reason stays null.
                            reason = buffered.readLine()
                            reason == decodeDelta((-50).toByte(), 1641321039, 0.toShort(), -1157738912, -47).intern()
                        } catch (t: Throwable) {
                            // On a read failure, both readers are closed before the error is
                            // rethrown; the outer catch then sets reason to null.
                            reader.close()
                            buffered.close()
                            throw t
                        }
                        reader.close()
                        buffered.close()
                        if (matches) {
                            reason = null
                        }
                    } else {
                        reason = null
                    }
                } catch (ex: Exception) {
                    reason = null
                }

                // flagged is true only if a second file and a third file both start with the same
                // expected line and reason is non-null. An unreadable file or any Exception makes
                // it false.
                val flagged = try {
                    run {
                        val file = File(decodeDelta(14.toByte(), 1641321042, 0.toShort(), -1157738975, -47).intern())
                        if (!file.canRead()) {
                            return@run false
                        }
                        val reader = FileReader(file)
                        val buffered = BufferedReader(reader)
                        val matches = try {
                            val line = buffered.readLine()
                            line == decodeDelta((-34).toByte(), 1641321073, 0.toShort(), -1157738973, -47).intern()
                        } finally {
                            reader.close()
                            buffered.close()
                        }
                        // If the second file does not match, the third file is never opened.
                        if (!matches) {
                            return@run false
                        }
                        val otherFile = File(decodeReversed(127, null, null, "").intern())
                        if (!otherFile.canRead()) {
                            return@run false
                        }
                        val otherReader = FileReader(otherFile)
                        val otherBuffered = BufferedReader(otherReader)
                        val otherMatches = try {
                            val line = otherBuffered.readLine()
                            line == decodeDelta((-34).toByte(), 1641321073, 0.toShort(), -1157738973, -47).intern()
                        } finally {
                            otherReader.close()
                            otherBuffered.close()
                        }
                        // Requiring a non-null reason ties this stage to the first file holding an
                        // unexpected line.
                        otherMatches && reason != null
                    }
                } catch (ex: Exception) {
                    false
                }
                if (flagged) {
                    val mixed = 1126934520 +
                        ((0xa97da29 or inverted).inv() or 0xdc5eb8ad.toInt() or (0xf56825d6.toInt() or seed).inv()) * -564 +
                        (0xfd7ebdff.toInt() or seed).inv() * 1128 +
                        ((0xdc5eb8ad.toInt() or inverted).inv() or 0x8169829) * 564
                    // This is the only result in the class that carries a detail string: the
                    // unexpected line, with status seed XOR 0x14.
                    return integrityResult(seed, seed xor 0x14, reason, salt, 16, mixed)
                }
                val mixed = -2089666536 + ((0xf3fca680.toInt() or seed).inv() or 0x4004028) * -140 +
                    (0xf7fce6a8.toInt() or seed).inv() * 70 +
                    ((seed or 0x250cc6a8).inv() or 0xd6f06028.toInt()) * 70
                // Reaching this point means every stage passed, so the status equals the seed.
                return integrityResult(seed, seed, null, salt, 0, mixed)
            }
        }
    }

    /**
     * Calls performStop and clears the running flag.
     */
    class ScanStopTask internal constructor(private val controller: BleScanController) : Runnable {
        override fun run() {
            // Only an Exception is caught and logged, so any other Throwable passes through and
            // running is not cleared.
            try {
                controller.performStop()
            } catch (t: Exception) {
                logger.error(decodeChars(0.toChar(), 32, 0).intern(), t)
            }
            // running is cleared even when performStop fails or returns false, so isRunning
            // reports false after every stop that does not throw past the catch.
            controller.running = false
        }

        /**
         * Holds the tables and the key for the stop task's decoders and for the static context
         * check.
         */
        companion object {
            private val runSymbolBytes: ByteArray? = byteArrayOf()
            private val runNameBytes: ByteArray? = byteArrayOf()
            private val runCharData = charArrayOf()
            private const val RUN_KEY = 6733070315157078904L

            /**
             * This is the reflective two-argument method that decodeChars calls with the cursor to
             * move it to the next index.
             */
            private fun advanceRunMethod(): Method = cachedMethod(2015911931) {
                (ReflectionCache.loadClass(1759, 0.toChar(), 20) as Class<*>).getMethod(
                    decodeRunName(0, 0, -1), Any::class.java, Any::class.java
                )
            }

            /**
             * Decodes the slice of runCharData from offset up to offset+length; for example,
             * length 5 at offset 107 reads indices 107 to 111. Each char is expanded to a long,
             * mixed with its position, RUN_KEY and the seed char, and then cut back to a char.
             */
            private fun decodeChars(seed: Char, length: Int, offset: Int): String {
                val cursor = IndexCursor()
                val values = LongArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    // The slot is captured before the reflective advance, so each value lands at
                    // the index it was read from, whatever step the advance takes.
                    val slot = cursor.index
                    val encoded = runCharData[offset + cursor.index]
                    val expanded = unwrapped {
                        cachedMethod(1115995825) {
                            (ReflectionCache.loadClass(1137, 47300.toChar(), 18) as Class<*>).getMethod(
                                decodeRunName(0, 7, -1), Int::class.javaPrimitiveType
                            )
                        }.invoke(null, encoded.code) as Long
                    }
                    val position = cursor.index.toLong()
                    val key = RUN_KEY
                    val decoded = unwrapped {
                        cachedMethod(609854218) {
                            (ReflectionCache.loadClass(1563, 9505.toChar(), 19) as Class<*>).getMethod(
                                decodeRunName(0, 2, -1),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                        }.invoke(null, expanded, position, key, seed.code) as Long
                    }
                    values[slot] = decoded
                    // Both loops end only if this reflective call moves cursor.index forward.
                    unwrapped { advanceRunMethod().invoke(null, cursor, cursor) }
                }
                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    // toInt().toChar() keeps only the low 16 bits of each decoded long.
                    chars[cursor.index] = values[cursor.index].toInt().toChar()
                    unwrapped { advanceRunMethod().invoke(null, cursor, cursor) }
                }
                return String(chars)
            }

            /**
             * The output size is 1 - base*2, so with base 0 the result is the single byte 119 -
             * shift and the table is not read.
             */
            private fun decodeRunName(base: Int, shift: Int, offset: Int): String {
                val size = 1 - base * 2
                val table = runNameBytes
                var value = 119 - shift
                var index = offset + 4
                val bytes = ByteArray(size)
                var position = 0
                if (table == null) {
                    value = -size + index
                }
                while (true) {
                    val next = position + 1
                    bytes[position] = value.toByte()
                    if (next == size) {
                        return asciiString(bytes)
                    }
                    index++
                    val delta = table!![index]
                    position = next
                    value = -delta + value
                }
            }

            /**
             * This builds count*4+1 bytes, starting from 101 - shift and subtracting one table
             * delta per byte. With count 0, one byte is returned without reading the table.
             */
            private fun decodeRunSymbol(base: Int, count: Int, shift: Int): String {
                val table = runSymbolBytes
                var index = base * 4 + 4
                val limit = count * 4
                var value = 101 - shift
                val bytes = ByteArray(limit + 1)
                var position = 0
                if (table == null) {
                    value = limit + -value
                    index++
                }
                while (true) {
                    bytes[position] = value.toByte()
                    val next = position + 1
                    if (position == limit) {
                        return asciiString(bytes)
                    }
                    value += -table!![index]
                    index++
                    position = next
                }
            }

            // Result layout: [seed], [status code], no detail, [check value]
            private fun contextResult(seed: Int, code: Int, salt: Int, flag: Int, mixed: Int): Array<Any?> {
                // This has the same layout as integrityResult with slot 2 always null. It uses the
                // same cache key, 783992738, so whichever of the two looks up the check method
                // first sets the Method that both then use.
                val result = arrayOfNulls<Any>(4)
                result[0] = intArrayOf(seed)
                result[1] = intArrayOf(code)
                result[3] = IntArray(1)
                result[2] = null
                (result[3] as IntArray)[0] = unwrapped {
                    cachedMethod(783992738) {
                        (ReflectionCache.loadClass(1937, 0.toChar(), 20) as Class<*>).getMethod(
                            decodeRunSymbol(0, 0, 2),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                    }.invoke(null, salt, flag, mixed) as Int
                }
                return result
            }

            /**
             * Runs staged checks on the context: a flags bit, a feature-set match on API 30, and a
             * property test. It returns the first result whose status differs from the seed, and a
             * null context passes at once.
             */
            @JvmStatic
            fun runContextCheck(context: Context?, seed: Int, salt: Int): Array<Any?> {
                if (context == null) {
                    val inverted = seed.inv()
                    val mixed = 1458381072 + ((0xf07cd799.toInt() or inverted).inv() or 0x98644c2) * 519 +
                        ((inverted or 0xf9fed7db.toInt()).inv() or (0xf876ce6 or seed).inv()) * -519 +
                        ((seed or 0x98644c2).inv() or 0xf832866) * 519
                    return contextResult(seed, seed, salt, 0, mixed)
                }
                // A no-argument method is invoked reflectively on the context, and its result is
                // the object whose flags field is read.
                val info = unwrapped {
                    val owner = Class.forName(decodeChars(0.toChar(), 23, 32).intern())
                    owner.getMethod(decodeChars(46762.toChar(), 18, 55).intern()).invoke(context)
                }
                val infoClass = Class.forName(decodeChars(0.toChar(), 34, 72).intern())
                val flagsField = decodeChars(18674.toChar(), 5, 107).intern()
                // Only the bit with value 2 is tested; for example, flags 6 fail with status seed
                // XOR 1 and flags 4 pass.
                val initial: Array<Any?> = if ((infoClass.getField(flagsField).getInt(info) and 2) != 0) {
                    val inverted = seed.inv()
                    val mixed = ((inverted or 0x1900b0a2).inv() or
                        ((0xfff74379.toInt() or inverted).inv() or (0xe6ff4f5d.toInt() or seed).inv())) * 959 +
                        376715753 +
                        ((inverted or 0xe6ff4f5d.toInt()).inv() or (0xfff74379.toInt() or seed).inv() or
                            (seed or 0x1900b0a2).inv()) * 959
                    contextResult(seed, seed xor 1, salt, 16, mixed)
                } else {
                    val mixed = -1808952552 + ((0x17c7e7fe or seed).inv() or 0x141852a) * -756 +
                        (0x17c7e7fe or seed.inv()) * 756
                    contextResult(seed, seed, salt, 0, mixed)
                }
                if ((initial[1] as IntArray)[0] != seed) {
                    return initial
                }

                @Suppress("UNCHECKED_CAST")
                val features = unwrapped {
                    cachedMethod(-2047097159) {
                        (ReflectionCache.loadClass(1453, 64574.toChar(), 18) as Class<*>).getMethod(decodeRunSymbol(0, 0, 2))
                    }.invoke(null) as Set<Any?>
                }
                val firstOwner = ReflectionCache.loadClass(1453, 64574.toChar(), 18) as Class<*>
                val firstName = decodeRunSymbol(0, 0, 1)
                // The second field is read only when the first field's value is not in the set.
                val matched = features.contains(firstOwner.getField(firstName).get(null)) || run {
                    val secondOwner = ReflectionCache.loadClass(1453, 64574.toChar(), 18) as Class<*>
                    features.contains(secondOwner.getField(decodeRunSymbol(0, 0, 0)).get(null))
                }
                // On API level 30, a match returns a pass immediately and skips the property test.
                if (matched && Build.VERSION.SDK_INT == 30) {
                    val mixed = -760395312 + ((0xdebfcdff.toInt() or seed.inv()).inv() or 0x836c4d7) * -591 +
                        (seed or 0xdebfcdff.toInt()) * 591
                    return contextResult(seed, seed, salt, 0, mixed)
                }

                val detected = try {
                    // Up to API 33, a string property is read and compared by equals with a
                    // one-char decoded value. Later levels read a long property and mask it the
                    // same way as the clock test.
                    if (Build.VERSION.SDK_INT <= 33) {
                        val property = decodeChars(29361.toChar(), 13, 140).intern()
                        val value = unwrapped {
                            cachedMethod(-419430506) {
                                (ReflectionCache.loadClass(2095, 51303.toChar(), 20) as Class<*>).getMethod(
                                    decodeRunSymbol(0, 0, runSymbolBytes!!.size.toByte().toInt()), String::class.java
                                )
                            }.invoke(null, property)
                        }
                        value == decodeChars(0.toChar(), 1, 153).intern()
                    } else {
                        val property = decodeChars(0.toChar(), 28, 112).intern()
                        val numeric = unwrapped {
                            cachedMethod(-1034668494) {
                                (ReflectionCache.loadClass(1508, 0.toChar(), 18) as Class<*>).getMethod(
                                    decodeRunSymbol(0, 0, 0), String::class.java
                                )
                            }.invoke(null, property) as Long
                        }
                        val base = -1330815487L
                        val factor = -112L
                        val allOnes = -1L
                        val numericInverted = numeric xor allOnes
                        val seedLong = seed.toLong()
                        val combined = numericInverted or (seedLong xor allOnes)
                        val baseInverted = base xor allOnes
                        val mixed = factor * base + factor * numeric + 226 * (base or (combined xor allOnes)) +
                            -113 * (((baseInverted or numeric) xor allOnes) or ((baseInverted or seedLong) xor allOnes) or
                                ((combined or base) xor allOnes)) +
                            113 * ((numericInverted or seedLong) xor allOnes) + -451394775
                        val seedInverted = seed.inv()
                        val low = mixed.toInt() and
                            (2055568080 + ((0xa4f34e97.toInt() or seedInverted).inv() or 0x4f48f8ed) * 226 +
                                ((seedInverted or 0xeffbfeff.toInt()).inv() or
                                    ((0xb0b70712.toInt() or seed).inv() or 0x4404885)) * -113 +
                                (0xa4f34e97.toInt() or seed).inv() * 113)
                        val high = (mixed shr 32).toInt() and
                            (1972008040 + ((0x2d2e8b3c or seedInverted).inv() or (0x7d271f18 or seedInverted).inv()) * -867 +
                                ((0x2d2e8b3c or seed).inv() or 0x82d060c3.toInt() or (0x7d271f18 or seed).inv()) * -1734 +
                                ((0x7d2f9f3c or seedInverted).inv() or (0xaffeebff.toInt() or seed).inv() or
                                    (0xfff77fdb.toInt() or seed).inv()) * 867)
                        (low or high) == 1
                    }
                } catch (ex: Exception) {
                    false
                }
                if (detected) {
                    val mixed = 154704123 + ((seed or 0xfe67598a.toInt()).inv() or 0x1aa2139e) * 191 +
                        ((seed.inv() or 0xfe67598a.toInt()).inv() or 0x800214) * 191
                    // A detected property fails with status seed XOR 0xa and flag 16.
                    return contextResult(seed, seed xor 0xa, salt, 16, mixed)
                }
                val inverted = seed.inv()
                val mixed = 522790248 +
                    ((0xfeee4fae.toInt() or seed).inv() or (0xfbbbf7fd.toInt() or inverted).inv()) * 920 +
                    ((0xec4c4b2a.toInt() or inverted).inv() or 0x111b051) * 920 +
                    ((seed or 0xfbbbf7fd.toInt()).inv() or
                        ((0xfeee4fae.toInt() or inverted).inv() or (0xed5dfb7b.toInt() or seed).inv())) * 920
                return contextResult(seed, seed, salt, 0, mixed)
            }
        }
    }

    /**
     * Holds the logger and the helpers shared by both tasks: exception unwrapping, the method
     * cache and the string decryption.
     */
    companion object {
        private val nameBytes: ByteArray? = byteArrayOf()

        /**
         * The code uses 18 keys: keys[0] to keys[15] feed the 16 rounds, and keys[16] and keys[17]
         * are XORed into the halves after the last round.
         */
        private val keyTable: IntArray? = intArrayOf(1199340731, -883130492, -662685095, -1183998336, -1233234902, -1164028620, 1501407980, 2070093225, -1768287590, -1053073350, -234616667, 2014578542, 87859163, 1946325096, 393149797, -1223718646, -1361890890, 94401302)

        /**
         * The logger is created reflectively while the companion initializes, so a failed lookup
         * surfaces as an error during class initialization.
         */
        private val logger: Log4KeysLogger = unwrapped {
            cachedMethod(1405106203) {
                (ReflectionCache.loadClass(703, 0.toChar(), 42) as Class<*>).getMethod("", Class::class.java)
            }.invoke(null, BleScanController::class.java) as Log4KeysLogger
        }

        // Rethrows the cause of a failed reflective call, or the failure itself
        private fun <T> unwrapped(block: () -> T): T =
            try {
                // Reflective calls wrap the thrown exception in an InvocationTargetException whose
                // cause is that exception, so callers get the original failure.
                block()
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

        /**
         * On a cache miss, the lookup runs and its Method is stored under the key. Later calls
         * with the same key return the stored Method and ignore the lookup they pass in.
         */
        private fun cachedMethod(key: Int, lookup: () -> Method): Method {
            var method: Any? = ReflectionCache.methodCache[key]
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache[key] = method
            }
            return method as Method
        }

        // Each byte becomes one character with a zero high byte
        private fun asciiString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })

        /**
         * Each key goes through a reflective int-to-int method into a new array, so keyTable
         * itself is never modified.
         */
        private fun transformKeys(source: IntArray): IntArray {
            val result = IntArray(source.size)
            for (index in source.indices) {
                result[index] = unwrapped {
                    cachedMethod(3630833) {
                        (ReflectionCache.loadClass(1673, 1259.toChar(), 20) as Class<*>).getMethod(
                            decodeName(0, 0, 0), Int::class.javaPrimitiveType
                        )
                    }.invoke(null, source[index]) as Int
                }
            }
            return result
        }

        // Block decryption over pairs of ints, 16 rounds per block
        private fun decryptString(data: IntArray, length: Int): String {
            // data holds pairs of ints, one 64-bit block per pair, so an odd size makes
            // data[offset + 1] go out of range. Each block produces four 16-bit chars.
            val cursor = BlockCursor()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            // This transformed copy is used only for its size; the keys actually used come from
            // the second transform below.
            var firstKeys = keyTable
            if (firstKeys != null) {
                firstKeys = transformKeys(firstKeys)
            }
            val keyCount = firstKeys!!.size
            val keys = IntArray(keyCount)
            var sourceKeys = keyTable
            if (sourceKeys != null) {
                sourceKeys = transformKeys(sourceKeys)
            }
            // keys is a private working copy, so prepareKeys can change it without touching
            // keyTable.
            System.arraycopy(sourceKeys, 0, keys, 0, keyCount)
            cursor.offset = 0
            while (cursor.offset < data.size) {
                // Each int splits into its high and low 16 bits; for example, 0x12345678 gives
                // 0x1234 and 0x5678.
                block[0] = (data[cursor.offset] shr 16).toChar()
                block[1] = data[cursor.offset].toChar()
                block[2] = (data[cursor.offset + 1] shr 16).toChar()
                block[3] = data[cursor.offset + 1].toChar()
                cursor.left = (block[0].code shl 16) + block[1].code
                cursor.right = (block[2].code shl 16) + block[3].code
                // prepareKeys runs on the working keys before the rounds and again after each
                // block, so the blocks do not all see the same key state.
                BlockCursor.prepareKeys(keys)
                for (round in 0 until 16) {
                    // In each round the left half is XORed with the round key and mixed, a
                    // reflective combine produces the new right half, and the old right half
                    // becomes the left.
                    cursor.left = cursor.left xor keys[round]
                    val mixed = BlockCursor.mix(cursor.left)
                    val next = unwrapped {
                        cachedMethod(-574226075) {
                            (ReflectionCache.loadClass(977, 0.toChar(), 17) as Class<*>).getMethod(
                                decodeName(0, 2, 0),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                        }.invoke(null, cursor, mixed, cursor, cursor) as Int
                    }
                    cursor.left = cursor.right
                    cursor.right = next
                }
                // The halves are swapped back after the last round, and then each is XORed with
                // one of the two final keys.
                val left = cursor.left
                cursor.left = cursor.right
                cursor.right = left
                cursor.right = cursor.right xor keys[16]
                cursor.left = cursor.left xor keys[17]
                // ushr shifts in zeros, so the high chars come from the top 16 bits without sign
                // bits.
                block[0] = (cursor.left ushr 16).toChar()
                block[1] = cursor.left.toChar()
                block[2] = (cursor.right ushr 16).toChar()
                block[3] = cursor.right.toChar()
                BlockCursor.prepareKeys(keys)
                // Output slots run from offset*2 to offset*2+3; with a step of 2, the block
                // starting at data[2] fills out[4] to out[7].
                out[cursor.offset * 2] = block[0]
                out[cursor.offset * 2 + 1] = block[1]
                out[cursor.offset * 2 + 2] = block[2]
                out[cursor.offset * 2 + 3] = block[3]
                // The block loop ends only if this reflective call moves cursor.offset forward.
                unwrapped {
                    cachedMethod(-873561387) {
                        (ReflectionCache.loadClass(2017, 49682.toChar(), 19) as Class<*>).getMethod(
                            decodeName(0, 1, 0), Any::class.java, Any::class.java
                        )
                    }.invoke(null, cursor, cursor)
                }
            }
            // The output holds data.size*2 chars and is cut to length; for example, four ints give
            // eight chars, and a length of 6 keeps the first six.
            return String(out, 0, length)
        }

        /**
         * With base 0, limit is 0 and the buffer holds one byte, so the result is the single byte
         * shift+113 and the table is not read.
         */
        private fun decodeName(base: Int, shift: Int, offset: Int): String {
            val limit = 0 - base * 4
            val table = nameBytes
            var value = shift + 113
            var index = offset * 2 + 4
            val bytes = ByteArray(1 - base * 4)
            var position = 0
            if (table == null) {
                value = -limit + index
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == limit) {
                    return asciiString(bytes)
                }
                val delta = table!![index]
                index++
                position = next
                value = -delta + value
            }
        }
    }
}
