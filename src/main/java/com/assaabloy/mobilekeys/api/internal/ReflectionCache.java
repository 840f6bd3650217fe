package com.assaabloy.mobilekeys.api.internal;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The obfuscation runtime's class table and member caches, through which the obfuscated call sites reach classes and
 * members by number. The class table maps a key (index, char key, length) to a class; the member caches map a member
 * id to the Method or Constructor a call site put there, or else to the member registered for that id below. A key or
 * id with no entry gives null, as a missing entry does.
 */
public final class ReflectionCache {

    private static final Map<String, String> CLASSES = new ConcurrentHashMap<>();
    private static final Map<Integer, MemberEntry> MEMBERS = new ConcurrentHashMap<>();

    // Entries, added as the jobs that pass through them are joined, e.g.
    // type(1353, (char) 17334, 27, "com.assaabloy.seos.util.Foo");
    // method(783992738, "com.assaabloy.seos.util.Foo", "decode", int.class, int.class, int.class);
    static {
        // the loggers: Log4keysFactory.getLogger(Class), and the logger it creates for a class name
        method(1405106203, "com.assaabloy.mobilekeys.api.filelogger.Log4keysFactory", "getLogger", Class.class);
        constructor(-1540828134, "com.assaabloy.mobilekeys.api.filelogger.FileLog4KeysLogger", String.class);
        // the string decoders' steps
        method(2035761575, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "offset", int.class, int.class);
        method(2674902, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "unmask", int.class);
        method(254079376, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "startChar", Object.class, int.class,
                int.class, Object.class);
        method(-784771689, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "advance", Object.class, Object.class);
        method(827338713, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "mix", int.class, int.class);
        method(-896453491, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "map", int.class);
        method(-767882933, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "next", Object.class, Object.class);
        // the file logger's start, stop and setup: LogFileManager.init(LogConfig, String), start(), stop(Context)
        method(1960861522, "com.assaabloy.mobilekeys.api.filelogger.LogFileManager", "init",
                com.assaabloy.mobilekeys.api.internal.crypto.LogConfig.class, String.class);
        method(-1099431824, "com.assaabloy.mobilekeys.api.filelogger.LogFileManager", "start");
        method(-1110661414, "com.assaabloy.mobilekeys.api.filelogger.LogFileManager", "stop", android.content.Context.class);
        // the software card's path
        // the reader side's sessions
        method(1782410651, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "gridPlace", Object.class,
                Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                Object.class, Object.class, int.class, Object.class);
        method(-151160653, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "gridColumnStep", Object.class,
                Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class,
                int.class, Object.class);
        // the startup path
        method(494414940, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "map", int.class);
        method(4395986, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "mix", int.class, int.class);
        method(1430748430, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "next", Object.class, Object.class);
        method(233512389, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "keyChar", int.class, Object.class,
                Object.class);
        method(562398442, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "next", Object.class, Object.class);
        // the setup path
        // the BLE path
        method(1115995825, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "widen", int.class);
        method(609854218, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "unkey", long.class, long.class,
                long.class, int.class);
        method(2015911931, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "advance", Object.class, Object.class);
        method(1676629951, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "keyIndex", Object.class);
        method(-1484491864, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "nextKeyIndex", Object.class);
        method(480127964, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "keyStep", Object.class, int.class,
                int.class);
        method(-1202736295, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "keyMix", int.class, int.class);
        method(-896751401, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "map", int.class);
        method(1696793322, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "unmaskKey", int.class);
        // the BLE peripheral: MobileKeysImpl's connections to readers, as BleSessionController2 reads them
        method(1663039827, "com.assaabloy.mobilekeys.api.internal.MobileKeysImpl", "getConnectionManager");
        // the network reader's path
        // analytics and logging
        method(920174573, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "teaStep", int.class, int.class,
                int.class, int.class);
        method(1041865314, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "nextPair", Object.class, Object.class);
        method(-873561387, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "nextPair", Object.class, Object.class);
        method(3630833, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "unmaskKey", int.class);
        method(-574226075, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "feistel", Object.class, int.class,
                Object.class, Object.class);
        method(354739427, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "unkeyChar", long.class, long.class,
                long.class);
        method(-1998916279, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "advance", Object.class, Object.class);
        type(1082, (char) 4772, 18, "com.assaabloy.mobilekeys.api.internal.DecoderSteps");
        method(-246550441, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "seal", int.class, int.class);
        method(-1352907734, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "verify", Object[].class, int.class,
                int.class);
        // the environment check that DeviceCredential.isRootDetected runs (RootDetector.checkRootAccess): its report value
        // (salt, status flag, branch code) and the clock it reads (a no-arg static long)
        method(783992738, "com.assaabloy.mobilekeys.api.internal.DecoderSteps", "report", int.class, int.class, int.class);
        method(-36043220, "java.lang.System", "currentTimeMillis");
    }

    public static final Map<Integer, Object> cache = new MemberCache();
    public static final Map<Integer, Object> methodCache = new MemberCache();
    public static final Map<Integer, Object> constructorCache = new MemberCache();
    public static final Map<Integer, Object> methods = new MemberCache();

    private ReflectionCache() {
    }

    public static Object loadClass(int index, char key, int length) {
        String name = CLASSES.get(classKey(index, key, length));
        return name == null ? null : forName(name);
    }

    public static Object resolveClass(int index, char key, int length) {
        return loadClass(index, key, length);
    }

    public static Object resolve(int index, char key, int length) {
        return loadClass(index, key, length);
    }

    public static Object findClass(int index, char key, int length) {
        return loadClass(index, key, length);
    }

    private static void type(int index, char key, int length, String className) {
        CLASSES.put(classKey(index, key, length), className);
    }

    private static String classKey(int index, char key, int length) {
        return index + ":" + (int) key + ":" + length;
    }

    private static void method(int id, String className, String name, Class<?>... parameterTypes) {
        MEMBERS.put(id, new MemberEntry(className, name, parameterTypes));
    }

    private static void constructor(int id, String className, Class<?>... parameterTypes) {
        MEMBERS.put(id, new MemberEntry(className, null, parameterTypes));
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A member given by its declaring class, name (null for a constructor) and parameter types. */
    private static final class MemberEntry {

        final String className;
        final String name;
        final Class<?>[] parameterTypes;

        MemberEntry(String className, String name, Class<?>[] parameterTypes) {
            this.className = className;
            this.name = name;
            this.parameterTypes = parameterTypes;
        }

        Member resolve() {
            Class<?> owner = forName(className);
            try {
                AccessibleObject member = name == null
                        ? owner.getDeclaredConstructor(parameterTypes)
                        : owner.getDeclaredMethod(name, parameterTypes);
                member.setAccessible(true);
                return (Member) member;
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A member cache: what a call site put for an id, or else the member registered for that id. */
    static final class MemberCache extends ConcurrentHashMap<Integer, Object> {

        @Override
        public Object get(Object id) {
            Object member = super.get(id);
            MemberEntry entry = MEMBERS.get(id);
            if (member == null && entry != null) {
                member = entry.resolve();
                put((Integer) id, member);
            }
            return member;
        }
    }
}
