/*
 * Supplies a single java.security.Key through getKey, so callers obtain a key without knowing its
 * source.
 */
package com.assaabloy.seos.key.aes;

import java.security.Key;

public interface KeyProvider {
    Key getKey();
}
