/*
 * Holds the keys of a privacy keyset and hands them to the superclass in a fixed order: the
 * optional key-encryption pair first, then the encryption and MAC keys. Static helpers rebuild
 * text from static tables. decodeSeq and decodeName step through byte tables, decodeChars slices
 * and transforms a char table, and decodeString3 runs paired chars through a 16-round transform.
 * resolveReflection uses these names to resolve classes, methods and fields reflectively, and
 * caches each Method in ReflectionCache.methodCache under an integer key. It walks objects reached
 * from a Context, parses byte arrays and compares the results with two expected objects, and the
 * outcome picks the inputs for a final helper whose integer fills slot 3 of a four-slot array.
 * Static counters kept modulo 128 are shared by every instance and thread.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.decoding.state.ByteCursor;
import com.decoding.state.IndexHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyset parameterised with PrivacyKeysetFlags; all four key references are final, so an
 * instance's keys cannot be swapped after construction.
 */
public class PrivacyKeysetObject extends SymmetricKeysetObject<PrivacyKeysetFlags> {
    /**
     * Set by initTableC and initTableA during class initialisation.
     */
    private static int offsetB;
    private static int offsetF;
    /**
     * stateA and stateB are updated by decodeString3 and decodeChars, each as a sum taken modulo
     * 128, so with the non-negative starting values they stay within 0..127.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Byte table read by decodeName; each step subtracts the next entry from the running byte
     * value.
     */
    private static byte[] keyTableA;
    /**
     * Byte table read by decodeSeq in the same stepping manner as keyTableA.
     */
    private static byte[] keyTableC;
    /**
     * keyStateA and keyStateB are written by keys(), getEncryptionKey() and getMacKey(), always as
     * a value modulo 128, and are shared across all instances.
     */
    private static int keyStateA;
    private static int keyStateB;
    static {
        initTableC();
        stateA = 0;
        stateB = 1;
        initTableA();
        keyStateA = 0;
        keyStateB = 1;
    }
    
    
    /**
     * Required; checked by DataValidator.notNull in the constructor and always added to the list
     * returned by keys().
     */
    private final SymmetricKey encryptionKey;
    /**
     * Required MAC key; checked like encryptionKey and always listed after it.
     */
    private final SymmetricKey macKey;
    /**
     * Optional key-encryption keys; they are listed only when both are non-null, so supplying just
     * one of them has no effect on keys().
     */
    private final SymmetricKey kekEncKey;
    private final SymmetricKey kekMacKey;

    /**
     *  Instantiates a new privacy keyset object.
     *
     *  @param keyNumber the key number
     *  @param keysetFlags the keyset flags
     *  @param encryptionKey the encryption key
     *  @param macKey the mac key
     */
    public PrivacyKeysetObject(KeyNumber keyNumber, PrivacyKeysetFlags keysetFlags,
            SymmetricKey encryptionKey, SymmetricKey macKey) {
        // Passes null for both key-encryption keys, so keys() on such an instance yields only the
        // encryption and MAC keys.
        this(keyNumber, keysetFlags, encryptionKey, macKey, null, null);
    }

    /**
     *  Instantiates a new privacy keyset object.
     *
     *  @param keyNumber the key number
     *  @param keysetFlags the keyset flags
     *  @param encryptionKey the encryption key
     *  @param macKey the mac key
     *  @param kEncKey the kek enc key
     *  @param kMacKey the kek mac key
     */
    public PrivacyKeysetObject(KeyNumber keyNumber, PrivacyKeysetFlags keysetFlags,
            SymmetricKey encryptionKey, SymmetricKey macKey,
            SymmetricKey kEncKey, SymmetricKey kMacKey) {
        // The superclass receives the key number and flags first; the key fields are assigned
        // after it returns.
        super(keyNumber, keysetFlags);
        // Only the encryption and MAC keys go through DataValidator.notNull; the two
        // key-encryption keys are stored as given, nulls included.
        DataValidator.notNull(encryptionKey, "");
        this.encryptionKey = encryptionKey;
        DataValidator.notNull(macKey, "");
        this.macKey = macKey;
        kekEncKey = kEncKey;
        kekMacKey = kMacKey;
    }

    /**
     * Builds a fresh list on every call, so callers may modify the returned list without touching
     * this object. With both key-encryption keys present the order is kekEncKey, kekMacKey,
     * encryptionKey, macKey (four entries); otherwise it is just encryptionKey, macKey.
     */
    @Override
    protected List<SymmetricKey> keys(EncryptionAlgorithm encryptionAlgorithm) {
        List<SymmetricKey> keys = new ArrayList<>();
        // Both keys must be non-null; a keyset built with only kEncKey still returns two entries.
        if (this.kekEncKey != null && this.kekMacKey != null) {
            // keyStateB + 117 reduced modulo 128 becomes keyStateA; with keyStateB at its initial
            // 1 that is 118.
            int counter = keyStateB + 117;
            keyStateA = counter % 128;
            int parity = counter % 2;
            keys.add(this.kekEncKey);
            keys.add(this.kekMacKey);
        }
        // The data keys are appended after any key-encryption pair, so their positions in the list
        // shift by two when that pair exists.
        keys.add(this.encryptionKey);
        keys.add(this.macKey);
        // keyStateB + 43 reduced modulo 128 is stored in keyStateA; with keyStateB at 1 the
        // counter is 44, which is even, so the list is returned.
        int counter = keyStateB + 43;
        keyStateA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return keys;
    }

    /**
     * Returns the stored encryption key unchanged; along the way keyStateB is written twice and
     * ends as (keyStateA + 73) % 128, for example 73 when keyStateA is 0.
     */
    public SymmetricKey getEncryptionKey() {
        int state = keyStateA;
        int counter = state + 89;
        keyStateB = counter % 128;
        int parity = counter % 2;
        // The field is read between the two counter updates; neither update affects which key is
        // returned.
        SymmetricKey encryptionKey = this.encryptionKey;
        int nextCounter = state + 73;
        keyStateB = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return encryptionKey;
    }

    /**
     * Returns the stored MAC key; keyStateB ends as (keyStateA + 33) % 128, so with keyStateA at 0
     * the counter is 33, which is odd, and the key is returned.
     */
    public SymmetricKey getMacKey() {
        int state = keyStateA;
        int counter = state + 79;
        keyStateB = counter % 128;
        int parity = counter % 2;
        // The key is read into a local before the second counter step, and that local is what the
        // method returns.
        SymmetricKey macKey = this.macKey;
        int nextCounter = state + 33;
        keyStateB = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return macKey;
    }
    
    /**
     *  Decodes a string from character pairs with a 16-round block transform
     *  and stores the first {@code length} characters in {@code out[0]}.
     */
    private static void decodeString3(String encoded, int length, Object[] out) {
        try {
            Object source;
            // The stateA/stateB update happens only on the non-null branch; a null input leaves
            // both counters unchanged here.
            if (encoded != null) {
                source = encoded.toCharArray();
                int counter = stateA + 31;
                stateB = counter % 128;
                int parity = counter % 2;
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            // cursor.pos is the read and write position for each pair. Nothing in this method
            // increments it; the reflective call after each pair is the only step that moves it,
            // so the outer loop relies on that call to reach the end.
            ByteCursor cursor = new ByteCursor();
            // Output has the same length as the input so each decoded pair lands at the same index
            // it was read from.
            char[] output = new char[input.length];
            cursor.pos = 0;
            char[] block = new char[2];
            // Each pass reads input[pos] and input[pos + 1]; an odd-length input makes the second
            // read throw ArrayIndexOutOfBoundsException on the last pass.
            while (cursor.pos < input.length) {
                block[0] = input[cursor.pos];
                block[1] = input[cursor.pos + 1];
                int counter = stateA + 79;
                stateB = counter % 128;
                int parity = counter % 2;
                // sum is an int, not a char, and drops by 40503 after each round, so it goes
                // negative: 58224, then 17721 after round one, then -22782 after round two.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable error;
                    roundBlock: {
                        // Sixteen rounds per pair; when round reaches 16 the finished pair is
                        // written to output and the cursor helper runs.
                        if (round < 16) {
                            char upper = block[1];
                            char lower = block[0];
                            // By Java precedence this is (lower + sum) XOR ((lower << 4) + key),
                            // where the key is the low 16 bits of cipherKey0 XORed with a long
                            // constant.
                            int mixedLower = lower + sum ^ (lower << 4) + (char) (int) (cipherKey0 ^ 0x831290defaa3ca47L);
                            int shiftedLower = lower >>> 5;
                            // cipherKey1 is passed to the helper as an int without the XOR step
                            // that cipherKey0 gets.
                            char keyPart = cipherKey1;
                            char newUpper;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyPart;
                                args[2] = shiftedLower;
                                args[1] = mixedLower;
                                args[0] = (int) upper;
                                // The four-int helper is looked up once and cached under
                                // 920174573. The second half of the round uses the same key, so
                                // after the first miss both halves reuse one Method.
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    // loadClass receives arguments built from Android utility
                                    // calls; this path runs only on a cache miss.
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.loadClass(532
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                            (char) (50957 - View.resolveSizeAndState(0, 0, 0)),
                                            TextUtils.lastIndexOf("", '0', 0) + 56))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                // The helper's return value is unboxed through a Character cast;
                                // any failure in lookup or invoke is stored in error and leaves
                                // roundBlock to be unwrapped below.
                                newUpper = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break roundBlock;
                            }
                            // The new upper half is stored before the lower half is computed, so
                            // the second half of the round mixes in the value just produced.
                            block[1] = newUpper;
                            char currentLower = block[0];
                            // Same shape as the first half, with cipherKey2 in place of cipherKey0
                            // and the new upper char as the input.
                            int mixedUpper = newUpper + sum ^ (newUpper << 4) + (char) (int) (cipherKey2 ^ 0x831290defaa3ca47L);
                            int shiftedUpper = newUpper >>> 5;
                            char secondKeyPart = cipherKey3;
                            char newLower;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) secondKeyPart;
                                args[2] = shiftedUpper;
                                args[1] = mixedUpper;
                                args[0] = (int) currentLower;
                                Object method = ReflectionCache.methodCache.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 532,
                                            (char) (TextUtils.indexOf("", "", 0) + 50957),
                                            55 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(920174573, method);
                                }
                                newLower = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break roundBlock;
                            }
                            // Both halves are updated before sum changes, so every round uses a
                            // single sum value for both halves.
                            block[0] = newLower;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // Writes the finished pair back at the indices it came from; cursor.pos
                        // has not moved yet at this point.
                        output[cursor.pos] = block[0];
                        output[cursor.pos + 1] = block[1];
                        try {
                            // The helper cached under 1041865314 receives the cursor as both
                            // arguments. The break that follows leaves only the inner loop, so
                            // control returns to the pos check of the outer loop.
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(1041865314);
                            if (method == null) {
                                int classId = TextUtils.indexOf("", '0') + 1839;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19);
                                byte zero = (byte) 0;
                                byte seed = (byte) zero;
                                // The helper's method name comes from decodeSeq with count 0, so
                                // it is a single character built from the start value.
                                method = helperClass.getMethod(decodeSeq(zero, seed, (byte) (seed - 1)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable thrown) {
                            error = thrown;
                        }
                    }
                    // Method.invoke wraps exceptions thrown inside the target in
                    // InvocationTargetException, so the cause is rethrown when present; otherwise
                    // the lookup or invocation failure itself is thrown.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first length decoded chars become the result; a length larger than the
            // input makes the String constructor throw IndexOutOfBoundsException.
            out[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave this method, which declares none, without
            // wrapping.
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Round key parts for decodeString3. cipherKey0 and cipherKey2 are XORed with a long constant
     * and cut to 16 bits before use; cipherKey1 and cipherKey3 are passed to the helper as they
     * are.
     */
    private static char cipherKey2 = '\u8c4c';
    private static char cipherKey3 = '\u82f6';
    private static char cipherKey0 = '\u3cba';
    private static char cipherKey1 = '\u469f';
    /**
     * Source table sliced by decodeChars; each entry first goes through a reflective conversion,
     * and the converted copy, not this array, is what gets sliced.
     */
    private static char [] chars = new char[] {};
    
    /**
     *  Decodes a string from the character table; {@code params} holds the
     *  offset, length, shift and rotation. The result is stored in {@code out[0]}.
     */
    private static void decodeChars(int[] params, String encoded, boolean reverse, Object[] out) {
        try {
            // The bytes of encoded act as per-position selectors in the mixing stage; passing null
            // skips that stage entirely.
            byte[] flags = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
            IndexHolder holder = new IndexHolder();
            // params must hold at least four ints: offset, length, shift and rotation, in that
            // order.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = chars;
            Throwable error;
            decode: {
                // Each table char is converted by the one-int helper cached under 494414940 into a
                // new array, so the static table itself is never modified.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        // stateA is recomputed from stateB on every element, so a table of n
                        // entries performs n updates.
                        int counter = stateB + 7;
                        stateA = counter % 128;
                        int parity = counter % 2;
                        char current = table[index];
                        char converted;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(494414940);
                            if (method == null) {
                                int classId = (KeyEvent.getMaxKeyCode() >> 16) + 958;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                        (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                        KeyEvent.getDeadChar(0, 0) + 19);
                                byte zero = (byte) 0;
                                byte seed = (byte) (zero + 1);
                                method = helperClass.getMethod(decodeSeq(zero, seed, (byte) -seed), int.class);
                                ReflectionCache.methodCache.put(494414940, method);
                            }
                            converted = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decode;
                        }
                        decodedTable[index] = converted;
                    }
                    table = decodedTable;
                }
                // Copies length chars from the converted table starting at offset; offset + length
                // beyond the table size makes arraycopy throw IndexOutOfBoundsException. For
                // example, offset 3 and length 5 copy entries 3 through 7.
                char[] buffer = new char[length];
                System.arraycopy(table, offset, buffer, 0, length);
                if (flags != null) {
                    int counter = stateB + 89;
                    stateA = counter % 128;
                    char[] mixed;
                    if (counter % 2 != 0) {
                        mixed = new char[length];
                        holder.index = 1;
                    } else {
                        mixed = new char[length];
                        holder.index = 0;
                    }
                    char previous = '\0';
                    while (holder.index < length) {
                        int loopCounter = stateA + 107;
                        stateB = loopCounter % 128;
                        // The selector test flips with parity: on an even counter a flag byte of 0
                        // picks the helper under -2009456443, on an odd counter a flag byte of 1
                        // does, and every other case goes to the helper under 4395986.
                        if (loopCounter % 2 == 0 ? flags[holder.index] == 0 : flags[holder.index] == 1) {
                            // flags is indexed by the same position as buffer, so encoded must
                            // supply at least as many bytes as the slice has chars.
                            int position = holder.index;
                            char current = buffer[holder.index];
                            char converted;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-2009456443);
                                if (method == null) {
                                    // Both chain helpers take (current, previous) as ints and
                                    // return a Character; they are resolved once each and then
                                    // served from the cache.
                                    int classId = 839 - TextUtils.lastIndexOf("", '0', 0, 0);
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) (-1
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                            Color.alpha(0) + 17)).getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(-2009456443, method);
                                }
                                converted = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            mixed[position] = converted;
                        } else {
                            int position = holder.index;
                            char current = buffer[holder.index];
                            char converted;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(4395986);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(1100 - ExpandableListView.getPackedPositionType(0L),
                                            (char) (19191 - (ViewConfiguration.getTouchSlop() >> 8)),
                                            View.MeasureSpec.makeMeasureSpec(0, 0) + 19);
                                    byte zero = (byte) 0;
                                    byte seed = (byte) (zero + 3);
                                    method = helperClass.getMethod(decodeSeq(zero, seed, (byte) (seed - 4)), int.class, int.class);
                                    ReflectionCache.methodCache.put(4395986, method);
                                }
                                converted = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            mixed[position] = converted;
                        }
                        // The chain carries the transformed char forward, not the original, so a
                        // change at one position affects every later position.
                        previous = mixed[holder.index];
                        try {
                            // The helper cached under 1430748430 receives the holder twice; this
                            // method never increments holder.index itself, so the while loop
                            // relies on that call to advance it.
                            Object[] args = {holder, holder};
                            Object method = ReflectionCache.methodCache.get(1430748430);
                            if (method == null) {
                                int classId = 958 - TextUtils.getOffsetBefore("", 0);
                                char kind = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class helperClass = (Class) ReflectionCache.loadClass(classId, kind,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 20);
                                byte zero = (byte) 0;
                                method = helperClass.getMethod(decodeSeq(zero, (byte) (zero | 6), (byte) -1), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430748430, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decode;
                        }
                    }
                    // From here on, rotation, reversal and shift all act on the mixed chars.
                    buffer = mixed;
                }
                int start;
                // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
                // "cdeab" because "ab" moves to positions 3 and 4 and "cde" moves to 0 through 2.
                // A rotation larger than length gives a negative split, and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    start = 0;
                    System.arraycopy(buffer, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, buffer, split, rotation);
                    System.arraycopy(copy, rotation, buffer, 0, split);
                } else {
                    start = 0;
                }
                // Reverses the buffer into a new array, so "cdeab" becomes "baedc"; start is 0 on
                // both rotation branches, so the whole buffer is covered.
                if (reverse) {
                    char[] reversed = new char[length];
                    while (true) {
                        holder.index = start;
                        if (holder.index >= length) {
                            break;
                        }
                        // The counter update is the only side effect besides the copy, and it
                        // moves stateA once per char.
                        int counter = stateB + 107;
                        stateA = counter % 128;
                        int parity = counter % 2;
                        reversed[holder.index] = buffer[length - holder.index - 1];
                        start = holder.index + 1;
                    }
                    buffer = reversed;
                }
                // Subtracts params[2] from every char, so with shift 3 'd' becomes 'a'; the
                // subtraction is cast back to char, so a result below zero wraps into the upper
                // char range.
                if (shift > 0) {
                    int next = 0;
                    while (true) {
                        holder.index = next;
                        if (holder.index >= length) {
                            break;
                        }
                        buffer[holder.index] = (char) (buffer[holder.index] - params[2]);
                        next = holder.index + 1;
                    }
                }
                // The result is stored through the out array because the method returns void.
                out[0] = new String(buffer);
                return;
            }
            // Reached only through a break from decode, that is, a failure in one of the
            // reflective helpers; the cause is unwrapped as in decodeString3.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
    *  Builds a four-element result array; its last entry is computed by a
    *  reflectively loaded helper, with a different input when an object built
    *  from the context's package data matches one of the expected entries.
    */
    @SuppressWarnings("unchecked")
    public static Object[] resolveReflection(Context context, int value, int argument) {
        try {
            // A single cache key serves all three helper calls, so whichever path runs first
            // stores the Method and the others reuse it.
            Integer methodKey = 783992738;
            Integer defaultFlag = 0;
            Throwable error;
            check: {
                // With no context, both first slots carry value unchanged and the helper receives
                // (argument, 0, mixed), skipping all lookups.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = value;
                    second[0] = value;
                    result[2] = null;
                    int inverted = ~value;
                    // mixed is a fixed combination of value and bit masks; the arithmetic wraps on
                    // int overflow, so it is always defined.
                    int mixed = -1120785522 + (~(0xd9814f75 | inverted) | 0x26081082) * -108
                            + (~(inverted | 0x3f881db3) | (~(0xc077e24c | value) | 0xc0014244)) * 54 + (value | 0xc0014244) * 54;
                    int computed;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = defaultFlag;
                        args[0] = argument;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            int classId = 1937 - TextUtils.indexOf("", "");
                            char kind = (char) View.resolveSizeAndState(0, 0, 0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class helperClass = (Class) ReflectionCache.loadClass(classId, kind,
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20);
                            byte zero = (byte) 0;
                            byte seed = (byte) zero;
                            Object[] name = new Object[1];
                            // decodeName is called with count 0, so the helper name is a single
                            // character derived from the start byte.
                            decodeName(zero, seed, (byte) (seed - 1), name);
                            method = helperClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // The helper returns an Integer, which is unboxed into slot 3; a lookup or
                        // invocation failure breaks out of check and is rethrown after unwrapping.
                        computed = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break check;
                    }
                    ((int[]) result[3])[0] = computed;
                    return result;
                }
                // Every throwable raised inside this try, including a missing class, method or
                // field or a failed parse, is dropped at the empty catch below, and execution
                // continues with the default result.
                try {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int cpuSign = -(-(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    Object[] decoded = new Object[1];
                    decodeString3("",
                            ((cpuSign | 0x25) << 1) - (cpuSign ^ 0x25), decoded);
                    // expected is a two-element array whose element class is named by
                    // decodeString3; its two entries are what parsed objects are later compared
                    // with.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName((String) decoded[0]), 2);
                    int[] firstParams = {};
                    Object[] firstText = new Object[1];
                    decodeChars(firstParams, "",
                            true, firstText);
                    String firstValue = (String) firstText[0];
                    int inverted;
                    Object firstEntry;
                    try {
                        Object[] firstArgs = {firstValue};
                        // The chain of masks below only produces the length passed to
                        // decodeString3; the same value is later reused as inverted.
                        int keyCode = -KeyEvent.keyCodeFromString("");
                        int scaled = keyCode * -159;
                        int adjusted = ((scaled | 0xffffe866) << 1) - (scaled ^ 0xffffe866);
                        int notKeyCode = ~keyCode;
                        int weighted = (notKeyCode ^ 0x26 | notKeyCode & 0x26) * 160;
                        int sum = (adjusted & weighted) + (adjusted | weighted);
                        // inverted is set here and read later, both in the match branch and in
                        // several length computations.
                        inverted = ~value;
                        int masked = ~(inverted ^ keyCode | inverted & keyCode);
                        int cleared = ~(keyCode | 0x26);
                        int correction = (masked ^ cleared | cleared & masked) * -160;
                        int partial = (sum ^ correction) + ((sum & correction) << 1);
                        int residue = ~(0xffffffd9 ^ inverted | ~0x26 & inverted);
                        int extra = -(-((keyCode ^ residue | residue & keyCode) * 160));
                        Object[] className = new Object[1];
                        decodeString3("",
                                ((partial | extra) << 1) - (extra ^ partial), className);
                        // Both expected entries are built by calling a one-String constructor with
                        // text from decodeChars.
                        firstEntry = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(firstArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[0] = firstEntry;
                    int[] secondParams = {};
                    Object[] secondText = new Object[1];
                    decodeChars(secondParams, "",
                            true, secondText);
                    String secondValue = (String) secondText[0];
                    Object secondEntry;
                    try {
                        Object[] secondArgs = {secondValue};
                        int nameLength = 36 - ~-TextUtils.lastIndexOf("", '0');
                        Object[] className = new Object[1];
                        decodeString3("",
                                nameLength, className);
                        secondEntry = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(secondArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[1] = secondEntry;
                    Object lookupTarget;
                    try {
                        int[] classParams = {};
                        Object[] className = new Object[1];
                        decodeChars(classParams, "",
                                false, className);
                        Class<?> contextClass = Class.forName((String) className[0]);
                        int[] methodParams = {};
                        Object[] methodName = new Object[1];
                        decodeChars(methodParams, "", false, methodName);
                        // lookupTarget is the return value of a no-argument method called on the
                        // context.
                        lookupTarget = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object nameArgument;
                    try {
                        int[] classParams = {};
                        Object[] className = new Object[1];
                        decodeChars(classParams, "",
                                false, className);
                        Class<?> contextClass = Class.forName((String) className[0]);
                        int indexValue = -TextUtils.indexOf("", '0', 0, 0);
                        int scaled = indexValue * 450;
                        int adjusted = (scaled ^ 0xffffe940) + ((scaled & ~0x16bf) << 1);
                        int notIndex = ~indexValue;
                        int mask = 0xfffffff2 ^ indexValue | ~0xd & indexValue;
                        int weighted = (~(notIndex ^ 0xd | notIndex & 0xd) | ~(mask ^ value | mask & value)) * 449;
                        int sum = (adjusted ^ weighted) + ((weighted & adjusted) << 1);
                        int cleared = ~(notIndex | 0xd);
                        int correction = -(-(cleared * -1347));
                        int partial = (sum ^ correction) + ((sum & correction) << 1);
                        int invertedMask = ~0xd & inverted | 0xfffffff2 ^ inverted;
                        int residue = ~(invertedMask & indexValue | invertedMask ^ indexValue);
                        int extra = (cleared & residue | cleared ^ residue) * 449;
                        Object[] methodName = new Object[1];
                        decodeString3("",
                                (partial ^ extra) + ((extra & partial) << 1), methodName);
                        // nameArgument comes from a second no-argument method on the context and
                        // is passed as the String parameter of the next lookup.
                        nameArgument = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object lookupResult;
                    try {
                        Object[] lookupArgs = new Object[2];
                        // The lookup receives nameArgument and the int 64 as its two arguments,
                        // and its result becomes lookupResult.
                        lookupArgs[1] = 64;
                        lookupArgs[0] = nameArgument;
                        int[] classParams = {};
                        Object[] className = new Object[1];
                        decodeChars(classParams, "",
                                true, className);
                        Class<?> targetClass = Class.forName((String) className[0]);
                        int velocity = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        int scaled = velocity * -167;
                        int notVelocity = ~velocity;
                        int masked = ~(notVelocity & ~0xe | notVelocity ^ 0xfffffff1);
                        int cleared = ~(0xfffffff1 | value);
                        int sum = (scaled & ~0x921) + (scaled | 0xfffff6de) + (masked & cleared | masked ^ cleared) * 336;
                        int low = ~(velocity ^ 0xe | velocity & 0xe);
                        int high = ~(velocity | value);
                        int correction = -(-((low & high | low ^ high) * -168));
                        int residue = ~(velocity & inverted | inverted ^ velocity);
                        Object[] methodName = new Object[1];
                        decodeString3("",
                                (sum ^ correction) + ((correction & sum) << 1) + (residue & ~0xe | 0xfffffff1 ^ residue) * 168, methodName);
                        // The method is resolved with parameter types (String, int) on the class
                        // named by decodeChars, then invoked on lookupTarget.
                        lookupResult = targetClass.getMethod((String) methodName[0], String.class, int.class).invoke(lookupTarget, lookupArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int nameLength = 30 - Color.alpha(0);
                    Object[] resultClassName = new Object[1];
                    decodeString3("",
                            nameLength, resultClassName);
                    Class<?> resultClass = Class.forName((String) resultClassName[0]);
                    int[] fieldParams = {};
                    Object[] fieldName = new Object[1];
                    decodeChars(fieldParams, "", false, fieldName);
                    // Iterates an array-valued public field read from lookupResult. For each
                    // entry, the entry's bytes are parsed and the parsed object is compared with
                    // both expected entries; the first match returns at once.
                    for (Object entry : (Object[]) resultClass.getField((String) fieldName[0]).get(lookupResult)) {
                        int deadChar = KeyEvent.getDeadChar(0, 0);
                        int notDeadChar = ~deadChar;
                        int cleared = ~(notDeadChar | inverted);
                        // This arithmetic, like the other mask chains in the loop, only computes
                        // the length handed to decodeString3; it depends on value through
                        // inverted.
                        int partial = deadChar * 370 + 1850 - ~-(-((deadChar ^ 5 | deadChar & 5 | inverted) * -369)) - 1
                                - ~((cleared ^ 5 | cleared & 5) * -369) - 1;
                        int masked = ~(deadChar ^ value | deadChar & value) | ~(0xfffffffa ^ deadChar | ~5 & deadChar);
                        int notValue = ~value;
                        int combined = notDeadChar ^ notValue | notDeadChar & notValue;
                        int residue = ~(combined & 5 | combined ^ 5);
                        int extra = (masked & residue | masked ^ residue) * 369;
                        Object[] typeName = new Object[1];
                        decodeString3("", ((partial | extra) << 1) - (partial ^ extra), typeName);
                        String type = (String) typeName[0];
                        Object parser;
                        try {
                            Object[] parserArgs = {type};
                            int[] classParams = {};
                            Object[] className = new Object[1];
                            decodeChars(classParams, "",
                                    true, className);
                            Class<?> parserClass = Class.forName((String) className[0]);
                            int trimmed = -TextUtils.getTrimmedLength("");
                            Object[] methodName = new Object[1];
                            decodeString3("",
                                    (trimmed ^ 0xb) + ((trimmed & 0xb) << 1), methodName);
                            // A static factory taking a String produces the parser, so it is
                            // rebuilt for every array entry.
                            parser = parserClass.getMethod((String) methodName[0], String.class).invoke(null, parserArgs);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] encoded;
                        try {
                            int[] classParams = {};
                            Object[] className = new Object[1];
                            decodeChars(classParams, null, true, className);
                            Class<?> entryClass = Class.forName((String) className[0]);
                            int getterLength = 10 - ~-(ViewConfiguration.getTouchSlop() >> 8);
                            Object[] methodName = new Object[1];
                            decodeString3("", getterLength, methodName);
                            // A no-argument getter on the entry yields the byte array that is
                            // parsed next.
                            encoded = (byte[]) entryClass.getMethod((String) methodName[0], null).invoke(entry, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The stream wraps the entry's bytes so they can be read through the
                        // parser's InputStream method.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] parseArgs = {stream};
                            int[] classParams = {};
                            Object[] className = new Object[1];
                            decodeChars(classParams, "",
                                    true, className);
                            Class<?> parserClass = Class.forName((String) className[0]);
                            int[] methodParams = {};
                            Object[] methodName = new Object[1];
                            decodeChars(methodParams, "",
                                    false, methodName);
                            // The parse call is an instance method invoked on parser with the
                            // stream as its only argument.
                            parsed = parserClass.getMethod((String) methodName[0], InputStream.class).invoke(parser, parseArgs);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int length = expected.length;
                        // The update ((index & 1) << 1) + (index ^ 1) maps 0 to 1 and 1 to 2, so
                        // the loop visits expected[0] and then expected[1].
                        for (int index = 0; index < 2; index = ((index & 1) << 1) + (index ^ 1)) {
                            Object expectedEntry = expected[index];
                            Object actual;
                            try {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int groupSign = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                                int groupScaled = groupSign * -300;
                                int groupAdjusted = (groupScaled & 0x281c) + (groupScaled | 0x281c);
                                int groupWidened = groupSign | 0x22;
                                int groupWeighted = ~(groupWidened & value | groupWidened ^ value) * -301;
                                int groupSum = (groupAdjusted ^ groupWeighted) + ((groupWeighted & groupAdjusted) << 1);
                                int groupCorrection = (~(~0x22 & value | 0xffffffdd ^ value) | ~(inverted ^ groupSign | inverted & groupSign)) * -301;
                                int groupPartial = ((groupSum | groupCorrection) << 1) - (groupCorrection ^ groupSum);
                                int notGroupSign = ~groupSign;
                                int groupResidue = ~(notGroupSign & value | notGroupSign ^ value);
                                int groupExtra = (groupResidue & ~0x22 | 0xffffffdd ^ groupResidue) * 301;
                                Object[] className = new Object[1];
                                decodeString3("",
                                        ((groupPartial | groupExtra) << 1) - (groupExtra ^ groupPartial), className);
                                Class<?> parsedClass = Class.forName((String) className[0]);
                                int[] methodParams = {};
                                Object[] methodName = new Object[1];
                                decodeChars(methodParams, "",
                                        false, methodName);
                                // actual is the result of a no-argument method on the parsed
                                // object; that result, not the parsed object itself, is compared.
                                actual = parsedClass.getMethod((String) methodName[0], null).invoke(parsed, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // Matching calls equals on the expected entry, so equality is decided
                            // by that entry's class.
                            if (expectedEntry.equals(actual)) {
                                Object[] result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = value;
                                // On a match, slot 1 takes value with its lowest bit flipped: 6
                                // becomes 7 and 7 becomes 6.
                                second[0] = value & ~1 | inverted & 1;
                                result[2] = null;
                                // The matched path also uses a different mask combination for
                                // mixed and passes 16 instead of 0 as the helper's middle
                                // argument.
                                int mixed = -1652375964 + (~(inverted | 0xde340366) | 0x3ad569c2) * -1042
                                        + (0xde340366 | value) * 521
                                        + (~(0xc52a963d | value) | 0x1a140142 | ~(0xfef56be6 | inverted)) * 521;
                                int computed;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = argument;
                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                    if (method == null) {
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        Class helperClass = (Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 1936,
                                                (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 20);
                                        byte zero = (byte) 0;
                                        byte seed = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeName(zero, seed, (byte) (seed - 1), name);
                                        method = helperClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(methodKey, method);
                                    }
                                    computed = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = computed;
                                // Returning here skips the default result; if no parsed entry
                                // matches either expected entry, the loops end and execution falls
                                // through below.
                                return result;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // Default result: the same layout as the null-context path with both first slots
                // equal to value, but with a different constant mixed into the helper's third
                // argument.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = value;
                second[0] = value;
                result[2] = null;
                // This inverted is a fresh local scoped after the try block; its value matches the
                // one computed inside.
                int inverted = ~value;
                int mixed = 43731016 + (~(inverted | 0xf40bb81) | (~(0xf6374e58 | inverted) | 0x880026)) * 464
                        + (0xf6bf4e7e | value) * -464 + (~(value | 0xf40bb81) | 0x880026) * 464;
                int computed;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = defaultFlag;
                    args[0] = argument;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(1936 - TextUtils.indexOf("", '0', 0, 0),
                                (char) (ViewConfiguration.getEdgeSlop() >> 16), View.resolveSizeAndState(0, 0, 0) + 20);
                        byte zero = (byte) 0;
                        byte seed = (byte) zero;
                        Object[] name = new Object[1];
                        decodeName(zero, seed, (byte) (seed - 1), name);
                        method = helperClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    computed = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Unlike failures inside the comparison, a failure of this final helper call
                    // is not swallowed; it breaks out of check and is rethrown.
                    error = thrown;
                    break check;
                }
                ((int[]) result[3])[0] = computed;
                return result;
            }
            // Shared exit for helper failures on the null-context and default paths, unwrapping
            // the cause the same way as the decoders.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
     *  Builds a name of {@code count * 3 + 1} bytes by stepping through the byte table.
     */
    private static String decodeSeq(byte count, int start, int offset) {
        int last = count * 3;
        int value = start + 65;
        byte[] table = keyTableC;
        // position begins at offset + 4 and is incremented before every table read, so the first
        // byte read comes from offset + 5.
        int position = offset + 4;
        byte[] result = new byte[last + 1];
        int index;
        // When the table is missing, the starting value becomes last minus the original value.
        if (table == null) {
            value = last + -value;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // The deprecated String(byte[], int) constructor builds each char from the high
                // byte 0 and the stored byte, giving chars in 0..255.
                return new String(result, 0);
            }
            position++;
            index++;
            // Each following byte is the previous value minus the next table entry, kept in the
            // byte range by the cast at the store.
            value += -table[position];
        }
    }

    /**
     * Package-private and callable again; a second call replaces keyTableA and affects every later
     * decodeName call.
     */
    static void initTableA() {
        offsetB = 148;
        keyTableA = new byte[] {};
    }

    /**
     * Like initTableA but for keyTableC, which decodeSeq reads.
     */
    static void initTableC() {
        offsetF = 177;
        keyTableC = new byte[] {};
    }

    /**
     *  Builds a name by stepping through the byte table and stores it in {@code out[0]}.
     */
    private static void decodeName(byte count, short start, short offset, Object[] out) {
        int position = offset + 4;
        int value = 99 - start * 2;
        byte[] table = keyTableA;
        int scaled = count * 4;
        byte[] result = new byte[1 - scaled];
        int last = 0 - scaled;
        int index;
        // With no table, the starting value becomes last minus the starting position.
        if (table == null) {
            value = last + -position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Unlike decodeSeq, position advances before the store, so table reads begin at offset
            // + 6 for negative counts.
            position++;
            result[index] = (byte) value;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            index++;
            // Each further byte is the previous value minus the table entry at the advanced
            // position.
            value += -table[position];
        }
    }

    /**
     *  Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // as it is.
        throw (T) thrown;
    }
}
