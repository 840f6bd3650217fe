package com.assaabloy.mobilekeys.api.ble.connection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.framing.BleHandler;
import com.assaabloy.mobilekeys.api.ble.framing.FrameSplitter;
import com.assaabloy.mobilekeys.api.ble.framing.SegmentQueue;
import com.assaabloy.mobilekeys.api.ble.session.queue.SessionQueueManager;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.context.Scheduler;
import com.decoder.runtime.BlockCipher;
import com.decoder.runtime.ByteCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class BleSessionFactory {

    private static byte[] encodedTableA = null;
    private static int encodedOffsetA = 0;
    private static byte[] encodedTableB = null;
    private static int encodedOffsetB = 0;
    private static int phaseA;
    private static int phaseB;
    private static int index;
    private static int mode;
    private static char saltB;
    private static char saltA;
    private static char saltC;
    private static char saltE;
    private static int[] keyWords;

    private final boolean enabled;

    static {
        initEncodedB();
        phaseA = 0;
        phaseB = 1;
        initEncodedA();
        index = 0;
        mode = 1;
        saltB = '\ub508';
        saltA = '\ubf85';
        saltC = '\u6291';
        saltE = '\u6f78';
        keyWords = new int[]{};
    }

    public BleSessionFactory() {
        this.enabled = false;
    }

    public final BleSession openSession(BleChannel channel, DataSink dataSink, Scheduler scheduler, ChannelProvider channelProvider) {
        BleSession session = new com.assaabloy.mobilekeys.api.ble.protocol.connection.session.BleSession(dataSink, new FrameSplitter(), channelProvider, scheduler, channel, new BleHandler(), new SegmentQueue(), new SessionQueueManager());
        int next = mode + 35;
        index = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return session;
    }

    // Decodes an obfuscated string two chars at a time and stores it in pResult[0].
    private static void decodeString(final String pSource, final int pStringLength, final Object[] pResult) {
        try {
            final char[] sourceCharA = pSource != null ? pSource.toCharArray() : null;
            final ByteCursor byteCursor = new ByteCursor();
            final char[] sourceA = new char[sourceCharA.length];
            byteCursor.position = 0;
            final char[] temp = new char[2];
            while (byteCursor.position < sourceCharA.length) {
                int phase = phaseA + 101;
                phaseB = phase % 128;
                int round;
                if (phase % 2 == 0) {
                    temp[1] = sourceCharA[byteCursor.position];
                    temp[0] = sourceCharA[byteCursor.position % 1];
                    round = 1;
                } else {
                    temp[0] = sourceCharA[byteCursor.position];
                    temp[1] = sourceCharA[byteCursor.position + 1];
                    round = 0;
                }
                int nextPhase = phaseA + 85;
                phaseB = nextPhase % 128;
                int parity = nextPhase % 2;
                int subtotb = 58224;
                while (true) {
                    Throwable failure;
                    decode: {
                        if (round < 16) {
                            int roundPhase = phaseA + 19;
                            phaseB = roundPhase % 128;
                            int roundParity = roundPhase % 2;
                            final char c0 = temp[1];
                            final char c1 = temp[0];
                            int f = c1 + subtotb ^ (c1 << 4) + (char) (int) (saltC ^ 0x831290defaa3ca47L);
                            int shifted = c1 >>> 5;
                            char keyE = saltE;
                            char decodedHigh;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyE;
                                args[2] = shifted;
                                args[1] = f;
                                args[0] = (int) c0;
                                Object onething = ReflectionCache.methods.get(920174573);
                                if (onething == null) {
                                    float length = PointF.length(0.0F, 0.0F);
                                    onething = ((Class) ReflectionCache.loadClass(532
                                            - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                            (char) (50957 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                                            55 - View.resolveSizeAndState(0, 0, 0)))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(920174573, onething);
                                }
                                decodedHigh = (Character) ((Method) onething).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break decode;
                            }
                            temp[1] = decodedHigh;
                            final char c3 = temp[0];
                            int f2 = decodedHigh + subtotb ^ (decodedHigh << 4) + (char) (int) (saltB ^ 0x831290defaa3ca47L);
                            int shifted2 = decodedHigh >>> 5;
                            char keyA = saltA;
                            char decodedLow;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyA;
                                args[2] = shifted2;
                                args[1] = f2;
                                args[0] = (int) c3;
                                Object onething = ReflectionCache.methods.get(920174573);
                                if (onething == null) {
                                    onething = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("",
                                            '0', 0) + 533, (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 50957),
                                            55 - Color.blue(0)))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(920174573, onething);
                                }
                                decodedLow = (Character) ((Method) onething).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break decode;
                            }
                            temp[0] = decodedLow;
                            subtotb -= 40503;
                            round++;
                            continue;
                        }
                        sourceA[byteCursor.position] = temp[0];
                        sourceA[byteCursor.position + 1] = temp[1];
                        try {
                            Object[] args = {byteCursor, byteCursor};
                            Object onething = ReflectionCache.methods.get(1041865314);
                            if (onething == null) {
                                int classId = TextUtils.indexOf("", '0', 0) + 1839;
                                char classKey = (char) View.getDefaultSize(0, 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class cursorClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 19);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                onething = cursorClass.getMethod(decodeKeyName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                                ReflectionCache.methods.put(1041865314, onething);
                            }
                            ((Method) onething).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break decode;
                        }
                        int endPhase = phaseA + 67;
                        phaseB = endPhase % 128;
                        int endParity = endPhase % 2;
                        break;
                    }
                    final Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            pResult[0] = new String(sourceA, 0, pStringLength);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string from 32-bit word pairs with a block cipher and stores it in pResult[0].
    private static void decodeWords(int[] pArray, final int pStringLength, final Object[] pResult) {
        try {
            final BlockCipher blockCipher = new BlockCipher();
            final char[] temp = new char[4];
            final char[] deCodedString = new char[pArray.length * 2];
            int[] keys = keyWords;
            Throwable failure;
            decode: {
                if (keys != null) {
                    int phase = phaseA + 69;
                    int nextPhase = phaseB = phase % 128;
                    int parity = phase % 2;
                    int length = keys.length;
                    int[] decodedKeys = new int[length];
                    int modePhase = nextPhase + 105;
                    phaseA = modePhase % 128;
                    int modeParity = modePhase % 2;
                    for (int i = 0; i < length; i++) {
                        int word = keys[i];
                        int value;
                        try {
                            Object[] args = {word};
                            Object onething = ReflectionCache.methods.get(3630833);
                            if (onething == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                Class keyClass = (Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                        : minVolume == 0.0F ? 0 : -1) + 1673,
                                        (char) (1259 - TextUtils.getTrimmedLength("")),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 20);
                                byte zero = (byte) 0;
                                onething = keyClass.getMethod(decodeKeyName(zero, (byte) (zero | 0x30), zero), int.class);
                                ReflectionCache.methods.put(3630833, onething);
                            }
                            value = (Integer) ((Method) onething).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break decode;
                        }
                        decodedKeys[i] = value;
                    }
                    keys = decodedKeys;
                }
                int length = keys.length;
                int[] objects = new int[length];
                int[] sourceKeys = keyWords;
                if (sourceKeys != null) {
                    int keyCount = sourceKeys.length;
                    int[] copiedKeys = new int[keyCount];
                    int i = 0;
                    while (i < keyCount) {
                        int phase = phaseB + 59;
                        phaseA = phase % 128;
                        if (phase % 2 != 0) {
                            int word = sourceKeys[i];
                            int value;
                            try {
                                Object[] args = {word};
                                Object onething = ReflectionCache.methods.get(3630833);
                                if (onething == null) {
                                    int classId = 1673 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    char classKey = (char) (TextUtils.lastIndexOf("", '0') + 1260);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class keyClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                            20 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                    byte zero = (byte) 0;
                                    onething = keyClass.getMethod(decodeKeyName(zero, (byte) (zero | 0x30), zero), int.class);
                                    ReflectionCache.methods.put(3630833, onething);
                                }
                                value = (Integer) ((Method) onething).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break decode;
                            }
                            copiedKeys[i] = value;
                            continue;
                        }
                        int word = sourceKeys[i];
                        int value;
                        try {
                            Object[] args = {word};
                            Object onething = ReflectionCache.methods.get(3630833);
                            if (onething == null) {
                                Class keyClass = (Class) ReflectionCache.loadClass(1673
                                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        (char) (ExpandableListView.getPackedPositionType(0L) + 1259),
                                        19 - TextUtils.indexOf("", '0', 0));
                                byte zero = (byte) 0;
                                onething = keyClass.getMethod(decodeKeyName(zero, (byte) (zero | 0x30), zero), int.class);
                                ReflectionCache.methods.put(3630833, onething);
                            }
                            value = (Integer) ((Method) onething).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break decode;
                        }
                        copiedKeys[i] = value;
                        i++;
                    }
                    sourceKeys = copiedKeys;
                }
                System.arraycopy(sourceKeys, 0, objects, 0, length);
                blockCipher.index = 0;
                rounds: while (true) {
                    if (blockCipher.index < pArray.length) {
                        temp[0] = (char) (pArray[blockCipher.index] >> 16);
                        temp[1] = (char) pArray[blockCipher.index];
                        temp[2] = (char) (pArray[blockCipher.index + 1] >> 16);
                        temp[3] = (char) pArray[blockCipher.index + 1];
                        blockCipher.left = (temp[0] << 16) + temp[1];
                        blockCipher.right = (temp[2] << 16) + temp[3];
                        BlockCipher.reverseKeys(objects);
                        for (int i = 0; i < 16; i++) {
                            blockCipher.left ^= objects[i];
                            int c = BlockCipher.roundFunction(blockCipher.left);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = blockCipher;
                                args[2] = blockCipher;
                                args[1] = c;
                                args[0] = blockCipher;
                                Object onething = ReflectionCache.methods.get(-574226075);
                                if (onething == null) {
                                    Class roundClass = (Class) ReflectionCache.loadClass(977
                                            - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (char) View.combineMeasuredStates(0, 0),
                                            (byte) KeyEvent.getModifierMetaStateMask() + 18);
                                    byte zero = (byte) 0;
                                    onething = roundClass.getMethod(decodeKeyName(zero, (byte) (zero | 0x32), zero), Object.class, int.class,
                                            Object.class, Object.class);
                                    ReflectionCache.methods.put(-574226075, onething);
                                }
                                value = (Integer) ((Method) onething).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break rounds;
                            }
                            blockCipher.left = blockCipher.right;
                            blockCipher.right = value;
                        }
                        int c = blockCipher.left;
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = c;
                        blockCipher.right ^= objects[16];
                        blockCipher.left ^= objects[17];
                        final int leftHalf = blockCipher.left;
                        final int rightHalf = blockCipher.right;
                        temp[0] = (char) (blockCipher.left >>> 16);
                        temp[1] = (char) blockCipher.left;
                        temp[2] = (char) (blockCipher.right >>> 16);
                        temp[3] = (char) blockCipher.right;
                        BlockCipher.reverseKeys(objects);
                        deCodedString[blockCipher.index * 2] = temp[0];
                        deCodedString[blockCipher.index * 2 + 1] = temp[1];
                        deCodedString[blockCipher.index * 2 + 2] = temp[2];
                        deCodedString[blockCipher.index * 2 + 3] = temp[3];
                        try {
                            Object[] args = {blockCipher, blockCipher};
                            Object onething = ReflectionCache.methods.get(-873561387);
                            if (onething == null) {
                                Class advanceClass = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0)
                                        + 2017, (char) (View.getDefaultSize(0, 0) + 49682),
                                        19 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                byte zero = (byte) 0;
                                onething = advanceClass.getMethod(decodeKeyName(zero, (byte) (zero | 0x31), zero), Object.class, Object.class);
                                ReflectionCache.methods.put(-873561387, onething);
                            }
                            ((Method) onething).invoke(null, args);
                            continue;
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                    }
                    String decoded = new String(deCodedString, 0, pStringLength);
                    int endPhase = phaseA + 53;
                    phaseB = endPhase % 128;
                    int endParity = endPhase % 2;
                    pResult[0] = decoded;
                    return;
                }
            }
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static Object[] lookupReflective(Context context, int value, int key) {
        try {
            final Integer cac = 783992738;
            Integer zeroArg = 0;
            Throwable failure;
            check: {
                if (context == null) {
                    Object[] results = new Object[4];
                    int[] firstSlot = (int[]) (results[0] = new int[1]);
                    int[] secondSlot = (int[]) (results[1] = new int[1]);
                    results[3] = new int[1];
                    firstSlot[0] = value;
                    secondSlot[0] = value;
                    results[2] = null;
                    int inverted = ~value;
                    int mixed = 522790248 + (~(0xf6ee8aab | value) | ~(inverted | 0xfdfdfdff)) * 920
                            + (~(0xf20a0a2b | inverted) | 0x9117554) * 920
                            + (~(value | 0xfdfdfdff) | (~(0xf6ee8aab | inverted) | ~(0xfb1b7f7f | value))) * 920;
                    int result;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zeroArg;
                        args[0] = key;
                        Object method = ReflectionCache.methods.get(cac);
                        if (method == null) {
                            int classId = 1936 - ExpandableListView.getPackedPositionChild(0L);
                            char classKey = (char) View.combineMeasuredStates(0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class resolverClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                    20 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeMethodName(zero, zeroCopy, (byte) zeroCopy, name);
                            method = resolverClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(cac, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break check;
                    }
                    ((int[]) results[3])[0] = result;
                    return results;
                }
                try {
                    int nameLength = 38 - TextUtils.indexOf("", "");
                    Object[] decodedName = new Object[1];
                    decodeString("",
                            nameLength, decodedName);
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) decodedName[0]).intern()), 2);
                    int[] firstWords = {};
                    int firstLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 31;
                    Object[] firstDecoded = new Object[1];
                    decodeWords(firstWords, firstLength, firstDecoded);
                    String firstValue = ((String) firstDecoded[0]).intern();
                    Object first;
                    try {
                        Object[] args = {firstValue};
                        int classNameLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 38;
                        Object[] className = new Object[1];
                        decodeString("",
                                classNameLength, className);
                        first = Class.forName(((String) className[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    expected[0] = first;
                    int[] secondWords = {};
                    int secondLength = 31 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    Object[] secondDecoded = new Object[1];
                    decodeWords(secondWords, secondLength, secondDecoded);
                    String secondValue = ((String) secondDecoded[0]).intern();
                    Object second;
                    try {
                        Object[] args = {secondValue};
                        int classNameLength = View.resolveSize(0, 0) + 38;
                        Object[] className = new Object[1];
                        decodeString("",
                                classNameLength, className);
                        second = Class.forName(((String) className[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    expected[1] = second;
                    Object contextService;
                    try {
                        int[] classWords = {};
                        int classNameLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 23;
                        Object[] className = new Object[1];
                        decodeWords(classWords, classNameLength, className);
                        Class<?> contextClass = Class.forName(((String) className[0]).intern());
                        int methodNameLength = 16 - TextUtils.indexOf("", '0');
                        Object[] methodName = new Object[1];
                        decodeString("",
                                methodNameLength, methodName);
                        contextService = contextClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    Object contextValue;
                    try {
                        int[] classWords = {};
                        int classNameLength = (android.os.Process.myTid() >> 22) + 23;
                        Object[] className = new Object[1];
                        decodeWords(classWords, classNameLength, className);
                        Class<?> contextClass = Class.forName(((String) className[0]).intern());
                        int methodNameLength = TextUtils.indexOf("", "", 0) + 14;
                        Object[] methodName = new Object[1];
                        decodeString("", methodNameLength,
                                methodName);
                        contextValue = contextClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    Object lookupResult;
                    try {
                        Object[] args = new Object[2];
                        args[1] = 64;
                        args[0] = contextValue;
                        int classNameLength = 33 - View.MeasureSpec.getSize(0);
                        Object[] className = new Object[1];
                        decodeString("",
                                classNameLength, className);
                        Class<?> serviceClass = Class.forName(((String) className[0]).intern());
                        int methodNameLength = 14 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        Object[] methodName = new Object[1];
                        decodeString("", methodNameLength,
                                methodName);
                        lookupResult = serviceClass.getMethod(((String) methodName[0]).intern(), String.class, int.class).invoke(contextService, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    int[] resultWords = {};
                    int resultClassLength = 30 - (android.os.Process.myTid() >> 22);
                    Object[] resultClassName = new Object[1];
                    decodeWords(resultWords, resultClassLength, resultClassName);
                    Class<?> resultClass = Class.forName(((String) resultClassName[0]).intern());
                    int fieldNameLength = 9 - android.os.Process.getGidForName("");
                    Object[] fieldName = new Object[1];
                    decodeString("", fieldNameLength, fieldName);
                    for (Object entry : (Object[]) resultClass.getField(((String) fieldName[0]).intern()).get(lookupResult)) {
                        int[] factoryWords = {};
                        int factoryArgLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 5;
                        Object[] factoryArg = new Object[1];
                        decodeWords(factoryWords, factoryArgLength, factoryArg);
                        String factoryType = ((String) factoryArg[0]).intern();
                        Object factory;
                        try {
                            Object[] args = {factoryType};
                            int classNameLength = 37 - View.getDefaultSize(0, 0);
                            Object[] className = new Object[1];
                            decodeString("",
                                    classNameLength, className);
                            Class<?> factoryClass = Class.forName(((String) className[0]).intern());
                            int[] methodWords = {};
                            int methodNameLength = 11 - (android.os.Process.myTid() >> 22);
                            Object[] methodName = new Object[1];
                            decodeWords(methodWords, methodNameLength, methodName);
                            factory = factoryClass.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        byte[] entryBytes;
                        try {
                            int[] classWords = {};
                            int classNameLength = (KeyEvent.getMaxKeyCode() >> 16) + 28;
                            Object[] className = new Object[1];
                            decodeWords(classWords, classNameLength, className);
                            Class<?> entryClass = Class.forName(((String) className[0]).intern());
                            int[] methodWords = {};
                            int methodNameLength = Color.green(0) + 11;
                            Object[] methodName = new Object[1];
                            decodeWords(methodWords, methodNameLength, methodName);
                            entryBytes = (byte[]) entryClass.getMethod(((String) methodName[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entryBytes);
                        Object parsed;
                        try {
                            Object[] args = {byteArrayInputStream};
                            int classNameLength = 37 - Drawable.resolveOpacity(0, 0);
                            Object[] className = new Object[1];
                            decodeString("",
                                    classNameLength, className);
                            Class<?> factoryClass = Class.forName(((String) className[0]).intern());
                            int[] methodWords = {};
                            int methodNameLength = Color.argb(0, 0, 0, 0) + 19;
                            Object[] methodName = new Object[1];
                            decodeWords(methodWords, methodNameLength, methodName);
                            parsed = factoryClass.getMethod(((String) methodName[0]).intern(), InputStream.class).invoke(factory, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        int length = expected.length;
                        for (int i = 0; i < 2; i++) {
                            Object candidate = expected[i];
                            Object parsedValue;
                            try {
                                int classNameLength = 34 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                Object[] className = new Object[1];
                                decodeString("",
                                        classNameLength, className);
                                Class<?> parsedClass = Class.forName(((String) className[0]).intern());
                                int methodNameLength = Color.argb(0, 0, 0, 0) + 23;
                                Object[] methodName = new Object[1];
                                decodeString("",
                                        methodNameLength, methodName);
                                parsedValue = parsedClass.getMethod(((String) methodName[0]).intern(), null).invoke(parsed, null);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            if (candidate.equals(parsedValue)) {
                                Object[] results0 = new Object[4];
                                int[] firstSlot = (int[]) (results0[0] = new int[1]);
                                int[] secondSlot = (int[]) (results0[1] = new int[1]);
                                results0[3] = new int[1];
                                firstSlot[0] = value;
                                secondSlot[0] = value ^ 1;
                                results0[2] = null;
                                int inverted = ~value;
                                int masked = ~(0x321f1919 | value);
                                int mixed = 1440297176 + (~(0xddf5eff6 | inverted) | ~(0xe6ea540f | value)) * 520
                                        + (~(0x1915abf0 | inverted) | masked) * -1040
                                        + (~(inverted | 0xcde0e6e6) | 0xc4e04406 | masked) * 520;
                                int result;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = key;
                                    Object method = ReflectionCache.methods.get(cac);
                                    if (method == null) {
                                        Class resolverClass = (Class) ReflectionCache.loadClass(1937
                                                - Color.alpha(0), (char) Color.argb(0, 0, 0, 0),
                                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 20);
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeMethodName(zero, zeroCopy, (byte) zeroCopy, name);
                                        method = resolverClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(cac, method);
                                    }
                                    result = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable throwable) {
                                    Throwable cause = throwable.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw throwable;
                                }
                                ((int[]) results0[3])[0] = result;
                                return results0;
                            }
                        }
                    }
                } catch (final Throwable t) {
                }
                final Object[] results0 = new Object[4];
                int[] firstSlot = (int[]) (results0[0] = new int[1]);
                int[] secondSlot = (int[]) (results0[1] = new int[1]);
                results0[3] = new int[1];
                firstSlot[0] = value;
                secondSlot[0] = value;
                results0[2] = null;
                final int i17 = 1489215044 + (~(0xe9520307 | value) | 0x6a56820) * -140 + ~(0xeff76b27 | value) * 70
                        + (~(value | 0x2fb76a21) | 0xc6e56926) * 70;
                int result;
                try {
                    Object[] args = new Object[3];
                    args[2] = i17;
                    args[1] = zeroArg;
                    args[0] = key;
                    Object method = ReflectionCache.methods.get(cac);
                    if (method == null) {
                        int classId = TextUtils.lastIndexOf("", '0') + 1938;
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class resolverClass = (Class) ReflectionCache.loadClass(classId,
                                (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), KeyEvent.getDeadChar(0, 0) + 20);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decodeMethodName(zero, zeroCopy, (byte) zeroCopy, name);
                        method = resolverClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(cac, method);
                    }
                    result = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break check;
                }
                ((int[]) results0[3])[0] = result;
                return results0;
            }
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a short reflective member name from encodedTableB.
    private static String decodeKeyName(int pOffset, short pKeyOffset, byte pModValue) {
        int offset = pKeyOffset + 65;
        int doubledOffset = pOffset * 2;
        int encodedOffset = 4 - pModValue * 4;
        final byte[] codeTable = encodedTableB;
        final byte[] keys = new byte[1 - doubledOffset];
        final int so = 0 - doubledOffset;
        int results0;
        if (codeTable == null) {
            results0 = 0;
            encodedOffset++;
            offset = so + offset;
        } else {
            results0 = 0;
        }
        while (true) {
            keys[results0] = (byte) offset;
            if (results0 == so) {
                return new String(keys, 0);
            }
            results0++;
            byte step = codeTable[encodedOffset];
            encodedOffset++;
            offset += step;
        }
    }

    // Builds a reflective method name from encodedTableA and stores it in pResult[0].
    private static void decodeMethodName(int pLength, int pStart, int pModValue, Object[] pResult) {
        int encodedOffset = 4 - pModValue * 4;
        int current = pStart * 3 + 99;
        final byte[] codeTable = encodedTableA;
        int length = pLength * 2 + 1;
        final byte[] chars = new byte[length];
        int position;
        if (codeTable == null) {
            position = 0;
            current = -length + encodedOffset++;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            chars[position] = (byte) current;
            if (next == length) {
                pResult[0] = new String(chars, 0);
                return;
            }
            byte step = codeTable[encodedOffset];
            encodedOffset++;
            position = next;
            current = -step + current;
        }
    }

    static void initEncodedA() {
        encodedTableA = new byte[]{};
        encodedOffsetA = 70;
    }

    static void initEncodedB() {
        encodedTableB = new byte[]{};
        encodedOffsetB = 243;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
