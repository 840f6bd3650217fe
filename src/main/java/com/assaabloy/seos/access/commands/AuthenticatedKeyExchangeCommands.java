/*
 * Builds Command objects for three kinds of key exchange, and in the reverse-mode nested class
 * adds runtime text decoders and a lookup driven by a Context. The first two nested classes only
 * wrap their arguments in new command instances. The reverse-mode class adds five factories, and
 * each call to one of them updates shared static counters. Its private helpers rebuild strings in
 * three ways: from int arrays with a 16-round block routine, from byte tables by running
 * differences, and from char strings by pair substitution on a square grid. They resolve helper
 * methods by reflection and cache each Method in ReflectionCache.cache under a fixed int key.
 * resolveContextHandles uses these helpers to get class and member names, reads objects through
 * the Context and returns a four-slot array whose slots depend on whether a comparison matched;
 * failures inside that comparison fall back to a default result.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.auth.AsymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.cipher.support.BlockCipher;
import com.cipher.support.PairCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Groups the command factories by mode; the outer class and the first two nested classes hold no
 * fields, and all shared state lives in ReverseTerminalPrivacy.
 */
public class AuthenticatedKeyExchangeCommands {

    /**
     * Two-step mode: the ephemeral step yields raw bytes, and the certificate step yields
     * SessionCrypto and needs a card ephemeral key id from the caller.
     */
    public static class TerminalPrivacy {

        /**
         * Each call builds a fresh command; the keyset and skipFeatureSelect are passed through
         * unchanged, so both steps see the same flag only if the caller passes the same value to
         * each.
         */
        public static Command<byte[]> ephemeralExchange(AsymmetricAuthenticationKeyset authenticationKeyset, boolean skipFeatureSelect) {

            return new AkeWithPrivacyEphemeralExchange(authenticationKeyset, skipFeatureSelect);
        }

        /**
         * cardEphemeralKeyId is handed to the command as the given reference; nothing here checks
         * it for null or length.
         */
        public static Command<SessionCrypto> certificateExchange(AsymmetricAuthenticationKeyset authenticationKeyset, boolean skipFeatureSelect, byte[] cardEphemeralKeyId) {

            return new AkeWithPrivacyCertificateExchange(authenticationKeyset, skipFeatureSelect, cardEphemeralKeyId);
        }
    }

    /**
     * Single-step mode: one command produces SessionCrypto directly, with no separate ephemeral
     * step to call first.
     */
    public static class NoTerminalPrivacy {

        /**
         * A new AkeCommand per call; the keyset and flag go in unchanged.
         */
        public static Command<SessionCrypto> command(AsymmetricAuthenticationKeyset authenticationKeyset, boolean skipFeatureSelect) {
            return new AkeCommand(authenticationKeyset, skipFeatureSelect);
        }
    }

    /**
     * Reverse mode: factories for commands that pass between terminal and card, plus decoding
     * helpers and resolveContextHandles; every field is static and shared by all callers, and none
     * of the methods synchronize on it.
     */
    public static class ReverseTerminalPrivacy {

        /**
         * Byte table read by decodeNameFromA; the static block runs after this initializer and
         * replaces the null with an array before any method can run.
         */
        private static byte[] decodeTableA = null;
        private static int decodeSeedA = 0;
        /**
         * Byte table read by decodeNameFromC, replaced with an array during class initialization
         * in the same way.
         */
        private static byte[] decodeTableC = null;
        private static int decodeSeedC = 0;
        /**
         * decryptToString and decodePlayfairText rewrite these two counters as sums modulo 128,
         * and decryptToString reads branchSeed to choose its first key index, so the order in
         * which the helpers are called changes their behaviour.
         */
        private static int branchCounter;
        private static int branchSeed;
        /**
         * Written by the five reverse-mode factories: the first factory reads commandSeed and
         * writes commandCounter, and the other four read commandCounter and write commandSeed,
         * each modulo 128.
         */
        private static int commandCounter;
        private static int commandSeed;
        /**
         * Round-key source for decryptToString; each entry is passed through a reflective
         * int-to-int method before use, and entries 0 to 17 of the result are read, so at least 18
         * are needed.
         */
        private static int[] cipherKey;
        /**
         * Square grid for decodePlayfairText, stored row by row so that cell (row, column) sits at
         * row * gridSize + column; each char is converted through a reflective method before use.
         */
        private static char[] decodeCharTable;
        /**
         * Stored form of the grid width; decodePlayfairText converts it with the same reflective
         * char method used for the grid cells.
         */
        private static char playfairKeyXPadDecoded;

        static {
            // The tables are set up before any method can read them; because the static block
            // follows the field initializers, these calls overwrite the null starting values.
            initDecodeTableC();
            // branchSeed starts at 1, so if decodePlayfairText has not run yet, the first
            // decryptToString sum is 1 + 71 = 72. That sum is even, and key decoding starts at
            // index 0.
            branchCounter = 0;
            branchSeed = 1;
            initDecodeTableA();
            commandCounter = 0;
            commandSeed = 1;
            cipherKey = new int[]{};
            decodeCharTable = new char[]{};
            playfairKeyXPadDecoded = '\u8402';
        }

        // Decrypts a string stored as an int array with a 16-round Feistel cipher.
        private static void decryptToString(int[] input, int stringLength, Object[] output) {
            // Every throwable raised below ends in sneakyThrow, so checked reflection errors reach
            // the caller without being declared; failures of the reflective helpers are first
            // reduced to their cause.
            try {
                // state carries the current block halves and the block index and is passed to the
                // reflective round and advance methods, which receive it as an argument and can
                // read or change it.
                BlockCipher state = new BlockCipher();
                char[] block = new char[4];
                // Each input int becomes two chars, so 20 ints give 40 chars; only the first
                // stringLength chars form the output, so stringLength must not exceed twice the
                // input length.
                char[] result = new char[input.length * 2];
                // A local reference lets the key be swapped for its decoded form without changing
                // the static field.
                int[] key = ReverseTerminalPrivacy.cipherKey;
                Throwable failure;
                failed: {
                    if (key != null) {
                        // The parity of branchSeed + 71 picks the first index to decode. With
                        // branchSeed 1 the sum is 72, so decoding starts at 0. With an even
                        // branchSeed the sum is odd, decoding starts at 1, and decodedKey[0] keeps
                        // its default 0.
                        int branch = branchSeed + 71;
                        branchCounter = branch % 128;
                        int keyLength;
                        int[] decodedKey;
                        int index;
                        if (branch % 2 != 0) {
                            keyLength = key.length;
                            decodedKey = new int[keyLength];
                            index = 1;
                        } else {
                            keyLength = key.length;
                            decodedKey = new int[keyLength];
                            index = 0;
                        }
                        for (; index < keyLength; index++) {
                            int encoded = key[index];
                            int intValue;
                            try {
                                Object[] args = {encoded};
                                // The int-to-int decoder is looked up under key 3630833 and
                                // cached, so the class-loading branch runs only on a cache miss
                                // and later elements and calls reuse the stored Method.
                                Object method = ReflectionCache.cache.get(3630833);
                                if (method == null) {
                                    // The arguments fold to fixed numbers because the platform
                                    // calls get empty or zero input. lastIndexOf on an empty
                                    // string is -1, giving 1673; getTrimmedLength is 0, giving
                                    // 1259; the positive maximum volume gives 1 + 19 = 20.
                                    int classId = TextUtils.lastIndexOf("", '0') + 1674;
                                    char classKey = (char) (TextUtils.getTrimmedLength("") + 1259);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class decoderClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                                    byte zero = (byte) 0;
                                    byte nameKey = (byte) zero;
                                    // decodeNameFromC with a zero length seed returns a
                                    // one-character name built from the seeds alone, without
                                    // reading its table.
                                    method = decoderClass.getMethod(decodeNameFromC(zero, nameKey, (byte) nameKey), int.class);
                                    ReflectionCache.cache.put(3630833, method);
                                }
                                // The call is static (null receiver); a result that is not an
                                // Integer fails the cast inside the try and is handled like any
                                // other reflective failure.
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                // break failed skips the rest of the decode and goes straight to
                                // the cause-unwrapping code at the end.
                                break failed;
                            }
                            decodedKey[index] = intValue;
                        }
                        key = decodedKey;
                    }
                    // roundKeys is sized from the first decoded copy but filled from a second
                    // decode of the same static array below.
                    int length = key.length;
                    int[] roundKeys = new int[length];
                    int[] storedKey = ReverseTerminalPrivacy.cipherKey;
                    // The stored key is decoded again, element by element, with the same cached
                    // method; both decodes start from the same static values.
                    if (storedKey != null) {
                        int storedLength = storedKey.length;
                        int[] decodedStored = new int[storedLength];
                        int branch = branchSeed + 75;
                        branchCounter = branch % 128;
                        int parity = branch % 2;
                        int index = 0;
                        while (index < storedLength) {
                            int step = branchSeed + 31;
                            branchCounter = step % 128;
                            if (step % 2 != 0) {
                                int encoded = storedKey[index];
                                int intValue;
                                try {
                                    Object[] args = {encoded};
                                    Object method = ReflectionCache.cache.get(3630833);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass(1672 - android.os.Process.getGidForName(""),
                                                (char) (Color.blue(0) + 1259), TextUtils.getOffsetAfter("", 0) + 20);
                                        byte zero = (byte) 0;
                                        byte nameKey = (byte) zero;
                                        method = decoderClass.getMethod(decodeNameFromC(zero, nameKey, (byte) nameKey), int.class);
                                        ReflectionCache.cache.put(3630833, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                decodedStored[index] = intValue;
                                index--;
                                continue;
                            }
                            int encoded = storedKey[index];
                            int intValue;
                            try {
                                Object[] args = {encoded};
                                Object method = ReflectionCache.cache.get(3630833);
                                if (method == null) {
                                    Class decoderClass = (Class) ReflectionCache.loadClass(1673 - KeyEvent.keyCodeFromString(""),
                                            (char) (ExpandableListView.getPackedPositionChild(0L) + 1260),
                                            20 - Color.alpha(0));
                                    byte zero = (byte) 0;
                                    byte nameKey = (byte) zero;
                                    method = decoderClass.getMethod(decodeNameFromC(zero, nameKey, (byte) nameKey), int.class);
                                    ReflectionCache.cache.put(3630833, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            decodedStored[index] = intValue;
                            index++;
                        }
                        int tail = branchSeed + 21;
                        branchCounter = tail % 128;
                        int tailParity = tail % 2;
                        storedKey = decodedStored;
                    }
                    // Copies length entries, so the second decoded array must be at least as long
                    // as the first, which holds while the static field is unchanged between the
                    // two reads.
                    System.arraycopy(storedKey, 0, roundKeys, 0, length);
                    // The loop ends only when the reflective advance method moves state.index to
                    // or past input.length; nothing else in this method changes the index.
                    state.index = 0;
                    blocks: while (true) {
                        if (state.index < input.length) {
                            // Each block reads two ints and splits each into its high and low
                            // 16-bit halves as chars; for example 0x00410042 gives 0x0041 and
                            // 0x0042. input[state.index + 1] must exist, so the index has to stay
                            // at least one below the end.
                            block[0] = (char) (input[state.index] >> 16);
                            block[1] = (char) input[state.index];
                            block[2] = (char) (input[state.index + 1] >> 16);
                            block[3] = (char) input[state.index + 1];
                            // Putting the chars back together rebuilds the same two ints, now used
                            // as the left and right halves of the block.
                            state.left = (block[0] << 16) + block[1];
                            state.right = (block[2] << 16) + block[3];
                            // BlockCipher.reverseKey works in place on roundKeys and is called
                            // once before the rounds and once after the output chars are formed,
                            // so each block brackets its rounds with a pair of calls.
                            BlockCipher.reverseKey(roundKeys);
                            // Sixteen rounds use roundKeys[0] to [15]. Each round mixes its key
                            // into left and runs roundFunction on the result. The reflective
                            // method combines that value with state to give the new right half,
                            // and the old right half becomes the new left.
                            for (int round = 0; round < 16; round++) {
                                state.left ^= roundKeys[round];
                                int mixed = BlockCipher.roundFunction(state.left);
                                int intValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = state;
                                    args[2] = state;
                                    args[1] = mixed;
                                    args[0] = state;
                                    // The round combiner takes (state, mixed, state, state) and is
                                    // cached under -574226075; a failure leaves the block loop and
                                    // goes to the unwrapping code.
                                    Object method = ReflectionCache.cache.get(-574226075);
                                    if (method == null) {
                                        Class roundClass = (Class) ReflectionCache.loadClass(977 - TextUtils.getOffsetBefore("", 0),
                                                (char) TextUtils.getCapsMode("", 0, 0),
                                                17 - View.MeasureSpec.getSize(0));
                                        byte zero = (byte) 0;
                                        byte nameKey = (byte) (zero + 2);
                                        method = roundClass.getMethod(decodeNameFromC(zero, nameKey, (byte) (nameKey - 2)), Object.class, int.class,
                                                Object.class, Object.class);
                                        ReflectionCache.cache.put(-574226075, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break blocks;
                                }
                                state.left = state.right;
                                state.right = intValue;
                            }
                            // The swap undoes the last round's exchange of halves. Mixing
                            // roundKeys[16] into right and [17] into left then gives the final
                            // halves; these two entries are why the key needs 18 values.
                            int swap = state.left;
                            state.left = state.right;
                            state.right = swap;
                            state.right ^= roundKeys[16];
                            state.left ^= roundKeys[17];
                            int finalLeft = state.left;
                            int finalRight = state.right;
                            // Unsigned shifts split the final halves back into four 16-bit chars
                            // without carrying the sign bit into the high char.
                            block[0] = (char) (state.left >>> 16);
                            block[1] = (char) state.left;
                            block[2] = (char) (state.right >>> 16);
                            block[3] = (char) state.right;
                            BlockCipher.reverseKey(roundKeys);
                            // Writing at twice state.index keeps the int-to-char mapping fixed:
                            // input[i] and input[i + 1] land at chars 2i to 2i + 3 of result.
                            result[state.index * 2] = block[0];
                            result[state.index * 2 + 1] = block[1];
                            result[state.index * 2 + 2] = block[2];
                            result[state.index * 2 + 3] = block[3];
                            try {
                                Object[] args = {state, state};
                                // The advance method takes (state, state), is cached under
                                // -873561387, and must succeed for the loop to continue; a failure
                                // breaks out to the unwrapping code.
                                Object method = ReflectionCache.cache.get(-873561387);
                                if (method == null) {
                                    int classId = 2017 - View.combineMeasuredStates(0, 0);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class advanceClass = (Class) ReflectionCache.loadClass(classId,
                                            (char) (49683
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                            19 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                    byte zero = (byte) 0;
                                    byte nameKey = (byte) (zero + 1);
                                    method = advanceClass.getMethod(decodeNameFromC(zero, nameKey, (byte) (nameKey - 1)), Object.class, Object.class);
                                    ReflectionCache.cache.put(-873561387, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable caught) {
                                failure = caught;
                                break;
                            }
                        }
                        // Reached only once state.index is no longer below input.length; the
                        // output string is cut to stringLength chars, and the extra decoded chars
                        // are dropped.
                        output[0] = new String(result, 0, stringLength);
                        return;
                    }
                }
                // Reflective invocation wraps errors from the called method, so the cause is
                // thrown when there is one, and otherwise the failure itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                // sneakyThrow always throws; writing throw in front lets this statement end the
                // path without a return value.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Installs the table used by decodeNameFromC. Every call in this class passes a zero
         * length seed, and such a decode reads no table entries, so the empty table is enough for
         * all of them.
         */
        static void initDecodeTableC() {
            decodeTableC = new byte[]{};
            decodeSeedC = 87;
        }

        // Decodes a reflective member name from the embedded byte table.
        private static String decodeNameFromC(byte lengthSeed, int valueSeed, short offsetSeed) {
            // The seeds map linearly: offset = 4 - 4 * offsetSeed and value = valueSeed + 113. The
            // result length is 1 - 2 * lengthSeed, so a seed of 0 gives one char and -2 gives
            // five.
            int offset = 4 - offsetSeed * 4;
            int doubled = lengthSeed * 2;
            int value = valueSeed + 113;
            byte[] table = decodeTableC;
            byte[] decoded = new byte[1 - doubled];
            int last = 0 - doubled;
            int position;
            // The null branch applies only if the table field is null, which initDecodeTableC
            // prevents, so callers start at position 0 with the plain seeds.
            if (table == null) {
                value = -value + offset++;
                position = 0;
            } else {
                position = 0;
            }
            // Each later byte is the previous one minus the next table entry, so a start v with
            // entries 3 and 5 yields v, v - 3, v - 8; the loop stops right after writing the byte
            // at index last.
            while (true) {
                decoded[position] = (byte) value;
                if (position == last) {
                    // The String constructor with a high-byte argument of 0 treats each byte as
                    // unsigned, so the bytes map to chars 0 to 255.
                    return new String(decoded, 0);
                }
                position++;
                byte delta = table[offset];
                offset++;
                value = -delta + value;
            }
        }

        /**
         * Installs the table for decodeNameFromA; all three calls pass zero seeds, so only one
         * char is built and the table is never read.
         */
        static void initDecodeTableA() {
            decodeTableA = new byte[]{};
            decodeSeedA = 202;
        }

        /**
         * Uses the same running-difference decode as decodeNameFromC, but with a factor of 4 on
         * each seed: length 1 - 4 * lengthSeed, start value 99 - 4 * valueSeed, and offset 4 *
         * offsetSeed + 4. The string is returned through names[0] instead of as a return value.
         */
        private static void decodeNameFromA(int lengthSeed, byte valueSeed, byte offsetSeed, Object[] names) {
            int scaled = lengthSeed * 4;
            int value = 99 - valueSeed * 4;
            int offset = offsetSeed * 4 + 4;
            byte[] table = decodeTableA;
            byte[] decoded = new byte[1 - scaled];
            int last = 0 - scaled;
            int position;
            if (table == null) {
                value += -offset;
                offset++;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                decoded[position] = (byte) value;
                if (position == last) {
                    names[0] = new String(decoded, 0);
                    return;
                }
                position++;
                // As in decodeNameFromC, each next byte subtracts the table entry at the current
                // offset from the previous value.
                value += -table[offset];
                offset++;
            }
        }

        // Decodes text by substituting character pairs over a square character grid.
        private static void decodePlayfairText(String str, int length, byte key, Object[] output) {
            // All failures leave through sneakyThrow after their cause is unwrapped, as in
            // decryptToString.
            try {
                // Writes branchSeed from branchCounter + 49 modulo 128; because decryptToString
                // reads branchSeed, decoding a text changes where the next key decode starts.
                int branch = branchCounter + 49;
                int counter = branch % 128;
                branchSeed = counter;
                int parity = branch % 2;
                Object chars;
                if (str != null) {
                    counter += 109;
                    branchCounter = counter % 128;
                    if (counter % 2 != 0) {
                        chars = str.toCharArray();
                        int trap = 52 / 0;
                    } else {
                        chars = str.toCharArray();
                    }
                } else {
                    chars = str;
                }
                // text must hold at least length chars, because the pairs and the odd last char
                // are read from it by index.
                char[] text = (char[]) chars;
                // cursor carries the pair position, the two chars and their rows and columns; the
                // row and column fields are read after the reflective lookup call, which receives
                // the cursor as an argument.
                PairCursor cursor = new PairCursor();
                char[] table = ReverseTerminalPrivacy.decodeCharTable;
                Throwable failure;
                failed: {
                    // Grid cells are converted one by one through the int-to-char method cached
                    // under -896453491; a null table skips the conversion.
                    if (table != null) {
                        int tableLength = table.length;
                        char[] decodedTable = new char[tableLength];
                        int index = 0;
                        while (index < tableLength) {
                            int step = branchCounter + 69;
                            branchSeed = step % 128;
                            if (step % 2 == 0) {
                                char encoded = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) encoded};
                                    Object method = ReflectionCache.cache.get(-896453491);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass(1352 - TextUtils.indexOf("", '0'),
                                                (char) (AndroidCharacter.getMirror('0') + 17286),
                                                26 - Color.argb(0, 0, 0, 0));
                                        byte zero = (byte) 0;
                                        byte nameKey = (byte) (zero + 5);
                                        method = decoderClass.getMethod(decodeNameFromC(zero, nameKey, (byte) (nameKey - 5)), int.class);
                                        ReflectionCache.cache.put(-896453491, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                decodedTable[index] = charValue;
                                index--;
                                continue;
                            }
                            char encoded = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) encoded};
                                Object method = ReflectionCache.cache.get(-896453491);
                                if (method == null) {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class decoderClass = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1352,
                                            (char) (17334 - KeyEvent.getDeadChar(0, 0)), Color.red(0) + 26);
                                    byte zero = (byte) 0;
                                    byte nameKey = (byte) (zero + 5);
                                    method = decoderClass.getMethod(decodeNameFromC(zero, nameKey, (byte) (nameKey - 5)), int.class);
                                    ReflectionCache.cache.put(-896453491, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            decodedTable[index] = charValue;
                            index++;
                        }
                        table = decodedTable;
                    }
                    // The grid width comes from the same char method applied to the stored key
                    // char, so grid cell (r, c) sits at r * gridSize + c.
                    char gridKey = ReverseTerminalPrivacy.playfairKeyXPadDecoded;
                    char gridSize;
                    try {
                        Object[] args = {(int) gridKey};
                        Object method = ReflectionCache.cache.get(-896453491);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 1353,
                                    (char) (17334 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 26);
                            byte zero = (byte) 0;
                            byte nameKey = (byte) (zero + 5);
                            method = decoderClass.getMethod(decodeNameFromC(zero, nameKey, (byte) (nameKey - 5)), int.class);
                            ReflectionCache.cache.put(-896453491, method);
                        }
                        gridSize = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    // For an odd length the last char has no partner and is only shifted back by
                    // key; with length 5, pairs start at 0 and 2, and char 4 becomes text[4] -
                    // key.
                    char[] buffer = new char[length];
                    int pairLength;
                    if (length % 2 != 0) {
                        pairLength = length - 1;
                        buffer[pairLength] = (char) (text[pairLength] - key);
                    } else {
                        pairLength = length;
                    }
                    // A length of 0 or 1 skips the pair loop entirely, so only the odd-char shift
                    // and the final XOR apply.
                    if (pairLength > 1) {
                        cursor.position = 0;
                        while (cursor.position < pairLength) {
                            cursor.first = text[cursor.position];
                            cursor.second = text[cursor.position + 1];
                            // Two equal chars are not looked up in the grid; both are only shifted
                            // back by key, and a negative key byte adds instead, so key -3 raises
                            // each char by 3.
                            if (cursor.first == cursor.second) {
                                int tick = branchSeed + 45;
                                branchCounter = tick % 128;
                                int tickParity = tick % 2;
                                buffer[cursor.position] = (char) (cursor.first - key);
                                buffer[cursor.position + 1] = (char) (cursor.second - key);
                            } else {
                                // The reflective lookup gets the cursor and the grid width in a
                                // fixed 13-slot pattern and is cached under 1782410651; its int
                                // result is compared with the second column to choose among the
                                // three cases.
                                int lookup;
                                try {
                                    Object[] args = new Object[13];
                                    args[12] = cursor;
                                    args[11] = (int) gridSize;
                                    args[10] = cursor;
                                    args[9] = cursor;
                                    args[8] = (int) gridSize;
                                    args[7] = cursor;
                                    args[6] = cursor;
                                    args[5] = (int) gridSize;
                                    args[4] = cursor;
                                    args[3] = cursor;
                                    args[2] = (int) gridSize;
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.cache.get(1782410651);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 182,
                                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 55))
                                                .getMethod("", Object.class, Object.class, int.class, Object.class,
                                                Object.class, int.class, Object.class, Object.class, int.class,
                                                Object.class, Object.class, int.class, Object.class);
                                        ReflectionCache.cache.put(1782410651, method);
                                    }
                                    lookup = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                // When the lookup equals the second column, a second reflective
                                // method, cached under -151160653, gives the grid index for the
                                // first output char, while the second output keeps its own row and
                                // column.
                                if (lookup == cursor.secondColumn) {
                                    int shifted;
                                    try {
                                        Object[] args = new Object[11];
                                        args[10] = cursor;
                                        args[9] = (int) gridSize;
                                        args[8] = cursor;
                                        args[7] = (int) gridSize;
                                        args[6] = (int) gridSize;
                                        args[5] = cursor;
                                        args[4] = cursor;
                                        args[3] = (int) gridSize;
                                        args[2] = (int) gridSize;
                                        args[1] = cursor;
                                        args[0] = cursor;
                                        Object method = ReflectionCache.cache.get(-151160653);
                                        if (method == null) {
                                            int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 1639;
                                            char classKey = (char) (313 - View.getDefaultSize(0, 0));
                                            float minVolume = AudioTrack.getMinVolume();
                                            Class shiftClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 16);
                                            byte zero = (byte) 0;
                                            method = shiftClass.getMethod(decodeNameFromC(zero, (byte) (zero | 8), zero), Object.class, Object.class,
                                                    int.class, int.class, Object.class, Object.class, int.class,
                                                    int.class, Object.class, int.class, Object.class);
                                            ReflectionCache.cache.put(-151160653, method);
                                        }
                                        shifted = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable caught) {
                                        failure = caught;
                                        break failed;
                                    }
                                    int secondIndex = cursor.secondRow * gridSize + cursor.secondColumn;
                                    buffer[cursor.position] = table[shifted];
                                    buffer[cursor.position + 1] = table[secondIndex];
                                } else if (cursor.firstRow == cursor.secondRow) {
                                    cursor.firstColumn = (cursor.firstColumn + gridSize - 1) % gridSize;
                                    cursor.secondColumn = (cursor.secondColumn + gridSize - 1) % gridSize;
                                    int firstIndex = cursor.firstRow * gridSize + cursor.firstColumn;
                                    int secondIndex = cursor.secondRow * gridSize + cursor.secondColumn;
                                    buffer[cursor.position] = table[firstIndex];
                                    buffer[cursor.position + 1] = table[secondIndex];
                                } else {
                                    int firstIndex = cursor.firstRow * gridSize + cursor.secondColumn;
                                    int secondIndex = cursor.secondRow * gridSize + cursor.firstColumn;
                                    buffer[cursor.position] = table[firstIndex];
                                    buffer[cursor.position + 1] = table[secondIndex];
                                    int tick = branchCounter + 117;
                                    branchSeed = tick % 128;
                                    int tickParity = tick % 2;
                                }
                            }
                            // pairLength is always even, so stepping by two keeps position + 1
                            // inside the range of paired chars.
                            cursor.position += 2;
                        }
                    }
                    // The XOR with 0x359a is applied to every output char after substitution,
                    // including the odd last one; a char equal to 0x359a becomes 0.
                    for (int i = 0; i < length; i++) {
                        buffer[i] ^= 0x359a;
                    }
                    output[0] = new String(buffer);
                    return;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Wraps keyNumber and isCertificateBasedId in a new terminal ephemeral-exchange command;
         * the counter update after construction does not affect the returned object.
         */
        public static Command<byte[]> terminalEphemeralExchangeRequest(KeyNumber keyNumber, boolean isCertificateBasedId) {
            AkeInTerminalModeEphemeralExchangeToTerminal terminal = new AkeInTerminalModeEphemeralExchangeToTerminal(keyNumber,
                    isCertificateBasedId);
            int next = commandSeed + 21;
            commandCounter = next % 128;
            int parity = next % 2;
            return terminal;
        }

        /**
         * The terminal ephemeral key id given here is forwarded unchanged, with the same key
         * number and flag, into the card-side command.
         */
        public static Command<byte[]> cardEphemeralExchangeForward(byte[] terminalEphemeralKeyId, KeyNumber keyNumber, boolean isCertificateBasedId) {
            AkeInTerminalModeEphemeralExchangeToCard card = new AkeInTerminalModeEphemeralExchangeToCard(terminalEphemeralKeyId, keyNumber, isCertificateBasedId);
            int next = commandCounter + 71;
            commandSeed = next % 128;
            int parity = next % 2;
            return card;
        }

        /**
         * The terminal certificate-exchange command is built from the card ephemeral key before
         * the counters are touched.
         */
        public static Command<byte[]> terminalCertificateExchangeRequest(byte[] cardEphemeralKey, KeyNumber keyNumber, boolean isCertificateBasedId) {
            AkeInTerminalModeCertificateExchangeToTerminal terminal = new AkeInTerminalModeCertificateExchangeToTerminal(cardEphemeralKey,
                    keyNumber, isCertificateBasedId);
            int next = commandCounter + 101;
            commandSeed = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return terminal;
        }

        /**
         * The terminal certificate and its key number go unchanged into the card-side certificate
         * command.
         */
        public static Command<byte[]> cardCertificateExchangeForward(byte[] terminalCertificate, KeyNumber terminalKeyNumber, boolean isCertificateBasedId) {
            AkeInTerminalModeCertificateExchangeToCard card = new AkeInTerminalModeCertificateExchangeToCard(terminalCertificate, terminalKeyNumber,
                    isCertificateBasedId);
            int next = commandCounter + 69;
            commandSeed = next % 128;
            int parity = next % 2;
            return card;
        }

        /**
         * Last factory in the reverse group and the only one returning SessionCrypto;
         * intermediateData is passed to the command as given.
         */
        public static Command<SessionCrypto> terminalSessionCryptoRequest(byte[] intermediateData, KeyNumber terminalKeyNumber, boolean isCertificateBasedId) {
            AkeInTerminalModeSessionCrypto crypto = new AkeInTerminalModeSessionCrypto(intermediateData, terminalKeyNumber, isCertificateBasedId);
            int next = commandCounter + 119;
            commandSeed = next % 128;
            int parity = next % 2;
            return crypto;
        }

        // Returns a four-slot result for the value; objects read from the context are compared
        // with two expected values, and a match changes the value derived into the last slot.
        public static Object[] resolveContextHandles(Context context, int vnum, int token) {
            // Failures of the three-int reflective call on the null-context and default paths are
            // rethrown unchecked. Failures in the comparison section are kept in local variables
            // and end at the default result instead.
            try {
                // All three result paths call the same three-int method, cached under this key, so
                // whichever path runs first fills the cache for the others.
                Integer cacheKey = 783992738;
                Integer zero = 0;
                Throwable failure;
                failed: {
                    // With no context nothing is looked up: slots 0 and 1 both hold vnum, slot 2
                    // is null, and slot 3 receives the three-int method's result for token, 0 and
                    // a value derived from vnum.
                    if (context == null) {
                        Object[] result = new Object[4];
                        int[] first = (int[]) (result[0] = new int[1]);
                        int[] second = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        first[0] = vnum;
                        second[0] = vnum;
                        result[2] = null;
                        // mixed depends only on vnum; each of the three return paths builds a
                        // different expression of this kind for the third argument.
                        int inverted = ~vnum;
                        int mixed = -777531776 + ~(0xfeffffff | inverted) * 52
                                + (~(0x1e6f7f7d | inverted) | (~(0x5661254 | inverted) | 0xe0908082)) * -52
                                + (~(inverted | 0xe1908082) | 0x4661254) * 52;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = zero;
                            args[0] = token;
                            Object method = ReflectionCache.cache.get(cacheKey);
                            if (method == null) {
                                // The class id works out to 1937, as on the other two paths,
                                // because getSize of a zero measure spec is 0.
                                Class checkClass = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 1937,
                                        (char) (android.os.Process.myPid() >> 22), 19 - TextUtils.indexOf("", '0'));
                                byte zeroByte = (byte) 0;
                                byte nameKey = (byte) zeroByte;
                                Object[] name = new Object[1];
                                // A zero-seed decode yields a one-char method name without reading
                                // the table.
                                decodeNameFromA(zeroByte, nameKey, (byte) nameKey, name);
                                method = checkClass.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(cacheKey, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        ((int[]) result[3])[0] = intValue;
                        return result;
                    }
                    // Every break out of this region, whether from a failure or from running out
                    // of entries, continues at the default result below; the failure values stored
                    // on the way are never read again.
                    fallback: {
                        lookup: {
                            int[] firstName;
                            Throwable lookupFailure;
                            try {
                                // These twenty ints decrypt to a class name of 38 chars:
                                // complexToFraction of 0 is 0, so the sign term is 0, and only 38
                                // of the 40 decrypted chars are kept.
                                firstName = new int[20];
                            } catch (Throwable caught) {
                                lookupFailure = caught;
                                break lookup;
                            }
                            firstName[0] = 867054351;
                            firstName[1] = -910911442;
                            firstName[2] = -122031367;
                            firstName[3] = -850479018;
                            firstName[4] = -2059016490;
                            firstName[5] = 1097699976;
                            firstName[6] = -191442048;
                            firstName[7] = 1911783554;
                            firstName[8] = -584732006;
                            firstName[9] = 357449552;
                            firstName[10] = -1013513218;
                            firstName[11] = -193469170;
                            firstName[12] = -1681834608;
                            firstName[13] = 3076583;
                            firstName[14] = -1863071747;
                            firstName[15] = -1200929948;
                            firstName[16] = 344412538;
                            firstName[17] = -460021807;
                            firstName[18] = -448532452;
                            firstName[19] = 49476471;
                            Object[] expectedValues;
                            int inverted;
                            String firstText;
                            try {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int nameLength = 38 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                Object[] decoded = new Object[1];
                                decryptToString(firstName, nameLength, decoded);
                                // expectedValues is a two-element array of the decrypted class; it
                                // holds the two values that each entry's result is compared
                                // against.
                                expectedValues = (Object[]) Array.newInstance(Class.forName((String) decoded[0]), 2);
                                int textLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 31;
                                int offsetBefore = TextUtils.getOffsetBefore("", 0);
                                int term1 = offsetBefore * -167;
                                int term2 = (term1 ^ 0xffffd4f2) + ((term1 & ~0x2b0d) << 1);
                                int term3 = ~offsetBefore;
                                int term4 = ~(term3 ^ 0xffffffbd | term3 & ~0x42);
                                int term5 = ~(0xffffffbd ^ vnum | ~0x42 & vnum);
                                int term6 = -(-((term4 ^ term5 | term5 & term4) * 336));
                                int term7 = (term2 ^ term6) + ((term6 & term2) << 1);
                                int term8 = -(-((~(offsetBefore ^ 0x42 | offsetBefore & 0x42) | ~(offsetBefore | vnum))
                                        * -168));
                                inverted = ~vnum;
                                Object[] decodedText = new Object[1];
                                // The constructor argument for the first expected value comes from
                                // decodePlayfairText, with a length taken from the drawing cache
                                // size and a key byte mixed from vnum and zero-valued platform
                                // calls.
                                decodePlayfairText("",
                                        textLength,
                                        (byte) (((term7 | term8) << 1) - (term8 ^ term7)
                                        + (~(offsetBefore & inverted | inverted ^ offsetBefore) | 0xffffffbd) * 168), decodedText);
                                firstText = (String) decodedText[0];
                            } catch (Throwable caught) {
                                lookupFailure = caught;
                                break lookup;
                            }
                            unwrapped: {
                                Throwable holderFailure;
                                Throwable unwrappedFailure;
                                firstHolder: {
                                    Object[] firstArgs;
                                    int[] holderName;
                                    try {
                                        firstArgs = new Object[]{firstText};
                                        holderName = new int[20];
                                    } catch (Throwable caught) {
                                        holderFailure = caught;
                                        break firstHolder;
                                    }
                                    // Holds the same twenty values as firstName, so it names the
                                    // array's component type, whose String constructor builds the
                                    // first expected value; getMinVolume is 0, so the length is
                                    // again 38.
                                    holderName[0] = 867054351;
                                    holderName[1] = -910911442;
                                    holderName[2] = -122031367;
                                    holderName[3] = -850479018;
                                    holderName[4] = -2059016490;
                                    holderName[5] = 1097699976;
                                    holderName[6] = -191442048;
                                    holderName[7] = 1911783554;
                                    holderName[8] = -584732006;
                                    holderName[9] = 357449552;
                                    holderName[10] = -1013513218;
                                    holderName[11] = -193469170;
                                    holderName[12] = -1681834608;
                                    holderName[13] = 3076583;
                                    holderName[14] = -1863071747;
                                    holderName[15] = -1200929948;
                                    holderName[16] = 344412538;
                                    holderName[17] = -460021807;
                                    holderName[18] = -448532452;
                                    holderName[19] = 49476471;
                                    Object firstValue;
                                    try {
                                        float minVolume = AudioTrack.getMinVolume();
                                        int nameLength = 38 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decryptToString(holderName, nameLength, decoded);
                                        firstValue = Class.forName((String) decoded[0]).getDeclaredConstructor(String.class)
                                                .newInstance(firstArgs);
                                    } catch (Throwable caught) {
                                        holderFailure = caught;
                                        break firstHolder;
                                    }
                                    int invertedCopy;
                                    String secondText;
                                    try {
                                        // expectedValues[0] is filled first; the long chain of
                                        // integer terms that follows only derives the length and
                                        // key byte for the second text.
                                        expectedValues[0] = firstValue;
                                        int lastIndexOf = TextUtils.lastIndexOf("", '0');
                                        int term1 = ~lastIndexOf;
                                        int term2 = ~(term1 ^ 0x20 | term1 & 0x20);
                                        int term3 = ~(term1 | vnum);
                                        int term4 = ~lastIndexOf;
                                        int term5 = ~(term4 & vnum | term4 ^ vnum);
                                        int term6 = ~(0xffffffdf ^ vnum | ~0x20 & vnum);
                                        int term7 = lastIndexOf * 141 - 4448 + (term2 ^ term3 | term3 & term2) * -280
                                                - ~((term5 ^ term6 | term6 & term5) * 140) - 1;
                                        int term8 = term1 ^ 0xffffffdf | term1 & ~0x20;
                                        int term9 = ~(term8 & vnum | term8 ^ vnum);
                                        int term10 = term1 ^ inverted | term1 & inverted;
                                        int term11 = ~(term10 & 0x20 | term10 ^ 0x20);
                                        int term12 = term9 & term11 | term9 ^ term11;
                                        int term13 = 0xffffffdf ^ inverted | ~0x20 & inverted;
                                        int term14 = ~(lastIndexOf & term13 | term13 ^ lastIndexOf);
                                        int term15 = -(-((term14 & term12 | term12 ^ term14) * 140));
                                        // ((a | b) << 1) - (a ^ b) equals a + b, so textLength is
                                        // term7 + term15. This identity, along with (a & b) + (a |
                                        // b) and (a ^ b) + ((a & b) << 1), is used for every
                                        // length and key in this method.
                                        int textLength = ((term7 | term15) << 1) - (term7 ^ term15);
                                        int capsMode = TextUtils.getCapsMode("", 0, 0);
                                        int term16 = capsMode * -711;
                                        int term17 = (term16 ^ 0x82e7) + ((term16 & 0x82e7) << 1);
                                        int term18 = ~(0xffffffd0 | capsMode);
                                        int term19 = ~(inverted ^ capsMode | inverted & capsMode);
                                        int term20 = -(-((term18 ^ term19 | term18 & term19) * -712));
                                        int term21 = (term17 & term20) + (term20 | term17);
                                        invertedCopy = ~vnum;
                                        int term22 = capsMode ^ 0x2f | capsMode & 0x2f;
                                        int term23 = -(-((~(term22 ^ vnum | term22 & vnum) | ~(0xffffffd0 | invertedCopy | capsMode)) * -712));
                                        int term24 = (term21 ^ term23) + ((term23 & term21) << 1);
                                        int term25 = ~(capsMode & invertedCopy | invertedCopy ^ capsMode);
                                        int term26 = -(-((term25 & ~0x2f | 0xffffffd0 ^ term25) * 712));
                                        Object[] decodedText = new Object[1];
                                        decodePlayfairText("",
                                                textLength, (byte) ((term24 & term26) + (term26 | term24)), decodedText);
                                        secondText = (String) decodedText[0];
                                    } catch (Throwable caught) {
                                        lookupFailure = caught;
                                        break lookup;
                                    }
                                    Throwable secondFailure;
                                    secondHolder: {
                                        Object[] secondArgs;
                                        int[] secondHolderName;
                                        try {
                                            secondArgs = new Object[]{secondText};
                                            secondHolderName = new int[20];
                                        } catch (Throwable caught) {
                                            secondFailure = caught;
                                            break secondHolder;
                                        }
                                        secondHolderName[0] = 867054351;
                                        secondHolderName[1] = -910911442;
                                        secondHolderName[2] = -122031367;
                                        secondHolderName[3] = -850479018;
                                        secondHolderName[4] = -2059016490;
                                        secondHolderName[5] = 1097699976;
                                        secondHolderName[6] = -191442048;
                                        secondHolderName[7] = 1911783554;
                                        secondHolderName[8] = -584732006;
                                        secondHolderName[9] = 357449552;
                                        secondHolderName[10] = -1013513218;
                                        secondHolderName[11] = -193469170;
                                        secondHolderName[12] = -1681834608;
                                        secondHolderName[13] = 3076583;
                                        secondHolderName[14] = -1863071747;
                                        secondHolderName[15] = -1200929948;
                                        secondHolderName[16] = 344412538;
                                        secondHolderName[17] = -460021807;
                                        secondHolderName[18] = -448532452;
                                        secondHolderName[19] = 49476471;
                                        Object secondValue;
                                        try {
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            int sign = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                            Object[] decoded = new Object[1];
                                            // The sign term is -0 = 0, and (0 ^ 0x26) + ((0 &
                                            // 0x26) << 1) = 38, the same length as the two other
                                            // decrypts of this array.
                                            decryptToString(secondHolderName, (sign ^ 0x26) + ((sign & 0x26) << 1), decoded);
                                            secondValue = Class.forName((String) decoded[0]).getDeclaredConstructor(String.class)
                                                    .newInstance(secondArgs);
                                        } catch (Throwable caught) {
                                            secondFailure = caught;
                                            break secondHolder;
                                        }
                                        try {
                                            // Both expected values are now instances of the same
                                            // class, built from two different decoded strings.
                                            expectedValues[1] = secondValue;
                                        } catch (Throwable caught) {
                                            lookupFailure = caught;
                                            break lookup;
                                        }
                                        Throwable contextFailure;
                                        contextAccess: {
                                            Class contextClass;
                                            int[] accessorName;
                                            try {
                                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                                int sign = complexToFraction > 0.0F ? 1
                                                        : complexToFraction == 0.0F ? 0 : -1;
                                                int term1 = sign * -494;
                                                int term2 = ((term1 | 0xffffd39e) << 1) - (term1 ^ 0xffffd39e);
                                                int term3 = ~(sign ^ 0x17 | sign & 0x17) * -495;
                                                int term4 = ~sign;
                                                int term5 = ~(term4 & ~0x17 | term4 ^ 0xffffffe8);
                                                int term6 = ~(sign & inverted | inverted ^ sign);
                                                // textLength sums its terms with the identities
                                                // above; the only inputs that vary are vnum and the
                                                // zero sign of complexToFraction.
                                                int textLength = ((term2 | term3) << 1) - (term3 ^ term2) + (sign | inverted) * 495
                                                        - ~((term5 & term6 | term5 ^ term6) * 495) - 1;
                                                int argb = Color.argb(0, 0, 0, 0);
                                                int term7 = argb * 302;
                                                int term8 = ~argb;
                                                int term9 = ~(term8 ^ inverted | term8 & inverted);
                                                int term10 = ~argb;
                                                int term11 = ~(term10 & ~0x5c | term10 ^ 0xffffffa3);
                                                int term12 = ~(term8 & vnum | term8 ^ vnum);
                                                int term13 = term12 & term11 | term11 ^ term12;
                                                int term14 = argb & invertedCopy | invertedCopy ^ argb;
                                                int term15 = ~(term14 & 0x5c | term14 ^ 0x5c);
                                                int term16 = (term7 ^ 0xd8b4) + ((term7 & 0xd8b4) << 1)
                                                        + (term9 & 0x5c | term9 ^ 0x5c) * -602
                                                        + (term13 & term15 | term13 ^ term15) * -301;
                                                int term17 = -(-(~(invertedCopy ^ 0x5c | invertedCopy & 0x5c) * 301));
                                                Object[] decodedText = new Object[1];
                                                decodePlayfairText("",
                                                        textLength, (byte) (((term16 | term17) << 1) - (term17 ^ term16)), decodedText);
                                                // contextClass is resolved by name, and its
                                                // no-argument method, named by the ten-int array, is
                                                // called on context to give queryTarget.
                                                contextClass = Class.forName((String) decodedText[0]);
                                                accessorName = new int[10];
                                            } catch (Throwable caught) {
                                                contextFailure = caught;
                                                break contextAccess;
                                            }
                                            accessorName[0] = -1653295608;
                                            accessorName[1] = 628592960;
                                            accessorName[2] = -675696490;
                                            accessorName[3] = 328608713;
                                            accessorName[4] = -750971471;
                                            accessorName[5] = -1315268293;
                                            accessorName[6] = -1101311092;
                                            accessorName[7] = -1237603254;
                                            accessorName[8] = -1342824745;
                                            accessorName[9] = 388614145;
                                            Object queryTarget;
                                            try {
                                                int capsMode = -(-TextUtils.getCapsMode("", 0, 0));
                                                Object[] decoded = new Object[1];
                                                // getCapsMode with no requested modes returns 0, so
                                                // the length is ((0 | 0x11) << 1) - 0x11 = 17 chars
                                                // out of 20.
                                                decryptToString(accessorName, ((capsMode | 0x11) << 1) - (capsMode ^ 0x11), decoded);
                                                // A null parameter list and a null argument list
                                                // select and call a no-argument method.
                                                queryTarget = contextClass.getMethod((String) decoded[0], null).invoke(context, null);
                                            } catch (Throwable caught) {
                                                contextFailure = caught;
                                                break contextAccess;
                                            }
                                            Object queryArgument;
                                            try {
                                                int measureSpec = -View.MeasureSpec.makeMeasureSpec(0, 0);
                                                int term1 = measureSpec * -337;
                                                int term2 = ~measureSpec;
                                                int term3 = ~(term2 | invertedCopy) | ~(0xffffffe8 ^ measureSpec | ~0x17 & measureSpec);
                                                int term4 = ~(measureSpec ^ vnum | measureSpec & vnum);
                                                int term5 = (term1 ^ 0x1e75) + ((term1 & 0x1e75) << 1)
                                                        + (term3 ^ term4 | term3 & term4) * -338;
                                                int term6 = ~(term2 ^ 0x17 | term2 & 0x17) * 338;
                                                int term7 = ~(term2 & invertedCopy | term2 ^ invertedCopy);
                                                int term8 = measureSpec & 0x17 | measureSpec ^ 0x17;
                                                int term9 = ~(term8 & vnum | term8 ^ vnum);
                                                long uptimeMillis = SystemClock.uptimeMillis();
                                                byte textKey = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                                        + 91);
                                                Object[] decodedText = new Object[1];
                                                decodePlayfairText("",
                                                        ((term5 | term6) << 1) - (term5 ^ term6) + (term9 & term7 | term7 ^ term9) * 338,
                                                        textKey, decodedText);
                                                Class<?> argumentClass = Class.forName((String) decodedText[0]);
                                                int cacheSize = -(-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                int timeoutSign = -(globalActionKeyTimeout < 0L ? -1
                                                        : globalActionKeyTimeout == 0L ? 0 : 1);
                                                Object[] decodedName = new Object[1];
                                                decodePlayfairText("",
                                                        (cacheSize ^ 0xe) + ((cacheSize & 0xe) << 1),
                                                        (byte) ((timeoutSign ^ 0x37) + ((timeoutSign & 0x37) << 1)), decodedName);
                                                // This no-argument method is called on context
                                                // itself, not on queryTarget, and its result must be
                                                // a String, because the query looked up next
                                                // declares a String parameter.
                                                queryArgument = argumentClass.getMethod((String) decodedName[0], null).invoke(context, null);
                                            } catch (Throwable caught) {
                                                // This failure is unwrapped before it is stored, but
                                                // like the others it leads only to the default
                                                // result.
                                                try {
                                                    Throwable cause = caught.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw caught;
                                                } catch (Throwable rethrown) {
                                                    unwrappedFailure = rethrown;
                                                    break unwrapped;
                                                }
                                            }
                                            Throwable queryFailure;
                                            packageQuery: {
                                                Object[] queryArgs;
                                                int[] queryClassName;
                                                try {
                                                    queryArgs = new Object[2];
                                                    // The query receives queryArgument and the int 64,
                                                    // matching the (String, int) signature looked up
                                                    // below.
                                                    queryArgs[1] = 64;
                                                    queryArgs[0] = queryArgument;
                                                    queryClassName = new int[18];
                                                } catch (Throwable caught) {
                                                    queryFailure = caught;
                                                    break packageQuery;
                                                }
                                                queryClassName[0] = 938350336;
                                                queryClassName[1] = 1117435326;
                                                queryClassName[2] = 950141428;
                                                queryClassName[3] = 2097238323;
                                                queryClassName[4] = -598271204;
                                                queryClassName[5] = 943924382;
                                                queryClassName[6] = 1870996830;
                                                queryClassName[7] = 1834697898;
                                                queryClassName[8] = 1090410275;
                                                queryClassName[9] = -1532547228;
                                                queryClassName[10] = -675696490;
                                                queryClassName[11] = 328608713;
                                                queryClassName[12] = -750971471;
                                                queryClassName[13] = -1315268293;
                                                queryClassName[14] = -1101311092;
                                                queryClassName[15] = -1237603254;
                                                queryClassName[16] = -1342824745;
                                                queryClassName[17] = 388614145;
                                                Class queryClass;
                                                int[] queryMethodName;
                                                try {
                                                    int argb = -Color.argb(0, 0, 0, 0);
                                                    Object[] decoded = new Object[1];
                                                    // Color.argb(0, 0, 0, 0) is 0, so the length is (0 &
                                                    // 0x21) + (0 | 0x21) = 33 chars out of 36.
                                                    decryptToString(queryClassName, (argb & 0x21) + (argb | 0x21), decoded);
                                                    queryClass = Class.forName((String) decoded[0]);
                                                    queryMethodName = new int[8];
                                                } catch (Throwable caught) {
                                                    queryFailure = caught;
                                                    break packageQuery;
                                                }
                                                queryMethodName[0] = -1653295608;
                                                queryMethodName[1] = 628592960;
                                                queryMethodName[2] = -675696490;
                                                queryMethodName[3] = 328608713;
                                                queryMethodName[4] = -274004262;
                                                queryMethodName[5] = -1432920843;
                                                queryMethodName[6] = -1918954003;
                                                queryMethodName[7] = 1136409112;
                                                Object queryResult;
                                                try {
                                                    int indexOf = TextUtils.indexOf("", "", 0);
                                                    int term1 = indexOf * 370;
                                                    int term2 = indexOf | 0xe;
                                                    int term3 = ~(~indexOf | inverted);
                                                    int term4 = ~(0xfffffff1 ^ indexOf | ~0xe & indexOf);
                                                    int term5 = ~(indexOf | vnum);
                                                    int term6 = term4 ^ term5 | term4 & term5;
                                                    int term7 = ~indexOf;
                                                    int term8 = term7 & inverted | term7 ^ inverted;
                                                    int term9 = ~(term8 & 0xe | term8 ^ 0xe);
                                                    Object[] decoded = new Object[1];
                                                    decryptToString(queryMethodName, (term1 ^ 0x143c) + ((term1 & 0x143c) << 1)
                                                            + (term2 ^ inverted | term2 & inverted) * -369 + (term3 ^ 0xe | term3 & 0xe) * -369
                                                            - ~((term6 & term9 | term6 ^ term9) * 369) - 1, decoded);
                                                    // The query runs on queryTarget, and its result is
                                                    // the object whose named field lists the entries to
                                                    // examine.
                                                    queryResult = queryClass.getMethod((String) decoded[0], String.class, int.class)
                                                            .invoke(queryTarget, queryArgs);
                                                } catch (Throwable caught) {
                                                    queryFailure = caught;
                                                    break packageQuery;
                                                }
                                                int[] entriesClassName;
                                                try {
                                                    entriesClassName = new int[16];
                                                } catch (Throwable caught) {
                                                    lookupFailure = caught;
                                                    break lookup;
                                                }
                                                entriesClassName[0] = 938350336;
                                                entriesClassName[1] = 1117435326;
                                                entriesClassName[2] = 950141428;
                                                entriesClassName[3] = 2097238323;
                                                entriesClassName[4] = -598271204;
                                                entriesClassName[5] = 943924382;
                                                entriesClassName[6] = 1870996830;
                                                entriesClassName[7] = 1834697898;
                                                entriesClassName[8] = 1090410275;
                                                entriesClassName[9] = -1532547228;
                                                entriesClassName[10] = -675696490;
                                                entriesClassName[11] = 328608713;
                                                entriesClassName[12] = -274004262;
                                                entriesClassName[13] = -1432920843;
                                                entriesClassName[14] = -1918954003;
                                                entriesClassName[15] = 1136409112;
                                                Object[] entries;
                                                int entryCount;
                                                int entryIndex;
                                                try {
                                                    float pointLength = PointF.length(0.0F, 0.0F);
                                                    int lengthSign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                                    Object[] decoded = new Object[1];
                                                    // PointF.length(0, 0) is 0, so the length is 0 +
                                                    // 0x1e = 30 chars out of 32.
                                                    decryptToString(entriesClassName, ((lengthSign | 0x1e) << 1) - (lengthSign ^ 0x1e), decoded);
                                                    Class<?> entriesClass = Class.forName((String) decoded[0]);
                                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                    int timeoutSign = globalActionKeyTimeout < 0L ? -1
                                                            : globalActionKeyTimeout == 0L ? 0 : 1;
                                                    // The global action key timeout is positive, so
                                                    // timeoutSign is 1 and the field name length is 1 +
                                                    // 9 = 10.
                                                    int textLength = (timeoutSign ^ 9) + ((timeoutSign & 9) << 1);
                                                    float maxVolume = AudioTrack.getMaxVolume();
                                                    int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                                                    int term1 = volumeSign * 615;
                                                    int term2 = ~volumeSign;
                                                    int term3 = ~(term2 ^ 0x3c | term2 & 0x3c) | vnum;
                                                    int term4 = ~(0xffffffc3 | volumeSign);
                                                    int term5 = ~(term2 ^ invertedCopy | term2 & invertedCopy);
                                                    int term6 = ~(term2 | 0x3c);
                                                    int term7 = (term1 & ~0x8fab) + (term1 | 0xffff7054)
                                                            + (term3 ^ term4 | term4 & term3) * 614
                                                            + (term5 ^ term6 | term5 & term6 | ~(inverted ^ 0x3c | inverted & 0x3c)) * -1228;
                                                    int term8 = term2 | 0xffffffc3;
                                                    int term9 = ~(term8 & inverted | term8 ^ inverted);
                                                    int term10 = volumeSign & invertedCopy | invertedCopy ^ volumeSign;
                                                    int term11 = ~(term10 & 0x3c | term10 ^ 0x3c);
                                                    int term12 = (term11 & term9 | term9 ^ term11) * 614;
                                                    Object[] decodedText = new Object[1];
                                                    decodePlayfairText("", textLength,
                                                            (byte) ((term7 ^ term12) + ((term7 & term12) << 1)), decodedText);
                                                    // The named field of queryResult must hold an Object
                                                    // array; a null field makes entries.length fail, and
                                                    // that failure also ends at the default result.
                                                    entries = (Object[]) entriesClass.getField((String) decodedText[0]).get(queryResult);
                                                    entryCount = entries.length;
                                                    entryIndex = 0;
                                                } catch (Throwable caught) {
                                                    lookupFailure = caught;
                                                    break lookup;
                                                }
                                                // Each entry is parsed and tested against both
                                                // expected values in order; the first match returns
                                                // at once, and later entries are not read.
                                                signatures: while (entryIndex < entryCount) {
                                                    Object entry;
                                                    String factoryName;
                                                    try {
                                                        entry = entries[entryIndex];
                                                        // getBitsPerPixel(0) is -1, so the length is -1 + 6
                                                        // = 5 chars for the factory's constructor name
                                                        // argument.
                                                        int bitsPerPixel = -(-ImageFormat.getBitsPerPixel(0));
                                                        int textLength = (bitsPerPixel ^ 6) + ((bitsPerPixel & 6) << 1);
                                                        int repeatDelay = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
                                                        int term1 = repeatDelay * -711 + 64170;
                                                        int term2 = ~(0xffffffa5 ^ repeatDelay | ~0x5a & repeatDelay);
                                                        int term3 = ~(inverted ^ repeatDelay | inverted & repeatDelay);
                                                        int term4 = (term2 ^ term3 | term3 & term2) * -712;
                                                        int term5 = (term1 ^ term4) + ((term4 & term1) << 1);
                                                        int term6 = 0xffffffa5 | inverted;
                                                        int term7 = ~(term6 & repeatDelay | term6 ^ repeatDelay);
                                                        int term8 = repeatDelay ^ 0x5a | repeatDelay & 0x5a;
                                                        int term9 = ~(term8 ^ vnum | term8 & vnum);
                                                        int term10 = (term7 ^ term9 | term7 & term9) * -712;
                                                        int term11 = ((term5 | term10) << 1) - (term10 ^ term5);
                                                        int term12 = ~(inverted | repeatDelay);
                                                        int term13 = (~0x5a & term12 | 0xffffffa5 ^ term12) * 712;
                                                        Object[] decodedText = new Object[1];
                                                        decodePlayfairText("", textLength,
                                                                (byte) ((term11 & term13) + (term13 | term11)), decodedText);
                                                        factoryName = (String) decodedText[0];
                                                    } catch (Throwable caught) {
                                                        lookupFailure = caught;
                                                        break;
                                                    }
                                                    int maskedVnum;
                                                    Object factory;
                                                    try {
                                                        Object[] factoryArgs = {factoryName};
                                                        // The factory class name has length -1 + 38 = 37,
                                                        // because indexOf on an empty string is -1, and its
                                                        // key byte is 25 - ~0 = 26.
                                                        int textLength = TextUtils.indexOf("", '0') + 38;
                                                        float pointLength = PointF.length(0.0F, 0.0F);
                                                        byte textKey = (byte) (25
                                                                - ~-(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                                        Object[] decodedText = new Object[1];
                                                        decodePlayfairText("",
                                                                textLength, textKey, decodedText);
                                                        Class<?> factoryClass = Class.forName((String) decodedText[0]);
                                                        int offsetAfter = TextUtils.getOffsetAfter("", 0);
                                                        int term1 = offsetAfter * -958;
                                                        int term2 = (term1 & ~0x2929) + (term1 | 0xffffd6d6);
                                                        int term3 = ~(0xfffffff4 | invertedCopy);
                                                        int term4 = ~offsetAfter;
                                                        int term5 = ~(term4 ^ vnum | term4 & vnum);
                                                        int term6 = (term3 ^ term5 | term5 & term3
                                                                | ~(inverted ^ offsetAfter | inverted & offsetAfter)) * 959;
                                                        int term7 = (term2 & term6) + (term6 | term2);
                                                        int term8 = -(-(~(offsetAfter ^ 0xb | offsetAfter & 0xb) * -959));
                                                        int term9 = ~offsetAfter;
                                                        int term10 = ~(term9 & invertedCopy | term9 ^ invertedCopy);
                                                        maskedVnum = 0xfffffff4 | vnum;
                                                        int term11 = ~maskedVnum;
                                                        int nameLength = (term7 & term8) + (term8 | term7) - ~((term10 ^ term11 | term10 & term11
                                                                | ~(offsetAfter ^ vnum | offsetAfter & vnum)) * 959) - 1;
                                                        int size = View.MeasureSpec.getSize(0);
                                                        int term12 = size * 495;
                                                        int term13 = ((term12 | 0xffffb4e5) << 1) - (term12 ^ 0xffffb4e5);
                                                        int term14 = (size ^ 0xffffffd8 | size & ~0x27) * -988;
                                                        int term15 = ~size;
                                                        int term16 = term15 & 0x27 | term15 ^ 0x27;
                                                        int term17 = (term13 ^ term14) + ((term14 & term13) << 1)
                                                                + (term16 & invertedCopy | term16 ^ invertedCopy) * 494;
                                                        int term18 = ~size;
                                                        int term19 = ~(term18 & ~0x27 | term18 ^ 0xffffffd8);
                                                        int term20 = ~(invertedCopy ^ 0x27 | invertedCopy & 0x27);
                                                        int term21 = term19 ^ term20 | term19 & term20;
                                                        int term22 = ~(size ^ 0x27 | size & 0x27);
                                                        int term23 = (term21 & term22 | term21 ^ term22) * 494;
                                                        Object[] decodedName = new Object[1];
                                                        decodePlayfairText("", nameLength,
                                                                (byte) (((term17 | term23) << 1) - (term23 ^ term17)), decodedName);
                                                        // A static method taking a String returns the
                                                        // factory; it is resolved and called again for every
                                                        // entry.
                                                        factory = factoryClass.getMethod((String) decodedName[0], String.class)
                                                                .invoke(null, factoryArgs);
                                                    } catch (Throwable caught) {
                                                        try {
                                                            Throwable cause = caught.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw caught;
                                                        } catch (Throwable rethrown) {
                                                            unwrappedFailure = rethrown;
                                                            break;
                                                        }
                                                    }
                                                    Throwable certificateFailure;
                                                    certificateRead: {
                                                        int[] entryClassName;
                                                        try {
                                                            entryClassName = new int[14];
                                                        } catch (Throwable caught) {
                                                            certificateFailure = caught;
                                                            break certificateRead;
                                                        }
                                                        entryClassName[0] = 938350336;
                                                        entryClassName[1] = 1117435326;
                                                        entryClassName[2] = 950141428;
                                                        entryClassName[3] = 2097238323;
                                                        entryClassName[4] = -598271204;
                                                        entryClassName[5] = 943924382;
                                                        entryClassName[6] = 1870996830;
                                                        entryClassName[7] = 1834697898;
                                                        entryClassName[8] = 1307805176;
                                                        entryClassName[9] = -1289551216;
                                                        entryClassName[10] = 1669513367;
                                                        entryClassName[11] = 816654693;
                                                        entryClassName[12] = 1034730541;
                                                        entryClassName[13] = 25439376;
                                                        byte[] entryBytes;
                                                        try {
                                                            int keyCode = -(-KeyEvent.keyCodeFromString(""));
                                                            Object[] decoded = new Object[1];
                                                            // (keyCode & 0x1c) + (keyCode | 0x1c) is keyCode +
                                                            // 28, by the sum identity.
                                                            decryptToString(entryClassName, (keyCode & 0x1c) + (keyCode | 0x1c), decoded);
                                                            Class<?> entryClass = Class.forName((String) decoded[0]);
                                                            int scrollBarSize = -(ViewConfiguration.getScrollBarSize() >> 8);
                                                            int term1 = scrollBarSize * 319;
                                                            int term2 = ~scrollBarSize;
                                                            int term3 = ~(term2 ^ vnum | term2 & vnum);
                                                            int term4 = ((term1 | 0xfffff261) << 1) - (term1 ^ 0xfffff261)
                                                                    + (0xfffffff4 ^ term3 | ~0xb & term3) * -318;
                                                            int term5 = (~maskedVnum | ~(inverted ^ scrollBarSize | inverted & scrollBarSize | 0xb)) * 318;
                                                            int term6 = (term4 ^ term5) + ((term5 & term4) << 1);
                                                            int term7 = ~0xb & invertedCopy | 0xfffffff4 ^ invertedCopy;
                                                            int term8 = ~(term7 & scrollBarSize | term7 ^ scrollBarSize);
                                                            int term9 = scrollBarSize & 0xb | scrollBarSize ^ 0xb;
                                                            int term10 = ~(term9 & vnum | term9 ^ vnum);
                                                            int term11 = -(-((term8 & term10 | term8 ^ term10) * 318));
                                                            float minVolume = AudioTrack.getMinVolume();
                                                            int volumeSign = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                                                            int term12 = 24477 - ~-(-(volumeSign * 306));
                                                            int term13 = ~(volumeSign ^ 0x4e | volumeSign & 0x4e);
                                                            int term14 = ~(volumeSign ^ vnum | volumeSign & vnum);
                                                            int term15 = -(-((term13 ^ term14 | term14 & term13) * 305));
                                                            int term16 = ((term12 | term15) << 1) - (term15 ^ term12);
                                                            int term17 = ~(inverted ^ volumeSign | volumeSign & inverted);
                                                            int term18 = -(-((term17 & ~0x4e | 0xffffffb1 ^ term17) * 305));
                                                            Object[] decodedText = new Object[1];
                                                            decodePlayfairText("",
                                                                    (term6 ^ term11) + ((term11 & term6) << 1),
                                                                    (byte) ((term16 & term18) + (term18 | term16)), decodedText);
                                                            // The entry's no-argument method must return a byte
                                                            // array, which is wrapped in a stream for the
                                                            // factory's parse method.
                                                            entryBytes = (byte[]) entryClass.getMethod((String) decodedText[0], null)
                                                                    .invoke(entry, null);
                                                        } catch (Throwable caught) {
                                                            certificateFailure = caught;
                                                            break certificateRead;
                                                        }
                                                        ByteArrayInputStream stream;
                                                        try {
                                                            stream = new ByteArrayInputStream(entryBytes);
                                                        } catch (Throwable caught) {
                                                            unwrappedFailure = caught;
                                                            break;
                                                        }
                                                        Object parsed;
                                                        try {
                                                            Object[] parseArgs = {stream};
                                                            int textLength = 36 - ~-(-TextUtils.indexOf("", "", 0, 0));
                                                            int emptyIndex = -TextUtils.indexOf("", "");
                                                            int term1 = emptyIndex * 860;
                                                            int term2 = ~(inverted ^ emptyIndex | inverted & emptyIndex);
                                                            int term3 = ~emptyIndex;
                                                            int term4 = ~(term3 & ~0x1a | term3 ^ 0xffffffe5 | vnum);
                                                            int term5 = ~(0xffffffe5 ^ invertedCopy | ~0x1a & invertedCopy);
                                                            int term6 = ~(emptyIndex & ~0x1a | 0xffffffe5 ^ emptyIndex);
                                                            Object[] decodedText = new Object[1];
                                                            decodePlayfairText("",
                                                                    textLength,
                                                                    (byte) ((term1 ^ 0xffffa8dc) + ((term1 & ~0x5723) << 1)
                                                                    + (emptyIndex ^ vnum | emptyIndex & vnum) * -859
                                                                    + (term2 & term4 | term2 ^ term4) * 859
                                                                    + (term6 & term5 | term5 ^ term6) * 859), decodedText);
                                                            Class<?> factoryClass = Class.forName((String) decodedText[0]);
                                                            int indexOf = TextUtils.indexOf("", '0', 0);
                                                            int term7 = indexOf * 784 - 15640;
                                                            int term8 = (term7 ^ 0x403b) + ((term7 & 0x403b) << 1);
                                                            int term9 = ~(~indexOf | inverted | 0x14) * -783;
                                                            int term10 = (term8 ^ term9) + ((term9 & term8) << 1);
                                                            int term11 = ~indexOf;
                                                            int term12 = ~(inverted | 0x14);
                                                            int term13 = (term11 & term12 | term11 ^ term12) * 783;
                                                            int metaMask = -(byte) KeyEvent.getModifierMetaStateMask();
                                                            Object[] decodedName = new Object[1];
                                                            decodePlayfairText("",
                                                                    ((term10 | term13) << 1) - (term13 ^ term10),
                                                                    (byte) (((metaMask | 0x5b) << 1) - (metaMask ^ 0x5b)), decodedName);
                                                            // parsed is what the factory's InputStream method
                                                            // returns for this entry; parse failures are
                                                            // unwrapped and lead to the default result.
                                                            parsed = factoryClass.getMethod((String) decodedName[0], InputStream.class)
                                                                    .invoke(factory, parseArgs);
                                                        } catch (Throwable caught) {
                                                            try {
                                                                Throwable cause = caught.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw caught;
                                                            } catch (Throwable rethrown) {
                                                                unwrappedFailure = rethrown;
                                                                break;
                                                            }
                                                        }
                                                        int expectedIndex;
                                                        try {
                                                            int expectedCount = expectedValues.length;
                                                            expectedIndex = 0;
                                                        } catch (Throwable caught) {
                                                            unwrappedFailure = caught;
                                                            break;
                                                        }
                                                        Throwable compareFailure;
                                                        while (true) {
                                                            Object expected;
                                                            try {
                                                                // The bound is the literal 2, matching the two-slot
                                                                // expectedValues; once both values have been tried,
                                                                // the scan moves to the next entry.
                                                                if (expectedIndex >= 2) {
                                                                    int next = entryIndex + 22;
                                                                    // 0xffffffeb is ~0x14, that is -21, and (a ^ b) +
                                                                    // ((a & b) << 1) is a + b, so entryIndex becomes
                                                                    // entryIndex + 22 - 21; for example 0 becomes 1.
                                                                    entryIndex = (next ^ 0xffffffeb) + ((next & ~0x14) << 1);
                                                                    continue signatures;
                                                                }
                                                                expected = expectedValues[expectedIndex];
                                                            } catch (Throwable caught) {
                                                                unwrappedFailure = caught;
                                                                break signatures;
                                                            }
                                                            Class valueClass;
                                                            int[] valueMethodName;
                                                            try {
                                                                int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                                                                int indexOf = TextUtils.indexOf("", '0', 0, 0);
                                                                int term1 = indexOf * -665 + 2338;
                                                                int term2 = -(-(~indexOf * -333));
                                                                int term3 = (term1 ^ term2) + ((term1 & term2) << 1);
                                                                int term4 = ~indexOf;
                                                                int term5 = ~(term4 ^ inverted | term4 & inverted);
                                                                int term6 = ~(vnum ^ 7 | vnum & 7);
                                                                int term7 = -(-((term5 ^ term6 | term5 & term6) * 333));
                                                                int term8 = ((term3 | term7) << 1) - (term7 ^ term3);
                                                                int term9 = -(-((~(term4 & vnum | term4 ^ vnum) | ~(inverted ^ 7 | inverted & 7))
                                                                        * 333));
                                                                Object[] decodedText = new Object[1];
                                                                decodePlayfairText("",
                                                                        (normalizeMetaState & 0x22)
                                                                        + (normalizeMetaState | 0x22),
                                                                        (byte) (((term8 | term9) << 1) - (term9 ^ term8)), decodedText);
                                                                valueClass = Class.forName((String) decodedText[0]);
                                                                valueMethodName = new int[12];
                                                            } catch (Throwable caught) {
                                                                compareFailure = caught;
                                                                break;
                                                            }
                                                            valueMethodName[0] = 1357026009;
                                                            valueMethodName[1] = -457573319;
                                                            valueMethodName[2] = 1891290195;
                                                            valueMethodName[3] = 2085435708;
                                                            valueMethodName[4] = 1297013331;
                                                            valueMethodName[5] = 1290649470;
                                                            valueMethodName[6] = -338931752;
                                                            valueMethodName[7] = 689189928;
                                                            valueMethodName[8] = -232053495;
                                                            valueMethodName[9] = -1976738620;
                                                            valueMethodName[10] = 1553029052;
                                                            valueMethodName[11] = 1378737001;
                                                            Object actual;
                                                            try {
                                                                float complexToFraction = TypedValue.complexToFraction(0,
                                                                        0.0F, 0.0F);
                                                                int sign = -(complexToFraction > 0.0F ? 1
                                                                        : complexToFraction == 0.0F ? 0 : -1);
                                                                int term1 = sign * -381;
                                                                int term2 = (term1 & 0x1140) + (term1 | 0x1140)
                                                                        - ~-(-(~sign * -191)) - 1;
                                                                int term3 = ~(vnum ^ 0x17 | vnum & 0x17);
                                                                int term4 = (term3 & sign | sign ^ term3) * 191;
                                                                int term5 = ((term2 | term4) << 1) - (term4 ^ term2);
                                                                int term6 = ~sign;
                                                                int term7 = ~(term6 & 0x17 | term6 ^ 0x17);
                                                                int term8 = ~(inverted ^ 0x17 | inverted & 0x17);
                                                                int term9 = -(-((term7 & term8 | term7 ^ term8) * 191));
                                                                Object[] decoded = new Object[1];
                                                                decryptToString(valueMethodName, (term5 ^ term9) + ((term9 & term5) << 1), decoded);
                                                                // valueClass's no-argument method, named by the
                                                                // twelve-int array, is called on parsed to give the
                                                                // value compared with each expected one; its name
                                                                // length uses the zero sign of complexToFraction and
                                                                // vnum.
                                                                actual = valueClass.getMethod((String) decoded[0], null)
                                                                        .invoke(parsed, null);
                                                            } catch (Throwable caught) {
                                                                compareFailure = caught;
                                                                break;
                                                            }
                                                            Object[] matched;
                                                            int mixed;
                                                            try {
                                                                // equals belongs to the expected value, so the
                                                                // comparison follows that class's equality, and a
                                                                // null actual never matches.
                                                                if (!expected.equals(actual)) {
                                                                    // ((i | 1) << 1) - (i ^ 1) is i + 1, so the index
                                                                    // goes 0, 1, 2, and 2 sends the scan to the next
                                                                    // entry.
                                                                    expectedIndex = ((expectedIndex | 1) << 1) - (expectedIndex ^ 1);
                                                                    continue;
                                                                }
                                                                matched = new Object[4];
                                                                int[] first = (int[]) (matched[0] = new int[1]);
                                                                int[] second = (int[]) (matched[1] = new int[1]);
                                                                matched[3] = new int[1];
                                                                first[0] = vnum;
                                                                // ~(vnum & 1) & (vnum | 1) is vnum ^ 1, so a match
                                                                // flips the low bit of slot 1: vnum 6 gives 7 and 7
                                                                // gives 6. The other paths keep slot 1 equal to
                                                                // vnum.
                                                                second[0] = ~(vnum & 1) & (vnum | 1);
                                                                matched[2] = null;
                                                                mixed = 2142346544
                                                                        + (~(0xffb88de7 | inverted) | 0x18c1fb10) * -90
                                                                        + (~(0xffb88de7 | vnum) | 0xe73804e7) * -45
                                                                        + (0xffb88de7 | ~(0xe73e04ef | vnum)
                                                                        | ~(inverted | 0x18c1fb10)) * 45;
                                                            } catch (Throwable caught) {
                                                                unwrappedFailure = caught;
                                                                break signatures;
                                                            }
                                                            int intValue;
                                                            try {
                                                                Object[] args = new Object[3];
                                                                args[2] = mixed;
                                                                // The second argument is 16 on a match and 0 on the
                                                                // null-context and default paths.
                                                                args[1] = 16;
                                                                args[0] = token;
                                                                Object method = ReflectionCache.cache.get(cacheKey);
                                                                if (method == null) {
                                                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                                                    // elapsedRealtime is positive, so the class id is
                                                                    // 1938 - 1 = 1937 as elsewhere; Color.alpha(0) gives
                                                                    // char 0, and the last argument is 20 while the
                                                                    // fling velocity is below 65536.
                                                                    Class checkClass = (Class) ReflectionCache.loadClass(1938 - (elapsedRealtime
                                                                            < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                                                            (char) Color.alpha(0),
                                                                            (ViewConfiguration.getMinimumFlingVelocity()
                                                                            >> 16) + 20);
                                                                    byte zeroByte = (byte) 0;
                                                                    byte nameKey = (byte) zeroByte;
                                                                    Object[] name = new Object[1];
                                                                    decodeNameFromA(zeroByte, nameKey, (byte) nameKey, name);
                                                                    method = checkClass.getMethod((String) name[0], int.class,
                                                                            int.class, int.class);
                                                                    ReflectionCache.cache.put(cacheKey, method);
                                                                }
                                                                intValue = (Integer) ((Method) method).invoke(null, args);
                                                            } catch (Throwable caught) {
                                                                try {
                                                                    Throwable cause = caught.getCause();
                                                                    if (cause != null) {
                                                                        throw cause;
                                                                    }
                                                                    throw caught;
                                                                } catch (Throwable rethrown) {
                                                                    unwrappedFailure = rethrown;
                                                                    break signatures;
                                                                }
                                                            }
                                                            try {
                                                                ((int[]) matched[3])[0] = intValue;
                                                                // Returning here ends the scan, so at most one entry
                                                                // is ever matched.
                                                                return matched;
                                                            } catch (Throwable caught) {
                                                                unwrappedFailure = caught;
                                                                break signatures;
                                                            }
                                                        }
                                                        // A failure while resolving or calling a comparison
                                                        // member is unwrapped and also ends at the default
                                                        // result.
                                                        try {
                                                            Throwable cause = compareFailure.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw compareFailure;
                                                        } catch (Throwable rethrown) {
                                                            unwrappedFailure = rethrown;
                                                            break;
                                                        }
                                                    }
                                                    try {
                                                        Throwable cause = certificateFailure.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw certificateFailure;
                                                    } catch (Throwable rethrown) {
                                                        unwrappedFailure = rethrown;
                                                        break;
                                                    }
                                                }
                                                // Running through every entry without a match,
                                                // including an empty array, leaves the region for
                                                // the default result.
                                                break fallback;
                                            }
                                            try {
                                                Throwable cause = queryFailure.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw queryFailure;
                                            } catch (Throwable rethrown) {
                                                unwrappedFailure = rethrown;
                                                break unwrapped;
                                            }
                                        }
                                        try {
                                            Throwable cause = contextFailure.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw contextFailure;
                                        } catch (Throwable rethrown) {
                                            unwrappedFailure = rethrown;
                                            break unwrapped;
                                        }
                                    }
                                    try {
                                        Throwable cause = secondFailure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw secondFailure;
                                    } catch (Throwable rethrown) {
                                        unwrappedFailure = rethrown;
                                        break unwrapped;
                                    }
                                }
                                try {
                                    Throwable cause = holderFailure.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw holderFailure;
                                } catch (Throwable rethrown) {
                                    unwrappedFailure = rethrown;
                                }
                            }
                        }
                    }
                    // Default result: slots 0 and 1 hold vnum unchanged, slot 2 is null, and slot
                    // 3 holds the method's result for token, 0 and this path's own mixed value.
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = vnum;
                    second[0] = vnum;
                    result[2] = null;
                    int mixed = 2024411236 + ~(0xffff67fe | vnum) * -301 + (~(0x234da95 | vnum) | ~(~vnum | 0x1b3e47be)) * -301
                            + (~(vnum | 0xe4c1b841) | 0x234da95) * 301;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = token;
                        Object method = ReflectionCache.cache.get(cacheKey);
                        if (method == null) {
                            // Color.rgb(0, 0, 0) is 0xff000000, or -16777216, so classId is
                            // -16775279 + 16777216 = 1937. The positive scroll friction gives char
                            // 0, and the -1 bits per pixel of format 0 gives 20.
                            int classId = -16775279 - Color.rgb(0, 0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class checkClass = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                    19 - ImageFormat.getBitsPerPixel(0));
                            byte zeroByte = (byte) 0;
                            byte nameKey = (byte) zeroByte;
                            Object[] name = new Object[1];
                            decodeNameFromA(zeroByte, nameKey, (byte) nameKey, name);
                            method = checkClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(cacheKey, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // Only failures of the three-int call on the null-context and default paths reach
                // this point; the cause is thrown when present.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast disappears at run time, so any throwable, checked or not, is
            // thrown as it is. The RuntimeException return type is never produced and only lets
            // callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }
}
