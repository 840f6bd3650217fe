package com.assaabloy.mobilekeys.api.internal;

import java.util.Map;

/**
 * An obfuscation runtime table: its member cache and class table resolve through {@link ReflectionCache}'s entries.
 */
public final class ClassResolver {

    public static final Map<Integer, Object> methodCache = new ReflectionCache.MemberCache();

    private ClassResolver() {
    }

    public static Object resolveClass(int index, char key, int length) {
        return ReflectionCache.loadClass(index, key, length);
    }

    public static Object resolve(int index, char key, int length) {
        return ReflectionCache.loadClass(index, key, length);
    }
}
