/*
 * Unchecked exception for malformed input data that carries only a message.
 */
package com.assaabloy.mobilekeys.api.ble.frames;

public final class InvalidDataException extends IllegalArgumentException {
    public InvalidDataException(String message) {
        super(message);
    }
}
