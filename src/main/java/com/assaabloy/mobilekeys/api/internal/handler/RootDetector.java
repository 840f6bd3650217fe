/*
 * Runs a chain of environment checks and returns a four-slot result whose second slot differs from
 * the caller's seed as soon as one check flags. checkRootAccess works in fixed stages: two
 * reflective boolean probes on a decoded class name, then a numeric test on a long returned by a
 * reflectively resolved method, then first-line comparisons on three decoded file paths. The first
 * stage that flags returns at once, and later stages never run. Strings come from decryptInto, a
 * 16-round pairwise decoder, while decodeInto and decodeLiteral rebuild method names from static
 * byte tables set in the static initializer. Every resolved Method is kept in
 * ReflectionCache.methodCache under a fixed int key, so later calls reuse it.
 */
package com.assaabloy.mobilekeys.api.internal.handler;

import android.graphics.Color;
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
import com.decoder.state.ByteCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Holds only static state, so every caller shares the same tables, key chars and counters.
 */
public final class RootDetector {

    /**
     * Byte steps that decodeInto adds one by one to its running value to build each further byte
     * of a name; assigned in initKeysAB.
     */
    private static byte[] methodNameTable = null;
    private static int methodNameTableKey = 0;
    /**
     * Byte steps that decodeLiteral subtracts one by one from its running value; assigned in
     * initKeysCD.
     */
    private static byte[] literalTable = null;
    private static int literalTableKey = 0;
    private static int decodeCounter;
    private static int decodeCounterNext;
    private static int checkCounter;
    private static int checkCounterNext;
    /**
     * Round keys for decryptInto: keyWord0 and keyWord1 feed the step that rewrites the right half
     * of a pair, keyWord2 and keyWord3 the step that rewrites the left half.
     */
    private static char keyWord2;
    private static char keyWord3;
    private static char keyWord0;
    private static char keyWord1;

    static {
        // The static initializer finishes before any static method of the class can run, so both
        // decoders see the tables assigned by these two calls.
        initKeysCD();
        decodeCounter = 0;
        decodeCounterNext = 1;
        initKeysAB();
        checkCounter = 0;
        checkCounterNext = 1;
        keyWord2 = '\u0730';
        keyWord3 = '\ud7cc';
        keyWord0 = '\uefbe';
        keyWord1 = '\u4f59';
    }

    // Decodes an encrypted literal pair by pair in 16 rounds and stores its first charCount chars in out[0]
    private static void decryptInto(String encoded, int charCount, Object[] out) {
        try {
            int counter = decodeCounter + 35;
            decodeCounterNext = counter % 128;
            if (counter % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // Pairs are read as chars[position] and chars[position + 1], so the encoded literal
            // must have an even length. A null input leaves chars null, and chars.length then
            // throws NullPointerException, which the outer catch passes on through rethrow.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            ByteCursor cur = new ByteCursor();
            // result is as long as the input, but only its first charCount chars are kept at the
            // end, so charCount must lie between 0 and encoded.length or the String constructor
            // throws IndexOutOfBoundsException.
            char[] result = new char[chars.length];
            cur.position = 0;
            char[] pair = new char[2];
            while (cur.position < chars.length) {
                pair[0] = chars[cur.position];
                pair[1] = chars[cur.position + 1];
                // h is a per-round value that drops by 40503 after each round: round 0 uses 58224,
                // round 1 uses 17721 and round 2 uses -22782, so no two neighbouring rounds mix
                // the same way.
                int h = 58224;
                for (int round = 0; round < 16; round++) {
                    int roundCounter = decodeCounter + 53;
                    decodeCounterNext = roundCounter % 128;
                    int roundParity = roundCounter % 2;
                    char temp = pair[1];
                    char left = pair[0];
                    // Because + binds tighter than ^, this is (left + h) xor ((left << 4) + k).
                    // Here k is the low 16 bits of keyWord0 xor the long constant, since the
                    // (char) cast keeps only those bits.
                    int mixed = left + h ^ (left << 4) + (char) (int) (keyWord0 ^ 0x831290defaa3ca47L);
                    int shifted = left >>> 5;
                    char key = keyWord1;
                    char newRight;
                    try {
                        // The old right half, the mixed value, the shifted value and the key are
                        // passed in that order, and the reflective method combines them into the
                        // new right half.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) temp;
                        // A hit on key 920174573 skips class loading. Both half-steps share this
                        // key, so whichever half runs first fills the entry for the other.
                        Object method = ReflectionCache.methodCache.get(920174573);
                        if (method == null) {
                            int classId = 532 - View.resolveSizeAndState(0, 0, 0);
                            char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 50958);
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 54))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(920174573, method);
                        }
                        // A null target works because the method is static, and the returned
                        // Character is unboxed into the new half.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, so
                        // the cause is thrown instead and callers see the real failure.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // The right half is stored before the left-half step runs, because that step
                    // mixes the updated right half; swapping the order would change every output
                    // char.
                    pair[1] = newRight;
                    char oldLeft = pair[0];
                    int mixedRight = newRight + h ^ (newRight << 4) + (char) (int) (keyWord2 ^ 0x831290defaa3ca47L);
                    int shiftedRight = newRight >>> 5;
                    char rightKey = keyWord3;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) rightKey;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) oldLeft;
                        Object method = ReflectionCache.methodCache.get(920174573);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 532,
                                    (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 50957),
                                    55 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(920174573, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    pair[0] = newLeft;
                    h -= 40503;
                }
                // After all 16 rounds the decoded pair goes back to the same two positions it was
                // read from.
                result[cur.position] = pair[0];
                result[cur.position + 1] = pair[1];
                // moves the cursor on to the next pair
                try {
                    Object[] args = {cur, cur};
                    Object method = ReflectionCache.methodCache.get(1041865314);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(Color.alpha(0) + 1838,
                                (char) (-1 - MotionEvent.axisFromString("")),
                                AndroidCharacter.getMirror('0') - 28);
                        // The cursor-step method name is rebuilt by decodeLiteral with all codes
                        // zero, which yields a one-char name.
                        method = type.getMethod(decodeLiteral(0, (short) 0, (byte) 0), Object.class, Object.class);
                        ReflectionCache.methodCache.put(1041865314, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Only the first charCount decoded chars are kept, so trailing padding in the encoded
            // text is dropped.
            out[0] = new String(result, 0, charCount);
        } catch (Throwable fault) {
            // Any failure, checked or not, leaves through rethrow without a throws clause.
            throw rethrow(fault);
        }
    }

    // Rebuilds a reflective method name from the literal table
    private static String decodeLiteral(int lengthCode, short valueCode, byte indexCode) {
        // i is the first table index read, j the first output byte and span sets the size. The
        // buffer holds 1 - 4 * lengthCode bytes, so lengthCode must be 0 or negative: 0 gives 1
        // byte and -1 gives 5.
        int i = 4 + indexCode * 4;
        int j = 65 + valueCode * 4;
        int span = lengthCode * 4;
        byte[] table = literalTable;
        int k;
        byte[] buf = new byte[1 - span];
        int n = 0 - span;
        // Without a table, the read position moves up by one and the start byte becomes n - j.
        if (table == null) {
            k = 0;
            i++;
            j = n + -j;
        } else {
            k = 0;
        }
        // Each pass stores j as a byte and, until index n is written, subtracts the next table
        // byte from j. For lengthCode 0, n is 0, so one byte is written and the table is never
        // read.
        while (true) {
            buf[k] = (byte) j;
            if (k != n) {
                k++;
                j += -(table[i]);
                i++;
            } else {
                // The hibyte constructor builds each char as (hibyte << 8) | (b & 0xff), so hibyte
                // 0 maps each byte to a char from 0 to 255.
                return new String(buf, 0);
            }
        }
    }

    // Rebuilds a reflective method name from the method name table into out[0]
    private static void decodeInto(int lengthCode, byte indexCode, int valueCode, Object[] out) {
        // The buffer has 1 - 2 * lengthCode bytes and the start byte is 99 + valueCode. Every call
        // shown passes lengthCode 0, so one byte is written and the table is never read, and
        // valueCode 0 and 1 give two different names.
        int k = 1 - lengthCode * 2;
        int i = 3 - indexCode * 3;
        byte[] table = methodNameTable;
        int j = 99 + valueCode;
        byte[] buf = new byte[k];
        int n;
        // Without a table, the start byte becomes i + k.
        if (table == null) {
            n = 0;
            j = i + k;
        } else {
            n = 0;
        }
        // i is advanced before each store, so the first step added comes from table[4 - 3 *
        // indexCode]. Unlike decodeLiteral, steps are added, and k - 1 of them are read in total.
        while (true) {
            i++;
            buf[n] = (byte) j;
            if (++n != k) {
                j += table[i];
            } else {
                out[0] = new String(buf, 0);
                return;
            }
        }
    }

    // Result layout: [0] seed, [1] seed xor status flags, [2] line read from a checked file or null, [3] computed code
    public static Object[] checkRootAccess(int seed, int selector) {
        // The labeled blocks act as jumps. probeMatched, probeFailed and resultReady choose which
        // first-stage result is built, and failed collects a Throwable from any later reflective
        // call so it is unwrapped in one place at the end.
        try {
            Throwable failure;
            failed:
            {
                Object[] result;
                resultReady:
                {
                    probeFailed:
                    {
                        probeMatched:
                        {
                            try {
                                // Holds the two decoded names of no-argument static methods that
                                // are probed in turn on one decoded class.
                                String[] probeMethods = new String[2];
                                int firstLength = 18 - TextUtils.lastIndexOf("", '0', 0);
                                Object[] firstName = new Object[1];
                                RootDetector.decryptInto("\u3d61\ua9b7\ue4c3\ua6fd\u6fbd\ub5c8\ua48a\uef0c\u8e8b\u2cf1\u14d4\u445d\u8bc5\ubfcb\u6744\u7ad4\uf673\u3506\uc55e\u71e0", firstLength, firstName);
                                probeMethods[0] = ((String) firstName[0]).intern();
                                int secondLength = 18 - TextUtils.indexOf("", "", 0, 0);
                                Object[] secondName = new Object[1];
                                RootDetector.decryptInto("\u39bd\u4a7e\ubd9d\u5e53\ucb70\u091b\u1e02\u8c5a\u0321\ud8a2\ue4c3\ua6fd\u6fbd\ub5c8\ua48a\uef0c\u8e8b\u2cf1", secondLength, secondName);
                                probeMethods[1] = ((String) secondName[0]).intern();
                                // Tries both probe names in order, and the first that returns true
                                // jumps to probeMatched without trying the rest.
                                int index = 0;
                                while (true) {
                                    // Both probes returned false, so the seed is stored unchanged
                                    // in slot 1 and the flag argument passed on is 0.
                                    if (index >= 2) {
                                        // no probe method answered true
                                        result = new Object[]{new int[1], new int[1], null, new int[1]};
                                        ((int[]) result[0])[0] = seed;
                                        ((int[]) result[1])[0] = seed;
                                        // The code depends only on seed, through masks and
                                        // weighted sums that wrap on int overflow; each result
                                        // branch uses its own constants, so the code differs per
                                        // outcome.
                                        int inverted = ~seed;
                                        int partial = ~(0x449ddc0 | inverted) | 0xe2a42016 | ~(0x1d534ae9 | inverted);
                                        int code = -1596607140 + (~(0xfbbeb73f | seed) | partial) * 590 + partial * -1180
                                                + (~(inverted | 0xfbb6223f) | ~(0xe2acb516 | inverted)) * 590;
                                        int resultCode;
                                        try {
                                            // Arguments are the caller's selector, a flag word and
                                            // the seed-derived code. The flag word is 16 for every
                                            // flagged result and 0 for every clean one, and the
                                            // Integer returned fills slot 3.
                                            Object[] args = new Object[3];
                                            args[2] = code;
                                            args[1] = 0;
                                            args[0] = selector;
                                            // All six result builders share key 783992738. Once
                                            // any of them has resolved the method, the others skip
                                            // their own loadClass arguments.
                                            Object method = ReflectionCache.methodCache.get(783992738);
                                            if (method == null) {
                                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                                int classId = 1938
                                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                                char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                                long uptimeMillis = SystemClock.uptimeMillis();
                                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 19);
                                                Object[] name = new Object[1];
                                                decodeInto(0, (byte) 0, 0, name);
                                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                                ReflectionCache.methodCache.put(783992738, method);
                                            }
                                            resultCode = (Integer) ((Method) method).invoke(null, args);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        ((int[]) result[3])[0] = resultCode;
                                        // Leaves the probe loop; control passes the catch and
                                        // reaches the counter step below, then resultReady.
                                        break;
                                    }
                                    String probeMethod = probeMethods[index];
                                    int classNameLength = Color.argb(0, 0, 0, 0) + 16;
                                    Object[] className = new Object[1];
                                    RootDetector.decryptInto("\uc739\u0514\u48c2\u0460\ub511\u84e6\u84b5\uf758\uff4a\u1965\u23e4\u8c86\u3a5c\ud39a\u7508\u91d7", classNameLength, className);
                                    // A class that cannot be found throws ClassNotFoundException,
                                    // which sends control to probeFailed.
                                    Class probeClass = Class.forName(((String) className[0]).intern());
                                    // invoke ignores the target for a static method, and a null
                                    // argument array means no arguments. A non-Boolean return
                                    // throws ClassCastException, which also lands in probeFailed.
                                    if ((Boolean) probeClass.getMethod(probeMethod).invoke(probeClass, null)) {
                                        break probeMatched;
                                    }
                                    index++;
                                }
                            } catch (Exception exception) {
                                // Any Exception raised while decoding, looking up or invoking a
                                // probe is treated as its own outcome, distinct from a true
                                // answer. Errors are not caught here.
                                break probeFailed;
                            }
                            // Reached only through the break at the end of the clean probe loop.
                            int counter = checkCounter + 49;
                            checkCounterNext = counter % 128;
                            int parity = counter % 2;
                            break resultReady;
                        }
                        // a probe method answered true
                        int counter = checkCounter + 83;
                        checkCounterNext = counter % 128;
                        int parity = counter % 2;
                        try {
                            result = new Object[]{new int[1], new int[1], null, new int[1]};
                            ((int[]) result[0])[0] = seed;
                            ((int[]) result[1])[0] = seed ^ 1;
                            // Code for the matched outcome, again wrapping int arithmetic on seed
                            // alone.
                            int code = -712769294 + (~(~seed | 0x33cc49b1) | 0x8029408) * 529
                                    + (~(seed | 0x33cc49b1) | 0x1ac2dc88) * 529;
                            int resultCode;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = selector;
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(
                                            1937 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                            (char) View.MeasureSpec.getMode(0), 20 - TextUtils.getOffsetBefore("", 0));
                                    Object[] name = new Object[1];
                                    decodeInto(0, (byte) 0, 0, name);
                                    method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                resultCode = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            ((int[]) result[3])[0] = resultCode;
                            // Skips the probe-failure block below and goes on to the flag test.
                            break resultReady;
                        } catch (Exception exception) {
                            // handled below like a failed probe
                        }
                    }
                    // probing threw
                    result = new Object[]{new int[1], new int[1], null, new int[1]};
                    ((int[]) result[0])[0] = seed;
                    ((int[]) result[1])[0] = seed ^ 2;
                    // Code for the failed-probe outcome; slot 1 carries seed ^ 2.
                    int inverted = ~seed;
                    int code = 327580296 + (~(inverted | 0xfff73bfe) | 0x1912312a) * -828
                            + (inverted | 0xfff73bfe) * -828 + 475657020;
                    int resultCode;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = selector;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classId = 1937 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                            char classKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19);
                            Object[] name = new Object[1];
                            decodeInto(0, (byte) 0, 0, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resultCode = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Unlike the two branches above, a failure here is not turned into another
                        // outcome. It goes to failed and is rethrown to the caller.
                        failure = t;
                        break failed;
                    }
                    ((int[]) result[3])[0] = resultCode;
                }
                // A first-stage result whose slot 1 differs from seed, flag 1 or 2, is returned at
                // once, so the later stages run only after a clean probe result.
                if (seed != ((int[]) result[1])[0]) {
                    int counter = checkCounter + 11;
                    checkCounterNext = counter % 128;
                    if (counter % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                // Gets a long from a reflectively resolved no-argument static method whose name
                // decodeInto builds with valueCode 1.
                long clockValue;
                try {
                    Object method = ReflectionCache.methodCache.get(-36043220);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 1918,
                                (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 56399),
                                (ViewConfiguration.getTouchSlop() >> 8) + 19);
                        Object[] name = new Object[1];
                        decodeInto(0, (byte) 0, 1, name);
                        // A null parameter-type array in getMethod is treated as no parameters.
                        method = type.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-36043220, method);
                    }
                    clockValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                // Mixes the fetched long with seed and a fixed mask through weighted bitwise sums
                // that wrap on long overflow. Only its low and high 32-bit halves are used below.
                long mask = 1110773250;
                long positiveWeight = 628;
                long negativeWeight = -627;
                long seedValue = seed;
                long allOnes = -1;
                long mixed = positiveWeight * mask + positiveWeight * clockValue
                        + (clockValue | seedValue | mask ^ allOnes) * negativeWeight
                        + negativeWeight * (mask | (clockValue ^ allOnes | seedValue) ^ allOnes)
                        + 627 * ((seedValue ^ allOnes | clockValue) ^ allOnes | (mask | seedValue) ^ allOnes)
                        + -1789386252;
                int inverted = ~seed;
                int partial = ~(0xe96391ed | inverted);
                Object[] checked;
                // Each half of mixed is ANDed with its own seed-derived int, and the two are ORed.
                // Only an exact result of 1 flags this stage; any other value, zero included,
                // counts as clean.
                if (((int) mixed & -1871528015 + (~(0x45a2f06b | inverted) | 0x64b2b9ea) * -328 + (0x64b2b9ea | seed) * 164
                        + (~(0xba5d0f94 | seed) | 0x44a2b06a | ~(0x65b2f9eb | inverted)) * 164 | (int) (mixed >> 32) & 1905160562
                        + (~(0x93b93c42 | inverted) | 0x684281ad | ~(0x169c6e12 | inverted) | ~(0xed67d3fd | seed)) * -84
                        + (~(0x169c6e12 | seed) | 0x6c46c3bd | partial) * -84 + (0x12982c02 | partial) * 84) == 1) {
                    // This stage flagged, so slot 1 carries seed ^ 0xa and the flag word passed on
                    // is 16.
                    checked = new Object[]{new int[1], new int[1], null, new int[1]};
                    ((int[]) checked[0])[0] = seed;
                    ((int[]) checked[1])[0] = seed ^ 0xa;
                    int notMasked = ~(0x195a1768 | seed);
                    int code = 695248552 + (~(0xe6a5e897 | seed) | 0x190a1540 | ~(0x50aa3f | seed)) * -880
                            + (~(0xe6a5e897 | inverted) | 0xffaf55c0 | notMasked) * -880 + notMasked * 880;
                    int resultCode;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 16;
                        args[0] = selector;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 1937,
                                    (char) View.combineMeasuredStates(0, 0),
                                    ExpandableListView.getPackedPositionGroup(0L) + 20);
                            Object[] name = new Object[1];
                            decodeInto(0, (byte) 0, 0, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resultCode = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) checked[3])[0] = resultCode;
                    int counter = checkCounter + 67;
                    checkCounterNext = counter % 128;
                    int parity = counter % 2;
                } else {
                    // Clean numeric outcome: slot 1 keeps seed and the flag word is 0.
                    checked = new Object[]{new int[1], new int[1], null, new int[1]};
                    ((int[]) checked[0])[0] = seed;
                    ((int[]) checked[1])[0] = seed;
                    int code = (~(0xf1636ba5 | seed) | 0x4900410) * -283 + 608037592 + ~(0xf5f36fb5 | seed) * 283;
                    int resultCode;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 0;
                        args[0] = selector;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = 1937 - (ViewConfiguration.getTapTimeout() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                    ExpandableListView.getPackedPositionChild(0L) + 21);
                            Object[] name = new Object[1];
                            decodeInto(0, (byte) 0, 0, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resultCode = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) checked[3])[0] = resultCode;
                }
                // A flagged numeric result is returned here, and the file checks run only when
                // this stage is clean.
                if (seed != ((int[]) checked[1])[0]) {
                    return checked;
                }
                // firstLine ends up non-null only when the first file is readable and its first
                // line differs from the expected literal. An unreadable file, a match or any
                // exception leaves it null.
                String firstLine;
                try {
                    int pathLength = 40 + (ViewConfiguration.getTapTimeout() >> 16);
                    Object[] decodedPath = new Object[1];
                    RootDetector.decryptInto("\ue791\uab66\u33bb\ube20\u41ce\ua4b4\u8e8b\u2cf1\u8a2c\u7280\uf77a\u6d13\u6456\uea59\u6fbd\ub5c8\uddcf\u361f\u0aab\u2dd1\u6937\ub48c\ucb70\u091b\uddcf\u361f\uca44\uf226\ub9f9\uc4cb\u0250\u1051\ua611\u1baf\u0aab\u2dd1\u6937\ub48c\u8e8b\u2cf1", pathLength, decodedPath);
                    String path = ((String) decodedPath[0]).intern();
                    File file = new File(path);
                    if (file.canRead()) {
                        // Both readers are closed in finally, so a failing comparison does not
                        // leak the open file.
                        Reader fileReader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                        boolean matches;
                        try {
                            firstLine = bufferedReader.readLine();
                            int expectedLength = -16777213 - Color.rgb(0, 0, 0);
                            Object[] expected = new Object[1];
                            RootDetector.decryptInto("\u3274\ua726\uf60c\uc2fc", expectedLength, expected);
                            // An empty file makes readLine return null, so equals throws
                            // NullPointerException, which the catch below turns into a null
                            // firstLine.
                            matches = firstLine.equals(((String) expected[0]).intern());
                        } finally {
                            fileReader.close();
                            bufferedReader.close();
                        }
                        // A matching line clears firstLine, so only a mismatch can later flag.
                        if (matches) {
                            firstLine = null;
                        }
                    } else {
                        firstLine = null;
                    }
                } catch (Exception exception) {
                    firstLine = null;
                }
                // Leaving this block early by any break goes to the clean fallback. Only when the
                // second and third files both match and firstLine is non-null does the flagged
                // result return.
                fileChecks:
                {
                    try {
                        int pathLength = TextUtils.getCapsMode("", 0, 0) + 31;
                        Object[] decodedPath = new Object[1];
                        RootDetector.decryptInto("\udc6e\u1433\u1c28\uad6b\u8dd9\u4a1c\u17cd\ubee6\ube1d\u15b9\u96d0\u707a\u5630\u6bc9\ue4e8\u79af\u9585\ubbe5\u0aab\u2dd1\u6937\ub48c\u4b63\u09fe\u0250\u1051\u7654\u5b9f\u23ce\u43a7\uc55e\u71e0", pathLength, decodedPath);
                        String path = ((String) decodedPath[0]).intern();
                        File file = new File(path);
                        // An unreadable second file ends the file checks as clean.
                        if (!file.canRead()) {
                            break fileChecks;
                        }
                        Reader fileReader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                        boolean matches;
                        try {
                            // A null first line fails in equals and is caught, which also ends the
                            // checks as clean.
                            String line = bufferedReader.readLine();
                            int expectedLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1;
                            Object[] expected = new Object[1];
                            RootDetector.decryptInto("\udd6d\u564e", expectedLength, expected);
                            matches = line.equals(((String) expected[0]).intern());
                        } finally {
                            fileReader.close();
                            bufferedReader.close();
                        }
                        // The second file must match its expected literal before the third file is
                        // read at all.
                        if (!matches) {
                            break fileChecks;
                        }
                    } catch (Exception exception) {
                        break fileChecks;
                    }
                    boolean matches;
                    try {
                        int pathLength = 36 - TextUtils.getCapsMode("", 0, 0);
                        Object[] decodedPath = new Object[1];
                        // The third path is read only after the second file matched; an unreadable
                        // file or any exception counts as no match.
                        RootDetector.decryptInto("\ue791\uab66\u33bb\ube20\u41ce\ua4b4\u8e8b\u2cf1\u8a2c\u7280\uf77a\u6d13\u6456\uea59\u6fbd\ub5c8\uddcf\u361f\u0aab\u2dd1\u6937\ub48c\ucb70\u091b\uddcf\u361f\u0aab\u2dd1\u6937\ub48c\ucb70\u091b\ue798\u51b8\uae6b\ub552", pathLength, decodedPath);
                        String path = ((String) decodedPath[0]).intern();
                        File file = new File(path);
                        if (file.canRead()) {
                            Reader fileReader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(fileReader);
                            try {
                                String line = bufferedReader.readLine();
                                int expectedLength = 1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                Object[] expected = new Object[1];
                                // The third file is compared with the same encoded literal as the
                                // second file.
                                RootDetector.decryptInto("\udd6d\u564e", expectedLength, expected);
                                matches = line.equals(((String) expected[0]).intern());
                            } finally {
                                fileReader.close();
                                bufferedReader.close();
                            }
                        } else {
                            matches = false;
                        }
                    } catch (Exception exception) {
                        matches = false;
                    }
                    // All three file conditions must hold together: the second and third files
                    // match, and the first file's line differs.
                    if (matches && firstLine != null) {
                        Object[] flagged = new Object[]{new int[1], new int[1], null, new int[1]};
                        ((int[]) flagged[0])[0] = seed;
                        ((int[]) flagged[1])[0] = seed ^ 0x14;
                        // Slot 2 is filled only here, with the mismatching line from the first
                        // file; every other result leaves it null.
                        flagged[2] = firstLine;
                        // Code for the file-check outcome; slot 1 carries seed ^ 0x14.
                        int code = (~(0xc6046af9 | inverted) | 0x19099002) * -241 + 1090656490
                                + (~(0xdf0dfafb | inverted) | 0xc6044820) * 241;
                        int resultCode;
                        try {
                            Object[] args = new Object[3];
                            args[2] = code;
                            args[1] = 16;
                            args[0] = selector;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                int classId = 1937 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1),
                                        (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 19);
                                Object[] name = new Object[1];
                                decodeInto(0, (byte) 0, 0, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            resultCode = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                        ((int[]) flagged[3])[0] = resultCode;
                        return flagged;
                    }
                }
                // Reached when every stage stayed clean: slot 1 keeps seed, slot 2 stays null and
                // the flag word is 0.
                Object[] fallback = new Object[]{new int[1], new int[1], null, new int[1]};
                ((int[]) fallback[0])[0] = seed;
                ((int[]) fallback[1])[0] = seed;
                int code = -1472309544 + (~(0xf87d3757 | seed) | 0xee795b7f) * -318
                        + (~(0xee795b7f | seed) | ~(0x1786eca8 | inverted)) * 318
                        + (~(seed | 0x1786eca8) | ~(0xeffbdbff | inverted)) * 318;
                int resultCode;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = 0;
                    args[0] = selector;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class type = (Class) ReflectionCache.loadClass(
                                (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 1937,
                                (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                        Object[] name = new Object[1];
                        decodeInto(0, (byte) 0, 0, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    resultCode = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                ((int[]) fallback[3])[0] = resultCode;
                return fallback;
            }
            // Failures collected in failed are usually InvocationTargetException, so the cause is
            // thrown when one exists, and failure itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Turns any Throwable, checked ones included, into an unchecked throw so the method
            // needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
            throws T {
        // Because of erasure the cast to T is unchecked and does nothing at run time, so the
        // original throwable is thrown as it is. The RuntimeException return type exists only so
        // callers can write throw rethrow(x), and the method never returns normally.
        throw (T)thrown;
    }

    /**
     * Package-private, so calling it again replaces literalTable and literalTableKey for every
     * later decodeLiteral call.
     */
    static void initKeysCD() {
        literalTable = new byte[]{};
        literalTableKey = 49;
    }

    /**
     * Package-private, so calling it again replaces methodNameTable and methodNameTableKey for
     * every later decodeInto call.
     */
    static void initKeysAB() {
        methodNameTable = new byte[]{};
        methodNameTableKey = 227;
    }
}
