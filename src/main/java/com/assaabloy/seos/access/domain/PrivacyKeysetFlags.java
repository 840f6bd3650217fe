/*
 * Holds the one-byte keyset flag value for privacy keys. A Builder packs a privacy-enabled bit
 * into bit 7, and a static factory takes the first byte of raw keyset data. Static helpers
 * (decodeText, decodeNameA, decodeNameB) build strings at run time, which are used to look up
 * classes, methods and fields through ReflectionCache; each resolved Method is cached under a
 * fixed integer key. fetchReflectedValues chains these lookups into environment checks that decide
 * how to alter an input int and which code to pass to a reflected check method. Static counters
 * seqA, seqB and textSeqB are stepped mod 128 by several methods, and their parity picks between
 * branches.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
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
import com.assaabloy.seos.access.internal.util.BitOperation;
import com.decoder.support.DecodeState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

public class PrivacyKeysetFlags extends KeysetFlags {
    /**
     * The builder starts with privacy enabled. build() begins from the common flag bits that the
     * parent builder supplies for PRIVACY_KEY, then applies bit 7 on top, so withPrivacyDisabled
     * affects only that bit.
     */
    public static class Builder extends KeysetFlags.Builder<PrivacyKeysetFlags.Builder> {

        /**
         * Defaults to true, so a builder that never calls withPrivacyDisabled asks for bit 7 to be
         * set.
         */
        private boolean privacyEnabled = true;

        /**
         * Mutates this builder and returns it for chaining; the change only shows in flags
         * produced by a later build() call.
         */
        public PrivacyKeysetFlags.Builder withPrivacyDisabled() {
            this.privacyEnabled = false;
            return this;
        }

        public PrivacyKeysetFlags build() {
            // commonFlags supplies the bits shared by key types; the privacy bit is applied
            // afterwards, on top of that value.
            int value = commonFlags(KeysetFlags.KeyType.PRIVACY_KEY);
            value = BitOperation.setBit(value, PRIVACY_ENABLED_BIT, privacyEnabled);

            // The resulting flag array holds exactly one byte built from value.
            return new PrivacyKeysetFlags(new byte[]{BitOperation.asByte(value)});
        }
    }

    /**
     * Lookup table for decodeNameA, set by initKeysetA during class initialisation; its length is
     * also passed as an argument to decodeNameA in fetchReflectedValues.
     */
    private static byte[] keysetA = null;
    private static int keysetASeed = 0;
    /**
     * Lookup table for decodeNameB, set by initKeysetB during class initialisation.
     */
    private static byte[] keysetB = null;
    private static int keysetBSeed = 0;
    /**
     * Bit index written by Builder.build and read by isPrivacyEnabled; both must use the same
     * index for a built flag to read back as set.
     */
    private static final int PRIVACY_ENABLED_BIT = 7;
    /**
     * textSeqA is assigned only in the static initializer. decodeText reads it and writes only
     * textSeqB, so decodeText always sees textSeqA as 0.
     */
    private static int textSeqA;
    private static int textSeqB;
    /**
     * seqA and seqB are mod-128 counters. Each update writes one of them from the other plus a
     * constant, and the parity of that sum selects a branch in isPrivacyEnabled and
     * fetchReflectedValues.
     */
    private static int seqA;
    private static int seqB;
    /**
     * Mixed into every transformed character in decodeText, by multiplication or by XOR depending
     * on the branch taken.
     */
    private static long seedValue;

    static {
        // Runs once when the class loads, before any static method can run. It fills both lookup
        // tables, sets the counters to 0 and 1, and sets the mixing seed.
        initKeysetB();
        textSeqA = 0;
        textSeqB = 1;
        initKeysetA();
        seqA = 0;
        seqB = 1;
        seedValue = 8610397601247880991L;
    }

    /**
     * Package-private, so outside code creates instances through Builder or fromKeysetData.
     */
    PrivacyKeysetFlags(byte[] flags) {
        super(flags);
    }

    /**
     * Steps seqA to (seqB + 47) % 128 and uses the parity of that sum to choose which bit to read.
     * For example, with seqB at 1 the sum is 48, which is even. The ternary yields 'a', the
     * comparison is false, and the else branch reads bit 7 of flags[0].
     */
    public boolean isPrivacyEnabled() {
        int value = seqB + 47;
        seqA = value % 128;
        boolean privacyEnabled;
        if ((value % 2 != 0 ? '8' : 'a') != 'a') {
            privacyEnabled = BitOperation.isBitSet(this.flags[1], 93);
        } else {
            privacyEnabled = BitOperation.isBitSet(this.flags[0], PRIVACY_ENABLED_BIT);
        }
        // A second counter step sets seqA to (seqB + 111) % 128. Both of its branches return
        // privacyEnabled, so it affects only seqA, not the result.
        int value2 = seqB;
        int possibleVal2 = value2 + 111;
        seqA = possibleVal2 % 128;
        if ((possibleVal2 % 2 != 0 ? (char) 0 : '\f') == 0) {
            return privacyEnabled;
        }
        return privacyEnabled;
    }

    /**
     * Keeps only the first byte of keysetData. Arrays.copyOf truncates longer input, pads an empty
     * array with a zero byte, and throws NullPointerException for null. Example: {0x80, 0x12}
     * gives flags {0x80}, whose bit 7 is set. The copy means later writes to keysetData do not
     * reach this object. The method also steps seqB to (seqA + 125) % 128.
     */
    public static PrivacyKeysetFlags fromKeysetData(byte[] keysetData) {
        PrivacyKeysetFlags flags = new PrivacyKeysetFlags(Arrays.copyOf(keysetData, 1));
        int seq = seqA + 125;
        seqB = seq % 128;
        int parity = seq % 2;
        return flags;
    }

    // Decodes an obfuscated string; the result is stored in destination[0].
    private static void decodeText(String data, int loopCountMax, Object[] destination) {
        try {
            Object source;
            // Non-null text is split into its chars. On the way, textSeqB is stepped to (textSeqA
            // + 101) % 128.
            if (data != null) {
                int seq = textSeqA + 101;
                textSeqB = seq % 128;
                int parity = seq % 2;
                source = data.toCharArray();
            } else {
                source = data;
            }
            char[] stateA = (char[]) source;
            // DecodeState carries the running key, seeded from loopCountMax, and the loop index.
            // The reflected methods receive it as both Object arguments. Nothing in this method
            // increments index, so both passes rely on the advance call to move it forward.
            DecodeState rawSymbol = new DecodeState();
            rawSymbol.key = loopCountMax;
            int length = stateA.length;
            // One long per input character holds the intermediate value between the first pass,
            // which transforms and mixes, and the second pass, which narrows.
            long[] dif = new long[length];
            rawSymbol.index = 0;
            Throwable failure;
            while (true) {
                // The second pass starts once the first has visited every character. The index is
                // reset to 0 and each stored long is narrowed to a char, with the advance method
                // stepping the index again.
                if (rawSymbol.index >= stateA.length) {
                    char[] out = new char[length];
                    rawSymbol.index = 0;
                    while (true) {
                        // When the second pass reaches the end, the string is published through
                        // destination[0], the method's only output channel.
                        if (rawSymbol.index >= stateA.length) {
                            destination[0] = new String(out);
                            return;
                        }
                        // The (char)(int) cast keeps only the low 16 bits of each long, so higher
                        // bits produced by the mixing never reach the output.
                        out[rawSymbol.index] = (char) (int) dif[rawSymbol.index];
                        try {
                            Object[] advanceArgs = {rawSymbol, rawSymbol};
                            // All three advance sites in this method store under cache key
                            // 562398442. Whichever site runs first resolves the Method, and later
                            // iterations and calls reuse it without resolving again.
                            Object advance = ReflectionCache.cache.get(562398442);
                            if (advance == null) {
                                int classId = 1759 - Color.red(0);
                                char classKey = (char) View.MeasureSpec.getSize(0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class advanceClass = (Class) ReflectionCache.resolveClass(classId, classKey,
                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 19);
                                byte zero = (byte) 0;
                                byte offset = (byte) zero;
                                // The method name comes from decodeNameB. The resolved Method
                                // takes two Object parameters and is invoked statically with a
                                // null receiver.
                                advance = advanceClass.getMethod(decodeNameB(zero, offset, (byte) offset), Object.class, Object.class);
                                ReflectionCache.cache.put(562398442, advance);
                            }
                            ((Method) advance).invoke(null, advanceArgs);
                        } catch (Throwable e) {
                            // Any failure, including an InvocationTargetException thrown by
                            // invoke, ends both loops. It is unwrapped and rethrown after the
                            // outer loop.
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // First-pass step: the parity of textSeqA + 65 picks the mixing rule. With
                // textSeqA fixed at 0 the sum is 65, which is odd, so the XOR branch below is the
                // one that runs.
                int seq = textSeqA + 65;
                textSeqB = seq % 128;
                if (seq % 2 == 0) {
                    int position = rawSymbol.index;
                    char symbol = stateA[rawSymbol.index];
                    long symbolValue;
                    try {
                        Object[] transformArgs = new Object[3];
                        transformArgs[2] = rawSymbol;
                        transformArgs[1] = rawSymbol;
                        transformArgs[0] = (int) symbol;
                        // Both transform sites share cache key 233512389. The transform is a
                        // static Method taking the char code and the state twice, and it returns a
                        // boxed Long.
                        Object transform = ReflectionCache.cache.get(233512389);
                        if (transform == null) {
                            transform = ((Class) ReflectionCache.resolveClass(874 - Color.alpha(0),
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 17))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(233512389, transform);
                        }
                        // The result is cast to Long and unboxed. A null or a different return
                        // type throws here and is recorded as the failure.
                        symbolValue = (Long) ((Method) transform).invoke(null, transformArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // Multiplicative mixing: the transformed value is multiplied by seedValue
                    // times a fixed constant. Long overflow wraps silently.
                    dif[position] = symbolValue * (seedValue * 2769997483143487291L);
                    try {
                        Object[] advanceArgs = {rawSymbol, rawSymbol};
                        Object advance = ReflectionCache.cache.get(562398442);
                        if (advance == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classId = 1759 - (degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1);
                            char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class advanceClass = (Class) ReflectionCache.resolveClass(classId, classKey,
                                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 20);
                            byte zero = (byte) 0;
                            byte offset = (byte) zero;
                            advance = advanceClass.getMethod(decodeNameB(zero, offset, (byte) offset), Object.class, Object.class);
                            ReflectionCache.cache.put(562398442, advance);
                        }
                        ((Method) advance).invoke(null, advanceArgs);
                        // On success, continue moves to the next character. Leaving the try any
                        // other way means a failure was recorded.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    int position = rawSymbol.index;
                    char symbol = stateA[rawSymbol.index];
                    long symbolValue;
                    try {
                        Object[] transformArgs = new Object[3];
                        transformArgs[2] = rawSymbol;
                        transformArgs[1] = rawSymbol;
                        transformArgs[0] = (int) symbol;
                        Object transform = ReflectionCache.cache.get(233512389);
                        if (transform == null) {
                            int classId = 874 - TextUtils.indexOf("", "", 0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            transform = ((Class) ReflectionCache.resolveClass(classId,
                                    (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    16 - MotionEvent.axisFromString("")))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(233512389, transform);
                        }
                        symbolValue = (Long) ((Method) transform).invoke(null, transformArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // XOR mixing: the transformed value is XORed with (seedValue ^ constant).
                    // Because the second pass keeps 16 bits, only the low 16 bits of this result
                    // reach the output.
                    dif[position] = symbolValue ^ (seedValue ^ 0x26710208eb7e5f3bL);
                    try {
                        Object[] advanceArgs = {rawSymbol, rawSymbol};
                        Object advance = ReflectionCache.cache.get(562398442);
                        if (advance == null) {
                            Class advanceClass = (Class) ReflectionCache.resolveClass(1807 - AndroidCharacter.getMirror('0'),
                                    (char) KeyEvent.keyCodeFromString(""),
                                    20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            byte zero = (byte) 0;
                            byte offset = (byte) zero;
                            advance = advanceClass.getMethod(decodeNameB(zero, offset, (byte) offset), Object.class, Object.class);
                            ReflectionCache.cache.put(562398442, advance);
                        }
                        ((Method) advance).invoke(null, advanceArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Reached only after a failure was recorded, since every successful step ends in
                // continue or in the return inside the second pass.
                break;
            }
            // Unwraps one level. A failure inside Method.invoke arrives wrapped, and its cause is
            // rethrown so callers see the exception raised by the invoked code.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow passes any Throwable on unchanged, checked ones included, even though
            // decodeText declares no exceptions.
            throw rethrow(thrown);
        }
    }

    // Returns {original value, adjusted value, null, check result}.
    public static Object[] fetchReflectedValues(Context ctx, int inPrefObject, int fieldIndex) {
        try {
            Throwable failure;
            // Every reflective failure inside this block breaks out with failure set. It is
            // unwrapped and rethrown after the block.
            failed: {
                // A null ctx skips all environment checks and returns the input unchanged with
                // code 0. seqB is stepped by 0x35 (53), because (x ^ k) + ((x & k) << 1) equals x
                // + k.
                if (ctx == null) {
                    int seqValue = PrivacyKeysetFlags.seqA;
                    int seq = (seqValue ^ 0x35) + ((seqValue & 0x35) << 1);
                    PrivacyKeysetFlags.seqB = seq % 128;
                    int parity = seq % 2;
                    Object[] result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = inPrefObject;
                    adjusted[0] = inPrefObject;
                    result[2] = null;
                    // checkValue mixes inPrefObject with fixed masks and multipliers, and int
                    // overflow wraps. It is only passed to the check method and is not stored in
                    // the result.
                    int masked = ~(0xedbefbff | inPrefObject);
                    int checkValue = -1793730992 + (0x4880886 | masked) * -476 + masked * 952 + ~(~inPrefObject | 0xedbefbff) * 476;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkValue;
                        args[1] = 0;
                        args[0] = fieldIndex;
                        // Resolved once under key 783992738. That key is shared by all six check
                        // call sites in this method, so whichever runs first supplies the Method.
                        // It takes three ints and is called statically.
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            int classId = TextUtils.indexOf("", '0') + 1938;
                            float length = PointF.length(0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.resolveClass(classId, (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                    19 - TextUtils.indexOf("", '0', 0, 0));
                            byte start = (byte) -1;
                            byte offset = (byte) (start + 1);
                            Object[] name = new Object[1];
                            decodeNameA(start, offset, (byte) (offset + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        // Cast to Integer and unboxed. A null or non-Integer return throws here
                        // and is handled like any reflective failure.
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkResult;
                    return result;
                }
                // Non-null ctx: seqA becomes (seqB + 7) % 128.
                int seq = PrivacyKeysetFlags.seqB + 7;
                PrivacyKeysetFlags.seqA = seq % 128;
                int parity = seq % 2;
                int inverted;
                Object info;
                try {
                    int colorOffset = -Color.argb(0, 0, 0, 0);
                    Object[] className = new Object[1];
                    // A class name, then a method name, come from decodeText. Their keys are
                    // computed from platform values and, for the method, from inPrefObject. The
                    // no-argument method is invoked on ctx, giving the object whose int field is
                    // read further down.
                    decodeText("",
                            ((colorOffset | 0x2e3) << 1) - (colorOffset ^ 0x2e3), className);
                    Class<?> contextClass = Class.forName((String) className[0]);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int timeoutSign = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                    int termA = timeoutSign * -183;
                    int notSign = ~timeoutSign;
                    int termB = ((termA | 0xa0da66) << 1) - (termA ^ 0xa0da66) - ~-(-((notSign ^ 0xde96 | notSign & 0xde96) * -368)) - 1;
                    int termC = 0xffff2169 | timeoutSign;
                    // inverted (~inPrefObject) is reused by later adjustment and checkValue
                    // formulas. It is assigned here, inside a try that every later path passes
                    // through.
                    inverted = ~inPrefObject;
                    int termD = (termC ^ inverted | termC & inverted) * 184;
                    int notSign2 = ~timeoutSign;
                    int termE = ~(notSign2 ^ 0xffff2169 | notSign2 & ~0xde96);
                    int termF = ~(inverted | timeoutSign);
                    int termG = termE ^ termF | termF & termE;
                    int termH = ~(timeoutSign | 0xde96);
                    Object[] methodName = new Object[1];
                    decodeText("",
                            (termB ^ termD) + ((termB & termD) << 1) - ~-(-((termG & termH | termG ^ termH) * 184)) - 1, methodName);
                    // Passing null as the parameter-type and argument arrays is treated as an
                    // empty list by getMethod and invoke.
                    info = contextClass.getMethod((String) methodName[0], null).invoke(ctx, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int emptyIndex = -TextUtils.indexOf("", "", 0);
                int termI = emptyIndex * 367;
                int termJ = ~(~0x3df3 & inPrefObject | 0xffffc20c ^ inPrefObject);
                int notIndex = ~emptyIndex;
                int termK = ~(notIndex & 0x3df3 | notIndex ^ 0x3df3);
                int termL = emptyIndex & ~0x3df3 | 0xffffc20c ^ emptyIndex;
                int termM = ~(termL & inPrefObject | termL ^ inPrefObject);
                Object[] infoClassName = new Object[1];
                // The owner class of the int field and the field's name are also produced by
                // decodeText.
                decodeText("",
                        (termI ^ 0x58cf5d) + ((termI & 0x58cf5d) << 1) + (emptyIndex ^ 0x3df3 | emptyIndex & 0x3df3) * -366
                        + (termJ & emptyIndex | emptyIndex ^ termJ) * -366 + (termM & termK | termK ^ termM) * 366, infoClassName);
                Class<?> infoClass = Class.forName((String) infoClassName[0]);
                int tidOffset = -(android.os.Process.myTid() >> 22);
                Object[] flagsFieldName = new Object[1];
                decodeText("", ((tidOffset | 0xff07) << 1) - (tidOffset ^ 0xff07), flagsFieldName);
                Object[] result;
                flagsChecked: {
                    // Tests the bit with mask 2 in the int field read from info. The input is
                    // changed only when that bit is set and seqA + 71 is odd. Otherwise control
                    // falls through to the unchanged result below.
                    if ((infoClass.getField((String) flagsFieldName[0]).getInt(info) & 2) != 0) {
                        int branchSeq = PrivacyKeysetFlags.seqA + 71;
                        int nextSeq = branchSeq % 128;
                        PrivacyKeysetFlags.seqB = nextSeq;
                        int odd = branchSeq % 2 == 0 ? 0 : 1;
                        nextSeq += 47;
                        PrivacyKeysetFlags.seqA = nextSeq % 128;
                        int nextParity = nextSeq % 2;
                        if (odd != 0) {
                            result = new Object[4];
                            int[] original = (int[]) (result[0] = new int[1]);
                            int[] adjusted = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            original[0] = inPrefObject;
                            // Flips bit 0. Keeping every other bit of inPrefObject and taking bit
                            // 0 from its complement equals inPrefObject ^ 1. Example: 6 becomes 7,
                            // and 7 becomes 6.
                            adjusted[0] = inPrefObject & ~1 | inverted & 1;
                            result[2] = null;
                            int masked = ~(0x9e7c257 | inverted);
                            int checkValue = 1472059732 + (masked | 0xf21aad1) * 764 + (~(0xf21aad1 | inverted) | 0xc64006) * -1528
                                    + (masked | 0x6c66886) * 764;
                            int checkResult;
                            try {
                                Object[] args = new Object[3];
                                args[2] = checkValue;
                                // Check code 16 marks this adjusted outcome.
                                args[1] = 16;
                                args[0] = fieldIndex;
                                Object method = ReflectionCache.cache.get(783992738);
                                if (method == null) {
                                    int classId = (byte) KeyEvent.getModifierMetaStateMask() + 1938;
                                    char classKey = (char) (android.os.Process.getGidForName("") + 1);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class owner = (Class) ReflectionCache.resolveClass(classId, classKey,
                                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20);
                                    byte start = (byte) -1;
                                    byte offset = (byte) (start + 1);
                                    Object[] name = new Object[1];
                                    decodeNameA(start, offset, (byte) (offset + 2), name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.cache.put(783992738, method);
                                }
                                checkResult = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            ((int[]) result[3])[0] = checkResult;
                            // Leaves the block with result set. The test after it then sees
                            // result[1] differ from the input and returns at once.
                            break flagsChecked;
                        }
                    }
                    // Unchanged outcome, with check code 0. It is reached when the mask-2 bit is
                    // clear or when the parity step above was even.
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = inPrefObject;
                    adjusted[0] = inPrefObject;
                    result[2] = null;
                    int checkValue = -2075718222 + (0xdbf9fffd | inPrefObject) * -381 + (~(0xdbf1fafd | inverted) | 0x19197729) * 381
                            - 1662123270;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkValue;
                        args[1] = 0;
                        args[0] = fieldIndex;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class owner = (Class) ReflectionCache.resolveClass((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) + 1936,
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    20 - KeyEvent.getDeadChar(0, 0));
                            byte start = (byte) -1;
                            byte offset = (byte) (start + 1);
                            Object[] name = new Object[1];
                            decodeNameA(start, offset, (byte) (offset + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkResult;
                }
                // Only the bit-0 flip makes the stored value differ from the input. That result is
                // returned here, skipping the Set, version and property checks.
                if (((int[]) result[1])[0] != inPrefObject) {
                    int seqValue = PrivacyKeysetFlags.seqB;
                    int nextSeq = (seqValue ^ 0x63) + ((seqValue & 0x63) << 1);
                    PrivacyKeysetFlags.seqA = nextSeq % 128;
                    if (nextSeq % 2 != 0) {
                        int unused = 89 / 0;
                    }
                    return result;
                }
                Set knownValues;
                try {
                    // A static no-argument method, cached under -2047097159, returns a Set. A
                    // static field value from a resolved class is then tested for membership in
                    // it.
                    Object method = ReflectionCache.cache.get(-2047097159);
                    if (method == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class owner = (Class) ReflectionCache.resolveClass(1453
                                - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                (char) (64574 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 18);
                        byte start = (byte) -1;
                        byte offset = (byte) (start + 1);
                        Object[] name = new Object[1];
                        decodeNameA(start, offset, (byte) (offset + 2), name);
                        method = owner.getMethod((String) name[0], null);
                        ReflectionCache.cache.put(-2047097159, method);
                    }
                    knownValues = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                // This class and its field name are resolved on every call. Unlike the Method
                // lookups, they are not cached.
                Class constantsClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getTapTimeout() >> 16) + 1453,
                        (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 64574),
                        (ViewConfiguration.getTouchSlop() >> 8) + 18);
                byte start = (byte) -1;
                byte offset = (byte) (start + 1);
                Object[] constantName = new Object[1];
                decodeNameA(start, offset, (byte) (offset + 3), constantName);
                versionCheck: {
                    // If the first field's value is in the Set, control goes straight to the SDK
                    // check. If not, a second field is tried; when that is also absent,
                    // versionCheck is left and the SDK check is skipped.
                    if (!knownValues.contains(constantsClass.getField((String) constantName[0]).get(null))) {
                        int seqValue = PrivacyKeysetFlags.seqB;
                        // seqA becomes (seqB + 0x6b) % 128, because ((x | k) << 1) - (x ^ k) also
                        // equals x + k.
                        int nextSeq = ((seqValue | 0x6b) << 1) - (seqValue ^ 0x6b);
                        PrivacyKeysetFlags.seqA = nextSeq % 128;
                        if (nextSeq % 2 != 0) {
                            Class otherClass = (Class) ReflectionCache.resolveClass(1453 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (64573 - ExpandableListView.getPackedPositionChild(0L)),
                                    android.os.Process.getGidForName("") + 19);
                            byte nameLength = (byte) keysetA.length;
                            Object[] otherName = new Object[1];
                            decodeNameA(start, offset, nameLength, otherName);
                            knownValues.contains(otherClass.getField((String) otherName[0]).get(null));
                            throw null;
                        }
                        Class otherClass = (Class) ReflectionCache.resolveClass(1453 - TextUtils.indexOf("", "", 0, 0),
                                (char) (64574 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                18 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                        byte nameLength = (byte) keysetA.length;
                        Object[] otherName = new Object[1];
                        decodeNameA(start, offset, nameLength, otherName);
                        if (!knownValues.contains(otherClass.getField((String) otherName[0]).get(null))) {
                            break versionCheck;
                        }
                    }
                    // On API level 30 the unchanged result with code 0 is returned here, before
                    // any property check runs.
                    if (Build.VERSION.SDK_INT == 30) {
                        int branchSeq = PrivacyKeysetFlags.seqA - -1;
                        PrivacyKeysetFlags.seqB = branchSeq % 128;
                        int branchParity = branchSeq % 2;
                        Object[] versionResult = new Object[4];
                        int[] original = (int[]) (versionResult[0] = new int[1]);
                        int[] adjusted = (int[]) (versionResult[1] = new int[1]);
                        versionResult[3] = new int[1];
                        original[0] = inPrefObject;
                        adjusted[0] = inPrefObject;
                        versionResult[2] = null;
                        int checkValue = (~(inPrefObject | 0xfa5ad41e) | 0x16c16aa6) * 262 + 1514789082
                                + (~(0xfa5ad41e | inverted) | 0x16c16aa6) * 262;
                        int checkResult;
                        try {
                            Object[] args = new Object[3];
                            args[2] = checkValue;
                            args[1] = 0;
                            args[0] = fieldIndex;
                            Object method = ReflectionCache.cache.get(783992738);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 1938,
                                        (char) TextUtils.getCapsMode("", 0, 0), 19 - TextUtils.lastIndexOf("", '0'));
                                Object[] name = new Object[1];
                                decodeNameA(start, offset, (byte) (offset + 2), name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(783992738, method);
                            }
                            checkResult = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        ((int[]) versionResult[3])[0] = checkResult;
                        return versionResult;
                    }
                }
                // These nested labels route the property check to two outcomes. Breaking out of
                // matched reaches the adjusted result placed after it, and breaking out of
                // defaultResult reaches the unchanged fallback at the end. An Exception in these
                // steps leads to the fallback rather than out of the method.
                defaultResult: {
                    matched: {
                        lookupFailed: {
                            String property;
                            propertyRead: {
                                try {
                                    // Above API 33, the property text comes directly from
                                    // decodeText and is handed to the parser below. Otherwise a
                                    // key is decoded and its looked-up value is compared with an
                                    // expected string.
                                    if (Build.VERSION.SDK_INT > 33) {
                                        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                                        int termN = lastIndexOf * 284;
                                        int termO = (termN & ~0xd67a47) + (termN | 0xff2985b8);
                                        int notIndexA = ~lastIndexOf;
                                        int termP = ~(notIndexA ^ 0xc2b4 | notIndexA & 0xc2b4);
                                        int notIndexB = ~lastIndexOf;
                                        int termQ = ~(notIndexB ^ inPrefObject | notIndexB & inPrefObject);
                                        int termR = (termP ^ termQ | termP & termQ) * -283;
                                        int termS = ((termO | termR) << 1) - (termR ^ termO)
                                                + ~(lastIndexOf & ~0xc2b4 | 0xffff3d4b ^ lastIndexOf) * 283;
                                        int termT = 0xffff3d4b | notIndexB;
                                        int termU = ~(termT & inPrefObject | termT ^ inPrefObject) * 283;
                                        Object[] propertyName = new Object[1];
                                        decodeText("",
                                                (termS ^ termU) + ((termU & termS) << 1), propertyName);
                                        property = (String) propertyName[0];
                                        break propertyRead;
                                    }
                                } catch (Exception e) {
                                    break defaultResult;
                                }
                                String propertyKey;
                                try {
                                    // The key passed to decodeText for the lookup key is built
                                    // from a fixed offset and a platform call on an empty string.
                                    int keyOffset = 20352 - ~TextUtils.getOffsetAfter("", 0);
                                    Object[] keyName = new Object[1];
                                    decodeText("",
                                            keyOffset, keyName);
                                    propertyKey = (String) keyName[0];
                                } catch (Exception e) {
                                    break lookupFailed;
                                }
                                compareFailed: {
                                    Object propertyValue;
                                    Exception error;
                                    try {
                                        Object[] lookupArgs = {propertyKey};
                                        // The lookup takes one String and is cached under
                                        // -419430506. Its failure is unwrapped one level and, if
                                        // it is an Exception, sends control to the fallback.
                                        Object lookup = ReflectionCache.cache.get(-419430506);
                                        if (lookup == null) {
                                            Class owner = (Class) ReflectionCache.resolveClass(2094 - TextUtils.lastIndexOf("", '0', 0, 0),
                                                    (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 51303),
                                                    Color.blue(0) + 20);
                                            Object[] name = new Object[1];
                                            decodeNameA(start, offset, (byte) offset, name);
                                            lookup = owner.getMethod((String) name[0], String.class);
                                            ReflectionCache.cache.put(-419430506, lookup);
                                        }
                                        propertyValue = ((Method) lookup).invoke(null, lookupArgs);
                                    } catch (Throwable e) {
                                        try {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        } catch (Exception inner) {
                                            error = inner;
                                            break compareFailed;
                                        }
                                    }
                                    boolean equals;
                                    try {
                                        int expectedOffset = 23826 - ~-TextUtils.getCapsMode("", 0, 0);
                                        Object[] expected = new Object[1];
                                        decodeText("", expectedOffset, expected);
                                        // equals is called on the lookup result, so a null result
                                        // throws NullPointerException here. That is caught and
                                        // also leads to the fallback.
                                        equals = propertyValue.equals((String) expected[0]);
                                    } catch (Exception e) {
                                        error = e;
                                        break compareFailed;
                                    }
                                    int branchSeq = PrivacyKeysetFlags.seqB + 13;
                                    PrivacyKeysetFlags.seqA = branchSeq % 128;
                                    int branchParity = branchSeq % 2;
                                    // Only an exact match reaches the adjusted result. A mismatch
                                    // falls through to break defaultResult and the unchanged
                                    // fallback.
                                    if (equals) {
                                        break matched;
                                    }
                                }
                                break defaultResult;
                            }
                            long parsed;
                            try {
                                Object[] parseArgs = {property};
                                // The parser takes one String and returns a boxed Long; it is
                                // cached under -1034668494. A parse failure that is an Exception
                                // goes to lookupFailed and then to the fallback.
                                Object parser = ReflectionCache.cache.get(-1034668494);
                                if (parser == null) {
                                    int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1508;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class owner = (Class) ReflectionCache.resolveClass(classId,
                                            (char) ((globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 18);
                                    byte nameLength = (byte) keysetA.length;
                                    Object[] name = new Object[1];
                                    decodeNameA(start, offset, nameLength, name);
                                    parser = owner.getMethod((String) name[0], String.class);
                                    ReflectionCache.cache.put(-1034668494, parser);
                                }
                                parsed = (Long) ((Method) parser).invoke(null, parseArgs);
                            } catch (Throwable e) {
                                try {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                } catch (Exception inner) {
                                    break lookupFailed;
                                }
                            }
                            // mixed combines the parsed value, inPrefObject and fixed constants in
                            // 64-bit arithmetic, where overflow wraps.
                            long constant = -462203910;
                            long factorA = -919;
                            long factorB = 920;
                            long allBits = -1;
                            long notConstant = constant ^ allBits;
                            long notParsed = parsed ^ allBits;
                            long combined = notConstant | notParsed;
                            long valueLong = inPrefObject;
                            long notValue = valueLong ^ allBits;
                            long mixed = factorA * constant + factorA * parsed + ((combined | valueLong) ^ allBits | (notParsed | notValue | constant) ^ allBits) * factorB
                                    + (combined ^ allBits | (notConstant | notValue) ^ allBits) * factorB
                                    + factorB * ((combined | notValue) ^ allBits | (notConstant | parsed | valueLong) ^ allBits | allBits ^ (valueLong | (notParsed | constant)))
                                    + -1320006352;
                            // Because & binds looser than +, the high 32 bits of mixed are masked
                            // by the whole sum that follows, not just the first constant. The same
                            // precedence applies to low.
                            int high = (int) (mixed >> 32) & 384374654 + (~(0xfe7f389b | inverted) | 0x8644) * 446
                                    + (~(0xfe7fbedf | inPrefObject) | 0x54290802) * 446 + 15329912;
                            int low = (int) mixed & (~(0xffef7ffa | inverted) | ~(0x5a559635 | inPrefObject)) * 988 + 1286185969
                                    + (~(0xafef6bda | inPrefObject) | 0x50001420 | ~(0x5a559635 | inverted)) * 988;
                            // (high & low | high ^ low) equals high | low, so a match needs the OR
                            // of the two words to be exactly 1.
                            if ((high & low | high ^ low) == 1) {
                                break matched;
                            }
                        }
                        break defaultResult;
                    }
                    int branchSeq = PrivacyKeysetFlags.seqA + 69;
                    PrivacyKeysetFlags.seqB = branchSeq % 128;
                    int branchParity = branchSeq % 2;
                    Object[] matchedResult = new Object[4];
                    int[] original = (int[]) (matchedResult[0] = new int[1]);
                    int[] adjusted = (int[]) (matchedResult[1] = new int[1]);
                    matchedResult[3] = new int[1];
                    original[0] = inPrefObject;
                    // Flips bits 1 and 3, which equals inPrefObject ^ 0xa. Example: 5 (binary
                    // 0101) becomes 15 (binary 1111).
                    adjusted[0] = inPrefObject & ~0xa | inverted & 0xa;
                    matchedResult[2] = null;
                    int masked = ~(0xc0d0109d | inverted);
                    int checkValue = (0xc0d01084 | masked | ~(0x3f2fef62 | inPrefObject)) * -338 - 1413530768
                            + (masked | ~(inPrefObject | 0xffffffe6)) * 338;
                    int checkResult;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checkValue;
                        // Code 16 again marks a changed value.
                        args[1] = 16;
                        args[0] = fieldIndex;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(1937 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1), 20 - TextUtils.indexOf("", "", 0, 0));
                            Object[] name = new Object[1];
                            decodeNameA(start, offset, (byte) (offset + 2), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        checkResult = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    ((int[]) matchedResult[3])[0] = checkResult;
                    return matchedResult;
                }
                // Fallback result: the input unchanged with check code 0. It is reached when the
                // property step fails, does not match, or gives an OR other than 1.
                Object[] fallbackResult = new Object[4];
                int[] original = (int[]) (fallbackResult[0] = new int[1]);
                int[] adjusted = (int[]) (fallbackResult[1] = new int[1]);
                fallbackResult[3] = new int[1];
                original[0] = inPrefObject;
                adjusted[0] = inPrefObject;
                fallbackResult[2] = null;
                int masked = ~(inverted | 0xfffee716);
                int checkValue = 307991092 + (~(0x25578ed | inPrefObject) | 0x190a8612 | masked) * -470 + (~(inPrefObject | 0x1b5ffeff) | masked) * 470;
                int checkResult;
                try {
                    Object[] args = new Object[3];
                    args[2] = checkValue;
                    args[1] = 0;
                    args[0] = fieldIndex;
                    Object method = ReflectionCache.cache.get(783992738);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", '0', 0, 0) + 1938;
                        char classKey = (char) (android.os.Process.myPid() >> 22);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class owner = (Class) ReflectionCache.resolveClass(classId, classKey,
                                21 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        Object[] name = new Object[1];
                        decodeNameA(start, offset, (byte) (offset + 2), name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(783992738, method);
                    }
                    checkResult = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                ((int[]) fallbackResult[3])[0] = checkResult;
                int finalSeq = PrivacyKeysetFlags.seqB + 19;
                PrivacyKeysetFlags.seqA = finalSeq % 128;
                if (finalSeq % 2 != 0) {
                    throw null;
                }
                return fallbackResult;
            }
            // A recorded reflective failure is unwrapped one level before rethrowing, matching
            // decodeText.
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
     * Builds a string from a running byte sum. The first byte is 102 - 3*seed, plus position when
     * the table is null. Each later byte adds the next keysetB entry, starting at index 4 -
     * 2*start. With offset 0, as at every call site here, the output is one byte and the table is
     * never read. new String(bytes, 0) is the hibyte constructor, mapping each byte b to the char
     * (b & 0xff).
     */
    private static String decodeNameB(short start, byte offset, byte seed) {
        byte[] table = keysetB;
        int current = 102 - seed * 3;
        int span = offset * 3;
        int position = 3 - start * 2;
        byte[] output = new byte[1 - span];
        int last = 0 - span;
        int index;
        if (table == null) {
            index = 0;
            current = position + current;
        } else {
            index = 0;
        }
        while (true) {
            output[index] = (byte) current;
            if (index == last) {
                return new String(output, 0);
            }
            position++;
            byte next = table[position];
            index++;
            current = next + current;
        }
    }

    /**
     * Same running-sum scheme as decodeNameB. The output has 4*offset + 1 bytes, the first is seed
     * + 97 (plus 4*offset if the table is null), and later bytes add keysetA entries from index
     * start + 5. Every call site passes start -1, so offset is (byte)(start + 1) = 0, giving a
     * single byte without reading the table. The result goes to destination[0].
     */
    private static void decodeNameA(byte start, short offset, short seed, Object[] destination) {
        byte[] table = keysetA;
        int last = offset * 4;
        int current = seed + 97;
        int position = start + 4;
        byte[] output = new byte[last + 1];
        int index;
        if (table == null) {
            index = 0;
            current = last + current;
        } else {
            index = 0;
        }
        while (true) {
            output[index] = (byte) current;
            position++;
            if (index == last) {
                destination[0] = new String(output, 0);
                return;
            }
            index++;
            current = table[position] + current;
        }
    }

    /**
     * Sets keysetA to an empty table and its seed. It is called from the static initializer after
     * initKeysetB. With an empty table, decodeNameA can only produce the byte that needs no table
     * entry.
     */
    static void initKeysetA() {
        keysetA = new byte[]{};
        keysetASeed = 24;
    }

    /**
     * Sets keysetB to an empty table and its seed; it is the first step of the static initializer.
     */
    static void initKeysetB() {
        keysetB = new byte[]{};
        keysetBSeed = 19;
    }

    /**
     * T is erased, so the cast is unchecked and the Throwable is thrown as it is, checked or not,
     * without callers declaring it. Declaring RuntimeException as the return type lets callers
     * write throw rethrow(e) so the compiler treats the path as ended. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
