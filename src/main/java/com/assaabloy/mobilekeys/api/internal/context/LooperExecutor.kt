package com.assaabloy.mobilekeys.api.internal.context

import com.assaabloy.mobilekeys.api.internal.executor.ThreadTaskExecutor

/**
 * The work thread of the BLE scan service.
 */
class LooperExecutor private constructor(name: String) : ThreadTaskExecutor(name) {

    companion object {
        @JvmStatic
        fun create(name: String): Any = LooperExecutor(name)
    }
}
