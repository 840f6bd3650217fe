package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.domain.AmrObjectPriority;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.util.Result;

import java.io.ByteArrayOutputStream;

// A data object whose value is derived on read (an OTP): the object holding the counter, the key reference and two
// optional lists (the second holds the output length)
public final class SeosDataObject implements WritableSeosObject {

    public final ObjectWrapper primary;
    public final ObjectWrapper secondary;
    public final Result<byte[]> secondList;
    public final Result<byte[]> firstList;

    public SeosDataObject(ObjectWrapper primary, ObjectWrapper secondary, Result<byte[]> secondList,
                          Result<byte[]> firstList) {
        this.primary = primary;
        this.secondary = secondary;
        this.secondList = secondList;
        this.firstList = firstList;
    }

    // The selected implementation is first + second; third cancels out. 0: the object's value
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return ((SeosDataObject) args[0]).seosData();
    }

    @Override
    public SeosTag seosTag() {
        return new SeosTag(primary.tagValue());
    }

    @Override
    public byte[] seosData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(primary.object.seosData());
        out.writeBytes(secondary.object.seosData());
        return out.toByteArray();
    }

    @Override
    public byte[] tlvEncode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = seosData();
        out.writeBytes(seosTag().toBytes());
        out.write(data.length);
        out.writeBytes(data);
        return out.toByteArray();
    }

    @Override
    public AmrObjectPriority amrObjectPriority() {
        return AmrObjectPriority.DATA_PRIORITY;
    }

    @Override
    public boolean writeEmpty() {
        return false;
    }

    // One part of the object: held inline, or a reference (the tag of another object of the record)
    public static final class ObjectWrapper {

        final SeosObject object;
        private final boolean reference;

        public ObjectWrapper(SeosObject object) {
            this(object, false);
        }

        ObjectWrapper(SeosObject object, boolean reference) {
            this.object = object;
            this.reference = reference;
        }

        // The selected implementation is first + second; third cancels out. 3: is a reference, 2: the value
        public static Object dispatch(Object[] args, int first, int second, int third) {
            ObjectWrapper wrapper = (ObjectWrapper) args[0];
            if (first + second == 3) {
                return wrapper.reference;
            }
            return wrapper.object.seosData();
        }

        public int tagValue() {
            return object.seosTag().tag();
        }
    }
}
