/*
 * Defines an unchecked exception that carries a fixed recoverable flag, plus static helpers that
 * rebuild class, method and field names from static tables and call the resulting members by
 * reflection. Each reflective Method is looked up once and stored in ReflectionCache.methodCache
 * under a fixed integer key. Later calls with the same key reuse that Method whatever class
 * arguments they pass. decodeChars, decodeName and decodeKey produce names. queryRadioState uses
 * them to read values through the given Context and through static methods, then takes one of
 * several paths that each fill a four-slot result array. Several static counters are rewritten as
 * the methods run and are shared by all callers.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.pairs.PairCursor;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Unchecked exception whose recoverable flag is set once at construction and only read afterwards.
 */
public class ReflectCallException extends RuntimeException {
    /**
     * Rolling counter paired with stateD. Each update adds a constant and keeps the result in
     * 0..127 with % 128; for example, 100 + 57 gives 157 % 128 = 29.
     */
    private static int stateC;
    /**
     * Second pair of rolling counters, advanced inside the decode loops of decodeChars. The
     * decoded text never depends on them.
     */
    private static int rotationStateA;
    private static int rotationStateB;
    private static int keyOffsetB = 85;
    /**
     * Byte table read by decodeName: each byte is subtracted from the running character value to
     * produce the next character.
     */
    private static byte[] keyTableB = {};
    /**
     * Fixed in the constructor; isRecoverable is its only reader.
     */
    private final boolean recoverable;
    private static int keyOffsetA = 158;
    /**
     * Byte table read by decodeKey in the same subtractive way. Its length is also passed as the
     * value argument in two name lookups in queryRadioState.
     */
    private static byte[] keyTableA = {};
    private static int stateD;
    /**
     * Seed that decodeChars passes through the same reflective char method used for charTable; the
     * result is the grid width.
     */
    private static char defaultChar = 33795;
    /**
     * Alphabet for decodeChars, read as rows of gridWidth characters. Each entry is mapped into a
     * new array before use, so this array itself is never modified.
     */
    private static char[] charTable = {};

    static {
        // Static blocks run after the field initializers declared above them, so the tables,
        // offsets and counters are all reassigned here. initKeysB runs before initKeysA, and each
        // counter pair restarts at 0 and 1.
        ReflectCallException.initKeysB();
        ReflectCallException.rotationStateA = 0;
        ReflectCallException.rotationStateB = 1;
        ReflectCallException.initKeysA();
        ReflectCallException.stateC = 0;
        ReflectCallException.stateD = 1;
    }

    /**
     * Defaults the flag to recoverable.
     */
    public ReflectCallException(String message) {
        this(message, true);
    }

    public ReflectCallException(String message, boolean recoverable) {
        super(message);
        this.recoverable = recoverable;
    }

    /**
     * Reads the flag fixed at construction and, as a side effect, rewrites stateD from stateC
     * twice. With stateC = 0, stateD becomes 57 and then 116, because the offsets 57 and 59 add up
     * to 116 before the final % 128.
     */
    public final boolean isRecoverable() {
        int state = ReflectCallException.stateC;
        int counter = state + 57;
        ReflectCallException.stateD = counter % 128;
        boolean result;
        if ((counter % 2 == 0 ? '\t' : 'D') != 'D') {
            result = this.recoverable;
            int trap = 67 / 0;
        } else {
            result = this.recoverable;
        }
        state += 59;
        ReflectCallException.stateD = state % 128;
        int parity = state % 2;
        return result;
    }

    // Decodes a string by pairwise lookups in the character table and stores it in out[0].
    private static void decodeChars(int length, byte shift, String encoded, Object[] out) {
        // Decoding runs in stages: map the alphabet, derive the grid width, decode pairs, then XOR
        // every character. Each reflective failure jumps out of the labelled block to the
        // cause-unwrapping code below.
        try {
            // A null encoded string leaves input null, so any positive length fails with a
            // NullPointerException that the outer catch rethrows.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            // Holds the pair index, the two characters, and their rows and columns. The row and
            // column fields are read after the reflective call that receives the cursor; this
            // method writes them only in the same-row case.
            PairCursor cursor = new PairCursor();
            char[] table = ReflectCallException.charTable;
            Throwable failure;
            decode: {
                // With a null charTable the mapping step is skipped and table stays null.
                if (table != null) {
                    int tableLength = table.length;
                    char[] mappedTable = new char[tableLength];
                    int position = 0;
                    while (position < tableLength) {
                        char entry = table[position];
                        char mapped;
                        try {
                            Object[] args = {(int) entry};
                            // Both this lookup and the grid-width lookup below share cache key
                            // -896453491. Whichever runs first resolves and stores the method, and
                            // every later call reuses it.
                            Object method = ReflectionCache.methodCache.get(-896453491);
                            if (method == null) {
                                // For any process id below 4,194,304 the shift yields 0, so the
                                // class id is 1353, the same value the grid-width lookup passes.
                                int classId = (android.os.Process.myPid() >> 22) + 1353;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class target = (Class) ReflectionCache.resolveClass(classId,
                                        (char) (17335
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                        KeyEvent.getDeadChar(0, 0) + 26);
                                byte nameArg0 = (byte) 0;
                                byte nameArg1 = (byte) (nameArg0 + 1);
                                // A length argument of 0 makes decodeName build a one-character
                                // name, so no byte of keyTableB is read.
                                method = target.getMethod(decodeName(nameArg0, nameArg1, (byte) -nameArg1), int.class);
                                ReflectionCache.methodCache.put(-896453491, method);
                            }
                            // The static method is invoked with a null receiver, and its result is
                            // unboxed as a Character, so it must return a char.
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // The throwable is kept, and control leaves the decode block for the
                            // unwrapping code that follows it.
                            failure = t;
                            break decode;
                        }
                        mappedTable[position] = mapped;
                        position++;
                        // Counter bookkeeping only; the parity is discarded.
                        int counter = ReflectCallException.rotationStateB + 99;
                        ReflectCallException.rotationStateA = counter % 128;
                        int parity = counter % 2;
                    }
                    // All later lookups in this call index the mapped copy, not charTable.
                    table = mappedTable;
                }
                char seed = ReflectCallException.defaultChar;
                char gridWidth;
                try {
                    Object[] args = {(int) seed};
                    Object method = ReflectionCache.methodCache.get(-896453491);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass(1353
                                - TextUtils.getTrimmedLength(""),
                                (char) (17334 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                TextUtils.lastIndexOf("", '0', 0) + 27);
                        byte nameArg0 = (byte) 0;
                        byte nameArg1 = (byte) (nameArg0 + 1);
                        method = target.getMethod(decodeName(nameArg0, nameArg1, (byte) -nameArg1), int.class);
                        ReflectionCache.methodCache.put(-896453491, method);
                    }
                    // gridWidth is the row length used to turn a (row, column) pair into a table
                    // index, as row * gridWidth + column.
                    gridWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // The output is sized by length, not by the encoded string. An encoded string
                // shorter than length fails on the first read past its end.
                char[] output = new char[length];
                int pairLimit;
                // An odd length decodes its last character alone by subtracting shift, leaving an
                // even count for the pair loop. For example, length 5 gives pairLimit 4, and
                // output[4] = input[4] - shift.
                if (length % 2 != 0) {
                    pairLimit = length - 1;
                    output[pairLimit] = (char) (input[pairLimit] - shift);
                } else {
                    pairLimit = length;
                }
                // Pairs are processed only when at least two characters remain.
                if (pairLimit > 1) {
                    int counter = ReflectCallException.rotationStateA + 119;
                    ReflectCallException.rotationStateB = counter % 128;
                    int parity = counter % 2;
                    cursor.index = 0;
                    while (cursor.index < pairLimit) {
                        cursor.first = input[cursor.index];
                        cursor.second = input[cursor.index + 1];
                        // Two identical characters skip the table entirely and are only shifted
                        // back by shift.
                        if (cursor.first == cursor.second) {
                            output[cursor.index] = (char) (cursor.first - shift);
                            output[cursor.index + 1] = (char) (cursor.second - shift);
                        } else {
                            int column;
                            try {
                                // The 13-argument call receives the cursor and gridWidth in
                                // alternating slots. Its int result is compared with
                                // cursor.secondColumn to choose one of three cases.
                                Object[] args = new Object[13];
                                args[12] = cursor;
                                args[11] = (int) gridWidth;
                                args[10] = cursor;
                                args[9] = cursor;
                                args[8] = (int) gridWidth;
                                args[7] = cursor;
                                args[6] = cursor;
                                args[5] = (int) gridWidth;
                                args[4] = cursor;
                                args[3] = cursor;
                                args[2] = (int) gridWidth;
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(1782410651);
                                if (method == null) {
                                    // Color.rgb(0, 0, 0) is -16777216, so the char argument here
                                    // is 0.
                                    method = ((Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionGroup(0L)
                                            + 182, (char) (-16777216 - Color.rgb(0, 0, 0)),
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 55))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1782410651, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            // Equal columns: the first index comes from another reflective call,
                            // and the second is computed directly from the cursor's second row and
                            // column.
                            if (column == cursor.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cursor;
                                    args[9] = (int) gridWidth;
                                    args[8] = cursor;
                                    args[7] = (int) gridWidth;
                                    args[6] = (int) gridWidth;
                                    args[5] = cursor;
                                    args[4] = cursor;
                                    args[3] = (int) gridWidth;
                                    args[2] = (int) gridWidth;
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.methodCache.get(-151160653);
                                    if (method == null) {
                                        // This lookup is cached under its own key, -151160653, and
                                        // takes eleven arguments built from the cursor and
                                        // gridWidth.
                                        Class target = (Class) ReflectionCache.resolveClass(1638
                                                - KeyEvent.getDeadChar(0, 0),
                                                (char) (313 - TextUtils.getOffsetAfter("", 0)),
                                                16 - View.resolveSize(0, 0));
                                        byte nameArg0 = (byte) 0;
                                        byte nameArg1 = nameArg0;
                                        method = target.getMethod(decodeName(nameArg0, nameArg1, (byte) (nameArg1 - 1)),
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                Object.class, int.class, int.class, Object.class, int.class,
                                                Object.class);
                                        ReflectionCache.methodCache.put(-151160653, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                int secondIndex = cursor.secondRow * gridWidth + cursor.secondColumn;
                                output[cursor.index] = table[firstIndex];
                                output[cursor.index + 1] = table[secondIndex];
                            } else if (cursor.firstRow == cursor.secondRow) {
                                // Same row: each column moves one step left and wraps around. With
                                // gridWidth 5, column 0 becomes (0 + 5 - 1) % 5 = 4. The new
                                // columns are written back into the cursor.
                                cursor.firstColumn = (cursor.firstColumn + gridWidth - 1) % gridWidth;
                                cursor.secondColumn = (cursor.secondColumn + gridWidth - 1) % gridWidth;
                                int firstIndex = cursor.firstRow * gridWidth + cursor.firstColumn;
                                int secondIndex = cursor.secondRow * gridWidth + cursor.secondColumn;
                                output[cursor.index] = table[firstIndex];
                                output[cursor.index + 1] = table[secondIndex];
                            } else {
                                // Different rows and columns: the two columns are swapped. With
                                // gridWidth 5, first (row 1, col 3) and second (row 2, col 0) read
                                // indexes 1*5+0 = 5 and 2*5+3 = 13.
                                int firstIndex = cursor.firstRow * gridWidth + cursor.secondColumn;
                                int secondIndex = cursor.secondRow * gridWidth + cursor.firstColumn;
                                output[cursor.index] = table[firstIndex];
                                output[cursor.index + 1] = table[secondIndex];
                            }
                        }
                        // The cursor advances one pair at a time; pairLimit is always even, so
                        // cursor.index + 1 stays in range.
                        cursor.index += 2;
                    }
                }
                // The XOR with 0x359a is applied last and to every character, including the odd
                // tail and identical pairs.
                for (int position = 0; position < length; position++) {
                    int counter = ReflectCallException.rotationStateB + 125;
                    ReflectCallException.rotationStateA = counter % 128;
                    int parity = counter % 2;
                    output[position] ^= 0x359a;
                }
                // The method returns void, so the caller reads the string from out[0].
                out[0] = new String(output);
                return;
            }
            // A failure inside Method.invoke arrives as an InvocationTargetException. Its cause,
            // when present, is thrown in its place.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // rethrow lets checked throwables escape without a throws clause. It never returns
            // normally; the throw keyword only tells the compiler the path ends.
            throw rethrow(t);
        }
    }

    /**
     * Every path returns an Object[4]: slot 0 holds input in an int[1], slot 1 holds input or a
     * flipped variant, slot 2 is null, and slot 3 holds the int returned by a cached reflective
     * (int, int, int) method. Which path runs depends on a bit in an int field reached through the
     * context, on a Set returned by a static method, on the SDK level, and on a string or long
     * lookup.
     */
    public static Object[] queryRadioState(Context context, int input, int seed) {
        try {
            int counter = ReflectCallException.stateC + 81;
            int rotated = counter % 128;
            ReflectCallException.stateD = rotated;
            int parity = counter % 2;
            Throwable failure;
            lookup: {
                // A null context skips all the context-based checks. Slot 1 stays equal to input,
                // and the middle argument of the final call is 0.
                if (context == null) {
                    rotated += 39;
                    ReflectCallException.stateC = rotated % 128;
                    int nullParity = rotated % 2;
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = input;
                    second[0] = input;
                    result[2] = null;
                    // mixed is computed from input alone. Every path computes it with its own
                    // constants and passes it as the third argument.
                    int mixed = -712769294 + (~(~input | 0x25b09936) | 0x8072409) * 529 + (~(input | 0x25b09936) | 0xca72c0d) * 529;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = seed;
                        // Cache key 783992738 is shared by six call sites. Once any of them has
                        // stored the method, the class and name arguments at the other sites no
                        // longer matter.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass(1937
                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    (char) TextUtils.indexOf("", ""),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 20);
                            byte keyArg0 = (byte) 0;
                            byte keyArg1 = keyArg0;
                            Object[] name = new Object[1];
                            // decodeKey with a length argument of 0 builds a one-character name.
                            decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolved = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    ((int[]) result[3])[0] = resolved;
                    return result;
                }
                Object info;
                try {
                    int nameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 23;
                    byte nameShift = (byte) (Color.blue(0) + 68);
                    Object[] decoded = new Object[1];
                    // Failures in this try block are unwrapped and propagate out of the method;
                    // they do not fall back to a default result.
                    decodeChars(nameLength, nameShift,
                            "",
                            decoded);
                    Class<?> contextClass = Class.forName(((String) decoded[0]).intern());
                    int methodLength = TextUtils.getTrimmedLength("") + 18;
                    byte methodShift = (byte) (110 - TextUtils.indexOf("", '0', 0, 0));
                    Object[] methodName = new Object[1];
                    decodeChars(methodLength, methodShift, "", methodName);
                    // A null parameter-type array selects a no-argument method, and
                    // invoke(context, null) calls it with no arguments on the given context.
                    info = contextClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int classLength = 34 - View.resolveSize(0, 0);
                byte classShift = (byte) (93 - TextUtils.indexOf("", '0', 0));
                Object[] className = new Object[1];
                decodeChars(classLength, classShift,
                        "",
                        className);
                Class<?> infoClass = Class.forName(((String) className[0]).intern());
                int fieldLength = 5 - TextUtils.getCapsMode("", 0, 0);
                byte fieldShift = (byte) (131 - AndroidCharacter.getMirror('0'));
                Object[] fieldName = new Object[1];
                decodeChars(fieldLength, fieldShift, "", fieldName);
                int flagSet;
                // getField finds only public fields. The int read from info decides the branch by
                // testing the bit with value 2.
                if ((infoClass.getField(((String) fieldName[0]).intern()).getInt(info) & 2) != 0) {
                    flagSet = 1;
                } else {
                    int branchCounter = ReflectCallException.stateD + 107;
                    ReflectCallException.stateC = branchCounter % 128;
                    int branchParity = branchCounter % 2;
                    flagSet = 0;
                }
                Object[] result;
                // A clear bit gives flagSet 0, so this branch runs and keeps slot 1 equal to input
                // with middle argument 0. A set bit takes the else branch, with input ^ 1 and
                // middle argument 16.
                if ((flagSet ^ 1) != 0) {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = input;
                    second[0] = input;
                    result[2] = null;
                    int inverted = ~input;
                    int mixed = 199245440 + (~(0xff898087 | inverted) | 0x1892edb0) * 226
                            + (~(inverted | 0xff9bedb7) | (0x18808080 | ~(0xe76d124f | input))) * -113 + ~(0xff898087 | input) * 113;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class target = (Class) ReflectionCache.resolveClass(1938
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) TextUtils.indexOf("", "", 0, 0), 20 - View.resolveSizeAndState(0, 0, 0));
                            byte keyArg0 = (byte) 0;
                            byte keyArg1 = keyArg0;
                            Object[] name = new Object[1];
                            decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolved = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    ((int[]) result[3])[0] = resolved;
                } else {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = input;
                    // input ^ 1 flips the lowest bit, so 6 becomes 7 and 7 becomes 6; slot 1
                    // therefore never equals input on this branch.
                    second[0] = input ^ 1;
                    result[2] = null;
                    int inverted = ~input;
                    int mixed = 146364392 + (~(0xf8a4d258 | inverted) | 0x400880) * -108
                            + (~(inverted | 0x20649ad0) | (~(0xdf9b652f | input) | 0xd8804008)) * 54 + (input | 0xd8804008) * 54;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatTimeout()
                                    >> 16) + 1937, (char) TextUtils.getCapsMode("", 0, 0),
                                    20 - TextUtils.getCapsMode("", 0, 0));
                            byte keyArg0 = (byte) 0;
                            byte keyArg1 = keyArg0;
                            Object[] name = new Object[1];
                            decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolved = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    ((int[]) result[3])[0] = resolved;
                }
                // Only the set-bit branch changes slot 1, so that result returns here, while the
                // clear-bit result is discarded and the checks below decide.
                if (((int[]) result[1])[0] != input) {
                    return result;
                }
                Set values;
                try {
                    Object method = ReflectionCache.methodCache.get(-2047097159);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass(View.MeasureSpec.makeMeasureSpec(0,
                                0) + 1453, (char) (64574 - Drawable.resolveOpacity(0, 0)),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18);
                        byte keyArg0 = (byte) 0;
                        byte keyArg1 = keyArg0;
                        Object[] name = new Object[1];
                        decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                        method = target.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-2047097159, method);
                    }
                    // The Set comes from a static no-argument method, called with a null receiver
                    // and no arguments.
                    values = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break lookup;
                }
                Class constantClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop()
                        >> 8) + 1453, (char) (64573 - TextUtils.indexOf("", '0')), 18 - Color.alpha(0));
                byte keyArg0 = (byte) 0;
                byte keyArg1 = keyArg0;
                Object[] constantName = new Object[1];
                // The value argument is one higher than in the call above, so a different
                // one-character field name results.
                decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 3), constantName);
                sdkCheck: {
                    // get(null) reads a static field. The SDK check is reached when the Set
                    // contains either field's value; if it contains neither, control skips to the
                    // fallback checks.
                    if (!values.contains(constantClass.getField((String) constantName[0]).get(null))) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class otherClass = (Class) ReflectionCache.resolveClass(1454
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 64574), Color.red(0) + 18);
                        byte keyLength = (byte) ReflectCallException.keyTableA.length;
                        Object[] otherName = new Object[1];
                        decodeKey(keyArg0, keyArg1, keyLength, otherName);
                        if (!values.contains(otherClass.getField((String) otherName[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    // Only an exact SDK level of 30 returns here. Any other level continues to the
                    // fallback checks even when the Set matched.
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] sdkResult = new Object[4];
                        int[] first = (int[]) (sdkResult[0] = new int[1]);
                        int[] second = (int[]) (sdkResult[1] = new int[1]);
                        sdkResult[3] = new int[1];
                        first[0] = input;
                        second[0] = input;
                        sdkResult[2] = null;
                        int inverted = ~input;
                        int mixed = -1428567320 + (~(0xeeb3bc51 | inverted) | 0x10c012a) * 168 + ~(0xfef3fed5 | input) * 168
                                + (~(input | 0xefbfbd7b) | (~(inverted | 0xf842d685) | 0x6b12850)) * 168;
                        int resolved;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 0;
                            args[0] = seed;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                float distance = PointF.length(0.0F, 0.0F);
                                int classId = 1937 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
                                char classKey = (char) (MotionEvent.axisFromString("") + 1);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class target = (Class) ReflectionCache.resolveClass(classId, classKey,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19);
                                Object[] name = new Object[1];
                                decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                                method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            resolved = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break lookup;
                        }
                        ((int[]) sdkResult[3])[0] = resolved;
                        return sdkResult;
                    }
                }
                // Labels route the outcome. Reaching matched gives slot 1 = input ^ 0xa with
                // middle argument 16. Breaking fallback, including after any Exception caught in
                // the lookups, gives the default result with slot 1 = input and middle argument 0.
                fallback: {
                    matched: {
                        failed: {
                            String lookupKey;
                            Exception lookupError;
                            modern: {
                                String fallbackKey;
                                try {
                                    // Above SDK level 33 the check uses a long-valued lookup. At
                                    // 33 and below it uses a string comparison.
                                    if (Build.VERSION.SDK_INT > 33) {
                                        int nameLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 28;
                                        byte nameShift = (byte) (89 - TextUtils.indexOf("", '0', 0, 0));
                                        Object[] decoded = new Object[1];
                                        decodeChars(nameLength, nameShift,
                                                "",
                                                decoded);
                                        lookupKey = ((String) decoded[0]).intern();
                                        break modern;
                                    }
                                    int nameLength = 12 - ExpandableListView.getPackedPositionChild(0L);
                                    byte nameShift = (byte) (ImageFormat.getBitsPerPixel(0) + 66);
                                    Object[] decoded = new Object[1];
                                    decodeChars(nameLength, nameShift, "", decoded);
                                    fallbackKey = ((String) decoded[0]).intern();
                                } catch (Exception ex) {
                                    lookupError = ex;
                                    // A failure while building either key is treated as no match
                                    // and leads to the default result.
                                    break failed;
                                }
                                legacy: {
                                    Object value;
                                    Exception compareError;
                                    try {
                                        Object[] args = {fallbackKey};
                                        Object method = ReflectionCache.methodCache.get(-419430506);
                                        if (method == null) {
                                            int classId = 2095 - ExpandableListView.getPackedPositionType(0L);
                                            char classKey = (char) (android.os.Process.getGidForName("") + 51304);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            Class target = (Class) ReflectionCache.resolveClass(classId, classKey,
                                                    (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 20);
                                            Object[] name = new Object[1];
                                            // The value argument here is 0, unlike the other
                                            // decodeKey calls in this method.
                                            decodeKey(keyArg0, keyArg1, keyArg1, name);
                                            method = target.getMethod((String) name[0], String.class);
                                            ReflectionCache.methodCache.put(-419430506, method);
                                        }
                                        value = ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        // The cause is unwrapped before being caught as an
                                        // Exception. An Error escapes this handler and the whole
                                        // method through the outer catch.
                                        try {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        } catch (Exception ex) {
                                            compareError = ex;
                                            break legacy;
                                        }
                                    }
                                    try {
                                        int nameLength = 1 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        float distance = PointF.length(0.0F, 0.0F);
                                        byte nameShift = (byte) ((distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 17);
                                        Object[] decoded = new Object[1];
                                        decodeChars(nameLength, nameShift, "", decoded);
                                        // A null value throws a NullPointerException here, which
                                        // the catch turns into a non-match.
                                        if (value.equals(((String) decoded[0]).intern())) {
                                            break matched;
                                        }
                                    } catch (Exception ex) {
                                        compareError = ex;
                                    }
                                }
                                // Reached after a failed or unequal comparison, and the default
                                // result follows.
                                break fallback;
                            }
                            long numericValue;
                            try {
                                Object[] args = {lookupKey};
                                Object method = ReflectionCache.methodCache.get(-1034668494);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode()
                                            >> 16) + 1508, (char) Color.red(0),
                                            View.MeasureSpec.makeMeasureSpec(0, 0) + 18);
                                    byte keyLength = (byte) ReflectCallException.keyTableA.length;
                                    Object[] name = new Object[1];
                                    decodeKey(keyArg0, keyArg1, keyLength, name);
                                    method = target.getMethod((String) name[0], String.class);
                                    ReflectionCache.methodCache.put(-1034668494, method);
                                }
                                // The result is unboxed as a Long, so a null return fails inside
                                // the try and counts as a lookup error.
                                numericValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                try {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                } catch (Exception ex) {
                                    lookupError = ex;
                                    break failed;
                                }
                            }
                            long mask = -963572249;
                            long allBits = -1;
                            // Flipping every bit twice makes maskedValue equal to numericValue &
                            // ~mask. maskedInput is ~(mask | input), with input sign-extended to
                            // 64 bits.
                            long maskedValue = (numericValue ^ allBits | mask) ^ allBits;
                            long maskedInput = (mask | input) ^ allBits;
                            long factor = 658;
                            long mixedValue = 659 * mask + -657 * numericValue + -658 * ((mask ^ allBits | numericValue) ^ allBits | maskedValue | maskedInput)
                                    + factor * maskedValue + factor * (maskedInput | maskedValue) + -818638013;
                            int inverted = ~input;
                            // The test masks the high and low 32-bit halves of mixedValue with
                            // values derived from input, ORs them, and takes the matched path only
                            // when the combination is exactly 1.
                            if (((int) (mixedValue >> 32) & -928995290 + (~(0xb4b1a52c | inverted) | 0xf5a40528) * -865
                                    + ~(0x4b4e5ad3 | input) * 865 + (~(0x4b4e5ad3 | inverted) | ~(0xf5a40528 | inverted)) * 865
                                    | (int) mixedValue & 1950033153
                                    + (~(0x14699dc9 | inverted) | 0x4140b7e0 | ~(0xeb966236 | input)) * -564
                                    + ~(0xebd6f7f6 | input) * 1128 + (~(inverted | 0x4140b7e0) | 0x4095c0) * 564) == 1) {
                                break matched;
                            }
                        }
                        // A non-matching long test, or a lookup failure, ends here and falls
                        // through to the default result.
                        break fallback;
                    }
                    // XOR with 0xa flips bits 1 and 3, so input 5 becomes 15.
                    int adjusted = input ^ 0xa;
                    Object[] matchedResult = new Object[4];
                    int[] first = (int[]) (matchedResult[0] = new int[1]);
                    int[] second = (int[]) (matchedResult[1] = new int[1]);
                    matchedResult[3] = new int[1];
                    first[0] = input;
                    second[0] = adjusted;
                    matchedResult[2] = null;
                    int mixed = -193571004 + (~(input | 0x1b233fb7) | 0x219d28e) * -668
                            + (0x1b233fb7 | ~(0x219d28e | input)) * 1336 + (0x1b3bffbf | input) * 668;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = 1937 - TextUtils.getTrimmedLength("");
                            float distance = PointF.length(0.0F, 0.0F);
                            Class target = (Class) ReflectionCache.resolveClass(classId,
                                    (char) (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1),
                                    20 - View.MeasureSpec.getSize(0));
                            Object[] name = new Object[1];
                            decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolved = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break lookup;
                    }
                    ((int[]) matchedResult[3])[0] = resolved;
                    int finalCounter = ReflectCallException.stateC + 15;
                    ReflectCallException.stateD = finalCounter % 128;
                    if (finalCounter % 2 == 0) {
                        int trap = 48 / 0;
                    }
                    return matchedResult;
                }
                // Default result: slot 1 equals input and the middle argument is 0.
                Object[] defaultResult = new Object[4];
                int[] first = (int[]) (defaultResult[0] = new int[1]);
                int[] second = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                first[0] = input;
                second[0] = input;
                defaultResult[2] = null;
                int inverted = ~input;
                int partial = ~(0xfcd8fc10 | inverted);
                int mixed = -322860792 + (~(0x32703ef | input) | ~(0x1c307118 | inverted) | partial) * -516
                        + (~(input | 0xe3ef8fef) | ~(0xffdffef7 | inverted)) * 516 + (0x200108 | partial) * 516;
                int resolved;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        int classId = 1937 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class target = (Class) ReflectionCache.resolveClass(classId,
                                (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                21 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                        Object[] name = new Object[1];
                        decodeKey(keyArg0, keyArg1, (byte) (keyArg1 + 2), name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    resolved = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break lookup;
                }
                ((int[]) defaultResult[3])[0] = resolved;
                return defaultResult;
            }
            // Reached only through break lookup, when a reflective call failed; the cause is
            // thrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds a member name from the second key table.
    private static String decodeName(byte lengthArg, short valueArg, short indexArg) {
        // The start value is 121 - 3 * valueArg, the length is 1 - 4 * lengthArg, and index starts
        // at indexArg + 4.
        int value = 121 - valueArg * 3;
        byte[] table = ReflectCallException.keyTableB;
        int length = 1 - lengthArg * 4;
        int index = indexArg + 4;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            value += -index;
            position = 0;
        } else {
            position = 0;
        }
        // index is incremented before each write. Each byte is stored and then the next table byte
        // is subtracted from the running value. With lengthArg -1 and indexArg 0, five bytes are
        // produced and table[5] through table[8] are read.
        while (true) {
            index++;
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                // With a high byte of 0, this String constructor maps each byte to a character in
                // 0..255.
                return new String(result, 0);
            }
            value += -table[index];
            position = next;
        }
    }

    // Builds a member name from the first key table and stores it in out[0].
    private static void decodeKey(int indexArg, int lengthArg, int valueArg, Object[] out) {
        // index starts at 3 * indexArg + 4 and the value at valueArg + 97. The last position is 2
        // * lengthArg, so the result always has an odd length.
        int index = indexArg * 3 + 4;
        byte[] table = ReflectCallException.keyTableA;
        int value = valueArg + 97;
        int last = lengthArg * 2;
        byte[] result = new byte[last + 1];
        int position;
        if (table == null) {
            position = 0;
            value = index + -last;
            index++;
        } else {
            position = 0;
        }
        // Each pass writes the current value, stops once position reaches last, and otherwise
        // subtracts the next table byte. With lengthArg 2 and indexArg 0, five bytes are produced
        // from table[4] through table[7].
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value += -table[index];
            index++;
        }
    }

    static void initKeysB() {
        // Reassigns both the table and its offset; called from the static block before initKeysA.
        ReflectCallException.keyTableB = new byte[]{};
        ReflectCallException.keyOffsetB = 85;
    }

    static void initKeysA() {
        // Reassigns the first table and offset, which decodeKey reads from this point on.
        ReflectCallException.keyTableA = new byte[]{};
        ReflectCallException.keyOffsetA = 158;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
