/*
 * Orders tracked devices by filtered scan RSSI, strongest first, and throws if either device has
 * no RSSI holder.
 */
package com.assaabloy.mobilekeys.api.ble.reflect

class RssiComparator<T> : Comparator<TrackedDevice> {
    override fun compare(trackedDevice1: TrackedDevice, trackedDevice2: TrackedDevice): Int {
        // Putting the second device first in compareValues reverses the natural order, so higher
        // filtered RSSI sorts earlier.
        return compareValues(
            trackedDevice2.scanRssiHolder!!.filteredRssi,
            trackedDevice1.scanRssiHolder!!.filteredRssi
        )
    }
}
