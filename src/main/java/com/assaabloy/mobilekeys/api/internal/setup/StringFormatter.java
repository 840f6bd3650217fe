package com.assaabloy.mobilekeys.api.internal.setup;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.core.CharDecoder;

import java.lang.reflect.Method;

final class StringFormatter {
    private static byte[] nameTable = null;
    private static int nameSeed;
    private static long decodeKey;
    private static int decodeCounter;
    private static int decodeState;
    private static int counter;
    private static int state;

    static {
        nameSeed = 0;
        initTables();
        decodeCounter = 0;
        decodeState = 1;
        counter = 0;
        state = 1;
        initKey();
        ViewConfiguration.getEdgeSlop();
        int next = counter + 115;
        state = next % 128;
        int parity = next % 2;
    }

    public static Object formatArgs(Object[] args, int key, int keyComplement, int timestamp) {
        String first = (String) args[0];
        String second = (String) args[1];
        String suffix = (String) args[2];
        int next = counter + 15;
        state = next % 128;
        int parity = next % 2;
        int red = Color.red(0);
        Object[] formatHolder = new Object[1];
        decode("",
                red, formatHolder);
        String format = ((String) formatHolder[0]).intern();
        Object[] values = new Object[4];
        values[0] = first;
        float complexToFloat = TypedValue.complexToFloat(0);
        int sign = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
        Object[] separatorHolder = new Object[1];
        decode("", sign, separatorHolder);
        values[1] = ((String) separatorHolder[0]).intern();
        values[2] = second;
        String tail;
        if (suffix != null) {
            StringBuilder builder = new StringBuilder();
            int shift = ViewConfiguration.getTouchSlop() >> 8;
            Object[] prefixHolder = new Object[1];
            decode("", shift, prefixHolder);
            tail = builder.append(((String) prefixHolder[0]).intern()).append(suffix).toString();
            int nextState = state + 11;
            counter = nextState % 128;
            int nextParity = nextState % 2;
        } else {
            tail = "";
        }
        values[3] = tail;
        return String.format(format, values);
    }

    static String formatTagged(String first, String second) {
        int next = state + 9;
        counter = next % 128;
        String result;
        if (next % 2 != 0) {
            int capsMode = TextUtils.getCapsMode("", 0, 0);
            Object[] formatHolder = new Object[1];
            decode("",
                    capsMode, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            Object[] values = new Object[3];
            values[1] = first;
            int packedPositionType = ExpandableListView.getPackedPositionType(0L);
            Object[] separatorHolder = new Object[1];
            decode("", packedPositionType, separatorHolder);
            values[0] = ((String) separatorHolder[0]).intern();
            values[4] = second;
            result = String.format(format, values);
        } else {
            int capsMode = TextUtils.getCapsMode("", 0, 0);
            Object[] formatHolder = new Object[1];
            decode("\u0000\u0000\u0000\u0000\ue82b\u2099\ufa2f\u91e2\u44af\udc1d",
                    capsMode, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            int packedPositionType = ExpandableListView.getPackedPositionType(0L);
            Object[] values = new Object[3];
            values[0] = first;
            Object[] separatorHolder = new Object[1];
            decode("\u0000\u0000\u0000\u0000\ue821", packedPositionType, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            values[2] = second;
            result = String.format(format, values);
        }
        return result;
    }

    static String formatPair(String first, String second) {
        int next = state + 33;
        counter = next % 128;
        String result;
        if (next % 2 != 0) {
            int packedPositionGroup = ExpandableListView.getPackedPositionGroup(1L);
            Object[] formatHolder = new Object[1];
            decode("",
                    packedPositionGroup, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            Object[] values = new Object[4];
            values[1] = first;
            int deadChar = KeyEvent.getDeadChar(1, 1);
            Object[] separatorHolder = new Object[1];
            decode("", deadChar, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            values[2] = second;
            result = String.format(format, values);
        } else {
            int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
            Object[] formatHolder = new Object[1];
            decode("",
                    packedPositionGroup, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            int deadChar = KeyEvent.getDeadChar(0, 0);
            Object[] values = new Object[3];
            values[0] = first;
            Object[] separatorHolder = new Object[1];
            decode("", deadChar, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            values[2] = second;
            result = String.format(format, values);
        }
        int nextCounter = counter + 79;
        state = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            int trap = 89 / 0;
        }
        return result;
    }

    static String formatSingle(String value) {
        int next = state + 89;
        counter = next % 128;
        String result;
        if (next % 2 != 0) {
            int keyCodeFromString = KeyEvent.keyCodeFromString("");
            Object[] formatHolder = new Object[1];
            decode("",
                    keyCodeFromString, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            Object[] values = new Object[4];
            values[1] = value;
            int delaySeed = ViewConfiguration.getScrollDefaultDelay() - 76;
            Object[] separatorHolder = new Object[1];
            decode("", delaySeed, separatorHolder);
            values[0] = ((String) separatorHolder[0]).intern();
            result = String.format(format, values);
        } else {
            int keyCodeFromString = KeyEvent.keyCodeFromString("");
            Object[] formatHolder = new Object[1];
            decode("",
                    keyCodeFromString, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            int delaySeed = ViewConfiguration.getScrollDefaultDelay() >> 16;
            Object[] values = new Object[2];
            values[0] = value;
            Object[] separatorHolder = new Object[1];
            decode("", delaySeed, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            result = String.format(format, values);
        }
        return result;
    }

    static String formatOptional(String first, String suffix) {
        int next = state + 113;
        counter = next % 128;
        int suffixIndex = 2;
        int parity = next % 2;
        String tail = "";
        String format;
        Object[] values;
        int nextCounter;
        if (parity != 0) {
            int lastIndexOf = TextUtils.lastIndexOf("", 'Z');
            Object[] formatHolder = new Object[1];
            decode("",
                    lastIndexOf, formatHolder);
            format = ((String) formatHolder[0]).intern();
            suffixIndex = 4;
            values = new Object[4];
            values[1] = first;
            int argb = Color.argb(1, 1, 0, 0);
            Object[] separatorHolder = new Object[1];
            decode("", argb, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            if (suffix == null) {
                nextCounter = counter + 41;
                state = nextCounter % 128;
                int nextParity = nextCounter % 2;
                values[suffixIndex] = tail;
                return String.format(format, values);
            }
            suffixIndex = 4;
        } else {
            int formatSeed = TextUtils.lastIndexOf("", '0') + 1;
            Object[] formatHolder = new Object[1];
            decode("",
                    formatSeed, formatHolder);
            format = ((String) formatHolder[0]).intern();
            values = new Object[3];
            values[0] = first;
            int argb = Color.argb(0, 0, 0, 0);
            Object[] separatorHolder = new Object[1];
            decode("", argb, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            if (suffix == null) {
                suffixIndex = 2;
                nextCounter = counter + 41;
                state = nextCounter % 128;
                int nextParity = nextCounter % 2;
                values[suffixIndex] = tail;
                return String.format(format, values);
            }
        }
        StringBuilder builder = new StringBuilder();
        int prefixSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
        Object[] prefixHolder = new Object[1];
        decode("", prefixSeed, prefixHolder);
        tail = builder.append(((String) prefixHolder[0]).intern()).append(suffix).toString();
        values[suffixIndex] = tail;
        return String.format(format, values);
    }

    static String formatRange(String first, String second) {
        int next = state + 121;
        counter = next % 128;
        String result;
        if (next % 2 != 0) {
            int formatSeed = -1 << TextUtils.indexOf("", '\\');
            Object[] formatHolder = new Object[1];
            decode("",
                    formatSeed, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            int size = View.MeasureSpec.getSize(0);
            Object[] values = new Object[2];
            values[0] = first;
            Object[] separatorHolder = new Object[1];
            decode("", size, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            values[3] = second;
            result = String.format(format, values);
        } else {
            int formatSeed = -1 - TextUtils.indexOf("", '0');
            Object[] formatHolder = new Object[1];
            decode("\u0000\u0000\u0000\u0000\ue82b\u2099\ufa2f\u91e2\u44af\udc1d",
                    formatSeed, formatHolder);
            String format = ((String) formatHolder[0]).intern();
            int size = View.MeasureSpec.getSize(0);
            Object[] values = new Object[3];
            values[0] = first;
            Object[] separatorHolder = new Object[1];
            decode("\u0000\u0000\u0000\u0000\ue821", size, separatorHolder);
            values[1] = ((String) separatorHolder[0]).intern();
            values[2] = second;
            result = String.format(format, values);
        }
        int nextState = state + 1;
        counter = nextState % 128;
        if (nextState % 2 != 0) {
            int trap = 24 / 0;
        }
        return result;
    }

    /**
     * Decodes an encoded string and stores the result in {@code out[0]}.
     */
    private static void decode(String encoded, int seed, Object[] out) {
        try {
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CharDecoder cursor = new CharDecoder();
            char[] decoded = CharDecoder.decode(StringFormatter.decodeKey ^ 0x22411083ea16432fL, chars, seed);
            cursor.position = 4;
            while (cursor.position < decoded.length) {
                int next = decodeCounter + 101;
                decodeState = next % 128;
                int parity = next % 2;
                cursor.offset = cursor.position - 4;
                int index = cursor.position;
                long mixed = decoded[cursor.position] ^ decoded[cursor.position % 4];
                long offset = cursor.offset;
                long key = StringFormatter.decodeKey;
                Throwable failure;
                step: {
                    char charValue;
                    try {
                        Object[] mixArgs = new Object[3];
                        mixArgs[2] = key;
                        mixArgs[1] = offset;
                        mixArgs[0] = mixed;
                        // The character transform is looked up reflectively and cached by id.
                        Object method = ReflectionCache.methodCache.get(354739427);
                        if (method == null) {
                            int classId = 1637 - ExpandableListView.getPackedPositionChild(0L);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class decoderClass = (Class) ReflectionCache.resolveClass(classId,
                                    (char) (314 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                    View.resolveSizeAndState(0, 0, 0) + 16);
                            byte nameBase = (byte) 0;
                            byte nameLength = (byte) nameBase;
                            method = decoderClass.getMethod(decodeName(nameBase, nameLength, (byte) nameLength), long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(354739427, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, mixArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    decoded[index] = charValue;
                    try {
                        Object[] advanceArgs = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(-1998916279);
                        if (method == null) {
                            Class advanceClass = (Class) ReflectionCache.resolveClass(ImageFormat.getBitsPerPixel(0) + 2216, (char) Color.blue(0),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 18);
                            byte nameBase = (byte) (nameSeed & 7);
                            byte nameLength = (byte) (nameBase - 1);
                            method = advanceClass.getMethod(decodeName(nameBase, nameLength, (byte) nameLength), Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1998916279, method);
                        }
                        ((Method) method).invoke(null, advanceArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break step;
                    }
                    int after = decodeCounter + 115;
                    decodeState = after % 128;
                    int afterParity = after % 2;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            String result = new String(decoded, 4, decoded.length - 4);
            int next = decodeCounter + 43;
            decodeState = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static String formatTriple(String first, String second, String third) {
        return (String) formatArgs(new Object[]{first, second, third}, -1645698978, 1645698978, (int) System.currentTimeMillis());
    }

    /**
     * Builds a reflective member name from the name table.
     */
    private static String decodeName(short base, int lengthSeed, int offsetSeed) {
        byte[] table = nameTable;
        int value = 72 - base * 3;
        int tableIndex = 3 - offsetSeed * 4;
        int scaled = lengthSeed * 4;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int index = -1;
        if (table == null) {
            value += -tableIndex;
            index = -1;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0);
            }
            tableIndex++;
            value += -table[tableIndex];
        }
    }

    static void initKey() {
        decodeKey = -5569900732420871391L;
    }

    static void initTables() {
        nameTable = new byte[]{};
        nameSeed = 209;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
