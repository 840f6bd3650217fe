package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * A failed Mobile Keys operation, with its {@link MobileKeysApiErrorCode}.
 */
public class MobileKeysException extends Exception {

    private final MobileKeysApiErrorCode errorCode;

    public MobileKeysException(MobileKeysApiErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** A failure with its error code, its cause and the error status that tells what failed. */
    public MobileKeysException(MobileKeysApiErrorCode errorCode, Throwable cause, String errorStatus) {
        super(errorStatus, cause);
        this.errorCode = errorCode;
    }

    /** A failure reported with the status word of the APDU response that caused it. */
    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, StatusWord statusWord) {
        this(message, errorCode, cause);
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
