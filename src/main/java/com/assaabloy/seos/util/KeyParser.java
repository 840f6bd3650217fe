package com.assaabloy.seos.util;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeysetFlags;
import com.assaabloy.seos.access.domain.SeosTag;

import java.security.MessageDigest;
import java.util.Arrays;

// Splits a written keyset (its flags, its keys, 8-byte MAC) into its parts, as the keysets' seosData() writes them
public final class KeyParser {

    private KeyParser() {
    }

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return new WrappedKey((SeosTag) args[0], (byte[]) args[1], (Mapper<byte[], ?>) args[2]);
    }

    public static final class WrappedKey {

        public final KeyNumber keyNumber;
        public final KeyNumber number;
        public final Object flags;
        public final EncryptionAlgorithm algorithm;
        public final byte[] keyData;
        public final byte[] headerBytes;
        public final byte[] keysetData;
        public final byte[] bodyBytes;
        private final byte[] mac;
        private final byte[] macData;

        WrappedKey(SeosTag tag, byte[] data, Mapper<byte[], ?> flagsParser) {
            keyNumber = KeyNumber.fromKeysetTag(tag);
            number = keyNumber;
            flags = flagsParser.apply(data);
            algorithm = EncryptionAlgorithm.AES_128;
            keyData = Arrays.copyOfRange(data, ((KeysetFlags) flags).encodeRaw().length, data.length - 8);
            headerBytes = keyData;
            keysetData = Arrays.copyOfRange(data, data.length - 8, data.length);
            bodyBytes = keysetData;
            mac = keysetData;
            macData = Arrays.copyOf(data, data.length - 8);
        }

        public boolean verifyMac(SymmetricKey macKey) {
            byte[] expected = Arrays.copyOf(macKey.cmac(macData), 8);
            return MessageDigest.isEqual(expected, mac);
        }

        public boolean verify(SymmetricKey macKey) {
            return verifyMac(macKey);
        }
    }
}
