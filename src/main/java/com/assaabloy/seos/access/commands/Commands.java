package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.MetadataFormat;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data commands of a Seos session: GET DATA of one data object, and the list of the ADFs with their metadata.
 */
public final class Commands {

    private static final SeosTag TAG_LIST = new SeosTag(0x5C);
    private static final SeosTag OID_TAG = new SeosTag(0x06);

    private Commands() {
    }

    /** GET DATA (00 CB 3F FF, data 5C tag) of the referenced object; the response holds the object's TLV. */
    public static <T extends SeosObject> Command<T> getSeosObject(SeosObjects.Reference<T> reference) {
        return new GetData<>(reference);
    }

    /**
     * LIST ADF (80 CB 00 P2; P2 bit 1 and bit 2 are the two flags); the response holds each ADF's OID (06) followed
     * by its metadata object.
     */
    public static Command<Map<Oid, Metadata>> listAdf(boolean first, boolean second) {
        return new ListAdf(first, second);
    }

    static SeosObject find(byte[] data, SeosTag tag) {
        try (SeosInputStream in = new SeosInputStream(data)) {
            for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                if (object.seosTag().equals(tag)) {
                    return object;
                }
            }
            return null;
        } catch (IOException e) {
            throw new SeosException("Malformed response data: " + e.getMessage());
        }
    }

    private static final class GetData<T extends SeosObject> implements Command<T> {
        private final SeosObjects.Reference<T> reference;

        GetData(SeosObjects.Reference<T> reference) {
            this.reference = reference;
        }

        @Override
        public ApduCommand createCommand(SelectionResult selectionResult) {
            byte[] tag = reference.tag().toBytes();
            byte[] data = new byte[2 + tag.length];
            data[0] = (byte) TAG_LIST.tag();
            data[1] = (byte) tag.length;
            System.arraycopy(tag, 0, data, 2, tag.length);
            return new ApduCommand(0x00, 0xCB, 0x3F, 0xFF, data, 256);
        }

        @Override
        public T parseResponse(byte[] responseData) {
            SeosObject object = find(responseData, reference.tag());
            if (object != null && reference.nestedTag() != null) {
                object = find(object.seosData(), reference.nestedTag());
            }
            return object == null ? null : reference.parse(object.seosData());
        }

        @Override
        public boolean supportsSecureMessaging() {
            return true;
        }

        @Override
        public String toString() {
            return "GetData{" + reference.tag() + (reference.nestedTag() != null ? "/" + reference.nestedTag() : "") + '}';
        }
    }

    private static final class ListAdf implements Command<Map<Oid, Metadata>> {
        private final boolean first;
        private final boolean second;

        ListAdf(boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public ApduCommand createCommand(SelectionResult selectionResult) {
            return new ApduCommand(0x80, 0xCB, 0x00, (first ? 1 : 0) | (second ? 2 : 0), null, 256);
        }

        @Override
        public Map<Oid, Metadata> parseResponse(byte[] responseData) {
            Map<Oid, Metadata> adfs = new LinkedHashMap<>();
            try (SeosInputStream in = new SeosInputStream(responseData)) {
                Oid oid = null;
                for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                    if (object.seosTag().equals(OID_TAG)) {
                        oid = new Oid(object.seosData());
                        adfs.put(oid, null);
                    } else if (object.seosTag().equals(Metadata.METADATA_TAG) && oid != null) {
                        adfs.put(oid, MetadataFormat.SPECIFICATION_STRICT.parseContent(object.seosData()));
                    }
                }
            } catch (IOException e) {
                throw new SeosException("Malformed ADF list: " + e.getMessage());
            }
            return adfs;
        }

        @Override
        public boolean supportsSecureMessaging() {
            return true;
        }

        @Override
        public String toString() {
            return "ListAdf{" + first + ", " + second + '}';
        }
    }
}
