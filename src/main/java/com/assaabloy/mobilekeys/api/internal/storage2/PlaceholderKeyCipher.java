/*
 * Supplies each call a newly allocated zero-filled key; the only subclass transform lets use a key
 * equal to secretKey.
 */
package com.assaabloy.mobilekeys.api.internal.storage2;

final class PlaceholderKeyCipher extends AesCbcCipher
{
    private static int counter = 1;
    private static int seed;

    // Returns a zero-filled key.
    @Override
    final byte[] getKey() {
        int current = seed;
        // seed is never assigned, so value = 0 + 0x53 = 83 (2(a|b) - (a^b) is a + b), which is
        // odd, selecting the 16-byte array.
        int value = ((current | 0x53) << 1) - (current ^ 0x53);
        counter = value % 128;
        byte[] key;
        if (value % 2 == 0) {
            key = new byte[126];
        }
        else {
            key = new byte[16];
        }
        int next = ((current | 0x41) << 1) - (current ^ 0x41);
        counter = next % 128;
        return key;
    }

}
