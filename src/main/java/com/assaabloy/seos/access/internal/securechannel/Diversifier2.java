/*
 * Derives an 8-byte head and a 16-byte tail from a MAC key and a 16-bit diversifier by chaining
 * CMAC outputs. CryptogramUtils.checkIccCryptogram compares the first 8 decrypted cryptogram bytes
 * with head; on a mismatch it reads a counter from the first two of those bytes and diversifies
 * again with it.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

public final class Diversifier2 {

    private static final byte[] D0 = HexUtils.toBytes("000000000000000000 02 00");

    public static final class DiversifiedKey {
        public final byte[] head;
        public final byte[] tail;
        DiversifiedKey(byte[] head, byte[] tail) {
            this.head = ArrayUtils.copy(head);
            this.tail = ArrayUtils.copy(tail);
        }
    }

    public static DiversifiedKey diversify(SymmetricKeyPair scck, short diversifier) {
        final FluentOutputStream os = new FluentOutputStream();

        // The block index starts at 1 and is post-incremented, so successive CMAC inputs differ
        // only in their last byte. The loop stops at 22 or more bytes, which covers 6 head bytes
        // plus 16 tail bytes. With 16-byte CMACs, for example, two blocks give 32 bytes and bytes
        // 22 to 31 go unused.
        byte blockIndex = 1;
        while (os.size() < 22) {
            final FluentOutputStream payload = new FluentOutputStream()
                    .write(ByteUtils.shortToBytes(diversifier))
                    .write(D0)
                    .write(ByteUtils.shortToBytes((short)176))
                    .write(blockIndex++);

            byte[] m = scck.macKey().cmac(payload.toByteArray());
            os.write(m);
        }

        byte[] derivedKey = os.toByteArray();
        // Head is the diversifier's two bytes followed by derived bytes 0 to 5, so its leading
        // short gives back the counter.
        final byte[] head =
                new FluentOutputStream()
                        .write(ByteUtils.shortToBytes(diversifier))
                        .write(Arrays.copyOfRange(derivedKey, 0, 6))
                        .toByteArray();
        final byte[] tail = Arrays.copyOfRange(derivedKey, 6, 22);
        return new DiversifiedKey(head, tail);
    }
}
