/*
 * Builds the flat property map, keyed by EndpointApiProperty, that describes an endpoint. Its
 * sources are the app configuration, caller-supplied application properties, device credential
 * data, endpoint info and fixed secure element identifiers. buildProperties fills one TreeMap
 * through helpers that each write their own keys, and collectProperties and applyAppInfo are entry
 * points over those same helpers. Constant strings come from decode, which runs each character
 * through two methods that are looked up by reflection and kept in ReflectionCache.cache.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.codec.runtime.DecodeState;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public final class EndpointPropertyMapper {

    /**
     * XORed with a second constant inside decode to form the mask applied to every transformed
     * character value.
     */
    private static final long KEY_MASK = -9042961936872575964L;

    private static byte[] methodNameBytes = new byte[]{};

    /**
     * Inputs arrive as an untyped array: args[0] must be an ApiConfiguration and args[1] a mutable
     * property map, which is filled in place. Fewer elements or other types fail with an index or
     * cast exception, and the result is always null.
     */
    public static Object applyAppInfo(final Object[] args, final int code1, final int code2, final int time) {
        @SuppressWarnings("unchecked")
        final Map<EndpointApiProperty, String> ret = (Map<EndpointApiProperty, String>) args[1];
        addAppInfo((ApiConfiguration) args[0], ret);
        return null;
    }

    public static Map<EndpointApiProperty, String> collectProperties(final EndpointContext context,
                                                                     final ApplicationProperty... properties) {
        // Reads only info, device and configuration; the context's bridge and region play no part.
        return buildProperties(context.info, context.device, context.configuration, properties);
    }

    public static Map<EndpointApiProperty, String> buildProperties(final EndpointInfo info,
                                                                   final Credential device,
                                                                   final ApiConfiguration configuration,
                                                                   final ApplicationProperty... properties) {
        // The TreeMap sorts entries by key and accepts the null values some helpers store. Each
        // helper writes different keys, so their order does not change the result. A null
        // configuration throws in addAppInfo before anything else is added, while a null device or
        // null info only leaves out its group.
        final Map<EndpointApiProperty, String> ret = new TreeMap<EndpointApiProperty, String>();

        addAppInfo(configuration, ret);
        addApplicationProperties(properties, ret);
        addDeviceInfo(device, ret);
        addEndpointInfo(info, ret);
        addSecureElementIds(ret);
        return ret;
    }

    private static void addSecureElementIds(final Map<EndpointApiProperty, String> ret) {
        ret.put(EndpointApiProperty.SECURE_ELEMENT_TYPE, decode("", Color.rgb(0, 0, 0) + 16797143).intern());
        // Stored as null so the key is present without a value.
        ret.put(EndpointApiProperty.SSD_DIVERSIFICATION_DATA, null);
        ret.put(EndpointApiProperty.SECURE_ELEMENT_ISSUER_ID,
                decode("", Long.signum(SystemClock.elapsedRealtimeNanos()) + 6832).intern());
    }

    private static void addAppInfo(final ApiConfiguration configuration,
                                   final Map<EndpointApiProperty, String> ret) {
        ret.put(EndpointApiProperty.APPLICATION_VERSION, configuration.applicationDescription());
        ret.put(EndpointApiProperty.APPLICATION_ID, configuration.applicationId());
        ret.put(EndpointApiProperty.APP_ID_FOR_NOTIFICATION, configuration.appIdForNotification());
    }

    private static void addApplicationProperties(final ApplicationProperty[] properties,
                                                 final Map<EndpointApiProperty, String> ret) {
        // A null array adds nothing, but a null element fails on key(). Other keys are ignored,
        // and if PUSH_ID appears twice the last value wins.
        if (properties != null) {
            for (int i = 0, length = properties.length; i < length; i++) {
                if (properties[i].key() == ApplicationProperty.Key.PUSH_ID) {
                    ret.put(EndpointApiProperty.PUSH_ID, properties[i].value());
                }
            }
        }
    }

    private static void addDeviceInfo(final Credential device,
                                      final Map<EndpointApiProperty, String> ret) {
        if (device != null) {
            ret.put(EndpointApiProperty.OS_VERSION, device.getOsVersion());
            ret.put(EndpointApiProperty.PUSH_PROVIDER, device.getPushProvider());
            ret.put(EndpointApiProperty.BLE_CAPABILITY, Boolean.toString(device.isBleCapable()));
            ret.put(EndpointApiProperty.HCE_CAPABILITY, Boolean.toString(device.isHceCapable()));
            // Always false, whatever the credential holds.
            ret.put(EndpointApiProperty.NFC_CAPABILITY, Boolean.toString(false));
            ret.put(EndpointApiProperty.OPEN_MOBILE_API, device.getOpenMobileApi());
            ret.put(EndpointApiProperty.DEVICE_MANUFACTURER, device.getDeviceManufacturer());
            ret.put(EndpointApiProperty.DEVICE_MODEL, device.getDeviceModel());
            ret.put(EndpointApiProperty.SIM_OPERATOR, device.getSimOperator());
            ret.put(EndpointApiProperty.ROOT_DETECTED, Boolean.toString(device.isRootDetected()));
            ret.put(EndpointApiProperty.MOBILE_SDK_VERSION, device.getMobileSdkVersion());
            ret.put(EndpointApiProperty.ACCESS_TOKEN, device.getAccessToken());
        }
    }

    private static void addEndpointInfo(final EndpointInfo info,
                                        final Map<EndpointApiProperty, String> ret) {
        if (info != null) {
            // Algorithms are reduced to their numeric ids written as decimal strings.
            ret.put(EndpointApiProperty.HASH_ALG, String.valueOf(info.getHashAlgorithm().algorithmId()));
            ret.put(EndpointApiProperty.ENC_ALG, String.valueOf(info.getEncryptionAlgorithm().algorithmId()));
            ret.put(EndpointApiProperty.FILE_SYSTEM_SIZE, info.getAllocatedFileSystemSize());
            ret.put(EndpointApiProperty.SEOS_VERSION, info.getEndpointAppVersion());
            ret.put(EndpointApiProperty.TOOLS_VERSION, info.getToolsVersion());
            ret.put(EndpointApiProperty.FILE_SYSTEM_VERSION, info.getFileSystemVersion());
            // The SNMP username is added only while the endpoint is not personalized.
            if (!info.isPersonalized()) {
                ret.put(EndpointApiProperty.SNMP_USERNAME, info.getUsername());
            }
            // The endpoint id is left out when absent or equal to a fixed decoded string.
            if (info.getSeosId() != null
                    && !info.getSeosId().equals(decode("", 8039 - (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                ret.put(EndpointApiProperty.ENDPOINT_ID, info.getSeosId());
            }
        }
    }

    // Decodes an encoded string literal; the per-character transform and the index step
    // are resolved reflectively and cached.
    private static String decode(final String encoded, final int key) {
        // Makes two passes driven by state.index. The first stores each character's transformed
        // value XORed with the mask, and the second narrows each long to a char. Each loop ends
        // only because advance moves state.index forward, since nothing else changes it there. A
        // null input fails on chars.length and is rethrown unchecked.
        try {
            final char[] chars = encoded != null ? encoded.toCharArray() : null;
            final DecodeState state = new DecodeState();
            state.key = key;
            final int length = chars.length;
            final long[] values = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                final int index = state.index;
                final char c = chars[state.index];
                values[index] = transform(c, state) ^ (KEY_MASK ^ 0x26710208eb7e5f3bL);
                advance(state);
            }
            final char[] decoded = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                decoded[state.index] = (char) values[state.index];
                advance(state);
            }
            return new String(decoded);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Loads a class through ReflectionCache, finds its static method taking an int and two
     * Objects, and caches that Method under a fixed key so later calls skip the lookup. The method
     * is then called with the character code and the state twice, and its Long result is unboxed.
     */
    private static long transform(final char c, final DecodeState state) throws Throwable {
        try {
            Object method = ReflectionCache.cache.get(233512389);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.loadClass(874 - View.resolveSize(0, 0),
                        (char) (48 - AndroidCharacter.getMirror('0')), Color.rgb(0, 0, 0) + 16777233))
                        .getMethod("", int.class, Object.class, Object.class);
                ReflectionCache.cache.put(233512389, method);
            }
            return (Long) ((Method) method).invoke(null, (int) c, state, state);
        } catch (Throwable t) {
            throw unwrap(t);
        }
    }

    /**
     * Resolves and caches a static two-Object method the same way, with its name built by
     * methodName. It is called with the state twice only for its effect on that state.
     */
    private static void advance(final DecodeState state) throws Throwable {
        try {
            Object method = ReflectionCache.cache.get(562398442);
            if (method == null) {
                final Class<?> type = (Class<?>) ReflectionCache.loadClass(
                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 1759,
                        (char) Drawable.resolveOpacity(0, 0),
                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 20);
                method = type.getMethod(methodName((short) 0, 0, (byte) 0), Object.class, Object.class);
                ReflectionCache.cache.put(562398442, method);
            }
            ((Method) method).invoke(null, state, state);
        } catch (Throwable t) {
            throw unwrap(t);
        }
    }

    /**
     * Method.invoke wraps target exceptions in InvocationTargetException, and returning the cause
     * lets the original exception surface. Any other throwable that has a cause is unwrapped too.
     */
    private static Throwable unwrap(final Throwable thrown) {
        final Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    // Builds a method name from the cumulative byte deltas in methodNameBytes.
    @SuppressWarnings("deprecation")
    private static String methodName(final short offset, final int length, final byte base) {
        // Emits length*3+1 bytes. The first byte is 102 - 3*base, and each later byte adds the
        // next source entry, starting at position 4 - 4*offset. For example, length 1 with offset
        // 0 writes four bytes, adding source[4], source[5] and source[6] in turn. The deprecated
        // String(byte[], int) constructor with hibyte 0 gives each char a zero high byte.
        int value = 102 - base * 3;
        final int last = length * 3;
        int position = 4 - offset * 4;
        final byte[] source = methodNameBytes;
        final byte[] out = new byte[last + 1];
        if (source == null) {
            value = position + last;
            position++;
        }
        int index = 0;
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            value += source[position++];
            index++;
        }
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, propagates unwrapped. The
     * RuntimeException return type only lets callers write throw rethrow(t), and the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
