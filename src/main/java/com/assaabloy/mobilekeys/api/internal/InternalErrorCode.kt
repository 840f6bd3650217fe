package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode

/** The SDK's internal error codes, each reported to the app as [errorCode]. */
enum class InternalErrorCode(val errorCode: MobileKeysApiErrorCode) {
    INTERNAL_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    UNKNOWN_ERROR(MobileKeysApiErrorCode.UNKNOWN_ERROR),
    SDK_BUSY(MobileKeysApiErrorCode.SDK_BUSY),
    SERVER_COMMUNICATION_FAILED(MobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED),
    ENDPOINT_ERROR(MobileKeysApiErrorCode.ENDPOINT_COMMUNICATION_FAILED),
    UNKNOWN_INVITATION_CODE(MobileKeysApiErrorCode.INVALID_INVITATION_CODE),
    DATA_STORAGE_ENCRYPTION_FAILED(MobileKeysApiErrorCode.DATA_STORAGE_ENCRYPTION_FAILED),
    DATA_STORAGE_DECRYPTION_FAILED(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED)
}
