package com.assaabloy.seos.util;

/**
 * A source of values produced on demand, one for each get call.
 */
public interface Supplier<T> {
    T get();
}
