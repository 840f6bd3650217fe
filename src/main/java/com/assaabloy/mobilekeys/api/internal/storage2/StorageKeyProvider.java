package com.assaabloy.mobilekeys.api.internal.storage2;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The storage key of this device and application: the first 16 bytes of SHA-256 over the Android id and the
 * package name.
 */
final class StorageKeyProvider extends AesCbcCipher {

    private final Context context;

    StorageKeyProvider(Context context) {
        this.context = context;
    }

    @Override
    final byte[] getKey() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
