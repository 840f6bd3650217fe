package com.assaabloy.mobilekeys.api.internal.storage2;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.internal.util.ByteCodec;

import org.bouncycastle.util.encoders.Base64;

/**
 * Secure preferences with where their failures are reported. As the legacy key store they hold its key material:
 * {@link #PARTS}, the blobs (packed by {@link ByteCodec}, Base64), and, where the store embeds it, {@link #DATA}, the
 * key that unwraps the keys (Base64).
 */
public final class DigestStore implements KeyMaterialProvider {

    static final String PARTS = "parts";
    static final String DATA = "data";

    private final SharedPreferences preferences;
    private final StatisticsSink statistics;

    public DigestStore(SharedPreferences preferences, StatisticsSink statistics) {
        this.preferences = preferences;
        this.statistics = statistics;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public StatisticsSink getStatistics() {
        return statistics;
    }

    @Override
    public KeyMaterial getKeyMaterial() {
        return new KeyMaterial(ByteCodec.split(Base64.decode(preferences.getString(PARTS, ""))),
                Base64.decode(preferences.getString(DATA, "")));
    }
}
