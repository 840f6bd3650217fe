package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord

/** What a BLE session scans and advertises for: the record of the openings it offers. */
interface ScanFilter : OpeningRecord
