package com.assaabloy.mobilekeys.api.internal.util

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/** An (unchecked) failure inside the SDK with its internal error code; reported to the app as a MobileKeysException. */
class ApiException private constructor(
    private val internalErrorCode: InternalErrorCode,
    message: String?,
    cause: Throwable?
) : RuntimeException(message, cause) {

    constructor(code: InternalErrorCode) : this(code, null, null)

    constructor(code: InternalErrorCode, message: String?) : this(code, message, null)

    constructor(code: InternalErrorCode, cause: Throwable?) : this(code, cause?.toString(), cause)

    /** The error code the app sees. */
    val errorCode: MobileKeysApiErrorCode
        get() = internalErrorCode.errorCode

    /** What failed: the internal error code and the detail message, if any. */
    val errorStatus: String
        get() = if (message == null) internalErrorCode.name else internalErrorCode.name + ": " + message
}
