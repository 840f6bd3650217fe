/*
 * Pairs a byte array with an int tag read from it. getData returns the stored array, and getTag
 * passes this instance to a static helper inside a one-element Object array, and the helper reads
 * the tag back from that element. Both paths also rewrite the static counters lastSb and lastFixed
 * as a side effect.
 */
package com.assaabloy.mobilekeys.api.internal.tlv;

public final class TlvBlock {

    private static int lastSb;
    private static int lastFixed = 1;
    private final byte[] m_Byte;
    private final int m_Int;

    public static Object extractTag(Object[] arg0, int arg1, int arg2, int arg3) {
        return extractTag(arg0);
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to it show through
     * getData.
     */
    public TlvBlock(final byte[] array, final int n) {
        this.m_Byte = array;
        this.m_Int = n;
    }

    public final byte[] getData() {
        int sb = lastSb;
        int i = (sb ^ 0x21) + ((sb & 0x21) << 1);
        lastFixed = i % 128;
        int i1 = i % 2;
        byte[] m_byte = this.m_Byte;
        int i2 = (sb & 0x23) + (sb | 0x23);
        lastFixed = i2 % 128;
        int i3 = i2 % 2;
        return m_byte;
    }

    /**
     * Only args[0] is read, and it must be a TlvBlock or the cast throws ClassCastException. The
     * public overload above discards its three int arguments before calling this.
     */
    private static Object extractTag(Object[] args) {
        TlvBlock block = (TlvBlock) args[0];
        int fixed = lastFixed;
        int i = fixed + 67;
        lastSb = i % 128;
        int i1 = i % 2;
        int m_Int = block.m_Int;
        int i2 = (fixed & 0x25) + (fixed | 0x25);
        lastSb = i2 % 128;
        if ((i2 % 2) != 0) {

            int j = 31 / 0;
            return m_Int;
        }
        return m_Int;
    }

    public final int getTag() {
        // The three int arguments are ignored by the overload, so the result depends only on the
        // tag stored by the constructor.
        return (int) extractTag(new Object[] { this }, -661256379, 661256379, System.identityHashCode(this));
    }
}
