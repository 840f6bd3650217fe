/*
 * Hands out one logger per class name, creating it on first request and returning the same
 * instance afterwards. Both getLogger overloads end in the string version, which checks a shared
 * map under its lock, builds a missing logger through a reflectively resolved constructor that
 * takes the name, and stores it. The resolved constructor is itself kept in ReflectionCache under
 * a fixed key, so the lookup happens only while that entry is absent. Any failure, checked or not,
 * leaves getLogger unchecked through sneakyThrow.
 */
package com.assaabloy.mobilekeys.api.filelogger;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class Log4keysFactory {
    /**
     * Keyed by class name; a plain HashMap, so every read and write goes through the synchronized
     * block on this map in getLogger.
     */
    private static final Map<String, Log4KeysLogger> loggerMap = new HashMap();

    private Log4keysFactory() {
    }

    public static Log4KeysLogger getLogger(Class<?> forClass) {
        // Uses the binary name from getName, so a nested class gets a logger separate from its
        // outer class.
        return getLogger(forClass.getName());
    }

    public static Log4KeysLogger getLogger(String forClassName) {
        try {
            Map loggerMap = Log4keysFactory.loggerMap;
            Log4KeysLogger logger;
            // Holding the lock across check, create and put means two threads asking for the same
            // new name end up with one logger.
            synchronized (loggerMap) {
                if (!loggerMap.containsKey(forClassName)) {
                    Object created;
                    try {
                        Object[] args = {forClassName};
                        // The logger constructor is resolved reflectively and cached.
                        Object constructor = ReflectionCache.cache.get(-1540828134);
                        if (constructor == null) {
                            constructor = ((Class) ReflectionCache.resolve(Color.alpha(0) + 284,
                                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    47 - View.MeasureSpec.makeMeasureSpec(0, 0))).getDeclaredConstructor(String.class);
                            ReflectionCache.cache.put(-1540828134, constructor);
                        }
                        // Reflective construction wraps an exception from the logger constructor
                        // in InvocationTargetException; the catch below unwraps it.
                        created = ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e) {
                        // Throwing the cause lets callers see the constructor's own exception
                        // rather than the reflective wrapper; because this happens before the put,
                        // a failed creation leaves nothing in the map.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    loggerMap.put(forClassName, created);
                }
                logger = (Log4KeysLogger) loggerMap.get(forClassName);
            }
            return logger;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The type parameter is erased, so the cast does nothing at run time and a checked Throwable
     * is thrown without a throws clause; the RuntimeException return type only lets callers write
     * throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
