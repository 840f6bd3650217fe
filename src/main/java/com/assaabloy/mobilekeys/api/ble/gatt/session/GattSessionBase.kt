package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleBluetoothState
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel.BleDeviceOptions
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.connection.BleSession as BleDeviceSession
import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException
import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException as BleDeviceException
import com.assaabloy.mobilekeys.api.ble.gatt.session.handler.GattSessionHandler
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.protocol.connection.session.AbstractBleSession
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ClassRegistry
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.ReflectionTable
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.assaabloy.mobilekeys.common.events.session.SessionEvents
import com.assaabloy.seos.access.internal.util.HexUtils
import com.assaabloy.mobilekeys.common.transport.listener.DataListener
import com.cipher.runtime.CipherState
import com.cipher.state.CharCursor
import com.support.runtime.LoopCounter
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.math.sign

/**
 * Subclasses supply connectDevice, handleGattEvent and checkGatt, and the rest of the session
 * lives here. uuidMap maps each candidate service UUID to the UUID of the characteristic used for
 * notifications and writes. connector decides whether connect requests a connection priority, and
 * connectionSettings supplies that priority. scheduler runs the outgoing writes posted from the
 * transport's data listener, and callbackRouter receives every state passed to setState, in order,
 * on the thread that called setState.
 */
abstract class GattSessionBase(private val context: Context, private val scheduler: Scheduler, private val uuidMap: Map<UUID, UUID>, private val callbackRouter: SessionStateListener, private val connectionSettings: BleChannel, private val connector: BleDeviceOptions) : GattConnectionListener, GattSessionHandler {
    /**
     * Authoritative session state, read by getState, isOpen, closeSession and onMtuChanged. init
     * sets it to CLOSED, and after that only setState assigns it, so each change is logged and
     * reported to the listener before any later step sees it.
     */
    private var sessionState: SessionState

    /**
     * Transport of the current connection. connect stores it before the pairing check,
     * notifications hand it tokens, MTU reports resize its frames, and closeSession calls finish
     * on it before dropping the reference.
     */
    private var adapterHelper: BleSession? = null

    /**
     * Connection handle returned by connectDevice. onGattConnected ignores failure reports for any
     * other handle, and disconnectGatt and closeSession act only while it is set, so a null value
     * means no link is held.
     */
    private var gatt: BluetoothGatt? = null

    /**
     * Resolved once per instance in init. Every log line of the session uses it, including those
     * written from the companion through session.logger and through dispatch key 4.
     */
    private val logger: Log4KeysLogger

    /**
     * Lowered by one at each connect attempt, whether or not the attempt succeeds, and set back to
     * initialRetryCount whenever closeSession clears the session.
     */
    private var retryCount: Int

    /**
     * Receiver for Bluetooth on and off events, registered by connect only after a handle exists.
     * Every closeSession path that clears the connection fields unregisters it, so it does not
     * outlive a close.
     */
    private var stateReceiver: BluetoothStateChangeReceiver? = null



    private var session: BleSession? = null

    private var trackedDevice: TrackedDevice? = null

    private var gattCallback: BluetoothGattCallback? = null

    /**
     * Characteristic found by subscribeToNotifications. writeBytes sends every frame to it and
     * throws a recoverable ReflectCallException while it is still null, so no frame can go out
     * before the subscription step has run.
     */
    private var characteristic: BluetoothGattCharacteristic? = null

    private var activeUuid: UUID? = null

    private var bluetoothStateReceiver: BluetoothStateChangeReceiver? = null

    private var active = false


    /**
     * Device given to the last connect that got a handle. isSameDevice compares notification
     * senders with its address, onGattConnected passes it to SessionEvents, and closeSession
     * resets it to null.
     */
    private var connectionState: TrackedDevice? = null

    /**
     * Current session state.
     */
    private var state: SessionState? = null
        private set

    /**
     * Becomes true as soon as any MTU report reaches onMtuChanged, whether or not that report was
     * expected, and false whenever closeSession clears the session. Only this class can change it.
     */
    var connected = false
        private set

    /**
     * the device uuid for the TO service for this session.
     */
    private var serviceUuid: UUID? = null

    private var currentState: SessionState? = null

    /**
     * Runs before any callback can reach the instance. The logger must be available because every
     * method logs, retryCount gets its starting value, and the state begins at CLOSED without
     * calling setState, so the listener is not told about that first state.
     */
    init {
        // The logger factory is resolved reflectively through the internal class table.
        val logger: Log4KeysLogger = try {
            // The class object is the only argument of the reflected logger factory, which is
            // invoked statically with a null receiver.
            val os = arrayOf<Any?>(GattSessionBase::class.java)
            // The Method is cached in ReflectionTable.methodCache under a fixed id. Only the first
            // construction resolves the class and looks the method up, and later constructions
            // reuse the cached Method.
            var factoryMethod: Any? = ReflectionTable.methodCache.get(1405106203)
            if (factoryMethod == null) {
                factoryMethod = (ReflectionTable.resolveClass((ViewConfiguration.getEdgeSlop() shr 16) + 703, (-1 - TextUtils.lastIndexOf("", '0')).toChar(), 42 - android.os.Process.getGidForName("")) as Class<*>).getMethod("a", Class::class.java)
                ReflectionTable.methodCache.put(1405106203, factoryMethod)
            }
            (factoryMethod as Method).invoke(null, *os) as Log4KeysLogger
        } catch (e: Throwable) {
            // Surface the original failure rather than the reflection wrapper.
            val cause = e.cause
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException.
            // Rethrowing its cause shows callers the factory's own failure, and a failure that has
            // no cause, such as a lookup error, is rethrown unchanged.
            if (cause != null) {
                throw cause
            }
            throw e
        }
        // The field is assigned only after resolution succeeded. A failed lookup makes the
        // constructor throw, so no instance exists without a logger.
        this.logger = logger
        // initialRetryCount is a companion value of 0, the same value closeSession restores after
        // each close.
        this.retryCount = initialRetryCount
        this.sessionState = SessionState.CLOSED
    }

    /**
     * Returns the transport stored by connect. It is null before the first connect and after
     * closeSession.
     */
    protected fun getTransport(): BleSession? {
        return this.adapterHelper
    }

    /**
     * Returns the device of the current connection, or null when none is tracked, for example
     * after closeSession.
     */
    fun getConnectionState(): TrackedDevice? {
        return this.connectionState
    }

    /**
     * Non-null view of sessionState for callers. It always shows the last value given to setState,
     * or CLOSED if setState has not been called yet.
     */
    fun getState(): SessionState {
            return this.sessionState
        }

    /**
     * Computed from sessionState on every read, so it follows setState immediately. Which states
     * count as open is decided entirely by SessionState.isFinal.
     */
    val isOpen: Boolean
        get() = !this.sessionState.isFinal()

    /**
     * Handles a failure reported for a connection, such as the BleBluetoothState that
     * BluetoothStateListener sends when Bluetooth is turned off. The report is acted on only for
     * the session's own handle, so a late event from an earlier connection cannot tear down a
     * newer one.
     */
    override fun onGattConnected(gatt: BluetoothGatt, error: ReflectCallException) {
        // Compares against the stored handle, not the device address, so two connections to the
        // same device are still told apart.
        if (gatt == this.gatt) {
            val os = arrayOfNulls<Any>(1)
            // Builds the debug prefix from the encoded char table, and the error's message is
            // appended to it.
            decodeString((20007 - KeyEvent.keyCodeFromString("")).toChar(), 16 - TextUtils.getOffsetAfter("", 0), 69 - KeyEvent.getModifierMetaStateMask().toByte(), os)
            this.logger.debug((os[0] as java.lang.String).intern() + error.message)
            // Captured before disconnectGatt, so the event carries the device of the connection
            // that failed.
            val previousState = this.connectionState
            // disconnectGatt pauses for 100 ms and then moves the state to DISCONNECTING before it
            // asks the platform to disconnect. The state passed to SessionEvents on the next line
            // is therefore normally DISCONNECTING, not the state at the moment of the failure. It
            // is still the earlier state only when the pause is interrupted or an earlier step
            // throws.
            disconnectGatt()
            // Reports the failed device together with the state the session has reached after the
            // disconnect request.
            SessionEvents.startBluetoothSession(previousState, sessionState)
            // Only errors flagged recoverable close the session here. For any other error the
            // connection fields stay set and the state stays DISCONNECTING until a later
            // closeSession, such as the one onConnectionStateChange makes when the platform
            // reports the disconnect.
            if (error.isRecoverable) {
                closeSession()
            }
        } else {
            // Report for a handle the session does not hold. It only logs a warning and keeps the
            // current connection unchanged.
            val os = arrayOfNulls<Any>(1)
            decodeString(View.getDefaultSize(0, 0).toChar(), Color.blue(0) + 70, TextUtils.indexOf("", "", 0), os)
            this.logger.warn((os[0] as java.lang.String).intern())
        }
    }

    /**
     * Opens a GATT connection to the device through the given adapter and
     * registers for Bluetooth state changes while the connection is alive.
     */
    fun connect(device: TrackedDevice, adapter: BleSession, callback: BluetoothGattCallback?): Boolean {
        // The debug text is decoded from the shared char table with a key, length and table offset
        // folded from platform values, and the device address is given to the logger as a format
        // argument, not concatenated.
        val debugKey = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28214).toChar()
        val debugLength = 29 - ExpandableListView.getPackedPositionChild(0L)
        val debugOffset = AndroidCharacter.getMirror('0').code + 38
        val debugOut = arrayOfNulls<Any>(1)
        decodeString(debugKey, debugLength, debugOffset, debugOut)
        logger.debug((debugOut[0] as String).intern(), device.address())
        // Stored before the pairing check, so even a refused connect leaves the transport in
        // adapterHelper until closeSession finishes and clears it.
        adapterHelper = adapter

        // The TrackedDevice must also be a Device, otherwise the cast throws ClassCastException
        // before any state change. A transport that is not paired with the device ends the attempt
        // with a warning and no change of state.
        if (!adapter.isPairedWith(device as Device)) {
            val branch = callCounter + 35
            callIndex = branch % 128
            if (branch % 2 != 0) {
                android.os.Process.getGidForName("")
                val length = 19 shr MotionEvent.axisFromString("")
                val offset = 16777332 - Color.rgb(1, 1, 1)
                val out = arrayOfNulls<Any>(1)
                decodeString('\u0000', length, offset, out)
                logger.warn((out[0] as String).intern())
                return true
            }
            val key = (android.os.Process.getGidForName("") + 1).toChar()
            val length = 26 - MotionEvent.axisFromString("")
            val offset = Color.rgb(0, 0, 0) + 16777332
            val out = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, out)
            // Unpaired device: logs a warning and reports failure. No handle, receiver or data
            // listener has been set up at this point.
            logger.warn((out[0] as String).intern())
            return false
        }

        // Set before any platform call, so the listener sees CONNECTING even when connectDevice
        // then fails. In that case the state stays CONNECTING, because the failure branch below
        // does not change it.
        setState(SessionState.CONNECTING)

        // Dispatch keys -1473704473 and 1473704475 sum to 2, which looks the address up through
        // the BluetoothManager's adapter. The adapter rejects a malformed address by throwing
        // IllegalArgumentException, which leaves connect with the state already at CONNECTING.
        val btDevice = dispatch(
            arrayOf<Any?>(context, device.address()),
            -1473704473,
            1473704475,
            System.currentTimeMillis().toInt()
        ) as BluetoothDevice?
        val sessionCallback = dispatch(
            arrayOf<Any?>(this, callback),
            2120871061,
            -2120871058,
            System.identityHashCode(this)
        ) as SessionGattCallback?
        gattCallback = sessionCallback

        // Counted before connectDevice is called, so a failing attempt still uses up a try. Only
        // closeSession resets the count.
        retryCount--

        val connectedGatt = connectDevice(btDevice!!, sessionCallback!!)
        // connectDevice returned no handle, so the method logs a warning and reports failure. The
        // state stays CONNECTING and gatt stays null, so a later closeSession only logs its
        // warning and returns false without resetting the other fields.
        if (connectedGatt == null) {
            val key = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28607).toChar()
            val length = 34 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val offset = View.resolveSizeAndState(0, 0, 0) + 143
            val out = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, out)
            logger.warn((out[0] as String).intern())
            return false
        }

        val step = callIndex + 91
        callCounter = step % 128
        // From here on, failure reports and callbacks for this handle are accepted by
        // onGattConnected and closeSession.
        gatt = connectedGatt

        // The listener captures this exact handle, so a Bluetooth-off event names the connection
        // that was live when connect ran. onGattConnected ignores the event if the session has
        // since moved to another handle.
        val receiver = BluetoothStateChangeReceiver(BluetoothStateListener(this, connectedGatt), context)
        // Registered only after a handle exists. closeSession unregisters it in each path that
        // clears the connection.
        receiver.register()
        stateReceiver = receiver

        // Outgoing frames from the transport are posted to the scheduler rather than written on
        // the caller's thread, so writeBytes and its change to TRANSMIT run on the scheduler. The
        // CloseLogger given as the second argument only writes a debug line when it is invoked.
        adapter.setDataListener(DataListener({ bytes: ByteArray ->
            scheduler.post(Runnable { writeData(connectedGatt, adapter, bytes) })
        }, CloseLogger(this)))
        // Set last among the connection fields. Until this line, isSameDevice compares sender
        // addresses with null and rejects every notification.
        connectionState = device

        // A connection priority is requested only when the session was built with
        // REQUEST_PRIORITY, and the value comes from connectionSettings. The request is made right
        // after the handle exists, before services are discovered.
        if (connector == BleDeviceOptions.REQUEST_PRIORITY) {
            requestConnectionPriority(connectedGatt, connectionSettings.getConnectionPriority())
            val next = callCounter + 47
            callIndex = next % 128
        }

        // True means the connection was started, not that it is ready. Readiness arrives later
        // through onConnectionStateChange, onServicesDiscovered, onMtuChanged and the descriptor
        // write.
        return true
    }

    /**
     * Reports a disabled Bluetooth adapter to the owning session as a GATT error.
     */
    private class BluetoothStateListener(
        private val session: GattSessionBase,
        private val gatt: BluetoothGatt
    ) : BluetoothStateChangeReceiver.BluetoothStateChangedListener {

        override fun onBluetoothEnabled() {
            val step = flowCounter + 75
            flowState = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Reports the adapter turning off to the owning session, as a BleBluetoothState error for
         * the handle captured at connect time.
         */
        override fun onBluetoothDisabled() {
            val minVolume = AudioTrack.getMinVolume()
            // AudioTrack.getMinVolume returns 0.0f, so the sign term is 0 and the message keeps 40
            // characters.
            val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 40
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            val message = (out[0] as String).intern()
            // onGattConnected compares this handle with the session's current one, so only the
            // live connection is disconnected. Whether the session is then closed depends on the
            // error's isRecoverable flag.
            session.onGattConnected(gatt, BleBluetoothState(message))
            val step = flowCounter + 109
            flowState = step % 128
        }

        companion object {
            /**
             * Byte table and seed used by decodeMethodName. initMethodNameKey installs them during
             * companion init.
             */
            private var methodNameKey: ByteArray? = null
            private var methodNameSeed: Int = 0
            /**
             * Byte table and seed used by decodeInvokerName. initInvokerNameKey installs them
             * during companion init.
             */
            private var invokerNameKey: ByteArray? = null
            private var invokerNameSeed: Int = 0
            /**
             * Counters stepped by the decoder and the listener methods. Every update takes the sum
             * modulo 128, so they stay within 0..127.
             */
            private var decodeIndex: Int = 0
            private var decodeStep: Int = 0
            private var flowCounter: Int = 0
            private var flowState: Int = 0
            /**
             * Round-key characters of decode. The shift keys enter each half-round's mix, and the
             * round keys are passed to the reflected round function. All four are set in init
             * before any decode call can run.
             */
            private var rightShiftKey: Char = '\u0000'
            private var rightRoundKey: Char = '\u0000'
            private var leftShiftKey: Char = '\u0000'
            private var leftRoundKey: Char = '\u0000'

            /**
             * Order matters here: both byte tables and their seeds are installed and the round
             * keys set before the companion is used. decode, checkEnvironment and the name
             * builders read these tables through !! without checking them first.
             */
            init {
                methodNameSeed = 0
                invokerNameKey = null
                initInvokerNameKey()
                decodeIndex = 0
                decodeStep = 1
                initMethodNameKey()
                flowCounter = 0
                flowState = 1
                rightShiftKey = '\u84d8'
                rightRoundKey = '\u7b53'
                leftShiftKey = '\u0d0e'
                leftRoundKey = '\ubce5'
            }

            // Decodes an encoded string pairwise in 16 rounds; the round function is resolved reflectively.
            @JvmStatic
            private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
                // A null input leaves source null, and the cast to CharArray then throws, so every
                // caller must pass a string.
                val source: Any?
                if (encoded != null) {
                    val step = decodeStep + 5
                    decodeIndex = step % 128
                    source = encoded.toCharArray()
                    val next = decodeStep + 79
                    decodeIndex = next % 128
                } else {
                    source = encoded
                }
                // Characters are taken in pairs, so the input must have an even length. An odd
                // length makes the second read of the last pair go past the end and throw
                // ArrayIndexOutOfBoundsException.
                val chars = source as CharArray
                // The cursor is advanced by the reflected step call at the end of each pair, not
                // by the loop itself.
                val cursor = CharCursor()
                val decoded = CharArray(chars.size)
                cursor.position = 0
                val pair = CharArray(2)
                val start = decodeIndex + 111
                decodeStep = start % 128
                while (cursor.position < chars.size) {
                    pair[0] = chars[cursor.position]
                    pair[1] = chars[cursor.position + 1]
                    // Each pair runs 16 rounds with a round constant that starts at 58224 and
                    // drops by 40503 per round: 58224, 17721, -22782, and so on down to 58224 - 15
                    // × 40503 = -549321 in the last round. Int arithmetic does not overflow
                    // anywhere in this range.
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val roundStep = decodeStep + 99
                        decodeIndex = roundStep % 128
                        val right = pair[1]
                        val left = pair[0]
                        // Mix for the left half: its code plus the round constant, xored with its
                        // code shifted left by 4 plus the shift key. Only the low 16 bits of the
                        // 64-bit xor survive the conversion to Char.
                        val leftMix = (left.code + sum) xor ((left.code shl 4) +
                                (leftShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        // The left half shifted right by 5 is passed separately. The reflected
                        // round function combines it with the mix, the round key and the old right
                        // half to produce the new right half.
                        val leftShift = left.code ushr 5
                        val leftKey = leftRoundKey
                        // The first half-round replaces the right half, and the second half-round
                        // then uses that new right half to replace the left. Swapping the two
                        // steps would change every decoded character.
                        val newRight = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = leftKey.code
                            args[2] = leftShift
                            args[1] = leftMix
                            args[0] = right.code
                            // Both half-rounds use the same cache id, so whichever runs first
                            // resolves the four-int method and the other reuses it. The decoder in
                            // CloseLogger's companion uses the same id as well.
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                method = (ClassRegistry.loadClass(
                                    (ViewConfiguration.getTapTimeout() shr 16) + 532,
                                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 50957).toChar(),
                                    55 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                // The resolved Method is stored for every later round, pair and
                                // call, so the class is loaded and the method looked up only on
                                // first use.
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Unwraps an invocation failure to the target's own exception, the
                            // same way as in the logger lookup.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // Written back before the second half-round reads it, which is what chains
                        // the two halves.
                        pair[1] = newRight
                        val nextLeft = pair[0]
                        val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                                (rightShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val rightKey = rightRoundKey
                        val newLeft = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = rightKey.code
                            args[2] = rightShift
                            args[1] = rightMix
                            args[0] = nextLeft.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                val loaderOffset = Color.green(0) + 532
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                method = (ClassRegistry.loadClass(
                                    loaderOffset,
                                    (50957 - (if (packedPositionForGroup < 0L) -1
                                    else if (packedPositionForGroup == 0L) 0 else 1)).toChar(),
                                    Color.red(0) + 55
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // With both halves replaced and the round constant lowered, the next round
                        // starts from the updated pair.
                        pair[0] = newLeft
                        sum -= 40503
                        round++
                    }
                    // The decoded pair is written to the same positions it was read from, so the
                    // output keeps the input's order.
                    decoded[cursor.position] = pair[0]
                    decoded[cursor.position + 1] = pair[1]
                    // The step method receives the cursor twice and must move its position past
                    // the pair. Without that call the loop would decode the same pair forever.
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ClassRegistry.cache.get(1041865314)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val type = ClassRegistry.loadClass(
                                1838 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                Gravity.getAbsoluteGravity(0, 0) + 20
                            ) as Class<*>
                            val seedByte = 0.toByte()
                            val offsetByte = seedByte
                            // The step method's name is rebuilt by decodeInvokerName with seed,
                            // offset and length all 0, so the name has exactly one character.
                            method = type.getMethod(
                                decodeInvokerName(seedByte.toInt(), offsetByte.toShort(), offsetByte.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ClassRegistry.cache.put(1041865314, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // Only the first length characters become the result. length can drop trailing
                // characters but must not exceed the decoded count, otherwise the String
                // constructor throws.
                out[0] = String(decoded, 0, length)
            }

            /**
             * Runs a chain of checks and returns at the first one that reports. Each result is a
             * four-slot array: slot 0 holds the seed; slot 1 holds the seed xored with a marker (1
             * when a Boolean method returned true, 2 when those calls threw, 0xa from the Long
             * fold, 0x14 from the file matches, 0 when nothing reported); slot 2 holds the first
             * file's line or null; slot 3 holds the shared three-int method's result for key, a
             * flag of 16 with a marker or 0 without, and a code mixed from the seed.
             */
            @JvmStatic
            fun checkEnvironment(seed: Int, key: Int): Array<Any?> {
                // lateinit because every path through the probe block assigns result before
                // leaving it.
                lateinit var result: Array<Any?>
                // A do-while(false) used as a block: break@probe leaves it with result set, and
                // falling off the end does the same.
                probe@ do {
                    try {
                        // Decodes two names of no-argument static methods that return Boolean.
                        // They are tried in order.
                        val propertyNames = arrayOfNulls<String>(2)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val firstLength = 20 - (if (zoomControlsTimeout < 0L) -1
                        else if (zoomControlsTimeout == 0L) 0 else 1)
                        val firstOut = arrayOfNulls<Any>(1)
                        decode("", firstLength, firstOut)
                        propertyNames[0] = (firstOut[0] as String).intern()
                        // ExpandableListView.getPackedPositionType(0L) returns 0 for this packed
                        // value, so the second name is decoded with 18 characters.
                        val secondLength = ExpandableListView.getPackedPositionType(0L) + 18
                        val secondOut = arrayOfNulls<Any>(1)
                        decode("", secondLength, secondOut)
                        propertyNames[1] = (secondOut[0] as String).intern()
                        // The loop ends either when a method returns true or, after both return
                        // false, when index reaches 2.
                        var index = 0
                        while (true) {
                            // Neither method returned true: the marker is 0 and the reflected
                            // method gets 0.
                            if (index >= 2) {
                                result = arrayOfNulls<Any>(4)
                                val seedSlot = IntArray(1)
                                result[0] = seedSlot
                                val checkSlot = IntArray(1)
                                result[1] = checkSlot
                                result[3] = IntArray(1)
                                // Slots 0 and 1 both hold the seed here. A caller comparing them
                                // sees no marker.
                                seedSlot[0] = seed
                                checkSlot[0] = seed
                                result[2] = null
                                // The code is a fixed bit mix of the seed, and its meaning is up
                                // to the reflected method that receives it.
                                val inverted = seed.inv()
                                val masked = (inverted or 0xec34beb5.toInt()).inv()
                                val code = 1344355912 + ((0xd32b518c.toInt() or inverted).inv() or 0x2c14ae31 or
                                        (0x13cb414a or inverted).inv() or (0xecf4bef7.toInt() or seed).inv()) * -84 +
                                        ((0x13cb414a or seed).inv() or 0x2cd4ae73 or masked) * -84 +
                                        (masked or 0x130b4108) * 84
                                // Calls the shared three-int method with key, 0 and the code. It
                                // is cached under 783992738, the id every probe in this class uses
                                // for that method.
                                val value = try {
                                    val args = arrayOfNulls<Any>(3)
                                    args[2] = code
                                    args[1] = 0
                                    args[0] = key
                                    var method = ClassRegistry.cache.get(783992738)
                                    if (method == null) {
                                        val type = ClassRegistry.loadClass(
                                            1937 - ExpandableListView.getPackedPositionGroup(0L),
                                            (android.os.Process.myPid() shr 22).toChar(),
                                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 20
                                        ) as Class<*>
                                        // methodNameSeed is 149 after init, and 149 and 3 is 1, so
                                        // the name is built with seed 1 and offset 0. A length of
                                        // 0 limits the name to one byte.
                                        val seedByte = (methodNameSeed and 3).toByte()
                                        val offsetByte = (seedByte - 1).toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                        method = type.getMethod(
                                            nameOut[0] as String,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType
                                        )
                                        ClassRegistry.cache.put(783992738, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                (result[3] as IntArray)[0] = value
                                // Leaves the probe block with result filled.
                                break@probe
                            }
                            // For each name, the holder class is loaded by its decoded name and
                            // the method is invoked with the Class object as receiver, which a
                            // static method ignores.
                            val propertyName = propertyNames[index]
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val classLength = 15 - (if (packedPositionForChild < 0L) -1
                            else if (packedPositionForChild == 0L) 0 else 1)
                            val classOut = arrayOfNulls<Any>(1)
                            decode("", classLength, classOut)
                            // Class.forName throws ClassNotFoundException when the class is
                            // absent, and the catch below turns that into marker 2.
                            val type = Class.forName((classOut[0] as String).intern())
                            // propertyNames was filled for both indexes above, so this !! cannot
                            // fail.
                            if (type.getMethod(propertyName!!).invoke(type) as Boolean) {
                                result = arrayOfNulls<Any>(4)
                                val seedSlot = IntArray(1)
                                result[0] = seedSlot
                                val checkSlot = IntArray(1)
                                result[1] = checkSlot
                                result[3] = IntArray(1)
                                seedSlot[0] = seed
                                // A method returned true: marker 1, and the reflected method gets
                                // 16.
                                checkSlot[0] = seed xor 1
                                result[2] = null
                                val inverted = seed.inv()
                                val code = 734258184 + (0xf6ffffe8.toInt() or inverted).inv() * 52 +
                                        ((0x227dff48 or inverted).inv() or ((0x974921f or inverted).inv() or
                                                0xd48200a0.toInt())) * -52 +
                                        ((inverted or 0xdd8200b7.toInt()).inv() or 0x749208) * 52
                                val value = try {
                                    val args = arrayOfNulls<Any>(3)
                                    args[2] = code
                                    args[1] = 16
                                    args[0] = key
                                    var method = ClassRegistry.cache.get(783992738)
                                    if (method == null) {
                                        val loaded = ClassRegistry.loadClass(
                                            (android.os.Process.myTid() shr 22) + 1937,
                                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                            (ViewConfiguration.getTapTimeout() shr 16) + 20
                                        ) as Class<*>
                                        val seedByte = (methodNameSeed and 3).toByte()
                                        val offsetByte = (seedByte - 1).toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                        method = loaded.getMethod(
                                            nameOut[0] as String,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType
                                        )
                                        ClassRegistry.cache.put(783992738, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                (result[3] as IntArray)[0] = value
                                // A plain break leaves only the while loop. Control then falls to
                                // the end of the probe block with result already set.
                                break
                            }
                            index++
                        }
                    } catch (e: Exception) {
                        // Any Exception while decoding, loading or invoking in the steps above
                        // ends the probe with marker 2 and flag 16. Errors are not caught here and
                        // propagate to the caller.
                        result = arrayOfNulls<Any>(4)
                        val seedSlot = IntArray(1)
                        result[0] = seedSlot
                        val checkSlot = IntArray(1)
                        result[1] = checkSlot
                        result[3] = IntArray(1)
                        seedSlot[0] = seed
                        checkSlot[0] = seed xor 2
                        result[2] = null
                        val inverted = seed.inv()
                        val code = 522790248 + ((0xddbf92be.toInt() or seed).inv() or (inverted or 0x3bffef79).inv()) * 920 +
                                ((0xcd37109e.toInt() or inverted).inv() or 0x22406d41) * 920 +
                                ((0xddbf92be.toInt() or inverted).inv() or (0xef777ddf.toInt() or seed).inv() or
                                        (0x3bffef79 or seed).inv()) * 920
                        val value = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = code
                            args[1] = 16
                            args[0] = key
                            var method = ClassRegistry.cache.get(783992738)
                            if (method == null) {
                                val type = ClassRegistry.loadClass(
                                    1937 - TextUtils.indexOf("", "", 0, 0),
                                    View.resolveSizeAndState(0, 0, 0).toChar(),
                                    20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                ) as Class<*>
                                val seedByte = (methodNameSeed and 3).toByte()
                                val offsetByte = (seedByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(783992738, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (failure: Throwable) {
                            val cause = failure.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw failure
                        }
                        (result[3] as IntArray)[0] = value
                        break@probe
                    }
                    val step = flowCounter + 15
                    flowState = step % 128
                } while (false)
                // A marker ends checkEnvironment with that result. Only an unmarked result goes on
                // to the next check.
                if (seed != (result[1] as IntArray)[0]) {
                    return result
                }
                // Next check: a no-argument static method returning Long, cached under -36043220,
                // whose name is built with seed 0 and therefore has one byte.
                val probeValue = try {
                    var method = ClassRegistry.cache.get(-36043220)
                    if (method == null) {
                        val type = ClassRegistry.loadClass(
                            Color.argb(0, 0, 0, 0) + 1918,
                            (56399 - KeyEvent.normalizeMetaState(0)).toChar(),
                            Color.argb(0, 0, 0, 0) + 19
                        ) as Class<*>
                        val seedByte = 0.toByte()
                        val offsetByte = seedByte
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                        method = type.getMethod(nameOut[0] as String)
                        ClassRegistry.cache.put(-36043220, method)
                    }
                    (method as Method).invoke(null) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The Long is folded with the seed through fixed 64-bit arithmetic. Products and
                // sums may wrap silently, and the comparison below uses the wrapped value.
                val base = 225665132L
                val allBits = -1L
                val invertedBase = base xor allBits
                val seedLong = seed.toLong()
                val mixed = 236 * base + 471 * probeValue +
                        -235 * (probeValue or ((invertedBase or (seedLong xor allBits)) xor allBits)) +
                        -470 * (probeValue or ((invertedBase or seedLong) xor allBits)) +
                        235 * (((invertedBase or probeValue or seedLong) xor allBits) or
                                (((probeValue xor allBits) or base) xor allBits)) + -904278134
                val invertedSeed = seed.inv()
                val followUp: Array<Any?>
                // The high and low 32-bit halves are each masked with a value derived from the
                // seed, ORed together, and compared with exactly 1. Any other result, including 0,
                // takes the unmarked branch.
                if ((((mixed shr 32).toInt() and (1679100690 + (0x7eeeaff7 or seed).inv() * 623 +
                            (0x10800520 or invertedSeed) * -623 +
                            ((0x1ce22fb6 or seed).inv() or 0x81115008.toInt() or (0x728c8561 or seed).inv()) * 623)) or
                            (mixed.toInt() and (-1520785380 + ((invertedSeed or 0xe224420).inv() or 0x61cc99ca) * 529 +
                                    ((0xe224420 or seed).inv() or 0x63cc99ca) * 529))) == 1
                ) {
                    // The fold equals 1: marker 0xa, and the reflected method gets 16.
                    followUp = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    followUp[0] = seedSlot
                    val checkSlot = IntArray(1)
                    followUp[1] = checkSlot
                    followUp[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed xor 0xa
                    followUp[2] = null
                    val code = ((0x15dc3d5e or invertedSeed).inv() or (seed or 0x2ee5aa87).inv()) * 959 - 1418909823 +
                            ((0x15dc3d5e or seed).inv() or (0x2ee5aa87 or invertedSeed).inv()) * 959
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ClassRegistry.loadClass(
                                1937 - (if (packedPositionForGroup < 0L) -1
                                else if (packedPositionForGroup == 0L) 0 else 1),
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                                TextUtils.getCapsMode("", 0, 0) + 20
                            ) as Class<*>
                            val seedByte = (methodNameSeed and 3).toByte()
                            val offsetByte = (seedByte - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (followUp[3] as IntArray)[0] = value
                } else {
                    // The fold is not 1: marker 0, flag 0, and the file checks follow.
                    followUp = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    followUp[0] = seedSlot
                    val checkSlot = IntArray(1)
                    followUp[1] = checkSlot
                    followUp[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed
                    followUp[2] = null
                    val code = -1413601049 + ((0xfa64d5ec.toInt() or invertedSeed).inv() or 0x4912802) * 98 +
                            ((0xec91bcea.toInt() or invertedSeed).inv() or 0xfa64d5ec.toInt() or
                                    (0x136e4315 or seed).inv()) * -49 +
                            ((0xfa64d5ec.toInt() or seed).inv() or 0xe80094e8.toInt()) * 49
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                1937 - KeyEvent.getDeadChar(0, 0),
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                20 - (android.os.Process.myPid() shr 22)
                            ) as Class<*>
                            val seedByte = (methodNameSeed and 3).toByte()
                            val offsetByte = (seedByte - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (followUp[3] as IntArray)[0] = value
                }
                // As with the first result, a marker returns immediately.
                if (seed != (followUp[1] as IntArray)[0]) {
                    return followUp
                }
                // line keeps the first file's first line in only one case: the file was readable,
                // its first line differed from the expected text, and both readers were closed.
                // Every other outcome resets it to null before the next step.
                var line: String? = null
                // Three nested blocks act as exits: break@readFirst keeps line, while break@clear
                // and break@readFailed both reach the reset to null.
                readFirst@ do {
                    clear@ do {
                        readFailed@ do {
                            lateinit var reader: Reader
                            lateinit var bufferedReader: BufferedReader
                            try {
                                val pathLength = Color.red(0) + 40
                                val pathOut = arrayOfNulls<Any>(1)
                                decode("", pathLength, pathOut)
                                val path = (pathOut[0] as String).intern()
                                val file = File(path)
                                // An unreadable file is handled the same way as a matching one:
                                // line is cleared.
                                if (!file.canRead()) {
                                    break@clear
                                }
                                reader = FileReader(file)
                                bufferedReader = BufferedReader(reader)
                                // If readLine or the comparison throws, both readers are closed
                                // before the exception goes on to the outer catch, which then
                                // clears line.
                                val equals = try {
                                    line = bufferedReader.readLine()
                                    val expectedLength = ImageFormat.getBitsPerPixel(0) + 4
                                    val expectedOut = arrayOfNulls<Any>(1)
                                    decode("", expectedLength, expectedOut)
                                    // A file with no lines gives null from readLine, the !!
                                    // throws, and that also ends with line cleared.
                                    line!!.equals((expectedOut[0] as String).intern())
                                } catch (e: Throwable) {
                                    reader.close()
                                    bufferedReader.close()
                                    throw e
                                }
                                // A first line equal to the expected text closes the readers and
                                // clears line.
                                if (equals) {
                                    reader.close()
                                    bufferedReader.close()
                                    break@clear
                                }
                            } catch (e: Exception) {
                                // Any Exception while opening or reading the file clears line.
                                break@readFailed
                            }
                            val step = flowState + 51
                            flowCounter = step % 128
                            val parity = step % 2
                            try {
                                if (parity == 0) {
                                    reader.close()
                                    bufferedReader.close()
                                    break@readFirst
                                }
                                reader.close()
                                bufferedReader.close()
                            } catch (e: Exception) {
                                break@readFailed
                            }
                            val trap = 9 / 0
                            break@readFirst
                        } while (false)
                    } while (false)
                    // Reached through break@clear and break@readFailed. The next checks then run
                    // with line null.
                    line = null
                } while (false)
                // The second and third files decide only whether marker 0x14 is returned. Every
                // failure or mismatch falls through to the unmarked fallback.
                detected@ do {
                    notReadable@ do {
                        try {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val pathLength = (if (elapsedRealtimeNanos < 0L) -1
                            else if (elapsedRealtimeNanos == 0L) 0 else 1) + 30
                            val pathOut = arrayOfNulls<Any>(1)
                            decode("", pathLength, pathOut)
                            val path = (pathOut[0] as String).intern()
                            val file = File(path)
                            // Second file unreadable: the unmarked fallback.
                            if (!file.canRead()) {
                                break@detected
                            }
                            val reader: Reader = FileReader(file)
                            val bufferedReader = BufferedReader(reader)
                            // The readers are closed in finally, whether or not the comparison
                            // throws.
                            val equals = try {
                                val content = bufferedReader.readLine()
                                val expectedLength = 1 - TextUtils.getCapsMode("", 0, 0)
                                val expectedOut = arrayOfNulls<Any>(1)
                                decode("", expectedLength, expectedOut)
                                content!!.equals((expectedOut[0] as String).intern())
                            } finally {
                                reader.close()
                                bufferedReader.close()
                            }
                            // The second file's first line differs from the expected text: the
                            // unmarked fallback.
                            if (!equals) {
                                break@detected
                            }
                            val secondPathLength = 36 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val secondPathOut = arrayOfNulls<Any>(1)
                            decode("", secondPathLength, secondPathOut)
                            val secondPath = (secondPathOut[0] as String).intern()
                            val secondFile = File(secondPath)
                            // Third file unreadable: the notReadable block is left, and control
                            // then also reaches the fallback.
                            if (!secondFile.canRead()) {
                                break@notReadable
                            }
                            val secondReader: Reader = FileReader(secondFile)
                            val secondBufferedReader = BufferedReader(secondReader)
                            val secondEquals = try {
                                val content = secondBufferedReader.readLine()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // SystemClock.elapsedRealtime is positive on a running device, so
                                // the sign is 1 and the expected text is one character long.
                                val expectedLength = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
                                val expectedOut = arrayOfNulls<Any>(1)
                                decode("", expectedLength, expectedOut)
                                content!!.equals((expectedOut[0] as String).intern())
                            } finally {
                                secondReader.close()
                                secondBufferedReader.close()
                            }
                            // Marker 0x14 needs both file matches and a line kept from the first
                            // file. Without either, the fallback result is returned.
                            if (!secondEquals || line == null) {
                                break@detected
                            }
                        } catch (e: Exception) {
                            // Any Exception in the file checks also leads to the fallback, never
                            // to a marker.
                            break@detected
                        }
                        // Both files matched and a line was kept: marker 0x14 and flag 16.
                        val flagged = arrayOfNulls<Any>(4)
                        val seedSlot = IntArray(1)
                        flagged[0] = seedSlot
                        val checkSlot = IntArray(1)
                        flagged[1] = checkSlot
                        flagged[3] = IntArray(1)
                        seedSlot[0] = seed
                        checkSlot[0] = seed xor 0x14
                        // Slot 2 passes the first file's line back to the caller. It is the only
                        // result in this method that fills slot 2.
                        flagged[2] = line
                        val code = 622188541 + (0xfd9e9d6f.toInt() or invertedSeed).inv() * -783 +
                                ((0xd94094e or invertedSeed).inv() or 0xf48a9c25.toInt()) * 783
                        val value = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = code
                            args[1] = 16
                            args[0] = key
                            var method = ClassRegistry.cache.get(783992738)
                            if (method == null) {
                                val loaderOffset = 1937 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                val loaderKey = View.resolveSizeAndState(0, 0, 0).toChar()
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = ClassRegistry.loadClass(
                                    loaderOffset,
                                    loaderKey,
                                    21 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                                ) as Class<*>
                                val seedByte = (methodNameSeed and 3).toByte()
                                val offsetByte = (seedByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(783992738, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        (flagged[3] as IntArray)[0] = value
                        // Returns directly, so the fallback below is not built.
                        return flagged
                    } while (false)
                    val step = flowState + 125
                    flowCounter = step % 128
                } while (false)
                // No check reported: slots 0 and 1 both hold the seed, slot 2 is null, and the
                // reflected method gets 0.
                val fallback = arrayOfNulls<Any>(4)
                val seedSlot = IntArray(1)
                fallback[0] = seedSlot
                val checkSlot = IntArray(1)
                fallback[1] = checkSlot
                fallback[3] = IntArray(1)
                seedSlot[0] = seed
                checkSlot[0] = seed
                fallback[2] = null
                val masked = (invertedSeed or 0x17c76cdf).inv()
                val code = 1748366126 + ((0xeebcf732.toInt() or seed).inv() or 0x1420049 or masked) * -470 +
                        (masked or (seed or 0xeffef77b.toInt()).inv()) * 470
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = code
                    args[1] = 0
                    args[0] = key
                    var method = ClassRegistry.cache.get(783992738)
                    if (method == null) {
                        val type = ClassRegistry.loadClass(
                            1936 - android.os.Process.getGidForName(""),
                            (-1 - TextUtils.indexOf("", '0')).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 20
                        ) as Class<*>
                        val seedByte = (methodNameSeed and 3).toByte()
                        val offsetByte = (seedByte - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassRegistry.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (fallback[3] as IntArray)[0] = value
                return fallback
            }

            /**
             * Builds a name as a running sum. The first byte is 65 - seed × 4, and each later byte
             * adds the next key byte, starting at index 4 - offset × 4, until count + 1 = length ×
             * 3 + 1 bytes have been written.
             */
            @JvmStatic
            private fun decodeInvokerName(seed: Int, offset: Short, length: Int): String {
                var value = 65 - seed * 4
                val count = length * 3
                // initInvokerNameKey installs the table during companion init. The null branch
                // below runs only if it has not been installed yet.
                val key = invokerNameKey
                var position = 4 - offset * 4
                val bytes = ByteArray(count + 1)
                var index = -1
                if (key == null) {
                    value = position + count
                    position++
                    index = -1
                }
                // With length 0, count is 0, so the loop returns after writing the first byte and
                // never reads a key byte.
                while (true) {
                    index++
                    bytes[index] = value.toByte()
                    if (index == count) {
                        // The two-argument String constructor with a high byte of 0 maps each byte
                        // to the char with the same low eight bits, so the name is read as
                        // ISO-8859-1.
                        return java.lang.String(bytes, 0).toString()
                    }
                    // A key position that is negative or past the end of the table throws
                    // ArrayIndexOutOfBoundsException.
                    val delta = key!![position]
                    position++
                    value = delta + value
                }
            }

            /**
             * Installs the method-name table and seed 149. checkEnvironment masks that seed with 3
             * and gets 1.
             */
            @JvmStatic
            internal fun initMethodNameKey() {
                methodNameKey = byteArrayOf()
                methodNameSeed = 149
            }

            /**
             * Installs the invoker-name table and its seed. Called from companion init before any
             * name is built.
             */
            @JvmStatic
            internal fun initInvokerNameKey() {
                invokerNameKey = byteArrayOf()
                invokerNameSeed = 100
            }

            /**
             * Uses the same running-sum scheme as decodeInvokerName. The first byte is 100 - seed,
             * later bytes add key bytes from index 4 - offset × 2, length × 3 + 1 bytes are
             * produced, and the string is stored in out[0] instead of returned.
             */
            @JvmStatic
            private fun decodeMethodName(seed: Int, offset: Byte, length: Short, out: Array<Any?>) {
                var position = 4 - offset * 2
                var value = 100 - seed
                val count = length * 3
                val key = methodNameKey
                val bytes = ByteArray(count + 1)
                var index: Int
                if (key == null) {
                    value += count
                    position++
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    bytes[index] = value.toByte()
                    val next = index + 1
                    // With length 0 only the first byte is written, so the table is never read.
                    if (index == count) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    value += key!![position]
                    position++
                    index = next
                }
            }
        }
    }

    /**
     * Logs a debug message through the session's logger when invoked.
     */
    private class CloseLogger(private val session: GattSessionBase) : () -> Unit {

        /**
         * Called through the DataListener set up in connect. It only writes a debug line and
         * changes neither the session state nor the connection.
         */
        override fun invoke() {
            val step = flowState + 87
            flowCounter = step % 128
            logDebug()
            val next = flowCounter + 41
            flowState = next % 128
        }

        /**
         * Picks one of two encoded messages by the parity of a shared counter and writes it at
         * debug level through the session's logger.
         */
        private fun logDebug() {
            val step = flowCounter + 31
            flowState = step % 128
            val logger: Log4KeysLogger
            val message: Any?
            if (step % 2 == 0) {
                // Dispatch keys 1696748692 and -1696748688 sum to 4, which returns the session's
                // logger.
                logger = GattSessionBase.dispatch(
                    arrayOf<Any?>(session),
                    1696748692,
                    -1696748688,
                    System.currentTimeMillis().toInt()
                ) as Log4KeysLogger
                // getPackedPositionType(1L) returns 0, so the length is 15 ushr 0 = 15. The 16
                // encoded characters decode as 8 pairs, and the last character is dropped.
                val length = 15 ushr ExpandableListView.getPackedPositionType(1L)
                val out = arrayOfNulls<Any>(1)
                decode("\u4fb6\u9c30\u494d\u8221\uc6b5\u336c\u4142\u1681\u50e6\u4bfb\ue25d\u7652\uf2b9\u18cb\u29f7\ue686", length, out)
                message = out[0]
            } else {
                logger = GattSessionBase.dispatch(
                    arrayOf<Any?>(session),
                    1696748692,
                    -1696748688,
                    System.currentTimeMillis().toInt()
                ) as Log4KeysLogger
                // The longer text has 58 encoded characters, decoded as 29 pairs.
                // getPackedPositionType(0L) returns 0, so 57 of them are kept.
                val length = 57 - ExpandableListView.getPackedPositionType(0L)
                val out = arrayOfNulls<Any>(1)
                decode("\ufe1e\ub8a3\u2dc2\ua68e\ubd64\u7f51\u494d\u8221\uc6b5\u336c\ud48a\u3913\u485d\u347d\u2543\u2595\u0dbc\u6dfc\u72f6\u9c84\u1a30\u0b11\u0968\u06ce\u50e6\u4bfb\ue25d\u7652\uf2b9\u18cb\uea4e\u1d00\u9294\uacda\uc1e6\ud0d1\u841c\udc7e\ub97d\u05b6\u3d2e\u6dc0\u2a86\ua129\ubd64\u7f51\u494d\u8221\uc6b5\u336c\u4142\u1681\u2c68\u57ed\u5a6b\uccdc\u29f7\ue686", length, out)
                message = out[0]
            }
            // The decoded text is interned and written at debug level.
            logger.debug((message as String).intern())
        }

        companion object {
            /**
             * Same layout as BluetoothStateListener's companion but with its own keys and
             * counters, so the two decoders share no state except the reflected Method cache.
             */
            private var methodNameKey: ByteArray? = null
            private var methodNameSeed: Int = 0
            private var invokerNameKey: ByteArray? = null
            private var invokerNameSeed: Int = 0
            private var decodeIndex: Int = 0
            private var decodeStep: Int = 0
            private var flowCounter: Int = 0
            private var flowState: Int = 0
            private var rightShiftKey: Char = '\u0000'
            private var rightRoundKey: Char = '\u0000'
            private var leftShiftKey: Char = '\u0000'
            private var leftRoundKey: Char = '\u0000'

            /**
             * As in the other companion, the tables and round keys are installed here before
             * decode can run.
             */
            init {
                initInvokerNameKey()
                decodeIndex = 0
                decodeStep = 1
                initMethodNameKey()
                flowCounter = 0
                flowState = 1
                rightShiftKey = '\u3d20'
                rightRoundKey = '\u4b4b'
                leftShiftKey = '\uedb4'
                leftRoundKey = '\u411c'
            }

            // Decodes an encoded string pairwise in 16 rounds; the round function is resolved reflectively.
            @JvmStatic
            private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
                // The same 16-round pairwise decoder as in BluetoothStateListener, using this
                // companion's round keys. A null input again fails at the CharArray cast, and the
                // input must have an even length.
                var step = decodeStep
                val start = step + 19
                decodeIndex = start % 128
                val source: Any?
                if (encoded != null) {
                    step += 71
                    decodeIndex = step % 128
                    source = encoded.toCharArray()
                } else {
                    source = encoded
                }
                val chars = source as CharArray
                val cursor = CharCursor()
                val decoded = CharArray(chars.size)
                cursor.position = 0
                val pair = CharArray(2)
                while (cursor.position < chars.size) {
                    pair[0] = chars[cursor.position]
                    pair[1] = chars[cursor.position + 1]
                    // The same round constant schedule: it starts at 58224 and falls by 40503 each
                    // round.
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val right = pair[1]
                        val left = pair[0]
                        val leftMix = (left.code + sum) xor ((left.code shl 4) +
                                (leftShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val leftShift = left.code ushr 5
                        val leftKey = leftRoundKey
                        // Right half first, then the left half from the new right, as in the other
                        // decoder. The cache id 920174573 is the same, so both decoders share one
                        // round-function Method.
                        val newRight = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = leftKey.code
                            args[2] = leftShift
                            args[1] = leftMix
                            args[0] = right.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                method = (ClassRegistry.loadClass(
                                    532 - (android.os.Process.myPid() shr 22),
                                    (50957 - Color.alpha(0)).toChar(),
                                    55 - KeyEvent.keyCodeFromString("")
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[1] = newRight
                        val nextLeft = pair[0]
                        val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                                (rightShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val rightKey = rightRoundKey
                        val newLeft = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = rightKey.code
                            args[2] = rightShift
                            args[1] = rightMix
                            args[0] = nextLeft.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                val loaderOffset = (android.os.Process.myPid() shr 22) + 532
                                val length0 = PointF.length(0.0f, 0.0f)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (ClassRegistry.loadClass(
                                    loaderOffset,
                                    (50957 - (if (length0 > 0.0f) 1 else if (length0 == 0.0f) 0 else -1)).toChar(),
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 55
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[0] = newLeft
                        sum -= 40503
                        round++
                        val next = decodeIndex + 5
                        decodeStep = next % 128
                    }
                    decoded[cursor.position] = pair[0]
                    decoded[cursor.position + 1] = pair[1]
                    // Advances the cursor past the pair through the cached step method, id
                    // 1041865314, which it shares with the other decoder.
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ClassRegistry.cache.get(1041865314)
                        if (method == null) {
                            val loaderOffset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1838
                            val loaderKey = (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ClassRegistry.loadClass(
                                loaderOffset,
                                loaderKey,
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 21
                            ) as Class<*>
                            val seedByte = 0.toByte()
                            val offsetByte = seedByte
                            // The name comes from this companion's decodeInvokerName with seed 0,
                            // count 0 and offset -1, so it has one byte.
                            method = type.getMethod(
                                decodeInvokerName(seedByte.toInt(), offsetByte.toInt(), (offsetByte - 1).toByte().toShort()),
                                Any::class.java,
                                Any::class.java
                            )
                            ClassRegistry.cache.put(1041865314, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // Keeps the first length characters, as in the other decoder.
                out[0] = String(decoded, 0, length)
            }

            /**
             * Runs checks against the context in a fixed order and returns at the first marker,
             * using checkEnvironment's four-slot layout. Slot 1 is the seed xored with 1 when a
             * flag bit is set or with 0xa when a later check matches, and equals the seed
             * otherwise. Slot 3 comes from the shared three-int method, with 16 when marked and 0
             * otherwise.
             */
            @JvmStatic
            fun inspectContext(context: Context?, seed: Int, key: Int): Array<Any?> {
                // A null context skips every check and returns an unmarked result computed with 0.
                if (context == null) {
                    val result = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    result[0] = seedSlot
                    val checkSlot = IntArray(1)
                    result[1] = checkSlot
                    result[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed
                    result[2] = null
                    val code = -1428567320 + ((0xf21d01f2.toInt() or seed).inv() or 0x9226e09) * 336 +
                            (0xf01900e0.toInt() or (seed or 0xb266f1b).inv()) * -168 +
                            ((seed.inv() or 0xb266f1b).inv() or 0xf21d01f2.toInt()) * 168
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                1936 - ExpandableListView.getPackedPositionChild(0L),
                                TextUtils.indexOf("", "").toChar(),
                                20 - TextUtils.getOffsetBefore("", 0)
                            ) as Class<*>
                            // The name is built by decodeMethodName with offset -1, seed 2 and
                            // length 0, so it has one byte and no table byte is read.
                            val seedByte = (-1).toByte()
                            val offsetByte = (seedByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (result[3] as IntArray)[0] = value
                    return result
                }
                val step = flowState + 31
                flowCounter = step % 128
                // Reflectively calls a no-argument method, found through decoded class and method
                // names, with the context as receiver to obtain an info object. Failures are
                // unwrapped and propagate to the caller.
                val info = try {
                    val classLength = Color.blue(0) + 23
                    val classOut = arrayOfNulls<Any>(1)
                    decode("", classLength, classOut)
                    val type = Class.forName((classOut[0] as String).intern())
                    val methodLength = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18
                    val methodOut = arrayOfNulls<Any>(1)
                    decode("", methodLength, methodOut)
                    type.getMethod((methodOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Another class is loaded by its decoded name, and one of its int fields is read
                // from the info object.
                val fieldClassLength = 34 - View.MeasureSpec.getMode(0)
                val fieldClassOut = arrayOfNulls<Any>(1)
                decode("", fieldClassLength, fieldClassOut)
                val fieldClass = Class.forName((fieldClassOut[0] as String).intern())
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val fieldLength = (if (globalActionKeyTimeout < 0L) -1
                else if (globalActionKeyTimeout == 0L) 0 else 1) + 4
                val fieldOut = arrayOfNulls<Any>(1)
                decode("", fieldLength, fieldOut)
                val flagsResult: Array<Any?>
                // The bit with value 2 in that field decides the first result: set gives marker 1
                // and flag 16, clear gives an unmarked result computed with 0.
                if ((fieldClass.getField((fieldOut[0] as String).intern()).getInt(info) and 2) != 0) {
                    flagsResult = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    flagsResult[0] = seedSlot
                    val checkSlot = IntArray(1)
                    flagsResult[1] = checkSlot
                    flagsResult[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed xor 1
                    flagsResult[2] = null
                    val code = 1797244448 + (0xef4ff52d.toInt() or seed) * -627 +
                            ((0xfbb01ed2.toInt() or seed).inv() or 0x14b98bfb) * -627 +
                            ((seed.inv() or 0x44fe12d).inv() or (0x14b98bfb or seed).inv()) * 627
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                TextUtils.indexOf("", "") + 1937,
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                20 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            val seedByte = (-1).toByte()
                            val offsetByte = (seedByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (flagsResult[3] as IntArray)[0] = value
                } else {
                    val branch = flowState + 115
                    flowCounter = branch % 128
                    flagsResult = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    flagsResult[0] = seedSlot
                    val checkSlot = IntArray(1)
                    flagsResult[1] = checkSlot
                    flagsResult[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed
                    flagsResult[2] = null
                    val code = 2062941356 + (0xf8e96a9e.toInt() or seed).inv() * -301 +
                            ((0x1f1e9d61 or seed).inv() or (seed.inv() or 0x38280a8a).inv()) * -301 +
                            (0x1f1e9d61 or (0xc7d7f575.toInt() or seed).inv()) * 301
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val loaderOffset = TextUtils.indexOf("", "", 0, 0) + 1937
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val type = ClassRegistry.loadClass(
                                loaderOffset,
                                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                                TextUtils.indexOf("", "", 0) + 20
                            ) as Class<*>
                            val seedByte = (-1).toByte()
                            val offsetByte = (seedByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (flagsResult[3] as IntArray)[0] = value
                }
                // A marker returns immediately. Otherwise the set-membership checks follow.
                if ((flagsResult[1] as IntArray)[0] != seed) {
                    return flagsResult
                }
                // A no-argument static method returning a Set, cached under -2047097159.
                val registered = try {
                    var method = ClassRegistry.cache.get(-2047097159)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val type = ClassRegistry.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1453,
                            (ExpandableListView.getPackedPositionGroup(0L) + 64574).toChar(),
                            18 - (ViewConfiguration.getTouchSlop() shr 8)
                        ) as Class<*>
                        val seedByte = (-1).toByte()
                        val offsetByte = (seedByte + 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String)
                        ClassRegistry.cache.put(-2047097159, method)
                    }
                    (method as Method).invoke(null) as Set<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The class whose static field value is looked up in that set, loaded by offset
                // and key.
                val constantsOffset = 1453 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val uptimeMillis = SystemClock.uptimeMillis()
                val constantsType = ClassRegistry.loadClass(
                    constantsOffset,
                    (64575 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                    18 - (ViewConfiguration.getLongPressTimeout() shr 16)
                ) as Class<*>
                // markerByte -1 and fieldByte 1 select the first field name. Its length argument
                // is 0, so the name has one byte.
                val markerByte = (-1).toByte()
                val fieldByte = (-markerByte).toByte()
                val constantOut = arrayOfNulls<Any>(1)
                decodeMethodName(markerByte.toShort(), fieldByte, (fieldByte - 1).toByte().toInt(), constantOut)
                // If neither field value is in the set, the restricted block is left and the
                // API-level test is skipped.
                restricted@ do {
                    // First field value not in the set: a second field of a class loaded the same
                    // way is tried, and if it is absent too the block is left.
                    if (!registered.contains(constantsType.getField(constantOut[0] as String).get(null))) {
                        val branch = flowState + 33
                        flowCounter = branch % 128
                        val otherOffset = TextUtils.getTrimmedLength("") + 1453
                        val otherUptime = SystemClock.uptimeMillis()
                        val otherType = ClassRegistry.loadClass(
                            otherOffset,
                            ((if (otherUptime < 0L) -1 else if (otherUptime == 0L) 0 else 1) + 64573).toChar(),
                            18 - View.resolveSizeAndState(0, 0, 0)
                        ) as Class<*>
                        val nextByte = (markerByte + 1).toByte()
                        val otherOut = arrayOfNulls<Any>(1)
                        decodeMethodName(markerByte.toShort(), nextByte, nextByte.toInt(), otherOut)
                        if (!registered.contains(otherType.getField(otherOut[0] as String).get(null))) {
                            break@restricted
                        }
                    }
                    // One of the values is in the set and the device runs API level 30: an
                    // unmarked result is returned immediately, without the property checks.
                    if (Build.VERSION.SDK_INT == 30) {
                        val branch = flowState + 115
                        flowCounter = branch % 128
                        val result = arrayOfNulls<Any>(4)
                        val seedSlot = IntArray(1)
                        result[0] = seedSlot
                        val checkSlot = IntArray(1)
                        result[1] = checkSlot
                        result[3] = IntArray(1)
                        seedSlot[0] = seed
                        checkSlot[0] = seed
                        result[2] = null
                        val code = 1647206828 + (0xedbfed7f.toInt() or seed) * -381 +
                                ((seed.inv() or 0xe5a4ad7e.toInt()).inv() or 0x293fed2b) * 381 + 693864576
                        val value = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = code
                            args[1] = 0
                            args[0] = key
                            var method = ClassRegistry.cache.get(783992738)
                            if (method == null) {
                                val otherTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val maxVolume = AudioTrack.getMaxVolume()
                                val type = ClassRegistry.loadClass(
                                    (if (otherTimeout < 0L) -1 else if (otherTimeout == 0L) 0 else 1) + 1936,
                                    ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                                    -16777196 - Color.rgb(0, 0, 0)
                                ) as Class<*>
                                val nameByte = (markerByte + 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(markerByte.toShort(), nameByte, (nameByte - 2).toByte().toInt(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(783992738, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        (result[3] as IntArray)[0] = value
                        return result
                    }
                } while (false)
                // Three nested blocks decide the outcome: break@detected builds the marker-0xa
                // result, break@fallback builds the unmarked default, and break@failed also ends
                // in the default.
                fallback@ do {
                    detected@ do {
                        failed@ do {
                            try {
                                // Up to API level 33, a static String-keyed lookup cached under
                                // -419430506 is compared with an expected decoded text. Equal
                                // marks the result, and anything else gives the default.
                                if (Build.VERSION.SDK_INT <= 33) {
                                    val keyLength = TextUtils.indexOf("", '0', 0) + 14
                                    val keyOut = arrayOfNulls<Any>(1)
                                    decode("", keyLength, keyOut)
                                    val propertyKey = (keyOut[0] as String).intern()
                                    val property = try {
                                        val args = arrayOf<Any?>(propertyKey)
                                        var method = ClassRegistry.cache.get(-419430506)
                                        if (method == null) {
                                            val loaderOffset = Color.alpha(0) + 2095
                                            val loaderKey = (View.MeasureSpec.makeMeasureSpec(0, 0) + 51303).toChar()
                                            val elapsedRealtime = SystemClock.elapsedRealtime()
                                            val type = ClassRegistry.loadClass(
                                                loaderOffset,
                                                loaderKey,
                                                21 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                                            ) as Class<*>
                                            val lengthByte = methodNameKey!!.size.toByte()
                                            val nameOut = arrayOfNulls<Any>(1)
                                            decodeMethodName(markerByte.toShort(), lengthByte, (lengthByte - 4).toByte().toInt(), nameOut)
                                            method = type.getMethod(nameOut[0] as String, String::class.java)
                                            ClassRegistry.cache.put(-419430506, method)
                                        }
                                        (method as Method).invoke(null, *args)
                                    } catch (e: Throwable) {
                                        val cause = e.cause
                                        if (cause != null) {
                                            throw cause
                                        }
                                        throw e
                                    }
                                    val otherUptime = SystemClock.uptimeMillis()
                                    val expectedLength = if (otherUptime < 0L) -1 else if (otherUptime == 0L) 0 else 1
                                    val expectedOut = arrayOfNulls<Any>(1)
                                    decode("", expectedLength, expectedOut)
                                    // A null lookup result makes the !! throw, and the catch below
                                    // turns that into the default.
                                    if (property!!.equals((expectedOut[0] as String).intern())) {
                                        break@detected
                                    }
                                    break@fallback
                                }
                            } catch (e: Exception) {
                                // Any Exception in that branch ends in the default, never in a
                                // marker.
                                break@failed
                            }
                            // Above API level 33, the parity of a counter picks between two keys
                            // for a Long lookup cached under -1034668494.
                            val branch = flowCounter + 123
                            flowState = branch % 128
                            val parity = branch % 2
                            lateinit var propertyKey: String
                            try {
                                if (parity == 0) {
                                    // Color.red(1) is 0, so the key length is 66 shl 0 = 66.
                                    val keyLength = 66 shl Color.red(1)
                                    val keyOut = arrayOfNulls<Any>(1)
                                    decode("", keyLength, keyOut)
                                    val evenKey = (keyOut[0] as String).intern()
                                    val evenValue = try {
                                        val args = arrayOf<Any?>(evenKey)
                                        var method = ClassRegistry.cache.get(-1034668494)
                                        if (method == null) {
                                            val loaderOffset = KeyEvent.getModifierMetaStateMask().toByte() + 1509
                                            val loaderKey = (android.os.Process.myPid() shr 22).toChar()
                                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                            val type = ClassRegistry.loadClass(
                                                loaderOffset,
                                                loaderKey,
                                                18 - (if (complexToFraction > 0.0f) 1
                                                else if (complexToFraction == 0.0f) 0 else -1)
                                            ) as Class<*>
                                            val nextByte = (markerByte + 1).toByte()
                                            val nameOut = arrayOfNulls<Any>(1)
                                            decodeMethodName(markerByte.toShort(), nextByte, nextByte.toInt(), nameOut)
                                            method = type.getMethod(nameOut[0] as String, String::class.java)
                                            ClassRegistry.cache.put(-1034668494, method)
                                        }
                                        (method as Method).invoke(null, *args) as Long
                                    } catch (e: Throwable) {
                                        val cause = e.cause
                                        if (cause != null) {
                                            throw cause
                                        }
                                        throw e
                                    }
                                    val base = -1289800974L
                                    val factor = -949L
                                    val allBits = -1L
                                    val seedLong = seed.toLong()
                                    val invertedSeedLong = seedLong xor allBits
                                    val mixed = factor * base + factor * evenValue +
                                            1900 * ((((evenValue xor allBits) or invertedSeedLong) xor allBits) or
                                                    (((base xor allBits) or seedLong) xor allBits)) +
                                            -950 * (((invertedSeedLong or base) xor allBits) or
                                                    ((evenValue or seedLong) xor allBits)) +
                                            950 * (((invertedSeedLong or evenValue) xor allBits) or
                                                    (allBits xor (seedLong or base))) + -492409288
                                    val invertedSeed = seed.inv()
                                    val masked = (0xb6a87a83.toInt() or seed).inv()
                                    // In this branch the fold must equal 0 to mark. Any other
                                    // value gives the default.
                                    if ((((mixed shr 33).toInt() and (-818885110 +
                                                ((0x4957857c or seed).inv() or 0x96005a03.toInt() or (0x60fe24d8 or seed).inv()) * -880 +
                                                ((0x4957857c or invertedSeed).inv() or 0x9f01db27.toInt() or masked) * -880 +
                                                masked * 880)) or
                                                (mixed.toInt() and (((0xc6895b0f.toInt() or invertedSeed).inv() or
                                                        (0x8f20fa9a.toInt() or seed).inv() or
                                                        (invertedSeed or 0x70df0565).inv()) * 959 - 1743041932 +
                                                        ((0xc6895b0f.toInt() or seed).inv() or
                                                                (invertedSeed or 0x8f20fa9a.toInt()).inv() or
                                                                (0x70df0565 or seed).inv()) * 959))) == 0
                                    ) {
                                        break@detected
                                    }
                                    break@fallback
                                }
                                // The other parity: Color.red(0) is 0, so the key has 28
                                // characters, and it is used for the Long lookup below.
                                val keyLength = 28 - Color.red(0)
                                val keyOut = arrayOfNulls<Any>(1)
                                decode("", keyLength, keyOut)
                                propertyKey = (keyOut[0] as String).intern()
                            } catch (e: Exception) {
                                break@failed
                            }
                            val flagValue = try {
                                val args = arrayOf<Any?>(propertyKey)
                                var method = ClassRegistry.cache.get(-1034668494)
                                if (method == null) {
                                    val type = ClassRegistry.loadClass(
                                        (ViewConfiguration.getPressedStateDuration() shr 16) + 1508,
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
                                    ) as Class<*>
                                    val nextByte = (markerByte + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(markerByte.toShort(), nextByte, nextByte.toInt(), nameOut)
                                    method = type.getMethod(nameOut[0] as String, String::class.java)
                                    ClassRegistry.cache.put(-1034668494, method)
                                }
                                (method as Method).invoke(null, *args) as Long
                            } catch (e: Throwable) {
                                // A failed lookup ends in the default, whether the failure arrives
                                // wrapped or not.
                                try {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                } catch (inner: Exception) {
                                    break@failed
                                }
                            }
                            val base = -336618661L
                            val factor = -958L
                            val allBits = -1L
                            val invertedValue = flagValue xor allBits
                            val weight = 959L
                            val seedLong = seed.toLong()
                            val invertedSeedLong = seedLong xor allBits
                            val invertedBase = base xor allBits
                            val mixed = factor * base + factor * flagValue +
                                    (((invertedValue or invertedSeedLong) xor allBits) or
                                            ((invertedBase or seedLong) xor allBits) or
                                            ((invertedSeedLong or base) xor allBits)) * weight +
                                    -959 * ((flagValue or base) xor allBits) +
                                    weight * (((invertedBase or invertedSeedLong) xor allBits) or
                                            ((invertedValue or seedLong) xor allBits) or
                                            ((base or seedLong) xor allBits)) + -1445591601
                            val invertedSeed = seed.inv()
                            // Here the fold must equal 1 to mark, unlike the even branch above,
                            // which marks on 0.
                            if ((((mixed shr 32).toInt() and (1588801890 + (0x5e1f7ef3 or seed) * -50 +
                                        ((0xa9f5a94c.toInt() or seed).inv() or (0x5e7f7ffb or invertedSeed).inv()) * 50 +
                                        ((0x5e1f7ef3 or invertedSeed).inv() or ((0x8752948 or invertedSeed).inv() or
                                                0xa1808004.toInt())) * 50)) or
                                        (mixed.toInt() and (((0x26556bc3 or seed).inv() or 0x84003e92.toInt()) * 56 - 900964835 +
                                                (0x26556bc3 or (invertedSeed or 0x84003e92.toInt()).inv()) * 56))) == 1
                            ) {
                                break@detected
                            }
                        } while (false)
                        // Every path that reaches the end of the failed block takes the default
                        // result.
                        break@fallback
                    } while (false)
                    // Marked result: slot 1 is the seed xored with 0xa, and the reflected method
                    // gets 16.
                    val branch = flowCounter + 105
                    flowState = branch % 128
                    val result = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    result[0] = seedSlot
                    val checkSlot = IntArray(1)
                    result[1] = checkSlot
                    result[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed xor 0xa
                    result[2] = null
                    val invertedSeed = seed.inv()
                    val code = 251789784 + (0x17ffbd26 or invertedSeed).inv() * 52 +
                            ((0x1189b526 or invertedSeed).inv() or ((0xf88047fd.toInt() or invertedSeed).inv() or
                                    0x6760800)) * -52 +
                            ((invertedSeed or 0xee764ad9.toInt()).inv() or 0x10800524) * 52
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                View.MeasureSpec.getSize(0) + 1937,
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                20 - KeyEvent.getDeadChar(0, 0)
                            ) as Class<*>
                            val nameByte = (markerByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(markerByte.toShort(), nameByte, (nameByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (result[3] as IntArray)[0] = value
                    return result
                } while (false)
                // Unmarked default: slots 0 and 1 both hold the seed, and the reflected method
                // gets 0.
                val result = arrayOfNulls<Any>(4)
                val seedSlot = IntArray(1)
                result[0] = seedSlot
                val checkSlot = IntArray(1)
                result[1] = checkSlot
                result[3] = IntArray(1)
                seedSlot[0] = seed
                checkSlot[0] = seed
                result[2] = null
                val invertedSeed = seed.inv()
                val code = 660684521 + ((0xecf7f58d.toInt() or invertedSeed).inv() or (seed or 0x60162b6).inv()) * 333 +
                        ((invertedSeed or 0x60162b6).inv() or (seed or 0xecf7f58d.toInt()).inv()) * 333
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = code
                    args[1] = 0
                    args[0] = key
                    var method = ClassRegistry.cache.get(783992738)
                    if (method == null) {
                        val type = ClassRegistry.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1937,
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            20 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        ) as Class<*>
                        val nameByte = (markerByte + 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(markerByte.toShort(), nameByte, (nameByte - 2).toByte().toInt(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassRegistry.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (result[3] as IntArray)[0] = value
                return result
            }

            /**
             * A variant of the running-sum builder. It starts at 65 - seed × 3, reads key bytes
             * from index offset + 5 onward, and writes count × 3 + 1 bytes.
             */
            @JvmStatic
            private fun decodeInvokerName(seed: Int, count: Int, offset: Short): String {
                var value = 65 - seed * 3
                val key = invokerNameKey
                val size = count * 3
                var position = offset + 4
                val bytes = ByteArray(size + 1)
                var index: Int
                if (key == null) {
                    value = size + position
                    index = 0
                } else {
                    index = 0
                }
                // With count 0, the first byte is written and returned before any key byte is
                // read.
                while (true) {
                    bytes[index] = value.toByte()
                    position++
                    if (index == size) {
                        return java.lang.String(bytes, 0).toString()
                    }
                    index++
                    value += key!![position]
                }
            }

            /**
             * A variant that takes a zero or negative length. The array holds 1 - 2 × length
             * bytes, so length 0 gives one byte and length -n gives 2n + 1. The first key byte
             * read is at offset + 5.
             */
            @JvmStatic
            private fun decodeMethodName(offset: Short, seed: Byte, length: Int, out: Array<Any?>) {
                val key = methodNameKey
                var value = 101 - seed
                val doubled = length * 2
                var position = offset + 4
                val bytes = ByteArray(1 - doubled)
                val last = 0 - doubled
                var index: Int
                if (key == null) {
                    index = 0
                    value = position + value
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    bytes[index] = value.toByte()
                    if (index == last) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    index++
                    value = key!![position] + value
                }
            }

            /**
             * Installs this companion's method-name table and seed 70.
             */
            @JvmStatic
            internal fun initMethodNameKey() {
                methodNameKey = byteArrayOf()
                methodNameSeed = 70
            }

            /**
             * Installs this companion's invoker-name table and seed 101.
             */
            @JvmStatic
            internal fun initInvokerNameKey() {
                invokerNameKey = byteArrayOf()
                invokerNameSeed = 101
            }
        }
    }



    /**
     * Asks the platform to drop the link but keeps every connection field. The final cleanup is
     * left to closeSession, normally when the disconnect is reported to onConnectionStateChange.
     */
    fun disconnectGatt() {
        gatt?.let {
            val step = decodeStep
            decodeIndex = (step + 91) % 128
            decodeIndex = (step + 101) % 128
            try {
                // The 100 ms pause blocks the calling thread before the disconnect request is
                // made.
                Thread.sleep(100L)
                val message = arrayOfNulls<Any>(1)
                decodeChars(ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        18 - KeyEvent.keyCodeFromString(""),
                        228 - Color.red(0), message)
                logger.debug((message[0] as String).intern())
                // DISCONNECTING is set before the platform call, so listeners see it even if
                // disconnect then throws.
                setState(SessionState.DISCONNECTING)
                it.disconnect()
            } catch (re: RuntimeException) {
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val message = arrayOfNulls<Any>(1)
                decodeChars((TextUtils.getTrimmedLength("") + 30759).toChar(),
                        13 - TextUtils.getCapsMode("", 0, 0),
                        247 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1), message)
                // A RuntimeException from the platform or the logger is logged with its stack
                // trace and not rethrown, so callers go on as if the request had been made.
                logger.warn((message[0] as String).intern(), re)
            } catch (e: InterruptedException) {
                // interrupted while waiting; the disconnect is skipped
            }

        } ?: run {
            // No connection handle: only a warning is logged, and the state stays unchanged.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val message = arrayOfNulls<Any>(1)
            decodeChars((TextUtils.indexOf("", "") + 38432).toChar(),
                    51 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    177 - View.combineMeasuredStates(0, 0), message)
            logger.warn((message[0] as String).intern())
        }

    }


    /**
     * Releases the connection and resets the connection fields. Returns true after a close without
     * errors, and false when there was no handle or the close step threw a RuntimeException. Any
     * other Throwable is rethrown after the same cleanup.
     */
    fun closeSession(): Boolean {
        gatt?.let {
            // The labeled run lets the RuntimeException path skip the success cleanup and jump to
            // the cleanup that returns false.
            run closing@{
                try {
                    try {
                        val stateMessage = arrayOfNulls<Any>(1)
                        decodeChars(((ViewConfiguration.getKeyRepeatDelay() shr 16) + 16535).toChar(),
                                TextUtils.getOffsetBefore("", 0) + 37,
                                TextUtils.getOffsetAfter("", 0) + 305, stateMessage)
                        // Logs the state the session is in when the close starts.
                        logger.debug((stateMessage[0] as String).intern() + sessionState!!.name + '.')
                        // In HANDOVER the handle is not closed and the state is left unchanged,
                        // but the references below are still dropped, so this session stops using
                        // the handle.
                        if (sessionState != SessionState.HANDOVER) {
                            val message = arrayOfNulls<Any>(1)
                            decodeChars((ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                                    12 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 342, message)
                            logger.debug((message[0] as String).intern())
                            // close releases the platform's resources for the handle. The state
                            // becomes CLOSED only after that call returns.
                            it.close()
                            setState(SessionState.CLOSED)
                        } else {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val message = arrayOfNulls<Any>(1)
                            decodeChars(KeyEvent.keyCodeFromString("").toChar(),
                                    59 - (android.os.Process.myPid() shr 22),
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 353,
                                    message)
                            logger.debug((message[0] as String).intern())
                        }
                    } catch (re: RuntimeException) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val message = arrayOfNulls<Any>(1)
                        decodeChars(((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 30758).toChar(),
                                13 - (ViewConfiguration.getTapTimeout() shr 16),
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 245,
                                message)
                        // A RuntimeException from logging or closing is logged, and the second
                        // cleanup then turns the result into false.
                        logger.warn((message[0] as String).intern(), re)
                        return@closing
                    }
                } catch (e: Throwable) {
                    // Cleanup before rethrowing any other Throwable, so a failed close still
                    // leaves no receiver registered and no transport attached.
                    gatt = null
                    gattCallback = null
                    val receiver = stateReceiver
                    if (receiver != null) {
                        receiver.unRegister()
                    } else {
                        decodeStep = (decodeIndex + 63) % 128
                    }
                    stateReceiver = null
                    connectionState = null
                    // finish is called on the transport before the reference is dropped, and
                    // retryCount and connected return to their starting values.
                    adapterHelper?.finish()
                    adapterHelper = null
                    retryCount = initialRetryCount
                    connected = false
                    throw e
                }
                // Normal path: the same cleanup as the failure paths, and then true.
                gatt = null
                gattCallback = null
                stateReceiver?.let { receiver ->
                    decodeIndex = (decodeStep + 43) % 128
                    receiver.unRegister()
                }
                stateReceiver = null
                connectionState = null
                adapterHelper?.finish()
                adapterHelper = null
                retryCount = initialRetryCount
                connected = false
                return true
            }
            // Reached only through return@closing after a RuntimeException. It does the same
            // cleanup and returns false.
            gatt = null
            gattCallback = null
            stateReceiver?.unRegister()
            stateReceiver = null
            connectionState = null
            adapterHelper?.let { helper ->
                val check = decodeIndex + 121
                decodeStep = check % 128
                if (check % 2 != 0) {
                    helper.finish()
                    throw NullPointerException()
                }
                helper.finish()
            }
            adapterHelper = null
            retryCount = initialRetryCount
            connected = false
            return false
        }
        // No handle to close: warns and returns false without touching the other fields, so a
        // transport stored by a refused connect stays in adapterHelper.
        val message = arrayOfNulls<Any>(1)
        decodeChars((-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 46,
                259 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), message)
        logger.warn((message[0] as String).intern())
        return false
    }


    /**
     * Writes one frame to the session's characteristic without waiting for a response. Failures
     * throw ReflectCallException with the recoverable flag set. The state is TRANSMIT from the
     * first line, even when the write then fails.
     */
    private fun writeBytes(gatt: BluetoothGatt, bytes: ByteArray) {
        setState(SessionState.TRANSMIT)

        // No characteristic yet because notifications have not been subscribed, so the else branch
        // throws.
        characteristic?.let {
            val check = decodeIndex + 91
            decodeStep = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            // From API level 33, the three-argument writeCharacteristic takes the bytes directly
            // and returns a status code, which is compared with GATT_SUCCESS.
            if (Build.VERSION.SDK_INT >= 33) {
                decodeStep = (decodeIndex + 15) % 128
                // The write type is passed explicitly here. Below API level 33 it comes from the
                // characteristic's writeType, which subscribeToNotifications sets to 1.
                if (gatt.writeCharacteristic(it, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) != BluetoothGatt.GATT_SUCCESS) {
                    val message = arrayOfNulls<Any>(1)
                    decodeChars((TextUtils.getTrimmedLength("") + 41708).toChar(),
                            45 - TextUtils.getTrimmedLength(""),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 461, message)
                    // The message includes the frame in hex, so the payload that failed appears in
                    // the log.
                    throw ReflectCallException((message[0] as String).intern() + HexUtils.toHex(bytes), true)
                }
                decodeIndex = (decodeStep + 23) % 128
            } else {
                // Older API levels take the payload from the characteristic's value and report
                // success only as a boolean.
                it.value = bytes
                if (!gatt.writeCharacteristic(it)) {
                    val message = arrayOfNulls<Any>(1)
                    decodeChars((41708 - Color.blue(0)).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 45,
                            461 - View.MeasureSpec.getSize(0), message)
                    throw ReflectCallException((message[0] as String).intern() + HexUtils.toHex(bytes), true)
                }
            }

            val message = arrayOfNulls<Any>(1)
            decodeChars((13904 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                    31 - (ViewConfiguration.getTapTimeout() shr 16),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 506, message)
            // The frame's hex is passed to the debug line as a format argument.
            logger.debug((message[0] as String).intern(), HexUtils.toHex(bytes))
        }
                ?: run {
                    val message = arrayOfNulls<Any>(1)
                    decodeChars(((ViewConfiguration.getScrollDefaultDelay() shr 16) + 42597).toChar(),
                            (android.os.Process.myPid() shr 22) + 48,
                            413 - (ViewConfiguration.getKeyRepeatDelay() shr 16), message)
                    // Thrown before any write when no characteristic has been found.
                    throw ReflectCallException((message[0] as String).intern(), true)
                }
    }

    /**
     * The second argument is used as the new MTU. The transport's frames are resized first,
     * whatever the current state is.
     */
    override fun onMtuChanged(gatt: BluetoothGatt, status: Int) {
        onMtuUpdated(status)
        // An MTU report outside REQUESTING_MTU_UPDATE is only logged, and no subscription starts.
        if (sessionState != SessionState.REQUESTING_MTU_UPDATE) {
            val minVolume = AudioTrack.getMinVolume()
            val os = arrayOfNulls<Any>(1)
            decodeString(
                minVolume.sign.toInt().toChar(),
                36 - KeyEvent.getDeadChar(0, 0),
                1628 - Color.green(0),
                os
            )
            logger.warn((os[0] as String).intern())
        } else {
            // Expected report: the state becomes MTU_UPDATED, and dispatch keys 1360753649 and
            // -1360753648, which sum to 1, then run subscribeToNotifications for this handle.
            setState(SessionState.MTU_UPDATED)
            // subscribes to notifications on the session's characteristic
            dispatch(arrayOf<Any?>(this, gatt), 1360753649, -1360753648, System.identityHashCode(this))
        }
        // Set on every MTU report, including unexpected ones.
        connected = true
    }

    /**
     * A notification carries the next token from the reader. It is handed to the transport, and
     * any reply that is ready is written back through receiveData.
     */
    override fun onNotificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        // Notifications from another address, or arriving before connect set connectionState, are
        // logged with their payload and dropped.
        if (!isSameDevice(gatt)) {
            val os = arrayOfNulls<Any>(1)
            decodeString(
                (56894 - KeyEvent.normalizeMetaState(0)).toChar(),
                44 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                ViewConfiguration.getGlobalActionKeyTimeout().sign + 1663,
                os
            )
            val os1 = arrayOfNulls<Any>(1)
            decodeString(
                Color.alpha(0).toChar(),
                10 - TextUtils.indexOf("", '0'),
                (ViewConfiguration.getTapTimeout() shr 16) + 1707,
                os1
            )
            logger.warn((os[0] as String).intern() + HexUtils.toHex(data) + (os1[0] as String).intern())
            return
        }
        val helper: BleSession? = adapterHelper
        if (helper != null) {
            // The transport is reset before the new token is stored, so nothing left from the
            // previous exchange mixes with this one.
            helper.reset()
            val os = arrayOfNulls<Any>(1)
            decodeString(
                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                32 - TextUtils.getCapsMode("", 0, 0),
                1749 - KeyEvent.keyCodeFromString(""),
                os
            )
            logger.debug((os[0] as String).intern(), HexUtils.toHex(data))
            // The token is stored before receiveData checks isReady.
            helper.setToken(data)
            receiveData(gatt)
        } else {
            // No transport, for example after closeSession: logs a warning and drops the
            // notification.
            val os = arrayOfNulls<Any>(1)
            decodeString(
                (TextUtils.getOffsetAfter("", 0) + 12067).toChar(),
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 31,
                1718 - TextUtils.indexOf("", "", 0),
                os
            )
            logger.warn((os[0] as String).intern())
        }
    }

    // The reader's service is the one of the uuid map that it has; the MTU is asked next (onMtuChanged subscribes).
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // The first key of uuidMap whose service this connection offers wins, in the map's
        // iteration order. If none is offered, serviceUuid becomes null and
        // subscribeToNotifications later throws on it. The status argument is not checked.
        serviceUuid = uuidMap.keys.firstOrNull { gatt.getService(it) != null }
        setState(SessionState.REQUESTING_MTU_UPDATE)
        // 517 is the largest ATT MTU a client may request. The platform reports the value it
        // agreed through onMtuChanged.
        gatt.requestMtu(517)
    }

    /**
     * Decides the next step of the exchange: writes the transport's token when the transport
     * reports ready, and otherwise waits in RECEIVE for the next notification.
     */
    private fun receiveData(gatt: BluetoothGatt) {
        val ahh = adapterHelper
        if (ahh != null) {
            if (ahh.isReady) {
                // isReady is taken to mean the token is present. A null token throws through !!.
                writeBytes(gatt, ahh.token!!)
            } else {
                // Not ready: the session waits in RECEIVE until the next notification or write
                // completion calls this again.
                setState(SessionState.RECEIVE)
                val os = arrayOfNulls<Any>(1)
                decodeString(
                    View.combineMeasuredStates(0, 0).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 47,
                    (Process.myPid() shr 22) + 1809,
                    os
                )
                logger.debug((os[0] as String).intern())
            }
        } else {
            // No transport attached: only a warning is logged.
            val os = arrayOfNulls<Any>(1)
            decodeString(
                (6911 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                28 - TextUtils.getOffsetBefore("", 0),
                TypedValue.complexToFloat(0).sign.toInt() + 1781,
                os
            )
            logger.warn((os[0] as String).intern())
        }
    }

    /**
     * Throws NullPointerException when onServicesDiscovered found none of the mapped services.
     */
    private fun requireServiceUuid(): UUID {
        return serviceUuid!!
    }

    /**
     * The characteristic UUID mapped to this session's service UUID.
     */
    private fun notifyCharacteristicUuid(): UUID {
        // A null serviceUuid gives a null lookup, and the !! throws just as it does for a service
        // without a mapping.
        return uuidMap[serviceUuid]!!
    }

    /**
     * Checks if the incoming MAC address matches the device being tracked
     *
     * @param gatt BluetoothGatt object.
     * @return boolean if the mac address is that of the same device
     */
    private fun isSameDevice(gatt: BluetoothGatt): Boolean {
        // Returns false while no device is tracked, because the platform's address string is never
        // equal to null.
        return gatt.device.address == connectionState?.address()
    }

    /**
     * Logs the transition, stores the new session state and forwards it to the listener.
     *
     * @param state the new session state.
     */
    fun setState(state: SessionState) {
        // Two encoded fragments frame the old and new state names in the debug line.
        val os = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            KeyEvent.getModifierMetaStateMask().toByte() + 22,
            2145 - View.MeasureSpec.getSize(0),
            os
        )
        val os1 = arrayOfNulls<Any>(1)
        decodeString(
            (23906 - TextUtils.getOffsetAfter("", 0)).toChar(),
            View.MeasureSpec.getMode(0) + 11,
            TextUtils.indexOf("", '0') + 2167,
            os1
        )
        logger.debug(
            (os[0] as String).intern() + sessionState.name + (os1[0] as String).intern() + state.name
        )
        // Assigned after logging, so the line shows the state being left next to the one being
        // entered.
        sessionState = state

        // The listener runs synchronously on the caller's thread after the assignment, so it sees
        // the new state through getState.
        callbackRouter.onState(state)
    }

    /**
     * Runs the given block with the current GATT connection, which may be null.
     */
    fun useGatt(block: (BluetoothGatt?) -> Unit) {
        // Passes the handle as it is, without locking. The block must handle null, as before
        // connect or after closeSession.
        block(gatt)
    }

    /**
     * Dispatch keys -1355546011 and 1355546016 sum to 5, which falls to the default branch and
     * returns adapterHelper. appContext below uses keys that sum to 0, which return the
     * constructor's context.
     */
    protected val gattHelper: BleDeviceSession?
        get() = dispatch(
            arrayOf<Any?>(this),
            -1355546011,
            1355546016,
            System.identityHashCode(this)
        ) as BleDeviceSession?

    protected val appContext: Context?
        get() = dispatch(
            arrayOf<Any?>(this),
            1141114308,
            -1141114308,
            System.identityHashCode(this)
        ) as Context?

    protected abstract fun handleGattEvent(gatt: BluetoothGatt, status: Int)
    protected abstract fun checkGatt(gatt: BluetoothGatt?): Boolean

    /**
     * Same dispatch key 1 as onMtuChanged, which runs subscribeToNotifications for the given
     * handle.
     */
    @Throws(BleDeviceException::class)
    private fun attachGatt(gatt: BluetoothGatt) {
        dispatch(
            arrayOf<Any?>(this, gatt),
            1360753649, -1360753648, System.identityHashCode(this)
        )
    }

    /**
     * Dispatch key 3 builds the same SessionGattCallback that connect builds, wrapping the given
     * callback.
     */
    private fun wrapCallback(wrapper: BluetoothGattCallback): GattEventLogger? =
        dispatch(
            arrayOf<Any?>(this, wrapper),
            2120871061, -2120871058, System.identityHashCode(this)
        ) as GattEventLogger?

    protected abstract fun connectDevice(
        device: BluetoothDevice,
        callback: BluetoothGattCallback
    ): BluetoothGatt?

    private var mtu = 0

    // Connected: discover the device's services; disconnected: close the session.
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // STATE_CONNECTED starts service discovery, and onServicesDiscovered continues from there.
        // Other new states and the status argument are ignored.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices()
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A reported disconnect closes the session. When disconnectGatt ran first, this is
            // where the connection fields get cleared.
            closeSession()
        }
    }

    // A frame went out: write the next one when the transport has it ready.
    override fun onCharacteristicWrite(gatt: BluetoothGatt) {
        // Each completed write asks receiveData whether the transport has another frame to send.
        receiveData(gatt)
    }

    // Notifications are subscribed: the exchange can start.
    override fun onDescriptorWrite(gatt: BluetoothGatt) {
        // The descriptor write that enables notifications triggers the first receiveData of the
        // exchange.
        receiveData(gatt)
    }

    // The frames to and from the reader are sized to the MTU the link has now.
    private fun onMtuUpdated(mtu: Int) {
        // A transport that is not an AbstractBleSession, or no transport at all, is skipped by the
        // as? cast, and only the field is updated.
        this.mtu = mtu
        (adapterHelper as? AbstractBleSession)?.frameSplitter?.configure(mtu)
    }

    private fun writeData(gatt: BluetoothGatt, adapter: BleSession, bytes: ByteArray) {
        // Runs on the scheduler thread, posted from the DataListener that connect sets up.
        writeBytes(gatt, bytes)
    }

    private fun requestConnectionPriority(gatt: BluetoothGatt, priority: Int) {
        // The platform returns whether the request was started, and that result is not used here.
        gatt.requestConnectionPriority(priority)
    }

    /**
     * Holds a third set of decoders and the probe. The secondary constructor ignores its argument
     * and delegates to the empty primary constructor.
     */
    class ConstantHolder() {

        constructor(marker: Byte) : this()

        companion object {
            // Tables and offsets for decodeWithData and decodeWithKey, set by initDataTable and
            // initKeyTable.
            private var encodedData: ByteArray? = null

            private var encodedKey: ByteArray? = null

            private var encodedDataOffset = 0

            private var encodedKeyOffset = 0

            private var keyC = 0L

            private var instanceCounter = 0

            // Builds a string from a running sum over the key table, one byte per character.
            private fun decodeWithKey(offset: Int, lengthCode: Short, seed: Byte): String {
                // count is lengthCode × 3 and the array holds 1 - count bytes, so lengthCode 0
                // gives one byte and -n gives 3n + 1. The bytes are a running sum of key-table
                // entries starting at index offset + 5.
                val count = lengthCode * 3
                var current = seed + 100
                val table = encodedKey
                var index = offset + 4
                val decoded = ByteArray(1 - count)
                var last = 0 - count
                var position = -1
                if (table == null) {
                    current = index + last
                }
                while (true) {
                    position++
                    index++
                    decoded[position] = current.toByte()
                    if (position == last) {
                        // ISO-8859-1 maps each byte to the char with the same value.
                        return String(decoded, Charsets.ISO_8859_1)
                    }
                    current += table!![index]
                }
            }

            // Builds a string from a running difference over the data table and stores it in result[0].
            private fun decodeWithData(offsetCode: Byte, seed: Byte, lengthCode: Int, result: Array<Any?>) {
                // A running difference instead of a sum. The first byte is seed + 97, each later
                // byte subtracts the next data byte starting at index offsetCode × 4 + 4,
                // lengthCode × 4 + 1 bytes are written, and the string goes into result[0].
                val table = encodedData
                val last = lengthCode * 4
                var index = offsetCode * 4 + 4
                var current = seed + 97
                val decoded = ByteArray(last + 1)
                var position: Int
                if (table == null) {
                    current += -last
                    index++
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    decoded[position] = current.toByte()
                    val next = position + 1
                    if (position == last) {
                        result[0] = String(decoded, Charsets.ISO_8859_1)
                        return
                    }
                    current += -table!![index]
                    index++
                    position = next
                }
            }

            // Installs the data table and its offset.
            internal fun initDataTable() {
                encodedData = byteArrayOf()
                encodedDataOffset = 92
            }

            // Installs the key table and its offset.
            internal fun initKeyTable() {
                encodedKey = byteArrayOf()
                encodedKeyOffset = 156
            }

            // The unchecked cast to a type parameter is erased at run time, so the Throwable is
            // thrown as it is, checked or not, without being wrapped. The declared return type is
            // never produced.
            @Suppress("UNCHECKED_CAST")
            private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
                throw thrown as T
            }
            private var decodeTable: ByteArray? = null

            private var decodeTableKey = 0

            private var cipherTable: ByteArray? = null

            private var cipherTableKey = 0

            private var branchState = 0

            private var branchStep = 0

            private var flowState = 0

            private var flowStep = 0

            // Three fixed values folded into every output char of decode by xor. init sets them
            // before any decode call.
            private var longKey = 0L

            private var intKey = 0

            private var charKey = '\u0000'

            // Installs the tables and sets the keys and counters before decode or probe can run.
            init {
                initCipherTable()
                branchState = 0
                branchStep = 1
                initDecodeTable()
                flowState = 0
                flowStep = 1
                longKey = 3864467500796039111L
                intKey = 553027354
                charKey = '\u871a'
            }

            // Decodes the characters of data with the seed and table, writing the text into out[0].
            private fun decode(shift: Int, data: String?, seedMask: Char, table: String?, seed: String?, out: Array<Any?>) {
                // seed, table and data must all be non-null, because each is used through !!
                // below.
                val seedChars: CharArray?
                if (seed != null) {
                    val step = branchStep + 121
                    branchState = step % 128
                    val parity = step % 2
                    seedChars = seed.toCharArray()
                } else {
                    seedChars = null
                }
                val tableChars: CharArray?
                if (table != null) {
                    val step = branchStep + 89
                    branchState = step % 128
                    val parity = step % 2
                    tableChars = table.toCharArray()
                } else {
                    tableChars = null
                }
                val dataChars = data?.toCharArray()
                val state = CipherState()
                // The seed becomes the working key array. keys[index % 4] is read for every char,
                // so the seed needs at least four characters, and the table needs at least three
                // for the change to index 2.
                val keyLength = seedChars!!.size
                val keys = CharArray(keyLength)
                val tableLength = tableChars!!.size
                val tableCopy = CharArray(tableLength)
                System.arraycopy(seedChars, 0, keys, 0, keyLength)
                System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
                // Only the first key char is mixed with seedMask and only table char 2 is shifted
                // by the low 16 bits of shift, so the same table and seed give different output
                // for different masks and shifts.
                keys[0] = (keys[0].code xor seedMask.code).toChar()
                tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
                val dataLength = dataChars!!.size
                val result = CharArray(dataLength)
                // CipherState carries the position and the latest value through the reflected
                // helpers, and the loop runs once per data char.
                state.index = 0
                while (state.index < dataLength) {
                    val step = branchStep + 71
                    branchState = step % 128
                    val parity = step % 2
                    var tableIndex = 0
                    var keyIndex = 0
                    try {
                        // Two reflected single-argument methods read the state and return the
                        // table index and key index for this char.
                        val indexArgs = arrayOf<Any?>(state)
                        var method = ReflectionCache.methodCache.get(1676629951)
                        if (method == null) {
                            val classId = TextUtils.indexOf("", "") + 1654
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val uptimeNanos = SystemClock.elapsedRealtimeNanos()
                            val holder = ReflectionCache.loadClass(
                                classId,
                                (49746 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                                (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 18
                            ) as Class<*>
                            val first = (-1).toByte()
                            val second = (first + 1).toByte()
                            method = holder.getMethod(decodeString(first.toInt(), second.toShort(), second.toInt()), Any::class.java)
                            ReflectionCache.methodCache.put(1676629951, method)
                        }
                        tableIndex = (method as Method).invoke(null, *indexArgs) as Int
                        val keyArgs = arrayOf<Any?>(state)
                        var keyMethod = ReflectionCache.methodCache.get(-1484491864)
                        if (keyMethod == null) {
                            val classId = View.getDefaultSize(0, 0) + 1858
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val holder = ReflectionCache.loadClass(
                                classId,
                                (35386 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                                20 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>
                            val first = (-1).toByte()
                            val second = (first + 1).toByte()
                            keyMethod = holder.getMethod(decodeString(first.toInt(), second.toShort(), (second + 1).toByte().toInt()), Any::class.java)
                            ReflectionCache.methodCache.put(-1484491864, keyMethod)
                        }
                        keyIndex = (keyMethod as Method).invoke(null, *keyArgs) as Int
                    } catch (error: Throwable) {
                        // Unwraps an invocation failure to the target's own exception.
                        throw error.cause ?: error
                    }
                    // The key char at index % 4 is multiplied by 32718 and passed, with the table
                    // char, to a third method that updates the state.
                    val scaledKey = keys[state.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = tableChar.code
                        args[1] = scaledKey
                        args[0] = state
                        var method = ReflectionCache.methodCache.get(480127964)
                        if (method == null) {
                            val holder = ReflectionCache.loadClass(
                                1997 - Color.blue(0),
                                View.MeasureSpec.getMode(0).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 20
                            ) as Class<*>
                            val first = (-1).toByte()
                            method = holder.getMethod(
                                decodeString(first.toInt(), (first + 1).toShort(), cipherTable!!.size.toByte().toInt()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(480127964, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // A fourth method combines the scaled key at keyIndex with the table char and
                    // returns the char written back into the table.
                    val mixedKey = keys[keyIndex].code * 32718
                    val mixedChar = tableCopy[tableIndex]
                    val nextChar = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = mixedChar.code
                        args[0] = mixedKey
                        var method = ReflectionCache.methodCache.get(-1202736295)
                        if (method == null) {
                            val firstLength = PointF.length(0.0f, 0.0f)
                            val classId = (if (firstLength > 0.0f) 1 else if (firstLength == 0.0f) 0 else -1) + 587
                            val classKey = (51229 - TextUtils.getOffsetBefore("", 0)).toChar()
                            val secondLength = PointF.length(0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (secondLength > 0.0f) 1 else if (secondLength == 0.0f) 0 else -1) + 63
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1202736295, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // Both the table and the key array change as the loop runs, so each output
                    // char depends on every earlier step.
                    tableCopy[keyIndex] = nextChar
                    keys[keyIndex] = state.value
                    // The output char is the data char xored with the updated key and then with
                    // the three fixed terms built from longKey, intKey and charKey. The final
                    // toInt().toChar() keeps 16 bits.
                    result[state.index] = ((dataChars[state.index].code xor keys[keyIndex].code).toLong() xor
                            (longKey xor 0xd3db8f8f20f6871aUL.toLong()) xor
                            (intKey.toLong() xor 0xd3db8f8f20f6871aUL.toLong()).toInt().toLong() xor
                            (charKey.code.toLong() xor 0xd3db8f8f20f6871aUL.toLong()).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.index++
                }
                // The decoded text goes into out[0], where the caller interns it.
                val text = String(result)
                val step = branchState + 101
                branchStep = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                out[0] = text
            }
        // Counter stepped modulo 128 by probe.
        private var keyD: Int = 0
        private var keyA: Int = 0

        // Reflected methods are cached in ReflectionCache under fixed ids; failures rethrow the wrapped cause.
        @JvmStatic
        fun probe(context: Context?, value: Int, argument: Int): Array<Any?> {
            // A null context returns an unmarked result computed with 0, before any reflection
            // runs.
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                result[0] = IntArray(1)
                result[1] = IntArray(1)
                result[3] = IntArray(1)
                (result[0] as IntArray)[0] = value
                (result[1] as IntArray)[0] = value
                result[2] = null
                val masked = (0x8a200c6 or value).inv()
                val mixed = -1168619678 + (0x10456c20 or masked) * -814 +
                        (masked or ((value.inv() or 0xef98939d.toInt()).inv() or 0x8800084)) * 407 +
                        ((value or 0x10676c62).inv() or ((0xf75dff39.toInt() or value).inv() or 0x8800084)) * 407
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 0
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val classId = 1936 - TextUtils.indexOf("", '0', 0)
                        val classKey = View.resolveSize(0, 0).toChar()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val resolvedClass = ReflectionCache.resolveClass(
                            classId, classKey,
                            20 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
                return result
            }

            // The info object comes from a no-argument method, found through decoded class and
            // method names, invoked on the context.
            val infoObject = try {
                val classNameSeed = -2112598538 - (Process.myPid() shr 22)
                val classNameKey = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                val className = arrayOfNulls<Any>(1)
                decryptString(classNameSeed, "", classNameKey, "", "", className)
                val holderClass = Class.forName((className[0] as String).intern())
                val methodNameSeed = ViewConfiguration.getScrollDefaultDelay() shr 16
                val methodNameKey = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 1262).toChar()
                val methodName = arrayOfNulls<Any>(1)
                decryptString(methodNameSeed, "", methodNameKey, "", "", methodName)
                holderClass.getMethod((methodName[0] as String).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val argb = Color.argb(0, 0, 0, 0)
            val fieldClassKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
            val fieldClassName = arrayOfNulls<Any>(1)
            decryptString(argb, "", fieldClassKey, "", "", fieldClassName)
            val fieldClass = Class.forName((fieldClassName[0] as String).intern())
            val fieldNameSeed = View.MeasureSpec.makeMeasureSpec(0, 0) - 378338142
            val fieldNameKey = (KeyEvent.normalizeMetaState(0) + 55514).toChar()
            val fieldName = arrayOfNulls<Any>(1)
            decryptString(fieldNameSeed, "", fieldNameKey, "", "", fieldName)

            val result: Array<Any?>
            // The bit with value 2 of a decoded int field: set gives marker 1 and flag 16, clear
            // leaves the value unchanged in slot 1 and uses 0.
            if ((fieldClass.getField((fieldName[0] as String).intern()).getInt(infoObject) and 2) != 0) {
                val counter = instanceCounter + 123
                keyD = counter % 128
                val parity = counter % 2
                result = arrayOfNulls(4)
                result[0] = IntArray(1)
                result[1] = IntArray(1)
                result[3] = IntArray(1)
                (result[0] as IntArray)[0] = value
                (result[1] as IntArray)[0] = value xor 1
                result[2] = null
                val mixed = 76728684 + ((0xf8db4708.toInt() or value).inv() or 0xe81b4308.toInt()) * -502 +
                        (value.inv() or 0xf9fff739.toInt()).inv() * -502 +
                        (0xf8db4708.toInt() or (0xee1b4bce.toInt() or value).inv()) * 502
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 16
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val resolvedClass = ReflectionCache.resolveClass(
                            1937 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), Color.alpha(0).toChar(),
                            20 - Color.blue(0)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
                val nextCounter = keyD + 35
                instanceCounter = nextCounter % 128
                val nextParity = nextCounter % 2
            } else {
                result = arrayOfNulls(4)
                result[0] = IntArray(1)
                result[1] = IntArray(1)
                result[3] = IntArray(1)
                (result[0] as IntArray)[0] = value
                (result[1] as IntArray)[0] = value
                result[2] = null
                val inverted = value.inv()
                val mixed = -804737064 + ((0xcc28bd10.toInt() or value).inv() or (0xe5322a39.toInt() or inverted).inv()) * -1808 +
                        ((0xdeedfdd6.toInt() or value).inv() or (inverted or 0xf7f76aff.toInt()).inv()) * 904 +
                        ((0x1acdd5c6 or value).inv() or 0x12c540c6 or (0x33d742ef or inverted).inv()) * 904
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 0
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1937
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val resolvedClass = ReflectionCache.resolveClass(
                            classId,
                            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                            20 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
            }
            // A marker returns immediately.
            if ((result[1] as IntArray)[0] != value) {
                return result
            }

            // A static Set lookup cached under -2047097159, the same id inspectContext uses.
            val entries = try {
                var method: Any? = ReflectionCache.cache.get(-2047097159)
                if (method == null) {
                    val resolvedClass = ReflectionCache.resolveClass(
                        1452 - ImageFormat.getBitsPerPixel(0),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 64575).toChar(),
                        View.MeasureSpec.getSize(0) + 18
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 2).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                    method = resolvedClass.getMethod(methodName[0] as String)
                    ReflectionCache.cache.put(-2047097159, method)
                }
                (method as Method).invoke(null) as Set<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val firstClassId = (ViewConfiguration.getLongPressTimeout() shr 16) + 1453
            val firstClassKey = (64574 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val firstClass = ReflectionCache.resolveClass(
                firstClassId, firstClassKey,
                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 17
            ) as Class<*>
            val first: Byte = 0
            val third = (first + 3).toByte()
            val firstFieldName = arrayOfNulls<Any>(1)
            decodeInto(first, third, (third - 3).toByte().toInt(), firstFieldName)
            // The first field's value is looked up in the set. If it is absent, a second field of
            // a class loaded with another key is tried.
            var listed = entries.contains(firstClass.getField(firstFieldName[0] as String).get(null))
            if (!listed) {
                val secondClassId = 1452 - ImageFormat.getBitsPerPixel(0)
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val secondClass = ReflectionCache.resolveClass(
                    secondClassId,
                    (64575 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 18
                ) as Class<*>
                val length = encodedData!!.size.toByte()
                val secondFieldName = arrayOfNulls<Any>(1)
                decodeInto(first, length, (length - 4).toByte().toInt(), secondFieldName)
                listed = entries.contains(secondClass.getField(secondFieldName[0] as String).get(null))
            }
            // Found in the set on API level 30: the unmarked result computed with 0 is returned
            // immediately, without the property check.
            if (listed && Build.VERSION.SDK_INT == 30) {
                val apiResult = arrayOfNulls<Any>(4)
                apiResult[0] = IntArray(1)
                apiResult[1] = IntArray(1)
                apiResult[3] = IntArray(1)
                (apiResult[0] as IntArray)[0] = value
                (apiResult[1] as IntArray)[0] = value
                apiResult[2] = null
                val mixed = 1797244448 + (0xfbdffefd.toInt() or value) * -627 +
                        ((0x522a5e2 or value).inv() or 0x1e2c130b) * -627 +
                        ((value or 0x1e2c130b).inv() or (value.inv() or 0xfadd5a1d.toInt()).inv()) * 627
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 0
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val classId = 1937 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        val classKey = (Process.myTid() shr 22).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val resolvedClass = ReflectionCache.resolveClass(
                            classId, classKey,
                            21 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                        ) as Class<*>
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (apiResult[3] as IntArray)[0] = computed
                return apiResult
            }

            // Any exception while reading the property falls through to the default result.
            var matched = false
            // Above API level 33, a Long lookup is folded with value and must give 1. At level 33
            // or below, an object lookup is compared with a decoded text.
            try {
                if (Build.VERSION.SDK_INT > 33) {
                    val red = Color.red(0)
                    val propertyKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 61080).toChar()
                    val propertyName = arrayOfNulls<Any>(1)
                    decryptString(red, "", propertyKey, "", "", propertyName)
                    val name = (propertyName[0] as String).intern()
                    val propertyValue = try {
                        val lookupArgs = arrayOf<Any?>(name)
                        var method: Any? = ReflectionCache.cache.get(-1034668494)
                        if (method == null) {
                            val classId = TextUtils.lastIndexOf("", '0', 0, 0) + 1509
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val resolvedClass = ReflectionCache.resolveClass(
                                classId,
                                (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar(),
                                18 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            val length = encodedData!!.size.toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeInto(first, length, (length - 4).toByte().toInt(), methodName)
                            method = resolvedClass.getMethod(methodName[0] as String, String::class.java)
                            ReflectionCache.cache.put(-1034668494, method)
                        }
                        (method as Method).invoke(null, *lookupArgs) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val base = -365771463L
                    val allBits = -1L
                    val invertedProperty = propertyValue xor allBits
                    val widened = value.toLong()
                    val invertedWidened = widened xor allBits
                    val mixedLong = 50 * base + -97 * propertyValue +
                            98 * (((invertedProperty or invertedWidened) xor allBits) or ((invertedProperty or base) xor allBits)) +
                            -49 * (invertedProperty or (((base xor allBits) or invertedWidened) xor allBits) or ((base or widened) xor allBits)) +
                            49 * (((base or propertyValue) xor allBits) or ((invertedProperty or widened) xor allBits)) + -1416438799
                    val inverted = value.inv()
                    val highMask = (0xef9ded79.toInt() or value).inv()
                    val lowMask = (0x13da4d2b or value).inv()
                    matched = (((mixedLong shr 32).toInt() and (1912513984 +
                            ((0x916312ce.toInt() or inverted).inv() or 0x660c6831 or highMask) * -502 +
                            ((inverted or 0xf76f7aff.toInt()).inv() or highMask) * 502)) or
                            (mixedLong.toInt() and ((0x85a11001.toInt() or lowMask) * -658 - 2057982745 +
                                    (lowMask or 0x84211000.toInt()) * 658))) == 1
                } else {
                    val propertyNameSeed = (ViewConfiguration.getJumpTapTimeout() shr 16) - 1217552484
                    val propertyKey = ((ViewConfiguration.getEdgeSlop() shr 16) + 51274).toChar()
                    val propertyName = arrayOfNulls<Any>(1)
                    decryptString(propertyNameSeed, "", propertyKey, "", "", propertyName)
                    val name = (propertyName[0] as String).intern()
                    val propertyValue: Any? = try {
                        val lookupArgs = arrayOf<Any?>(name)
                        var method: Any? = ReflectionCache.cache.get(-419430506)
                        if (method == null) {
                            val classId = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2095
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val resolvedClass = ReflectionCache.resolveClass(
                                classId,
                                (51304 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            ) as Class<*>
                            val copy = first
                            val methodName = arrayOfNulls<Any>(1)
                            decodeInto(first, copy, copy.toInt(), methodName)
                            method = resolvedClass.getMethod(methodName[0] as String, String::class.java)
                            ReflectionCache.cache.put(-419430506, method)
                        }
                        (method as Method).invoke(null, *lookupArgs)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val expectedSeed = 1486750396 - TextUtils.lastIndexOf("", '0', 0)
                    val expectedKey = (60305 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                    val expected = arrayOfNulls<Any>(1)
                    decryptString(expectedSeed, "", expectedKey, "", "", expected)
                    // A null lookup result throws through !!, and the catch below turns that into
                    // a non-match.
                    val equals = propertyValue!!.equals((expected[0] as String).intern())
                    val counter = keyD + 25
                    instanceCounter = counter % 128
                    val parity = counter % 2
                    matched = equals
                }
            } catch (e: Exception) {
                // Any Exception in either branch counts as a non-match.
                matched = false
            }

            // Match: marker 0xa and flag 16.
            if (matched) {
                val counter = instanceCounter + 79
                keyD = counter % 128
                val parity = counter % 2
                val matchedResult = arrayOfNulls<Any>(4)
                matchedResult[0] = IntArray(1)
                matchedResult[1] = IntArray(1)
                matchedResult[3] = IntArray(1)
                (matchedResult[0] as IntArray)[0] = value
                (matchedResult[1] as IntArray)[0] = value xor 0xa
                matchedResult[2] = null
                val inverted = value.inv()
                val mixed = -1377814560 + (value or 0xd90ed23a.toInt()) * 140 +
                        ((0xd90ed23a.toInt() or inverted).inv() or 0x26f008c4) * -280 +
                        ((0x3ffa9aee or inverted).inv() or 0xc0044010.toInt() or (value or 0xd90ff73b.toInt()).inv()) * 140
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 16
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val resolvedClass = ReflectionCache.resolveClass(
                            1937 - (ViewConfiguration.getTouchSlop() shr 8), View.resolveSize(0, 0).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20
                        ) as Class<*>
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (matchedResult[3] as IntArray)[0] = computed
                return matchedResult
            }

            // No check matched: slots 0 and 1 hold value, and the reflected method gets 0.
            val defaultResult = arrayOfNulls<Any>(4)
            defaultResult[0] = IntArray(1)
            defaultResult[1] = IntArray(1)
            defaultResult[3] = IntArray(1)
            (defaultResult[0] as IntArray)[0] = value
            (defaultResult[1] as IntArray)[0] = value
            defaultResult[2] = null
            val inverted = value.inv()
            val mixed = 1476073 + ((0xc8bd9014.toInt() or inverted).inv() or 0xe1c6fd3d.toInt()) * -602 +
                    ((value or 0xc8bd9014.toInt()).inv() or 0x21426d29 or (0xf7c6ffff.toInt() or inverted).inv()) * -301 +
                    (inverted or 0xe1c6fd3d.toInt()).inv() * 301
            val computed = try {
                val callArgs = arrayOfNulls<Any>(3)
                callArgs[2] = mixed
                callArgs[1] = 0
                callArgs[0] = argument
                var method: Any? = ReflectionCache.cache.get(783992738)
                if (method == null) {
                    val resolvedClass = ReflectionCache.resolveClass(
                        1936 - ExpandableListView.getPackedPositionChild(0L), Color.alpha(0).toChar(),
                        19 - MotionEvent.axisFromString("")
                    ) as Class<*>
                    val second = (first + 2).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                    method = resolvedClass.getMethod(
                        methodName[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(783992738, method)
                }
                (method as Method).invoke(null, *callArgs) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (defaultResult[3] as IntArray)[0] = computed
            val counter = instanceCounter + 89
            keyD = counter % 128
            if (counter % 2 != 0) {
                val trap = 47 / 0
            }
            return defaultResult
        }

            private fun initCipherTable() {
                cipherTable = byteArrayOf()
            }

            private fun initDecodeTable() {
                decodeTable = byteArrayOf()
            }

            private fun decodeInto(offsetCode: Byte, seed: Byte, lengthCode: Int, result: Array<Any?>) =
                decodeWithData(offsetCode, seed, lengthCode, result)

            private fun decryptString(shift: Int, data: String?, seedMask: Char, table: String?, seed: String?, out: Array<Any?>) =
                decode(shift, data, seedMask, table, seed, out)
        }
    }

    /**
     * Shared decoder state and the descriptor UUID. init runs once, when the class is loaded,
     * before any instance can log.
     */
    companion object {
        private lateinit var stringBytes: ByteArray
        private var stringOffset = 0
        private lateinit var charTable: CharArray
        private var decodeIndex = 0
        private var decodeStep = 0
        private var callIndex = 0
        private var cacheKey = 0
        /**
         * Decoded once in init and used by subscribeToNotifications to find the descriptor that
         * enables notifications.
         */
        private val descriptorUuid: UUID
        /**
         * Set to 3 in init.
         */
        private val maxAttempts: Int

        init {
            initStatics()
            decodeIndex = 0
            decodeStep = 1
            callIndex = 0
            cacheKey = 1
            // The char table must be loaded before the first decodeString, because decodeChars
            // reads charKey.
            initCharTable()
            // The UUID is kept encoded and decoded once at class load.
            val c1: Char = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
            // getPackedPositionGroup(0L) returns 0, so 36 characters are decoded, which is the
            // length of a UUID's text form.
            val i = ExpandableListView.getPackedPositionGroup(0L) + 36
            // ViewConfiguration.getScrollBarSize is a few pixels, so shifting it right by 8 gives
            // 0 and the offset is 2177. Since 2177 + 36 = 2213, the UUID uses the last 36 chars of
            // charKey.
            val i1 = 2177 - (ViewConfiguration.getScrollBarSize() shr 8)
            val os = arrayOfNulls<Any>(1)
            decodeString(c1, i, i1, os)
            // UUID.fromString throws IllegalArgumentException on malformed text, and that would
            // make class initialization fail.
            descriptorUuid = UUID.fromString((os[0] as String).intern())
            maxAttempts = 3
            val i2 = callIndex + 47
            cacheKey = i2 % 128
            if (i2 % 2 == 0) {
                throw NullPointerException()
            }
        }

    // Builds a string from the char table, passing each char through reflectively resolved methods.
    private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        // The outer try passes every failure through rethrow, so checked exceptions leave without
        // being wrapped.
        try {
            // Two passes: the first turns each table char into a Long through reflected calls, and
            // the second narrows the Longs to chars. The LoopCounter is advanced only by the
            // reflected step method.
            val counter = LoopCounter()
            // Holds one Long per output char.
            val values = LongArray(length)
            counter.index = 0
            try {
                while (counter.index < length) {
                    val position = counter.index
                    // Reads charKey[offset + i], so offset + length must not exceed the 2213-char
                    // table.
                    val encoded = charKey[offset + counter.index]
                    // Method lookups are cached under fixed ids, so each class is loaded and each
                    // method looked up only on first use.
                    var seedMethod = ReflectionCache.cache[1115995825]
                    if (seedMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 1137,
                                (47300 - KeyEvent.normalizeMetaState(0)).toChar(),
                                19 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)) as Class<*>
                        seedMethod = type.getMethod(decodeString(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1115995825, seedMethod)
                    }
                    // The first call turns the table char's code into a Long seed.
                    val seed = (seedMethod as Method).invoke(null, encoded.code) as Long

                    val index = counter.index.toLong()
                    // The second call mixes that seed with the position, the current clockOffset
                    // and the key char's code.
                    val clock = clockOffset
                    var mixMethod = ReflectionCache.cache[609854218]
                    if (mixMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1563,
                                (Gravity.getAbsoluteGravity(0, 0) + 9505).toChar(),
                                20 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>
                        val high = (dataKey!![2] + 1).toByte()
                        val low = (high - 5).toByte()
                        mixMethod = type.getMethod(decodeString(high.toInt(), low.toShort(), low.toInt()),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(609854218, mixMethod)
                    }
                    // The mixed value for this position is stored and not narrowed yet.
                    values[position] = (mixMethod as Method).invoke(null, seed, index, clock, key.code) as Long

                    // The step method takes the counter twice and must advance its index,
                    // otherwise the loop never ends.
                    var stepMethod = ReflectionCache.cache[2015911931]
                    if (stepMethod == null) {
                        val type = ReflectionCache.loadClass(((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1759,
                                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 20) as Class<*>
                        stepMethod = type.getMethod(decodeString(7, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(2015911931, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, counter, counter)
                    cacheKey = (callIndex + 11) % 128
                }

                // The second pass restarts the counter at 0.
                val chars = CharArray(length)
                counter.index = 0
                cacheKey = (callIndex + 105) % 128
                while (counter.index < length) {
                    cacheKey = (callIndex + 85) % 128
                    // toInt().toChar() keeps the low 16 bits of each Long.
                    chars[counter.index] = values[counter.index].toInt().toChar()
                    var stepMethod = ReflectionCache.cache[2015911931]
                    if (stepMethod == null) {
                        val type = ReflectionCache.loadClass(android.os.Process.getGidForName("") + 1760,
                                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                                (android.os.Process.myPid() shr 22) + 20) as Class<*>
                        stepMethod = type.getMethod(decodeString(7, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(2015911931, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, counter, counter)
                }
                // Builds the text from exactly length chars.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // unwrap reflective invocation failures
                throw e.cause ?: e
            }
        } catch (undeclared: Throwable) {
            // rethrow throws by itself, so this throw never completes with a value.
            throw rethrow<Throwable>(undeclared)
        }
    }

        /**
         * Passed to every mix call in decodeChars. loadCharKey assigns it.
         */
        private var clockOffset: Long = 0L

        /**
         * The 2213 chars unpacked by loadCharKey. decodeChars indexes it with offset + position.
         */
        private lateinit var charKey: CharArray

        // Unpacks the character table from the ISO-8859-1 encoded string.
        @JvmStatic
        internal fun loadCharKey() {
            // Every char of the literal is at most 0xFF, so ISO-8859-1 turns each one into exactly
            // one byte.
            val keyData: ByteArray = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u006e\u0079\u00c8\u0079\u0022\u002d\u009c\u00e5\u00f6\u00a3\u0051\u0063\u008b\u002b\u00e5\u00af\u005f\u0089\u00b6\u0040\u0010\u0014\u004a\u00d7\u00a4\u00e2\u001f\u0066\u0079\u002b\u00d3\u00e9\u000d\u00a8\u0064\u007c\u00de\u003b\u0038\u00ef\u0092\u00b3\u00cd\u0072\u0027\u0032\u0081\u00bf\u00fb\u00aa\u0052\u007e\u008c\u006a\u00e6\u00b3\u0040\u00a9\u00bb\u0068\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0044\u00a6\u0056\u004c\u000d\u00f2\u00de\u0098\u0093\u003f\u0055\u00e5\u0014\u008b\u00dc\u0031\u009b\u00d8\u0043\u007e\u001f\u0024\u00db\u00ca\u0093\u0071\u0013\u0017\u0035\u00bd\u00f0\u0063\u00a4\u000a\u007b\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0040\u00d4\u00e6\u00c4\u000c\u0086\u00b2\u0059\u00d8\u0002\u007f\u00c2\u00a5\u008a\u00cb\u000e\u0071\u001b\u0098\u00c8\u003e\u0084\u0064\u0002\u008a\u0024\u0031\u00e5\u0057\u00b1\u00fd\u0072\u0023\u0047\u004a\u00cb\u00f0\u009c\u0016\u0049\u00bc\u0008\u00e3\u00d5\u0009\u0092\u00af\u0050\u00d5\u005f\u007c\u00d6\u00a2\u0083\u00c8\u005d\u006e\u001e\u0095\u0094\u003b\u0086\u0061\u0042\u0087\u0016\u002e\u00fc\u0054\u00ac\u00fa\u0030\u0020\u006b\u0000\u0043\u00a6\u0053\u004c\u0011\u00f2\u00ce\u0098\u0095\u003f\u0055\u00e5\u001d\u008b\u0099\u0031\u00bf\u00d8\u0076\u007e\u0022\u0024\u00e1\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u00a6\u0026\u0000\u003b\u00ea\u0075\u0054\u00b6\u003e\u00f6\u0099\u002a\u0043\u003f\u002d\u00ab\u0097\u00ef\u007e\u003b\u00d8\u0067\u0082\u00b5\u006c\u00b1\u00d7\u0022\u00b1\u007f\u001b\u00b1\u00c5\u00b5\u00ac\u002c\u0016\u0079\u00f0\u00a9\u005a\u00e4\u0005\u002b\u00ef\u0035\u0049\u00ec\u0033\u00e3\u009a\u002d\u0044\u0023\u002e\u00a3\u0088\u00e9\u0073\u0027\u00dd\u0075\u0087\u00a5\u0061\u00e6\u00c8\u000e\u00b2\u005e\u001c\u008a\u00c6\u00d0\u00a1\u000d\u000b\u004b\u00f5\u0095\u005f\u00de\u0006\u0052\u00e0\u0055\u004a\u009f\u0034\u00c4\u009f\u0018\u0079\u0053\u0023\u00da\u00a2\u00af\u0004\u00bc\u00ee\u00e7\u0050\u003d\u003a\u0074\u009d\u00f7\u0047\u00f8\u0029\u003a\u0093\u0060\u007a\u00fb\u00dc\u00ed\u0086\u002b\u0068\u0071\u00d3\u00ab\u00b5\u00fb\u001f\u007d\u00c1\u0068\u00a8\u00ab\u0012\u00e7\u00f4\u0061\u005e\u0066\u0001\u00b5\u00eb\u00e7\u004d\u0028\u0037\u0061\u009e\u00eb\u0040\u00fe\u002a\u0026\u008c\u0028\u0077\u00ae\u00d9\u00ae\u0083\u003f\u0065\u0069\u00cc\u0092\u00b6\u00d6\u0018\u0014\u00c2\u0042\u00a5\u00db\u000f\u0096\u00f1\u0011\u005b\u0055\u0002\u008f\u00e4\u00db\u004e\u0043\u0030\u0018\u0036\u0016\u0090\u001d\u007a\u004f\u00c4\u0080\u00ae\u00c9\u0009\u004b\u00d3\u005d\u00bd\u009b\u0007\u00c1\u00ee\u0013\u0048\u0052\u0012\u0080\u00fc\u00ca\u0047\u0043\u0021\u0056\u008b\u008e\u0055\u0080\u003c\u000b\u0086\u0056\u0060\u0098\u00ca\u009c\u0095\u0009\u007f\u005f\u00d9\u0098\u00a3\u00dc\u000a\u0012\u00d4\u0044\u00be\u00cf\u0018\u0094\u00e3\u0008\u004d\u004f\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u00f8\u0084\u005e\u009d\u00b4\u00cb\u000a\u0019\u0060\u0048\u00c7\u009e\u001d\u00c4\u0073\u000c\u00c9\u0046\u0020\u008e\u0086\u00c6\u00dc\u0042\u0032\u0057\u0089\u008b\u00ef\u0085\u0045\u0008\u009b\u0048\u00f2\u008c\u0048\u00d0\u00ae\u001c\u0004\u0052\u005b\u009f\u00b1\u00dc\u0017\u000a\u006d\u0056\u00c4\u009f\u001a\u00df\u0070\u0001\u00d6\u0013\u002d\u009b\u0083\u00db\u00d9\u0056\u003f\u0043\u0096\u00a0\u00ec\u00ec\u0042\u006a\u0098\u0068\u00ff\u00a4\u0055\u00ec\u00ab\u003c\u0001\u0035\u0058\u00e0\u002a\u00f1\u008c\u00eb\u0066\u00b1\u00d8\u006f\u00b2\u0033\u0015\u00f3\u00cf\u00bb\u00a1\u003f\u001b\u002a\u00f2\u00f9\u0054\u00b5\u000e\u0033\u00e0\u003c\u005b\u00fa\u003d\u00a0\u0097\u007e\u0049\u0030\u0020\u00e0\u009a\u00ab\u007c\u006a\u00d6\u003e\u0089\u00e4\u0063\u00a3\u00c5\u0061\u00bf\u006e\u0016\u00e5\u00c8\u00a5\u00a2\u0070\u0004\u0021\u00ff\u00f7\u0051\u00ad\u000b\u0077\u00ed\u0032\u0044\u00d6\u003e\u008a\u0090\u001b\u004a\u0015\u002d\u00db\u0087\u00dc\u0082\u00fd\u0024\u00e3\u00ce\u00b4\u0070\u0067\u001a\u0037\u00bd\u00eb\u0067\u00b3\u0009\u0074\u00b3\u002e\u005a\u00fc\u00fc\u00ef\u00a6\u007f\u0048\u0028\u00f3\u00fe\u0095\u00f1\u003f\u0028\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u004d\u00a6\u006b\u004c\u002b\u00f2\u009d\u0098\u009f\u003f\u0053\u00e5\u001b\u008b\u00d7\u0031\u009f\u00d8\u0052\u007e\u0012\u0024\u0099\u00ca\u00d4\u0071\u0051\u0017\u0007\u00bd\u00c5\u0063\u00d0\u000a\u0041\u00b0\u0001\u0056\u008d\u00fc\u0099\u00a3\u005b\u0049\u000e\u00ef\u00c8\u0095\u009c\u003c\u0042\u00e2\u0046\u0088\u00d2\u002e\u0085\u00d5\u0050\u007b\u0042\u0021\u00c0\u00c7\u0093\u006e\u0074\u0014\u003b\u00ba\u00f9\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0052\u00a6\u005a\u004c\u001d\u00f2\u00d8\u0098\u0095\u003f\u004d\u00e5\u001f\u008b\u00dd\u0031\u00d8\u00d8\u0056\u007e\u0056\u0024\u00db\u00ca\u009b\u0071\u0047\u0017\u001b\u00bd\u00d7\u0063\u0099\u000a\u004c\u00b0\u000f\u0056\u00d9\u00fc\u0085\u00a3\u0044\u0049\u0004\u00ef\u0085\u0095\u00c8\u003c\u0043\u00e2\u0007\u0088\u00d1\u002e\u0085\u00d5\u0003\u007b\u0019\u0021\u00dc\u001a\u00b1\u00bc\u00af\u0056\u00a1\u00e8\u0031\u0082\u0066\u0025\u00b7\u00ff\u00f6\u0091\u002f\u002b\u0068\u00c2\u00a6\u0064\u00a9\u003e\u003e\u00d0\u0064\u006b\u00ec\u000d\u00fe\u00a7\u002b\u0079\u0061\u0010\u00b4\u00aa\u00b1\u004c\u0036\u00e6\u0072\u00b9\u00a0\u0053\u00f4\u00f5\u0076\u008f\u0060\u0026\u00b1\u00f8\u00ed\u0092\u0032\u0000\u0053\u00a6\u005a\u004c\u000c\u00f2\u00cb\u0098\u0095\u003f\u0058\u00e5\u001f\u008b\u00ca\u0031\u00d8\u00d8\u0051\u007e\u0019\u0024\u00c0\u00ca\u009a\u0071\u0057\u0017\u0048\u00bd\u0091\u0063\u0087\u000a\u004e\u00b0\u0007\u0056\u00d9\u00fc\u0085\u00a3\u0045\u0049\u000d\u00ef\u0089\u0095\u008e\u003c\u0048\u00e2\u0014\u0088\u0085\u002e\u0090\u00d5\u004b\u007b\u0007\u0021\u0081\u00c7\u0093\u006e\u007a\u0014\u002d\u00ba\u00ee\u0060\u00b5\u0007\u0074\u00ad\u0034\u0053\u00b9\u00f9\u00ac\u00a0\u0078\u0046\u0076\u00ec\u00e6\u0092\u00b1\u0039\u007d\u00df\u0036\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0053\u00a6\u005a\u004c\u000d\u00f2\u00ce\u0098\u0095\u003f\u0054\u00e5\u0014\u008b\u0099\u0031\u009b\u00d8\u005f\u007e\u0017\u0024\u00db\u00ca\u0093\u0071\u0056\u0017\u0001\u00bd\u0091\u0063\u0096\u000a\u005d\u00b0\u0001\u0056\u00c0\u00fc\u00cc\u005d\u0042\u00fb\u0029\u0011\u0073\u00af\u00ff\u00c5\u00ed\u0062\u002d\u00b8\u0079\u00d6\u00af\u006c\u00ff\u0085\u006f\u0023\u0034\u0000\u0030\u00a6\u000f\u004c\u004e\u00f2\u008d\u0098\u00ce\u003f\u0002\u00e5\u004a\u008b\u008b\u0031\u00d5\u00d8\u0007\u007e\u0046\u0024\u0085\u00ca\u00c4\u0071\u001e\u0017\u0043\u00bd\u0081\u0063\u00c0\u000a\u001f\u00b0\u0043\u0056\u0095\u00fc\u00dc\u00a3\u001b\u0049\u005a\u00ef\u0084\u0095\u00d8\u003c\u0017\u00e2\u005e\u0088\u0095\u002e\u00d1\u00d5\u0045\u007b\u005b\u0021\u00c3\u00c7\u00d3\u006e\u002b\u0014\u0038\u00ba\u00ff".toByteArray(Charsets.ISO_8859_1)
            val keyChars = CharArray(2213)
            // ByteBuffer is big-endian by default, so each pair of bytes forms one char, high byte
            // first. 2213 chars need 4426 bytes, and a shorter array makes get throw
            // BufferUnderflowException.
            ByteBuffer.wrap(keyData)
                .asCharBuffer()
                .get(keyChars, 0, 2213)
            charKey = keyChars
            // Assigned in the same call, so the table and this value are set together.
            clockOffset = 7742273941732828735L
        }
        /**
         * Starting retry value, used by the instance init and by closeSession.
         */
        private val initialRetryCount = 0
        private var dataKey: ByteArray? = null
        private var callCounter: Int = 0

        private var encodedTable: ByteArray? = null

        private var encodedTableKey = 0

        private var branchState = 0

        private var branchStep = 0

        // Rebuilds a name from the encoded table, one byte per step.
        private fun print(seed: Int, length: Short, position: Int): String {
            // A running difference: it starts at seed + 112, subtracts table bytes from index 4 -
            // position × 4, and writes 1 - 3 × length bytes, so length 0 gives one byte and -n
            // gives 3n + 1.
            val table = encodedTable
            var tablePosition = 4 - position * 4
            var value = seed + 112
            val scaled = length * 3
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var count: Int
            if (table == null) {
                value += -last
                count = 0
                tablePosition++
            } else {
                count = 0
            }
            while (true) {
                bytes[count] = value.toByte()
                if (count == last) {
                    // ISO-8859-1 keeps each byte value as the char code.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = table!![tablePosition]
                count++
                value += -next
                tablePosition++
            }
        }

        /**
         * Installs the encoded table and its key.
         */
        internal fun initEncodedTable() {
            encodedTable = byteArrayOf()
            encodedTableKey = 32
        }

        /**
         * Dispatch key 4: returns the session's logger.
         */
        @JvmStatic
        fun getLogger(gattSession: GattSessionBase): Log4KeysLogger? =
            dispatch(
                arrayOf<Any?>(gattSession), 1696748692, -1696748688,
                System.currentTimeMillis().toInt()
            ) as Log4KeysLogger?

        private fun getRemoteDevice(context: Context, address: String): BluetoothDevice? {
            // Dispatch key 2: returns the adapter's BluetoothDevice for the address.
            return dispatch(
                arrayOf<Any?>(context, address),
                -1473704473,
                1473704475, System.currentTimeMillis().toInt()
            ) as BluetoothDevice?
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
            throw thrown as T
        }
        private var flowCounter: Int = 0

        private val encodedTableOffset = 0
        /**
         * Client characteristic configuration descriptor UUID.
         */

        /**
         * Sets up to receive notifications from the remote device.
         */
        @JvmStatic
        private fun subscribeToNotifications(args: Array<Any?>): Any? {
            // Runs through dispatch key 1 with the session and handle after the MTU update. The
            // characteristic UUID is read first, so a session without a matched service throws
            // NullPointerException there, before the service check.
            val session = args[0] as GattSessionBase
            val gatt = args[1] as BluetoothGatt
            val uuid = session.notifyCharacteristicUuid()
            val service = gatt.getService(session.requireServiceUuid())
            // The service is not on this connection: a recoverable ReflectCallException.
            if (service == null) {
                val os = arrayOfNulls<Any>(1)
                decodeString(
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 67,
                    1345 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    os
                )
                throw ReflectCallException((os[0] as String).intern(), true)
            }
            // The characteristic is not in the service: a recoverable error that names the UUID.
            val characteristic = service.getCharacteristic(uuid)
            if (characteristic == null) {
                val os = arrayOfNulls<Any>(1)
                decodeString(
                    KeyEvent.getDeadChar(0, 0).toChar(),
                    36 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 1412,
                    os
                )
                throw ReflectCallException((os[0] as String).intern() + uuid, true)
            }

            // Stored before notifications are enabled, so writeBytes can send as soon as the
            // exchange starts.
            session.characteristic = characteristic
            // 1 is WRITE_TYPE_NO_RESPONSE, which the write path below API level 33 uses.
            characteristic.writeType = 1

            val os1 = arrayOfNulls<Any>(1)
            decodeString(
                (View.resolveSize(0, 0) + 63703).toChar(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42,
                TypedValue.complexToFloat(0).sign.toInt() + 1449,
                os1
            )
            session.logger.debug((os1[0] as String).intern() + uuid)
            // Enables notification delivery in the local stack. The remote side starts sending
            // only after the descriptor write below. The return value is ignored.
            gatt.setCharacteristicNotification(characteristic, true)

            // The characteristic must carry the configuration descriptor. A null result throws on
            // the next log line.
            val descriptor = characteristic.getDescriptor(descriptorUuid)

            val os2 = arrayOfNulls<Any>(1)
            decodeString(
                (10918 - TextUtils.getOffsetAfter("", 0)).toChar(),
                40 - AudioTrack.getMaxVolume().sign.toInt(),
                TextUtils.indexOf("", '0', 0) + 1492,
                os2
            )
            session.logger.debug((os2[0] as String).intern() + descriptor.characteristic.uuid)

            // API level 33 takes the value directly and returns a status code, and 0 is success.
            if (Build.VERSION.SDK_INT >= 33) {
                val status = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                val os3 = arrayOfNulls<Any>(1)
                decodeString(
                    (View.resolveSizeAndState(0, 0, 0) + 33465).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 16,
                    KeyEvent.getDeadChar(0, 0) + 1530,
                    os3
                )
                session.logger.debug((os3[0] as String).intern() + status)
                if (status != 0) {
                    val os4 = arrayOfNulls<Any>(1)
                    decodeString(
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 13058).toChar(),
                        81 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                        1546 - View.combineMeasuredStates(0, 0),
                        os4
                    )
                    // A failed descriptor write throws without the recoverable flag, unlike the
                    // service and characteristic errors above.
                    throw ReflectCallException((os4[0] as String).intern() + descriptorUuid)
                }
            } else {
                // Older API levels take the value from the descriptor and report success as a
                // boolean.
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

                val writeBool = gatt.writeDescriptor(descriptor)
                val os3 = arrayOfNulls<Any>(1)
                decodeString(
                    ((ViewConfiguration.getScrollBarSize() shr 8) + 33465).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 16,
                    1529 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                    os3
                )
                session.logger.debug((os3[0] as String).intern() + writeBool)
                if (!writeBool) {
                    val os4 = arrayOfNulls<Any>(1)
                    decodeString(
                        (13058 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                        SystemClock.elapsedRealtimeNanos().sign + 81,
                        1546 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        os4
                    )
                    throw ReflectCallException((os4[0] as String).intern() + descriptorUuid)
                }
            }

            // The state stays SUBSCRIBING until the descriptor write completes and
            // onDescriptorWrite starts the exchange.
            session.setState(SessionState.SUBSCRIBING)
            // Returns null because dispatch expects a value from every branch.
            return null
        }

        // The obfuscator's switch: the sum of the two keys picks the member (the last argument only mixes).
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, mix: Int): Any? {
            return when (key + offset) {
                // Sums used in this class: 0 gives the context (appContext), 1 subscribes
                // (onMtuChanged, attachGatt), 2 gives the remote device (connect,
                // getRemoteDevice), 3 builds the session callback (connect, wrapCallback), and 4
                // gives the logger (CloseLogger, getLogger). Any other sum, such as 5 from
                // gattHelper, returns adapterHelper.
                0 -> (args[0] as GattSessionBase).context
                1 -> subscribeToNotifications(args)
                // A null system service makes the cast throw, and getRemoteDevice rejects a
                // malformed address with IllegalArgumentException.
                2 -> ((args[0] as Context).getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                    .adapter.getRemoteDevice(args[1] as String)
                3 -> (args[0] as GattSessionBase).let { SessionGattCallback(it.scheduler, it, args[1] as BluetoothGattCallback?) }
                4 -> (args[0] as GattSessionBase).logger
                else -> (args[0] as GattSessionBase).adapterHelper
            }
        }

        /**
         * Overload used for log texts and the UUID: decodes length chars of charKey, starting at
         * offset, with the given key.
         */
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) =
            decodeChars(key, length, offset, out)

        /**
         * Overload used for reflected method names, built by print from the encoded table.
         */
        private fun decodeString(seed: Int, length: Short, position: Int): String = print(seed, length, position)

        private fun initStatics() {
            stringBytes = byteArrayOf()
        }

        /**
         * Fills charKey and clockOffset. Companion init calls it before the UUID is decoded.
         */
        private fun initCharTable() = loadCharKey()
    }
}
