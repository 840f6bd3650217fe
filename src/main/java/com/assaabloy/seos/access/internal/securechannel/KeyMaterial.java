/*
 * Holds the reader and card random values and key parts from authentication. It rejects null or
 * empty arrays and stores its own copies, so later changes to the caller's arrays do not reach it.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * Randomly generated data to be used between authentication steps.
 */
public final class KeyMaterial {

    final byte[] randomIfd;
    final byte[] randomIcc;
    final byte[] keyIfd;
    final byte[] keyIcc;

    /**
     * Each argument is checked before any copy is made, so the first null or empty one, in
     * parameter order, is the one named in the SeosException message.
     */
    public KeyMaterial(byte[] randomIfd, byte[] randomIcc, byte[] keyIfd, byte[] keyIcc) {
        requireNonEmpty("randomIfd", randomIfd);
        requireNonEmpty("randomIcc", randomIcc);
        requireNonEmpty("keyIfd", keyIfd);
        requireNonEmpty("keyIcc", keyIcc);

        this.randomIfd = Arrays.copyOf(randomIfd, randomIfd.length);
        this.randomIcc = Arrays.copyOf(randomIcc, randomIcc.length);
        this.keyIfd = Arrays.copyOf(keyIfd, keyIfd.length);
        this.keyIcc = Arrays.copyOf(keyIcc, keyIcc.length);
    }

    private static void requireNonEmpty(String name, byte[] value) {
        if (value == null || value.length == 0) {
            throw new SeosException(String.format("%s generated during authentication is empty", name));
        }
    }
}
