package com.assaabloy.seos.access.auth;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.TerminalAkeParameters;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.cipher.state.ByteCursor;
import com.cipher.state.ConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * All members are static, so the class holds no per-instance state; the counters and tables below
 * are shared by every caller in the process.
 */
public class MutualAuthenticationFactory {

    /**
     * Creates symmetric or asymmetric template.
     *
     * @param hourglass - {@code true} for symmetric authentication, {@code false} for asymmetric authentication.
     * @param selectionResult - only used for symmetric authentication.
     * @param progressOn - only used for symmetric authentication.
     * @param hourglassImpl - only used for asymmetric authentication.
     * @param usePacePlusDH - only used for asymmetric authentication.
     */
    public static MutualAuthenticationTemplate createTemplate(boolean hourglass, Session session, SymmetricKeyPair keyPair,
            AuthenticationKeyset keyset, SelectionResult selectionResult, boolean progressOn,
            boolean hourglassImpl, boolean usePacePlusDH) {
        // opCounter is never assigned in this class, so it keeps its default 0, and this line sets
        // opIndex to (0 + 123) % 128 = 123 before the branch.
        opIndex = (opCounter + 123) % 128;
        // The symmetric path returns here, so the second opIndex update below runs only when an
        // asymmetric template is built.
        if (hourglass) {
            return new SymmetricAuthentication(session, keyPair, keyset, selectionResult, progressOn);
        }
        // The asymmetric variant receives hourglassImpl and usePacePlusDH, and selectionResult and
        // progressOn are dropped on this path.
        AsymmetricAuthentication authentication = new AsymmetricAuthentication(session, keyPair, keyset, hourglassImpl, usePacePlusDH);
        // With opCounter at 0 this leaves opIndex at (0 + 117) % 128 = 117 on the asymmetric path.
        opIndex = (opCounter + 117) % 128;
        return authentication;
    }

    /**
     * stateSeedA and stateSeedB are written by decryptString and decryptPairs from each other's
     * last value and reduced modulo 128, so for non-negative inputs they stay in 0..127.
     */
    private static int stateSeedA = 0, stateSeedB = 1, keyInt = 553027354, opCounter, opIndex = 1;
    /**
     * keyLong is never used alone: decryptPairs XORs it with a 64-bit constant before mixing it
     * into each output character.
     */
    private static long keyLong = -3180790866911000806L;
    /**
     * Each key char is XORed with a long constant and then narrowed back to char, so only the low
     * 16 bits of that XOR reach the round functions.
     */
    private static char keyCharI = 1960, keyCharC = 38521, keyCharB = 1673, keyCharA = 18496, keyCharE = 17833;
    /**
     * decodeTableB holds the per-step deltas that decodeString adds to its running byte value;
     * initDecodeB assigns it.
     */
    private static byte[] decodeTableB;
    private static int decodeOffsetB;
    /**
     * decodeTableA holds the deltas that decodeIntoOutput subtracts from its running byte value;
     * initDecodeA assigns it.
     */
    private static byte[] decodeTableA;
    private static int decodeOffsetA;

    static {
        // The static initializer runs once when the class loads, before any static method, so both
        // tables are assigned before decodeString or decodeIntoOutput can read them.
        initDecodeB();
        initDecodeA();
    }

    /**
     * Turns an encoded string into plain text two characters at a time. Each pair runs through
     * sixteen rounds in which one half is replaced by a reflected four-int function of the other
     * half, a running delta and a key char. The result is written back in place, and a reflected
     * method advances the shared cursor. The decoded text, cut to length, is returned through
     * outputArray[0].
     */
    private static void decryptString(String obfuscatedString, int length, Object[] outputArray) {
        try {
            // The parity test uses the unreduced counter. Example: stateSeedA 0 gives counter 59,
            // so stateSeedB becomes 59 and no exception is thrown; stateSeedA 1 gives 60, which is
            // even.
            int counter = stateSeedA + 59;
            stateSeedB = counter % 128;
            if (counter % 2 == 0) {
                // throws ArithmeticException when the counter is even
                int crash = 90 / 0;
            }
            // A null input gives a null array, so the length read on the next lines throws
            // NullPointerException; the outer catch passes that through sneakyThrow unchanged.
            char[] rawCharArray = obfuscatedString != null ? obfuscatedString.toCharArray() : null;
            // The loop body never sets byteCursor.index itself after this reset, so progress
            // through the input depends on the reflected call at the end of each pass updating the
            // cursor it is given.
            ByteCursor byteCursor = new ByteCursor();
            // The output buffer has the same length as the input, so the final length argument
            // must not exceed the input length, or the String constructor throws and the exception
            // is rethrown through sneakyThrow.
            char[] obfuscatedCharArray = new char[rawCharArray.length];
            byteCursor.index = 0;
            // scratchBuffer[0] holds the left half and scratchBuffer[1] the right half of the pair
            // currently being transformed.
            char[] scratchBuffer = new char[2];

            while (byteCursor.index < rawCharArray.length) {
                scratchBuffer[0] = rawCharArray[byteCursor.index];
                // The input is consumed in pairs, so an odd-length string reads one element past
                // the end on its last pass and raises ArrayIndexOutOfBoundsException.
                scratchBuffer[1] = rawCharArray[(byteCursor.index + 1)];

                // 16 rounds over each character pair, round function looked up by reflection
                int round = 16, delta = 58224;

                // delta is an int that drops by 40503 per round, so round one uses 58224, round
                // two 17721 and round three -22782, and after sixteen rounds it reaches 58224 - 16
                // * 40503 = -589824.
                while ((round > 0)) {
                    char right = scratchBuffer[1];
                    char left = scratchBuffer[0];
                    // Java binds + tighter than ^, so this is (left + delta) XOR ((left << 4) +
                    // low 16 bits of the masked key); only the masked key is narrowed to char.
                    int leftMix = left + delta ^ (left << 4) + (char) (int) (keyCharA ^ 0x831290defaa3ca47L);
                    // left is a char promoted to a non-negative int, so the unsigned shift yields
                    // a value in 0..2047.
                    int leftShift = left >>> 5;
                    char keyE = keyCharE;
                    char newRight;
                    try {
                        // Arguments go in the order right half, left mix, left shift, key,
                        // matching the four int parameters looked up below.
                        Object[] args = new Object[4];
                        args[3] = (int) keyE;
                        args[2] = leftShift;
                        args[1] = leftMix;
                        args[0] = (int) right;
                        // Both half-updates and every round share cache key 920174573, so the
                        // class load and getMethod run only on the first miss and all later rounds
                        // reuse the cached Method.
                        Object method = ReflectionCache.methodCache.get(920174573);
                        if (method == null) {
                            // Shifting a platform timing value right by 16 gives 0 for any value
                            // below 65536, which leaves the constant part of the class id as the
                            // effective argument.
                            method = ((Class) ReflectionCache.loadClass(532 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (50957 - TextUtils.getOffsetBefore("", 0)),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 55))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(920174573, method);
                        }
                        // The reflected method is static, so it is invoked with a null receiver,
                        // and its boxed Character result is unboxed into the new right half.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause lets the outer catch see
                        // the target's own exception, and a throwable with no cause is rethrown as
                        // is.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    // The right half is replaced before the left half is computed, so the second
                    // update in the same round works from the freshly changed right half; swapping
                    // the two steps would give a different result.
                    scratchBuffer[1] = newRight;
                    char oldLeft = scratchBuffer[0];
                    // This mix uses keyCharC where the first half used keyCharA, so the two halves
                    // are keyed differently within a round.
                    int rightMix = newRight + delta ^ (newRight << 4) + (char) (int) (keyCharC ^ 0x831290defaa3ca47L);
                    int rightShift = newRight >>> 5;
                    char keyB = keyCharB;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyB;
                        args[2] = rightShift;
                        args[1] = rightMix;
                        args[0] = (int) oldLeft;
                        Object method = ReflectionCache.methodCache.get(920174573);
                        if (method == null) {
                            // Color.green(0) is 0 and View.resolveSizeAndState(0, 0, 0) is 0, so
                            // this miss path can only change the class id through the gravity
                            // term; normally the cache already holds the method stored by the
                            // first half-update.
                            method = ((Class) ReflectionCache.loadClass(532 - View.resolveSizeAndState(0, 0, 0),
                                    (char) (Gravity.getAbsoluteGravity(0, 0) + 50957), 55 - Color.green(0)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(920174573, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    scratchBuffer[0] = newLeft;

                    delta -= 40503;
                    round--;
                }

                // The transformed pair is written back to the same two positions it was read from,
                // so output position i always corresponds to input position i.
                obfuscatedCharArray[byteCursor.index] = scratchBuffer[0];
                obfuscatedCharArray[byteCursor.index + 1] = scratchBuffer[1];
                try {
                    // The same cursor is passed as both arguments of the reflected two-Object
                    // method, which is the only step in the pass that can move the read position
                    // on.
                    Object[] args = {byteCursor, byteCursor};
                    // This advance method has its own cache key, 1041865314, separate from the
                    // round function's key.
                    Object method = ReflectionCache.methodCache.get(1041865314);
                    if (method == null) {
                        Class cursorClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 1838,
                                (char) View.MeasureSpec.getMode(0), 20 - View.resolveSize(0, 0));
                        byte nameOffset = (byte) 0;
                        // When the count argument of decodeString is 0, its loop writes one byte
                        // and exits before reading decodeTableB, so the looked-up method name has
                        // exactly one character.
                        method = cursorClass.getMethod(decodeString((byte) 39, nameOffset, (byte) nameOffset), Object.class, Object.class);
                        ReflectionCache.methodCache.put(1041865314, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // stateSeedA is not changed inside this loop, so every pass writes the same value,
                // (stateSeedA + 63) % 128, into stateSeedB.
                stateSeedB = (stateSeedA + 63) % 128;
            }

            // Only the first length characters are kept, which lets a padded, even-length input
            // produce an odd-length result.
            outputArray[0] = (new String(obfuscatedCharArray, 0, length));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw in front of the call tells the compiler the
            // method ends here without a checked-exception clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Produces one output character per character of key. str2 and str1 seed two working buffers;
     * rawChar perturbs the first and seed the second. For each position, reflected methods pick
     * two indexes from the shared listener and update the listener, then a replacement character
     * rewrites both buffers at the second index. The emitted character mixes the rewritten buffer
     * value, the key character and three masked static keys. Round state flows out through
     * stateSeedA and stateSeedB for the next decryptString call.
     */
    private static void decryptPairs(int seed, String key, String str2, String str1, char rawChar, Object[] outputArray) {
        try {
            int counter = stateSeedB;
            // Example: stateSeedB 59 gives stateSeedA (59 + 9) % 128 = 68; if str1 is non-null the
            // counter grows to 102 and stateSeedA becomes 102.
            stateSeedA = (counter + 9) % 128;
            char[] secondArray;
            if (str1 != null) {
                counter += 43;
                stateSeedA = counter % 128;
                secondArray = str1.toCharArray();
            } else {
                secondArray = null;
            }
            char[] firstArray;
            if (str2 != null) {
                // stateSeedB is written twice from the same stateSeedA, and only the second value
                // survives: with stateSeedA 102 it ends as (102 + 43) % 128 = 17.
                stateSeedB = (stateSeedA + 13) % 128;
                firstArray = str2.toCharArray();
                stateSeedB = (stateSeedA + 43) % 128;
            } else {
                firstArray = null;
            }
            // A null key leaves keyArray null, and the output allocation below then throws
            // NullPointerException, which sneakyThrow passes on unchanged.
            char[] keyArray = (key != null ? key.toCharArray() : null);
            // The listener carries the loop index and a keyChar between this method and the
            // reflected helpers; keyChar is the value read back from it after each replacement
            // step.
            ConnectionListener connectionListener = new ConnectionListener();
            char[] temp_L3 = new char[firstArray.length];
            char[] temp_L2 = new char[secondArray.length];
            // The working buffers are copies, so the perturbations and per-step rewrites below
            // never touch the arrays made from the caller's strings.
            System.arraycopy(firstArray, 0, temp_L3, 0, temp_L3.length);
            System.arraycopy(secondArray, 0, temp_L2, 0, temp_L2.length);
            // XORing the first element with rawChar makes rawChar the per-call input that changes
            // the whole sequence; the first buffer must hold at least one element.
            temp_L3[0] ^= rawChar;
            // Compound assignment narrows back to char, so only the low 16 bits of seed take
            // effect: for seed 0x139e398d the element grows by 0x398d, modulo 65536. The second
            // buffer must hold at least three elements.
            temp_L2[2] += seed;
            char[] temp_L4 = new char[keyArray.length];
            // The loop index lives in the listener rather than a local, so the reflected index and
            // mix methods, which receive the listener, can read the current position.
            for (connectionListener.index = 0; ((connectionListener.index) < (temp_L4.length)); connectionListener.index++) {
                int indexA;
                int indexB;
                try {
                    Object[] argsIndexA = {connectionListener};
                    Object methodIndexA = ReflectionCache.methodCache.get(1676629951);
                    if (methodIndexA == null) {
                        Class indexClassA = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 1654,
                                (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 49745),
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 19);
                        // Narrowing the table length to byte wraps for tables of 128 or more
                        // entries, and decodeString receives the same offset as both its count and
                        // start arguments.
                        byte tableLength = (byte) decodeTableB.length;
                        byte nameOffset = (byte) (tableLength - 4);
                        methodIndexA = indexClassA.getMethod(decodeString(tableLength, nameOffset, (byte) nameOffset), Object.class);
                        ReflectionCache.methodCache.put(1676629951, methodIndexA);
                    }
                    // indexA is used below to read the second buffer, so the reflected method must
                    // return a value within that buffer's bounds.
                    indexA = (Integer) ((Method) methodIndexA).invoke(null, argsIndexA);
                    Object[] argsIndexB = {connectionListener};
                    Object methodIndexB = ReflectionCache.methodCache.get(-1484491864);
                    if (methodIndexB == null) {
                        int indexClassId = 1858 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class indexClassB = (Class) ReflectionCache.loadClass(indexClassId,
                                (char) (35385 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
                                KeyEvent.normalizeMetaState(0) + 20);
                        byte nameBase = (byte) 3;
                        byte nameStart = (byte) (nameBase - 3);
                        // nameStart is 3 - 3 = 0, so decodeString gets a count of 0 and the method
                        // name has a single character without any table read.
                        methodIndexB = indexClassB.getMethod(decodeString(nameBase, nameStart, (byte) nameStart), Object.class);
                        ReflectionCache.methodCache.put(-1484491864, methodIndexB);
                    }
                    indexB = (Integer) ((Method) methodIndexB).invoke(null, argsIndexB);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // The index modulo 4 cycles through the first four elements of the first buffer,
                // so any key longer than three characters needs that buffer to hold at least four
                // elements.
                int mixed = temp_L3[connectionListener.index % 4] * 32718;
                // current is read before the mix call, so the mix receives the second buffer's
                // value as it stood at the start of this step.
                char current = temp_L2[indexA];
                try {
                    Object[] argsMix = new Object[3];
                    argsMix[2] = (int) current;
                    argsMix[1] = mixed;
                    // The listener goes first so the reflected mix can work with its state; the
                    // mixed value and the current character are passed as plain ints.
                    argsMix[0] = connectionListener;
                    Object methodMix = ReflectionCache.methodCache.get(480127964);
                    if (methodMix == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        // For a positive elapsedRealtimeNanos the sign term is 1, giving class id
                        // 1997, and for a thread clock of at least 0 the char argument is 1 - 1 =
                        // 0.
                        Class mixClass = (Class) ReflectionCache.loadClass(1998
                                - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                - 1), View.getDefaultSize(0, 0) + 20);
                        byte mixBase = (byte) 0;
                        byte mixStart = (byte) mixBase;
                        // mixBase and mixStart are both 0, so this is again the single-character
                        // decode with no table read.
                        methodMix = mixClass.getMethod(decodeString(mixBase, mixStart, (byte) mixStart), Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(480127964, methodMix);
                    }
                    ((Method) methodMix).invoke(null, argsMix);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // The replacement is computed from the first buffer at indexB and from the second
                // buffer at indexA, read again after the mix call.
                int scaled = temp_L3[indexB] * 32718;
                char source = temp_L2[indexA];
                char replacement;
                try {
                    Object[] argsIndexC = new Object[2];
                    argsIndexC[1] = (int) source;
                    argsIndexC[0] = scaled;
                    Object methodIndexC = ReflectionCache.methodCache.get(-1202736295);
                    if (methodIndexC == null) {
                        methodIndexC = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 587,
                                (char) (View.resolveSize(0, 0) + 51229), 63 - TextUtils.getCapsMode("", 0, 0)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1202736295, methodIndexC);
                    }
                    replacement = (Character) ((Method) methodIndexC).invoke(null, argsIndexC);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // Both buffers are rewritten at indexB, so each step changes the state that later
                // steps read; the output therefore depends on every earlier key character, not
                // just the current one.
                temp_L2[indexB] = replacement;
                temp_L3[indexB] = connectionListener.keyChar;
                int position = connectionListener.index;
                char dataChar = keyArray[connectionListener.index];
                // The cast-free XOR widens the two chars to long, so mixedKey carries all 64 bits
                // of the masked keyLong until the final narrowing.
                long mixedKey = temp_L3[indexB] ^ dataChar ^ (keyLong ^ 0xd3db8f8f20f6871aL);
                // (int) keeps the low 32 bits of the masked keyInt, and the closing (char) cast
                // keeps the low 16 bits of the whole XOR, so only the low 16 bits of each masked
                // key affect the emitted character.
                temp_L4[position] = (char) (int) ((int) (keyInt ^ 0xd3db8f8f20f6871aL) ^ mixedKey
                        ^ (char) (int) (keyCharI ^ 0xd3db8f8f20f6871aL));
            }
            // The result length equals the key length, because temp_L4 was sized from keyArray and
            // each step fills exactly one position.
            outputArray[0] = (new String(temp_L4));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static MutualAuthenticationTemplate createTerminalAuthentication(Session session,
            SymmetricKeyPair keyPair, Session forTerminalSession, TerminalAkeParameters terminalAkeParams) {

        // Both sessions and the terminal parameters go straight to the constructor; this factory
        // adds no validation of its own.
        TerminalAsymmetricAuthentication authentication = new TerminalAsymmetricAuthentication(session, keyPair,
                forTerminalSession, terminalAkeParams);
        // With opCounter at its default 0, opIndex becomes 125 after a terminal template is built.
        opIndex = (opCounter + 125) % 128;
        return authentication;
    }

    // Result layout: [0] seed, [1] seed (seed ^ 1 when an expected value matches), [2] null,
    // [3] status returned by the reflected check method.
    public static Object[] createAuthHandles(Context context, int seed, int selector) {
        // The whole body sits in one try, so every failure, checked or not, leaves through
        // sneakyThrow with its original type.
        try {
            // One boxed key serves all three status lookups, so whichever branch first loads the
            // status method caches it for the others.
            Integer statusMethodKey = 783992738;
            // The null-context and fallback results pass 0 as the middle status argument, while a
            // match passes 16, so the flag alone separates the two outcomes.
            Integer noFlags = 0;
            // A null context skips every lookup and returns an unmatched layout at once, with
            // slots 0 and 1 both holding seed.
            if (context == null) {
                // Slots 0, 1 and 3 are one-element int arrays, and slot 2 stays null in every
                // result this method builds.
                Object[] handles = new Object[4];
                handles[0] = new int[1];
                handles[1] = new int[1];
                handles[3] = new int[1];
                ((int[]) handles[0])[0] = seed;
                ((int[]) handles[1])[0] = seed;
                handles[2] = null;
                // By De Morgan, ~(0xd2febffb | ~seed) equals seed & 0x2d014004, so only seed bits
                // in that mask survive; seed 0 gives 0.
                int maskedSeed = ~(0xd2febffb | ~seed);
                int checkValue = (0xc0082d20 | maskedSeed | ~(0x2d014004 | seed)) * -338 - 1546321560
                        + (~(seed | 0xed096d24) | maskedSeed) * 338;
                int status;
                try {
                    Object[] statusArgs = new Object[3];
                    // Arguments follow the order selector, flags, check value, matching the three
                    // int parameters requested from getMethod.
                    statusArgs[2] = checkValue;
                    statusArgs[1] = noFlags;
                    statusArgs[0] = selector;
                    Object statusMethod = ReflectionCache.methodCache.get(statusMethodKey);
                    if (statusMethod == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        // For a positive scroll friction the sign term is 1, giving class id 1937,
                        // the same id the other two status lookups compute.
                        Class statusClass = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1936,
                                (char) Color.blue(0), 20 - KeyEvent.getDeadChar(0, 0));
                        byte nameBase = (byte) 0;
                        byte nameStart = (byte) nameBase;
                        Object[] statusMethodName = new Object[1];
                        // decodeIntoOutput with count 0 computes length 1 - 0 = 1, so the method
                        // name is one character and decodeTableA is not read.
                        decodeIntoOutput(nameBase, nameStart, (byte) nameStart, statusMethodName);
                        statusMethod = statusClass.getMethod((String) statusMethodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(statusMethodKey, statusMethod);
                    }
                    // The boxed Integer is unboxed into slot 3; a non-Integer result would raise
                    // ClassCastException and leave through sneakyThrow.
                    status = (Integer) ((Method) statusMethod).invoke(null, statusArgs);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                ((int[]) handles[3])[0] = status;
                return handles;
            }
            // Every failure in this lookup chain lands in the empty catch below, so a non-null
            // context yields the matched layout only when each reflective step succeeds and an
            // equal pair is found.
            try {
                int arrayBase = -(ViewConfiguration.getTapTimeout() >> 16);
                // The arithmetic here relies on identities such as (a & b) + (a | b) == a + b and
                // ((a | b) << 1) - (a ^ b) == a + b; with a 5 and b 3, 1 + 7 and 14 - 6 both give
                // 8.
                int arrayScaled = arrayBase * -721 - 27398;
                int notSeed = ~seed;
                int arrayInverse = ~arrayBase;
                int arrayMask = ~(arrayInverse ^ 0xffffffd9 | arrayInverse & ~0x26);
                // (x ^ m) | (x & m) equals x | m, a pattern used throughout this method, so
                // arrayMixed is arrayBase | 0x26.
                int arrayMixed = arrayBase ^ 0x26 | arrayBase & 0x26;
                int arrayProduct = (notSeed ^ arrayMask | arrayMask & notSeed | ~arrayMixed) * 1444;
                int arraySum = ((arrayScaled | arrayProduct) << 1) - (arrayProduct ^ arrayScaled);
                int arrayNotMixed = ~arrayMixed;
                int arrayNotOr = ~(arrayBase | seed);
                int arrayBlend = arrayNotMixed & arrayNotOr | arrayNotMixed ^ arrayNotOr;
                int arrayNotSeed = ~(seed ^ 0x26 | seed & 0x26);
                int arrayTerm = (arrayBlend & arrayNotSeed | arrayBlend ^ arrayNotSeed) * -1444;
                int arrayTotal = (arraySum & arrayTerm) + (arrayTerm | arraySum);
                int arrayLow = ~(~arrayBase | 0x26);
                int arrayHigh = ~(0xffffffd9 ^ arrayBase | ~0x26 & arrayBase);
                int arrayTail = (arrayLow & arrayHigh | arrayLow ^ arrayHigh) * 722;
                Object[] arrayClassName = new Object[1];
                decryptString("",
                        (arrayTotal & arrayTail) + (arrayTail | arrayTotal), arrayClassName);
                // Array.newInstance creates a two-element array of the decoded class, which holds
                // the two reference objects compared later.
                Object[] expected = (Object[]) Array.newInstance(Class.forName((String) arrayClassName[0]), 2);
                int firstBase = -android.os.Process.getGidForName("");
                int firstScaled = firstBase * 905 - 27090;
                int firstInverse = ~firstBase;
                int firstNotOr = ~(firstInverse ^ seed | firstInverse & seed);
                int firstLow = ~(notSeed | 0x1e);
                // Double negation leaves the product unchanged, so -(-(v)) is just v; the same
                // pattern recurs in the blocks below.
                int firstProduct = -(-((firstNotOr ^ firstLow | firstLow & firstNotOr) * -1808));
                int firstNotBase = ~firstBase;
                int firstMask = firstNotBase | 0xffffffe1;
                int firstMasked = ~(firstMask ^ seed | firstMask & seed);
                int firstMixed = notSeed ^ firstBase | notSeed & firstBase;
                int firstNotMixed = ~(firstMixed ^ 0x1e | firstMixed & 0x1e);
                int firstSum = (firstScaled & firstProduct) + (firstProduct | firstScaled)
                        + (firstMasked ^ firstNotMixed | firstMasked & firstNotMixed) * 904;
                int firstHigh = ~(firstNotBase | 0x1e);
                int firstNotSeed = ~(0xffffffe1 | seed);
                int inverseSeed = ~seed;
                int firstTail = (firstHigh & firstNotSeed | firstHigh ^ firstNotSeed | ~(firstBase | inverseSeed)) * 904;
                Object[] firstArgumentOut = new Object[1];
                decryptString("",
                        (firstSum & firstTail) + (firstTail | firstSum), firstArgumentOut);
                String firstArgument = (String) firstArgumentOut[0];
                Object firstExpected;
                try {
                    Object[] firstArgs = {firstArgument};
                    int firstIndex = -TextUtils.indexOf("", '0', 0);
                    Object[] firstClassName = new Object[1];
                    decryptString("",
                            (firstIndex ^ 0x25) + ((firstIndex & 0x25) << 1), firstClassName);
                    // The class is looked up by name and built through its single-String
                    // constructor, with the decoded argument passed in an Object array.
                    firstExpected = Class.forName((String) firstClassName[0]).getDeclaredConstructor(String.class).newInstance(firstArgs);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                expected[0] = firstExpected;
                int resolveOpacity = Drawable.resolveOpacity(0, 0);
                // Drawable.resolveOpacity returns its first argument when both are equal, so with
                // two zeros this adds 0 to the constant and secondSeed is 0x4c290cc7.
                int secondSeed = (resolveOpacity & 0x4c290cc7) + (resolveOpacity | 0x4c290cc7);
                int secondBase = -(ViewConfiguration.getPressedStateDuration() >> 16);
                int secondScaled = secondBase * 236;
                int secondOffset = (secondScaled & 0x1c7c55f) + (secondScaled | 0x1c7c55f);
                int secondInverse = ~secondBase;
                int secondProduct = (~(secondInverse | notSeed) | 0xf7b9) * -235;
                int secondSum = (secondOffset & secondProduct) + (secondProduct | secondOffset);
                int secondNotOr = ~(secondInverse | seed);
                int secondTerm = (secondNotOr & 0xf7b9 | secondNotOr ^ 0xf7b9) * -470;
                int secondTotal = ((secondSum | secondTerm) << 1) - (secondSum ^ secondTerm);
                int secondLow = ~(0xffff0846 ^ secondBase | secondBase & ~0xf7b9);
                int secondMixed = secondInverse & 0xf7b9 | secondInverse ^ 0xf7b9;
                int secondNotMixed = ~(secondMixed & seed | secondMixed ^ seed);
                int secondTail = -(-((secondLow & secondNotMixed | secondLow ^ secondNotMixed) * 235));
                Object[] secondArgumentOut = new Object[1];
                decryptPairs(secondSeed, "",
                        "", "", (char) ((secondTotal & secondTail) + (secondTail | secondTotal)), secondArgumentOut);
                String secondArgument = (String) secondArgumentOut[0];
                Object secondExpected;
                try {
                    Object[] secondArgs = {secondArgument};
                    // ~-v equals v - 1, so this is 38 - v; for an edge slop below 65536 the shift
                    // makes v 0 and the length 38.
                    int secondLength = 37 - ~-(ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] secondClassName = new Object[1];
                    decryptString("",
                            secondLength, secondClassName);
                    secondExpected = Class.forName((String) secondClassName[0]).getDeclaredConstructor(String.class).newInstance(secondArgs);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                expected[1] = secondExpected;
                Object lookupTarget;
                try {
                    int targetBase = -KeyEvent.keyCodeFromString("");
                    int targetScaled = targetBase * -494;
                    int targetOffset = (targetScaled ^ 0xffffd39e) + ((targetScaled & ~0x2c61) << 1);
                    int targetProduct = ~(targetBase | 0x17) * -495;
                    int targetSum = (targetOffset ^ targetProduct) + ((targetProduct & targetOffset) << 1);
                    int targetMixed = targetBase ^ inverseSeed | targetBase & inverseSeed;
                    int targetTerm = -(-(targetMixed * 495));
                    int targetLow = ~(~targetBase | 0xffffffe8);
                    int targetNotMixed = ~targetMixed;
                    Object[] targetClassName = new Object[1];
                    decryptString("",
                            (targetSum & targetTerm) + (targetTerm | targetSum)
                            - ~-(-((targetLow & targetNotMixed | targetLow ^ targetNotMixed) * 495)) - 1, targetClassName);
                    Class<?> targetClass = Class.forName((String) targetClassName[0]);
                    int getterSeed = -TextUtils.getTrimmedLength("");
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    int getterBase = -(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    int getterScaled = getterBase * -494 - 1543256;
                    int getterProduct = -(-(~(getterBase | 0xc34) * -495));
                    int getterSum = ((getterScaled | getterProduct) << 1) - (getterScaled ^ getterProduct);
                    int getterMixed = getterBase ^ inverseSeed | getterBase & inverseSeed;
                    int getterTerm = -(-(getterMixed * 495));
                    int getterLow = ~(~getterBase | 0xfffff3cb);
                    int getterNotMixed = ~getterMixed;
                    Object[] getterName = new Object[1];
                    decryptPairs((getterSeed ^ 0x139e398d) + ((getterSeed & 0x139e398d) << 1),
                            "",
                            "", "",
                            (char) ((getterSum & getterTerm) + (getterSum | getterTerm)
                            + (getterLow & getterNotMixed | getterLow ^ getterNotMixed) * 495), getterName);
                    // A null parameter-type array selects the no-argument overload, and invoking
                    // it on context makes the caller's context the receiver.
                    lookupTarget = targetClass.getMethod((String) getterName[0], null).invoke(context, null);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                Object lookupName;
                try {
                    int lookupNameBase = -TextUtils.getOffsetBefore("", 0);
                    Object[] lookupNameClassName = new Object[1];
                    decryptString("",
                            ((lookupNameBase | 0x17) << 1) - (lookupNameBase ^ 0x17), lookupNameClassName);
                    Class<?> lookupNameClass = Class.forName((String) lookupNameClassName[0]);
                    int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    int lookupNameFade = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] lookupNameGetter = new Object[1];
                    decryptPairs(makeMeasureSpec,
                            "",
                            "", "", (char) ((lookupNameFade & 0xc8d8) + (lookupNameFade | 0xc8d8)), lookupNameGetter);
                    // This second no-argument call is also made on context, and its result becomes
                    // the first argument of the two-argument lookup below.
                    lookupName = lookupNameClass.getMethod((String) lookupNameGetter[0], null).invoke(context, null);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                Object lookupResult;
                try {
                    Object[] lookupArgs = new Object[2];
                    // The second argument is the int 64, boxed here and matched to the int
                    // parameter of the (String, int) method resolved below.
                    lookupArgs[1] = 64;
                    lookupArgs[0] = lookupName;
                    // Thread priorities lie in -20..19, so adding 20 gives 0..39 and the shift by
                    // 6 makes lookupBase 0.
                    int lookupBase = -(android.os.Process.getThreadPriority(0) + 20 >> 6);
                    int lookupScaled = lookupBase * -958;
                    int lookupOffset = ((lookupScaled | 0xb8378ccc) << 1) - (lookupScaled ^ 0xb8378ccc);
                    int lookupLow = ~(0x7a94a259 | notSeed);
                    int lookupInverse = ~lookupBase;
                    int lookupNotOr = ~(lookupInverse & seed | lookupInverse ^ seed);
                    int lookupProduct = -(-((lookupLow & lookupNotOr | lookupLow ^ lookupNotOr
                            | ~(inverseSeed ^ lookupBase | inverseSeed & lookupBase)) * 959));
                    int lookupSum = (lookupOffset & lookupProduct) + (lookupOffset | lookupProduct);
                    int lookupTerm = ~(0x856b5da6 & lookupBase | lookupBase ^ 0x856b5da6) * -959;
                    int lookupTotal = (lookupSum ^ lookupTerm) + ((lookupTerm & lookupSum) << 1);
                    int lookupHigh = ~(~lookupBase | notSeed);
                    int lookupNotSeed = ~(0x7a94a259 & seed | 0x7a94a259 ^ seed);
                    int lookupTail = -(-((~(lookupBase | seed) | (lookupNotSeed & lookupHigh | lookupHigh ^ lookupNotSeed)) * 959));
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    char lookupChar = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                    Object[] targetTypeName = new Object[1];
                    decryptPairs(((lookupTotal | lookupTail) << 1) - (lookupTail ^ lookupTotal),
                            "",
                            "", "", lookupChar, targetTypeName);
                    Class<?> targetType = Class.forName((String) targetTypeName[0]);
                    int methodSeed = TextUtils.indexOf("", "", 0);
                    int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                    int methodLow = ~(0xffff9588 | bitsPerPixel);
                    int methodNotOr = ~(bitsPerPixel ^ seed | bitsPerPixel & seed);
                    int methodSum = bitsPerPixel * -813 + 11120040 + (methodLow ^ methodNotOr | methodLow & methodNotOr) * -814;
                    int methodMask = ~(0xffff9588 | inverseSeed);
                    int methodInverse = ~bitsPerPixel;
                    int methodHigh = ~(methodInverse | 0x6a77);
                    int methodMixed = methodMask ^ methodHigh | methodHigh & methodMask;
                    int methodNotBits = ~(bitsPerPixel | seed);
                    int methodProduct = -(-((methodMixed ^ methodNotBits | methodMixed & methodNotBits) * 407));
                    int methodTotal = (methodSum & methodProduct) + (methodSum | methodProduct);
                    int methodNotPixel = ~bitsPerPixel;
                    int methodBlend = ~(methodNotPixel & 0x6a77 | methodNotPixel ^ 0x6a77) | ~(methodInverse | seed);
                    int methodNotSeed = ~(seed ^ 0x6a77 | seed & 0x6a77);
                    int methodTail = (methodBlend & methodNotSeed | methodBlend ^ methodNotSeed) * 407;
                    Object[] methodName = new Object[1];
                    decryptPairs(methodSeed,
                            "",
                            "", "", (char) ((methodTotal & methodTail) + (methodTail | methodTotal)), methodName);
                    // The (String, int) method is invoked on the object from the first context
                    // call, not on context itself.
                    lookupResult = targetType.getMethod((String) methodName[0], String.class, int.class).invoke(lookupTarget, lookupArgs);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // For a positive zoom-controls timeout the sign term is 1, so entriesSeed is 1 - 1
                // = 0.
                int entriesSeed = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
                // Thread ids below 4194304 shift down to 0, which leaves the 0x35ce constant as
                // the effective char argument.
                int entriesTid = -(android.os.Process.myTid() >> 22);
                Object[] resultTypeName = new Object[1];
                decryptPairs(entriesSeed, "",
                        "", "", (char) (((entriesTid | 0x35ce) << 1) - (entriesTid ^ 0x35ce)),
                        resultTypeName);
                Class<?> resultType = Class.forName((String) resultTypeName[0]);
                int deadChar = KeyEvent.getDeadChar(0, 0);
                int fieldScaled = deadChar * 85;
                int fieldOffset = ((fieldScaled | 0x352) << 1) - (fieldScaled ^ 0x352);
                int fieldInverse = ~deadChar;
                int fieldLow = ~(fieldInverse & ~0xa | fieldInverse ^ 0xfffffff5);
                int fieldNotDead = ~deadChar;
                int fieldNotOr = ~(fieldNotDead & notSeed | fieldNotDead ^ notSeed);
                int fieldBlend = fieldLow & fieldNotOr | fieldLow ^ fieldNotOr | ~(0xfffffff5 | notSeed);
                int fieldMask = deadChar | 0xa;
                int fieldMasked = ~(fieldMask ^ seed | fieldMask & seed);
                int fieldProduct = -(-((fieldBlend ^ fieldMasked | fieldBlend & fieldMasked) * -84));
                int fieldHigh = ~(0xfffffff5 ^ seed | ~0xa & seed);
                int fieldMixed = fieldHigh & deadChar | deadChar ^ fieldHigh;
                int fieldNotSeed = ~(inverseSeed ^ 0xa | inverseSeed & 0xa);
                Object[] fieldName = new Object[1];
                decryptString("",
                        (fieldOffset ^ fieldProduct) + ((fieldProduct & fieldOffset) << 1)
                        + (fieldMixed & fieldNotSeed | fieldMixed ^ fieldNotSeed) * -84
                        + (~(notSeed ^ 0xa | notSeed & 0xa) | ~(deadChar & 0xa | deadChar ^ 0xa)) * 84, fieldName);
                // getField finds a public field by its decoded name, and its value on the lookup
                // result is cast to Object[] so each element can be visited.
                Object[] entries = (Object[]) resultType.getField((String) fieldName[0]).get(lookupResult);
                int entryCount = entries.length;
                // (i ^ 1) + ((i & 1) << 1) equals i + 1: i = 0 gives 1 + 0 = 1, i = 1 gives 0 + 2
                // = 2, i = 2 gives 3 + 0 = 3.
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex = (entryIndex ^ 1) + ((entryIndex & 1) << 1)) {
                    Object entry = entries[entryIndex];
                    // Color.rgb(0, 0, 0) is 0xff000000, which is -16777216 as an int, so
                    // factoryBase becomes 16777216 for every entry.
                    int factoryBase = -Color.rgb(0, 0, 0);
                    int factoryLow = ~(0xfffffa ^ factoryBase | 0xfffffa & factoryBase);
                    int factoryMixed = inverseSeed ^ factoryBase | inverseSeed & factoryBase;
                    int factoryNotMixed = ~factoryMixed;
                    int factoryInverse = ~factoryMixed;
                    Object[] factoryArgumentOut = new Object[1];
                    decryptString("",
                            factoryBase * -711 - -922750445 - ~-(-((factoryLow ^ factoryNotMixed | factoryNotMixed & factoryLow) * -712)) - 1
                            + (~(0xfffffa | inverseSeed | factoryBase)
                            | ~(factoryBase ^ 0xff000005 | factoryBase & ~0xfffffa | seed)) * -712
                            - ~((factoryInverse & 0xfffffa | 0xfffffa ^ factoryInverse) * 712) - 1, factoryArgumentOut);
                    String factoryArgument = (String) factoryArgumentOut[0];
                    Object factory;
                    try {
                        Object[] factoryArgs = {factoryArgument};
                        int opacity = Drawable.resolveOpacity(0, 0);
                        // getPackedPositionGroup(0L) extracts the group bits of a zero packed
                        // position, giving a zero char argument.
                        char groupChar = (char) ExpandableListView.getPackedPositionGroup(0L);
                        Object[] factoryClassName = new Object[1];
                        decryptPairs((opacity ^ 0x2d73ecea) + ((0x2d73ecea & opacity) << 1),
                                "",
                                "", "", groupChar, factoryClassName);
                        Class<?> factoryClass = Class.forName((String) factoryClassName[0]);
                        int creatorSeed = (ViewConfiguration.getPressedStateDuration() >> 16) - 872735441;
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        int creatorBase = -(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                        int creatorInverse = ~creatorBase;
                        int creatorLow = ~(creatorInverse & ~1 | creatorInverse ^ 0xfffffffe);
                        int creatorHigh = ~(0xfffffffe ^ seed | ~1 & seed);
                        int creatorBlend = creatorLow ^ creatorHigh | creatorLow & creatorHigh;
                        int creatorMixed = notSeed ^ creatorBase | notSeed & creatorBase;
                        int creatorNotMixed = ~(creatorMixed ^ 1 | creatorMixed & 1);
                        int creatorNotSeed = ~(inverseSeed | 1);
                        Object[] creatorName = new Object[1];
                        decryptPairs(creatorSeed, "",
                                "", "",
                                (char) (creatorBase * 1773 - 885 + (creatorBlend ^ creatorNotMixed | creatorNotMixed & creatorBlend) * 886
                                - ~-(-((creatorNotSeed & creatorBase | creatorBase ^ creatorNotSeed) * -1772)) - 1
                                - ~-(-(~creatorMixed * 886)) - 1), creatorName);
                        // The factory method is static, taking one String, so it is invoked with a
                        // null receiver and the decoded argument.
                        factory = factoryClass.getMethod((String) creatorName[0], String.class).invoke(null, factoryArgs);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    byte[] entryBytes;
                    try {
                        int entrySeed = ViewConfiguration.getLongPressTimeout() >> 16;
                        int entryIndexOf = TextUtils.indexOf("", "", 0, 0);
                        int entryScaled = entryIndexOf * 860 - 47049288;
                        int entryProduct = -(-((entryIndexOf | seed) * -859));
                        int entrySum = ((entryScaled | entryProduct) << 1) - (entryScaled ^ entryProduct);
                        int entryNotOr = ~(notSeed ^ entryIndexOf | notSeed & entryIndexOf);
                        int entryInverse = ~entryIndexOf;
                        int entryMask = entryInverse ^ 0xffff29cb | entryInverse & ~0xd634;
                        int entryMasked = ~(entryMask ^ seed | entryMask & seed);
                        int entryTerm = -(-((entryNotOr ^ entryMasked | entryNotOr & entryMasked) * 859));
                        int entryTotal = (entrySum ^ entryTerm) + ((entryTerm & entrySum) << 1);
                        int entryTail = -(-((~(0xffff29cb ^ notSeed | ~0xd634 & notSeed)
                                | ~(entryIndexOf & ~0xd634 | 0xffff29cb ^ entryIndexOf)) * 859));
                        Object[] entryClassName = new Object[1];
                        decryptPairs(entrySeed, "",
                                "", "", (char) (((entryTotal | entryTail) << 1) - (entryTail ^ entryTotal)),
                                entryClassName);
                        Class<?> entryClass = Class.forName((String) entryClassName[0]);
                        int keyCode = KeyEvent.keyCodeFromString("");
                        int bytesScaled = keyCode * -244;
                        int bytesOffset = (bytesScaled ^ 0xf5e6bf0e) + ((bytesScaled & 0xf5e6bf0e) << 1);
                        int bytesNotSeed = ~(0x434229a ^ notSeed | 0x434229a & notSeed);
                        int bytesNotKey = ~(0x434229a ^ keyCode | 0x434229a & keyCode);
                        int bytesProduct = (bytesNotSeed ^ bytesNotKey | bytesNotKey & bytesNotSeed) * -245;
                        int bytesSum = ((bytesOffset | bytesProduct) << 1) - (bytesProduct ^ bytesOffset)
                                - ~(~(0x434229a & seed | 0x434229a ^ seed) * -245) - 1;
                        int bytesNotOr = ~(0x434229a & seed | 0x434229a ^ seed);
                        int bytesTerm = (keyCode & bytesNotOr | keyCode ^ bytesNotOr) * 245;
                        int bytesSeed = (bytesSum & bytesTerm) + (bytesTerm | bytesSum);
                        long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int bytesBase = actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1;
                        int bytesBaseScaled = bytesBase * -209;
                        int bytesBaseOffset = (bytesBaseScaled ^ 0xd1) + ((bytesBaseScaled & 0xd1) << 1);
                        int bytesInverse = ~bytesBase;
                        int bytesSpread = ~bytesInverse * 210;
                        int bytesTotal = ((bytesBaseOffset | bytesSpread) << 1) - (bytesBaseOffset ^ bytesSpread);
                        int bytesSeedInverse = ~notSeed;
                        int bytesNotBase = ~bytesBase;
                        int bytesMasked = ~(bytesNotBase ^ seed | bytesNotBase & seed);
                        int bytesTail = (bytesSeedInverse ^ bytesMasked | bytesSeedInverse & bytesMasked) * 210;
                        int bytesMixed = bytesInverse & notSeed | bytesInverse ^ notSeed;
                        Object[] bytesMethodName = new Object[1];
                        decryptPairs(bytesSeed, "",
                                "", "",
                                (char) ((bytesTotal & bytesTail) + (bytesTotal | bytesTail)
                                + (~(bytesBase & seed | bytesBase ^ seed) | ~(bytesMixed | ~bytesMixed)) * 210),
                                bytesMethodName);
                        // The entry's no-argument method must return a byte array; any other
                        // return type fails the cast and ends the chain through the empty catch.
                        entryBytes = (byte[]) entryClass.getMethod((String) bytesMethodName[0], null).invoke(entry, null);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    // The byte array is wrapped in a stream because the parse method resolved
                    // below is requested with an InputStream parameter.
                    ByteArrayInputStream stream = new ByteArrayInputStream(entryBytes);
                    Object parsed;
                    try {
                        Object[] parseArgs = {stream};
                        int parseBase = -TextUtils.getCapsMode("", 0, 0);
                        int parseInverse = ~parseBase;
                        int parseLow = ~(parseInverse ^ 0x2d73ecea | parseInverse & 0x2d73ecea);
                        int parseNotSeed = ~(inverseSeed ^ 0x2d73ecea | inverseSeed & 0x2d73ecea);
                        int parseSum = parseBase * 141 + 1990774010 + (seed ^ 0x2d73ecea | seed & 0x2d73ecea) * 140
                                + (parseLow ^ parseNotSeed | parseLow & parseNotSeed) * -280;
                        int parseMask = 0x2d73ecea | parseInverse;
                        int parseTail = -(-((~(parseBase & inverseSeed | inverseSeed ^ parseBase)
                                | ~(0xd28c1315 & parseBase | 0xd28c1315 ^ parseBase)
                                | ~(parseMask & seed | parseMask ^ seed)) * 140));
                        char parseChar = (char) TextUtils.getOffsetBefore("", 0);
                        Object[] parseClassName = new Object[1];
                        decryptPairs(((parseSum | parseTail) << 1) - (parseTail ^ parseSum),
                                "",
                                "", "", parseChar, parseClassName);
                        Class<?> parseClass = Class.forName((String) parseClassName[0]);
                        long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int parseSeed = -905895146
                                - ~-(-(packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1));
                        int flingBase = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        int flingScaled = flingBase * -574 - 15034208;
                        int flingInverse = ~flingBase;
                        int flingNotOr = ~(flingInverse & inverseSeed | flingInverse ^ inverseSeed);
                        int flingLow = ~(~0x6650 & seed | 0xffff99af ^ seed);
                        int flingProduct = -(-((flingNotOr & flingLow | flingNotOr ^ flingLow) * 1150));
                        int flingSum = ((flingScaled | flingProduct) << 1) - (flingScaled ^ flingProduct);
                        int flingHigh = ~(~0x6650 & seed | 0xffff99af ^ seed);
                        int flingNotSeed = ~(inverseSeed ^ 0x6650 | inverseSeed & 0x6650);
                        int flingTerm = -(-((flingHigh & flingNotSeed | flingHigh ^ flingNotSeed) * -575));
                        int flingTotal = (flingSum ^ flingTerm) + ((flingTerm & flingSum) << 1);
                        int flingNotBase = ~flingBase;
                        int flingTail = -(-((~(flingBase | notSeed) | ~(flingNotBase & seed | flingNotBase ^ seed)) * 575));
                        Object[] parseMethodName = new Object[1];
                        decryptPairs(parseSeed, "",
                                "", "", (char) ((flingTotal ^ flingTail) + ((flingTail & flingTotal) << 1)),
                                parseMethodName);
                        // The parse method is invoked on the factory object with the stream, so
                        // each entry is parsed by the same factory instance created for it.
                        parsed = parseClass.getMethod((String) parseMethodName[0], InputStream.class).invoke(factory, parseArgs);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    // The same increment identity walks expectedIndex through 0 and 1 and stops at
                    // 2, so both reference objects are tried against each parsed entry.
                    for (int expectedIndex = 0; expectedIndex < 2; expectedIndex = ((expectedIndex & 1) << 1) + (expectedIndex ^ 1)) {
                        Object expectedValue = expected[expectedIndex];
                        Object parsedValue;
                        try {
                            int valueSeed = TextUtils.indexOf("", "", 0);
                            // (-1 << 1) is -2 and ~-v is v - 1, so valueChar is -1 - v narrowed to
                            // char.
                            char valueChar = (char) ((-1 << 1) - ~-TextUtils.lastIndexOf("", '0', 0));
                            Object[] valueClassName = new Object[1];
                            decryptPairs(valueSeed,
                                    "",
                                    "", "", valueChar, valueClassName);
                            Class<?> valueClass = Class.forName((String) valueClassName[0]);
                            int valueBase = -(ViewConfiguration.getLongPressTimeout() >> 16);
                            int valueBits = ImageFormat.getBitsPerPixel(0);
                            Object[] valueMethodName = new Object[1];
                            decryptPairs((valueBase ^ 0x9a7a0a7b) + ((valueBase & 0x9a7a0a7b) << 1),
                                    "",
                                    "", "",
                                    (char) (((valueBits | 1) << 1) - (valueBits ^ 1)), valueMethodName);
                            parsedValue = valueClass.getMethod((String) valueMethodName[0], null).invoke(parsed, null);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        // The first equal pair returns immediately, so later expected values and
                        // remaining entries are not examined; the reference object is the receiver
                        // of equals.
                        if (expectedValue.equals(parsedValue)) {
                            Object[] matched = new Object[4];
                            matched[0] = new int[1];
                            matched[1] = new int[1];
                            matched[3] = new int[1];
                            ((int[]) matched[0])[0] = seed;
                            ((int[]) matched[1])[0] = seed ^ 1;
                            matched[2] = null;
                            int matchedCheck = 1390143060 + (~(0xef33dfed | seed) | 0xf7c2b2e9) * -964
                                    + (~(0xef33dfed | notSeed) | 0x10c02000) * -964;
                            int matchedStatus;
                            try {
                                Object[] statusArgs = new Object[3];
                                statusArgs[2] = matchedCheck;
                                // 16 replaces the 0 used on the unmatched paths, so the status
                                // method can tell a match from a non-match by its second argument
                                // as well.
                                statusArgs[1] = 16;
                                statusArgs[0] = selector;
                                Object statusMethod = ReflectionCache.methodCache.get(statusMethodKey);
                                if (statusMethod == null) {
                                    // For a jump-tap timeout below 65536 the shift is 0, giving
                                    // class id 1937, and the char argument is 0 for a touch slop
                                    // below 256.
                                    int statusClassId = 1937 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    char statusChar = (char) (ViewConfiguration.getTouchSlop() >> 8);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class statusClass = (Class) ReflectionCache.loadClass(statusClassId, statusChar,
                                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19);
                                    byte nameBase = (byte) 0;
                                    byte nameStart = (byte) nameBase;
                                    Object[] statusMethodName = new Object[1];
                                    decodeIntoOutput(nameBase, nameStart, (byte) nameStart, statusMethodName);
                                    statusMethod = statusClass.getMethod((String) statusMethodName[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(statusMethodKey, statusMethod);
                                }
                                matchedStatus = (Integer) ((Method) statusMethod).invoke(null, statusArgs);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            ((int[]) matched[3])[0] = matchedStatus;
                            return matched;
                        }
                    }
                }
            } catch (Throwable ignored) {
                // any failure falls back to the unmatched result below
            }
            // Reached when the context is non-null and either no equal pair was found or any step
            // of the chain failed.
            Object[] handles = new Object[4];
            handles[0] = new int[1];
            handles[1] = new int[1];
            handles[3] = new int[1];
            ((int[]) handles[0])[0] = seed;
            ((int[]) handles[1])[0] = seed;
            handles[2] = null;
            // By De Morgan, ~(0x31429bed | seed) equals ~seed & 0xcebd6412, so only seed bits
            // outside 0x31429bed can set bits here.
            int fallbackMask = ~(0x31429bed | seed);
            int fallbackCheck = -195803553 + (0xc6844012 | fallbackMask) * -814
                    + (fallbackMask | (~(~seed | 0x18392ec4) | 0x10000ac4)) * 407
                    + (~(seed | 0xe7c6d13b) | (~(0xcebd6412 | seed) | 0x10000ac4)) * 407;
            int status;
            try {
                Object[] statusArgs = new Object[3];
                statusArgs[2] = fallbackCheck;
                statusArgs[1] = noFlags;
                statusArgs[0] = selector;
                Object statusMethod = ReflectionCache.methodCache.get(statusMethodKey);
                if (statusMethod == null) {
                    // Color.alpha(0) is 0, so the class id is 1937 again, and the char argument is
                    // 0 for a scroll-bar size below 256.
                    Class statusClass = (Class) ReflectionCache.loadClass(1937 - Color.alpha(0),
                            (char) (ViewConfiguration.getScrollBarSize() >> 8), TextUtils.getTrimmedLength("") + 20);
                    byte nameBase = (byte) 0;
                    byte nameStart = (byte) nameBase;
                    Object[] statusMethodName = new Object[1];
                    decodeIntoOutput(nameBase, nameStart, (byte) nameStart, statusMethodName);
                    statusMethod = statusClass.getMethod((String) statusMethodName[0], int.class, int.class, int.class);
                    ReflectionCache.methodCache.put(statusMethodKey, statusMethod);
                }
                // The fallback status is stored exactly as in the other two branches, so callers
                // read slot 3 the same way whatever the outcome.
                status = (Integer) ((Method) statusMethod).invoke(null, statusArgs);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            ((int[]) handles[3])[0] = status;
            return handles;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Assigns the table read by decodeIntoOutput together with its offset; the static initializer
     * calls this after initDecodeB.
     */
    static void initDecodeA() {
        decodeTableA = new byte[]{};
        decodeOffsetA = 94;
    }

    /**
     * Assigns the table read by decodeString together with its offset; the static initializer
     * calls this first.
     */
    static void initDecodeB() {
        decodeTableB = new byte[]{};
        decodeOffsetB = 142;
    }

    /**
     * Builds count * 3 + 1 bytes: the first is 104 - base, and each following byte adds
     * decodeTableB[index] to the running value, starting at index 4 - start * 3. With count 2,
     * seven bytes are built from six table reads. Callers pass the same value for count and start.
     */
    private static String decodeString(byte base, short count, short start) {
        int index = 4 - start * 3;
        byte[] table = decodeTableB;
        int current = 104 - base;
        int last = count * 3;
        byte[] bytes = new byte[last + 1];
        int position = 0;
        // When the table is null, the starting value and index are shifted before the loop; the
        // loop still indexes the table for any count above 0.
        if (table == null) {
            current += last;
            ++index;
        }
        while (true) {
            bytes[position] = (byte) current;
            // The exit test comes after the write and before the table read, so with count 0
            // exactly one byte is produced and the table is never touched.
            if (position == last) {
                break;
            }
            current += table[index];
            ++index;
            ++position;
        }
        // The (bytes, hibyte) String constructor maps each byte b to the char (b & 0xff) with a
        // zero high byte, so each character lies in 0..255.
        return new String(bytes, 0);
    }

    /**
     * Builds 1 - count * 4 bytes starting from 99 + base * 3 and subtracts decodeTableA[index] at
     * each step from index 4 + start * 3. A count of 0 gives one byte and -1 gives five; a
     * positive count makes the length zero or negative and the byte array cannot be built.
     */
    private static void decodeIntoOutput(short start, byte count, short base, Object[] outputArray) {
        int current = 99 + base * 3;
        byte[] table = decodeTableA;
        int index = 4 + start * 3;
        int length = 1 - count * 4;
        byte[] bytes = new byte[length];
        int position = 0;
        if (table == null) {
            current += -length;
            ++index;
        }
        while (true) {
            bytes[position++] = (byte) current;
            // Because the exit test follows the write, the table is read length - 1 times, so a
            // one-byte result needs no table entry at all.
            if (position == length) break;
            current += -table[index];
            ++index;
        }
        outputArray[0] = new String(bytes, 0);
    }

    /**
     * E is inferred as RuntimeException at each call site, so callers need no throws clause; the
     * unchecked cast is erased at run time, and the original Throwable, checked or not, is thrown
     * unchanged and unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
