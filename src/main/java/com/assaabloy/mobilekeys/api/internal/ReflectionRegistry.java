package com.assaabloy.mobilekeys.api.internal;

import java.util.Map;

/**
 * An obfuscation runtime table: its member cache and class table resolve through {@link ReflectionCache}'s entries.
 */
public final class ReflectionRegistry {

    public static final Map<Integer, Object> methodCache = new ReflectionCache.MemberCache();

    private ReflectionRegistry() {
    }

    public static Object loadClass(int index, char key, int length) {
        return ReflectionCache.loadClass(index, key, length);
    }
}
