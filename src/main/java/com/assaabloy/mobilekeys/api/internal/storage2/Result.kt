package com.assaabloy.mobilekeys.api.internal.storage2

/** The result of the last stored operation. */
object Result {

    enum class Status {
        NONE
    }
}
