package com.assaabloy.mobilekeys.api;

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

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
