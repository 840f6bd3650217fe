/*
 * Holds a view of a byte array between offset and end, with equality and hashing based on content
 * and a copy of the viewed bytes. Length, copy, equals and hash code all route through the static
 * dispatch, which chooses among them by a value derived from its three keys.
 */
package com.assaabloy.seos.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ByteSlice {
    /**
     * The array is stored without copying, so later changes made by the caller show up in equals,
     * hashCode and copyBytes.
     */
    private byte[] data;
    private int offset;
    private int end;

    public static Object dispatch(Object[] objs, int key1, int key2, int key3) {
        int notKey2 = ~key2;
        int mixed = ~(notKey2 | key1 | key3);
        // the keys select the operation: 1 length, 2 copy, 3 equals, anything else hash code
        int selector = key1 * 477 + key2 * -475 + (~(~key1 | key2) | mixed) * -476 + mixed * 952
                + ~(key1 | (notKey2 | ~key3)) * 476;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                result = selector != 3 ? computeHashCode(objs) : computeEquals(objs);
            } else {
                result = copy(objs);
            }
        } else {
            final ByteSlice self = (ByteSlice) objs[0];
            // Length is end minus offset; with the public constructor the offset is 0, so it
            // equals the array's length.
            result = self.end - self.offset;
        }
        return result;
    }

    private static Object computeEquals(Object[] objs) {
        final ByteSlice self = (ByteSlice) objs[0];
        final Object other = objs[1];

        if (self == other) {
            return true;
        } else if (other == null || self.getClass() != other.getClass()) {
            return false;
        } else {
            // Each side is wrapped over only its own region, so ByteBuffer.equals compares just
            // the viewed bytes and ignores the rest of each array.
            ByteBuffer mine = ByteBuffer.wrap(self.data, self.offset, self.length());
            ByteBuffer theirs = ByteBuffer.wrap(((ByteSlice) other).data, ((ByteSlice) other).offset, ((ByteSlice) other).length());
            return mine.equals(theirs);
        }
    }

    private static Object computeHashCode(Object[] objs) {
        final ByteSlice self = (ByteSlice) objs[0];
        // Hashes the same region that equals compares, so equal slices always give equal hash
        // codes.
        return ByteBuffer.wrap(self.data, self.offset, self.length()).hashCode();
    }

    private static Object copy(Object[] objs) {
        final ByteSlice self = (ByteSlice) objs[0];
        // Returns a new array, so a caller can change it without affecting the slice.
        return Arrays.copyOfRange(self.data, self.offset, self.end);
    }

    private ByteSlice(final byte[] data, final int len) {
        this.data = data;
        this.offset = 0;
        this.end = len;
    }

    /**
     * The byte parameter only gives this constructor a different signature from the length one;
     * its value is never read.
     */
    private ByteSlice(final byte[] data, final byte dummy) {
        this(data, data.length);
    }

    public ByteSlice(final byte[] data) {
        this(data, (byte) 0);
    }

    @Override
    public int hashCode() {
        return (Integer) dispatch(new Object[]{this}, -1698054417, 1698054417, System.identityHashCode(this));
    }

    @Override
    public boolean equals(Object other) {
        return (Boolean) dispatch(new Object[]{this, other}, 388372560, -388372557, System.identityHashCode(this));
    }

    private int length() {
        return (Integer) dispatch(new Object[]{this}, -756976453, 756976454, System.identityHashCode(this));
    }

    public byte[] copyBytes() {
        return (byte[]) dispatch(new Object[]{this}, -35901361, 35901363, System.identityHashCode(this));
    }
}
