package com.assaabloy.mobilekeys.api.analytics

/** What the event tracker is set up with: the client's id and version, and where its authorization comes from. */
class ConfigHolder(
    private val clientId: String,
    private val clientVersion: String,
    private val authorizationSource: AuthorizationSource?
) {
    fun getClientId(): String = clientId

    fun getClientVersion(): String = clientVersion

    fun getAuthorizationSource(): AuthorizationSource? = authorizationSource
}
