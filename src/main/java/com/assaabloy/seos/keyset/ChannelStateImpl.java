/*
 * Holds the fields of a ChannelState, all set once in the constructor. Every getter calls the
 * static dispatch with two int keys and the instance's identity hash. dispatch combines those
 * three ints into a case number that picks a private reader, or the default branch. Each path
 * reads one field of the instance in args[0], and it also rewrites the static sequenceCounter and
 * sequenceSeed, which all instances share, so every getter call changes state seen by later calls
 * on any instance.
 */
package com.assaabloy.seos.keyset;

public final class ChannelStateImpl implements ChannelState {
    private final byte flags;
    private final byte firstByte;
    private final byte fourthByte;
    private final byte thirdByte;
    /**
     * Stored as passed; the default dispatch branch hands back this same array, not a copy.
     */
    private final byte[] payload;
    private final boolean enabled;

    private final int offset;

    /**
     * Stored as passed; copyData hands out clones of it.
     */
    private final byte[] data;

    /**
     * Both counters are rewritten on each dispatch path and are reduced with % 128 after each
     * step.
     */
    private static int sequenceCounter;
    private static int sequenceSeed = 1;

    /**
     * Selects the accessor from the key pair and returns its value;
     * the sequence counters are updated on every call.
     */
    public static Object dispatch(Object[] args, int key, int salt, int seed) {
        int notKey = ~key;
        int notSalt = ~salt;
        int neither = ~(key | salt);
        Object result;
        // The case number depends only on key, salt and seed; any result outside 1 to 7 falls to
        // the default branch.
        switch (key * -721 + salt * -721 + (~seed | ~(notKey | notSalt) | neither) * 1444 + (~(seed | salt) | (~(key | seed) | neither)) * -1444
                + (~(key | notSalt) | ~(salt | notKey)) * 722) {
            case 1:
                result = readFirstByte(args);
                break;
            case 2:
                result = readThirdByte(args);
                break;
            case 3:
                result = readFourthByte(args);
                break;
            case 4:
                result = readEnabled(args);
                break;
            case 5:
                result = readOffset(args);
                break;
            case 6:
                result = copyData(args);
                break;
            case 7:
                result = readFlags(args);
                break;
            default:
                {
                    // Default branch: it derives sequenceCounter from sequenceSeed, then a new
                    // sequenceSeed from that counter, and returns the payload.
                    ChannelStateImpl state = (ChannelStateImpl) args[0];
                    int currentSeed = sequenceSeed;
                    int common = currentSeed & 0x5d;
                    int merged = currentSeed ^ 0x5d | common;
                    // common is seed & 0x5d and merged is seed | 0x5d, so next is seed + 0x5d;
                    // with the starting seed 1, next is 94 and the counter becomes 94.
                    int next = (common & merged) + (merged | common);
                    int counter = next % 128;
                    sequenceCounter = counter;
                    result = state.payload;
                    int common2 = counter & 0x63;
                    int merged2 = counter ^ 0x63 | common2;
                    // This sum equals counter + 0x63; from counter 94 it gives 193, so
                    // sequenceSeed becomes 65.
                    int after = (common2 ^ merged2) + ((merged2 & common2) << 1);
                    sequenceSeed = after % 128;
                    break;
                }
        }
        return result;
    }

    /**
     * Arrays are kept by reference, so a caller that changes payload or data after construction
     * changes this state too.
     */
    public ChannelStateImpl(byte flags, byte firstByte, byte fourthByte, byte thirdByte, byte[] payload, int offset, byte[] data, boolean enabled) {
        this.flags = flags;
        this.firstByte = firstByte;
        this.fourthByte = fourthByte;
        this.thirdByte = thirdByte;
        this.payload = payload;
        this.offset = offset;
        this.data = data;
        this.enabled = enabled;
    }

    private static Object readFlags(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int counter = sequenceCounter;
        int next = (-1 << 1) - (0xffffffff ^ (counter ^ 0x6c) + ((counter & 0x6c) << 1));
        sequenceSeed = next % 128;
        int parity = next % 2;
        byte value = state.flags;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    private static Object readFirstByte(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int counter = sequenceCounter;
        // sequenceSeed is set twice in this reader; the value from counter + 35 stays.
        int next = counter + 85;
        sequenceSeed = next % 128;
        int parity = next % 2;
        byte value = state.firstByte;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        counter += 35;
        sequenceSeed = counter % 128;
        return value;
    }

    private static Object readFourthByte(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int counter = sequenceCounter;
        // toggled is counter ^ 0x33 and carry is twice counter & 0x33, so next is counter + 0x33;
        // counter 10 gives 61.
        int toggled = counter & ~0x33 | ~counter & 0x33;
        int carry = (counter & 0x33) << 1;
        int next = (toggled & carry) + (carry | toggled);
        int currentSeed = next % 128;
        sequenceSeed = currentSeed;
        int parity = next % 2;
        byte value = state.fourthByte;
        if (parity == 0) {
            throw null;
        }
        int common = currentSeed & 0x43;
        int after = common - ~(currentSeed ^ 0x43 | common) - 1;
        sequenceCounter = after % 128;
        return value;
    }

    private static Object readThirdByte(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int currentSeed = sequenceSeed;
        // 2*(s | 0x1f) - (s ^ 0x1f) equals s + 0x1f; seed 65 gives 96, which becomes
        // sequenceCounter.
        int next = ((currentSeed | 0x1f) << 1) - (currentSeed ^ 0x1f);
        sequenceCounter = next % 128;
        int parity = next % 2;
        byte value = state.thirdByte;
        if (parity != 0) {
            throw null;
        }
        return value;
    }

    private static Object readOffset(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int counter = sequenceCounter;
        int common = counter & 0x13;
        int diff = (counter | 0x13) & ~common;
        int carry = common << 1;
        // diff is counter ^ 0x13 and carry is twice the shared bits, so next is counter + 0x13.
        int next = (diff & carry) + (diff | carry);
        int currentSeed = next % 128;
        sequenceSeed = currentSeed;
        int value = state.offset;
        int after = ((currentSeed ^ 0x37 | currentSeed & 0x37) << 1) - ~-(~currentSeed & 0x37 | currentSeed & ~0x37) - 1;
        sequenceCounter = after % 128;
        if (after % 2 != 0) {
            int trap = 6 / 0;
            return value;
        }
        return value;
    }

    private static Object copyData(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int counter = sequenceCounter;
        int doubled = (counter ^ 9 | counter & 9) << 1;
        int negated = -(~counter & 9 | counter & ~9);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        sequenceSeed = next % 128;
        int parity = next % 2;
        // Both branches below clone the source, so callers get their own copy and changing it
        // leaves this state's data as it was.
        byte[] source = state.data;
        byte[] copy;
        if (parity == 0) {
            copy = source.clone();
            int trap = 42 / 0;
        } else {
            copy = source.clone();
        }
        int currentSeed = sequenceSeed;
        int toggled = currentSeed & ~0x37 | ~currentSeed & 0x37;
        int carry = -(-((currentSeed & 0x37) << 1));
        int after = (toggled ^ carry) + ((carry & toggled) << 1);
        sequenceCounter = after % 128;
        return copy;
    }

    private static Object readEnabled(Object[] args) {
        ChannelStateImpl state = (ChannelStateImpl) args[0];
        int counter = sequenceCounter;
        int next = (-1 << 1) - ~((counter & 0x5c) + (counter | 0x5c));
        sequenceSeed = next % 128;
        boolean value = state.enabled;
        int after = (counter & 0x66) + (counter | 0x66) - 1;
        sequenceSeed = after % 128;
        if (after % 2 == 0) {
            int trap = 4 / 0;
            return value;
        }
        return value;
    }

    @Override
    public final boolean isEnabled() {
        // Each getter wraps this in a one-element array, passes its identity hash as the seed, and
        // casts the result to the type that getter returns.
        return (Boolean) dispatch(new Object[]{this}, -195510165, 195510169, System.identityHashCode(this));
    }

    @Override
    public final byte[] getData() {
        return (byte[]) dispatch(new Object[]{this}, 1739778547, -1739778541, System.identityHashCode(this));
    }

    @Override
    public final int getOffset() {
        return ((Integer) dispatch(new Object[]{this}, 1523839463, -1523839458, System.identityHashCode(this))).intValue();
    }

    @Override
    public final byte[] getPayload() {
        // Returns the object the selected dispatch path yields, cast to byte[].
        return (byte[]) dispatch(new Object[]{this}, 1892978216, -1892978216, System.identityHashCode(this));
    }

    @Override
    public final byte getThirdByte() {
        return (Byte) dispatch(new Object[]{this}, 1615483897, -1615483895, System.identityHashCode(this));
    }

    @Override
    public final byte getFourthByte() {
        return (Byte) dispatch(new Object[]{this}, -1716692694, 1716692697, System.identityHashCode(this));
    }

    @Override
    public final byte getFirstByte() {
        return (Byte) dispatch(new Object[]{this}, -411454942, 411454943, System.identityHashCode(this));
    }

    @Override
    public final byte getFlagsByte() {
        return (Byte) dispatch(new Object[]{this}, 1133911804, -1133911797, System.identityHashCode(this));
    }
}
