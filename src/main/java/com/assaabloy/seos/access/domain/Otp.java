package com.assaabloy.seos.access.domain;

/**
 * The one-time-password template of the Seos application: it holds the OTP value and the OTP counter.
 */
public final class Otp {

    public static final SeosTag OTP_TAG = new SeosTag(0xBF40);

    /** Parses the OTP value inside the template. */
    public static final Parsable VALUE_PARSER = new OtpValue.Parser();

    /** Parses the OTP counter inside the template. */
    public static final Parsable COUNTER_PARSER = new OtpCounter.Parser();

    private Otp() {
    }
}
