/*
 * Reads a versioned advertising configuration from a ByteBuffer and keeps it as an immutable
 * value. parse reads a version byte. For version 1 it then reads a flag bit, a signed level byte
 * and up to two Header records, the channel followed by the fallback. Any other version throws
 * IllegalArgumentException, and the text of that exception comes from decodeString. The static
 * initializer must set the key and name bytes before decodeString or methodName can run.
 * getChannel reads its field through the static dispatch helper rather than directly.
 */
package com.assaabloy.mobilekeys.api.ble.advertising.config;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.strings.decoder.CharDecoder;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Parsed advertising configuration describing channel usage and openings.
 */
public final class ConnectionConfig {

    private static byte[] methodNameBytes = null;
    private static int encodingParameter;
    private static long decodeKey;
    /**
     * Every enabled instance shares this one set, and disabled instances get the empty set
     * instead.
     */
    private static final Set<OpeningType> defaultOpeningTypes;

    static {
        initMethodNames();
        initDecodeKey();
        defaultOpeningTypes = EnumSet.of(OpeningType.PROXIMITY);
    }

    /**
     * Throws any Throwable, checked or not, without declaring it: the cast to T is erased, and the
     * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees that
     * path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Decodes an obfuscated string literal and stores the result in {@code out[0]}.
     */
    private static void decodeString(String encoded, int variant, Object[] out) {
        try {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CharDecoder decoder = new CharDecoder();
            // The first four decoded chars form a prefix that is mixed into every later char and
            // dropped from the result at the end.
            char[] decoded = CharDecoder.decode(decodeKey ^ 0x22411083ea16432fL, chars, variant);
            decoder.index = 4;
            // decoder.index changes only inside the reflective step call below, so the loop ends
            // only when that call moves it past the array end.
            while (decoder.index < decoded.length) {
                decoder.offset = decoder.index - 4;
                int position = decoder.index;
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long offset = decoder.offset;
                long key = decodeKey;
                try {
                    // Method lookups are cached in ReflectionCache under fixed integer keys, so
                    // class loading and getMethod run only on the first miss.
                    Object charMethod = ReflectionCache.cache.get(354739427);
                    if (charMethod == null) {
                        Class charClass = (Class) ReflectionCache.loadClass(1637 - TextUtils.lastIndexOf("", '0'),
                                (char) (313 - View.MeasureSpec.getMode(0)), 15 - TextUtils.lastIndexOf("", '0', 0));
                        byte valueSeed = (byte) 1;
                        byte indexSeed = (byte) (valueSeed - 1);
                        charMethod = charClass.getMethod(methodName(valueSeed, indexSeed, indexSeed), long.class, long.class, long.class);
                        ReflectionCache.cache.put(354739427, charMethod);
                    }
                    decoded[position] = (Character) ((Method) charMethod).invoke(null, new Object[]{mixed, offset, key});

                    Object stepMethod = ReflectionCache.cache.get(-1998916279);
                    if (stepMethod == null) {
                        int classId = 2215 - Color.green(0);
                        char classKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class stepClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17);
                        byte seed = (byte) 0;
                        stepMethod = stepClass.getMethod(methodName(seed, seed, seed), Object.class, Object.class);
                        ReflectionCache.cache.put(-1998916279, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, new Object[]{decoder, decoder});
                } catch (Throwable e) {
                    // Reflective invoke wraps the target's exception, so rethrowing the cause
                    // surfaces the original error, or the reflection error itself when there is no
                    // cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Skips the four prefix chars, so the result holds decoded.length - 4 chars.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a reflective method name from the seed values and {@link #methodNameBytes}.
     */
    private static String methodName(short valueSeed, short indexSeed, short lengthSeed) {
        // Example: with all seeds 0, index starts at 3 and value at 69, result has 1 - 0 = 1 byte
        // and last is 0, so the loop stores one byte and returns without reading source. A
        // positive lengthSeed gives a negative array size, so lengthSeed must be zero or less.
        int index = 3 - indexSeed * 2;
        int value = valueSeed * 3 + 69;
        int scaledLength = lengthSeed * 3;
        byte[] source = methodNameBytes;
        byte[] result = new byte[1 - scaledLength];
        int last = 0 - scaledLength;
        int position = 0;
        // A null table makes the first byte depend on index and last instead of valueSeed.
        if (source == null) {
            value = -index + last;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // With a high byte of 0, each byte maps to a char code from 0 to 255.
                return new String(result, 0);
            }
            index++;
            position++;
            value = -source[index] + value;
        }
    }

    static void initDecodeKey() {
        decodeKey = -1319001986422702282L;
    }

    static void initMethodNames() {
        methodNameBytes = new byte[]{};
        encodingParameter = 32;
    }

    private final Header channel;
    private final boolean enabled;
    private final Header fallbackChannel;
    private final int level;
    private final Set<OpeningType> openingTypes;

    /**
     * The three int arguments are ignored, and the result is always the channel of the
     * ConnectionConfig in args[0].
     */
    public static Object dispatch(Object[] args, int token, int negatedToken, int hash) {
        return readChannel(args);
    }

    private ConnectionConfig(boolean aEnabled, int aLevel, Header aChannel, Header aFallbackChannel) {
        this.enabled = aEnabled;
        this.level = aLevel;
        this.channel = aChannel;
        this.fallbackChannel = aFallbackChannel;
        // An enabled config reports PROXIMITY only, and a disabled one reports no opening types.
        this.openingTypes = aEnabled ? defaultOpeningTypes : Collections.<OpeningType>emptySet();
    }

    /**
     * Returns the low flag bit read by parse.
     */
    final boolean isEncrypted() {
        return this.enabled;
    }

    private static Object readChannel(Object[] args) {
        return ((ConnectionConfig) args[0]).channel;
    }

    final Header getFallbackChannel() {
        return this.fallbackChannel;
    }

    final int getLevel() {
        return this.level;
    }

    final Set<OpeningType> getOpeningTypes() {
        return this.openingTypes;
    }

    public static ConnectionConfig parse(ByteBuffer aBuffer) {
        byte version = aBuffer.get();
        if (version == 1) {
            // Only bit 0 matters here: 0x03 gives true and 0x02 gives false.
            boolean enabled = (aBuffer.get() & 1) != 0;
            // The byte is signed, so level lies in -128..127, and 0xFF reads as -1.
            int level = aBuffer.get();
            Header channel = null;
            Header fallback = null;
            // Each header needs at least 10 remaining bytes; with fewer, that header stays null
            // and parse still succeeds.
            if (aBuffer.remaining() >= 10) {
                channel = Header.parse(aBuffer);
                // Moves 10 bytes past wherever Header.parse left the position before the fallback
                // check.
                aBuffer.position(10 + aBuffer.position());
                if (aBuffer.remaining() >= 10) {
                    fallback = Header.parse(aBuffer);
                }
            }
            return new ConnectionConfig(enabled, level, channel, fallback);
        }
        // Any version other than 1, including 0 or a negative byte, ends here, and the message is
        // the decoded text followed by the version number.
        StringBuilder builder = new StringBuilder();
        Object[] decoded = new Object[1];
        ConnectionConfig.decodeString("", TextUtils.indexOf("", "", 0, 0) + 1, decoded);
        throw new IllegalArgumentException(builder.append(((String) decoded[0]).intern()).append(version).toString());
    }

    final Header getChannel() {
        // Goes through dispatch, which returns the same field as readChannel; neither the token
        // nor the identity hash affects the result.
        return (Header) ConnectionConfig.dispatch(new Object[]{this}, 432905278, -432905278, System.identityHashCode(this));
    }

}
