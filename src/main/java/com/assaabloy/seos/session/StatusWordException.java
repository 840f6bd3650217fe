/*
 * Unchecked exception that carries the status word involved in a failure, with or without a cause.
 */
package com.assaabloy.seos.session;

import com.assaabloy.seos.access.apdu.StatusWord;

import lombok.Getter;

public final class StatusWordException extends RuntimeException {

    /**
     * Being transient, it is left out of serialization and reads back as null after
     * deserialization.
     */
    @Getter
    private final transient StatusWord statusWord;

    public StatusWordException(final String message,
                               final StatusWord statusWord) {
        super(message);

        this.statusWord = statusWord;
    }

    public StatusWordException(final String message,
                               final StatusWord statusWord,
                               final Throwable cause) {
        super(message, cause);

        this.statusWord = statusWord;
    }
}
