/*
 * Builds GATT session handlers and fills a four-slot int-handle result. The last slot comes from a
 * cached reflective method that takes three ints, and the result differs depending on whether a
 * context is given and on what is found in it. The class and method names for these reflective
 * calls come from two private decoders. decryptBlocks runs a 16-round transform over pairs of
 * characters, and each half-round calls a cached reflective method. decodeChars maps a shared
 * character table, takes a slice of it, and can then mix, rotate, reverse and shift that slice.
 * Resolved Method objects are kept in ReflectionCache.methodCache under fixed integer keys, and
 * static counters are shared state that every call updates.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.protocol.gatt.session.handler.GattSessionHandler;
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.context.Scheduler;
import com.cipher.state.ByteCursor;
import com.cipher.state.IndexHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

/**
 * Creates GATT session handlers and resolves handles through reflectively looked-up, encoded names.
 */
public class ReflectiveFactory {

    /**
     * Delta table read by buildInvokeName. It stays null until initInvokeTable runs, and
     * buildInvokeName chooses a different starting value when it is null.
     */
    private static byte[] invokeNameTable = null;
    private static int invokeNameSeed;
    /**
     * Delta table read by buildLookupName. When it is null, that method changes its starting value
     * in the same way buildInvokeName does.
     */
    private static byte[] lookupNameTable = null;
    /**
     * Masked with small constants in decodeChars to give the start and count bytes for
     * buildLookupName, so the value set by initLookupTable decides which names are built there.
     */
    private static int lookupNameSeed;
    // branch counters only steer the generated control flow
    private static int decodeCounter;
    private static int decodeState;
    private static int factoryCounter;
    private static int factoryState;
    /**
     * roundKey0 and roundKey2 are XORed with a 64-bit constant and cut to char before they are
     * added into a mixed term. roundKey1 and roundKey3 go straight in as the fourth argument of
     * the half-round call.
     */
    private static char roundKey2;
    private static char roundKey3;
    private static char roundKey0;
    private static char roundKey1;
    /**
     * Source for decodeChars. Each call maps it one character at a time into a fresh copy, and the
     * offset and length parameters index into that copy, not into this array.
     */
    private static char[] charTable;

    static {
        // Order matters here. initLookupTable overwrites this zero with its own seed, and both
        // name tables must be set before any decoder or name builder runs, because those read them
        // without initialising them.
        lookupNameSeed = 0;
        initLookupTable();
        decodeCounter = 0;
        decodeState = 1;
        initInvokeTable();
        factoryCounter = 0;
        factoryState = 1;
        roundKey2 = '\ue93b';
        roundKey3 = '\u9c23';
        roundKey0 = '\u3c93';
        roundKey1 = '\ue3c7';
        charTable = new char[]{};
    }

    /**
     * Creates a GATT session handler.
     * @param context Application context
     * @param scheduler Timing helper
     * @param serviceIdToFeatureSetMap Mapping from service UUIDs to feature set UUIDs
     * @param asl The session state listener
     * @param bleChannel The channel implementation
     * @param bleDeviceOptions BLE Device options
     * @return The new session handler
     */
    public static GattSession createChannelHandler(Context context,
                                                   Scheduler scheduler,
                                                   Map<UUID, UUID> serviceIdToFeatureSetMap,
                                                   SessionStateListener asl,
                                                   BleChannel bleChannel,
                                                   BleChannel.BleDeviceOptions bleDeviceOptions) {
        // The handler is built from the caller's arguments as they are and returned. Nothing
        // between construction and return touches it.
        GattSessionHandler handler = new GattSessionHandler(context, scheduler, serviceIdToFeatureSetMap,
                asl, bleChannel, bleDeviceOptions);
        // Only the shared factoryState counter changes here, so the returned handler does not
        // depend on how many times this method has been called.
        int step = factoryCounter + 29;
        factoryState = step % 128;
        int parity = step % 2;
        return handler;
    }

    /**
     * Decrypts two-character blocks in 16 rounds and stores the first {@code length} characters in {@code out[0]}.
     */
    private static void decryptBlocks(String data, int length, Object[] out) {
        // Every throwable raised below, including checked reflection exceptions, reaches the catch
        // at the end and is rethrown unchanged through sneakyThrow. Callers therefore see the
        // original exception type even though none is declared.
        try {
            int step = decodeCounter + 61;
            decodeState = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // A null data string stays null here, so reading input.length on the next lines throws
            // a NullPointerException.
            char[] input = (char[]) (data != null ? data.toCharArray() : data);
            ByteCursor cursor = new ByteCursor();
            // output is as long as the input, and the final String keeps only its first length
            // characters. length must therefore be at most the input length.
            char[] output = new char[input.length];
            cursor.position = 0;
            // Holds the left and right halves of the current pair. Both half-round calls read from
            // it and write back into it.
            char[] block = new char[2];
            // Nothing in this method moves cursor.position forward except the reflective call at
            // the end of each block. If that call does not move it, the loop keeps working on the
            // same position.
            while (cursor.position < input.length) {
                int blockStep = decodeState + 55;
                decodeCounter = blockStep % 128;
                int round;
                // An odd blockStep copies the same character into both halves and starts round at
                // 1, so 15 rounds run. An even blockStep takes the next two characters and runs
                // all 16. For example, decodeState 0 gives 55, which is odd, so the first branch
                // runs.
                if (blockStep % 2 != 0) {
                    block[0] = input[cursor.position];
                    block[1] = input[cursor.position];
                    round = 1;
                } else {
                    block[0] = input[cursor.position];
                    block[1] = input[cursor.position + 1];
                    round = 0;
                }
                int roundStep = decodeState + 57;
                decodeCounter = roundStep % 128;
                int roundParity = roundStep % 2;
                // sum starts at 58224 and drops by 40503 after each full round. As an int it goes
                // 58224, 17721, -22782 and so on, and that signed value is what goes into the
                // mixed term.
                int sum = 58224;
                while (true) {
                    Throwable failure;
                    rounds: {
                        if (round < 16) {
                            char right = block[1];
                            char left = block[0];
                            // Because of Java precedence this is (left + sum) XOR ((left << 4) +
                            // k). Here k is roundKey0 XOR the long constant, cast to int and then
                            // to char, which keeps only its low 16 bits.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (roundKey0 ^ 0x831290defaa3ca47L);
                            int shifted = left >>> 5;
                            char key = roundKey1;
                            char result;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                // Both half-rounds use cache key 920174573. Whichever resolves
                                // first fills the cache, and after that the other simply reuses
                                // the Method; ReflectionCache.loadClass and getMethod run only on
                                // a cache miss.
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout()
                                            >> 16) + 532,
                                            (char) (50957 - ExpandableListView.getPackedPositionGroup(0L)),
                                            55 - (android.os.Process.myPid() >> 22)))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                // The invoked static method must return a boxed Character. Any
                                // other return type fails the cast, and that failure goes to the
                                // shared handler below.
                                result = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // Breaking out of the labelled block sends every failure to one
                                // exit. There the cause, such as the target of an
                                // InvocationTargetException, is thrown in place of the wrapper.
                                failure = e;
                                break rounds;
                            }
                            // The new right half is stored before the second half-round, because
                            // that call must see the updated value in its key position.
                            block[1] = result;
                            char otherLeft = block[0];
                            // The second half-round mirrors the first, with the just-updated right
                            // half in the mixed term and roundKey2 and roundKey3 in place of
                            // roundKey0 and roundKey1. Its result becomes the new left half.
                            int otherMixed = result + sum ^ (result << 4) + (char) (int) (roundKey2 ^ 0x831290defaa3ca47L);
                            int otherShifted = result >>> 5;
                            char otherKey = roundKey3;
                            char otherResult;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) otherKey;
                                args[2] = otherShifted;
                                args[1] = otherMixed;
                                args[0] = (int) otherLeft;
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    method = ((Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                            : scrollFriction == 0.0F ? 0 : -1) + 531,
                                            (char) (50957 - KeyEvent.keyCodeFromString("")),
                                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 55))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                otherResult = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break rounds;
                            }
                            block[0] = otherResult;
                            // sum moves only after both halves are updated, so the two half-rounds
                            // in one round share the same sum. Each later round then uses a
                            // different value.
                            sum -= 40503;
                            round++;
                            int nextStep = decodeState + 121;
                            decodeCounter = nextStep % 128;
                            int nextParity = nextStep % 2;
                            continue;
                        }
                        // The finished pair goes back at the same position it was read from, so
                        // output keeps the input's layout. This write also needs position + 1 to
                        // lie inside the array.
                        output[cursor.position] = block[0];
                        output[cursor.position + 1] = block[1];
                        try {
                            // Both arguments are the same cursor object. The cached method under
                            // key 1041865314 is what is expected to move it to the next block.
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(1041865314);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize()
                                        >> 8) + 1838, (char) (-1 - MotionEvent.axisFromString("")),
                                        19 - (byte) KeyEvent.getModifierMetaStateMask());
                                byte nameStart = (byte) 0;
                                byte nameCount = (byte) nameStart;
                                method = owner.getMethod(buildLookupName(nameStart, nameCount, (byte) (nameCount - 1)),
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Success leaves only the inner loop. The outer while then checks the
                            // moved cursor and either decodes the next block or stops.
                            break;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // Reached only after a caught failure. A non-null cause is thrown in place of
                    // the wrapper, so callers see the exception raised inside the invoked method.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Only the first length characters become the result. A length beyond output.length
            // makes this String constructor throw an IndexOutOfBoundsException.
            out[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes a slice of the character table, optionally rotated, reversed and shifted, into {@code out[0]}.
     */
    private static void decodeChars(String flags, boolean reverse, int[] params, Object[] out) {
        try {
            // A null flags value leaves flagBytes null, which skips the per-character mixing stage
            // further down.
            byte[] flagBytes = (byte[]) (flags != null ? flags.getBytes("") : flags);
            IndexHolder cursor = new IndexHolder();
            // params must hold at least four values: offset, length, shift and rotation. A fifth
            // is read only in the odd branch of the shift loop.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            Throwable failure;
            decode: {
                // The whole table is mapped on every call through the cached one-argument method
                // with key 494414940. The cost therefore grows with the table's size, not with the
                // requested length.
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        int step = decodeState + 95;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        char source = table[index];
                        char result;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methodCache.get(494414940);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(958
                                        - TextUtils.getOffsetAfter("", 0), (char) Color.red(0),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 19);
                                // The start and count bytes passed to buildLookupName come from
                                // lookupNameSeed ANDed with 1. A different seed would produce a
                                // different method name here.
                                byte nameStart = (byte) (lookupNameSeed & 1);
                                byte nameCount = (byte) (nameStart - 1);
                                method = owner.getMethod(buildLookupName(nameStart, nameCount, (byte) (nameCount - 1)),
                                        int.class);
                                ReflectionCache.methodCache.put(494414940, method);
                            }
                            result = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        // Each mapped character goes into a new array, so charTable itself is
                        // never changed and every call starts from the same source.
                        mapped[index] = result;
                        index++;
                        int nextStep = decodeCounter + 35;
                        decodeState = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                    table = mapped;
                }
                char[] chars = new char[length];
                // offset plus length must lie inside the mapped table, or arraycopy throws an
                // IndexOutOfBoundsException. A length of zero yields an empty string.
                System.arraycopy(table, offset, chars, 0, length);
                if (flagBytes != null) {
                    char[] mixed = new char[length];
                    cursor.position = 0;
                    char previous = '\0';
                    while (cursor.position < length) {
                        // A flag byte of 1 selects the method cached under -2009456443, and any
                        // other value selects the one under 4395986. Both take the current
                        // character and the previous output character, and flagBytes must be at
                        // least length bytes long.
                        if (flagBytes[cursor.position] == 1) {
                            int target = cursor.position;
                            char current = chars[cursor.position];
                            char result;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-2009456443);
                                if (method == null) {
                                    int classId = 839 - TextUtils.indexOf("", '0');
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                            - 1), View.MeasureSpec.getMode(0) + 17))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(-2009456443, method);
                                }
                                result = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            mixed[target] = result;
                        } else {
                            int target = cursor.position;
                            char current = chars[cursor.position];
                            char result;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(4395986);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getTapTimeout() >> 16) + 1100;
                                    char classKey = (char) (19191 - Color.argb(0, 0, 0, 0));
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                            20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                    // Here the start byte is lookupNameSeed ANDed with 3 and the
                                    // count is start minus 3, so this name depends on more bits of
                                    // the seed than the lookup above.
                                    byte nameStart = (byte) (lookupNameSeed & 3);
                                    byte nameCount = (byte) (nameStart - 3);
                                    method = owner.getMethod(buildLookupName(nameStart, nameCount, (byte) (nameCount - 1)),
                                            int.class, int.class);
                                    ReflectionCache.methodCache.put(4395986, method);
                                }
                                result = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            mixed[target] = result;
                        }
                        // previous carries this position's output forward. Changing any earlier
                        // character therefore changes every mixed character after it.
                        previous = mixed[cursor.position];
                        try {
                            // As in decryptBlocks, this cached call under key 1430748430 is the
                            // only thing that moves cursor.position through the mixing loop.
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(1430748430);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(957
                                        - android.os.Process.getGidForName(""),
                                        (char) (-1 - TextUtils.indexOf("", '0')),
                                        (ViewConfiguration.getEdgeSlop() >> 16) + 19);
                                byte nameStart = (byte) (lookupNameSeed & 0x16);
                                byte nameCount = (byte) 0;
                                method = owner.getMethod(buildLookupName(nameStart, nameCount, (byte) (nameCount - 1)),
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    chars = mixed;
                }
                int position;
                // Rotates left by rotation places. With length 5 and rotation 2, "abcde" is copied
                // and becomes "cdeab". rotation must not exceed length, or split goes negative and
                // arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    position = 0;
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                } else {
                    position = 0;
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    // Writes chars[length - 1 - i] into position i, so "cdeab" becomes "baedc".
                    // position starts at 0 from either rotation branch.
                    while (true) {
                        cursor.position = position;
                        if (cursor.position >= length) {
                            break;
                        }
                        reversed[cursor.position] = chars[length - cursor.position - 1];
                        position = cursor.position + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    cursor.position = 0;
                    int step = decodeCounter + 51;
                    decodeState = step % 128;
                    int parity = step % 2;
                    while (cursor.position < length) {
                        int shiftStep = decodeState + 83;
                        decodeCounter = shiftStep % 128;
                        if (shiftStep % 2 != 0) {
                            chars[cursor.position] = (char) (chars[cursor.position] << params[4]);
                            cursor.position %= 1;
                            continue;
                        }
                        // In this branch each character is lowered by params[2]; for example, 'd'
                        // with a shift of 3 becomes 'a'. The cast to char wraps any negative
                        // result into the upper range.
                        chars[cursor.position] = (char) (chars[cursor.position] - params[2]);
                        cursor.position++;
                    }
                }
                // The result reflects whichever stages ran, in a fixed order: map, slice, mix,
                // rotate, reverse, shift.
                out[0] = new String(chars);
                return;
            }
            // The shared exit for failures in the reflective calls above. A non-null cause is
            // thrown first so the inner exception reaches the caller.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Resolves reflective handles for the given context.
     * @param context Android context, may be null
     * @param feature A feature mask
     * @param type A type mask
     * @return A four-element array; slots 0, 1 and 3 hold single-int arrays, slot 2 is null
     */
    public static Object[] loadReflectiveHandles(Context context, int feature, int type) {
        // All three normal exits return a four-slot array with feature in slot 0. Slot 1 holds
        // feature ^ 1 only when a parsed entry equals an expected one, and otherwise it holds
        // feature. Slot 3 holds the result of the three-int method cached under 783992738.
        try {
            // All three paths share this one cache key, so whichever path resolves the method
            // first supplies it to the others on later calls.
            Integer methodKey = 783992738;
            Integer zero = 0;
            Throwable failure;
            check: {
                // A null context skips all inspection. Slot 1 simply equals feature, and the
                // second argument to the cached method is 0.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = feature;
                    second[0] = feature;
                    result[2] = null;
                    int masked = ~(feature | 0x279873af);
                    // mixed depends only on feature and fixed constants, so the same feature
                    // always gives the same third argument. This path's constants differ from
                    // those in the match and fallback paths.
                    int mixed = 695248552 + (~(0xd8678c50 | feature) | 0x21107129 | ~(0xe8f0686 | feature)) * -880
                            + (~(0xd8678c50 | ~feature) | 0xf170f979 | masked) * -880 + masked * 880;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = type;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(1936
                                    - TextUtils.indexOf("", '0'), (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                    20 - Color.red(0));
                            byte nameStart = (byte) 0;
                            byte nameCount = (byte) nameStart;
                            Object[] name = new Object[1];
                            buildInvokeName(nameStart, nameCount, (byte) nameCount, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // The method must return a boxed Integer. Failures here break out to the
                        // shared exit at the end, which unwraps the cause.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break check;
                    }
                    ((int[]) result[3])[0] = value;
                    return result;
                }
                // Any throwable from the inspection below, such as a class not found or a failing
                // reflective call, is swallowed by the empty catch. Control then falls through to
                // the fallback result.
                try {
                    int arrayTypeLength = 38 - TextUtils.getOffsetBefore("", 0);
                    Object[] arrayTypeName = new Object[1];
                    decryptBlocks("",
                            arrayTypeLength, arrayTypeName);
                    // expected is a two-slot array whose component type is a decoded class name.
                    // Its slots are filled with two objects built from decoded strings.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) arrayTypeName[0]).intern()), 2);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    // The decoded length depends on the sign of the thread time. A value that is
                    // not below -1 and not equal to -1 gives 1 + 30 = 31 characters, and -1 gives
                    // 30.
                    int firstLength = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 30;
                    Object[] decodedFirst = new Object[1];
                    decryptBlocks("",
                            firstLength, decodedFirst);
                    String firstValue = ((String) decodedFirst[0]).intern();
                    Object firstEntry;
                    try {
                        Object[] args = {firstValue};
                        int typeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 38;
                        Object[] typeName = new Object[1];
                        decryptBlocks("",
                                typeLength, typeName);
                        // Each expected object is built through a one-String constructor of a
                        // decoded class. A constructor failure is unwrapped to its cause before it
                        // is rethrown into the broad catch.
                        firstEntry = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expected[0] = firstEntry;
                    int[] secondParams = {};
                    Object[] decodedSecond = new Object[1];
                    decodeChars(null, true, secondParams, decodedSecond);
                    String secondValue = ((String) decodedSecond[0]).intern();
                    Object secondEntry;
                    try {
                        Object[] args = {secondValue};
                        int typeLength = ImageFormat.getBitsPerPixel(0) + 39;
                        Object[] typeName = new Object[1];
                        decryptBlocks("",
                                typeLength, typeName);
                        secondEntry = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expected[1] = secondEntry;
                    Object provider;
                    try {
                        int typeLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 23;
                        Object[] typeName = new Object[1];
                        decryptBlocks("",
                                typeLength, typeName);
                        Class<?> contextType = Class.forName(((String) typeName[0]).intern());
                        int[] nameParams = {};
                        Object[] methodName = new Object[1];
                        decodeChars(null, true, nameParams, methodName);
                        // A no-argument method called on the context returns the object whose
                        // two-argument method is called further down.
                        provider = contextType.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object query;
                    try {
                        int typeLength = 22 - ExpandableListView.getPackedPositionChild(0L);
                        Object[] typeName = new Object[1];
                        decryptBlocks("",
                                typeLength, typeName);
                        Class<?> contextType = Class.forName(((String) typeName[0]).intern());
                        int[] nameParams = {};
                        Object[] methodName = new Object[1];
                        decodeChars("", false, nameParams, methodName);
                        // A second no-argument method on the context supplies the value that later
                        // goes into a String parameter, so it must be a String or null.
                        query = contextType.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object info;
                    try {
                        Object[] args = new Object[2];
                        args[1] = 64;
                        args[0] = query;
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decodeChars("",
                                true, typeParams, typeName);
                        Class<?> providerType = Class.forName(((String) typeName[0]).intern());
                        int nameLength = 13 - TextUtils.lastIndexOf("", '0', 0);
                        Object[] methodName = new Object[1];
                        decryptBlocks("", nameLength,
                                methodName);
                        // The decoded method is looked up with String and int parameters and
                        // called on the object from the first context call, with the String value
                        // and 64 as arguments.
                        info = providerType.getMethod(((String) methodName[0]).intern(), String.class, int.class)
                                .invoke(provider, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int infoTypeLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30;
                    Object[] infoTypeName = new Object[1];
                    decryptBlocks("",
                            infoTypeLength, infoTypeName);
                    Class<?> infoType = Class.forName(((String) infoTypeName[0]).intern());
                    int fieldLength = KeyEvent.keyCodeFromString("") + 10;
                    Object[] fieldName = new Object[1];
                    decryptBlocks("", fieldLength, fieldName);
                    // The decoded public field of the returned object must hold an Object array.
                    // Each element is checked in turn, and if none matches, the loop ends and
                    // control reaches the fallback.
                    for (Object entry : (Object[]) infoType.getField(((String) fieldName[0]).intern()).get(info)) {
                        int kindLength = TextUtils.indexOf("", "", 0) + 5;
                        Object[] kindName = new Object[1];
                        decryptBlocks("", kindLength, kindName);
                        String kind = ((String) kindName[0]).intern();
                        // A factory is obtained fresh for each element from a static String-taking
                        // method, called with a decoded string.
                        Object factory;
                        try {
                            Object[] args = {kind};
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decodeChars("",
                                    true, typeParams, typeName);
                            Class<?> factoryType = Class.forName(((String) typeName[0]).intern());
                            int[] nameParams = {};
                            Object[] methodName = new Object[1];
                            decodeChars("", false, nameParams, methodName);
                            factory = factoryType.getMethod(((String) methodName[0]).intern(), String.class)
                                    .invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        byte[] encoded;
                        try {
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decodeChars("",
                                    true, typeParams, typeName);
                            Class<?> entryType = Class.forName(((String) typeName[0]).intern());
                            int[] nameParams = {};
                            Object[] methodName = new Object[1];
                            decodeChars("", true, nameParams, methodName);
                            // The element's no-argument method must return a byte array. That
                            // array is wrapped in a stream so the factory can parse it.
                            encoded = (byte[]) entryType.getMethod(((String) methodName[0]).intern(), null)
                                    .invoke(entry, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] args = {stream};
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decodeChars("",
                                    true, typeParams, typeName);
                            Class<?> parserType = Class.forName(((String) typeName[0]).intern());
                            int[] nameParams = {};
                            Object[] methodName = new Object[1];
                            decodeChars("",
                                    false, nameParams, methodName);
                            // The parser method is looked up by a decoded name with an InputStream
                            // parameter and called on the factory, giving the object compared
                            // below.
                            parsed = parserType.getMethod(((String) methodName[0]).intern(), InputStream.class)
                                    .invoke(factory, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int length = expected.length;
                        // Each parsed object is compared with both expected objects through
                        // expectedEntry.equals. The first equal pair returns at once, so later
                        // elements are never parsed.
                        for (int index = 0; index < 2; index++) {
                            Object expectedEntry = expected[index];
                            Object actual;
                            try {
                                int[] typeParams = {};
                                Object[] typeName = new Object[1];
                                decodeChars(null, true, typeParams, typeName);
                                Class<?> parsedType = Class.forName(((String) typeName[0]).intern());
                                int nameLength = 22 - (byte) KeyEvent.getModifierMetaStateMask();
                                Object[] methodName = new Object[1];
                                decryptBlocks("",
                                        nameLength, methodName);
                                actual = parsedType.getMethod(((String) methodName[0]).intern(), null)
                                        .invoke(parsed, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (expectedEntry.equals(actual)) {
                                Object[] result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = feature;
                                // A match flips the low bit of feature in slot 1, so 6 becomes 7
                                // and 7 becomes 6. It also passes 16 rather than 0 as the second
                                // argument to the cached method.
                                second[0] = feature ^ 1;
                                result[2] = null;
                                int mixed = 354481028 + (~(0xd6dbed76 | feature) | ~(~feature | 0xefe55a9f)) * -318
                                        + (~(0x2f24128b | feature) | 0xc0c14814) * -318
                                        + (~(0xd0dbed74 | feature) | 0x161aa562) * 318;
                                int value;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = type;
                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                    if (method == null) {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int classId = 1938 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                        char classKey = (char) TextUtils.getCapsMode("", 0, 0);
                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                                (degrees > 0.0 ? 1
                                                : degrees == 0.0 ? 0 : -1) + 20);
                                        byte nameStart = (byte) 0;
                                        byte nameCount = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        buildInvokeName(nameStart, nameCount, (byte) nameCount, name);
                                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(methodKey, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    // A failure here is rethrown inside the broad try, so the
                                    // empty catch swallows it and this call falls back to the
                                    // unmatched result.
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                ((int[]) result[3])[0] = value;
                                return result;
                            }
                        }
                    }
                } catch (Throwable e) {}
                // Fallback for a non-null context when no element matched or inspection failed.
                // Slot 1 stays equal to feature and the second argument is 0, as in the
                // null-context path.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = feature;
                second[0] = feature;
                result[2] = null;
                // This third argument uses its own constants, so the null-context, match and
                // fallback paths each send a different mixed value for the same feature.
                int mixed = 786471668 + (~(0x30441b1 | feature) | 0x1c0daeda) * -366
                        + (~(feature | 0x1f0deffb) | 0x40090) * 366;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = type;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class owner = (Class) ReflectionCache.loadClass(1938
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (char) ExpandableListView.getPackedPositionGroup(0L),
                                Drawable.resolveOpacity(0, 0) + 20);
                        byte nameStart = (byte) 0;
                        byte nameCount = (byte) nameStart;
                        Object[] name = new Object[1];
                        buildInvokeName(nameStart, nameCount, (byte) nameCount, name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break check;
                }
                ((int[]) result[3])[0] = value;
                return result;
            }
            // Reached only from failures of the null-context or fallback invocation. A non-null
            // cause is thrown before the wrapper itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a name of count * 3 + 1 bytes. The first byte is start + 65, and each later byte
     * subtracts lookupNameTable at the next position, starting at tablePos + 5, from the byte
     * before it. When the table is null, the starting value becomes tablePos + 4 minus count * 3.
     * With count 0, exactly one byte is produced and the table is never read. Each byte becomes
     * one char through the String constructor that takes a high byte, here 0.
     */
    private static String buildLookupName(byte start, byte count, byte tablePos) {
        int position = tablePos + 4;
        byte[] table = lookupNameTable;
        int last = count * 3;
        int current = start + 65;
        byte[] name = new byte[last + 1];
        int index;
        if (table == null) {
            current = -last + position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            name[index] = (byte) current;
            if (index == last) {
                return new String(name, 0);
            }
            index++;
            current = -table[position] + current;
        }
    }

    /**
     * Builds a name of count * 2 + 1 bytes, starting from seed * 3 + 99. Each later byte subtracts
     * invokeNameTable at positions 4 - 2 * start onward. When the table is null, the starting
     * value is lowered by the initial position. With count 0, one byte is produced and the table
     * is never read. The name goes into out[0].
     */
    private static void buildInvokeName(int start, byte count, byte seed, Object[] out) {
        int current = seed * 3 + 99;
        int last = count * 2;
        int position = 3 - start * 2;
        byte[] table = invokeNameTable;
        byte[] name = new byte[last + 1];
        int index;
        if (table == null) {
            index = 0;
            current = -position + current;
        } else {
            index = 0;
        }
        while (true) {
            name[index] = (byte) current;
            position++;
            int next = index + 1;
            if (index == last) {
                out[0] = new String(name, 0);
                return;
            }
            byte delta = table[position];
            index = next;
            current = -delta + current;
        }
    }

    /**
     * Must run before any buildInvokeName call. The static initialiser calls it after
     * initLookupTable and before any public method can be reached.
     */
    static void initInvokeTable() {
        invokeNameTable = new byte[]{};
        invokeNameSeed = 150;
    }

    /**
     * Sets both the lookup table and the seed that decodeChars masks to pick its name-builder
     * arguments. It runs first in the static initialiser.
     */
    static void initLookupTable() {
        lookupNameTable = new byte[]{};
        lookupNameSeed = 79;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and the declared
        // RuntimeException is never returned. Callers write throw sneakyThrow(...) only so the
        // compiler accepts the method's exit.
        throw (T) thrown;
    }
}
