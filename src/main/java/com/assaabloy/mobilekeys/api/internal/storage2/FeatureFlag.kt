package com.assaabloy.mobilekeys.api.internal.storage2

/** Always reports the flag as disabled. */
internal object FeatureFlag : () -> Boolean {
    override fun invoke(): Boolean {
        return false;
    }
}
