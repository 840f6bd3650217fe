/*
 * Byte-array input stream over raw packet data that adds no behavior of its own.
 */
package com.assaabloy.mobilekeys.api.ble.frames;

import java.io.ByteArrayInputStream;

final class PacketInputStream extends ByteArrayInputStream {

    public PacketInputStream(byte[] data) {
        super(data);
    }
}
