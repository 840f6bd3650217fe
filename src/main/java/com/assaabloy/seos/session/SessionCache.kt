package com.assaabloy.seos.session

// Runs the commands of a secure session on the card side and knows each session's state
interface SessionCache {

    fun execute(session: UniqueId, command: StringDecoder): Any?

    fun getState(session: UniqueId): SessionState2
}
