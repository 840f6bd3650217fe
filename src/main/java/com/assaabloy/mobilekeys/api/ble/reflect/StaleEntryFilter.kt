package com.assaabloy.mobilekeys.api.ble.reflect

/**
 * Matches the tracked devices last seen before [cutoff]; an active one leaves the cache's active count.
 */
internal class StaleEntryFilter<T : TrackedDevice>(
    private val cutoff: Long,
    private val cache: ScanResultCache<T>
) : (MutableMap.MutableEntry<String, T>) -> Boolean {
    override fun invoke(entry: MutableMap.MutableEntry<String, T>): Boolean {
        val stale = entry.value.scanRssiHolder.timestamp < cutoff
        if (stale && entry.value.advertisementPackage.lockInfo.isActive()) {
            cache.activeCount--
        }
        return stale
    }
}
