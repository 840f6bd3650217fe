/*
 * Runs a Bluetooth LE scan through the platform scanner, turns each advertisement into a pooled
 * event with a step-adjusted RSSI, and hands it to the owner's dispatchEvent on the owner's
 * executor. startScan picks a platform scan mode from the parameters and the isBalancedMode flag,
 * builds one service-UUID filter per UUID, and records the callback and mode it started with;
 * stopScan, pause and cancelScan undo that through the same stored callback. onFirstDeviceSeen and
 * onAllDevicesGone flip the flag and restart scanning, so the next start picks the other power
 * mode. ResultCallback receives platform callbacks, sorts batches weakest first and posts every
 * result back to the executor. Log text is produced at call time by decoding helpers whose helper
 * methods are looked up reflectively once and then reused from a shared cache.
 */
package com.assaabloy.mobilekeys.api.ble.scan.callback

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.ParcelUuid
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.reflect.BleSessionController
import com.assaabloy.mobilekeys.api.ble.reflect.ByteArrayPool as ScanResultEvent
import com.assaabloy.mobilekeys.api.ble.reflect.ScanCallback2 as ScanResultListener
import com.assaabloy.mobilekeys.api.ble.scanning.engine.core.ScanSettings2
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.ble.util.getAllServiceUuids
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.decoder.runtime.BlockCipher
import com.decoder.runtime.DecodeCursor
import com.decoder.runtime.IndexHolder
import java.lang.reflect.Method
import java.util.Collections
import java.util.Comparator
import java.util.TreeMap
import java.util.UUID

/**
 * Members such as parameters, isRunning, isEnabled, bluetoothAdapter, executor, dispatchEvent and
 * restartScanning are not declared here and are used as state inherited from BleSessionController.
 */
open class BleScanner2(context: Context, executor: Scheduler, listener: ScanResultListener, scanSettings: ScanSettings2) : BleSessionController(context, executor, listener, scanSettings) {

    companion object {
        /**
         * Read by methodName only when count is non-zero; every call in this file passes count 0,
         * so the empty array is never indexed.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * Lookup table for decodeString, 256 entries; each call converts a local copy entry by
         * entry through a reflective char method, leaving this field as it is.
         */
        private var stringTable: CharArray? = charArrayOf('\u4b0a', '\u4b0b', '\u4b0c', '\u4b0d', '\u4b0e', '\u4b0f', '\u4b10', '\u4b11', '\u4b12', '\u4b13', '\u4b14', '\u4b15', '\u4b16', '\u4b17', '\u4b18', '\u4b19', '\u4b1a', '\u4b1b', '\u4b1c', '\u4b1d', '\u4b1e', '\u4b1f', '\u4b20', '\u4b21', '\u4b22', '\u4b23', '\u4b24', '\u4b25', '\u4b26', '\u4b27', '\u4b28', '\u4b29', '\u4b2a', '\u4b2b', '\u4b2c', '\u4b2d', '\u4b2e', '\u4b2f', '\u4b30', '\u4b31', '\u4b32', '\u4b33', '\u4b34', '\u4b35', '\u4b36', '\u4b37', '\u4b38', '\u4b39', '\u4b3a', '\u4b3b', '\u4b3c', '\u4b3d', '\u4b3e', '\u4b3f', '\u4b40', '\u4b41', '\u4b42', '\u4b43', '\u4b44', '\u4b45', '\u4b46', '\u4b47', '\u4b48', '\u4b49', '\u4b4a', '\u4b4b', '\u4b4c', '\u4b4d', '\u4b4e', '\u4b4f', '\u4b50', '\u4b51', '\u4b52', '\u4b53', '\u4b54', '\u4b55', '\u4b56', '\u4b57', '\u4b58', '\u4b59', '\u4b5a', '\u4b5b', '\u4b5c', '\u4b5d', '\u4b5e', '\u4b5f', '\u4b60', '\u4b61', '\u4b62', '\u4b63', '\u4b64', '\u4b65', '\u4b66', '\u4b67', '\u4b68', '\u4b69', '\u4b6a', '\u4b6b', '\u4b6c', '\u4b6d', '\u4b6e', '\u4b6f', '\u4b70', '\u4b71', '\u4b72', '\u4b73', '\u4b74', '\u4b75', '\u4b76', '\u4b77', '\u4b78', '\u4b79', '\u4b7a', '\u4b7b', '\u4b7c', '\u4b7d', '\u4b7e', '\u4b7f', '\u4b80', '\u4b81', '\u4b82', '\u4b83', '\u4b84', '\u4b85', '\u4b86', '\u4b87', '\u4b88', '\u4b89', '\u4b8a', '\u4b8b', '\u4b8c', '\u4b8d', '\u4b8e', '\u4b8f', '\u4b90', '\u4b91', '\u4b92', '\u4b93', '\u4b94', '\u4b95', '\u4b96', '\u4b97', '\u4b98', '\u4b99', '\u4b9a', '\u4b9b', '\u4b9c', '\u4b9d', '\u4b9e', '\u4b9f', '\u4ba0', '\u4ba1', '\u4ba2', '\u4ba3', '\u4ba4', '\u4ba5', '\u4ba6', '\u4ba7', '\u4ba8', '\u4ba9', '\u4baa', '\u4bab', '\u4bac', '\u4bad', '\u4bae', '\u4baf', '\u4bb0', '\u4bb1', '\u4bb2', '\u4bb3', '\u4bb4', '\u4bb5', '\u4bb6', '\u4bb7', '\u4bb8', '\u4bb9', '\u4bba', '\u4bbb', '\u4bbc', '\u4bbd', '\u4bbe', '\u4bbf', '\u4bc0', '\u4bc1', '\u4bc2', '\u4bc3', '\u4bc4', '\u4bc5', '\u4bc6', '\u4bc7', '\u4bc8', '\u4bc9', '\u4bca', '\u4bcb', '\u4bcc', '\u4bcd', '\u4bce', '\u4bcf', '\u4bd0', '\u4bd1', '\u4bd2', '\u4bd3', '\u4bd4', '\u4bd5', '\u4bd6', '\u4bd7', '\u4bd8', '\u4bd9', '\u4bda', '\u4bdb', '\u4bdc', '\u4bdd', '\u4bde', '\u4bdf', '\u4be0', '\u4be1', '\u4be2', '\u4be3', '\u4be4', '\u4be5', '\u4be6', '\u4be7', '\u4be8', '\u4be9', '\u4bea', '\u4beb', '\u4bec', '\u4bed', '\u4bee', '\u4bef', '\u4bf0', '\u4bf1', '\u4bf2', '\u4bf3', '\u4bf4', '\u4bf5', '\u4bf6', '\u4bf7', '\u4bf8', '\u4bf9', '\u4bfa', '\u4bfb', '\u4bfc', '\u4bfd', '\u4bfe', '\u4bff', '\u4c00', '\u4c01', '\u4c02', '\u4c03', '\u4c04', '\u4c05', '\u4c06', '\u4c07', '\u4c08', '\u4c09')
        /**
         * Passed through a reflective int method on each decodeString call; the result is
         * subtracted from every output char.
         */
        private var stringKey: Int = -1127226228
        /**
         * Together with decodeFromBytes this selects decodeString's input path; since
         * decodeFromBytes is true, the byte path runs and the text and codes arguments are not
         * read.
         */
        private var decodeFromChars: Boolean = true
        private var decodeFromBytes: Boolean = true
        /**
         * Source table that decodeShuffled converts and then slices with the start and length from
         * its params.
         */
        private var shuffleTable: CharArray? = charArrayOf()

        // Logger obtained through the reflective loader
        private val logger: Log4KeysLogger = unwrapping {
            // The lookup runs only on the first use of key 1405106203; it resolves a static method
            // taking a Class and calls it with the companion's class to get the logger.
            cachedMethod(1405106203) {
                (ReflectionCache.loadClass(702 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        43 - (ViewConfiguration.getPressedStateDuration() shr 16)) as Class<*>)
                        .getMethod("", Class::class.java)
            }.invoke(null, BleScanner2.Companion::class.java) as Log4KeysLogger
        }

        /**
         * Step table for lookupRssi: keys are RSSI thresholds in 3 dB steps, and values grow by
         * one per step toward stronger signals, with Int.MIN_VALUE as the catch-all bucket worth
         * 0.
         */
        private val rssiMap = TreeMap<Int, Int>().apply {
            this[-43] = 10
            this[-46] = 9
            this[-49] = 8
            this[-52] = 7
            this[-55] = 6
            this[-58] = 5
            this[-61] = 4
            this[-64] = 3
            this[-67] = 2
            this[-70] = 1
            this[Int.MIN_VALUE] = 0
        }

        /**
         * Orders results by ascending RSSI, so the weakest signal comes first; for -70 and -50 the
         * difference is -20, placing -70 first.
         */
        private val rssiComparator: Comparator<ScanResult> = Comparator { sr1, sr2 -> sr1.rssi - sr2.rssi }

        /**
         * lowerEntry picks the greatest key strictly below rssi, so a value exactly on a threshold
         * falls into the next weaker bucket: -50 reads key -52 and gives 7, -43 reads -46 and
         * gives 9, -40 gives 10, and -80 falls to the catch-all and gives 0.
         */
        fun lookupRssi(rssi: Int): Int {
            return rssiMap.lowerEntry(rssi).value
        }

        // Rethrows the cause of a failed reflective call
        private fun <T> unwrapping(block: () -> T): T {
            // Reflective invoke wraps a thrown exception, so the cause is rethrown when there is
            // one; a failure without a cause, such as a missing method, is rethrown as it is.
            try {
                return block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Looks a method up once and keeps it in the shared cache
        private fun cachedMethod(key: Int, lookup: () -> Method): Method {
            // Several call sites share one key (such as -784771689 and 3630833), so whichever site
            // runs first fills the cache and the other sites' lookup lambdas are then skipped.
            var method = ReflectionCache.methodCache[key]
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache[key] = method
            }
            return method as Method
        }

        // Builds the name of a reflectively called method
        private fun methodName(start: Byte, base: Short, count: Short): String {
            // The name is built byte by byte, starting from 116 - base and adding offsets read
            // from nameBytes; with count 0 the output array has one byte and the loop returns
            // before any offset is read, so the name is the single char 116 - base.
            var value = 116 - base
            val data = nameBytes
            var position = start * 3 + 4
            val doubled = count * 2
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = 0
            if (data == null) {
                val next = position + 1
                value = position + value
                position = next
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                val step = data!![position]
                position++
                value += step
            }
        }

        // Decodes an encoded string literal through the character table
        private fun decodeString(offset: Int, text: String?, codes: IntArray?, data: String?): String {
            // Each output char is read from the converted table at the input code plus or minus
            // offset, taking the input from its last element backward, and keyShift is then
            // subtracted from it, so the output string comes out reversed relative to the input.
            val bytes = data?.toByteArray(charset("ISO-8859-1"))
            val chars = text?.toCharArray()
            val cursor = DecodeCursor()
            var table = stringTable
            if (table != null) {
                val length = table.size
                val converted = CharArray(length)
                for (index in 0 until length) {
                    val value = table[index]
                    converted[index] = unwrapping {
                        cachedMethod(-896751401) {
                            (ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() shr 8) + 1353,
                                    (17334 - View.combineMeasuredStates(0, 0)).toChar(),
                                    26 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>)
                                    .getMethod(methodName(0, 8, 0), Int::class.javaPrimitiveType)
                        }.invoke(null, value.code) as Char
                    }
                }
                table = converted
            }
            val key = stringKey
            // keyShift is computed once per call from stringKey and applies equally to every
            // character of the result.
            val keyShift = unwrapping {
                cachedMethod(1696793322) {
                    (ReflectionCache.loadClass(1472 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                            Color.green(0).toChar(),
                            19 - (ViewConfiguration.getLongPressTimeout() shr 16)) as Class<*>)
                            .getMethod(methodName(0, 9, 0), Int::class.javaPrimitiveType)
                }.invoke(null, key) as Int
            }
            // Only the first true flag matters: the byte path wins over the char path, and the
            // int-code path is used only when both flags are false.
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    cursor.length = chars!!.size
                    val out = CharArray(cursor.length)
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        // In the char path the table index is the char code minus offset; nothing
                        // else in this loop changes cursor.index, so the reflective call that
                        // receives the cursor is what moves the loop forward.
                        out[cursor.index] = (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - keyShift).toChar()
                        unwrapping {
                            cachedMethod(-784771689) {
                                (ReflectionCache.loadClass(SystemClock.elapsedRealtime().compareTo(0L) + 1672,
                                        (1259 - (Process.myPid() shr 22)).toChar(),
                                        View.resolveSize(0, 0) + 20) as Class<*>)
                                        .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            }.invoke(null, cursor, cursor)
                        }
                    }
                    return String(out)
                }
                // The int-code path advances its own index directly instead of through a
                // reflective call.
                cursor.length = codes!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    out[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - keyShift).toChar()
                    cursor.index++
                }
                return String(out)
            }
            cursor.length = bytes!!.size
            val out = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                out[cursor.index] = (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - keyShift).toChar()
                // The cursor is advanced only through this reflective call, in the same way as in
                // the char path.
                unwrapping {
                    cachedMethod(-784771689) {
                        (ReflectionCache.loadClass(1673 - Color.alpha(0),
                                ((ViewConfiguration.getScrollBarSize() shr 8) + 1259).toChar(),
                                20 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>)
                                .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, cursor, cursor)
                }
            }
            return String(out)
        }

        // Decodes an encoded string literal by slicing, mixing, rotating and shifting the shuffle table
        private fun decodeShuffled(data: String?, reverse: Boolean, params: IntArray): String {
            // Slices length chars from the converted shuffle table at start, optionally chains
            // each char with the previous output char, then rotates, optionally reverses, and
            // finally subtracts shift from each char; params hold start, length, shift and
            // rotation in that order.
            val bytes = data?.toByteArray(charset(""))
            val holder = IndexHolder()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = shuffleTable
            if (table != null) {
                val converted = CharArray(table.size)
                for (index in table.indices) {
                    val value = table[index]
                    converted[index] = unwrapping {
                        cachedMethod(494414940) {
                            (ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 958,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 19) as Class<*>)
                                    .getMethod(methodName(0, 0x32, 0), Int::class.javaPrimitiveType)
                        }.invoke(null, value.code) as Char
                    }
                }
                table = converted
            }
            var chars = CharArray(length)
            // The slice is taken from the converted copy, so the reflective conversion must run
            // before this copy.
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val out = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (holder.index < length) {
                    val position = holder.index
                    val current = chars[holder.index]
                    val prior = previous
                    // A byte equal to 1 selects one reflective two-int mixer and any other value
                    // selects the other; both receive the current char and the previous output
                    // char, which starts as zero.
                    if (bytes[holder.index].toInt() == 1) {
                        out[position] = unwrapping {
                            cachedMethod(-2009456443) {
                                (ReflectionCache.loadClass(841 - SystemClock.elapsedRealtime().compareTo(0L),
                                        Color.alpha(0).toChar(),
                                        17 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            }.invoke(null, current.code, prior.code) as Char
                        }
                    } else {
                        out[position] = unwrapping {
                            cachedMethod(4395986) {
                                (ReflectionCache.loadClass(ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1100,
                                        (19191 - TextUtils.getTrimmedLength("")).toChar(),
                                        View.getDefaultSize(0, 0) + 19) as Class<*>)
                                        .getMethod(methodName(0, 0x30, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            }.invoke(null, current.code, prior.code) as Char
                        }
                    }
                    // Chaining uses the mixed output, not the raw table char, so each char depends
                    // on all the chars before it.
                    previous = out[holder.index]
                    // holder.index is changed only by this reflective call, which is what ends the
                    // while loop.
                    unwrapping {
                        cachedMethod(1430748430) {
                            (ReflectionCache.loadClass(Color.alpha(0) + 958,
                                    (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19) as Class<*>)
                                    .getMethod(methodName(0, 0x2d, 0), Any::class.java, Any::class.java)
                        }.invoke(null, holder, holder)
                    }
                }
                chars = out
            }
            // Left rotation by rotation places: for abcde with rotation 2, copy[0..2) goes to the
            // tail and copy[2..5) to the head, giving cdeab.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal happens after rotation, so swapping these two steps would change the result
            // whenever rotation is non-zero.
            if (reverse) {
                val out = CharArray(length)
                holder.index = 0
                while (holder.index < length) {
                    out[holder.index] = chars[length - holder.index - 1]
                    holder.index++
                }
                chars = out
            }
            // Subtracts shift from every char code, so with shift 3 a d (100) becomes a (97); a
            // shift of zero or less leaves the chars unchanged.
            if (shift > 0) {
                holder.index = 0
                while (holder.index < length) {
                    chars[holder.index] = (chars[holder.index].code - shift).toChar()
                    holder.index = holder.index + 1
                }
            }
            return String(chars)
        }
    }

    /**
     * Non-null from the moment startScan builds a callback until stopScan passes it back to the
     * platform scanner; stopScan treats null as nothing to stop.
     */
    private var scanCallback: ScanCallback? = null

    /**
     * Scan mode used by the last successful start.
     */
    private var scanModeValue: Int = 0

    /**
     * Whether power-saving scans run in balanced mode instead of low-power mode.
     */
    var isBalancedMode: Boolean = false
        private set

    /**
     * The adapter can return no scanner, for example while Bluetooth is off; both startScan and
     * stopScan handle the null case.
     */
    private fun getScanner(): BluetoothLeScanner? {
        return bluetoothAdapter().bluetoothLeScanner
    }

    /**
     * Scanning is allowed only when the controller reports it is enabled and no scan is already
     * running.
     */
    final override fun canScan(): Boolean {
        return if (isEnabled()) !isRunning() else false
    }

    /**
     * Returns true only after the platform accepted the scan; every early exit and caught
     * exception returns false and leaves scanModeValue unchanged.
     */
    override fun startScan(): Boolean {
        try {
            val scanMode = scanModeFor(isBalancedMode)
            // Starting again in the mode already running is refused; a request with a different
            // mode proceeds. scanModeValue starts at 0, the same value as the low-power mode, so
            // only isRunning separates "never started" from "running in low power".
            if (isRunning() && scanMode == scanModeValue) {
                logger.warn(decodeShuffled("", true, intArrayOf()).intern(), scanModeValue)
                return false
            }
            // Without a scanner nothing is recorded, and the caller gets false.
            val scanner = getScanner() ?: return false
            val serviceUuids: List<UUID> = getAllServiceUuids(parameters)
            // The lock service map is used only to log its keys; the filters are built from
            // serviceUuids alone.
            val lockServiceUuids: Map<Int, UuidPair> = parameters.lockServiceCodeUuids()
            logger.debug(decodeString(127 - PointF.length(0.0f, 0.0f).compareTo(0.0f), null, null, "\u00fe\u00fc\u00a1\u00e6\u00e5\u00f0\u00ee\u00a1\u00ef\u00ea\u00a1\u00fe\u00fc\u00a1\u00f4\u00e6\u00e5\u00f0\u00e4\u00a1\u00e6\u00e4\u00ea\u00f7\u00f3\u00e6\u00f4\u00a1\u00ec\u00e4\u00f0\u00ed\u00a1\u00f3\u00f0\u00e7\u00a1\u00ef\u00e2\u00e4\u00f4\u00a1\u00e8\u00ef\u00ea\u00f5\u00f3\u00e2\u00f5\u00d4").intern(),
                    lockServiceUuids.keys, scanMode)
            // A builder supplied by the parameters takes precedence over a fresh one, and a
            // warning is logged when it does.
            val filterBuilder = parameters.scanFilterBuilder()?.also {
                logger.warn(decodeShuffled("", false, intArrayOf()).intern())
            } ?: ScanFilter.Builder()
            // The same builder is reused, and setServiceUuid replaces the previous UUID, so each
            // built filter carries exactly one UUID plus any other settings the supplied builder
            // had; the platform reports a result that matches any filter in the list.
            val filters = serviceUuids.map { filterBuilder.setServiceUuid(ParcelUuid(it)).build() }.toList()
            // Settings supplied by the parameters override the ones derived from scanMode, so in
            // that case the balanced flag has no effect on the actual scan.
            val settings = parameters.scanSettings()?.also {
                logger.warn(decodeString(SystemClock.currentThreadTimeMillis().compareTo(-1L) + 126, null, null, "\u00ef\u00f0\u00ea\u00f5\u00e2\u00f3\u00f6\u00e8\u00ea\u00e7\u00ef\u00f0\u00e4\u00a1\u00e6\u00e9\u00f5\u00a1\u00e7\u00f0\u00a1\u00f4\u00e8\u00ef\u00ea\u00f5\u00f5\u00e6\u00f4\u00a1\u00ef\u00e2\u00e4\u00f4\u00a1\u00e6\u00e9\u00f5\u00a1\u00e8\u00ef\u00ea\u00f4\u00d6").intern())
            } ?: createScanSettingsBuilder(scanMode).build()
            // The callback is stored before startScan is called, so it is already set even if that
            // call throws.
            scanner.startScan(filters, settings, ResultCallback(this).also { scanCallback = it })
            // The mode is recorded only after a successful start, so the duplicate check above
            // compares against the last mode that actually started.
            scanModeValue = scanMode
            return true
        } catch (e: SecurityException) {
            logger.warn(decodeString(127 - TextUtils.indexOf("", "", 0), null, null, "\u00fe\u00fc\u00a1\u00bb\u00e5\u00e6\u00f5\u00f5\u00ea\u00ee\u00f3\u00e6\u00f1\u00a1\u00f5\u00f0\u00ef\u00a1\u00ef\u00e2\u00e4\u00d4").intern(), e.message)
            return false
        } catch (e: Exception) {
            logger.warn(decodeString(128 - SystemClock.elapsedRealtime().compareTo(0L), null, null, "\u00fe\u00fc\u00a1\u00bb\u00f5\u00f3\u00e2\u00f5\u00f4\u00a1\u00f0\u00f5\u00a1\u00e5\u00e6\u00ed\u00ea\u00e2\u00e7\u00a1\u00ef\u00e2\u00e4\u00d4").intern(), e.message)
            return false
        }
    }

    /**
     * Maps to the platform ScanSettings codes: 2 is low latency, 1 balanced and 0 low power;
     * isBalancedMode only chooses between 1 and 0 under OPTIMIZE_POWER_CONSUMPTION.
     */
    private fun scanModeFor(balanced: Boolean): Int {
        return when (parameters.scanMode()) {
            ScanMode.OPTIMIZE_PERFORMANCE -> 2
            ScanMode.OPTIMIZE_POWER_CONSUMPTION -> if (balanced) 1 else 0
            else -> throw UnsupportedOperationException(decodeShuffled("", true, intArrayOf()).intern())
        }
    }

    @Throws(SecurityException::class)
    override fun stopScan(): Boolean {
        // The field is read once so that the null check and the platform call use the same
        // instance.
        val effectiveScanCallback = this.scanCallback

        logger.debug(decodeString(TextUtils.lastIndexOf("", '0', 0) + 128, null, null, "\u00ef\u00e2\u00e4\u00f4\u00a1\u00e8\u00ef\u00ea\u00f1\u00f1\u00f0\u00f5\u00d4").intern())
        // With no stored callback there is no scan to stop, and the result is still true.
        effectiveScanCallback ?: return true
        val scanner = getScanner()

        // The field is cleared only after the platform stop call returns; if that call throws
        // SecurityException, which this method declares, the callback stays stored.
        scanner?.run {
            // Stop scanner
            this.stopScan(effectiveScanCallback)
            // Assign null callback instance
            this@BleScanner2.scanCallback = null
        } ?: run {
            // Without a scanner the callback is kept, so a later stopScan can try again.
            logger.warn(decodeString(127 - Drawable.resolveOpacity(0, 0), null, null, "\u00f1\u00f0\u00f5\u00f4\u00a1\u00f0\u00f5\u00a1\u00f3\u00e6\u00ef\u00ef\u00e2\u00e4\u00f4\u00a1\u00f0\u00cf").intern())
        }
        // True is returned on every path that does not throw, including the cases where nothing
        // was stopped.
        return true
    }

    final override fun pause() {
        // Pausing fully stops the platform scan; resume below does nothing, so scanning resumes
        // only through a later start or restart.
        stopScan()
    }

    /**
     * Intentionally empty; resuming after pause is left to the callers that start scans.
     */
    final override fun resume() {
    }

    /**
     * Intentionally empty; this scanner does not start scanning on demand here.
     */
    final override fun ensureScanningStarted() {
    }

    override fun cancelScan() {
        // Cancelling is the same as stopping.
        stopScan()
    }

    /**
     * A report delay of 0 asks the platform to deliver each result through onScanResult rather
     * than in batches; subclasses can override this to change the defaults used when no settings
     * are supplied.
     */
    open fun createScanSettingsBuilder(scanMode: Int): ScanSettings.Builder {
        val settings = ScanSettings.Builder().setScanMode(scanMode).setReportDelay(0L)
        return settings
    }

    final override fun onAllDevicesGone() {
        // The flag is set before the restart so that the new scan is started with the balanced
        // mode.
        logger.debug(decodeString(Color.blue(0) + 127, null, null, "\u00e6\u00e5\u00f0\u00ee\u00a1\u00ef\u00e2\u00e4\u00f4\u00a1\u00e5\u00e6\u00e4\u00ef\u00e2\u00ed\u00e2\u00e3\u00a1\u00f0\u00f5\u00a1\u00e8\u00ef\u00ea\u00e9\u00e4\u00f5\u00ea\u00f8\u00d4").intern())
        // With no devices in range, scans under OPTIMIZE_POWER_CONSUMPTION switch from low power
        // to balanced mode.
        isBalancedMode = true
        restartScanning()
    }

    final override fun onFirstDeviceSeen() {
        logger.debug(decodeString(128 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L), null, null, "\u00e6\u00e5\u00f0\u00ee\u00a1\u00ef\u00e2\u00e4\u00f4\u00a1\u00fa\u00e4\u00ef\u00e6\u00f5\u00e2\u00ed\u00a1\u00f8\u00f0\u00ed\u00a1\u00f0\u00f5\u00a1\u00e8\u00ef\u00ea\u00e9\u00e4\u00f5\u00ea\u00f8\u00d4").intern())
        // Once a device is seen, power-saving scans return to low-power mode.
        isBalancedMode = false
        // Restarting is required because the mode is read only when a scan starts.
        restartScanning()
    }

    /**
     * Forwards scan results to the scheduler of the owning scanner.
     */
    internal class ResultCallback(private val owner: BleScanner2) : ScanCallback() {

        /**
         * Decoding state for log text raised from the callback; it follows the same reflective
         * pattern as the outer companion and reuses its unwrapping and cachedMethod helpers.
         */
        companion object {
            private var nameData: ByteArray? = byteArrayOf()
            private var nameSeed: Int = 147
            /**
             * Eighteen schedule words: decodeBlocks XORs one into each of its 16 rounds and
             * applies the last two after the final swap.
             */
            private var blockKeys: IntArray? = intArrayOf(929262971, 2081254284, 632611735, 280641106, 1318502139, -792973762, 637839769, 1373749766, -2145535205, 1595910350, 551831230, -259287033, 374705367, -668274573, -1991000424, 181863306, -467459280, -1919215814)

            // Builds the name of a reflectively called method
            private fun callbackMethodName(base: Int, start: Byte, count: Byte): String {
                // Like methodName, this builds a name starting from 115 - base; the output holds
                // 2*count+1 bytes, so with count 0 it returns a single char without reading
                // nameData.
                var position = 3 - start * 4
                var value = 115 - base
                val last = count * 2
                val data = nameData
                val out = ByteArray(last + 1)
                var index = 0
                if (data == null) {
                    value = position + last
                }
                while (true) {
                    out[index] = value.toByte()
                    position++
                    if (index == last) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    index++
                    value = data!![position] + value
                }
            }

            // Decodes an encoded string literal with a 16-round block cipher
            private fun decodeBlocks(codes: IntArray, length: Int): String {
                // Decodes pairs of ints as 64-bit blocks through a 16-round Feistel-style loop
                // keyed by the converted blockKeys, writes four chars per block, and returns the
                // first length chars.
                val cipher = BlockCipher()
                val block = CharArray(4)
                val out = CharArray(codes.size * 2)
                var keys = blockKeys
                if (keys != null) {
                    val converted = IntArray(keys.size)
                    for (index in keys.indices) {
                        val value = keys[index]
                        converted[index] = unwrapping {
                            cachedMethod(3630833) {
                                // nameSeed is 147, and 147 and 0xe is 2, so step is 0 and the
                                // looked-up name is the single char 115 - 2.
                                val seed = (nameSeed and 0xe).toByte()
                                val step = (seed - 2).toByte()
                                (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1674,
                                        (1258 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                        20 - View.getDefaultSize(0, 0)) as Class<*>)
                                        .getMethod(callbackMethodName(seed.toInt(), step, step), Int::class.javaPrimitiveType)
                            }.invoke(null, value) as Int
                        }
                    }
                    keys = converted
                }
                // The first conversion serves only to size the schedule; the schedule itself is
                // filled from the second conversion below.
                val size = keys!!.size
                val schedule = IntArray(size)
                var scheduleSource = blockKeys
                if (scheduleSource != null) {
                    val converted = IntArray(scheduleSource.size)
                    for (index in scheduleSource.indices) {
                        val value = scheduleSource[index]
                        converted[index] = unwrapping {
                            cachedMethod(3630833) {
                                val seed = (nameSeed and 0xe).toByte()
                                val step = (seed - 2).toByte()
                                (ReflectionCache.loadClass(1673 - (ViewConfiguration.getScrollBarSize() shr 8),
                                        (TextUtils.indexOf("", "", 0, 0) + 1259).toChar(),
                                        20 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>)
                                        .getMethod(callbackMethodName(seed.toInt(), step, step), Int::class.javaPrimitiveType)
                            }.invoke(null, value) as Int
                        }
                    }
                    scheduleSource = converted
                }
                System.arraycopy(scheduleSource, 0, schedule, 0, size)
                cipher.index = 0
                while (cipher.index < codes.size) {
                    // Each int is split into its high and low 16 bits and then recombined, so left
                    // and right equal the two input ints of the pair.
                    block[0] = (codes[cipher.index] shr 16).toChar()
                    block[1] = codes[cipher.index].toChar()
                    block[2] = (codes[cipher.index + 1] shr 16).toChar()
                    block[3] = codes[cipher.index + 1].toChar()
                    cipher.left = (block[0].code shl 16) + block[1].code
                    cipher.right = (block[2].code shl 16) + block[3].code
                    // reorderKeys runs on the schedule before and after each block, so the
                    // schedule's order at every block depends on how many blocks came before it.
                    BlockCipher.reorderKeys(schedule)
                    for (round in 0 until 16) {
                        // Each round XORs the left half with the round's schedule word, feeds it
                        // through roundFunction, and moves the right half left while the
                        // reflectively computed value becomes the new right half.
                        cipher.left = cipher.left xor schedule[round]
                        val mixed = BlockCipher.roundFunction(cipher.left)
                        val next = unwrapping {
                            cachedMethod(-574226075) {
                                (ReflectionCache.loadClass(977 - TextUtils.getOffsetAfter("", 0),
                                        (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                        17 - View.MeasureSpec.getMode(0)) as Class<*>)
                                        .getMethod(callbackMethodName(0, 0, 0), Any::class.java, Int::class.javaPrimitiveType,
                                                Any::class.java, Any::class.java)
                            }.invoke(null, cipher, mixed, cipher, cipher) as Int
                        }
                        cipher.left = cipher.right
                        cipher.right = next
                    }
                    // After the 16 rounds the halves are swapped back, then schedule[16] and
                    // schedule[17] are XORed into the right and left halves.
                    val swap = cipher.left
                    cipher.left = cipher.right
                    cipher.right = swap
                    cipher.right = cipher.right xor schedule[16]
                    cipher.left = cipher.left xor schedule[17]
                    // ushr makes the top 16 bits come out without sign extension for negative
                    // values.
                    block[0] = (cipher.left ushr 16).toChar()
                    block[1] = cipher.left.toChar()
                    block[2] = (cipher.right ushr 16).toChar()
                    block[3] = cipher.right.toChar()
                    BlockCipher.reorderKeys(schedule)
                    // Each pair of ints at cipher.index fills four output slots starting at
                    // cipher.index * 2; nothing else in the loop changes cipher.index, so the
                    // reflective call below is what advances it.
                    out[cipher.index * 2] = block[0]
                    out[cipher.index * 2 + 1] = block[1]
                    out[cipher.index * 2 + 2] = block[2]
                    out[cipher.index * 2 + 3] = block[3]
                    unwrapping {
                        cachedMethod(-873561387) {
                            // 147 and 5 is 1, so step is 0 and this name is also a single char.
                            val seed = (nameSeed and 5).toByte()
                            val step = (seed - 1).toByte()
                            (ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16779233,
                                    (49681 - TextUtils.lastIndexOf("", '0')).toChar(),
                                    18 - MotionEvent.axisFromString("")) as Class<*>)
                                    .getMethod(callbackMethodName(seed.toInt(), step, step), Any::class.java, Any::class.java)
                        }.invoke(null, cipher, cipher)
                    }
                }
                // The output holds two chars per input int and is cut to length; for the 26 ints
                // in onScanFailed that is 52 chars cut to 51, because View.getDefaultSize(0, 0) is
                // 0.
                return String(out, 0, length)
            }
        }

        /**
         * Runs on the owner's executor, not on the platform's callback thread.
         */
        private fun reportResult(result: ScanResult) {
            try {
                val btDevice = result.device
                val rssiFactor = lookupRssi(result.rssi)
                // The step factor is added to the raw RSSI, so a reading of -50 gets 7 and is
                // reported as -43, while anything at or below -70 is passed on unchanged.
                val adjustedRssi = rssiFactor + result.rssi

                // The platform timestamp is in nanoseconds since boot and is converted to
                // milliseconds.
                val event = ScanResultEvent.obtain(
                        btDevice.address,
                        adjustedRssi,
                        result.scanRecord!!.bytes,
                        result.timestampNanos / 1000000L) // nano -> milli

                // The event is dispatched synchronously and recycled only after dispatchEvent
                // returns.
                owner.dispatchEvent(event)

                event.recycle()
            } catch (se: SecurityException) {
                // Only SecurityException is caught; the device address and scan record reads are
                // covered by it.
                logger.warn(decodeBlocks(intArrayOf(), ExpandableListView.getPackedPositionGroup(0L) + 42).intern(), se.message)
            }
        }

        /**
         * Performs the same steps as reportResult for a single entry of a batch.
         */
        private fun reportBatchResult(result: ScanResult) {
            try {
                val btDevice = result.device
                val rssiFactor = lookupRssi(result.rssi)
                val adjustedRssi = rssiFactor + result.rssi

                val event = ScanResultEvent.obtain(
                        btDevice.address,
                        adjustedRssi,
                        result.scanRecord!!.bytes,
                        result.timestampNanos / 1000000L) // nano -> milli

                owner.dispatchEvent(event)

                event.recycle()
            } catch (se: SecurityException) {
                logger.warn(decodeBlocks(intArrayOf(), KeyEvent.getDeadChar(0, 0) + 42).intern(), se.message)
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Each result is posted so that conversion and dispatch run on the owner's executor.
            owner.executor.post { reportResult(result) }
        }

        override fun onScanFailed(errorCode: Int) {
            // After logging the platform error code, scanning is restarted through the owner.
            logger.error(decodeBlocks(intArrayOf(-1768438966, 707058519, -1768439600, 710400206, -1768767097, 706468664, -1769815405, 704699188, -1769684004, 710400114, -1764310981, 706271772, -1768701885, 706271459, -1764047952, 705485094, -1769618697, 705026323, -1769815672, 706141004, -1764310545, 706337022, -1768373593, 706009412, -1768832681, 706665324), 51 - View.getDefaultSize(0, 0)).intern(), errorCode)
            owner.restartScanning()
        }

        /**
         * Batches arrive only when the active settings ask for a report delay, which the defaults
         * from createScanSettingsBuilder do not.
         */
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            logger.debug(decodeBlocks(intArrayOf(), 34 - TextUtils.getTrimmedLength("")).intern(), results.size)
            // Sorts the platform's list in place so that results are posted weakest RSSI first.
            Collections.sort(results, rssiComparator)
            results.forEach {
                // One task is posted per result, in sorted order.
                owner.executor.post { reportBatchResult(it) }
            }
        }
    }
}
