package com.assaabloy.mobilekeys.api.internal.storage2

/** Where the key repository keeps its data within its preferences. */
object StorageLocations {

    /** A set of entries of the key repository, its names prefixed by the slot's name. */
    enum class Slot {
        PRIMARY
    }
}
