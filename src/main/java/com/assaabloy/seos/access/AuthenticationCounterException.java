package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.state.CharCursor;
import com.decoder.state.IndexHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Exception thrown when we do not agree with the card on the authentication counter.
 */
public class AuthenticationCounterException extends SessionException {
    private static byte[] decodeTableA = null;
    private static int decodeTableAStart = 0;
    private static byte[] decodeTableC = null;
    private static int decodeTableCStart = 0;
    private static int rotatingIndexA;
    private static int rotatingIndexB;
    private static int baseIndex;
    private static int stepIndex;
    private static char[] encodedChars;
    private static int seedValue;
    private final int counter;

    static {
        initDecryptionTableC();
        rotatingIndexA = 0;
        rotatingIndexB = 1;
        initDecryptionTables();
        baseIndex = 0;
        stepIndex = 1;
        encodedChars = new char[]{};
        seedValue = 363326301;
    }

    /**
     * Create the exception.
     * @param counter the counter present on the card.
     */
    AuthenticationCounterException(int counter) {
        super(Phase.AUTHENTICATION, "");
        this.counter = counter;
    }

    /**
     * The counter should be this in the next authentication request.
     * @return counter
     */
    public int cardExpectedCounter() {
        int base = AuthenticationCounterException.baseIndex;
        int step = base + 81;
        stepIndex = step % 128;
        int parity = step % 2;
        int counter = this.counter;
        int nextStep = base + 109;
        stepIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return counter;
    }

    // Decodes an obfuscated string into reflectResult[0].
    private static void decryptStringWithReflection(int shift, String src, int base, boolean reverse, int length,
                                                    Object[] reflectResult) {
        try {
            Object source;
            if (src != null) {
                int step = rotatingIndexA + 77;
                rotatingIndexB = step % 128;
                int parity = step % 2;
                source = src.toCharArray();
            } else {
                source = src;
            }
            char[] chars = (char[]) source;
            CharCursor charCursor = new CharCursor();
            char[] charArray = new char[length];
            charCursor.index = 0;
            Throwable failure;
            decode: while (true) {
                if (charCursor.index >= length) {
                    if (shift > 0) {
                        charCursor.shift = shift;
                        char[] array = new char[length];
                        System.arraycopy(charArray, 0, array, 0, length);
                        System.arraycopy(array, 0, charArray, length - charCursor.shift, charCursor.shift);
                        System.arraycopy(array, charCursor.shift, charArray, 0, length - charCursor.shift);
                    }
                    if (reverse) {
                        char[] array = new char[length];
                        charCursor.index = 0;
                        while (charCursor.index < length) {
                            int step = rotatingIndexA + 95;
                            rotatingIndexB = step % 128;
                            int parity = step % 2;
                            array[charCursor.index] = charArray[length - charCursor.index - 1];
                            try {
                                Object[] params = {charCursor, charCursor};
                                Object advanceMethod = ReflectionCache.methodCache.get(-767882933);
                                if (advanceMethod == null) {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class clazz = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                                            : zoomControlsTimeout == 0L ? 0 : 1) + 1352,
                                            (char) (android.os.Process.getGidForName("") + 17335),
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 26);
                                    byte nameLength = (byte) 0;
                                    byte nameStart = (byte) nameLength;
                                    advanceMethod = clazz.getMethod(decodeBytesToStringC(nameLength, nameStart,
                                            (byte) (nameStart - 1)), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-767882933, advanceMethod);
                                }
                                ((Method) advanceMethod).invoke(null, params);
                            } catch (Throwable exception) {
                                failure = exception;
                                break decode;
                            }
                            int stepAfter = rotatingIndexA + 53;
                            rotatingIndexB = stepAfter % 128;
                            int parityAfter = stepAfter % 2;
                        }
                        charArray = array;
                    }
                    reflectResult[0] = new String(charArray);
                    return;
                }
                charCursor.current = chars[charCursor.index];
                charArray[charCursor.index] = (char) (base + charCursor.current);
                int position = charCursor.index;
                char current = charArray[position];
                int seed = AuthenticationCounterException.seedValue;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(827338713);
                    if (method == null) {
                        int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2095;
                        char classKey = (char) (51303 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        float minVolume = AudioTrack.getMinVolume();
                        Class clazz = (Class) ReflectionCache.loadClass(classId, classKey,
                                20 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        byte nameLength = (byte) 0;
                        byte nameStart = (byte) (nameLength + 3);
                        method = clazz.getMethod(decodeBytesToStringC(nameLength, nameStart, (byte) (nameStart - 4)),
                                int.class, int.class);
                        ReflectionCache.methodCache.put(827338713, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable exception) {
                    failure = exception;
                    break;
                }
                charArray[position] = charValue;
                try {
                    Object[] params = {charCursor, charCursor};
                    Object advanceMethod = ReflectionCache.methodCache.get(-767882933);
                    if (advanceMethod == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class clazz = (Class) ReflectionCache.loadClass(
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1353,
                                (char) (17334 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)),
                                27 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                        byte nameLength = (byte) 0;
                        byte nameStart = (byte) nameLength;
                        advanceMethod = clazz.getMethod(decodeBytesToStringC(nameLength, nameStart,
                                (byte) (nameStart - 1)), Object.class, Object.class);
                        ReflectionCache.methodCache.put(-767882933, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, params);
                    continue;
                } catch (Throwable exception) {
                    failure = exception;
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a slice of the encoded table described by params into wrapper[0].
    private static void decryptIntWithTable(int[] params, String str, boolean reverse, Object[] wrapper) {
        try {
            byte[] flags = (byte[]) (str != null ? str.getBytes("") : str);
            IndexHolder indexHolder = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] encoded = AuthenticationCounterException.encodedChars;
            Throwable failure;
            decode: {
                if (encoded != null) {
                    int encodedLength = encoded.length;
                    char[] decodedTable = new char[encodedLength];
                    int step = rotatingIndexB + 119;
                    rotatingIndexA = step % 128;
                    int parity = step % 2;
                    for (int i = 0; i < encodedLength; i++) {
                        char encodedChar = encoded[i];
                        char charValue;
                        try {
                            Object[] args = {(int) encodedChar};
                            Object method = ReflectionCache.methodCache.get(494414940);
                            if (method == null) {
                                Class clazz = (Class) ReflectionCache.loadClass(
                                        958 - (ViewConfiguration.getTapTimeout() >> 16),
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        ExpandableListView.getPackedPositionType(0L) + 19);
                                byte nameLength = (byte) 0;
                                method = clazz.getMethod(decodeBytesToStringC(nameLength, (byte) (nameLength | 7),
                                        (byte) -1), int.class);
                                ReflectionCache.methodCache.put(494414940, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable exception) {
                            failure = exception;
                            break decode;
                        }
                        decodedTable[i] = charValue;
                    }
                    encoded = decodedTable;
                }
                char[] chars = new char[length];
                System.arraycopy(encoded, offset, chars, 0, length);
                if (flags != null) {
                    int step = rotatingIndexB + 21;
                    rotatingIndexA = step % 128;
                    char[] result;
                    char previous;
                    if (step % 2 != 0) {
                        result = new char[length];
                        indexHolder.index = 1;
                        previous = '\u0001';
                    } else {
                        result = new char[length];
                        indexHolder.index = 0;
                        previous = '\0';
                    }
                    while (indexHolder.index < length) {
                        if (flags[indexHolder.index] == 1) {
                            int branchStep = rotatingIndexB + 71;
                            rotatingIndexA = branchStep % 128;
                            int branchParity = branchStep % 2;
                            int position = indexHolder.index;
                            char current = chars[indexHolder.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-2009456443);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(
                                            840 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (char) TextUtils.indexOf("", ""), 17 - Color.alpha(0)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(-2009456443, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable exception) {
                                failure = exception;
                                break decode;
                            }
                            result[position] = charValue;
                            int stepAfter = rotatingIndexB + 71;
                            rotatingIndexA = stepAfter % 128;
                            int parityAfter = stepAfter % 2;
                        } else {
                            int position = indexHolder.index;
                            char current = chars[indexHolder.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(4395986);
                                if (method == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class clazz = (Class) ReflectionCache.loadClass(
                                            1101 - (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1),
                                            (char) (19191 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                            19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                    byte nameLength = (byte) 0;
                                    method = clazz.getMethod(decodeBytesToStringC(nameLength, (byte) (nameLength + 5),
                                            (byte) -1), int.class, int.class);
                                    ReflectionCache.methodCache.put(4395986, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable exception) {
                                failure = exception;
                                break decode;
                            }
                            result[position] = charValue;
                        }
                        previous = result[indexHolder.index];
                        try {
                            Object[] holders = {indexHolder, indexHolder};
                            Object advanceMethod = ReflectionCache.methodCache.get(1430748430);
                            if (advanceMethod == null) {
                                Class clazz = (Class) ReflectionCache.loadClass(958 - Color.argb(0, 0, 0, 0),
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        View.MeasureSpec.getSize(0) + 19);
                                byte nameLength = (byte) 0;
                                byte nameStart = (byte) (nameLength + 2);
                                advanceMethod = clazz.getMethod(decodeBytesToStringC(nameLength, nameStart,
                                        (byte) (nameStart - 3)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430748430, advanceMethod);
                            }
                            ((Method) advanceMethod).invoke(null, holders);
                        } catch (Throwable exception) {
                            failure = exception;
                            break decode;
                        }
                    }
                    chars = result;
                }
                if (rotation > 0) {
                    char[] rotated = new char[length];
                    System.arraycopy(chars, 0, rotated, 0, length);
                    int split = length - rotation;
                    System.arraycopy(rotated, 0, chars, split, rotation);
                    System.arraycopy(rotated, rotation, chars, 0, split);
                }
                if (reverse) {
                    int step = rotatingIndexA + 63;
                    rotatingIndexB = step % 128;
                    int parity = step % 2;
                    char[] reversed = new char[length];
                    int next = 0;
                    while (true) {
                        indexHolder.index = next;
                        if (indexHolder.index >= length) {
                            break;
                        }
                        reversed[indexHolder.index] = chars[length - indexHolder.index - 1];
                        next = indexHolder.index + 1;
                    }
                    chars = reversed;
                }
                if (delta > 0) {
                    int step = rotatingIndexB + 77;
                    rotatingIndexA = step % 128;
                    int parity = step % 2;
                    int next = 0;
                    while (true) {
                        indexHolder.index = next;
                        if (indexHolder.index >= length) {
                            break;
                        }
                        int innerStep = rotatingIndexB + 93;
                        rotatingIndexA = innerStep % 128;
                        int innerParity = innerStep % 2;
                        chars[indexHolder.index] = (char) (chars[indexHolder.index] - params[2]);
                        next = indexHolder.index + 1;
                    }
                }
                wrapper[0] = new String(chars);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a four-slot array: the value, the value (with its lowest bit flipped when one of the
     * looked-up entries matches), null, and a value mixed from the key.
     */
    public static Object[] resolveReflectedTargets(Context context, int value, int key) {
        try {
            Integer mixMethodKey = 783992738;
            Integer noFlags = 0;
            Throwable failure;
            resolve: {
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] valueSlot = (int[]) (result[0] = new int[1]);
                    int[] flagSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) valueSlot)[0] = value;
                    ((int[]) flagSlot)[0] = value;
                    result[2] = null;
                    int maskedBits = ~(0xeed52411 | ~value);
                    int mixed = (0x6d40010 | maskedBits | ~(0x112adbee | value)) * -338 + 485589576
                            + (~(value | 0x17fedbfe) | maskedBits) * 338;
                    int intValue;
                    try {
                        Object[] mixArgs = new Object[3];
                        mixArgs[2] = mixed;
                        mixArgs[1] = noFlags;
                        mixArgs[0] = key;
                        Object mixMethod = ReflectionCache.methodCache.get(mixMethodKey);
                        if (mixMethod == null) {
                            Class mixClass = (Class) ReflectionCache.loadClass(
                                    1937 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16), Color.red(0) + 20);
                            byte tableOffset = (byte) 0;
                            byte nameStart = (byte) tableOffset;
                            Object[] mixName = new Object[1];
                            decodeBytesToStringA(tableOffset, nameStart, (byte) nameStart, mixName);
                            mixMethod = mixClass.getMethod((String) mixName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(mixMethodKey, mixMethod);
                        }
                        intValue = (Integer) ((Method) mixMethod).invoke(null, mixArgs);
                    } catch (Throwable exception) {
                        failure = exception;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // Failures inside this block are swallowed and fall through to the default result below.
                lookup: {
                    Object[] expected;
                    int inverted;
                    int invertedCopy;
                    String firstName;
                    Throwable ignored;
                    try {
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decryptIntWithTable(typeParams, "",
                                true, typeName);
                        expected = (Object[]) Array.newInstance(Class.forName((String) typeName[0]), 2);
                        int defaultSize = View.getDefaultSize(0, 0);
                        int notSize = ~defaultSize;
                        int offsetTerm1 = ~(notSize ^ 0xffffffe9 | notSize & ~0x16);
                        inverted = ~value;
                        int offsetTerm2 = ~(0xffffffe9 ^ inverted | ~0x16 & inverted);
                        int offsetTerm3 = offsetTerm1 ^ offsetTerm2 | offsetTerm1 & offsetTerm2;
                        int sizeBits = defaultSize ^ 0x16 | defaultSize & 0x16;
                        int offsetTerm4 = ~(sizeBits ^ value | sizeBits & value);
                        int offsetTerm5 = defaultSize * 253 + 5566
                                - ~((offsetTerm3 ^ offsetTerm4 | offsetTerm3 & offsetTerm4) * -252) - 1;
                        int offsetTerm6 = sizeBits * -252;
                        int offsetTerm7 = (offsetTerm5 ^ offsetTerm6) + ((offsetTerm6 & offsetTerm5) << 1);
                        invertedCopy = ~value;
                        int offsetTerm8 = 0xffffffe9 | invertedCopy;
                        int offsetTerm9 = ~(offsetTerm8 ^ defaultSize | defaultSize & offsetTerm8);
                        int offsetTerm10 = ~(sizeBits | value);
                        int offsetTerm11 = -(-((offsetTerm9 & offsetTerm10 | offsetTerm9 ^ offsetTerm10) * 252));
                        int base = 199 - ~-(-(android.os.Process.myTid() >> 22));
                        int lengthSeed = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                        Object[] decoded = new Object[1];
                        decryptStringWithReflection((offsetTerm7 ^ offsetTerm11) + ((offsetTerm11 & offsetTerm7) << 1),
                                "",
                                base, false, (lengthSeed & 0x1f) + (lengthSeed | 0x1f), decoded);
                        firstName = (String) decoded[0];
                    } catch (Throwable exception) {
                        ignored = exception;
                        break lookup;
                    }
                    entries: {
                        Object firstEntry;
                        Throwable lookupFailure;
                        try {
                            Object[] ctorArgs = {firstName};
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decryptIntWithTable(typeParams, "",
                                    true, typeName);
                            firstEntry = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class)
                                    .newInstance(ctorArgs);
                        } catch (Throwable exception) {
                            try {
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            } catch (Throwable rethrown) {
                                lookupFailure = rethrown;
                                break entries;
                            }
                        }
                        String secondName;
                        try {
                            expected[0] = firstEntry;
                            int keyCode = -KeyEvent.keyCodeFromString("");
                            int offsetTerm1 = keyCode * 141;
                            int offsetTerm2 = ~keyCode;
                            int offsetTerm3 = offsetTerm2 & 0xb | offsetTerm2 ^ 0xb;
                            int offsetTerm4 = ((offsetTerm1 | 0xfffff403) << 1) - (offsetTerm1 ^ 0xfffff403)
                                    + (value ^ 0xb | value & 0xb) * 140
                                    + (~offsetTerm3 | ~(inverted | 0xb)) * -280;
                            int offsetTerm5 = ~(~0xb & keyCode | 0xfffffff4 ^ keyCode);
                            int offsetTerm6 = ~(keyCode | inverted);
                            int offsetTerm7 = -(-((offsetTerm6 & offsetTerm5 | offsetTerm5 ^ offsetTerm6
                                    | ~(offsetTerm3 & value | offsetTerm3 ^ value)) * 140));
                            int deadChar = KeyEvent.getDeadChar(0, 0);
                            int baseTerm1 = deadChar * -501;
                            int baseTerm2 = ((baseTerm1 | 0x188f8) << 1) - (baseTerm1 ^ 0x188f8);
                            int baseTerm3 = ~(0xffffff37 ^ value | ~0xc8 & value);
                            int baseTerm4 = ~(deadChar & 0xc8 | deadChar ^ 0xc8);
                            int baseTerm5 = -(-((baseTerm4 & baseTerm3 | baseTerm3 ^ baseTerm4) * -502));
                            int baseTerm6 = 0xffffff37 | invertedCopy;
                            int baseTerm7 = ~deadChar;
                            int baseTerm8 = ~(baseTerm7 & value | baseTerm7 ^ value);
                            int length = 30 - ~-(ViewConfiguration.getScrollDefaultDelay() >> 16);
                            Object[] decoded;
                            Object[] decodedView = decoded = new Object[1];
                            decryptStringWithReflection(((offsetTerm4 | offsetTerm7) << 1) - (offsetTerm7 ^ offsetTerm4),
                                    "",
                                    ((baseTerm2 | baseTerm5) << 1) - (baseTerm5 ^ baseTerm2)
                                    + ~(baseTerm6 & deadChar | baseTerm6 ^ deadChar) * -502
                                    - ~((baseTerm8 & ~0xc8 | 0xffffff37 ^ baseTerm8) * 502) - 1, true, length, decoded);
                            secondName = (String) decodedView[0];
                        } catch (Throwable exception) {
                            ignored = exception;
                            break lookup;
                        }
                        Object secondEntry;
                        try {
                            Object[] ctorArgs = {secondName};
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decryptIntWithTable(typeParams, "",
                                    true, typeName);
                            secondEntry = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class)
                                    .newInstance(ctorArgs);
                        } catch (Throwable exception) {
                            try {
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            } catch (Throwable rethrown) {
                                lookupFailure = rethrown;
                                break entries;
                            }
                        }
                        try {
                            expected[1] = secondEntry;
                        } catch (Throwable exception) {
                            ignored = exception;
                            break lookup;
                        }
                        Object contextObject;
                        try {
                            int negDeadChar = -KeyEvent.getDeadChar(0, 0);
                            int offsetTerm1 = negDeadChar * 141;
                            int offsetTerm2 = (offsetTerm1 ^ 0xffffefa7) + ((offsetTerm1 & ~0x1058) << 1);
                            int offsetTerm3 = (value | 0xf) * 140;
                            int offsetTerm4 = ~negDeadChar;
                            int offsetTerm5 = ~(offsetTerm4 & 0xf | offsetTerm4 ^ 0xf);
                            int offsetTerm6 = ~(inverted | 0xf);
                            int offsetTerm7 = ((offsetTerm2 | offsetTerm3) << 1) - (offsetTerm3 ^ offsetTerm2)
                                    + (offsetTerm5 & offsetTerm6 | offsetTerm5 ^ offsetTerm6) * -280;
                            int offsetTerm8 = ~(0xfffffff0 ^ negDeadChar | ~0xf & negDeadChar);
                            int offsetTerm9 = ~(invertedCopy | negDeadChar);
                            int offsetTerm10 = offsetTerm8 & offsetTerm9 | offsetTerm8 ^ offsetTerm9;
                            int offsetTerm11 = ~negDeadChar;
                            int offsetTerm12 = offsetTerm11 & 0xf | offsetTerm11 ^ 0xf;
                            int offsetTerm13 = ~(offsetTerm12 & value | offsetTerm12 ^ value);
                            int offsetTerm14 = (offsetTerm13 & offsetTerm10 | offsetTerm10 ^ offsetTerm13) * 140;
                            int base = 215 - ~TextUtils.getTrimmedLength("");
                            int axisFromString = MotionEvent.axisFromString("");
                            Object[] className = new Object[1];
                            decryptStringWithReflection(((offsetTerm7 | offsetTerm14) << 1) - (offsetTerm14 ^ offsetTerm7),
                                    "",
                                    base, true, ((axisFromString | 0x18) << 1) - (axisFromString ^ 0x18), className);
                            Class<?> type = Class.forName((String) className[0]);
                            int[] nameParams = {};
                            Object[] methodName = new Object[1];
                            decryptIntWithTable(nameParams, "", true, methodName);
                            contextObject = type.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable exception) {
                            try {
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            } catch (Throwable rethrown) {
                                lookupFailure = rethrown;
                                break entries;
                            }
                        }
                        Object contextName;
                        try {
                            int offsetAfter = TextUtils.getOffsetAfter("", 0);
                            int offsetTerm1 = offsetAfter * -129 + 1965
                                    - ~-(-(~(~0xf & inverted | 0xfffffff0 ^ inverted | offsetAfter) * 130)) - 1;
                            int offsetTerm2 = ~(0xfffffff0 | offsetAfter) * -260;
                            int offsetTerm3 = ~offsetAfter;
                            int offsetTerm4 = ~(offsetTerm3 & 0xf | offsetTerm3 ^ 0xf);
                            int offsetTerm5 = ~0xf & offsetAfter | 0xfffffff0 ^ offsetAfter;
                            int offsetTerm6 = ~(offsetTerm5 & value | offsetTerm5 ^ value);
                            int offsetTerm7 = (offsetTerm1 ^ offsetTerm2) + ((offsetTerm1 & offsetTerm2) << 1)
                                    + (offsetTerm4 & offsetTerm6 | offsetTerm4 ^ offsetTerm6) * 130;
                            int base = View.resolveSizeAndState(0, 0, 0) + 216;
                            int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                            int lengthTerm1 = packedPositionType * 881 + 20263;
                            int lengthTerm2 = ~packedPositionType;
                            int lengthTerm3 = ~(lengthTerm2 | 0xffffffe8) | ~(lengthTerm2 | value);
                            int lengthTerm4 = ~(0xffffffe8 ^ value | ~0x17 & value);
                            int lengthTerm5 = (lengthTerm3 ^ lengthTerm4 | lengthTerm3 & lengthTerm4) * -880;
                            int lengthTerm6 = ~(lengthTerm2 ^ invertedCopy | lengthTerm2 & invertedCopy);
                            int lengthTerm7 = lengthTerm6 & 0x17 | lengthTerm6 ^ 0x17;
                            int lengthTerm8 = ~(packedPositionType | value);
                            int lengthTerm9 = (lengthTerm1 ^ lengthTerm5) + ((lengthTerm1 & lengthTerm5) << 1)
                                    - ~-(-((lengthTerm7 & lengthTerm8 | lengthTerm7 ^ lengthTerm8) * -880)) - 1;
                            int lengthTerm10 = ~(packedPositionType & value | packedPositionType ^ value) * 880;
                            Object[] className = new Object[1];
                            decryptStringWithReflection(offsetTerm7, "",
                                    base, true, ((lengthTerm9 | lengthTerm10) << 1) - (lengthTerm10 ^ lengthTerm9),
                                    className);
                            Class<?> type = Class.forName((String) className[0]);
                            int[] nameParams = {};
                            Object[] methodName = new Object[1];
                            decryptIntWithTable(nameParams, "", false, methodName);
                            contextName = type.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable exception) {
                            try {
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            } catch (Throwable rethrown) {
                                lookupFailure = rethrown;
                                break entries;
                            }
                        }
                        Object info;
                        try {
                            Object[] args = new Object[2];
                            args[1] = 64;
                            args[0] = contextName;
                            int[] nameParams = {};
                            Object[] className = new Object[1];
                            decryptIntWithTable(nameParams, "",
                                    false, className);
                            Class<?> type = Class.forName((String) className[0]);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int offsetSeed = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            int base = 213 - ~-TextUtils.lastIndexOf("", '0', 0);
                            int length = 13 - ~-View.resolveSizeAndState(0, 0, 0);
                            Object[] methodName = new Object[1];
                            decryptStringWithReflection((offsetSeed & 9) + (offsetSeed | 9),
                                    "",
                                    base, false, length, methodName);
                            info = type.getMethod((String) methodName[0], String.class, int.class)
                                    .invoke(contextObject, args);
                        } catch (Throwable exception) {
                            try {
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            } catch (Throwable rethrown) {
                                lookupFailure = rethrown;
                                break entries;
                            }
                        }
                        int entryIndex;
                        Object[] entries;
                        int entryCount;
                        try {
                            int pressedDuration = ViewConfiguration.getPressedStateDuration() >> 16;
                            int offsetTerm1 = pressedDuration * -813;
                            int offsetTerm2 = ~(0xfffffff2 | pressedDuration);
                            int offsetTerm3 = pressedDuration ^ value | pressedDuration & value;
                            int offsetTerm4 = ~offsetTerm3;
                            int offsetTerm5 = ((offsetTerm1 | 0x14b8) << 1) - (offsetTerm1 ^ 0x14b8)
                                    - ~((offsetTerm2 & offsetTerm4 | offsetTerm2 ^ offsetTerm4) * -814) - 1;
                            int offsetTerm6 = ~pressedDuration;
                            int offsetTerm7 = ~(offsetTerm6 & 0xd | offsetTerm6 ^ 0xd);
                            int offsetTerm8 = ~(0xfffffff2 | inverted) | offsetTerm7;
                            int offsetTerm9 = ~offsetTerm3;
                            int offsetTerm10 = (offsetTerm8 & offsetTerm9 | offsetTerm8 ^ offsetTerm9) * 407;
                            int offsetTerm11 = ((offsetTerm5 | offsetTerm10) << 1) - (offsetTerm10 ^ offsetTerm5);
                            int offsetTerm12 = ~pressedDuration;
                            int offsetTerm13 = ~(offsetTerm12 & value | offsetTerm12 ^ value) | offsetTerm7;
                            int offsetTerm14 = ~(value ^ 0xd | value & 0xd);
                            int offsetTerm15 = -(-((offsetTerm13 & offsetTerm14 | offsetTerm13 ^ offsetTerm14) * 407));
                            int classOffset = (offsetTerm11 ^ offsetTerm15) + ((offsetTerm15 & offsetTerm11) << 1);
                            int edgeSlop = ViewConfiguration.getEdgeSlop() >> 16;
                            int baseTerm1 = edgeSlop * -589;
                            int baseTerm2 = ~(0xffffff2b | invertedCopy);
                            int baseTerm3 = ~(0xffffff2b | edgeSlop);
                            int baseTerm4 = baseTerm2 & baseTerm3 | baseTerm2 ^ baseTerm3;
                            int baseTerm5 = ~(inverted ^ edgeSlop | inverted & edgeSlop);
                            int baseTerm6 = baseTerm4 & baseTerm5 | baseTerm4 ^ baseTerm5;
                            int baseTerm7 = ~edgeSlop;
                            int baseTerm8 = baseTerm7 & 0xd4 | baseTerm7 ^ 0xd4;
                            int baseTerm9 = ~(baseTerm8 & value | baseTerm8 ^ value);
                            int baseTerm10 = (baseTerm1 & 0x1e96c) + (baseTerm1 | 0x1e96c)
                                    + (baseTerm9 & baseTerm6 | baseTerm6 ^ baseTerm9) * 590;
                            int baseTerm11 = ~(0xffffff2b | inverted);
                            int baseTerm12 = ~(0xffffff2b | edgeSlop);
                            int baseTerm13 = -(-((baseTerm11 & baseTerm12 | baseTerm11 ^ baseTerm12
                                    | ~(edgeSlop & invertedCopy | invertedCopy ^ edgeSlop)) * -1180));
                            int baseTerm14 = ~(baseTerm7 ^ invertedCopy | baseTerm7 & invertedCopy);
                            int baseTerm15 = ~(inverted ^ 0xd4 | inverted & 0xd4);
                            int lengthTerm1 = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            int lengthTerm2 = ~(lengthTerm1 ^ value | lengthTerm1 & value);
                            int lengthTerm3 = lengthTerm1 * -55 - 1650
                                    - ~-(-((lengthTerm2 & 0x1e | lengthTerm2 ^ 0x1e) * 56)) - 1
                                    + ~(lengthTerm1 ^ 0x1e | lengthTerm1 & 0x1e) * -56;
                            int lengthTerm4 = (lengthTerm1 | ~(inverted ^ 0x1e | inverted & 0x1e)) * 56;
                            Object[] className;
                            Object[] classNameView = className = new Object[1];
                            decryptStringWithReflection(classOffset, "",
                                    ((baseTerm10 | baseTerm13) << 1) - (baseTerm13 ^ baseTerm10)
                                    + (baseTerm14 & baseTerm15 | baseTerm14 ^ baseTerm15) * 590, false,
                                    (lengthTerm3 ^ lengthTerm4) + ((lengthTerm4 & lengthTerm3) << 1), className);
                            Class<?> type = Class.forName((String) classNameView[0]);
                            int fieldTerm1 = -(android.os.Process.getThreadPriority(0) + 20 >> 6);
                            int fieldTerm2 = fieldTerm1 * 905;
                            int fieldTerm3 = ((fieldTerm2 | 0xfffff56b) << 1) - (fieldTerm2 ^ 0xfffff56b);
                            int fieldTerm4 = ~fieldTerm1;
                            int fieldTerm5 = (~(fieldTerm4 ^ value | fieldTerm4 & value)
                                    | ~(inverted ^ 3 | inverted & 3)) * -1808;
                            int fieldTerm6 = ~fieldTerm1;
                            int fieldTerm7 = fieldTerm6 & ~3 | fieldTerm6 ^ 0xfffffffc;
                            int fieldTerm8 = ~(fieldTerm7 & value | fieldTerm7 ^ value);
                            int fieldTerm9 = inverted ^ fieldTerm1 | inverted & fieldTerm1;
                            int fieldTerm10 = ~(fieldTerm9 ^ 3 | fieldTerm9 & 3);
                            int fieldTerm11 = ~(fieldTerm4 | 3);
                            int fieldTerm12 = ~(0xfffffffc ^ value | ~3 & value);
                            int fieldTerm13 = fieldTerm11 & fieldTerm12 | fieldTerm11 ^ fieldTerm12;
                            int fieldTerm14 = ~(fieldTerm1 & invertedCopy | invertedCopy ^ fieldTerm1);
                            int fieldOffset = (fieldTerm3 ^ fieldTerm5) + ((fieldTerm3 & fieldTerm5) << 1)
                                    - ~((fieldTerm8 ^ fieldTerm10 | fieldTerm8 & fieldTerm10) * 904) - 1
                                    + (fieldTerm14 & fieldTerm13 | fieldTerm13 ^ fieldTerm14) * 904;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int fieldBaseTerm1 = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                            int fieldBaseTerm2 = fieldBaseTerm1 * 677;
                            int fieldBaseTerm3 = (fieldBaseTerm2 & ~0x24bfc) + (fieldBaseTerm2 | 0xfffdb403);
                            int fieldBaseTerm4 = fieldBaseTerm1 | value;
                            int fieldBaseTerm5 = -(-((fieldBaseTerm4 & ~0xdf | fieldBaseTerm4 ^ 0xffffff20) * -676));
                            int fieldBaseTerm6 = ~(0xffffff20 | fieldBaseTerm1);
                            int fieldBaseTerm7 = ~(invertedCopy ^ fieldBaseTerm1 | invertedCopy & fieldBaseTerm1);
                            int fieldBaseTerm8 = ((fieldBaseTerm3 | fieldBaseTerm5) << 1) - (fieldBaseTerm5 ^ fieldBaseTerm3)
                                    - ~((fieldBaseTerm6 & fieldBaseTerm7 | fieldBaseTerm6 ^ fieldBaseTerm7) * 676) - 1;
                            int fieldBaseTerm9 = ~fieldBaseTerm1;
                            int fieldBaseTerm10 = ~(fieldBaseTerm9 & ~0xdf | fieldBaseTerm9 ^ 0xffffff20)
                                    | ~(0xffffff20 ^ inverted | ~0xdf & inverted);
                            int fieldBaseTerm11 = ~(fieldBaseTerm1 | 0xdf | value);
                            int fieldBaseTerm12 = -(-((fieldBaseTerm11 & fieldBaseTerm10
                                    | fieldBaseTerm10 ^ fieldBaseTerm11) * 676));
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int fieldLengthSeed = -(-(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                            Object[] fieldName;
                            Object[] fieldNameView = fieldName = new Object[1];
                            decryptStringWithReflection(fieldOffset, "",
                                    (fieldBaseTerm8 & fieldBaseTerm12) + (fieldBaseTerm12 | fieldBaseTerm8), false,
                                    (fieldLengthSeed & 9) + (fieldLengthSeed | 9), fieldName);
                            entries = (Object[]) type.getField((String) fieldNameView[0]).get(info);
                            entryCount = entries.length;
                            entryIndex = 0;
                        } catch (Throwable exception) {
                            ignored = exception;
                            break lookup;
                        }
                        scan: while (entryIndex < entryCount) {
                            Object entry;
                            int maskedInverted;
                            String factoryName;
                            try {
                                entry = entries[entryIndex];
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int offsetTerm1 = convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                                int offsetTerm2 = offsetTerm1 * -949;
                                maskedInverted = 0xfffffffa ^ invertedCopy | ~5 & invertedCopy;
                                int offsetTerm3 = ~maskedInverted;
                                int offsetTerm4 = ~offsetTerm1;
                                int offsetTerm5 = ~(offsetTerm4 ^ value | offsetTerm4 & value);
                                int offsetTerm6 = ((offsetTerm2 | 0xffffed77) << 1) - (offsetTerm2 ^ 0xffffed77)
                                        + (offsetTerm3 ^ offsetTerm5 | offsetTerm5 & offsetTerm3) * 1900;
                                int offsetTerm7 = ~(inverted ^ offsetTerm1 | inverted & offsetTerm1);
                                int offsetTerm8 = ~(value ^ 5 | value & 5);
                                int offsetTerm9 = (offsetTerm7 ^ offsetTerm8 | offsetTerm7 & offsetTerm8) * -950;
                                int offsetTerm10 = ((offsetTerm6 | offsetTerm9) << 1) - (offsetTerm9 ^ offsetTerm6);
                                int offsetTerm11 = ~(inverted ^ 5 | inverted & 5);
                                int offsetTerm12 = ~(offsetTerm1 & value | offsetTerm1 ^ value);
                                int offsetTerm13 = -(-((offsetTerm12 & offsetTerm11 | offsetTerm11 ^ offsetTerm12) * 950));
                                int offsetTerm14 = (offsetTerm10 & offsetTerm13) + (offsetTerm13 | offsetTerm10);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int baseTerm1 = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
                                int baseTerm2 = baseTerm1 * -300;
                                int baseTerm3 = ((baseTerm2 | 0xcd44) << 1) - (baseTerm2 ^ 0xcd44);
                                int baseTerm4 = baseTerm1 | 0xae;
                                int baseTerm5 = ~(baseTerm4 & value | baseTerm4 ^ value) * -301;
                                int baseTerm6 = ~(0xffffff51 | value);
                                int baseTerm7 = ~(inverted ^ baseTerm1 | inverted & baseTerm1);
                                int baseTerm8 = (baseTerm3 & baseTerm5) + (baseTerm5 | baseTerm3)
                                        - ~-(-((baseTerm6 ^ baseTerm7 | baseTerm6 & baseTerm7) * -301)) - 1;
                                int baseTerm9 = ~baseTerm1;
                                int baseTerm10 = -(-((~(baseTerm9 & value | baseTerm9 ^ value) | 0xffffff51) * 301));
                                int length = 5 - (ViewConfiguration.getScrollBarSize() >> 8);
                                Object[] decoded;
                                Object[] decodedView = decoded = new Object[1];
                                decryptStringWithReflection(offsetTerm14, "",
                                        (baseTerm8 ^ baseTerm10) + ((baseTerm10 & baseTerm8) << 1), true, length,
                                        decoded);
                                factoryName = (String) decodedView[0];
                            } catch (Throwable exception) {
                                ignored = exception;
                                break;
                            }
                            Object factory;
                            try {
                                Object[] factoryArgs = {factoryName};
                                int classOffsetSeed = -TextUtils.indexOf("", '0', 0);
                                int classBaseSeed = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int classLengthSeed = -(-(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                Object[] className;
                                Object[] classNameView = className = new Object[1];
                                decryptStringWithReflection(((classOffsetSeed | 0x1b) << 1) - (classOffsetSeed ^ 0x1b),
                                        "",
                                        (classBaseSeed ^ 0xd7) + ((classBaseSeed & 0xd7) << 1), true,
                                        (classLengthSeed & 0x25) + (classLengthSeed | 0x25), className);
                                Class<?> type = Class.forName((String) classNameView[0]);
                                int offsetTerm1 = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int offsetTerm2 = offsetTerm1 * 51;
                                int offsetTerm3 = ((offsetTerm2 | 0xffffff0b) << 1) - (offsetTerm2 ^ 0xffffff0b);
                                int offsetTerm4 = -(-((offsetTerm1 | value) * -50));
                                int offsetTerm5 = ((offsetTerm3 | offsetTerm4) << 1) - (offsetTerm3 ^ offsetTerm4);
                                int offsetTerm6 = ~offsetTerm1;
                                int offsetTerm7 = offsetTerm6 & ~5 | offsetTerm6 ^ 0xfffffffa;
                                int offsetTerm8 = ~(offsetTerm7 & value | offsetTerm7 ^ value);
                                int offsetTerm9 = ~(maskedInverted ^ offsetTerm1 | maskedInverted & offsetTerm1);
                                int offsetTerm10 = -(-((offsetTerm8 & offsetTerm9 | offsetTerm8 ^ offsetTerm9) * 50));
                                int offsetTerm11 = (offsetTerm5 ^ offsetTerm10) + ((offsetTerm5 & offsetTerm10) << 1);
                                int offsetTerm12 = ~(~5 & invertedCopy | 0xfffffffa ^ invertedCopy);
                                int offsetTerm13 = ~(0xfffffffa ^ offsetTerm1 | ~5 & offsetTerm1);
                                int offsetTerm14 = offsetTerm12 ^ offsetTerm13 | offsetTerm12 & offsetTerm13;
                                int offsetTerm15 = ~(offsetTerm1 & invertedCopy | invertedCopy ^ offsetTerm1);
                                int offsetTerm16 = (offsetTerm14 & offsetTerm15 | offsetTerm14 ^ offsetTerm15) * 50;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int baseSeed = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int lengthTerm1 = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
                                int lengthTerm2 = lengthTerm1 | 0xa;
                                int lengthTerm3 = lengthTerm1 * -830 + 8320
                                        + (~(lengthTerm2 ^ value | lengthTerm2 & value)
                                        | ~(0xfffffff5 ^ inverted | ~0xa & inverted)) * -831
                                        + ~(0xfffffff5 | lengthTerm1 | value) * -1662;
                                int lengthTerm4 = ~lengthTerm1;
                                int lengthTerm5 = ~(lengthTerm4 & inverted | lengthTerm4 ^ inverted);
                                int lengthTerm6 = ~(lengthTerm1 & value | lengthTerm1 ^ value);
                                int lengthTerm7 = lengthTerm6 & lengthTerm5 | lengthTerm5 ^ lengthTerm6;
                                int lengthTerm8 = ~(value ^ 0xa | value & 0xa);
                                int lengthTerm9 = -(-((lengthTerm7 & lengthTerm8 | lengthTerm7 ^ lengthTerm8) * 831));
                                Object[] methodName;
                                Object[] methodNameView = methodName = new Object[1];
                                decryptStringWithReflection((offsetTerm11 ^ offsetTerm16) + ((offsetTerm16 & offsetTerm11) << 1),
                                        "",
                                        ((baseSeed | 0xdb) << 1) - (baseSeed ^ 0xdb), false,
                                        ((lengthTerm3 | lengthTerm9) << 1) - (lengthTerm9 ^ lengthTerm3),
                                        methodName);
                                factory = type.getMethod((String) methodNameView[0], String.class)
                                        .invoke(null, factoryArgs);
                            } catch (Throwable exception) {
                                try {
                                    Throwable cause = exception.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw exception;
                                } catch (Throwable rethrown) {
                                    lookupFailure = rethrown;
                                    break;
                                }
                            }
                            byte[] entryBytes;
                            try {
                                int[] nameParams = {};
                                Object[] className = new Object[1];
                                decryptIntWithTable(nameParams, "",
                                        false, className);
                                Class<?> type = Class.forName((String) className[0]);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int offsetSeed = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                                int base = 217 - ~-(-TextUtils.indexOf("", ""));
                                int lengthTerm1 = -TextUtils.indexOf("", "", 0, 0);
                                int lengthTerm2 = ~lengthTerm1;
                                int lengthTerm3 = lengthTerm2 ^ 0xb | lengthTerm2 & 0xb;
                                int lengthTerm4 = lengthTerm1 * 495 - 5423
                                        - ~((lengthTerm1 ^ 0xfffffff4 | lengthTerm1 & ~0xb) * -988) - 1
                                        - ~-(-((lengthTerm3 ^ inverted | lengthTerm3 & inverted) * 494)) - 1;
                                int lengthTerm5 = ~(lengthTerm2 | 0xfffffff4) | ~(inverted | 0xb);
                                int lengthTerm6 = ~(lengthTerm1 | 0xb);
                                int lengthTerm7 = -(-((lengthTerm5 ^ lengthTerm6 | lengthTerm5 & lengthTerm6) * 494));
                                Object[] methodName = new Object[1];
                                decryptStringWithReflection((offsetSeed ^ 7) + ((offsetSeed & 7) << 1), "",
                                        base, false, ((lengthTerm4 | lengthTerm7) << 1) - (lengthTerm7 ^ lengthTerm4),
                                        methodName);
                                entryBytes = (byte[]) type.getMethod((String) methodName[0], null).invoke(entry, null);
                            } catch (Throwable exception) {
                                try {
                                    Throwable cause = exception.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw exception;
                                } catch (Throwable rethrown) {
                                    lookupFailure = rethrown;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                stream = new ByteArrayInputStream(entryBytes);
                            } catch (Throwable exception) {
                                lookupFailure = exception;
                                break;
                            }
                            Object parsed;
                            try {
                                Object[] parseArgs = {stream};
                                int offsetTerm1 = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                int offsetTerm2 = offsetTerm1 * -244;
                                int offsetTerm3 = (offsetTerm2 & 0x1ae8) + (offsetTerm2 | 0x1ae8);
                                int offsetTerm4 = ~(0xffffffe3 ^ invertedCopy | ~0x1c & invertedCopy);
                                int offsetTerm5 = ~(~0x1c & offsetTerm1 | 0xffffffe3 ^ offsetTerm1);
                                int offsetTerm6 = -(-((offsetTerm5 & offsetTerm4 | offsetTerm4 ^ offsetTerm5) * -245));
                                int offsetTerm7 = ((offsetTerm3 | offsetTerm6) << 1) - (offsetTerm6 ^ offsetTerm3);
                                int offsetTerm8 = ~0x1c & value | 0xffffffe3 ^ value;
                                int offsetTerm9 = ~offsetTerm8 * -245;
                                int offsetTerm10 = (offsetTerm7 & offsetTerm9) + (offsetTerm9 | offsetTerm7);
                                int offsetTerm11 = ~offsetTerm8;
                                int offsetTerm12 = -(-((offsetTerm1 & offsetTerm11 | offsetTerm1 ^ offsetTerm11) * 245));
                                int offsetTerm13 = (offsetTerm10 & offsetTerm12) + (offsetTerm12 | offsetTerm10);
                                int base = 213 - ~-TextUtils.indexOf("", '0', 0);
                                int lengthTerm1 = -TextUtils.lastIndexOf("", '0');
                                int lengthTerm2 = lengthTerm1 * 69;
                                int lengthTerm3 = ~lengthTerm1;
                                int lengthTerm4 = lengthTerm3 & ~0x24 | lengthTerm3 ^ 0xffffffdb;
                                int lengthTerm5 = ~(lengthTerm4 & inverted | lengthTerm4 ^ inverted) | ~(lengthTerm1 | 0x24);
                                int lengthTerm6 = ~(value | 0x24);
                                int lengthTerm7 = ((lengthTerm2 | 0xfffff694) << 1) - (lengthTerm2 ^ 0xfffff694)
                                        - ~((lengthTerm5 & lengthTerm6 | lengthTerm5 ^ lengthTerm6) * -68) - 1;
                                int lengthTerm8 = ~lengthTerm1;
                                int lengthTerm9 = lengthTerm8 | inverted;
                                int lengthTerm10 = -(-(~(lengthTerm9 & 0x24 | lengthTerm9 ^ 0x24) * -68));
                                int lengthTerm11 = ~(~0x24 & inverted | 0xffffffdb ^ inverted);
                                Object[] className = new Object[1];
                                decryptStringWithReflection(offsetTerm13, "",
                                        base, true, (lengthTerm7 & lengthTerm10) + (lengthTerm10 | lengthTerm7)
                                        + (lengthTerm8 & lengthTerm11 | lengthTerm8 ^ lengthTerm11) * 68, className);
                                Class<?> type = Class.forName((String) className[0]);
                                int[] nameParams = {};
                                Object[] methodName = new Object[1];
                                decryptIntWithTable(nameParams, "",
                                        true, methodName);
                                parsed = type.getMethod((String) methodName[0], InputStream.class)
                                        .invoke(factory, parseArgs);
                            } catch (Throwable exception) {
                                try {
                                    Throwable cause = exception.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw exception;
                                } catch (Throwable rethrown) {
                                    lookupFailure = rethrown;
                                    break;
                                }
                            }
                            int expectedIndex;
                            try {
                                int expectedCount = expected.length;
                                expectedIndex = 0;
                            } catch (Throwable exception) {
                                lookupFailure = exception;
                                break;
                            }
                            while (true) {
                                Object expectedItem;
                                try {
                                    if (expectedIndex >= 2) {
                                        int nextIndex = (entryIndex ^ 0xffffffda) + ((entryIndex & ~0x25) << 1);
                                        entryIndex = (nextIndex & 0x27) + (nextIndex | 0x27);
                                        continue scan;
                                    }
                                    expectedItem = expected[expectedIndex];
                                } catch (Throwable exception) {
                                    lookupFailure = exception;
                                    break;
                                }
                                Object actual;
                                try {
                                    int[] nameParams = {};
                                    Object[] className = new Object[1];
                                    decryptIntWithTable(nameParams, "",
                                            true, className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int green = Color.green(0);
                                    int offsetTerm1 = ~green;
                                    int offsetTerm2 = ~green;
                                    int offset = green * -665 + 1336 + offsetTerm1 * -333
                                            + (~(offsetTerm1 & inverted | offsetTerm1 ^ inverted)
                                            | ~(value ^ 4 | value & 4)) * 333
                                            + (~(offsetTerm2 & value | offsetTerm2 ^ value)
                                            | ~(invertedCopy ^ 4 | invertedCopy & 4)) * 333;
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int baseTerm1 = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                                    int baseTerm2 = ~baseTerm1;
                                    int baseTerm3 = ~(baseTerm2 ^ 0xd1 | baseTerm2 & 0xd1);
                                    int baseTerm4 = ~(baseTerm2 ^ value | baseTerm2 & value);
                                    int baseTerm5 = ~(0xffffff2e ^ value | ~0xd1 & value);
                                    int baseTerm6 = baseTerm1 * 141 - 29051
                                            + (baseTerm3 ^ baseTerm4 | baseTerm3 & baseTerm4) * -280
                                            - ~((baseTerm4 ^ baseTerm5 | baseTerm5 & baseTerm4) * 140) - 1;
                                    int baseTerm7 = ~baseTerm1;
                                    int baseTerm8 = baseTerm2 ^ inverted | baseTerm2 & inverted;
                                    int baseTerm9 = ~(baseTerm7 & ~0xd1 | baseTerm7 ^ 0xffffff2e | value)
                                            | ~(baseTerm8 & 0xd1 | baseTerm8 ^ 0xd1);
                                    int baseTerm10 = 0xffffff2e | inverted;
                                    int baseTerm11 = ~(baseTerm10 & baseTerm1 | baseTerm10 ^ baseTerm1);
                                    int baseTerm12 = (baseTerm11 & baseTerm9 | baseTerm9 ^ baseTerm11) * 140;
                                    int length = 23 - (android.os.Process.myPid() >> 22);
                                    Object[] methodName;
                                    Object[] methodNameView = methodName = new Object[1];
                                    decryptStringWithReflection(offset, "",
                                            (baseTerm6 ^ baseTerm12) + ((baseTerm12 & baseTerm6) << 1), false, length,
                                            methodName);
                                    actual = type.getMethod((String) methodNameView[0], null).invoke(parsed, null);
                                } catch (Throwable exception) {
                                    try {
                                        Throwable cause = exception.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw exception;
                                    } catch (Throwable rethrown) {
                                        lookupFailure = rethrown;
                                        break;
                                    }
                                }
                                Object[] result;
                                int mixed;
                                try {
                                    if (!expectedItem.equals(actual)) {
                                        expectedIndex++;
                                        continue;
                                    }
                                    result = new Object[4];
                                    int[] valueSlot = (int[]) (result[0] = new int[1]);
                                    int[] flagSlot = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) valueSlot)[0] = value;
                                    ((int[]) flagSlot)[0] = value & ~1 | inverted & 1;
                                    result[2] = null;
                                    int maskedBits = ~(0x2078c25e | inverted);
                                    mixed = 1643255808 + (maskedBits | 0xf890aaca) * 764
                                            + (~(0xf890aaca | inverted) | 0x684014) * -1528
                                            + (maskedBits | 0xd8e86894) * 764;
                                } catch (Throwable exception) {
                                    lookupFailure = exception;
                                    break;
                                }
                                int intValue;
                                try {
                                    Object[] mixArgs = new Object[3];
                                    mixArgs[2] = mixed;
                                    mixArgs[1] = 16;
                                    mixArgs[0] = key;
                                    Object mixMethod = ReflectionCache.methodCache.get(mixMethodKey);
                                    if (mixMethod == null) {
                                        Class mixClass = (Class) ReflectionCache.loadClass(1937
                                                - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                (char) (ViewConfiguration.getTouchSlop() >> 8),
                                                Gravity.getAbsoluteGravity(0, 0) + 20);
                                        byte tableOffset = (byte) 0;
                                        byte nameStart = (byte) tableOffset;
                                        Object[] mixName = new Object[1];
                                        decodeBytesToStringA(tableOffset, nameStart, (byte) nameStart, mixName);
                                        mixMethod = mixClass.getMethod((String) mixName[0], int.class, int.class,
                                                int.class);
                                        ReflectionCache.methodCache.put(mixMethodKey, mixMethod);
                                    }
                                    intValue = (Integer) ((Method) mixMethod).invoke(null, mixArgs);
                                } catch (Throwable exception) {
                                    try {
                                        Throwable cause = exception.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw exception;
                                    } catch (Throwable rethrown) {
                                        lookupFailure = rethrown;
                                        break;
                                    }
                                }
                                try {
                                    ((int[]) result[3])[0] = intValue;
                                    return result;
                                } catch (Throwable exception) {
                                    lookupFailure = exception;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                Object[] fallback = new Object[4];
                int[] valueSlot = (int[]) (fallback[0] = new int[1]);
                int[] flagSlot = (int[]) (fallback[1] = new int[1]);
                fallback[3] = new int[1];
                ((int[]) valueSlot)[0] = value;
                ((int[]) flagSlot)[0] = value;
                fallback[2] = null;
                int inverted = ~value;
                int maskedBits = ~(0xcad2e2f | inverted) | 0xd2404080 | ~(0x25b69b58 | inverted);
                int mixed = -150014536 + (~(value | 0xfb5bf5f7) | maskedBits) * 590 + maskedBits * -1180
                        + (~(0xda4964a7 | inverted) | ~(inverted | 0xf352d1d0)) * 590;
                int intValue;
                try {
                    Object[] mixArgs = new Object[3];
                    mixArgs[2] = mixed;
                    mixArgs[1] = noFlags;
                    mixArgs[0] = key;
                    Object mixMethod = ReflectionCache.methodCache.get(mixMethodKey);
                    if (mixMethod == null) {
                        Class mixClass = (Class) ReflectionCache.loadClass(
                                1937 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                        byte tableOffset = (byte) 0;
                        byte nameStart = (byte) tableOffset;
                        Object[] mixName = new Object[1];
                        decodeBytesToStringA(tableOffset, nameStart, (byte) nameStart, mixName);
                        mixMethod = mixClass.getMethod((String) mixName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(mixMethodKey, mixMethod);
                    }
                    intValue = (Integer) ((Method) mixMethod).invoke(null, mixArgs);
                } catch (Throwable exception) {
                    failure = exception;
                    break resolve;
                }
                ((int[]) fallback[3])[0] = intValue;
                return fallback;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a name from decodeTableC.
    private static String decodeBytesToStringC(byte length, byte start, int offset) {
        byte[] table = decodeTableC;
        int last = length * 4;
        int value = 73 - start;
        int index = offset + 4;
        byte[] out = new byte[last + 1];
        int position;
        if (table == null) {
            value = last + index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            out[position] = (byte) value;
            if (position == last) {
                return new String(out, 0);
            }
            byte delta = table[index];
            position++;
            value = delta + value;
        }
    }

    // Builds a name from decodeTableA into out[0].
    private static void decodeBytesToStringA(byte offset, short start, byte length, Object[] out) {
        int value = 99 - start * 3;
        int index = offset * 3 + 4;
        byte[] table = decodeTableA;
        int last = length * 2;
        byte[] bytes = new byte[last + 1];
        int position;
        if (table == null) {
            value += last;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            position++;
            value += delta;
            index++;
        }
    }

    static void initDecryptionTables() {
        decodeTableA = new byte[]{};
        decodeTableAStart = 182;
    }

    static void initDecryptionTableC() {
        decodeTableC = new byte[]{};
        decodeTableCStart = 68;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
