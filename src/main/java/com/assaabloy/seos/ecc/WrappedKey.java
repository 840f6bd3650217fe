/*
 * Implements a symmetric key on top of a JCE Cipher, offering encryption and decryption with
 * optional 0x80-then-zeros padding, a CMAC tag, key derivation, and splitting a wrapped buffer
 * into several keys. encrypt and decrypt both end in the synchronized crypt, which lazily creates
 * one cipher and re-initialises it with the given IV on every call; cmac keeps a second cipher of
 * its own. unprotect cuts its input into key-sized pieces, deciphers each with encryptBlocks and
 * hands the result to a provider. The static counters cursorA and cursorB are shared by every
 * instance and advanced in nearly every method, and the parity of a step picks between branches.
 * Failure messages are produced by decodeChars and decodeString, which call helpers loaded
 * reflectively and cached in ReflectionCache.
 */
package com.assaabloy.seos.ecc;

import android.graphics.Color;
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
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyWrapProvider;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.key.aes.KeyProvider;
import com.assaabloy.seos.key.aes.SessionKeyDerivation;
import com.assaabloy.seos.util.ByteCodec;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.SeosErrors;
import com.decoder.state.BlockCursor;
import com.decoder.state.CharCursor;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric key backed by a JCE cipher: encryption and decryption with optional
 * ISO/IEC 7816-4 padding, CMAC, NIST SP 800-108 key derivation and unwrapping of key lists.
 */
public final class WrappedKey implements SymmetricKey, KeyProvider {

    /**
     * Raw key bytes, null when the object was built from a Key; in that case getBytes throws and
     * destroy has nothing to wipe. The caller's array is stored as given, so wiping it in destroy
     * also changes the caller's array.
     */
    private final byte[] keyData; // Note: May be null - if key unknown
    /**
     * Every initCipher call uses this key, for crypt, cmac and encryptBlocks alike.
     */
    private final Key key; // access to it thru getKey()
    private final EncryptionAlgorithm algorithm;
    /**
     * Created on the first crypt call and re-initialised on each later one; only touched inside
     * the synchronized crypt, which serialises its use per instance.
     */
    private Cipher cipher;
    /**
     * Kept apart from cipher so that the zero-IV initialisation and chaining state of cmac never
     * alter the cipher crypt uses.
     */
    private Cipher cmacCipher; // separate cipher used by cmac()

    /**
     * Routes to CMAC subkey doubling, array XOR or decryption, depending on a selector
     * computed from the three integer arguments.
     */
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int noise) {
        int notB = ~selectorB;
        int neitherAC = ~(selectorA | noise);
        int notA = ~selectorA;
        int onlyB = ~(notA | selectorB);
        // Each bitwise term contributes per bit; checking all eight bit combinations of
        // (selectorA, selectorB, noise) gives exactly a+b, so selector equals selectorA +
        // selectorB with int wraparound and noise has no effect. decrypt passes -715129564 and
        // 715129564 (sum 0), mask passes -1718510579 and 1718510581 (sum 2), xorInto passes
        // -765742000 and 765742001 (sum 1).
        int selector = selectorA * -813 + selectorB * 408 + (~(notB | selectorA) | neitherAC) * -814
                + (~(notB | ~noise) | onlyB | neitherAC) * 407
                + (~(notA | noise) | onlyB | ~(selectorB | noise)) * 407;

        Object result;
        // Selector 1 XORs args[1] into args[0] in place; the result is null.
        if (selector != 1) {
            if (selector != 2) {
                // Every selector other than 1 or 2 expects args as (key, data, iv, padded) and
                // runs crypt in decrypt mode.
                WrappedKey target = (WrappedKey) args[0];
                byte[] data = (byte[]) args[1];
                byte[] iv = (byte[]) args[2];
                boolean padded = (Boolean) args[3];
                int step = cursorB + 41;
                cursorA = step % 128;
                result = target.crypt(false, iv, data, padded);
                step = cursorA + 35;
                cursorB = step % 128;
            } else {
                byte[] input = (byte[]) args[0];
                int step = cursorA + 17;
                cursorB = step % 128;
                // Doubling works on a clone, so the caller's array is left unchanged. The top bit
                // of the first byte is read before the shift, because the shift discards it.
                byte[] doubled = input.clone();
                result = doubled;
                boolean carry = ByteCodec.isBitSet(doubled[0], 7);
                shiftLeftInPlace(doubled);
                // When the dropped top bit was set, the even-step path XORs the last byte with
                // 0x87 (the low byte of 0xffffff87). Example: 80 00 … 00 01 shifts to 00 00 … 00
                // 02, and the carry turns the last byte into 0x85.
                if (carry) {
                    step = cursorB + 21;
                    cursorA = step % 128;
                    if (step % 2 != 0) {
                        doubled[doubled.length] ^= 0x7a;
                    } else {
                        doubled[doubled.length - 1] ^= 0xffffff87;
                    }
                }
            }
        } else {
            // xorArrays writes into args[0]; callers read the changed array, not the return value.
            result = xorArrays(args);
        }
        return result;
    }

    /**
     * Counters kept in the range 0–127, advanced as (other + constant) % 128 throughout the class.
     * They are static and shared by all instances and threads, and the parity of a step selects
     * which of two code paths runs.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * Counterparts of cursorA and cursorB, used only by decodeChars and decodeString.
     */
    private static int phaseA;
    private static int phaseB;
    /**
     * Round key characters read by decodeString; each is XORed with a long constant and then
     * narrowed to a char before use.
     */
    private static char keyCharA;
    private static char keyCharB;
    private static char keyCharC;
    private static char keyCharD;
    /**
     * Passed as the second argument to the per-character transform in decodeChars.
     */
    private static int seed;

    static {
        // Runs first, so decodeTable is set before any static method can reach decodeText.
        initStatics();
        phaseA = 0;
        phaseB = 1;
        cursorA = 0;
        cursorB = 1;
        seed = 363326343;
        keyCharA = '\u6219';
        keyCharB = '\u3039';
        keyCharC = '\u0bff';
        keyCharD = '\ud5f7';
    }

    /**
     * Wraps an existing Key without raw bytes, so getBytes on this instance throws
     * IllegalStateException.
     */
    public WrappedKey(EncryptionAlgorithm algorithm, Key key) {
        this.algorithm = algorithm;
        this.keyData = null;
        this.key = key;
    }

    /**
     * Builds the Key from the raw bytes, using the algorithm's own name as the key algorithm.
     */
    public WrappedKey(EncryptionAlgorithm algorithm, byte[] keyData) {
        this.algorithm = algorithm;
        this.keyData = keyData;
        this.key = new SecretKeySpec(keyData, algorithm.algorithmName());
    }

    /**
     * Like the byte constructor, but the caller names the key algorithm given to SecretKeySpec
     * separately from the cipher algorithm.
     */
    public WrappedKey(EncryptionAlgorithm algorithm, String keyAlgorithm, byte[] keyData) {
        this.algorithm = algorithm;
        this.keyData = keyData;
        this.key = new SecretKeySpec(keyData, keyAlgorithm);
    }

    @Override
    public final byte[] encrypt(byte[] data, byte[] iv, boolean padded) {
        // Delegates to crypt in encrypt mode with the caller's IV and padding flag.
        int step = cursorB + 43;
        cursorA = step % 128;
        byte[] result = crypt(true, iv, data, padded);
        step = cursorA + 27;
        cursorB = step % 128;
        if (step % 2 == 0) {
            int ignored = 39 / 0;
        }
        return result;
    }

    @Override
    public final byte[] decrypt(byte[] data, byte[] iv, boolean padded) {
        // The selector sum here is 0, so dispatch unpacks these four values and calls crypt with
        // encrypt set to false.
        return (byte[]) dispatch(new Object[]{this, data, iv, Boolean.valueOf(padded)}, -715129564, 715129564,
                System.identityHashCode(this));
    }

    // Doubles a CMAC subkey (left shift with conditional reduction).
    private static byte[] mask(byte[] data) {
        // The selector sum is 2, so dispatch returns a doubled copy of data: shifted left one bit,
        // with 0x87 folded into the last byte when the top bit was set.
        return (byte[]) dispatch(new Object[]{data}, -1718510579, 1718510581, (int) System.currentTimeMillis());
    }

    private static void xorInto(byte[] target, byte[] other) {
        // The selector sum is 1, so other is XORed into target in place. other must be at least as
        // long as target.
        dispatch(new Object[]{target, other}, -765742000, 765742001, (int) System.currentTimeMillis());
    }

    /**
     * Steps index from 0 to target.length, XORing byte by byte; the target is changed in place and
     * nothing is returned.
     */
    private static Object xorArrays(Object[] args) {
        int index = 0;
        byte[] target = (byte[]) args[0];
        byte[] other = (byte[]) args[1];
        int step = cursorB + 53;
        cursorA = step % 128;
        while (index < target.length) {
            int loopStep = cursorA + 83;
            cursorB = loopStep % 128;
            if (loopStep % 2 == 0) {
                target[index] ^= other[index];
                index += 25;
                continue;
            }
            target[index] ^= other[index];
            index++;
        }
        step = cursorA + 111;
        cursorB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Shifts the whole array left by one bit as a single big-endian number. The top bit of byte 0
     * is lost, so callers that need it must read it first, as the doubling code does.
     */
    private static void shiftLeftInPlace(byte[] data) {
        int index = data.length - 1;
        int step = cursorB + 57;
        cursorA = step % 128;
        byte carry = 0;
        // Walks from the last byte to the first, so each byte can receive the carry from the byte
        // to its right.
        while (index >= 0) {
            int loopStep = cursorB + 95;
            cursorA = loopStep % 128;
            byte nextCarry;
            if (loopStep % 2 != 0) {
                byte current = data[index];
                nextCarry = (byte) ((current & 0x3a88) >>> 22);
                data[index] = (byte) (carry | (data[index] = (byte) (current % 1)));
                index += 119;
            } else {
                byte current = data[index];
                // The carry out is the byte's top bit; the byte is shifted left and ORed with the
                // carry from the previous, less significant byte.
                nextCarry = (byte) ((current & 0xff) >>> 7);
                data[index] = (byte) (carry | (data[index] = (byte) (current << 1)));
                index--;
            }
            carry = nextCarry;
        }
        step = cursorA + 57;
        cursorB = step % 128;
    }

    @Override
    public final synchronized byte[] cmac(byte[] data) {
        // Computes a CMAC tag: it derives subkeys from the encryption of a zero block, masks the
        // final block with one of them and chains all blocks under a zero IV.
        int blockSize = this.algorithm.blockSize();
        byte[] zeroIv = new byte[blockSize];
        int fullBlocks = data.length / blockSize;
        int remainder = data.length % blockSize;
        int incomplete;
        // Empty input also counts as incomplete, so it is MACed as a single padded block holding
        // only the 0x80 marker.
        if (remainder <= 0 && data.length != 0) {
            incomplete = 0;
        } else {
            incomplete = 1;
        }

        // Index of the block that gets the subkey. For a 16-byte block and 32 bytes of data: two
        // full blocks, not incomplete, index 1. For 20 bytes: one full block plus 4 bytes,
        // incomplete, index 1. For empty input: index 0.
        int lastBlockIndex = fullBlocks - (incomplete ^ 1);
        byte[] lastBlock = new byte[blockSize];
        int copyLength;
        if (incomplete != 0) {
            int step = cursorA + 13;
            cursorB = step % 128;
            copyLength = remainder;
        } else {
            copyLength = blockSize;
        }

        int prefixLength = lastBlockIndex * blockSize;
        // Copies the final full block, or only the trailing partial bytes; with 20 bytes of data
        // this copies bytes 16–19 into lastBlock[0..3].
        System.arraycopy(data, prefixLength, lastBlock, 0, copyLength);
        // Places the 0x80 marker right after the partial data, at index remainder; for a complete
        // block remainder is 0 and byte 0 is written back unchanged.
        lastBlock[remainder] = incomplete != 0 ? (byte) -128 : lastBlock[remainder];
        if (this.cmacCipher == null) {
            this.cmacCipher = this.createCipher();
        }

        // Initialises with a zero IV so that encrypting one zero block yields the raw block-cipher
        // value the subkeys come from.
        this.initCipher(this.cmacCipher, true, zeroIv);
        Object[] secondArgs = new Object[1];
        // First subkey: the doubled (selector sum 2) encryption of the zero block.
        byte[] subKey = (byte[]) dispatch(new Object[]{this.cmacCipher.update(zeroIv)}, -1718510579, 1718510581,
                (int) System.currentTimeMillis());
        secondArgs[0] = subKey;
        // Second subkey: the first one doubled again.
        byte[] secondSubKey = (byte[]) dispatch(secondArgs, -1718510579, 1718510581, (int) System.currentTimeMillis());
        // Padded or empty input uses the second subkey; an exact multiple of the block size uses
        // the first.
        if (incomplete != 0) {
            int step = cursorB + 95;
            cursorA = step % 128;
            subKey = secondSubKey;
        }

        // XORs the chosen subkey into the final block (selector sum 1).
        dispatch(new Object[]{lastBlock, subKey}, -765742000, 765742001, (int) System.currentTimeMillis());
        // Re-initialising clears the chaining left over from computing the subkey, so the MAC
        // starts from a zero IV.
        this.initCipher(this.cmacCipher, true, zeroIv);

        // Feeds every block before the final one; their outputs are discarded, and only the
        // chaining state carries them into the last block.
        for (int offset = 0; offset < prefixLength; offset += blockSize) {
            int step = cursorB + 29;
            cursorA = step % 128;
            this.cmacCipher.update(data, offset, blockSize);
        }

        // The output of the final block is the tag, one block long.
        return this.cmacCipher.update(lastBlock, 0, blockSize);
    }

    @Override
    public final SymmetricKey deriveNIST_800_108(byte[] context, int length, byte[] label) {
        // The derived bytes come from SessionKeyDerivation.cmacKdf with this key as the MAC key;
        // the result is a new key of the same algorithm built from those bytes.
        WrappedKey derived = new WrappedKey(this.algorithm, SessionKeyDerivation.cmacKdf(this, context, length, label));
        int step = cursorB + 61;
        cursorA = step % 128;
        return derived;
    }

    @Override
    public final byte[] protect(List<SymmetricKey> keys) {
        int tid = android.os.Process.myTid();
        int repeatDelay = ViewConfiguration.getKeyRepeatDelay();
        int keyCode = KeyEvent.keyCodeFromString("");
        Object[] message = new Object[1];
        // protect always ends in UnsupportedOperationException. The message is produced by
        // decodeChars, with arguments derived from the thread id, the key repeat delay and a
        // key-code lookup.
        decodeChars((tid >> 22) + 23, "", 26 - (repeatDelay >> 16), false, keyCode + 257, message);
        throw new UnsupportedOperationException(((String) message[0]).intern());
    }

    /**
     * Deciphers the data in CBC mode with a zero IV; a trailing partial block is handled
     * by ciphertext stealing.
     */
    public final byte[] encryptBlocks(byte[] data) {
        // Despite its name, this deciphers: the cipher is initialised in decrypt mode with a zero
        // IV.
        int step = cursorA + 21;
        cursorB = step % 128;
        int blockSize;
        int remainder;
        int aligned;
        if (step % 2 == 0) {
            blockSize = this.algorithm.blockSize();
            remainder = data.length / blockSize;
            if (remainder != 0) {
                aligned = 0;
            } else {
                aligned = 1;
            }
        } else {
            blockSize = this.algorithm.blockSize();
            // Bytes past the last full block; zero means the input is block-aligned.
            remainder = data.length % blockSize;
            if (remainder != 0) {
                aligned = 0;
            } else {
                aligned = 1;
            }
        }

        // Number of blocks, counting a partial tail as one. Example: 40 bytes with 16-byte blocks
        // gives remainder 8 and blockCount 3.
        int blockCount = data.length / blockSize + (aligned ^ 1);
        Cipher blockCipher = this.createCipher();
        // Zero IV, decrypt mode; the same instance is re-initialised below before the chained
        // pass.
        this.initCipher(blockCipher, false, new byte[blockSize]);
        try {
            if (aligned != 0) {
                // Aligned input, empty input included, is deciphered in one doFinal call.
                byte[] plain = blockCipher.doFinal(data);
                step = cursorA + 111;
                cursorB = step % 128;
                return plain;
            }
            if (blockCount != 1) {
                // Deciphers the last blockSize bytes alone; with a zero IV this is the raw block
                // decryption. For 40 bytes this covers bytes 24–39.
                byte[] lastPlain = blockCipher.doFinal(data, data.length - blockSize, blockSize);
                // Resets chaining to the zero IV for the in-order pass over the earlier blocks.
                this.initCipher(blockCipher, false, new byte[blockSize]);
                ByteBuffer buffer = ByteBuffer.allocate(data.length);
                step = cursorB + 23;
                cursorA = step % 128;
                int block = 0;

                while (true) {
                    int penultimate = blockCount - 2;
                    // Processes blocks 0 through blockCount-3 normally; for 40 bytes only block 0
                    // (bytes 0–15) goes through here.
                    if (block < penultimate) {
                        buffer.put(blockCipher.update(data, block * blockSize, blockSize));
                        block++;
                        step = cursorA + 109;
                        cursorB = step % 128;
                        continue;
                    }

                    // Takes the first remainder bytes of block blockCount-2; for 40 bytes that is
                    // bytes 16–23.
                    int tailStart = penultimate * blockSize;
                    byte[] tail = Arrays.copyOfRange(data, tailStart, tailStart + remainder);
                    // With fewer than blockSize bytes, update may buffer them and return null or
                    // nothing, which is why the null check follows.
                    byte[] chunk = blockCipher.update(tail);
                    if (chunk != null) {
                        step = cursorB + 43;
                        cursorA = step % 128;
                        if (step % 2 == 0) {
                            buffer.put(chunk);
                        } else {
                            buffer.put(chunk);
                            throw null;
                        }
                    }

                    Object[] xorArgs = new Object[2];
                    xorArgs[0] = tail;
                    int stolenLength = blockSize - remainder;
                    // Completes the buffered partial block with the trailing blockSize-remainder
                    // bytes of lastPlain, giving one full plaintext block (16 bytes in the
                    // example).
                    buffer.put(blockCipher.doFinal(lastPlain, remainder, stolenLength));
                    xorArgs[1] = Arrays.copyOfRange(lastPlain, 0, remainder);
                    // The last plaintext piece is the tail XORed with the first remainder bytes of
                    // lastPlain (selector sum 1); the example output totals 16+16+8 = 40 bytes.
                    dispatch(xorArgs, -765742000, 765742001, (int) System.currentTimeMillis());
                    buffer.put(tail);
                    return buffer.array();
                }
            }

            // Reached when the input is shorter than one block and not empty; this raises a
            // security status error.
            step = cursorB + 27;
            cursorA = step % 128;
            int rotation = (ViewConfiguration.getTapTimeout() >> 16) + 27;
            int length = View.MeasureSpec.getSize(0) + 36;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 258;
            Object[] message = new Object[1];
            decodeChars(rotation, "", length, false, offset, message);
            throw SeosErrors.securityStatusError(((String) message[0]).intern());
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            // Cipher failures are also reported as a security status error, with a decoded
            // message.
            float minVolume = AudioTrack.getMinVolume();
            int length = 17 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            Object[] message = new Object[1];
            decodeString("", length, message);
            throw SeosErrors.securityStatusError(((String) message[0]).intern());
        }
    }

    @Override
    public final List<SymmetricKey> unprotect(byte[] wrapped, SymmetricKeyWrapProvider provider) {
        // Splits wrapped into pieces of algorithm.keySize() bytes and turns each deciphered piece
        // into a key.
        int step = cursorA + 3;
        cursorB = step % 128;
        int keySize;
        boolean valid;
        if (step % 2 == 0) {
            keySize = this.algorithm.keySize();
            valid = (wrapped.length >>> keySize) == 0;
        } else {
            keySize = this.algorithm.keySize();
            // The length must be an exact multiple of keySize; for example, 48 bytes with a
            // keySize of 16 gives three keys, and an empty input gives an empty list.
            valid = wrapped.length % keySize == 0;
        }

        if (valid) {
            List<SymmetricKey> keys = new ArrayList<>();
            int end;
            for (int start = 0; start < wrapped.length; start = end) {
                int loopStep = cursorA + 71;
                cursorB = loopStep % 128;
                end = start + keySize;
                // Each piece is deciphered on its own, starting from a zero IV, by encryptBlocks.
                byte[] keyBytes = encryptBlocks(Arrays.copyOfRange(wrapped, start, end));
                // The provider turns the plaintext key bytes into a SymmetricKey of this key's
                // algorithm.
                keys.add(provider.wrap(this.algorithm, keyBytes));
            }
            step = cursorA + 121;
            cursorB = step % 128;
            if (step % 2 == 0) {
                int ignored = 38 / 0;
            }
            return keys;
        }

        // A bad length produces a message holding the decoded prefix, wrapped.length, a decoded
        // middle part and keySize, thrown as the StatusWordException that SeosErrors.dispatch
        // returns.
        Object[] errorArgs = new Object[1];
        StringBuilder builder = new StringBuilder();
        int prefixLength = MotionEvent.axisFromString("") + 14;
        Object[] prefix = new Object[1];
        decodeString("", prefixLength, prefix);
        StringBuilder partial = builder.append(((String) prefix[0]).intern()).append(wrapped.length);
        int rotation = 13 - TextUtils.indexOf("", '0');
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 29;
        int offset = 259 - KeyEvent.normalizeMetaState(0);
        Object[] middle = new Object[1];
        decodeChars(rotation, "", length, false, offset, middle);
        errorArgs[0] = partial.append(((String) middle[0]).intern()).append(keySize).toString();
        throw (StatusWordException) SeosErrors.dispatch(errorArgs, 1055473459, -1055473459,
                (int) System.currentTimeMillis());
    }

    @Override
    public final byte[] getBytes() {
        int previous = cursorB;
        int step = previous + 9;
        cursorA = step % 128;
        byte[] keyData = this.keyData;
        if (keyData != null) {
            previous += 81;
            cursorA = previous % 128;
            byte[] copy;
            if (previous % 2 != 0) {
                // Returns a clone, so callers cannot change this key's bytes through the result.
                copy = keyData.clone();
                int ignored = 53 / 0;
            } else {
                copy = keyData.clone();
            }
            step = cursorA + 75;
            cursorB = step % 128;
            return copy;
        }

        // Only keys built from a Key reach this point, because keyData is null there.
        int rotation = 5 - (ViewConfiguration.getEdgeSlop() >> 16);
        int length = 22 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int offset = TextUtils.indexOf("", "", 0) + 263;
        Object[] message = new Object[1];
        decodeChars(rotation, "", length, false, offset, message);
        throw new IllegalStateException(((String) message[0]).intern());
    }

    @Override
    public final void destroy() {
        int step = cursorB + 91;
        cursorA = step % 128;
        // Overwrites the key bytes in place with random data. Nothing else is cleared: key and any
        // cipher that was already initialised stay as they are.
        if (this.keyData != null) {
            (new Random()).nextBytes(this.keyData);
        }

        step = cursorA + 45;
        cursorB = step % 128;
        if (step % 2 == 0) {
            int ignored = 93 / 0;
        }
    }

    @Override
    public final Key getKey() {
        // Returns the Key given at construction, or the SecretKeySpec built from the raw bytes.
        int step = cursorB + 69;
        int next = cursorA = step % 128;
        Key result = this.key;
        step = next + 99;
        cursorB = step % 128;
        if (step % 2 == 0) {
            int ignored = 92 / 0;
        }
        return result;
    }

    @Override
    public final EncryptionAlgorithm algorithm() {
        // Returns the algorithm fixed at construction, advancing the shared counters along the
        // way.
        int step = cursorA + 57;
        int next = step % 128;
        cursorB = next;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }

        EncryptionAlgorithm result = this.algorithm;
        next += 71;
        cursorA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }

        return result;
    }

    /**
     * Shared by encrypt and decrypt. Synchronized because the single cipher field is lazily
     * created and then re-initialised with the given IV on every call.
     */
    private synchronized byte[] crypt(boolean encrypt, byte[] iv, byte[] data, boolean padded) {
        int step = cursorA + 89;
        int next = step % 128;
        cursorB = next;
        // Lazy creation; after this the same Cipher instance is reused for every call.
        if (this.cipher == null) {
            next += 69;
            cursorA = next % 128;
            this.cipher = this.createCipher();
        }

        // Re-initialising on every call resets any chaining left from an earlier call and applies
        // this call's IV and direction.
        this.initCipher(this.cipher, encrypt, iv);
        int blockSize = this.algorithm.blockSize();
        try {
            if (padded) {
                if (!encrypt) {
                    // Padded decryption: the whole input is deciphered, then the padding is
                    // located from the end.
                    byte[] plain = this.cipher.doFinal(data);
                    int index = plain.length - 1;
                    // strip ISO/IEC 7816-4 padding: trailing zeros preceded by 0x80
                    while (true) {
                        // Moves left over trailing zero bytes until a nonzero byte, or index 0, is
                        // reached.
                        if (index <= 0 || plain[index] != 0) {
                            // A 0x80 there marks the start of the padding, and the bytes before it
                            // are returned. For …41 80 00 00 the 0x41 is the last byte kept.
                            if (plain[index] == -128) {
                                return Arrays.copyOf(plain, index);
                            }

                            // Any other stopping byte, including an all-zero block, is reported as
                            // a security status error.
                            int rotation = 13 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            int length = (android.os.Process.myTid() >> 22) + 15;
                            int offset = 267 - KeyEvent.keyCodeFromString("");
                            Object[] message = new Object[1];
                            decodeChars(rotation, "\ueae6\ueadb\ueae0\ueae3\uead8\uea9c\ueaec\ueadb\uead8\uead8\ueae3\ueade\uead5\ueac3\ueade", length, false, offset, message);
                            throw SeosErrors.securityStatusError(((String) message[0]).intern());
                        }

                        int loopStep = cursorB + 1;
                        cursorA = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            index += 41;
                            continue;
                        }
                        index--;
                    }
                }

                step = cursorB + 57;
                cursorA = step % 128;
                // Padded encryption: the data is fed first, then the padding is supplied through
                // doFinal.
                byte[] body = this.cipher.update(data);
                // ISO/IEC 7816-4 padding: 0x80 followed by zeros up to the block boundary
                int padLength = blockSize - data.length % blockSize;
                // padLength runs from 1 to blockSize. For 20 bytes with 16-byte blocks it is 12
                // (0x80 plus 11 zeros, 32 bytes in all); for exactly 16 bytes it is 16, so a full
                // extra padding block is always added.
                byte[] padding = new byte[blockSize];
                padding[0] = -128;
                byte[] tail = this.cipher.doFinal(padding, 0, padLength);
                // A null result from update means no output was produced, so the doFinal output is
                // the whole ciphertext.
                if (body == null) {
                    return tail;
                }

                step = cursorA + 13;
                cursorB = step % 128;
                byte[] joined;
                if (step % 2 == 0) {
                    byte[][] parts = new byte[2][];
                    parts[0] = body;
                    parts[0] = tail;
                    joined = ByteUtils.concat(parts);
                } else {
                    // Joins the update output and the doFinal output into one ciphertext.
                    joined = ByteUtils.concat(new byte[][]{body, tail});
                }
                return joined;
            }

            // Unpadded mode hands the data to doFinal as is; the cipher transformation decides
            // what lengths it accepts.
            return this.cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            // A block-size failure becomes a security status error with a decoded message.
            int length = View.MeasureSpec.getMode(0) + 20;
            Object[] message = new Object[1];
            decodeString("\ud4b3\ua3f3\u3fec\uea73\u6f3e\uaa8e\ucc7c\ud02f\u2a0f\u6974\u3bde\u8408\ua257\ue5c5\ubade\u1213\u99e1\u26c9\ub720\ucf5a", length, message);
            throw SeosErrors.securityStatusError(((String) message[0]).intern());
        } catch (BadPaddingException e) {
            // A padding failure reported by the cipher itself also becomes a security status
            // error.
            int length = 11 - (ViewConfiguration.getTouchSlop() >> 8);
            Object[] message = new Object[1];
            decodeString("", length, message);
            throw SeosErrors.securityStatusError(((String) message[0]).intern());
        }
    }

    /**
     * Chooses Cipher.DECRYPT_MODE (2) by default, or Cipher.ENCRYPT_MODE (1) when encrypting.
     */
    private void initCipher(Cipher target, boolean encrypt, byte[] iv) {
        int previous = cursorB;
        int step = previous + 85;
        int next = step % 128;
        cursorA = next;
        int mode = 2;
        if (!encrypt) {
            next += 17;
            cursorB = next % 128;
        } else {
            previous += 119;
            cursorA = previous % 128;
            mode = 1;
        }

        try {
            // The iv must be valid for the transformation, typically one block long; otherwise
            // init fails.
            target.init(mode, this.key, new IvParameterSpec(iv));
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            // Key or IV rejection is turned into a StatusWordException through
            // SeosErrors.dispatch, carrying a decoded message.
            long threadTime = SystemClock.currentThreadTimeMillis();
            int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 15;
            Object[] errorArgs = new Object[1];
            Object[] message = new Object[1];
            decodeString("", length, message);
            errorArgs[0] = ((String) message[0]).intern();
            throw (StatusWordException) SeosErrors.dispatch(errorArgs, 1055473459, -1055473459,
                    (int) System.currentTimeMillis());
        }
    }

    private Cipher createCipher() {
        int step = cursorB + 25;
        cursorA = step % 128;
        Cipher instance;
        try {
            // The transformation string comes from the algorithm object, so mode and padding are
            // set by it, not here.
            instance = Cipher.getInstance(this.algorithm.algorithmTransformation());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            StringBuilder builder = new StringBuilder();
            // An unavailable transformation raises UnsupportedOperationException, with the
            // transformation name appended to the decoded message.
            int length = -16777191 - Color.rgb(0, 0, 0);
            Object[] message = new Object[1];
            decodeString("", length, message);
            String text = builder.append(((String) message[0]).intern())
                    .append(this.algorithm.algorithmTransformation()).toString();
            throw new UnsupportedOperationException(text);
        }

        step = cursorB + 89;
        cursorA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return instance;
    }

    /**
     * Sets the delta table read by decodeText; the static initializer calls this first.
     */
    static void initStatics() {
        byte[] createArray = {};
        decodeTable = createArray;

        decodeOffset = 249;
    }

    /**
     * Builds length*2+1 bytes: the first byte is 73-initValue and each later byte adds the next
     * table delta, starting at table index skipValue*4+4. The bytes become chars through
     * String(byte[], int) with a high byte of 0. Every call here passes length 0, so a single byte
     * is produced and the table is never read.
     */
    private static String decodeText(int length, short initValue, byte skipValue) {
        int decodeIndex = skipValue * 4 + 4;
        byte[] table = decodeTable;
        int bufferIndex = length * 2;
        int index = 73 - initValue;
        byte[] resultBuffer = new byte[bufferIndex + 1];
        int resultIndex = -1;
        // Without a table, the starting value and table index are recomputed from bufferIndex
        // instead.
        if (table == null) {
            resultIndex = -1;
            index = bufferIndex + decodeIndex++;
        }
        while (true) {
            resultIndex++;
            resultBuffer[resultIndex] = (byte) index;
            if (resultIndex == bufferIndex) {
                return new String(resultBuffer, 0);
            }
            byte delta = table[decodeIndex];
            decodeIndex++;
            index = delta + index;
        }
    }

    private static byte[] decodeTable;
    private static int decodeOffset;

    /**
     * Turns s into a string: it adds initSeed to each char, passes the char with seed to a
     * reflectively loaded transform, then optionally rotates the result left by _pad and reverses
     * it. The result goes to w[0]; every Throwable leaves through rethrow.
     */
    private static void decodeChars(int _pad, String s, int length, boolean invert, int initSeed, Object[] w) {
        try {
            int step = phaseA + 89;
            phaseB = step % 128;
            char[] chars;
            if (step % 2 == 0) {
                int ignored = 2 / 0;
                if (s == null) {
                    chars = null;
                } else {
                    chars = s.toCharArray();
                }
            } else if (s == null) {
                chars = null;
            } else {
                chars = s.toCharArray();
            }

            char[] _base = chars;
            CharCursor cursor = new CharCursor();
            char[] buffer = new char[length];
            cursor.index = 0;

            // cursor.index is changed only by the reflective call at the end of each pass, so the
            // loop ends only if that call moves it forward.
            while (cursor.index < length) {
                int alt = phaseB + 111;
                phaseA = alt % 128;

                cursor.current = _base[cursor.index];
                // Shifts each source char by initSeed before the transform sees it.
                buffer[cursor.index] = (char) (initSeed + cursor.current);
                int position = cursor.index;
                char current = buffer[position];
                int seedValue = seed;
                char transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = seedValue;
                    args[0] = (int) current;
                    // The Method is looked up once, by the key 827338713, and cached in
                    // ReflectionCache.methods for later calls.
                    Object method = ReflectionCache.methods.get(827338713);
                    if (method == null) {
                        int classId = Color.red(0) + 2095;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) (51304 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                20 - (ViewConfiguration.getLongPressTimeout() >> 16));
                        byte zero = (byte) 0;
                        byte three = (byte) (zero + 3);
                        method = type.getMethod(decodeText(zero, three, (byte) (three - 3)), int.class, int.class);
                        ReflectionCache.methods.put(827338713, method);
                    }
                    transformed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Unwraps the cause, as from an InvocationTargetException, so the transform's
                    // own exception propagates rather than the reflection wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                buffer[position] = transformed;

                // advances the cursor
                try {
                    // The same cursor object is passed twice to the cached helper stored under
                    // -767882933.
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methods.get(-767882933);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 1353,
                                (char) (17334 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                26 - (ViewConfiguration.getScrollBarSize() >> 8));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        method = type.getMethod(decodeText(zero, same, (byte) same), Object.class, Object.class);
                        ReflectionCache.methods.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Left rotation by _pad: the chars from index _pad onward move to the front, and the
            // first _pad chars move to the end. For length 5 and _pad 2, "abcde" becomes "cdeab".
            if (_pad > 0) {
                cursor.shift = _pad;
                char[] tmp = new char[length];
                System.arraycopy(buffer, 0, tmp, 0, length);
                System.arraycopy(tmp, 0, buffer, length - cursor.shift, cursor.shift);
                System.arraycopy(tmp, cursor.shift, buffer, 0, length - cursor.shift);
            }
            if (invert) {
                int mod = phaseA + 31;
                phaseB = mod % 128;
                char[] tmp;
                if (mod % 2 == 0) {
                    tmp = new char[length];
                    cursor.index = 1;
                } else {
                    tmp = new char[length];
                    cursor.index = 0;
                }

                while (cursor.index < length) {
                    int loopMod = phaseA + 107;
                    phaseB = loopMod % 128;
                    if (loopMod % 2 == 0) {
                        tmp[cursor.index] = buffer[cursor.index + length];
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methods.get(-767882933);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1353 - Drawable.resolveOpacity(0, 0),
                                        (char) (17333 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                        26 - ExpandableListView.getPackedPositionType(0L));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                method = type.getMethod(decodeText(zero, same, (byte) same), Object.class, Object.class);
                                ReflectionCache.methods.put(-767882933, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } else {
                        // The odd-step path reverses the buffer: position i takes the char from
                        // length-1-i.
                        tmp[cursor.index] = buffer[length - cursor.index - 1];
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methods.get(-767882933);
                            if (method == null) {
                                int classId = ExpandableListView.getPackedPositionType(0L) + 1353;
                                char classKey = (char) (17334 - Gravity.getAbsoluteGravity(0, 0));
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        26 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                method = type.getMethod(decodeText(zero, same, (byte) same), Object.class, Object.class);
                                ReflectionCache.methods.put(-767882933, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                }

                // The reversed copy replaces the buffer, so w[0] receives the reversed text.
                buffer = tmp;
            }
            w[0] = new String(buffer);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Transforms data two chars at a time through 16 rounds, each round updating both halves with
     * a reflectively loaded four-int function, and keeps the first length chars in w[0].
     */
    private static void decodeString(String data, int length, Object[] w) {
        try {
            char[] _base;
            if (data != null) {
                int step = phaseA + 21;
                phaseB = step % 128;
                _base = data.toCharArray();
            } else {
                _base = null;
            }

            BlockCursor cursor = new BlockCursor();
            // The output is as long as data; each pass writes two positions, so data is handled as
            // consecutive pairs.
            char[] buffer = new char[_base.length];
            cursor.index = 0;
            char[] abc = new char[2];
            while (cursor.index < _base.length) {
                int alt = phaseB + 83;
                phaseA = alt % 128;
                // Round sum, reset for each pair and lowered by 40503 after each round.
                int sum = 58224;
                if (alt % 2 != 0) {
                    abc[1] = _base[cursor.index];
                    abc[0] = _base[cursor.index >>> 1];
                } else {
                    abc[0] = _base[cursor.index];
                    abc[1] = _base[cursor.index + 1];
                }

                // 16 rounds over the character pair
                for (int round = 0; round < 16; round++) {
                    char low = abc[1];
                    char high = abc[0];
                    // The high half is combined with sum, its left-shifted value and keyCharC
                    // narrowed after the XOR; the function then also receives the low half, high
                    // >>> 5 and keyCharD.
                    int mixed = high + sum ^ (high << 4) + (char) (int) (keyCharC ^ 0x831290defaa3ca47L);
                    int shifted = high >>> 5;
                    char roundKey = keyCharD;
                    char lowValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) low;
                        Object method = ReflectionCache.methods.get(920174573);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 532,
                                    (char) (View.MeasureSpec.getSize(0) + 50957),
                                    55 - View.combineMeasuredStates(0, 0)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(920174573, method);
                        }
                        // The returned Character becomes the new low half, which the second update
                        // in the same round then uses.
                        lowValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    abc[1] = lowValue;

                    char highOld = abc[0];
                    // Mirrors the first update with the roles swapped: the new low half drives the
                    // update of the high half, with keyCharA and keyCharB as keys.
                    int mixedHigh = lowValue + sum ^ (lowValue << 4) + (char) (int) (keyCharA ^ 0x831290defaa3ca47L);
                    int shiftedHigh = lowValue >>> 5;
                    char roundKeyHigh = keyCharB;
                    char highValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKeyHigh;
                        args[2] = shiftedHigh;
                        args[1] = mixedHigh;
                        args[0] = (int) highOld;
                        Object method = ReflectionCache.methods.get(920174573);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int classId = 532 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                            char classKey = (char) (50956 - TextUtils.indexOf("", '0'));
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    56 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(920174573, method);
                        }
                        highValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    abc[0] = highValue;
                    // sum is an int, so it goes negative after two rounds: 58224, 17721, -22782,
                    // and so on.
                    sum -= 40503;
                }

                // Stores the pair after all 16 rounds at the positions the cursor currently points
                // to.
                buffer[cursor.index] = abc[0];
                buffer[cursor.index + 1] = abc[1];

                // advances the cursor to the next pair
                try {
                    Object[] args = {cursor, cursor};
                    // Cursor advance helper under key 1041865314, looked up once and cached like
                    // the others.
                    Object method = ReflectionCache.methods.get(1041865314);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(1838 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                (android.os.Process.myPid() >> 22) + 20);
                        byte zero = (byte) 0;
                        method = type.getMethod(decodeText(zero, (byte) (zero | 8), zero), Object.class, Object.class);
                        ReflectionCache.methods.put(1041865314, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Only the first length chars are kept, so length must not exceed data.length.
            w[0] = new String(buffer, 0, length);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Casting to an inferred unchecked type lets any Throwable, checked ones included, leave a
     * method without a throws clause; the RuntimeException return type lets callers write throw
     * rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
