/*
 * Holds the outcome of setting up a secure messaging session (the encryption algorithm, the key
 * derivation result and the send sequence counter) and builds a SessionCrypto by passing itself to
 * SessionCryptoFactory. Every accessor also advances two static counters shared by all instances.
 * The static checkEnvironment runs a chain of checks: boolean probe methods, a reflective long
 * value, and first lines of files compared against expected strings. It returns a four-slot array:
 * token, a token variant marking the outcome, an optional line, and a reflective int.
 * decodeString, buildDecodeName and buildCheckName produce the strings and names from static
 * tables.
 */
package com.assaabloy.seos.access.crypto;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.securechannel.SessionCryptoFactory;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.support.cursor.ArrayCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Result of establishing a secure messaging session: the derived session keys, the encryption algorithm and the
 * send sequence counter.
 */
public class SessionEstablishmentResult {
    /**
     * The two name tables hold byte deltas that buildCheckName and buildDecodeName walk to produce
     * reflective method names. They and their seeds are filled by initCheckNames and
     * initDecodeNames from the static initializer. Every name checkEnvironment builds takes
     * checkNameBytes[3] as its seed.
     */
    private static byte[] checkNameBytes = null;
    private static int checkNameSeed = 0;
    /**
     * decodeNameSeed is masked with 0xc before decodeString uses it as a name base, so only its
     * bits 2 and 3 matter there; the 186 set by initDecodeNames masks to 8.
     */
    private static byte[] decodeNameBytes = null;
    private static int decodeNameSeed;
    // Control-flow state toggled by the string decoder
    private static int decodeFlowState;
    /**
     * Only decodeString changes this pair. Each update adds a positive constant to one value and
     * stores the sum modulo 128 in the other.
     */
    private static int decodeFlowToggle;
    // Control-flow state toggled by the accessors and the environment check
    private static int flowState;
    /**
     * These start at 0 and 1. Every update adds a positive constant and reduces the sum modulo
     * 128, so both stay within 0 to 127. They are static and unsynchronized, so every instance and
     * thread shares one pair.
     */
    private static int flowToggle;
    /**
     * decodeString maps each entry through a reflectively found int-to-char method and indexes the
     * mapped copy, not this array.
     */
    private static char[] charTable;
    /**
     * decodeString passes charKey to a reflective int-to-int method, and the returned shift is
     * applied to every decoded character.
     */
    private static int charKey;
    /**
     * decodeString tests useByteInput first, then useCharInput, and reads its int code array only
     * when both are false. The static initializer sets both to true.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final KeyDerivationResult derivationResult;
    /**
     * Holds the array returned by ArrayUtils.copy, not the caller's reference.
     */
    private final byte[] sendSequenceCounter;

    static {
        // decodeNameSeed is set to 0 here and then overwritten by initDecodeNames on the next
        // line, so the order of these two statements decides its final value. Both name tables
        // must be set before any reflective name is built.
        decodeNameSeed = 0;
        initDecodeNames();
        decodeFlowState = 0;
        decodeFlowToggle = 1;
        initCheckNames();
        flowState = 0;
        flowToggle = 1;
        // Starts as an empty array, so the per-entry mapping loop in decodeString does no work on
        // it.
        charTable = new char[]{};
        charKey = -1127226352;
        useCharInput = true;
        useByteInput = true;
    }

    public SessionEstablishmentResult(
            EncryptionAlgorithm encryptionAlgorithm,
            KeyDerivationResult derivationResult,
            byte[] sendSequenceCounter) {
        // The algorithm and derivation result are stored as passed, with no null check. The
        // counter is stored as whatever ArrayUtils.copy returns for it.
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.derivationResult = derivationResult;
        this.sendSequenceCounter = ArrayUtils.copy(sendSequenceCounter);
    }

    /**
     * @return the keys used to encrypt and decrypt traffic over the secure channel
     */
    public KeyDerivationResult derivationResult() {
        // Returns the stored field unchanged. From the flowToggle read at entry, flowState is
        // first set to (toggle + 47) % 128 and then to (toggle + 49) % 128; e.g. flowToggle 1
        // leaves flowState at 50.
        int toggle = SessionEstablishmentResult.flowToggle;
        int step = toggle + 47;
        flowState = step % 128;
        KeyDerivationResult derivationResult;
        if (step % 2 != 0) {
            derivationResult = this.derivationResult;
            int trap = 83 / 0;
        } else {
            derivationResult = this.derivationResult;
        }
        toggle += 49;
        flowState = toggle % 128;
        int parity = toggle % 2;
        return derivationResult;
    }

    public byte[] sendSequenceCounter() {
        // flowToggle becomes (flowState + 31) % 128, then flowState becomes that value plus 25,
        // modulo 128; e.g. flowState 50 gives flowToggle 81 and flowState 106.
        int step = flowState + 31;
        flowToggle = step % 128;
        int parity = step % 2;
        // The stored array goes through ArrayUtils.copy on every call, and that result is what the
        // caller receives.
        byte[] copy = ArrayUtils.copy(sendSequenceCounter);
        int next = flowToggle + 25;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return copy;
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        // flowState becomes (flowToggle + 59) % 128, then flowToggle becomes that value plus 87,
        // modulo 128; e.g. flowToggle 81 gives flowState 12 and flowToggle 99.
        int step = flowToggle + 59;
        int state = flowState = step % 128;
        int parity = step % 2;
        EncryptionAlgorithm encryptionAlgorithm = this.encryptionAlgorithm;
        int next = state + 87;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return encryptionAlgorithm;
    }

    /**
     * Checks if {@link #kekKeyPair()} will return a value or not.
     *
     * @return true if {@link #kekKeyPair()} returns a valid value
     */
    public boolean containsKekKeys() {
        // On entry, flowState is set to (flowToggle + 101) % 128.
        int step = flowToggle + 101;
        flowState = step % 128;
        int parity = step % 2;
        // Only the KEK encryption key is tested. A null encryption key returns false, and the KEK
        // MAC key is not examined here.
        if (derivationResult.kekEncryptionKey() != null) {
            int next = flowToggle + 47;
            flowState = next % 128;
            return next % 2 == 0;
        }
        return false;
    }

    /**
     * Returns the key encryption keys if present. Check {@link #containsKekKeys()} before using.
     *
     * @return the key encryption keys, or null if they are not present
     */
    public SymmetricKeyPair kekKeyPair() {
        // containsKekKeys advances the shared counters, so this method changes flowState and
        // flowToggle even when it returns null.
        if (!containsKekKeys()) {
            int step = flowState + 103;
            flowToggle = step % 128;
            if (step % 2 == 0) {
                int trap = 37 / 0;
            }
            return null;
        }
        // A new pair is built on each call, with the KEK encryption key first and the KEK MAC key
        // second, both read from the derivation result.
        SymmetricKeyPair pair = new SymmetricKeyPair(derivationResult.kekEncryptionKey(), derivationResult.kekMacKey());
        int step = flowToggle + 65;
        flowState = step % 128;
        int parity = step % 2;
        return pair;
    }

    /**
     * Returns an instance to encrypt and decrypt traffic over the secure channel.
     *
     * @return a new instance to handle the encryption and decryption over the secure channel
     */
    public SessionCrypto sessionCrypto() {
        // flowToggle becomes (flowState + 27) % 128, then flowState becomes that value plus 75,
        // modulo 128.
        int step = flowState + 27;
        flowToggle = step % 128;
        SessionCrypto crypto;
        if (step % 2 == 0) {
            crypto = SessionCryptoFactory.create(this);
            int trap = 58 / 0;
        } else {
            // The whole result object goes to SessionCryptoFactory.create. Nothing is cached, so
            // each call asks the factory again.
            crypto = SessionCryptoFactory.create(this);
        }
        int next = flowToggle + 75;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 60 / 0;
        }
        return crypto;
    }

    // Decodes an encoded string through the character table and reflectively resolved helpers; result goes to out[0]
    private static void decodeString(String text, int offset, int[] codes, String bytesText, Object[] out) {
        // The whole body is wrapped so that any throwable, checked or not, leaves through
        // sneakyThrow.
        try {
            Object raw = bytesText;
            // Every caller in this class passes null text, null codes and a non-null bytesText.
            // With useByteInput set, the byte branch is the one that runs.
            if (bytesText != null) {
                int step = decodeFlowState + 119;
                decodeFlowToggle = step % 128;
                if (step % 2 == 0) {
                    raw = bytesText.getBytes("");
                    int trap = 15 / 0;
                } else {
                    raw = bytesText.getBytes("");
                }
            }
            byte[] bytes = (byte[]) raw;
            // toCharArray runs only for non-null text; otherwise chars stays null.
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            // The cursor carries index and length between the loop and the reflective step method
            // that receives it.
            ArrayCursor cursor = new ArrayCursor();
            char[] table = SessionEstablishmentResult.charTable;
            Throwable failure;
            failed: {
                // Each table entry is mapped through a static int-to-char method. The mapped copy
                // replaces table only after every entry succeeds. A failure on any entry jumps to
                // the rethrow at the end of the method.
                if (table != null) {
                    int length = table.length;
                    char[] decoded = new char[length];
                    for (int n = 0; n < length; n++) {
                        char value = table[n];
                        char charValue;
                        try {
                            Object[] args = {(int) value};
                            // Method lookups are cached in ReflectionCache.methodCache under an
                            // int id. Class resolution and name building below therefore run only
                            // while the id has no entry; later calls reuse the stored Method.
                            Object method = ReflectionCache.methodCache.get(-896751401);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(1353 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        (char) (17333 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                        25 - ExpandableListView.getPackedPositionChild(0L));
                                byte seed = (byte) (decodeNameSeed & 0xc);
                                byte zero = (byte) 0;
                                // The name comes from buildDecodeName, with the masked seed as
                                // base and zero offset and length. The lookup therefore relies on
                                // initDecodeNames having run.
                                method = type.getMethod(buildDecodeName(seed, zero, (byte) zero), int.class);
                                ReflectionCache.methodCache.put(-896751401, method);
                            }
                            // The method is invoked statically, with the entry widened to int and
                            // the result unboxed as a Character.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decoded[n] = charValue;
                    }
                    int step = decodeFlowToggle + 123;
                    decodeFlowState = step % 128;
                    int parity = step % 2;
                    table = decoded;
                }
                // charKey goes to a second cached static method taking an int. The Integer it
                // returns becomes shift, used on every output character below.
                int key = SessionEstablishmentResult.charKey;
                int shift;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.methodCache.get(1696793322);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(1471 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19);
                        byte zero = (byte) 0;
                        method = type.getMethod(buildDecodeName((byte) 9, zero, (byte) zero), int.class);
                        ReflectionCache.methodCache.put(1696793322, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                if (useByteInput) {
                    int step = decodeFlowToggle + 69;
                    decodeFlowState = step % 128;
                    char[] decoded;
                    if (step % 2 != 0) {
                        cursor.length = bytes.length;
                        decoded = new char[cursor.length];
                        cursor.index = 1;
                    } else {
                        // The output has one char per input byte. The loop never changes
                        // cursor.index itself; it relies on the method invoked with the cursor to
                        // move it.
                        cursor.length = bytes.length;
                        decoded = new char[cursor.length];
                        cursor.index = 0;
                    }
                    while (cursor.index < cursor.length) {
                        int next = decodeFlowToggle + 71;
                        decodeFlowState = next % 128;
                        if (next % 2 != 0) {
                            decoded[cursor.index] = (char) (table[bytes[(cursor.length >>> 1) - cursor.index] % offset] >> shift);
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.methodCache.get(-784771689);
                                if (method == null) {
                                    int classId = (ViewConfiguration.getTapTimeout() >> 16) + 1673;
                                    char classKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 1259);
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.resolveClass(classId, classKey, 20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = type.getMethod(buildDecodeName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                        } else {
                            // Input is read from the end: output slot i takes byte length-1-i,
                            // adds offset, looks the sum up in the mapped table and subtracts
                            // shift. For example, bytes {2, 0}, offset 1, table "abcd" and shift 0
                            // give "bd".
                            decoded[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - shift);
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.methodCache.get(-784771689);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(1673 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (char) (Color.alpha(0) + 1259),
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 20);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = type.getMethod(buildDecodeName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                        }
                    }
                    // The string goes to out[0]; callers pass a one-slot array and read slot 0
                    // afterwards.
                    out[0] = new String(decoded);
                    return;
                }
                if (SessionEstablishmentResult.useCharInput) {
                    int step = decodeFlowState + 85;
                    decodeFlowToggle = step % 128;
                    char[] decoded;
                    if (step % 2 == 0) {
                        cursor.length = chars.length;
                        decoded = new char[cursor.length];
                        cursor.index = 1;
                    } else {
                        cursor.length = chars.length;
                        decoded = new char[cursor.length];
                        cursor.index = 0;
                    }
                    while (cursor.index < cursor.length) {
                        // This is the same reversed read as the byte branch, but offset is
                        // subtracted from each char before the table lookup.
                        decoded[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset] - shift);
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(-784771689);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ReflectionCache.resolveClass((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) + 1672,
                                        (char) (1259 - TextUtils.indexOf("", "", 0)),
                                        19 - TextUtils.indexOf("", '0', 0, 0));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = type.getMethod(buildDecodeName(zero, zeroCopy, (byte) zeroCopy), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-784771689, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // This last case runs only when both flags are false. It reads codes in reverse,
                // subtracts offset and then shift, and advances the cursor itself. Example: codes
                // {12, 10}, offset 10, table "abc" and shift 0 give "ac".
                cursor.length = codes.length;
                char[] decoded = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - shift);
                    cursor.index++;
                }
                out[0] = new String(decoded);
                return;
            }
            // Reflective invoke wraps the real exception as the cause. The cause is rethrown when
            // present; otherwise the throwable itself is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables escape, although this method declares none.
            throw sneakyThrow(undeclared);
        }
    }

    // Probes the runtime environment and returns {int[]{token}, int[]{marker}, detail, int[]{reflective result}}
    public static Object[] checkEnvironment(int token, int seed) {
        // On entry, flowState is set to (flowToggle + 5) % 128.
        try {
            int step = SessionEstablishmentResult.flowToggle + 5;
            SessionEstablishmentResult.flowState = step % 128;
            int parity = step % 2;
            Throwable failure;
            failed: {
                Object[] result;
                built: {
                    try {
                        // Two names are decoded here. The loop later invokes each as a public
                        // no-argument method on a class loaded by name, and unboxes the result as
                        // a Boolean.
                        String[] names = new String[2];
                        int shift = -TextUtils.indexOf("", '0', 0);
                        Object[] decoded = new Object[1];
                        decodeString(null, (shift & 0x7e) + (shift | 0x7e), null,
                                "",
                                decoded);
                        names[0] = (String) decoded[0];
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int sign = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                        int base = sign * -55 - 6985;
                        // These bit expressions rest on identities: (a ^ b | a & b) equals a | b,
                        // and both ((a | b) << 1) - (a ^ b) and (a & b) + (a | b) equal a + b.
                        // Each decode offset is therefore a sum built from a platform call result
                        // and token.
                        int notMixed = ~(sign ^ token | sign & token);
                        int part = -(-((notMixed ^ 0x7f | notMixed & 0x7f) * 56));
                        int sum = ((base | part) << 1) - (base ^ part);
                        int part2 = -(-(~(sign ^ 0x7f | sign & 0x7f) * -56));
                        int sum2 = ((sum | part2) << 1) - (sum ^ part2);
                        int notToken = ~token;
                        int masked = ~(notToken ^ 0x7f | notToken & 0x7f);
                        int part3 = (sign ^ masked | sign & masked) * 56;
                        Object[] decoded2 = new Object[1];
                        decodeString(null, (sum2 & part3) + (part3 | sum2), null,
                                "",
                                decoded2);
                        names[1] = (String) decoded2[0];
                        // The two names are probed in order. The first method returning true ends
                        // the loop with a flagged result. If neither does, index reaches 2 and an
                        // unflagged result is built.
                        int index = 0;
                        while (true) {
                            if (index >= 2) {
                                // In this unflagged layout, slots 0 and 1 both hold token, slot 2
                                // is null, and slot 3 receives the int from the reflective
                                // three-int method.
                                result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                ((int[]) first)[0] = token;
                                ((int[]) second)[0] = token;
                                result[2] = null;
                                // This third argument depends only on token, so a given token
                                // always yields the same value here.
                                int mixed = ~(~token | 0x3bb9bdfb) * 130 + 743128448 + (~(0x3bb9bdfb | token) | 0x8020d0) * 130;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 0;
                                    args[0] = seed;
                                    // Id 783992738 caches a static method taking three ints and
                                    // returning an Integer. Every result in this method calls it
                                    // with seed, then a middle argument, then a token-derived
                                    // value. The middle argument is 0 when slot 1 equals token and
                                    // 16 when it differs.
                                    Object method = ReflectionCache.methodCache.get(783992738);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.resolveClass(1936 - ExpandableListView.getPackedPositionChild(0L),
                                                (char) View.MeasureSpec.getSize(0),
                                                20 - TextUtils.getOffsetBefore("", 0));
                                        byte nameSeed = checkNameBytes[3];
                                        byte nameSeedCopy = (byte) nameSeed;
                                        Object[] nameOut = new Object[1];
                                        // The name is built with checkNameBytes[3] minus one as
                                        // base, that byte as offset and its negation as start;
                                        // buildCheckName writes it into nameOut[0].
                                        buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(783992738, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    // An Exception rethrown here, or thrown by Class.forName or a
                                    // probe invoke in this try, is caught by the catch below,
                                    // which builds the token ^ 2 result. Only throwables that are
                                    // not Exceptions leave this method directly.
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = intValue;
                                // break built skips that catch and goes straight to the slot 1
                                // test. There an equal value lets execution continue to the
                                // counter check.
                                break built;
                            }
                            int flipped = ~token;
                            String name = names[index];
                            int pressed = -(ViewConfiguration.getPressedStateDuration() >> 16);
                            int base2 = pressed * -716 - -182245;
                            int notPressed = ~pressed;
                            int part4 = (notPressed ^ 0x7f | notPressed & 0x7f) * -1434;
                            int maskedPressed = ~(pressed & 0x7f | pressed ^ 0x7f);
                            int combined = masked ^ maskedPressed | masked & maskedPressed;
                            int widened = notPressed ^ 0xffffff80 | notPressed & ~0x7f;
                            int cleared = ~(widened ^ token | widened & token);
                            int widened2 = notPressed ^ 0xffffff80 | notPressed & ~0x7f;
                            int cleared2 = ~(widened2 & notToken | widened2 ^ notToken);
                            Object[] classOut = new Object[1];
                            // The probe class name is decoded on each iteration, with an offset
                            // that mixes token with a platform call result.
                            decodeString(null, ((base2 | part4) << 1) - (part4 ^ base2) - ~((combined ^ cleared | combined & cleared) * 717) - 1
                                    + (maskedPressed & cleared2 | cleared2 ^ maskedPressed | ~(token ^ 0x7f | token & 0x7f)) * 717, null,
                                    "",
                                    classOut);
                            Class probe = Class.forName((String) classOut[0]);
                            // A null argument array means no arguments. A null return would fail
                            // the Boolean unboxing and land in the catch below.
                            if ((Boolean) probe.getMethod(name).invoke(probe, null)) {
                                result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                ((int[]) first)[0] = token;
                                ((int[]) second)[0] = token & ~1 | flipped & 1;
                                result[2] = null;
                                int mixed = ~(0xf97977df | token) * 521 + 288965988 + (~(0xf97977df | flipped) | 0xc0000284) * 521;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = seed;
                                    Object method = ReflectionCache.methodCache.get(783992738);
                                    if (method == null) {
                                        int classId = 1937 - Gravity.getAbsoluteGravity(0, 0);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        Class type = (Class) ReflectionCache.resolveClass(classId,
                                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                                20 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                        byte nameSeed = checkNameBytes[3];
                                        byte nameSeedCopy = (byte) nameSeed;
                                        Object[] nameOut = new Object[1];
                                        buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(783992738, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = intValue;
                                // This leaves the while loop with result set. Control then passes
                                // the counter update after the try, and the slot 1 test returns
                                // this result.
                                break;
                            }
                            index++;
                        }
                    } catch (Exception ignored) {
                        result = new Object[4];
                        int[] first = (int[]) (result[0] = new int[1]);
                        int[] second = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        ((int[]) first)[0] = token;
                        ((int[]) second)[0] = token ^ 2;
                        result[2] = null;
                        int cleared = ~(0xebf7fef9 | ~token);
                        int mixed = (0x1016c20 | cleared | ~(0x14080106 | token)) * -338 + 1827286888
                                + (cleared | ~(0x15096d26 | token)) * 338;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 16;
                            args[0] = seed;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int classId = 1937
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                char classKey = (char) View.MeasureSpec.getMode(0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ReflectionCache.resolveClass(classId, classKey,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 19);
                                byte nameSeed = checkNameBytes[3];
                                byte nameSeedCopy = (byte) nameSeed;
                                Object[] nameOut = new Object[1];
                                buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                                method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // A failure of the reflective call on this path is not swallowed; it
                            // is rethrown at the end of the method.
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) result[3])[0] = intValue;
                        break built;
                    }
                    int toggle = SessionEstablishmentResult.flowToggle;
                    // (t ^ 0xf) + ((t & 0xf) << 1) equals t + 15, so flowState becomes (flowToggle
                    // + 15) % 128.
                    int next = (toggle ^ 0xf) + ((toggle & 0xf) << 1);
                    SessionEstablishmentResult.flowState = next % 128;
                    int nextParity = next % 2;
                }
                // A slot 1 that differs from token means a check fired, so the result is returned
                // and no later check runs. Only an unflagged result continues.
                if (token != ((int[]) result[1])[0]) {
                    int next = SessionEstablishmentResult.flowState + 45;
                    SessionEstablishmentResult.flowToggle = next % 128;
                    int nextParity = next % 2;
                    return result;
                }
                long counter;
                try {
                    // A cached static no-argument method returning a Long is called. Its value and
                    // token are mixed into a 64-bit number whose two halves decide the next
                    // result.
                    Object method = ReflectionCache.methodCache.get(-36043220);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.resolveClass((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                + 1918, (char) (56399 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                19 - TextUtils.getCapsMode("", 0, 0));
                        byte nameSeed = checkNameBytes[3];
                        byte nameStart = (byte) (nameSeed - 1);
                        Object[] nameOut = new Object[1];
                        buildCheckName(nameStart, (byte) nameStart, (byte) -nameSeed, nameOut);
                        method = type.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(-36043220, method);
                    }
                    counter = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                long constant = 541099913;
                long allOnes = -1;
                long notConstant = constant ^ allOnes;
                long wideToken = token;
                long notWideToken = wideToken ^ allOnes;
                long factor = 54;
                // (x ^ -1 | c) ^ -1 equals x & ~c, so masked64 is the counter with the constant's
                // bits cleared.
                long masked64 = (counter ^ allOnes | constant) ^ allOnes;
                long mixed64 = 55 * constant + -107 * counter + ((notConstant | counter) ^ allOnes | (notWideToken | counter) ^ allOnes) * -108
                        + ((notConstant | wideToken) ^ allOnes | masked64 | allOnes ^ (notWideToken | constant)) * factor + factor * (wideToken | masked64) + -1219712915;
                int inverted = ~token;
                // In high and low, & binds looser than +. Each 32-bit half of mixed64 is therefore
                // masked with the entire token-derived sum to its right, not just with the first
                // literal.
                int high = (int) (mixed64 >> 32) & 188468426 + (~(0x697fa691 | inverted) | 0xec2aaf19) * -328
                        + (0xec2aaf19 | token) * 164 + (~(0x9680596e | token) | 0x682aa611 | ~(0xed7faf99 | inverted)) * 164;
                int low = (int) mixed64 & (~(0x9ca84eaa | inverted) | ~(0xb90206ff | token) | ~(inverted | 0x46fdf900)) * 959 + 726900500
                        + (~(0x9ca84eaa | token) | ~(0xb90206ff | inverted) | ~(0x46fdf900 | token)) * 959;
                Object[] checked;
                // (high & low | high ^ low) equals high | low, so this branch runs only when the
                // OR of the two masked halves is exactly 1.
                if ((high & low | high ^ low) == 1) {
                    int state = SessionEstablishmentResult.flowState;
                    int next = ((state | 0x27) << 1) - (state ^ 0x27);
                    SessionEstablishmentResult.flowToggle = next % 128;
                    int nextParity = next % 2;
                    checked = new Object[4];
                    int[] first = (int[]) (checked[0] = new int[1]);
                    int[] second = (int[]) (checked[1] = new int[1]);
                    checked[3] = new int[1];
                    ((int[]) first)[0] = token;
                    ((int[]) second)[0] = token ^ 0xa;
                    checked[2] = null;
                    int mixed = 921834408 + (~(0xfede6f7f | inverted) | ~(0x17e7dca8 | token)) * -272
                            + (~(0xf89a6377 | token) | 0x6440c08) * -272 + (~(0x7659c88 | token) | 0x11a3d0a0) * 272;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1937,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0), 19 - MotionEvent.axisFromString(""));
                            byte nameSeed = checkNameBytes[3];
                            byte nameSeedCopy = (byte) nameSeed;
                            Object[] nameOut = new Object[1];
                            buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) checked[3])[0] = intValue;
                } else {
                    // Otherwise the result stays unflagged, with slot 1 equal to token, and the
                    // file checks below run.
                    checked = new Object[4];
                    int[] first = (int[]) (checked[0] = new int[1]);
                    int[] second = (int[]) (checked[1] = new int[1]);
                    checked[3] = new int[1];
                    ((int[]) first)[0] = token;
                    ((int[]) second)[0] = token;
                    checked[2] = null;
                    int mixed = -212945504 + (token | 0xa002c0) * 988 + (~(0x24b007f2 | inverted) | 0xd0496004) * -1976
                            + (0xa002c0 | ~(0xba69ac9 | token) | ~(0xf4596536 | inverted)) * 988;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class type = (Class) ReflectionCache.resolveClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                    + 1936, (char) KeyEvent.normalizeMetaState(0),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20);
                            byte nameSeed = checkNameBytes[3];
                            byte nameSeedCopy = (byte) nameSeed;
                            Object[] nameOut = new Object[1];
                            buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) checked[3])[0] = intValue;
                }
                // A flagged counter result is returned here; only an unflagged one reaches the
                // file checks.
                if (token != ((int[]) checked[1])[0]) {
                    return checked;
                }
                // In this first file check, line ends non-null only when the decoded path is
                // readable and its first line differs from the decoded expected value. Every other
                // outcome clears line at the bottom of this block.
                String line;
                lineKept: {
                    int next;
                    lineDropped: {
                        unreadable: {
                            try {
                                int offsetBefore = TextUtils.getOffsetBefore("", 0);
                                int base = offsetBefore * 567 - 71755;
                                int notOffset = ~offsetBefore;
                                int part = -(-((~(notOffset & token | notOffset ^ token) | ~(notOffset ^ 0x7f | notOffset & 0x7f)) * -566));
                                int sum = (base ^ part) + ((base & part) << 1);
                                int part2 = ~(0xffffff80 ^ offsetBefore | ~0x7f & offsetBefore) * 566;
                                int sum2 = (sum & part2) + (part2 | sum);
                                int notOffset2 = ~offsetBefore;
                                int part3 = -(-(~(notOffset2 & ~0x7f | notOffset2 ^ 0xffffff80 | token) * 566));
                                Object[] pathOut = new Object[1];
                                decodeString(null, (sum2 & part3) + (part3 | sum2), null,
                                        "",
                                        pathOut);
                                String path = (String) pathOut[0];
                                File file = new File(path);
                                // An unreadable file skips reading; it only advances flowState
                                // before line is cleared.
                                if (!file.canRead()) {
                                    break unreadable;
                                }
                                // Both readers are closed by hand on each way out of this block:
                                // match, mismatch or exception.
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                boolean equals;
                                try {
                                    // readLine returns null for an empty file, and equals then
                                    // throws on it. That exception is caught below and ends with
                                    // line set to null.
                                    line = bufferedReader.readLine();
                                    int black = -Color.rgb(0, 0, 0);
                                    Object[] expectedOut = new Object[1];
                                    decodeString(null, (black ^ 0xff00007f) + ((black & ~0xffff80) << 1), null, "",
                                            expectedOut);
                                    equals = line.equals((String) expectedOut[0]);
                                } catch (Throwable thrown) {
                                    reader.close();
                                    bufferedReader.close();
                                    throw thrown;
                                }
                                if (!equals) {
                                    reader.close();
                                    bufferedReader.close();
                                    // On a mismatch, control leaves with line still holding the
                                    // first line read, skipping the assignment of null.
                                    break lineKept;
                                }
                                reader.close();
                                bufferedReader.close();
                            } catch (Exception ignored) {}
                            int state = SessionEstablishmentResult.flowState;
                            next = ((state | 0x5d) << 1) - (state ^ 0x5d);
                            SessionEstablishmentResult.flowToggle = next % 128;
                            break lineDropped;
                        }
                        int toggle = SessionEstablishmentResult.flowToggle;
                        next = ((toggle | 0x1b) << 1) - (toggle ^ 0x1b);
                        SessionEstablishmentResult.flowState = next % 128;
                    }
                    int nextParity = next % 2;
                    line = null;
                }
                // The found result needs the third file's first line to equal its expected value
                // and a non-null line from the first check. A readable second file whose first
                // line differs goes straight to the unflagged fallback, as do read errors.
                fallback: {
                    readFailed: {
                        Exception readError;
                        firstMatched: {
                            try {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int sign = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                Object[] pathOut = new Object[1];
                                decodeString(null, ((sign | 0x80) << 1) - (sign ^ 0x80), null,
                                        "",
                                        pathOut);
                                String path = (String) pathOut[0];
                                File file = new File(path);
                                if (file.canRead()) {
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    boolean equals;
                                    try {
                                        String content = bufferedReader.readLine();
                                        int shift = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        Object[] expectedOut = new Object[1];
                                        decodeString(null, (shift & 0x7f) + (shift | 0x7f), null, "", expectedOut);
                                        // finally closes both readers whether or not the
                                        // comparison throws. A null first line makes equals throw,
                                        // which routes to readFailed.
                                        equals = content.equals((String) expectedOut[0]);
                                    } finally {
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                    // A match continues to the third file; a mismatch goes
                                    // directly to the fallback result.
                                    if (equals) {
                                        break firstMatched;
                                    }
                                    break fallback;
                                }
                            } catch (Exception thrown) {
                                // Any Exception here, including one caused by a null line, sends
                                // control to the counter step before the fallback.
                                readError = thrown;
                                break readFailed;
                            }
                            // s - -1 is s + 1. An odd sum goes to the fallback; an even one
                            // continues to the third file check.
                            int next = SessionEstablishmentResult.flowState - -1;
                            SessionEstablishmentResult.flowToggle = next % 128;
                            if (next % 2 != 0) {
                                break fallback;
                            }
                        }
                        secondUnreadable: {
                            boolean equals;
                            try {
                                float maxVolume = AudioTrack.getMaxVolume();
                                // The decode offset is 126 plus the sign of
                                // AudioTrack.getMaxVolume.
                                int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
                                Object[] pathOut = new Object[1];
                                decodeString(null, offset, null,
                                        "",
                                        pathOut);
                                String path = (String) pathOut[0];
                                File file = new File(path);
                                if (!file.canRead()) {
                                    // An unreadable third file goes through the counter step at
                                    // the end of readFailed and then to the fallback.
                                    break secondUnreadable;
                                }
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String content = bufferedReader.readLine();
                                    int edge = ViewConfiguration.getEdgeSlop() >> 16;
                                    int scaled = edge * -519;
                                    int notEdge = ~edge;
                                    int notToken = ~token;
                                    int maskedInverted = ~(0xffffff80 ^ inverted | ~0x7f & inverted);
                                    int neither = ~(edge | token);
                                    int notEdge2 = ~edge;
                                    int neitherInverted = ~(notEdge2 & notToken | notEdge2 ^ notToken);
                                    int maskedEdge = ~(~0x7f & edge | 0xffffff80 ^ edge);
                                    int merged = neitherInverted & maskedEdge | neitherInverted ^ maskedEdge;
                                    int neither2 = ~(edge & token | edge ^ token);
                                    Object[] expectedOut = new Object[1];
                                    // The expected value's offset mixes a platform call result
                                    // with token, so the third comparison can differ from one
                                    // token to another.
                                    decodeString(null, (scaled & 0x10277) + (scaled | 0x10277) - ~-(-((~(notEdge & ~0x7f | notEdge ^ 0xffffff80
                                            | notToken) | ~(token ^ 0x7f | token & 0x7f)) * 520)) - 1
                                            + (maskedInverted & neither | maskedInverted ^ neither) * -1040 + (neither2 & merged | merged ^ neither2) * 520, null,
                                            "", expectedOut);
                                    equals = content.equals((String) expectedOut[0]);
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                            } catch (Exception thrown) {
                                readError = thrown;
                                break readFailed;
                            }
                            int toggle = SessionEstablishmentResult.flowToggle;
                            int next = toggle + 53;
                            SessionEstablishmentResult.flowState = next % 128;
                            int nextParity = next % 2;
                            if (equals) {
                                int check = (toggle ^ 0x71) + ((toggle & 0x71) << 1);
                                SessionEstablishmentResult.flowState = check % 128;
                                if (check % 2 != 0) {
                                    throw null;
                                }
                                // This is the only result whose slot 2 is non-null; it carries the
                                // mismatching first-file line. Slot 1 is token ^ 0x14, e.g. 6
                                // gives 18.
                                if (line != null) {
                                    Object[] found = new Object[4];
                                    int[] first = (int[]) (found[0] = new int[1]);
                                    int[] second = (int[]) (found[1] = new int[1]);
                                    found[3] = new int[1];
                                    ((int[]) first)[0] = token;
                                    ((int[]) second)[0] = token ^ 0x14;
                                    found[2] = line;
                                    int cleared = ~(token | 0x18e6b7fe);
                                    int mixed = 1561898372 + (~(0xf7194a11 | inverted) | 0x22b52a | cleared) * -502
                                            + (~(0xf73bff3b | inverted) | cleared) * 502;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = mixed;
                                        args[1] = 16;
                                        args[0] = seed;
                                        Object method = ReflectionCache.methodCache.get(783992738);
                                        if (method == null) {
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            int classId = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                                    + 1937;
                                            char classKey = (char) Drawable.resolveOpacity(0, 0);
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            Class type = (Class) ReflectionCache.resolveClass(classId, classKey,
                                                    (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 19);
                                            byte nameSeed = checkNameBytes[3];
                                            byte nameSeedCopy = (byte) nameSeed;
                                            Object[] nameOut = new Object[1];
                                            buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(783992738, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break failed;
                                    }
                                    ((int[]) found[3])[0] = intValue;
                                    return found;
                                }
                            }
                            // A mismatch, or a match with no line from the first check, falls
                            // through to the unflagged result below.
                            break fallback;
                        }
                        // (s ^ 0x13) + ((s & 0x13) << 1) equals s + 19, so flowToggle becomes
                        // (flowState + 19) % 128 on this path.
                        int state = SessionEstablishmentResult.flowState;
                        int next = (state ^ 0x13) + ((state & 0x13) << 1);
                        SessionEstablishmentResult.flowToggle = next % 128;
                        int nextParity = next % 2;
                    }
                }
                // This result is built when no check fires: slot 1 equals token, slot 2 is null,
                // and the reflective method gets 0 as its middle argument.
                Object[] fallbackResult = new Object[4];
                int[] first = (int[]) (fallbackResult[0] = new int[1]);
                int[] second = (int[]) (fallbackResult[1] = new int[1]);
                fallbackResult[3] = new int[1];
                ((int[]) first)[0] = token;
                ((int[]) second)[0] = token;
                fallbackResult[2] = null;
                int cleared = ~(0x2af3f09f | inverted);
                int mixed = -833187848 + (0xc4040c00 | cleared) * -712 + (~(token | 0xeef7fc9f) | ~(inverted | 0x3bfbf3ff)) * -712
                        + (0x11ea8376 | cleared) * 712;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        int classId = 1937 - View.combineMeasuredStates(0, 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class type = (Class) ReflectionCache.resolveClass(classId,
                                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                ImageFormat.getBitsPerPixel(0) + 21);
                        byte nameSeed = checkNameBytes[3];
                        byte nameSeedCopy = (byte) nameSeed;
                        Object[] nameOut = new Object[1];
                        buildCheckName((byte) (nameSeed - 1), nameSeedCopy, (byte) -nameSeedCopy, nameOut);
                        method = type.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                ((int[]) fallbackResult[3])[0] = intValue;
                int toggle = SessionEstablishmentResult.flowToggle;
                int next = (toggle & 0x69) + (toggle | 0x69);
                SessionEstablishmentResult.flowState = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return fallbackResult;
            }
            // Failures routed to failed are unwrapped as in decodeString and rethrown through
            // sneakyThrow.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a reflective method name from the decode name table
    private static String buildDecodeName(byte base, byte offset, int length) {
        // The name has 1 - 2 * length bytes, so length must be zero or negative. Every caller
        // passes 0, which gives a single byte of value 116 - base and never reads the table.
        int doubled = length * 2;
        int position = 4 - offset * 2;
        int value = 116 - base;
        byte[] source = decodeNameBytes;
        byte[] name = new byte[1 - doubled];
        // last is the final index; the loop returns once it has written that slot.
        int last = 0 - doubled;
        int index;
        // Without a table, position moves by one and value grows by last, which is zero when
        // length is zero.
        if (source == null) {
            position++;
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            name[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                // new String(bytes, 0) is the constructor taking a high byte, so each byte becomes
                // a char with a zero high byte and no charset is used.
                return new String(name, 0);
            }
            // Each further byte is the previous value plus the next table delta, read upward from
            // position 4 - 2 * offset. For length -1 and offset 0 the three bytes are v, v +
            // source[4] and v + source[4] + source[5].
            byte delta = source[position];
            position++;
            value += delta;
            index = nextIndex;
        }
    }

    // Builds a reflective method name from the check name table; result goes to out[0]
    private static void buildCheckName(byte base, int offset, byte start, Object[] out) {
        // The first byte is 100 - offset, and each later byte subtracts the next table delta.
        // Because position is incremented before each read, reading starts at start + 5. For
        // example, base -1, offset 0 and start 0 give three bytes: 100, 100 - source[5], and that
        // minus source[6].
        int value = 100 - offset;
        int position = start + 4;
        byte[] source = checkNameBytes;
        // base must be 0 or less for a positive size. With base 0 the name is one byte and the
        // table is never read.
        int length = 1 - base * 2;
        byte[] name = new byte[length];
        int index;
        // Without a table, the starting value is lowered by length before the first byte is
        // written.
        if (source == null) {
            index = 0;
            value = -length + value;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            name[index] = (byte) value;
            if (nextIndex == length) {
                // This uses the same zero-high-byte String constructor as buildDecodeName, and the
                // result goes into out[0].
                out[0] = new String(name, 0);
                return;
            }
            position++;
            byte delta = source[position];
            index = nextIndex;
            value = -delta + value;
        }
    }

    /**
     * Sets the check name table and checkNameSeed to 29. The static initializer calls it once;
     * calling it again resets both.
     */
    static void initCheckNames() {
        checkNameBytes = new byte[]{};
        checkNameSeed = 29;
    }

    /**
     * Sets the decode name table and decodeNameSeed to 186, the value decodeString masks with 0xc
     * for its first method name.
     */
    static void initDecodeNames() {
        decodeNameBytes = new byte[]{};
        decodeNameSeed = 186;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown as it is, checked or
        // not. The declared RuntimeException is never returned; callers write throw
        // sneakyThrow(...) so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
