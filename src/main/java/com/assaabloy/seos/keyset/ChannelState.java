/*
 * Gives a read-only view of a channel's state: a flags byte, three single bytes, a payload, a data
 * array, an offset and an enabled flag. Default helpers test bits of the flags byte, show the data
 * as hex, take its first four bytes, and build a changed copy. Several checks pass the flags byte
 * and extra arguments to ByteCodec.dispatch or KeysetChecks.dispatch and unbox the object that
 * comes back, so their exact logic lives in those helpers. withFlags returns a new
 * ChannelStateImpl and leaves this instance as it is.
 */
package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.util.ByteCodec;
import com.assaabloy.seos.util.KeysetChecks;
import com.assaabloy.seos.util.KeysetTags;

import java.util.Arrays;

public interface ChannelState {

    default boolean isFlag4Set() {
        return ByteCodec.isBitSet(getFlagsByte(), 4);
    }

    default byte getStatus() {
        return (Byte) ByteCodec.dispatch(new Object[]{getFlagsByte()}, 282861119, -282861119,
                (int) System.currentTimeMillis());
    }

    default boolean hasFlags2And3() {
        // True only when both bit 2 and bit 3 are set; bit numbering follows ByteCodec.isBitSet.
        return ByteCodec.isBitSet(getFlagsByte(),2 ) && ByteCodec.isBitSet(getFlagsByte(),3);
    }

    default boolean checkFlag(boolean expected) {
        // args holds the flags widened to int, a second int argument (0 here) and the expected
        // boolean, and the Boolean that comes back is unboxed.
        Object[] args = new Object[3];
        byte flags = getFlagsByte();
        args[0] = (int) flags;
        args[1] = 0;
        args[2] = expected;
        return (Boolean) KeysetChecks.dispatch(args, 506741366, -506741366, flags);
    }

    default boolean checkFlagUnset() {
        return checkFlag(false);
    }

    default boolean checkFlagSet() {
        Object[] args = new Object[3];
        byte flags = getFlagsByte();
        args[0] = (int) flags;
        args[1] = 0;
        args[2] = true;
        return (Boolean) KeysetChecks.dispatch(args, 506741366, -506741366, flags);
    }

    default boolean checkFlagCleared() {
        Object[] args = new Object[3];
        byte flags = getFlagsByte();
        args[0] = (int) flags;
        // Same call shape as checkFlagSet, except that the second argument is -128 and the
        // expected value is false.
        args[1] = -128;
        args[2] = false;
        return (Boolean) KeysetChecks.dispatch(args, 506741366, -506741366, flags);
    }

    default boolean isFlagCleared() {
        return checkFlagCleared();
    }

    default String getDataHex() {
        return HexUtils.toHex(getData());
    }

    default byte[] getHeaderBytes() {
        // Always returns four bytes, because copyOfRange pads with zeros when the data holds fewer
        // than four.
        return Arrays.copyOfRange(getData(), 0, 4);
    }

    default ChannelState withFlags(boolean flag2And3, boolean flag4) {
        byte newFlags = getFlagsByte();
        // Bits 2 and 3 both take the same argument, so they can only be set or cleared together
        // before normalizeFlags runs.
        newFlags = ByteCodec.setBitAt(newFlags, 2, flag2And3);
        newFlags = ByteCodec.setBitAt(newFlags, 3, flag2And3);
        newFlags = ByteCodec.setBitAt(newFlags, 4, flag4);
        newFlags = ByteCodec.normalizeFlags(newFlags);

        // Arguments follow the constructor's order: the payload is swapped for
        // KeysetTags.emptyBytes, the offset drops to 0 when flag2And3 is true, and the other
        // bytes, the data and the enabled flag carry over.
        return new ChannelStateImpl(
                newFlags,
                getFirstByte(),
                getFourthByte(),
                getThirdByte(),
                KeysetTags.emptyBytes,
                flag2And3 ? 0 : getOffset(),
                getData(),
                isEnabled()
        );
    }

    byte getFirstByte();

    byte getFourthByte();

    byte getThirdByte();

    byte[] getPayload();

    byte getFlagsByte();

    boolean isEnabled();

    byte[] getData();

    int getOffset();
}
