package com.assaabloy.seos.access.domain;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the Seos data objects (BER-TLV) in a byte array one after the other.
 */
public class SeosInputStream implements Closeable {

    private final ByteArrayInputStream in;
    private final List<Parsable> parsers = new ArrayList<>();

    public SeosInputStream(byte[] data) {
        this.in = new ByteArrayInputStream(data);
    }

    public SeosInputStream(byte[] data, DataObject.Verifier verifier) {
        this(data);
    }

    /** Objects that the parser can parse are read as what it parses them to. */
    public void addCustomDataParser(Parsable parser) {
        parsers.add(parser);
    }

    /** @return the number of bytes not read yet */
    public int available() {
        return in.available();
    }

    /**
     * @return the next object, or null at the end of the data
     * @throws IOException when the data ends inside an object
     */
    public SeosObject readObject() throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        int tag = first;
        if ((first & 0x1F) == 0x1F) {
            int next;
            do {
                next = readByte();
                tag = (tag << 8) | next;
            } while ((next & 0x80) != 0);
        }
        int length = readByte();
        if (length == 0x81) {
            length = readByte();
        } else if (length == 0x82) {
            length = (readByte() << 8) | readByte();
        } else if (length > 0x82) {
            throw new IOException("Unsupported length encoding: " + Integer.toHexString(length));
        }
        byte[] value = new byte[length];
        if (length > 0 && in.read(value, 0, length) != length) {
            throw new EOFException("Data ends inside the object with tag " + Integer.toHexString(tag));
        }
        SeosTag seosTag = new SeosTag(tag);
        for (Parsable parser : parsers) {
            if (parser.canParse(seosTag, seosTag, value)) {
                return parser.parse(seosTag, seosTag, value);
            }
        }
        return new RawObject(seosTag, value);
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("Data ends inside an object header");
        }
        return b;
    }

    @Override
    public void close() {
    }

    private static final class RawObject implements SeosObject {
        private final SeosTag tag;
        private final byte[] data;

        RawObject(SeosTag tag, byte[] data) {
            this.tag = tag;
            this.data = data;
        }

        @Override
        public SeosTag seosTag() {
            return tag;
        }

        @Override
        public byte[] seosData() {
            return Arrays.copyOf(data, data.length);
        }
    }
}
