package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.ApiConfiguration

/** A MobileKeys implementation that holds the API configuration. */
interface ConfigurationProvider {
    fun configurationStore(): ApiConfiguration
}
