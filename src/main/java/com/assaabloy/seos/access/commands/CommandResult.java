package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * The outcome of a command: its status word and, on success, the parsed response data.
 */
public final class CommandResult<T> {

    public enum Status {
        SUCCESS,
        FAILURE
    }

    private final StatusWord statusWord;
    private final T responseData;

    public CommandResult(StatusWord statusWord, T responseData) {
        this.statusWord = statusWord;
        this.responseData = responseData;
    }

    public Status status() {
        return StatusWord.NO_ERROR.equals(statusWord) ? Status.SUCCESS : Status.FAILURE;
    }

    public StatusWord statusWord() {
        return statusWord;
    }

    public boolean hasResponseData() {
        return responseData != null;
    }

    public T responseData() {
        return responseData;
    }

    @Override
    public String toString() {
        return status() + " " + statusWord;
    }
}
