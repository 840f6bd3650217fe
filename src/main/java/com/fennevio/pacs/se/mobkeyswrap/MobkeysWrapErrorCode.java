package com.fennevio.pacs.se.mobkeyswrap;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;

/**
 * Describes the failure condition of the MobileKeysWrap operation.
 * 
 */
public enum MobkeysWrapErrorCode {
	/**
	 * An error occurred when accessing the device's SE.
	 */
	SECURE_ELEMENT_ERROR,
	
	/**
	 * The SE could not be selected.
	 */
	SECURE_ELEMENT_NOT_SELECTED,
	
	/**
	 * The SE was not present for accessing.
	 */
	SECURE_ELEMENT_NOT_PRESENT,
	
	/**
	 * Decryption of data storage failed.
	 */
	DATA_STORAGE_DECRYPTION_FAILED,
	
	/**
	 * Encryption of data storage failed.
	 */
	DATA_STORAGE_ENCRYPTION_FAILED,
	
	/**
	 * An error occurred when accessing the device's data.
	 */
	ENDPOINT_ERROR,
	
	/**
	 * The device has not been personalized for this application.
	 */
	ENDPOINT_NOT_PERSONALIZED,
	
	/**
	 * The device lacks access permission for the Mobile Keys API.
	 */
	ENDPOINT_PERMISSION_DENIED,
	
	/**
	 * The server could not be contacted.
	 */
	SERVER_COMMUNICATION_FAILED,
	
	/**
	 * Another operation is ongoing.
	 */
	API_IS_BUSY,
	
	/**
	 * The Reader session was not open.
	 */
	API_SESSION_CLOSED,
	
	/**
	 * A key session was ongoing.
	 */
	API_KEY_SESSION_ACTIVE,
	
	/**
	 * The device is not considered eligible.
	 */
	DEVICE_NOT_ELIGIBLE,
	
	/**
	 * The device API is not compatible with the version required by the
	 * application.
	 */
	DEVICE_API_INCOMPATIBLE,

	/**
	 * The device setup failed but can be retried. 
	 */
	DEVICE_SETUP_FAILED_RETRY,

	/**
	 * The device setup failed and cannot be retried.
	 */
	DEVICE_SETUP_FAILED,
	
	/**
	 * The invitation code is invalid.
	 */
	INVALID_INVITATION_CODE,
	
	/**
	 * The invitation code isn't meant for this application ID.
	 */
	INVALID_APPLICATION,
	
	/**
	 * A fatal internal error occurred.
	 */
	INTERNAL_ERROR,
	
	/**
	 * An unknown error occured.
	 */
	UNKNOWN_ERROR;
	

	public static MobkeysWrapErrorCode fromServerStatus(final MobkeysWrapStatusCode statusCode) {
		// by the status's meaning: its ordinals are not those of the error codes
		switch(statusCode) {
		case INVITATION_CODE_INVALID: return INVALID_INVITATION_CODE;
		case INVITATION_CODE_WRONG_APPLICATION: return INVALID_APPLICATION;
		case NOT_ELIGIBLE: return DEVICE_NOT_ELIGIBLE;
		case INCOMPATIBLE_API_VERSION: return DEVICE_API_INCOMPATIBLE;
		case TRANSACTION_ABORTED:
		case COMMAND_HANDLER_ERROR:
		case TSM_COMMUNICATION_ERROR:
		case ENDPOINT_COMMUNICATION_ERROR: return SERVER_COMMUNICATION_FAILED;
		default: return UNKNOWN_ERROR;
		}
	}
	
	static MobkeysWrapErrorCode fromServerStatus(final MobileKeysApiErrorCode errorCode) {
		return fromServerStatus(errorCode.ordinal());
	}
	
	// Maps by ordinal position of the error code.
	private static MobkeysWrapErrorCode fromServerStatus(final int statusCode) {
		
		switch(statusCode) {
		case 8: return INVALID_INVITATION_CODE;
		case 9: return INVALID_APPLICATION;
		case 6: return DEVICE_NOT_ELIGIBLE;
		case 7: return DEVICE_API_INCOMPATIBLE;
		case 1: 
		case 2: 
		case 3: 
		case 4: 
		case 5: return SERVER_COMMUNICATION_FAILED;
	
		}
		
		return UNKNOWN_ERROR;
	}
}
