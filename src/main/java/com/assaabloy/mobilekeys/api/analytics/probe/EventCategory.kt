package com.assaabloy.mobilekeys.api.analytics.probe

/** Sends a request to the analytics endpoint. */
interface EventCategory {

    fun send(analyticsUrl: String, postData: String?, method: Method, headers: Map<String, String>): ReflectiveBridge

    enum class Method {
        GET,
        POST
    }
}
