/*
 * Wraps the base BLE scanner with a one-minute watchdog timer. start() posts the timer before
 * starting the base scan, and stop() and forceStop() cancel it before stopping. When the timer
 * fires it reaches deliver(), the ResultCallback method this object hands to the timer. If the
 * scanner is not idle, deliver() stops the scan and starts it again. The companion object obtains
 * a logger by reflection and builds log text at runtime, using helpers whose methods are looked up
 * once and cached in a shared map.
 */
package com.assaabloy.mobilekeys.api.ble.core.scan.scanner.watchdog

import android.bluetooth.le.ScanSettings
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.reflect.ScanCallback2
import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2
import com.assaabloy.mobilekeys.api.ble.core.scan.scanner.base.BaseBleScanner
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.DelayedCallbackRunner
import com.assaabloy.mobilekeys.api.internal.context.ResultCallback
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.strings.cursor.CharCursor
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

/**
 * [BleScanner2] is a BLE scanner guarded by a one minute timer; when the timer fires,
 * a running scan is stopped and started again.
 */
open class BleScanner2(
    context: Context,
    scheduler: Scheduler,
    scanCallback: ScanCallback2,
    configuration: ScanConfiguration2
) : BaseBleScanner(
    context,
    scheduler,
    scanCallback,
    configuration
), ResultCallback<Any> {

    /**
     * The timer holds this scanner as its callback. The delay works out to 60,000 ms (1 minute ×
     * 60,000 ms per minute).
     */
    private val timeoutTimer = DelayedCallbackRunner(scheduler, this, TimeUnit.MINUTES.toMillis(1))

    @Throws(SecurityException::class)
    final override fun stop(): Boolean {
        // Cancel the pending timer
        timeoutTimer.scheduled = false
        // The flag is cleared and the posted timer is removed before super.stop() runs, so the
        // pending timer is withdrawn before the scan is stopped.
        timeoutTimer.scheduler.removeCallbacks(timeoutTimer)
        return super.stop()
    }

    final override fun start(): Boolean {
        // (Re)start the timer with its configured delay
        val delay = timeoutTimer.delayMillis
        // Clearing result before posting means each run starts without a value left over from an
        // earlier run.
        timeoutTimer.result = null
        timeoutTimer.scheduled = true
        // The timer is posted before the base start runs, whatever super.start() then returns.
        timeoutTimer.scheduler.postDelayed(timeoutTimer, delay)
        return super.start()
    }

    /**
     * Mirrors stop(): it cancels the timer first and then calls the base forceStop(), but returns
     * nothing.
     */
    final override fun forceStop() {
        timeoutTimer.scheduled = false
        timeoutTimer.scheduler.removeCallbacks(timeoutTimer)
        super.forceStop()
    }

    /**
     * Calls stopScan() and startScan() rather than going through the stop() and start() overrides
     * directly. The restart happens only when stopScan() returns true; if the stop fails, the scan
     * is left as it is.
     */
    final override fun deliver(result: Any) {
        logger4.debug(decode(3, "", 13, true, 263).intern())
        if (!isIdle()) {
            if (stopScan()) {
                logger4.debug(decode(2, "", 16, true, 269).intern())
                startScan()
            }
        }
    }

    /**
     * The two setters run after the base builder is made, so any match mode or callback type that
     * the base set is replaced by aggressive matching with callbacks for all matches.
     */
    final override fun buildScanSettings(
        callbackMode: Int
    ): ScanSettings.Builder {
        return super.buildScanSettings(callbackMode)
            .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var charKey = 0
        private val logger4: Log4KeysLogger

        /**
         * The property initializers run before this block, and the two init calls then set
         * nameBytes, nameSeed and charKey. The helpers below read these values.
         */
        init {
            initNameBytes()
            initCharKey()
            logger4 = try {
                // On a cache miss, the method is found on a reflectively loaded class by its one
                // Class parameter and stored under the same key. It is then invoked statically
                // with this class.
                var getLogger: Any? = ReflectionCache.methodCache[1405106203]
                if (getLogger == null) {
                    getLogger = (ReflectionCache.loadClass(703, 0.toChar(), 43) as Class<*>)
                        .getMethod("", Class::class.java)
                    ReflectionCache.methodCache[1405106203] = getLogger
                }
                (getLogger as Method).invoke(null, BleScanner2::class.java) as Log4KeysLogger
            } catch (e: Throwable) {
                // Rethrows the wrapped cause of a reflective failure, or the throwable itself when
                // it has none. Inside a companion init block, this surfaces as a
                // class-initialization error.
                throw e.cause ?: e
            }
        }

        private fun initCharKey() {
            charKey = 363326344
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 60
        }

        /**
         * Decodes an encoded log message: shifts and transforms each char, then
         * optionally rotates and reverses the result.
         */
        private fun decode(rotation: Int, encoded: String, length: Int, reverse: Boolean, offset: Int): String {
            // Each of the first length chars has offset added to its code and then goes through
            // transformChar(). The array is then optionally rotated left by rotation and reversed.
            val chars = encoded.toCharArray()
            val cursor = CharCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                cursor.current = chars[cursor.index]
                result[cursor.index] = (offset + cursor.current.code).toChar()
                val index = cursor.index
                result[index] = transformChar(result[index])
                advance(cursor)
            }
            if (rotation > 0) {
                cursor.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                // Worked example: with length 5 and rotation 2, "abcde" becomes "cdeab". Reversing
                // it then gives "baedc".
                System.arraycopy(copy, 0, result, length - cursor.rotation, cursor.rotation)
                System.arraycopy(copy, cursor.rotation, result, 0, length - cursor.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    advance(cursor)
                }
                result = reversed
            }
            return String(result)
        }

        // Transforms a single char with the char key through a reflectively loaded method
        private fun transformChar(value: Char): Char {
            try {
                var method: Any? = ReflectionCache.methodCache[827338713]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(2095, 51303.toChar(), 20) as Class<*>
                    method = owner.getMethod(methodName(0, 0, 0), Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[827338713] = method
                }
                // The cached method is invoked statically with the char code and charKey, and its
                // result is cast back to a Char.
                return (method as Method).invoke(null, value.code, charKey) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Moves the cursor on through a reflectively loaded method
        private fun advance(cursor: CharCursor) {
            try {
                var method: Any? = ReflectionCache.methodCache[-767882933]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(1353, 17334.toChar(), 26) as Class<*>
                    // The second argument differs from the one used in transformChar(), so
                    // methodName() starts from a different value here. The cursor is passed as
                    // both arguments.
                    method = owner.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-767882933] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a method name from the name bytes
        private fun methodName(first: Byte, second: Byte, third: Short): String {
            val source = nameBytes
            // third sets the output length to 1 − 3×third, and the loop ends once index reaches
            // last, which is −3×third. When third is 0, one byte is written and the method returns
            // before source is read.
            val count = third * 3
            var sourceIndex = 3 - first * 2
            var value = second * 3 + 70
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            // When no source bytes are set, the starting value is negated and then moved by last.
            if (source == null) {
                value = -value + last
            }
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                sourceIndex++
                val next = index + 1
                if (index == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value minus the next source byte, read from
                // sourceIndex, which starts at 3 − 2×first.
                value = -source!![sourceIndex] + value
                index = next
            }
        }
    }
}
