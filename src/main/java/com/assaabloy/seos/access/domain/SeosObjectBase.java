package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

/**
 * A Seos data object held as its tag and value.
 */
public abstract class SeosObjectBase implements SeosObject {

    private final SeosTag seosTag;
    private final byte[] data;

    protected SeosObjectBase(SeosTag seosTag, byte[] data) {
        this.seosTag = seosTag;
        this.data = ArrayUtils.copy(data);
    }

    @Override
    public SeosTag seosTag() {
        return seosTag;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(data);
    }

    /** @return the object as TLV: tag, length and value */
    public byte[] tlvEncode() {
        return new FluentOutputStream().write(seosTag.toBytes()).writeLength(data.length).write(data).toByteArray();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        SeosObjectBase that = (SeosObjectBase) other;
        return seosTag.equals(that.seosTag) && Arrays.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return 31 * seosTag.hashCode() + Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + seosTag + ": " + HexUtils.toHex(data) + '}';
    }
}
