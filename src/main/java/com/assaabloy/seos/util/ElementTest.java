/*
 * Single-method yes/no check on one value, which Lists' matching methods and Result.filter call
 * per element.
 */
package com.assaabloy.seos.util;

public interface ElementTest<T> {
    /**
     * Returns true when t matches; Result.filter empties a present value only when this returns
     * false.
     */
    boolean test(T t);
}
