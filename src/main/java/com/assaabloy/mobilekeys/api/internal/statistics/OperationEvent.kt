package com.assaabloy.mobilekeys.api.internal.statistics

/** A failed storage encryption or decryption. */
class OperationEvent(val type: OperationType) : StatisticsEvent {

    enum class OperationType {
        ENCRYPTION,
        DECRYPTION
    }
}
