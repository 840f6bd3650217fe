package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;

import java.io.Closeable;

/**
 * An open session with a Seos application: the selection made when it opened, and the commands sent through it.
 */
public interface Session extends Closeable {

    SelectionResult selectionResult();

    void reSelect(SessionParameters parameters) throws SessionException;

    boolean isOpen();

    <T> CommandResult<T> execute(Command<T> command);

    @Override
    void close();
}
