package com.assaabloy.mobilekeys.api.ble.util

import java.util.UUID

/**
 * The two service UUIDs a lock service code is advertised under: derived from the manufacturer's UUID and from the
 * default one.
 */
class UuidPair(val manufacturerUuid: UUID, val defaultUuid: UUID)
