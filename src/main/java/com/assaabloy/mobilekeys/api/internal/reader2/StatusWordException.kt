/*
 * Carries an APDU status word alongside a MobileKeysException, either with INTERNAL_ERROR as its
 * error code or with the code taken from a wrapped MobileKeysException.
 */
package com.assaabloy.mobilekeys.api.internal.reader2

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordException : MobileKeysException {

    @JvmField
    val statusWord: StatusWord

    constructor(message: String, statusWord: StatusWord) : this(
        message,
        null,
        statusWord
    )

    constructor(message: String, cause: Throwable?, statusWord: StatusWord
    ) : super(
        message,
        MobileKeysApiErrorCode.INTERNAL_ERROR,
        cause,
        statusWord
    ) {
        this.statusWord = statusWord
    }

    /**
     * Copies the error code from the wrapped exception, which also becomes the cause.
     */
    constructor(
        message: String,
        mobileKeysException: MobileKeysException,
        statusWord: StatusWord
    ) : super(
        message,
        mobileKeysException.errorCode,
        mobileKeysException,
        statusWord
    ) {
        this.statusWord = statusWord
    }
}
