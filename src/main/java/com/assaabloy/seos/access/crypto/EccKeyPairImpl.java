/*
 * Carries out the key pair operations by handing them to the private key and public key objects
 * that subclasses return from getPrivateKey and getPublicKey. Before or after handing off, each of
 * these methods moves the shared static counters callCounter and callStep on by a fixed amount
 * modulo 128. Static helpers build strings in three ways: a two-char round function
 * (decryptString), a per-char shift with optional rotation and reversal (transformString), and two
 * byte-table walkers. Those strings go to Class.forName and getMethod, and resolved methods are
 * cached in ReflectionCache.methodCache under fixed integer keys. resolveHandles combines them
 * into a four-slot result and flips a copy of value only when an object reached through the
 * Context equals one of two expected objects.
 */
package com.assaabloy.seos.access.crypto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.codec.state.ByteCursor;
import com.codec.state.CharCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Every field is static, so all instances and all helper calls share the same counters, tables and
 * masks; subclasses provide only the two key objects.
 */
public abstract class EccKeyPairImpl implements EccKeyPair {
    /**
     * Byte table walked by decryptString2 to build the name of the three-int method that all three
     * exits of resolveHandles invoke; it is filled by initMethodNameTable during class
     * initialization.
     */
    private static byte[] methodNameTable = null;
    private static int methodNameSeed = 0;
    /**
     * Byte table walked by decodeLookupName; when it is null, decodeLookupName switches to its
     * alternate start, adding the length to the start value and reading one table position later.
     */
    private static byte[] lookupNameTable = null;
    private static int lookupNameSeed = 0;
    // Parity counters driving the branch checks of the string decoders.
    private static int decodeCounter;
    /**
     * Both decode counters stay within 0 to 127, because each update takes a sum of nonnegative
     * values modulo 128, so Java's signed remainder never goes negative here.
     */
    private static int decodeStep;
    // Parity counters driving the branch checks of the key pair methods.
    private static int callCounter;
    /**
     * callCounter starts at 0 and callStep at 1. sign, verify, getY and deriveKeys read
     * callCounter first, while getX reads callStep first, so the values each method sees depend on
     * the order of earlier calls on any instance.
     */
    private static int callStep;
    /**
     * Passed as the second argument, next to each offset char, to the reflected per-char method in
     * transformString.
     */
    private static int lookupSeed;
    /**
     * maskD and maskB are XORed with a 64-bit constant and cut to 16 bits to form the added term
     * of the two half rounds in decryptString; maskE and maskA are the fourth argument of the
     * matching reflected round call.
     */
    private static char maskB;
    private static char maskA;
    private static char maskD;
    private static char maskE;

    static {
        // The static block runs once at class initialization, so the tables, counters and masks
        // are set before any static helper or instance method can use them.
        initLookupNameTable();
        decodeCounter = 0;
        decodeStep = 1;
        initMethodNameTable();
        callCounter = 0;
        callStep = 1;
        lookupSeed = 363326274;
        maskB = '\u7d7a';
        maskA = '\u57a9';
        maskD = '\u9ac4';
        maskE = '\uf2aa';
    }

    /**
     * Returns the private key's signature over hash. This method hashes nothing and checks no
     * length itself, so the bytes reach EccPrivateKey.sign exactly as the caller passed them.
     */
    @Override
    public EcdsaSignature sign(byte[] hash) {
        int counter = callCounter;
        // The bit expression equals callCounter + 33, because (c | 0x21) doubled minus (c ^ 0x21)
        // is c + 0x21. From the initial callCounter 0 this stores 33 in callStep; 33 is odd, so
        // the call reaches the plain delegating return below.
        int next = ((counter ^ 0x21 | counter & 0x21) << 1) - (~counter & 0x21 | counter & ~0x21);
        callStep = next % 128;
        int parity = next % 2;
        EccPrivateKey privateKey = getPrivateKey();
        if (parity == 0) {
            privateKey.sign(hash);
            throw null;
        }
        return privateKey.sign(hash);
    }

    /**
     * Checks sig against hash through the public key. Any InvalidSignatureException from
     * EccPublicKey.verify passes to the caller unchanged, and there is no return value to inspect.
     */
    @Override
    public void verify(byte[] hash, EcdsaSignature sig) throws InvalidSignatureException {
        int counter = callCounter;
        // ((c | 0x23) << 1) - (c ^ 0x23) is callCounter + 35 by the identity (a|b)*2 - (a^b) = a +
        // b. From 0 this stores 35 in callStep, which is odd, so control reaches the delegation on
        // the last line.
        int next = ((counter | 0x23) << 1) - (counter ^ 0x23);
        callStep = next % 128;
        if (next % 2 == 0) {
            getPublicKey().verify(hash, sig);
            ((Object) null).hashCode();
            throw null;
        }
        getPublicKey().verify(hash, sig);
    }

    /**
     * Unlike sign and verify, getX reads callStep first and then writes both counters, so it
     * changes what the next call of any method reading callCounter will see.
     */
    @Override
    public byte[] getX() {
        int step = callStep;
        int xor = step ^ 0x7d;
        int carry = -(-((step & 0x7d) << 1));
        // (xor & carry) + (carry | xor) is xor + carry, which is callStep + 125. From the initial
        // callStep 1 this gives 126, so callCounter becomes 126.
        int next = (xor & carry) + (carry | xor);
        callCounter = next % 128;
        int parity = next % 2;
        // The coordinate bytes come from the public key, and this method returns that array
        // without making its own copy.
        byte[] bytes = getPublicKey().getX();
        int counter = callCounter;
        int low = counter & 3;
        // This equals (c & 3) + (c | 3), which is callCounter + 3, because x - ~y - 1 is x + y.
        // Continuing the trace, 126 + 3 = 129 leaves callStep at 1 and an odd result, so the bytes
        // are returned.
        int following = low - ~-(-(counter ^ 3 | low)) - 1;
        callStep = following % 128;
        if (following % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return bytes;
    }

    @Override
    public byte[] getY() {
        int counter = callCounter;
        // (c ^ 0x48) + ((c & 0x48) << 1) is c + 72, so next is callCounter + 71. From 0 that gives
        // 71, which is odd, so the branch below is skipped.
        int next = (counter ^ 0x48) + ((counter & 0x48) << 1) - 1;
        callStep = next % 128;
        if (next % 2 == 0) {
            getPublicKey().getY();
            ((Object) null).hashCode();
            throw null;
        }
        // The public key supplies the y coordinate, and the array is returned as received.
        byte[] bytes = getPublicKey().getY();
        int step = callStep;
        // flipped is callStep XOR 0x77 and carry is the doubled shared bits, so following is
        // callStep + 119. With callStep 71 that is 190, which leaves callCounter at 62; 62 is
        // even, so the check below passes and the bytes are returned.
        int flipped = step & ~0x77 | ~step & 0x77;
        int carry = (step & 0x77) << 1;
        int following = (flipped ^ carry) + ((carry & flipped) << 1);
        callCounter = following % 128;
        if (following % 2 != 0) {
            throw null;
        }
        return bytes;
    }

    /**
     * Hands the label, the configuration data and the requested key numbers to the private key
     * unchanged and returns its Byte-keyed map as received; an empty varargs list is passed on as
     * an empty array.
     */
    @Override
    public Map<Byte, SymmetricKey> deriveKeys(byte[] eagSkeLabel, byte[] protocolConfigData,
            byte... requestedKeyNumbers) {
        int counter = callCounter;
        int low = counter & 0x49;
        // Same identity as in getX: (c & 0x49) + (c | 0x49) is callCounter + 73, so from 0 this
        // stores 73 in callStep.
        int next = low - ~-(-(counter ^ 0x49 | low)) - 1;
        callStep = next % 128;
        int parity = next % 2;
        Map<Byte, SymmetricKey> keys = getPrivateKey().deriveKeys(eagSkeLabel,
                protocolConfigData, requestedKeyNumbers);
        if (parity == 0) {
            int quotient = 45 / 0;
        }
        // callStep + 51 becomes the next callCounter; continuing from callStep 73 that gives 124.
        int following = callStep + 51;
        callCounter = following % 128;
        int followingParity = following % 2;
        return keys;
    }

    // Runs each two-char block through 16 rounds of reflected round functions.
    private static void decryptString(String str, int len, Object[] xObj) {
        // The result goes to xObj[0] instead of a return value, so callers must pass an array with
        // at least one slot. The input needs an even number of chars, since each block reads
        // position and position + 1. len must not exceed that count, because the final string
        // keeps the first len chars.
        try {
            // A null str leaves xArr null, so xArr.length on the next line throws, and the outer
            // catch rethrows that unchecked.
            char[] xArr = str == null ? (char[]) null : str.toCharArray();
            ByteCursor xByteCursor = new ByteCursor();
            char[] xResultArr = new char[xArr.length];
            // The block position is kept on the cursor object because a reflected call that
            // receives the cursor moves it forward; this loop never increments it itself.
            xByteCursor.position = 0;
            char[] xBlock = new char[2];
            while (xByteCursor.position < xArr.length) {
                xBlock[0] = xArr[xByteCursor.position];
                xBlock[1] = xArr[xByteCursor.position + 1];
                // Each block restarts the round value at 58224. It drops by 40503 per round as an
                // int, so it is 17721 after round one and -22782 after round two, staying negative
                // from then on.
                int xRound = 58224;
                int xi = 0;
                while (true) {
                    Throwable failure;
                    failed: {
                        if (xi < 16) {
                            // Moves the decode counters on once per round: decodeStep + 15 modulo
                            // 128 goes into decodeCounter.
                            int step = decodeStep + 15;
                            decodeCounter = step % 128;
                            int parity = step % 2;
                            char right = xBlock[1];
                            char left = xBlock[0];
                            // By operator precedence this is (left + xRound) XOR ((left << 4) +
                            // k), where k is the low 16 bits of maskD XOR the 64-bit constant;
                            // shifted holds left >>> 5 for the same call.
                            int mixed = left + xRound ^ (left << 4) + (char) (int) (maskD ^ 0x831290defaa3ca47L);
                            int shifted = left >>> 5;
                            char keyE = maskE;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyE;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                // Both half rounds use key 920174573. Whichever half runs first
                                // resolves the static four-int method, and every later round
                                // reuses the cached Method.
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    // loadClass gets an index, a char key and a small int, each
                                    // moved by a platform query result. The nested ternary turns a
                                    // float into its sign, -1, 0 or 1, before that sign is added.
                                    int classIndex = 531 - MotionEvent.axisFromString("");
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ReflectionCache.loadClass(classIndex,
                                            (char) (50958 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                            54 - (byte) KeyEvent.getModifierMetaStateMask()))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                // The reflected method returns a boxed Character that replaces the
                                // right half. A failure here, as anywhere in this loop, is stored
                                // in failure and ends the block loop through break failed.
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            // The right half must be stored before the second half round starts,
                            // because mixedRight and shiftedRight are computed from newRight, not
                            // from the old right half.
                            xBlock[1] = newRight;
                            char currentLeft = xBlock[0];
                            // Mirror of the first half round: the new right half, the same xRound
                            // and maskB form the mixed term, and the result replaces the left
                            // half, with maskA as the fourth argument.
                            int mixedRight = newRight + xRound
                                    ^ (newRight << 4) + (char) (int) (maskB ^ 0x831290defaa3ca47L);
                            int shiftedRight = newRight >>> 5;
                            char keyA = maskA;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyA;
                                args[2] = shiftedRight;
                                args[1] = mixedRight;
                                args[0] = (int) currentLeft;
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    // If this half round is the first to miss the cache, its
                                    // loadClass arguments come from different platform queries,
                                    // and the Method it resolves is the one stored under the
                                    // shared key.
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                            : complexToFraction == 0.0F ? 0 : -1) + 532,
                                            (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                            + 50956),
                                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                            + 55)).getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            xBlock[0] = newLeft;
                            // xRound changes only after both halves, so the two halves of a round
                            // use the same round value.
                            xRound -= 40503;
                            xi++;
                            int nextStep = decodeCounter + 77;
                            decodeStep = nextStep % 128;
                            int nextParity = nextStep % 2;
                            continue;
                        }
                        // After 16 rounds the block goes back to the same two positions, so each
                        // output position matches its input position.
                        xResultArr[xByteCursor.position] = xBlock[0];
                        xResultArr[xByteCursor.position + 1] = xBlock[1];
                        try {
                            // The cursor is passed as both arguments. The outer while loop ends
                            // only if this call moves xByteCursor.position forward, because
                            // nothing else in this method changes it.
                            Object[] args = {xByteCursor, xByteCursor};
                            Object method = ReflectionCache.methodCache.get(1041865314);
                            if (method == null) {
                                int classIndex = 1838 - KeyEvent.getDeadChar(0, 0);
                                char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class cursorClass = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                // decodeLookupName with all-zero arguments supplies the name of a
                                // method on the loaded class that takes two Object parameters.
                                method = cursorClass.getMethod(decodeLookupName(zero, zeroCopy, (byte) zeroCopy),
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        int step = decodeStep + 77;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        break;
                    }
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // so the cause is thrown in place of the wrapper; a throwable without a cause
                    // is thrown as it is.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // new String(char[], 0, len) copies only the first len chars, so any block output past
            // len is dropped.
            xObj[0] = new String(xResultArr, 0, len);
        } catch (Throwable undeclared) {
            // rethrow lets checked Throwables leave this method even though it declares none.
            throw rethrow(undeclared);
        }
    }

    // Shifts each char, rotates and optionally reverses the result, resolving chars through a reflected lookup.
    private static void transformString(int dt0, String str0, int iOption, boolean bLast,
            int nEnd, Object[] xObj) {
        // dt0 is a left-rotation count applied only when positive, str0 supplies the source chars,
        // iOption is added to each char, bLast requests a final reversal, and nEnd is the output
        // length; the result goes to xObj[0]. str0 must hold at least nEnd chars, and dt0 must not
        // exceed nEnd, or the array copies throw.
        try {
            // Each call first moves the shared decode counters on by 5, before any char is read.
            int entryStep = decodeStep + 5;
            decodeCounter = entryStep % 128;
            if (entryStep % 2 != 0) {
                throw null;
            }
            char[] xC = str0 != null ? str0.toCharArray() : (char[]) null;
            CharCursor xCursor = new CharCursor();
            char[] xResult = new char[nEnd];
            // As in decryptString, the index lives on the cursor and moves forward only through
            // the reflected cursor call at the end of each iteration.
            xCursor.index = 0;
            Throwable failure;
            scan: while (true) {
                // Once all nEnd chars are converted, post-processing runs: rotation first, then
                // reversal. With both enabled, the output is the reversed form of the rotated
                // text.
                if (xCursor.index >= nEnd) {
                    if (dt0 > 0) {
                        int rotateStep = decodeCounter + 125;
                        decodeStep = rotateStep % 128;
                        int rotateParity = rotateStep % 2;
                        // For a rotation r the two copies give new[i] = old[(i + r) mod nEnd]. For
                        // example, with "abcde" and r = 2, positions 0 to 2 receive "cde" and
                        // positions 3 and 4 receive "ab", giving "cdeab".
                        xCursor.rotation = dt0;
                        // The full copy into xTemp is needed because the source and target ranges
                        // would otherwise overlap inside xResult and overwrite chars before they
                        // are moved.
                        char[] xTemp = new char[nEnd];
                        System.arraycopy(xResult, 0, xTemp, 0, nEnd);
                        System.arraycopy(xTemp, 0, xResult, nEnd - xCursor.rotation, xCursor.rotation);
                        System.arraycopy(xTemp, xCursor.rotation, xResult, 0, nEnd - xCursor.rotation);
                    }
                    if (bLast) {
                        int reverseStep = decodeStep + 107;
                        decodeCounter = reverseStep % 128;
                        int reverseParity = reverseStep % 2;
                        char[] xTemp = new char[nEnd];
                        // The index is reset because the main loop left it at nEnd. Reversal again
                        // depends on the reflected cursor call to advance, so "cdeab" becomes
                        // "baedc".
                        xCursor.index = 0;
                        while (xCursor.index < nEnd) {
                            xTemp[xCursor.index] = xResult[nEnd - xCursor.index - 1];
                            try {
                                Object[] args = {xCursor, xCursor};
                                Object method = ReflectionCache.methodCache.get(-767882933);
                                if (method == null) {
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    long secondPackedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    Class cursorClass = (Class) ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1
                                            : packedPositionForGroup == 0L ? 0 : 1) + 1353,
                                            (char) (17334 - (secondPackedPosition < 0L ? -1
                                            : secondPackedPosition == 0L ? 0 : 1)),
                                            26 - TextUtils.getCapsMode("", 0, 0));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = cursorClass.getMethod(decodeLookupName(zero, zeroCopy, (byte) (zeroCopy | 8)),
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-767882933, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break scan;
                            }
                        }
                        // Using xTemp as the new xResult, instead of copying back, makes the
                        // reversed array the one turned into the result string.
                        xResult = xTemp;
                    }
                    xObj[0] = new String(xResult);
                    return;
                }
                int charStep = decodeStep + 93;
                decodeCounter = charStep % 128;
                int charParity = charStep % 2;
                // current holds the source char on the cursor. Adding iOption and casting to char
                // keeps only the low 16 bits, so a negative or large offset wraps around the char
                // range.
                xCursor.current = xC[xCursor.index];
                xResult[xCursor.index] = (char) (iOption + xCursor.current);
                int position = xCursor.index;
                char shiftedChar = xResult[position];
                // The offset char and lookupSeed go to a reflected static two-int method cached
                // under 827338713, and its Character result overwrites the char just written at
                // position.
                int seed = lookupSeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) shiftedChar;
                    Object method = ReflectionCache.methodCache.get(827338713);
                    if (method == null) {
                        int classIndex = 2095 - KeyEvent.keyCodeFromString("");
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class decoderClass = (Class) ReflectionCache.loadClass(classIndex,
                                (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 51303),
                                20 - TextUtils.getTrimmedLength(""));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        // The three lookups pass 0, 5 or 8 as the third argument of
                        // decodeLookupName. That argument moves the start value, so each lookup
                        // resolves a method under a different name.
                        method = decoderClass.getMethod(decodeLookupName(zero, zeroCopy, (byte) (zeroCopy + 5)),
                                int.class, int.class);
                        ReflectionCache.methodCache.put(827338713, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                xResult[position] = charValue;
                try {
                    // This call is cached under -767882933, the same key the reversal loop uses,
                    // so one resolution serves both loops.
                    Object[] args = {xCursor, xCursor};
                    Object method = ReflectionCache.methodCache.get(-767882933);
                    if (method == null) {
                        Class cursorClass = (Class) ReflectionCache.loadClass(1353 - View.resolveSizeAndState(0, 0, 0),
                                (char) (17334 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                25 - TextUtils.lastIndexOf("", '0', 0));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        method = cursorClass.getMethod(decodeLookupName(zero, zeroCopy, (byte) (zeroCopy | 8)),
                                Object.class, Object.class);
                        ReflectionCache.methodCache.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue returns to the top of scan only after the cursor call succeeds; a
                    // failure falls through to break with failure set.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Reached only after a failed reflected call; the wrapped cause, if there is one, is
            // thrown instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Returns four slots: the value twice (the second flipped when an entry matches), null, and the reflected result.
    public static Object[] resolveHandles(Context context, int value, int selector) {
        // Three exits build the result: a null context, a match found during the scan, and the
        // fallback after the scan fails or finds no match. Each exit calls the same cached
        // three-int method with selector, a flag and a key mixed from value, and stores the int it
        // returns in slot 3.
        try {
            // Boxed once, so every methodCache get and put in this method uses the same Integer
            // key, 783992738.
            Integer methodKey = 783992738;
            // Flag argument for the null-context exit and the fallback exit; the match exit passes
            // 16 instead.
            Integer noFlags = 0;
            Throwable failure;
            resolve: {
                if (context == null) {
                    Object[] result = new Object[4];
                    // Each int[1] slot is a mutable cell. On this path slots 0 and 1 both start as
                    // value, so a caller comparing them finds them equal.
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    // The mixed-key formula differs between the three exits; each combines value
                    // and its bitwise complement with its own constants and multipliers.
                    int mixedKey = 1521035192 + (~value | 0x22818d52) * 1324
                            + (~(value | 0xe681cd52) | ~(0x32879fd6 | value)) * -1324 + 1213817176;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixedKey;
                        args[1] = noFlags;
                        args[0] = selector;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            // myPid() >> 22 is added to the class index, and loadClass also
                            // receives a char key and a small int built from two other platform
                            // queries.
                            Class handleClass = (Class) ReflectionCache.loadClass((android.os.Process.myPid() >> 22) + 1937,
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 20);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            // decryptString2 with all-zero arguments produces the method name and
                            // writes it into name[0] instead of returning it.
                            decryptString2(zero, zeroCopy, (byte) zeroCopy, name);
                            method = handleClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // The cast and unboxing happen inside the try, so a null or non-Integer
                        // result is caught, stored in failure and thrown after the resolve block.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolve;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // Everything inside lookup is a chain of reflected calls. Any failure caught here
                // breaks out to the fallback result below, so these errors never reach the caller.
                lookup: {
                    int notValue;
                    int complement;
                    Object[] expected;
                    String firstText;
                    Throwable fault;
                    try {
                        // The arithmetic below is built from the identities a + b = (a|b) + (a&b)
                        // = (a^b) + ((a&b) << 1) = ((a|b) << 1) - (a^b), mixed with masks, the
                        // platform value noise and value. It produces the rotation, offset and
                        // length passed to transformString.
                        int noise = -(ViewConfiguration.getScrollBarSize() >> 8);
                        int base = noise * 866 - 23328;
                        int notNoise = ~noise;
                        notValue = ~value;
                        int neither = ~(notNoise ^ notValue | notNoise & notValue);
                        int masked = (0xffffffe4 ^ neither | ~0x1b & neither) * -865;
                        int sum = ((base | masked) << 1) - (base ^ masked);
                        int product = -(-(~(noise ^ value | noise & value) * 865));
                        int total = (sum & product) + (sum | product);
                        int lowBits = ~(0xffffffe4 ^ notValue | ~0x1b & notValue);
                        complement = ~value;
                        int cleared = ~(noise | complement);
                        int scaled = -(-((lowBits ^ cleared | cleared & lowBits) * 865));
                        int rotation = (total ^ scaled) + ((scaled & total) << 1);
                        int gravity = -Gravity.getAbsoluteGravity(0, 0);
                        int gravityScaled = gravity * -1975;
                        int gravityBase = (gravityScaled ^ 0x300cb) + ((gravityScaled & 0x300cb) << 1);
                        int notGravity = ~gravity;
                        int gravityLow = ~(notGravity & 0xc7 | notGravity ^ 0xc7);
                        int gravityTerm = -(-((gravityLow & value | value ^ gravityLow) * 988));
                        int gravityMask = ~(0xffffff38 ^ gravity | ~0xc7 & gravity);
                        int gravityClear = ~(notValue ^ gravity | notValue & gravity);
                        int gravitySum = ((gravityBase | gravityTerm) << 1) - (gravityBase ^ gravityTerm)
                                + (gravityMask ^ gravityClear | gravityMask & gravityClear) * -1976;
                        int gravityInverse = ~gravity;
                        int gravityBits = ~(gravityInverse & 0xc7 | gravityInverse ^ 0xc7);
                        int valueBits = ~(0xffffff38 ^ value | ~0xc7 & value);
                        int combined = gravityBits ^ valueBits | gravityBits & valueBits;
                        int notValueBits = ~(notValue & 0xc7 | notValue ^ 0xc7);
                        int combinedScaled = (combined & notValueBits | combined ^ notValueBits) * 988;
                        int color = -Color.argb(0, 0, 0, 0);
                        Object[] className = new Object[1];
                        transformString(rotation, "",
                                (gravitySum & combinedScaled) + (combinedScaled | gravitySum), false,
                                (color & 0x26) + (color | 0x26), className);
                        // expected is a two-element array whose component type is the loaded
                        // class, so each object stored in it must be an instance of that class.
                        expected = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
                        // This is 20 minus View.getDefaultSize(0, 0), since y - ~-x equals y - x +
                        // 1.
                        int secondRotation = 19 - ~-View.getDefaultSize(0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        int volume = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int volumeScaled = volume * 221;
                        int volumeBase = (volumeScaled ^ 0xffff5ae5) + ((volumeScaled & ~0xa51a) << 1);
                        int volumeLow = ~(~volume | 0xffffff3e);
                        int volumeOr = complement ^ volume | complement & volume;
                        int volumeNone = ~(volumeOr ^ 0xc1 | volumeOr & 0xc1);
                        int volumeTerm = (volumeNone & volumeLow | volumeLow ^ volumeNone) * 220;
                        int complementNone = ~(complement ^ 0xc1 | complement & 0xc1);
                        int volumeSum = (volumeBase & volumeTerm) + (volumeBase | volumeTerm)
                                + (complementNone & volume | volume ^ complementNone) * -440;
                        int volumeMask = volume ^ 0xc1 | volume & 0xc1;
                        int volumeValue = -(-((volumeMask & value | volumeMask ^ value) * 220));
                        int opacity = -Drawable.resolveOpacity(0, 0);
                        int opacityNone = ~(opacity ^ value | opacity & value);
                        int complementLow = ~(complement ^ 0x1f | complement & 0x1f);
                        Object[] text = new Object[1];
                        // With bLast true, this text is rotated and then reversed before it
                        // becomes the constructor argument of the first expected object.
                        transformString(secondRotation, "",
                                (volumeSum ^ volumeValue) + ((volumeValue & volumeSum) << 1), true,
                                opacity * -55 - 1705 - ~((opacityNone & 0x1f | opacityNone ^ 0x1f) * 56) - 1
                                + ~(opacity ^ 0x1f | opacity & 0x1f) * -56
                                + (opacity & complementLow | opacity ^ complementLow) * 56, text);
                        firstText = (String) text[0];
                    } catch (Throwable thrown) {
                        fault = thrown;
                        break lookup;
                    }
                    check: {
                        Object firstExpected;
                        Throwable error;
                        try {
                            Object[] args = {firstText};
                            // The rotation, offset and length that follow come from the thread id,
                            // the scroll delay and the thread priority, combined with value and
                            // its complement through the same identities.
                            int tid = -(android.os.Process.myTid() >> 22);
                            int tidBase = tid * 755 - 20331;
                            int notTid = ~tid;
                            int tidLow = ~(notTid | 0x1b);
                            int tidInverse = ~tid;
                            int tidNone = ~(tidInverse ^ value | tidInverse & value);
                            int tidOr = tidLow ^ tidNone | tidNone & tidLow;
                            int valueClear = ~(value | 0x1b);
                            int tidTerm = -(-((tidOr ^ valueClear | tidOr & valueClear) * -754));
                            int tidMask = tidInverse | 0x1b;
                            int tidMaskNone = ~(tidMask & value | tidMask ^ value);
                            int tidComplement = tid & complement | complement ^ tid;
                            int tidComplementNone = ~(tidComplement & 0x1b | tidComplement ^ 0x1b);
                            int rotation = ((tidBase | tidTerm) << 1) - (tidTerm ^ tidBase)
                                    - ~((tidMaskNone & tidComplementNone | tidMaskNone ^ tidComplementNone) * -754) - 1
                                    + (notTid ^ complement | notTid & complement) * 754;
                            int delay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int delayScaled = delay * 659;
                            int delayBase = (delayScaled & ~0x1feb6) + (delayScaled | 0xfffe0149);
                            int notDelay = ~delay;
                            int delayLow = ~(notDelay & 0xc7 | notDelay ^ 0xc7);
                            int delayHigh = ~(~0xc7 & delay | 0xffffff38 ^ delay);
                            int delayNone = ~(delay ^ value | delay & value);
                            int delayTerm = (delayLow & delayHigh | delayLow ^ delayHigh | delayNone) * -658;
                            int delaySum = (delayBase & delayTerm) + (delayTerm | delayBase);
                            int delayHighTerm = -(-(delayHigh * 658));
                            int delayTotal = (delaySum & delayHighTerm) + (delayHighTerm | delaySum);
                            int delayMask = ~(delay & ~0xc7 | 0xffffff38 ^ delay);
                            int delayMaskTerm = -(-((delayMask & delayNone | delayMask ^ delayNone) * 658));
                            int offset = (delayTotal & delayMaskTerm) + (delayMaskTerm | delayTotal);
                            int threadPriority = android.os.Process.getThreadPriority(0);
                            int priorityBase = 4420 + threadPriority * -219;
                            int notPriority = ~threadPriority;
                            int priorityLow = ~(notPriority & ~0x14 | 0xffffffeb ^ notPriority);
                            int complementMask = complement ^ 0x14 | complement & 0x14;
                            int priorityNone = ~(complementMask & threadPriority | complementMask ^ threadPriority);
                            int priorityTerm = (priorityLow & priorityNone | priorityLow ^ priorityNone) * 220;
                            int prioritySum = (priorityBase ^ priorityTerm) + ((priorityTerm & priorityBase) << 1)
                                    + (~(complement ^ threadPriority | complement & threadPriority) | 0x14) * -440;
                            int priorityMask = threadPriority ^ 0x14 | threadPriority & 0x14;
                            int priorityValue = (priorityMask & value | priorityMask ^ value) * 220;
                            int priorityShift = -(((prioritySum | priorityValue) << 1) - (priorityValue ^ prioritySum) >> 6);
                            Object[] className = new Object[1];
                            transformString(rotation, "",
                                    offset, false, ((priorityShift | 0x26) << 1) - (priorityShift ^ 0x26), className);
                            // The loaded class must have a one-String constructor that can be
                            // invoked here; the object it builds from firstText becomes
                            // expected[0].
                            firstExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class)
                                    .newInstance(args);
                        } catch (Throwable thrown) {
                            // The nested try turns the caught throwable into its cause, or itself,
                            // and stores it in error. break check then leaves it unused, and the
                            // fallback result is returned.
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                error = rethrown;
                                break check;
                            }
                        }
                        String secondText;
                        try {
                            expected[0] = firstExpected;
                            int state = -View.resolveSizeAndState(0, 0, 0);
                            int stateScaled = state * -183;
                            int notState = ~state;
                            int stateBase = (stateScaled ^ 0x1667) + ((stateScaled & 0x1667) << 1)
                                    - ~((notState ^ 0x1f | notState & 0x1f) * -368) - 1;
                            int stateMask = state ^ 0xffffffe0 | state & ~0x1f;
                            int stateTerm = (stateMask & complement | stateMask ^ complement) * 184;
                            int stateSum = (stateBase ^ stateTerm) + ((stateBase & stateTerm) << 1);
                            int stateLow = ~(notState & ~0x1f | notState ^ 0xffffffe0);
                            int stateClear = ~(notValue | state);
                            int stateExtra = (~(state & 0x1f | state ^ 0x1f) | (stateLow & stateClear | stateLow ^ stateClear))
                                    * 184;
                            Object[] text = new Object[1];
                            // decryptString takes its length from the state arithmetic above; the
                            // text it writes becomes the constructor argument of expected[1].
                            decryptString("",
                                    (stateSum ^ stateExtra) + ((stateExtra & stateSum) << 1), text);
                            secondText = (String) text[0];
                        } catch (Throwable thrown) {
                            fault = thrown;
                            break lookup;
                        }
                        Object secondExpected;
                        try {
                            Object[] args = {secondText};
                            // This is 27 minus myPid() >> 22. The offset on the next line is 200
                            // minus the sign of elapsedRealtime(), so it is 199 while the clock
                            // reads positive.
                            int rotation = 26 - ~-(android.os.Process.myPid() >> 22);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int offset = 199 - ~-(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int timeout = -(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            int timeoutScaled = timeout * -963 - 964;
                            int timeoutBase = (timeoutScaled ^ 0x9303) + ((timeoutScaled & 0x9303) << 1);
                            int notTimeout = ~timeout;
                            int valueLow = ~(0xffffffd8 ^ value | ~0x27 & value);
                            int timeoutTerm = (notTimeout ^ valueLow | notTimeout & valueLow) * -964;
                            int notValueLow = ~(0xffffffd8 ^ notValue | ~0x27 & notValue);
                            int timeoutLow = ~(timeout & ~0x27 | 0xffffffd8 ^ timeout);
                            Object[] className = new Object[1];
                            transformString(rotation, "",
                                    offset, false, (timeoutBase & timeoutTerm) + (timeoutBase | timeoutTerm)
                                    + (timeoutLow & notValueLow | notValueLow ^ timeoutLow) * -964, className);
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
                                error = rethrown;
                                break check;
                            }
                        }
                        try {
                            // Storing into the typed array throws ArrayStoreException when the
                            // built object is not of the component type, which is why even this
                            // store sits in a try.
                            expected[1] = secondExpected;
                        } catch (Throwable thrown) {
                            fault = thrown;
                            break lookup;
                        }
                        Object contextResult;
                        try {
                            int green = -Color.green(0);
                            // The name arguments reduce to rotation green + 19, offset repeat +
                            // 209 and length 23 minus getLongPressTimeout() >> 16; Color.green(0)
                            // is 0.
                            int repeat = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                            int nameLength = 23 - (ViewConfiguration.getLongPressTimeout() >> 16);
                            Object[] className = new Object[1];
                            transformString((green ^ 0x13) + ((green & 0x13) << 1),
                                    "",
                                    (repeat & 0xd1) + (repeat | 0xd1), false, nameLength, className);
                            Class<?> ownerClass = Class.forName((String) className[0]);
                            int keyCode = -(KeyEvent.getMaxKeyCode() >> 16);
                            int methodRotation = ((keyCode | 2) << 1) - (keyCode ^ 2);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int volume = -(-(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                            int methodOffset = (volume ^ 0xcf) + ((volume & 0xcf) << 1);
                            int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                            int metaScaled = normalizeMetaState * 567;
                            int metaBase = (metaScaled ^ 0xffffda7b) + ((metaScaled & ~0x2584) << 1);
                            int notMeta = ~normalizeMetaState;
                            int metaLow = ~(notMeta & 0x11 | notMeta ^ 0x11);
                            int metaInverse = ~normalizeMetaState;
                            int metaClear = ~(metaInverse | value);
                            int metaTerm = -(-((metaLow & metaClear | metaLow ^ metaClear) * -566));
                            int metaSum = ((metaBase | metaTerm) << 1) - (metaTerm ^ metaBase);
                            int metaHigh = ~(~0x11 & normalizeMetaState | 0xffffffee ^ normalizeMetaState) * 566;
                            int metaTotal = ((metaSum | metaHigh) << 1) - (metaHigh ^ metaSum);
                            int metaMask = metaInverse | 0xffffffee;
                            int metaExtra = ~(metaMask & value | metaMask ^ value) * 566;
                            Object[] methodName = new Object[1];
                            transformString(methodRotation, "",
                                    methodOffset, false, (metaTotal ^ metaExtra) + ((metaExtra & metaTotal) << 1),
                                    methodName);
                            // A public no-argument method of the loaded class is invoked on
                            // context. Its result, contextResult, is the receiver of the later
                            // two-argument call.
                            contextResult = ownerClass.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                error = rethrown;
                                break check;
                            }
                        }
                        int maskedNotValue;
                        Object contextValue;
                        try {
                            int offsetAfter = -TextUtils.getOffsetAfter("", 0);
                            int rotation = (offsetAfter & 0x13) + (offsetAfter | 0x13);
                            int slop = ViewConfiguration.getWindowTouchSlop() >> 8;
                            int slopBase = slop * -716 - -299915;
                            int notSlop = ~slop;
                            int slopTerm = (notSlop ^ 0xd1 | notSlop & 0xd1) * -1434;
                            int slopSum = (slopBase & slopTerm) + (slopBase | slopTerm);
                            int slopNone = ~(complement ^ 0xd1 | complement & 0xd1) | ~(slop ^ 0xd1 | slop & 0xd1);
                            int slopMask = notSlop ^ 0xffffff2e | notSlop & ~0xd1;
                            int slopMaskNone = ~(slopMask & value | slopMask ^ value);
                            int slopValue = -(-((slopNone & slopMaskNone | slopNone ^ slopMaskNone) * 717));
                            int slopHigh = notSlop | 0xffffff2e;
                            int slopHighNone = ~(slopHigh & complement | slopHigh ^ complement);
                            int slopClear = ~(slop | 0xd1);
                            int slopOr = slopClear & slopHighNone | slopHighNone ^ slopClear;
                            int valueNone = ~(value ^ 0xd1 | value & 0xd1);
                            // 22 - ~-(-x) is 23 + x, where x is the getCapsMode result, so that
                            // sum is the class name length here.
                            int nameLength = 22 - ~-(-TextUtils.getCapsMode("", 0, 0));
                            Object[] className = new Object[1];
                            transformString(rotation, "",
                                    (slopSum & slopValue) + (slopValue | slopSum)
                                    - ~-(-((slopOr & valueNone | slopOr ^ valueNone) * 717)) - 1, false, nameLength,
                                    className);
                            Class<?> ownerClass = Class.forName((String) className[0]);
                            int blue = -Color.blue(0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int nanosSign = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                            int notNanos = ~nanosSign;
                            int nanosMask = 0xffffff31 ^ nanosSign | ~0xce & nanosSign;
                            int nanosBase = nanosSign * 477 - 97850
                                    + (~(notNanos & 0xce | notNanos ^ 0xce) | ~(nanosMask ^ value | nanosMask & value))
                                    * -476;
                            int nanosHigh = 0xffffff31 | nanosSign;
                            int nanosTerm = -(-(~(nanosHigh & value | nanosHigh ^ value) * 952));
                            int nanosSum = (nanosBase & nanosTerm) + (nanosBase | nanosTerm);
                            // maskedNotValue is declared outside this block because the next
                            // block's redOr reuses it.
                            maskedNotValue = 0xffffff31 ^ notValue | ~0xce & notValue;
                            int nanosExtra = ~(nanosSign & maskedNotValue | maskedNotValue ^ nanosSign) * 476;
                            int deadChar = -KeyEvent.getDeadChar(0, 0);
                            Object[] methodName = new Object[1];
                            // (blue & 9) + (blue | 9) is blue + 9, and Color.blue(0) is 0, so the
                            // rotation is 9; the length argument works out to deadChar + 14.
                            transformString((blue & 9) + (blue | 9),
                                    "",
                                    (nanosSum & nanosExtra) + (nanosExtra | nanosSum), false,
                                    ((deadChar | 0xe) << 1) - (deadChar ^ 0xe), methodName);
                            // A second no-argument method on context supplies the first argument
                            // of the two-argument call below, so it must return a String for that
                            // call to succeed.
                            contextValue = ownerClass.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                error = rethrown;
                                break check;
                            }
                        }
                        Object lookupResult;
                        try {
                            Object[] args = new Object[2];
                            // The int argument is the constant 64, and the String argument is
                            // contextValue.
                            args[1] = 64;
                            args[0] = contextValue;
                            int rotation = 4 - Drawable.resolveOpacity(0, 0);
                            int red = Color.red(0);
                            int redScaled = red * 51;
                            int redBase = ((redScaled | 0xffffd892) << 1) - (redScaled ^ 0xffffd892);
                            int redTerm = (red ^ value | red & value) * -50;
                            int notRed = ~red;
                            int redNone = ~(notRed & ~0xce | notRed ^ 0xffffff31 | value);
                            int complementNone = ~(0xffffff31 ^ complement | ~0xce & complement | red);
                            int unmasked = ~maskedNotValue;
                            int redLow = ~(0xffffff31 ^ red | ~0xce & red);
                            int redOr = unmasked & redLow | unmasked ^ redLow;
                            int redClear = ~(red | complement);
                            int index = -TextUtils.indexOf("", "", 0);
                            Object[] className = new Object[1];
                            transformString(rotation, "",
                                    (redBase & redTerm) + (redTerm | redBase)
                                    - ~((redNone ^ complementNone | redNone & complementNone) * 50) - 1
                                    + (redClear & redOr | redOr ^ redClear) * 50, true, (index & 0x21) + (index | 0x21),
                                    className);
                            Class<?> ownerClass = Class.forName((String) className[0]);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int childSign = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int groupSign = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                            int groupScaled = groupSign * 450;
                            int notGroup = ~groupSign;
                            int groupMask = notGroup & 0xd0 | notGroup ^ 0xd0;
                            int groupLow = ~groupMask;
                            int groupNone = ~(0xffffff2f ^ groupSign | ~0xd0 & groupSign | value);
                            int groupInverse = ~groupMask;
                            int complementMask = ~0xd0 & complement | 0xffffff2f ^ complement;
                            int groupClear = ~(groupSign & complementMask | complementMask ^ groupSign);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int nameLength = 15 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                            Object[] methodName = new Object[1];
                            // The rotation is childSign + 8, and nameLength is 15 minus the sign
                            // of getZoomControlsTimeout().
                            transformString((childSign ^ 8) + ((childSign & 8) << 1),
                                    "",
                                    ((groupScaled | 0xfffe9400) << 1) - (groupScaled ^ 0xfffe9400)
                                    + (groupLow ^ groupNone | groupLow & groupNone) * 449
                                    + groupInverse * -1347 + (groupClear & groupInverse | groupInverse ^ groupClear) * 449,
                                    false, nameLength, methodName);
                            // Finds a public (String, int) method on the loaded class and invokes
                            // it on contextResult; lookupResult is the object whose field holds
                            // the entries to scan.
                            lookupResult = ownerClass.getMethod((String) methodName[0], String.class, int.class)
                                    .invoke(contextResult, args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                error = rethrown;
                                break check;
                            }
                        }
                        int entryIndex;
                        Object[] entries;
                        int entryCount;
                        try {
                            int doubleTap = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                            Object[] className = new Object[1];
                            decryptString("",
                                    (doubleTap & 0x1e) + (doubleTap | 0x1e), className);
                            Class<?> ownerClass = Class.forName((String) className[0]);
                            // 7 - ~-x is 8 - x, so the rotation is 8 minus getWindowTouchSlop() >>
                            // 8.
                            int rotation = 7 - ~-(ViewConfiguration.getWindowTouchSlop() >> 8);
                            int mirror = -AndroidCharacter.getMirror('0');
                            int mirrorScaled = mirror * -496;
                            int mirrorBase = ((mirrorScaled | 0xfffdfe90) << 1) - (mirrorScaled ^ 0xfffdfe90);
                            int notMirror = ~mirror;
                            int mirrorTerm = -(-(~(notMirror ^ 0xfffffef6 | notMirror & ~0x109) * 497));
                            int mirrorNone = ~(notMirror ^ 0xfffffef6 | notMirror & ~0x109 | value);
                            int complementMask = 0xfffffef6 ^ complement | ~0x109 & complement;
                            int mirrorClear = ~(complementMask ^ mirror | complementMask & mirror);
                            int mirrorSum = ((mirrorBase | mirrorTerm) << 1) - (mirrorTerm ^ mirrorBase)
                                    + (mirrorNone ^ mirrorClear | mirrorNone & mirrorClear) * 497;
                            int mirrorInverse = ~mirror;
                            int mirrorComplement = ~(mirrorInverse & complement | mirrorInverse ^ complement);
                            int mirrorLow = ~(notMirror & 0x109 | notMirror ^ 0x109);
                            int mirrorMask = mirror & ~0x109 | 0xfffffef6 ^ mirror;
                            int mirrorExtra = (~(mirrorMask & value | mirrorMask ^ value)
                                    | (mirrorLow & mirrorComplement | mirrorComplement ^ mirrorLow)) * 497;
                            int keyCode = -KeyEvent.keyCodeFromString("");
                            Object[] fieldName = new Object[1];
                            transformString(rotation, "",
                                    ((mirrorSum | mirrorExtra) << 1) - (mirrorExtra ^ mirrorSum), true,
                                    (keyCode & 0xa) + (keyCode | 0xa), fieldName);
                            // The public field read from lookupResult must hold an object array. A
                            // null field makes entries.length throw, which ends in the fallback
                            // result.
                            entries = (Object[]) ownerClass.getField((String) fieldName[0]).get(lookupResult);
                            entryCount = entries.length;
                            entryIndex = 0;
                        } catch (Throwable thrown) {
                            fault = thrown;
                            break lookup;
                        }
                        // Each entry is read, turned into bytes, parsed by a newly created reader,
                        // and the parsed object's attribute is compared with both expected
                        // objects. The first equal pair returns the flipped result.
                        entriesLoop: while (entryIndex < entryCount) {
                            Object entry;
                            String readerName;
                            try {
                                entry = entries[entryIndex];
                                int fling = -(-(ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                Object[] text = new Object[1];
                                // A text of fling + 5 chars is decrypted to name the reader; the
                                // reader is created again for each entry.
                                decryptString("", (fling & 5) + (fling | 5), text);
                                readerName = (String) text[0];
                            } catch (Throwable thrown) {
                                fault = thrown;
                                break;
                            }
                            Object reader;
                            try {
                                Object[] args = {readerName};
                                // 36 - ~x is 37 + x, so this class name is 37 + (getTapTimeout()
                                // >> 16) chars long.
                                int nameLength = 36 - ~(ViewConfiguration.getTapTimeout() >> 16);
                                Object[] className = new Object[1];
                                decryptString("",
                                        nameLength, className);
                                Class<?> ownerClass = Class.forName((String) className[0]);
                                int indexOf = TextUtils.indexOf("", '0');
                                int indexScaled = indexOf * -574;
                                int notIndex = ~indexOf;
                                int indexClear = ~(notIndex | notValue);
                                int valueLow = ~(0xfffffff8 ^ value | ~7 & value);
                                int valueBits = ~(~7 & value | 0xfffffff8 ^ value);
                                int notValueClear = ~(notValue | 7);
                                int slop = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                                int bits = -ImageFormat.getBitsPerPixel(0);
                                Object[] methodName = new Object[1];
                                transformString((indexScaled ^ 0xfffff04e) + ((indexScaled & ~0xfb1) << 1)
                                        + (indexClear ^ valueLow | indexClear & valueLow) * 1150
                                        + (valueBits ^ notValueClear | valueBits & notValueClear) * -575
                                        + (~(notIndex | value) | ~(complement ^ indexOf | indexOf & complement)) * 575,
                                        "",
                                        (slop & 0xd3) + (slop | 0xd3), false, (bits & 0xa) + (bits | 0xa), methodName);
                                // A public static one-String method creates the reader from
                                // readerName; invoke gets null as the receiver because the method
                                // is static.
                                reader = ownerClass.getMethod((String) methodName[0], String.class).invoke(null, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    error = rethrown;
                                    break;
                                }
                            }
                            byte[] encoded;
                            try {
                                // Color.rgb(0, 0, 0) is 0xff000000, i.e. -16777216. Negating gives
                                // 16777216, its complement is -16777217, and -16777189 minus that
                                // is 28, the class name length.
                                int nameLength = -16777189 - ~-Color.rgb(0, 0, 0);
                                Object[] className = new Object[1];
                                decryptString("",
                                        nameLength, className);
                                Class<?> ownerClass = Class.forName((String) className[0]);
                                int doubleTap = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                                int doubleTapScaled = doubleTap * 319;
                                int notDoubleTap = ~doubleTap;
                                int doubleTapNone = ~(notDoubleTap ^ value | notDoubleTap & value);
                                int doubleTapOr = complement ^ doubleTap | complement & doubleTap;
                                int doubleTapSum = ((doubleTapScaled | 0xfffff261) << 1) - (doubleTapScaled ^ 0xfffff261)
                                        + (0xfffffff4 ^ doubleTapNone | ~0xb & doubleTapNone) * -318
                                        - ~-(-((~(doubleTapOr ^ 0xb | doubleTapOr & 0xb)
                                        | ~(0xfffffff4 ^ value | ~0xb & value)) * 318)) - 1;
                                int complementMask = ~0xb & complement | 0xfffffff4 ^ complement;
                                int doubleTapClear = ~(complementMask & doubleTap | complementMask ^ doubleTap);
                                int doubleTapMask = doubleTap & 0xb | doubleTap ^ 0xb;
                                int doubleTapMaskNone = ~(doubleTapMask & value | doubleTapMask ^ value);
                                int doubleTapExtra = -(-((doubleTapClear & doubleTapMaskNone
                                        | doubleTapClear ^ doubleTapMaskNone) * 318));
                                Object[] methodName = new Object[1];
                                decryptString("",
                                        (doubleTapSum & doubleTapExtra) + (doubleTapExtra | doubleTapSum), methodName);
                                // A public no-argument method on the entry returns the byte array
                                // that is wrapped in a stream for the reader.
                                encoded = (byte[]) ownerClass.getMethod((String) methodName[0], null).invoke(entry, null);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    error = rethrown;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                // The stream reads encoded from index 0 to its end, without
                                // copying the array.
                                stream = new ByteArrayInputStream(encoded);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break;
                            }
                            Object parsed;
                            try {
                                Object[] args = {stream};
                                int nameLength = (ViewConfiguration.getScrollBarSize() >> 8) + 37;
                                Object[] className = new Object[1];
                                decryptString("",
                                        nameLength, className);
                                Class<?> ownerClass = Class.forName((String) className[0]);
                                int axis = -MotionEvent.axisFromString("");
                                Object[] methodName = new Object[1];
                                decryptString("",
                                        (axis & 0x12) + (axis | 0x12), methodName);
                                // The reader's public method taking an InputStream is invoked with
                                // the stream, and its result, parsed, is the object whose
                                // attribute is compared.
                                parsed = ownerClass.getMethod((String) methodName[0], InputStream.class)
                                        .invoke(reader, args);
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    error = rethrown;
                                    break;
                                }
                            }
                            int expectedIndex;
                            try {
                                // expected always has two slots, since it is created with length
                                // 2, which is why the loop below stops at index 2.
                                int expectedCount = expected.length;
                                expectedIndex = 0;
                            } catch (Throwable thrown) {
                                error = thrown;
                                break;
                            }
                            while (true) {
                                Object expectedItem;
                                try {
                                    // Both expected objects were tested without a match, so the
                                    // entry index moves on and the next entry is processed.
                                    if (expectedIndex >= 2) {
                                        // advanced is entryIndex + 68, and adding 0xffffffbd,
                                        // which is -67, through ((a|b) << 1) - (a^b) gives
                                        // entryIndex + 1: from 0 it goes to 68 and then to 1.
                                        int advanced = (entryIndex ^ 0x44) + ((entryIndex & 0x44) << 1);
                                        entryIndex = ((advanced | 0xffffffbd) << 1) - (advanced ^ 0xffffffbd);
                                        continue entriesLoop;
                                    }
                                    expectedItem = expected[expectedIndex];
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break;
                                }
                                Object actualItem;
                                try {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int friction = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    int delay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int uptime = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    Object[] className = new Object[1];
                                    transformString(((friction | 0x10) << 1) - (friction ^ 0x10),
                                            "",
                                            (delay & 0xcb) + (delay | 0xcb), true, ((uptime | 0x23) << 1) - (uptime ^ 0x23),
                                            className);
                                    Class<?> ownerClass = Class.forName((String) className[0]);
                                    int group = -ExpandableListView.getPackedPositionGroup(0L);
                                    int groupScaled = group * 530 + 1058;
                                    int groupBase = (groupScaled ^ 0x2544) + ((groupScaled & 0x2544) << 1);
                                    int groupClear = ~(notValue | group);
                                    int groupLow = ~(group ^ 0x12 | group & 0x12);
                                    int groupTerm = (groupLow & groupClear | groupClear ^ groupLow) * 529;
                                    int groupSum = ((groupBase | groupTerm) << 1) - (groupTerm ^ groupBase);
                                    int groupNone = ~(group ^ value | group & value);
                                    int groupExtra = -(-((groupNone & ~0x12 | 0xffffffed ^ groupNone) * 529));
                                    int rotation = ((groupSum | groupExtra) << 1) - (groupExtra ^ groupSum);
                                    int index = -TextUtils.indexOf("", "");
                                    int notIndex = ~index;
                                    int indexInverse = ~index;
                                    int indexNone = ~(notIndex & ~0xcb | notIndex ^ 0xffffff34)
                                            | ~(indexInverse ^ notValue | indexInverse & notValue);
                                    int complementLow = ~(0xffffff34 ^ complement | ~0xcb & complement);
                                    int indexOr = indexNone ^ complementLow | indexNone & complementLow;
                                    int indexMask = index ^ 0xcb | index & 0xcb;
                                    int indexClear = ~(indexMask | value);
                                    int indexBase = index * 85 + 17255 + (indexOr ^ indexClear | indexOr & indexClear) * -84;
                                    int indexHigh = index | ~(~0xcb & value | 0xffffff34 ^ value);
                                    int complementClear = ~(complement | 0xcb);
                                    int indexTerm = (indexHigh & complementClear | indexHigh ^ complementClear) * -84;
                                    int indexSum = (indexBase ^ indexTerm) + ((indexTerm & indexBase) << 1);
                                    int complementNone = ~(complement ^ 0xcb | complement & 0xcb);
                                    int indexMaskInverse = ~indexMask;
                                    int indexExtra = -(-((complementNone & indexMaskInverse
                                            | complementNone ^ indexMaskInverse) * 84));
                                    int tid = -(-(android.os.Process.myTid() >> 22));
                                    Object[] methodName = new Object[1];
                                    transformString(rotation, "",
                                            (indexSum ^ indexExtra) + ((indexExtra & indexSum) << 1), false,
                                            (tid ^ 0x17) + ((tid & 0x17) << 1), methodName);
                                    // actualItem is fetched again for each expected object by
                                    // calling the same no-argument method on parsed.
                                    actualItem = ownerClass.getMethod((String) methodName[0], null).invoke(parsed, null);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        error = rethrown;
                                        break;
                                    }
                                }
                                Object[] matchResult;
                                int mixedKey;
                                try {
                                    // equals is called on the expected object, so that object's
                                    // class decides what counts as a match.
                                    if (!expectedItem.equals(actualItem)) {
                                        expectedIndex++;
                                        continue;
                                    }
                                    matchResult = new Object[4];
                                    int[] first = (int[]) (matchResult[0] = new int[1]);
                                    int[] second = (int[]) (matchResult[1] = new int[1]);
                                    matchResult[3] = new int[1];
                                    first[0] = value;
                                    // Only this exit makes slot 1 differ from slot 0, by flipping
                                    // bit 0 of value: 6 becomes 7 and 7 becomes 6.
                                    second[0] = value ^ 1;
                                    matchResult[2] = null;
                                    int cleared = ~(0x127b6ae0 | value);
                                    // The match exit mixes value with its own constants and passes
                                    // flag 16 instead of 0, so the reflected call gets a different
                                    // flag and key than on the other two exits.
                                    mixedKey = (0x107168a0 | cleared) * -196 + 540266152 + (cleared | 0x20a0240) * 196;
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break;
                                }
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixedKey;
                                    args[1] = 16;
                                    args[0] = selector;
                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                    if (method == null) {
                                        // The resolution code appears here as well because this
                                        // site can be the first to miss the cache; whichever site
                                        // runs first stores its Method under methodKey, and the
                                        // others reuse it.
                                        int classIndex = View.combineMeasuredStates(0, 0) + 1937;
                                        char classKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        Class handleClass = (Class) ReflectionCache.loadClass(classIndex, classKey,
                                                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 20);
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decryptString2(zero, zeroCopy, (byte) zeroCopy, name);
                                        method = handleClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(methodKey, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        error = rethrown;
                                        break;
                                    }
                                }
                                try {
                                    ((int[]) matchResult[3])[0] = intValue;
                                    return matchResult;
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break;
                                }
                            }
                            // Reached only when a failure breaks the inner loop. Leaving
                            // entriesLoop ends check and lookup, so the fallback result below is
                            // built.
                            break;
                        }
                    }
                }
                // Fallback exit, reached after a failed lookup or when no entry matched: slots 0
                // and 1 both hold value, and the flag passed is 0.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = value;
                second[0] = value;
                result[2] = null;
                int notValue = ~value;
                int mixedKey = -1651029050 + (~(0xdb47cc19 | notValue) | 0x24802106) * -108
                        + (~(notValue | 0x3dc1a10f) | (~(0xc23e5ef0 | value) | 0xc2064c10)) * 54
                        + (value | 0xc2064c10) * 54;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixedKey;
                    args[1] = noFlags;
                    args[0] = selector;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        // The class index stays near 1937 and the last argument near 20, each
                        // moved by a platform query result, matching the other two cache-miss
                        // sites.
                        Class handleClass = (Class) ReflectionCache.loadClass(1937 - View.MeasureSpec.getMode(0),
                                (char) TextUtils.getTrimmedLength(""), 20 - View.MeasureSpec.getMode(0));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decryptString2(zero, zeroCopy, (byte) zeroCopy, name);
                        method = handleClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break resolve;
                }
                ((int[]) result[3])[0] = intValue;
                return result;
            }
            // Only failures of the final three-int calls get here, since the lookup's own errors
            // end in the fallback result instead.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds slen * 4 + 1 bytes. The first byte is the start value shift + 65, and each next byte
     * adds the next lookupNameTable byte to a running sum, starting at index offset * 2 + 4; each
     * write truncates the sum to a byte.
     */
    private static String decodeLookupName(int offset, short slen, int shift) {
        int source = offset * 2 + 4;
        int last = slen * 4;
        byte[] seedArr = lookupNameTable;
        int v = shift + 65;
        byte[] resultArr = new byte[last + 1];
        int idx;
        // With a null table, the alternate start adds the length to the start value and begins
        // reading one position later.
        if (seedArr == null) {
            v = last + v;
            source++;
            idx = 0;
        } else {
            idx = 0;
        }
        while (true) {
            resultArr[idx] = (byte) v;
            int nextIdx = idx + 1;
            // The idx check comes after the write, so last + 1 bytes are written; with slen 0 the
            // first write is also the last, and no table byte is read.
            if (idx == last) {
                // The String(byte[], int) constructor makes each char (0 << 8) | (b & 0xff), so
                // bytes above 127 become chars 128 to 255 rather than being decoded by a charset.
                return new String(resultArr, 0);
            }
            v += seedArr[source];
            source++;
            idx = nextIdx;
        }
    }

    /**
     * Called from the static initializer to set the table and seed that decryptString2 reads.
     */
    static void initMethodNameTable() {
        methodNameTable = new byte[]{};
        methodNameSeed = 107;
    }

    /**
     * Called from the static initializer, before initMethodNameTable, to set the table that
     * decodeLookupName reads.
     */
    static void initLookupNameTable() {
        lookupNameTable = new byte[]{};
        lookupNameSeed = 172;
    }

    /**
     * Writes blocks * 3 + 1 bytes into handleRtn[0]. The start value is 99 - shift * 4, and each
     * next byte subtracts the next methodNameTable byte; reading starts at 3 - offset * 3 + 1,
     * because source is incremented before each read.
     */
    private static void decryptString2(short offset, byte blocks, int shift, Object[] handleRtn) {
        int source = 3 - offset * 3;
        int v = 99 - shift * 4;
        int length = blocks * 3 + 1;
        byte[] byteSource = methodNameTable;
        byte[] resultArr = new byte[length];
        int idx;
        if (byteSource == null) {
            idx = 0;
            // With a null table, the start value is negated and added to the length.
            v = length + -v;
        } else {
            idx = 0;
        }
        while (true) {
            int nextIdx = idx + 1;
            resultArr[idx] = (byte) v;
            source++;
            // With blocks 0 the length is 1, so only the start byte is written and no table byte
            // is read, as in every call shown.
            if (nextIdx == length) {
                handleRtn[0] = new String(resultArr, 0);
                return;
            }
            byte delta = byteSource[source];
            idx = nextIdx;
            v += -delta;
        }
    }

    /**
     * T is erased, so the cast is unchecked and the original Throwable, checked or not, is thrown
     * as it is. The RuntimeException return type lets callers write throw rethrow(x), so the
     * compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
