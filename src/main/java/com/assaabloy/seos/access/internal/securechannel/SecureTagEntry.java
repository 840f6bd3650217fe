/*
 * One secure data object: a SecureTag and a copy of its value, encoded as the tag byte, then the
 * value length through writeLength, then the value.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

public class SecureTagEntry {
    public final SecureDataList.SecureTag tag;
    public final byte[] data;

    public static SecureTagEntry create(SecureDataList.SecureTag tag, byte[] data) {
        return new SecureTagEntry(tag, data);
    }

    /**
     * Gives a zero-length value, so encode emits the tag followed by a length of zero and no data.
     */
    public static SecureTagEntry createEmpty(SecureDataList.SecureTag tag) {
        return new SecureTagEntry(tag, new byte[0]);
    }

    SecureTagEntry(SecureDataList.SecureTag tag, byte[] data) {
        this.tag = tag;
        // Copying here means later changes to the caller's array leave the entry unchanged.
        this.data = ArrayUtils.copy(data);
    }

    public final byte[] encode() {
        return new FluentOutputStream()
                .write(tag.code)
                .writeLength(data.length)
                .write(data)
                .toByteArray();
    }

    @Override
    public String toString() {
        return tag.name() + ' ' + HexUtils.toHex(data);
    }
}
