/*
 * Stand-in for the Mono for Android runtime's mono.android.TypeManager (Xamarin.Android), which creates the managed
 * peer of a Java-callable wrapper. The runtime can't be had here; this stand-in only records each activation.
 */
package mono.android;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TypeManager {

    /** Activated wrapper instance -> the managed type name it was activated as. */
    public static final Map<Object, String> activated = Collections.synchronizedMap(new IdentityHashMap<>());

    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        activated.put(instance, typeName);
    }
}
