/*
 * Receives Bluetooth GATT callbacks and either hands them straight to a handover callback or wraps
 * them in small tasks posted to a scheduler, which later call the matching method on the session
 * handler. Each callback first runs the GattEventLogger superclass method, then checks whether the
 * handler's state is HANDOVER; in that state, when a handover callback is set, the event goes
 * there and nothing is posted. Otherwise a GattTask subclass captures the callback's arguments
 * and, when executed, calls the handler obtained through getHandler. The scheduler is held weakly,
 * so events that arrive after it has been collected are dropped without error.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattTask
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionRegistry
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.text.cipher.DecoderState
import java.lang.ref.WeakReference
import java.lang.reflect.Method

class SessionGattCallback(
    executor: Scheduler,
    private val handler: GattSessionBase,
    private val handoverCallback: BluetoothGattCallback?)
    : GattEventLogger() {

    /**
     * If the scheduler has been garbage collected, get() returns null and the safe call skips
     * posting, so the event is silently lost.
     */
    private val executorRef: WeakReference<Scheduler> = WeakReference(executor)
    /**
     * The logger comes from a static method taking a Class, found by reflection and invoked with
     * this class; the method is cached in the shared ReflectionRegistry cache so only the first
     * instance performs the lookup.
     */
    private val logger: Log4KeysLogger = try {
        var method: Any? = ReflectionRegistry.methodCache.get(1405106203)
        if (method == null) {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            method = (ReflectionRegistry.loadClass(elapsedRealtimeNanos.compareTo(0L) + 702,
                    View.getDefaultSize(0, 0).toChar(),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 43) as Class<*>)
                    .getMethod("", Class::class.java)
            // Stored under the same key read above, so later constructions of any instance skip
            // loadClass and getMethod.
            ReflectionRegistry.methodCache.put(1405106203, method)
        }
        (method as Method).invoke(null, SessionGattCallback::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown to
        // surface the real failure instead of the wrapper.
        throw e.cause ?: e
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // Logs the handler state, the status and the new state; the fixed message parts are built
        // at runtime by decodeString.
        logger.debug(decodeString("\udc97\udc91\udc84\udc84\udcf0\udcb3\udcbf\udcbe\udcbe\udcb5\udcb3\udca4\udcb9\udcbf\udcbe\udcf0\udcb3\udcb8\udcb1\udcbe\udcb7\udcb5\udca3\udcf0\udcb9\udcbe\udcf0\udca4\udcb8\udcb5\udcf0\udca3\udcb5\udca3\udca3\udcb9\udcbf\udcbe\udcf0\udca3\udca4\udcb1\udca4\udcb5\udcf0", 27508 - TextUtils.indexOf("", '0', 0, 0)).intern() + handler.getState()
                + decodeString("\u1774\u1778\u172b\u172c\u1739\u172c\u172d\u172b\u1778", 41213 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()
                + status + decodeString("\u1324\u1328\u1366\u136d\u137f\u1328\u137b\u137c\u1369\u137c\u136d\u1328", Gravity.getAbsoluteGravity(0, 0) + 42157).intern() + newState)
        // In HANDOVER only a disconnection is redirected; any other new state, or a disconnection
        // with no handover callback, falls through to the handler as usual.
        if (handler.getState() === SessionState.HANDOVER) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && handoverCallback != null) {
                handoverCallback.onConnectionStateChange(gatt, status, newState)
                return
            }
        }
        // Connection changes are posted with postAtFrontOfQueue, whereas notifications use post.
        executorRef.get()?.postAtFrontOfQueue(ConnectionStateTask(gatt, this, status, newState, handler))
    }

    /**
     * Holds status and newState until the scheduler runs it. The handler is cast to
     * GattConnectionListener for GattTask, so a non-null handler that does not implement that
     * interface fails here with ClassCastException.
     */
    class ConnectionStateTask(gatt: BluetoothGatt?,
                              private val owner: SessionGattCallback,
                              private val status: Int,
                              private val newState: Int,
                              handler: GattSessionBase?) : GattTask(gatt, handler as GattConnectionListener?) {

        /**
         * Goes through owner.getHandler(), which returns the same handler this task was built
         * with.
         */
        override fun execute(gatt: BluetoothGatt) {
            owner.getHandler().onConnectionStateChange(gatt, status, newState)
        }
    }

    /**
     * Unlike connection changes, every service discovery result is redirected during HANDOVER when
     * a handover callback exists.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // During handover the event goes to the handover callback when one is set
        if (handler.getState() === SessionState.HANDOVER) {
            if (handoverCallback != null) {
                handoverCallback.onServicesDiscovered(gatt, status)
                return
            }
        }
        executorRef.get()?.postAtFrontOfQueue(ServicesDiscoveredTask(gatt, this, status, handler))
    }

    class ServicesDiscoveredTask(gatt: BluetoothGatt?,
                                 private val owner: SessionGattCallback,
                                 private val status: Int,
                                 handler: GattSessionBase?) : GattTask(gatt, handler as GattConnectionListener?) {

        /**
         * Passes the discovery status unchanged so the handler can tell success from failure.
         */
        override fun execute(gatt: BluetoothGatt) {
            owner.getHandler().onServicesDiscovered(gatt, status)
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        if (handler.getState() === SessionState.HANDOVER) {
            if (handoverCallback != null) {
                handoverCallback.onCharacteristicWrite(gatt, characteristic, status)
                return
            }
        }
        executorRef.get()?.postAtFrontOfQueue(CharacteristicWriteTask(gatt, this, handler))
    }

    /**
     * The handler's onCharacteristicWrite takes only the gatt, so this task keeps neither the
     * characteristic nor the status.
     */
    class CharacteristicWriteTask(gatt: BluetoothGatt?,
                                  private val owner: SessionGattCallback,
                                  handler: GattSessionBase?) : GattTask(gatt, handler as GattConnectionListener?) {

        override fun execute(gatt: BluetoothGatt) {
            owner.getHandler().onCharacteristicWrite(gatt)
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        if (handler.getState() === SessionState.HANDOVER) {
            if (handoverCallback != null) {
                handoverCallback.onMtuChanged(gatt, mtu, status)
                return
            }
        }
        executorRef.get()?.postAtFrontOfQueue(MtuChangedTask(gatt, this, mtu, status, handler))
    }

    /**
     * The status is stored but execute passes only the new mtu to the handler.
     */
    class MtuChangedTask(gatt: BluetoothGatt?,
                         private val owner: SessionGattCallback,
                         private val mtu: Int,
                         private val status: Int,
                         handler: GattSessionBase?) : GattTask(gatt, handler as GattConnectionListener?) {

        override fun execute(gatt: BluetoothGatt) {
            owner.getHandler().onMtuChanged(gatt, mtu)
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        super.onCharacteristicChanged(gatt, characteristic)
        if (handler.getState() === SessionState.HANDOVER) {
            if (handoverCallback != null) {
                handoverCallback.onCharacteristicChanged(gatt, characteristic)
                return
            }
        }
        // The value is read here, when the notification arrives, rather than inside the task, so
        // the task holds the array the characteristic referred to at that moment.
        val data = characteristic.value
        // Notifications are the one event posted with post rather than postAtFrontOfQueue.
        executorRef.get()?.post(CharacteristicChangedTask(gatt, this, data, handler))
    }

    class CharacteristicChangedTask(gatt: BluetoothGatt?,
                                    private val owner: SessionGattCallback,
                                    private val value: ByteArray,
                                    handler: GattSessionBase?) : GattTask(gatt, handler as GattConnectionListener?) {

        override fun execute(gatt: BluetoothGatt) {
            owner.getHandler().onNotificationReceived(gatt, value)
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        if (handler.getState() === SessionState.HANDOVER) {
            if (handoverCallback != null) {
                handoverCallback.onDescriptorWrite(gatt, descriptor, status)
                return
            }
        }
        executorRef.get()?.postAtFrontOfQueue(DescriptorWriteTask(gatt, this, handler))
    }

    /**
     * Like the write task, only the gatt reaches the handler; the descriptor and status are not
     * forwarded.
     */
    class DescriptorWriteTask(gatt: BluetoothGatt?,
                              private val owner: SessionGattCallback,
                              handler: GattSessionBase?) : GattTask(gatt, handler as GattConnectionListener?) {

        override fun execute(gatt: BluetoothGatt) {
            owner.getHandler().onDescriptorWrite(gatt)
        }
    }

    /**
     * Used by the nested tasks to reach the handler through their owner.
     */
    fun getHandler(): GattSessionBase {
        return handler
    }

    companion object {
        /**
         * Combined by xor with a second constant to form the mask applied to every decoded value.
         */
        private const val STRING_KEY = -376584978929227618L
        /**
         * Source bytes that decodeMethodName adds to its running value; it is non-null, so the
         * null branch there is not taken.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()

        // Decodes an encoded string through the reflectively loaded cipher methods
        private fun decodeString(encoded: String, key: Int): String {
            // Works in two passes over the same DecoderState: the first turns each char into a
            // masked Long, the second truncates each Long to a char. Any failure inside the
            // reflective calls is unwrapped and rethrown.
            try {
                val chars = encoded.toCharArray()
                val state = DecoderState()
                // The key is kept on the state object, which is passed to both the cached mixing
                // method and advance.
                state.key = key
                val length = chars.size
                val values = LongArray(length)
                state.index = 0
                while (state.index < chars.size) {
                    // The position is saved before advance changes state.index, so the result is
                    // written to the slot of the char just read.
                    val position = state.index
                    val symbol = chars[state.index]
                    var method: Any? = ReflectionRegistry.methodCache.get(233512389)
                    if (method == null) {
                        method = (ReflectionRegistry.loadClass(Color.red(0) + 874,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 17) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache.put(233512389, method)
                    }
                    // The char code is passed together with the state, given twice as both object
                    // arguments of the cached method.
                    val mixed = (method as Method).invoke(null, symbol.code, state, state) as Long
                    // The Long result is xored with the combined constant mask before being
                    // stored.
                    values[position] = mixed xor (STRING_KEY xor 0x26710208eb7e5f3bL)
                    advance(state)
                }
                val decoded = CharArray(length)
                // Resets the index so advance walks the positions again from zero for the second
                // pass.
                state.index = 0
                while (state.index < chars.size) {
                    // Only the low 16 bits survive the conversion, e.g. a value of 0x10041 becomes
                    // the char with code 0x41.
                    decoded[state.index] = values[state.index].toInt().toChar()
                    advance(state)
                }
                return String(decoded)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Moves the decoder state on by one position
        private fun advance(state: DecoderState) {
            // The two-argument static method is found once, named by decodeMethodName, and cached
            // for later calls.
            var method: Any? = ReflectionRegistry.methodCache.get(562398442)
            if (method == null) {
                val type = ReflectionRegistry.loadClass(TextUtils.getTrimmedLength("") + 1759,
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 20) as Class<*>
                method = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                ReflectionRegistry.methodCache.put(562398442, method)
            }
            (method as Method).invoke(null, state, state)
        }

        /**
         * Builds an ISO-8859-1 name of length*2+1 bytes, where the first byte is seed*3+102 and
         * each later byte adds the next source byte to the running value. With the arguments 0, 0,
         * 0 the size is 1, so one byte is written and the method returns before the source is ever
         * read.
         */
        private fun decodeMethodName(seed: Byte, offset: Int, length: Int): String {
            var index = 4 - offset * 3
            val source = methodNameBytes
            val size = length * 2 + 1
            var value = seed * 3 + 102
            val out = ByteArray(size)
            var position = 0
            if (source == null) {
                // Only when there is no source: the start value becomes the size plus the start
                // index, and reading begins one byte later.
                value = size + index
                index++
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                if (next == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // The sum accumulates, so each output byte depends on all earlier source bytes,
                // not only on the current one.
                value += source!![index]
                index++
                position = next
            }
        }
    }
}
