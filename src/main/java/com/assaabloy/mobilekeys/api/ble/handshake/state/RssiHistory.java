/*
 * Records signal-strength readings for a handshake. Each reading stores the raw RSSI and its time,
 * passes the value through a SignalFilter offset by the chosen sensitivity, and appends the time
 * to a queue trimmed to the fifty newest entries. Accessors read back the latest raw value,
 * filtered value, time and queue; getTimestamps reaches the queue through the static timestampsOf.
 * Static helpers rebuild strings and member names from static tables, resolve classes and methods
 * through ReflectionCache's method cache, and checkEnvironment combines several reflected runtime
 * queries into a four-slot array. Static counters kept modulo 128 are stepped by many methods and
 * shared by every instance.
 */
package com.assaabloy.mobilekeys.api.ble.handshake.state;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.support.CharIndex;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;
import java.util.Set;

/**
 * Keeps the latest RSSI reading, its filtered value and a bounded queue of reading timestamps.
 */
public final class RssiHistory {
    /**
     * Delta bytes walked by decodeName. It is filled by initPrimaryTable during class
     * initialization, and checkEnvironment also uses its length as a decode key.
     */
    private static byte[] primaryNameTable = null;
    /**
     * Ends as 62 once the static initializer has run, because initPrimaryTable overwrites the 0
     * stored there. Callers take its low two bits: 62 & 3 is 2.
     */
    private static int primaryNameSeed;
    /**
     * Delta bytes walked by decodeShortName. It is filled by initSecondaryTable before
     * decodeString can run.
     */
    private static byte[] secondaryNameTable;
    /**
     * Set to 205 by initSecondaryTable during class initialization.
     */
    private static int secondaryNameSeed = 0;
    /**
     * Counter pair stepped by decodeString. Every store is reduced modulo 128, so both stay within
     * 0..127.
     */
    private static int decodeSequence;
    private static int decodeSequenceNext;
    /**
     * Counter pair stepped by the instance accessors and by checkEnvironment. In checkEnvironment,
     * the parity of one step chooses which lookup branch runs.
     */
    private static int sequence;
    private static int sequenceNext;
    /**
     * Source characters for decodeString. Each call maps all of them, then slices out params[1]
     * characters starting at params[0].
     */
    private static char[] cipherChars;
    /**
     * Last raw value passed to addReading. It reads 0 until the first reading.
     */
    private int rssi;
    /**
     * Time of the latest reading. It reads 0 until the first reading.
     */
    private long timestamp;
    /**
     * Times in arrival order, oldest at the head. The 50 is only an initial capacity; the bound
     * itself is enforced by addReading.
     */
    private final Queue<Long> timestamps = new ArrayDeque<>(50);
    /**
     * Filter applied to every raw reading. It is kept for the life of the instance, so its
     * internal state carries across readings.
     */
    private final SignalFilter filter;
    /**
     * Filtered value plus sensitivity offset from the latest reading.
     */
    private int filteredRssi;

    static {
        // Runs once when the class loads. initSecondaryTable runs before initPrimaryTable, and
        // both finish before any decode helper can be called.
        primaryNameSeed = 0;
        secondaryNameTable = null;
        initSecondaryTable();
        decodeSequence = 0;
        decodeSequenceNext = 1;
        initPrimaryTable();
        sequence = 0;
        sequenceNext = 1;
        cipherChars = new char[]{};
    }

    /**
     * Returns the timestamp queue of the history passed in {@code args[0]}; the int arguments are not used.
     */
    public static Object timestampsOf(Object[] args, int seed, int negatedSeed, int identityHash) {
        // args[0] must hold an RssiHistory. Any other type throws ClassCastException, and an empty
        // array throws ArrayIndexOutOfBoundsException.
        RssiHistory history = (RssiHistory) args[0];
        int current = sequence;
        // Advances the shared counter. The result does not affect the returned value.
        int step = current + 9;
        sequenceNext = step % 128;
        int parity = step % 2;
        // This is the instance's own ArrayDeque, not a copy, so later addReading calls change what
        // the caller holds.
        Queue<Long> timestamps = history.timestamps;
        int nextStep = current + 61;
        sequenceNext = nextStep % 128;
        int nextParity = nextStep % 2;
        return timestamps;
    }

    /**
     * Starts the filtered value at -127. A caller that reads it before any reading gets that floor
     * value, not 0.
     */
    public RssiHistory(SignalFilter signalFilter) {
        this.filter = signalFilter;
        // -127 stays in place until the first addReading replaces it.
        this.filteredRssi = -127;
    }

    /**
     * Uses an AmnesiacArmaSignalFilter built with 0.6 and 2000 ms as the default when no filter is
     * supplied.
     */
    public RssiHistory() {
        this(new AmnesiacArmaSignalFilter(0.6, 2000L));
    }

    public final int getFilteredRssi() {
        int step = sequenceNext + 69;
        int next = step % 128;
        sequence = next;
        if (step % 2 != 0) {
            throw null;
        }
        // This value already includes the sensitivity offset applied in addReading.
        int filteredRssi = this.filteredRssi;
        next += 103;
        sequenceNext = next % 128;
        int parity = next % 2;
        return filteredRssi;
    }

    /**
     * Returns the unfiltered value exactly as last passed to addReading.
     */
    public final int getRssi() {
        int step = sequenceNext + 45;
        sequence = step % 128;
        int rssi;
        if (step % 2 != 0) {
            rssi = this.rssi;
            int unused = 89 / 0;
        } else {
            rssi = this.rssi;
        }
        return rssi;
    }

    /**
     * Returns the time passed with the latest reading. It is 0 before any reading.
     */
    public final long getTimestamp() {
        int current = sequenceNext;
        int step = current + 69;
        sequence = step % 128;
        int parity = step % 2;
        // The counter steps around this read leave the returned time unchanged.
        long timestamp = this.timestamp;
        int nextStep = current + 17;
        sequence = nextStep % 128;
        int nextParity = nextStep % 2;
        return timestamp;
    }

    /**
     * Readings are assumed to arrive in time order. The queue keeps them in call order and does
     * not sort.
     */
    public final void addReading(int rssi, long timestamp, RssiSensitivity sensitivity) {
        int step = sequenceNext + 5;
        sequence = step % 128;
        int parity = step % 2;
        // The time is stored before filtering. A null sensitivity therefore throws only after the
        // time has changed, and it leaves rssi and the queue untouched.
        this.timestamp = timestamp;
        // The filter output is cast to int, which truncates toward zero, and then the sensitivity
        // value is added. For example, a filter output of -70.6 becomes -70; with a sensitivity
        // value of 5 the stored result is -65.
        filteredRssi = (int) filter.filter(rssi) + sensitivity.value();
        this.rssi = rssi;
        // Appends at the tail, so iteration runs from oldest to newest.
        timestamps.add(timestamp);
        // Each call adds exactly one entry, so removing one head entry when the size reaches 51
        // keeps the queue at 50 or fewer.
        if (timestamps.size() > 50) {
            // Drops the oldest time from the head of the queue.
            timestamps.remove();
            int nextStep = sequence + 89;
            sequenceNext = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Decodes a string from the shared cipher characters into {@code result[0]}.
     */
    private static void decodeString(String maskSource, boolean reverse, int[] params, Object[] result) {
        try {
            // A null maskSource leaves mask null, which skips the whole per-character mask stage
            // below.
            byte[] mask = maskSource != null ? maskSource.getBytes("") : null;
            // The same cursor object is handed to a reflected helper later, so the helper and this
            // loop share one position.
            CharIndex cursor = new CharIndex();
            // params must hold at least four entries: offset, length, shift and rotation, in that
            // order.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            // Stage one maps every source character through a reflected one-int method before any
            // slicing happens.
            char[] source = cipherChars;
            Throwable failure;
            failed: {
                if (source != null) {
                    int sourceLength = source.length;
                    char[] mapped = new char[sourceLength];
                    for (int index = 0; index < sourceLength; index++) {
                        char ch = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            // The first lookup resolves the method through
                            // ReflectionCache.loadClass and stores it under this key. Later calls
                            // reuse the cached Method without rebuilding its arguments.
                            Object method = ReflectionCache.methodCache.get(494414940);
                            if (method == null) {
                                // Each argument is arithmetic on platform values. The nested
                                // conditional on zoomControlsTimeout is a signum, so a positive
                                // timeout adds 1 and the third argument becomes 19.
                                int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 958;
                                char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class targetClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 18);
                                byte low = 0;
                                byte high = low;
                                method = targetClass.getMethod(decodeShortName(low, high, (byte) (high + 5)), int.class);
                                ReflectionCache.methodCache.put(494414940, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        mapped[index] = charValue;
                    }
                    source = mapped;
                }
                // Copies the slice source[offset .. offset + length). If that range runs past the
                // array, System.arraycopy throws.
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                // Mask stage: a mask byte of 1 sends the character to one reflected two-int
                // helper, and any other byte sends it to a second helper. The mask must be at
                // least length bytes long.
                if (mask != null) {
                    char[] masked = new char[length];
                    cursor.index = 0;
                    // Starting previous at '\0' gives the first character a fixed partner value.
                    char previous = '\0';
                    while (cursor.index < length) {
                        int step = decodeSequenceNext + 21;
                        decodeSequence = step % 128;
                        int parity = step % 2;
                        // Both helpers receive the current character first and the previously
                        // produced character second.
                        if (mask[cursor.index] == 1) {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-2009456443);
                                if (method == null) {
                                    int classId = TextUtils.lastIndexOf("", '0', 0) + 841;
                                    char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 16))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(-2009456443, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break failed;
                            }
                            masked[position] = charValue;
                        } else {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(4395986);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') + 1052,
                                            (char) (View.combineMeasuredStates(0, 0) + 19191),
                                            19 - (ViewConfiguration.getScrollBarSize() >> 8));
                                    byte low = 0;
                                    byte high = low;
                                    method = targetClass.getMethod(decodeShortName(low, high, (byte) (high + 3)), int.class, int.class);
                                    ReflectionCache.methodCache.put(4395986, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break failed;
                            }
                            masked[position] = charValue;
                        }
                        // previous takes the output character, not the input, so each result is
                        // chained to the one before it.
                        previous = masked[cursor.index];
                        // Advances the cursor through a reflected helper
                        try {
                            // The loop has no other increment. If this helper does not advance
                            // cursor.index, the while loop never ends.
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(1430748430);
                            if (method == null) {
                                Class targetClass = (Class) ReflectionCache.loadClass(958 - Color.red(0), (char) (-16777216 - Color.rgb(0, 0, 0)),
                                        View.resolveSizeAndState(0, 0, 0) + 19);
                                byte low = 0;
                                byte high = low;
                                method = targetClass.getMethod(decodeShortName(low, high, high), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                    }
                    // The masked output replaces chars, so the later stages work on masked text.
                    chars = masked;
                }
                // This rotates left by rotation places. For length 5 with "abcde" and rotation 2,
                // split is 3: copy[0..2) goes to chars[3..5) and copy[2..5) goes to chars[0..3),
                // giving "cdeab". A rotation larger than length makes split negative and arraycopy
                // throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Reversal runs after rotation, so the two stages do not commute. Swapping them
                // would change the output.
                if (reverse) {
                    int step = decodeSequence + 21;
                    decodeSequenceNext = step % 128;
                    int parity = step % 2;
                    char[] reversed = new char[length];
                    int next = 0;
                    while (true) {
                        cursor.index = next;
                        if (cursor.index >= length) {
                            break;
                        }
                        int innerStep = decodeSequence + 3;
                        decodeSequenceNext = innerStep % 128;
                        int innerParity = innerStep % 2;
                        // Writes position i from position length - 1 - i.
                        reversed[cursor.index] = chars[length - cursor.index - 1];
                        next = cursor.index + 1;
                    }
                    chars = reversed;
                }
                // Shift runs last and subtracts params[2] from each character. For example, 100 -
                // 3 gives 97. A result below 0 wraps modulo 65536 because of the char cast.
                if (shift > 0) {
                    int next = 0;
                    while (true) {
                        cursor.index = next;
                        if (cursor.index >= length) {
                            break;
                        }
                        chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
                        next = cursor.index + 1;
                    }
                }
                // The result goes back through the one-slot array, not a return value.
                result[0] = new String(chars);
                return;
            }
            // A reflective call wraps the target's own exception in an InvocationTargetException.
            // Rethrowing the cause lets callers see the helper's real exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Inspects the runtime environment through reflection and returns a four-slot state array.
     */
    public static Object[] checkEnvironment(Context context, int seed, int argument) {
        try {
            Throwable failure;
            failed: {
                // Every return path builds the same shape: slot 0 holds seed, slot 2 is null, and
                // slot 3 holds the reflected int. Slot 1 holds seed, or seed xor a constant when
                // the third reflected argument was 16. On the null-context path slot 1 equals seed
                // and that argument is 0.
                if (context == null) {
                    Object[] state = new Object[4];
                    int[] first = (int[]) (state[0] = new int[1]);
                    int[] second = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    first[0] = seed;
                    second[0] = seed;
                    state[2] = null;
                    int inverted = ~seed;
                    // The key is a fixed bitwise-and-multiply expression of seed. Each return path
                    // uses its own formula, so the int stored in slot 3 depends on which path
                    // produced it.
                    int key = 1866250928 + (~(0x258faab6 | inverted) | 0xc166e820 | ~(0xda705549 | seed)) * -564
                            + ~(seed | 0xdb76fd69) * 1128 + (~(0xc166e820 | inverted) | 0x106a820) * 564;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 0;
                        args[0] = argument;
                        // All paths share this cache key. Whichever path runs first resolves and
                        // caches the three-int method, and every later call reuses that cached
                        // Method.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 1937,
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    TextUtils.indexOf("", "", 0) + 20);
                            // With primaryNameSeed at 62, low is 62 & 3 = 2 and high is 2 - 2 = 0.
                            // decodeName therefore receives lengthKey and offsetKey of 0.
                            byte low = (byte) (primaryNameSeed & 3);
                            byte high = (byte) (low - 2);
                            Object[] name = new Object[1];
                            decodeName(low, high, high, name);
                            method = targetClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) state[3])[0] = value;
                    return state;
                }
                Object reflected;
                try {
                    int[] ownerParams = {};
                    Object[] ownerName = new Object[1];
                    decodeString("",
                            false, ownerParams, ownerName);
                    // The owner class is found by a decoded name, interned before lookup.
                    Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                    int[] getterParams = {};
                    Object[] getterName = new Object[1];
                    decodeString("", false, getterParams,
                            getterName);
                    // Calls a public no-argument method of that class on the given context. The
                    // returned object is what the field read below inspects.
                    reflected = ownerClass.getMethod(((String) getterName[0]).intern(), null).invoke(context, null);
                } catch (Throwable error) {
                    // An exception from the reflective call is unwrapped here and handled by the
                    // outer catch, not by the failed block.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int[] classParams = {};
                Object[] className = new Object[1];
                decodeString("",
                        true, classParams, className);
                Class<?> fieldOwner = Class.forName(((String) className[0]).intern());
                int[] fieldParams = {};
                Object[] fieldName = new Object[1];
                decodeString("", false, fieldParams, fieldName);
                Object[] state;
                // Tests the bit of value 2 in an int field read from the reflected object. The
                // field's class and name are decoded just above.
                if ((fieldOwner.getField(((String) fieldName[0]).intern()).getInt(reflected) & 2) != 0) {
                    int current = sequenceNext;
                    int step = current + 73;
                    sequence = step % 128;
                    int parity = step % 2;
                    int secondStep = current + 7;
                    sequence = secondStep % 128;
                    int secondParity = secondStep % 2;
                    state = new Object[4];
                    int[] first = (int[]) (state[0] = new int[1]);
                    int[] second = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    first[0] = seed;
                    // Marks this path by flipping the low bit. seed ^ 1 never equals seed.
                    second[0] = seed ^ 1;
                    state[2] = null;
                    int inverted = ~seed;
                    int masked = ~(0x29551aaf | inverted);
                    int key = -1229402828 + (masked | 0xefb45279) * 764 + (~(inverted | 0xefb45279) | 0x410886) * -1528
                            + (0xc6e148d6 | masked) * 764;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        // 16 in the second argument goes with a slot 1 that differs from seed. The
                        // plain branch passes 0.
                        args[1] = 16;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            // As in decodeString, the signum expressions turn platform values into
                            // -1, 0 or 1 before they are added to the base numbers.
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class targetClass = (Class) ReflectionCache.loadClass(1937 - (degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1),
                                    (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                    KeyEvent.keyCodeFromString("") + 20);
                            byte low = (byte) (primaryNameSeed & 3);
                            byte high = (byte) (low - 2);
                            Object[] name = new Object[1];
                            decodeName(low, high, high, name);
                            method = targetClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) state[3])[0] = value;
                } else {
                    state = new Object[4];
                    int[] first = (int[]) (state[0] = new int[1]);
                    int[] second = (int[]) (state[1] = new int[1]);
                    state[3] = new int[1];
                    first[0] = seed;
                    second[0] = seed;
                    state[2] = null;
                    // The key formula for the bit-clear branch, which leaves slot 1 equal to seed.
                    int key = 1797244448 + (0xff5ddfbb | seed) * -627 + (~(0x1a23945 | seed) | 0x1aaba66e) * -627
                            + (~(~seed | 0xfe5dc6ba) | ~(0x1aaba66e | seed)) * 627;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 0;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class targetClass = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1936,
                                    (char) View.resolveSizeAndState(0, 0, 0), (KeyEvent.getMaxKeyCode() >> 16) + 20);
                            byte low = (byte) (primaryNameSeed & 3);
                            byte high = (byte) (low - 2);
                            Object[] name = new Object[1];
                            decodeName(low, high, high, name);
                            method = targetClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) state[3])[0] = value;
                }
                // The bit-set branch stored seed ^ 1, so it always returns here. Only the
                // bit-clear branch goes on to the set-membership checks.
                if (((int[]) state[1])[0] != seed) {
                    return state;
                }
                Set entries;
                try {
                    // Fetches a Set from a no-argument static method that is resolved once and
                    // cached under this key.
                    Object method = ReflectionCache.methodCache.get(-2047097159);
                    if (method == null) {
                        int classId = 1453 - (android.os.Process.myPid() >> 22);
                        char classKey = (char) (64574 - KeyEvent.normalizeMetaState(0));
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class targetClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                                + 18);
                        byte low = (byte) (primaryNameSeed & 3);
                        byte high = (byte) (low - 2);
                        Object[] name = new Object[1];
                        decodeName(low, high, high, name);
                        method = targetClass.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-2047097159, method);
                    }
                    entries = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                // This class is loaded on every call. It is not stored in the method cache.
                Class capabilityClass = (Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0) + 20 >> 6) + 1453,
                        (char) (64574 - View.getDefaultSize(0, 0)), Color.blue(0) + 18);
                byte flagLow = 1;
                byte flagHigh = (byte) (flagLow - 1);
                Object[] flagName = new Object[1];
                decodeName(flagLow, flagHigh, flagHigh, flagName);
                capabilityCheck: {
                    // The check goes on to the SDK test if the set contains the first static
                    // field's value or, failing that, the second one's. If it contains neither,
                    // the SDK test is skipped.
                    if (!entries.contains(capabilityClass.getField((String) flagName[0]).get(null))) {
                        int step = sequence + 31;
                        sequenceNext = step % 128;
                        int parity = step % 2;
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        long threadTimeAgain = SystemClock.currentThreadTimeMillis();
                        Class otherClass = (Class) ReflectionCache.loadClass(1454
                                - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                (char) ((threadTimeAgain < -1L ? -1 : threadTimeAgain == -1L ? 0 : 1)
                                + 64573), TextUtils.getOffsetAfter("", 0) + 18);
                        byte low = 0;
                        byte high = low;
                        Object[] otherName = new Object[1];
                        decodeName(low, high, high, otherName);
                        // A value missing here as well leaves the block, so control goes straight
                        // to the lookup checks.
                        if (!entries.contains(otherClass.getField((String) otherName[0]).get(null))) {
                            break capabilityCheck;
                        }
                    }
                    // Only an SDK_INT of exactly 30 returns early here, with slot 1 equal to seed
                    // and a second argument of 0.
                    if (Build.VERSION.SDK_INT == 30) {
                        int step = sequence + 53;
                        sequenceNext = step % 128;
                        int parity = step % 2;
                        Object[] result = new Object[4];
                        int[] first = (int[]) (result[0] = new int[1]);
                        int[] second = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        first[0] = seed;
                        second[0] = seed;
                        result[2] = null;
                        // Key formula used only by this early return.
                        int key = (~(seed | 0x38b58e26) | 0xe053df02) * 56 + 355622128
                                + (~(~seed | 0xe053df02) | 0x38b58e26) * 56;
                        int value;
                        try {
                            Object[] args = new Object[3];
                            args[2] = key;
                            args[1] = 0;
                            args[0] = argument;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int classId = 1938 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class targetClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                                byte low = (byte) (primaryNameSeed & 3);
                                byte high = (byte) (low - 2);
                                Object[] name = new Object[1];
                                decodeName(low, high, high, name);
                                method = targetClass.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        ((int[]) result[3])[0] = value;
                        return result;
                    }
                }
                // Three nested labels route the outcome. Breaking flagged runs the seed ^ 0xa
                // result, breaking unflagged runs the seed result at the end, and breaking
                // lookupFailed falls through to the break unflagged after the block.
                unflagged: {
                    flagged: {
                        lookupFailed: {
                            try {
                                // At SDK_INT 33 or below, the outcome rests on a reflected static
                                // lookup by a decoded String key compared with a decoded expected
                                // string. A match breaks flagged and a mismatch breaks unflagged.
                                if (Build.VERSION.SDK_INT <= 33) {
                                    int[] keyParams = {};
                                    Object[] keyName = new Object[1];
                                    decodeString(null, true, keyParams, keyName);
                                    String lookupKey = ((String) keyName[0]).intern();
                                    Object lookupValue;
                                    try {
                                        Object[] args = {lookupKey};
                                        Object method = ReflectionCache.methodCache.get(-419430506);
                                        if (method == null) {
                                            float length = PointF.length(0.0F, 0.0F);
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                            Class targetClass = (Class) ReflectionCache.loadClass((length > 0.0F ? 1 : length == 0.0F ? 0 : -1)
                                                    + 2095,
                                                    (char) ((globalActionKeyTimeout < 0L ? -1
                                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 51302),
                                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 19);
                                            // This branch derives its decode keys from the primary
                                            // table's length rather than from primaryNameSeed.
                                            byte low = (byte) primaryNameTable.length;
                                            byte high = (byte) (low - 4);
                                            Object[] name = new Object[1];
                                            decodeName(low, high, high, name);
                                            method = targetClass.getMethod((String) name[0], String.class);
                                            ReflectionCache.methodCache.put(-419430506, method);
                                        }
                                        lookupValue = ((Method) method).invoke(null, args);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int[] expectedParams = {};
                                    Object[] expected = new Object[1];
                                    decodeString("", false, expectedParams, expected);
                                    // A null lookupValue throws NullPointerException here. The
                                    // catch below turns that into lookupFailed, which ends as the
                                    // unflagged result.
                                    if (!lookupValue.equals(((String) expected[0]).intern())) {
                                        break unflagged;
                                    }
                                    break flagged;
                                }
                            } catch (Exception error) {
                                // Any Exception in the string-compare path lands after the labeled
                                // block, which then breaks unflagged.
                                break lookupFailed;
                            }
                            // Above SDK 33, the parity of this counter step picks one of two key
                            // and formula pairs. Both read a long through the same cached
                            // single-String method.
                            int step = sequenceNext + 119;
                            sequence = step % 128;
                            int branch = step % 2;
                            try {
                                if (branch != 0) {
                                    int[] keyParams = {};
                                    Object[] keyName = new Object[1];
                                    decodeString("",
                                            true, keyParams, keyName);
                                    String lookupKey = ((String) keyName[0]).intern();
                                    long reading;
                                    try {
                                        Object[] args = {lookupKey};
                                        Object method = ReflectionCache.methodCache.get(-1034668494);
                                        if (method == null) {
                                            Class targetClass = (Class) ReflectionCache.loadClass(1508 - Color.red(0),
                                                    (char) (ViewConfiguration.getTouchSlop() >> 8),
                                                    View.resolveSizeAndState(0, 0, 0) + 18);
                                            byte low = 0;
                                            byte high = low;
                                            Object[] name = new Object[1];
                                            decodeName(low, high, high, name);
                                            method = targetClass.getMethod((String) name[0], String.class);
                                            ReflectionCache.methodCache.put(-1034668494, method);
                                        }
                                        reading = (Long) ((Method) method).invoke(null, args);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    // Mixes the reading, seed and fixed constants in 64-bit
                                    // arithmetic. Overflow wraps silently, as long arithmetic does
                                    // in Java.
                                    long constant = -1066396046;
                                    long allOnes = -1;
                                    long invertedConstant = constant ^ allOnes;
                                    long factor = 191;
                                    long seedLong = seed;
                                    long mixed = -381 * constant + 192 * reading + -191 * invertedConstant
                                            + (constant | (reading | seedLong) ^ allOnes) * factor
                                            + factor * ((invertedConstant | reading) ^ allOnes | (reading | seedLong ^ allOnes) ^ allOnes)
                                            + -715814216;
                                    int inverted = ~seed;
                                    // Java keeps only the low six bits of a long shift count, so
                                    // >> 82 shifts by 18. The combined int must equal exactly 1
                                    // for the flagged result.
                                    if (((int) (mixed >> 82) & 1594418430 + (0x4dabcd97 | inverted) * -757
                                            + ~(0xfdabffff | seed) * 1514
                                            + (~(0xf80177ec | inverted) | 0x5aa8813 | ~(0x4fffcd97 | seed)) * 757 | (int) mixed
                                            & 568080045 + ~(0xca2f4ad3 | seed) * 216 + (0xdfffeaff | inverted) * -216
                                            + (~(inverted | 0xca2f4ad3) | 0xe0265f82) * 216) == 1) {
                                        break flagged;
                                    }
                                } else {
                                    int[] keyParams = {};
                                    Object[] keyName = new Object[1];
                                    decodeString("",
                                            false, keyParams, keyName);
                                    String lookupKey = ((String) keyName[0]).intern();
                                    long reading;
                                    try {
                                        Object[] args = {lookupKey};
                                        Object method = ReflectionCache.methodCache.get(-1034668494);
                                        if (method == null) {
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            Class targetClass = (Class) ReflectionCache.loadClass(1508 - (complexToFraction > 0.0F ? 1
                                                    : complexToFraction == 0.0F ? 0 : -1),
                                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                                    18 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                            byte low = 0;
                                            byte high = low;
                                            Object[] name = new Object[1];
                                            decodeName(low, high, high, name);
                                            method = targetClass.getMethod((String) name[0], String.class);
                                            ReflectionCache.methodCache.put(-1034668494, method);
                                        }
                                        reading = (Long) ((Method) method).invoke(null, args);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    long constant = -804772024;
                                    long allOnes = -1;
                                    long masked = (constant ^ allOnes | reading) ^ allOnes;
                                    long seedLong = seed;
                                    long invertedSeed = seedLong ^ allOnes;
                                    long factor = 594;
                                    long invertedReading = reading ^ allOnes;
                                    long maskedSeed = (invertedSeed | constant) ^ allOnes;
                                    long mixed = 595 * constant + -1187 * reading + -1188 * (masked | (invertedSeed | reading) ^ allOnes)
                                            + (masked | (invertedReading | seedLong) ^ allOnes | maskedSeed) * factor
                                            + factor * ((invertedReading | constant) ^ allOnes | (invertedReading | invertedSeed) ^ allOnes | maskedSeed)
                                            + -977438238;
                                    int inverted = ~seed;
                                    int maskedInt = ~(0x8620595e | inverted);
                                    // Here the high 32 bits of mixed are combined with the low
                                    // bits, and again only a value of exactly 1 breaks flagged.
                                    if (((int) (mixed >> 32) & 1905160562 + (~(0x307603b3 | inverted) | 0x8600584c
                                            | ~(0x79dfa6a1 | inverted) | ~(0xcfa9fd5e | seed)) * -84
                                            + (~(0x79dfa6a1 | seed) | 0xcf89fc4c | maskedInt) * -84 + (0x305602a1 | maskedInt) * 84
                                            | (int) mixed & (~(0x563acf27 | inverted) | 0x803058) * -241 + 330191192
                                            + (~(inverted | 0x56baff7f) | 0x104925) * 241) == 1) {
                                        break flagged;
                                    }
                                }
                            } catch (Exception error) {
                                // A failed lookup falls back to the default result
                            }
                        }
                        // Reached when the lookup failed, threw, or did not produce 1. All of
                        // these end as the unflagged result.
                        break unflagged;
                    }
                    // The flagged result marks slot 1 with seed ^ 0xa and passes 16 as the second
                    // argument.
                    int flag = seed ^ 0xa;
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = seed;
                    second[0] = flag;
                    result[2] = null;
                    int masked = ~(~seed | 0xe9e26120);
                    int key = (0xc0c06120 | masked) * -970 - 1759154072 + (masked | 0x29220000) * 970;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 16;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = 1937 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class targetClass = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    - 1), 20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte low = (byte) (primaryNameSeed & 3);
                            byte high = (byte) (low - 2);
                            Object[] name = new Object[1];
                            decodeName(low, high, high, name);
                            method = targetClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) result[3])[0] = value;
                    return result;
                }
                // Default result: slot 1 equals seed and the second argument is 0, matching the
                // null-context shape.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                result[2] = null;
                int key = 538385480 + ~(0xeffbf2df | seed) * 623 + (~seed | 0x6000) * -623
                        + (~(seed | 0x482e004) | (~(0xeb7972db | seed) | 0x10040d20)) * 623;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = 0;
                    args[0] = argument;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        Class targetClass = (Class) ReflectionCache.loadClass(1937 - Color.blue(0),
                                (char) (android.os.Process.getGidForName("") + 1),
                                20 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        byte low = (byte) (primaryNameSeed & 3);
                        byte high = (byte) (low - 2);
                        Object[] name = new Object[1];
                        decodeName(low, high, high, name);
                        method = targetClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                ((int[]) result[3])[0] = value;
                return result;
            }
            // Failures from any path inside the failed block end here. A wrapped cause takes
            // precedence over the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final Collection<Long> getTimestamps() {
        // The three ints are ignored by timestampsOf. The returned queue is live and ordered
        // oldest first, and it is cast to a raw Collection.
        return (Collection) timestampsOf(new Object[]{this}, -1378692829, 1378692829, System.identityHashCode(this));
    }

    /**
     * Decodes a method name from the secondary name table.
     */
    private static String decodeShortName(int lengthKey, short offsetKey, short valueKey) {
        // index starts three places before the first table byte read, because it is incremented
        // before every read. An offsetKey of 0 makes the first read table[4].
        int index = 3 - offsetKey * 4;
        int current = 71 - valueKey;
        byte[] table = secondaryNameTable;
        // The output length is 1 - lengthKey * 4. A lengthKey of 0 gives 1 byte and a lengthKey of
        // -1 gives 5.
        int count = 1 - lengthKey * 4;
        byte[] out = new byte[count];
        int position;
        // With no table, the starting value is taken from count and index instead of from
        // valueKey.
        if (table == null) {
            int start = index;
            position = 0;
            current = count + -start;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int next = position + 1;
            // Writes the running value, then stops once count bytes exist. The table is read only
            // between bytes, so a one-byte name never touches it.
            out[position] = (byte) current;
            if (next == count) {
                // The String(byte[], int) constructor puts 0 in each character's high byte, so
                // every character is byte & 0xff.
                return new String(out, 0);
            }
            byte delta = table[index];
            position = next;
            // Each table byte is subtracted from the running value, so the table holds differences
            // between neighbouring characters.
            current += -delta;
        }
    }

    /**
     * Decodes a member name from the primary name table into {@code result[0]}.
     */
    private static void decodeName(byte valueKey, byte lengthKey, short offsetKey, Object[] result) {
        // Same scheme as decodeShortName, with base 101 in place of 71 and the result delivered
        // through result[0].
        byte[] table = primaryNameTable;
        int index = 3 - offsetKey * 4;
        int scaled = lengthKey * 4;
        int current = 101 - valueKey;
        // The length is 1 - lengthKey * 4. A lengthKey of -2 gives 9 bytes and, with offsetKey 0,
        // reads table[4..11].
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int position;
        if (table == null) {
            current = last + -index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) current;
            index++;
            // Stops after writing position last, which is length - 1, so exactly length bytes are
            // filled.
            if (position == last) {
                result[0] = new String(out, 0);
                return;
            }
            position++;
            // Subtracts the next delta to get the following character's value.
            current += -table[index];
        }
    }

    /**
     * Called from the static initializer after primaryNameSeed was set to 0. Calling it again
     * restores both the table and the seed of 62.
     */
    static void initPrimaryTable() {
        primaryNameTable = new byte[]{};
        primaryNameSeed = 62;
    }

    /**
     * Runs first in the static initializer, so the secondary table is ready before any decode
     * helper runs.
     */
    static void initSecondaryTable() {
        secondaryNameTable = new byte[]{};
        secondaryNameSeed = 205;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw rethrow(x), which the compiler
        // treats as ending the path.
        throw (T) thrown;
    }
}
