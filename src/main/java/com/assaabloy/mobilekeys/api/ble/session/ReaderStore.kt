package com.assaabloy.mobilekeys.api.ble.session

import com.assaabloy.mobilekeys.api.ble.session.scan.reader.ReaderCache

/** Where a BLE session finds the readers scanning has seen. */
interface ReaderStore {
    interface Provider {
        fun readerCache(): ReaderCache?
    }
}
