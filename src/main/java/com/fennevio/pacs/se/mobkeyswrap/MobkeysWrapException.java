package com.fennevio.pacs.se.mobkeyswrap;

import com.assaabloy.mobilekeys.api.MobileKeysException;

/**
 * Contains information about the failed operation.
 * 
 */
public class MobkeysWrapException extends Exception {

	private static final long serialVersionUID = -3201981177590018787L;

	private static final String UNKNOWN_CAUSE = "Unknown cause";

	/* Error code provided. */
	private final MobkeysWrapErrorCode errorCode; 
	
	MobkeysWrapException(final MobkeysWrapErrorCode errorCode) {
		this(errorCode, null);
	}
	
	MobkeysWrapException (final MobkeysWrapErrorCode errorCode, final Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}
	
	/**
	 * Only the mapped error code is kept and the cause is null, so getCauseMessage returns
	 * "Unknown cause" for exceptions built this way.
	 */
	MobkeysWrapException(final MobileKeysException apiException) {
		this(MobkeysWrapErrorCode.fromServerStatus(apiException.getErrorCode()));
	}
	
	/**
	 * @return Get the cause message of the root cause of the MobkeysWrapException
	 */
	public String getCauseMessage() {
		// If the cause exists but has no message, null is returned rather than the unknown-cause
		// text.
		return getCause() != null ? getCause().getMessage() : UNKNOWN_CAUSE;
	}

	public MobkeysWrapErrorCode getErrorCode() {
		return errorCode;
	}
}
