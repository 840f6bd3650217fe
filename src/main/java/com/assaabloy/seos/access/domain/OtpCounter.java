package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * The OTP counter inside the OTP template: a big-endian unsigned number.
 */
public class OtpCounter implements SeosObject {

    static final SeosTag OTP_COUNTER_NESTED_TAG = new SeosTag(0x8E);

    private final byte[] raw;

    OtpCounter(byte[] raw) {
        this.raw = ArrayUtils.copy(raw);
    }

    @Override
    public SeosTag seosTag() {
        return OTP_COUNTER_NESTED_TAG;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(raw);
    }

    public long counter() {
        long counter = 0;
        for (byte b : raw) {
            counter = (counter << 8) | (b & 0xFF);
        }
        return counter;
    }

    public static class Parser implements Parsable {

        Parser() {
        }

        @Override
        public boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data) {
            return Otp.OTP_TAG.equals(tag) && OTP_COUNTER_NESTED_TAG.equals(objectTag);
        }

        @Override
        public SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data) {
            return new OtpCounter(data);
        }
    }
}
