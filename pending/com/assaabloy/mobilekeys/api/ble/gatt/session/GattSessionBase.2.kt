package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.core.device.ConnectionError
import com.assaabloy.mobilekeys.api.ble.core.device.options.BleDeviceOptions
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.core.protocol.connection.ConnectionInfo
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionTable
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.assaabloy.mobilekeys.common.events.session.SessionEvents
import java.lang.reflect.Method
import java.util.UUID

abstract class GattSessionBase(private val context: Context, private val scheduler: Scheduler, private val uuidMap: Map<UUID, UUID>, private val callbackRouter: SessionStateListener, private val connectionSettings: BleChannel, private val deviceOptions: BleDeviceOptions) : GattConnectionListener {
    private var sessionState: SessionState

    private var adapterHelper: BleSession? = null

    private var gatt: BluetoothGatt? = null

    private val logger: Log4KeysLogger

    private var retryCount: Int

    private var stateReceiver: BluetoothStateChangeReceiver? = null

    private var connectionState: ConnectionInfo? = null

    init {
        // The logger factory is resolved reflectively through the internal class table.
        val logger: Log4KeysLogger = try {
            val os = arrayOf<Any?>(GattSessionBase::class.java)
            var factoryMethod: Any? = ReflectionTable.methodCache.get(1405106203)
            if (factoryMethod == null) {
                factoryMethod = (ReflectionTable.resolveClass((ViewConfiguration.getEdgeSlop() shr 16) + 703, (-1 - TextUtils.lastIndexOf("", '0')).toChar(), 42 - android.os.Process.getGidForName("")) as Class<*>).getMethod("a", Class::class.java)
                ReflectionTable.methodCache.put(1405106203, factoryMethod)
            }
            (factoryMethod as Method).invoke(null, *os) as Log4KeysLogger
        } catch (e: Throwable) {
            // Surface the original failure rather than the reflection wrapper.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        this.logger = logger
        this.retryCount = INITIAL_RETRY_COUNT
        this.sessionState = SessionState.CLOSED
    }

    protected fun getTransport(): BleSession? {
        return this.adapterHelper
    }

    fun getConnectionState(): ConnectionInfo? {
        return this.connectionState
    }

    val state: SessionState
        get() {
            return this.sessionState
        }

    val isOpen: Boolean
        get() = !this.sessionState.isFinal()

    override fun onGattConnected(gatt: BluetoothGatt, error: ConnectionError) {
        if (gatt == this.gatt) {
            val os = arrayOfNulls<Any>(1)
            decodeString((20007 - KeyEvent.keyCodeFromString("")).toChar(), 16 - TextUtils.getOffsetAfter("", 0), 69 - KeyEvent.getModifierMetaStateMask().toByte(), os)
            this.logger.debug((os[0] as java.lang.String).intern() + error.message)
            val previousState = this.connectionState
            disconnectGatt()
            SessionEvents.startBluetoothSession(previousState, sessionState)
            if (error.isRecoverable) {
                closeSession()
            }
        } else {
            val os = arrayOfNulls<Any>(1)
            decodeString(View.getDefaultSize(0, 0).toChar(), Color.blue(0) + 70, TextUtils.indexOf("", "", 0), os)
            this.logger.warn((os[0] as java.lang.String).intern())
        }
    }

}
