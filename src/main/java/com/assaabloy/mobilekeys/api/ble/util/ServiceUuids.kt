package com.assaabloy.mobilekeys.api.ble.util

import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2
import java.util.UUID

/** Both service UUIDs of every lock service code of the configuration. */
fun getAllServiceUuids(configuration: ScanConfiguration2): List<UUID> =
    configuration.lockServiceCodeUuids().values.flatMap { listOf(it.manufacturerUuid, it.defaultUuid) }
