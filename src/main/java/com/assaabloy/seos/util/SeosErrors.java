package com.assaabloy.seos.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.session.StatusWordException;
import com.decoding.state.ArrayCursor;
import com.decoding.state.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public final class SeosErrors {

    private static byte[] NAME_BYTES_2;
    private static int NAME_OFFSET_2;
    private static byte[] NAME_BYTES_1;
    private static int NAME_OFFSET_1;
    private static int SLOT_1_B;
    private static int SLOT_1_A;
    private static int SLOT_3_B;
    private static int SLOT_3_A;
    private static char[] CHARS;
    private static int KEY_CHAR_3;
    private static boolean USE_REVERSE;
    private static boolean USE_FORWARD;
    private static long MAGIC;

    static {
        initTableB();
        SLOT_1_B = 0;
        SLOT_1_A = 1;
        initTableA();
        SLOT_3_B = 0;
        SLOT_3_A = 1;
        CHARS = new char[]{};
        KEY_CHAR_3 = -1127226183;
        USE_REVERSE = true;
        USE_FORWARD = true;
        MAGIC = 5844688424600710646L;
    }

    // Routes to one implementation depending on the mixed selector values.
    public static Object dispatch(Object[] args, int id1, int id2, int noise) {
        int mixed = ~(~id1 | id2);
        int inverted = ~id2;
        int masked = ~(id1 | inverted);
        int selector = id1 * -523 + id2 * 263 + (mixed | masked | ~(inverted | noise)) * 262 + masked * -786
                + (masked | (~(inverted | ~noise) | mixed)) * 262;
        return selector != 1 ? selector != 2 ? unknownFromArgs(args) : errorFromArgs(args) : reflectiveInvoke(args);
    }

    private static Object unknownFromArgs(Object[] objects) {
        String message = (String) objects[0];
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.UNKNOWN);
        int i = SLOT_3_B + 69;
        SLOT_3_A = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return statusWordException;
    }

    public static StatusWordException defaultError() {
        int i = SLOT_3_B + 35;
        SLOT_3_A = i % 128;
        Object message;
        if (i % 2 == 0) {
            float volume = AudioTrack.getMinVolume();
            int offset = 70 >> (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
            Object[] output = new Object[1];
            decodeString(offset, null, null,
                    "",
                    output);
            message = output[0];
        } else {
            float volume = AudioTrack.getMinVolume();
            int offset = 127 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
            Object[] output = new Object[1];
            decodeString(offset, null, null,
                    "",
                    output);
            message = output[0];
        }
        return wrongDataError(((String) message).intern());
    }

    public static StatusWordException wrongDataError(String message) {
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.WRONG_DATA);
        int i = SLOT_3_A + 23;
        SLOT_3_B = i % 128;
        int parity = i % 2;
        return statusWordException;
    }

    public static StatusWordException parsedStatusError(String message) {
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.parse(new byte[]{(byte) 0x67, (byte) 0x00}));
        int i = SLOT_3_A + 53;
        SLOT_3_B = i % 128;
        int parity = i % 2;
        return statusWordException;
    }

    // Decodes an encoded string with the given key into output[0].
    private static void decodeWithKey(String encoded, int key, Object[] output) {
        try {
            Object source;
            if (encoded != null) {
                source = encoded.toCharArray();
                int counter = SLOT_1_B + 11;
                SLOT_1_A = counter % 128;
                int parity = counter % 2;
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                if (state.index >= chars.length) {
                    char[] result = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            String decoded = new String(result);
                            int counter = SLOT_1_B + 59;
                            SLOT_1_A = counter % 128;
                            int parity = counter % 2;
                            output[0] = decoded;
                            return;
                        }
                        result[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] callArgs = {state, state};
                            Object method = ReflectionCache.cache.get(562398442);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                        >> 8) + 1759, (char) Drawable.resolveOpacity(0, 0),
                                        20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                byte nameLength = (byte) 0;
                                method = type.getMethod(decodeName(nameLength, (byte) (nameLength | 0xe), nameLength),
                                        Object.class, Object.class);
                                ReflectionCache.cache.put(562398442, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable error) {
                            failure = error;
                            break;
                        }
                    }
                    break;
                }
                int index = state.index;
                char current = chars[state.index];
                long longValue;
                try {
                    Object[] callArgs = new Object[3];
                    callArgs[2] = state;
                    callArgs[1] = state;
                    callArgs[0] = (int) current;
                    Object method = ReflectionCache.cache.get(233512389);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(874 - Color.argb(0, 0, 0, 0),
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1), Drawable.resolveOpacity(0, 0) + 17))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(233512389, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, callArgs);
                } catch (Throwable error) {
                    failure = error;
                    break;
                }
                values[index] = longValue ^ (MAGIC ^ 0x26710208eb7e5f3bL);
                try {
                    Object[] callArgs = {state, state};
                    Object method = ReflectionCache.cache.get(562398442);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class type = (Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L
                                ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1758,
                                (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                        byte nameLength = (byte) 0;
                        method = type.getMethod(decodeName(nameLength, (byte) (nameLength | 0xe), nameLength),
                                Object.class, Object.class);
                        ReflectionCache.cache.put(562398442, method);
                    }
                    ((Method) method).invoke(null, callArgs);
                    continue;
                } catch (Throwable error) {
                    failure = error;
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

    private static StatusWordException errorFromBytes(Byte num1, Byte num2) {
        int counter = SLOT_3_A;
        int next = counter + 105;
        SLOT_3_B = next % 128;
        int parity = next % 2;
        String detail;
        built: {
            partial: {
                if (num1 != null) {
                    counter += 45;
                    SLOT_3_B = counter % 128;
                    if (counter % 2 != 0) {
                        int trap = 19 / 0;
                        if (num2 == null) {
                            break partial;
                        }
                    } else if (num2 == null) {
                        break partial;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int offset = 128 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                    Object[] output = new Object[1];
                    decodeString(offset, null, null, "", output);
                    StringBuilder stringBuilder2 = stringBuilder.append(((String) output[0]).intern())
                            .append(HexUtils.toHex(num1.byteValue()));
                    int offset2 = 127 - View.resolveSize(0, 0);
                    Object[] output2 = new Object[1];
                    decodeString(offset2, null, null, "", output2);
                    detail = stringBuilder2.append(((String) output2[0]).intern())
                            .append(HexUtils.toHex(num2.byteValue())).toString();
                    break built;
                }
            }
            if (num1 != null) {
                StringBuilder stringBuilder = new StringBuilder();
                int offset = 127 - KeyEvent.getDeadChar(0, 0);
                Object[] output = new Object[1];
                decodeString(offset, null, null, "", output);
                detail = stringBuilder.append(((String) output[0]).intern()).append(HexUtils.toHex(num1.byteValue())).toString();
                int counter2 = SLOT_3_B + 61;
                SLOT_3_A = counter2 % 128;
                int parity2 = counter2 % 2;
            } else if (num2 != null) {
                StringBuilder stringBuilder = new StringBuilder();
                int offset = 127 - KeyEvent.keyCodeFromString("");
                Object[] output = new Object[1];
                decodeString(offset, null, null, "", output);
                detail = stringBuilder.append(((String) output[0]).intern()).append(HexUtils.toHex(num2.byteValue())).toString();
            } else {
                int offset = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] output = new Object[1];
                decodeString(offset, null, null, "", output);
                detail = ((String) output[0]).intern();
            }
        }
        StringBuilder localErrorCode = new StringBuilder();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int key = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 11896;
        Object[] prefixOutput = new Object[1];
        decodeWithKey("", key, prefixOutput);
        String message = localErrorCode.append(((String) prefixOutput[0]).intern()).append(detail).toString();
        StatusWord word = StatusWord.INCORRECT_P1P2;
        StatusWordException statusWordException = new StatusWordException(message, word);
        int counter3 = SLOT_3_A + 51;
        SLOT_3_B = counter3 % 128;
        int parity3 = counter3 % 2;
        return statusWordException;
    }

    public static StatusWordException errorFromBytePair(byte firstByte, byte secondByte) {
        int i = SLOT_3_B + 109;
        SLOT_3_A = i % 128;
        int parity = i % 2;
        StatusWordException statusWordException = errorFromBytes(Byte.valueOf(firstByte), Byte.valueOf(secondByte));
        if (parity == 0) {
            int trap = 84 / 0;
        }
        return statusWordException;
    }

    private static Object errorFromArgs(Object[] objects) {
        byte byteValue = (Byte) objects[0];
        int i = SLOT_3_B + 79;
        SLOT_3_A = i % 128;
        int parity = i % 2;
        StatusWordException statusWordException = errorFromBytes(Byte.valueOf(byteValue), null);
        if (parity == 0) {
            int trap = 63 / 0;
        }
        int next = SLOT_3_A + 25;
        SLOT_3_B = next % 128;
        int parity2 = next % 2;
        return statusWordException;
    }

    public static StatusWordException errorFromByte(byte b) {
        int i = SLOT_3_B + 29;
        SLOT_3_A = i % 128;
        int parity = i % 2;
        StatusWordException statusWordException = errorFromBytes(null, Byte.valueOf(b));
        if (parity == 0) {
            int trap = 62 / 0;
        }
        int next = SLOT_3_B + 93;
        SLOT_3_A = next % 128;
        int parity2 = next % 2;
        return statusWordException;
    }

    public static StatusWordException conditionsNotSatisfiedError(String message) {
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.CONDITIONS_NOT_SATISFIED);
        int i = SLOT_3_A + 117;
        SLOT_3_B = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return statusWordException;
    }

    public static StatusWordException securityStatusError(String securityStatusErrorMsg) {
        StatusWordException statusWordException = new StatusWordException(securityStatusErrorMsg, StatusWord.SECURITY_STATUS_NOT_SATISFIED);
        int i = SLOT_3_B + 5;
        SLOT_3_A = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return statusWordException;
    }

    // Decodes an encoded string through the character table into output[0].
    private static void decodeString(int offset, String text, int[] codes, String byteText, Object[] output) {
        try {
            byte[] bytes = (byte[]) (byteText != null ? byteText.getBytes("ISO-8859-1") : byteText);
            Object source;
            if (text != null) {
                source = text.toCharArray();
                int counter = SLOT_1_A + 55;
                SLOT_1_B = counter % 128;
                int parity = counter % 2;
            } else {
                source = text;
            }
            char[] chars = (char[]) source;
            ArrayCursor cursor = new ArrayCursor();
            char[] table = CHARS;
            Throwable failure;
            failed: {
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int i = 0; i < length; i++) {
                        int counter = SLOT_1_B + 5;
                        SLOT_1_A = counter % 128;
                        int parity = counter % 2;
                        char tableChar = table[i];
                        char charValue;
                        try {
                            Object[] callArgs = {(int) tableChar};
                            Object method = ReflectionCache.cache.get(-896751401);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                        >> 16) + 1353,
                                        (char) (17334 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                        View.resolveSizeAndState(0, 0, 0) + 26);
                                byte nameLength = (byte) 0;
                                method = type.getMethod(decodeName(nameLength, (byte) (nameLength | 8), nameLength), int.class);
                                ReflectionCache.cache.put(-896751401, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        decodedTable[i] = charValue;
                    }
                    table = decodedTable;
                }
                int key = KEY_CHAR_3;
                int keyValue;
                try {
                    Object[] callArgs = {key};
                    Object method = ReflectionCache.cache.get(1696793322);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1471
                                - TextUtils.getOffsetBefore("", 0), (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19);
                        byte nameLength = (byte) 0;
                        method = type.getMethod(decodeName(nameLength, (byte) (nameLength | 9), nameLength), int.class);
                        ReflectionCache.cache.put(1696793322, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, callArgs);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                if (USE_FORWARD) {
                    cursor.length = bytes.length;
                    char[] result = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        result[cursor.position] = (char) (table[bytes[cursor.length - 1 - cursor.position] + offset] - keyValue);
                        try {
                            Object[] callArgs = {cursor, cursor};
                            Object method = ReflectionCache.cache.get(-784771689);
                            if (method == null) {
                                int classId = TextUtils.getTrimmedLength("") + 1673;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                        + 1258), TextUtils.getOffsetBefore("", 0) + 20);
                                byte nameLength = (byte) 0;
                                byte nameOffset = (byte) nameLength;
                                method = type.getMethod(decodeName(nameLength, nameOffset, (byte) nameOffset), Object.class, Object.class);
                                ReflectionCache.cache.put(-784771689, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                        int counter = SLOT_1_A + 9;
                        SLOT_1_B = counter % 128;
                        int parity = counter % 2;
                    }
                    output[0] = new String(result);
                    return;
                }
                if (USE_REVERSE) {
                    cursor.length = chars.length;
                    char[] result = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        result[cursor.position] = (char) (table[chars[cursor.length - 1 - cursor.position] - offset] - keyValue);
                        try {
                            Object[] callArgs = {cursor, cursor};
                            Object method = ReflectionCache.cache.get(-784771689);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1672
                                        - TextUtils.indexOf("", '0', 0),
                                        (char) (1258 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                        ExpandableListView.getPackedPositionGroup(0L) + 20);
                                byte nameLength = (byte) 0;
                                byte nameOffset = (byte) nameLength;
                                method = type.getMethod(decodeName(nameLength, nameOffset, (byte) nameOffset), Object.class, Object.class);
                                ReflectionCache.cache.put(-784771689, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                    }
                    output[0] = new String(result);
                    return;
                }
                cursor.length = codes.length;
                char[] result = new char[cursor.length];
                cursor.position = 0;
                int counter = SLOT_1_B + 121;
                SLOT_1_A = counter % 128;
                int parity = counter % 2;
                while (cursor.position < cursor.length) {
                    int step = SLOT_1_B + 9;
                    SLOT_1_A = step % 128;
                    int nextPosition;
                    if (step % 2 == 0) {
                        result[cursor.position] = (char) (table[codes[cursor.length % 1 + cursor.position] + offset] * keyValue);
                        nextPosition = cursor.position;
                    } else {
                        result[cursor.position] = (char) (table[codes[cursor.length - 1 - cursor.position] - offset] - keyValue);
                        nextPosition = cursor.position + 1;
                    }
                    cursor.position = nextPosition;
                }
                output[0] = new String(result);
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

    public static StatusWordException secureMessagingError(String message) {
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.SECURE_MESSAGING_INCORRECT);
        int i = SLOT_3_A + 57;
        SLOT_3_B = i % 128;
        int parity = i % 2;
        return statusWordException;
    }

    public static StatusWordException secureObjectMissingError(String message) {
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.SECURE_MESSAGING_OBJECT_MISSING);
        int i = SLOT_3_A + 43;
        SLOT_3_B = i % 128;
        int parity = i % 2;
        return statusWordException;
    }

    public static StatusWordException fileNotFoundError(String message) {
        StatusWordException statusWordException = new StatusWordException(message, StatusWord.FILE_NOT_FOUND);
        int i = SLOT_3_B + 77;
        SLOT_3_A = i % 128;
        int parity = i % 2;
        return statusWordException;
    }

    public static com.assaabloy.seos.access.util.SeosException toException(int code) {
        return new com.assaabloy.seos.access.util.SeosException(Integer.toHexString(code));
    }

    public static StatusWordException fileFullError() {
        float volume = AudioTrack.getMinVolume();
        int offset = 127 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
        Object[] output = new Object[1];
        decodeString(offset, null, null,
                "",
                output);
        String message = ((String) output[0]).intern();
        StatusWord word = StatusWord.FILE_FULL;
        StatusWordException statusWordException = new StatusWordException(message, word);
        int i = SLOT_3_B + 17;
        SLOT_3_A = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return statusWordException;
    }

    public static StatusWordException emptyStatusError() {
        int offset = 127 - View.resolveSize(0, 0);
        Object[] output = new Object[1];
        decodeString(offset, null, null,
                "",
                output);
        String message = ((String) output[0]).intern();
        StatusWord word = StatusWord.parse(new byte[]{});
        StatusWordException statusWordException = new StatusWordException(message, word);
        int i = SLOT_3_B + 17;
        SLOT_3_A = i % 128;
        int parity = i % 2;
        return statusWordException;
    }

    private static Object reflectiveInvoke(Object[] objects) {
        try {
            Integer zero = 0;
            Context context = (Context) objects[0];
            int value = ((Number) objects[1]).intValue();
            int code = ((Number) objects[2]).intValue();
            Integer methodKey = 783992738;
            Throwable failure;
            failed: {
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    int time = (int) System.currentTimeMillis();
                    int mixed = 1057343800 + (~(0x18dcc621 | time) | 0xce19ccb5) * -948 + ~(~time | 0xdeddceb5) * -948
                            - 1003734980;
                    int computed;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = zero;
                        callArgs[0] = code;
                        Object method = ReflectionCache.cache.get(methodKey);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1937
                                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    (char) (ViewConfiguration.getTouchSlop() >> 8),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 21);
                            byte nameLength = (byte) 0;
                            byte nameOffset = (byte) nameLength;
                            Object[] nameOutput = new Object[1];
                            decodeMethodName(nameLength, nameOffset, (byte) nameOffset, nameOutput);
                            method = type.getMethod((String) nameOutput[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(methodKey, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                    ((int[]) result[3])[0] = computed;
                    return result;
                }
                try {
                    int arrayOffset = View.getDefaultSize(0, 0) + 127;
                    Object[] arrayOutput = new Object[1];
                    decodeString(arrayOffset, null, null,
                            "",
                            arrayOutput);
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) arrayOutput[0]).intern()), 2);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int firstKey = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 56039;
                    Object[] firstOutput = new Object[1];
                    decodeWithKey("",
                            firstKey, firstOutput);
                    String firstText = ((String) firstOutput[0]).intern();
                    Object firstExpected;
                    try {
                        Object[] constructorArgs = {firstText};
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int classOffset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 126;
                        Object[] classOutput = new Object[1];
                        decodeString(classOffset, null, null,
                                "",
                                classOutput);
                        firstExpected = Class.forName(((String) classOutput[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(constructorArgs);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    expected[0] = firstExpected;
                    int secondOffset = -16777089 - Color.rgb(0, 0, 0);
                    Object[] secondOutput = new Object[1];
                    decodeString(secondOffset, null, null,
                            "",
                            secondOutput);
                    String secondText = ((String) secondOutput[0]).intern();
                    Object secondExpected;
                    try {
                        Object[] constructorArgs = {secondText};
                        int classOffset = 127 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        Object[] classOutput = new Object[1];
                        decodeString(classOffset, null, null,
                                "",
                                classOutput);
                        secondExpected = Class.forName(((String) classOutput[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(constructorArgs);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    expected[1] = secondExpected;
                    Object service;
                    try {
                        int classOffset = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        Object[] classOutput = new Object[1];
                        decodeString(classOffset, null, null,
                                "",
                                classOutput);
                        Class<?> type = Class.forName(((String) classOutput[0]).intern());
                        float minVolume = AudioTrack.getMinVolume();
                        int methodOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127;
                        Object[] methodOutput = new Object[1];
                        decodeString(methodOffset, null, null,
                                "",
                                methodOutput);
                        service = type.getMethod(((String) methodOutput[0]).intern(), null).invoke(context, null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    Object name;
                    try {
                        int classOffset = 127 - Color.green(0);
                        Object[] classOutput = new Object[1];
                        decodeString(classOffset, null, null,
                                "",
                                classOutput);
                        Class<?> type = Class.forName(((String) classOutput[0]).intern());
                        int nameKey = TextUtils.indexOf("", '0') + 58728;
                        Object[] methodOutput = new Object[1];
                        decodeWithKey("", nameKey,
                                methodOutput);
                        name = type.getMethod(((String) methodOutput[0]).intern(), null).invoke(context, null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    Object info;
                    try {
                        Object[] callArgs = new Object[2];
                        callArgs[1] = 64;
                        callArgs[0] = name;
                        int classOffset = 127 - (ViewConfiguration.getScrollBarSize() >> 8);
                        Object[] classOutput = new Object[1];
                        decodeString(classOffset, null, null,
                                "",
                                classOutput);
                        Class<?> type = Class.forName(((String) classOutput[0]).intern());
                        int nameKey = 63311 - TextUtils.indexOf("", "");
                        Object[] methodOutput = new Object[1];
                        decodeWithKey("", nameKey,
                                methodOutput);
                        info = type.getMethod(((String) methodOutput[0]).intern(), String.class, int.class).invoke(service, callArgs);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int infoOffset = 127 - ExpandableListView.getPackedPositionType(0L);
                    Object[] infoOutput = new Object[1];
                    decodeString(infoOffset, null, null,
                            "",
                            infoOutput);
                    Class<?> infoType = Class.forName(((String) infoOutput[0]).intern());
                    int fieldKey = TextUtils.getOffsetAfter("", 0) + 37159;
                    Object[] fieldOutput = new Object[1];
                    decodeWithKey("", fieldKey, fieldOutput);
                    for (Object entry : (Object[]) infoType.getField(((String) fieldOutput[0]).intern()).get(info)) {
                        int factoryArgKey = 6778 - TextUtils.lastIndexOf("", '0');
                        Object[] factoryArgOutput = new Object[1];
                        decodeWithKey("", factoryArgKey, factoryArgOutput);
                        String factoryArg = ((String) factoryArgOutput[0]).intern();
                        Object factory;
                        try {
                            Object[] callArgs = {factoryArg};
                            int classKey = 53400 - (byte) KeyEvent.getModifierMetaStateMask();
                            Object[] classOutput = new Object[1];
                            decodeWithKey("",
                                    classKey, classOutput);
                            Class<?> type = Class.forName(((String) classOutput[0]).intern());
                            int methodOffset = View.MeasureSpec.getSize(0) + 127;
                            Object[] methodOutput = new Object[1];
                            decodeString(methodOffset, null, null, "",
                                    methodOutput);
                            factory = type.getMethod(((String) methodOutput[0]).intern(), String.class).invoke(null, callArgs);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        byte[] encoded;
                        try {
                            int classKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 16127;
                            Object[] classOutput = new Object[1];
                            decodeWithKey("",
                                    classKey, classOutput);
                            Class<?> type = Class.forName(((String) classOutput[0]).intern());
                            int getterKey = -16746897 - Color.rgb(0, 0, 0);
                            Object[] methodOutput = new Object[1];
                            decodeWithKey("", getterKey, methodOutput);
                            encoded = (byte[]) type.getMethod(((String) methodOutput[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] callArgs = {stream};
                            int classKey = 53401 - TextUtils.getTrimmedLength("");
                            Object[] classOutput = new Object[1];
                            decodeWithKey("",
                                    classKey, classOutput);
                            Class<?> type = Class.forName(((String) classOutput[0]).intern());
                            int methodOffset = 127 - TextUtils.indexOf("", "");
                            Object[] methodOutput = new Object[1];
                            decodeString(methodOffset, null, null,
                                    "",
                                    methodOutput);
                            parsed = type.getMethod(((String) methodOutput[0]).intern(), InputStream.class).invoke(factory, callArgs);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int count = expected.length;
                        for (int i = 0; i < 2; i++) {
                            Object candidate = expected[i];
                            Object actual;
                            try {
                                int classKey = TextUtils.getTrimmedLength("") + 2969;
                                Object[] classOutput = new Object[1];
                                decodeWithKey("",
                                        classKey, classOutput);
                                Class<?> type = Class.forName(((String) classOutput[0]).intern());
                                int methodOffset = 126 - ExpandableListView.getPackedPositionChild(0L);
                                Object[] methodOutput = new Object[1];
                                decodeString(methodOffset, null, null,
                                        "",
                                        methodOutput);
                                actual = type.getMethod(((String) methodOutput[0]).intern(), null).invoke(parsed, null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            if (candidate.equals(actual)) {
                                Object[] matched = new Object[4];
                                int[] matchedFirst = (int[]) (matched[0] = new int[1]);
                                int[] matchedSecond = (int[]) (matched[1] = new int[1]);
                                matched[3] = new int[1];
                                matchedFirst[0] = value;
                                matchedSecond[0] = value ^ 1;
                                matched[2] = null;
                                int matchTime = (int) System.currentTimeMillis();
                                int matchMixed = -1009528024 + (~(0x5762ee8 | matchTime) | 0x1a099011) * 576
                                        + (~(~matchTime | 0x1f7fbef9) | 0x4760c00) * 576 - 1786501568;
                                int computed;
                                try {
                                    Object[] callArgs = new Object[3];
                                    callArgs[2] = matchMixed;
                                    callArgs[1] = 16;
                                    callArgs[0] = code;
                                    Object method = ReflectionCache.cache.get(methodKey);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(1937
                                                - (KeyEvent.getMaxKeyCode() >> 16),
                                                (char) (TextUtils.indexOf("", '0') + 1),
                                                20 - TextUtils.getOffsetAfter("", 0));
                                        byte nameLength = (byte) 0;
                                        byte nameOffset = (byte) nameLength;
                                        Object[] nameOutput = new Object[1];
                                        decodeMethodName(nameLength, nameOffset, (byte) nameOffset, nameOutput);
                                        method = type.getMethod((String) nameOutput[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(methodKey, method);
                                    }
                                    computed = (Integer) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                ((int[]) matched[3])[0] = computed;
                                return matched;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = value;
                second[0] = value;
                result[2] = null;
                int time = (int) System.currentTimeMillis();
                int inverted = ~time;
                int masked = ~(time | 0x365be5f9);
                int mixed = 517530328 + (~(0xddf67ad6 | inverted) | ~(0xe2ad872f | time)) * 520 + (~(0x1d5278d0 | inverted) | masked) * -1040
                        + (masked | (~(inverted | 0xc9a41a06) | 0xc0a40206)) * 520;
                int computed;
                try {
                    Object[] callArgs = new Object[3];
                    callArgs[2] = mixed;
                    callArgs[1] = zero;
                    callArgs[0] = code;
                    Object method = ReflectionCache.cache.get(methodKey);
                    if (method == null) {
                        int classId = TextUtils.getCapsMode("", 0, 0) + 1937;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 20);
                        byte nameLength = (byte) 0;
                        byte nameOffset = (byte) nameLength;
                        Object[] nameOutput = new Object[1];
                        decodeMethodName(nameLength, nameOffset, (byte) nameOffset, nameOutput);
                        method = type.getMethod((String) nameOutput[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(methodKey, method);
                    }
                    computed = (Integer) ((Method) method).invoke(null, callArgs);
                } catch (Throwable error) {
                    failure = error;
                    break failed;
                }
                ((int[]) result[3])[0] = computed;
                return result;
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

    public static Object[] inspectContext(Context context, int value, int code) {
        return (Object[]) dispatch(new Object[]{context, Integer.valueOf(value), Integer.valueOf(code)}, -689372255, 689372256, value);
    }

    public static StatusWordException errorFromCode(byte code) {
        return (StatusWordException) dispatch(new Object[]{Byte.valueOf(code)}, 1551015214, -1551015212,
                (int) System.currentTimeMillis());
    }

    public static StatusWordException wrapError(String message) {
        return (StatusWordException) dispatch(new Object[]{message}, 1055473459, -1055473459, (int) System.currentTimeMillis());
    }

    // Builds a method name from the first name table.
    private static String decodeName(int length, byte offset, int start) {
        byte[] nameBytes = NAME_BYTES_1;
        int index = 3 - start * 4;
        int currentOffset = 116 - offset;
        int size = length * 4 + 1;
        byte[] decodedBytes = new byte[size];
        int position;
        if (nameBytes == null) {
            position = 0;
            currentOffset = size + currentOffset;
        } else {
            position = 0;
        }
        while (true) {
            decodedBytes[position] = (byte) currentOffset;
            if (++position == size) {
                return new String(decodedBytes, 0);
            }
            index++;
            currentOffset += nameBytes[index];
        }
    }

    static void initTableA() {
        NAME_BYTES_2 = new byte[]{};
        NAME_OFFSET_2 = 138;
    }

    static void initTableB() {
        NAME_BYTES_1 = new byte[]{};
        NAME_OFFSET_1 = 248;
    }

    // Builds a method name from the second name table into output[0].
    private static void decodeMethodName(byte length, byte offset, int start, Object[] output) {
        int last = length * 4;
        byte[] nameBytes = NAME_BYTES_2;
        int currentOffset = 99 - offset * 3;
        int index = start * 3 + 4;
        byte[] decodedBytes = new byte[last + 1];
        int position = -1;
        if (nameBytes == null) {
            currentOffset = -currentOffset + index;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            decodedBytes[position] = (byte) currentOffset;
            if (position == last) {
                output[0] = new String(decodedBytes, 0);
                return;
            }
            currentOffset = -nameBytes[index] + currentOffset;
            index++;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static StatusWordException wrongDataError() {
        return wrongDataError("");
    }

    public static StatusWordException invalidData(String message) {
        return wrongDataError(message);
    }

    public static StatusWordException conditionsNotSatisfied(String message) {
        return conditionsNotSatisfiedError(message);
    }

    public static StatusWordException illegalState(String message) {
        return new StatusWordException(message, StatusWord.CONDITIONS_NOT_SATISFIED);
    }

    public static StatusWordException error(String message) {
        return new StatusWordException(message, StatusWord.UNKNOWN);
    }

    public static StatusWordException notSupported(String message) {
        return new StatusWordException(message, StatusWord.INS_NOT_SUPPORTED);
    }

    public static StatusWordException referenceNotFound(String message) {
        return new StatusWordException(message, StatusWord.REFERENCED_DATA_NOT_FOUND);
    }
}
