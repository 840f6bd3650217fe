/*
 * Keeps private copies of a primary and a secondary key and hands out fresh clones through
 * selectKey, which picks one from its selector arguments. Both paths also advance static counters
 * modulo 128, and these never affect the returned key.
 */
package com.assaabloy.seos.keyset;

public final class KeyBlock {

    private static int sequence = 1;
    private static int lastSequence;

    private final byte[] primaryKey;
    private final byte[] secondaryKey;

    public KeyBlock(byte[] primaryKey, byte[] secondaryKey) {
        this.primaryKey = (byte[]) primaryKey.clone();
        this.secondaryKey = (byte[]) secondaryKey.clone();
    }

    public final byte[] getPrimaryKey() {
        // The selectors sum to 0, so the primary clone is returned.
        return (byte[]) selectKey(new Object[]{this}, -997684349, 997684349, System.identityHashCode(this));
    }

    public final byte[] getSecondaryKey() {
        // The selectors sum to 1, so the secondary clone is returned.
        return (byte[]) selectKey(new Object[]{this}, 1928323507, -1928323506, System.identityHashCode(this));
    }

    public static Object selectKey(Object[] args, int select1, int select2, int select3) {
        int notSelect1 = ~select1;
        int notSelect2 = ~select2;
        int notSelect3 = ~select3;
        byte[] key;
        // The condition evaluates to select1 + select2; a sum of 1 selects the secondary key.
        if (select1 * -183 + select2 * 185 + (select2 | notSelect1) * -368 + (select1 | notSelect2 | notSelect3) * 184
                + (~(select1 | select2) | (~(notSelect3 | select1) | ~(notSelect1 | notSelect2))) * 184
                != 1) {
            // args[0] must be a KeyBlock, or the cast throws ClassCastException.
            KeyBlock block = (KeyBlock) args[0];
            int current = KeyBlock.lastSequence;
            // (a | b) × 2 − (a ^ b) equals a + b, so next is current + 115; from 0 it gives 115.
            int next = ((current | 0x74) << 1) - (current ^ 0x74) - 1;
            KeyBlock.sequence = next % 128;
            int parity = next % 2;
            key = (byte[]) block.primaryKey.clone();
            System.identityHashCode(block);
            System.identityHashCode(block);
        } else {
            KeyBlock block = (KeyBlock) args[0];
            System.identityHashCode(block);
            System.identityHashCode(block);
            key = (byte[]) block.secondaryKey.clone();
            int current = KeyBlock.sequence;
            // (a ^ b) + ((a & b) << 1) equals a + b, so next is current + 79; from 1 it gives 80.
            int next = (current ^ 0x4f) + ((current & 0x4f) << 1);
            KeyBlock.lastSequence = next % 128;
            int parity = next % 2;
        }
        return key;
    }
}
