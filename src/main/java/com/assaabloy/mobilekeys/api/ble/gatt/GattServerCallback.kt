/*
 * Forwards Android GATT server callbacks to a GattServerSession by posting each event as a
 * Runnable on a Scheduler held through a weak reference. Connection state changes, notification
 * enable/disable descriptor writes, characteristic writes, notification completions and MTU
 * changes each map to one or more session calls. Write requests that need a reply are answered
 * through the companion dispatch method, which reads the server stored by setGattServer, so that
 * method has to run before any reply can go out. When the scheduler has been collected, session
 * events are dropped, but replies to writes are still sent. Log text is rebuilt by the companion's
 * decodeChars and decodeBytes routines from stored character data and then passed to the logger.
 */
package com.assaabloy.mobilekeys.api.ble.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.gatt.server.GattServerSession
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.decoding.state.ByteCursor
import com.decoding.state.IndexHolder
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Arrays

/**
 * Subclass of GattServerCallback that overrides some method to keep track
 * of connecting, disconnecting and subscribing devices.
 */
class GattServerCallback(scheduler: Scheduler, private val eventHandler: GattServerSession,
        private val serviceAddedCallback: ((status: Int, service: BluetoothGattService?) -> Unit)?) : BaseGattServerCallback() {
    /**
     * Null until setGattServer runs. While it is null, dispatch returns without sending a GATT
     * response, so the remote device gets no reply to its write.
     */
    private var gattServer: BluetoothGattServer? = null
    /**
     * Filled once in init by a static factory call resolved through ReflectionCache. Never
     * reassigned.
     */
    private val logger: Log4KeysLogger
    /**
     * Held weakly so this callback does not keep the scheduler alive. Every forwarding path checks
     * get() and quietly skips the session call once it has been cleared.
     */
    private val listenerRef: WeakReference<Scheduler>

    init {
        // The logger factory method is resolved reflectively and cached
        val createdLogger: Log4KeysLogger
        try {
            val args = arrayOf<Any?>(GattServerCallback::class.java)
            var method = ReflectionCache.methodCache.get(1405106203)
            if (method == null) {
                val classIndex = Drawable.resolveOpacity(0, 0) + 703
                val classKey = (MotionEvent.axisFromString("") + 1).toChar()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                method = (ReflectionCache.loadClass(classIndex, classKey,
                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 43) as Class<*>)
                        .getMethod("", Class::class.java)
                ReflectionCache.methodCache.put(1405106203, method)
            }
            // Invoked with a null receiver, so the cached Method must be static. This class is its
            // only argument, and the result is cast to the logger type.
            createdLogger = (method as Method).invoke(null, *args) as Log4KeysLogger
        } catch (e: Throwable) {
            // Unwraps the reflective wrapper (InvocationTargetException carries the real error as
            // its cause), so construction fails with the factory's own exception.
            throw e.cause ?: e
        }
        logger = createdLogger
        // Only a weak reference is kept. The caller must hold the scheduler strongly for as long
        // as events should reach the session.
        listenerRef = WeakReference(scheduler)
    }

    /**
     * Stores the server used to send responses. It must be called after the server is opened and
     * before clients write, or those writes go unanswered.
     */
    fun setGattServer(gattServer: BluetoothGattServer) {
        // opHigh and opLow are shared companion counters, kept in 0..127 by the modulo. They
        // change on nearly every callback and are never passed to the session.
        val step = opLow + 121
        opHigh = step % 128
        this.gattServer = gattServer
        val nextStep = opHigh + 97
        opLow = nextStep % 128
    }

    /**
     * Only newState is forwarded. The status argument is passed to super and otherwise ignored, so
     * a failed transition is handled the same way as a clean one.
     */
    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        val step = opLow + 59
        opHigh = step % 128
        super.onConnectionStateChange(device, status, newState)
        listenerRef.get()?.let {
            val nextStep = opLow + 11
            opHigh = nextStep % 128
            if (nextStep % 2 != 0) {
                // The Runnable captures newState and device, so the session sees the values from
                // this callback even if it runs later.
                it.execute(Runnable{ dispatchConnectionState(newState,  this,  device) })
                throw ArithmeticException("/ by zero")
            } else {
                it.execute(Runnable{ dispatchConnectionState(newState,  this,  device) })
            }
        }
    }

    /**
     * Matching is done on the written value alone, whichever descriptor it targets. Enable and
     * disable trigger session calls, any other value (for example an indication enable) triggers
     * none, and in all three cases the write is still answered when a response is needed.
     */
    override fun onDescriptorWriteRequest(device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value)
        // Arrays.equals compares contents, so a fresh array from the stack matches the constant
        // whenever it holds the same bytes.
        if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, value)) {
            val out = arrayOfNulls<Any>(1)
            // decodeBytes writes the decoded message into out[0]. The cast assumes it always
            // stores a String there, and the device's toString is appended after it.
            decodeBytes("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, intArrayOf(0, 38, 0, 0), out)
            logger.debug((out[0] as String).intern() + device.toString())
            listenerRef.get()?.let {
                val step = opLow + 55
                opHigh = step % 128
                if (step % 2 != 0) {
                    // A posted subscribeAndConnect runs handleSubscribe and then handleConnect for
                    // this device on the scheduler.
                    it.execute(Runnable{ subscribeAndConnect(this, device, descriptor) })
                    throw NullPointerException()
                }
                it.execute(Runnable{ subscribeAndConnect(this, device, descriptor) })
            }
        } else if (Arrays.equals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, value)) {
            val length = 39 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
            val out = arrayOfNulls<Any>(1)
            // decodeChars fills out[0] with the first length characters of the decoded block.
            decodeChars("\u9955\uffb9\u33e9\uef58\ufaac\u8b7e\u81e5\ue0f7\u33e9\uef58\u2f04\uf5a4\u0cfd\u71b5\ua295\ucd22\ua50f\u2166\u9227\ufef6\u12fa\uce73\u7bcc\ud841\u1dad\uaf42\u59ef\u7f36\uc809\u1c46\u9695\ud76d\ua506\u37de\u4c8b\u5782\u5bc5\u52d7\ufa1b\u45e0", length, out)
            logger.debug((out[0] as String).intern() + device.toString())
            listenerRef.get()?.let {
                // A disable write only unsubscribes; no disconnect is sent to the session here.
                it.execute(Runnable{ handleUnsubscribeDevice(this, device) })
            }
        }
        // The reply is sent on the calling thread right away, not through the scheduler, so it
        // goes out even when the session work is still queued or was skipped.
        if (responseNeeded) {
            val step = opHigh + 67
            opLow = step % 128
            if (step % 2 == 0) {
                // The written bytes are stored on the descriptor object before replying, so the
                // descriptor holds the last value a client wrote.
                descriptor.value = value
                sendValue(device, requestId, value)
                throw ArithmeticException("/ by zero")
            } else {
                descriptor.value = value
                sendValue(device, requestId, value)
            }
        }
    }

    /**
     * Only device and value reach the session. offset and preparedWrite are not passed on, so each
     * chunk of a prepared or offset write arrives as a separate value.
     */
    override fun onCharacteristicWriteRequest(device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value)
        val scheduler = listenerRef.get()
        if (scheduler != null) {
            // The posted work goes through forwardCharacteristicWrite, which packs the session,
            // device and value into an array for GattServerSession.dispatch.
            scheduler.execute(Runnable{forwardCharacteristicWrite(this,  device, value)})
        } else {
            val step = opHigh + 51
            opLow = step % 128
        }
        if (responseNeeded) {
            val step = opLow + 1
            opHigh = step % 128
            // The reply echoes the received bytes back with success status; see the response
            // branch of dispatch.
            sendValue(device, requestId, value)
        }
    }

    /**
     * The status is forwarded unchanged. handleNotificationSent treats 0 as success and anything
     * else as a logged failure.
     */
    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        val step = opLow + 77
        opHigh = step % 128
        super.onNotificationSent(device, status)
        val scheduler = listenerRef.get()
        if (scheduler != null) {
            scheduler.execute(Runnable { handleNotificationSent(status, this, device) })
            return
        }
        val nextStep = opLow + 91
        opHigh = nextStep % 128
    }

    /**
     * The optional serviceAddedCallback runs synchronously on the callback thread after super, not
     * on the scheduler. It receives the status even when adding the service failed.
     */
    override fun onServiceAdded(status: Int, service: BluetoothGattService) {
        val step = opHigh + 85
        opLow = step % 128
        if (step % 2 == 0) {
            super.onServiceAdded(status, service)
            throw NullPointerException()
        }
        super.onServiceAdded(status, service)
        val callback = serviceAddedCallback
        if (callback != null) {
            callback.invoke(status, service)
            val nextStep = opHigh + 73
            opLow = nextStep % 128
            if (nextStep % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    /**
     * Builds the four-element array that the response branch of dispatch expects: callback,
     * device, requestId and value.
     */
    private fun sendValue(device: BluetoothDevice, requestId: Int, value: ByteArray) {
        // Selector plus offset is 1321135682 + (-1321135682) = 0, which is not 1, so dispatch
        // takes the sendResponse branch. requestId is passed as mix and does not affect the
        // choice.
        dispatch(arrayOf<Any?>(this, device, requestId, value), 1321135682, -1321135682, requestId)
    }

    override fun onMtuChanged(device: BluetoothDevice?, mtu: Int) {
        // Selector plus offset is -1508018705 + 1508018706 = 1, so dispatch takes the MTU branch,
        // which ends in the session's onDeviceConnected.
        dispatch(arrayOf<Any?>(this, device, mtu), -1508018705, 1508018706, mtu)
    }

    companion object {
        /**
         * Byte table that decodeSymbol subtracts from successive output bytes. initTables sets it.
         */
        private var decodeKeyTable: ByteArray? = null
        private var decodeSeed: Int = 0

        /**
         * This block sits after the two declarations above, so initTables runs after their
         * initializers and its assignments are not overwritten. Fields declared further down are
         * initialized only after it.
         */
        init {
            initTables()
        }

        /**
         * cursorA and cursorB are counters kept in 0..127, touched by the decoding routines. They
         * do not feed into any decoded value.
         */
        private var cursorA: Int = 0
        private var cursorB: Int = 1
        private var opHigh: Int = 0
        private var opLow: Int = 1
        /**
         * Exactly 38 entries. decodeBytes maps every entry through a reflective call and then
         * copies a slice out by offset and length.
         */
        private var encodedChars: CharArray? = charArrayOf('\u0020', '\u001a', '\u0056', '\u000d', '\u0013', '\u0006', '\u001a', '\u000b', '\u0006', '\u0043', '\u0045', '\u000d', '\u001c', '\u0054', '\u0059', '\u001b', '\u0042', '\u0044', '\u0001', '\u0009', '\u000e', '\u0003', '\u000f', '\u000b', '\u0045', '\u0053', '\u001d', '\u0001', '\u0006', '\u001d', '\u0015', '\u0002', '\u000a', '\u000f', '\u000f', '\u001d', '\u001b', '\u0021')
        /**
         * keyA through keyD are mixed into the two half-round updates of decodeChars. keyC and
         * keyD feed the right-half update, keyA and keyB the left-half update.
         */
        private var keyA: Char = '\u4c1c'
        private var keyB: Char = '\u60f7'
        private var keyC: Char = '\udf19'
        private var keyD: Char = '\u2394'

        /**
         * The selector expression evaluates to selector + offset: 1 reports the MTU change,
         * any other value sends a GATT response.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, offset: Int, mix: Int): Any? {
            // The terms in the test cancel out bit by bit, as every combination of selector,
            // offset and mix bits shows, so mix never changes the branch. Only the wrapped 32-bit
            // sum of selector and offset decides it.
            val notOffset = offset.inv()
            val neitherSelectorNorMix = (selector or mix).inv()
            val notSelector = selector.inv()
            val offsetWithoutSelector = (notSelector or offset).inv()
            if (selector * -813 + offset * 408 + ((notOffset or selector).inv() or neitherSelectorNorMix) * -814
                    + ((notOffset or mix.inv()).inv() or offsetWithoutSelector or neitherSelectorNorMix) * 407
                    + ((notSelector or mix).inv() or offsetWithoutSelector or (offset or mix).inv()) * 407 != 1) {
                val callback = args[0] as GattServerCallback
                val device = args[1] as BluetoothDevice
                // requestId is unboxed through Number, so any boxed integer type in args[2] is
                // accepted.
                val requestId = (args[2] as Number).toInt()
                val value = args[3] as ByteArray
                val step = opLow + 101
                opHigh = step % 128
                val server: BluetoothGattServer
                // Both branches log a message and then fetch the server. They differ only in the
                // text and length passed to decodeChars.
                if (step % 2 != 0) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val length = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 61
                    val out = arrayOfNulls<Any>(1)
                    decodeChars("\ud8e6\u22aa\ub4e7\u3ca8\u3f6a\u4a42\u94ef\uf768\u59ef\u7f36\uc809\u1c46\uc746\u7696\u0cf2\u7e7c\u2f04\uf5a4\u3c44\u3fb4\uf7ae\u0a0f\uaacd\u4ab7\u59ef\u7f36\uc809\u1c46\uf23d\u7517\u05e9\u3242\uc809\u1c46\uc746\u7696\u2f03\u1838\ua6f5\uf0a1\u060b\u58a2\u40ff\uaf53\uf7ae\u0a0f\u0ffb\u14ee\u73b0\u729c\u729d\ubf76\u4fad\u45e2\uc809\u1c46\ueea6\ubea9\uba98\ucc9b\u9695\ud76d", length, out)
                    callback.logger.debug((out[0] as String).intern())
                    server = callback.gattServer ?: return null
                } else {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val length = 17 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                    val out = arrayOfNulls<Any>(1)
                    decodeChars("\ud8e6\u22aa\ub4e7\u3ca8\u3f6a\u4a42\u94ef\uf768\uc746\u7696\u0cf2\u7e7c\u2f04\uf5a4\u3c44\u3fb4", length, out)
                    callback.logger.debug((out[0] as String).intern())
                    server = callback.gattServer ?: return null
                }
                // The arguments after requestId are status 0 (GATT_SUCCESS) and offset 0, with the
                // client's own bytes as the payload. Every answered write is therefore a success
                // echo.
                server.sendResponse(device, requestId, 0, 0, value)
                val nextStep = opLow + 45
                opHigh = nextStep % 128
            } else {
                val callback = args[0] as GattServerCallback
                val device = args[1] as BluetoothDevice
                val mtu = (args[2] as Number).toInt()
                val step = opLow + 93
                opHigh = step % 128
                val scheduler = callback.listenerRef.get()
                if (scheduler != null) {
                    val nextStep = opLow + 45
                    opHigh = nextStep % 128
                    // The session learns the device is connected with its negotiated MTU only when
                    // an MTU change arrives, not when the connection state reaches connected.
                    scheduler.execute(Runnable { notifyDeviceConnected(callback, mtu, device) })
                } else {
                    val nextStep = opHigh + 67
                    opLow = nextStep % 128
                }
            }
            // Both branches return null, so callers get nothing back from either outcome.
            return null
        }

        /**
         * Runs on the scheduler. It logs the decoded text with the MTU appended and then hands
         * device and MTU to the session's onDeviceConnected.
         */
        private fun notifyDeviceConnected (`this`: GattServerCallback, mtu: Int, device: BluetoothDevice) {
            val length = ExpandableListView.getPackedPositionType(0L) + 21
            val out = arrayOfNulls<Any>(1)
            decodeChars("\u0dd7\u0ccb\u3614\u38a7\u33e9\uef58\u1036\u6b53\u12fa\uce73\u37fa\ub9eb\ufd9e\u50ea\uadd6\u00b8\u4484\u1dfc\u973c\u165a\ufa1b\u45e0", length, out)
            `this`.logger.debug((out[0] as String).intern() + mtu.toString())
            `this`.eventHandler.onDeviceConnected(device, mtu)
            val step = opLow + 43
            opHigh = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Only two state values act: 0 (BluetoothProfile.STATE_DISCONNECTED) calls
         * handleDisconnect and 2 (STATE_CONNECTED) calls connectToDevice. For example, state 1
         * (connecting) or 3 (disconnecting) makes no session call.
         */
        private fun dispatchConnectionState (state: Int, `this`: GattServerCallback,  device: BluetoothDevice) {
            val step = opHigh + 17
            opLow = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            if (state != 0) {
                if (state == 2) {
                    `this`.eventHandler.connectToDevice(device)
                    // Returning here skips the counter update below, which only the disconnect
                    // path and the other states reach.
                    return
                }
            } else {
                `this`.eventHandler.handleDisconnect(device)
            }
            val nextStep = opLow + 105
            opHigh = nextStep % 128
            if (nextStep % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * handleSubscribe always runs before handleConnect, so the session has the descriptor for
         * this device when the connect handling starts.
         */
        private fun subscribeAndConnect (`this`: GattServerCallback, device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {
            val step = opLow + 99
            opHigh = step % 128
            `this`.eventHandler.handleSubscribe(device, descriptor)
            `this`.eventHandler.handleConnect(device)
            val nextStep = opHigh + 33
            opLow = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Runs on the scheduler for a notification-disable write and passes only the device to
         * handleUnsubscribe.
         */
        private fun handleUnsubscribeDevice (`this`: GattServerCallback, device: BluetoothDevice) {
            val step = opHigh + 29
            opLow = step % 128
            `this`.eventHandler.handleUnsubscribe(device)
            val nextStep = opLow + 105
            opHigh = nextStep % 128
            if (nextStep % 2 != 0) {
                throw NullPointerException()
            }
        }

        private fun forwardCharacteristicWrite (`this`: GattServerCallback, device: BluetoothDevice,
                                                value: ByteArray) {
            val step = opLow + 71
            opHigh = step % 128
            // Array layout is session, device, value. The selector/offset pair sums to 1, and the
            // session's identity hash is passed as the last argument.
            val args = arrayOfNulls<Any>(3)
            args[0] = `this`.eventHandler
            args[1] = device
            args[2] = value
            GattServerSession.dispatch(args, -858995037, 858995038, System.identityHashCode(`this`.eventHandler))
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            val nextStep = opLow + 37
            opHigh = nextStep % 128
            if (nextStep % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Status 0 (GATT_SUCCESS) calls handleConnect again, so the session hears from it after
         * every successful notification. Any other status is only logged with its value, and the
         * session is not told.
         */
        private fun handleNotificationSent(status: Int, `this`: GattServerCallback, device: BluetoothDevice) {
            val step = opHigh + 3
            opLow = step % 128
            if (status == 0) {
                val nextStep = opLow + 123
                opHigh = nextStep % 128
                if (nextStep % 2 != 0) {
                    `this`.eventHandler.handleConnect(device)
                    throw NullPointerException()
                }
                `this`.eventHandler.handleConnect(device)
                return
            }
            // PointF.length of (0, 0) is 0, so the sign term adds nothing and the length stays 39.
            val pointLength = PointF.length(0.0f, 0.0f)
            val length = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 39
            val out = arrayOfNulls<Any>(1)
            decodeChars("\u9955\uffb9\u33e9\uef58\ufaac\u8b7e\u81e5\ue0f7\u33e9\uef58\u2f04\uf5a4\uf285\u3cfd\u518f\u12b5\u0895\ua96f\u631e\u2fe2\uea14\ubd5b\u59ef\u7f36\u9bc2\ub394\uec16\u5469\ua633\u4f10\u6571\ua195\u1036\u6b53\u610a\u450a\u738c\ub31f\u7e24\ub045", length, out)
            `this`.logger.debug((out[0] as String).intern(), status)
        }

        /** Decodes the input in two-character blocks over 16 rounds and stores the first [length] characters. */
        private fun decodeChars(input: String?, length: Int, output: Array<Any?>) {
            val step = cursorA + 1
            cursorB = step % 128
            // Input must be non-null. The !! throws NullPointerException otherwise.
            val source = input!!.toCharArray()
            val cursor = ByteCursor()
            // The output has the same size as the input. Only the first length characters are kept
            // at the end.
            val result = CharArray(source.size)
            cursor.position = 0
            // Two-character working block. block[0] and block[1] are the left and right halves for
            // the rounds below.
            val block = CharArray(2)
            val nextStep = cursorA + 101
            cursorB = nextStep % 128
            // Characters are read at position and position + 1, so the input length has to be
            // even, or the last pair reads past the end.
            while (cursor.position < source.size) {
                val roundStep = cursorB + 33
                cursorA = roundStep % 128
                // Running round value. It starts at 58224 and drops by 40503 after each of the 16
                // rounds, ending at 58224 - 16 * 40503 = -589824.
                var sum = 58224
                if (roundStep % 2 != 0) {
                    block[0] = source[cursor.position]
                    block[1] = source[cursor.position]
                } else {
                    block[0] = source[cursor.position]
                    block[1] = source[cursor.position + 1]
                }
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Combines the left half with the round value and a 16-bit key. The key comes
                    // from keyC xored with the 64-bit constant, and toChar keeps only the low 16
                    // bits.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (keyC.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val rightKey = keyD
                    val newRight: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = rightKey.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(532 - TextUtils.indexOf("", "", 0),
                                    (50957 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                    55 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        // The new right half comes from a cached static four-int method fed the
                        // old right half, the two mixed terms and keyD. Its return value is cast
                        // to Char.
                        newRight = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    // Uses the right half just computed, not the old one, so each round's left
                    // update depends on that round's right update.
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (keyA.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val leftKey = keyB
                    val newLeft: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = leftKey.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = currentLeft.code
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            val classIndex = 532 - ExpandableListView.getPackedPositionType(0L)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            method = (ReflectionCache.loadClass(classIndex,
                                    (50958 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                                    55 - KeyEvent.normalizeMetaState(0)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        newLeft = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // Subtracting after both halves update means both half-rounds of a round share
                    // the same round value.
                    sum -= 40503
                }
                // Both decoded halves go back into the same two slots they came from, so the
                // output keeps the input's character order.
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                // The cursor is passed twice to a cached static method. That call is the only
                // thing that moves cursor.position between blocks.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(1041865314)
                    if (method == null) {
                        val loaded = ReflectionCache.loadClass((android.os.Process.myPid() shr 22) + 1838,
                                View.resolveSizeAndState(0, 0, 0).toChar(), 20 - KeyEvent.normalizeMetaState(0)) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        method = loaded.getMethod(decodeSymbol(zero.toShort(), minusOne, (minusOne + 1).toByte().toShort()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1041865314, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Throws IndexOutOfBoundsException if length exceeds the decoded size. Callers pass
            // lengths derived at call time.
            output[0] = String(result, 0, length)
        }

        private fun decodeSymbol(keyOffset: Short, leadValue: Byte, seedAdjust: Short): String {
            // Output length is keyOffset * 3 + 1, so every call in this file, which passes
            // keyOffset 0, gets a single character back and never reads the key table.
            var acc = leadValue + 4
            val length = keyOffset * 3 + 1
            var value = seedAdjust + 65
            val keys = decodeKeyTable
            val out = ByteArray(length)
            var idx = 0
            // Only when the table is null does the first value get negated and shifted by acc.
            if (null == keys) {
                value = (-value - -acc)
            }
            while (true) {
                out[idx++] = value.toByte()
                if (idx == length) {
                    break
                } else {
                    // Each later byte is the previous one minus the next table entry. acc is
                    // incremented before indexing, so it walks forward from leadValue + 5.
                    value = (value + -keys!![++acc])
                }
            }
            // Each byte becomes one character with a zero high byte
            return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
        }

        private fun initTables() {
            // Sets the table and seed used by decodeSymbol. Called once from the companion's init
            // block.
            decodeKeyTable = byteArrayOf()
            decodeSeed = 179
        }

        /**
         * Decodes a slice of [encodedChars]: params hold offset, length, subtrahend and rotation.
         */
        private fun decodeBytes(input: String?, reverse: Boolean, params: IntArray, output: Array<Any?>) {
            // Input is optional. Without it, bytes stays null and the per-position transform step
            // below is skipped.
            var raw: Any? = input
            if (input != null) {
                val step = cursorB + 53
                cursorA = step % 128
                // ISO-8859-1 maps each character to exactly one byte, so bytes has one flag per
                // input character.
                raw = input.toByteArray(charset("ISO-8859-1"))
            }
            val bytes = raw as ByteArray?
            val holder = IndexHolder()
            val offset = params[0]
            val segLen = params[1]
            val subtrahend = params[2]
            val rot = params[3]
            // A null table skips the mapping and leaves table null, so the arraycopy right after
            // fails.
            var table = encodedChars
            if (table != null) {
                val step = cursorA + 61
                cursorB = step % 128
                val size = table.size
                val decoded = CharArray(size)
                // Each stored character goes through a cached single-int static method. The mapped
                // copy replaces the table only for this call; encodedChars itself is not changed.
                for (index in 0 until size) {
                    val current = table[index]
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.methodCache.get(494414940)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val loaded = ReflectionCache.loadClass((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                                    + 957, ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                    19 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = loaded.getMethod(decodeSymbol(zero.toShort(), minusOne, (-minusOne).toByte().toShort()),
                                    Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(494414940, method)
                        }
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                }
                table = decoded
            }
            var result = CharArray(segLen)
            // Copies segLen characters starting at offset. For the call in
            // onDescriptorWriteRequest, offset 0 and length 38 take the whole table.
            System.arraycopy(table, offset, result, 0, segLen)
            if (bytes != null) {
                val step = cursorB + 67
                cursorA = step % 128
                val tmp = CharArray(segLen)
                holder.index = 0
                val nextStep = cursorB + 117
                cursorA = nextStep % 128
                var previous = '\u0000'
                // bytes must have at least segLen entries, since each slice position reads its own
                // flag.
                while (holder.index < segLen) {
                    // A flag byte of 1 selects one two-int transform and any other byte selects
                    // the other. Both receive the current character and the previous output
                    // character.
                    if (bytes[holder.index] == 1.toByte()) {
                        val position = holder.index
                        val current = result[holder.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-2009456443)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.loadClass(841 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                        17 - View.MeasureSpec.getMode(0)) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-2009456443, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        tmp[position] = charValue
                    } else {
                        val position = holder.index
                        val current = result[holder.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(4395986)
                            if (method == null) {
                                val loaded = ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                        + 1100, (19190 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                        android.os.Process.getGidForName("") + 20) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = loaded.getMethod(decodeSymbol(zero.toShort(), minusOne, (minusOne + 4).toByte().toShort()),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(4395986, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        tmp[position] = charValue
                    }
                    previous = tmp[holder.index]
                    // holder is passed twice to a cached static method. That call alone advances
                    // holder.index, so the while loop depends on it to end.
                    try {
                        val args = arrayOf<Any?>(holder, holder)
                        var method = ReflectionCache.methodCache.get(1430748430)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val loaded = ReflectionCache.loadClass((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                                    + 957, (MotionEvent.axisFromString("") + 1).toChar(),
                                    (KeyEvent.getMaxKeyCode() shr 16) + 19) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = loaded.getMethod(decodeSymbol(zero.toShort(), minusOne, (minusOne.toInt() and 6).toByte().toShort()),
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430748430, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = tmp
            }
            var next = 0
            // Rotates left by rot. For example, segLen 5 and rot 2 turn "abcde" into "cdeab": the
            // first two characters move to positions 3..4 and the rest shift to 0..2.
            if (rot > 0) {
                val scatter = CharArray(segLen)
                System.arraycopy(result, 0, scatter, 0, segLen)
                val lenMixed = segLen - rot
                System.arraycopy(scatter, 0, result, lenMixed, rot)
                System.arraycopy(scatter, rot, result, 0, lenMixed)
            }
            // Reversal runs after rotation, so for the example above the result would be "baedc".
            if (reverse) {
                val clipped = CharArray(segLen)
                while (true) {
                    holder.index = next
                    if (holder.index >= segLen) {
                        break
                    }
                    val step = cursorA + 121
                    cursorB = step % 128
                    clipped[holder.index] = result[segLen - holder.index - 1]
                    next = holder.index + 1
                }
                val step = cursorB + 61
                cursorA = step % 128
                result = clipped
            }
            // The subtraction runs last, after rotation and reversal. It subtracts params[2] from
            // every character, wrapping within the 16-bit char range.
            if (subtrahend > 0) {
                val step = cursorB + 65
                cursorA = step % 128
                var position = 0
                while (true) {
                    holder.index = position
                    if (holder.index >= segLen) {
                        break
                    }
                    result[holder.index] = (result[holder.index].code - params[2]).toChar()
                    position = holder.index + 1
                }
            }
            // The whole slice becomes the string. For the call with parameters 0, 38, 0, 0 and
            // reverse true, that is all 38 mapped characters in reverse order, with no rotation
            // and no subtraction.
            output[0] = String(result)
        }
    }
}
