/*
 * Stand-in for the Mono for Android runtime (Xamarin.Android's mono.android.Runtime), the host that runs the
 * Java-callable wrappers under mono/** (assembly "Plugin.SeosAdmin.Android.Binding"). The runtime can't be had here;
 * this stand-in only records which managed type each wrapper class registers under.
 */
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {

    /** Managed type name ("Type, Assembly") -> the Java class that registered under it. */
    public static final Map<String, Class<?>> registered = new ConcurrentHashMap<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> javaType, String methods) {
        registered.put(managedType, javaType);
    }
}
