package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.BitOperation;

import java.util.Arrays;

/**
 * The flags of an authentication keyset. First byte: the common flags. Second byte: the KEK mode (bits 0-1),
 * secure messaging required (bit 2), optional (bit 3), pseudo-random mode (bit 4), last-authentication info disabled
 * (bit 5). Third and fourth byte: the pseudo-random seed (the keyset's counter), big-endian.
 */
public class AuthenticationKeysetFlags extends KeysetFlags {

    private static final int LENGTH = 4;
    private static final int SECURE_MESSAGING_BIT = 2;
    private static final int OPTIONAL_BIT = 3;
    private static final int PSEUDO_RANDOM_BIT = 4;
    private static final int LAST_AUTHENTICATION_INFO_DISABLED_BIT = 5;

    public enum KekMode {
        NONE,
        STATIC,
        DYNAMIC
    }

    AuthenticationKeysetFlags(byte[] flags) {
        super(Arrays.copyOf(flags, LENGTH));
    }

    /** @return the flags at the start of the keyset data */
    public static AuthenticationKeysetFlags fromKeysetData(byte[] keysetData) {
        return new AuthenticationKeysetFlags(Arrays.copyOf(keysetData, LENGTH));
    }

    public boolean isSecureMessagingRequired() {
        return BitOperation.isBitSet(flags[1], SECURE_MESSAGING_BIT);
    }

    public boolean isOptional() {
        return BitOperation.isBitSet(flags[1], OPTIONAL_BIT);
    }

    public boolean isPseudoRandomMode() {
        return BitOperation.isBitSet(flags[1], PSEUDO_RANDOM_BIT);
    }

    public boolean isLastAuthenticationInfoDisabled() {
        return BitOperation.isBitSet(flags[1], LAST_AUTHENTICATION_INFO_DISABLED_BIT);
    }

    public KekMode kekMode() {
        return KekMode.values()[(flags[1] & 0x03) % KekMode.values().length];
    }

    public boolean isStaticKekRequired() {
        return kekMode() == KekMode.STATIC;
    }

    public boolean isDynamicKekRequired() {
        return kekMode() == KekMode.DYNAMIC;
    }

    public short pseudoRandomSeed() {
        return (short) (((flags[2] & 0xFF) << 8) | (flags[3] & 0xFF));
    }

    public static class Builder extends KeysetFlags.Builder<Builder> {
        private KekMode kekMode = KekMode.NONE;

        public Builder withKekMode(KekMode kekMode) {
            this.kekMode = kekMode;
            return this;
        }

        public AuthenticationKeysetFlags build() {
            int value = commonFlags(KeyType.AUTHENTICATION_KEY);
            return new AuthenticationKeysetFlags(new byte[]{BitOperation.asByte(value), (byte) kekMode.ordinal()});
        }
    }

    public static class AkeBuilder extends KeysetFlags.Builder<AkeBuilder> {
        private boolean dynamicKek;

        public AkeBuilder withDynamicKek(boolean dynamicKek) {
            this.dynamicKek = dynamicKek;
            return this;
        }

        public AuthenticationKeysetFlags build() {
            int value = commonFlags(KeyType.AKE_KEY);
            KekMode mode = dynamicKek ? KekMode.DYNAMIC : KekMode.NONE;
            return new AuthenticationKeysetFlags(new byte[]{BitOperation.asByte(value), (byte) mode.ordinal()});
        }
    }
}
