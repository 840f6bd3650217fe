/*
 * Encrypts and decrypts byte arrays with AES in EAX mode, using a key and nonce from the caller;
 * the output carries a 128-bit authentication tag. encrypt writes through a Bouncy Castle cipher
 * output stream. decrypt goes through processData to decryptStream, which wraps the ciphertext in
 * a cipher input stream and calls processData again to read it out into bytes. newNonce supplies
 * 16 random bytes. Every method updates the two shared static ints, and processData reads them
 * while copying.
 */
package com.assaabloy.mobilekeys.api.internal.storage2;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

final class DataCipher {
    private static int stateIndex = 1;
    private static int stateValue;

    /**
     * Dispatches on selector + selectorOffset. decrypt passes -2117521061 and 2117521062, which
     * sum to 1, so args must be {ciphertext, key, nonce}. readStream and decryptStream pass
     * -1651849297 and 1651849297, which sum to 0, so args[0] must be an InputStream.
     */
    public static Object processData(Object[] args, int selector, int selectorOffset, int seed) {
        try {
            int notSelector = ~selector;
            int notSeed = ~seed;
            int notOffset = ~selectorOffset;
            int notEither = notSelector | notOffset;
            // The expression equals selector + selectorOffset: 1 selects decryption, anything else reads a stream
            if (selector * 868 + selectorOffset * 868 + (~(notSelector | notSeed) | ~(notOffset | notSeed)) * -867 + (~notEither | ~(notSelector | seed) | ~(notOffset | seed)) * -1734
                    + (~(selector | notOffset | seed) | (~(selectorOffset | notSelector | seed) | ~(notSeed | notEither))) * 867 == 1) {
                return decryptStream(args);
            } else {
                InputStream input = (InputStream) args[0];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Each read fetches at most 16 bytes. Once read returns -1, both streams are
                // closed and the collected bytes are returned.
                byte[] buffer = new byte[16];
                int counter = stateValue + 5;
                stateIndex = counter % 128;

                while (true) {
                    int count = input.read(buffer);
                    if (-1 == count) {
                        input.close();
                        output.close();
                        return output.toByteArray();
                    }

                    int current = stateValue;
                    // ((a | b) << 1) - (a ^ b) equals a + b, so this is stateValue + 111. For
                    // example, stateValue 6 gives (111 << 1) - 105 = 117.
                    int mixed = ((current | 0x6f) << 1) - (current ^ 0x6f);
                    stateIndex = mixed % 128;
                    if (mixed % 2 == 0) {
                        output.write(buffer, 1, count);
                    } else {
                        output.write(buffer, 0, count);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones such as IOException, is rethrown unchanged and
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    static byte[] encrypt(byte[] data, byte[] key, byte[] nonce) {
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        // The tag length is given in bits: 16 * 8 = 128. The ciphertext is therefore the plaintext
        // length plus 16 bytes.
        AEADParameters parameters = new AEADParameters(new KeyParameter(key), 16 * 8, nonce);
        cipher.init(true, parameters);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);

        try {
            cipherOutput.write(data);
            // Closing the cipher stream finishes the cipher and appends the tag. Reading output
            // before this would miss the final bytes and the tag.
            cipherOutput.close();
            output.close();
        } catch (IOException exception) {
            // Unlike on decryption, the IOException is not attached as a cause.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }

        int current = stateIndex;
        // (a & b) + (a | b) equals a + b, so this stores stateIndex + 5 mod 128. From the initial
        // stateIndex of 1 it gives 6.
        int sum = (current & 5) + (current | 5);
        stateValue = sum % 128;
        return output.toByteArray();
    }

    private static Object decryptStream(Object[] args) {
        Object[] data = new Object[1];
        byte[] encrypted = (byte[]) args[0];
        byte[] key = (byte[]) args[1];
        byte[] nonce = (byte[]) args[2];
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        AEADParameters parameters = new AEADParameters(new KeyParameter(key), 16 * 8, nonce);
        // false selects decryption. The key and nonce must match those given to encrypt, and the
        // tag is checked as the stream is read.
        cipher.init(false, parameters);
        ByteArrayInputStream input = new ByteArrayInputStream(encrypted);
        data[0] = new CipherInputStream(input, cipher);

        byte[] decrypted;
        try {
            // processData does not declare the IOException it may throw; this lets the handler below compile
            if (false) {
                throw (IOException) null;
            }
            // The selector pair sums to 0, so processData takes its reading branch and drains the
            // cipher stream into a byte array.
            decrypted = (byte[]) DataCipher.processData(data, -1651849297, 1651849297, (int) System.currentTimeMillis());
        } catch (IOException exception) {
            // Read failures of the cipher stream, such as a tag mismatch, surface here as
            // DATA_STORAGE_DECRYPTION_FAILED, with the cause kept.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, exception);
        }

        int current = stateValue;
        int sum = (current & 0x33) + (current | 0x33);
        stateIndex = sum % 128;
        return decrypted;
    }

    static byte[] newNonce() {
        // The nonce is 16 bytes, and a new SecureRandom is created on every call.
        byte[] nonce = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(nonce);
        int current = stateValue;
        int sum = (current & 0x29) + (current | 0x29);
        stateIndex = sum % 128;
        return nonce;
    }

    private static byte[] readStream(InputStream input) throws IOException {
        // The pair sums to 0, which takes processData's reading branch. The seed is the current
        // time truncated to an int.
        byte[] data = (byte[]) processData(new Object[]{input}, -1651849297, 1651849297, (int) System.currentTimeMillis());
        return data;
    }

    static byte[] decrypt(byte[] encrypted, byte[] key, byte[] nonce) {
        // The pair sums to 1, which takes processData's decryption branch.
        byte[] data = (byte[]) processData(new Object[]{encrypted, key, nonce}, -2117521061, 2117521062, (int) System.currentTimeMillis());
        return data;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
