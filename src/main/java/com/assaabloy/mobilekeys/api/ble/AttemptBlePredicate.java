package com.assaabloy.mobilekeys.api.ble;

/**
 * Implement the method {@code attemptBle} to control when BLE access is attempted based on the evaluation of a predicate.
 */
public interface AttemptBlePredicate {
    /**
     * Implement this method to do custom validation of whether BLE access should be attempted or not.
     *
     * @param reader      Reader
     * @param openingType Type of opening
     * @return true if the API is allowed to attempt to access BLE
     */
    boolean attemptBle(Reader reader, OpeningType openingType);
}
