package com.assaabloy.seos.util;

/**
 * A simple callback interface for receiving values.
 */
public interface Acceptor<T> {
    void accept(T value);
}
