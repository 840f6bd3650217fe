package com.assaabloy.mobilekeys.api.internal.storage

import android.content.Context
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.internal.setup.EndpointContext

/** The step that stores the application's properties for the endpoint's environment. */
class PreferenceResolver(
    val context: Context,
    val environment: EndpointContext,
    val appProperties: List<ApplicationProperty>
)
