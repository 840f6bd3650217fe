package com.assaabloy.mobilekeys.api.internal.storage.contract

/**
 * A step that moves stored data from an older form into the current one.
 */
interface ErrorReporter {

    fun migrate(): Outcome

    enum class Outcome {
        MIGRATED,
        FAILED,
        NOT_NEEDED
    }
}
