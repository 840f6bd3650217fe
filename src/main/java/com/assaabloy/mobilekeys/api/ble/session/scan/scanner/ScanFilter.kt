package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

/** What a BLE session scans and advertises for. */
interface ScanFilter
