package com.assaabloy.seos.access.apdu;

import java.util.Arrays;

/**
 * A response APDU: response data followed by its status word.
 */
public final class ApduResult {

    private final StatusWord statusWord;
    private final byte[] data;

    public ApduResult(StatusWord statusWord, byte[] data) {
        this.statusWord = statusWord;
        this.data = data.clone();
    }

    public StatusWord statusWord() {
        return statusWord;
    }

    public byte[] data() {
        return data.clone();
    }

    public byte[] toBytes() {
        byte[] bytes = Arrays.copyOf(data, data.length + 2);
        bytes[data.length] = (byte) (statusWord.value() >> 8);
        bytes[data.length + 1] = (byte) statusWord.value();
        return bytes;
    }
}
