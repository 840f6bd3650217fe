/*
 * Keeps one tracked device per scan-result key in an insertion-ordered, synchronized map and turns
 * each raw scan result into a subclass-built snapshot. onScanResult parses the advertisement
 * bytes, creates or updates the entry, keeps activeCount in step with each device's lock-info
 * activity, and signals the HandshakeState (first device seen, pause, resume) and the
 * HandshakeListener. Expiry goes through a TimestampNotifier over the same map and a
 * DelayedCallbackRunner on the cleanup scheduler; removeExpired drops entries older than the scan
 * timeout and signals when the map empties. Subclasses provide createAdvertisement and snapshot.
 */
package com.assaabloy.mobilekeys.api.ble.reflect

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.frames.FragmentParser
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeListener
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeState
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.DelayedCallbackRunner
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.textdecoder.support.CharCursor

import java.lang.reflect.Method
import java.util.Collections
import java.util.LinkedHashMap

internal abstract class ScanResultCache<T : TrackedDevice>(
        private val settings: ScanConfiguration2,
        cleanupScheduler: Scheduler,
        internal val scanConfig: HandshakeListener,
        internal val scheduler: HandshakeState) {

    // The logger is obtained through a reflectively resolved factory method
    internal val logger: Log4KeysLogger = try {
        // The lookup and getMethod run only when no Method is stored under this key yet; later
        // reads reuse the cached one.
        var method = ReflectionCache.methodCache[1405106203]
        if (method == null) {
            method = (ReflectionCache.resolveClass(703, 0.toChar(), 43) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.methodCache[1405106203] = method
        }
        (method as Method).invoke(null, ScanResultCache::class.java) as Log4KeysLogger
    } catch (error: Throwable) {
        // Rethrows the cause, such as the exception thrown inside the invoked factory, instead of
        // the reflective wrapper; with no cause the error itself is rethrown.
        throw error.cause ?: error
    }

    /**
     * LinkedHashMap keeps insertion order, which devicesByRssi relies on to break ties between
     * devices.
     */
    private val devicesByAddress: MutableMap<String, T> = Collections.synchronizedMap(LinkedHashMap<String, T>())

    /**
     * Wraps the live map itself, so changes made through either one are visible to the other.
     */
    private val boundedMap: TimestampNotifier<T> = TimestampNotifier(devicesByAddress, ScanCallbackFunction(this) as (Long) -> Unit)

    /**
     * Created with the configured cleanup interval but not posted here; it is first posted by
     * restartCleanup.
     */
    private val cleanupTask: DelayedCallbackRunner<*> = DelayedCallbackRunner(cleanupScheduler, boundedMap, settings.scanCleanupInterval())

    /**
     * Built once with the default vendor data and reused for every scan result.
     */
    private val advertisementParser: FragmentParser = FragmentParser(settings.defaultAdvertisementVendorData())

    // Number of tracked devices whose advertisement reports them as active
    internal var activeCount: Int = 0

    /**
     * Returns a fresh snapshot of the stored device, not the stored instance.
     */
    fun onScanResult(result: ByteArrayPool): T {
        // Read before insertion so the first-device notice fires only on the change from empty to
        // non-empty.
        val wasEmpty = devicesByAddress.isEmpty()
        val address = result.key
        // The parser gets its own copy rather than the array held by result.
        val advertisement = advertisementParser.parse(result.data.copyOf())
        var added = false
        // The lambda runs only for an absent key, so added is true just for a newly created
        // device.
        val device = devicesByAddress.getOrPut(address) {
            val created = createAdvertisement(address, advertisement)
            if (created.advertisementPackage.lockInfo.isActive()) {
                activeCount++
            }
            added = true
            created
        }
        // Compares the stored package with the new one. Inactive to active adds 1, active to
        // inactive subtracts 1, and an unchanged state leaves the count alone.
        if (!added) {
            val wasActive = device.advertisementPackage.lockInfo.isActive()
            val isActive = advertisement.lockInfo.isActive()
            if (wasActive != isActive) {
                if (isActive) {
                    activeCount++
                } else if (wasActive) {
                    activeCount--
                }
            }
        }
        // Runs after the comparison, which reads the package held before this update.
        device.update(result, advertisement, settings.rssiSensitivity())
        if (wasEmpty) {
            val message = arrayOfNulls<Any>(1)
            decodeString(5, "\uead4\uead5\uead8\uead4\ueaeb\ueaca\uead4\uead5\ueade\ueadc\uea99\uead6\ueadf\ueae0\ueae1\ueada\ueac5\ueae0\ueac6\ueaca\uea99\uea9d\ueadf\uead4\uead4\ueaca\uea99\ueacb", 28, true, 124, message)
            logger.debug((message[0] as String).intern())
            scheduler.onFirstDeviceSeen()
        }
        // Evaluated on every result: one or more active devices pause the state; zero resumes it.
        if (activeCount > 0) {
            scheduler.pause()
        } else {
            scheduler.resume()
        }
        val snapshot = snapshot(device)
        // A new key goes to onConnect; every later result for a known key goes to onDisconnect.
        if (added) {
            scanConfig.onConnect(snapshot)
        } else {
            scanConfig.onDisconnect(snapshot)
        }
        return snapshot
    }

    /**
     * Called only inside getOrPut, for a key not yet in the map.
     */
    abstract fun createAdvertisement(address: String, parse: ServiceEntry): T

    abstract fun snapshot(t: T): T

    /**
     * Linear scan in insertion order that compares Device.address() without case rather than the
     * map key. Returns the first match, or null.
     */
    fun findDevice(address: String): T? {
        for (device in devicesByAddress.values) {
            if ((device as Device).address().equals(address, true)) {
                return device
            }
        }
        return null
    }

    /**
     * Cancels any pending post before posting again, so at most one run stays queued.
     */
    fun restartCleanup() {
        val task = cleanupTask
        task.scheduled = false
        task.scheduler.removeCallbacks(task)
        startCleanup()
    }

    fun stopCleanup() {
        val task = cleanupTask
        task.scheduled = false
        task.scheduler.removeCallbacks(task)
    }

    /**
     * Resets the count to match the emptied map; the cleanup task and scheduler are left alone.
     */
    fun clear() {
        devicesByAddress.clear()
        activeCount = 0
    }

    /**
     * Reachable only through restartCleanup; clears the previous result before posting.
     */
    private fun startCleanup() {
        val task = cleanupTask
        val interval = task.delayMillis
        task.result = null
        task.scheduled = true
        task.scheduler.postDelayed(task, interval)
    }

    // Drops every device that has not been seen since the scan timeout elapsed
    fun removeExpired(timestamp: Long) {
        // Captured first so onAllDevicesGone fires only when entries are removed down to none.
        // Example: timestamp 10000 with scanTimeout 3000 gives cutoff 7000.
        val wasEmpty = devicesByAddress.isEmpty()
        val cutoff = timestamp - settings.scanTimeout()
        devicesByAddress.entries.removeAll(StaleEntryFilter(cutoff, this))
        if (devicesByAddress.isEmpty()) {
            if (!wasEmpty) {
                val message = arrayOfNulls<Any>(1)
                decodeString(5, "\uead5\ueacc\uea9a\ueadf\ueb00\ueacb\ueacb\uead5\ueade\uea9a\uead7\ueae0\ueae1\ueae0\ueae0\uead9\ueadb\ueacb\uea9a\uea9e\uead5\uead7\ueae0\uead9\ueacc\uea9a\ueae0\ueae1\uea9a\ueac6\uead8\uead5\ueade\uea9a\ueacb\ueacc\uead5\uead6\uead9", 39, true, 123, message)
                logger.debug((message[0] as String).intern())
                scheduler.onAllDevicesGone()
            }
        }
    }

    private fun devicesByRssi(): List<T> {
        // sortedWith is stable, so devices the comparator ranks equal keep insertion order. A new
        // list is built on each call.
        return devicesByAddress.values.sortedWith(RssiComparator<T>())
    }

    fun devices(): List<T> = devicesByRssi()

    companion object {

        // Lookup table for decodeMethodName
        private val decodeTable: ByteArray? = ByteArray(0)

        // Seed passed to the per-character transform of decodeString
        private const val DECODE_SEED = 363326261

        // Decodes an obfuscated string and stores the result in out[0]
        private fun decodeString(shift: Int, encoded: String?, length: Int, reverse: Boolean, offset: Int, out: Array<Any?>) {
            // A null encoded string fails at the first character read, and length must not exceed
            // its size.
            val chars = encoded?.toCharArray()
            val cursor = CharCursor()
            var decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                cursor.current = chars!![cursor.index]
                // Each character gets offset added, then passes through transformChar with the
                // fixed seed.
                decoded[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                decoded[position] = transformChar(decoded[position], DECODE_SEED)
                advanceCursor(cursor)
            }
            // Rotates left by shift. For length 5 and shift 2, "abcde" becomes "cdeab".
            if (shift > 0) {
                cursor.shift = shift
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, decoded, 0, length - cursor.shift)
            }
            // Reversal runs after rotation, so the order of the two steps matters.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = decoded[length - cursor.index - 1]
                    advanceCursor(cursor)
                }
                decoded = reversed
            }
            out[0] = String(decoded)
        }

        // Moves the cursor on through a reflectively resolved helper
        private fun advanceCursor(cursor: CharCursor) {
            try {
                // Cached under its own key, so resolution happens only when no Method is stored
                // there.
                var method = ReflectionCache.methodCache[-767882933]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(1353, 17334.toChar(), 26) as Class<*>)
                            .getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-767882933] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        // Transforms one character through a reflectively resolved helper
        private fun transformChar(value: Char, seed: Int): Char {
            try {
                var method = ReflectionCache.methodCache[827338713]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(2095, 51303.toChar(), 20) as Class<*>)
                            .getMethod(decodeMethodName(1, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[827338713] = method
                }
                // The helper takes the character code and the seed as ints, and its result is cast
                // back to Char.
                return (method as Method).invoke(null, value.code, seed) as Char
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        // Builds bytes from a start of 73 minus three times first, subtracting one table entry per
        // further byte. Every call here passes second as 0, so last is 0 and the loop stores one
        // byte and returns without indexing the table.
        private fun decodeMethodName(first: Short, second: Short, third: Byte): String {
            val table = decodeTable
            val last = second * 4
            var value = 73 - first * 3
            var position = third * 3 + 4
            val bytes = ByteArray(last + 1)
            var index = -1
            if (table == null) {
                position++
                value += -last
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each extra byte reads the next table entry and subtracts it from the running
                // value.
                val delta = table!![position]
                position++
                value += -delta
            }
        }
    }
}
