package com.assaabloy.seos.access.domain;

/**
 * The number of a keyset in a Seos application.
 * <p>
 * Key reference (P2 of GENERAL AUTHENTICATE, ISO/IEC 7816-4): the key number in the low seven bits, bit 8 set for a
 * key of the selected application, clear for a global key. The keyset object of a number is stored under the tag
 * 0xCF00 | number.
 */
public enum KeyNumber {
    KEY_0(0x00),
    KEY_4(0x04),
    KEY_GENESIS_AKE(0x7F);

    private static final int SPECIFIC_KEY_BIT = 0x80;
    private static final int KEYSET_TAG_BASE = com.assaabloy.seos.util.KeysetTags.seosTag.tag();

    private final int number;

    KeyNumber(int number) {
        this.number = number;
    }

    public byte keyReference(boolean global) {
        return (byte) (global ? number : number | SPECIFIC_KEY_BIT);
    }

    public SeosTag seosTag() {
        return new SeosTag(KEYSET_TAG_BASE | number);
    }

    /**
     * @throws EnumConstantNotPresentException when no key has the reference's number
     */
    public static KeyNumber fromKeyRef(byte keyReference) {
        int number = keyReference & ~SPECIFIC_KEY_BIT & 0xFF;
        for (KeyNumber keyNumber : values()) {
            if (keyNumber.number == number) {
                return keyNumber;
            }
        }
        throw new EnumConstantNotPresentException(KeyNumber.class, String.format("%02X", keyReference & 0xFF));
    }

    public static boolean isGlobalKeyRef(byte keyReference) {
        return (keyReference & SPECIFIC_KEY_BIT) == 0;
    }

    public static boolean isKeysetTag(SeosTag tag) {
        return fromKeysetTag(tag) != null;
    }

    /** @return the key whose keyset is stored under the tag, null for no key */
    public static KeyNumber fromKeysetTag(SeosTag tag) {
        for (KeyNumber keyNumber : values()) {
            if (keyNumber.seosTag().equals(tag)) {
                return keyNumber;
            }
        }
        return null;
    }
}
