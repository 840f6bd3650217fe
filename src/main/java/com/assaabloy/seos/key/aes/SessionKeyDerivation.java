/*
 * Builds the symmetric session state for a secure channel from an authentication keyset and a
 * SeosKeyBundle. createSessionCrypto calls establishSession, which produces a KeyDerivationResult
 * in one of two ways. One way hashes a counter-prefixed message with SHA-1 or SHA-256 in
 * deriveKeyMaterial. The other runs a CMAC counter-mode KDF through deriveKeys, deriveCmacKey and
 * cmacKdf. establishSession then adds a byte string joined from halves of the bundle's first and
 * second values. Most methods step the shared static counters flowState and flowSeed modulo 128.
 * The static initializer must fill nameTable and the decode fields before decodeString or
 * decryptName run.
 */
package com.assaabloy.seos.key.aes;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.codec.ByteWriter;
import com.strings.decode.DecodeState;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * Derives SEOS cryptographic keys and sessions.
 */
public final class SessionKeyDerivation {
    /**
     * Byte table that decryptName walks to build reflective method names; it is assigned by
     * initStringTable during class initialization, and decodeString reads index 1 of it.
     */
    private static byte[] nameTable;
    private static int nameTableSeed;

    /**
     * Returns the SessionCrypto carried by the SessionEstablishmentResult from establishSession;
     * every argument is forwarded unchanged, so the same keyset and bundle rules apply.
     */
    public static SessionCrypto createSessionCrypto(KeyFactory2 keyFactory,
            AuthenticationKeyset keyset, EncryptionAlgorithm encryptionAlgorithm,
            HashAlgorithm hashAlgorithm, SeosKeyBundle seosKeyBundle, boolean established)
    {
        int next = flowState + 61;
        flowSeed = next % 128;
        int parity = next % 2;
        // The session is established before either branch reads it, so any failure in key
        // derivation surfaces here, ahead of the result selection.
        SessionEstablishmentResult result = establishSession(keyFactory, keyset, encryptionAlgorithm,
                hashAlgorithm, seosKeyBundle, established);
        SessionCrypto sessionEstablishmentResult;
        if (parity == 0) {
            sessionEstablishmentResult = result.sessionCrypto();
            int trap = 45 / 0;
        } else {
            sessionEstablishmentResult = result.sessionCrypto();
        }
        int after = flowSeed + 35;
        flowState = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return sessionEstablishmentResult;
    }

    // "established" selects the CMAC based key derivation, otherwise the digest based one is used
    private static SessionEstablishmentResult establishSession(KeyFactory2 keyFactory,
            AuthenticationKeyset keyset, EncryptionAlgorithm encryptionAlgorithm,
            HashAlgorithm hashAlgorithm, SeosKeyBundle keyBundle, boolean established)
    {
        int next = flowState + 13;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        KeyDerivationResult keyMaterial;
        // The true path packs its arguments into an Object[] in the order keyFactory, keyset,
        // encryptionAlgorithm, keyBundle, which must match the casts at the top of deriveKeys;
        // hashAlgorithm only matters on the digest path.
        if (established) {
            keyMaterial = (KeyDerivationResult) deriveKeys(new Object[]{keyFactory, keyset, encryptionAlgorithm, keyBundle},
                    339489335, -339489335, (int) System.currentTimeMillis());
        } else {
            keyMaterial = deriveKeyMaterial(keyFactory, keyset, encryptionAlgorithm, hashAlgorithm, keyBundle);
            int after = flowSeed + 105;
            flowState = after % 128;
            int parity = after % 2;
        }
        // Computed after either derivation from the bundle's first and second values and the
        // algorithm's block size, then stored beside the keys in the result.
        byte[] digest = digestConcat(keyBundle.getFirst(), keyBundle.getSecond(), encryptionAlgorithm.blockSize());
        return new SessionEstablishmentResult(encryptionAlgorithm, keyMaterial, digest);
    }

    /**
     * Expands the bundle data into 16-byte blocks by hashing, then slices the blocks into
     * encryption, MAC and, in DYNAMIC mode, two key-encryption keys; any Throwable, checked or
     * not, leaves through sneakyThrow.
     */
    private static KeyDerivationResult deriveKeyMaterial(KeyFactory2 keyFactory, AuthenticationKeyset keyset,
                                                         EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm, SeosKeyBundle keyBundle) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int numBlocks;
            // DYNAMIC mode needs extra output for the two key-encryption keys at bytes 32 to 64,
            // so it asks for 4 or 5 blocks instead of 2.
            if (((AuthenticationKeysetFlags) keyset.getKeyFlags()).kekMode() == AuthenticationKeysetFlags.KekMode.DYNAMIC) {
                int next = flowSeed + 43;
                flowState = next % 128;
                numBlocks = next % 2 != 0 ? 5 : 4;
            } else {
                numBlocks = 2;
            }
            byte keyDerivationCounter = 1;
            // numBlocks << 4 is the byte target, 16 per block. For example, STATIC with SHA-256
            // needs 32 bytes, and one 32-byte digest ends the loop. With SHA-1 it needs two passes
            // (40 bytes). DYNAMIC with four blocks needs 64 bytes: two SHA-256 passes or four
            // SHA-1 passes (80 bytes). Surplus bytes past the slices are ignored.
            while (output.size() < numBlocks << 4) {
                int next = flowState + 117;
                flowSeed = next % 128;
                int parity = next % 2;
                Object[] holder = new Object[1];
                // Message layout per pass: the three zeroPad bytes, the counter byte, slices of
                // length 8 from the third and fourth bundle values, the algorithm id twice, then
                // the second and first bundle values; only the counter differs between passes.
                byte[] message2 = (byte[]) ByteWriter.dispatch(holder, 1694434352, -1694434352,
                        System.identityHashCode(holder[0] = ByteWriter.create().writeBytes(zeroPad).writeByte(keyDerivationCounter)
                        .writeSlice(keyBundle.getThird(), 8).writeSlice(keyBundle.getFourth(), 8)
                        .writeByte(encryptionAlgorithm.algorithmId()).writeByte(encryptionAlgorithm.algorithmId())
                        .writeBytes(keyBundle.getSecond()).writeBytes(keyBundle.getFirst())));
                // A fresh Digest per pass keeps each block independent of the previous one, since
                // doFinal output depends only on this pass's message.
                Digest digest = createDigest(hashAlgorithm);
                digest.update(message2, 0, message2.length);
                int digestSize = digest.getDigestSize();
                byte[] derivedData = new byte[digestSize];
                digest.doFinal(derivedData, 0);
                output.write(derivedData, 0, digestSize);
                // The counter starts at 1 and stays far below the byte overflow point, because at
                // most five passes are ever needed.
                keyDerivationCounter++;
            }
            byte[] derivedKeys = output.toByteArray();
            // Bytes 0 to 16 become the encryption key and 16 to 32 the MAC key; both exist in
            // every mode because the loop always produces at least 32 bytes.
            SymmetricKey encryptionKey = keyFactory.createSymmetricKey(encryptionAlgorithm, Arrays.copyOfRange(derivedKeys, 0, 16));
            SymmetricKey macKey = keyFactory.createSymmetricKey(encryptionAlgorithm, Arrays.copyOfRange(derivedKeys, 16, 32));
            Result kekFromA;
            Result kekFromB;
            // STATIC mode takes the key-encryption keys straight from the keyset, while DYNAMIC
            // mode uses the derived bytes 32 to 48 and 48 to 64. Any other mode calls
            // Result.invoke with no arguments, and the value its get returns is still cast to
            // SymmetricKey.
            switch (((AuthenticationKeysetFlags) keyset.getKeyFlags()).kekMode()) {
                case STATIC:
                    kekFromA = (Result) Result.invoke(new Object[]{keyset.deriveKeyFromA()}, 1256756747, -1256756746,
                            (int) System.currentTimeMillis());
                    kekFromB = (Result) Result.invoke(new Object[]{keyset.deriveKeyFromB()}, 1256756747, -1256756746,
                            (int) System.currentTimeMillis());
                    break;
                case DYNAMIC:
                    kekFromA = (Result) Result.invoke(new Object[]{keyFactory.createSymmetricKey(encryptionAlgorithm,
                            Arrays.copyOfRange(derivedKeys, 32, 48))}, 1256756747, -1256756746, (int) System.currentTimeMillis());
                    kekFromB = (Result) Result.invoke(new Object[]{keyFactory.createSymmetricKey(encryptionAlgorithm,
                            Arrays.copyOfRange(derivedKeys, 48, 64))}, 1256756747, -1256756746, (int) System.currentTimeMillis());
                    break;
                default:
                    kekFromA = (Result) Result.invoke(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                    kekFromB = (Result) Result.invoke(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                    break;
            }
            return new KeyDerivationResult(encryptionKey, macKey, (SymmetricKey) kekFromA.get(), (SymmetricKey) kekFromB.get());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Three zero bytes that open every hash message in deriveKeyMaterial; the static initializer
     * assigns them after initStatics.
     */
    private static final byte[] zeroPad;
    /**
     * decodeOffset, decodeSeed and decodeKey are assigned in initStatics and read only by
     * decodeString, each XORed with the same 64-bit constant before use.
     */
    private static int decodeOffset;
    private static int decodeSeed;
    private static int decodeKey;
    /**
     * Exactly one of decodeBytes or decodeShorts is expected to feed decodeString; a non-null
     * decodeBytes selects the byte path.
     */
    private static byte[] decodeBytes;
    private static short[] decodeShorts;
    /**
     * Counters private to decodeString's loops, each kept in 0 to 127 by the % 128 steps.
     */
    private static int decodeFlowState;
    private static int decodeFlowSeed;
    /**
     * Counters shared by the derivation methods; each update takes the other one, adds a constant
     * and reduces modulo 128, so both stay in 0 to 127.
     */
    private static int flowState;
    private static int flowSeed;

    /**
     * Must run before any reflective name lookup, because decryptName and decodeString both index
     * nameTable.
     */
    static void initStringTable() {
        nameTable = new byte[]{};
        nameTableSeed = 127;
    }

    static {
        // Order matters: the name table comes first and the counters next, initStatics then fills
        // the decode fields, and zeroPad comes last.
        initStringTable();
        decodeFlowState = 0;
        decodeFlowSeed = 1;
        flowState = 0;
        flowSeed = 1;
        initStatics();
        zeroPad = new byte[]{0, 0, 0};
        int next = flowSeed + 43;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Public entry for the CMAC-based derivation, with the arguments in args as keyFactory,
     * keyset, encryptionAlgorithm and keyBundle. It returns a KeyDerivationResult typed as Object,
     * so callers must cast it.
     */
    public static Object deriveKeys(Object[] args, int dispatchKey, int dispatchCheck, int salt) {
        KeyFactory2 keyFactory = (KeyFactory2) args[0];
        AuthenticationKeyset keyset = (AuthenticationKeyset) args[1];
        EncryptionAlgorithm encryptionAlgorithm = (EncryptionAlgorithm) args[2];
        SeosKeyBundle keyBundle = (SeosKeyBundle) args[3];
        int next = flowSeed + 47;
        flowState = next % 128;
        int parity = next % 2;

        // Key B of the keyset is the single CMAC key for every derived value. The label byte b
        // picks the output: 4 gives the session encryption key, 6 the MAC key, and in DYNAMIC mode
        // 5 and 7 give the two key-encryption keys.
        SymmetricKey encryptionKey = keyset.deriveKeyB();
        SymmetricKey sessionEncryptionKey = keyFactory.createSymmetricKey(encryptionAlgorithm,
                deriveCmacKey(encryptionKey, keyBundle, (byte) 4));
        SymmetricKey sessionMacKey = keyFactory.createSymmetricKey(encryptionAlgorithm,
                deriveCmacKey(encryptionKey, keyBundle, (byte) 6));
        Result kekFromA;
        Result kekFromB;
        // Chooses the key-encryption keys in the same way as deriveKeyMaterial: keyset keys for
        // STATIC, fresh CMAC outputs for DYNAMIC, and Result.invoke with no arguments otherwise.
        switch (((AuthenticationKeysetFlags) keyset.getKeyFlags()).kekMode()) {
            case STATIC:
                kekFromA = (Result) Result.invoke(new Object[]{keyset.deriveKeyFromA()}, 1256756747, -1256756746,
                        (int) System.currentTimeMillis());
                kekFromB = (Result) Result.invoke(new Object[]{keyset.deriveKeyFromB()}, 1256756747, -1256756746,
                        (int) System.currentTimeMillis());
                break;
            case DYNAMIC:
                kekFromA = (Result) Result.invoke(new Object[]{keyFactory.createSymmetricKey(encryptionAlgorithm,
                        deriveCmacKey(encryptionKey, keyBundle, (byte) 5))}, 1256756747, -1256756746,
                        (int) System.currentTimeMillis());
                kekFromB = (Result) Result.invoke(new Object[]{keyFactory.createSymmetricKey(encryptionAlgorithm,
                        deriveCmacKey(encryptionKey, keyBundle, (byte) 7))}, 1256756747, -1256756746,
                        (int) System.currentTimeMillis());
                break;
            default:
                {
                    kekFromA = (Result) Result.invoke(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                    kekFromB = (Result) Result.invoke(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
                    int after = flowSeed + 87;
                    flowState = after % 128;
                    int afterParity = after % 2;
                    break;
                }
        }
        return new KeyDerivationResult(sessionEncryptionKey, sessionMacKey, (SymmetricKey) kekFromA.get(),
                (SymmetricKey) kekFromB.get());
    }


    /**
     * Builds the fixed label and context for one 16-byte CMAC output and hands them to cmacKdf
     * with counter 1, so equal inputs always give the same key bytes.
     */
    private static byte[] deriveCmacKey(SymmetricKey encryptionKey, SeosKeyBundle keyBundle,
                                        byte b) {
        int next = flowSeed + 9;
        flowState = next % 128;
        int parity = next % 2;
        // The label is eleven zero bytes followed by b, a zero separator byte and the two-byte
        // value 128, which equals the 128-bit (16-byte) output of cmacKdf. The context is the
        // first 8 bytes of the third and fourth bundle values, then the second and first values.
        // Because the label is 15 bytes long, cmacKdf puts the counter at index 15.
        byte[] cmacKdf = cmacKdf(encryptionKey,
                ByteUtils.concat(new byte[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, b}, {0}, ByteUtils.shortToBytes((short) 128)}), 1,
                ByteUtils.concat(Arrays.copyOfRange(keyBundle.getThird(), 0, 8), Arrays.copyOfRange(keyBundle.getFourth(), 0, 8),
                        keyBundle.getSecond(), keyBundle.getFirst()));
        int after = flowSeed + 75;
        flowState = after % 128;
        int afterParity = after % 2;
        return cmacKdf;
    }

    /**
     * Rebuilds a string into out[0]. A length comes from a reflectively loaded method or, when
     * that method returns -1, from decodeBytes or decodeShorts. Each following character is the
     * previous character plus the table value, after adding addend and XORing with mask.
     */
    private static void decodeString(byte mask, int startIndex, short addend, int seed, int lengthKey, Object[] out) {
        try {
            DecodeState decodeState = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int key = decodeKey;
            Throwable failure;
            decode: {
                int length;
                int hasLength;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = lengthKey;
                    // Reflective methods are memoized in ReflectionCache.methodCache by an integer
                    // key, so the class load and getMethod happen only on the first call for each
                    // key.
                    Object method = ReflectionCache.methodCache.get(2035761575);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 1780,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                ExpandableListView.getPackedPositionGroup(0L) + 19);
                        byte first = (byte) nameTable[1];
                        byte second = (byte) first;
                        method = cls.getMethod(decryptName(first, second, (byte) second), int.class, int.class);
                        ReflectionCache.methodCache.put(2035761575, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                    // A return of -1 means no length was given, which sends the code to the table
                    // path and adds 1 to the start index later.
                    hasLength = length == -1 ? 0 : 1;
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                int missingLength = hasLength ^ 1;
                if (missingLength != 0) {
                    // Maps each byte of decodeBytes through another reflective method into a fresh
                    // array; only the local reference changes, and decodeBytes itself is left as
                    // it was.
                    byte[] table = decodeBytes;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            int next = decodeFlowSeed + 69;
                            decodeFlowState = next % 128;
                            int parity = next % 2;
                            byte value = table[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) value};
                                Object method = ReflectionCache.methodCache.get(2674902);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 88,
                                            (char) (65461 - ImageFormat.getBitsPerPixel(0)),
                                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 47))
                                            .getMethod("", int.class);
                                    ReflectionCache.methodCache.put(2674902, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decoded[index] = byteValue;
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        byte[] rawTable = decodeBytes;
                        int offset = decodeOffset;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offset;
                            args[0] = startIndex;
                            Object method = ReflectionCache.methodCache.get(2035761575);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.loadClass(1779
                                        - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        (char) (KeyEvent.getMaxKeyCode() >> 16), Color.green(0) + 19);
                                byte first = (byte) nameTable[1];
                                byte second = (byte) first;
                                method = cls.getMethod(decryptName(first, second, (byte) second), int.class, int.class);
                                ReflectionCache.methodCache.put(2035761575, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        // The length is an entry of the raw decodeBytes, at the index the
                        // reflective call returned, plus decodeKey. Both are XORed with the shared
                        // 64-bit constant and then narrowed to a byte.
                        length = (byte) ((byte) (int) (rawTable[tableIndex] ^ 0xa0a7b85b8beeaf86L)
                                + (int) (decodeKey ^ 0xa0a7b85b8beeaf86L));
                    } else {
                        // Without a byte table, the length comes from decodeShorts at startIndex
                        // plus the unmasked decodeOffset and is narrowed to a short.
                        length = (short) ((short) (int) (decodeShorts[startIndex + (int) (decodeOffset ^ 0xa0a7b85b8beeaf86L)]
                                ^ 0xa0a7b85b8beeaf86L) + (int) (decodeKey ^ 0xa0a7b85b8beeaf86L));
                    }
                }
                // A length of zero or less skips all decoding, so out[0] receives an empty string.
                if (length > 0) {
                    // Sets the starting index for the backward walk; the loop below reads with
                    // index--, so characters come from higher positions to lower ones.
                    decodeState.index = startIndex + length - 2 + (int) (decodeOffset ^ 0xa0a7b85b8beeaf86L) + missingLength;
                    int seedValue = decodeSeed;
                    Object result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = sb;
                        args[2] = seedValue;
                        args[1] = seed;
                        args[0] = decodeState;
                        Object method = ReflectionCache.methodCache.get(254079376);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 1601,
                                    (char) (40007 - Color.red(0)), ImageFormat.getBitsPerPixel(0) + 19);
                            byte first = (byte) nameTable[1];
                            byte second = (byte) first;
                            method = cls.getMethod(decryptName(first, second, (byte) (second + 1)), Object.class, int.class,
                                    int.class, Object.class);
                            ReflectionCache.methodCache.put(254079376, method);
                        }
                        // This call receives decodeState and the StringBuilder, and its return
                        // value is the builder that the first character is appended to.
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    ((StringBuilder) result).append(decodeState.current);
                    // Every later character is computed as an offset from previous, so previous
                    // must be updated after each append.
                    decodeState.previous = decodeState.current;
                    byte[] table = decodeBytes;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            decoded[index] = (byte) (int) (table[index] ^ 0xa0a7b85b8beeaf86L);
                        }
                        int next = decodeFlowState + 25;
                        decodeFlowSeed = next % 128;
                        int parity = next % 2;
                        table = decoded;
                    }
                    // Decides once which table the loop reads: 1 selects decodeBytes, and 0
                    // selects decodeShorts.
                    int useBytes = table != null ? 1 : 0;
                    decodeState.count = 1;
                    // The count starts at 1 because the first character was appended before the
                    // loop, so exactly length characters are produced.
                    while (decodeState.count < length) {
                        int next = decodeFlowState + 1;
                        decodeFlowSeed = next % 128;
                        if (next % 2 == 0) {
                            throw null;
                        }
                        if ((useBytes ^ 1) != 1) {
                            byte value = (byte) (int) (decodeBytes[decodeState.index--] ^ 0xa0a7b85b8beeaf86L);
                            decodeState.current = (char) (decodeState.previous + ((byte) (value + addend) ^ mask));
                        } else {
                            short value = (short) (int) (decodeShorts[decodeState.index--] ^ 0xa0a7b85b8beeaf86L);
                            decodeState.current = (char) (decodeState.previous + ((short) (value + addend) ^ mask));
                        }
                        sb.append(decodeState.current);
                        decodeState.previous = decodeState.current;
                        decodeState.count++;
                    }
                }
                // Results pass back through the caller's one-element array instead of a return
                // value.
                out[0] = sb.toString();
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the wrapped cause is thrown when there is one and the failure itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Counter-mode KDF that CMACs label, counter byte and context, appending output until 16 bytes
     * are collected; with a 16-byte CMAC one pass is enough.
     */
    public static byte[] cmacKdf(SymmetricKey key, byte[] label, int kdfCounter, byte[] context) {
        try {
            final int length = label.length;

            // A fresh array, so the counter increment below never changes the caller's label or
            // context.
            byte[] target = ByteUtils.concat(new byte[][]{label, {(byte) kdfCounter}, context});
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16);
            int next = flowState + 93;
            flowSeed = next % 128;
            int parity = next % 2;
            while (byteArrayOutputStream.size() < 16) {
                int step = flowState + 37;
                flowSeed = step % 128;
                int stepParity = step % 2;
                final byte[] data = key.cmac(target);
                // Writes only as many bytes as are still missing, so the result is exactly 16
                // bytes even when the CMAC output is longer than that.
                byteArrayOutputStream.write(data, 0, Math.min(16 - byteArrayOutputStream.size(), data.length));
                // the counter byte follows the label
                target[length]++;
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Joins a slice of the second bundle value (other) and then of the first (one), with the slice
     * length taken from algorithmBlockSize; in the / 2 branch a 16-byte block size gives slices of
     * 8.
     */
    private static byte[] digestConcat(byte[] one, byte[] other, int algorithmBlockSize) {
        int next = flowSeed + 25;
        flowState = next % 128;
        Object o;
        if (next % 2 != 0) {
            Object[] holder = new Object[1];
            int half = algorithmBlockSize % 2;
            o = ByteWriter.dispatch(holder, 1694434352, -1694434352,
                    System.identityHashCode(holder[0] = ByteWriter.create().writeSlice(other, half).writeSlice(one, half)));
        }
        else {
            Object[] holder = new Object[1];
            int half = algorithmBlockSize / 2;
            o = ByteWriter.dispatch(holder, 1694434352, -1694434352,
                    System.identityHashCode(holder[0] = ByteWriter.create().writeSlice(other, half).writeSlice(one, half)));
        }

        final byte[] bytes2 = (byte[]) o;
        int after = flowSeed + 59;
        flowState = after % 128;
        int parity = after % 2;
        return bytes2;
    }


    /**
     * Maps HashAlgorithm to a Bouncy Castle digest: SHA_1 gives SHA1Digest (20 bytes) and SHA_256
     * gives SHA256Digest (32 bytes). These sizes set how many passes deriveKeyMaterial needs.
     */
    private static Digest createDigest(HashAlgorithm algorithm) {
        int next = flowSeed + 107;
        flowState = next % 128;
        if (next % 2 != 0) {
            algorithm.ordinal();
            throw null;
        }
        switch (algorithm) {
            case SHA_1:
                return new SHA1Digest();
            case SHA_256:
                {
                    SHA256Digest sha256Digest = new SHA256Digest();
                    int after = flowSeed + 29;
                    flowState = after % 128;
                    if (after % 2 != 0) {
                        int trap = 42 / 0;
                    }
                    return sha256Digest;
                }
            default:
                {
                    // For any other algorithm, the message is the text that decodeString returns
                    // with the algorithm's string form appended, and it is thrown as
                    // SeosException.
                    StringBuilder builder = new StringBuilder();
                    byte mask = (byte) (Color.blue(0) + 47);
                    int startIndex = -170843691 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    short addend = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int seed = -623981134 - (android.os.Process.myPid() >> 22);
                    int lengthKey = View.resolveSizeAndState(0, 0, 0) + 20;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeString(mask, startIndex, addend, seed, lengthKey, out);
                    String message = builder.append(((String) result[0]).intern()).append(algorithm).toString();
                    throw new SeosException(message);
                }
        }
    }



    /**
     * Wrapper that packs the arguments in the order deriveKeys casts them and casts the result
     * back to KeyDerivationResult.
     */
    private static KeyDerivationResult deriveKeysFor(KeyFactory2 keyFactory, AuthenticationKeyset keyset, EncryptionAlgorithm encryptionAlgorithm, SeosKeyBundle keyBundle) {
        return (KeyDerivationResult) deriveKeys(new Object[]{keyFactory, keyset, encryptionAlgorithm, keyBundle}, 339489335,
                -339489335, (int) System.currentTimeMillis());
    }

    /**
     * Builds a byte array of length 1 - 3 * trimLimit and returns it as a String. The first byte
     * is offset + 110, and each later byte adds the table entry after tableIndex, which starts at
     * 3 - 4 * plain and moves up one per byte. For example, trimLimit -1 gives 4 bytes and stops
     * after position 3.
     */
    private static String decryptName(int plain, int trimLimit, short offset) {
        byte[] table = nameTable;
        int offset1 = offset + 110;
        int tableIndex = 3 - plain * 4;
        int scaled = trimLimit * 3;
        byte[] bytes = new byte[1 - scaled];
        int lastIndex = 0 - scaled;
        int position;
        if (table == null) {
            position = 0;
            offset1 = lastIndex + offset1;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) offset1;
            if (position == lastIndex) {
                // The String(byte[], int) constructor sets the high byte of each char to 0, so
                // each char equals its byte value masked to 0 to 255.
                return new String(bytes, 0);
            }
            position++;
            tableIndex++;
            offset1 = table[tableIndex] + offset1;
        }
    }

    /**
     * Assigns the values decodeString reads; decodeShorts is never assigned, so it keeps its
     * default null.
     */
    static void initStatics() {
        decodeOffset = -2118094419;
        decodeKey = -1947291764;
        decodeSeed = -1361076976;
        decodeBytes = new byte[]{};
    }

    /**
     * Because of erasure the cast to T is unchecked, so any Throwable, checked ones included, is
     * thrown as-is. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...), and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
