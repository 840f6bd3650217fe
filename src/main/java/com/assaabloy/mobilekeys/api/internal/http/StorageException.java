/*
 * Checked exception that carries a message and, through its second constructor, a wrapped cause.
 */
package com.assaabloy.mobilekeys.api.internal.http;

public final class StorageException extends Exception {
    public StorageException(String s) {
        super(s);
    }

    public StorageException(String s, Throwable throwable) {
        super(s, throwable);
    }

}
