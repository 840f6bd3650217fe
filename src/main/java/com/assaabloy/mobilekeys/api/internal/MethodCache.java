package com.assaabloy.mobilekeys.api.internal;

import java.util.Map;

/**
 * An obfuscation runtime table: its member cache and class table resolve through {@link ReflectionCache}'s entries.
 */
public final class MethodCache {

    public static final Map<Integer, Object> methods = new ReflectionCache.MemberCache();

    private MethodCache() {
    }

    public static Object loadClass(int index, char key, int length) {
        return ReflectionCache.loadClass(index, key, length);
    }
}
