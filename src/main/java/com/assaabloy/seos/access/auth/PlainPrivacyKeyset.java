/*
 * Holds an encryption key, a MAC key and a one-byte key reference, hands the two keys out as a
 * SymmetricKeyPair, and carries static helpers that run a chain of environment checks through
 * reflection. Two pairs of static counters are shared across all instances: each step adds a
 * positive constant to one counter and stores the sum modulo 128 in its partner, so all four stay
 * within 0..127. queryState is the public entry for the checks; it builds class, method and field
 * names with reflectiveInvoke, decodeTableAName and decodeTableBName, and resolves methods through
 * ReflectionCache, caching each under a fixed integer id. Each outcome is a four-slot array whose
 * slot 1 equals the input unless a branch XORs it with 1 or 0xa.
 */
package com.assaabloy.seos.access.auth;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.decode.support.DecodeState;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Represents a plain privacy key set.
 */
public final class PlainPrivacyKeyset implements PrivacyKeyset {

    /**
     * Encryption key bytes as returned by ArrayUtils.copy in the constructor; privacyKeys passes
     * them to the first SymmetricKeyBc of each pair it builds.
     */
    private final byte[] encryptionKey;
    /**
     * MAC key bytes, stored the same way and used as the second key of each pair.
     */
    private final byte[] macKey;
    /**
     * One-byte key reference taken from the KeyNumber at construction and returned by
     * keyReference.
     */
    private final byte keyRef;

    /**
     * Byte table read by decodeTableBName; initStringTableB fills it during class initialisation.
     */
    private static byte [] stringTableB;
    private static int stringTableBOffset;
    /**
     * Byte table read by decodeTableAName; queryState also uses its length as a limit when sizing
     * some decoded names.
     */
    private static byte [] stringTableA;
    private static int stringTableAOffset;

    /**
     * Constant from which reflectiveInvoke derives its two masks, a divisor in one parity branch
     * and an XOR mask in the other, so changing it changes the strings that method produces.
     */
    private static long secretSeed;

    /**
     * Counters used only by reflectiveInvoke; each step adds a constant to one and stores the sum
     * modulo 128 in the other, so both stay in 0..127.
     */
    private static int decodeCounter;
    private static int nextDecodeCounter;

    /**
     * Counters shared by privacyKeys, keyReference and queryState across every instance, stepped
     * the same way and starting from 0 and 1.
     */
    private static int opCodeOffset;
    private static int nextOpCodeOffset;

    static {
        // The static block runs once at class initialisation, so the tables, counters and seed are
        // in place before any method of the class can read them.
        initStringTableB();
        decodeCounter = 0;
        nextDecodeCounter = 1;
        initStringTableA();
        opCodeOffset = 0;
        nextOpCodeOffset = 1;
        secretSeed = 8047831841741675778L;
    }

    /**
     * Captures the key reference by calling keyReference(false) on the key number, then stores the
     * two arrays via ArrayUtils.copy; a null keyNbr throws NullPointerException on the first line,
     * before any key is stored.
     */
    public PlainPrivacyKeyset(KeyNumber keyNbr, byte[] encrKey, byte[] macKey) {
        this.keyRef = keyNbr.keyReference(false);
        this.encryptionKey = ArrayUtils.copy(encrKey);
        this.macKey = ArrayUtils.copy(macKey);
    }

    /**
     * Wraps both stored keys in SymmetricKeyBc objects built with the caller's algorithm,
     * encryption key first and MAC key second, so callers depend on that order within the pair.
     */
    @Override
    public final SymmetricKeyPair privacyKeys(EncryptionAlgorithm encrAlg) {
        SymmetricKeyPair result = new SymmetricKeyPair(
            new SymmetricKeyBc(encrAlg, this.encryptionKey),
            new SymmetricKeyBc(encrAlg, this.macKey)
        );
        // Shared counter step: opCodeOffset plus 109, modulo 128, goes into nextOpCodeOffset; from
        // the initial 0 this gives 109, and from 100 it gives 209 % 128 = 81.
        int counter = opCodeOffset + 109;
        nextOpCodeOffset = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Returns the byte captured at construction in both branches, after writing nextOpCodeOffset +
     * 1 modulo 128 into opCodeOffset; for example 127 becomes 128 % 128 = 0.
     */
    @Override
    public final byte keyReference() {
        int counter = nextOpCodeOffset + 1;
        opCodeOffset = counter % 128;
        byte reference;
        if (counter % 2 != 0) {
            reference = this.keyRef;
            int trap = 53 / 0;
        } else {
            reference = this.keyRef;
        }
        return reference;
    }

    /**
     * Sets the table read by decodeTableAName; queryState sizes some names from this table's
     * length, so changing the table also changes the length of those names.
     */
    static void initStringTableA() {
        stringTableA = new byte[]{
        };
        stringTableAOffset = 179;
    }

    /**
     * Sets the table read by decodeTableBName, whose reads start at an index derived from its
     * offset argument.
     */
    static void initStringTableB() {
        stringTableB = new byte[]{
        };
        stringTableBOffset = 163;
    }

    /**
     * The cast to the type parameter is unchecked and erased, so the Throwable passes through
     * unchanged, including checked exceptions, without any throws clause; the RuntimeException
     * return type lets callers write throw rethrow(e), which tells the type checker that control
     * ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }

    // Decodes the characters of str with the given offset and stores the resulting string in args[0].
    private static void reflectiveInvoke(String str, int offset, Object[] args) {
        // Every Throwable raised while decoding, checked or not, leaves through rethrow at the
        // end, so callers see the original exception type rather than a wrapper.
        try {
            // Decode counter step: decodeCounter plus 109 modulo 128 goes into nextDecodeCounter,
            // e.g. 0 gives 109 and 30 gives 139 % 128 = 11.
            int counter = decodeCounter + 109;
            int next = counter % 128;
            nextDecodeCounter = next;
            if (counter % 2 == 0) {
                throw null;
            }
            Object source;
            // A null str is carried through as null and then cast, so chars.length throws
            // NullPointerException, which reaches the caller through rethrow.
            if (str != null) {
                // Steps the counters again: next + 115 modulo 128 into decodeCounter; with next
                // 109 this gives 224 % 128 = 96.
                next += 115;
                decodeCounter = next % 128;
                int parity = next % 2;
                source = str.toCharArray();
            } else {
                source = str;
            }
            char[] chars = (char[]) source;
            // DecodeState carries the offset in buffered and the current index in pos; the same
            // object is passed as both object arguments to each reflective call in the loops
            // below.
            DecodeState state = new DecodeState();
            state.buffered = offset;
            int length = chars.length;
            // One long per input character holds the intermediate value until the second pass
            // narrows it to a char.
            long[] decoded = new long[length];
            state.pos = 0;
            Throwable failure;
            // The first pass fills decoded; nothing in this loop body changes state.pos, so moving
            // to the next character depends on the method cached under 562398442.
            while (true) {
                // After every character is processed, pos is reset to 0 and a second pass turns
                // the longs into chars, again advancing only through the cached method.
                if (state.pos >= chars.length) {
                    char[] result = new char[length];
                    state.pos = 0;
                    // Copy pass counter step: nextDecodeCounter + 79 modulo 128 into
                    // decodeCounter, e.g. 109 gives 188 % 128 = 60.
                    int copyCounter = nextDecodeCounter + 79;
                    decodeCounter = copyCounter % 128;
                    int copyParity = copyCounter % 2;
                    while (true) {
                        if (state.pos >= chars.length) {
                            // The finished string goes into args[0], which is how every caller in
                            // this class receives its decoded name.
                            args[0] = new String(result);
                            return;
                        }
                        // The cast keeps only the low 16 bits of each long, so values outside the
                        // char range wrap around.
                        result[state.pos] = (char) (int) decoded[state.pos];
                        try {
                            Object[] advanceArgs = {state, state};
                            // The advance method is resolved once and cached under 562398442;
                            // later calls reuse the cached Method without loading the class again.
                            Object method = ReflectionCache.methodCache.get(562398442);
                            if (method == null) {
                                int classId = TextUtils.lastIndexOf("", '0', 0) + 1760;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class cls = (Class) ReflectionCache.loadClass(classId,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                // The method name comes from table B with all-zero arguments, and
                                // the method must take two Object parameters.
                                method = cls.getMethod(decodeTableBName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                                ReflectionCache.methodCache.put(562398442, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable e) {
                            // A failure in the copy pass ends both loops and falls through to the
                            // unwrapping step after the outer loop.
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // Per-character counter step: nextDecodeCounter + 15 modulo 128 into
                // decodeCounter; the parity of the sum picks the mask for this character, odd for
                // division and even for XOR.
                int loopCounter = nextDecodeCounter + 15;
                decodeCounter = loopCounter % 128;
                if (loopCounter % 2 != 0) {
                    int index = state.pos;
                    char ch = chars[state.pos];
                    long value;
                    try {
                        // Arguments are the character code followed by the shared state twice; the
                        // method cached under 233512389 takes int, Object, Object and returns a
                        // boxed Long, so a null return would fail on unboxing.
                        Object[] callArgs = new Object[3];
                        callArgs[2] = state;
                        callArgs[1] = state;
                        callArgs[0] = (int) ch;
                        // Resolved once per process and then reused from ReflectionCache; both
                        // parity branches share this cache entry.
                        Object method = ReflectionCache.methodCache.get(233512389);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(874 - TextUtils.getOffsetBefore("", 0),
                                    (char) View.MeasureSpec.getMode(0), Color.argb(0, 0, 0, 0) + 17))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(233512389, method);
                        }
                        value = (Long) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // Odd-parity branch: the raw value is divided by a difference derived from
                    // secretSeed, and long division truncates toward zero.
                    decoded[index] = value / (secretSeed - 2769997483143487291L);
                    try {
                        Object[] advanceArgs = {state, state};
                        Object method = ReflectionCache.methodCache.get(562398442);
                        if (method == null) {
                            // Same advance method as in the copy pass; whichever branch loads it
                            // first fills the shared cache entry.
                            Class cls = (Class) ReflectionCache.loadClass(1759 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (char) (ViewConfiguration.getLongPressTimeout() >> 16), 20 - Color.red(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            method = cls.getMethod(decodeTableBName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                            ReflectionCache.methodCache.put(562398442, method);
                        }
                        ((Method) method).invoke(null, advanceArgs);
                        // continue moves on to the next character; reaching the catch instead
                        // records the failure and leaves the loop.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    int index = state.pos;
                    char ch = chars[state.pos];
                    long value;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = state;
                        callArgs[1] = state;
                        callArgs[0] = (int) ch;
                        Object method = ReflectionCache.methodCache.get(233512389);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(874 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 17))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(233512389, method);
                        }
                        value = (Long) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // Even-parity branch: the raw value is XORed with a mask derived from
                    // secretSeed, so the same raw value gives different results in the two
                    // branches.
                    decoded[index] = value ^ (secretSeed ^ 0x26710208eb7e5f3bL);
                    try {
                        Object[] advanceArgs = {state, state};
                        Object method = ReflectionCache.methodCache.get(562398442);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1760,
                                    (char) Gravity.getAbsoluteGravity(0, 0), 20 - Color.green(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            method = cls.getMethod(decodeTableBName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                            ReflectionCache.methodCache.put(562398442, method);
                        }
                        ((Method) method).invoke(null, advanceArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Reached only after a recorded failure, leaving the outer loop for the unwrapping
                // step.
                break;
            }
            // Reflective calls wrap exceptions thrown by the target in InvocationTargetException,
            // so its cause is rethrown when present, otherwise the failure itself.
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
     * Runs a chain of checks and returns a four-slot array: slot 0 holds input, slot 1 holds input
     * or input XOR a constant, slot 2 is null and slot 3 holds the int returned by the method
     * cached under 783992738, called with key, a flag of 0 or 16 and a value mixed from input. The
     * checks run in order: null context, bit 2 of an int field read from an object the context
     * returns, set membership of two static field values with the SDK level, and finally a string
     * or number comparison chosen by SDK level.
     */
    public static Object[] queryState(Context context, int input, int key) {
        try {
            // Entry step: nextOpCodeOffset + 15 modulo 128 into opCodeOffset; previous keeps the
            // old value for the second step below.
            int previous = PlainPrivacyKeyset.nextOpCodeOffset;
            int entryCounter = previous + 15;
            PlainPrivacyKeyset.opCodeOffset = entryCounter % 128;
            int entryParity = entryCounter % 2;
            Throwable failure;
            // Every reflective failure inside this block breaks out of it to the unwrapping at its
            // end, so each return inside the block hands back a completed outcome.
            done: {
                // A null context skips every other check and returns an outcome whose slot 1
                // equals input and whose flag argument is 0.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = input;
                    ((int[]) second)[0] = input;
                    // Slot 2 is null in every outcome this method builds.
                    result[2] = null;
                    int inverted = ~input;
                    // Mixed third argument computed from input and fixed constants only, so the
                    // same input always yields the same value.
                    int mixed = 1219047672 + (~(0xec9aa5c2 | inverted) | ~(0xfa5bed14 | input)) * -370
                            + (~(input | 0xec9aa5c2) | ~(inverted | 0xfa5bed14) | 0xe81aa500) * -370 + 1988262400;
                    int computed;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = 0;
                        callArgs[0] = key;
                        // The three-int method is cached under 783992738 and shared by every
                        // outcome in this method; whichever branch loads it first fills the cache.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    20 - Color.argb(0, 0, 0, 0));
                            byte start = (byte) 0;
                            byte count = (byte) (start + 2);
                            Object[] name = new Object[1];
                            // The name comes from table A with offset 0, seed 2 and count 0, which
                            // gives a one-byte name built from seed + 97 without reading the
                            // table.
                            decodeTableAName(start, count, (byte) (count - 2), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // Unboxes the Integer result; a null return would throw here and be
                        // rethrown from the outer catch.
                        computed = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break done;
                    }
                    ((int[]) result[3])[0] = computed;
                    int current = PlainPrivacyKeyset.opCodeOffset;
                    // (current & 0x33) + (current | 0x33) equals current + 51, since the AND and
                    // OR together count each bit of both operands once; current 10 gives 61,
                    // stored as 61 % 128 = 61.
                    int counter = (current & 0x33) + (current | 0x33);
                    PlainPrivacyKeyset.nextOpCodeOffset = counter % 128;
                    if (counter % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return result;
                }
                // (previous ^ 7) + ((previous & 7) << 1) equals previous + 7, because XOR is the
                // sum without carries and the shifted AND adds the carries; previous 20 gives 19 +
                // 8 = 27.
                int pathCounter = (previous ^ 7) + ((previous & 7) << 1);
                PlainPrivacyKeyset.opCodeOffset = pathCounter % 128;
                int pathParity = pathCounter % 2;
                int negatedInput;
                Object queried;
                int invertedInput;
                try {
                    // The offset for the class name is built from bitwise and arithmetic
                    // combinations of input and a ViewConfiguration value, then handed to
                    // reflectiveInvoke.
                    int jumpTap = ViewConfiguration.getJumpTapTimeout() >> 16;
                    int scaled = jumpTap * -1335;
                    int merged = jumpTap ^ input | jumpTap & input;
                    int complement = ~merged;
                    int partial = ((scaled | 0xfed43d21) << 1) - (scaled ^ 0xfed43d21) + (0xffff8cf2 ^ complement | complement & ~0x730d) * -668
                            + (jumpTap | ~(0xffff8cf2 ^ input | ~0x730d & input)) * 1336;
                    int correction = (merged ^ 0xffff8cf2 | merged & ~0x730d) * 668;
                    Object[] className = new Object[1];
                    // The offset passed is partial plus correction, written as XOR plus shifted
                    // AND.
                    reflectiveInvoke("",
                            (partial ^ correction) + ((correction & partial) << 1), className);
                    // The decoded class is looked up by name, and the decoded no-argument method
                    // on it is called with context as the receiver; its return value is inspected
                    // below.
                    Class<?> cls = Class.forName((String) className[0]);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // cpuSign is the negated sign of the elapsed CPU time: -1 when positive, 0
                    // when zero, 1 when negative.
                    int cpuSign = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    int cpuScaled = cpuSign * 302;
                    int cpuInverted = ~cpuSign;
                    invertedInput = ~input;
                    int neither = ~(cpuInverted & invertedInput | cpuInverted ^ invertedInput);
                    int stepOne = (cpuScaled ^ 0x1875b82) + ((cpuScaled & 0x1875b82) << 1) - ~((neither ^ 0xa626 | neither & 0xa626) * -602) - 1;
                    int cpuComplement = ~cpuSign;
                    int maskedCpu = ~(cpuComplement ^ 0xffff59d9 | cpuComplement & ~0xa626);
                    int maskedBoth = ~(cpuComplement | input);
                    int union = maskedCpu ^ maskedBoth | maskedCpu & maskedBoth;
                    negatedInput = ~input;
                    int remainder = ~(negatedInput ^ cpuSign | cpuSign & negatedInput | 0xa626);
                    int stepTwo = -(-((union ^ remainder | union & remainder) * -301));
                    // (stepOne & stepTwo) + (stepOne | stepTwo) equals stepOne + stepTwo, the same
                    // identity used for the counters.
                    int stepThree = (stepOne & stepTwo) + (stepOne | stepTwo);
                    int stepFour = -(-(~(negatedInput ^ 0xa626 | 0xa626 & negatedInput) * 301));
                    Object[] methodName = new Object[1];
                    reflectiveInvoke("",
                            (stepThree ^ stepFour) + ((stepFour & stepThree) << 1), methodName);
                    // Passing null as both the parameter types and the argument array calls a
                    // method with no parameters; a null return would make the field read below
                    // throw NullPointerException.
                    queried = cls.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable e) {
                    // Unwraps a reflective wrapper so the target's own exception reaches the outer
                    // catch and leaves through rethrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // View.combineMeasuredStates(0, 0) is 0, ~-0 is -1, so the offset passed to
                // reflectiveInvoke is 22380 + 1 = 22381.
                int flagsClassId = 22380 - ~-View.combineMeasuredStates(0, 0);
                Object[] flagsClassName = new Object[1];
                reflectiveInvoke("",
                        flagsClassId, flagsClassName);
                // The decoded class supplies a public field, read as an int from the object
                // returned by the call above.
                Class<?> flagsClass = Class.forName((String) flagsClassName[0]);
                int fieldId = 13859 - TextUtils.getCapsMode("", 0, 0);
                Object[] fieldName = new Object[1];
                reflectiveInvoke("", fieldId, fieldName);
                Object[] result;
                // Bit value 2 of that int picks the branch: when set, slot 1 becomes input ^ 1 and
                // the flag argument is 16, and this outcome is returned at the check after the
                // branches.
                if ((flagsClass.getField((String) fieldName[0]).getInt(queried) & 2) != 0) {
                    int current = PlainPrivacyKeyset.nextOpCodeOffset;
                    // (current & 0x65) + (current | 0x65) equals current + 101; the next line's
                    // form equals reduced + 125, so both counters move in this branch.
                    int counter = (current & 0x65) + (current | 0x65);
                    int reduced = counter % 128;
                    PlainPrivacyKeyset.opCodeOffset = reduced;
                    int parity = counter % 2;
                    int nextCounter = ((reduced | 0x7d) << 1) - (reduced ^ 0x7d);
                    PlainPrivacyKeyset.nextOpCodeOffset = nextCounter % 128;
                    int nextParity = nextCounter % 2;
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = input;
                    ((int[]) second)[0] = input ^ 1;
                    result[2] = null;
                    // Mixed third argument for the bit-set outcome, again derived from input and
                    // constants only.
                    int mixed = (~(0xe264d79c | invertedInput) | 0x4912822 | ~(0xfb6e44c5 | invertedInput)) * -397 + 59452532
                            + (0xe6f56ca6 | input) * 397;
                    int computed;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = 16;
                        callArgs[0] = key;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(1985 - AndroidCharacter.getMirror('0'),
                                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1), TextUtils.indexOf("", '0') + 21);
                            byte start = (byte) 0;
                            byte count = (byte) (start + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(start, count, (byte) (count - 2), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // Result of the three-int call, stored into slot 3 just below.
                        computed = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break done;
                    }
                    ((int[]) result[3])[0] = computed;
                    // Counter step +99 modulo 128 into opCodeOffset before falling through to the
                    // slot 1 test.
                    int finalCounter = PlainPrivacyKeyset.nextOpCodeOffset + 99;
                    PlainPrivacyKeyset.opCodeOffset = finalCounter % 128;
                    int finalParity = finalCounter % 2;
                } else {
                    // Bit 2 clear: slot 1 stays equal to input and the flag argument is 0, so the
                    // remaining checks continue.
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = input;
                    ((int[]) second)[0] = input;
                    result[2] = null;
                    int mixed = 1400593420 + (~(0x1f32c6a1 | input) | 0x200c314a | ~(0xf8fd3bde | invertedInput)) * 886
                            + (~(0xe0cd395e | invertedInput) | 0x383c33ca) * -1772 + ~(invertedInput | 0x383c33ca) * 886;
                    int computed;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = 0;
                        callArgs[0] = key;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(1937 - (android.os.Process.myTid() >> 22), (char) Color.alpha(0),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 20);
                            byte start = (byte) 0;
                            byte count = (byte) (start + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(start, count, (byte) (count - 2), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break done;
                    }
                    ((int[]) result[3])[0] = computed;
                }
                // Only the bit-set branch changes slot 1, and input ^ 1 never equals input, so
                // that outcome is returned here while the other moves on to the set check.
                if (((int[]) result[1])[0] != input) {
                    return result;
                }
                Set set;
                try {
                    // A static no-argument method cached under -2047097159 supplies a Set; two
                    // static field values read below are tested for membership in it.
                    Object method = ReflectionCache.methodCache.get(-2047097159);
                    if (method == null) {
                        int classId = 1453 - Color.blue(0);
                        char classKey = (char) (64573 - TextUtils.indexOf("", '0', 0, 0));
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                19 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                        byte start = (byte) 0;
                        byte count = (byte) (start + 2);
                        Object[] name = new Object[1];
                        decodeTableAName(start, count, (byte) (count - 2), name);
                        method = cls.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-2047097159, method);
                    }
                    // The returned object is cast to Set; a null set would make the contains call
                    // below throw.
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    failure = e;
                    break done;
                }
                double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Class fieldClass = (Class) ReflectionCache.loadClass(1453
                        - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1),
                        (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 64574),
                        18 - TextUtils.getCapsMode("", 0, 0));
                byte start = (byte) 0;
                byte count = (byte) (start + 3);
                Object[] firstField = new Object[1];
                // The first field name uses offset 0, seed 3 and count 0, so it is one byte built
                // from seed + 97 without reading the table.
                decodeTableAName(start, count, (byte) (count - 3), firstField);
                sdkCheck: {
                    // If the set holds the first field's value, the second lookup is skipped; if
                    // it holds neither, the break below bypasses the SDK test.
                    if (!set.contains(fieldClass.getField((String) firstField[0]).get(null))) {
                        Class otherClass = (Class) ReflectionCache.loadClass(1453 - TextUtils.getOffsetAfter("", 0),
                                (char) (64574 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 18);
                        // The limit follows stringTableA.length, so the second name spans (length
                        // - 4) * 4 + 1 bytes and starts from length + 97; the byte cast wraps
                        // lengths above 127.
                        byte limit = (byte) stringTableA.length;
                        Object[] secondField = new Object[1];
                        decodeTableAName(start, limit, (byte) (limit - 4), secondField);
                        if (!set.contains(otherClass.getField((String) secondField[0]).get(null))) {
                            break sdkCheck;
                        }
                    }
                    // Only on SDK level 30 does a set hit end the checks here, with slot 1 equal
                    // to input and flag 0; on other levels control falls through to the comparison
                    // stage.
                    if (Build.VERSION.SDK_INT == 30) {
                        // Counter step +69 modulo 128 into nextOpCodeOffset.
                        int counter = PlainPrivacyKeyset.opCodeOffset + 69;
                        PlainPrivacyKeyset.nextOpCodeOffset = counter % 128;
                        int parity = counter % 2;
                        Object[] outcome = new Object[4];
                        int[] first = (int[]) (outcome[0] = new int[1]);
                        int[] second = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        ((int[]) first)[0] = input;
                        ((int[]) second)[0] = input;
                        outcome[2] = null;
                        // Mixed third argument for the SDK 30 outcome, built from input and
                        // constants like the others.
                        int mixed = 286942376 + (~(0xffbb516f | invertedInput) | ~(0x18c4be98 | input)) * -272
                                + (~(0xefbb416f | input) | 0x10001000) * -272 + (~(input | 0x1044be90) | 0x8c4ae98) * 272;
                        int computed;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 0;
                            callArgs[0] = key;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class cls = (Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1936,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 20);
                                byte limit = (byte) (start + 2);
                                Object[] name = new Object[1];
                                decodeTableAName(start, limit, (byte) (limit - 2), name);
                                method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            computed = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break done;
                        }
                        ((int[]) outcome[3])[0] = computed;
                        return outcome;
                    }
                }
                // equals decides the last two outcomes: each break out of failed or fallback
                // leaves it false, and it becomes true only after a comparison passes.
                boolean equals;
                resolved: {
                    failed: {
                        fallback: {
                            Exception error;
                            newerSdk: {
                                String argument;
                                try {
                                    // Levels above 33 skip the string lookup and use the numeric
                                    // comparison that follows this block.
                                    if (Build.VERSION.SDK_INT > 33) {
                                        break newerSdk;
                                    }
                                    int drawingCache = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                                    int scaledCache = -(-(drawingCache * 530));
                                    // ((x | 0x422) << 1) - (x ^ 0x422) equals x + 0x422; the next
                                    // line applies the same identity with 0x1c32886.
                                    int stepOne = ((scaledCache | 0x422) << 1) - (scaledCache ^ 0x422);
                                    int stepTwo = ((stepOne | 0x1c32886) << 1) - (0x1c32886 ^ stepOne);
                                    int notBoth = ~(negatedInput ^ drawingCache | negatedInput & drawingCache);
                                    int notMasked = ~(0xd9eb & drawingCache | drawingCache ^ 0xd9eb);
                                    int stepThree = -(-((notBoth & notMasked | notBoth ^ notMasked) * 529));
                                    int notEither = ~(drawingCache & input | drawingCache ^ input);
                                    Object[] decoded = new Object[1];
                                    // The offset is stepTwo + stepThree plus one more masked term;
                                    // the decoded string becomes the single argument of the method
                                    // cached under -419430506.
                                    reflectiveInvoke("",
                                            (stepTwo & stepThree) + (stepThree | stepTwo) + (notEither & ~0xd9eb | 0xffff2614 ^ notEither) * 529, decoded);
                                    argument = (String) decoded[0];
                                } catch (Exception e) {
                                    error = e;
                                    break fallback;
                                }
                                Object lookedUp;
                                Exception lookupError;
                                try {
                                    Object[] callArgs = {argument};
                                    Object method = ReflectionCache.methodCache.get(-419430506);
                                    if (method == null) {
                                        double quartSecAgain = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class cls = (Class) ReflectionCache.loadClass(2095 - (quartSecAgain > 0.0 ? 1
                                                : quartSecAgain == 0.0 ? 0 : -1),
                                                (char) (TextUtils.getOffsetBefore("", 0) + 51303),
                                                TextUtils.lastIndexOf("", '0', 0, 0) + 21);
                                        // With offset, seed and count all 0, decodeTableAName
                                        // yields a one-byte name built from 97 without reading the
                                        // table.
                                        byte limit = (byte) start;
                                        Object[] name = new Object[1];
                                        decodeTableAName(start, limit, (byte) limit, name);
                                        method = cls.getMethod((String) name[0], String.class);
                                        ReflectionCache.methodCache.put(-419430506, method);
                                    }
                                    lookedUp = ((Method) method).invoke(null, callArgs);
                                } catch (Throwable e) {
                                    // Unwraps the reflective exception; only Exception is caught
                                    // here, so an Error from the target propagates out of
                                    // queryState through the outer catch.
                                    try {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    } catch (Exception rethrown) {
                                        lookupError = rethrown;
                                        break failed;
                                    }
                                }
                                try {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    // The sign of the scroll friction adds 1 when positive, giving
                                    // 46399.
                                    int expectedId = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46398;
                                    Object[] expected = new Object[1];
                                    reflectiveInvoke("", expectedId, expected);
                                    // Compares the looked-up result with a decoded string; a null
                                    // result throws NullPointerException, which the catch turns
                                    // into equals staying false.
                                    equals = lookedUp.equals((String) expected[0]);
                                } catch (Exception e) {
                                    lookupError = e;
                                    break failed;
                                }
                                int current = PlainPrivacyKeyset.nextOpCodeOffset;
                                // (current & 0x59) + (current | 0x59) equals current + 89, stored
                                // modulo 128 into opCodeOffset.
                                int counter = (current & 0x59) + (current | 0x59);
                                PlainPrivacyKeyset.opCodeOffset = counter % 128;
                                int parity = counter % 2;
                                break resolved;
                            }
                            // Reached for levels above 33: nextOpCodeOffset + 1 modulo 128 goes
                            // into opCodeOffset, and its parity picks which of the two numeric
                            // comparisons runs.
                            int counter = PlainPrivacyKeyset.nextOpCodeOffset + 1;
                            PlainPrivacyKeyset.opCodeOffset = counter % 128;
                            if (counter % 2 != 0) {
                                String argument;
                                try {
                                    int argumentId = 27279 / Color.green(1);
                                    Object[] decoded = new Object[1];
                                    reflectiveInvoke("",
                                            argumentId, decoded);
                                    argument = (String) decoded[0];
                                } catch (Exception e) {
                                    break failed;
                                }
                                long value;
                                try {
                                    // The method cached under -1034668494 takes the decoded string
                                    // and returns a boxed Long; both numeric branches share it.
                                    Object[] callArgs = {argument};
                                    Object method = ReflectionCache.methodCache.get(-1034668494);
                                    if (method == null) {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        Class cls = (Class) ReflectionCache.loadClass(1509 - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1), (char) Color.red(0),
                                                17 - TextUtils.lastIndexOf("", '0', 0, 0));
                                        // Name length follows stringTableA.length, as for the
                                        // second field name above.
                                        byte limit = (byte) stringTableA.length;
                                        Object[] name = new Object[1];
                                        decodeTableAName(start, limit, (byte) (limit - 4), name);
                                        method = cls.getMethod((String) name[0], String.class);
                                        ReflectionCache.methodCache.put(-1034668494, method);
                                    }
                                    value = (Long) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable e) {
                                    try {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    } catch (Exception rethrown) {
                                        break failed;
                                    }
                                }
                                // combined mixes the returned long with input and fixed constants
                                // in 64-bit arithmetic before it is split into two ints.
                                long base = -1144979946;
                                long weight = 988;
                                long widenedInput = input;
                                long allBits = -1;
                                long maskedBase = (base ^ allBits | value) ^ allBits;
                                long invertedValue = value ^ allBits;
                                long invertedWide = widenedInput ^ allBits;
                                long combined = -1975 * base + 989 * value + (widenedInput | maskedBase) * weight
                                        + -1976 * ((invertedValue | base) ^ allBits | (invertedWide | base) ^ allBits)
                                        + weight * (allBits ^ (invertedWide | value) | (maskedBase | (invertedValue | widenedInput) ^ allBits)) + -637230316;
                                // Java uses only the low six bits of a long shift distance, so >>>
                                // 115 shifts by 51; & binds after the additions, so that int is
                                // masked with the whole sum that follows.
                                int high = (int) (combined >>> 115) & -2055567968 + (~(0xe2650a88 | invertedInput) | 0x380f6033) * 226
                                        + (~(0xc7f09fcc | input) | 0x20050000 | ~(invertedInput | 0xfa6f6abb)) * -113
                                        + ~(0xe2650a88 | input) * 113;
                                // The low int is the truncated combined value masked with a sum
                                // derived from input.
                                int low = (int) combined & 2067584081 + ~(invertedInput | 0xffcb9a4d) * 52
                                        + (~(invertedInput | 0xfa8b124d) | (~(0x503567f7 | invertedInput) | 0x5408800)) * -52
                                        + (~(0x574edb2 | invertedInput) | 0x50010245) * 52;
                                // (high & low | high ^ low) equals high | low, so this branch
                                // passes only when both parts are 0.
                                if ((high & low | high ^ low) != 0) {
                                    break failed;
                                }
                            } else {
                                String argument;
                                try {
                                    // Color.green(0) is 0, so the offset passed to
                                    // reflectiveInvoke is 11549.
                                    int argumentId = 11549 - Color.green(0);
                                    Object[] decoded = new Object[1];
                                    reflectiveInvoke("",
                                            argumentId, decoded);
                                    argument = (String) decoded[0];
                                } catch (Exception e) {
                                    break failed;
                                }
                                long value;
                                try {
                                    Object[] callArgs = {argument};
                                    Object method = ReflectionCache.methodCache.get(-1034668494);
                                    if (method == null) {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int classId = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1507;
                                        char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                                + 17);
                                        byte limit = (byte) stringTableA.length;
                                        Object[] name = new Object[1];
                                        decodeTableAName(start, limit, (byte) (limit - 4), name);
                                        method = cls.getMethod((String) name[0], String.class);
                                        ReflectionCache.methodCache.put(-1034668494, method);
                                    }
                                    value = (Long) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable e) {
                                    try {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    } catch (Exception rethrown) {
                                        // In this branch a lookup failure leaves through fallback
                                        // rather than failed; both paths end with equals false.
                                        error = rethrown;
                                        break fallback;
                                    }
                                }
                                long base = -523647626;
                                long weight = 628;
                                long negativeWeight = -627;
                                long widenedInput = input;
                                long allBits = -1;
                                // Same shape of mixing as the other branch, with different
                                // constants and weights.
                                long combined = weight * base + weight * value + (value | widenedInput | base ^ allBits) * negativeWeight
                                        + negativeWeight * (base | (value ^ allBits | widenedInput) ^ allBits)
                                        + 627 * ((widenedInput ^ allBits | value) ^ allBits | (widenedInput | base) ^ allBits) + -1258562636;
                                // >> 32 keeps the sign of combined here, unlike the unsigned shift
                                // in the other branch.
                                int high = (int) (combined >> 32) & -373520725 + (~(0x2df3ceeb | invertedInput) | 0x7c61db69) * -983
                                        + (~(0x7c61db69 | invertedInput) | 0x1920482) * 983;
                                int low = (int) combined & (~(invertedInput | 0xfbbfbfbe) | ~(0x67d2fd4f | input)) * 988 + 1146326289
                                        + (~(0xb93d12b8 | input) | 0x4282ad06 | ~(invertedInput | 0x67d2fd4f)) * 988;
                                // Passes only when high | low is exactly 1.
                                if ((high & low | high ^ low) != 1) {
                                    break failed;
                                }
                            }
                            // Either numeric branch reaches this line only when its test passes.
                            equals = true;
                            break resolved;
                        }
                    }
                    // Every break out of fallback or failed lands here.
                    equals = false;
                }
                // !!equals is equals; a passing comparison yields slot 1 = input ^ 0xa and flag
                // 16.
                if (!!equals) {
                    int current = PlainPrivacyKeyset.nextOpCodeOffset;
                    // (current ^ 0x2b) + ((current & 0x2b) << 1) equals current + 43, stored
                    // modulo 128 into opCodeOffset.
                    int counter = (current ^ 0x2b) + ((current & 0x2b) << 1);
                    PlainPrivacyKeyset.opCodeOffset = counter % 128;
                    int parity = counter % 2;
                    Object[] outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) first)[0] = input;
                    ((int[]) second)[0] = input ^ 0xa;
                    outcome[2] = null;
                    // Mixed third argument for the comparison-passed outcome.
                    int mixed = 2083858506 + (~(0xffda9928 | invertedInput) | 0xe71bf9ae) * -983
                            + (~(0xe71bf9ae | invertedInput) | 0x18c00000) * 983;
                    int computed;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = 16;
                        callArgs[0] = key;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = 1937 - KeyEvent.keyCodeFromString("");
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class cls = (Class) ReflectionCache.loadClass(classId,
                                    (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    21 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            byte limit = (byte) (start + 2);
                            Object[] name = new Object[1];
                            decodeTableAName(start, limit, (byte) (limit - 2), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        computed = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break done;
                    }
                    ((int[]) outcome[3])[0] = computed;
                    return outcome;
                }
                // No earlier check returned: slot 1 equals input and the flag argument is 0.
                Object[] outcome = new Object[4];
                int[] first = (int[]) (outcome[0] = new int[1]);
                int[] second = (int[]) (outcome[1] = new int[1]);
                outcome[3] = new int[1];
                ((int[]) first)[0] = input;
                ((int[]) second)[0] = input;
                outcome[2] = null;
                // maskedInput is shared by both terms of the mixed value below.
                int maskedInput = ~(0xf7ffdcfe | input);
                int mixed = (~(0x18e42341 | invertedInput) | 0x2109902a | maskedInput) * -252 - 1636608384 + (maskedInput | ~(invertedInput | 0x39edb36b)) * 252;
                int computed;
                try {
                    Object[] callArgs = new Object[3];
                    callArgs[2] = mixed;
                    callArgs[1] = 0;
                    callArgs[0] = key;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 1938,
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), Color.blue(0) + 20);
                        byte limit = (byte) (start + 2);
                        Object[] name = new Object[1];
                        decodeTableAName(start, limit, (byte) (limit - 2), name);
                        method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    // Result of the final three-int call, stored into slot 3.
                    computed = (Integer) ((Method) method).invoke(null, callArgs);
                } catch (Throwable e) {
                    failure = e;
                    break done;
                }
                ((int[]) outcome[3])[0] = computed;
                int current = PlainPrivacyKeyset.nextOpCodeOffset;
                // ((current | 9) << 1) - (current ^ 9) equals current + 9; current 100 gives 218 -
                // 109 = 109.
                int counter = ((current | 9) << 1) - (current ^ 9);
                PlainPrivacyKeyset.opCodeOffset = counter % 128;
                if (counter % 2 != 0) {
                    int trap = 88 / 0;
                }
                return outcome;
            }
            // Each break out of done arrives here with failure set; the wrapped cause is rethrown
            // when present, otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables leave queryState without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Builds a string from string table B; used for reflective method names.
    private static String decodeTableBName(short count, int offset, short seed) {
        // length is count * 4 + 1, so count 0 gives one byte; the loop writes the running value
        // and stops once length bytes are written, reading one table byte per extra position.
        int length = count * 4 + 1;
        // index is incremented before each read, so reads begin at 4 - offset * 3.
        int index = 3 - offset * 3;
        // The starting value is 102 - seed * 2; each later value subtracts the table byte just
        // read.
        int value = 102 - seed * 2;
        byte[] table = stringTableB;
        byte[] bytes = new byte[length];
        int position;
        if (table == null) {
            position = 0;
            value = -length + index;
        } else {
            position = 0;
        }
        while (true) {
            int nextPosition = position + 1;
            index++;
            // The cast keeps the low eight bits of the running int.
            bytes[position] = (byte) value;
            if (nextPosition == length) {
                // String(byte[], int) places the given high byte, here 0, above each byte, so each
                // char is the byte read as 0..255.
                return new String(bytes, 0);
            }
            byte delta = table[index];
            position = nextPosition;
            value = -delta + value;
        }
    }

    // Builds a string from string table A and stores it in out[0].
    private static void decodeTableAName(int offset, int seed, byte count, Object[] out) {
        // The starting value is seed + 97 and the name has count * 4 + 1 bytes; count 0 returns
        // one byte without touching the table, as in the calls that pass seed 2, 3 or 0.
        int value = seed + 97;
        byte[] table = stringTableA;
        int last = count * 4;
        // index is incremented before each read, so reads begin at 4 - offset * 2, which is index
        // 4 for offset 0.
        int index = 3 - offset * 2;
        byte[] bytes = new byte[last + 1];
        int position = -1;
        if (table == null) {
            position = -1;
            value = index + value;
        }
        while (true) {
            // position starts at -1, so the first increment writes byte 0.
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            // Unlike table B, each table byte is added to the running value rather than
            // subtracted.
            value = table[index] + value;
        }
    }
}
