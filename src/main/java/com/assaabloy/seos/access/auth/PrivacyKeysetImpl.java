/*
 * Holds one privacy key set, two symmetric keys plus a key-reference byte fixed at construction,
 * and hands them out through the PrivacyKeyset methods. The static part builds names at run time.
 * decodeFromChars and decodeWithFlag transform character strings through reflective per-character
 * calls, while buildStringFromKey and decodeStringFromBytes accumulate bytes from keyBytesB and
 * keyBytesA. checkContext uses these names to reach classes and methods by reflection, read a list
 * of entries through the given Context, parse each entry and compare it with two reference
 * objects. It reports the outcome in a four-slot array, and the static initializer must fill both
 * byte tables before any of this runs.
 */
package com.assaabloy.seos.access.auth;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.codec.text.CharCursor;
import com.codec.text.CharDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * The three instance fields are final and set once in the constructor, so the pair and byte
 * returned later hold the same references and value that were passed in.
 */
public class PrivacyKeysetImpl implements PrivacyKeyset {

    /**
     * MAC half of the key set; it is placed second in the pair built by privacyKeys.
     */
    private final SymmetricKey macKey;
    /**
     * Encryption half of the key set; it is placed first in the pair built by privacyKeys.
     */
    private final SymmetricKey encKey;
    /**
     * Reference byte taken from the KeyNumber once, so later changes to that KeyNumber object
     * cannot alter what keyReference returns.
     */
    private final byte keyRef;

    /**
     * Neither key is checked for null; whatever is passed is stored and later placed as is inside
     * the pair.
     */
    public PrivacyKeysetImpl(KeyNumber keyNumber, SymmetricKey encKey, SymmetricKey macKey) {
        // keyReference(false) is evaluated here and only its byte result is kept; the KeyNumber
        // itself is not retained by this object.
        this.keyRef = keyNumber.keyReference(false);
        this.encKey = encKey;
        this.macKey = macKey;
    }

    /**
     * Builds a fresh SymmetricKeyPair on each call from the two stored keys, encryption key first
     * and MAC key second; the pair is not cached, so each caller gets its own instance.
     */
    @Override
    public SymmetricKeyPair privacyKeys(EncryptionAlgorithm encryptionAlgorithm) {
        SymmetricKeyPair pair = new SymmetricKeyPair(encKey, macKey);
        // Advances a shared static counter. callStepA stays between 0 and 127 after its own modulo
        // updates, so the sum stays non-negative and the modulo keeps callStepB between 0 and 127
        // as well.
        int step = callStepA + 27;
        callStepB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return pair;
    }

    @Override
    public byte keyReference() {
        int step = callStepB + 91;
        // Counter arithmetic only: callStepA and callStepB are static and shared with privacyKeys
        // across all instances, but the byte returned here does not depend on them.
        int stepMod = callStepA = step % 128;
        int parity = step % 2;
        // Returns the byte captured at construction, unchanged by the counter updates around it.
        byte keyRef = this.keyRef;
        int nextStep = stepMod + 111;
        callStepB = nextStep % 128;
        int nextParity = nextStep % 2;
        return keyRef;
    }

    /**
     * Byte table read by decodeStringFromBytes; each output byte after the first is the previous
     * one minus the next entry of this table. It is installed by initTableA from the static
     * initializer.
     */
    private static byte[] keyBytesA;

    private static int tableOffsetA;

    /**
     * Byte table read by buildStringFromKey, whose running value adds each entry in turn. Its
     * length also feeds one of the method-name lookups in decodeFromChars. It is installed by
     * initTableB.
     */
    private static byte[] keyBytesB;

    /**
     * Only its low two bits are used, as the mode argument when decodeFromChars resolves its first
     * reflective method. initTableB sets it to 133, whose low two bits give mode 1.
     */
    private static int tableIndexB;

    /**
     * decodeStepA and decodeStepB are shared counters updated by both string decoders. Each update
     * reduces modulo 128, which keeps them between 0 and 127.
     */
    private static int decodeStepA;

    private static int decodeStepB;

    /**
     * callStepA and callStepB are changed only by the static initializer, privacyKeys and
     * keyReference, always modulo 128 after the initializer.
     */
    private static int callStepA;

    private static int callStepB;

    /**
     * Passed as the second int argument to the per-character transform in decodeWithFlag; it is
     * fixed by the static initializer.
     */
    private static int charKey;

    /**
     * Used twice by decodeFromChars: XORed with a constant to seed CharDecoder.expand, and passed
     * unchanged as the third long argument of the per-character transform.
     */
    private static long longKey;

    static {
        // tableIndexB is zeroed here, but initTableB immediately overwrites it with 133. The table
        // initializers run before anything else in the class can decode, so keyBytesB and
        // keyBytesA are set before any builder reads them.
        tableIndexB = 0;
        initTableB();
        decodeStepA = 0;
        decodeStepB = 1;
        initTableA();
        callStepA = 0;
        callStepB = 1;
        // Both keys are constants assigned once here; nothing in this class changes them
        // afterwards.
        charKey = 363326320;
        longKey = 4974962614130115956L;
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decodeFromChars(String str, int i, Object[] out) {
        // Every throwable, checked or not, reaches the outer catch and is rethrown unchanged
        // through rethrow. The method therefore declares no checked exceptions while still passing
        // reflective failures on.
        try {
            // charSource starts as the String and is replaced by its char array below. If str is
            // null it stays null, and the null array is handed to CharDecoder.expand.
            Object charSource = str;
            int step = decodeStepB + 123;
            int stepMod = step % 128;
            decodeStepA = stepMod;
            toChars: {
                if (step % 2 != 0) {
                    int trap = 32 / 0;
                    if (str == null) {
                        break toChars;
                    }
                } else if (str == null) {
                    break toChars;
                }
                stepMod += 7;
                decodeStepB = stepMod % 128;
                int parity = stepMod % 2;
                // The characters are copied out of the string, so the in-place rewrites later on
                // never affect str.
                charSource = str.toCharArray();
            }
            char[] sourceChars = (char[]) charSource;
            CharDecoder decoder = new CharDecoder();
            // expand receives the seed longKey ^ 0x22411083ea16432fL, the source characters and i,
            // and returns the working buffer. All later steps read and write this buffer, not
            // sourceChars.
            char[] chars = CharDecoder.expand(longKey ^ 0x22411083ea16432fL, sourceChars, i);
            // Decoding starts at index 4 because positions 0 to 3 act as a repeating mask for
            // every later character and are dropped from the output.
            decoder.index = 4;
            int next = decodeStepB + 75;
            decodeStepA = next % 128;
            int nextParity = next % 2;
            // Nothing in this loop body increments decoder.index directly. The loop ends only
            // because the second reflective call, which receives the decoder object twice, moves
            // the index forward.
            while (decoder.index < chars.length) {
                int loopStep = decodeStepA + 13;
                decodeStepB = loopStep % 128;
                int loopParity = loopStep % 2;
                // offset is the position counted from the first output character; for example,
                // index 6 gives offset 2.
                decoder.offset = decoder.index - 4;
                int position = decoder.index;
                // Each character is XORed with one of the four mask characters chosen by index %
                // 4. For example, index 6 uses chars[2] and index 9 uses chars[1].
                long mixed = chars[decoder.index] ^ chars[decoder.index % 4];
                long offset = decoder.offset;
                long key = longKey;
                Throwable failure;
                failed: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        // The method is resolved once and stored in ReflectionCache.methodCache
                        // under a fixed int key, so later calls skip the class load and the name
                        // building.
                        Object method = ReflectionCache.methodCache.get(354739427);
                        if (method == null) {
                            // The class is loaded through ReflectionCache.loadClass with three
                            // arguments derived from ViewConfiguration values shifted right. The
                            // method name comes from buildStringFromKey.
                            Class type = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1638,
                                    (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 313),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 16);
                            // The low two bits of tableIndexB pick the mode, and the key byte is
                            // one less. With tableIndexB at 133 this is mode 1 and key 0, so
                            // buildStringFromKey returns a single character without reading
                            // keyBytesB.
                            byte first = (byte) (tableIndexB & 3);
                            byte second = (byte) (first - 1);
                            method = type.getMethod(buildStringFromKey(first, second, (byte) (second - 1)),
                                    long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(354739427, method);
                        }
                        // The transform takes the masked value, the offset and longKey, all as
                        // longs, and returns a boxed Character.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        failure = e1;
                        break failed;
                    }
                    // The replacement is written back in place at index 4 or later, so the mask
                    // positions 0 to 3 are never rewritten and every later character is masked
                    // with the original four.
                    chars[position] = charValue;
                    try {
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.methodCache.get(-1998916279);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class type = (Class) ReflectionCache.loadClass(2216
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    18 - (android.os.Process.myPid() >> 22));
                            byte first = (byte) keyBytesB.length;
                            byte second = (byte) (first - 4);
                            method = type.getMethod(buildStringFromKey(first, second, (byte) (second - 1)),
                                    Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1998916279, method);
                        }
                        ((Method) method).invoke(null, args);
                        // A successful step goes back to the loop test; only a caught throwable
                        // falls through to the unwrapping below.
                        continue;
                    } catch (Throwable e1) {
                        failure = e1;
                    }
                }
                // Reflection wraps exceptions thrown by the invoked method, so rethrowing the
                // cause surfaces the original error. A throwable without a cause, such as a failed
                // lookup, is rethrown itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The four mask characters are dropped, so a buffer of 9 characters yields a
            // 5-character string. A buffer shorter than 4 makes this String constructor throw.
            out[0] = new String(chars, 4, chars.length - 4);
        } catch (Throwable undeclared) {
            // rethrow throws the original throwable unchecked; the throw keyword here only
            // satisfies the compiler.
            throw rethrow(undeclared);
        }
    }

    /**
     * Installs the byte table for buildStringFromKey and the value whose low bits choose its mode
     * in decodeFromChars. It is called once, from the static initializer.
     */
    static void initTableB() {
        keyBytesB = new byte[] {};
        tableIndexB = 133;
    }

    // Decodes an obfuscated string with optional rotation and reversal; the result is stored in out[0].
    private static void decodeWithFlag(
            int width,
            String str,
            int shift,
            boolean reverse,
            int flag,
            Object[] out) {
        // width is a left rotation applied after the per-character pass, shift is added to each
        // source character, reverse flips the result, and flag is the number of characters
        // produced. str must hold at least flag characters.
        try {
            int step = decodeStepA + 9;
            decodeStepB = step % 128;
            int parity = step % 2;
            // A null str becomes a null array. That only works when flag is 0 and width is not
            // positive, because both the per-character pass and the rotation copies would
            // otherwise touch missing data.
            char[] sourceChars = str != null ? str.toCharArray() : null;
            CharCursor cursor = new CharCursor();
            // The output length is set by flag, not by the length of str; source characters beyond
            // flag are ignored.
            char[] resultChars = new char[flag];
            cursor.index = 0;
            Throwable failure;
            decode: while (true) {
                // Reaching flag ends the per-character pass. As in decodeFromChars, cursor.index
                // advances only through the reflective call at the bottom of the loop.
                if (cursor.index >= flag) {
                    // Left rotation by width. With flag 5 and width 2, positions 0 to 4 holding A
                    // B C D E become C D E A B. A width larger than flag makes the copies throw.
                    if (width > 0) {
                        cursor.shift = width;
                        char[] tempChars = new char[flag];
                        System.arraycopy(resultChars, 0, tempChars, 0, flag);
                        System.arraycopy(tempChars, 0, resultChars, flag - cursor.shift, cursor.shift);
                        // The snapshot in tempChars is the copy source, so moving the first width
                        // characters to the tail and the rest to the front never reads a slot
                        // already overwritten.
                        System.arraycopy(tempChars, cursor.shift, resultChars, 0, flag - cursor.shift);
                    }
                    // Reversal runs after rotation, so the two combine: rotating A B C D E by 2
                    // and then reversing gives B A E D C.
                    if (reverse) {
                        char[] tempChars = new char[flag];
                        // The same cursor is reused, so its index must be reset before the mirror
                        // loop starts.
                        cursor.index = 0;
                        while (cursor.index < flag) {
                            // Mirror copy: position i receives position flag - i - 1, and again
                            // only the reflective call below moves the index.
                            tempChars[cursor.index] = resultChars[flag - cursor.index - 1];
                            try {
                                Object[] args = {cursor, cursor};
                                // The same cache key and parameter types are used as in the main
                                // loop below, so whichever site runs first stores the method the
                                // other reuses. Its name comes from buildStringFromKey with mode 0
                                // and key 0, a one-character name that reads no table entry.
                                Object method = ReflectionCache.methodCache.get(-767882933);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int classId = 1354 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    char classKey = (char) (17333 - ExpandableListView.getPackedPositionChild(0L));
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            27 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = type.getMethod(buildStringFromKey(first, second, (byte) (second - 1)),
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-767882933, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                failure = e1;
                                break decode;
                            }
                        }
                        // The reversed buffer replaces resultChars outright instead of being
                        // copied back.
                        resultChars = tempChars;
                    }
                    String decoded = new String(resultChars);
                    int endStep = decodeStepB + 17;
                    decodeStepA = endStep % 128;
                    int endParity = endStep % 2;
                    // The result goes back through out[0], as in decodeFromChars, so callers pass
                    // a one-element array and cast that slot to String.
                    out[0] = decoded;
                    return;
                }
                // The cursor records the current source character before the shift is added.
                cursor.current = sourceChars[cursor.index];
                // The char cast wraps modulo 65536. Source value 100 with shift 3 gives 103, and
                // shift -3 gives 97.
                resultChars[cursor.index] = (char) (shift + cursor.current);
                int position = cursor.index;
                char current = resultChars[position];
                // The shifted value and charKey go to a reflective (int, int) method, and its
                // Character result overwrites the same position.
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) current;
                    // Resolved once under a fixed key in ReflectionCache.methodCache. The class
                    // comes from ReflectionCache.loadClass, and the name from buildStringFromKey
                    // with mode 3 and key 0, which is a single character and reads no table entry.
                    Object method = ReflectionCache.methodCache.get(827338713);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 2095,
                                (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 51303),
                                20 - TextUtils.indexOf("", "", 0, 0));
                        byte first = (byte) 3;
                        byte second = (byte) (first - 3);
                        method = type.getMethod(buildStringFromKey(first, second, (byte) (second - 1)),
                                int.class, int.class);
                        ReflectionCache.methodCache.put(827338713, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e2) {
                    failure = e2;
                    break;
                }
                resultChars[position] = charValue;
                try {
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methodCache.get(-767882933);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1353 - (ViewConfiguration.getEdgeSlop() >> 16),
                                (char) (17334 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                26 - TextUtils.indexOf("", ""));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = type.getMethod(buildStringFromKey(first, second, (byte) (second - 1)),
                                Object.class, Object.class);
                        ReflectionCache.methodCache.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e2) {
                    failure = e2;
                }
                // Reached only when one of the two reflective calls failed; a normal iteration
                // always leaves through the continue above.
                break;
            }
            // Unwraps the reflective wrapper so that callers see the invoked method's own
            // exception.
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
     * Throws any throwable without wrapping or declaring it. The cast to the type parameter is
     * unchecked and erased, so checked exceptions pass through unchanged. The method never
     * returns; the RuntimeException return type only lets callers write throw rethrow(e) to end a
     * code path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns a four-element array: slots 0 and 1 each hold an int[1], slot 2 is null and slot 3
     * holds an int[1] with the result of a cached reflective (int, int, int) report call. Slot 0
     * always carries value. Slot 1 carries value with its low bit flipped when an entry matched a
     * reference, and value itself otherwise.
     */
    public static Object[] checkContext(Context context, int value, int tag) {
        try {
            // All three report sites share this cache key, so the (int, int, int) method is
            // resolved by whichever report runs first and reused by the others.
            Integer methodKey = 783992738;
            // Second argument of the report call on the null-context and no-match paths; the match
            // path passes 16 instead.
            Integer zero = 0;
            Throwable failure;
            failed: {
                // A null context cannot be queried, so it is reported at once, with both int slots
                // equal to value and its own mixed argument.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    // mixed is computed from the bitwise complement of value and passed as the
                    // third report argument. Its formula differs from the one used by the no-match
                    // report near the end.
                    int inverted = ~value;
                    int mixed = 250905742 + (~(0xff25f6f4 | inverted) | 0xe7d09be2) * -933
                            + (~(inverted | 0xe7d09be2) | 0x18256414) * 933 - 451458464;
                    int outcome;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = tag;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        // On a cache miss the class is loaded with ReflectionCache.loadClass, and
                        // the method name is built by decodeStringFromBytes with mode 0, which
                        // yields one byte and reads nothing from keyBytesA.
                        if (method == null) {
                            int classId = 1936 - TextUtils.indexOf("", '0', 0, 0);
                            char classKey = (char) TextUtils.getOffsetBefore("", 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    21 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                            byte start = (byte) 0;
                            byte keyByte = (byte) start;
                            Object[] nameOut = new Object[1];
                            decodeStringFromBytes(start, keyByte, (byte) keyByte, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // A failure of this report call jumps to the unwrapping at the end of the
                        // method and is rethrown; it is not turned into a result.
                        outcome = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        failure = e1;
                        break failed;
                    }
                    ((int[]) result[3])[0] = outcome;
                    return result;
                }
                // From here on, any failure while building the references or searching the entries
                // breaks out to the no-match report after this block. Lookup errors are therefore
                // reported as no match instead of being thrown.
                setup: {
                    int mask26;
                    int notValue;
                    String firstName;
                    Object[] references;
                    Throwable setupError;
                    try {
                        int t4 = 4 - ~-Gravity.getAbsoluteGravity(0, 0);
                        int t5 = -KeyEvent.keyCodeFromString("");
                        int t6 = (t5 ^ 0xb9) + ((t5 & 0xb9) << 1);
                        int t7 = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                        int t8 = t7 * 399 + 15162;
                        int t9 = ~t7;
                        int t10 = ~(t9 | 0x26);
                        int t11 = ~(0xffffffd9 ^ t7 | ~0x26 & t7);
                        int t12 = t10 ^ t11 | t10 & t11;
                        // mask26 reduces to 0x26 & ~value, because 0xffffffd9 is ~0x26 and x ^ y |
                        // x & y equals x | y. For example, value 0 gives 0x26 and value 0x27 gives
                        // 0. It is reused later in the second reference's name.
                        mask26 = ~(0xffffffd9 ^ value | ~0x26 & value);
                        int t13 = (t12 ^ mask26 | t12 & mask26) * 398;
                        // Expressions of the form ((a | b) << 1) - (a ^ b), (a ^ b) + ((a & b) <<
                        // 1) and (a & b) + (a | b) all equal a + b, so these chains reduce to sums
                        // and multiples of their inputs.
                        int t14 = ((t8 | t13) << 1) - (t8 ^ t13);
                        int t15 = (t7 ^ 0x26 | t7 & 0x26) * -1194;
                        int t16 = ((t14 | t15) << 1) - (t14 ^ t15);
                        // notValue and, further down, complement both hold ~value; they stay fixed
                        // for the whole call and feed many later expressions.
                        notValue = ~value;
                        int t17 = ~(0xffffffd9 | notValue);
                        int t18 = ~(t9 ^ 0x26 | t9 & 0x26);
                        int t19 = t17 ^ t18 | t18 & t17;
                        int t20 = ~(~0x26 & t7 | 0xffffffd9 ^ t7);
                        int t21 = (t20 & t19 | t19 ^ t20) * 398;
                        Object[] nameOut = new Object[1];
                        // Produces the element class name for the references array. The rotation,
                        // shift and length all come from the arithmetic above, so value influences
                        // which name is decoded.
                        decodeWithFlag(t4, "",
                                t6, true, (t16 & t21) + (t16 | t21), nameOut);
                        // A two-slot array of the decoded class is created, and the comparison
                        // loop below tries exactly these two slots.
                        references = (Object[]) Array.newInstance(Class.forName((String) nameOut[0]), 2);
                        int t22 = 1 - TextUtils.getTrimmedLength("");
                        Object[] textOut = new Object[1];
                        // Decodes the first reference's constructor argument; the int passed here
                        // reaches CharDecoder.expand alongside the seed.
                        decodeFromChars("",
                                t22, textOut);
                        firstName = (String) textOut[0];
                    } catch (Throwable e2) {
                        setupError = e2;
                        break setup;
                    }
                    // This block covers the context queries and the entry loop. A failure in any
                    // step breaks to the same no-match report as setup, and the stored error is
                    // never rethrown.
                    lookup: {
                        Object firstEntry;
                        Throwable lookupError;
                        try {
                            Object[] args = {firstName};
                            int t4 = ViewConfiguration.getTapTimeout() >> 16;
                            int axisFromString = MotionEvent.axisFromString("");
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int t5 = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            int t6 = t5 * -1335 - 25346;
                            int t7 = t5 ^ value | t5 & value;
                            int t8 = -(-((0xffffffd9 | ~t7) * -668));
                            int t9 = (t6 ^ t8) + ((t8 & t6) << 1);
                            int t10 = ~(0xffffffd9 ^ value | ~0x26 & value);
                            int t11 = -(-((t5 & t10 | t5 ^ t10) * 1336));
                            Object[] nameOut = new Object[1];
                            decodeWithFlag(((t4 | 5) << 1) - (t4 ^ 5),
                                    "",
                                    ((axisFromString | 0xba) << 1) - (axisFromString ^ 0xba), true,
                                    (t9 ^ t11) + ((t9 & t11) << 1) + (t7 & ~0x26 | t7 ^ 0xffffffd9) * 668, nameOut);
                            // The first reference is made with the decoded class's (String)
                            // constructor and firstName. newInstance wraps constructor failures,
                            // which is why the cause is unwrapped below.
                            firstEntry = Class.forName((String) nameOut[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                lookupError = e4;
                                break lookup;
                            }
                        }
                        int complement;
                        String secondName;
                        try {
                            // Storing into the typed array throws ArrayStoreException if the
                            // constructed object does not fit the element class, and that is
                            // handled as a setup failure.
                            references[0] = firstEntry;
                            int t5 = ViewConfiguration.getWindowTouchSlop() >> 8;
                            int t6 = t5 * -563;
                            int t7 = (t6 ^ 0x235) + ((t6 & 0x235) << 1);
                            int t8 = ~t5;
                            complement = ~value;
                            int t9 = ~(0xfffffffe ^ complement | ~1 & complement);
                            int t10 = t8 ^ t9 | t9 & t8;
                            int t11 = ~(value ^ 1 | value & 1);
                            int t12 = -(-((t10 ^ t11 | t11 & t10) * -564));
                            int t13 = (t7 ^ t12) + ((t7 & t12) << 1);
                            int t14 = ~t5;
                            int t15 = t14 & 1 | t14 ^ 1;
                            int t16 = ~(t15 & value | t15 ^ value) * 1128;
                            int t17 = ~(t8 & notValue | t8 ^ notValue);
                            int t18 = ~(t5 & 1 | t5 ^ 1);
                            Object[] textOut = new Object[1];
                            // Decodes the second reference's constructor argument, using an int
                            // derived from value and a ViewConfiguration reading.
                            decodeFromChars("",
                                    ((t13 | t16) << 1) - (t16 ^ t13) - ~((t18 & t17 | t17 ^ t18) * 564) - 1, textOut);
                            secondName = (String) textOut[0];
                        } catch (Throwable e3) {
                            setupError = e3;
                            break setup;
                        }
                        Object secondEntry;
                        try {
                            Object[] args = {secondName};
                            int t5 = -(-(android.os.Process.myPid() >> 22));
                            int t6 = (t5 ^ 5) + ((t5 & 5) << 1);
                            int t7 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                            int t8 = t7 * -183 - -34225;
                            int t9 = ~t7;
                            int t10 = -(-((t9 & 0xb9 | t9 ^ 0xb9) * -368));
                            int t11 = ((t8 | t10) << 1) - (t8 ^ t10);
                            int t12 = (t7 | 0xffffff46 | complement) * 184;
                            int t13 = ((t11 | t12) << 1) - (t12 ^ t11);
                            int t14 = ~t7;
                            int t15 = ~(t14 & ~0xb9 | t14 ^ 0xffffff46) | ~(notValue ^ t7 | notValue & t7);
                            int t16 = ~(t7 & 0xb9 | t7 ^ 0xb9);
                            int t17 = (t16 & t15 | t15 ^ t16) * 184;
                            int resolveSizeAndState = View.resolveSizeAndState(0, 0, 0);
                            int t18 = resolveSizeAndState * -103 - 3914;
                            int t19 = ~resolveSizeAndState;
                            int t20 = ~(t19 & ~0x26 | t19 ^ 0xffffffd9);
                            int t21 = (mask26 & t20 | t20 ^ mask26) * 104;
                            int t22 = (t18 & t21) + (t21 | t18);
                            int t23 = notValue | resolveSizeAndState;
                            int t24 = -(-(~(t23 & 0x26 | t23 ^ 0x26) * -104));
                            Object[] nameOut = new Object[1];
                            decodeWithFlag(t6, "",
                                    (t13 ^ t17) + ((t17 & t13) << 1), true,
                                    ((t22 | t24) << 1) - (t24 ^ t22)
                                    - ~((resolveSizeAndState ^ value | resolveSizeAndState & value) * 104) - 1, nameOut);
                            // The second reference is built the same way as the first, from its
                            // own decoded class name and secondName.
                            secondEntry = Class.forName((String) nameOut[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                lookupError = e4;
                                break lookup;
                            }
                        }
                        try {
                            // Both slots are filled before any entry is examined, so the
                            // comparison loop never reads an unset slot.
                            references[1] = secondEntry;
                        } catch (Throwable e3) {
                            setupError = e3;
                            break setup;
                        }
                        Object serviceObject;
                        try {
                            int t5 = -View.MeasureSpec.getMode(0);
                            int t6 = t5 * 491 - 489;
                            int t7 = ~t5;
                            int t8 = (t7 & ~1 | t7 ^ 0xfffffffe | notValue) * -490;
                            int t9 = ~(0xfffffffe ^ t5 | ~1 & t5);
                            int t10 = ~(0xfffffffe ^ value | ~1 & value);
                            int t11 = ((t6 | t8) << 1) - (t6 ^ t8) + (t9 & t10 | t9 ^ t10) * 490;
                            int t12 = ~t5 * 490;
                            Object[] textOut = new Object[1];
                            decodeFromChars("",
                                    (t11 & t12) + (t12 | t11), textOut);
                            Class<?> type = Class.forName((String) textOut[0]);
                            int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                            int t13 = combineMeasuredStates * 465;
                            int t14 = ~(0xfffffffc ^ complement | ~3 & complement);
                            int t15 = ~(0xfffffffc ^ combineMeasuredStates | ~3 & combineMeasuredStates);
                            int t16 = ~combineMeasuredStates;
                            int t17 = t16 & value | value ^ t16;
                            int t18 = ~(~3 & combineMeasuredStates | 0xfffffffc ^ combineMeasuredStates);
                            int t19 = ~(combineMeasuredStates | value);
                            int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                            int t20 = lastIndexOf * -159;
                            int t21 = ~lastIndexOf;
                            int t22 = (t20 & ~0x791c) + (t20 | 0xffff86e3) + (t21 & 0xc3 | t21 ^ 0xc3) * 160;
                            int t23 = ~(notValue | lastIndexOf);
                            int t24 = ~(lastIndexOf ^ 0xc3 | lastIndexOf & 0xc3);
                            int t25 = -(-((t23 & t24 | t23 ^ t24) * -160));
                            int t26 = -(ViewConfiguration.getTouchSlop() >> 8);
                            Object[] nameOut = new Object[1];
                            decodeWithFlag((t13 ^ 0xfffffa93) + ((t13 & ~0x56c) << 1)
                                    + (t14 & t15 | t14 ^ t15 | ~(notValue | combineMeasuredStates)) * 464
                                    + (t17 & ~3 | t17 ^ 0xfffffffc) * -464 + (t18 & t19 | t18 ^ t19) * 464,
                                    "",
                                    (t22 & t25) + (t25 | t22) + (~(0xffffff3c | notValue) | lastIndexOf) * 160, false,
                                    ((t26 | 0x11) << 1) - (t26 ^ 0x11), nameOut);
                            // Calls a decoded no-argument method of a decoded class on the
                            // context. The object it returns is the receiver of the (String, int)
                            // call further down.
                            serviceObject = type.getMethod((String) nameOut[0], null).invoke(context, null);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                lookupError = e4;
                                break lookup;
                            }
                        }
                        int valueWithoutLowBit;
                        Object contextString;
                        try {
                            int t6 = -View.MeasureSpec.getSize(0);
                            int t7 = t6 * -1529;
                            int t8 = (t7 ^ 0xfffffd04) + ((t7 & ~0x2fb) << 1);
                            int t9 = ~t6;
                            int t10 = t9 ^ 0xfffffffe | t9 & ~1;
                            int t11 = ~(t10 ^ notValue | t10 & notValue);
                            int t12 = ~t6;
                            int t13 = ~(t12 | 1 | value);
                            int t14 = t11 ^ t13 | t11 & t13;
                            int t15 = 0xfffffffe ^ t6 | ~1 & t6;
                            int t16 = ~(t15 ^ value | t15 & value);
                            int t17 = -(-((t14 ^ t16 | t14 & t16) * 765));
                            int t18 = (t8 & t17) + (t17 | t8);
                            int t19 = -(-((~t10 | ~(t12 & notValue | t12 ^ notValue)) * 1530));
                            int t20 = ((t18 | t19) << 1) - (t19 ^ t18);
                            int t21 = 0xfffffffe | notValue;
                            int t22 = -(-((~(t9 | value) | ~(t6 & t21 | t21 ^ t6)) * 765));
                            Object[] textOut = new Object[1];
                            decodeFromChars("",
                                    (t20 ^ t22) + ((t22 & t20) << 1), textOut);
                            Class<?> type = Class.forName((String) textOut[0]);
                            int t23 = ViewConfiguration.getFadingEdgeLength() >> 16;
                            int t24 = t23 * 50 - 97;
                            int t25 = ~(0xfffffffe ^ complement | ~1 & complement);
                            int t26 = ~(0xfffffffe ^ t23 | ~1 & t23);
                            int t27 = -(-((t26 & t25 | t25 ^ t26) * 98));
                            int t28 = ~t23;
                            int t29 = ~(t28 & complement | t28 ^ complement);
                            int t30 = t29 & ~1 | 0xfffffffe ^ t29;
                            int t31 = ~(t23 ^ value | t23 & value);
                            // valueWithoutLowBit is value & ~1 and is kept for the match result;
                            // value 7 gives 6, and value 6 stays 6.
                            valueWithoutLowBit = ~1 & value;
                            int t32 = ~(0xfffffffe ^ value | valueWithoutLowBit);
                            int t33 = ~(t23 & 1 | t23 ^ 1);
                            Object[] methodOut = new Object[1];
                            decodeFromChars("",
                                    (t24 & t27) + (t24 | t27) - ~((t30 & t31 | t30 ^ t31) * -49) - 1
                                    - ~-(-((t33 & t32 | t32 ^ t33) * 49)) - 1, methodOut);
                            // A second no-argument method on the context supplies the String
                            // passed to the (String, int) call.
                            contextString = type.getMethod((String) methodOut[0], null).invoke(context, null);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                lookupError = e4;
                                break lookup;
                            }
                        }
                        Object infoObject;
                        try {
                            Object[] args = new Object[2];
                            // The int argument is the constant 64, and the string read from the
                            // context is the first argument.
                            args[1] = 64;
                            args[0] = contextString;
                            int t6 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                            int t7 = t6 * 905;
                            int t8 = ~t6;
                            int t9 = ~(t8 ^ value | t8 & value);
                            int t10 = ~(complement | 1);
                            int t11 = t8 ^ 0xfffffffe | t8 & ~1;
                            int t12 = ~(t11 & value | t11 ^ value);
                            int t13 = notValue | t6;
                            int t14 = ~(t13 & 1 | t13 ^ 1);
                            int t15 = (t7 & ~0x386) + (t7 | 0xfffffc79) - ~((t9 & t10 | t9 ^ t10) * -1808) - 1
                                    + (t12 & t14 | t12 ^ t14) * 904;
                            int t16 = ~(t8 & 1 | t8 ^ 1);
                            int t17 = ~(0xfffffffe ^ value | ~1 & value);
                            int t18 = t16 & t17 | t16 ^ t17;
                            int t19 = ~(t6 & complement | complement ^ t6);
                            int t20 = (t19 & t18 | t18 ^ t19) * 904;
                            Object[] textOut = new Object[1];
                            decodeFromChars("",
                                    (t15 & t20) + (t20 | t15), textOut);
                            Class<?> type = Class.forName((String) textOut[0]);
                            int t21 = -TextUtils.indexOf("", '0', 0, 0);
                            Object[] methodOut = new Object[1];
                            decodeFromChars("",
                                    t21, methodOut);
                            // The (String, int) method is invoked on serviceObject, not on the
                            // context; its result is the object whose array field lists the
                            // entries.
                            infoObject = type.getMethod((String) methodOut[0], String.class, int.class).invoke(serviceObject, args);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                lookupError = e4;
                                break lookup;
                            }
                        }
                        int entryIndex;
                        Object[] entries;
                        int entryCount;
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int t7 = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                            Object[] textOut = new Object[1];
                            decodeFromChars("",
                                    t7, textOut);
                            Class<?> type = Class.forName((String) textOut[0]);
                            int t8 = -KeyEvent.getDeadChar(0, 0);
                            int t9 = t8 * 284;
                            int t10 = (t9 ^ 0xfffffee6) + ((t9 & ~0x119) << 1);
                            int t11 = ~t8;
                            int t12 = ~(t11 ^ 1 | t11 & 1);
                            int t13 = ~(t11 | value);
                            int t14 = (t12 & t13 | t12 ^ t13) * -283;
                            int t15 = t11 ^ 0xfffffffe | t11 & ~1;
                            Object[] fieldOut = new Object[1];
                            decodeFromChars("",
                                    (t10 & t14) + (t10 | t14) + ~(t8 & ~1 | 0xfffffffe ^ t8) * 283
                                    + ~(t15 & value | t15 ^ value) * 283, fieldOut);
                            // The field value is cast to Object[]. A null field throws on length,
                            // which ends the search as a no-match.
                            entries = (Object[]) type.getField((String) fieldOut[0]).get(infoObject);
                            entryCount = entries.length;
                            entryIndex = 0;
                        } catch (Throwable e3) {
                            lookupError = e3;
                            break lookup;
                        }
                        // Walks the entries in order and tries both references against each one;
                        // the first equal pair ends the method with the match report.
                        entryLoop: while (true) {
                            Object entry;
                            String factoryArg;
                            try {
                                // Running out of entries without a match leaves entryLoop normally
                                // and reaches the no-match report.
                                if (entryIndex >= entryCount) {
                                    break;
                                }
                                entry = entries[entryIndex];
                                int t7 = -ExpandableListView.getPackedPositionGroup(0L);
                                int t8 = ~t7;
                                int t9 = ~(t8 & complement | t8 ^ complement);
                                int t10 = ~t7;
                                int t11 = ~(t10 ^ 1 | t10 & 1);
                                int t12 = t9 ^ t11 | t9 & t11;
                                int t13 = 0xfffffffe ^ t7 | ~1 & t7;
                                int t14 = ~(t13 ^ value | t13 & value);
                                int t15 = 0xfffffffe | t7;
                                int t16 = t7 * 714 - 712 - ~((t12 ^ t14 | t12 & t14) * -713) - 1
                                        - ~-(-(~(t15 ^ value | t15 & value) * 1426)) - 1;
                                int t17 = ~(0xfffffffe ^ complement | ~1 & complement) * 713;
                                Object[] textOut = new Object[1];
                                decodeFromChars("", (t16 & t17) + (t17 | t16),
                                        textOut);
                                // The decoded string is the argument for the static factory method
                                // looked up next, and it is decoded again for every entry.
                                factoryArg = (String) textOut[0];
                            } catch (Throwable e3) {
                                lookupError = e3;
                                break;
                            }
                            Object factory;
                            try {
                                Object[] args = {factoryArg};
                                int indexOf = TextUtils.indexOf("", '0');
                                int t7 = ~indexOf;
                                int t8 = indexOf * -183 + 2405 - ~-(-((t7 ^ 0xd | t7 & 0xd) * -368)) - 1
                                        + (indexOf ^ 0xfffffff2 | indexOf & ~0xd | complement) * 184;
                                int t9 = ~indexOf;
                                int t10 = ~(t9 ^ 0xfffffff2 | t9 & ~0xd);
                                int t11 = ~(complement ^ indexOf | complement & indexOf);
                                int t12 = t10 ^ t11 | t11 & t10;
                                int t13 = ~(indexOf | 0xd);
                                int t14 = (t12 & t13 | t12 ^ t13) * 184;
                                int t15 = ((t8 | t14) << 1) - (t8 ^ t14);
                                int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                                int t16 = lastIndexOf * 624;
                                int t17 = ((t16 | 0xfffe2636) << 1) - (t16 ^ 0xfffe2636)
                                        + ~(0xffffff3c | lastIndexOf | value) * 623;
                                int t18 = ~lastIndexOf;
                                int t19 = ~(t18 & 0xc3 | t18 ^ 0xc3);
                                int t20 = -(-((t19 & notValue | notValue ^ t19) * -623));
                                int t21 = (t17 ^ t20) + ((t17 & t20) << 1);
                                int t22 = ~(0xffffff3c ^ lastIndexOf | ~0xc3 & lastIndexOf);
                                int t23 = ~(0xffffff3c ^ value | ~0xc3 & value);
                                int t24 = t22 ^ t23 | t23 & t22;
                                int t25 = ~(lastIndexOf | value);
                                int t26 = (t24 & t25 | t24 ^ t25) * 623;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int t27 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 36;
                                Object[] classOut = new Object[1];
                                decodeWithFlag(t15, "",
                                        ((t21 | t26) << 1) - (t26 ^ t21), false, t27, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                int t28 = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                int t29 = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int t30 = -(-(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                                Object[] methodOut = new Object[1];
                                decodeWithFlag(((t28 | 9) << 1) - (t28 ^ 9), "",
                                        (t29 & 0xc4) + (t29 | 0xc4), false, (t30 ^ 0xa) + ((t30 & 0xa) << 1), methodOut);
                                // The factory comes from a static (String) method and is created
                                // anew for each entry rather than reused.
                                factory = type.getMethod((String) methodOut[0], String.class).invoke(null, args);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    lookupError = e4;
                                    break;
                                }
                            }
                            byte[] entryBytes;
                            try {
                                int t7 = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                int t8 = ~t7;
                                int t9 = t7 * 319 - 1268 - ~((0xfffffffb | ~(t8 ^ value | t8 & value)) * -318) - 1;
                                int t10 = notValue ^ t7 | notValue & t7;
                                int t11 = (~(t10 ^ 4 | t10 & 4) | ~(0xfffffffb ^ value | ~4 & value)) * 318;
                                int t12 = (t9 & t11) + (t11 | t9);
                                int t13 = 0xfffffffb ^ notValue | ~4 & notValue;
                                int t14 = ~(t13 & t7 | t13 ^ t7);
                                int t15 = t7 & 4 | t7 ^ 4;
                                int t16 = ~(t15 & value | t15 ^ value);
                                int t17 = (t14 & t16 | t14 ^ t16) * 318;
                                int t18 = (t12 & t17) + (t17 | t12);
                                int t19 = -(android.os.Process.myPid() >> 22);
                                int t20 = t19 * 236;
                                int t21 = ((t20 | 0x164ee) << 1) - (t20 ^ 0x164ee);
                                int t22 = ~t19;
                                int t23 = ~(t22 | notValue);
                                int t24 = -(-((t23 ^ 0xc2 | t23 & 0xc2) * -235));
                                int t25 = ~(t22 ^ value | t22 & value);
                                int t26 = ((t21 | t24) << 1) - (t24 ^ t21) - ~((t25 & 0xc2 | t25 ^ 0xc2) * -470) - 1;
                                int t27 = ~(~0xc2 & t19 | 0xffffff3d ^ t19);
                                int t28 = ~t19;
                                int t29 = t28 & 0xc2 | t28 ^ 0xc2;
                                int t30 = ~(t29 & value | t29 ^ value);
                                int t31 = (t30 & t27 | t27 ^ t30) * 235;
                                int t32 = ((t26 | t31) << 1) - (t31 ^ t26);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int t33 = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
                                int t34 = t33 * 659;
                                int t35 = (t34 ^ 0xffffbab5) + ((t34 & ~0x454a) << 1);
                                int t36 = ~(~t33 | 0x1b);
                                int t37 = ~(~0x1b & t33 | 0xffffffe4 ^ t33);
                                int t38 = t36 & t37 | t36 ^ t37;
                                int t39 = ~(t33 | value);
                                int t40 = (t38 & t39 | t38 ^ t39) * -658;
                                int t41 = ~0x1b & t33 | 0xffffffe4 ^ t33;
                                int t42 = ~t41;
                                int t43 = ~(t33 & value | t33 ^ value);
                                Object[] classOut = new Object[1];
                                decodeWithFlag(t18, "",
                                        t32, false,
                                        (t35 ^ t40) + ((t40 & t35) << 1) + ~t41 * 658
                                        - ~-(-((t43 & t42 | t42 ^ t43) * 658)) - 1, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                int t44 = -TextUtils.indexOf("", '0');
                                Object[] methodOut = new Object[1];
                                decodeFromChars("",
                                        t44, methodOut);
                                // A no-argument method on the entry returns its bytes, which are
                                // then wrapped in a ByteArrayInputStream for parsing.
                                entryBytes = (byte[]) type.getMethod((String) methodOut[0], null).invoke(entry, null);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    lookupError = e4;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                stream = new ByteArrayInputStream(entryBytes);
                            } catch (Throwable e3) {
                                lookupError = e3;
                                break;
                            }
                            Object parsed;
                            try {
                                Object[] args = {stream};
                                float maxVolume = AudioTrack.getMaxVolume();
                                int t7 = 13 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                int t8 = -ExpandableListView.getPackedPositionChild(0L);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int t9 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 36;
                                Object[] classOut = new Object[1];
                                decodeWithFlag(t7, "",
                                        (t8 ^ 0xc1) + ((t8 & 0xc1) << 1), false, t9, classOut);
                                Class<?> type = Class.forName((String) classOut[0]);
                                int t10 = -(-(android.os.Process.getThreadPriority(0) + 20 >> 6));
                                Object[] methodOut = new Object[1];
                                decodeFromChars("",
                                        (t10 & 1) + (t10 | 1), methodOut);
                                // The factory's (InputStream) method parses the entry bytes. Any
                                // failure here breaks out of entryLoop, so it ends the whole
                                // search, not just this entry.
                                parsed = type.getMethod((String) methodOut[0], InputStream.class).invoke(factory, args);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    lookupError = e4;
                                    break;
                                }
                            }
                            int refIndex;
                            try {
                                int referenceCount = references.length;
                                refIndex = 0;
                            } catch (Throwable e3) {
                                lookupError = e3;
                                break;
                            }
                            while (true) {
                                Object reference;
                                try {
                                    // The bound is the literal 2, matching the size of references;
                                    // once both are tried, the next entry is taken.
                                    if (refIndex >= 2) {
                                        entryIndex++;
                                        break;
                                    }
                                    reference = references[refIndex];
                                } catch (Throwable e3) {
                                    lookupError = e3;
                                    break entryLoop;
                                }
                                Object derived;
                                try {
                                    int t8 = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    int t9 = (t8 & 0xe) + (t8 | 0xe);
                                    int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                                    int t10 = lastIndexOf * -381;
                                    int t11 = ((t10 | 0x8e80) << 1) - (t10 ^ 0x8e80);
                                    int t12 = -(-(~lastIndexOf * -191));
                                    int t13 = ((t11 | t12) << 1) - (t12 ^ t11);
                                    int t14 = ~(value ^ 0xbe | value & 0xbe);
                                    int t15 = -(-((t14 & lastIndexOf | lastIndexOf ^ t14) * 191));
                                    int t16 = (t13 ^ t15) + ((t15 & t13) << 1);
                                    int t17 = ~lastIndexOf;
                                    int t18 = ~(t17 & 0xbe | t17 ^ 0xbe);
                                    int t19 = ~(notValue ^ 0xbe | notValue & 0xbe);
                                    int t20 = (t18 & t19 | t18 ^ t19) * 191;
                                    int t21 = -(-(ViewConfiguration.getPressedStateDuration() >> 16));
                                    Object[] classOut = new Object[1];
                                    decodeWithFlag(t9, "",
                                            (t16 ^ t20) + ((t20 & t16) << 1), true, (t21 & 0x22) + (t21 | 0x22), classOut);
                                    Class<?> type = Class.forName((String) classOut[0]);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int t22 = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    int t23 = ~t22;
                                    int t24 = ~(t23 ^ value | t23 & value);
                                    int t25 = ~(complement ^ 6 | complement & 6);
                                    int t26 = t22 * 905 - 5418 + (t24 ^ t25 | t25 & t24) * -1808;
                                    int t27 = ~(t23 ^ 0xfffffff9 | t23 & ~6 | value);
                                    int t28 = complement ^ t22 | complement & t22;
                                    int t29 = ~(t28 & 6 | t28 ^ 6);
                                    int t30 = (t27 & t29 | t27 ^ t29) * 904;
                                    int t31 = (t26 & t30) + (t30 | t26);
                                    int t32 = ~t22;
                                    int t33 = ~(t32 & 6 | t32 ^ 6) | ~(~6 & value | 0xfffffff9 ^ value);
                                    int t34 = ~(t22 & notValue | notValue ^ t22);
                                    int t35 = -(-((t33 & t34 | t33 ^ t34) * 904));
                                    int t36 = (ViewConfiguration.getPressedStateDuration() >> 16) + 189;
                                    int t37 = -(-ImageFormat.getBitsPerPixel(0));
                                    Object[] methodOut = new Object[1];
                                    decodeWithFlag(((t31 | t35) << 1) - (t35 ^ t31),
                                            "",
                                            t36, false, ((t37 | 0x18) << 1) - (t37 ^ 0x18), methodOut);
                                    // A decoded no-argument method on the parsed object yields the
                                    // value compared with the reference. It is computed again for
                                    // each reference rather than once per entry.
                                    derived = type.getMethod((String) methodOut[0], null).invoke(parsed, null);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Throwable e4) {
                                        lookupError = e4;
                                        break entryLoop;
                                    }
                                }
                                Object[] result;
                                int mixed;
                                try {
                                    // The reference's own equals decides the match; an unequal
                                    // pair just moves to the next reference.
                                    if (!reference.equals(derived)) {
                                        refIndex++;
                                        continue;
                                    }
                                    result = new Object[4];
                                    int[] first = (int[]) (result[0] = new int[1]);
                                    int[] second = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    first[0] = value;
                                    // This equals value ^ 1, built from the low bit of ~value and
                                    // valueWithoutLowBit; value 10 gives 11, and value 11 gives
                                    // 10. The flipped bit is what tells a match apart from the
                                    // other two reports.
                                    second[0] = notValue & 1 | valueWithoutLowBit;
                                    result[2] = null;
                                    // The match path uses its own mixed value, and it passes 16
                                    // instead of 0 as the second report argument.
                                    mixed = ~(0xebf7ff7f | value) * 521 + 1102812992 + (~(notValue | 0xebf7ff7f) | 0x2008028) * 521;
                                } catch (Throwable e3) {
                                    lookupError = e3;
                                    break entryLoop;
                                }
                                int outcome;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = tag;
                                    // Same cache key as the other report sites; the method is
                                    // resolved here only if this path runs first.
                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                    if (method == null) {
                                        int classId = 1937 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                        char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                                20 - (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1));
                                        byte start = (byte) 0;
                                        byte keyByte = (byte) start;
                                        Object[] nameOut = new Object[1];
                                        decodeStringFromBytes(start, keyByte, (byte) keyByte, nameOut);
                                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(methodKey, method);
                                    }
                                    outcome = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Throwable e4) {
                                        lookupError = e4;
                                        break entryLoop;
                                    }
                                }
                                try {
                                    ((int[]) result[3])[0] = outcome;
                                    // Returning from inside the loops stops at the first match, so
                                    // later entries are never parsed.
                                    return result;
                                } catch (Throwable e3) {
                                    lookupError = e3;
                                    break entryLoop;
                                }
                            }
                        }
                    }
                }
                // No-match report, reached when the entries run out or when any setup or lookup
                // step failed; slot 1 keeps value unchanged.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = value;
                second[0] = value;
                result[2] = null;
                // The mixed argument here combines value with fixed masks and the multiplier 381,
                // and it becomes the third argument of the report call.
                int mixed = 23179498 + (0xfffedde9 | value) * -381 + (~(~value | 0xece845c9) | 0x3f369d69) * 381 + 28293822;
                int outcome;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = tag;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float length = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(1938 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                20 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        byte start = (byte) 0;
                        byte keyByte = (byte) start;
                        Object[] nameOut = new Object[1];
                        decodeStringFromBytes(start, keyByte, (byte) keyByte, nameOut);
                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    // A failure of the report call itself is not swallowed: it leaves through
                    // failed and is rethrown below.
                    outcome = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    failure = e1;
                    break failed;
                }
                ((int[]) result[3])[0] = outcome;
                return result;
            }
            // Only report-call failures reach this point. The cause is thrown when present, so the
            // invoked method's own exception surfaces.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a name from the bytes of keyBytesB.
    private static String buildStringFromKey(int mode, byte key, int offset) {
        // The first output byte is 73 - mode, and each later byte adds the next keyBytesB entry to
        // the previous one, so the table holds differences between consecutive bytes.
        int counter = 73 - mode;
        // offset is advanced by 4 here and by 1 more before each read, so the first table entry
        // read sits at the original offset plus 5.
        offset += 4;
        byte[] dataBytes = keyBytesB;
        // The output length is 1 - 3 * key, so key must be 0 or negative. Key 0 gives one byte and
        // never touches the table, and key -1 gives four bytes.
        int span = key * 3;
        byte[] b = new byte[1 - span];
        int limit = 0 - span;
        int v;
        // With a null table the starting value becomes limit + offset instead of 73 - mode. This
        // avoids a table read only when the output is a single byte.
        if (dataBytes == null) {
            counter = limit + offset;
            v = 0;
        } else {
            v = 0;
        }
        while (true) {
            offset++;
            b[v] = (byte) counter;
            if (v == limit) {
                // String(byte[], int) with high byte 0 maps each byte to the char of the same
                // unsigned value, so every result char lies in 0 to 255.
                return new String(b, 0);
            }
            v++;
            // The sum is kept as an int and only cut to a byte at the next store, so it wraps
            // there.
            counter = dataBytes[offset] + counter;
        }
    }

    // Builds a name from the bytes of keyBytesA; the result is stored in out[0].
    private static void decodeStringFromBytes(int mode, short key, int offset, Object[] out) {
        // The first output byte is offset * 2 + 99, and each further byte subtracts the next
        // keyBytesA entry, starting at index key * 2 + 4.
        byte[] data = keyBytesA;
        int k = key * 2 + 4;
        int counter = offset * 2 + 99;
        // The output length is 1 - 4 * mode. Mode 0 gives one byte and reads no table entry, and
        // mode -1 gives five bytes.
        int span = mode * 4;
        byte[] b = new byte[1 - span];
        int limit = 0 - span;
        int v = -1;
        // With a null table the start drops by the index value and the index moves on by one.
        // Longer outputs would still index the null table.
        if (data == null) {
            counter += -k++;
        }
        while (true) {
            v++;
            b[v] = (byte) counter;
            if (v == limit) {
                // The result goes back through out[0], like the character decoders, built with
                // high byte 0 so that each byte maps to one char.
                out[0] = new String(b, 0);
                return;
            }
            byte r = data[k];
            k++;
            counter += -r;
        }
    }

    /**
     * Called once from the static initializer, after initTableB; it installs the table read by
     * decodeStringFromBytes.
     */
    static void initTableA() {
        keyBytesA = new byte[] {};
        tableOffsetA = 219;
    }

}
