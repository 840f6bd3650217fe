package com.assaabloy.seos.access.util;

/**
 * The card answered with another authentication counter than the one sent.
 */
public class InvalidCounterException extends SeosException {

    public InvalidCounterException(short counter) {
        super("The card expects authentication counter " + counter);
    }
}
