package com.assaabloy.mobilekeys.api;

/**
 * Reports the end of an asynchronous Mobile Keys operation.
 */
public interface MobileKeysCallback {

    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(MobileKeysException e);
}
