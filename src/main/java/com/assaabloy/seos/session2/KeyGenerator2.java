/*
 * Supplies a shared key source with three lookups: a private key and two symmetric-key variants.
 * All three end in the same Result.dispatch call with an empty argument array, so the caller's
 * bytes and algorithm are not passed to it. Each public method packs its arguments and calls one
 * dispatch, which picks a handler from the sum of its first two integers. Each handler adds a
 * constant to a shared static state, stores the sum in last, then writes state back from last plus
 * a second constant, so where a call starts depends on earlier calls.
 */
package com.assaabloy.seos.session2;

import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.util.Result;

public interface KeyGenerator2 {
    KeyGenerator2 INSTANCE = new KeyGenerator2() {
        @Override
        public final Result<EccPrivateKey> getPrivateKey(byte[] data) {
            // Sum 1 routes to privateKey.
            Object result = dispatch(new Object[]{this, data}, -1507443641, 1507443642, System.identityHashCode(this));
            return (Result<EccPrivateKey>) result;
        }

        @Override
        public final Result<SymmetricKey> getSymmetricKey(byte[] data) {
            // Sum 2 routes to symmetricKey.
            Object result = dispatch(new Object[]{this, data}, 912195721, -912195719, System.identityHashCode(this));
            return (Result<SymmetricKey>) result;
        }

        @Override
        public final Result<SymmetricKey> getSymmetricKey(EncryptionAlgorithm algorithm, byte[] data) {
            // Sum 0 routes to algorithmKey.
            Object result = dispatch(new Object[]{this, algorithm, data}, 1270194214, -1270194214, System.identityHashCode(this));
            return (Result<SymmetricKey>) result;
        }

        public static Object dispatch(Object[] args, int first, int second, int third) {
            int notFirst = ~first;
            int notSecond = ~second;
            // obfuscated form of first + second
            int selector = first * -661 + second * -661 + (~third | ~(notFirst | notSecond)) * 1324
                    + (~(third | second) | ~(first | third)) * -1324
                    + (~(first | notSecond) | ~(second | notFirst)) * 662;
            // Sum 2 fetches a symmetric key from bytes, sum 1 a private key, and anything else the
            // variant that takes an algorithm.
            switch (selector) {
                case 2:
                    return symmetricKey(args);
                case 1:
                    return privateKey(args);
                default:
                    return algorithmKey(args);
            }
        }

        private static Object privateKey(Object[] args) {
            KeyGenerator2 generator = (KeyGenerator2) args[0];
            byte[] data = (byte[]) args[1];
            int current = state;
            int xored = current ^ 47;
            int doubled = (current & 47 | xored) << 1;
            int negated = -xored;
            // doubled is 2 * (c | 47) and negated is -(c ^ 47). (a | b) * 2 - (a ^ b) adds them,
            // giving c + 47, so state 1 sets last to 48.
            int next = ((doubled | negated) << 1) - (doubled ^ negated);
            last = next % 128;
            int parity = next % 2;
            // The returned Result comes from Result.dispatch alone, and data is not passed to it.
            Result<EccPrivateKey> result = (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            current = last;
            int masked = current & 125;
            int combined = current ^ 125 | masked;
            // Reduces to last + 125. From 48 this is 173, so state becomes 173 % 128 = 45.
            next = ((masked | combined) << 1) - (combined ^ masked);
            state = next % 128;
            parity = next % 2;
            return result;
        }

        private static Object symmetricKey(Object[] args) {
            KeyGenerator2 generator = (KeyGenerator2) args[0];
            byte[] data = (byte[]) args[1];
            int current = state;
            int combined = current | 81;
            int doubled = combined << 1;
            int negated = -(~(current & 81) & combined);
            // (a & b) + (a | b) equals a + b, so next is 2 * (c | 81) - (c ^ 81) = c + 81; state 1
            // gives 82.
            int next = (doubled & negated) + (negated | doubled);
            last = next % 128;
            int parity = next % 2;
            Result<SymmetricKey> result = (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            current = last;
            doubled = (current ^ 115 | current & 115) << 1;
            negated = -(~current & 115 | current & ~115);
            // The same pattern gives last + 115. From 82 this is 197, so state becomes 69.
            next = (doubled & negated) + (negated | doubled);
            state = next % 128;
            parity = next % 2;
            return result;
        }

        // Starting values for the counter pair that every handler reads and rewrites.
        private static int state = 1;
        private static int last;

        private static Object algorithmKey(Object[] args) {
            KeyGenerator2 generator = (KeyGenerator2) args[0];
            EncryptionAlgorithm algorithm = (EncryptionAlgorithm) args[1];
            byte[] data = (byte[]) args[2];
            int current = state;
            // Equals c + 29. State 1 gives 30, which is even and selects the path below.
            int next = (current & 29) + (current | 29);
            last = next % 128;
            int parity = next % 2;
            Object[] noArgs = new Object[0];
            if (parity != 0) {
                Result<SymmetricKey> ignored = (Result) Result.dispatch(noArgs, -956731049, 956731051, (int) System.currentTimeMillis());
                ((Object) null).hashCode();
                throw null;
            }

            Result<SymmetricKey> result = (Result) Result.dispatch(noArgs, -956731049, 956731051, (int) System.currentTimeMillis());
            current = last;
            int xored = current ^ 67;
            // 2 * (c | 67) - (c ^ 67) equals c + 67. From 30 this is 97, which is odd, so the
            // result is returned and the next call starts from state 97.
            next = ((current & 67 | xored) << 1) - xored;
            state = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }

            return result;
        }

    };

    Result<EccPrivateKey> getPrivateKey(byte[] data);

    Result<SymmetricKey> getSymmetricKey(byte[] data);

    Result<SymmetricKey> getSymmetricKey(EncryptionAlgorithm algorithm, byte[] data);
}
