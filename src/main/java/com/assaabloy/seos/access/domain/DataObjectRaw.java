package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.decoder.state.CharCursor;
import com.decoder.state.IndexHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

public class DataObjectRaw extends WritableSeosObjectBase {
    private static byte[] cipherTableA = null;
    private static int cipherIntB = 0;
    private static byte[] cipherTableC = null;
    private static int cipherIntD;
    private static int charKey;
    // Counters stepped by the string decoders.
    private static int decodeCounter;
    private static int decodeStep;
    // Counters stepped by the instance methods.
    private static int flowCounter;
    private static int flowStep;
    private static char[] encodedChars;

    static {
        cipherIntD = 0;
        initTableC();
        decodeCounter = 0;
        decodeStep = 1;
        initTableA();
        flowCounter = 0;
        flowStep = 1;
        initCharKey();
        encodedChars = new char[]{'\u006c', '\u0000', '\u0019', '\u001b', '\u004e', '\u0045', '\u0007', '\u0042', '\u0054', '\u001b', '\u0001', '\u004e', '\u0054', '\u0007', '\u0006', '\u0018', '\u004d', '\u0044', '\u0008', '\u0009', '\u000c', '\u000f', '\u0046', '\u0041', '\u0015', '\u0015', '\u0025'};
        int step = flowCounter + 103;
        flowStep = step % 128;
        if (step % 2 == 0) {
            int trap = 93 / 0;
        }
    }

    @Override
    public AmrObjectPriority amrObjectPriority() {
        int step = flowCounter + 97;
        flowStep = step % 128;
        if (step % 2 == 0) {
            super.amrObjectPriority();
            throw null;
        }
        AmrObjectPriority priority = super.amrObjectPriority();
        int next = flowCounter + 85;
        flowStep = next % 128;
        int parity = next % 2;
        return priority;
    }

    @Override
    public boolean equals(Object other) {
        int step = flowStep + 75;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            super.equals(other);
            throw null;
        }
        boolean equals = super.equals(other);
        int next = flowStep + 71;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int step = flowStep + 67;
        flowCounter = step % 128;
        int parity = step % 2;
        int hashCode = super.hashCode();
        int next = flowStep + 93;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return hashCode;
    }

    @Override
    public byte[] seosData() {
        int step = flowCounter + 87;
        flowStep = step % 128;
        if (step % 2 == 0) {
            super.seosData();
            ((Object) null).hashCode();
            throw null;
        }
        return super.seosData();
    }

    @Override
    public SeosTag seosTag() {
        int step = flowStep + 23;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            super.seosTag();
            ((Object) null).hashCode();
            throw null;
        }
        SeosTag tag = super.seosTag();
        int next = flowCounter + 33;
        flowStep = next % 128;
        int parity = next % 2;
        return tag;
    }

    @Override
    public byte[] tlvEncode() {
        int step = flowCounter + 93;
        flowStep = step % 128;
        if (step % 2 == 0) {
            super.tlvEncode();
            ((Object) null).hashCode();
            throw null;
        }
        return super.tlvEncode();
    }

    @Override
    public String toString() {
        int step = flowStep + 69;
        flowCounter = step % 128;
        int parity = step % 2;
        String s = super.toString();
        int next = flowCounter + 59;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return s;
    }

    @Override
    public boolean writeEmpty() {
        int step = flowStep + 117;
        flowCounter = step % 128;
        int parity = step % 2;
        boolean writeEmpty = super.writeEmpty();
        int next = flowCounter + 33;
        flowStep = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return writeEmpty;
    }

    public DataObjectRaw(SeosTag _seosTag, byte[] _dataField) {
        super(_seosTag, _dataField, true, AmrObjectPriority.DATA_PRIORITY);

        DataValidator.notNull(_seosTag, "");
        int[] params = {0, 27, 0, 0};
        Object[] message = new Object[1];
        decodeMasked("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, params, message);
        DataValidator.notNull(_dataField, ((String) message[0]).intern());
        if (_seosTag.isConstructed()) {
            verifyConstructedData(_dataField);
        }
    }

    private void verifyConstructedData(byte[] _dataField) {
        try (SeosInputStream sis = new SeosInputStream(_dataField)) {
            int step = flowCounter + 121;
            flowStep = step % 128;
            int parity = step % 2;

            Object element;
            do {
                element = sis.readObject();
            } while (element != null);

            int next = flowCounter + 97;
            flowStep = next % 128;
            int nextParity = next % 2;
        } catch (IOException e) {
            throw new IllegalArgumentException("" + e.getMessage(), e);
        }
    }

    // Rebuilds a string from offset characters, then applies an optional rotation and reversal.
    private static void decodeRotated(int shift, String encoded, int offset, boolean reverse, int length, Object[] out) {
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            IndexHolder holder = new IndexHolder();
            char[] chars = new char[length];
            holder.index = 0;
            Throwable failure;
            decode: while (true) {
                if (holder.index >= length) {
                    if (shift > 0) {
                        int step = decodeStep + 31;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        holder.shift = shift;
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - holder.shift, holder.shift);
                        System.arraycopy(copy, holder.shift, chars, 0, length - holder.shift);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        holder.index = 0;
                        while (holder.index < length) {
                            int step = decodeStep + 71;
                            decodeCounter = step % 128;
                            if (step % 2 != 0) {
                                reversed[holder.index] = chars[length / holder.index];
                                try {
                                    Object[] args = {holder, holder};
                                    Object method = ReflectionCache.methods.get(-767882933);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(1353 - (ViewConfiguration.getScrollBarSize() >> 8),
                                                (char) (Color.argb(0, 0, 0, 0) + 17334), Color.rgb(0, 0, 0) + 16777242);
                                        byte first = (byte) (cipherTableC[3] - 1);
                                        byte second = (byte) first;
                                        method = owner.getMethod(decodeTableCName(first, second, (byte) second), Object.class, Object.class);
                                        ReflectionCache.methods.put(-767882933, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                            } else {
                                reversed[holder.index] = chars[length - holder.index - 1];
                                try {
                                    Object[] args = {holder, holder};
                                    Object method = ReflectionCache.methods.get(-767882933);
                                    if (method == null) {
                                        int classId = 1353 - TextUtils.getOffsetAfter("", 0);
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                                (char) (17334 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)),
                                                26 - (android.os.Process.myPid() >> 22));
                                        byte first = (byte) (cipherTableC[3] - 1);
                                        byte second = (byte) first;
                                        method = owner.getMethod(decodeTableCName(first, second, (byte) second), Object.class, Object.class);
                                        ReflectionCache.methods.put(-767882933, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                            }
                            int next = decodeCounter + 55;
                            decodeStep = next % 128;
                            int nextParity = next % 2;
                        }
                        chars = reversed;
                    }
                    out[0] = new String(chars);
                    return;
                }
                holder.current = input[holder.index];
                chars[holder.index] = (char) (offset + holder.current);
                int position = holder.index;
                char value = chars[position];
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) value;
                    Object method = ReflectionCache.methods.get(827338713);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(2094 - TextUtils.lastIndexOf("", '0', 0),
                                (char) (-16725913 - Color.rgb(0, 0, 0)), TextUtils.indexOf("", "", 0) + 20);
                        byte first = (byte) (cipherIntD & 3);
                        byte second = (byte) (first - 3);
                        method = owner.getMethod(decodeTableCName(first, second, (byte) second), int.class, int.class);
                        ReflectionCache.methods.put(827338713, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                chars[position] = charValue;
                try {
                    Object[] args = {holder, holder};
                    Object method = ReflectionCache.methods.get(-767882933);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(1353 - (ViewConfiguration.getEdgeSlop() >> 16),
                                (char) (17334 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                26 - (ViewConfiguration.getTapTimeout() >> 16));
                        byte first = (byte) (cipherTableC[3] - 1);
                        byte second = (byte) first;
                        method = owner.getMethod(decodeTableCName(first, second, (byte) second), Object.class, Object.class);
                        ReflectionCache.methods.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rebuilds a string from a slice of the encoded character table, guided by a per-character mask.
    private static void decodeMasked(String mask, boolean reverse, int[] params, Object[] out) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
            CharCursor cursor = new CharCursor();
            int start = params[0];
            int length = params[1];
            int subtract = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            Throwable failure;
            decode: {
                if (source != null) {
                    int step = decodeCounter + 105;
                    decodeStep = step % 128;
                    int parity = step % 2;
                    int sourceLength = source.length;
                    char[] converted = new char[sourceLength];
                    for (int i = 0; i < sourceLength; i++) {
                        int loopStep = decodeCounter + 59;
                        decodeStep = loopStep % 128;
                        int loopParity = loopStep % 2;
                        char original = source[i];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Object method = ReflectionCache.methods.get(494414940);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(Color.red(0) + 958, (char) (android.os.Process.myPid() >> 22),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 20);
                                byte first = (byte) (cipherIntD & 0x17);
                                byte second = (byte) (cipherTableC[3] - 1);
                                method = owner.getMethod(decodeTableCName(first, second, (byte) second), int.class);
                                ReflectionCache.methods.put(494414940, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        converted[i] = charValue;
                    }
                    source = converted;
                }
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (maskBytes != null) {
                    char[] masked = new char[length];
                    cursor.index = 0;
                    char previous = '\0';
                    while (cursor.index < length) {
                        int step = decodeCounter + 81;
                        decodeStep = step % 128;
                        if (step % 2 == 0 ? maskBytes[cursor.index] == 1 : maskBytes[cursor.index] == 1) {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(-2009456443);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 841,
                                            (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                            17 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(-2009456443, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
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
                                Object method = ReflectionCache.methods.get(4395986);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(1100 - View.combineMeasuredStates(0, 0),
                                            (char) (19191 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                            19 - TextUtils.indexOf("", ""));
                                    byte first = (byte) (cipherIntD & 0x15);
                                    byte second = (byte) (first - 5);
                                    method = owner.getMethod(decodeTableCName(first, second, (byte) second), int.class, int.class);
                                    ReflectionCache.methods.put(4395986, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            masked[position] = charValue;
                        }
                        previous = masked[cursor.index];
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methods.get(1430748430);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(957 - TextUtils.lastIndexOf("", '0'),
                                        (char) Color.argb(0, 0, 0, 0),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 19);
                                byte first = (byte) (cipherIntD & 2);
                                byte second = (byte) (first - 2);
                                method = owner.getMethod(decodeTableCName(first, second, (byte) second), Object.class, Object.class);
                                ReflectionCache.methods.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                    chars = masked;
                }
                if (rotation > 0) {
                    int step = decodeCounter + 77;
                    decodeStep = step % 128;
                    if (step % 2 == 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 1, copy, 1, length);
                        int end = length + rotation;
                        System.arraycopy(copy, 0, chars, end, rotation);
                        System.arraycopy(copy, rotation, chars, 1, end);
                    } else {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int end = length - rotation;
                        System.arraycopy(copy, 0, chars, end, rotation);
                        System.arraycopy(copy, rotation, chars, 0, end);
                    }
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    cursor.index = 0;
                    while (cursor.index < length) {
                        reversed[cursor.index] = chars[length - cursor.index - 1];
                        cursor.index++;
                    }
                    chars = reversed;
                }
                if (subtract > 0) {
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
                String result = new String(chars);
                int step = decodeCounter + 101;
                decodeStep = step % 128;
                int parity = step % 2;
                out[0] = result;
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a four-slot result (two int holders, a null slot and a computed int holder) whose values depend on the context's runtime environment.
    public static Object[] easterEgg(Context context, int bit, int typeCount) {
        try {
            Throwable failure;
            check: {
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = bit;
                    second[0] = bit;
                    result[2] = null;
                    int seed = 963168364 + (~(0x17423419 | bit) | 0x850906) * -140 + ~(0x17c73d1f | bit) * 70
                            + (~(bit | 0x1c7390f) | 0x16850d16) * 70;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 0;
                        args[0] = typeCount;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.loadClass(1937 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (char) TextUtils.getCapsMode("", 0, 0), 20 - TextUtils.getCapsMode("", 0, 0));
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) (nameStart + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(nameStart, nameLength, (byte) (nameLength - 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                int step = flowStep + 101;
                flowCounter = step % 128;
                int parity = step % 2;
                Object contextInfo;
                try {
                    int shift = 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int offset = TextUtils.indexOf("", '0') + 281;
                    int length = ExpandableListView.getPackedPositionChild(0L) + 24;
                    Object[] className = new Object[1];
                    decodeRotated(shift, "", offset, false, length, className);
                    Class<?> contextClass = Class.forName((String) className[0]);
                    int methodShift = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 4;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int methodOffset = 283 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    int methodLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18;
                    Object[] methodName = new Object[1];
                    decodeRotated(methodShift, "", methodOffset, false, methodLength, methodName);
                    contextInfo = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int classShift = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 5;
                int classOffset = 277 - (byte) KeyEvent.getModifierMetaStateMask();
                int classLength = AndroidCharacter.getMirror('0') - 14;
                Object[] infoClassName = new Object[1];
                decodeRotated(classShift, "", classOffset, false, classLength, infoClassName);
                Class<?> infoClass = Class.forName((String) infoClassName[0]);
                int fieldShift = 4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int fieldOffset = 284 - TextUtils.getOffsetAfter("", 0);
                int fieldLength = 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] fieldName = new Object[1];
                decodeRotated(fieldShift, "", fieldOffset, false, fieldLength, fieldName);
                Object[] result;
                if ((infoClass.getField((String) fieldName[0]).getInt(contextInfo) & 2) != 0) {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = bit;
                    second[0] = bit ^ 1;
                    result[2] = null;
                    int seed = -356701522 + (~(0xe6f5f2d6 | bit) | ~(0xffff5fff | bit)) * 69
                            + (~(0xe6d4e204 | bit) | 0x2110d2 | ~(0xffde4f2d | bit)) * -69 + 926272276;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = typeCount;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class owner = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                    + 1936, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    20 - TextUtils.getCapsMode("", 0, 0));
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) (nameStart + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(nameStart, nameLength, (byte) (nameLength - 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) result[3])[0] = intValue;
                } else {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = bit;
                    second[0] = bit;
                    result[2] = null;
                    int notBit = ~bit;
                    int seed = 1595698472 + (~(0xe040896b | bit) | 0x6b60000 | ~(0xf949f694 | bit)) * -754
                            + (~(0xf949ffff | bit) | ~(notBit | 0xfffff694)) * -754 + (0xe040896b | notBit) * 754;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 0;
                        args[0] = typeCount;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            int classId = (byte) KeyEvent.getModifierMetaStateMask() + 1938;
                            char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 20);
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) (nameStart + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(nameStart, nameLength, (byte) (nameLength - 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) result[3])[0] = intValue;
                    int elseStep = flowCounter + 49;
                    flowStep = elseStep % 128;
                    int elseParity = elseStep % 2;
                }
                if (((int[]) result[1])[0] != bit) {
                    return result;
                }
                Set values;
                try {
                    Object method = ReflectionCache.methods.get(-2047097159);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(1453 - TextUtils.indexOf("", "", 0, 0),
                                (char) (TextUtils.getCapsMode("", 0, 0) + 64574),
                                18 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) (nameStart + 2);
                        Object[] name = new Object[1];
                        decodeTableAName(nameStart, nameLength, (byte) (nameLength - 2), name);
                        method = owner.getMethod((String) name[0], null);
                        ReflectionCache.methods.put(-2047097159, method);
                    }
                    values = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break check;
                }
                Class constantsClass = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 1454,
                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 64574),
                        (KeyEvent.getMaxKeyCode() >> 16) + 18);
                byte nameStart = (byte) 0;
                byte nameLength = (byte) (nameStart + 1);
                Object[] constantName = new Object[1];
                decodeTableAName(nameStart, nameLength, (byte) (nameLength - 1), constantName);
                apiCheck: {
                    if (!values.contains(constantsClass.getField((String) constantName[0]).get(null))) {
                        Class otherClass = (Class) ReflectionCache.loadClass(Color.blue(0) + 1453,
                                (char) (ExpandableListView.getPackedPositionGroup(0L) + 64574),
                                18 - (KeyEvent.getMaxKeyCode() >> 16));
                        byte otherLength = (byte) nameStart;
                        Object[] otherName = new Object[1];
                        decodeTableAName(nameStart, otherLength, (byte) otherLength, otherName);
                        if (!values.contains(otherClass.getField((String) otherName[0]).get(null))) {
                            break apiCheck;
                        }
                    }
                    if (Build.VERSION.SDK_INT == 30) {
                        int apiStep = flowStep + 3;
                        flowCounter = apiStep % 128;
                        int apiParity = apiStep % 2;
                        Object[] apiResult = new Object[4];
                        int[] first = (int[]) (apiResult[0] = new int[1]);
                        int[] second = (int[]) (apiResult[1] = new int[1]);
                        apiResult[3] = new int[1];
                        first[0] = bit;
                        second[0] = bit;
                        apiResult[2] = null;
                        int seed = -712769294 + (~(~bit | 0x23bbd8d7) | 0x8002328) * 529
                                + (~(bit | 0x23bbd8d7) | 0xab26bae) * 529;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = seed;
                            args[1] = 0;
                            args[0] = typeCount;
                            Object method = ReflectionCache.methods.get(783992738);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        (char) View.getDefaultSize(0, 0), android.os.Process.getGidForName("") + 21);
                                byte methodNameLength = (byte) (nameStart + 2);
                                Object[] name = new Object[1];
                                decodeTableAName(nameStart, methodNameLength, (byte) (methodNameLength - 2), name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methods.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break check;
                        }
                        ((int[]) apiResult[3])[0] = intValue;
                        return apiResult;
                    }
                }
                boolean flagged = false;
                flag: {
                    if (Build.VERSION.SDK_INT > 33) {
                        String key;
                        try {
                            int keyShift = (ViewConfiguration.getTouchSlop() >> 8) + 6;
                            int keyOffset = (android.os.Process.myPid() >> 22) + 273;
                            int keyLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28;
                            Object[] keyName = new Object[1];
                            decodeRotated(keyShift, "", keyOffset, false, keyLength, keyName);
                            key = (String) keyName[0];
                        } catch (Exception ex) {
                            break flag;
                        }
                        long longValue;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methods.get(-1034668494);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 1508,
                                        (char) View.combineMeasuredStates(0, 0),
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 18);
                                byte shortLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                decodeTableAName(nameStart, shortLength, (byte) shortLength, name);
                                method = owner.getMethod((String) name[0], String.class);
                                ReflectionCache.methods.put(-1034668494, method);
                            }
                            longValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            try {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            } catch (Exception ex) {
                                break flag;
                            }
                        }
                        long constant = -1725349992;
                        long allOnes = -1;
                        long invertedConstant = constant ^ allOnes;
                        long factor = 717;
                        long bitValue = bit;
                        long invertedBit = bitValue ^ allOnes;
                        long mixA = (constant | longValue) ^ allOnes;
                        long mixB = invertedConstant | longValue ^ allOnes;
                        long mixed = -716 * constant + 1435 * longValue + -1434 * (longValue | invertedConstant)
                                + ((invertedBit | longValue) ^ allOnes | mixA | (mixB | bitValue) ^ allOnes) * factor
                                + factor * ((mixB | invertedBit) ^ allOnes | mixA | (bitValue | longValue) ^ allOnes) + -56860270;
                        int notBit = ~bit;
                        int maskHigh = ~(0xbedfbfff | bit);
                        flagged = ((int) (mixed >> 32) & -829946690 + (~(0xfb14691f | bit) | 0xaf414135) * -964
                                + (~(0xfb14691f | notBit) | 0x4410020) * -964 | (int) mixed
                                & -721749775 + (0x140a0251 | maskHigh) * -476 + maskHigh * 952 + ~(0xbedfbfff | notBit) * 476)
                                == 1;
                    } else {
                        String key;
                        try {
                            int keyShift = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 13;
                            int keyOffset = 277 - TextUtils.indexOf("", '0', 0);
                            int keyLength = KeyEvent.getDeadChar(0, 0) + 13;
                            Object[] keyName = new Object[1];
                            decodeRotated(keyShift, "", keyOffset, false, keyLength, keyName);
                            key = (String) keyName[0];
                        } catch (Exception ex) {
                            break flag;
                        }
                        Object value;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methods.get(-419430506);
                            if (method == null) {
                                int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 2095;
                                char classKey = (char) (51303 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                float minVolume = AudioTrack.getMinVolume();
                                Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                                byte tableLength = (byte) cipherTableA.length;
                                byte tableNameLength = (byte) (tableLength - 4);
                                Object[] name = new Object[1];
                                decodeTableAName(nameStart, tableLength, tableNameLength, name);
                                method = owner.getMethod((String) name[0], String.class);
                                ReflectionCache.methods.put(-419430506, method);
                            }
                            value = ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            try {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            } catch (Exception ex) {
                                break flag;
                            }
                        }
                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int valueShift = 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            int valueOffset = TextUtils.getOffsetAfter("", 0) + 228;
                            int valueLength = -MotionEvent.axisFromString("");
                            Object[] expected = new Object[1];
                            decodeRotated(valueShift, "", valueOffset, true, valueLength, expected);
                            flagged = value.equals((String) expected[0]);
                        } catch (Exception ex) {
                            flagged = false;
                        }
                    }
                }
                if (flagged) {
                    int flagStep = flowCounter + 101;
                    flowStep = flagStep % 128;
                    int flagParity = flagStep % 2;
                    Object[] flaggedResult = new Object[4];
                    int[] first = (int[]) (flaggedResult[0] = new int[1]);
                    int[] second = (int[]) (flaggedResult[1] = new int[1]);
                    flaggedResult[3] = new int[1];
                    first[0] = bit;
                    second[0] = bit ^ 0xa;
                    flaggedResult[2] = null;
                    int notBit = ~bit;
                    int seed = 484215944 + (~(bit | 0xee5f6568) | (~(0xd5f5fabf | notBit) | 0x11009817)) * -68
                            + ~(0xff5ffd7f | notBit) * -68 + (~(notBit | 0x11a09a97) | 0xd555f83f) * 68;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = typeCount;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass(1936
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 20 - Color.alpha(0));
                            byte methodNameLength = (byte) (nameStart + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(nameStart, methodNameLength, (byte) (methodNameLength - 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) flaggedResult[3])[0] = intValue;
                    return flaggedResult;
                }
                Object[] defaultResult = new Object[4];
                int[] first = (int[]) (defaultResult[0] = new int[1]);
                int[] second = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                first[0] = bit;
                second[0] = bit;
                defaultResult[2] = null;
                int seed = 975573620 + (~(0x238a6b61 | bit) | 0x3c93d88a) * -366 + (~(bit | 0x3f9bfbeb) | 0x20824800) * 366;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = 0;
                    args[0] = typeCount;
                    Object method = ReflectionCache.methods.get(783992738);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class owner = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1936,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 20);
                        byte methodNameLength = (byte) (nameStart + 2);
                        Object[] name = new Object[1];
                        decodeTableAName(nameStart, methodNameLength, (byte) (methodNameLength - 2), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(783992738, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break check;
                }
                ((int[]) defaultResult[3])[0] = intValue;
                return defaultResult;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a name from running differences over cipherTableC.
    private static String decodeTableCName(byte start, byte count, byte offset) {
        int scaled = count * 4;
        byte[] table = cipherTableC;
        int value = 73 - start;
        int index = offset * 4 + 4;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int position;
        if (table == null) {
            value += -last;
            position = 0;
            index++;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                return new String(bytes, 0);
            }
            value += -table[index];
            position = next;
            index++;
        }
    }

    static void initCharKey() {
        charKey = 363326365;
    }

    // Builds a name from running differences over cipherTableA.
    private static void decodeTableAName(int start, int seed, int count, Object[] out) {
        byte[] table = cipherTableA;
        int value = 101 - seed;
        int index = start * 3 + 4;
        int size = count * 4 + 1;
        byte[] bytes = new byte[size];
        int position;
        if (table == null) {
            index++;
            value = -value + size;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == size) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            index++;
            value = -delta + value;
            position = next;
        }
    }

    static void initTableA() {
        cipherTableA = new byte[]{};
        cipherIntB = 245;
    }

    static void initTableC() {
        cipherTableC = new byte[]{};
        cipherIntD = 207;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
