package com.assaabloy.mobilekeys.api.ble.session.connection.transfer.timeout

/** A transfer of a BLE session that took too long. */
class TransferTimeout
