/*
 * Wraps an ordered list of TaskProvider objects and, through getTask, asks each in turn for a
 * TaskResult until one is not successful. The class also holds static helpers that rebuild text at
 * run time: decodeString and decodeCipher turn character data into strings through static methods
 * found by reflection and kept in ReflectionCache.methodCache, while decodeTableB and decodeTableA
 * build short names from byte tables. createHandle uses those helpers to name classes and methods,
 * queries the given Context by reflection, compares values it reads back against two expected
 * objects, and returns a four-slot array whose second slot shows whether a match was found. The
 * static counters are read and rewritten by nearly every method, so each call changes which branch
 * the next call takes.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.state.CharDecoder;
import com.cipher.state.ConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ChainResolver implements TaskProvider {
    /**
     * Byte tables and offsets filled by initTableA and initTableB from the static block; the two
     * table readers use the tables, and the offsets are only assigned in the code shown.
     */
    private static byte[] tableA = null;
    private static int offsetA = 0;
    private static byte[] tableB = null;
    private static int offsetB = 0;
    /**
     * Shared counters that decodeString and decodeCipher read and rewrite on each call; every
     * update takes a value modulo 128, so they stay in 0..127 while they start non-negative.
     */
    private static int decodeStep;
    private static int decodeMix;
    /**
     * Counter pair that getTask rewrites; the parity of resolveMix plus 55 picks the loop branch,
     * so the path taken depends on how many calls came before.
     */
    private static int resolveStep;
    private static int resolveMix;
    /**
     * Key material read only by the decoders, always XORed with a fixed constant or passed on as
     * it stands, never written after the static block.
     */
    private static long keyLongC;
    private static int keyIntD;
    private static char keyCharA;
    private static long keyLongB;
    /**
     * Providers in the order they are asked; the constructor makes sure the list is not empty.
     */
    private final List<TaskProvider> resolvers;

    static {
        // initTableB and initTableA run before the key fields are set, but none of the decoders
        // runs during static setup, so this order does not change any value.
        initTableB();
        decodeStep = 0;
        decodeMix = 1;
        initTableA();
        resolveStep = 0;
        resolveMix = 1;
        keyLongC = -3180790866911000806L;
        keyIntD = 553027354;
        keyCharA = '\u5dd2';
        keyLongB = 5723303983425407041L;
    }

    /**
     * Keeps the caller's list by reference, so providers added to or removed from it later show up
     * in getTask; a null list fails at isEmpty with a NullPointerException.
     */
    public ChainResolver(List<TaskProvider> resolvers) {
        if (!resolvers.isEmpty()) {
            this.resolvers = resolvers;
            return;
        }
        // Empty list: the exception message is rebuilt by decodeCipher from an offset based on the
        // sign of the process CPU time and a mask from ImageFormat, and no instance is created.
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1199154714;
        char mask = (char) (24675 - ImageFormat.getBitsPerPixel(0));
        Object[] result = new Object[1];
        decodeCipher(offset, "",
                mask, "", "", result);
        // decodeCipher writes its string into result[0]; the interned string becomes the message
        // of the IllegalStateException.
        String message = ((String) result[0]).intern();
        throw new IllegalStateException(message);
    }

    // Returns the first result that is not successful, or the last one.
    @Override
    public final TaskResult getTask() {
        // Providers are asked strictly in list order; once one returns a failed result, the ones
        // after it are never called.
        Iterator<TaskProvider> iterator = this.resolvers.iterator();
        TaskResult result = null;
        while (iterator.hasNext()) {
            // Example: on the first call resolveMix is 1, so step is 56, resolveStep becomes 56,
            // and the even branch below runs.
            int step = resolveMix + 55;
            resolveStep = step % 128;
            if (step % 2 != 0) {
                result = iterator.next().getTask();
                boolean success = result.isSuccess();
                int unused = 93 / 0;
                if (success) {
                    continue;
                }
            } else {
                // Each provider is expected to return a non-null TaskResult, because isSuccess is
                // called on it with no null check.
                result = iterator.next().getTask();
                if (!!result.isSuccess()) {
                    continue;
                }
            }
            // Reached only after a result that is not successful, so that result is returned; if
            // every provider succeeds, the loop ends on its own and the last result is returned.
            break;
        }
        // Example: with resolveStep at 56 from the first call, step is 181 and resolveMix becomes
        // 53, which changes the branch parity for the next call.
        int step = resolveStep + 125;
        resolveMix = step % 128;
        int parity = step % 2;
        return result;
    }

    /**
     * Rebuilds a string from encoded: CharDecoder.decode first transforms the whole char array
     * using a key taken from keyLongB, then every char from index 4 on is replaced by a
     * reflectively found static method, and the text after the first four chars goes into
     * result[0].
     */
    private static void decodeString(String encoded, int key, Object[] result) {
        try {
            int step = decodeStep + 109;
            decodeMix = step % 128;
            Object chars;
            if (step % 2 == 0) {
                int unused = 22 / 0;
                if (encoded == null) {
                    chars = encoded;
                } else {
                    chars = encoded.toCharArray();
                }
            } else if (encoded == null) {
                chars = encoded;
            } else {
                chars = encoded.toCharArray();
            }
            // A null input stays null here and reaches CharDecoder.decode as a null array.
            char[] source = (char[]) chars;
            CharDecoder decoder = new CharDecoder();
            // The first argument is keyLongB XORed with a fixed constant, so keyLongB is never
            // passed to the decoder as it stands; key is the caller's per-string value.
            char[] decoded = CharDecoder.decode(keyLongB ^ 0x22411083ea16432fL, source, key);
            // The first four decoded chars are never rewritten; they act as a rolling key that
            // later positions mix in through index % 4.
            decoder.index = 4;
            int step1 = decodeStep + 65;
            decodeMix = step1 % 128;
            int parity1 = step1 % 2;
            // Nothing in this method moves decoder.index forward; the loop relies on the second
            // reflective call, which receives the decoder object, to do that.
            while (decoder.index < decoded.length) {
                int step2 = decodeStep + 119;
                decodeMix = step2 % 128;
                int parity2 = step2 % 2;
                // base is the position counted from the first char after the four-char prefix, so
                // the char at index 4 has base 0.
                decoder.base = decoder.index - 4;
                int position = decoder.index;
                // Example: at index 5 the value is decoded[5] ^ decoded[1], with base 1, together
                // with keyLongB as the third argument.
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long base = decoder.base;
                long cipherKey = keyLongB;
                Throwable failure;
                invocation: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = cipherKey;
                        args[1] = base;
                        args[0] = mixed;
                        // The Method is looked up only the first time, then cached under this
                        // integer key, so later calls skip loadClass and getMethod.
                        Object method = ReflectionCache.methodCache.get(354739427);
                        if (method == null) {
                            int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1638;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) (313 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 16);
                            byte zero = (byte) 0;
                            method = type.getMethod(decodeTableB((byte) 32, zero, (byte) zero), long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(354739427, method);
                        }
                        // The returned Character replaces the char at the same position, so later
                        // steps read the rewritten array.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break invocation;
                    }
                    decoded[position] = charValue;
                    try {
                        // Both arguments are the same decoder object, whose index and base fields
                        // carry the loop state between iterations.
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.methodCache.get(-1998916279);
                        if (method == null) {
                            int classId = 2215 - TextUtils.indexOf("", "", 0);
                            char classMask = (char) (MotionEvent.axisFromString("") + 1);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.loadClass(classId, classMask,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17);
                            byte zero = (byte) 0;
                            method = type.getMethod(decodeTableB((byte) 35, zero, (byte) zero), Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1998916279, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Method.invoke wraps errors thrown by the target in an exception whose cause is
                // the real error; that cause is rethrown when present, otherwise the reflective
                // failure itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Drops the four-char prefix; an array of length 4 or less gives an empty string or a
            // negative-length error.
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            // rethrow lets a checked Throwable leave a method that declares none, with no
            // wrapping.
            throw rethrow(undeclared);
        }
    }

    /**
     * Stream decoder: copies keyHead and keyTail into working arrays, adjusts them with mask and
     * offset, then produces each output char by XORing an input char with a value that
     * reflectively found static methods derive from the working arrays and the ConnectionListener
     * state, plus a fixed key term.
     */
    private static void decodeCipher(int offset, String encoded, char mask, String keyTail, String keyHead, Object[] result) {
        try {
            Object headChars;
            if (keyHead != null) {
                int step = decodeMix + 87;
                decodeStep = step % 128;
                int parity = step % 2;
                headChars = keyHead.toCharArray();
                int step1 = decodeMix + 51;
                decodeStep = step1 % 128;
                int parity1 = step1 % 2;
            } else {
                headChars = keyHead;
            }
            // A null keyHead or keyTail stays null and fails at .length below with a
            // NullPointerException, before any decoding.
            char[] head = (char[]) headChars;
            Object tailChars;
            if (keyTail != null) {
                tailChars = keyTail.toCharArray();
                int step = decodeMix + 85;
                decodeStep = step % 128;
                int parity = step % 2;
            } else {
                tailChars = keyTail;
            }
            char[] tail = (char[]) tailChars;
            Object encodedChars;
            if (encoded != null) {
                int step = decodeStep + 65;
                decodeMix = step % 128;
                int parity = step % 2;
                encodedChars = encoded.toCharArray();
            } else {
                encodedChars = encoded;
            }
            char[] input = (char[]) encodedChars;
            ConnectionListener state = new ConnectionListener();
            int headLength = head.length;
            char[] headCopy = new char[headLength];
            int tailLength = tail.length;
            char[] tailCopy = new char[tailLength];
            // The working copies are mutated on every step, so each call starts again from the
            // caller's unchanged key strings.
            System.arraycopy(head, 0, headCopy, 0, headLength);
            System.arraycopy(tail, 0, tailCopy, 0, tailLength);
            // mask changes only headCopy[0] and offset changes only tailCopy[2], so each call site
            // can vary the result while sharing the same key strings.
            headCopy[0] ^= mask;
            tailCopy[2] += (char) offset;
            int inputLength = input.length;
            char[] output = new char[inputLength];
            state.index = 0;
            // state.index moves forward by exactly one per char, so the output has the same length
            // as the input.
            while (state.index < inputLength) {
                Throwable failure;
                invocation: {
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] args = {state};
                        Object method = ReflectionCache.methodCache.get(1676629951);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1653 - TextUtils.indexOf("", '0', 0, 0),
                                    (char) (49745 - View.MeasureSpec.makeMeasureSpec(0, 0)), 19 - Color.green(0));
                            byte length = (byte) tableB.length;
                            byte start = (byte) (length - 4);
                            method = type.getMethod(decodeTableB(length, start, (byte) start), Object.class);
                            ReflectionCache.methodCache.put(1676629951, method);
                        }
                        // Both indices come from methods that see only the state object and are
                        // used as positions into headCopy and tailCopy.
                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] args1 = {state};
                        Object method1 = ReflectionCache.methodCache.get(-1484491864);
                        if (method1 == null) {
                            Class type = (Class) ReflectionCache.loadClass(1858 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (View.MeasureSpec.getSize(0) + 35385), MotionEvent.axisFromString("") + 21);
                            byte length = (byte) 3;
                            byte start = (byte) (length - 3);
                            method1 = type.getMethod(decodeTableB(length, start, (byte) start), Object.class);
                            ReflectionCache.methodCache.put(-1484491864, method1);
                        }
                        secondIndex = (Integer) ((Method) method1).invoke(null, args1);
                    } catch (Throwable e) {
                        failure = e;
                        break invocation;
                    }
                    // The product uses the char as an unsigned value 0..65535, so it cannot
                    // overflow an int (65535 * 32718 is below 2^31).
                    int headProduct = headCopy[state.index % 4] * 32718;
                    char tailChar = tailCopy[firstIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tailChar;
                        args[1] = headProduct;
                        args[0] = state;
                        // This call receives the state with the product and tail char and returns
                        // nothing; its effect on state, including state.value read below, is what
                        // the next steps use.
                        Object method = ReflectionCache.methodCache.get(480127964);
                        if (method == null) {
                            int classId = 1997 - Gravity.getAbsoluteGravity(0, 0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                                    ImageFormat.getBitsPerPixel(0) + 21);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            method = type.getMethod(decodeTableB(zero, start, (byte) start), Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(480127964, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break invocation;
                    }
                    // Index secondIndex here, where the first product used index % 4;
                    // tailCopy[firstIndex] is read again as it was before this step changed
                    // anything.
                    int secondProduct = headCopy[secondIndex] * 32718;
                    char secondTailChar = tailCopy[firstIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) secondTailChar;
                        args[0] = secondProduct;
                        Object method = ReflectionCache.methodCache.get(-1202736295);
                        if (method == null) {
                            int classId = 587 - KeyEvent.keyCodeFromString("");
                            char classMask = (char) (ExpandableListView.getPackedPositionGroup(0L) + 51229);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass(classId, classMask,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 62))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1202736295, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break invocation;
                    }
                    // Writing back into both working arrays makes every later output char depend
                    // on all earlier ones.
                    tailCopy[secondIndex] = charValue;
                    headCopy[secondIndex] = state.value;
                    int position = state.index;
                    char inputChar = input[state.index];
                    // The key terms are combined as a long and then cast to int and then char, so
                    // only their low 16 bits affect the output char.
                    output[position] = (char) (int) (headCopy[secondIndex] ^ inputChar ^ (keyLongC ^ 0xd3db8f8f20f6871aL)
                            ^ (int) (keyIntD ^ 0xd3db8f8f20f6871aL) ^ (char) (int) (keyCharA ^ 0xd3db8f8f20f6871aL));
                    // Advances one char per iteration; the continue skips the failure handling
                    // below, which is reached only through break invocation.
                    state.index++;
                    int step = decodeStep + 111;
                    decodeMix = step % 128;
                    int parity = step % 2;
                    continue;
                }
                // Same unwrapping as in decodeString: the target's own exception is rethrown when
                // invoke wrapped it.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // An empty input gives an empty string, with no reflective call made.
            result[0] = new String(output);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a four-slot handle; on a match between a value read through the context
    // and one of the two expected values, the second slot holds the seed with its lowest bit flipped.
    public static Object[] createHandle(Context context, int seed, int mode) {
        try {
            // All three result paths below share this cache key, so the Method found by whichever
            // path runs first is reused by the others even though each path passes different
            // loadClass arguments.
            Integer methodKey = 783992738;
            Integer zero = 0;
            Throwable failure;
            resolution: {
                // With no context the comparison is skipped entirely, and both seed slots stay
                // equal, the same outcome as no match being found.
                if (context == null) {
                    Object[] handle = new Object[4];
                    int[] first = (int[]) (handle[0] = new int[1]);
                    int[] second = (int[]) (handle[1] = new int[1]);
                    handle[3] = new int[1];
                    first[0] = seed;
                    second[0] = seed;
                    handle[2] = null;
                    // The argument mixes seed with fixed masks in 32-bit int arithmetic, where
                    // overflow wraps silently; it differs from the formulas in the matched and
                    // fall-through paths.
                    int inverted = ~seed;
                    int argument = 199245440 + (~(0xefa378fd | inverted) | 0x8ace626) * 226
                            + (~(inverted | 0xefaffeff) | (0x8a06024 | ~(0xf75319d9 | seed))) * -113 + ~(seed | 0xefa378fd) * 113;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = argument;
                        args[1] = zero;
                        args[0] = mode;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            long elapsedRealtime1 = SystemClock.elapsedRealtime();
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1936,
                                    (char) ((elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) - 1),
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                            byte zeroByte = (byte) 0;
                            byte start = (byte) zeroByte;
                            Object[] name = new Object[1];
                            decodeTableA(zeroByte, start, (byte) start, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // The reflective method gets mode, a middle argument of 0 and the derived
                        // argument, and its int result goes into slot 3; slot 2 stays null in
                        // every path.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break resolution;
                    }
                    ((int[]) handle[3])[0] = value;
                    return handle;
                }
                try {
                    // Everything up to the closing catch is one try block: any failure here, from
                    // a missing class to a bad cast, is swallowed and the method falls through to
                    // the default handle.
                    int gidOffset = android.os.Process.getGidForName("") + 1;
                    char tidMask = (char) (android.os.Process.myTid() >> 22);
                    Object[] typeName = new Object[1];
                    decodeCipher(gidOffset, "",
                            tidMask, "", "", typeName);
                    // Holds the two expected objects; its element class is named by a decoded
                    // string, so the objects built below must be instances of it or the store
                    // throws ArrayStoreException.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) typeName[0]).intern()), 2);
                    float minVolume = AudioTrack.getMinVolume();
                    int volumeSign = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                    Object[] firstText = new Object[1];
                    decodeString("",
                            volumeSign, firstText);
                    String firstValue = ((String) firstText[0]).intern();
                    Object firstExpected;
                    try {
                        Object[] args = {firstValue};
                        int offset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                        char mask = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                        Object[] name = new Object[1];
                        decodeCipher(offset, "",
                                mask, "", "", name);
                        // Each expected object is built through a public or declared constructor
                        // taking one String, fed with a decoded value.
                        firstExpected = Class.forName(((String) name[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expected[0] = firstExpected;
                    int secondOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 399651966;
                    char secondMask = (char) (4715 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    Object[] secondText = new Object[1];
                    decodeCipher(secondOffset, "",
                            secondMask, "", "", secondText);
                    String secondValue = ((String) secondText[0]).intern();
                    Object secondExpected;
                    try {
                        Object[] args = {secondValue};
                        int offset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                        char mask = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        Object[] name = new Object[1];
                        decodeCipher(offset, "",
                                mask, "", "", name);
                        secondExpected = Class.forName(((String) name[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expected[1] = secondExpected;
                    Object contextResult;
                    try {
                        int alpha = Color.alpha(0);
                        Object[] typeText = new Object[1];
                        decodeString("",
                                alpha, typeText);
                        Class<?> type = Class.forName(((String) typeText[0]).intern());
                        int offsetBefore = TextUtils.getOffsetBefore("", 0);
                        Object[] methodText = new Object[1];
                        decodeString("",
                                offsetBefore, methodText);
                        // First no-argument call on the context; its result is the target of the
                        // two-argument call further down.
                        contextResult = type.getMethod(((String) methodText[0]).intern(), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object contextKey;
                    try {
                        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        Object[] typeText = new Object[1];
                        decodeString("",
                                makeMeasureSpec, typeText);
                        Class<?> type = Class.forName(((String) typeText[0]).intern());
                        int offsetBefore = TextUtils.getOffsetBefore("", 0);
                        Object[] methodText = new Object[1];
                        decodeString("",
                                offsetBefore, methodText);
                        // Second no-argument call on the context; its result becomes the String
                        // argument of that call, so it is cast to String when invoked.
                        contextKey = type.getMethod(((String) methodText[0]).intern(), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object info;
                    try {
                        // The call takes the string from the context and the fixed int 64.
                        Object[] args = new Object[2];
                        args[1] = 64;
                        args[0] = contextKey;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int typeKey = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        Object[] typeText = new Object[1];
                        decodeString("",
                                typeKey, typeText);
                        Class<?> type = Class.forName(((String) typeText[0]).intern());
                        int nameKey = ViewConfiguration.getFadingEdgeLength() >> 16;
                        Object[] methodText = new Object[1];
                        decodeString("",
                                nameKey, methodText);
                        // The returned object is the holder whose array field is read below.
                        info = type.getMethod(((String) methodText[0]).intern(), String.class, int.class).invoke(contextResult, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int holderKey = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    Object[] holderText = new Object[1];
                    decodeString("",
                            holderKey, holderText);
                    Class<?> holderType = Class.forName(((String) holderText[0]).intern());
                    int fieldOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1;
                    char fieldMask = (char) TextUtils.indexOf("", "", 0, 0);
                    Object[] fieldText = new Object[1];
                    decodeCipher(fieldOffset, "", fieldMask, "",
                            "", fieldText);
                    // Each element of the array field is checked in order; the first element whose
                    // parsed value equals either expected object ends the search.
                    for (Object entry : (Object[]) holderType.getField(((String) fieldText[0]).intern()).get(info)) {
                        int alpha = Color.alpha(0);
                        Object[] factoryText = new Object[1];
                        decodeString("", alpha, factoryText);
                        String factoryValue = ((String) factoryText[0]).intern();
                        Object factory;
                        try {
                            Object[] args = {factoryValue};
                            int typeKey = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                            Object[] typeText = new Object[1];
                            decodeString("",
                                    typeKey, typeText);
                            Class<?> type = Class.forName(((String) typeText[0]).intern());
                            int nameKey = ViewConfiguration.getDoubleTapTimeout() >> 16;
                            Object[] methodText = new Object[1];
                            decodeString("",
                                    nameKey, methodText);
                            // A static factory method is looked up by name and called with a
                            // decoded String argument.
                            factory = type.getMethod(((String) methodText[0]).intern(), String.class).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        byte[] bytes;
                        try {
                            int defaultSize = View.getDefaultSize(0, 0);
                            Object[] typeText = new Object[1];
                            decodeString("",
                                    defaultSize, typeText);
                            Class<?> type = Class.forName(((String) typeText[0]).intern());
                            int measureMode = View.MeasureSpec.getMode(0);
                            Object[] methodText = new Object[1];
                            decodeString("",
                                    measureMode, methodText);
                            // The entry supplies raw bytes through a no-argument method, which the
                            // factory then parses from a stream.
                            bytes = (byte[]) type.getMethod(((String) methodText[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // A ByteArrayInputStream holds no system resource, so it is not closed.
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        Object parsed;
                        try {
                            Object[] args = {stream};
                            int resolveOpacity = Drawable.resolveOpacity(0, 0);
                            Object[] typeText = new Object[1];
                            decodeString("",
                                    resolveOpacity, typeText);
                            Class<?> type = Class.forName(((String) typeText[0]).intern());
                            int offset = ExpandableListView.getPackedPositionType(0L) - 1249537370;
                            char mask = (char) (TextUtils.getCapsMode("", 0, 0) + 59641);
                            Object[] methodText = new Object[1];
                            decodeCipher(offset, "",
                                    mask, "", "", methodText);
                            // parsed is the object that the factory built from the bytes of this
                            // entry.
                            parsed = type.getMethod(((String) methodText[0]).intern(), InputStream.class).invoke(factory, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int count = expected.length;
                        // The bound is the literal 2, which equals expected.length because the
                        // array is created with two slots.
                        for (int index = 0; index < 2; index++) {
                            Object candidate = expected[index];
                            Object actual;
                            try {
                                int offset = ViewConfiguration.getEdgeSlop() >> 16;
                                char mask = (char) (android.os.Process.myPid() >> 22);
                                Object[] typeText = new Object[1];
                                decodeCipher(offset, "",
                                        mask, "", "", typeText);
                                Class<?> type = Class.forName(((String) typeText[0]).intern());
                                int methodOffset = -1967985855 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                char methodMask = (char) TextUtils.getCapsMode("", 0, 0);
                                Object[] methodText = new Object[1];
                                decodeCipher(methodOffset, "",
                                        methodMask, "", "", methodText);
                                actual = type.getMethod(((String) methodText[0]).intern(), null).invoke(parsed, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // equals is called on the expected object, so a null actual value
                            // counts as no match without throwing.
                            if (candidate.equals(actual)) {
                                Object[] matched = new Object[4];
                                int[] first = (int[]) (matched[0] = new int[1]);
                                int[] second = (int[]) (matched[1] = new int[1]);
                                matched[3] = new int[1];
                                first[0] = seed;
                                // Flipping the lowest bit is the match marker: callers can compare
                                // slot 0 and slot 1, which differ only here.
                                second[0] = seed ^ 1;
                                matched[2] = null;
                                int argument = (~(0x305ca63 | seed) | 0xe0f50210) * 262 - 250190048
                                        + (~(0x305ca63 | ~seed) | 0xe0f50210) * 262;
                                int value;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = argument;
                                    // The middle argument is 16 here and 0 in the other two paths,
                                    // so slot 3 also reflects whether a match was found.
                                    args[1] = 16;
                                    args[0] = mode;
                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                    if (method == null) {
                                        int classId = 1937 - (ViewConfiguration.getEdgeSlop() >> 16);
                                        char classMask = (char) TextUtils.getTrimmedLength("");
                                        float volume = AudioTrack.getMinVolume();
                                        Class type = (Class) ReflectionCache.loadClass(classId, classMask,
                                                20 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1));
                                        byte zeroByte = (byte) 0;
                                        byte start = (byte) zeroByte;
                                        Object[] name = new Object[1];
                                        decodeTableA(zeroByte, start, (byte) start, name);
                                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(methodKey, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                ((int[]) matched[3])[0] = value;
                                // Returns on the first match; the remaining entries and the second
                                // expected object are not checked.
                                return matched;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // Reached when no entry matched or when anything in the try block threw; both
                // cases give the same equal-seed handle.
                Object[] handle = new Object[4];
                int[] first = (int[]) (handle[0] = new int[1]);
                int[] second = (int[]) (handle[1] = new int[1]);
                handle[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                handle[2] = null;
                int inverted = ~seed;
                // Third fixed formula over seed, again in wrapping int arithmetic, used only when
                // a context was given but no match returned.
                int argument = -1322963000 + (~(inverted | 0x13dcb617) | 0xe80348e8) * -160
                        + (~(inverted | 0xfad348ee) | 0x13dcb617) * 160;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = argument;
                    args[1] = zero;
                    args[0] = mode;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        int classId = (ViewConfiguration.getTapTimeout() >> 16) + 1937;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                20 - (KeyEvent.getMaxKeyCode() >> 16));
                        byte zeroByte = (byte) 0;
                        byte start = (byte) zeroByte;
                        Object[] name = new Object[1];
                        decodeTableA(zeroByte, start, (byte) start, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break resolution;
                }
                ((int[]) handle[3])[0] = value;
                return handle;
            }
            // Only failures of the handle-building reflective calls get here; the unwrapped cause
            // is rethrown so callers see the target's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Rethrows without wrapping, as in the decoders.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string byte by byte: the first byte is 104 - base and each later byte is the
     * previous one minus the next table entry, read from position start * 3 + 4 onward.
     */
    private static String decodeTableB(int base, int start, byte count) {
        int scaledCount = count * 3;
        byte[] table = tableB;
        int position = start * 3 + 4;
        int current = 104 - base;
        // The array length is 1 - 3 * count, so count 0 gives one byte; a positive count gives a
        // negative size and throws NegativeArraySizeException.
        byte[] tmp = new byte[1 - scaledCount];
        int last = 0 - scaledCount;
        int i;
        // A null table changes the first byte to position minus it and skips one table position.
        if (table == null) {
            current = position + -current;
            position++;
            i = 0;
        } else {
            i = 0;
        }
        // With count 0, last is 0, so the first pass writes one byte and returns without reading
        // the table.
        while (true) {
            tmp[i] = (byte) current;
            if (i == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                // becomes one char in 0..255.
                return new String(tmp, 0);
            }
            byte delta = table[position];
            i++;
            current += -delta;
            position++;
        }
    }

    /**
     * Same scheme as decodeTableB with other constants: the first byte is 99 - start * 4, there
     * are count * 4 + 1 bytes, and each step subtracts the next table entry.
     */
    private static void decodeTableA(short base, int start, int count, Object[] result) {
        int current = 99 - start * 4;
        int last = count * 4;
        byte[] table = tableA;
        int position = 3 - base * 3;
        byte[] tmp = new byte[last + 1];
        int i;
        // A null table lowers the first byte by last, which is 0 when count is 0.
        if (table == null) {
            current += -last;
            i = 0;
        } else {
            i = 0;
        }
        // The position is raised before each read, so the first table entry used is at 4 - base *
        // 3.
        while (true) {
            tmp[i] = (byte) current;
            if (i == last) {
                result[0] = new String(tmp, 0);
                return;
            }
            i++;
            position++;
            current += -table[position];
        }
    }

    /**
     * Sets tableA and offsetA at class load; the readers see these values whenever they run.
     */
    static void initTableA() {
        tableA = new byte[]{};
        offsetA = 155;
    }

    /**
     * Sets tableB and offsetB at class load, before initTableA runs.
     */
    static void initTableB() {
        tableB = new byte[]{};
        offsetB = 201;
    }

    /**
     * The unchecked cast lets the compiler infer T as an unchecked exception, so any Throwable can
     * be thrown from methods that declare none; the RuntimeException return type only lets call
     * sites write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
