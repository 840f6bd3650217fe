package com.assaabloy.mobilekeys.api.analytics.probe

/** The analytics endpoint's answer: the HTTP code and the body. */
class ReflectiveBridge(val code: Int, val content: String?) {

    companion object Resolver {
        /** Whether the endpoint took the request (a 2xx code). */
        @JvmStatic
        fun isAcceptedCode(code: Int): Boolean = code in 200..299
    }
}
