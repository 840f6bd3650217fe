/*
 * When run as a chain task, starts an asynchronous uninstall on the secure element bridge with no
 * listener, then returns a result that reports DATA_STORAGE_DECRYPTION_FAILED to the stored
 * callback as an ApiException.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.chain.CallbackResult;
import com.assaabloy.mobilekeys.api.internal.chain.TaskProvider;
import com.assaabloy.mobilekeys.api.internal.chain.TaskResult;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public final class StorageFailureHandler implements TaskProvider {
    private final MobileKeysCallback callback;
    private final SecureElementBridge session;

    public StorageFailureHandler(MobileKeysCallback callback, SecureElementBridge session) {
        this.callback = callback;
        this.session = session;
    }

    @Override
    public TaskResult getTask() {
        // getTask does not wait for the uninstall, so the error may reach the callback before the
        // uninstall finishes.
        session.uninstallAsync(null);
        return new CallbackResult(callback, new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED));
    }
}
