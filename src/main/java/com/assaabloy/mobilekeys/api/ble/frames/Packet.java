/*
 * Holds a packet's one-byte type with the payload that ArrayUtils.copy returns for the given
 * array.
 */
package com.assaabloy.mobilekeys.api.ble.frames;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

final class Packet {
    final byte type;
    final byte[] payload;
    public Packet(byte type, byte[] payload) {
        this.type = type;
        this.payload = ArrayUtils.copy(payload);
    }
}
