/*
 * Parses tag-length-value elements one at a time from an in-memory byte array. The constructor
 * wraps the array in a stream and records its size. readBlock reads one tag byte and passes the
 * stream to readLength, which decodes a short- or long-form length bounded by that size. readBlock
 * then reads the value bytes into a TlvBlock. Error texts are built at throw time by
 * decryptString, which fills a one-element result array using static methods found by reflection,
 * cached in ReflectionCache and named through decodeMethodName. All calls share one stream, so
 * each readBlock continues where the previous one stopped.
 */
package com.assaabloy.mobilekeys.api.internal.tlv;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.runtime.support.Callback;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.bouncycastle.util.io.Streams;

public final class TlvReader {
    /**
     * Each read advances this shared position. At the end of the array, read returns -1 instead of
     * throwing.
     */
    private final InputStream m_InputStream;

    /**
     * Total input size, used as the exclusive upper bound for long-form lengths.
     */
    private final int m_Int;

    public TlvReader(final byte[] bs) {
        this.m_InputStream = new ByteArrayInputStream(bs);
        this.m_Int = bs.length;
    }

    public final TlvBlock readBlock() throws IOException {
        opCounter = (opIndex + 123) % 128;
        int i = opCounter % 2;
        // The tag is a single byte in the range 0..255, or -1 at end of input. Multi-byte tag
        // forms are not handled.
        i = this.m_InputStream.read();
        // A value of -1 returns null so callers can loop until null. A zero byte throws instead.
        if (i <= 0) {
            // Null also comes back further down for tags outside the accepted class, so null alone
            // does not mean the input is exhausted.
            if (i != 0) {
                // end of stream
                opCounter = (opIndex + 111) % 128;
                if (opCounter % 2 != 0);
                return null;
            }
            // The three decryptString arguments are computed from platform calls, and the
            // resulting text becomes the IOException message for a zero tag byte.
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char key = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 58895);
            int size = -16777183 - Color.rgb(0, 0, 0);
            int offset = ViewConfiguration.getLongPressTimeout() >> 16;
            Object[] result = new Object[1];
            decryptString(key, size, offset, result);
            throw new IOException(((String) result[0]).intern());
        }
        // The length is read before the tag class is checked, so its bytes are consumed even when
        // the block is then rejected.
        int length = readLength(this.m_InputStream, this.m_Int);
        // Only tags with bit 7 clear and bit 6 set pass, i.e. 0x40..0x7F. For example, 0x5A gives
        // 0x5A & 0xC0 = 0x40, so it is read. 0x9F has bit 6 clear and 0xE1 has both class bits
        // set, so both return null.
        if ((i & 192) != 192 && (i & 64) != 0) {
            // -1 marks the indefinite form (first length byte 0x80), which cannot be sized here.
            if (length < 0) {
                throw new IOException("Indefinite length in the block with tag " + i);
            }
            // A long-form length has already been checked to be below the input size, which bounds
            // this allocation.
            byte[] data = new byte[length];
            Streams.readFully(this.m_InputStream, data);
            // The tag is stored as the whole byte, including its class bits.
            return new TlvBlock(data, i);
        }
        // This null return leaves the stream just past the length field, before any value bytes.
        return null;
    }

    /**
     * Reads a length field; returns -1 for the indefinite form and rejects
     * lengths that are not below the given limit.
     */
    private static int readLength(InputStream is, int i) throws IOException {
        // The first byte selects the form: 0..127 is the length itself, 0x80 is indefinite, 0xFF
        // is rejected, and 0x81..0xFE give the number of length bytes that follow.
        int j = is.read();
        // An end-of-stream -1 does not match here, because -1 >>> 7 is nonzero. It falls through
        // to the j < 0 check below.
        if (j >>> 7 == 0) {
            int counter = opCounter + 125;
            opIndex = counter % 128;
            if (counter % 2 == 0) {
                int k = 36 / 0;
            }
            // Short-form values are returned without comparison to the limit i.
            return j;
        }
        if (128 == j) {
            opIndex = (opCounter + 27) % 128;
            int l = opIndex % 2;
            return -1;
        }
        // This check must stay after the two above. Its only job is to turn end of input into an
        // EOFException.
        if (j < 0) {
            char key = (char) (View.resolveSize(0, 0) + 31547);
            int size = View.MeasureSpec.makeMeasureSpec(0, 0) + 30;
            float maxVolume = AudioTrack.getMaxVolume();
            int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 32;
            Object[] result = new Object[1];
            decryptString(key, size, offset, result);
            throw new EOFException(((String) result[0]).intern());
        }
        if (255 == j) {
            char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 22634);
            float complexToFloat = TypedValue.complexToFloat(0);
            int size = 38 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int offset = ExpandableListView.getPackedPositionGroup(0L) + 63;
            Object[] result = new Object[1];
            decryptString(key, size, offset, result);
            throw new IOException(((String) result[0]).intern());
        }
        // Here k1 is the count of length bytes, from 1 to 126. For example, 0x82 means two bytes
        // follow.
        int k1 = j & 127;
        int length = 0;
        int count = 0;
        while (true) {
            int i2 = is.read();
            if (i2 < 0) {
                char key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int size = -16777192 - Color.rgb(0, 0, 0);
                int offset = Color.blue(0) + 101;
                Object[] result = new Object[1];
                decryptString(key, size, offset, result);
                throw new EOFException(((String) result[0]).intern());
            }
            // Checked before the shift: once length reaches 2^23, another byte would push it past
            // 31 bits. A value below 2^23 can take one more byte and still stay at or under
            // 0x7FFFFFFF.
            if (length >>> 23 != 0) {
                long uptimeMillis = SystemClock.uptimeMillis();
                char key = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                int size = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 43;
                int offset = -16777091 - Color.rgb(0, 0, 0);
                Object[] result = new Object[1];
                decryptString(key, size, offset, result);
                throw new IOException(((String) result[0]).intern());
            }
            // Big-endian accumulation. For example, 0x82 0x01 0x2C gives (0x01 << 8) + 0x2C = 300.
            // Leading zero bytes are accepted.
            length = (length << 8) + i2;
            if (++count >= k1) {
                // The bound is strict. With a 300-byte input, a decoded length of 300 is rejected.
                if (length < i) {
                    return length;
                }
                // The message joins a decoded prefix, the rejected length, a second decoded text
                // and the limit.
                StringBuilder builder = new StringBuilder();
                char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 5747);
                int size = 46 - TextUtils.lastIndexOf("", '0', 0, 0);
                int offset = 168 - (ViewConfiguration.getPressedStateDuration() >> 16);
                Object[] result = new Object[1];
                decryptString(key, size, offset, result);
                StringBuilder message = builder.append(((String) result[0]).intern()).append(length);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char key2 = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                int size2 = Color.alpha(0) + 4;
                int offset2 = 215 - Drawable.resolveOpacity(0, 0);
                Object[] result2 = new Object[1];
                decryptString(key2, size2, offset2, result2);
                throw new IOException(message.append(((String) result2[0]).intern()).append(i).toString());
            }
        }
    }

    /**
     * opIndex and opCounter are kept modulo 128 by readBlock and readLength. Neither value feeds a
     * length or tag.
     */
    private static int opIndex;
    private static int opCounter;
    private static int stringOffset;
    /**
     * Filled by initTables. decodeMethodName reads it one byte per output character after the
     * first.
     */
    private static byte[] stringTable;

    /**
     * Source characters for decryptString, indexed from its offset argument.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument of the per-character reflective call.
     */
    private static long seedValue;
    private static int tempCounterA;
    private static int tempCounterB;

    /** Decodes a string from the character table into targetArray[0]. */
    private static void decryptString(final char key, final int length, final int offset, Object[] targetArray) {
        try {
            // The Callback carries the loop index. It is written here and by the reflectively
            // invoked method, which receives the same callback object twice. Each loop ends only
            // when callback.index reaches length.
            final Callback callback = new Callback();
            // The first phase fills one long per output character. The second phase narrows them
            // into chars.
            final long[] sourceArray = new long[length];
            callback.index = 0;
            Throwable failure;
            while (true) {
                if (callback.index >= length) {
                    final char[] array = new char[length];
                    callback.index = 0;
                    while (true) {
                        if (callback.index >= length) {
                            final String string = new String(array);
                            int counter = tempCounterA + 83;
                            tempCounterB = counter % 128;
                            if (counter % 2 == 0) {
                                int unused = 27 / 0;
                                targetArray[0] = string;
                                return;
                            }
                            targetArray[0] = string;
                            return;
                        }
                        // The cast keeps only the low 16 bits of each computed long.
                        array[callback.index] = (char) (int) sourceArray[callback.index];
                        try {
                            Object[] args = {callback, callback};
                            // Each lookup checks the cache under a fixed int key, resolves the
                            // Method only on a miss, and stores it. Later calls reuse it without
                            // reflection.
                            Object method = ReflectionCache.cache.get(2015911931);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(1759 - Color.red(0),
                                        (char) (AndroidCharacter.getMirror('0') - 48),
                                        20 - TextUtils.getCapsMode("", 0, 0));
                                byte b = (byte) 0;
                                method = type.getMethod(decodeMethodName((byte) 7, b, (byte) b), Object.class, Object.class);
                                ReflectionCache.cache.put(2015911931, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Any failure leaves both loops with failure set. The error is
                            // rethrown after the loops.
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                // Two branches run the same three calls per character. They differ in how
                // charTable is indexed and in the platform calls used to compute resolveClass
                // arguments.
                int counter = tempCounterB + 31;
                tempCounterA = counter % 128;
                if (counter % 2 != 0) {
                    // The slot index is captured before the calls, so the result still lands in
                    // this character's slot even if a call changes callback.index.
                    int index = callback.index;
                    char symbol = charTable[offset % callback.index];
                    long decoded;
                    try {
                        Object[] args = {(int) symbol};
                        Object method = ReflectionCache.cache.get(1115995825);
                        if (method == null) {
                            int first = KeyEvent.normalizeMetaState(0) + 1137;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class type = (Class) ReflectionCache.resolveClass(first,
                                    (char) (47301
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17);
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = type.getMethod(decodeMethodName(b, b1, (byte) b1), int.class);
                            ReflectionCache.cache.put(1115995825, method);
                        }
                        // The reflective result is unboxed from Long, so a method returning
                        // another type fails here with a ClassCastException that is caught as
                        // failure.
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = callback.index;
                    long seed = seedValue;
                    long value;
                    try {
                        // The argument order matches the getMethod signature: decoded value,
                        // position, seedValue, then key widened to int.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = decoded;
                        Object method = ReflectionCache.cache.get(609854218);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(Color.alpha(0) + 1563,
                                    (char) (Drawable.resolveOpacity(0, 0) + 9505),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19);
                            byte b = (byte) 5;
                            byte b1 = (byte) (b - 5);
                            method = type.getMethod(decodeMethodName(b, b1, (byte) b1), long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(609854218, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    sourceArray[index] = value;
                    try {
                        Object[] args = {callback, callback};
                        Object method = ReflectionCache.cache.get(2015911931);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(1759 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (char) View.resolveSize(0, 0), 19 - TextUtils.lastIndexOf("", '0', 0));
                            byte b = (byte) 0;
                            method = type.getMethod(decodeMethodName((byte) 7, b, (byte) b), Object.class, Object.class);
                            ReflectionCache.cache.put(2015911931, method);
                        }
                        ((Method) method).invoke(null, args);
                        // On success the outer loop runs again for the next index. Only a caught
                        // Throwable reaches the break below.
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                } else {
                    int index = callback.index;
                    // With offset 30 and length 4, characters are taken from charTable[30] through
                    // charTable[33].
                    char symbol = charTable[offset + callback.index];
                    long decoded;
                    try {
                        Object[] args = {(int) symbol};
                        Object method = ReflectionCache.cache.get(1115995825);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class type = (Class) ReflectionCache.resolveClass((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1136,
                                    (char) (47301 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                    (android.os.Process.myPid() >> 22) + 18);
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = type.getMethod(decodeMethodName(b, b1, (byte) b1), int.class);
                            ReflectionCache.cache.put(1115995825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = callback.index;
                    long seed = seedValue;
                    long value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = decoded;
                        Object method = ReflectionCache.cache.get(609854218);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(1562 - TextUtils.indexOf("", '0', 0, 0),
                                    (char) (9504 - ExpandableListView.getPackedPositionChild(0L)),
                                    MotionEvent.axisFromString("") + 20);
                            byte b = (byte) 5;
                            byte b1 = (byte) (b - 5);
                            method = type.getMethod(decodeMethodName(b, b1, (byte) b1), long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(609854218, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    sourceArray[index] = value;
                    try {
                        Object[] args = {callback, callback};
                        Object method = ReflectionCache.cache.get(2015911931);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.resolveClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1758,
                                    (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    19 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte b = (byte) 0;
                            method = type.getMethod(decodeMethodName((byte) 7, b, (byte) b), Object.class, Object.class);
                            ReflectionCache.cache.put(2015911931, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                break;
            }
            // unwrap reflective invocation failures
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or not, without a throws clause. The return type
            // only lets the call sit after throw.
            throw sneakyThrow(thrown);
        }
    }

    private static void initTables() {
        // The decodeMethodName local named stringOffset shadows this field, so the field's value
        // is not read there.
        stringTable = new byte[]{};
        stringOffset = 65;
    }

    /**
     * Builds b*3+1 bytes. The first byte is s+112, and each later byte adds the next stringTable
     * entry to a running value, starting at index 4 - 4*s2. With b = 0 the loop stores one byte
     * and returns without reading the table.
     */
    private static String decodeMethodName(short s, short s2, byte b) {
        byte[] data = stringTable;
        int l = 3 - s2 * 4;
        int stringOffset = s + 112;
        int i = b * 3;
        byte[] destData = new byte[i + 1];
        int j;
        // initTables sets an array, not null, before any call, so the else branch is the one
        // taken.
        if (data == null) {
            stringOffset = l + i;
            j = 0;
        } else {
            j = 0;
        }
        while (true) {
            l++;
            destData[j] = (byte) stringOffset;
            int next = j + 1;
            if (j == i) {
                // The hibyte constructor sets each char to (0 << 8) | (byte & 0xFF), which maps
                // bytes to chars 0..255.
                return new String(destData, 0);
            }
            // The exit check comes before this read, so exactly b*3 table entries are consumed.
            byte b2 = data[l];
            j = next;
            stringOffset += b2;
        }
    }

    /**
     * The unchecked cast is erased, so the original object is thrown whatever its type, and the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs first so stringTable exists before any method can call decodeMethodName.
        initTables();
        tempCounterA = 0;
        tempCounterB = 1;
        opCounter = 0;
        opIndex = 1;
        charTable = new char[]{};
        // A fixed seed is passed unchanged on every per-character call.
        seedValue = -5785886677825105996L;
    }
}
