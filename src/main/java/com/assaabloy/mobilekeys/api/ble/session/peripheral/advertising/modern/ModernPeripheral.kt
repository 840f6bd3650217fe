package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.modern

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord
import com.assaabloy.mobilekeys.api.ble.gatt.SessionHandler
import com.assaabloy.mobilekeys.api.ble.gatt.notify.NotificationSender
import com.assaabloy.mobilekeys.api.ble.gatt.server.GattServerSession
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralCallback
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.legacy.LegacyPeripheral
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScanFilter
import com.assaabloy.mobilekeys.api.internal.executor.ThreadTaskExecutor

/** The peripheral on Android 13 and later: its GATT server session notifies through [NotificationSender]. */
class ModernPeripheral(executor: ThreadTaskExecutor, context: Context, callback: PeripheralCallback, filter: ScanFilter) :
    LegacyPeripheral(executor, context, callback, filter) {

    override fun createServer(handler: SessionHandler, record: OpeningRecord): GattServerSession =
        NotificationSender(executor, context, handler, record)
}
