package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.util.SeosException;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link SymmetricKey} on Bouncy Castle: CBC encryption and CMAC.
 */
public class SymmetricKeyBc implements SymmetricKey {

    private final EncryptionAlgorithm algorithm;
    private final KeyParameter key;

    public SymmetricKeyBc(EncryptionAlgorithm algorithm, byte[] keyBytes) {
        this(algorithm, new KeyParameter(keyBytes));
    }

    public SymmetricKeyBc(EncryptionAlgorithm algorithm, KeyParameter key) {
        this.algorithm = algorithm;
        this.key = key;
    }

    @Override
    public EncryptionAlgorithm algorithm() {
        return algorithm;
    }

    @Override
    public byte[] getBytes() {
        return key.getKey();
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] iv, boolean padding) {
        byte[] input = data;
        if (padding) {
            int blockSize = algorithm.blockSize();
            input = Arrays.copyOf(data, (data.length / blockSize + 1) * blockSize);
            new ISO7816d4Padding().addPadding(input, data.length);
        }
        return process(true, input, iv);
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] iv, boolean padding) {
        byte[] output = process(false, data, iv);
        if (!padding) {
            return output;
        }
        try {
            int padCount = new ISO7816d4Padding().padCount(output);
            return Arrays.copyOf(output, output.length - padCount);
        } catch (InvalidCipherTextException e) {
            throw new SeosException("Invalid padding of decrypted data", e);
        }
    }

    @Override
    public byte[] cmac(byte[] data) {
        CMac mac = new CMac(newEngine());
        mac.init(key);
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    @Override
    public SymmetricKey deriveNIST_800_108(byte[] label, int counter, byte[] context) {
        byte[] input = new byte[label.length + 1 + context.length];
        System.arraycopy(label, 0, input, 0, label.length);
        input[label.length] = (byte) counter;
        System.arraycopy(context, 0, input, label.length + 1, context.length);
        int size = algorithm.keySize();
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        while (out.size() < size) {
            byte[] block = cmac(input);
            out.write(block, 0, Math.min(size - out.size(), block.length));
            input[label.length]++;
        }
        return new SymmetricKeyBc(algorithm, out.toByteArray());
    }

    @Override
    public byte[] protect(List<SymmetricKey> keys) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (SymmetricKey k : keys) {
            byte[] wrapped = process(true, k.getBytes(), new byte[algorithm.blockSize()]);
            out.write(wrapped, 0, wrapped.length);
        }
        return out.toByteArray();
    }

    @Override
    public List<SymmetricKey> unprotect(byte[] wrapped, SymmetricKeyWrapProvider provider) {
        int size = algorithm.keySize();
        if (wrapped.length % size != 0) {
            throw new SeosException("Wrapped keys are not a multiple of the key size: " + wrapped.length);
        }
        List<SymmetricKey> keys = new ArrayList<>();
        for (int offset = 0; offset < wrapped.length; offset += size) {
            keys.add(provider.wrap(algorithm, unprotectRaw(Arrays.copyOfRange(wrapped, offset, offset + size))));
        }
        return keys;
    }

    /** @return the data decrypted in CBC mode with a zero IV */
    public byte[] unprotectRaw(byte[] data) {
        return process(false, data, new byte[algorithm.blockSize()]);
    }

    @Override
    public void destroy() {
        Arrays.fill(key.getKey(), (byte) 0);
    }

    private byte[] process(boolean encrypt, byte[] data, byte[] iv) {
        BlockCipher cipher = CBCBlockCipher.newInstance(newEngine());
        cipher.init(encrypt, new ParametersWithIV(key, iv));
        int blockSize = cipher.getBlockSize();
        if (data.length % blockSize != 0) {
            throw new SeosException("Data is not a multiple of the block size: " + data.length);
        }
        byte[] out = new byte[data.length];
        for (int offset = 0; offset < data.length; offset += blockSize) {
            cipher.processBlock(data, offset, out, offset);
        }
        return out;
    }

    private static BlockCipher newEngine() {
        return AESEngine.newInstance();
    }
}
