package com.assaabloy.mobilekeys.api.internal.context;

/**
 * Interface for callbacks passed to other methods.
 *
 * @param <TCallbackObject> The type of callback object
 */
public interface ResultCallback<TCallbackObject> {

    /**
     * Invoked when a result is delivered.
     *
     * @param resultObject a reference to the result object
     */
    void deliver(TCallbackObject resultObject);
}
