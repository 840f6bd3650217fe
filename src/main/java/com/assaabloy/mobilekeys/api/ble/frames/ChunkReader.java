package com.assaabloy.mobilekeys.api.ble.frames;

/**
 * Walks the TLV records of an advertisement one after the other.
 */
public final class ChunkReader {

    private final byte[] data;
    private int offset;
    private int remaining;

    public ChunkReader(byte[] data, int offset, int remaining) {
        this.data = data;
        this.offset = offset;
        this.remaining = remaining;
    }

    /**
     * @return the header of the next record, or null when no whole record is left
     */
    public TlvHeader next() {
        TlvHeader header = TlvParser.parseTlv(data, offset, remaining);
        if (header == null || header.length > header.remaining) {
            remaining = 0;
            return null;
        }
        offset = header.offset + header.length;
        remaining = header.remaining - header.length;
        return header;
    }
}
