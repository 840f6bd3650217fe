package com.assaabloy.seos.access.domain;

/**
 * The tag of a Seos data object (BER-TLV), one to three bytes held as an int.
 */
public final class SeosTag {

    private final int tag;

    public SeosTag(int tag) {
        this.tag = tag;
    }

    public int tag() {
        return tag;
    }

    /** @return whether the tag marks a constructed object (bit 6 of its first byte) */
    public boolean isConstructed() {
        return (toBytes()[0] & 0x20) != 0;
    }

    /** @return the tag's bytes, most significant first, without leading zero bytes */
    public byte[] toBytes() {
        int length = tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (tag >> (8 * (length - 1 - i)));
        }
        return bytes;
    }

    public String toHexString() {
        StringBuilder builder = new StringBuilder();
        for (byte b : toBytes()) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SeosTag && ((SeosTag) other).tag == tag;
    }

    @Override
    public int hashCode() {
        return tag;
    }

    @Override
    public String toString() {
        return Integer.toHexString(tag).toUpperCase();
    }
}
