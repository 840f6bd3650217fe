package com.assaabloy.mobilekeys.api.ble

import com.assaabloy.mobilekeys.api.ble.session.ScanServiceBase

/**
 * The Android service that scans for readers in the background.
 */
class BleScanService : ScanServiceBase()
