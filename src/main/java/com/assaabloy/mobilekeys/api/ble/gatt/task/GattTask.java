package com.assaabloy.mobilekeys.api.ble.gatt.task;

import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.state.CipherState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

// Runs a GATT operation on the given connection and reports a ReflectCallException
// thrown by the operation to the listener.
public abstract class GattTask implements Runnable {
    private static byte[] lookupBytes = null;
    private static int lookupSeed = 0;
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    private static int decodeSequence;
    private static int decodeOffset;
    private static int offset;
    private static int sequence;
    private static long keyMask;
    private static int seedMask;
    private static char charMask;

    private final GattConnectionListener callback;
    private final BluetoothGatt gatt;

    static {
        initNameBytes();
        decodeSequence = 0;
        decodeOffset = 1;
        initLookupBytes();
        offset = 0;
        sequence = 1;
        keyMask = -974454320747593235L;
        seedMask = 553027354;
        charMask = '\u871a';
    }

    public GattTask(BluetoothGatt gatt, GattConnectionListener callback) {
        this.callback = callback;
        this.gatt = gatt;
    }

    public abstract void execute(BluetoothGatt gatt) throws ReflectCallException;

    @Override
    public void run() {
        int next = sequence + 97;
        offset = next % 128;
        int parity = next % 2;
        try {
            if (parity == 0) {
                execute(gatt);
            } else {
                execute(gatt);
                int guard = 57 / 0;
            }
        } catch (final ReflectCallException e) {
            callback.onGattConnected(gatt, e);
            return;
        }
        int after = sequence + 11;
        offset = after % 128;
        int afterParity = after % 2;
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decodeString(int shift, String data, char xorKey, String table, String key, Object[] out) {
        try {
            Object keySource;
            if (key != null) {
                int next = decodeSequence + 3;
                decodeOffset = next % 128;
                int parity = next % 2;
                keySource = key.toCharArray();
            } else {
                keySource = key;
            }
            char[] keyChars = (char[]) keySource;
            Object tableSource;
            if (table != null) {
                int next = decodeSequence + 9;
                decodeOffset = next % 128;
                if (next % 2 == 0) {
                    table.toCharArray();
                    throw null;
                }
                tableSource = table.toCharArray();
            } else {
                tableSource = table;
            }
            char[] tableChars = (char[]) tableSource;
            char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
            CipherState state = new CipherState();
            int keyLength = keyChars.length;
            char[] workKey = new char[keyLength];
            int tableLength = tableChars.length;
            char[] workTable = new char[tableLength];
            System.arraycopy(keyChars, 0, workKey, 0, keyLength);
            System.arraycopy(tableChars, 0, workTable, 0, tableLength);
            workKey[0] ^= xorKey;
            workTable[2] += (char) shift;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                Throwable failure;
                step: {
                    int tableIndex;
                    int keyIndex;
                    try {
                        Object[] args = {state};
                        Object method = ReflectionCache.methodCache.get(1676629951);
                        if (method == null) {
                            int classId = 1654 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass(classId,
                                    (char) (49744
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                    19 - ExpandableListView.getPackedPositionGroup(0L));
                            byte tableSize = (byte) nameBytes.length;
                            method = owner.getMethod(decodeName((byte) 0, tableSize, (byte) (tableSize - 4)), Object.class);
                            ReflectionCache.methodCache.put(1676629951, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] keyArgs = {state};
                        Object keyMethod = ReflectionCache.methodCache.get(-1484491864);
                        if (keyMethod == null) {
                            Class owner = (Class) ReflectionCache.loadClass(1858 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 35385),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 20);
                            byte first = (byte) 0;
                            byte second = (byte) (first + 3);
                            keyMethod = owner.getMethod(decodeName(first, second, (byte) (second - 3)), Object.class);
                            ReflectionCache.methodCache.put(-1484491864, keyMethod);
                        }
                        keyIndex = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    int keyProduct = workKey[state.index % 4] * 32718;
                    char tableValue = workTable[tableIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableValue;
                        args[1] = keyProduct;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(480127964);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(-16775219 - Color.rgb(0, 0, 0),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1), 20 - View.MeasureSpec.getSize(0));
                            byte first = (byte) 0;
                            byte second = first;
                            method = owner.getMethod(decodeName(first, second, second), Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(480127964, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    int swapProduct = workKey[keyIndex] * 32718;
                    char swapValue = workTable[tableIndex];
                    char swapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) swapValue;
                        args[0] = swapProduct;
                        Object method = ReflectionCache.methodCache.get(-1202736295);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 587,
                                    (char) (TextUtils.getTrimmedLength("") + 51229),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 63))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1202736295, method);
                        }
                        swapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    workTable[keyIndex] = swapped;
                    workKey[keyIndex] = state.current;
                    int position = state.index;
                    char encoded = dataChars[state.index];
                    long mixed = workKey[keyIndex] ^ encoded ^ (keyMask ^ 0xd3db8f8f20f6871aL);
                    result[position] = (char) (int) ((int) (seedMask ^ 0xd3db8f8f20f6871aL) ^ mixed ^ (char) (int) (charMask ^ 0xd3db8f8f20f6871aL));
                    state.index++;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Runs the environment checks and returns {value, reported value, payload, flag}.
    public static Object[] probeEnvironment(int value, int context) {
        try {
            int next = sequence + 67;
            offset = next % 128;
            int parity = next % 2;
            Throwable failure;
            failed: {
                Object[] result;
                try {
                    String[] checkNames = new String[2];
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int firstShift = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 907751578;
                    char firstKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 34929);
                    Object[] firstName = new Object[1];
                    decodeString(firstShift, "",
                            firstKey, "", "", firstName);
                    checkNames[0] = ((String) firstName[0]).intern();
                    int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    char secondKey = (char) (1378 - (ViewConfiguration.getScrollBarSize() >> 8));
                    Object[] secondName = new Object[1];
                    decodeString(makeMeasureSpec,
                            "",
                            secondKey, "", "", secondName);
                    checkNames[1] = ((String) secondName[0]).intern();
                    int index = 0;
                    while (true) {
                        if (index >= 2) {
                            result = new Object[4];
                            int[] original = (int[]) (result[0] = new int[1]);
                            int[] reported = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            original[0] = value;
                            reported[0] = value;
                            result[2] = null;
                            int negated = ~value;
                            int code = -1021599572 + (0x2199040e | negated) * -757 + ~(0x299f96ef | value) * 1514
                                    + (~(negated | 0x88f96e5) | 0x2110000a | ~(0xf7f96d1e | value)) * 757;
                            int flag;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 0;
                                args[0] = context;
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class owner = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 1938,
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                                    byte first = (byte) 0;
                                    byte second = first;
                                    Object[] name = new Object[1];
                                    decodeLookupName(first, second, second, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                flag = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            ((int[]) result[3])[0] = flag;
                            break;
                        }
                        String checkName = checkNames[index];
                        int shift = ViewConfiguration.getTouchSlop() >> 8;
                        char xorKey = (char) (TextUtils.indexOf("", "") + 46106);
                        Object[] decoded = new Object[1];
                        decodeString(shift, "",
                                xorKey, "", "", decoded);
                        Class checker = Class.forName(((String) decoded[0]).intern());
                        if ((Boolean) checker.getMethod(checkName).invoke(checker, null)) {
                            result = new Object[4];
                            int[] original = (int[]) (result[0] = new int[1]);
                            int[] reported = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            original[0] = value;
                            reported[0] = value ^ 1;
                            result[2] = null;
                            int negated = ~value;
                            int code = 417593960 + (0x103cfeb4 | negated) * -757 + ~(0xf73fffbf | value) * 1514
                                    + (~(negated | 0xf733918b) | 0xc6e34 | ~(0x18fcfef4 | value)) * 757;
                            int flag;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = context;
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 1937,
                                            (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            20 - KeyEvent.getDeadChar(0, 0));
                                    byte first = (byte) 0;
                                    byte second = first;
                                    Object[] name = new Object[1];
                                    decodeLookupName(first, second, second, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                flag = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            ((int[]) result[3])[0] = flag;
                            break;
                        }
                        index++;
                    }
                } catch (Exception checkError) {
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] reported = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = value;
                    reported[0] = value ^ 2;
                    result[2] = null;
                    int code = 2141297040 + (~(value | 0x3d6b9d82) | 0x24623059) * -668
                            + (0x3d6b9d82 | ~(0x24623059 | value)) * 1336 + (0x3d6bbddb | value) * 668;
                    int flag;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = context;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1937;
                            char classKey = (char) Color.argb(0, 0, 0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                    19 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                            byte first = (byte) 0;
                            byte second = first;
                            Object[] name = new Object[1];
                            decodeLookupName(first, second, second, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        flag = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) result[3])[0] = flag;
                }
                if (value != ((int[]) result[1])[0]) {
                    return result;
                }
                long probeValue;
                try {
                    Object method = ReflectionCache.methodCache.get(-36043220);
                    if (method == null) {
                        int classId = 1917 - (byte) KeyEvent.getModifierMetaStateMask();
                        char classKey = (char) (56399 - ExpandableListView.getPackedPositionType(0L));
                        float minVolume = AudioTrack.getMinVolume();
                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19);
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeLookupName(first, second, (byte) (second - 1), name);
                        method = owner.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-36043220, method);
                    }
                    probeValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                long base = -471606967;
                long factor = -272;
                long allBits = -1;
                long baseInverted = base ^ allBits;
                long wideValue = value;
                long mixed = 273 * base + -271 * probeValue
                        + ((baseInverted | probeValue ^ allBits | wideValue ^ allBits) ^ allBits | (base | probeValue | wideValue) ^ allBits) * factor
                        + factor * ((baseInverted | probeValue) ^ allBits | (baseInverted | wideValue) ^ allBits) + 272 * (probeValue | (base | wideValue) ^ allBits) + -207006035;
                int inverted = ~value;
                int maskedInverted = ~(0xe932db15 | inverted);
                Object[] verdict;
                if (((int) (mixed >> 32)
                        & (0x28101000 | maskedInverted | ~(0x16cd24ea | value)) * -338 + 987723178 + (maskedInverted | ~(0x3edd34ea | value)) * 338
                        | (int) mixed & -860628052 + (~(0xec6de8e0 | inverted) | ~(0x97d3973f | value)) * -831
                        + ~(0xfeeffbf6 | value) * -1662 + (~(0x693c6cc9 | inverted) | ~(0x96c39336 | value) | ~(0x1392171f | value)) * 831)
                        == 1) {
                    int turn = sequence + 7;
                    offset = turn % 128;
                    int turnParity = turn % 2;
                    verdict = new Object[4];
                    int[] original = (int[]) (verdict[0] = new int[1]);
                    int[] reported = (int[]) (verdict[1] = new int[1]);
                    verdict[3] = new int[1];
                    original[0] = value;
                    reported[0] = value ^ 0xa;
                    verdict[2] = null;
                    int code = 2142346544 + (~(0x22ea2585 | inverted) | 0x3bf392ae) * -90 + (~(0x22ea2585 | value) | 0x82501) * -45
                            + (0x22ea2585 | ~(0xc40c6d51 | value) | ~(inverted | 0x3bf392ae)) * 45;
                    int flag;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = context;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(1936 - TextUtils.indexOf("", '0', 0),
                                    (char) (ViewConfiguration.getEdgeSlop() >> 16), 20 - View.MeasureSpec.getMode(0));
                            byte first = (byte) 0;
                            byte second = first;
                            Object[] name = new Object[1];
                            decodeLookupName(first, second, second, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        flag = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) verdict[3])[0] = flag;
                } else {
                    verdict = new Object[4];
                    int[] original = (int[]) (verdict[0] = new int[1]);
                    int[] reported = (int[]) (verdict[1] = new int[1]);
                    verdict[3] = new int[1];
                    original[0] = value;
                    reported[0] = value;
                    verdict[2] = null;
                    int code = -397267782 + ~(0x3909f7fb | value) * 623 + (inverted | 0x292) * -623
                            + (~(0x100046b2 | value) | 0xc6f60804 | ~(0x2909b3db | value)) * 623;
                    int flag;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 0;
                        args[0] = context;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 1937,
                                    (char) (TextUtils.lastIndexOf("", '0') + 1), TextUtils.getOffsetAfter("", 0) + 20);
                            byte first = (byte) 0;
                            byte second = first;
                            Object[] name = new Object[1];
                            decodeLookupName(first, second, second, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        flag = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) verdict[3])[0] = flag;
                }
                if (value != ((int[]) verdict[1])[0]) {
                    return verdict;
                }
                String line;
                try {
                    int defaultSize = View.getDefaultSize(0, 0);
                    char pathKey = (char) (Color.alpha(0) + 52208);
                    Object[] path = new Object[1];
                    decodeString(defaultSize,
                            "",
                            pathKey, "", "", path);
                    String pathName = ((String) path[0]).intern();
                    File file = new File(pathName);
                    if (file.canRead()) {
                        Reader reader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        boolean equals;
                        try {
                            line = bufferedReader.readLine();
                            int shift = -2012615161 - Color.alpha(0);
                            char xorKey = (char) (51374 - TextUtils.getOffsetBefore("", 0));
                            Object[] expected = new Object[1];
                            decodeString(shift, "", xorKey, "", "", expected);
                            equals = line.equals(((String) expected[0]).intern());
                        } catch (Throwable e) {
                            reader.close();
                            bufferedReader.close();
                            throw e;
                        }
                        if (!equals) {
                            reader.close();
                            bufferedReader.close();
                        } else {
                            reader.close();
                            bufferedReader.close();
                            line = null;
                        }
                    } else {
                        line = null;
                    }
                } catch (Exception e) {
                    line = null;
                }
                fallback: {
                    checkFailed: {
                        verifyLast: {
                            try {
                                int shift = KeyEvent.getDeadChar(0, 0) - 260325482;
                                char xorKey = (char) (TextUtils.indexOf("", "") + 23660);
                                Object[] path = new Object[1];
                                decodeString(shift, "",
                                        xorKey, "", "", path);
                                String pathName = ((String) path[0]).intern();
                                File file = new File(pathName);
                                if (file.canRead()) {
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    boolean equals;
                                    try {
                                        String content = bufferedReader.readLine();
                                        int expectedShift = -942264376 - (KeyEvent.getMaxKeyCode() >> 16);
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        char expectedKey = (char) ((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 11090);
                                        Object[] expected = new Object[1];
                                        decodeString(expectedShift, "", expectedKey, "", "", expected);
                                        equals = content.equals(((String) expected[0]).intern());
                                    } finally {
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                    if (equals) {
                                        break verifyLast;
                                    }
                                    break fallback;
                                }
                            } catch (Exception e) {
                                break checkFailed;
                            }
                            int step = sequence + 117;
                            offset = step % 128;
                            if (step % 2 == 0) {
                                break fallback;
                            }
                        }
                        try {
                            float distance = PointF.length(0.0F, 0.0F);
                            int shift = distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1;
                            float keyDistance = PointF.length(0.0F, 0.0F);
                            char xorKey = (char) (keyDistance > 0.0F ? 1 : keyDistance == 0.0F ? 0 : -1);
                            Object[] path = new Object[1];
                            decodeString(shift, "",
                                    xorKey, "", "", path);
                            String pathName = ((String) path[0]).intern();
                            File file = new File(pathName);
                            if (!file.canRead()) {
                                break fallback;
                            }
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            boolean equals;
                            try {
                                String content = bufferedReader.readLine();
                                int expectedShift = View.combineMeasuredStates(0, 0) - 942264376;
                                char expectedKey = (char) (TextUtils.getOffsetBefore("", 0) + 11091);
                                Object[] expected = new Object[1];
                                decodeString(expectedShift, "", expectedKey, "", "", expected);
                                equals = content.equals(((String) expected[0]).intern());
                            } finally {
                                reader.close();
                                bufferedReader.close();
                            }
                            if (!equals || line == null) {
                                break fallback;
                            }
                        } catch (Exception e) {
                            break checkFailed;
                        }
                        int turn = sequence + 41;
                        offset = turn % 128;
                        int turnParity = turn % 2;
                        Object[] detected = new Object[4];
                        int[] original = (int[]) (detected[0] = new int[1]);
                        int[] reported = (int[]) (detected[1] = new int[1]);
                        detected[3] = new int[1];
                        original[0] = value;
                        reported[0] = value ^ 0x14;
                        detected[2] = line;
                        int code = -314278862 + (~(value | 0x7340e2c) | 0xe80aa103) * 305
                                + (~(0x7340e2c | inverted) | 0xee2aa103) * 305;
                        int flag;
                        try {
                            Object[] args = new Object[3];
                            args[2] = code;
                            args[1] = 16;
                            args[0] = context;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(1937 - (android.os.Process.myTid() >> 22),
                                        (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                        20 - View.MeasureSpec.getSize(0));
                                byte first = (byte) 0;
                                byte second = first;
                                Object[] name = new Object[1];
                                decodeLookupName(first, second, second, name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            flag = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        ((int[]) detected[3])[0] = flag;
                        int exitTurn = sequence + 61;
                        offset = exitTurn % 128;
                        if (exitTurn % 2 != 0) {
                            throw null;
                        }
                        return detected;
                    }
                }
                Object[] clean = new Object[4];
                int[] original = (int[]) (clean[0] = new int[1]);
                int[] reported = (int[]) (clean[1] = new int[1]);
                clean[3] = new int[1];
                original[0] = value;
                reported[0] = value;
                clean[2] = null;
                int maskedMix = ~(0x3c9d1d86 | inverted);
                int code = -688496052 + (~(0xdc6c4fa2 | inverted) | 0x20911004) * -1188
                        + (~(value | 0x2393b05d) | 0x20911004 | maskedMix) * 594 + (~(0x2393b05d | inverted) | 0xc0604220 | maskedMix) * 594;
                int flag;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = 0;
                    args[0] = context;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L) + 1938,
                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] name = new Object[1];
                        decodeLookupName(first, second, second, name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    flag = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                ((int[]) clean[3])[0] = flag;
                return clean;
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

    // Builds a reflected method name from the name byte table.
    private static String decodeName(int index, byte base, short count) {
        int position = 3 - index * 3;
        int length = count * 4;
        byte[] table = nameBytes;
        int current = 104 - base;
        byte[] bytes = new byte[1 - length];
        int last = 0 - length;
        int cursor;
        if (table == null) {
            cursor = 0;
            current = position + current;
        } else {
            cursor = 0;
        }
        while (true) {
            position++;
            bytes[cursor] = (byte) current;
            if (cursor == last) {
                return new String(bytes, 0);
            }
            cursor++;
            current = table[position] + current;
        }
    }

    static void initLookupBytes() {
        lookupBytes = new byte[]{};
        lookupSeed = 229;
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 94;
    }

    // Builds a reflected method name from the lookup byte table and stores it in out[0].
    private static void decodeLookupName(short index, int base, byte count, Object[] out) {
        int last = count * 3;
        int position = 3 - index * 4;
        byte[] table = lookupBytes;
        int current = base + 99;
        byte[] bytes = new byte[last + 1];
        int cursor;
        if (table == null) {
            cursor = 0;
            current = position + current;
        } else {
            cursor = 0;
        }
        while (true) {
            position++;
            bytes[cursor] = (byte) current;
            if (cursor == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte step = table[position];
            cursor++;
            current = step + current;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
