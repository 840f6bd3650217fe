package com.assaabloy.seos.key;

/**
 * A key that can't be used as asked (wrong size, rejected by the cipher).
 */
public class KeyOperationException extends RuntimeException {
}
