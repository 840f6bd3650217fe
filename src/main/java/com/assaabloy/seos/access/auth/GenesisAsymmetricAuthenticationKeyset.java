/*
 * Builds a keyset that passes a fixed key reference to its superclass, plus a static routine,
 * createKeyHandles, that inspects entries reached through an Android Context. That routine gets
 * class and member names at run time by passing encoded text through decodeChars and
 * decodeCipherText. It gets helper methods through ReflectionCache, with decodeLiteral and
 * decodeSymbol producing their short names from byte tables. It walks from the context to an entry
 * array, turns each entry's bytes into a parsed object, and compares a value read from that object
 * with two expected objects. The decode routines share the static counters guardCursorA and
 * guardCursorB and the static tables set in the initialiser. Failures are unwrapped from
 * reflection and rethrown through rethrow, except inside the entry walk, where they are swallowed
 * and the no-match result is returned.
 */
package com.assaabloy.seos.access.auth;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.domain.AkeCertificate;
import com.codec.state.ByteCursor;
import com.codec.state.PairCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Both constructors forward their arguments unchanged apart from the key reference, which is fixed
 * to AKE_GENESIS_KEYREF; every other member of the class is static, so instances carry no state of
 * their own beyond what the superclass keeps.
 */
public class GenesisAsymmetricAuthenticationKeyset extends AsymmetricAuthenticationKeysetImpl {
    /**
     * Signed delta table read by decodeSymbol, which adds one entry per output byte after the
     * first.
     */
    private static byte[] symbolBytes;
    private static int symbolOffset;
    /**
     * Signed delta table read by decodeLiteral in the same way; both tables are assigned only by
     * the init methods at the bottom of the class.
     */
    private static byte[] literalBytes;
    private static int literalOffset;
    /**
     * The cast turns -1 into the byte 0xFF, since a two's-complement byte with all eight bits set
     * reads as -1; every instance uses this one reference.
     */
    private static final byte AKE_GENESIS_KEYREF = (byte) -1;
    /**
     * Counters advanced by decodeChars and decodeCipherText; each update sets one counter to the
     * other plus a constant, modulo 128, so after its first update a counter stays within 0 to
     * 127.
     */
    private static int guardCursorA;
    private static int guardCursorB;
    /**
     * Round constants for decodeChars: firstRoundKey and thirdRoundKey are XORed with a long and
     * narrowed back to char, so only the low 16 bits of that long affect them, while
     * secondRoundKey and fourthRoundKey go to the round function unchanged as ints.
     */
    private static char thirdRoundKey;
    private static char fourthRoundKey;
    private static char firstRoundKey;
    private static char secondRoundKey;
    /**
     * Grid contents for decodeCipherText, which translates every symbol through a reflected method
     * on each call and looks up decoded chars at row × width + column.
     */
    private static char[] alphabet;
    /**
     * Encoded grid width; decodeCipherText translates it through the same reflected method as the
     * alphabet symbols before using it as the row length.
     */
    private static char gridSize;

    static {
        // Runs once when the class is initialised, before any static method can run, so the decode
        // routines always find the tables, round keys and counters already assigned; the counters
        // start at 0 and 1.
        initLiterals();
        guardCursorA = 0;
        guardCursorB = 1;
        initSymbols();
        thirdRoundKey = '\u02f0';
        fourthRoundKey = '\ue256';
        firstRoundKey = '\u82d3';
        secondRoundKey = '\ua1fb';
        alphabet = new char[]{};
        gridSize = '\u8402';
    }

    /**
     * Takes an already issued AkeCertificate and hands it, with the polling flag and the three
     * keys, to the superclass along with the fixed key reference.
     */
    public GenesisAsymmetricAuthenticationKeyset(
            final boolean supportsPolling,
            AkeCertificate genesisCertificate,
            EccPublicKey confirmationKey,
            EccKeyPair mutualAuthenticationKey,
            EccKeyPair terminalKey) {
        super(
                AKE_GENESIS_KEYREF,
                supportsPolling,
                genesisCertificate,
                confirmationKey,
                mutualAuthenticationKey,
                terminalKey);
    }

    /**
     * Same parameter order as the first constructor except for the second argument, so which
     * overload runs depends only on that argument's static type; passing a bare null there would
     * not compile because both overloads would match.
     */
    public GenesisAsymmetricAuthenticationKeyset(
            final boolean supportsPolling,
            EccPrivateKey genesisCaPrivateKey,
            EccPublicKey confirmationKey,
            EccKeyPair mutualAuthenticationKey,
            EccKeyPair terminalKey) {
        super(
                AKE_GENESIS_KEYREF,
                supportsPolling,
                genesisCaPrivateKey,
                confirmationKey,
                mutualAuthenticationKey,
                terminalKey);
    }

    // Decodes pairs of chars with 16 rounds each, delegating the round function to reflected methods.
    private static void decodeChars(String encoded, int length, Object[] out) {
        // Works on two chars at a time, so the source needs an even length: each pass reads
        // source[index + 1] for the index it is at. The length argument then trims the output, so
        // an even-length encoding can carry a text of odd length.
        try {
            Object chars;
            // A null input stays null, and the cast below then gives a null array whose length
            // read throws NullPointerException, which the outer catch passes on through rethrow.
            if (encoded != null) {
                // Counter step only: guardCursorB becomes (guardCursorA + 99) mod 128, so a
                // starting value of 0 gives 99.
                int guard = guardCursorA + 99;
                guardCursorB = guard % 128;
                int parity = guard % 2;
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            // The block index lives in a ByteCursor object rather than a local so the reflected
            // helper called after each block can read and change it.
            ByteCursor cursor = new ByteCursor();
            char[] decoded = new char[source.length];
            cursor.index = 0;
            char[] block = new char[2];
            while (cursor.index < source.length) {
                block[0] = source[cursor.index];
                block[1] = source[cursor.index + 1];
                // Each block starts from the same running value, which drops by 40503 after every
                // round, so over 16 rounds it falls by 16 × 40503 = 648048 in int arithmetic.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    failed: {
                        // Each of the 16 rounds first replaces the right half using the left, then
                        // replaces the left half using the new right, in the shape of a Feistel
                        // network; the reflected method combines the old half with the mixed
                        // value, the shifted value and a round key.
                        if (round < 16) {
                            char right = block[1];
                            char left = block[0];
                            // By Java precedence, + binds tighter than ^, so this is (left + sum)
                            // XOR ((left << 4) + key), with the key narrowed to its low 16 bits
                            // first.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (firstRoundKey ^ 0x831290defaa3ca47L);
                            // left is a char and so never negative, which makes the unsigned shift
                            // give the same result as a signed one.
                            int shifted = left >>> 5;
                            char roundKey = GenesisAsymmetricAuthenticationKeyset.secondRoundKey;
                            char decodedRight;
                            try {
                                // The slots are filled from the last one down, but they end up in
                                // the order (half, mixed, shifted, key) that matches the four int
                                // parameters asked for from getMethod.
                                Object[] args = new Object[4];
                                args[3] = (int) roundKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                // Reflection lookup happens only when the cache has no entry for
                                // this id; the method is then stored under it, so later rounds and
                                // later calls skip class resolution. The second half-round uses
                                // the same id and so calls the same method.
                                Object method = ReflectionCache.methods.get(920174573);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 533,
                                            (char) (50957 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                            55 - View.MeasureSpec.getSize(0)))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(920174573, method);
                                }
                                // Method.invoke returns the char boxed, which is why the result is
                                // cast to Character and then unboxed.
                                decodedRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            block[1] = decodedRight;
                            char leftValue = block[0];
                            // Second half-round: the new right half drives the mixing, with
                            // thirdRoundKey narrowed the same way as the first key, and the result
                            // replaces the left half.
                            int mixedRight = decodedRight + sum ^ (decodedRight << 4)
                                    + (char) (int) (thirdRoundKey ^ 0x831290defaa3ca47L);
                            int shiftedRight = decodedRight >>> 5;
                            char secondKey = GenesisAsymmetricAuthenticationKeyset.fourthRoundKey;
                            char decodedLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) secondKey;
                                args[2] = shiftedRight;
                                args[1] = mixedRight;
                                args[0] = (int) leftValue;
                                Object method = ReflectionCache.methods.get(920174573);
                                if (method == null) {
                                    int classId = Color.green(0) + 532;
                                    char classKey = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 50957);
                                    // The sign of the thread time, -1, 0 or 1, is subtracted from
                                    // 56, so a positive time gives 55 as the third argument.
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    method = ((Class) ReflectionCache.resolveClass(classId, classKey,
                                            56 - (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1)))
                                            .getMethod("", int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(920174573, method);
                                }
                                decodedLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            block[0] = decodedLeft;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After the last round the block is written back at the positions it was
                        // read from, so input and output stay aligned pair by pair.
                        decoded[cursor.index] = block[0];
                        decoded[cursor.index + 1] = block[1];
                        try {
                            // The cursor is passed in both slots so the helper can read and update
                            // cursor.index; the loop body never changes the index itself, so this
                            // call is the only thing that moves decoding on to the next pair.
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methods.get(1041865314);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(1838 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        (char) (TextUtils.indexOf("", '0', 0) + 1),
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20);
                                byte offsetArg = (byte) 0;
                                // With seeds (0, 0x38, 0) decodeLiteral computes a length of 1 - 0
                                // × 3 = 1, so it returns a one-character name without reading
                                // literalBytes.
                                method = owner.getMethod(decodeLiteral(offsetArg, (byte) (offsetArg | 0x38), offsetArg), Object.class, Object.class);
                                ReflectionCache.methods.put(1041865314, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        int guard = guardCursorB + 103;
                        guardCursorA = guard % 128;
                        int parity = guard % 2;
                        break;
                    }
                    // Reached only through break failed. The cause is rethrown in preference to
                    // the wrapper so the caller sees the helper's own exception, and rethrow lets
                    // a checked Throwable leave without a throws clause.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Only the first length chars are kept; a length above the source length makes this
            // String constructor throw StringIndexOutOfBoundsException.
            String text = new String(decoded, 0, length);
            int guard = guardCursorB + 9;
            guardCursorA = guard % 128;
            int parity = guard % 2;
            // The text is handed back through the caller's one-element array rather than a return
            // value.
            out[0] = text;
        } catch (Throwable unexpected) {
            // Every Throwable, including causes unwrapped above, goes out unchanged; rethrow only
            // changes how the compiler sees it.
            throw rethrow(unexpected);
        }
    }

    // Decodes pairs of chars against a grid built from the alphabet, then removes the fixed XOR mask.
    private static void decodeCipherText(String encoded, int length, byte shift, Object[] out) {
        try {
            // A null input gives a null array here, and the first read of its contents throws.
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            // PairCursor holds the current index, the two chars of the pair and their rows and
            // columns in the grid; the reflected helpers below read and fill those fields.
            PairCursor cursor = new PairCursor();
            char[] table = GenesisAsymmetricAuthenticationKeyset.alphabet;
            Throwable failure;
            failed: {
                // The alphabet is translated again on every call and the translated copy becomes
                // the lookup table; a null alphabet skips translation and leaves table null.
                if (table != null) {
                    int tableLength = table.length;
                    char[] translated = new char[tableLength];
                    for (int position = 0; position < tableLength; position++) {
                        char symbol = table[position];
                        char decodedSymbol;
                        try {
                            // Each symbol goes in as an int and comes back boxed as a char,
                            // matching the single int parameter asked for from getMethod.
                            Object[] args = {(int) symbol};
                            Object method = ReflectionCache.methods.get(-896453491);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(1352 - android.os.Process.getGidForName(""),
                                        (char) (TextUtils.indexOf("", "", 0, 0) + 17334),
                                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 26);
                                byte offsetArg = (byte) 0;
                                byte startArg = (byte) (offsetArg + 3);
                                // Seeds (0, 3, 0) give decodeLiteral a length of 1, so the method
                                // name is one character long and literalBytes is not read.
                                method = owner.getMethod(decodeLiteral(offsetArg, startArg, (byte) (startArg - 3)), int.class);
                                ReflectionCache.methods.put(-896453491, method);
                            }
                            decodedSymbol = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        translated[position] = decodedSymbol;
                    }
                    table = translated;
                }
                // The width goes through the same translator as the symbols, so the grid shape is
                // known only at run time; every lookup below computes row × width + column.
                char encodedWidth = GenesisAsymmetricAuthenticationKeyset.gridSize;
                char width;
                try {
                    Object[] args = {(int) encodedWidth};
                    Object method = ReflectionCache.methods.get(-896453491);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "") + 1353,
                                (char) (View.getDefaultSize(0, 0) + 17334), TextUtils.lastIndexOf("", '0', 0) + 27);
                        byte offsetArg = (byte) 0;
                        byte startArg = (byte) (offsetArg + 3);
                        method = owner.getMethod(decodeLiteral(offsetArg, startArg, (byte) (startArg - 3)), int.class);
                        ReflectionCache.methods.put(-896453491, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                char[] decoded = new char[length];
                int pairLimit;
                // With an odd length the last char has no partner, so it is decoded alone by
                // subtracting shift, and pairing stops one char short. For length 5, pairLimit is
                // 4, the pairs start at 0 and 2, and char 4 is handled here.
                if (length % 2 != 0) {
                    int guard = guardCursorB + 59;
                    guardCursorA = guard % 128;
                    int parity = guard % 2;
                    pairLimit = length - 1;
                    decoded[pairLimit] = (char) (source[pairLimit] - shift);
                } else {
                    pairLimit = length;
                }
                // pairLimit is even in both branches, so this test only skips the case of no pairs
                // at all.
                if (pairLimit > 1) {
                    cursor.index = 0;
                    while (cursor.index < pairLimit) {
                        cursor.first = source[cursor.index];
                        cursor.second = source[cursor.index + 1];
                        // A pair of equal chars never goes to the grid; both chars are just
                        // shifted back by the same amount.
                        if (cursor.first == cursor.second) {
                            decoded[cursor.index] = (char) (cursor.first - shift);
                            decoded[cursor.index + 1] = (char) (cursor.second - shift);
                        } else {
                            int column;
                            try {
                                // The thirteen arguments alternate the cursor and the width. The
                                // branches below read rows and columns from the cursor, and only
                                // this helper can have set them before the branches run.
                                Object[] args = new Object[13];
                                args[12] = cursor;
                                args[11] = (int) width;
                                args[10] = cursor;
                                args[9] = cursor;
                                args[8] = (int) width;
                                args[7] = cursor;
                                args[6] = cursor;
                                args[5] = (int) width;
                                args[4] = cursor;
                                args[3] = cursor;
                                args[2] = (int) width;
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methods.get(1782410651);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass(181 - ExpandableListView.getPackedPositionChild(0L),
                                            (char) KeyEvent.getDeadChar(0, 0), 103 - AndroidCharacter.getMirror('0')))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(1782410651, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            // Three grid cases follow. The same column goes to a second helper.
                            // The same row moves each column one step left with wrap-around. Any
                            // other pair swaps the two columns across the rectangle the pair
                            // spans.
                            if (column == cursor.secondColumn) {
                                int guard = guardCursorB + 51;
                                guardCursorA = guard % 128;
                                int parity = guard % 2;
                                int firstPosition;
                                try {
                                    // The second helper receives the cursor and width in another
                                    // interleaving and returns a table position for the first char
                                    // only.
                                    Object[] args = new Object[11];
                                    args[10] = cursor;
                                    args[9] = (int) width;
                                    args[8] = cursor;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = cursor;
                                    args[4] = cursor;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.methods.get(-151160653);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollBarSize() >> 8) + 1638,
                                                (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 313),
                                                (ViewConfiguration.getPressedStateDuration() >> 16) + 16);
                                        byte offsetArg = (byte) 0;
                                        byte startArg = (byte) offsetArg;
                                        method = owner.getMethod(decodeLiteral(offsetArg, startArg, (byte) startArg), Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methods.put(-151160653, method);
                                    }
                                    firstPosition = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                // The second position is computed directly from the cursor's
                                // second row and column rather than by the helper.
                                int secondPosition = cursor.secondRow * width + cursor.secondColumn;
                                decoded[cursor.index] = table[firstPosition];
                                decoded[cursor.index + 1] = table[secondPosition];
                            } else if (cursor.firstRow == cursor.secondRow) {
                                // Adding width - 1 before the modulo keeps the result
                                // non-negative: with width 5, column 0 becomes (0 + 4) % 5 = 4 and
                                // column 3 becomes 2.
                                cursor.firstColumn = (cursor.firstColumn + width - 1) % width;
                                cursor.secondColumn = (cursor.secondColumn + width - 1) % width;
                                int firstPosition = cursor.firstRow * width + cursor.firstColumn;
                                int secondPosition = cursor.secondRow * width + cursor.secondColumn;
                                decoded[cursor.index] = table[firstPosition];
                                decoded[cursor.index + 1] = table[secondPosition];
                            } else {
                                // Each char keeps its own row and takes the other char's column;
                                // with width 5, (row 1, column 0) and (row 3, column 4) map to
                                // positions 1 × 5 + 4 = 9 and 3 × 5 + 0 = 15.
                                int firstPosition = cursor.firstRow * width + cursor.secondColumn;
                                int secondPosition = cursor.secondRow * width + cursor.firstColumn;
                                decoded[cursor.index] = table[firstPosition];
                                decoded[cursor.index + 1] = table[secondPosition];
                            }
                        }
                        // The index moves on by two here whichever case ran, so every pair is
                        // visited exactly once.
                        cursor.index += 2;
                    }
                }
                // The mask is applied after every branch above, including equal pairs and the odd
                // tail, so the shift and grid steps work on masked values; because 0x359a has bits
                // set in both bytes, it changes both halves of each char.
                for (int position = 0; position < length; position++) {
                    int guard = guardCursorA + 55;
                    guardCursorB = guard % 128;
                    int parity = guard % 2;
                    decoded[position] ^= 0x359a;
                }
                String text = new String(decoded);
                int guard = guardCursorB + 97;
                guardCursorA = guard % 128;
                if (guard % 2 != 0) {
                    int trap = 44 / 0;
                    out[0] = text;
                    return;
                }
                out[0] = text;
                return;
            }
            // Only failures from the reflected helpers arrive here; the cause is preferred over
            // the reflection wrapper, as in decodeChars.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable unexpected) {
            throw rethrow(unexpected);
        }
    }

    // Compares objects read from each entry obtained through the context with two expected values;
    // the second slot of the result holds the code with its lowest bit flipped when one matches.
    public static Object[] createKeyHandles(Context context, int code, int key) {
        try {
            // All three checksum calls in this method use this cache id, so whichever runs first
            // resolves the method and stores it for the others.
            Integer checksumId = 783992738;
            // Flag value for both no-match results; the match result passes 16 instead.
            Integer noFlags = 0;
            Throwable failure;
            failed: {
                // A null context skips the entry walk entirely and returns the no-match result,
                // with code copied unchanged into both of the first two slots.
                if (context == null) {
                    // Result layout shared by every return: slot 0 holds code, slot 1 holds code
                    // or the changed code, slot 2 is null, and slot 3 receives the checksum
                    // computed from key, the flag and the check value.
                    Object[] result = new Object[4];
                    int[] codeHolder = (int[]) (result[0] = new int[1]);
                    int[] copyHolder = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    codeHolder[0] = code;
                    copyHolder[0] = code;
                    result[2] = null;
                    int inverted = ~code;
                    int masked = ~(0x167d8d0a | inverted);
                    // The check value mixes code with fixed masks through NOT, OR and
                    // multiplication only, so it depends on code alone and equal codes always give
                    // equal check values.
                    int check = -1595900728 + (0x826014 | masked) * -712 + (~(code | 0x16ffed1e) | ~(inverted | 0xff7d9feb)) * -712
                            + (0xfd741fe1 | masked) * 712;
                    int checksum;
                    try {
                        Object[] args = new Object[3];
                        args[2] = check;
                        args[1] = noFlags;
                        args[0] = key;
                        Object method = ReflectionCache.methods.get(checksumId);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 1937,
                                    (char) View.getDefaultSize(0, 0), 20 - ExpandableListView.getPackedPositionType(0L));
                            byte lengthArg = (byte) 0;
                            byte startArg = (byte) lengthArg;
                            Object[] nameOut = new Object[1];
                            // Seeds (0, 0, -1) give decodeSymbol a length of 1, so the method name
                            // is a single character and symbolBytes is not read.
                            decodeSymbol(lengthArg, startArg, (byte) (startArg - 1), nameOut);
                            method = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(checksumId, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checksum;
                    return result;
                }
                // Everything from here to the end of the entry loop sits in one try whose catch
                // discards the exception. Any failure in a lookup, a construction or a parse,
                // including the match path's checksum, therefore ends in the no-match result
                // below.
                try {
                    int tapShift = ViewConfiguration.getTapTimeout() >> 16;
                    int tapScaled = tapShift * 495 - 18734;
                    int tapMasked = (tapShift ^ 0xffffffd9 | tapShift & ~0x26) * -988;
                    int tapNot = ~tapShift | 0x26;
                    int notCode = ~code;
                    // These chains lean on bitwise identities: (a & b) + (a | b), (a ^ b) + ((a &
                    // b) << 1) and ((a | b) << 1) - (a ^ b) all equal a + b, so each length and
                    // shift passed to a decode call reduces to arithmetic on code and the platform
                    // values.
                    int tapPartial = ((tapScaled | tapMasked) << 1) - (tapMasked ^ tapScaled) + (tapNot ^ notCode | tapNot & notCode) * 494;
                    int tapInverted = ~tapShift;
                    int tapLow = ~(tapInverted ^ 0xffffffd9 | tapInverted & ~0x26);
                    int complement = ~code;
                    int tapHigh = ~(complement ^ 0x26 | complement & 0x26);
                    int tapUnion = tapLow ^ tapHigh | tapLow & tapHigh;
                    int tapCleared = ~(tapShift | 0x26);
                    int tapTail = -(-((tapUnion & tapCleared | tapUnion ^ tapCleared) * 494));
                    Object[] arrayTypeOut = new Object[1];
                    decodeChars("",
                            (tapPartial & tapTail) + (tapPartial | tapTail), arrayTypeOut);
                    // A two-element array of the decoded class is created so both expected objects
                    // can be stored with their run-time type checked; storing an object of another
                    // class would throw ArrayStoreException.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName((String) arrayTypeOut[0]), 2);
                    float minVolume = AudioTrack.getMinVolume();
                    // The nested conditional maps the value to -1, 0 or 1 and negates it; when
                    // that sign is 0, the length below is (0 & 0x1f) + (0 | 0x1f) = 31.
                    int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    int keyCodeSign = -KeyEvent.keyCodeFromString("");
                    Object[] firstOut = new Object[1];
                    decodeCipherText("",
                            (volumeSign & 0x1f) + (volumeSign | 0x1f), (byte) ((keyCodeSign ^ 0x7c) + ((keyCodeSign & 0x7c) << 1)), firstOut);
                    String firstText = (String) firstOut[0];
                    Object firstExpected;
                    try {
                        // Each expected object comes from a one-String constructor of a class
                        // named at run time, with the decoded cipher text as its only argument.
                        Object[] ctorArgs = {firstText};
                        int indexSign = -TextUtils.indexOf("", '0');
                        Object[] ctorTypeOut = new Object[1];
                        decodeChars("",
                                ((indexSign | 0x25) << 1) - (indexSign ^ 0x25), ctorTypeOut);
                        firstExpected = Class.forName((String) ctorTypeOut[0]).getDeclaredConstructor(String.class).newInstance(ctorArgs);
                    } catch (Throwable thrown) {
                        // The reflection wrapper is removed before rethrowing, but inside this
                        // outer try the rethrown exception is still caught and discarded.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[0] = firstExpected;
                    int axis = MotionEvent.axisFromString("");
                    int axisScaled = axis * -209 - 6688;
                    int axisInverted = ~axis;
                    int axisMasked = ~(axisInverted ^ 0xffffffdf | axisInverted & ~0x20) * 210;
                    int axisCleared = ~(0xffffffdf | complement);
                    int axisNot = ~axis;
                    int axisNotCode = ~(axisNot | code);
                    int axisPartial = (axisScaled ^ axisMasked) + ((axisMasked & axisScaled) << 1)
                            - ~-(-((axisCleared ^ axisNotCode | axisCleared & axisNotCode) * 210)) - 1;
                    int axisUnion = axisNot ^ complement | axisNot & complement;
                    int axisLow = ~(axisUnion & 0x20 | axisUnion ^ 0x20);
                    int axisMix = ~0x20 & axis | 0xffffffdf ^ axis;
                    int axisHigh = ~(axisMix & code | axisMix ^ code);
                    int axisTail = (axisLow & axisHigh | axisLow ^ axisHigh) * 210;
                    byte secondCipherKey = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 72);
                    Object[] secondOut = new Object[1];
                    decodeCipherText("",
                            (axisPartial ^ axisTail) + ((axisPartial & axisTail) << 1), secondCipherKey, secondOut);
                    String secondText = (String) secondOut[0];
                    Object secondExpected;
                    try {
                        Object[] ctorArgs = {secondText};
                        int offsetSign = -TextUtils.getOffsetAfter("", 0);
                        Object[] ctorTypeOut = new Object[1];
                        decodeChars("",
                                ((offsetSign | 0x26) << 1) - (offsetSign ^ 0x26), ctorTypeOut);
                        secondExpected = Class.forName((String) ctorTypeOut[0]).getDeclaredConstructor(String.class).newInstance(ctorArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[1] = secondExpected;
                    Object manager;
                    try {
                        int defaultSize = View.getDefaultSize(0, 0);
                        int sizeScaled = defaultSize * 471 + 10833;
                        int sizeShifted = -(-((defaultSize | 0x17) * -470));
                        int sizeInverted = ~defaultSize;
                        int sizeLow = ~(sizeInverted & ~0x17 | sizeInverted ^ 0xffffffe8) | ~(0xffffffe8 ^ code | ~0x17 & code);
                        int sizeUnion = notCode ^ defaultSize | notCode & defaultSize;
                        int sizeHigh = ~(sizeUnion ^ 0x17 | sizeUnion & 0x17);
                        int sizePartial = (sizeScaled & sizeShifted) + (sizeScaled | sizeShifted) + (sizeLow ^ sizeHigh | sizeLow & sizeHigh) * -470;
                        int sizeMask = 0xffffffe8 | defaultSize;
                        int sizeCleared = ~(sizeMask & code | sizeMask ^ code);
                        int sizeMix = defaultSize | notCode;
                        int sizeMixCleared = ~(sizeMix & 0x17 | sizeMix ^ 0x17);
                        int sizeTail = (sizeCleared & sizeMixCleared | sizeCleared ^ sizeMixCleared) * 470;
                        Object[] contextTypeOut = new Object[1];
                        decodeChars("",
                                (sizePartial & sizeTail) + (sizeTail | sizePartial), contextTypeOut);
                        // The class named here is searched for a public no-argument method on the
                        // supplied context; null as the parameter-type array means no parameters.
                        Class<?> contextType = Class.forName((String) contextTypeOut[0]);
                        char mirror = AndroidCharacter.getMirror('0');
                        int mirrorScaled = mirror * 71 + 2139;
                        int mirrorInverted = ~mirror;
                        int mirrorLow = ~(mirrorInverted ^ 0xffffffe1 | mirrorInverted & ~0x1e);
                        int mirrorCleared = ~(code | 0xffffffe1);
                        int mirrorMasked = -(-((mirrorLow ^ mirrorCleared | mirrorLow & mirrorCleared) * -140));
                        int mirrorPartial = ((mirrorScaled | mirrorMasked) << 1) - (mirrorScaled ^ mirrorMasked);
                        int mirrorMix = mirror ^ 0xffffffe1 | mirror & ~0x1e;
                        int mirrorHigh = -(-(~(mirrorMix & code | mirrorMix ^ code) * 70));
                        int mirrorNotLow = ~(~mirror | 0xffffffe1);
                        int mirrorNotHigh = ~(0x1e ^ mirror | 0x1e & mirror);
                        int mirrorUnion = mirrorNotLow ^ mirrorNotHigh | mirrorNotLow & mirrorNotHigh;
                        int mirrorTail = ~(mirror & code | mirror ^ code);
                        Object[] getterOut = new Object[1];
                        decodeChars("",
                                (mirrorPartial & mirrorHigh) + (mirrorHigh | mirrorPartial) + (mirrorUnion & mirrorTail | mirrorUnion ^ mirrorTail) * 70, getterOut);
                        // The result of that getter becomes the object whose (String, int) method
                        // is called further on.
                        manager = contextType.getMethod((String) getterOut[0], null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object ownerName;
                    try {
                        int delayShift = ViewConfiguration.getScrollDefaultDelay() >> 16;
                        int delayScaled = delayShift * -1335;
                        int delayOffset = (delayScaled & ~0x3bec) + (delayScaled | 0xffffc413);
                        int delayMasked = (~(delayShift ^ code | delayShift & code) | 0xffffffe8) * -668;
                        int delayPartial = ((delayOffset | delayMasked) << 1) - (delayMasked ^ delayOffset);
                        int delayHigh = -(-((~(0xffffffe8 ^ code | ~0x17 & code) | delayShift) * 1336));
                        int delaySum = ((delayPartial | delayHigh) << 1) - (delayPartial ^ delayHigh);
                        int delayUnion = delayShift | code;
                        int delayTail = (delayUnion & ~0x17 | delayUnion ^ 0xffffffe8) * 668;
                        Object[] contextTypeOut = new Object[1];
                        decodeChars("",
                                (delaySum ^ delayTail) + ((delayTail & delaySum) << 1), contextTypeOut);
                        Class<?> contextType = Class.forName((String) contextTypeOut[0]);
                        float origin = PointF.length(0.0F, 0.0F);
                        int originSign = -(origin > 0.0F ? 1 : origin == 0.0F ? 0 : -1);
                        int originScaled = originSign * 1773;
                        int originInverted = ~originSign;
                        int originLow = ~(originInverted ^ 0xfffffff1 | originInverted & ~0xe);
                        int originCleared = ~(0xfffffff1 ^ code | ~0xe & code);
                        int originUnion = originLow ^ originCleared | originCleared & originLow;
                        int originHigh = ~(complement ^ originSign | complement & originSign | 0xe);
                        int originPartial = ((originScaled | 0xffffcf9a) << 1) - (originScaled ^ 0xffffcf9a) + (originUnion ^ originHigh | originUnion & originHigh) * 886;
                        int originMix = ~(notCode | 0xe);
                        int originMasked = -(-((originMix & originSign | originSign ^ originMix) * -1772));
                        int nameLength = (originPartial ^ originMasked) + ((originMasked & originPartial) << 1) + ~(notCode ^ originSign | originSign & notCode) * 886;
                        int groupSign = -ExpandableListView.getPackedPositionGroup(0L);
                        int groupScaled = groupSign * 450 - 29568;
                        int groupLow = ~(~groupSign | 0x42);
                        int groupMask = 0xffffffbd | groupSign;
                        int groupCleared = ~(groupMask ^ code | groupMask & code);
                        int groupMix = (groupLow ^ groupCleared | groupCleared & groupLow) * 449;
                        int groupPartial = (groupScaled ^ groupMix) + ((groupScaled & groupMix) << 1);
                        int groupInverted = ~groupSign;
                        int groupHigh = ~(groupInverted & 0x42 | groupInverted ^ 0x42);
                        int groupTail = -(-(groupHigh * -1347));
                        int groupUnion = ~0x42 & complement | 0xffffffbd ^ complement;
                        Object[] getterOut = new Object[1];
                        decodeCipherText("", nameLength,
                                (byte) ((groupPartial & groupTail) + (groupTail | groupPartial) + (~(groupSign & groupUnion | groupUnion ^ groupSign) | groupHigh) * 449), getterOut);
                        // A second no-argument getter on the context gives the String later
                        // passed, with the int 64, to that (String, int) method.
                        ownerName = contextType.getMethod((String) getterOut[0], null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object info;
                    try {
                        Object[] infoArgs = new Object[2];
                        // The fixed int 64 is boxed to fit the (String, int) signature asked for
                        // from getMethod below.
                        infoArgs[1] = 64;
                        infoArgs[0] = ownerName;
                        int pidShift = -(android.os.Process.myPid() >> 22);
                        int fadeShift = ViewConfiguration.getFadingEdgeLength() >> 16;
                        int fadeScaled = fadeShift * -501;
                        int fadeCleared = ~(0xffffff89 | code);
                        int fadeHigh = ~(fadeShift | 0x76);
                        int fadePartial = (fadeScaled & 0xe7da) + (fadeScaled | 0xe7da) - ~((fadeCleared ^ fadeHigh | fadeCleared & fadeHigh) * -502) - 1;
                        int fadeMask = 0xffffff89 | notCode;
                        int fadeMix = ~(fadeMask & fadeShift | fadeMask ^ fadeShift) * -502;
                        int fadeTail = ~(~fadeShift | code);
                        Object[] managerTypeOut = new Object[1];
                        decodeCipherText("",
                                ((pidShift | 0x21) << 1) - (pidShift ^ 0x21),
                                (byte) ((fadePartial ^ fadeMix) + ((fadeMix & fadePartial) << 1) + (fadeTail & ~0x76 | 0xffffff89 ^ fadeTail) * 502), managerTypeOut);
                        Class<?> managerType = Class.forName((String) managerTypeOut[0]);
                        int cacheShift = -(-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        Object[] infoGetterOut = new Object[1];
                        decodeChars("",
                                (cacheShift ^ 0xe) + ((cacheShift & 0xe) << 1), infoGetterOut);
                        // The info object returned here is the one whose public field holds the
                        // entry array.
                        info = managerType.getMethod((String) infoGetterOut[0], String.class, int.class).invoke(manager, infoArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int scrollSign = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                    int scrollScaled = scrollSign * -496 - 14880;
                    int scrollInverted = ~scrollSign;
                    int scrollLow = scrollInverted & ~0x1e | scrollInverted ^ 0xffffffe1;
                    int scrollMasked = -(-(~scrollLow * 497));
                    int scrollMix = 0xffffffe1 | notCode;
                    int scrollNot = ~scrollSign;
                    int scrollCleared = ~(scrollNot ^ complement | scrollNot & complement);
                    int scrollHigh = ~(scrollNot & 0x1e | scrollNot ^ 0x1e);
                    int scrollUnion = scrollHigh & scrollCleared | scrollCleared ^ scrollHigh;
                    int scrollMask = ~0x1e & scrollSign | 0xffffffe1 ^ scrollSign;
                    int scrollTail = ~(scrollMask & code | scrollMask ^ code);
                    int infoTypeLength = (scrollScaled & scrollMasked) + (scrollScaled | scrollMasked)
                            + (~(scrollLow | code) | ~(scrollMix & scrollSign | scrollMix ^ scrollSign)) * 497
                            + (scrollTail & scrollUnion | scrollUnion ^ scrollTail) * 497;
                    int edgeSign = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                    int edgeScaled = edgeSign * 85 + 8330;
                    int edgeInverted = ~edgeSign;
                    int edgeLow = ~(edgeInverted ^ 0xffffff9d | edgeInverted & ~0x62);
                    int edgeCleared = ~(edgeInverted & complement | edgeInverted ^ complement);
                    int edgeUnion = edgeCleared & edgeLow | edgeLow ^ edgeCleared | ~(0xffffff9d ^ complement | ~0x62 & complement);
                    int edgeMask = edgeSign | 0x62;
                    int edgeHigh = ~(edgeMask & code | edgeMask ^ code);
                    int edgeMasked = (edgeUnion & edgeHigh | edgeUnion ^ edgeHigh) * -84;
                    int edgeNot = ~(0xffffff9d | code);
                    int edgeMix = edgeNot & edgeSign | edgeSign ^ edgeNot;
                    int edgeCombined = complement ^ 0x62 | complement & 0x62;
                    int edgeNotCombined = ~edgeCombined;
                    int edgePartial = ((edgeScaled | edgeMasked) << 1) - (edgeScaled ^ edgeMasked)
                            - ~((edgeMix & edgeNotCombined | edgeMix ^ edgeNotCombined) * -84) - 1;
                    int edgeInvertedCombined = ~edgeCombined;
                    int edgeLowMask = ~(edgeSign & 0x62 | edgeSign ^ 0x62);
                    int edgeTail = (edgeLowMask & edgeInvertedCombined | edgeInvertedCombined ^ edgeLowMask) * 84;
                    Object[] infoTypeOut = new Object[1];
                    decodeCipherText("",
                            infoTypeLength, (byte) ((edgePartial & edgeTail) + (edgeTail | edgePartial)), infoTypeOut);
                    Class<?> infoType = Class.forName((String) infoTypeOut[0]);
                    int emptyIndex = -TextUtils.indexOf("", "", 0);
                    int emptyInverted = ~emptyIndex;
                    int emptyMask = emptyInverted | 0xfffffff5;
                    int emptyCleared = ~(emptyMask & notCode | emptyMask ^ notCode);
                    int emptyNot = ~emptyIndex;
                    int emptyHigh = ~(emptyNot ^ 0xa | emptyNot & 0xa | code);
                    int emptyUnion = emptyCleared ^ emptyHigh | emptyCleared & emptyHigh;
                    int emptyLow = ~(0xfffffff5 | emptyIndex | code);
                    int emptyPartial = emptyIndex * -1529 - 7640 - ~((emptyUnion ^ emptyLow | emptyUnion & emptyLow) * 765) - 1;
                    int emptyMasked = -(-((~(emptyInverted & complement | emptyInverted ^ complement)
                            | ~(emptyInverted ^ 0xfffffff5 | emptyInverted & ~0xa)) * 1530));
                    int emptySum = (emptyPartial & emptyMasked) + (emptyPartial | emptyMasked);
                    int emptyMix = ~0xa & notCode | 0xfffffff5 ^ notCode;
                    int emptyTail = (~(emptyIndex & emptyMix | emptyMix ^ emptyIndex) | ~(emptyNot ^ code | emptyNot & code)) * 765;
                    Object[] fieldNameOut = new Object[1];
                    decodeChars("", ((emptySum | emptyTail) << 1) - (emptyTail ^ emptySum),
                            fieldNameOut);
                    // The field is read by name and cast to an object array; a null value fails on
                    // the length read and ends the walk through the discarding catch.
                    Object[] entries = (Object[]) infoType.getField((String) fieldNameOut[0]).get(info);
                    int entryCount = entries.length;
                    // The increment ((index | 1) << 1) - (index ^ 1) equals index + 1; for index 2
                    // it is (3 << 1) - 3 = 3.
                    for (int index = 0; index < entryCount; index = ((index | 1) << 1) - (index ^ 1)) {
                        Object entry = entries[index];
                        int typeLength = 5 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        Object[] typeOut = new Object[1];
                        // The factory type string is decoded again for each entry although nothing
                        // in it depends on the entry.
                        decodeChars("", typeLength, typeOut);
                        String factoryType = (String) typeOut[0];
                        Object factory;
                        try {
                            Object[] factoryArgs = {factoryType};
                            int factoryTypeLength = 36 - ~Color.alpha(0);
                            int lastIndex = TextUtils.lastIndexOf("", '0', 0, 0);
                            int lastScaled = lastIndex * 714 - 8544;
                            int lastCleared = ~(~lastIndex | notCode);
                            int lastLow = ~(~lastIndex | 0xc);
                            int lastUnion = lastCleared ^ lastLow | lastLow & lastCleared;
                            int lastMask = 0xfffffff3 ^ lastIndex | ~0xc & lastIndex;
                            int lastHigh = ~(lastMask ^ code | lastMask & code);
                            int lastMasked = -(-((lastUnion ^ lastHigh | lastUnion & lastHigh) * -713));
                            int lastMix = lastIndex | 0xfffffff3;
                            int lastPartial = (lastScaled & lastMasked) + (lastMasked | lastScaled) - ~-(-(~(lastMix & code | lastMix ^ code) * 1426)) - 1;
                            int lastTail = -(-(~(~0xc & complement | 0xfffffff3 ^ complement) * 713));
                            Object[] factoryTypeOut = new Object[1];
                            decodeCipherText("",
                                    factoryTypeLength, (byte) (((lastPartial | lastTail) << 1) - (lastTail ^ lastPartial)), factoryTypeOut);
                            Class<?> factoryClass = Class.forName((String) factoryTypeOut[0]);
                            int jumpSign = -(ViewConfiguration.getJumpTapTimeout() >> 16);
                            int jumpScaled = jumpSign * -947;
                            int jumpInverted = ~jumpSign;
                            int jumpCleared = ~(0xfffffff4 ^ code | ~0xb & code);
                            int jumpPartial = ((jumpScaled | 0x28c7) << 1) - (jumpScaled ^ 0x28c7) + (jumpInverted ^ jumpCleared | jumpCleared & jumpInverted) * -948;
                            int jumpMasked = ~(jumpInverted & ~0xb | jumpInverted ^ 0xfffffff4 | notCode) * -948;
                            int jumpSum = ((jumpPartial | jumpMasked) << 1) - (jumpMasked ^ jumpPartial);
                            int jumpTail = -(-((jumpSign & ~0xb | jumpSign ^ 0xfffffff4) * 948));
                            int delaySign = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int delayInverted = ~delaySign;
                            int delayUnion = delayInverted ^ 0x2c | delayInverted & 0x2c;
                            int delayPartial = delaySign * 495 - 21692 - ~-(-((delaySign ^ 0xffffffd3 | delaySign & ~0x2c) * -988)) - 1
                                    - ~-(-((delayUnion ^ notCode | delayUnion & notCode) * 494)) - 1;
                            int delayNot = ~delaySign;
                            int delayMix = ~(notCode ^ 0x2c | notCode & 0x2c) | ~(delayNot ^ 0xffffffd3 | delayNot & ~0x2c);
                            int delayLow = ~(delaySign & 0x2c | delaySign ^ 0x2c);
                            int delayTail = (delayMix & delayLow | delayMix ^ delayLow) * 494;
                            Object[] creatorNameOut = new Object[1];
                            decodeCipherText("", ((jumpSum | jumpTail) << 1) - (jumpTail ^ jumpSum),
                                    (byte) ((delayPartial ^ delayTail) + ((delayTail & delayPartial) << 1)), creatorNameOut);
                            // A static method taking that String builds the factory object that
                            // parses each entry's bytes below.
                            factory = factoryClass.getMethod((String) creatorNameOut[0], String.class).invoke(null, factoryArgs);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] encoded;
                        try {
                            int specSize = -View.MeasureSpec.getSize(0);
                            byte entryKey = (byte) ((android.os.Process.myTid() >> 22) + 111);
                            Object[] entryTypeOut = new Object[1];
                            decodeCipherText("",
                                    (specSize & 0x1c) + (specSize | 0x1c), entryKey, entryTypeOut);
                            Class<?> entryClass = Class.forName((String) entryTypeOut[0]);
                            int getterLength = 10 - ~(ViewConfiguration.getWindowTouchSlop() >> 8);
                            byte getterKey = (byte) (34 - ~-(-TextUtils.getOffsetAfter("", 0)));
                            Object[] getterOut = new Object[1];
                            decodeCipherText("", getterLength, getterKey, getterOut);
                            // A no-argument method on each entry returns its raw bytes, which are
                            // cast to byte[].
                            encoded = (byte[]) entryClass.getMethod((String) getterOut[0], null).invoke(entry, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The bytes are wrapped in a stream because the parse method is asked for
                        // with a single InputStream parameter.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] parseArgs = {stream};
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int elapsedSign = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            int resolved = View.resolveSizeAndState(0, 0, 0);
                            int resolvedScaled = resolved * 530;
                            int resolvedPartial = ((resolvedScaled | 0x422) << 1) - (resolvedScaled ^ 0x422) + 5830;
                            int resolvedMasked = (~(notCode | resolved)
                                    | ~(resolved ^ 0xb | resolved & 0xb)) * 529;
                            int resolvedCleared = ~(resolved ^ code | resolved & code);
                            Object[] factoryTypeOut = new Object[1];
                            decodeCipherText("",
                                    (elapsedSign ^ 0x26) + ((elapsedSign & 0x26) << 1),
                                    (byte) ((resolvedPartial ^ resolvedMasked) + ((resolvedMasked & resolvedPartial) << 1)
                                    - ~((resolvedCleared & ~0xb | 0xfffffff4 ^ resolvedCleared) * 529)
                                    - 1), factoryTypeOut);
                            Class<?> factoryClass = Class.forName((String) factoryTypeOut[0]);
                            int metaSign = -KeyEvent.normalizeMetaState(0);
                            int metaScaled = metaSign * -520;
                            int metaPartial = ((metaScaled | 0x26be) << 1) - (metaScaled ^ 0x26be);
                            int metaInverted = ~metaSign;
                            int metaUnion = metaInverted ^ 0x13 | metaInverted & 0x13;
                            int metaMasked = ~(metaUnion & code | metaUnion ^ code) * 521;
                            int metaMix = metaSign & ~0x13 | 0xffffffec ^ metaSign;
                            Object[] parserNameOut = new Object[1];
                            decodeChars("",
                                    ((metaPartial | metaMasked) << 1) - (metaPartial ^ metaMasked) + ~metaMix * -1042
                                    - ~((~metaMix | ~(metaInverted & notCode | metaInverted ^ notCode | 0x13)) * 521) - 1, parserNameOut);
                            // The parse method is called on the factory instance, not statically,
                            // and its result is the object compared below.
                            parsed = factoryClass.getMethod((String) parserNameOut[0], InputStream.class).invoke(factory, parseArgs);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int expectedCount = expected.length;
                        // Each parsed entry is checked against both expected objects, and the
                        // getter that gives the compared value is found again for each slot. The
                        // first equal pair returns at once, so later entries and slots are not
                        // examined.
                        for (int slot = 0; slot < 2; slot++) {
                            Object candidate = expected[slot];
                            Object actual;
                            try {
                                int deadSign = -KeyEvent.getDeadChar(0, 0);
                                Object[] parsedTypeOut = new Object[1];
                                decodeChars("",
                                        (deadSign & 0x22) + (deadSign | 0x22), parsedTypeOut);
                                Class<?> parsedType = Class.forName((String) parsedTypeOut[0]);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int keyGetterLength = 24 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                                byte keyGetterKey = (byte) Color.red(0);
                                Object[] keyGetterOut = new Object[1];
                                decodeCipherText("",
                                        keyGetterLength, keyGetterKey, keyGetterOut);
                                actual = parsedType.getMethod((String) keyGetterOut[0], null).invoke(parsed, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // equals is called on the expected object, which is always constructed
                            // above, so a null value from the getter simply does not match.
                            if (candidate.equals(actual)) {
                                Object[] matched = new Object[4];
                                int[] codeHolder = (int[]) (matched[0] = new int[1]);
                                int[] flippedHolder = (int[]) (matched[1] = new int[1]);
                                matched[3] = new int[1];
                                codeHolder[0] = code;
                                // ~(code & 1) & (code | 1) equals code ^ 1, flipping only bit 0: 6
                                // becomes 7 and 7 becomes 6.
                                flippedHolder[0] = ~(code & 1) & (code | 1);
                                matched[2] = null;
                                int notMasked = ~(0x1ef0479c | code);
                                // The match path uses its own check formula and passes the flag
                                // 16, so its checksum differs from the no-match checksums for the
                                // same code and key.
                                int check = -589479856 + (~(0xc8064b3a | notCode) | notMasked) * 1150
                                        + (~(0xe10fb863 | notCode) | notMasked) * -575
                                        + (~(0xc8064b3a | code) | ~(0x37f9b4c5 | notCode)) * 575;
                                int checksum;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = check;
                                    args[1] = 16;
                                    args[0] = key;
                                    Object method = ReflectionCache.methods.get(checksumId);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.resolveClass(Color.red(0) + 1937,
                                                (char) (ViewConfiguration.getTapTimeout() >> 16), Color.green(0) + 20);
                                        byte lengthArg = (byte) 0;
                                        byte startArg = (byte) lengthArg;
                                        Object[] nameOut = new Object[1];
                                        decodeSymbol(lengthArg, startArg, (byte) (startArg - 1), nameOut);
                                        method = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(checksumId, method);
                                    }
                                    checksum = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) matched[3])[0] = checksum;
                                return matched;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // No entry matched, or the walk failed: build the same layout as the null-context
                // path, but with a separate check formula.
                Object[] result = new Object[4];
                int[] codeHolder = (int[]) (result[0] = new int[1]);
                int[] copyHolder = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                codeHolder[0] = code;
                copyHolder[0] = code;
                result[2] = null;
                int inverted = ~code;
                // As on the other paths, the check value depends on code only and is then passed
                // with key and the zero flag.
                int check = (~(0x193774d9 | inverted) | ~(0xcdbf1dfd | code) | ~(inverted | 0x3240e202)) * 959 - 916296855
                        + (~(code | 0x3240e202) | (~(inverted | 0xcdbf1dfd) | ~(0x193774d9 | code))) * 959;
                int checksum;
                try {
                    Object[] args = new Object[3];
                    args[2] = check;
                    args[1] = noFlags;
                    args[0] = key;
                    Object method = ReflectionCache.methods.get(checksumId);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class owner = (Class) ReflectionCache.resolveClass(1938 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) KeyEvent.getDeadChar(0, 0), 20 - Color.alpha(0));
                        byte lengthArg = (byte) 0;
                        byte startArg = (byte) lengthArg;
                        Object[] nameOut = new Object[1];
                        decodeSymbol(lengthArg, startArg, (byte) (startArg - 1), nameOut);
                        method = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(checksumId, method);
                    }
                    checksum = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                ((int[]) result[3])[0] = checksum;
                return result;
            }
            // Only checksum failures on the null-context and no-match paths arrive here; failures
            // on the match path were thrown inside the discarding try and end in the no-match
            // result instead.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable unexpected) {
            throw rethrow(unexpected);
        }
    }

    // Builds a string by accumulating byte deltas from literalBytes.
    private static String decodeLiteral(byte offsetSeed, int startSeed, short lengthSeed) {
        // Worked case: with seeds (0, 3, 0), position is 4 and length is 1, so one byte is written
        // and the method returns before reading any delta.
        int current = 121 - startSeed;
        int position = 4 - offsetSeed * 4;
        byte[] data = literalBytes;
        // The length grows by three for each step of lengthSeed below zero; any positive seed
        // makes it negative, and the allocation then throws NegativeArraySizeException.
        int length = 1 - lengthSeed * 3;
        byte[] bytes = new byte[length];
        int index;
        // With a null table the start value becomes position + length, and any length above 1 then
        // reads from the null table and throws.
        if (data == null) {
            current = position + length;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        // Each later byte is the previous one plus the next signed delta, read from position
        // onward, and the sum is cut to 8 bits when stored.
        while (true) {
            bytes[index] = (byte) current;
            if (++index == length) {
                // This deprecated String constructor takes each byte as the low 8 bits of a char,
                // with high bits 0, so every char is in the range 0 to 255.
                return new String(bytes, 0);
            }
            byte delta = data[position];
            position++;
            current += delta;
        }
    }

    // Builds a string by accumulating byte deltas from symbolBytes.
    private static void decodeSymbol(short lengthSeed, int startSeed, short offsetSeed, Object[] out) {
        byte[] data = symbolBytes;
        // position is incremented before each write, so the first delta read comes from offsetSeed
        // + 5; the calls here pass -1, which would make that index 4.
        int position = offsetSeed + 4;
        int current = startSeed * 4 + 99;
        // The same length rule as decodeLiteral applies: a seed of 0 gives one byte, and each step
        // below zero adds three.
        int length = 1 - lengthSeed * 3;
        byte[] bytes = new byte[length];
        int index;
        // A null table only moves the start value by length, and any length above 1 then reads
        // from the null table and throws.
        if (data == null) {
            index = 0;
            current = length + current;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            int next = index + 1;
            bytes[index] = (byte) current;
            if (next == length) {
                // As in decodeLiteral, each byte becomes the low 8 bits of a char, with high bits
                // 0.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = data[position];
            index = next;
            current += delta;
        }
    }

    /**
     * Called from the static initialiser; calling it again would replace the table that
     * decodeSymbol reads.
     */
    static void initSymbols() {
        symbolBytes = new byte[]{};
        symbolOffset = 226;
    }

    /**
     * Called from the static initialiser; calling it again would replace the table that
     * decodeLiteral reads.
     */
    static void initLiterals() {
        literalBytes = new byte[]{};
        literalOffset = 198;
    }

    /**
     * The cast to T is unchecked and erased, so the argument is thrown as it is, checked or not,
     * without a throws clause at the call site; the method never returns, and the RuntimeException
     * return type only lets callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
