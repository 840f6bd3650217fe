/*
 * Builds the text of an unchecked exception around a session key's UUID, and supplies a static
 * routine, resolveMethodArgs, that runs a chain of environment checks and packs each outcome into
 * a four-slot array. Constant strings come at run time from two char decoders, decodeWithKey and
 * decodeString. The names of reflectively called methods come from the byte decoders decodeBytesA
 * and decodeBytesB, which read tables set in the static initializer. Each reflective target is
 * resolved once through ReflectionCache.loadClass and stored in ReflectionCache.methodCache under
 * a fixed integer key, so later calls skip the lookup. resolveMethodArgs runs its stages in a
 * fixed order and returns as soon as one yields a status different from the check value it was
 * given, and reflective failures are unwrapped to their cause and thrown on through rethrow.
 */
package com.assaabloy.seos.session;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.state.ConnectionListener;
import com.decoder.state.Result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Extends IllegalStateException so it can be thrown without a throws clause; there are no instance
 * fields, so the message set in the constructor is the only per-object state.
 */
public class SeosCryptoException extends IllegalStateException {
    /**
     * The whole message is built before super runs, so a failure while decoding or reading the
     * key's UUID propagates out of this constructor instead of producing an exception.
     */
    public SeosCryptoException(SessionKey key) {
        super(buildMessage(key));
    }

    // Message is a decoded prefix, the key's UUID and a decoded suffix.
    private static String buildMessage(SessionKey key) {
        StringBuilder builder = new StringBuilder();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Adds the sign of the zoom-controls timeout (-1, 0 or 1) to a fixed offset; with a
        // positive timeout the shift is 1 - 457535733 = -457535732, which decodeWithKey adds to
        // the third table char.
        int shift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 457535733;
        // MeasureSpec.getMode(0) keeps only the mode bits of 0 and returns 0, so seed is 20767;
        // decodeWithKey XORs it into the first key char.
        char seed = (char) (20767 - View.MeasureSpec.getMode(0));
        Object[] prefix;
        // prefixRef and prefix name the same one-element array, so the string decodeWithKey stores
        // in prefix[0] is what prefixRef[0] reads back.
        Object[] prefixRef = prefix = new Object[1];
        decodeWithKey(shift, "", seed,
                "", "", prefix);
        StringBuilder withId = builder.append(((String) prefixRef[0]).intern())
                .append(((UUID) SessionKey.dispatch(new Object[]{key}, 1169684, -1169683, System.identityHashCode(key))).toString());
        // TextUtils.indexOf finds no '0' in an empty string and returns -1, so the offset handed
        // to decodeString is 1.
        int suffixOffset = -TextUtils.indexOf("", '0', 0, 0);
        Object[] suffix = new Object[1];
        decodeString("",
                suffixOffset, suffix);
        return withId.append(((String) suffix[0]).intern()).toString();
    }

    /**
     * Delta tables walked by decodeBytesA and decodeBytesB; the static initializer replaces both
     * with arrays before any method of the class can run.
     */
    private static byte[] nameTableA = null;
    private static int nameSeedA = 0;
    private static byte[] nameTableB = null;
    private static int nameSeedB = 0;
    /**
     * flowCounter, flowState, checkCounter and checkState are each assigned only as a sum taken
     * modulo 128 from values that start at 0 or 1, so they stay between 0 and 127.
     */
    private static int flowCounter;
    private static int flowState;
    private static int checkCounter;
    private static int checkState;
    /**
     * cipherKey, cipherKeyInt and cipherKeyChar are only used after XOR with the mask
     * 0xd3db8f8f20f6871aL in decodeWithKey; stringKey is XORed with another mask before
     * Result.decrypt and is also passed unmasked to a helper.
     */
    private static long cipherKey;
    private static int cipherKeyInt;
    private static char cipherKeyChar;
    private static long stringKey;

    /**
     * Installs the table that decodeBytesA walks; the static block runs it before any reflective
     * lookup can ask for a method name.
     */
    static void initKeysA() {
        SeosCryptoException.nameTableA = new byte[]{};
        SeosCryptoException.nameSeedA = 64;
    }

    /**
     * Installs the table that decodeBytesB walks, which the helper lookups in both char decoders
     * read when they first resolve a method.
     */
    static void initKeysB() {
        SeosCryptoException.nameTableB = new byte[]{};
        SeosCryptoException.nameSeedB = 14;
    }

    static {
        // Every table, counter and key is set here, so the first constructor or resolveMethodArgs
        // call already sees them; neither decoder is called while this block runs.
        initKeysB();
        flowCounter = 0;
        flowState = 1;
        initKeysA();
        checkCounter = 0;
        checkState = 1;
        cipherKey = -3180790866911000806L;
        cipherKeyInt = 553027354;
        cipherKeyChar = '\u9a36';
        stringKey = 5223059903944654900L;
    }

    /**
     * Decodes input into a string of the same length and stores it in out[0]. It works on copies
     * of key and table, so the caller's strings are untouched. For each position, two helpers read
     * the shared ConnectionListener state to pick indices first and second. A third helper
     * receives the state, a key-derived product and a table char. A fourth returns the char that
     * replaces tableCopy[second]. key needs at least one char and table at least three, or the
     * writes to the copies throw ArrayIndexOutOfBoundsException.
     */
    private static void decodeWithKey(int shift, String input, char seed, String table, String key, Object[] out) {
        try {
            int flow = flowState + 115;
            flowCounter = flow % 128;
            int parity = flow % 2;
            // A null string becomes a null array here and then fails with NullPointerException
            // when its length is read; the outer handler passes that on unchanged.
            char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
            char[] tableChars = (char[]) (table != null ? table.toCharArray() : table);
            char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
            // state is handed to the helpers and read by this loop: its index field selects the
            // current char and its value field is written back into the key copy.
            ConnectionListener state = new ConnectionListener();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            keyCopy[0] ^= seed;
            tableCopy[2] += (char) shift;
            int inputLength = inputChars.length;
            char[] output = new char[inputLength];
            state.index = 0;
            // The loop advances state.index by one at the end of each pass that completes all four
            // helper calls.
            while (state.index < inputLength) {
                int step = flowCounter + 29;
                flowState = step % 128;
                int stepParity = step % 2;
                Throwable error;
                // A failure in any of the four reflective calls leaves this block with error set,
                // skips the write for the current char and reaches the unwrap-and-throw code
                // below.
                invokeFailed: {
                    int first;
                    int second;
                    try {
                        Object[] args = {state};
                        // On first use the helper is found by loading a class through
                        // ReflectionCache.loadClass and resolving a method named by decodeBytesB,
                        // then cached under this key; every later pass reuses the cached Method.
                        Object method = ReflectionCache.methodCache.get(1676629951);
                        if (method == null) {
                            // For any fling velocity below 65536 the shift gives 0, so the class
                            // id is 1654.
                            int classId = 1654 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) (49746 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    20 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                            byte zero = (byte) 0;
                            // With a length argument of 0, decodeBytesB writes one byte and
                            // returns before reading the table, so the name is one character set
                            // by the third argument.
                            method = type.getMethod(decodeBytesB(zero, (byte) zero, (byte) nameTableB.length), Object.class);
                            ReflectionCache.methodCache.put(1676629951, method);
                        }
                        // The Integer result is unboxed, so a null return throws
                        // NullPointerException inside the try and takes the error path.
                        first = (Integer) ((Method) method).invoke(null, args);
                        Object[] secondArgs = {state};
                        Object secondMethod = ReflectionCache.methodCache.get(-1484491864);
                        if (secondMethod == null) {
                            // Color.argb(0, 0, 0, 0) is 0 and lastIndexOf on an empty string is
                            // -1, so the second and third class arguments are 35385 and 20.
                            Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("")
                                    + 1858, (char) (Color.argb(0, 0, 0, 0) + 35385),
                                    TextUtils.lastIndexOf("", '0', 0) + 21);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            secondMethod = type.getMethod(decodeBytesB(zero, start, (byte) (start + 3)), Object.class);
                            ReflectionCache.methodCache.put(-1484491864, secondMethod);
                        }
                        second = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable ex) {
                        error = ex;
                        break invokeFailed;
                    }
                    // state.index % 4 cycles over the first four key chars, so an input of four or
                    // more chars needs a key of at least four; first and second from the helpers
                    // must be valid indices into the table and key copies.
                    int product = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[first];
                    try {
                        Object[] args = new Object[3];
                        // The slots are filled from the last down, but the helper still receives
                        // them in the order state, product, table char.
                        args[2] = (int) tableChar;
                        args[1] = product;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(480127964);
                        if (method == null) {
                            // complexToFraction of a zero value is 0.0 and a pid shifted right by
                            // 22 is 0 for any pid below 4194304, so with a positive
                            // elapsedRealtime the class arguments are 1997, 0 and 20.
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int classId = 1997 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            char classSeed = (char) (android.os.Process.myPid() >> 22);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass(classId, classSeed,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            method = type.getMethod(decodeBytesB(zero, start, (byte) start), Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(480127964, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break invokeFailed;
                    }
                    // tableCopy is not written between the two reads of tableCopy[first], so
                    // secondTableChar equals tableChar; only the product differs, using
                    // keyCopy[second] in place of the cycling key char.
                    int secondProduct = keyCopy[second] * 32718;
                    char secondTableChar = tableCopy[first];
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) secondTableChar;
                        args[0] = secondProduct;
                        Object method = ReflectionCache.methodCache.get(-1202736295);
                        if (method == null) {
                            // For a fade duration below 65536 the id is 587, and a positive
                            // elapsedRealtime makes the second argument 51229.
                            int classId = 587 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 51228),
                                    KeyEvent.getDeadChar(0, 0) + 63)).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1202736295, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break invokeFailed;
                    }
                    // Writing the mixed char and state.value back into the copies makes each step
                    // depend on all earlier ones, so chars must be decoded in order from the
                    // first.
                    tableCopy[second] = mixed;
                    keyCopy[second] = state.value;
                    int position = state.index;
                    char inputChar = inputChars[state.index];
                    // Each constant is XORed with the same mask, and the whole chain is cast to
                    // char, so only the low 16 bits of the masked long and int reach the output
                    // char.
                    output[position] = (char) (int) (keyCopy[second] ^ inputChar ^ (cipherKey ^ 0xd3db8f8f20f6871aL)
                            ^ (int) (cipherKeyInt ^ 0xd3db8f8f20f6871aL) ^ (char) (int) (cipherKeyChar ^ 0xd3db8f8f20f6871aL));
                    state.index++;
                    continue;
                }
                // Reflective calls wrap the callee's exception in InvocationTargetException; its
                // cause is thrown when present so callers see the original failure, otherwise the
                // reflection error itself.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            out[0] = new String(output);
        } catch (Throwable thrown) {
            // rethrow passes checked exceptions out of this method unchanged and without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes encoded into out[0]. Result.decrypt, given the masked stringKey and the offset,
     * returns a buffer whose first four chars act as a key. Each later char is XORed with the key
     * char at index % 4. A helper then turns that value, its distance from position 4 and the
     * unmasked stringKey into the final char, which is written back in place. The result is the
     * buffer from position 4 on, so a buffer shorter than four chars makes the String constructor
     * throw.
     */
    private static void decodeString(String encoded, int offset, Object[] out) {
        try {
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            Result state = new Result();
            char[] buffer = Result.decrypt(stringKey ^ 0x22411083ea16432fL, chars, offset);
            // Positions 0 to 3 are never overwritten because writes start at 4, so buffer[index %
            // 4] reads the original key chars on every pass.
            state.index = 4;
            // The loop never increments state.index itself; it can end only if the second helper,
            // given state twice, moves the index forward.
            while (state.index < buffer.length) {
                int flow = flowCounter + 43;
                flowState = flow % 128;
                int parity = flow % 2;
                // offset counts from the first payload char: index 4 gives 0, index 5 gives 1.
                state.offset = state.index - 4;
                int position = state.index;
                long mixed = buffer[state.index] ^ buffer[state.index % 4];
                long shift = state.offset;
                long key = stringKey;
                Throwable error;
                invokeFailed: {
                    char decoded;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = shift;
                        args[0] = mixed;
                        Object method = ReflectionCache.methodCache.get(354739427);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1686
                                    - AndroidCharacter.getMirror('0'),
                                    (char) (313 - (android.os.Process.myTid() >> 22)),
                                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            // start | 0x20 is 32, which decodeBytesB uses as the base for this
                            // one-character name.
                            method = type.getMethod(decodeBytesB(zero, start, (byte) (start | 0x20)), long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(354739427, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break invokeFailed;
                    }
                    // The helper's char replaces the XORed value in place, so the buffer holds the
                    // decoded text once the loop ends.
                    buffer[position] = decoded;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(-1998916279);
                        if (method == null) {
                            // Color.alpha(0) is 0 and lastIndexOf on an empty string is -1, so the
                            // class arguments are 2215, 0 and 18.
                            Class type = (Class) ReflectionCache.loadClass(Color.alpha(0) + 2215,
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1), 18 - Color.alpha(0));
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            method = type.getMethod(decodeBytesB(zero, start, (byte) (start | 0x23)), Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1998916279, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable ex) {
                        error = ex;
                    }
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Drops the four key chars; a buffer of exactly four yields an empty string.
            String result = new String(buffer, 4, buffer.length - 4);
            int flow = flowCounter + 81;
            flowState = flow % 128;
            int parity = flow % 2;
            out[0] = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the first four-slot array whose slot 1 differs from check, or a final array whose
     * slot 1 equals check. Slot 0 is an int[1] holding check. Slot 1 is an int[1] status: check
     * XORed with 1, 2, 0xa or 0x14 for the stage that fired, or check itself. Slot 2 is null
     * except in the 0x14 case. Slot 3 is an int[1] filled by the helper under key 783992738,
     * called with request, a mode and a value derived from check.
     */
    public static Object[] resolveMethodArgs(int check, int request) {
        try {
            Throwable error;
            failed: {
                Object[] result;
                resolved: {
                    probeFailed: {
                        String[] names;
                        int index;
                        Exception probeError;
                        try {
                            names = new String[2];
                            // normalizeMetaState(0) has no meta bits to normalize and returns 0,
                            // so the shift is 509890753.
                            int firstShift = KeyEvent.normalizeMetaState(0) + 509890753;
                            char firstSeed = (char) (TextUtils.getOffsetAfter("", 0) + 59190);
                            Object[] firstName = new Object[1];
                            decodeWithKey(firstShift, "",
                                    firstSeed, "", "", firstName);
                            names[0] = ((String) firstName[0]).intern();
                            // For a scroll delay below 65536 the shift gives 0, so offset is 1,
                            // the same value every other decodeString call here works out to.
                            int secondOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
                            Object[] secondName = new Object[1];
                            decodeString("",
                                    secondOffset, secondName);
                            names[1] = ((String) secondName[0]).intern();
                            index = 0;
                        } catch (Exception ex) {
                            probeError = ex;
                            break probeFailed;
                        }
                        // Tries names[0] then names[1]; the first that returns true ends the
                        // search with status check ^ 1, and if both return false index reaches 2
                        // and the array built above keeps status equal to check.
                        while (true) {
                            try {
                                if (index >= 2) {
                                    result = new Object[4];
                                    int[] checkHolder = (int[]) (result[0] = new int[1]);
                                    int[] statusHolder = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) checkHolder)[0] = check;
                                    ((int[]) statusHolder)[0] = check;
                                    result[2] = null;
                                    int inverted = ~check;
                                    int argument = 923756648 + (~(0xecf73efc | inverted) | 0x2c122e2c) * 220
                                            + (~(inverted | 0xec733ebc) | 0x2c962e6c) * -440 + (0xecf73efc | check) * 220;
                                    int resolvedValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = argument;
                                        // The mode argument is 0 in every array whose status
                                        // equals check and 16 in every array whose status differs.
                                        args[1] = 0;
                                        args[0] = request;
                                        Object method = ReflectionCache.methodCache.get(783992738);
                                        if (method == null) {
                                            // getBitsPerPixel returns -1 for the unknown format 0,
                                            // getPackedPositionGroup(0L) is 0 and lastIndexOf on
                                            // an empty string is -1, giving class arguments 1937,
                                            // 0 and 20. With configuration values below 65536,
                                            // every other site filling key 783992738 works out to
                                            // the same three values and the same name call, so
                                            // whichever runs first caches the same method.
                                            Class type = (Class) ReflectionCache.loadClass(1936
                                                    - ImageFormat.getBitsPerPixel(0),
                                                    (char) ExpandableListView.getPackedPositionGroup(0L),
                                                    TextUtils.lastIndexOf("", '0') + 21);
                                            byte one = (byte) 1;
                                            byte zero = (byte) (one - 1);
                                            Object[] methodName = new Object[1];
                                            // With length 0, decodeBytesA writes one byte and
                                            // returns before reading the table, so the name is a
                                            // single character set by the base argument.
                                            decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(783992738, method);
                                        }
                                        resolvedValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable ex) {
                                        Throwable cause = ex.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw ex;
                                    }
                                    ((int[]) result[3])[0] = resolvedValue;
                                    // Leaves the probe with status equal to check, so the test
                                    // after the resolved block lets execution go on to the next
                                    // stage.
                                    break resolved;
                                }
                            } catch (Exception ex) {
                                probeError = ex;
                                // Ends the while loop; control then falls to the code after it,
                                // which builds the check ^ 2 result.
                                break;
                            }
                            int flow = checkCounter + 33;
                            checkState = flow % 128;
                            int parity = flow % 2;
                            try {
                                String name = names[index];
                                int classShift = View.MeasureSpec.makeMeasureSpec(0, 0);
                                // indexOf on an empty string is -1, so the seed is 23361, and
                                // makeMeasureSpec(0, 0) gives a shift of 0.
                                char classSeed = (char) (23360 - TextUtils.indexOf("", '0', 0));
                                Object[] className = new Object[1];
                                decodeWithKey(classShift,
                                        "",
                                        classSeed, "", "", className);
                                // The receiver is ignored for a static method. A failing
                                // Class.forName, a missing method, an instance method, or a null
                                // or non-Boolean return all land in the catch below and give
                                // status check ^ 2.
                                Class probeClass = Class.forName(((String) className[0]).intern());
                                if ((Boolean) probeClass.getMethod(name).invoke(probeClass, null)) {
                                    result = new Object[4];
                                    int[] checkHolder = (int[]) (result[0] = new int[1]);
                                    int[] statusHolder = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) checkHolder)[0] = check;
                                    ((int[]) statusHolder)[0] = check ^ 1;
                                    result[2] = null;
                                    int argument = 552889648 + (~(0xfef7dbff | check) | 0x1a119129) * -756
                                            + (0xfef7dbff | ~check) * 756;
                                    int resolvedValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = argument;
                                        args[1] = 16;
                                        args[0] = request;
                                        Object method = ReflectionCache.methodCache.get(783992738);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.loadClass(1937
                                                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                    (char) ExpandableListView.getPackedPositionType(0L),
                                                    20 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                            byte one = (byte) 1;
                                            byte zero = (byte) (one - 1);
                                            Object[] methodName = new Object[1];
                                            decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(783992738, method);
                                        }
                                        resolvedValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable ex) {
                                        Throwable cause = ex.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw ex;
                                    }
                                    ((int[]) result[3])[0] = resolvedValue;
                                    break resolved;
                                }
                                index++;
                            } catch (Exception ex) {
                                probeError = ex;
                                break;
                            }
                        }
                    }
                    // Reached when the probe itself failed.
                    result = new Object[4];
                    int[] checkHolder = (int[]) (result[0] = new int[1]);
                    int[] statusHolder = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) checkHolder)[0] = check;
                    ((int[]) statusHolder)[0] = check ^ 2;
                    result[2] = null;
                    int argument = ~(~check | 0xff7ff6f9) * 130 - 1762404324 + (~(0xff7ff6f9 | check) | 0x6688000) * 130;
                    int resolvedValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = argument;
                        args[1] = 16;
                        args[0] = request;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            // Color.rgb(0, 0, 0) is opaque black, -16777216, so the id is 1937;
                            // green(0) is 0, and resolveOpacity of two equal opacities returns
                            // that value, 0, giving 20.
                            Class type = (Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16779153,
                                    (char) Color.green(0), 20 - Drawable.resolveOpacity(0, 0));
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] methodName = new Object[1];
                            decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolvedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    ((int[]) result[3])[0] = resolvedValue;
                }
                // Every stage ends with this kind of test: an array whose status differs from
                // check is returned at once, so later stages run only after all earlier ones left
                // status equal to check.
                if (check != ((int[]) result[1])[0]) {
                    return result;
                }
                long longResult;
                try {
                    Object method = ReflectionCache.methodCache.get(-36043220);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1918
                                - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) (56398 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                19 - (ViewConfiguration.getTapTimeout() >> 16));
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        Object[] methodName = new Object[1];
                        decodeBytesA(zero, start, (byte) (start - 1), methodName);
                        method = type.getMethod((String) methodName[0], null);
                        ReflectionCache.methodCache.put(-36043220, method);
                    }
                    // The helper takes no arguments and must return a Long; a null or other result
                    // fails the cast or unboxing and takes the error path.
                    longResult = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable ex) {
                    error = ex;
                    break failed;
                }
                // mixed combines longResult and check with fixed weights and masks; only its two
                // 32-bit halves are used, in the test below.
                long constant = 1337847171;
                long weight = -245;
                long allBits = -1;
                long invertedResult = longResult ^ allBits;
                long checkValue = check;
                long masked = (invertedResult | checkValue) ^ allBits;
                long mixed = -244 * constant + 246 * longResult + ((invertedResult | checkValue ^ allBits) ^ allBits | (invertedResult | constant) ^ allBits) * weight + weight * masked
                        + 245 * (masked | constant) + -2016460173;
                int inverted = ~check;
                int invertedMask = ~(0xe0523026 | check);
                Object[] outcome;
                // The high and low halves of mixed are each ANDed with a mask built from check and
                // the two are ORed; only a result of exactly 1 picks the check ^ 0xa outcome, and
                // any other value gives an array with status equal to check.
                if (((int) (mixed >> 32) & -2005432166 + (~(0xd21ae0ec | check) | 0x25c51613) * 104 + ~(0x2fe53f97 | inverted) * -104
                        + (0x27c53697 | check) * 104 | (int) mixed & 334239082 + (~(0x75582583 | inverted) | invertedMask) * 1150
                        + (~(0x1fadcfd9 | inverted) | invertedMask) * -575 + (~(0x75582583 | check) | ~(0x8aa7da7c | inverted)) * 575) == 1) {
                    outcome = new Object[4];
                    int[] checkHolder = (int[]) (outcome[0] = new int[1]);
                    int[] statusHolder = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) checkHolder)[0] = check;
                    ((int[]) statusHolder)[0] = check ^ 0xa;
                    outcome[2] = null;
                    int argument = (~(0xd25af32 | check) | 0xd4f54c96) * 398 + 44693826 + (~(0xd25af32 | inverted) | 0xd4f54c96) * 398;
                    int resolvedValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = argument;
                        args[1] = 16;
                        args[0] = request;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            // complexToFraction of 0 is 0.0, getTrimmedLength of an empty string
                            // is 0 and getMinVolume is 0.0, so the class arguments again come to
                            // 1937, 0 and 20.
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int classId = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1937;
                            char classSeed = (char) TextUtils.getTrimmedLength("");
                            float minVolume = AudioTrack.getMinVolume();
                            Class type = (Class) ReflectionCache.loadClass(classId, classSeed,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] methodName = new Object[1];
                            decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolvedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = resolvedValue;
                    int flow = checkState + 115;
                    checkCounter = flow % 128;
                    int parity = flow % 2;
                } else {
                    outcome = new Object[4];
                    int[] checkHolder = (int[]) (outcome[0] = new int[1]);
                    int[] statusHolder = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) checkHolder)[0] = check;
                    ((int[]) statusHolder)[0] = check;
                    outcome[2] = null;
                    int argument = 1268036368 + (check | 0xe10284) * 988 + (~(0x2cf307c6 | inverted) | 0xc0046020) * -1976
                            + (0xe10284 | ~(0x13e99a9d | check) | ~(0xec166562 | inverted)) * 988;
                    int resolvedValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = argument;
                        args[1] = 0;
                        args[0] = request;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            // convertQuartSecToDecDegrees(0) is 0.0 and a pid shifted by 22 is 0
                            // below 4194304; a scroll bar size under 256 keeps the third argument
                            // at 20.
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class type = (Class) ReflectionCache.loadClass(1937
                                    - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    (char) (android.os.Process.myPid() >> 22),
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] methodName = new Object[1];
                            decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolvedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = resolvedValue;
                }
                if (check != ((int[]) outcome[1])[0]) {
                    return outcome;
                }
                String firstLine;
                // firstLine keeps the first file's opening line only when that file is readable
                // and the line differs from the decoded expected text; an unreadable file, a
                // match, an empty file or any read error sets it to null.
                keepLine: {
                    clearLine: {
                        try {
                            // indexOf on an empty string is -1, so the offset is 1.
                            int pathOffset = -TextUtils.indexOf("", '0');
                            Object[] pathResult = new Object[1];
                            decodeString("",
                                    pathOffset, pathResult);
                            String path = ((String) pathResult[0]).intern();
                            File file = new File(path);
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                boolean equals;
                                try {
                                    firstLine = bufferedReader.readLine();
                                    int expectedShift = -2123150459 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    char expectedSeed = (char) (46071 - TextUtils.getOffsetBefore("", 0));
                                    Object[] expected = new Object[1];
                                    decodeWithKey(expectedShift, "", expectedSeed, "", "", expected);
                                    equals = firstLine.equals(((String) expected[0]).intern());
                                } catch (Throwable ex) {
                                    // Closes both readers before passing the failure on, because
                                    // the closing code below is skipped on this path.
                                    reader.close();
                                    bufferedReader.close();
                                    throw ex;
                                }
                                if (!equals) {
                                    reader.close();
                                    bufferedReader.close();
                                    break keepLine;
                                }
                                reader.close();
                                bufferedReader.close();
                                break clearLine;
                            }
                        } catch (Exception ex) {
                            break clearLine;
                        }
                        // Reached only when the first file is not readable; firstLine is then
                        // cleared right after this update.
                        int flow = checkCounter + 37;
                        checkState = flow % 128;
                        int parity = flow % 2;
                    }
                    firstLine = null;
                }
                // The flagged result needs all of these at once: the second file readable with a
                // first line equal to one decoded text, the third file readable with a first line
                // equal to another, and a non-null firstLine. Any miss or exception gives the
                // final array with status equal to check.
                notFlagged: {
                    try {
                        // For a key repeat timeout below 65536 the shift term is 0, leaving
                        // -544507867; a scroll delay below 65536 gives a seed of 5880.
                        int pathShift = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 544507867;
                        char pathSeed = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 5880);
                        Object[] pathResult = new Object[1];
                        decodeWithKey(pathShift, "",
                                pathSeed, "", "", pathResult);
                        String path = ((String) pathResult[0]).intern();
                        File file = new File(path);
                        if (!file.canRead()) {
                            break notFlagged;
                        }
                        Reader reader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        boolean equals;
                        try {
                            String line = bufferedReader.readLine();
                            // Color.rgb(0, 0, 0) is -16777216, so the offset is -16777215 +
                            // 16777216 = 1.
                            int expectedOffset = -16777215 - Color.rgb(0, 0, 0);
                            Object[] expected = new Object[1];
                            decodeString("", expectedOffset, expected);
                            equals = line.equals(((String) expected[0]).intern());
                        } finally {
                            reader.close();
                            bufferedReader.close();
                        }
                        if (!equals) {
                            break notFlagged;
                        }
                        // A maximum drawing cache size below 2^24 shifts to 0, and
                        // getDefaultSize(0, 0) returns size 0 for the unspecified mode, so shift
                        // and seed are both 0.
                        int secondShift = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                        char secondSeed = (char) View.getDefaultSize(0, 0);
                        Object[] secondPath;
                        Object[] secondPathRef = secondPath = new Object[1];
                        decodeWithKey(secondShift, "",
                                secondSeed, "", "", secondPath);
                        String secondPathName = ((String) secondPathRef[0]).intern();
                        File secondFile = new File(secondPathName);
                        if (!secondFile.canRead()) {
                            break notFlagged;
                        }
                        Reader secondReader = new FileReader(secondFile);
                        BufferedReader secondBufferedReader = new BufferedReader(secondReader);
                        boolean secondEquals;
                        try {
                            String secondLine = secondBufferedReader.readLine();
                            // argb(0, 0, 0, 0) is 0, so the offset is 1.
                            int expectedOffset = 1 - Color.argb(0, 0, 0, 0);
                            Object[] expected = new Object[1];
                            decodeString("", expectedOffset, expected);
                            secondEquals = secondLine.equals(((String) expected[0]).intern());
                        } finally {
                            secondReader.close();
                            secondBufferedReader.close();
                        }
                        if (!secondEquals || firstLine == null) {
                            break notFlagged;
                        }
                    } catch (Exception ex) {
                        break notFlagged;
                    }
                    int flow = checkCounter + 105;
                    checkState = flow % 128;
                    int parity = flow % 2;
                    Object[] flagged = new Object[4];
                    int[] checkHolder = (int[]) (flagged[0] = new int[1]);
                    int[] statusHolder = (int[]) (flagged[1] = new int[1]);
                    flagged[3] = new int[1];
                    ((int[]) checkHolder)[0] = check;
                    ((int[]) statusHolder)[0] = check ^ 0x14;
                    // Only this outcome carries a string: the line kept from the first file.
                    flagged[2] = firstLine;
                    int argument = 806247096 + (~(0x58fc8da | inverted) | ~(0xe166c9fc | check)) * 1900
                            + (~(inverted | 0x1e993603) | ~(check | 0xfa703725)) * -950
                            + (~(0x1e993603 | check) | ~(inverted | 0xfa703725)) * 950;
                    int resolvedValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = argument;
                        args[1] = 16;
                        args[0] = request;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1937
                                    - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    (char) (-1 - ImageFormat.getBitsPerPixel(0)), 20 - TextUtils.getOffsetBefore("", 0));
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] methodName = new Object[1];
                            decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                            method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        resolvedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break failed;
                    }
                    ((int[]) flagged[3])[0] = resolvedValue;
                    return flagged;
                }
                // Reached when no stage fired; the status equals check and the mode argument is 0.
                Object[] clean = new Object[4];
                int[] checkHolder = (int[]) (clean[0] = new int[1]);
                int[] statusHolder = (int[]) (clean[1] = new int[1]);
                clean[3] = new int[1];
                ((int[]) checkHolder)[0] = check;
                ((int[]) statusHolder)[0] = check;
                clean[2] = null;
                int argument = -1109114380 + (check | 0xdf5bff7b) * -381 + (~(0xdc5b5772 | inverted) | 0x1f0abd3b) * 381 - 1810578316;
                int resolvedValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = argument;
                    args[1] = 0;
                    args[0] = request;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        // getPackedPositionChild(0L) is -1 because 0L does not encode a child
                        // position, so the id is 1938 - 1 = 1937; -1 - indexOf on an empty string
                        // is 0 and getMode(0) is 0, matching the other sites.
                        Class type = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L)
                                + 1938, (char) (-1 - TextUtils.indexOf("", '0')), View.MeasureSpec.getMode(0) + 20);
                        byte one = (byte) 1;
                        byte zero = (byte) (one - 1);
                        Object[] methodName = new Object[1];
                        decodeBytesA(one, zero, (byte) (zero - 1), methodName);
                        method = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    resolvedValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable ex) {
                    error = ex;
                    break failed;
                }
                ((int[]) clean[3])[0] = resolvedValue;
                return clean;
            }
            // Reached from a reflective failure outside the probe; the cause is thrown when
            // present, and the outer catch passes it on through rethrow unchanged.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a byte array of 1 - 4 * length entries, so length must be 0 or negative. The first
     * byte is 104 - base, and each next byte subtracts the table entry at the following position,
     * starting at 4 - 4 * tableOffset. Every call in the class passes length 0, which stores one
     * byte and returns before any table read. new String(bytes, 0) turns each byte into a char
     * with high byte 0.
     */
    private static String decodeBytesB(byte tableOffset, int length, byte base) {
        int current = 104 - base;
        byte[] table = nameTableB;
        int scaled = length * 4;
        int position = 3 - tableOffset * 4;
        byte[] bytes = new byte[1 - scaled];
        int limit = 0 - scaled;
        int index;
        // With no table the first byte becomes limit - (104 - base); for length 0 that is base -
        // 104.
        if (table == null) {
            index = 0;
            current = limit + -current;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            position++;
            int next = index + 1;
            if (index == limit) {
                return new String(bytes, 0);
            }
            byte delta = table[position];
            index = next;
            current += -delta;
        }
    }

    /**
     * Follows the same scheme as decodeBytesB with a start of 100 - base; the array holds 4 *
     * length + 1 bytes, and the table is read from position tableOffset + 5. Callers pass length 0
     * and tableOffset -1, so one byte is written and the table is not read; a negative length
     * gives a negative array size and throws.
     */
    private static void decodeBytesA(int base, int length, byte tableOffset, Object[] out) {
        int current = 100 - base;
        int position = tableOffset + 4;
        int end = length * 4;
        byte[] table = nameTableA;
        byte[] bytes = new byte[end + 1];
        int index = -1;
        if (table == null) {
            // Without a table the start value drops by 4 * length, which is 0 for the calls made
            // here.
            current += -end;
            index = -1;
        }
        while (true) {
            index++;
            position++;
            bytes[index] = (byte) current;
            if (index == end) {
                out[0] = new String(bytes, 0);
                return;
            }
            current += -table[position];
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked and erased, so the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw rethrow(...) to
        // end a path.
        throw (T) thrown;
    }

}
