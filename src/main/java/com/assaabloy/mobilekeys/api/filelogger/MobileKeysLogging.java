/*
 * Starts logging, and stops it with a report of URI strings; either call may throw
 * IllegalStateException.
 */
package com.assaabloy.mobilekeys.api.filelogger;

public interface MobileKeysLogging {
    void startLogging() throws IllegalStateException;

    Log4keysReport stopLogging() throws IllegalStateException;
}
