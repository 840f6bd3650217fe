package com.assaabloy.mobilekeys.api.internal.storage2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCipherTest {

    private final byte[] key = Arrays.copyOf("storage key 0123".getBytes(StandardCharsets.US_ASCII), 16);
    private final byte[] data = "{\"seosId\":42,\"keys\":[\"a\",\"b\"],\"padding\":\"0123456789abcdef\"}"
            .getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptedBlobsDecryptToTheDataAgain() {
        for (int round = 0; round < 3; round++) {
            byte[] nonce = DataCipher.newNonce();
            byte[] blob = DataCipher.encrypt(data, key, nonce);

            assertFalse(Arrays.equals(data, Arrays.copyOf(blob, data.length)));
            assertArrayEquals(data, DataCipher.decrypt(blob, key, nonce));
        }
    }

    @Test
    public void refusesATamperedBlobOrTheWrongKey() {
        byte[] nonce = DataCipher.newNonce();
        byte[] blob = DataCipher.encrypt(data, key, nonce);
        byte[] tampered = blob.clone();
        tampered[3] ^= 0x01;
        byte[] otherKey = key.clone();
        otherKey[0] ^= 0x01;

        ApiException changed = assertThrows(ApiException.class, () -> DataCipher.decrypt(tampered, key, nonce));
        ApiException wrongKey = assertThrows(ApiException.class, () -> DataCipher.decrypt(blob, otherKey, nonce));

        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, changed.getErrorCode());
        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, wrongKey.getErrorCode());
    }
}
