package com.assaabloy.mobilekeys.api.ble.gatt.server

import android.bluetooth.BluetoothGattService

import java.util.concurrent.Semaphore

// Releases the given semaphore each time it is invoked
internal class SemaphoreReleaser(private val semaphore: Semaphore) : (Int, BluetoothGattService) -> Unit {
    override fun invoke(status: Int, service: BluetoothGattService) {
        semaphore.release()
    }
}
