/*
 * Builds SEOS SELECT command values of four kinds (ADF, extended ADF, GDF and empty SEOS) through
 * static factories over one private constructor, and exposes their kind and Oids through
 * package-private accessors. The same class carries reflectLoadHandles, which resolves classes,
 * methods and a field by names produced by the private decoders decodeText, decodeTextPairs and
 * decodeTableA. It compares values read through the given Context against two expected objects and
 * returns a four-slot array whose last slot comes from one reflectively invoked three-int method.
 * Nearly every method advances a pair of shared static counters modulo 128, and reflective Method
 * lookups are cached in ReflectionCache under fixed int keys. The static initializer sets the
 * tables, counters and keys before any factory or decoder can run.
 */
package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.Oid;
import com.decoder.state.ByteCursor;
import com.decoder.state.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Select command for SEOS cards.
 * <p>
 * This class defines a SELECT command in order to select an Application Directory File (ADF),
 * an extended ADF, a Generic Directory File (GDF) or the 'empty' SEOS.
 */
public final class Select {

    /**
     * @return a command which represents a selection of an empty SEOS
     */
    public static Select selectEmptySeos() {
        // Goes through the one-argument constructor, so the command has a null adfOid and a
        // zero-length additional-Oid array.
        Select select = new Select(Type.EMPTY);
        // Reads flowSeed and writes flowCounter, the mirror of selectAdf, which reads flowCounter
        // and writes flowSeed. With the initial flowSeed of 1 the step is 64, which leaves
        // flowCounter at 64.
        int step = flowSeed + 63;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return select;
    }

    /**
     * @return a command which represents a selection of Generic Directory File (GDF)
     */
    public static Select selectGdf() {
        // Same shape as selectEmptySeos: a null adfOid and an empty additional-Oid array, with
        // only the type tag differing.
        Select select = new Select(Type.GDF);
        // The sum is reduced modulo 128 before it is stored, so flowCounter stays within 0..127
        // however often the factories run.
        int step = flowSeed + 85;
        flowCounter = step % 128;
        int parity = step % 2;
        return select;
    }

    /**
     * @return a command which represents a selection of GDF
     *
     * @param gdfOid Oid to identify the GDF
     */
    public static Select selectGdf(Oid gdfOid) {
        // No varargs are passed to the three-argument constructor here, so additionalAdfOids
        // becomes a zero-length array rather than null. gdfOid is stored as given, with no null
        // check on this path.
        Select select = new Select(Type.GDF, gdfOid);
        int step = flowSeed + 97;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return select;
    }

    /**
     * @return a command which represents a selection of ADF
     *
     * @param adfOid Oid to identify the ADF
     * @param additionalAdfOids additional Oids of the ADF
     */
    public static Select selectAdf(Oid adfOid, Oid... additionalAdfOids) {
        // Unlike the GDF factories, this one writes flowSeed from flowCounter, so the two counters
        // feed each other across calls.
        int step = flowCounter + 3;
        flowSeed = step % 128;
        int parity = step % 2;
        // The primary ADF Oid is mandatory and is rejected when null, before any command is built.
        // The additional Oids may be omitted, which gives an empty array.
        if(adfOid == null)
            throw new IllegalArgumentException("");

        // The constructor assigns the additional-Oid array by reference, so an array passed
        // explicitly by the caller stays shared with the command. Only additionalAdfOids() hands
        // out a separate array.
        Select select = new Select(Type.ADF, adfOid, additionalAdfOids);
        // Second counter update on the way out, again computed from flowCounter into flowSeed
        // modulo 128.
        int endStep = flowCounter + 109;
        flowSeed = endStep % 128;
        if (endStep % 2 == 0) {
            int trap = 64 / 0;
        }
        return select;
    }

    /**
     * @return a command which represents a selection of extended ADF
     *
     * @param adfOid Oid to identify the ADF
     * @param additionalAdfOids additional Oids of the ADF
     */
    public static Select extendedSelectAdf(Oid adfOid, Oid... additionalAdfOids) {
        // Here the counter update comes before the null check, the reverse of selectAdf, so
        // flowCounter changes even when the call then fails on a null adfOid.
        int step = flowSeed + 67;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 62 / 0;
        }
        // Same mandatory-Oid rule as selectAdf: a null primary Oid raises IllegalArgumentException
        // with an empty message.
        if(adfOid == null)
            throw new IllegalArgumentException("");

        // Differs from selectAdf only in the Type tag it records.
        Select select = new Select(Type.EXTENDED_ADF, adfOid, additionalAdfOids);
        int endStep = flowSeed + 45;
        flowCounter = endStep % 128;
        int parity = endStep % 2;
        return select;
    }


    /**
     * Package-private accessor returning the tag chosen by the factory. Every factory here passes
     * a constant, so the field is never null for commands they build.
     */
    final Type type() {
        int step = flowCounter + 15;
        flowSeed = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return type;
    }

    /**
     * Returns the stored reference itself, without copying. It is null for selectEmptySeos and for
     * the no-argument selectGdf.
     */
    final Oid adfOid() {
        int step = flowCounter + 43;
        flowSeed = step % 128;
        Oid oid;
        if (step % 2 == 0) {
            oid = this.adfOid;
            int trap = 52 / 0;
        } else {
            oid = this.adfOid;
        }
        return oid;
    }

    /**
     * Unlike adfOid(), this accessor allocates a new array of the stored length and fills it with
     * Oid.copyOf of each element. Replacing slots in the returned array therefore does not touch
     * the command's own array.
     */
    final Oid[] additionalAdfOids() {
        int step = flowCounter + 73;
        flowSeed = step % 128;
        Oid copy[];
        int i;
        if (step % 2 == 0) {
            copy = new Oid[this.additionalAdfOids.length];
            i = 1;
        } else {
            copy = new Oid[this.additionalAdfOids.length];
            i = 0;
        }

        // The bound is the stored array's length, so a command built without additional Oids
        // yields a zero-length array.
        for(; i < additionalAdfOids.length; i++) {
            copy[i] = Oid.copyOf(additionalAdfOids[i]);
            // flowSeed is recomputed from flowCounter on every pass. flowCounter is not changed
            // inside the loop, so each pass stores the same value.
            int loopStep = flowCounter + 5;
            flowSeed = loopStep % 128;
            int loopParity = loopStep % 2;
        }

        // Final counter update, again from flowCounter into flowSeed modulo 128.
        int endStep = flowCounter + 119;
        flowSeed = endStep % 128;
        if (endStep % 2 == 0) {
            throw null;
        }
        return copy;
    }


    // Encoded lookup tables and keys used by the string decoders below
    private static byte[] tableA = null;
    private static int tableAParam = 0;
    private static byte[] tableB = null;
    private static int tableBParam = 0;
    // Counters that drive the opaque branches
    private static int decodeCounter;
    /**
     * decodeCounter and decodeSeed play the same role for the three text decoders that flowCounter
     * and flowSeed play for the factories and accessors. Each write stores a sum modulo 128, so
     * both stay within 0..127.
     */
    private static int decodeSeed;
    /**
     * Starts at 0, with flowSeed at 1, as set by the static initializer; the factories and
     * accessors then write the two alternately.
     */
    private static int flowCounter;
    private static int flowSeed;
    /**
     * Read only by decodeText. One branch multiplies it by a constant to form an AND mask; the
     * other XORs it with another constant.
     */
    private static long longKey;
    /**
     * keyE, keyA, keyB and keyC feed decodeTextPairs. keyB and keyE, after XOR with a 64-bit
     * constant and truncation to char, enter the mixing terms, while keyC and keyA are passed as
     * the fourth argument of the round method. The parameters keyA and keyB of reflectLoadHandles
     * shadow two of these fields inside that method.
     */
    private static char keyE;
    private static char keyA;
    private static char keyB;
    private static char keyC;

    static {
        // The tables are built before the counters are set. All of these values are assigned
        // before any static method of the class runs, because class initialization completes
        // before the first static call.
        initTableB();
        decodeCounter = 0;
        decodeSeed = 1;
        initTableA();
        flowCounter = 0;
        flowSeed = 1;
        // Fixed 64-bit key; decodeText combines it with each decoded value in one of two ways.
        longKey = 6519614101153268131L;
        keyE = '\u223e';
        keyA = '\uab15';
        keyB = '\u3edf';
        keyC = '\u4541';
    }

    /**
     * Set once by the constructor and not reassigned anywhere in this class, so a command's kind
     * and Oids stay fixed after construction.
     */
    private Type type;
    private Oid adfOid;
    private Oid additionalAdfOids[];

    /**
     * Package-private tag for the four kinds of selection; each factory picks exactly one.
     */
    enum Type {
        ADF, GDF, EMPTY, EXTENDED_ADF
    }


    /*
     * Hidden constructor
     */
    private Select(Type type) {
        // The two-argument call matches the varargs constructor with adfOid set to null and no
        // additional Oids. Java turns the missing varargs into a zero-length array, not null.
        this(type, null);
    }

    /**
     * Stores its arguments as given, with no null checks or copies. The only validation is the
     * null check on the ADF Oid in the public ADF factories.
     */
    private Select(Type type, Oid adfOid, Oid... additionalAdfOids) {
        this.type = type;
        this.adfOid = adfOid;
        this.additionalAdfOids = additionalAdfOids;
    }

    /*
     * Looks up values from the context by reflection and compares them with the decoded expected ones;
     * the returned array holds keyA-derived slices in [0] and [1] and the computed result in [3].
     */
    public static Object[] reflectLoadHandles(Context context, int keyA, int keyB) {
        // Every Throwable that escapes the body, checked or not, is passed to rethrow, so callers
        // see the original exception type without it being declared.
        try {
            // Cache key for the three-int method invoked at the end of each returning path. All
            // three invocation sites use this key, so whichever runs first stores the Method and
            // the others reuse it.
            Integer methodKey = 783992738;
            // Boxed zero passed as the middle argument on the null-context path and on the
            // no-match path; the match path passes 16 instead.
            Integer zeroArg = 0;
            Throwable failure;
            // Breaking out of this block skips every return and lands at the cause-unwrapping
            // rethrow below. Only failures of a final three-int invocation take this route;
            // failures in the context lookups fall back to the no-match result.
            failed: {
                // A null context skips every lookup through the context. It returns at once with
                // keyA in both slices and a result computed from a keyA-dependent salt.
                if (context == null) {
                    // Result layout shared by all three return points: slots 0 and 1 are
                    // one-element int arrays, slot 2 is null, and slot 3 receives the invoked
                    // method's int result.
                    Object[] result = new Object[4];
                    int[] decodeSlice1 = (int[]) (result[0] = new int[1]);
                    int[] decodeSlice2 = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) decodeSlice1)[0] = keyA;
                    ((int[]) decodeSlice2)[0] = keyA;
                    result[2] = null;
                    // The salt depends only on keyA, through bitwise mixing with fixed masks. Each
                    // return path has its own formula, so the same keyA gives different salts on
                    // the null-context, match and no-match paths.
                    int salt = -315288344 + (~(0x1bafbc56 | keyA) | 0x24100129) * 104 + ~(~keyA | 0xf4f96bff) * -104
                            + (keyA | 0x34b9297f) * 104;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = salt;
                        args[1] = zeroArg;
                        args[0] = keyB;
                        // The Method is looked up and cached only on a miss. Its class comes from
                        // ReflectionCache.loadClass and its name from decodeTableA called with
                        // three zeros, which reads no table bytes.
                        Object method = ReflectionCache.cache.get(methodKey);
                        if (method == null) {
                            // TextUtils.lastIndexOf on an empty string returns -1, which makes the
                            // class id 1937, the same id the match-path lookup computes.
                            Class holder = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1938,
                                    (char) Color.alpha(0), (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] methodName = new Object[1];
                            decodeTableA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, methodName);
                            method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(methodKey, method);
                        }
                        // Static invocation with a null receiver; the argument order is keyB, then
                        // the middle value, then the salt.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = value;
                    return result;
                }
                // Any step in this block that breaks to fallback or to the inner lookupFailed
                // label, or that ends the entry loop, resumes at the no-match result after both
                // blocks. Lookup problems on this path therefore never surface as exceptions.
                fallback: {
                    int keyComplement;
                    Object[] expected;
                    String firstArg;
                    Throwable skipped;
                    try {
                        // Drawable.resolveOpacity(0, 0) returns 0, so noise is 0 and the terms
                        // that multiply it drop out. The key passed to decodeText then depends on
                        // keyA alone.
                        int noise = -Drawable.resolveOpacity(0, 0);
                        int mix1 = noise * 881;
                        // (a ^ c) + ((a & c) << 1) equals a + c. Likewise (a & b) + (a | b), ((a |
                        // b) << 1) - (a ^ b) and a - ~b - 1 all equal a + b. The key and length
                        // expressions throughout this method are sums written in these forms.
                        int mix2 = (mix1 ^ 0x29e7f05) + ((mix1 & 0x29e7f05) << 1);
                        int notNoise = ~noise;
                        int mix3 = (~(notNoise ^ keyA | notNoise & keyA) | ~(notNoise ^ 0xffff3d2a | notNoise & ~0xc2d5)
                                | ~(0xffff3d2a | keyA)) * -880;
                        keyComplement = ~keyA;
                        int mix4 = ~(notNoise ^ keyComplement | notNoise & keyComplement);
                        int mix5 = mix4 ^ 0xc2d5 | mix4 & 0xc2d5;
                        int mix6 = ~(noise ^ keyA | noise & keyA);
                        int mix7 = (mix2 & mix3) + (mix2 | mix3) - ~((mix5 ^ mix6 | mix5 & mix6) * -880) - 1;
                        int mix8 = ~(noise | keyA) * 880;
                        Object[] className = new Object[1];
                        decodeText("",
                                (mix7 & mix8) + (mix7 | mix8), className);
                        // A two-element array of the decoded class will receive the two expected
                        // objects built below. Each store into it is checked against that element
                        // type at run time.
                        expected = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
                        // For any tap timeout below 65536 the shift gives 0, so the decoded
                        // argument is 31 characters long.
                        int pairLength = (ViewConfiguration.getTapTimeout() >> 16) + 31;
                        Object[] decodedArg = new Object[1];
                        decodeTextPairs("",
                                pairLength, decodedArg);
                        firstArg = (String) decodedArg[0];
                    } catch (Throwable thrown) {
                        skipped = thrown;
                        break fallback;
                    }
                    // Failures of the reflective calls in this block are unwrapped to their cause,
                    // recorded, and break here, which also leads to the no-match result.
                    lookupFailed: {
                        Object firstExpected;
                        Throwable lookupError;
                        try {
                            Object[] args = {firstArg};
                            // The sign of a packed list position becomes a small noise term, mixed
                            // with keyA and keyComplement to form the decode key for the first
                            // expected class name.
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int noise = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            int mix1 = noise * 989 - 49227612;
                            int mix2 = 0xffff3d2b ^ keyComplement | ~0xc2d4 & keyComplement;
                            int mix3 = ~(mix2 ^ noise | mix2 & noise);
                            int mix4 = noise ^ 0xc2d4 | noise & 0xc2d4;
                            int mix5 = ~(mix4 ^ keyA | mix4 & keyA);
                            int mix6 = (mix3 ^ mix5 | mix3 & mix5) * 988;
                            int mix7 = (mix1 & mix6) + (mix6 | mix1);
                            int mix8 = (noise ^ 0xffff3d2b | noise & ~0xc2d4) * -988;
                            int mix9 = ((mix7 | mix8) << 1) - (mix8 ^ mix7);
                            int notNoise = ~noise;
                            int mix10 = ~(notNoise & ~0xc2d4 | notNoise ^ 0xffff3d2b);
                            int mix11 = ~(0xffff3d2b | keyA);
                            int mix12 = mix10 ^ mix11 | mix10 & mix11;
                            int mix13 = noise | keyComplement;
                            int mix14 = ~(mix13 & 0xc2d4 | mix13 ^ 0xc2d4);
                            int mix15 = (mix12 & mix14 | mix12 ^ mix14) * 988;
                            Object[] className = new Object[1];
                            decodeText("",
                                    (mix9 & mix15) + (mix15 | mix9), className);
                            // Each expected value is built through the decoded class's String
                            // constructor from the decoded argument.
                            firstExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class)
                                    .newInstance(args);
                        } catch (Throwable thrown) {
                            // Reflective invocation wraps the real failure as its cause, so the
                            // cause is preferred. Either way the failure is swallowed by breaking
                            // to lookupFailed.
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break lookupFailed;
                            }
                        }
                        int keyInverse;
                        String secondArg;
                        try {
                            // Stores the first expected object. The second follows after its own
                            // decode, so expected is complete only once both stores succeed.
                            expected[0] = firstExpected;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // Sign of the scroll friction, 1 when positive. Like the other noise
                            // terms, it is folded into the decode key for secondArg.
                            int noise = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                            int notNoise = ~noise;
                            keyInverse = ~keyA;
                            int mix1 = ~(notNoise ^ 0xffff2ba7 | notNoise & ~0xd458 | keyInverse);
                            int mix2 = ~(noise ^ 0xd458 | noise & 0xd458);
                            int mix3 = mix1 ^ mix2 | mix1 & mix2;
                            int mix4 = ~(keyA | 0xd458);
                            int mix5 = noise * 69 - 3642120 + (mix3 ^ mix4 | mix3 & mix4) * -68;
                            int mix6 = -(-(~(~noise | keyInverse | 0xd458) * -68));
                            int mix7 = (mix5 ^ mix6) + ((mix6 & mix5) << 1);
                            int mix8 = -(-((~(~0xd458 & keyInverse | 0xffff2ba7 ^ keyInverse) | notNoise) * 68));
                            Object[] decodedArg = new Object[1];
                            decodeText("",
                                    (mix7 & mix8) + (mix8 | mix7), decodedArg);
                            secondArg = (String) decodedArg[0];
                        } catch (Throwable thrown) {
                            skipped = thrown;
                            break fallback;
                        }
                        Object secondExpected;
                        try {
                            Object[] args = {secondArg};
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int noise = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            int mix1 = noise * -1965;
                            int mix2 = (mix1 ^ 0x2ecdee0) + ((mix1 & 0x2ecdee0) << 1);
                            int mix3 = -(-((noise ^ 0xffff3d2b | noise & ~0xc2d4) * 983));
                            int mix4 = (mix2 ^ mix3) + ((mix3 & mix2) << 1);
                            int notNoise = ~noise;
                            int mix5 = ~(0xffff3d2b | keyComplement);
                            int mix6 = (mix5 & notNoise | notNoise ^ mix5) * -983;
                            int notNoiseCopy = ~noise;
                            Object[] className = new Object[1];
                            decodeText("",
                                    (mix4 ^ mix6) + ((mix4 & mix6) << 1)
                                    + (~(notNoiseCopy & 0xc2d4 | notNoiseCopy ^ 0xc2d4)
                                    | ~(notNoise & keyInverse | notNoise ^ keyInverse)) * 983, className);
                            secondExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class)
                                    .newInstance(args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break lookupFailed;
                            }
                        }
                        try {
                            // Second and last slot of expected; the comparison loop below reads
                            // only indices 0 and 1.
                            expected[1] = secondExpected;
                        } catch (Throwable thrown) {
                            skipped = thrown;
                            break fallback;
                        }
                        Object provider;
                        try {
                            // For a double-tap timeout below 65536 the noise is 0. The length term
                            // ((noise | 0x17) << 1) - (noise ^ 0x17) equals noise + 23, so it
                            // gives 23.
                            int noise = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                            Object[] className = new Object[1];
                            decodeTextPairs("",
                                    ((noise | 0x17) << 1) - (noise ^ 0x17), className);
                            Class<?> holder = Class.forName((String) className[0]);
                            // MeasureSpec.getMode(0) is 0, so the key (mode & 0x5b3d) + (mode |
                            // 0x5b3d) is exactly 0x5b3d.
                            int mode = -(-View.MeasureSpec.getMode(0));
                            Object[] methodName = new Object[1];
                            decodeText("",
                                    (mode & 0x5b3d) + (mode | 0x5b3d), methodName);
                            // A no-argument method of the decoded class is invoked on the context
                            // itself. Its result, provider, is the receiver of the lookup two
                            // steps later.
                            provider = holder.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break lookupFailed;
                            }
                        }
                        Object lookupName;
                        try {
                            // Color.argb(0, 0, 0, 0) is 0, so the argb terms vanish and the decode
                            // length depends on keyA and keyComplement only.
                            int argb = Color.argb(0, 0, 0, 0);
                            int mix1 = argb * 165;
                            int mix2 = (mix1 ^ 0xfffff15b) + ((mix1 & ~0xea4) << 1);
                            int mix3 = -(-((~(keyComplement ^ 0x17 | keyComplement & 0x17) | argb) * -328));
                            int mix4 = ((mix2 | mix3) << 1) - (mix3 ^ mix2);
                            int mix5 = (argb ^ keyA | argb & keyA) * 164;
                            int notArgb = ~argb;
                            int mix6 = ~(notArgb & ~0x17 | notArgb ^ 0xffffffe8);
                            int mix7 = ~(~0x17 & keyA | 0xffffffe8 ^ keyA);
                            Object[] className = new Object[1];
                            decodeTextPairs("",
                                    ((mix4 | mix5) << 1) - (mix5 ^ mix4)
                                    - ~((mix6 & mix7 | mix6 ^ mix7 | ~(argb | keyInverse | 0x17)) * 164) - 1, className);
                            Class<?> holder = Class.forName((String) className[0]);
                            int noise = -(KeyEvent.getMaxKeyCode() >> 16);
                            int mix8 = noise * 866;
                            int mix9 = (mix8 ^ 0xfcd0afe0) + ((mix8 & 0xfcd0afe0) << 1);
                            int notNoise = ~noise;
                            int mix10 = (~(notNoise & keyComplement | notNoise ^ keyComplement) | 0xffff0e6c) * -865;
                            int mix11 = (mix9 ^ mix10) + ((mix10 & mix9) << 1);
                            int mix12 = ~(noise ^ keyA | noise & keyA) * 865;
                            int mix13 = ((mix11 | mix12) << 1) - (mix12 ^ mix11);
                            int mix14 = ~(~0xf193 & keyInverse | 0xffff0e6c ^ keyInverse);
                            int mix15 = ~(noise & keyInverse | keyInverse ^ noise);
                            int mix16 = -(-((mix15 & mix14 | mix14 ^ mix15) * 865));
                            Object[] methodName = new Object[1];
                            decodeText("",
                                    (mix13 & mix16) + (mix16 | mix13), methodName);
                            // Second no-argument call on the context; its result becomes the first
                            // argument of the provider lookup.
                            lookupName = holder.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break lookupFailed;
                            }
                        }
                        Object lookupResult;
                        try {
                            Object[] args = new Object[2];
                            // The provider method takes a String and an int: lookupName is the
                            // first argument and the fixed int 64 the second.
                            args[1] = 64;
                            args[0] = lookupName;
                            int noise = -TextUtils.indexOf("", "");
                            Object[] className = new Object[1];
                            // The length expression equals noise + 33.
                            decodeTextPairs("",
                                    (noise ^ 0x21) + ((noise & 0x21) << 1), className);
                            Class<?> holder = Class.forName((String) className[0]);
                            int tapNoise = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                            Object[] methodName = new Object[1];
                            // Likewise this length equals tapNoise + 14.
                            decodeTextPairs("",
                                    ((tapNoise | 0xe) << 1) - (tapNoise ^ 0xe), methodName);
                            lookupResult = holder.getMethod((String) methodName[0], String.class, int.class)
                                    .invoke(provider, args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break lookupFailed;
                            }
                        }
                        Object[] entries;
                        int length;
                        int entryIndex;
                        try {
                            // The field read at the end of this step must hold an Object array.
                            // Its length fixes how many entries the loop below visits; an empty
                            // array leads straight to the no-match result.
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int noise = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                            int mix1 = noise * -300 + 9060;
                            int mix2 = noise ^ 0x1e | noise & 0x1e;
                            int mix3 = -(-(~(mix2 & keyA | mix2 ^ keyA) * -301));
                            int mix4 = ~(0xffffffe1 ^ keyA | ~0x1e & keyA);
                            int mix5 = ~(keyInverse ^ noise | keyInverse & noise);
                            int mix6 = ((mix1 | mix3) << 1) - (mix1 ^ mix3) - ~-(-((mix4 & mix5 | mix4 ^ mix5) * -301)) - 1;
                            int notNoise = ~noise;
                            int mix7 = -(-((~(notNoise & keyA | notNoise ^ keyA) | 0xffffffe1) * 301));
                            Object[] className = new Object[1];
                            decodeTextPairs("",
                                    ((mix6 | mix7) << 1) - (mix7 ^ mix6), className);
                            Class<?> holder = Class.forName((String) className[0]);
                            int flingNoise = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                            int mix8 = flingNoise * 980;
                            int mix9 = ((mix8 | 0xffed363a) << 1) - (mix8 ^ 0xffed363a)
                                    + ~(~0x4eb & keyInverse | 0xfffffb14 ^ keyInverse) * 979;
                            int mix10 = (flingNoise ^ keyA | flingNoise & keyA) * -979;
                            int mix11 = (mix9 & mix10) + (mix10 | mix9);
                            int mix12 = ~(~0x4eb & keyA | 0xfffffb14 ^ keyA);
                            int mix13 = ~(keyComplement & flingNoise | keyComplement ^ flingNoise);
                            int mix14 = (mix13 & mix12 | mix12 ^ mix13) * 979;
                            Object[] fieldName = new Object[1];
                            decodeText("",
                                    (mix11 ^ mix14) + ((mix14 & mix11) << 1), fieldName);
                            // The field is read reflectively from lookupResult by the decoded
                            // name. A value that is not an Object array fails the cast and,
                            // through break fallback, also ends in the no-match result.
                            entries = (Object[]) holder.getField((String) fieldName[0]).get(lookupResult);
                            length = entries.length;
                            entryIndex = 0;
                        } catch (Throwable thrown) {
                            skipped = thrown;
                            break fallback;
                        }
                        // Walks the entries in order and returns on the first one whose parsed
                        // value equals either expected object. Running out of entries ends in the
                        // no-match result.
                        entriesLoop: while (entryIndex < length) {
                            Object entry;
                            String factoryArg;
                            try {
                                entry = entries[entryIndex];
                                float maxVolume = AudioTrack.getMaxVolume();
                                // With a positive maximum volume the sign term is 1, which gives a
                                // decoded argument of 5 characters.
                                int argLength = 6 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                Object[] decodedArg = new Object[1];
                                decodeTextPairs("", argLength, decodedArg);
                                factoryArg = (String) decodedArg[0];
                            } catch (Throwable thrown) {
                                skipped = thrown;
                                break;
                            }
                            Object factory;
                            try {
                                Object[] args = {factoryArg};
                                int noise = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                Object[] className = new Object[1];
                                decodeText("",
                                        ((noise | 0x266f) << 1) - (noise ^ 0x266f), className);
                                Class<?> holder = Class.forName((String) className[0]);
                                int typeNoise = -(-ExpandableListView.getPackedPositionType(0L));
                                Object[] methodName = new Object[1];
                                decodeText("",
                                        (typeNoise & 0xb867) + (typeNoise | 0xb867), methodName);
                                // A static method of the decoded class, called with a null
                                // receiver and the decoded String argument, produces the factory.
                                // It is rebuilt for every entry.
                                factory = holder.getMethod((String) methodName[0], String.class).invoke(null, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break;
                                }
                            }
                            byte[] encoded;
                            try {
                                // ~x equals -x - 1, so the key is 7229 plus the TextUtils.indexOf
                                // result.
                                int classKey = 7228 - ~TextUtils.indexOf("", "", 0, 0);
                                Object[] className = new Object[1];
                                decodeText("",
                                        classKey, className);
                                Class<?> holder = Class.forName((String) className[0]);
                                int noise = ViewConfiguration.getTouchSlop() >> 8;
                                int mix1 = noise * 273 - 8396393;
                                int notNoise = ~noise;
                                int mix2 = notNoise ^ 0xffff86f8 | notNoise & ~0x7907;
                                int mix3 = ~(mix2 & keyInverse | mix2 ^ keyInverse);
                                int mix4 = ~(noise & 0x7907 | noise ^ 0x7907 | keyA);
                                int mix5 = -(-((mix3 & mix4 | mix3 ^ mix4) * -272));
                                int mix6 = (mix1 & mix5) + (mix5 | mix1);
                                int mix7 = ~(notNoise & 0x7907 | notNoise ^ 0x7907);
                                int notNoiseCopy = ~noise;
                                int mix8 = ~(notNoiseCopy & keyA | notNoiseCopy ^ keyA);
                                int mix9 = -(-((mix7 & mix8 | mix7 ^ mix8) * -272));
                                Object[] methodName = new Object[1];
                                decodeText("",
                                        ((mix6 | mix9) << 1) - (mix9 ^ mix6) + (~(noise ^ keyA | noise & keyA) | 0x7907) * 272,
                                        methodName);
                                // A no-argument method invoked on the current entry must return a
                                // byte array, which is then wrapped in a stream and parsed.
                                encoded = (byte[]) holder.getMethod((String) methodName[0], null).invoke(entry, null);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                // Any failure while wrapping ends the entry loop and leads to the
                                // no-match result.
                                stream = new ByteArrayInputStream(encoded);
                            } catch (Throwable thrown) {
                                lookupError = thrown;
                                break;
                            }
                            Object parsed;
                            try {
                                Object[] args = {stream};
                                int noise = -TextUtils.getCapsMode("", 0, 0);
                                Object[] className = new Object[1];
                                decodeText("",
                                        (noise & 0x266f) + (noise | 0x266f), className);
                                Class<?> holder = Class.forName((String) className[0]);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int cpuSign = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
                                int mix1 = cpuSign * -103;
                                int mix2 = ((mix1 | 0xffbc2ede) << 1) - (mix1 ^ 0xffbc2ede);
                                int notSign = ~cpuSign;
                                int mix3 = ~(notSign & ~0xa88e | notSign ^ 0xffff5771);
                                int mix4 = ~(~0xa88e & keyA | 0xffff5771 ^ keyA);
                                int mix5 = -(-((mix3 & mix4 | mix3 ^ mix4) * 104));
                                int mix6 = (mix2 ^ mix5) + ((mix5 & mix2) << 1)
                                        - ~-(-(~(keyInverse ^ cpuSign | keyInverse & cpuSign | 0xa88e) * -104)) - 1;
                                int mix7 = (cpuSign & keyA | cpuSign ^ keyA) * 104;
                                Object[] methodName = new Object[1];
                                decodeText("",
                                        ((mix6 | mix7) << 1) - (mix7 ^ mix6), methodName);
                                // The parsing method is invoked on the factory with the stream;
                                // its result supplies the value compared below.
                                parsed = holder.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    lookupError = rethrown;
                                    break;
                                }
                            }
                            int expectedIndex;
                            try {
                                int expectedLength = expected.length;
                                expectedIndex = 0;
                            } catch (Throwable thrown) {
                                lookupError = thrown;
                                break;
                            }
                            // Checks the parsed value against expected[0] and then expected[1].
                            // The bound of 2 used below matches the size expected was created
                            // with.
                            while (true) {
                                Object expectedValue;
                                try {
                                    if (expectedIndex >= 2) {
                                        int nextIndex = entryIndex + 46;
                                        // (x ^ 0xffffffd3) + ((x & ~0x2c) << 1) equals x + ~0x2c,
                                        // that is x - 45, so entryIndex + 46 becomes entryIndex +
                                        // 1. From entry 0 the loop moves to entry 1.
                                        entryIndex = (nextIndex ^ 0xffffffd3) + ((nextIndex & ~0x2c) << 1);
                                        continue entriesLoop;
                                    }
                                    expectedValue = expected[expectedIndex];
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break;
                                }
                                Object actualValue;
                                try {
                                    int noise = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                                    Object[] className = new Object[1];
                                    decodeTextPairs("",
                                            ((noise | 0x22) << 1) - (noise ^ 0x22), className);
                                    Class<?> holder = Class.forName((String) className[0]);
                                    int indexNoise = -TextUtils.indexOf("", '0', 0, 0);
                                    int mix1 = indexNoise * -375 - 8250;
                                    int notNoise = ~indexNoise;
                                    int mix2 = ~(notNoise ^ 0xffffffe9 | notNoise & ~0x16);
                                    int mix3 = mix2 & keyA | keyA ^ mix2;
                                    int mix4 = ~(indexNoise | 0x16);
                                    int mix5 = -(-((mix3 ^ mix4 | mix3 & mix4) * 376));
                                    int mix6 = ~(keyInverse ^ indexNoise | keyInverse & indexNoise);
                                    int mix7 = ~(indexNoise & 0x16 | indexNoise ^ 0x16);
                                    int mix8 = ~(notNoise ^ keyA | notNoise & keyA);
                                    Object[] methodName = new Object[1];
                                    decodeTextPairs("",
                                            ((mix1 | mix5) << 1) - (mix1 ^ mix5) - ~-(-((mix7 & mix6 | mix6 ^ mix7) * -376)) - 1
                                            - ~((mix8 & 0x16 | mix8 ^ 0x16) * 376) - 1, methodName);
                                    // The actual value comes from a no-argument method called on
                                    // the parsed object. It is compared with equals on the
                                    // expected side, so the expected object's class decides what
                                    // counts as equal.
                                    actualValue = holder.getMethod((String) methodName[0], null).invoke(parsed, null);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                Object[] matchResult;
                                int salt;
                                try {
                                    if (!expectedValue.equals(actualValue)) {
                                        // (e ^ 0x41) + ((e & 0x41) << 1) equals e + 65, and minus
                                        // 64 gives e + 1. A miss on expected[0] therefore moves on
                                        // to expected[1].
                                        expectedIndex = (expectedIndex ^ 0x41) + ((expectedIndex & 0x41) << 1) - 64;
                                        continue;
                                    }
                                    matchResult = new Object[4];
                                    int[] decodeSlice1 = (int[]) (matchResult[0] = new int[1]);
                                    int[] decodeSlice2 = (int[]) (matchResult[1] = new int[1]);
                                    matchResult[3] = new int[1];
                                    ((int[]) decodeSlice1)[0] = keyA;
                                    ((int[]) decodeSlice2)[0] = ~(keyA & 1) & (keyA | 1);
                                    matchResult[2] = null;
                                    // Match-path salt, built from keyA and keyInverse with its own
                                    // masks and a multiplier of 713.
                                    int mask = ~(0x3ffaefbb | keyA);
                                    salt = 1872938052 + (~(0xd17db14d | keyInverse) | 0x4004080 | mask) * -713 + mask * 1426
                                            + ~(0x1578e189 | keyInverse) * 713;
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break;
                                }
                                int value;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = salt;
                                    // The match path passes 16 as the middle argument where the
                                    // other two paths pass 0.
                                    args[1] = 16;
                                    args[0] = keyB;
                                    Object method = ReflectionCache.cache.get(methodKey);
                                    if (method == null) {
                                        // MeasureSpec.makeMeasureSpec(0, 0) is 0, so the class id
                                        // is 1937, as at the other two lookup sites.
                                        int classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 1937;
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class holder = (Class) ReflectionCache.loadClass(classId,
                                                (char) ((packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1) + 1),
                                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 20);
                                        byte zeroByte = (byte) 0;
                                        byte zeroByteCopy = (byte) zeroByte;
                                        Object[] methodName = new Object[1];
                                        decodeTableA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, methodName);
                                        method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(methodKey, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        // Unlike on the null-context path, a failure of this
                                        // three-int call is recorded and leaves the loops. Control
                                        // falls through to the no-match result, which invokes the
                                        // same method again.
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                try {
                                    ((int[]) matchResult[3])[0] = value;
                                    // The only return inside the entry loop; once a match is
                                    // found, no later entry is examined.
                                    return matchResult;
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break;
                                }
                            }
                            // Reached when an inner step breaks out of the comparison loop. It
                            // ends the entry loop, and control falls to the no-match result.
                            break;
                        }
                    }
                }
                // No-match result, reached when the entries run out, when no entry matches, or
                // when any context lookup fails. Both slices hold keyA unchanged.
                Object[] result = new Object[4];
                int[] decodeSlice1 = (int[]) (result[0] = new int[1]);
                int[] decodeSlice2 = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                ((int[]) decodeSlice1)[0] = keyA;
                ((int[]) decodeSlice2)[0] = keyA;
                result[2] = null;
                int inverted = ~keyA;
                // No-match salt, again a mixture of keyA alone, with a formula distinct from the
                // null-context one.
                int salt = -129104692 + (~(0xef7f9301 | inverted) | ~(0xf776ffd5 | keyA)) * 210
                        + (~(keyA | 0xefff932b) | ~(inverted | 0xf7f6ffff)) * 210;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = salt;
                    args[1] = zeroArg;
                    args[0] = keyB;
                    Object method = ReflectionCache.cache.get(methodKey);
                    if (method == null) {
                        // For a fading-edge length below 65536 the shift gives 0 and the id is
                        // 1937. AudioTrack.getMinVolume returns 0.0, which makes the char argument
                        // 0.
                        int classId = 1937 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        float minVolume = AudioTrack.getMinVolume();
                        Class holder = (Class) ReflectionCache.loadClass(classId,
                                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                View.getDefaultSize(0, 0) + 20);
                        byte zeroByte = (byte) 0;
                        byte zeroByteCopy = (byte) zeroByte;
                        Object[] methodName = new Object[1];
                        decodeTableA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, methodName);
                        method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(methodKey, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // On the non-null path this is the only failure that reaches the caller; it
                    // leaves through the failed label.
                    failure = thrown;
                    break failed;
                }
                ((int[]) result[3])[0] = value;
                return result;
            }
            // Reflective invocation wraps exceptions, so the cause is thrown when present and the
            // failure itself otherwise. Both go through rethrow via the outer catch.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /*
     * Decodes a string encoded in character pairs; the first length characters go to out[0].
     */
    private static void decodeTextPairs(String source, int length, Object[] out) {
        // Takes the source two characters at a time and runs 16 mixing rounds on each pair, using
        // the round method cached under 920174573. It writes the mixed pair into temp at the same
        // positions, then calls the method cached under 1041865314 with the cursor before moving
        // to the next pair.
        try {
            char[] chars = source == null ? null : source.toCharArray();
            ByteCursor cursor = new ByteCursor();
            // temp has the full source length; the output keeps only a prefix of it.
            char[] temp = new char[chars.length];
            cursor.index = 0;
            char[] pair = new char[2];
            // Counter update on entry, from decodeCounter into decodeSeed modulo 128.
            int step = decodeCounter + 17;
            decodeSeed = step % 128;
            int parity = step % 2;
            // Each pair is read at index and index + 1, so the source must have an even number of
            // characters for the second read to stay in bounds.
            while (cursor.index < chars.length) {
                pair[0] = chars[cursor.index];
                pair[1] = chars[cursor.index + 1];
                int pairStep = decodeCounter + 87;
                decodeSeed = pairStep % 128;
                int pairParity = pairStep % 2;
                // Round constant: it starts at 58224 and drops by 40503 after each round in int
                // arithmetic. After round one it is 17721, after round two -22782.
                int mix = 58224;
                int calculation1 = 0;
                while (true) {
                    Throwable failure;
                    round: {
                        // Each round first updates pair[1] from pair[0], then pair[0] from the new
                        // pair[1], so the two halves alternate as input and output.
                        if (calculation1 < 16) {
                            int roundStep = decodeSeed + 61;
                            decodeCounter = roundStep % 128;
                            int roundParity = roundStep % 2;
                            char p0 = pair[1];
                            char p1 = pair[0];
                            // Addition binds tighter than XOR, so this is (p1 + mix) XOR ((p1 <<
                            // 4) + key term). The key term keeps only the low 16 bits of keyB XOR
                            // the 64-bit constant, because of the casts to int and then to char.
                            int mix1 = p1 + mix ^ (p1 << 4) + (char) (int) (Select.keyB ^ 0x831290defaa3ca47L);
                            // The round method receives the old pair[1], the mixed term, this
                            // shift and keyC, and returns the new pair[1] as a Character.
                            int shift1 = p1 >>> 5;
                            char update1 = Select.keyC;
                            char updateResult1;
                            try {
                                Object[] findCache = new Object[4];
                                findCache[3] = (int) update1;
                                findCache[2] = shift1;
                                findCache[1] = mix1;
                                findCache[0] = (int) p0;
                                Object method = ReflectionCache.cache.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(
                                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 532,
                                            (char) (50957 - Color.blue(0)), TextUtils.getOffsetAfter("", 0) + 55))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.cache.put(920174573, method);
                                }
                                // The returned Character is unboxed. A result of another type
                                // fails the cast and ends the decode through the failure path.
                                updateResult1 = (Character) ((Method) method).invoke(null, findCache);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break round;
                            }
                            pair[1] = updateResult1;
                            char p2 = pair[0];
                            // The second half-round mirrors the first: it uses the freshly updated
                            // pair[1], keyE in the mixing term and keyA as the fourth argument.
                            int mix2 = updateResult1 + mix ^ (updateResult1 << 4)
                                    + (char) (int) (Select.keyE ^ 0x831290defaa3ca47L);
                            int shift2 = updateResult1 >>> 5;
                            char update2 = Select.keyA;
                            char updateResult2;
                            try {
                                Object[] findCache2 = new Object[4];
                                findCache2[3] = (int) update2;
                                findCache2[2] = shift2;
                                findCache2[1] = mix2;
                                findCache2[0] = (int) p2;
                                // Same cache key as in the first half-round, so whichever lookup
                                // runs first stores the Method that serves both.
                                Object method2 = ReflectionCache.cache.get(920174573);
                                if (method2 == null) {
                                    int classId = View.resolveSize(0, 0) + 532;
                                    char classKey = (char) (TextUtils.getTrimmedLength("") + 50957);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    method2 = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 54))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.cache.put(920174573, method2);
                                }
                                updateResult2 = (Character) ((Method) method2).invoke(null, findCache2);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break round;
                            }
                            pair[0] = updateResult2;
                            // Moves the round constant to its next value before the round counter
                            // advances.
                            mix -= 40503;
                            calculation1++;
                            continue;
                        }
                        // After the 16th round the pair lands in temp at the positions it came
                        // from, keeping the output aligned with the source.
                        temp[cursor.index] = pair[0];
                        temp[cursor.index + 1] = pair[1];
                        try {
                            // The cursor is passed as both arguments. Nothing else in this loop
                            // changes cursor.index, so the loop over pairs depends on this call to
                            // move forward.
                            Object[] findCache = {cursor, cursor};
                            Object method = ReflectionCache.cache.get(1041865314);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(1838 - View.getDefaultSize(0, 0),
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        19 - ExpandableListView.getPackedPositionChild(0L));
                                byte zeroByte = (byte) 0;
                                byte zeroByteCopy = (byte) zeroByte;
                                method = holder.getMethod(decodeTableB(zeroByte, zeroByteCopy, (byte) zeroByteCopy),
                                        Object.class, Object.class);
                                ReflectionCache.cache.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, findCache);
                            // Leaves the round loop after a successful advance; the outer loop
                            // then checks the cursor against the source length.
                            break;
                        } catch (Throwable thrown) {
                            failure = thrown;
                        }
                    }
                    // A failure in any round or in the advance lands here and is rethrown,
                    // preferring its cause.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // length must lie between 0 and the source length, or building the String from temp
            // fails.
            String methodName = new String(temp, 0, length);
            out[0] = methodName;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /*
     * Decodes a name from tableB.
     */
    private static String decodeTableB(short start, int count, byte seed) {
        // With count 0 the output holds one byte and the loop returns on its first pass without
        // reading tableB. Each negative unit of count adds four more bytes, each formed by
        // subtracting the next table byte from the running result.
        int result = seed * 37 + 65;
        byte[] bytes = Select.tableB;
        int scaled = count * 4;
        int offset = 3 - start * 3;
        // The array length 1 - 4 * count and the final index -4 * count make the loop write
        // exactly one byte per index from 0 through last.
        byte[] bytes2 = new byte[1 - scaled];
        int last = 0 - scaled;
        int i;
        if (bytes == null) {
            result = last + -offset;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            bytes2[i] = (byte) result;
            if (i == last) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to one
                // char in 0..255.
                return new String(bytes2, 0);
            }
            offset++;
            i++;
            // Table bytes are subtracted from the running sum. offset is incremented before the
            // read, so the first table byte read is at index 4 - 3 * start.
            result += -bytes[offset];
        }
    }

    /*
     * Decodes a name from tableA into out[0].
     */
    private static void decodeTableA(byte count, short seed, int start, Object[] out) {
        // With count 0 only the starting value is written and no tableA byte is read. Every call
        // in this file passes 0 for all three arguments.
        int result = seed * 4 + 99;
        int offset = start * 3 + 4;
        byte[] bytes = Select.tableA;
        int scaled = count * 2;
        // Length 1 - 2 * count gives one byte per index up to last = -2 * count.
        byte[] bytes2 = new byte[1 - scaled];
        int last = 0 - scaled;
        int i;
        if (bytes == null) {
            int previous = offset;
            i = 0;
            offset++;
            result = last + previous;
        } else {
            i = 0;
        }
        while (true) {
            bytes2[i] = (byte) result;
            if (i == last) {
                // Bytes map to chars with a high byte of 0, as in decodeTableB.
                out[0] = new String(bytes2, 0);
                return;
            }
            i++;
            // Unlike decodeTableB, table bytes are added to the running sum, and offset advances
            // after each read, starting at start * 3 + 4.
            byte next = bytes[offset];
            offset++;
            result += next;
        }
    }

    /*
     * Decodes a string with the given key into out[0].
     */
    private static void decodeText(String s, int key, Object[] out) {
        // Makes two passes over the characters. The first turns each char into a long through the
        // method cached under 233512389, combines it with longKey, and advances state through the
        // method cached under 562398442. The second narrows each long back to a char, again
        // advancing state, so the result has the input's length.
        try {
            Object source;
            if (s != null) {
                int step = decodeCounter + 109;
                decodeSeed = step % 128;
                int parity = step % 2;
                source = s.toCharArray();
                int endStep = decodeSeed + 123;
                decodeCounter = endStep % 128;
                int endParity = endStep % 2;
            } else {
                source = s;
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            // The key travels inside the DecodeState passed to each reflective call; that is how
            // it reaches the per-character step.
            state.key = key;
            int length = chars.length;
            // One long slot per input character; the second pass reads them back by the same
            // index.
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                // Once the first pass has covered every character, state.index is reset to 0 and
                // the second pass begins.
                if (state.index >= chars.length) {
                    char[] algorithm = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            // Each char was taken from the low 16 bits of its stored long.
                            out[0] = new String(algorithm);
                            return;
                        }
                        int step = decodeSeed + 73;
                        decodeCounter = step % 128;
                        if (step % 2 != 0) {
                            algorithm[state.index] = (char) (int) values[state.index];
                            try {
                                Object[] pathParts = {state, state};
                                Object method = ReflectionCache.cache.get(562398442);
                                if (method == null) {
                                    int classId = 1759 - TextUtils.getOffsetAfter("", 0);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class holder = (Class) ReflectionCache.loadClass(classId,
                                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                            19 - MotionEvent.axisFromString(""));
                                    byte zeroByte = (byte) 0;
                                    byte zeroByteCopy = (byte) zeroByte;
                                    method = holder.getMethod(decodeTableB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy + 1)),
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(562398442, method);
                                }
                                ((Method) method).invoke(null, pathParts);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            int trap = 84 / 0;
                            continue;
                        }
                        // Second-pass step: keeps the low 16 bits of the stored long, then
                        // advances state through the shared method before the next character.
                        algorithm[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] pathParts = {state, state};
                            Object method = ReflectionCache.cache.get(562398442);
                            if (method == null) {
                                int classId = (byte) KeyEvent.getModifierMetaStateMask() + 1760;
                                char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class holder = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                                byte zeroByte = (byte) 0;
                                byte zeroByteCopy = (byte) zeroByte;
                                method = holder.getMethod(decodeTableB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy + 1)),
                                        Object.class, Object.class);
                                ReflectionCache.cache.put(562398442, method);
                            }
                            ((Method) method).invoke(null, pathParts);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                // The parity of decodeSeed + 121 picks the branch for each character. Both
                // branches call the same cached methods and differ only in how longKey is applied.
                int step = decodeSeed + 121;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    // The slot index is captured before the calls, so the value lands at the
                    // character it came from even after state advances.
                    int position = state.index;
                    char current = chars[state.index];
                    long algorithmResult;
                    try {
                        Object[] findCache = new Object[3];
                        findCache[2] = state;
                        findCache[1] = state;
                        findCache[0] = (int) current;
                        Object method = ReflectionCache.cache.get(233512389);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(874 - TextUtils.indexOf("", "", 0, 0),
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8), 17 - View.resolveSize(0, 0)))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(233512389, method);
                        }
                        // The per-character method receives the char code and the state twice, and
                        // returns a Long.
                        algorithmResult = (Long) ((Method) method).invoke(null, findCache);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // On this branch the value is ANDed with longKey times a constant, which keeps
                    // only the bits set in that product.
                    values[position] = algorithmResult & Select.longKey * 2769997483143487291L;
                    try {
                        Object[] pathParts = {state, state};
                        Object method = ReflectionCache.cache.get(562398442);
                        if (method == null) {
                            int classId = TextUtils.getCapsMode("", 0, 0) + 1759;
                            char classKey = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class holder = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19);
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            method = holder.getMethod(decodeTableB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy + 1)),
                                    Object.class, Object.class);
                            ReflectionCache.cache.put(562398442, method);
                        }
                        ((Method) method).invoke(null, pathParts);
                        // After a successful advance, the first pass continues with the next
                        // character; a failure falls through to the rethrow.
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                } else {
                    int position = state.index;
                    char current = chars[state.index];
                    long algorithmResult;
                    try {
                        Object[] findCache = new Object[3];
                        findCache[2] = state;
                        findCache[1] = state;
                        findCache[0] = (int) current;
                        Object method = ReflectionCache.cache.get(233512389);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(874 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    17 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(233512389, method);
                        }
                        algorithmResult = (Long) ((Method) method).invoke(null, findCache);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // On this branch the value is XORed with longKey XOR a constant, which can be
                    // undone, unlike the AND mask on the other branch.
                    values[position] = algorithmResult ^ (Select.longKey ^ 0x26710208eb7e5f3bL);
                    try {
                        Object[] pathParts = {state, state};
                        Object method = ReflectionCache.cache.get(562398442);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class holder = (Class) ReflectionCache.loadClass(1759
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                    19 - TextUtils.lastIndexOf("", '0', 0));
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            method = holder.getMethod(decodeTableB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy + 1)),
                                    Object.class, Object.class);
                            ReflectionCache.cache.put(562398442, method);
                        }
                        ((Method) method).invoke(null, pathParts);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                break;
            }
            // Same failure handling as the other decoders: the cause is thrown if present,
            // otherwise the failure itself.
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
     * Sets tableA to an empty array and tableAParam to 24. decodeTableA with count 0 reads no
     * table bytes, so the calls in this file never index the empty table.
     */
    static void initTableA() {
        tableA = new byte[]{};
        tableAParam = 24;
    }

    /**
     * Sets tableB to an empty array and tableBParam to 19. Every decodeTableB call in this file
     * passes count 0, which reads no table bytes.
     */
    static void initTableB() {
        tableB = new byte[]{};
        tableBParam = 19;
    }

    /*
     * Rethrows any throwable unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the throwable propagates
        // unchanged whatever its type. The RuntimeException return type lets callers write throw
        // rethrow(t), and the method never actually returns.
        throw (T) thrown;
    }

}
