/*
 * Wraps a Session so it can be passed on as one, forwarding selection, reselection, open checks
 * and command execution unchanged to the inner session. Closing it also closes the ReaderSession
 * given alongside, so one close call ends both.
 */
package com.assaabloy.mobilekeys.api.internal.apdu.connection

import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.Session
import com.assaabloy.seos.access.SessionException
import com.assaabloy.seos.access.SessionParameters
import com.assaabloy.seos.access.commands.Command
import com.assaabloy.seos.access.commands.CommandResult
import com.assaabloy.seos.access.domain.SelectionResult

class SessionWrapper(
    private val session: Session,
    private val readerSession: ReaderSession
) : Session {
    override fun selectionResult(): SelectionResult {
        return session.selectionResult()
    }

    @Throws(SessionException::class)
    override fun reSelect(parameters: SessionParameters?) {
        session.reSelect(parameters)
    }

    override fun isOpen(): Boolean {
        return session.isOpen()
    }

    override fun <T : Any?> execute(command: Command<T>?): CommandResult<T> {
        return session.execute(command)
    }


    override fun close() {
        // The inner session is closed first; if that throws, readerSession.close is not reached.
        session.close()
        readerSession.close()
    }
}
