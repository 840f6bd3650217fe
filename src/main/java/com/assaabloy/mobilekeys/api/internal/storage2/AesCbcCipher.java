/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, using ciphertext stealing so that output
 * length equals input length whenever the input holds at least one block. encrypt and decrypt
 * split the data into whole blocks and a partial tail. Every cipher pass goes through transform,
 * which builds a new Bouncy Castle cipher, takes the key from the subclass's getKey and then wipes
 * that key. transform rejects a key equal to the static secretKey unless the instance is a
 * PlaceholderKeyCipher. The static initializer must set the key and table fields before
 * decodeString runs to fill secretKey.
 */
package com.assaabloy.mobilekeys.api.internal.storage2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.decoder.pairs.PairCursor;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class AesCbcCipher
{

    /**
     * Must return a new array on every call, because transform overwrites the returned bytes with
     * zeroes once the pass ends, so a cached array would be ruined by the first use.
     */
    abstract byte[] getKey();
    
    /**
     * Inputs whose length is a multiple of 16, including empty ones, get plain CBC; longer inputs
     * with a partial tail get ciphertext stealing; inputs of 1 to 15 bytes are rejected.
     */
    final byte[] encrypt(byte[] data)
    {
        int current = seed;
        int step = current + 7;
        counter = step % 128;
        int bytesToCutOff = data.length % AES_BLOCK_SIZE;
        if (bytesToCutOff == 0)
        {
            return transform(data, true);
        }
        
        // Cipher text stealing takes the tail from a whole block before it
        if (data.length < AES_BLOCK_SIZE)
        {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, "Shorter than a block: " + data.length);
        }

        // Copy the original array into a new zeroed array, so that it's padded up to the next block size.
        byte[] padded;
        if (data.length % AES_BLOCK_SIZE != 0) {
            current += 65;
            counter = current % 128;
            // Rounds up to whole blocks: for 20 bytes, (20 - 1) / 16 + 1 = 2 blocks and 2 << 4 =
            // 32 bytes, so the last 12 bytes are zero.
            padded = Arrays.copyOf(data, (data.length - 1) / AES_BLOCK_SIZE + 1 << 4);
        } else {
            padded = data;
        }
        
        byte[] encrypted = transform(padded, true);

        // Index of the last whole data block: 0 for 20 bytes, 1 for 40 bytes.
        int pos = data.length / AES_BLOCK_SIZE - 1;
        
        // Copy the last encrypted block.
        byte[] cutOffOfLastEncBlock = new byte[AES_BLOCK_SIZE];
        for (int i = encrypted.length - AES_BLOCK_SIZE, j = 0; i < encrypted.length;)
        {
            int loopStep = seed + 33;
            counter = loopStep % 128;
            if (loopStep % 2 != 0) {
                cutOffOfLastEncBlock[j] = encrypted[i];
                i += 115;
                j += 124;
                continue;
            }
            cutOffOfLastEncBlock[j] = encrypted[i];
            ++i;
            ++j;
        }
        
        // Where the final ciphertext block must start so that it ends at data.length: for 20 bytes
        // 0 * 16 + 4 = 4, covering 4..19; for 40 bytes 16 + 8 = 24, covering 24..39. Only the
        // first bytesToCutOff bytes of the block before it survive.
        int offset = (pos << 4) + bytesToCutOff;
        
        // Move the last encrypted block so that it ends where the data ends.
        for (int i = 0; i < AES_BLOCK_SIZE; ++i, ++offset) {
            encrypted[offset] = cutOffOfLastEncBlock[i];
            // Clears the temporary copy of the block once each byte is placed.
            cutOffOfLastEncBlock[i] = 0;
        }
        
        // Cut off the padded bytes.
        return Arrays.copyOf(encrypted, data.length);
    }
    
    /**
     * Reverses encrypt: whole-block input is plain CBC decrypted; otherwise the last 16 bytes are
     * the final block and the bytesToCutOff bytes before them are the kept head of the block that
     * preceded it.
     */
    final byte[] decrypt(byte[] data) {
        int step = counter + 15;
        int stepValue = step % 128;
        seed = stepValue;

        // Start of the final block, 4 for a 20-byte input. Decrypting that block alone starts CBC
        // from the zero vector Bouncy Castle uses when no IV is given, so the result is the
        // zero-padded tail plaintext XORed with the full previous ciphertext block. Its first
        // bytesToCutOff bytes hold tail XOR kept head; the rest equal the previous block's dropped
        // bytes, which are appended to the data before the final block to rebuild whole blocks for
        // one CBC pass.
        int offsetOfNextToLast = data.length - AES_BLOCK_SIZE;

        byte[] decryptedData = null;
        int bytesToCutOff;
        if (step % 2 == 0)
        {
            bytesToCutOff = data.length + 35;
            if (bytesToCutOff == 0)
            {
                stepValue += 15;
                counter = stepValue % 128;
                decryptedData = transform(data, false);
                return decryptedData;
            }
        }
        else
        {
            // Whole blocks need no stealing and go through one plain CBC pass.
            bytesToCutOff = data.length % AES_BLOCK_SIZE;
            if (bytesToCutOff == 0)
            {
                stepValue += 15;
                counter = stepValue % 128;
                decryptedData = transform(data, false);
                return decryptedData;
            }
        }

        // Negative when the input is shorter than the 16-byte final block it must contain.
        if (offsetOfNextToLast < 0)
        {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, "Shorter than a block: " + data.length);
        }

        // Decrypt the last 16 bytes of the input.
        byte[] currentAuxBlock =
                transform(Arrays.copyOfRange(data, offsetOfNextToLast, data.length), false);
        
        // The leading bytes are XORed into the partial block below.
        byte[] cutOff = Arrays.copyOf(currentAuxBlock, bytesToCutOff);

        // The remaining bytes complete the preceding block.
        byte[] patchedSecondToLastAuxBlock =
                Arrays.copyOfRange(currentAuxBlock, bytesToCutOff, currentAuxBlock.length);

        // Create an array from all but the last 16 bytes.
        byte[] requiredNonAuxBlocks = Arrays.copyOf(data, data.length - AES_BLOCK_SIZE);

        // Assemble with the completing bytes onto a stream and decrypt.
        byte[] decryptedForReturnLater =
                transform(new FluentOutputStream()
                        .write(requiredNonAuxBlocks)
                        .write(patchedSecondToLastAuxBlock)
                        .toByteArray(), false);

        // Take the partial block that precedes the last 16 bytes.
        byte[] currentBlock = Arrays.copyOfRange(
                data, data.length - AES_BLOCK_SIZE - bytesToCutOff, data.length - AES_BLOCK_SIZE);

        // XOR the partial block with the cut off bytes.
        for (int i = 0; i < currentBlock.length; ++i)
        {
            // Kept head XOR (tail XOR kept head) leaves the tail plaintext: for 20 bytes,
            // data[0..3] XOR the first 4 decrypted bytes of the final block gives plaintext bytes
            // 16..19.
            int loopStep = counter + 55;
            int loopValue = seed = loopStep % 128;
            currentBlock[i] ^= cutOff[i];
            int nextStep = loopValue + 55;
            counter = nextStep % 128;
        }
        
        // Assemble all the decrypted blocks again onto a stream.
        decryptedData =
                new FluentOutputStream()
                        .write(decryptedForReturnLater)
                        .write(currentBlock)
                        .toByteArray();
        
        // For 20 bytes: 16 bytes from the rebuilt block plus the 4 tail bytes, matching the input
        // length.
        return decryptedData;
    }

    // Placeholder key that only PlaceholderKeyCipher may use.
    static final byte[] secretKey;

    /**
     * AES block length in bytes; the << 4 shifts in encrypt multiply by this value.
     */
    private static final int AES_BLOCK_SIZE = 16;
    
    /**
     * Runs one pass over whole blocks; BufferedBlockCipher adds no padding, so encrypt and decrypt
     * hand it only lengths that are multiples of 16. A new cipher per call means each pass starts
     * its CBC chain afresh.
     */
    private byte[] transform(byte[] data, boolean forEncryption)
    {
        AESEngine engine = new AESEngine();
        
        CBCBlockCipher cbcBlockCipher = new CBCBlockCipher(engine);
        
        BufferedBlockCipher bufferedCipher = new BufferedBlockCipher(cbcBlockCipher);
        
        byte[] key = getKey();
        // A key equal to secretKey is allowed only for PlaceholderKeyCipher; any other subclass
        // gets a SecurityException whose message decodeString builds.
        if (Arrays.equals(secretKey, key)) {
            int checkStep = counter + 25;
            seed = checkStep % 128;
            if (!(this instanceof PlaceholderKeyCipher)) {
                int length = 48 - (KeyEvent.getMaxKeyCode() >> 16);
                byte delta = (byte) (99 - AndroidCharacter.getMirror('0'));
                Object[] result = new Object[1];
                decodeString(length, delta, "", result);
                throw new SecurityException(((String) result[0]).intern());
            }
        }
        // Only a key is passed, so CBC begins from Bouncy Castle's default zero vector, which
        // decrypt relies on when it decrypts the final block alone.
        bufferedCipher.init(forEncryption, new KeyParameter(key));
        byte[] output;
        try {
            output = runCipher(bufferedCipher, data);
        } catch (InvalidCipherTextException e) {
            // Decryption failures are reported with the encryption-failed code as well, since both
            // directions share this path.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        } finally {
            // Re-key the cipher and fill the key buffer with zeroes to prevent copies floating around.
            bufferedCipher.init(true, new KeyParameter(new byte[AES_BLOCK_SIZE]));
            // key is the array getKey returned, so this wipes the subclass's copy; being in
            // finally, it runs when the cipher throws too.
            Arrays.fill(key, (byte)0);
        }
        int endStep = counter + 63;
        seed = endStep % 128;
        if (endStep % 2 == 0) {
            int unused = 39 / 0;
        }
        return output;
    }

    /**
     * Sizes the buffer by getOutputSize, lets doFinal write after the bytes processBytes produced,
     * then trims to the count actually written.
     */
    private static byte[] runCipher(BufferedBlockCipher cipher, byte[] input)
            throws InvalidCipherTextException {
        int flag = counter + 51;
        seed = flag % 128;
        
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int outputLen = cipher.processBytes(input, 0, input.length, output, 0);

        outputLen += cipher.doFinal(output, outputLen);
        int next = seed + 49;
        counter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return Arrays.copyOf(output, outputLen);
    }

    /**
     * counter and seed are static, so every instance shares them; they start at 0 and 1, only grow
     * by positive steps and are kept in 0..127 by % 128, and their parity picks branches in
     * encrypt, decrypt, transform and runCipher.
     */
    private static int counter;
    private static int seed;

    /**
     * Character table for decodeString, set by initTables; each entry is mapped through a
     * reflected method before lookups.
     */
    private static char[] alphabet;
    /**
     * Passed through the same reflected method as the table to give gridSize, the row width used
     * in decodeString.
     */
    private static char shift;

    /**
     * cursor and nextCursor are decodeString's own step values, also kept in 0..127 by % 128.
     */
    private static int cursor;

    private static int nextCursor;

    // Decodes an obfuscated string into result[0].
    private static void decodeString(int length, byte delta, String encoded, Object[] result) {
        // Writes length chars into result[0]. The table is first mapped entry by entry, then the
        // encoded chars are taken in pairs: identical pairs and a lone last char only subtract
        // delta, other pairs are replaced by table entries chosen from grid rows and columns, and
        // every char is finally XORed with 0x359a.
        try {
            int current = cursor;
            int next = current + 51;
            nextCursor = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            Object chars;
            if (encoded != null) {
                current += 75;
                nextCursor = current % 128;
                if (current % 2 != 0) {
                    chars = encoded.toCharArray();
                    int unused = 11 / 0;
                } else {
                    chars = encoded.toCharArray();
                }
            } else {
                chars = encoded;
            }
            char[] charArray = (char[]) chars;
            // Holds the current pair's index, its two chars and their rows and columns, and is
            // handed to the reflected methods.
            PairCursor cVar = new PairCursor();
            char[] table = alphabet;
            Throwable failure;
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        char entry = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) entry};
                            // The first lookup loads the class and method and caches them under
                            // this key; later calls reuse the cached Method.
                            Object method = ReflectionCache.methodCache.get(-896453491);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 1353,
                                        (char) (17334 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                        25 - ImageFormat.getBitsPerPixel(0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = owner.getMethod(buildKeyString(first, second, (byte) second), int.class);
                                ReflectionCache.methodCache.put(-896453491, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = mappedChar;
                    }
                    int step = nextCursor + 45;
                    cursor = step % 128;
                    // From here lookups use the mapped copy, not the raw table.
                    table = mapped;
                }
                char shiftChar = shift;
                char gridSize;
                try {
                    Object[] args = {(int) shiftChar};
                    Object method = ReflectionCache.methodCache.get(-896453491);
                    if (method == null) {
                        int classId = 1353 - TextUtils.getOffsetBefore("", 0);
                        char classKey = (char) (17334 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                27 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = owner.getMethod(buildKeyString(first, second, (byte) second), int.class);
                        ReflectionCache.methodCache.put(-896453491, method);
                    }
                    // Grid width: a row and column turn into a table index as row * gridSize +
                    // column.
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] decoded = new char[length];
                int pairedLength;
                // An odd length leaves the last char without a partner, so it is only shifted by
                // delta: for length 5, pairs are 0-1 and 2-3 and char 4 stands alone.
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    decoded[pairedLength] = (char) (charArray[pairedLength] - delta);
                } else {
                    pairedLength = length;
                }
                if (pairedLength > 1) {
                    cVar.index = 0;
                    int step = nextCursor + 49;
                    cursor = step % 128;
                    while (cVar.index < pairedLength) {
                        int loopStep = cursor + 77;
                        nextCursor = loopStep % 128;
                        cVar.first = charArray[cVar.index];
                        cVar.second = charArray[cVar.index + 1];
                        if (cVar.first == cVar.second) {
                            decoded[cVar.index] = (char) (cVar.first - delta);
                            decoded[cVar.index + 1] = (char) (cVar.second - delta);
                        } else {
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = cVar;
                                args[11] = (int) gridSize;
                                args[10] = cVar;
                                args[9] = cVar;
                                args[8] = (int) gridSize;
                                args[7] = cVar;
                                args[6] = cVar;
                                args[5] = (int) gridSize;
                                args[4] = cVar;
                                args[3] = cVar;
                                args[2] = (int) gridSize;
                                args[1] = cVar;
                                args[0] = cVar;
                                Object method = ReflectionCache.methodCache.get(1782410651);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(181 - TextUtils.lastIndexOf("", '0', 0, 0),
                                            (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                                            55 - KeyEvent.keyCodeFromString("")))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1782410651, method);
                                }
                                // The result is compared with cVar.secondColumn to choose one of
                                // the three pair cases below.
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            if (column == cVar.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cVar;
                                    args[9] = (int) gridSize;
                                    args[8] = cVar;
                                    args[7] = (int) gridSize;
                                    args[6] = (int) gridSize;
                                    args[5] = cVar;
                                    args[4] = cVar;
                                    args[3] = (int) gridSize;
                                    args[2] = (int) gridSize;
                                    args[1] = cVar;
                                    args[0] = cVar;
                                    Object method = ReflectionCache.methodCache.get(-151160653);
                                    if (method == null) {
                                        int classId = 1638 - TextUtils.getOffsetBefore("", 0);
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                                (char) (314 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                                Color.blue(0) + 16);
                                        byte first = (byte) (keyOffset & 3);
                                        byte second = (byte) (first - 1);
                                        method = owner.getMethod(buildKeyString(first, second, (byte) second), Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(-151160653, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                // Same-column case: the first index comes from the reflected
                                // method, the second from the pair's own row and column.
                                int secondIndex = cVar.secondRow * gridSize + cVar.secondColumn;
                                decoded[cVar.index] = table[firstIndex];
                                decoded[cVar.index + 1] = table[secondIndex];
                            } else if (cVar.firstRow == cVar.secondRow) {
                                // Same-row case: each column moves one place left with
                                // wrap-around; with gridSize 5, column 0 becomes (0 + 5 - 1) % 5 =
                                // 4.
                                cVar.firstColumn = (cVar.firstColumn + gridSize - 1) % gridSize;
                                cVar.secondColumn = (cVar.secondColumn + gridSize - 1) % gridSize;
                                int firstIndex = cVar.firstRow * gridSize + cVar.firstColumn;
                                int secondIndex = cVar.secondRow * gridSize + cVar.secondColumn;
                                decoded[cVar.index] = table[firstIndex];
                                decoded[cVar.index + 1] = table[secondIndex];
                            } else {
                                // Otherwise each char keeps its row and takes the other's column:
                                // first at (1, 3), second at (2, 0) give indices 1 * gridSize + 0
                                // and 2 * gridSize + 3.
                                int firstIndex = cVar.firstRow * gridSize + cVar.secondColumn;
                                int secondIndex = cVar.secondRow * gridSize + cVar.firstColumn;
                                decoded[cVar.index] = table[firstIndex];
                                decoded[cVar.index + 1] = table[secondIndex];
                            }
                        }
                        cVar.index += 2;
                    }
                }
                // Applied to every char, including those that were only shifted by delta.
                for (int i = 0; i < length; i++) {
                    decoded[i] ^= 0x359a;
                }
                result[0] = new String(decoded);
                return;
            }
            // Reflective calls wrap the real error, so its cause is thrown when one exists.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked Throwables leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from the key bytes.
    private static String buildKeyString(byte start, byte offset, int count) {
        // Builds a string one byte per char: each step stores value, then subtracts the next
        // keyBytes entry from position onward. The buffer holds 1 - 4 * count bytes and the loop
        // stops when index reaches -4 * count, so with count 0 it stores one byte and returns
        // without reading keyBytes. new String(buf, 0) gives each char a zero high byte and the
        // stored byte as its low byte.
        int value = start * 3 + 118;
        int position = 4 - offset * 4;
        byte[] source = keyBytes;
        int scaled = count * 4;
        byte[] buf = new byte[1 - scaled];
        int last = 0 - scaled;
        int index;
        if (source == null) {
            value = -value + position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            buf[index] = (byte) value;
            if (index == last) {
                return new String(buf, 0);
            }
            byte step = source[position];
            index++;
            position++;
            value = -step + value;
        }
    }

    /**
     * Must run before decodeString, which reads alphabet and shift; the static initializer calls
     * it first.
     */
    static void initTables() {
        alphabet = new char[]{};
        shift = '\u8400';
    }

    private static byte[] keyBytes;
    private static int keyOffset;
    /**
     * Must run before buildKeyString, which reads keyBytes, and before the lookup that reads
     * keyOffset & 3.
     */
    static void initKeyState() {
        keyBytes = new byte[]{};
        keyOffset = 45;
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable passes without a
     * throws clause; the declared return value is never produced and only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Sets every static field decodeString and buildKeyString read before calling them, then
        // assigns the final secretKey once, from the decoded text turned into bytes by
        // HexUtils.toBytes.
        keyOffset = 0;
        initKeyState();
        nextCursor = 0;
        cursor = 1;
        counter = 0;
        seed = 1;
        initTables();
        int length = 32 - (android.os.Process.myPid() >> 22);
        byte delta = (byte) (TextUtils.indexOf("", "", 0) + 80);
        Object[] objArr = new Object[1];
        decodeString(length, delta, "\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa\u35fa", objArr);
        secretKey = HexUtils.toBytes(((String) objArr[0]).intern());
        int step = counter + 33;
        seed = step % 128;
    }


}
