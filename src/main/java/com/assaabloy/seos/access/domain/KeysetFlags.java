package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.BitOperation;

/**
 * The flags that open a keyset object's data: the first byte holds the key type (bits 0-1), whether the keyset
 * may be used over the contact (bit 2) and the contactless interface (bit 3) and whether it is disabled (bit 4);
 * subclasses use the other bits.
 */
public abstract class KeysetFlags {

    private static final int CONTACT_BIT = 2;
    private static final int CONTACTLESS_BIT = 3;
    private static final int DISABLED_BIT = 4;

    public enum KeyType {
        PRIVACY_KEY,
        AUTHENTICATION_KEY,
        AKE_KEY
    }

    protected final byte[] flags;

    protected KeysetFlags(byte[] flags) {
        this.flags = ArrayUtils.copy(flags);
    }

    /** @return the key type of keyset data that starts with the flags */
    public static KeyType getKeyType(byte[] data) {
        return KeyType.values()[(data[0] & 0x03) % KeyType.values().length];
    }

    public KeyType keyType() {
        return getKeyType(flags);
    }

    public boolean isContactEnabled() {
        return BitOperation.isBitSet(flags[0], CONTACT_BIT);
    }

    public boolean isContactlessEnabled() {
        return BitOperation.isBitSet(flags[0], CONTACTLESS_BIT);
    }

    public boolean isKeyDisabled() {
        return BitOperation.isBitSet(flags[0], DISABLED_BIT);
    }

    /** @return the flags as stored at the start of the keyset data */
    public byte[] encodeRaw() {
        return ArrayUtils.copy(flags);
    }

    public byte[] encode() {
        return encodeRaw();
    }

    public abstract static class Builder<B extends Builder<B>> {
        private boolean contact;
        private boolean contactless;

        @SuppressWarnings("unchecked")
        public B withContact(boolean contact) {
            this.contact = contact;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withContactless(boolean contactless) {
            this.contactless = contactless;
            return (B) this;
        }

        /** @return the first flags byte with the key type and the interfaces */
        protected int commonFlags(KeyType keyType) {
            int value = keyType.ordinal();
            value = BitOperation.setBit(value, CONTACT_BIT, contact);
            return BitOperation.setBit(value, CONTACTLESS_BIT, contactless);
        }
    }
}
