/*
 * Models an authentication keyset with a required encryption key and MAC key, plus an optional
 * static KEK key pair. The constructor accepts the KEK pair only when both halves are given and
 * the flags report that a static KEK is required. The getters and keys() expose these keys, and
 * keys() puts the KEK pair ahead of the main pair. Static helpers (decodeName, decodeLookup,
 * decodeChars, decryptText) turn static tables and arguments into strings, which reflectInstances
 * uses to find classes and methods by reflection, walk an array read from a Context, and report
 * whether any element matched one of two prepared instances. Reflected methods are cached in
 * ReflectionCache.methodCache under fixed integer keys, and checked exceptions leave unchecked
 * through rethrow$.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.cipher.state.Callback;
import com.cipher.state.ConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Symmetric keyset object holding an encryption key, a MAC key and an optional static KEK key pair.
 */
public final class AuthenticationKeysetObject extends SymmetricKeysetObject<AuthenticationKeysetFlags> {

    /**
     * Assigns the byte table that decodeName reads. It runs once, from the static initializer,
     * after init$1 and the step counters have been set, so the table is in place before any static
     * helper of this class can run.
     */
    static void init$0() {
        stringDataA = new byte[]{};
        stringOffsetB2 = 85;
    }

    /**
     * Table for decodeName. Each byte read from it is added to a running value, and each
     * intermediate running value, truncated to a byte, becomes the next output byte.
     */
    private static byte[] stringDataA;
    private static int stringOffsetB2;
    /**
     * Assigns stringDataC, the table that decodeLookup reads. decryptText also uses its length as
     * a name seed, so resizing this array changes which method name that call requests.
     */
    static void init$1() {
        stringDataC = new byte[]{};
        stringOffsetF = 114;
    }

    /**
     * Required key, checked by the constructor before it is stored. getEncryptionKey returns it,
     * and keys() places it second to last, just before macKey.
     */
    private final SymmetricKey encryptionKey;
    /**
     * Required key, checked like encryptionKey. keys() always places it last, whether or not a KEK
     * pair exists.
     */
    private final SymmetricKey macKey;
    /**
     * Stays null unless the six-argument constructor receives both KEK halves and the flags
     * require a static KEK. getKekKeyPair can therefore return null, and keys() checks for null
     * before reading it.
     */
    private SymmetricKeyPair kekKeyPair;

    static {
        // init$1 runs before init$0, so stringDataC is assigned before stringDataA. Neither helper
        // reads the other's table.
        init$1();
        // Start values for the counters that decryptText and decodeChars advance by fixed steps,
        // keeping each in 0..127 through the modulo.
        stepCounterA = 0;
        stepCounterB = 1;
        init$0();
        // Start values for the counters that the getters and keys() step modulo 128. The keys
        // those methods return do not depend on these counters.
        cursorA = 0;
        cursorB = 1;
        // Source chars for decodeChars, which reads i2 consecutive entries from offset i. Every
        // offset and length passed to decodeChars must stay inside this array.
        lookupChars = new char[]{};
        // Seed that decodeChars passes, unchanged, to its per-character transform for every
        // position.
        xorKeyPrimary = 6591191461445159531L;
        // The next three constants feed only the final XOR in decryptText, and each is first XORed
        // with 0xd3db8f8f20f6871aL there.
        xorKeySecondary = -3180790866911000806L;
        xorMask = 741664988;
        xorChar = '\u871a';
    }

    // Builds a string from the byte table stringDataA.
    private static void decodeName(int i, byte b, byte b2, Object[] objArr) {
        // Seed for the first output byte. Each later byte is the previous running value plus the
        // next table byte.
        int i2 = b2 * 2 + 99;
        byte[] bArr = stringDataA;
        // Start position in the table: three positions per unit of i, plus four. Every call in
        // this class passes i = 0, so reading starts at position 4.
        int i5 = i * 3 + 4;
        int i4 = b * 2;
        // The output length is 1 - 2b, so b must be zero or negative. b = 0 gives one byte and b =
        // -1 gives three. i6 is the index of the last byte.
        byte[] bArr2 = new byte[1 - i4];
        int i6 = 0 - i4;
        int i7;
        // With a null table, the start index moves by one and the last index is added to the seed.
        // With a table present, both stay as computed above.
        if (bArr == null) {
            i5++;
            i7 = 0;
            i2 = i6 + i2;
        } else {
            i7 = 0;
        }
        // Stores the running value first and stops as soon as index i6 has been written, so the
        // table is read length - 1 times. Every call here passes zeros, which gives a one-byte
        // name fixed by the seed and no table reads.
        while (true) {
            bArr2[i7] = (byte) i2;
            int i8 = i7 + 1;
            if (i7 == i6) {
                // String(byte[], int) uses its second argument as the high byte of every char, so
                // with 0 each byte b becomes the char with code b & 0xff.
                objArr[0] = new String(bArr2, 0);
                return;
            }
            byte b3 = bArr[i5];
            i5++;
            i7 = i8;
            i2 = b3 + i2;
        }
    }

    /**
     * Produces one output char per char of str, using str2 as a key and str3 as a table that the
     * loop rewrites as it goes. Before the loop, c is XORed into the key's first char and i is
     * added to the table's third char, so the same strings give different output for different i
     * or c. Per-position work is done by four reflected static helpers that share one
     * ConnectionListener: its index field is the loop position and its keyChar field supplies the
     * new key char. The result is left in objArr[0].
     */
    private static void decryptText(int i, String str, String str2, String str3, char c, Object[] objArr) {
        try {
            // Bookkeeping on the shared step counters, each kept in 0..127 by the modulo.
            int i2 = stepCounterB + 51;
            stepCounterA = i2 % 128;
            int i3 = i2 % 2;
            // A null argument becomes a null array here, but the lengths of all three arrays are
            // read below without checks. str, str2 and str3 must therefore all be non-null.
            char[] charArray = str3 != null ? str3.toCharArray() : null;
            char[] charArray3;
            if (str2 != null) {
                int i4 = stepCounterA + 23;
                stepCounterB = i4 % 128;
                if (i4 % 2 == 0) {
                    str2.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                charArray3 = str2.toCharArray();
            } else {
                charArray3 = null;
            }
            char[] charArray2;
            if (str != null) {
                int i4 = stepCounterB + 31;
                stepCounterA = i4 % 128;
                int i5 = i4 % 2;
                charArray2 = str.toCharArray();
            } else {
                charArray2 = null;
            }
            // State shared with every reflected helper in the loop. The helpers receive it as
            // their first or only argument, and keyChar is read from it after they run.
            ConnectionListener state = new ConnectionListener();
            int length = charArray3.length;
            char[] keyChars = new char[length];
            int length1 = charArray.length;
            char[] tableChars = new char[length1];
            // keyChars and tableChars are working copies. The adjustments below and the writes
            // inside the loop change only these copies.
            System.arraycopy(charArray3, 0, keyChars, 0, length);
            System.arraycopy(charArray, 0, tableChars, 0, length1);
            // Writes to index 0 of the key and index 2 of the table. A key shorter than one char
            // or a table shorter than three chars throws ArrayIndexOutOfBoundsException here,
            // before any output is produced.
            keyChars[0] ^= c;
            tableChars[2] += (char) i;
            int length2 = charArray2.length;
            char[] output = new char[length2];
            // The loop runs once per input char. Each pass writes output[state.index], then
            // increments the index at the bottom.
            state.index = 0;
            while (state.index < length2) {
                int i4 = stepCounterB + 39;
                stepCounterA = i4 % 128;
                int i5 = i4 % 2;
                Throwable e;
                step: {
                    int intValue;
                    int intValue1;
                    try {
                        Object[] args = {state};
                        // Each helper Method is looked up once and cached under a fixed int key.
                        // The class comes from ReflectionCache.loadClass, with arguments built
                        // from framework calls, and the name from decodeLookup.
                        Object method = ReflectionCache.methodCache.get(1676629951);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 1654,
                                    (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 49745),
                                    (KeyEvent.getMaxKeyCode() >> 16) + 19);
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = cls.getMethod(decodeLookup(b, b1, (byte) b1), Object.class);
                            ReflectionCache.methodCache.put(1676629951, method);
                        }
                        // The first helper yields intValue, used below as a table index. The
                        // second yields intValue1, used as both a key index and a table index, so
                        // both results must fall inside those arrays.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                        Object[] args1 = {state};
                        Object method1 = ReflectionCache.methodCache.get(-1484491864);
                        if (method1 == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class cls = (Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1858,
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 35386),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 21);
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method1 = cls.getMethod(decodeLookup(b, b1, (byte) (b1 + 1)), Object.class);
                            ReflectionCache.methodCache.put(-1484491864, method1);
                        }
                        intValue1 = (Integer) ((Method) method1).invoke(null, args1);
                    } catch (Throwable e1) {
                        e = e1;
                        break step;
                    }
                    // Key char at position index mod 4, scaled by 32718. For index 5 that is
                    // keyChars[1], so the key must hold four chars once the input is at least four
                    // chars long; with a one-char key, the second input char already fails.
                    int i6 = keyChars[state.index % 4] * 32718;
                    char tableChar = tableChars[intValue];
                    try {
                        Object[] args = new Object[3];
                        // Arguments in order are state, the scaled key char and the table char,
                        // matching the (Object, int, int) signature requested below. This call
                        // returns nothing, so it can act only through state.
                        args[2] = (int) tableChar;
                        args[1] = i6;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(480127964);
                        if (method == null) {
                            int i7 = (ViewConfiguration.getScrollBarSize() >> 8) + 1997;
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class cls = (Class) ReflectionCache.loadClass(i7,
                                    (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    20 - TextUtils.getTrimmedLength(""));
                            byte b = (byte) 0;
                            // The name seed here is stringDataC.length, so the method name
                            // requested depends on that table's size.
                            method = cls.getMethod(decodeLookup(b, (byte) b, (byte) stringDataC.length), Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(480127964, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break step;
                    }
                    // Reads the key char at intValue1 before the table and key are rewritten at
                    // that same index further down.
                    int i7 = keyChars[intValue1] * 32718;
                    char tableChar1 = tableChars[intValue];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableChar1;
                        args[0] = i7;
                        Object method = ReflectionCache.methodCache.get(-1202736295);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(587 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) (KeyEvent.normalizeMetaState(0) + 51229),
                                    TextUtils.lastIndexOf("", '0', 0) + 64)).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1202736295, method);
                        }
                        // The returned Character becomes the new table char at intValue1. A null
                        // result would fail on unboxing and leave the loop through the catch
                        // below.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break step;
                    }
                    // The table and the key are both updated at intValue1 before the output char
                    // is formed. Later passes therefore see these writes.
                    tableChars[intValue1] = charValue;
                    keyChars[intValue1] = state.keyChar;
                    int position = state.index;
                    char inputChar = charArray2[state.index];
                    // The output char is the updated key char XOR the input char XOR three
                    // constants, each unmasked with 0xd3db8f8f20f6871aL, and only the low 16 bits
                    // survive the char cast. The xorChar term is 0x871a against a mask whose low
                    // 16 bits are 0x871a, so after the casts it is zero and adds nothing.
                    long mixed = keyChars[intValue1] ^ inputChar ^ (xorKeySecondary ^ 0xd3db8f8f20f6871aL);
                    output[position] = (char) (int) ((int) (xorMask ^ 0xd3db8f8f20f6871aL) ^ mixed
                            ^ (char) (int) (xorChar ^ 0xd3db8f8f20f6871aL));
                    state.index++;
                    continue;
                }
                // Unwraps the reflective wrapper so the helper's own exception is what escapes.
                // rethrow$ below then turns any Throwable into an unchecked throw.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Stored only after every position has been filled. A failure at any position leaves
            // objArr untouched.
            objArr[0] = new String(output);
        } catch (Throwable undeclared$) {
            // Lets checked exceptions from reflection leave without a throws clause.
            throw rethrow$(undeclared$);
        }
    }

    // Builds a string from the byte table stringDataC.
    private static String decodeLookup(int i, byte b, byte b2) {
        // Seed of the first output byte. Later bytes add successive table bytes to it.
        int i4 = b2 + 100;
        // The length is 1 - 4i, so only i = 0 (one byte) or a negative i gives a valid length.
        // Every call in this class passes 0, so each returns a one-char string that depends only
        // on b2, and no table byte is read.
        int i3 = 1 - (i * 4);
        byte[] bArr = stringDataC;
        // Start position in stringDataC: three per unit of b, plus four.
        int i5 = (b * 3) + 4;
        byte[] bArr2 = new byte[i3];
        int i6;
        // A null table moves the seed by the start index and then advances that index. A table
        // present leaves both as computed.
        if (bArr == null) {
            i6 = 0;
            i4 = i5++ + i4;
        } else {
            i6 = 0;
        }
        // Writes the running value, stops once the index reaches the length, and otherwise adds
        // the next table byte.
        while (true) {
            bArr2[i6] = (byte) i4;
            if (++i6 == i3) {
                // As in decodeName, each byte becomes the char with high byte 0.
                return new String(bArr2, 0);
            }
            byte b3 = bArr[i5];
            i5++;
            i4 += b3;
        }
    }

    /**
     * Builds a keyset without a KEK pair. kekKeyPair stays null, and keys() returns just the two
     * main keys.
     */
    public AuthenticationKeysetObject(KeyNumber keyNumber, AuthenticationKeysetFlags authenticationKeysetFlags, SymmetricKey symmetricKey, SymmetricKey symmetricKey2) {
        // Passing null for both KEK halves satisfies the both-or-neither rule in the full
        // constructor.
        this(keyNumber, authenticationKeysetFlags, symmetricKey, symmetricKey2, (SymmetricKey) null, (SymmetricKey) null);
    }

    /**
     * The third and fourth keys form the optional static KEK pair. They are accepted only
     * together, and only when the flags require a static KEK.
     */
    public AuthenticationKeysetObject(KeyNumber keyNumber, AuthenticationKeysetFlags authenticationKeysetFlags, SymmetricKey symmetricKey, SymmetricKey symmetricKey2, SymmetricKey symmetricKey3, SymmetricKey symmetricKey4) {
        super(keyNumber, authenticationKeysetFlags);
        // Each main key passes DataValidator.notNull before it is stored.
        DataValidator.notNull(symmetricKey, "");
        this.encryptionKey = symmetricKey;
        DataValidator.notNull(symmetricKey2, "");
        this.macKey = symmetricKey2;
        // The KEK halves must both be null or both be non-null. One without the other throws
        // IllegalArgumentException before any KEK state is set.
        if ((symmetricKey3 == null) != (symmetricKey4 == null)) {
            throw new IllegalArgumentException("");
        } else if (symmetricKey3 != null) {
            // Even with both halves, the pair is stored only when isStaticKekRequired() is true;
            // otherwise construction fails. A keyset whose flags don't require a static KEK can
            // therefore never carry one.
            if (authenticationKeysetFlags.isStaticKekRequired()) {
                this.kekKeyPair = new SymmetricKeyPair(symmetricKey3, symmetricKey4);
            } else {
                throw new IllegalArgumentException("");
            }
        }
    }

    /**
     * Returns the stored encryption key. The surrounding arithmetic only moves cursorA and cursorB
     * modulo 128.
     */
    public final SymmetricKey getEncryptionKey() {
        int i = cursorA + 83;
        int i1 = cursorB = i % 128;
        int i2 = i % 2;
        SymmetricKey encryptionKey = this.encryptionKey;
        int i3 = i1 + 27;
        cursorA = i3 % 128;
        int i4 = i3 % 2;
        return encryptionKey;
    }

    public final SymmetricKey getMacKey() {
        int i = cursorB + 97;
        cursorA = i % 128;
        SymmetricKey macKey;
        if (i % 2 != 0) {
            macKey = this.macKey;
            int i1 = 18 / 0;
        } else {
            macKey = this.macKey;
        }
        return macKey;
    }

    /**
     * Returns null for keysets built without a KEK pair, so callers must check the result before
     * using it.
     */
    public final SymmetricKeyPair getKekKeyPair() {
        int i = cursorB + 81;
        int i1 = cursorA = i % 128;
        int i2 = i % 2;
        SymmetricKeyPair kekKeyPair = this.kekKeyPair;
        int i3 = i1 + 11;
        cursorB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 51 / 0;
        }
        return kekKeyPair;
    }

    /**
     * Lists the keys in a fixed order: the KEK encryption key and KEK MAC key, only when a KEK
     * pair exists, then the main encryption key and MAC key. The list has four entries with a KEK
     * pair and two without. A new ArrayList is built on each call, so adding or removing entries
     * does not change this object's fields.
     */
    @Override // com.assaabloy.seos.access.domain.SymmetricKeysetObject
    protected final List<SymmetricKey> keys(EncryptionAlgorithm encryptionAlgorithm) {
        List<SymmetricKey> arrayList = new ArrayList<>();
        SymmetricKeyPair symmetricKeyPair = this.kekKeyPair;
        if (symmetricKeyPair != null) {
            int i = cursorA + 87;
            cursorB = i % 128;
            int i2 = i % 2;
            // The KEK encryption key goes first and its MAC key second, both taken from the pair
            // held in kekKeyPair.
            arrayList.add(symmetricKeyPair.encryptionKey());
            arrayList.add(this.kekKeyPair.macKey());
        }
        // The main pair always follows, so its position depends on whether a KEK pair exists:
        // index 2 and 3 with one, index 0 and 1 without.
        arrayList.add(this.encryptionKey);
        arrayList.add(this.macKey);
        int i3 = cursorA + 87;
        cursorB = i3 % 128;
        int i4 = i3 % 2;
        return arrayList;
    }

    /**
     * Returns a four-slot array. Slot 0 holds int[]{i}, slot 1 holds int[]{i} or int[]{i ^ 1},
     * slot 2 is null, and slot 3 holds the int returned by a reflected static (int, int, int)
     * method called with i1, a flag and a value mixed from i. The i ^ 1 form with flag 16 comes
     * back only when an element read from the Context matched one of two prepared instances;
     * otherwise slot 1 holds i and the flag is 0. A null context, no match, or any failure in the
     * reflective walk all give that i and 0 form; only a failure of the final call itself
     * propagates.
     */
    public static Object[] reflectInstances(Context context, int i, int i1) {
        try {
            // Cache key shared by all three calls of the final method. Whichever path runs first
            // performs the lookup, and later calls reuse it.
            Integer methodKey = 783992738;
            Integer zero = 0;
            Throwable e;
            failed: {
                // With a null context the walk is skipped, and the no-match form is built and
                // returned at once.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = i;
                    second[0] = i;
                    result[2] = null;
                    // Third argument for the final call, computed from i alone by mixed bitwise
                    // and arithmetic terms. Each of the three return paths uses its own formula.
                    int i2 = 1521035192 + (~i | 0x29097230) * 1324 + (~(i | 0xed0b7270) | ~(0x2bfdfab8 | i)) * -1324
                            - 2121943760;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i2;
                        args[1] = zero;
                        args[0] = i1;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            int i3 = 1937 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            char key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class cls = (Class) ReflectionCache.loadClass(i3, key,
                                    21 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            Object[] out = new Object[1];
                            decodeName(b, b1, (byte) b1, out);
                            method = cls.getMethod((String) out[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        // A failure here is not swallowed. It leaves the failed block, and its
                        // cause, if any, is rethrown below.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    // Slot 3 is filled only after the call succeeds, so a returned array always
                    // carries the call's result.
                    return result;
                }
                // Failures in this block and in the nested reflection block end the walk and fall
                // through to the no-match result built after it.
                lookup: {
                    int i2;
                    String firstArg;
                    Object[] expected;
                    Throwable e1;
                    try {
                        // decodeChars arguments are built from framework calls and from i. The
                        // string decoded from them names the element class of the expected array.
                        int i3 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                        int threadPriority = android.os.Process.getThreadPriority(0);
                        int i4 = -((threadPriority ^ 0x14) + ((threadPriority & 0x14) << 1) >> 6);
                        char key = (char) ((i4 & 0x5f21) + (i4 | 0x5f21));
                        int offsetAfter = TextUtils.getOffsetAfter("", 0);
                        int i5 = offsetAfter * -1529 - 29032;
                        int i6 = ~offsetAfter;
                        int i7 = i6 ^ 0xffffffd9 | i6 & ~0x26;
                        i2 = ~i;
                        int i8 = ~(i7 ^ i2 | i7 & i2);
                        int i9 = ~offsetAfter;
                        int i10 = i9 ^ 0x26 | i9 & 0x26;
                        int i11 = ~(i10 ^ i | i10 & i);
                        int i12 = i8 ^ i11 | i8 & i11;
                        int i13 = 0xffffffd9 | offsetAfter;
                        int i14 = ~(i13 ^ i | i13 & i);
                        int i15 = -(-((i12 ^ i14 | i14 & i12) * 765));
                        int i16 = (i5 & i15) + (i15 | i5);
                        int i17 = ~(i6 | 0xffffffd9);
                        int i18 = ~(i6 ^ i2 | i6 & i2);
                        int i19 = (i17 ^ i18 | i17 & i18) * 1530;
                        Object[] out = new Object[1];
                        decodeChars(i3, key, (i16 & i19) + (i19 | i16)
                                - ~((~(i6 & i | i6 ^ i) | ~(0xffffffd9 | i2 | offsetAfter)) * 765) - 1, out);
                        // expected has exactly two slots, filled below with two instances built
                        // from decoded strings. The match loop later compares each entry's value
                        // against both.
                        expected = (Object[]) Array.newInstance(Class.forName((String) out[0]), 2);
                        int i20 = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
                        int i21 = i20 * -344;
                        int i22 = (i21 & ~0x330f) + (i21 | 0xffffccf0);
                        int i23 = ~i20;
                        int i24 = ~(i23 ^ 0xffffffd9 | i23 & ~0x26);
                        int i25 = ~i20;
                        int i26 = ~(i25 & i | i25 ^ i);
                        int i27 = -(-((i24 & i26 | i24 ^ i26) * 345));
                        int i28 = ~(i23 ^ i2 | i23 & i2);
                        int i29 = ~(i20 & ~0x26 | 0xffffffd9 ^ i20);
                        int i30 = i23 | 0xffffffd9;
                        char key1 = (char) (ViewConfiguration.getTapTimeout() >> 16);
                        int i31 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                        Object[] out1 = new Object[1];
                        decodeChars((i22 ^ i27) + ((i22 & i27) << 1) + (i29 & i28 | i28 ^ i29) * 345
                                - ~-(-(~(i30 & i | i30 ^ i) * 345)) - 1, key1, (i31 ^ 0x1f) + ((i31 & 0x1f) << 1), out1);
                        // The argument for the first instance's String constructor.
                        firstArg = (String) out1[0];
                    } catch (Throwable e2) {
                        e1 = e2;
                        break lookup;
                    }
                    // Failures here are caught, their cause thrown and caught again, and control
                    // leaves this block toward the no-match result.
                    reflection: {
                        int i3;
                        Object firstInstance;
                        Throwable e2;
                        try {
                            Object[] args = {firstArg};
                            int i4 = ViewConfiguration.getTouchSlop() >> 8;
                            char key = (char) ((android.os.Process.myTid() >> 22) + 24353);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int i5 = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            int i6 = i5 * 85 + 3230;
                            int i7 = ~i5;
                            int i8 = ~(i7 ^ 0xffffffd9 | i7 & ~0x26);
                            int i9 = ~(i7 ^ i2 | i7 & i2);
                            i3 = ~i;
                            int i10 = i8 ^ i9 | i8 & i9 | ~(0xffffffd9 ^ i3 | ~0x26 & i3);
                            int i11 = i5 ^ 0x26 | i5 & 0x26;
                            int i12 = ~(i11 | i);
                            int i13 = (i10 ^ i12 | i12 & i10) * -84;
                            int i14 = ~(~0x26 & i | 0xffffffd9 ^ i) | i5;
                            int i15 = i2 ^ 0x26 | i2 & 0x26;
                            int i16 = ~i15;
                            int i17 = (i6 & i13) + (i13 | i6) - ~((i14 ^ i16 | i14 & i16) * -84) - 1;
                            int i18 = -(-((~i11 | ~i15) * 84));
                            Object[] out = new Object[1];
                            decodeChars(i4, key, ((i17 | i18) << 1) - (i17 ^ i18), out);
                            // Builds the first expected instance by reflection, through a
                            // constructor taking one String, on a class named by a decoded string.
                            firstInstance = Class.forName((String) out[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable e3) {
                            // The cause is thrown only to be caught at once, so the failure is
                            // swallowed and the walk ends with the no-match result.
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break reflection;
                            }
                        }
                        String secondArg;
                        try {
                            // The first slot is filled only after its instance has been built
                            // successfully.
                            expected[0] = firstInstance;
                            int rgb = Color.rgb(0, 0, 0);
                            char key = (char) View.MeasureSpec.getSize(0);
                            int i4 = ViewConfiguration.getPressedStateDuration() >> 16;
                            int i5 = i4 * 221;
                            int i6 = ~i4;
                            int i7 = ~(i6 & ~0x1f | i6 ^ 0xffffffe0);
                            int i8 = i2 ^ i4 | i2 & i4;
                            int i9 = ~(i8 & 0x1f | i8 ^ 0x1f);
                            int i10 = (i5 ^ 0xffffe57b) + ((i5 & ~0x1a84) << 1) + (i7 & i9 | i7 ^ i9) * 220;
                            int i11 = ~(i2 ^ 0x1f | i2 & 0x1f);
                            int i12 = (i11 & i4 | i4 ^ i11) * -440;
                            Object[] out = new Object[1];
                            decodeChars((rgb ^ 0x1000045) + ((rgb & 0x1000045) << 1), key,
                                    (i10 ^ i12) + ((i12 & i10) << 1) - ~((i4 | 0x1f | i) * 220) - 1, out);
                            secondArg = (String) out[0];
                        } catch (Throwable e3) {
                            e1 = e3;
                            break lookup;
                        }
                        Object secondInstance;
                        try {
                            Object[] args = {secondArg};
                            int indexOf = TextUtils.indexOf("", "", 0);
                            char key = (char) (24352 - ~TextUtils.indexOf("", "", 0));
                            int i4 = -ImageFormat.getBitsPerPixel(0);
                            int i5 = 20667 - ~-(-(i4 * 530));
                            int i6 = ~(i2 ^ i4 | i2 & i4);
                            int i7 = ~(i4 ^ 0x25 | i4 & 0x25);
                            int i8 = -(-((i6 & i7 | i6 ^ i7) * 529));
                            int i9 = (i5 & i8) + (i5 | i8);
                            int i10 = ~(i4 & i | i4 ^ i);
                            int i11 = (i10 & ~0x25 | 0xffffffda ^ i10) * 529;
                            Object[] out = new Object[1];
                            decodeChars(indexOf, key, (i9 ^ i11) + ((i11 & i9) << 1), out);
                            // The second expected instance is built the same way from its own
                            // decoded class name and argument.
                            secondInstance = Class.forName((String) out[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break reflection;
                            }
                        }
                        try {
                            // Both slots are set only if both constructions succeeded. A failure
                            // in either construction skips the whole walk.
                            expected[1] = secondInstance;
                        } catch (Throwable e3) {
                            e1 = e3;
                            break lookup;
                        }
                        Object contextValue;
                        try {
                            int i4 = -(-(KeyEvent.getMaxKeyCode() >> 16));
                            int i5 = ((i4 | 0x64) << 1) - (i4 ^ 0x64);
                            int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                            int i6 = normalizeMetaState * -494;
                            int i7 = ~normalizeMetaState;
                            int i8 = ~(i7 & ~0xaa3b | i7 ^ 0xffff55c4);
                            int i9 = ~(normalizeMetaState & i3 | i3 ^ normalizeMetaState);
                            char key = (char) ((i6 & 0xfeb78226) + (i6 | 0xfeb78226)
                                    + ~(0xaa3b | normalizeMetaState) * -495
                                    + (normalizeMetaState ^ i2 | normalizeMetaState & i2) * 495
                                    + (i8 & i9 | i8 ^ i9) * 495);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int i10 = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            int i11 = i10 * 70;
                            int i12 = ~i10;
                            int i13 = ~(i12 & ~0x18 | i12 ^ 0xffffffe7 | i);
                            int i14 = i10 | 0x18;
                            int i15 = ~(i14 & i | i14 ^ i);
                            int i16 = ~i10;
                            int i17 = ~(i16 & i | i16 ^ i) | ~(i16 ^ 0x18 | i16 & 0x18);
                            int i18 = ~(i ^ 0x18 | i & 0x18);
                            int i19 = (i11 ^ 0xfffff9a0) + ((i11 & ~0x65f) << 1) - ~((i13 & i15 | i13 ^ i15) * 69) - 1
                                    - ~((i17 & i18 | i17 ^ i18) * -69) - 1;
                            int i20 = ~(i10 & ~0x18 | 0xffffffe7 ^ i10) * 69;
                            Object[] out = new Object[1];
                            decodeChars(i5, key, (i19 & i20) + (i20 | i19), out);
                            Class<?> cls = Class.forName((String) out[0]);
                            int i21 = 121 - ~-(byte) KeyEvent.getModifierMetaStateMask();
                            char key1 = (char) TextUtils.indexOf("", "", 0);
                            int i22 = 15 - ~-TextUtils.lastIndexOf("", '0', 0, 0);
                            Object[] out1 = new Object[1];
                            decodeChars(i21, key1, i22, out1);
                            // Calls a no-argument method, found on a class named by a decoded
                            // string, on context. The result is the receiver of the lookup call
                            // below.
                            contextValue = cls.getMethod((String) out1[0], null).invoke(context, null);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break reflection;
                            }
                        }
                        Object contextString;
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int i4 = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            int i5 = (i4 ^ 0x64) + ((i4 & 0x64) << 1);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int i6 = -(convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            char key = (char) ((i6 ^ 0xaa3b) + ((i6 & 0xaa3b) << 1));
                            int i7 = ViewConfiguration.getScrollDefaultDelay() >> 16;
                            int i8 = i7 * 302 + 13869;
                            int i9 = ~i7;
                            int i10 = ~(i9 | i2);
                            int i11 = -(-((i10 ^ 0x17 | i10 & 0x17) * -602));
                            int i12 = (i8 ^ i11) + ((i8 & i11) << 1);
                            int i13 = ~(i9 ^ 0xffffffe8 | i9 & ~0x17);
                            int i14 = ~(i9 | i);
                            int i15 = i13 & i14 | i13 ^ i14;
                            int i16 = i7 & i3 | i3 ^ i7;
                            int i17 = ~(i16 & 0x17 | i16 ^ 0x17);
                            int i18 = (i17 & i15 | i15 ^ i17) * -301;
                            int i19 = (i12 ^ i18) + ((i12 & i18) << 1);
                            int i20 = ~(i2 ^ 0x17 | i2 & 0x17) * 301;
                            Object[] out = new Object[1];
                            decodeChars(i5, key, (i19 & i20) + (i20 | i19), out);
                            Class<?> cls = Class.forName((String) out[0]);
                            int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                            int i21 = bitsPerPixel * -500;
                            int i22 = ~(~0x8d & bitsPerPixel | 0xffffff72 ^ bitsPerPixel);
                            int i23 = ~bitsPerPixel;
                            int i24 = i23 ^ 0x8d | i23 & 0x8d;
                            int i25 = ~(i24 & i | i24 ^ i);
                            int i26 = (i21 ^ 0xfffeec9c) + ((i21 & ~0x11363) << 1) + (i22 & i25 | i22 ^ i25) * 501
                                    - ~-(-(~(i23 | 0xffffff72) * 1002)) - 1;
                            int i27 = i23 ^ i2 | i23 & i2;
                            int i28 = -(-(~(i27 & 0x8d | i27 ^ 0x8d) * 501));
                            char key1 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                            int i29 = 14 - View.MeasureSpec.getSize(0);
                            Object[] out1 = new Object[1];
                            decodeChars((i26 ^ i28) + ((i28 & i26) << 1), key1, i29, out1);
                            // A second no-argument call on context. Its result becomes the first
                            // argument of that lookup.
                            contextString = cls.getMethod((String) out1[0], null).invoke(context, null);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break reflection;
                            }
                        }
                        Object lookupResult;
                        try {
                            Object[] args = new Object[2];
                            // Arguments are (contextString, 64), matching the getMethod(name,
                            // String.class, int.class) request below.
                            args[1] = 64;
                            args[0] = contextString;
                            int i4 = -KeyEvent.normalizeMetaState(0);
                            int i5 = i4 * -300;
                            int i6 = ((i5 | 0x54e67c42) << 1) - (i5 ^ 0x54e67c42);
                            int i7 = ~(0xef53d607 & i4 | i4 ^ 0xef53d607 | i) * -301;
                            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                            int i9 = ~(0x10ac29f8 & i | 0x10ac29f8 ^ i);
                            int i10 = ~(i3 | i4);
                            int i11 = (i9 & i10 | i9 ^ i10) * -301;
                            int i12 = ~i4;
                            int i13 = ~(i12 & i | i12 ^ i);
                            char key = (char) Color.alpha(0);
                            Object[] out = new Object[1];
                            // Here decryptText, rather than decodeChars, supplies the class name
                            // and then the method name for the lookup.
                            decryptText(((i8 | i11) << 1) - (i11 ^ i8) - ~-(-((i13 & 0x10ac29f8 | 0x10ac29f8 ^ i13) * 301)) - 1,
                                    "",
                                    "", "", key, out);
                            Class<?> cls = Class.forName((String) out[0]);
                            int resolveOpacity = Drawable.resolveOpacity(0, 0);
                            int i14 = -(ViewConfiguration.getPressedStateDuration() >> 16);
                            Object[] out1 = new Object[1];
                            decryptText(resolveOpacity,
                                    "",
                                    "", "",
                                    (char) (((i14 | 0x6026) << 1) - (i14 ^ 0x6026)), out1);
                            // The lookup runs on contextValue. Its result is the object whose
                            // field supplies the entries to walk.
                            lookupResult = cls.getMethod((String) out1[0], String.class, int.class).invoke(contextValue, args);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break reflection;
                            }
                        }
                        int entryIndex;
                        Object[] entries;
                        int entryCount;
                        try {
                            int i5 = -(-ExpandableListView.getPackedPositionType(0L));
                            int i6 = (i5 ^ 0x9a) + ((i5 & 0x9a) << 1);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int i7 = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
                            int i8 = i7 * -559 - -29899617;
                            int i9 = -(-(~(i2 ^ i7 | i2 & i7) * -560));
                            int i10 = (i8 & i9) + (i8 | i9);
                            int i11 = ~0xd031 & i7 | 0xffff2fce ^ i7;
                            int i12 = -(-(~(i11 & i | i11 ^ i) * -560));
                            int i13 = (i10 ^ i12) + ((i12 & i10) << 1);
                            int i14 = ~i7;
                            int i15 = ~(i14 & 0xd031 | i14 ^ 0xd031);
                            int i16 = ~(0xd031 | i2);
                            int i17 = (i15 & i16 | i15 ^ i16) * 560;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int i18 = 30 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            Object[] out = new Object[1];
                            decodeChars(i6, (char) (((i13 | i17) << 1) - (i17 ^ i13)), i18, out);
                            Class<?> cls = Class.forName((String) out[0]);
                            int i19 = 184 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            int i20 = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                            int i21 = i20 * -381;
                            int i22 = (i21 ^ 0x510900) + ((i21 & 0x510900) << 1) + ~i20 * -191;
                            int i23 = ~(i | 0x6c0c);
                            int i24 = -(-((i23 & i20 | i20 ^ i23) * 191));
                            int i25 = (i22 & i24) + (i24 | i22);
                            int i26 = ~i20;
                            int i27 = ~(i26 & 0x6c0c | i26 ^ 0x6c0c);
                            int i28 = ~(i3 | 0x6c0c);
                            int i29 = -(-((i27 & i28 | i27 ^ i28) * 191));
                            int i30 = -Color.blue(0);
                            Object[] out1 = new Object[1];
                            decodeChars(i19, (char) ((i25 ^ i29) + ((i29 & i25) << 1)), (i30 ^ 0xa) + ((i30 & 0xa) << 1), out1);
                            // A public field of lookupResult, named by a decoded string, must hold
                            // a reference array, since any such array casts to Object[]. Its
                            // length bounds the entry loop, so an empty array skips the loop and a
                            // null field fails here; both end in the no-match result.
                            entries = (Object[]) cls.getField((String) out1[0]).get(lookupResult);
                            entryCount = entries.length;
                            entryIndex = 0;
                        } catch (Throwable e3) {
                            e1 = e3;
                            break lookup;
                        }
                        // Each entry is turned into bytes and parsed through a factory, and a
                        // value read from the parsed object is compared with both expected
                        // instances. The first equal pair returns the match result.
                        entryLoop:
                        while (entryIndex < entryCount) {
                            Object entry;
                            String typeName;
                            try {
                                entry = entries[entryIndex];
                                int i5 = ViewConfiguration.getScrollBarSize() >> 8;
                                int i6 = i5 * 677;
                                int i7 = ((i6 | 0xfffe007a) << 1) - (i6 ^ 0xfffe007a);
                                int i8 = i5 | i;
                                int i9 = (i8 & ~0xc2 | i8 ^ 0xffffff3d) * -676;
                                int i10 = ~(0xffffff3d | i5);
                                int i11 = ~(i2 ^ i5 | i2 & i5);
                                int i12 = ~i5;
                                int i13 = ~(i12 & ~0xc2 | i12 ^ 0xffffff3d);
                                int i14 = ~(0xffffff3d | i2);
                                int i15 = i13 & i14 | i13 ^ i14;
                                int i16 = i5 & 0xc2 | i5 ^ 0xc2;
                                int i17 = ~(i16 & i | i16 ^ i);
                                char key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                int i18 = -MotionEvent.axisFromString("");
                                int i19 = i18 * 370;
                                int i20 = i18 ^ 4 | i18 & 4;
                                int i21 = ~i18;
                                int i22 = ~(i21 ^ i2 | i21 & i2);
                                int i23 = ~(0xfffffffb | i18);
                                int i24 = ~(i18 ^ i | i18 & i);
                                int i25 = ~i18;
                                int i26 = i25 & i3 | i25 ^ i3;
                                Object[] out = new Object[1];
                                decodeChars((i7 ^ i9) + ((i9 & i7) << 1) + (i10 ^ i11 | i10 & i11) * 676
                                        - ~((i17 & i15 | i15 ^ i17) * 676) - 1, key,
                                        (i19 ^ 0x5c8) + ((i19 & 0x5c8) << 1) + (i20 ^ i2 | i20 & i2) * -369
                                        - ~((i22 ^ 4 | i22 & 4) * -369) - 1
                                        - ~-(-((i23 ^ i24 | i24 & i23 | ~(i26 & 4 | i26 ^ 4)) * 369)) - 1, out);
                                // The type name is decoded again on every pass and passed to the
                                // factory lookup below.
                                typeName = (String) out[0];
                            } catch (Throwable e3) {
                                e1 = e3;
                                break;
                            }
                            Object factory;
                            try {
                                Object[] args = {typeName};
                                int i5 = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                char key = (char) KeyEvent.normalizeMetaState(0);
                                Object[] out = new Object[1];
                                decryptText(((i5 | 0xcd92616a) << 1) - (i5 ^ 0xcd92616a),
                                        "",
                                        "", "", key, out);
                                Class<?> cls = Class.forName((String) out[0]);
                                int i6 = -(-(ViewConfiguration.getKeyRepeatDelay() >> 16));
                                char key1 = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int i7 = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                Object[] out1 = new Object[1];
                                decodeChars((i6 ^ 0xc7) + ((i6 & 0xc7) << 1), key1, (i7 ^ 0xa) + ((i7 & 0xa) << 1), out1);
                                // factory comes from a static method taking typeName, on a class
                                // whose name comes from decryptText.
                                factory = cls.getMethod((String) out1[0], String.class).invoke(null, args);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break;
                                }
                            }
                            byte[] encoded;
                            try {
                                int i5 = MotionEvent.axisFromString("") + 1;
                                int gidForName = android.os.Process.getGidForName("");
                                Object[] out = new Object[1];
                                decryptText(i5, "",
                                        "", "",
                                        (char) (((gidForName | 0xc6cb) << 1) - (gidForName ^ 0xc6cb)), out);
                                Class<?> cls = Class.forName((String) out[0]);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int i6 = -(-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                char key = (char) (33120 - ~-(ViewConfiguration.getDoubleTapTimeout() >> 16));
                                int i7 = 10 - ~-(-(ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                Object[] out1 = new Object[1];
                                decodeChars((i6 & 0xd2) + (i6 | 0xd2), key, i7, out1);
                                // A no-argument method on the entry must return byte[]. Any other
                                // return type fails the cast, which ends the walk with the
                                // no-match result.
                                encoded = (byte[]) cls.getMethod((String) out1[0], null).invoke(entry, null);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                // Wraps the entry's bytes for the factory. A null array fails here
                                // and also ends the walk.
                                stream = new ByteArrayInputStream(encoded);
                            } catch (Throwable e3) {
                                e2 = e3;
                                break;
                            }
                            Object decoded;
                            try {
                                Object[] args = {stream};
                                int i5 = -View.MeasureSpec.getMode(0);
                                int i6 = ~i5;
                                int i7 = ~(0x326d9e95 | i2) | i6;
                                int i8 = ~(i ^ 0xcd92616a | i & 0xcd92616a);
                                int i9 = i5 * -563 - 1273954574 + (i7 & i8 | i7 ^ i8) * -564;
                                int i10 = ~(i6 ^ 0xcd92616a | i6 & 0xcd92616a | i) * 1128;
                                int i11 = ((i9 | i10) << 1) - (i9 ^ i10);
                                int i12 = -(-((~(i5 | 0xcd92616a) | ~(i6 ^ i2 | i6 & i2)) * 564));
                                char key = (char) View.resolveSize(0, 0);
                                Object[] out = new Object[1];
                                decryptText((i11 & i12) + (i12 | i11),
                                        "",
                                        "", "", key, out);
                                Class<?> cls = Class.forName((String) out[0]);
                                float length1 = PointF.length(0.0F, 0.0F);
                                int i13 = length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1;
                                int i14 = i13 * -159 - 35139;
                                int i15 = ~i13;
                                int i16 = -(-((i15 & 0xdd | i15 ^ 0xdd) * 160));
                                int i17 = ~(i2 | i13);
                                int i18 = ~(i13 ^ 0xdd | i13 & 0xdd);
                                int i19 = ~(~0xdd & i2 | 0xffffff22 ^ i2);
                                int i20 = (i14 ^ i16) + ((i14 & i16) << 1) + (i17 & i18 | i17 ^ i18) * -160
                                        - ~-(-((i19 & i13 | i13 ^ i19) * 160)) - 1;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                char key1 = (char) ((-1 << 1)
                                        - ~-(-(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                                int keyCodeFromString = KeyEvent.keyCodeFromString("");
                                int i21 = keyCodeFromString * 319 - 6023;
                                int i22 = ~(~keyCodeFromString | i);
                                int i23 = (0xffffffec ^ i22 | i22 & ~0x13) * -318;
                                int i24 = (i21 ^ i23) + ((i21 & i23) << 1);
                                int i25 = ~(0xffffffec ^ i | ~0x13 & i);
                                int i26 = ~(i3 ^ keyCodeFromString | i3 & keyCodeFromString | 0x13);
                                int i27 = (i25 & i26 | i25 ^ i26) * 318;
                                int i28 = (i24 & i27) + (i24 | i27);
                                int i29 = ~(~0x13 & i2 | 0xffffffec ^ i2 | keyCodeFromString);
                                int i30 = ~(keyCodeFromString & 0x13 | keyCodeFromString ^ 0x13 | i);
                                int i31 = (i30 & i29 | i29 ^ i30) * 318;
                                Object[] out1 = new Object[1];
                                decodeChars(i20, key1, (i28 & i31) + (i31 | i28), out1);
                                // The factory parses the stream through a method taking an
                                // InputStream. Its result is the object compared below.
                                decoded = cls.getMethod((String) out1[0], InputStream.class).invoke(factory, args);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break;
                                }
                            }
                            int expectedIndex;
                            try {
                                int expectedCount = expected.length;
                                // The comparison index starts at 0 for every entry, so both
                                // expected instances are tried against each entry.
                                expectedIndex = 0;
                            } catch (Throwable e3) {
                                e2 = e3;
                                break;
                            }
                            while (true) {
                                Object expectedValue;
                                try {
                                    // Both expected values have been tried for this entry without
                                    // a match, so the loop moves on to the next entry.
                                    if (expectedIndex >= 2) {
                                        entryIndex++;
                                        continue entryLoop;
                                    }
                                    expectedValue = expected[expectedIndex];
                                } catch (Throwable e3) {
                                    e2 = e3;
                                    break;
                                }
                                Object actualValue;
                                try {
                                    int i6 = 239 - ~-KeyEvent.getDeadChar(0, 0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int i7 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    int i8 = i7 * 934;
                                    int i9 = ((i8 | 0xfe6c3f04) << 1) - (i8 ^ 0xfe6c3f04);
                                    int i10 = ~i7;
                                    int i11 = ~(i10 & i2 | i10 ^ i2);
                                    int i12 = (i11 & ~0x6ee7 | 0xffff9118 ^ i11) * -933;
                                    int i13 = ~(0xffff9118 ^ i2 | ~0x6ee7 & i2);
                                    int i14 = ~(~0x6ee7 & i7 | 0xffff9118 ^ i7);
                                    int i15 = (i9 ^ i12) + ((i12 & i9) << 1) - ~-(-((i13 & i14 | i13 ^ i14) * 933)) - 1;
                                    int i16 = -(-(~(i7 & 0x6ee7 | i7 ^ 0x6ee7) * 933));
                                    int threadPriority = android.os.Process.getThreadPriority(0);
                                    int i17 = threadPriority * -657;
                                    int i18 = ~(0xffffffeb | threadPriority);
                                    int i19 = ~threadPriority;
                                    int i20 = ~(i19 ^ 0x14 | i19 & 0x14);
                                    int i21 = i18 ^ i20 | i20 & i18;
                                    int i22 = ~(i ^ 0x14 | i & 0x14);
                                    int i23 = ~threadPriority;
                                    int i24 = ~(i23 & 0x14 | i23 ^ 0x14);
                                    int i25 = -((0x337c & i17) + (i17 | 0x337c) + (i21 ^ i22 | i21 & i22) * -658
                                            + ~(i19 ^ 0x14 | i19 & 0x14) * 658 + (i24 & i22 | i24 ^ i22) * 658 >> 6);
                                    Object[] out = new Object[1];
                                    decodeChars(i6, (char) (((i15 | i16) << 1) - (i16 ^ i15)), ((i25 | 0x22) << 1) - (i25 ^ 0x22),
                                            out);
                                    Class<?> cls = Class.forName((String) out[0]);
                                    int i26 = -928524304 - ~-(-ExpandableListView.getPackedPositionGroup(0L));
                                    char key = (char) (0 - ~-(-android.os.Process.getGidForName("")));
                                    Object[] out1 = new Object[1];
                                    decryptText(i26, "",
                                            "", "", key, out1);
                                    // actualValue is read from decoded by a no-argument method. It
                                    // is passed to the expected object's equals, so that object's
                                    // equals decides the match.
                                    actualValue = cls.getMethod((String) out1[0], null).invoke(decoded, null);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break;
                                    }
                                }
                                Object[] result;
                                int i6;
                                try {
                                    if (!expectedValue.equals(actualValue)) {
                                        // This equals expectedIndex + 1 for the values used here:
                                        // 0 gives 0 + 1 = 1, and 1 gives 2 + 0 = 2, which then
                                        // exits through the check above.
                                        expectedIndex = ((expectedIndex & 1) << 1) + (expectedIndex ^ 1);
                                        continue;
                                    }
                                    // Match result. Its shape matches the other paths, except slot
                                    // 1 and the flag passed to the final call.
                                    result = new Object[4];
                                    int[] first = (int[]) (result[0] = new int[1]);
                                    int[] second = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    first[0] = i;
                                    // i ^ 1 flips the low bit: i = 6 gives 7 and i = 7 gives 6. A
                                    // caller can tell the outcome by comparing slot 1 with slot 0.
                                    second[0] = i ^ 1;
                                    result[2] = null;
                                    // Third argument for the match path, mixed from i and its
                                    // complement with constants of its own.
                                    i6 = -470410336 + (~(0xf132036c | i2) | ~(0xf5c48f6a | i2)) * -867
                                            + (~(0xf132036c | i) | 0xa097091 | ~(0xf5c48f6a | i)) * -1734
                                            + (~(0xf5f68f6e | i2) | ~(0xfb3b73fd | i) | ~(0xffcdfffb | i)) * 867;
                                } catch (Throwable e3) {
                                    e2 = e3;
                                    break;
                                }
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = i6;
                                    // Flag 16 on the match path, against 0 on both other paths.
                                    args[1] = 16;
                                    args[0] = i1;
                                    // Same cache key as the other two calls, so the Method is
                                    // looked up at most once, whichever path runs first.
                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                    if (method == null) {
                                        int i7 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1937;
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class cls = (Class) ReflectionCache.loadClass(i7,
                                                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                                (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                                        byte b = (byte) 0;
                                        byte b1 = (byte) b;
                                        Object[] out = new Object[1];
                                        decodeName(b, b1, (byte) b1, out);
                                        method = cls.getMethod((String) out[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(methodKey, method);
                                    }
                                    // Unlike the null-context and fallback paths, a failure here
                                    // is swallowed and falls through to the no-match result.
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break;
                                    }
                                }
                                try {
                                    ((int[]) result[3])[0] = intValue;
                                    // Returns from the first equal pair found. Later entries are
                                    // not examined.
                                    return result;
                                } catch (Throwable e3) {
                                    e2 = e3;
                                    break;
                                }
                            }
                            // Reached only when the inner loop broke on a failure. Leaving
                            // entryLoop here abandons the remaining entries and leads to the
                            // no-match result.
                            break;
                        }
                    }
                }
                // Reached when no entry matched or a reflective step failed.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = i;
                second[0] = i;
                result[2] = null;
                // Third argument for the no-match path, with its own formula in i.
                int i2 = ~(~i | 0xe9adafff) * 130 + 1878229000 + (~(i | 0xe9adafff) | 0xa40290) * 130;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = i2;
                    args[1] = zero;
                    args[0] = i1;
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 1937,
                                (char) KeyEvent.getDeadChar(0, 0), 20 - View.combineMeasuredStates(0, 0));
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        Object[] out = new Object[1];
                        decodeName(b, b1, (byte) b1, out);
                        method = cls.getMethod((String) out[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    // A failure of this call leaves the failed block and propagates, the one way
                    // this method throws after the walk.
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break failed;
                }
                ((int[]) result[3])[0] = intValue;
                return result;
            }
            // Unwraps the reflective wrapper before rethrowing, so callers see the underlying
            // exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared$) {
            // Converts any checked Throwable into an unchecked throw, since the method declares
            // none.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builds a string of i2 chars from lookupChars, starting at offset i. One reflected helper
     * widens each source char to a long, and another transforms that long with its position,
     * xorKeyPrimary and c. The results are then narrowed to chars. Both loops rely on a third
     * reflected helper, called with the Callback counter twice, to move counter.index forward;
     * nothing else here changes it. The result is left in objArr[0].
     */
    private static void decodeChars(int i, char c, int i2, Object[] objArr) {
        try {
            Callback counter = new Callback();
            // A negative i2 throws NegativeArraySizeException. Zero gives an empty string without
            // reading lookupChars.
            long[] values = new long[i2];
            counter.index = 0;
            Throwable e;
            while (true) {
                // Once every position has a computed value, a second pass narrows the values to
                // chars.
                if (counter.index >= i2) {
                    char[] chars = new char[i2];
                    counter.index = 0;
                    while (true) {
                        if (counter.index >= i2) {
                            objArr[0] = new String(chars);
                            return;
                        }
                        int i3 = stepCounterA + 57;
                        stepCounterB = i3 % 128;
                        int i4 = i3 % 2;
                        // The (char)(int) casts keep only the low 16 bits of each computed long.
                        chars[counter.index] = (char) (int) values[counter.index];
                        try {
                            Object[] args = {counter, counter};
                            Object method = ReflectionCache.methodCache.get(2015911931);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 1759,
                                        (char) (TextUtils.indexOf("", '0', 0) + 1),
                                        AndroidCharacter.getMirror('0') - 28);
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = cls.getMethod(decodeLookup(b, b1, (byte) (b1 | 0x13)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(2015911931, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                    }
                    // Reached only after a failed advance call in the second loop. It leaves the
                    // outer loop for the rethrow below.
                    break;
                }
                int i3 = stepCounterB + 3;
                stepCounterA = i3 % 128;
                int i4 = i3 % 2;
                int position = counter.index;
                // Reads lookupChars[i + index], so lookupChars[i] through lookupChars[i + i2 - 1]
                // must exist.
                char source = lookupChars[i + counter.index];
                long longValue;
                try {
                    Object[] args = {(int) source};
                    Object method = ReflectionCache.methodCache.get(1115995825);
                    if (method == null) {
                        int i5 = (ViewConfiguration.getTapTimeout() >> 16) + 1137;
                        char key = (char) (View.resolveSize(0, 0) + 47300);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class cls = (Class) ReflectionCache.loadClass(i5, key, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17);
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        method = cls.getMethod(decodeLookup(b, b1, (byte) (b1 | 0xc)), int.class);
                        ReflectionCache.methodCache.put(1115995825, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                // Position and seed are passed as longs and c as an int, matching the (long, long,
                // long, int) signature requested below.
                long step = counter.index;
                long seed = xorKeyPrimary;
                long longValue1;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) c;
                    args[2] = seed;
                    args[1] = step;
                    args[0] = longValue;
                    Object method = ReflectionCache.methodCache.get(609854218);
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int i5 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1562;
                        char key = (char) (9505 - Drawable.resolveOpacity(0, 0));
                        float minVolume = AudioTrack.getMinVolume();
                        Class cls = (Class) ReflectionCache.loadClass(i5, key, 19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        method = cls.getMethod(decodeLookup(b, b1, (byte) (b1 | 0x11)), long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(609854218, method);
                    }
                    longValue1 = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e2) {
                    e = e2;
                    break;
                }
                // Stored at the position captured before the helpers ran, so a helper that moves
                // counter.index cannot shift where the value lands.
                values[position] = longValue1;
                try {
                    Object[] args = {counter, counter};
                    Object method = ReflectionCache.methodCache.get(2015911931);
                    if (method == null) {
                        int i5 = 1759 - (ViewConfiguration.getScrollBarSize() >> 8);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class cls = (Class) ReflectionCache.loadClass(i5, (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                20 - ExpandableListView.getPackedPositionGroup(0L));
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        method = cls.getMethod(decodeLookup(b, b1, (byte) (b1 | 0x13)), Object.class, Object.class);
                        ReflectionCache.methodCache.put(2015911931, method);
                    }
                    ((Method) method).invoke(null, args);
                    // The loop continues only when the advance call succeeds. A failure falls to
                    // the break and then to the rethrow below.
                    continue;
                } catch (Throwable e2) {
                    e = e2;
                }
                break;
            }
            // Prefers the cause of a reflective wrapper exception, so the helper's own exception
            // escapes.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws th unchecked: the cast to the type variable T is erased, so checked Throwables pass
     * without a throws clause. It never returns, and the RuntimeException return type lets callers
     * write throw rethrow$(...) so the compiler treats the path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Counters advanced by decryptText and decodeChars, each kept in 0..127.
     */
    private static int stepCounterA;
    private static int stepCounterB;
    /**
     * Table read by decodeLookup. Its length is also a name seed in decryptText.
     */
    private static byte[] stringDataC;
    private static int stringOffsetF;

    /**
     * Counters stepped by the getters and keys(), each kept in 0..127.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * Source table for decodeChars, indexed at offset plus position.
     */
    private static char[] lookupChars;

    /**
     * Seed passed to the per-character transform in decodeChars.
     */
    private static long xorKeyPrimary;
    /**
     * Constant XORed into every output char of decryptText after unmasking.
     */
    private static long xorKeySecondary;
    /**
     * Cast to int after unmasking, then XORed into every output char of decryptText.
     */
    private static int xorMask;
    /**
     * Its unmasked low 16 bits are zero, so its term in decryptText adds nothing to any output
     * char.
     */
    private static char xorChar;
}
