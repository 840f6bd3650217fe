package com.fennevio.pacs.se.mobkeyswrap;

/**
 * Callback methods triggered after a request to the AAMK API
 * has been processed.
 * 
 */
public interface MobkeysWrapCallback {

	 /** 
	  * Triggered when a MobileKeys service has completed
	 */
	void handleMobileKeysTransactionCompleted();

	/**
	 * Triggered when a MobileKeys service has failed
	 */
	void handleMobileKeysTransactionFailed(MobkeysWrapException e);
	
}
