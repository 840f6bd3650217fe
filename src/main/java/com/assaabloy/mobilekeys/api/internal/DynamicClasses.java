package com.assaabloy.mobilekeys.api.internal;

import java.util.Map;

/**
 * An obfuscation runtime table: its member cache and class table resolve through {@link ReflectionCache}'s entries.
 */
public final class DynamicClasses {

    public static final Map<Integer, Object> methodCache = new ReflectionCache.MemberCache();

    private DynamicClasses() {
    }

    public static Object load(int index, char key, int length) {
        return ReflectionCache.loadClass(index, key, length);
    }
}
