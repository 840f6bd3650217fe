package com.assaabloy.seos.util;

/**
 * A one-argument function; Either.mapLeft uses it to turn a left value into a throwable.
 */
public interface Mapper<T, R> {
    R apply(T arg);
}
