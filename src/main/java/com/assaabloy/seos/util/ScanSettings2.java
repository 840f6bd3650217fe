/*
 * Declares a two-argument function; KeysetAuthorizer uses it to fetch a keyset from a card record
 * and a key number.
 */
package com.assaabloy.seos.util;

public interface ScanSettings2<T1, T2, R> {
   R apply(T1 first, T2 second);
}
