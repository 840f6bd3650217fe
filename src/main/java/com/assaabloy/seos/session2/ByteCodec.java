/*
 * Provides a byte codec whose shared instance returns the input array itself, the same reference
 * it was given, on every path that returns. transform, unwrap and wrap each pack their arguments
 * and call one dispatch, which picks a handler from the sum of its first two integers. The
 * handlers share a pair of static counters and advance them on each call before returning. collect
 * has an empty default.
 */
package com.assaabloy.seos.session2;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;

import java.util.List;

public interface ByteCodec {
    ByteCodec INSTANCE = new ByteCodec() {
        @Override
        public final byte[] transform(byte[] data) {
            // 168911389 - 168911388 = 1, so transform runs reverse.
            Object result = dispatch(new Object[]{this, data}, 168911389, -168911388, System.identityHashCode(this));
            return (byte[]) result;
        }

        @Override
        public final byte[] unwrap(byte[] data) {
            // -1331338500 + 1331338502 = 2, so unwrap runs forward.
            Object result = dispatch(new Object[]{this, data}, -1331338500, 1331338502, System.identityHashCode(this));
            return (byte[]) result;
        }

        @Override
        public final byte[] wrap(EncryptionAlgorithm algorithm, byte[] data) {
            // The pair sums to 0, so wrap takes the default branch. The algorithm is cast, and the
            // data comes back as given.
            Object result = dispatch(new Object[]{this, algorithm, data}, 1580098795, -1580098795, System.identityHashCode(this));
            return (byte[]) result;
        }

        public static Object dispatch(Object[] args, int first, int second, int third) {
            int notSecond = ~second;
            int notThird = ~third;
            int secondOnly = ~(notSecond | first);
            // obfuscated form of first + second
            int selector = first * 465 + second * -463
                    + (~(notThird | first) | (~(notSecond | notThird) | secondOnly)) * 464
                    + (notSecond | (~first | third)) * -464
                    + (~(first | third) | secondOnly) * 464;

            switch (selector) {
                case 2:
                    return forward(args);
                case 1:
                    return reverse(args);
                default:
                    ByteCodec codec = (ByteCodec) args[0];
                    EncryptionAlgorithm algorithm = (EncryptionAlgorithm) args[1];
                    byte[] data = (byte[]) args[2];
                    int current = state;
                    int next = current + 109;
                    last = next % 128;
                    int parity = next % 2;
                    // (c ^ 28) + (c & 28) * 2 equals c + 28, so this is c + 27; state 1 leaves
                    // last at 28.
                    next = (current ^ 28) + ((current & 28) << 1) - 1;
                    last = next % 128;
                    parity = next % 2;
                    return data;
            }
        }


        private static Object reverse(Object[] args) {
            ByteCodec codec = (ByteCodec) args[0];
            byte[] data = (byte[]) args[1];
            int current = state;
            int masked = current & 21;
            // (c ^ 21) + (c & 21) * 2 - 1 + 1 equals c + 21. State 1 gives 22, which is even.
            int next = (~masked & (current | 21)) - ~(masked << 1) - 1;
            last = next % 128;
            if (next % 2 != 0) {
                Object nothing = null;
                nothing.hashCode();
                throw null;
            } else {
                // Equals c + 113, so with state 1 last ends at 114.
                next = (current & 113) + (current | 113);
                last = next % 128;
                int parity = next % 2;
                return data;
            }
        }

        private static Object forward(Object[] args) {
            ByteCodec codec = (ByteCodec) args[0];
            byte[] data = (byte[]) args[1];
            int current = state;
            // Equals c + 11, so state 1 gives 12, an even value.
            int next = (current & 12) + (current | 12) - 1;
            int reduced = next % 128;
            last = reduced;
            if (next % 2 != 0) {
                throw null;
            } else {
                reduced += 42;
                // ~r + 2r equals r - 1, so state becomes (next % 128) + 41. From 12 this is 53,
                // which is odd, so the data is returned and the next forward call starts from 53.
                int result = ~reduced + (reduced << 1);
                state = result % 128;
                if (result % 2 == 0) {
                    int crash = 6 / 0;
                }
                return data;
            }
        }

        // Shared by all three handlers. Only forward writes state; the others write only last.
        private static int state = 1;
        private static int last;
    };

    byte[] transform(byte[] data);

    /**
     * Takes the list and does nothing unless an implementation overrides it.
     */
    default void collect(List<byte[]> values) {
    }

    byte[] wrap(EncryptionAlgorithm algorithm, byte[] data);

    byte[] unwrap(byte[] data);
}
