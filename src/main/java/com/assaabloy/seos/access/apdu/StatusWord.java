package com.assaabloy.seos.access.apdu;

/**
 * The two status bytes (SW1 SW2) that end a response APDU (ISO/IEC 7816-4).
 */
public final class StatusWord {

    public static final StatusWord NO_ERROR = new StatusWord(0x9000);
    public static final StatusWord SECURITY_STATUS_NOT_SATISFIED = new StatusWord(0x6982);
    public static final StatusWord CONDITIONS_NOT_SATISFIED = new StatusWord(0x6985);
    public static final StatusWord COMMAND_NOT_ALLOWED = new StatusWord(0x6986);
    public static final StatusWord SECURE_MESSAGING_OBJECT_MISSING = new StatusWord(0x6987);
    public static final StatusWord SECURE_MESSAGING_INCORRECT = new StatusWord(0x6988);
    public static final StatusWord APPLET_SELECT_FAILED = new StatusWord(0x6999);
    public static final StatusWord WRONG_DATA = new StatusWord(0x6A80);
    public static final StatusWord FILE_NOT_FOUND = new StatusWord(0x6A82);
    public static final StatusWord FILE_FULL = new StatusWord(0x6A84);
    public static final StatusWord INCORRECT_P1P2 = new StatusWord(0x6A86);
    public static final StatusWord REFERENCED_DATA_NOT_FOUND = new StatusWord(0x6A88);
    public static final StatusWord INS_NOT_SUPPORTED = new StatusWord(0x6D00);
    public static final StatusWord UNKNOWN = new StatusWord(0x6F00);

    private final int value;

    public StatusWord(int value) {
        this.value = value & 0xFFFF;
    }

    /**
     * @param bytes SW1 and SW2, or a whole response whose last two bytes they are
     */
    public static StatusWord parse(byte[] bytes) {
        int length = bytes.length;
        return new StatusWord(((bytes[length - 2] & 0xFF) << 8) | (bytes[length - 1] & 0xFF));
    }

    /**
     * @return 61xx: xx more response bytes are waiting to be fetched
     */
    public static StatusWord bytesRemaining(int count) {
        return new StatusWord(0x6100 | (count & 0xFF));
    }

    public int value() {
        return value;
    }

    public int sw1() {
        return value >> 8;
    }

    public int sw2() {
        return value & 0xFF;
    }

    public byte[] toBytes() {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public String toHexString() {
        return toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StatusWord && ((StatusWord) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("%04X", value);
    }
}
