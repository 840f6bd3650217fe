/*
 * Computes, for a caller's flags and token, a four-slot result: the second slot holds the flags,
 * possibly with some bits toggled according to checks on the running device, and the fourth holds
 * a value from a reflected static helper. obtain takes one branch out of several: a null context,
 * bit 2 of an int field read from an object obtained through the context, whether static constants
 * are in a reflected set, API level 30, or a property comparison whose form depends on the API
 * level. Every class, method, field and property name is built at run time by decode, lookupName
 * or fill, from static tables that the static initializer fills before any method can run.
 * Reflected methods are resolved once and kept in ReflectionCache under integer keys, so later
 * calls skip the lookup. callCounter and callParity are rewritten from each other as obtain runs,
 * and they steer some of its parity tests.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoding.state.PairCursor;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Holds only static state and static methods, so nothing here needs an instance.
 */
public class EndpointParametersClosure {
    /**
     * Byte deltas that fill adds up into names; obtain also uses the array's length as the start
     * argument for some fill calls.
     */
    private static byte[] fillBytes = null;
    private static int fillSeed = 0;
    /**
     * Byte deltas that lookupName subtracts, one after another, to build names.
     */
    private static byte[] lookupBytes = null;
    private static int lookupSeed = 0;
    /**
     * Only ever assigned zero in this class, so every step decode derives from it is a fixed
     * number: 109, 17, 41, 9 and 69.
     */
    private static int decodeCounter;
    private static int decodeParity;
    /**
     * callCounter and callParity start at 0 and 1. Each is only ever reassigned as the other plus
     * a positive constant, taken modulo 128, so both always stay within 0 to 127.
     */
    private static int callCounter;
    private static int callParity;
    /**
     * Square table that decode reads as rows of width key. decode maps each entry through a
     * reflected method into a local copy before use and leaves this array itself untouched.
     */
    private static char[] cipherTable;
    /**
     * Passed through the same reflected mapping as the table entries; the mapped value serves
     * decode as the row width and as the modulus for wrapping columns.
     */
    private static char cipherKey;

    static {
        // Sets every table, counter and key the helper methods read. Class initialization runs
        // this before any static method, so decode, lookupName and fill always find their tables
        // set.
        initLookupBytes();
        decodeCounter = 0;
        decodeParity = 1;
        initFillBytes();
        callCounter = 0;
        callParity = 1;
        cipherTable = new char[]{};
        cipherKey = '\u8403';
    }

    // Decodes a string whose characters were substituted pairwise through a square character table.
    private static void decode(String text, int length, byte offset, Object[] result) {
        // Output goes to result[0] instead of a return value. length sets the number of output
        // characters, and offset is subtracted from characters that are not looked up in the
        // table. Every reflective failure is collected in failure, unwrapped and rethrown
        // unchecked, so callers see the underlying exception.
        try {
            // A null text gives a null input array here rather than an exception.
            char[] input = (char[]) (text != null ? text.toCharArray() : text);
            // The cursor carries the pair position, the two input characters and their rows and
            // columns between the reflected helpers and the branches below.
            PairCursor cursor = new PairCursor();
            char[] table = EndpointParametersClosure.cipherTable;
            Throwable failure;
            failed: {
                if (table != null) {
                    // With decodeCounter at zero, step is 109, which is odd. The else branch
                    // therefore runs, and the remapping starts at index 0 and covers every entry.
                    int step = decodeCounter + 109;
                    decodeParity = step % 128;
                    int tableLength;
                    char[] decodedTable;
                    int index;
                    if (step % 2 == 0) {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                        index = 1;
                    } else {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                        index = 0;
                    }
                    while (index < tableLength) {
                        // loopStep is always 17 here, so the path below the if is the one taken,
                        // and it advances index after each entry.
                        int loopStep = decodeCounter + 17;
                        decodeParity = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            char entry = table[index];
                            char decodedEntry;
                            try {
                                Object[] args = {(int) entry};
                                // The same cache key serves every table entry and the key
                                // character, so the method resolved on the first lookup is reused
                                // for all later mappings.
                                Object method = ReflectionCache.cache.get(-896453491);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(1353 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            (char) (17334 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                                            26 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    // lookupName with three zeros supplies the method name; the
                                    // method takes one int and its result is read as a Character.
                                    method = type.getMethod(lookupName(first, second, (byte) second), int.class);
                                    ReflectionCache.cache.put(-896453491, method);
                                }
                                // The returned object is cast to Character and unboxed. Any other
                                // return type throws, is caught below and is rethrown through
                                // failure.
                                decodedEntry = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break failed;
                            }
                            decodedTable[index] = decodedEntry;
                            continue;
                        }
                        char entry = table[index];
                        char decodedEntry;
                        try {
                            Object[] args = {(int) entry};
                            Object method = ReflectionCache.cache.get(-896453491);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1353 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 17334),
                                        26 - KeyEvent.normalizeMetaState(0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(lookupName(first, second, (byte) second), int.class);
                                ReflectionCache.cache.put(-896453491, method);
                            }
                            decodedEntry = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        decodedTable[index] = decodedEntry;
                        index++;
                    }
                    // From here on, table refers to the remapped copy. cipherTable keeps its
                    // stored entries, so each call remaps again.
                    table = decodedTable;
                }
                char keyChar = EndpointParametersClosure.cipherKey;
                char key;
                try {
                    Object[] args = {(int) keyChar};
                    Object method = ReflectionCache.cache.get(-896453491);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 1353,
                                (char) (TextUtils.indexOf("", '0') + 17335), Color.blue(0) + 26);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = type.getMethod(lookupName(first, second, (byte) second), int.class);
                        ReflectionCache.cache.put(-896453491, method);
                    }
                    // key is both the width of a table row and the modulus for wrapping a column,
                    // so a cell's index is row * key + column.
                    key = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                // Characters at even positions start pairs, so with an odd length the last
                // character has no partner. For length 5, pairEnd is 4, output[4] is input[4]
                // minus offset, and the pairs (0,1) and (2,3) follow.
                char[] output = new char[length];
                int pairEnd;
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    output[pairEnd] = (char) (input[pairEnd] - offset);
                } else {
                    pairEnd = length;
                }
                // Lengths 0 and 1 have no pair and skip the table work entirely, leaving only the
                // final XOR.
                if (pairEnd > 1) {
                    cursor.position = 0;
                    while (cursor.position < pairEnd) {
                        cursor.first = input[cursor.position];
                        cursor.second = input[cursor.position + 1];
                        // A pair of equal characters gets no table lookup; each is shifted by
                        // offset alone. With offset 5, the pair 100,100 becomes 95,95.
                        if (cursor.first == cursor.second) {
                            int step = decodeCounter + 41;
                            decodeParity = step % 128;
                            int parity = step % 2;
                            output[cursor.position] = (char) (cursor.first - offset);
                            output[cursor.position + 1] = (char) (cursor.second - offset);
                        } else {
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = cursor;
                                args[11] = (int) key;
                                args[10] = cursor;
                                args[9] = cursor;
                                args[8] = (int) key;
                                args[7] = cursor;
                                args[6] = cursor;
                                args[5] = (int) key;
                                args[4] = cursor;
                                args[3] = cursor;
                                args[2] = (int) key;
                                args[1] = cursor;
                                args[0] = cursor;
                                // Thirteen arguments alternating the cursor and key. The branches
                                // below read the cursor's row and column fields after this call
                                // and compare its int result with the second column.
                                Object method = ReflectionCache.cache.get(1782410651);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(Color.red(0) + 182, (char) TextUtils.getCapsMode("", 0, 0),
                                            55 - (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(1782410651, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break failed;
                            }
                            // When the returned column equals the second column, a second
                            // reflected helper yields the first character's table index. The
                            // second character is read straight from its own cell: with key 6, row
                            // 2 and column 3, that cell is 2 * 6 + 3 = 15.
                            if (column == cursor.secondColumn) {
                                int tableIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cursor;
                                    args[9] = (int) key;
                                    args[8] = cursor;
                                    args[7] = (int) key;
                                    args[6] = (int) key;
                                    args[5] = cursor;
                                    args[4] = cursor;
                                    args[3] = (int) key;
                                    args[2] = (int) key;
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.cache.get(-151160653);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(1638 - (ViewConfiguration.getScrollBarSize() >> 8),
                                                (char) (313 - TextUtils.indexOf("", "")),
                                                15 - TextUtils.indexOf("", '0'));
                                        byte first = (byte) 0;
                                        byte second = (byte) (first + 1);
                                        method = type.getMethod(lookupName(first, second, (byte) (second - 1)), Object.class, Object.class,
                                                int.class, int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.cache.put(-151160653, method);
                                    }
                                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    failure = error;
                                    break failed;
                                }
                                int secondIndex = cursor.secondRow * key + cursor.secondColumn;
                                output[cursor.position] = table[tableIndex];
                                output[cursor.position + 1] = table[secondIndex];
                            } else if (cursor.firstRow == cursor.secondRow) {
                                int step = decodeCounter + 9;
                                decodeParity = step % 128;
                                int parity = step % 2;
                                cursor.firstColumn = (cursor.firstColumn + key - 1) % key;
                                cursor.secondColumn = (cursor.secondColumn + key - 1) % key;
                                int firstIndex = cursor.firstRow * key + cursor.firstColumn;
                                int secondIndex = cursor.secondRow * key + cursor.secondColumn;
                                output[cursor.position] = table[firstIndex];
                                output[cursor.position + 1] = table[secondIndex];
                            } else {
                                int firstIndex = cursor.firstRow * key + cursor.secondColumn;
                                int secondIndex = cursor.secondRow * key + cursor.firstColumn;
                                output[cursor.position] = table[firstIndex];
                                output[cursor.position + 1] = table[secondIndex];
                            }
                        }
                        // pairEnd is even, so stepping by 2 keeps position + 1 below pairEnd and
                        // inside the input.
                        cursor.position += 2;
                        int step = decodeCounter + 69;
                        decodeParity = step % 128;
                        int parity = step % 2;
                    }
                }
                // XORs every output character with a fixed mask, including an unpaired last one;
                // applying the same XOR twice restores the value.
                for (int index = 0; index < length; index++) {
                    output[index] ^= 0x359a;
                }
                result[0] = new String(output);
                return;
            }
            // Reflective invoke wraps exceptions thrown by the target in an
            // InvocationTargetException, so the cause is rethrown when present to surface the real
            // error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            // Also catches the rethrow above and anything from the array work, and passes each on
            // without a throws clause.
            throw sneakyThrow(error);
        }
    }

    // Returns {original flags, adjusted flags, null, computed value}; the adjustment depends on the device state.
    public static Object[] obtain(Context context, int flags, int token) {
        // Every slot except the third holds a fresh one-element int array, and the third is null
        // on every return path. The helper's middle argument is 16 exactly when the adjusted flags
        // differ from flags, and 0 otherwise. Each branch has its own seed formula, but every one
        // depends only on flags. Any reflective failure leaves through failed or the outer catch
        // and is rethrown unchecked.
        try {
            Throwable failure;
            failed: {
                // Without a context no device checks run: the flags pass through unchanged and
                // only the helper value is computed.
                if (context == null) {
                    int counter = EndpointParametersClosure.callCounter;
                    // (c & 1) + (c | 1) equals c + 1, because (a & b) + (a | b) is always a + b;
                    // for c = 4 that is 0 + 5 = 5.
                    int step = (counter & 1) + (counter | 1);
                    EndpointParametersClosure.callParity = step % 128;
                    int parity = step % 2;
                    Object[] result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = flags;
                    adjusted[0] = flags;
                    result[2] = null;
                    int inverted = ~flags;
                    // Mixes flags with fixed constants only, so the same flags always give the
                    // same seed in this branch.
                    int seed = -535082200 + (0x864ac0 | inverted) * -192 + (~(0x9be6ec7 | inverted) | 0x22419130) * -384
                            + (~(flags | 0xf6c7dbf8) | (~(inverted | 0x2bfffff7) | ~(0xddbe6ecf | flags))) * 192;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 0;
                        args[0] = token;
                        // Six call sites share this cache key, each with its own loadClass
                        // arguments. Whichever runs first stores the method, and the rest reuse
                        // it.
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1936 - TextUtils.lastIndexOf("", '0'),
                                    (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    View.resolveSizeAndState(0, 0, 0) + 20);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            // fill with start 2 supplies the helper's name; its three int
                            // parameters match the three-element args array.
                            fill(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        // invoke with a null target calls a static method with token, 0 or 16, and
                        // the seed, then unboxes its Integer result.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) result[3])[0] = value;
                    return result;
                }
                int inverted;
                Object service;
                try {
                    // The sums in this block rely on bitwise identities: (a & b) + (a | b) and (a
                    // ^ b) + ((a & b) << 1) both equal a + b, a ^ b | a & b equals a | b, and x -
                    // ~y - 1 equals x + y.
                    int zero = TextUtils.indexOf("", "", 0);
                    int base = zero * 628 + 14444;
                    int widened = flags | 0x17;
                    int notZero = ~zero;
                    int scaled = (widened ^ notZero | notZero & widened) * -627;
                    int masked = ~(~0x17 & flags | 0xffffffe8 ^ flags);
                    int partial = (base & scaled) + (scaled | base) + (masked & zero | zero ^ masked) * -627;
                    inverted = ~flags;
                    int cleared = ~(inverted ^ 0x17 | inverted & 0x17);
                    int neither = ~(zero | flags);
                    int correction = -(-((cleared ^ neither | neither & cleared) * 627));
                    int offsetBase = -KeyEvent.keyCodeFromString("");
                    Object[] className = new Object[1];
                    // By those identities, the length passed is partial + correction and the
                    // offset byte is offsetBase + 6. The decoded text is the class name given to
                    // Class.forName below.
                    decode("",
                            (partial ^ correction) + ((correction & partial) << 1), (byte) ((offsetBase ^ 6) + ((offsetBase & 6) << 1)), className);
                    // A name that resolves to no class throws ClassNotFoundException, which the
                    // catch below passes on.
                    Class<?> contextType = Class.forName((String) className[0]);
                    int tapShift = ViewConfiguration.getTapTimeout() >> 16;
                    int tapScaled = tapShift * -381;
                    int tapBase = (tapScaled ^ 0xd80) + ((tapScaled & 0xd80) << 1);
                    int tapWeight = -(-(~tapShift * -191));
                    int flagsCleared = ~(flags ^ 0x12 | flags & 0x12);
                    int notTap = ~tapShift;
                    int tapCleared = ~(notTap & 0x12 | notTap ^ 0x12);
                    int invertedCleared = ~(inverted ^ 0x12 | inverted & 0x12);
                    byte methodOffset = (byte) (87 - Color.alpha(0));
                    Object[] methodName = new Object[1];
                    decode("",
                            ((tapBase | tapWeight) << 1) - (tapBase ^ tapWeight) - ~((flagsCleared & tapShift | tapShift ^ flagsCleared) * 191) - 1
                            + (tapCleared & invertedCleared | tapCleared ^ invertedCleared) * 191, methodOffset, methodName);
                    // Finds a public no-argument method by the decoded name and calls it on
                    // context; reflection reads both the null parameter-type array and the null
                    // argument array as empty. The returned object is the target of the field read
                    // further down.
                    service = contextType.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable error) {
                    // Failures in this block are unwrapped and rethrown straight to the outer
                    // catch instead of going through failed.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // ((x | 0x23) << 1) - (x ^ 0x23) equals x + 35, and the offset sum below equals
                // metaState + 54, so the length and the offset are fixed shifts of platform
                // readings.
                int frictionSign = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                int metaState = -(-KeyEvent.normalizeMetaState(0));
                Object[] infoClassName = new Object[1];
                decode("",
                        ((frictionSign | 0x23) << 1) - (frictionSign ^ 0x23), (byte) ((metaState & 0x36) + (metaState | 0x36)), infoClassName);
                Class<?> infoType = Class.forName((String) infoClassName[0]);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int timeoutSign = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                int timeoutScaled = timeoutSign * 659;
                int notTimeout = ~timeoutSign;
                int timeoutCleared = ~(notTimeout ^ 4 | notTimeout & 4);
                int timeoutMasked = 0xfffffffb ^ timeoutSign | ~4 & timeoutSign;
                int notMasked = ~timeoutMasked;
                int combined = timeoutCleared ^ notMasked | notMasked & timeoutCleared;
                int timeoutNeither = ~(timeoutSign ^ flags | timeoutSign & flags);
                int fieldBase = (timeoutScaled & ~0xa43) + (timeoutScaled | 0xfffff5bc) + (combined ^ timeoutNeither | combined & timeoutNeither) * -658;
                int fieldWeight = -(-(~timeoutMasked * 658));
                int fieldMask = ~(0xfffffffb ^ timeoutSign | ~4 & timeoutSign);
                int flingShift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                int notFling = ~flingShift;
                int flingBase = flingShift * -159 - 15264 + (notFling & 0x60 | notFling ^ 0x60) * 160;
                int notFlags = ~flags;
                int flingNeither = ~(notFlags ^ flingShift | notFlags & flingShift);
                int flingCleared = ~(flingShift ^ 0x60 | flingShift & 0x60);
                int flingWeight = -(-((flingNeither ^ flingCleared | flingCleared & flingNeither) * -160));
                int flagsMasked = ~(0xffffff9f | notFlags);
                Object[] fieldName = new Object[1];
                // The length and offset here are built the same way from the timeout and fling
                // readings. The decoded text names a field of infoType, which is read as an int.
                decode("", (fieldBase & fieldWeight) + (fieldWeight | fieldBase) - ~((fieldMask & timeoutNeither | fieldMask ^ timeoutNeither) * 658) - 1,
                        (byte) (((flingBase | flingWeight) << 1) - (flingWeight ^ flingBase) - ~-(-((flagsMasked & flingShift | flingShift ^ flagsMasked) * 160)) - 1), fieldName);
                Object[] result;
                // Reads the named int field from service and tests the bit with value 2. A missing
                // field, or a service of another type, throws and leaves through the outer catch.
                if ((infoType.getField((String) fieldName[0]).getInt(service) & 2) != 0) {
                    int counter = EndpointParametersClosure.callCounter;
                    int step = (counter & 0x23) + (counter | 0x23);
                    EndpointParametersClosure.callParity = step % 128;
                    int parity = step % 2;
                    int nextStep = counter + 69;
                    // This overwrites the callParity just set, so only counter + 69, modulo 128,
                    // persists.
                    EndpointParametersClosure.callParity = nextStep % 128;
                    int nextParity = nextStep % 2;
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = flags;
                    // Toggles bit 0 and keeps every other bit: flags 6 gives 7 and flags 7 gives
                    // 6. The result always differs from flags, so this branch always leaves the
                    // method at the comparison below.
                    adjusted[0] = flags & ~1 | notFlags & 1;
                    result[2] = null;
                    int seed = 337475878 + ~(0xebbffd5b | notFlags) * 433 + (~(0xfc5b0abc | flags) | 0xea9b881a) * -433
                            + (~(0xea9b881a | flags) | 0xe81b0818) * 433;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        // 16 marks the changed-flags case for the helper.
                        args[1] = 16;
                        args[0] = token;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 1937, (char) Color.red(0),
                                    20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            fill(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) result[3])[0] = value;
                } else {
                    // Bit 2 clear: the flags are kept and the helper gets 0. Execution then
                    // continues to the set and SDK checks instead of returning.
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = flags;
                    adjusted[0] = flags;
                    result[2] = null;
                    int seed = -20177111 + (~(notFlags | 0xd14c92d) | 0xf00b1400 | ~(0xf6eb7ed6 | flags)) * 717
                            + (~(0xd14c92d | flags) | (~(0xf6eb7ed6 | notFlags) | 0xf00b1400)) * 717;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 0;
                        args[0] = token;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1937 - Color.green(0),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                    TextUtils.getOffsetBefore("", 0) + 20);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            fill(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) result[3])[0] = value;
                }
                // Only the bit-2 branch can differ here, since the other branch copies flags. ((c
                // | 0x17) << 1) - (c ^ 0x17) equals c + 23, and the parity of that sum picks
                // between the two exits.
                if (((int[]) result[1])[0] != flags) {
                    int counter = EndpointParametersClosure.callCounter;
                    int step = ((counter | 0x17) << 1) - (counter ^ 0x17);
                    EndpointParametersClosure.callParity = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                // The set comes from a reflected static no-argument method. Only contains is
                // called on it, so membership is all that matters.
                Set available;
                try {
                    Object method = ReflectionCache.cache.get(-2047097159);
                    if (method == null) {
                        float friction = ViewConfiguration.getScrollFriction();
                        long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class type = (Class) ReflectionCache.loadClass((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 1452,
                                (char) ((actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1)
                                + 64573), 18 - Drawable.resolveOpacity(0, 0));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        fill(first, second, (byte) (second + 2), name);
                        method = type.getMethod((String) name[0], null);
                        ReflectionCache.cache.put(-2047097159, method);
                    }
                    available = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                int classId = 1453 - TextUtils.indexOf("", "", 0, 0);
                float minVolume = AudioTrack.getMinVolume();
                Class constantsType = (Class) ReflectionCache.loadClass(classId, (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 64574),
                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 18);
                byte nameLength = (byte) 0;
                byte nameOffset = (byte) nameLength;
                Object[] constantName = new Object[1];
                // fill with start 3 gives a field name. get(null) reads that field as a static
                // field, and its value is then looked up in the set.
                fill(nameLength, nameOffset, (byte) (nameOffset + 3), constantName);
                checked: {
                    // When the first constant is missing, a second constant, named by fill with
                    // fillBytes.length as its start, is tried. The API-level-30 block runs only if
                    // one of the two constants is present.
                    if (!available.contains(constantsType.getField((String) constantName[0]).get(null))) {
                        int counter = EndpointParametersClosure.callCounter;
                        // By the same identity this is c + 35, and its parity chooses between the
                        // two fallback paths.
                        int step = ((counter | 0x23) << 1) - (counter ^ 0x23);
                        EndpointParametersClosure.callParity = step % 128;
                        if (step % 2 == 0) {
                            long uptime = SystemClock.uptimeMillis();
                            long uptimeAgain = SystemClock.uptimeMillis();
                            Class fallbackType = (Class) ReflectionCache.loadClass(1454 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                                    (char) ((uptimeAgain < 0L ? -1 : uptimeAgain == 0L ? 0 : 1) + 64573),
                                    View.MeasureSpec.getMode(0) + 18);
                            byte start = (byte) fillBytes.length;
                            Object[] fallbackName = new Object[1];
                            fill(nameLength, nameOffset, start, fallbackName);
                            available.contains(fallbackType.getField((String) fallbackName[0]).get(null));
                            throw null;
                        }
                        Class fallbackType = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 1453,
                                (char) ((KeyEvent.getMaxKeyCode() >> 16) + 64574),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 18);
                        byte start = (byte) fillBytes.length;
                        Object[] fallbackName = new Object[1];
                        fill(nameLength, nameOffset, start, fallbackName);
                        // Neither constant is present, so the API-level-30 block is skipped and
                        // control goes straight to the property checks.
                        if (!available.contains(fallbackType.getField((String) fallbackName[0]).get(null))) {
                            break checked;
                        }
                    }
                    // Exact match only; levels 29 and 31 fall through to the property checks.
                    if (Build.VERSION.SDK_INT == 30) {
                        int counter = EndpointParametersClosure.callCounter;
                        int step = ((counter | 0x41) << 1) - (counter ^ 0x41);
                        EndpointParametersClosure.callParity = step % 128;
                        int parity = step % 2;
                        Object[] sdkResult = new Object[4];
                        int[] original = (int[]) (sdkResult[0] = new int[1]);
                        int[] adjusted = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        original[0] = flags;
                        adjusted[0] = flags;
                        sdkResult[2] = null;
                        // As in the other branches, the seed depends only on flags, and the helper
                        // gets 0 because the flags are unchanged.
                        int seed = 1600989944 + (flags | 0x4c88a88) * 614
                                + (~(0xf5178eaf | notFlags) | 0xc80000 | ~(0xe20fbd8 | notFlags)) * -1228
                                + (~(0xf5df8eaf | notFlags) | ~(0xee8fbd8 | notFlags)) * 614;
                        int value;
                        try {
                            Object[] args = new Object[3];
                            args[2] = seed;
                            args[1] = 0;
                            args[0] = token;
                            Object method = ReflectionCache.cache.get(783992738);
                            if (method == null) {
                                int typeId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1937;
                                long elapsed = SystemClock.elapsedRealtime();
                                Class type = (Class) ReflectionCache.loadClass(typeId,
                                        (char) ((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) - 1),
                                        (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                                Object[] name = new Object[1];
                                fill(nameLength, nameOffset, (byte) (nameOffset + 2), name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(783992738, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        ((int[]) sdkResult[3])[0] = value;
                        // callCounter becomes callParity + 19, modulo 128, and the parity of that
                        // sum chooses the exit.
                        int nextStep = EndpointParametersClosure.callParity + 19;
                        EndpointParametersClosure.callCounter = nextStep % 128;
                        if (nextStep % 2 != 0) {
                            throw null;
                        }
                        return sdkResult;
                    }
                }
                // Every failure or mismatch inside this block breaks out of it to the default
                // result at the end; only a match reaches the flag-toggling result.
                sdkCheck: {
                    int sdkVersion;
                    try {
                        sdkVersion = Build.VERSION.SDK_INT;
                    } catch (Exception ignored) {
                        break sdkCheck;
                    }
                    matched: {
                        lookupFailed: {
                            Exception lookupError;
                            // Levels up to 33 compare a looked-up value with a decoded expected
                            // string. Higher levels look up a number instead and test it through
                            // arithmetic.
                            if (sdkVersion <= 33) {
                                String propertyName;
                                try {
                                    int touchShift = -(ViewConfiguration.getTouchSlop() >> 8);
                                    int touchBase = touchShift * -55 - 715;
                                    int touchNeither = ~(touchShift ^ flags | touchShift & flags);
                                    int touchWeight = (touchNeither & 0xd | touchNeither ^ 0xd) * 56;
                                    int touchSum = (touchBase & touchWeight) + (touchBase | touchWeight) + ~(touchShift | 0xd) * -56;
                                    int flagsCleared = ~(notFlags ^ 0xd | notFlags & 0xd);
                                    int touchTail = (touchShift & flagsCleared | touchShift ^ flagsCleared) * 56;
                                    byte propertyOffset = (byte) (TextUtils.indexOf("", '0') + 25);
                                    Object[] name = new Object[1];
                                    decode("", (touchSum ^ touchTail) + ((touchTail & touchSum) << 1),
                                            propertyOffset, name);
                                    propertyName = (String) name[0];
                                } catch (Exception error) {
                                    lookupError = error;
                                    break lookupFailed;
                                }
                                propertyCheck: {
                                    Object propertyValue;
                                    Exception propertyError;
                                    try {
                                        // The decoded property name is the only argument to a
                                        // reflected static method taking a String, and its return
                                        // value is compared below.
                                        Object[] args = {propertyName};
                                        Object method = ReflectionCache.cache.get(-419430506);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.loadClass(2094 - TextUtils.lastIndexOf("", '0', 0, 0),
                                                    (char) (51303 - Color.red(0)),
                                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20);
                                            Object[] name = new Object[1];
                                            fill(nameLength, nameOffset, (byte) nameOffset, name);
                                            method = type.getMethod((String) name[0], String.class);
                                            ReflectionCache.cache.put(-419430506, method);
                                        }
                                        propertyValue = ((Method) method).invoke(null, args);
                                    } catch (Throwable error) {
                                        // Exceptions are unwrapped to their cause and recorded. An
                                        // Error is not an Exception, so it escapes this catch and
                                        // reaches the method's outer catch.
                                        try {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        } catch (Exception rethrown) {
                                            propertyError = rethrown;
                                            break propertyCheck;
                                        }
                                    }
                                    try {
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int fractionSign = -(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                        int fractionScaled = fractionSign * -380;
                                        int flagsOrOne = flags ^ 1 | flags & 1;
                                        int notFraction = ~fractionSign;
                                        int lengthBase = (fractionScaled ^ 0x17e) + ((fractionScaled & 0x17e) << 1) + (flagsOrOne & notFraction | flagsOrOne ^ notFraction) * -381;
                                        int fractionBit = ~(~fractionSign | 0xfffffffe);
                                        int invertedCleared = ~(inverted & 1 | inverted ^ 1);
                                        int bitsCombined = invertedCleared & fractionBit | fractionBit ^ invertedCleared;
                                        int fractionCleared = ~(fractionSign & 1 | fractionSign ^ 1);
                                        int lengthWeight = -(-((bitsCombined & fractionCleared | bitsCombined ^ fractionCleared) * 381));
                                        int lengthSum = (lengthBase & lengthWeight) + (lengthWeight | lengthBase);
                                        int lengthTail = ~(notFraction ^ 1 | notFraction & 1) * 381;
                                        long elapsed = SystemClock.elapsedRealtime();
                                        int elapsedSign = -(elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
                                        Object[] expected = new Object[1];
                                        decode("", (lengthSum & lengthTail) + (lengthTail | lengthSum),
                                                (byte) ((elapsedSign ^ 0x4b) + ((elapsedSign & 0x4b) << 1)), expected);
                                        // Uses the returned object's own equals. A null return
                                        // throws a NullPointerException, which the catch below
                                        // records, and the method then gives the default result.
                                        if (propertyValue.equals((String) expected[0])) {
                                            break matched;
                                        }
                                    } catch (Exception error) {
                                        propertyError = error;
                                    }
                                }
                            } else {
                                // Above level 33, callCounter is reset to callParity + 5, modulo
                                // 128, before the lookup.
                                int step = EndpointParametersClosure.callParity + 5;
                                EndpointParametersClosure.callCounter = step % 128;
                                int parity = step % 2;
                                String propertyName;
                                try {
                                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int actionSign = actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1;
                                    int lengthBase = actionSign * 370 + 9990;
                                    int actionOr = actionSign | 0x1b;
                                    int actionWeight = -(-((actionOr ^ notFlags | actionOr & notFlags) * -369));
                                    int notAction = ~actionSign;
                                    int actionCleared = ~(~0x1b & actionSign | 0xffffffe4 ^ actionSign);
                                    int actionNeither = ~(actionSign | flags);
                                    int actionMixed = actionCleared & actionNeither | actionCleared ^ actionNeither;
                                    int notBoth = notAction ^ notFlags | notAction & notFlags;
                                    int notBothCleared = ~(notBoth & 0x1b | notBoth ^ 0x1b);
                                    int keyCode = KeyEvent.keyCodeFromString("");
                                    Object[] name = new Object[1];
                                    decode("",
                                            (lengthBase & actionWeight) + (lengthBase | actionWeight) - ~((~(inverted & notAction | notAction ^ inverted) | 0x1b) * -369) - 1
                                            + (actionMixed & notBothCleared | actionMixed ^ notBothCleared) * 369,
                                            (byte) (((keyCode | 0x30) << 1) - (keyCode ^ 0x30)),
                                            name);
                                    propertyName = (String) name[0];
                                } catch (Exception error) {
                                    // A failed name decode leaves the checks at once and gives the
                                    // default result.
                                    break sdkCheck;
                                }
                                long propertyNumber;
                                try {
                                    Object[] args = {propertyName};
                                    Object method = ReflectionCache.cache.get(-1034668494);
                                    if (method == null) {
                                        int typeId = Color.red(0) + 1508;
                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class type = (Class) ReflectionCache.loadClass(typeId,
                                                (char) (degrees > 0.0 ? 1
                                                : degrees == 0.0 ? 0 : -1),
                                                18 - (KeyEvent.getMaxKeyCode() >> 16));
                                        byte start = (byte) fillBytes.length;
                                        Object[] name = new Object[1];
                                        fill(nameLength, nameOffset, start, name);
                                        method = type.getMethod((String) name[0], String.class);
                                        ReflectionCache.cache.put(-1034668494, method);
                                    }
                                    // The reflected method must return a non-null Long. Anything
                                    // else throws, is recorded as lookupError and also leads to
                                    // the default result.
                                    propertyNumber = (Long) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    try {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    } catch (Exception rethrown) {
                                        lookupError = rethrown;
                                        break lookupFailed;
                                    }
                                }
                                // 64-bit arithmetic on the constant, the looked-up number and the
                                // widened flags. Any overflow wraps silently, and x ^ allOnes is
                                // ~x.
                                long constant = 72047410;
                                long weight = 765;
                                long allOnes = -1;
                                long notConstant = constant ^ allOnes;
                                long notNumber = propertyNumber ^ allOnes;
                                long either = notConstant | notNumber;
                                long widenedFlags = flags;
                                long notWidened = widenedFlags ^ allOnes;
                                long mixed = -1529 * constant + -764 * propertyNumber
                                        + ((either | notWidened) ^ allOnes | (notConstant | propertyNumber | widenedFlags) ^ allOnes | (notNumber | constant | widenedFlags) ^ allOnes) * weight
                                        + 1530 * (either ^ allOnes | (notConstant | notWidened) ^ allOnes) + weight * ((notConstant | widenedFlags) ^ allOnes | (notNumber | notWidened | constant) ^ allOnes)
                                        + -1854257672;
                                // Addition binds tighter than &, so the upper 32 bits of mixed are
                                // masked with the whole sum that follows, not just its first
                                // constant. The next line treats the lower 32 bits the same way.
                                int high = (int) (mixed >> 32) & 89996945 + (~(0x5dbf69fe | flags) | ~(notFlags | 0xfff7fe57)) * 497
                                        + (~(0x4c9e41fe | notFlags) | 0x11212800 | ~(0xfff7fe57 | flags)) * 497;
                                int low = (int) mixed & 1561363375 + (~(0xc4c7b221 | flags) | ~(notFlags | 0x7f3d5dff)) * -406
                                        + ~(notFlags | 0xefdffe77) * -406 + (~(0x90e2a388 | flags) | ~(notFlags | 0x3b384dde)) * 406;
                                // high & low | high ^ low equals high | low, so a match needs the
                                // union of the two masked halves to be exactly 1.
                                if ((high & low | high ^ low) == 1) {
                                    int nextStep = EndpointParametersClosure.callCounter + 49;
                                    EndpointParametersClosure.callParity = nextStep % 128;
                                    int nextParity = nextStep % 2;
                                    break matched;
                                }
                            }
                        }
                        // Reached when the lookup fails, the values differ or the number test
                        // fails; every such case gives the default result.
                        break sdkCheck;
                    }
                    // Toggles bits 1 and 3 (mask 0xa): flags 0 gives 10, flags 2 gives 8 and flags
                    // 15 gives 5.
                    int adjustedFlags = flags & ~0xa | notFlags & 0xa;
                    Object[] matchedResult = new Object[4];
                    int[] original = (int[]) (matchedResult[0] = new int[1]);
                    int[] adjusted = (int[]) (matchedResult[1] = new int[1]);
                    matchedResult[3] = new int[1];
                    original[0] = flags;
                    adjusted[0] = adjustedFlags;
                    matchedResult[2] = null;
                    // Seed for the matched case; the helper gets 16 below because two flag bits
                    // were toggled.
                    int seed = -142646594 + (~(notFlags | 0xe434fb5d) | 0x10c00082) * -108
                            + (~(0xcb2b8e34 | flags) | 0xc0208a14 | ~(notFlags | 0x34d471cb)) * 54 + (flags | 0xc0208a14) * 54;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = token;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            int typeId = 1937 - KeyEvent.keyCodeFromString("");
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class type = (Class) ReflectionCache.loadClass(typeId,
                                    (char) (-1
                                    - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 21);
                            Object[] name = new Object[1];
                            fill(nameLength, nameOffset, (byte) (nameOffset + 2), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) matchedResult[3])[0] = value;
                    int parityValue = EndpointParametersClosure.callParity;
                    // ((p | 0xb) << 1) - (p ^ 0xb) is p + 11, so callCounter becomes callParity +
                    // 11, modulo 128.
                    int step = ((parityValue | 0xb) << 1) - (parityValue ^ 0xb);
                    EndpointParametersClosure.callCounter = step % 128;
                    int parity = step % 2;
                    return matchedResult;
                }
                // Default: no check matched, so the flags are returned unchanged and the helper
                // gets 0.
                Object[] defaultResult = new Object[4];
                int[] original = (int[]) (defaultResult[0] = new int[1]);
                int[] adjusted = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                original[0] = flags;
                adjusted[0] = flags;
                defaultResult[2] = null;
                int seed = 411972680 + (~(0xfef5f9fb | notFlags) | 0xe80098db) * -591 + (flags | 0xfef5f9fb) * 591;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = 0;
                    args[0] = token;
                    Object method = ReflectionCache.cache.get(783992738);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1937 - View.resolveSize(0, 0),
                                (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                20 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        Object[] name = new Object[1];
                        fill(nameLength, nameOffset, (byte) (nameOffset + 2), name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(783992738, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                ((int[]) defaultResult[3])[0] = value;
                return defaultResult;
            }
            // Reached only by break failed. When the failure is an InvocationTargetException, its
            // cause is rethrown instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Builds a member name from the running differences stored in lookupBytes.
    private static String lookupName(short length, short start, short offset) {
        // Each character after the first is the previous one minus the next byte of lookupBytes.
        // The first character is start * 3 + 118, bytes are read from index 4 - 3 * offset onward,
        // and the name has length * 3 + 1 characters, so length 0 gives one character and reads no
        // bytes.
        byte[] source = lookupBytes;
        int position = 3 - offset * 3;
        int value = start * 3 + 118;
        int end = length * 3;
        byte[] name = new byte[end + 1];
        int index;
        if (source == null) {
            value = -value + position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Only the low 8 bits are kept, so the running difference wraps modulo 256; a value of
            // 130 is stored as the byte -126.
            name[index] = (byte) value;
            position++;
            if (index == end) {
                // The two-argument String constructor with a high byte of 0 turns each byte into
                // the char of its unsigned value, so -126 becomes char 130.
                return new String(name, 0);
            }
            // position was advanced before this read, so the first byte consumed is at 4 - 3 *
            // offset.
            byte next = source[position];
            index++;
            value = -next + value;
        }
    }

    // Builds a member name from the running sums stored in fillBytes.
    private static void fill(short length, short offset, int start, Object[] result) {
        // Each character after the first is the previous one plus the next byte of fillBytes. The
        // first is start + 97, so changing start shifts every character by the same amount: start
        // 3 instead of 2 raises each code by one, modulo 256. The name has length * 3 + 1
        // characters, read from index 4 - 3 * offset onward.
        byte[] source = fillBytes;
        int size = length * 3 + 1;
        int value = start + 97;
        int position = 3 - offset * 3;
        byte[] name = new byte[size];
        int index;
        if (source == null) {
            index = 0;
            value = size + value;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            position++;
            // Stored as a byte, so sums past 127 wrap; the String constructor below maps each byte
            // back to a char from 0 to 255.
            name[index] = (byte) value;
            if (next == size) {
                result[0] = new String(name, 0);
                return;
            }
            byte delta = source[position];
            index = next;
            value = delta + value;
        }
    }

    /**
     * Called once from the static initializer; fill reads the array set here.
     */
    static void initFillBytes() {
        fillBytes = new byte[]{};
        fillSeed = 53;
    }

    /**
     * Called first in the static initializer; lookupName reads the array set here.
     */
    static void initLookupBytes() {
        lookupBytes = new byte[]{};
        lookupSeed = 230;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so thrown is thrown as it is, whether checked or
        // not. The RuntimeException return type only lets callers write throw sneakyThrow(e), so
        // the compiler treats the call as ending that path.
        throw (T) thrown;
    }
}
