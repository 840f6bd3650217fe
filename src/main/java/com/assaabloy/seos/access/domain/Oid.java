package com.assaabloy.seos.access.domain;

import java.util.Arrays;

/**
 * A Seos object identifier, held as its encoded bytes. As a data object its tag tells its kind (06 full, 0D
 * relative) and, for a stored ADF OID, its state: enabled (the kind's tag), disabled (C6) or enabled for one use (C7).
 */
public final class Oid extends SeosObjectBase {

    public enum Type {
        FULL(0x06),
        RELATIVE(0x0D);

        final int tag;

        Type(int tag) {
            this.tag = tag;
        }
    }

    public enum State {
        ENABLED,
        DISABLED,
        ENABLED_ONE_USE
    }

    private static final int DISABLED_TAG = 0xC6;
    private static final int ENABLED_ONE_USE_TAG = 0xC7;

    private final byte[] bytes;
    private final Type type;
    private final State state;

    public Oid(byte[] bytes) {
        this(Type.FULL, bytes);
    }

    public Oid(Type type, byte[] bytes) {
        this(type, State.ENABLED, bytes);
    }

    public Oid(Type type, State state, byte[] bytes) {
        super(new SeosTag(tagOf(type, state)), bytes);
        this.bytes = bytes.clone();
        this.type = type;
        this.state = state;
    }

    private static int tagOf(Type type, State state) {
        switch (state) {
            case DISABLED:
                return DISABLED_TAG;
            case ENABLED_ONE_USE:
                return ENABLED_ONE_USE_TAG;
            default:
                return type.tag;
        }
    }

    /** @return a copy of the identifier, or null for null */
    public static Oid copyOf(Oid oid) {
        return oid == null ? null : new Oid(oid.type, oid.state, oid.bytes);
    }

    /** @return the OID as stored with its state: its tag tells the state */
    public static Oid stateAwareOid(Oid oid) {
        return copyOf(oid);
    }

    public byte[] bytes() {
        return bytes.clone();
    }

    public Type oidType() {
        return type;
    }

    public State oidState() {
        return state;
    }

    /** @return whether the application can be selected (not disabled) */
    public boolean active() {
        return state != State.DISABLED;
    }

    /**
     * @return the identifier as upper-case hexadecimal
     */
    public String value() {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public String dataAsHex() {
        return value();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Oid && Arrays.equals(bytes, ((Oid) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return value();
    }
}
