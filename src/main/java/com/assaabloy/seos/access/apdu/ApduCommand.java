package com.assaabloy.seos.access.apdu;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A command APDU (ISO/IEC 7816-4): CLA INS P1 P2, optional data and expected length,
 * in short or extended form.
 */
public final class ApduCommand {

    /** The expected length that is absent from the command. */
    public static final int NO_LE = -1;

    private final int cla;
    private final int ins;
    private final int p1;
    private final int p2;
    private byte[] data;
    private final int le;

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data, int le) {
        this.cla = cla & 0xFF;
        this.ins = ins & 0xFF;
        this.p1 = p1 & 0xFF;
        this.p2 = p2 & 0xFF;
        this.data = data == null ? new byte[0] : data.clone();
        this.le = le;
    }

    /**
     * @throws IllegalArgumentException when the bytes are not a well-formed command APDU
     */
    public static ApduCommand parse(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            throw new IllegalArgumentException("A command APDU has at least four header bytes");
        }
        int cla = bytes[0], ins = bytes[1], p1 = bytes[2], p2 = bytes[3];
        int body = bytes.length - 4;
        if (body == 0) {
            return new ApduCommand(cla, ins, p1, p2, null, NO_LE);
        }
        int first = bytes[4] & 0xFF;
        if (body == 1) {
            return new ApduCommand(cla, ins, p1, p2, null, first == 0 ? 256 : first);
        }
        if (first != 0 || body < 3) {
            // short form: Lc data [Le]
            if (body == 1 + first) {
                return new ApduCommand(cla, ins, p1, p2, Arrays.copyOfRange(bytes, 5, 5 + first), NO_LE);
            }
            if (body == 2 + first) {
                int le = bytes[5 + first] & 0xFF;
                return new ApduCommand(cla, ins, p1, p2, Arrays.copyOfRange(bytes, 5, 5 + first), le == 0 ? 256 : le);
            }
            throw new IllegalArgumentException("The command APDU's length does not match its Lc");
        }
        // extended form: 00 Lc1 Lc2 data [Le1 Le2], or 00 Le1 Le2
        int extended = ((bytes[5] & 0xFF) << 8) | (bytes[6] & 0xFF);
        if (body == 3) {
            return new ApduCommand(cla, ins, p1, p2, null, extended == 0 ? 65536 : extended);
        }
        if (body == 3 + extended) {
            return new ApduCommand(cla, ins, p1, p2, Arrays.copyOfRange(bytes, 7, 7 + extended), NO_LE);
        }
        if (body == 5 + extended) {
            int le = ((bytes[7 + extended] & 0xFF) << 8) | (bytes[8 + extended] & 0xFF);
            return new ApduCommand(cla, ins, p1, p2, Arrays.copyOfRange(bytes, 7, 7 + extended), le == 0 ? 65536 : le);
        }
        throw new IllegalArgumentException("The command APDU's length does not match its Lc");
    }

    public int cla() {
        return cla;
    }

    public int ins() {
        return ins;
    }

    public int p1() {
        return p1;
    }

    public int p2() {
        return p2;
    }

    public byte[] data() {
        return data.clone();
    }

    public int le() {
        return le;
    }

    public byte[] getData() {
        return data();
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    /** @return whether CLA marks command chaining (bit 5) */
    public boolean isChained() {
        return (cla & 0x10) != 0;
    }

    /** @return whether CLA marks secure messaging (bits 3 and 4) */
    public boolean usesSecureMessaging() {
        return (cla & 0x0C) == 0x0C;
    }

    /** @return this command without data, with CLA's secure-messaging and chaining bits as given */
    public ApduCommand copyWithoutData(boolean secureMessaging, boolean chained) {
        int newCla = (cla & ~0x1C) | (secureMessaging ? 0x0C : 0) | (chained ? 0x10 : 0);
        return new ApduCommand(newCla, ins, p1, p2, null, le);
    }

    /** @return CLA INS P1 P2 */
    public byte[] getHeader() {
        return new byte[]{(byte) cla, (byte) ins, (byte) p1, (byte) p2};
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cla);
        out.write(ins);
        out.write(p1);
        out.write(p2);
        boolean extended = data.length > 255 || le > 256;
        if (data.length > 0) {
            if (extended) {
                out.write(0);
                out.write(data.length >> 8);
            }
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (le != NO_LE) {
            if (extended) {
                if (data.length == 0) {
                    out.write(0);
                }
                out.write(le >> 8);
            }
            out.write(le);
        }
        return out.toByteArray();
    }
}
