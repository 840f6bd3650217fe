package com.assaabloy.mobilekeys.api.internal.statistics

/** A failure in one of the SDK's areas, with the stamp of the stored data it concerned (if any). */
class ErrorEvent(val error: Throwable, val category: Category, val stamp: String?) : StatisticsEvent {

    enum class Category {
        MIGRATION,
        SECURE_STORAGE
    }
}
