/*
 * Result of parsing one TLV header: the tag, the offset where the value starts, the value length
 * and the bytes left from that offset.
 */
package com.assaabloy.mobilekeys.api.ble.frames;

public final class TlvHeader {
    public final int tag;
    public final int offset;
    public final int length;
    public final int remaining;

    public TlvHeader(int tag, int offset, int length, int remaining) {
        this.tag = tag;
        this.offset = offset;
        this.length = length;
        this.remaining = remaining;
    }
}
