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

import java.util.Arrays;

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
