package com.assaabloy.seos.util;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SeosTag;

import java.security.MessageDigest;
import java.util.Arrays;

// Splits a written keyset (algorithm id, wrapped keys, 8-byte MAC) into its parts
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

        WrappedKey(SeosTag tag, byte[] data, Mapper<byte[], ?> flagsParser) {
            keyNumber = KeyNumber.fromKeyRef((byte) tag.tag());
            number = keyNumber;
            flags = flagsParser.apply(data);
            EncryptionAlgorithm found = EncryptionAlgorithm.values()[0];
            for (EncryptionAlgorithm candidate : EncryptionAlgorithm.values()) {
                if (candidate.algorithmId() == data[0]) {
                    found = candidate;
                }
            }
            algorithm = found;
            keyData = Arrays.copyOfRange(data, 1, data.length - 8);
            headerBytes = keyData;
            keysetData = data;
            bodyBytes = data;
            mac = Arrays.copyOfRange(data, data.length - 8, data.length);
        }

        public boolean verifyMac(SymmetricKey macKey) {
            byte[] expected = Arrays.copyOf(macKey.cmac(Arrays.copyOf(keysetData, keysetData.length - 8)), 8);
            return MessageDigest.isEqual(expected, mac);
        }

        public boolean verify(SymmetricKey macKey) {
            return verifyMac(macKey);
        }
    }
}
