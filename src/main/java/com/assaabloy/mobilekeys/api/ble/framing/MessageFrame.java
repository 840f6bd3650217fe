/*
 * Splits a received byte array into a one-byte header and the remaining payload, and compares
 * frames by both parts. The same class also holds static helpers that work together. decodeString
 * turns an encoded string and an int key into text through reflectively loaded methods cached in
 * ReflectionCache.methods. decodeName and decodeMethodName build names from the static byte tables
 * that the static block fills. evaluate runs a chain of checks (boolean methods found by name, a
 * reflective long value, first lines of files) and reports the outcome in a four-slot array.
 * Nearly every method also advances the shared static counters counterA and counterB, each taken
 * modulo 128 from the other.
 */
package com.assaabloy.mobilekeys.api.ble.framing;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.state.DecodeState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;

public class MessageFrame {

    /**
     * Byte table read only by decodeName; it is assigned in initNameTable, which the static block
     * runs before any method can call decodeName.
     */
    private static byte[] nameTable = null;
    /**
     * Assigned together with nameTable in initNameTable.
     */
    private static int nameTableKey = 0;
    /**
     * Byte table read only by decodeMethodName; it is assigned in initMethodNameTable from the
     * static block.
     */
    private static byte[] methodNameTable = null;
    private static int methodNameTableKey = 0;
    /**
     * Read by decodeString to derive a step value; decodeParity receives that step modulo 128.
     */
    private static int decodeCounter;
    private static int decodeParity;
    /**
     * Shared counters that equals, hashCode, setPayload, firstByte, restOfBytes and evaluate
     * update. Each new value is a non-negative counter plus a constant, taken modulo 128, so after
     * the first update both stay in 0..127.
     */
    private static int counterA;
    private static int counterB;
    /**
     * decodeString XORs this with a fixed constant and applies the combined mask to every helper
     * result.
     */
    private static long decodeMask;
    /**
     * The first frame byte, or -1 when the frame is null or empty.
     */
    private final byte header;
    /**
     * The bytes after the header. It is never null after construction, because restOfBytes returns
     * an empty array for short or null frames. setPayload can replace it.
     */
    private byte[] payload;

    static {
        // Both byte tables are set here, before any static or instance method of the class can
        // run, so the name builders always see the assigned arrays.
        initMethodNameTable();
        decodeCounter = 0;
        decodeParity = 1;
        initNameTable();
        counterA = 0;
        counterB = 1;
        decodeMask = -1140324058321078513L;
    }

    /**
     * For the frame {0x10, 0x20, 0x30}, header becomes 0x10 and payload becomes {0x20, 0x30}. For
     * null or {}, header is -1 and payload is an empty array.
     */
    public MessageFrame(byte[] frame) {
        header = firstByte(frame);
        payload = restOfBytes(frame);
    }

    // Decodes an encoded string character by character through reflectively loaded helpers; the result goes to out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        // Works in two passes over the input characters. The first pass turns each char into a
        // masked long through helper 233512389. The second pass narrows each long back to a char.
        // After each char in both passes, helper 562398442 is invoked with the shared DecodeState.
        try {
            Object chars;
            // A null input stays null here, so reading input.length below throws a
            // NullPointerException, which the outer catch passes to rethrow.
            if (encoded != null) {
                // Only an odd step reaches the char conversion on the next line; decodeParity
                // keeps the step modulo 128.
                int step = decodeCounter + 7;
                decodeParity = step % 128;
                if (step % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            // The state carries the key and the current index into every reflective helper.
            // Neither loop increments state.index itself, so each loop advances only through
            // helper 562398442.
            DecodeState state = new DecodeState();
            state.key = key;
            int length = input.length;
            // One long per input char, filled in the first pass and read in the second.
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                // The first pass is done once the helpers have moved state.index past the last
                // char. The index is then reset to 0 for the second pass.
                if (state.index >= input.length) {
                    char[] output = new char[length];
                    state.index = 0;
                    while (true) {
                        // The second pass ends by storing the text in out[0], which is the only
                        // normal return from this method.
                        if (state.index >= input.length) {
                            out[0] = new String(output);
                            return;
                        }
                        // The cast keeps only the low 16 bits of each masked value as the output
                        // char.
                        output[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = {state, state};
                            // The Method is looked up once per key and then cached in
                            // ReflectionCache.methods, so later calls skip class loading and
                            // getMethod.
                            Object method = ReflectionCache.methods.get(562398442);
                            if (method == null) {
                                // The three loadClass arguments each combine a fixed number with a
                                // platform call on empty or zero input. For example,
                                // TextUtils.getTrimmedLength("") is 0, so classId is 1759.
                                int classId = TextUtils.getTrimmedLength("") + 1759;
                                char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
                                byte zero = (byte) 0;
                                byte start = (byte) zero;
                                // The name of the method that advances the state comes from
                                // decodeMethodName with all-zero arguments.
                                method = type.getMethod(decodeMethodName(zero, start, (byte) start), Object.class, Object.class);
                                ReflectionCache.methods.put(562398442, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // A failure in the second pass leaves both loops and goes to the
                            // unwrapping step after the outer loop.
                            failure = thrown;
                            break;
                        }
                    }
                    // This is reached only after a helper failed in the second pass.
                    break;
                }
                int step = decodeCounter + 43;
                decodeParity = step % 128;
                int parity = step % 2;
                // The position is saved before the helpers run, because helper 562398442 moves
                // state.index. The result must land in the slot of the char that was read.
                int position = state.index;
                char current = input[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // The first helper receives the char code plus the state twice and must return
                    // a Long. Any other return type fails the cast and is handled as a failure.
                    args[0] = (int) current;
                    Object method = ReflectionCache.methods.get(233512389);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(874 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) (-1 - MotionEvent.axisFromString("")), Color.rgb(0, 0, 0) + 16777233))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.methods.put(233512389, method);
                    }
                    // The helper result is unboxed here. An exception thrown inside the helper
                    // arrives wrapped by Method.invoke.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The helper result is stored XOR the fixed combination of decodeMask and the
                // constant. The same mask is applied to every char.
                values[position] = longValue ^ (decodeMask ^ 0x26710208eb7e5f3bL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(562398442);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 1760,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                20 - ExpandableListView.getPackedPositionGroup(0L));
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        method = type.getMethod(decodeMethodName(zero, start, (byte) start), Object.class, Object.class);
                        ReflectionCache.methods.put(562398442, method);
                    }
                    ((Method) method).invoke(null, args);
                    // After a successful advance, the loop moves on to the next char.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                // This is reached only when advancing the state failed in the first pass.
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in an InvocationTargetException.
            // When a cause is present, the original exception is thrown instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Every Throwable, checked or not, leaves through rethrow, so the method declares no
            // checked exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * Stores the given array reference as the new payload; later changes to that array show
     * through in equals and hashCode.
     */
    public final void setPayload(byte[] payload) {
        // Counter bookkeeping: counterA gets the step modulo 128, and counterB is then updated
        // from that value.
        int step = counterB + 47;
        int next = step % 128;
        counterA = next;
        if (step % 2 != 0) {
            this.payload = payload;
            int unused = 85 / 0;
        } else {
            this.payload = payload;
        }
        next += 95;
        counterB = next % 128;
        if (next % 2 == 0) {
            int unused = 97 / 0;
        }
    }

    /**
     * Returns frame[0] for a non-empty frame and -1 for null or empty input. A frame whose first
     * byte is 0xFF therefore yields the same header value, -1.
     */
    private static byte firstByte(byte[] frame) {
        // The current counterA drives the three counterB updates below; each is taken modulo 128.
        int current = counterA;
        int step = current + 17;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (frame != null) {
            int next = current + 51;
            counterB = next % 128;
            if (next % 2 == 0) {
                int length = frame.length;
                ((Object) null).hashCode();
                throw null;
            }
            // An empty array falls through to the -1 return.
            if (frame.length > 0) {
                byte first = frame[0];
                current += 49;
                counterB = current % 128;
                if (current % 2 == 0) {
                    throw null;
                }
                return first;
            }
        }
        return -1;
    }

    /**
     * Returns a new array holding bytes 1 through the end of the frame. A null frame and a frame
     * of length 0 or 1 all yield a new empty array.
     */
    private static byte[] restOfBytes(byte[] frame) {
        int step = counterA + 81;
        int next = step % 128;
        counterB = next;
        int parity = step % 2;
        int target = 0;
        byte[] payload;
        // Both branches start from an empty result and return it at once for a null frame.
        if (parity == 0) {
            payload = new byte[0];
            if (frame == null) {
                return payload;
            }
        } else {
            payload = new byte[0];
            if (frame == null) {
                return payload;
            }
        }
        // A one-byte frame carries only the header, so it keeps the empty result.
        if (frame.length > 1) {
            next += 57;
            counterA = next % 128;
            int nextParity = next % 2;
            int length = frame.length;
            // For a frame of length 4, a 3-byte array is filled from source indexes 1..3 into
            // target indexes 0..2.
            payload = new byte[length - 1];
            int source = 1;
            // target always trails source by one, so every byte moves one slot left.
            while (source < length) {
                payload[target] = frame[source];
                source++;
                target++;
            }
        }
        return payload;
    }

    /**
     * Frames are equal when they have the same runtime class, the same header and payloads with
     * equal contents. Two null payloads also count as equal under Arrays.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a MessageFrame.
        if (o != null && getClass() == o.getClass()) {
            MessageFrame that = (MessageFrame) o;
            // The header is checked first because it is cheaper than the payload comparison.
            if (header != that.header) {
                int step = counterB + 93;
                counterA = step % 128;
                int parity = step % 2;
                return false;
            }
            // Arrays.equals compares length and each byte, not array identity.
            boolean equals = Arrays.equals(payload, that.payload);
            int step = counterB + 97;
            counterA = step % 128;
            if (step % 2 != 0) {
                int unused = 34 / 0;
            }
            return equals;
        }
        return false;
    }

    /**
     * Uses the same two fields as equals, so equal frames get equal hashes. For example, header 2
     * with an empty payload gives 2 * 31 + Arrays.hashCode({}) = 62 + 1 = 63, and a null payload
     * contributes 0.
     */
    @Override
    public int hashCode() {
        // These counter updates do not affect the returned hash.
        int step = counterB + 67;
        counterA = step % 128;
        int parity = step % 2;
        int result = header * 31 + Arrays.hashCode(payload);
        int next = counterB + 61;
        counterA = next % 128;
        int nextParity = next % 2;
        return result;
    }

    // Returns a four-slot array: the input value, a possibly flagged copy of it,
    // an optional line read from a file and a checksum from a reflective helper.
    public static Object[] evaluate(int value, int context) {
        // Result slots: [0] holds value, [1] holds value XOR a nonzero flag constant (1, 2, 0xa or
        // 0x14) or value itself when no check fires, [2] holds a file line only in the 0x14 case,
        // and [3] holds helper 783992738's output. A flagged result is returned as soon as it is
        // built. Only unflagged outcomes go on to the next check.
        try {
            int step = counterB + 41;
            counterA = step % 128;
            int parity = step % 2;
            Throwable failure;
            // Labels: outer leads to the failure unwrapping at the end, checked skips to the
            // comparison that follows the first result, and fallback builds the value ^ 2 result
            // when the name checks throw.
            outer: {
                Object[] result;
                checked: {
                    fallback: {
                        String[] names;
                        Exception error;
                        try {
                            // Two method names are decoded and interned; an exception here selects
                            // the fallback result.
                            names = new String[2];
                            int firstKey = TextUtils.indexOf("", '0', 0, 0) + 7434;
                            Object[] firstOut = new Object[1];
                            decodeString("",
                                    firstKey, firstOut);
                            names[0] = ((String) firstOut[0]).intern();
                            int secondKey = (android.os.Process.myPid() >> 22) + 10847;
                            Object[] secondOut = new Object[1];
                            decodeString("",
                                    secondKey, secondOut);
                            names[1] = ((String) secondOut[0]).intern();
                        } catch (Exception caught) {
                            error = caught;
                            break fallback;
                        }
                        int nextStep = counterA + 91;
                        counterB = nextStep % 128;
                        int nextParity = nextStep % 2;
                        try {
                            // Each decoded name is called as a no-argument method on a class whose
                            // name is decoded per round. A true return stops at the first match
                            // and leads to the value ^ 1 result. Two false returns build the
                            // unflagged result.
                            int index = 0;
                            while (true) {
                                // Neither method returned true, so reported stays equal to value.
                                if (index >= 2) {
                                    result = new Object[4];
                                    int[] original = (int[]) (result[0] = new int[1]);
                                    int[] reported = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) original)[0] = value;
                                    ((int[]) reported)[0] = value;
                                    result[2] = null;
                                    // The third helper argument is mixed from value through fixed
                                    // bit masks; the helper also receives context and a mode,
                                    // which is 0 here.
                                    int mixed = -1428567320 + (~(0x149ad68e | value) | 0x29240131) * 336
                                            + (~(value | 0x2da443b7) | 0x101a9408) * -168
                                            + (0x149ad68e | ~(0x2da443b7 | ~value)) * 168;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = mixed;
                                        args[1] = 0;
                                        args[0] = context;
                                        // The same cached helper 783992738 fills slot 3 in every
                                        // result that evaluate builds.
                                        Object method = ReflectionCache.methods.get(783992738);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.loadClass(1937 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                                    (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                                    20 - (android.os.Process.myTid() >> 22));
                                            byte zero = (byte) 0;
                                            byte start = (byte) zero;
                                            Object[] nameOut = new Object[1];
                                            decodeName(zero, start, (byte) (start + 1), nameOut);
                                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                            ReflectionCache.methods.put(783992738, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        // As in decodeString, the target's own exception replaces
                                        // the invoke wrapper. Here it is rethrown into the
                                        // surrounding catch, which then selects the fallback
                                        // result.
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    ((int[]) result[3])[0] = intValue;
                                    // The unflagged result goes on to the comparison that follows
                                    // the first result, which lets evaluation continue.
                                    break checked;
                                }
                                String name = names[index];
                                // The class name for each round is decoded from a fixed key, so
                                // both names are looked up on the same class.
                                int classKey = 17317 - View.combineMeasuredStates(0, 0);
                                Object[] classOut = new Object[1];
                                decodeString("",
                                        classKey, classOut);
                                Class type = Class.forName(((String) classOut[0]).intern());
                                // The receiver argument is the Class object; the result must be a
                                // Boolean or the cast throws and selects the fallback.
                                if ((Boolean) type.getMethod(name).invoke(type, null)) {
                                    break;
                                }
                                index++;
                            }
                        } catch (Exception caught) {
                            error = caught;
                            break fallback;
                        }
                        int laterStep = counterA + 91;
                        counterB = laterStep % 128;
                        int laterParity = laterStep % 2;
                        try {
                            result = new Object[4];
                            int[] original = (int[]) (result[0] = new int[1]);
                            int[] reported = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            ((int[]) original)[0] = value;
                            ((int[]) reported)[0] = value ^ 1;
                            result[2] = null;
                            int inverted = ~value;
                            int mixed = -1737174848 + (~(0x9020b59 | inverted) | 0x100761cf) * -328 + (value | 0x100761cf) * 164
                                    + (~(inverted | 0x19076bdf) | (~(0xf6fdf4a6 | value) | 0x20149)) * 164;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = mixed;
                                // Flagged results pass 16 as the helper's second argument, and
                                // unflagged ones pass 0.
                                args[1] = 16;
                                args[0] = context;
                                Object method = ReflectionCache.methods.get(783992738);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(1937 - View.resolveSize(0, 0),
                                            (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            20 - KeyEvent.keyCodeFromString(""));
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeName(zero, start, (byte) (start + 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    ReflectionCache.methods.put(783992738, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            ((int[]) result[3])[0] = intValue;
                        } catch (Exception caught) {
                            // An exception while building the flagged result also selects the
                            // fallback, which replaces the flagged result.
                            error = caught;
                            break fallback;
                        }
                        int finalStep = counterA + 23;
                        counterB = finalStep % 128;
                        int finalParity = finalStep % 2;
                        break checked;
                    }
                    // The fallback path flags the result with bit 2. For example, value 6 is
                    // reported as 4.
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] reported = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) reported)[0] = value ^ 2;
                    result[2] = null;
                    int inverted = ~value;
                    int masked = ~(0x13f1281 | inverted);
                    int mixed = -1471414128 + (~(0xfec0ed7e | value) | ~(0x17ca5aa7 | inverted) | masked) * -516
                            + (~(0xfef5ed7e | value) | ~(inverted | 0xe93fb7d9)) * 516 + (0x16c04826 | masked) * 516;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = context;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class type = (Class) ReflectionCache.loadClass(1937 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                    TextUtils.getOffsetBefore("", 0) + 20);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, start, (byte) (start + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // A helper failure here skips every remaining step and ends in the
                        // unwrapping at the method end.
                        failure = thrown;
                        break outer;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                // XOR with a nonzero constant always changes value, so this test is true exactly
                // for the flagged results, which return at once.
                if (value != ((int[]) result[1])[0]) {
                    int current = counterB;
                    int next = current + 63;
                    counterA = next % 128;
                    if (next % 2 != 0) {
                        int unused = 33 / 0;
                    }
                    current += 89;
                    counterA = current % 128;
                    int currentParity = current % 2;
                    return result;
                }
                long longValue;
                try {
                    // A second cached helper, called with no arguments, supplies a long that feeds
                    // the next check.
                    Object method = ReflectionCache.methods.get(-36043220);
                    if (method == null) {
                        int classId = 1918 - TextUtils.getTrimmedLength("");
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 56398),
                                19 - KeyEvent.keyCodeFromString(""));
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        Object[] nameOut = new Object[1];
                        // Here decodeName is called with bias 0, while the 783992738 lookups pass
                        // 1, so the two helpers get different names.
                        decodeName(zero, start, (byte) start, nameOut);
                        method = type.getMethod((String) nameOut[0], null);
                        ReflectionCache.methods.put(-36043220, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break outer;
                }
                long constant = 357554993;
                long allOnes = -1;
                long invertedConstant = constant ^ allOnes;
                long weight = 184;
                long invertedLong = longValue ^ allOnes;
                long invertedValue = value ^ allOnes;
                // The helper's long is combined with a fixed constant and with value through sums
                // of masked products; all arithmetic wraps at 64 bits.
                long mixedLong = -183 * constant + 185 * longValue + -368 * (longValue | invertedConstant)
                        + (constant | invertedLong | invertedValue) * weight
                        + weight * (allOnes ^ (longValue | constant) | ((invertedConstant | invertedLong) ^ allOnes
                        | (invertedValue | constant) ^ allOnes)) + -1036167995;
                int inverted = ~value;
                Object[] outcome;
                // The high and low 32-bit halves of mixedLong are each ANDed with a mask derived
                // from value, the two are ORed, and the check fires only when the combination is
                // exactly 1.
                if (((int) (mixedLong >> 32) & 1146309154 + (~(0x4f95bb9a | value) | 0x6149a10) * -756 + (0x4f95bb9a | inverted) * 756
                        | (int) mixedLong & 802172634 + (0xa7bf97f3 | inverted) * -369 + (~(0xf868ec0c | inverted) | 0xa2be9662) * -369
                        + (~(0x79713f3 | value) | 0xa0288400 | ~(0xfafefe6e | inverted)) * 369) == 1) {
                    outcome = new Object[4];
                    int[] original = (int[]) (outcome[0] = new int[1]);
                    int[] reported = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) reported)[0] = value ^ 0xa;
                    outcome[2] = null;
                    int mixed = -649029032 + (~(0x1f66d147 | value) | 0x706c107) * -502 + ~(0x3f76ff77 | inverted) * -502
                            + (0x1f66d147 | ~(0xc78fc18f | value)) * 502;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = context;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            int classId = (android.os.Process.myPid() >> 22) + 1937;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) (1
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                    KeyEvent.getDeadChar(0, 0) + 20);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, start, (byte) (start + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // A helper failure here skips every remaining step and ends in the
                        // unwrapping at the method end.
                        failure = thrown;
                        break outer;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                } else {
                    outcome = new Object[4];
                    int[] original = (int[]) (outcome[0] = new int[1]);
                    int[] reported = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) reported)[0] = value;
                    outcome[2] = null;
                    int mixed = 199245440 + (~(0xf8ed5ee | inverted) | 0x28984317) * 226
                            + (~(0xd767bce8 | value) | 0x8884106 | ~(0x2f9ed7ff | inverted)) * -113 + ~(0xf8ed5ee | value) * 113;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = context;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            int classId = 1937 - TextUtils.getTrimmedLength("");
                            char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 19);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, start, (byte) (start + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break outer;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                }
                // Only the 0xa result differs from value here and returns.
                if (value != ((int[]) outcome[1])[0]) {
                    int next = counterA + 51;
                    counterB = next % 128;
                    if (next % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return outcome;
                }
                String line;
                try {
                    // The first line of a file at a decoded path is kept only when it differs from
                    // a decoded expected text. An unreadable file, a matching line or any
                    // exception leaves line as null.
                    int pathKey = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 48157;
                    Object[] pathOut = new Object[1];
                    decodeString("",
                            pathKey, pathOut);
                    String path = ((String) pathOut[0]).intern();
                    File file = new File(path);
                    if (file.canRead()) {
                        Reader reader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        boolean equals;
                        try {
                            line = bufferedReader.readLine();
                            int expectedKey = View.combineMeasuredStates(0, 0) + 55291;
                            Object[] expectedOut = new Object[1];
                            decodeString("", expectedKey, expectedOut);
                            // An empty file makes readLine return null, so equals throws here. The
                            // catch closes both readers and rethrows, and the outer catch then
                            // sets line to null.
                            equals = line.equals(((String) expectedOut[0]).intern());
                        } catch (Throwable thrown) {
                            reader.close();
                            bufferedReader.close();
                            throw thrown;
                        }
                        if (!equals) {
                            reader.close();
                            bufferedReader.close();
                        } else {
                            reader.close();
                            bufferedReader.close();
                            // A first line equal to the expected text is discarded.
                            line = null;
                        }
                    } else {
                        line = null;
                    }
                } catch (Exception ignored) {
                    line = null;
                }
                // The 0x14 result needs three things: two further files that can be read and whose
                // first lines equal decoded texts, and a non-null line from the first file. Any
                // unmet condition or exception leads to the default result.
                matched: {
                    try {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int firstPathKey = 9973 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        Object[] firstPathOut = new Object[1];
                        decodeString("",
                                firstPathKey, firstPathOut);
                        String firstPath = ((String) firstPathOut[0]).intern();
                        File firstFile = new File(firstPath);
                        if (!firstFile.canRead()) {
                            break matched;
                        }
                        Reader firstReader = new FileReader(firstFile);
                        BufferedReader firstBufferedReader = new BufferedReader(firstReader);
                        boolean firstEquals;
                        try {
                            String firstLine = firstBufferedReader.readLine();
                            int firstExpectedKey = 22051 - View.resolveSize(0, 0);
                            Object[] firstExpectedOut = new Object[1];
                            decodeString("", firstExpectedKey, firstExpectedOut);
                            firstEquals = firstLine.equals(((String) firstExpectedOut[0]).intern());
                        } finally {
                            firstReader.close();
                            firstBufferedReader.close();
                        }
                        if (!firstEquals) {
                            break matched;
                        }
                        float length = PointF.length(0.0F, 0.0F);
                        int secondPathKey = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1087;
                        Object[] secondPathOut = new Object[1];
                        decodeString("",
                                secondPathKey, secondPathOut);
                        String secondPath = ((String) secondPathOut[0]).intern();
                        File secondFile = new File(secondPath);
                        if (!secondFile.canRead()) {
                            break matched;
                        }
                        Reader secondReader = new FileReader(secondFile);
                        BufferedReader secondBufferedReader = new BufferedReader(secondReader);
                        boolean secondEquals;
                        try {
                            String secondLine = secondBufferedReader.readLine();
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int secondExpectedKey = 22052 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            Object[] secondExpectedOut = new Object[1];
                            decodeString("", secondExpectedKey, secondExpectedOut);
                            secondEquals = secondLine.equals(((String) secondExpectedOut[0]).intern());
                        } finally {
                            secondReader.close();
                            secondBufferedReader.close();
                        }
                        // line is checked last, so both further files are still read even when the
                        // first file gave no line.
                        if (!secondEquals || line == null) {
                            break matched;
                        }
                    } catch (Exception ignored) {
                        break matched;
                    }
                    Object[] matchedResult = new Object[4];
                    int[] original = (int[]) (matchedResult[0] = new int[1]);
                    int[] reported = (int[]) (matchedResult[1] = new int[1]);
                    matchedResult[3] = new int[1];
                    ((int[]) original)[0] = value;
                    ((int[]) reported)[0] = value ^ 0x14;
                    // This is the only result that carries text in slot 2: the first file's line,
                    // which differed from its expected text.
                    matchedResult[2] = line;
                    int mixed = 522790248 + (~(0xde7d4e7e | value) | ~(0x2dfffddd | inverted)) * 920
                            + (~(0xda79467a | inverted) | 0x2182b181) * 920
                            + (~(0xde7d4e7e | inverted) | ~(0xfbfbf7fb | value) | ~(value | 0x2dfffddd)) * 920;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = context;
                        Object method = ReflectionCache.methods.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1937 - View.MeasureSpec.getSize(0), (char) Color.argb(0, 0, 0, 0),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, start, (byte) (start + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break outer;
                    }
                    ((int[]) matchedResult[3])[0] = intValue;
                    return matchedResult;
                }
                // No check fired, so the result keeps value in both slots 0 and 1, null in slot 2,
                // and passes mode 0 to the helper.
                Object[] defaultResult = new Object[4];
                int[] original = (int[]) (defaultResult[0] = new int[1]);
                int[] reported = (int[]) (defaultResult[1] = new int[1]);
                defaultResult[3] = new int[1];
                ((int[]) original)[0] = value;
                ((int[]) reported)[0] = value;
                defaultResult[2] = null;
                int mixed = -2084615716 + (~(0xff37ffb9 | inverted) | ~(0xece93bff | value)) * -302 + ~(0xff37ffb9 | value) * -604
                        + (~(value | 0xec213bb9) | 0xc0010a90) * 302;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(783992738);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.loadClass(1938 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                20 - TextUtils.getOffsetAfter("", 0));
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeName(zero, start, (byte) (start + 1), nameOut);
                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(783992738, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break outer;
                }
                ((int[]) defaultResult[3])[0] = intValue;
                return defaultResult;
            }
            // Reached only from helper failures marked with break outer. The wrapped cause is
            // preferred over the invoke exception itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from the encoded method name table.
    private static String decodeMethodName(short offset, int start, byte length) {
        // Produces length * 4 + 1 bytes. The first byte is 102 - offset * 3, and each following
        // byte is the previous byte minus the next table entry, read from index start * 3 + 4
        // onward.
        int size = length * 4 + 1;
        int current = 102 - offset * 3;
        byte[] table = methodNameTable;
        int position = start * 3 + 4;
        byte[] output = new byte[size];
        int index;
        if (table == null) {
            current = -current + position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // The cast keeps the low 8 bits of the running value.
            output[index] = (byte) current;
            if (++index == size) {
                // The hibyte constructor of String maps each byte to a char with a zero high byte,
                // so bytes read as 0..255.
                return new String(output, 0);
            }
            current = -table[position] + current;
            position++;
        }
    }

    // Builds a name from the encoded name table; the result goes to out[0].
    private static void decodeName(short length, byte start, byte bias, Object[] out) {
        // Produces length * 2 + 1 bytes. The first byte is 100 - bias, and each following byte
        // subtracts the next nameTable entry, read from index start * 3 + 4, from the one before.
        // The text goes to out[0].
        byte[] table = nameTable;
        int position = start * 3 + 4;
        int current = 100 - bias;
        int running = length * 2;
        byte[] output = new byte[running + 1];
        done: {
            int delta;
            int index;
            int end;
            if (table == null) {
                delta = position;
                index = 0;
                end = running;
            } else {
                int first = 0;
                // The first output byte is written before any table entry is read.
                output[first] = (byte) current;
                index = first + 1;
                // With length 0, running is 0, so only that first byte is produced and no table
                // entry is read.
                if (first == running) {
                    break done;
                }
                delta = table[position];
                end = running;
                running = current;
            }
            while (true) {
                position++;
                int slot = index;
                // Each new byte is the previous running value minus the current table entry.
                running += -delta;
                output[slot] = (byte) running;
                index = slot + 1;
                // The loop stops after it writes the byte at slot end, which is the last of the
                // running + 1 slots.
                if (slot == end) {
                    break;
                }
                delta = table[position];
            }
        }
        // The same hibyte String constructor as in decodeMethodName turns bytes into chars 0..255.
        out[0] = new String(output, 0);
    }

    /**
     * Called once from the static block; decodeName reads the array assigned here.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableKey = 235;
    }

    /**
     * Called first in the static block; decodeMethodName reads the array assigned here.
     */
    static void initMethodNameTable() {
        methodNameTable = new byte[]{};
        methodNameTableKey = 150;
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown unchanged, checked or
     * not. The declared RuntimeException return lets callers write throw rethrow(x), but this
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
