package com.assaabloy.mobilekeys.api.ble.config;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;

/**
 * A record of a single opening.
 */
public interface OpeningRecord {
    /**
     * @return the lock's serial number
     */
    String getSerial();

    /**
     * @return the timestamp of the record
     */
    long getTimestamp();

    /**
     * @return the opening token
     */
    String getToken();

    /**
     * @return the key of the credential authorizing the opening
     */
    String getKey();

    /**
     * @return the number of times the opening was retried
     */
    int getRetryCount();

    /**
     * @return the maximum number of times the opening can be retried
     */
    int getMaxRetries();

    /**
     * @return a description of the opening
     */
    String getDescription();

    /**
     * @return the opening IDs
     */
    List<Integer> getOpeningIds();

    /**
     * @return the types of opening performed
     */
    Set<OpeningType> getOpeningTypes();

    /**
     * @return the flags of the opening
     */
    int getFlags();

    /**
     * @return the priority of the credential authorizing the opening
     */
    int getPriority();
}
