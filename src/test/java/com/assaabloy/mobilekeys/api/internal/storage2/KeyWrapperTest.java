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

/** Stored key material: a list of byte arrays encrypted under the device key and read back. */
@RunWith(RobolectricTestRunner.class)
public class KeyWrapperTest {

    private final byte[][] stored = {
            "seos-key-0123456".getBytes(StandardCharsets.US_ASCII),
            new byte[0],
            "{\"oid\":\"2B0601040181E438010102011801\",\"label\":\"front door\"}".getBytes(StandardCharsets.UTF_8)};

    private static KeyWrapper wrapperWithKey(int firstByte) {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x5A);
        key[0] = (byte) firstByte;
        return new KeyWrapper(new AesCbcCipher() {
            @Override
            byte[] getKey() {
                return key.clone();
            }
        });
    }

    @Test
    public void storedArraysReadBackUnderTheSameKey() {
        KeyWrapper wrapper = wrapperWithKey(1);

        EncryptedPayload first = wrapper.fromBytes(stored, "alias");
        EncryptedPayload second = wrapper.fromBytes(stored, "alias");

        assertFalse(Arrays.equals(first.getData(), second.getData()));
        assertArrayEquals(stored, wrapper.encrypt(first));
        assertArrayEquals(stored, wrapper.encrypt(second));
    }

    @Test
    public void refusesATamperedBlobOrAnotherDeviceKey() {
        EncryptedPayload payload = wrapperWithKey(1).fromBytes(stored, "alias");

        ApiException otherKey = assertThrows(ApiException.class, () -> wrapperWithKey(2).encrypt(payload));
        payload.getData()[5] ^= 0x01;
        ApiException tampered = assertThrows(ApiException.class, () -> wrapperWithKey(1).encrypt(payload));

        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, otherKey.getErrorCode());
        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, tampered.getErrorCode());
    }

    /** The device cipher steals a short tail's block from the whole block before it: data under a block is refused. */
    @Test
    public void theDeviceCipherRefusesDataShorterThanABlock() {
        AesCbcCipher cipher = new AesCbcCipher() {
            @Override
            byte[] getKey() {
                byte[] key = new byte[16];
                Arrays.fill(key, (byte) 0x5A);
                return key;
            }
        };
        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_ENCRYPTION_FAILED,
                assertThrows(ApiException.class, () -> cipher.encrypt(new byte[5])).getErrorCode());
    }
}
