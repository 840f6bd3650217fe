package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.codec.ByteWriter;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.util.DataObjectCodec;
import com.assaabloy.seos.util.KeysetTags;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// GET DATA (CB, P1P2 3FFF): the data field (5C list) names a tag path into the selected ADF's data objects;
// with P1 00 (LIST ADF) the card lists its ADFs.
public final class TagReader implements ResultFactory {

    private final TagPath path;

    TagReader(TagPath path) {
        this.path = path;
    }

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        SeosTag tag = new SeosTag(path.steps.get(0).type);
        Result<TagDispatcher.Processor> computed = TagDispatcher.createTagRequest(tag);
        if (computed.isPresent()) {
            // the processor walks below the object's tag: the object itself comes whole, in its tag, as a stored one
            byte[] selected = computed.get().process(session, path);
            return new DefaultResponseFactory(path.steps.size() == 1 && path.lastElement
                    ? ByteWriter.create().writeFramed(tag.tag(), selected).toByteArray() : selected);
        }
        // an object that the ADF doesn't hold reads as no data, as the computed ones do (KeysetTags.emptyBytes)
        Result<byte[]> stored = DataObjectCodec.readPlainObject(session, session.getCurrent(), tag, path);
        return new DefaultResponseFactory(stored.orElse(KeysetTags.emptyBytes));
    }

    // the stored object's bytes
    public static Result<byte[]> readTag(CardRecord record, SeosTag tag, TagPath path) {
        Result<WritableSeosObject> stored = record.getDataForTag(tag);
        if (!stored.isPresent()) {
            return Result.empty();
        }
        WritableSeosObject object = stored.get();
        byte[] encoded = ByteWriter.create().writeFramed(tag.tag(), object.seosData()).toByteArray();
        return Result.of(selectBytes(encoded, path.steps, path.lastElement));
    }

    // walks down the TLVs by the steps' tags; the last one is returned whole (tag and length too) when lastElement
    public static byte[] selectBytes(byte[] data, List<Step> steps, boolean lastElement) {
        if (steps.isEmpty()) {
            return data;
        }
        try (SeosInputStream in = new SeosInputStream(data)) {
            SeosObject element;
            while ((element = in.readObject()) != null) {
                if (element.seosTag().tag() != steps.get(0).type) {
                    continue;
                }
                if (steps.size() == 1) {
                    return lastElement
                            ? ByteWriter.create().writeFramed(element.seosTag().tag(), element.seosData()).toByteArray()
                            : element.seosData();
                }
                return selectBytes(element.seosData(), steps.subList(1, steps.size()), lastElement);
            }
        } catch (IOException e) {
            throw SeosErrors.wrongDataError("bad data object");
        }
        throw SeosErrors.referenceNotFound("no element " + Integer.toHexString(steps.get(0).type));
    }

    public static final class Step {
        public final int type;

        Step(int type) {
            this.type = type;
        }
    }

    public static final class TagPath {
        public final List<Step> steps;
        public final boolean lastElement;

        TagPath(List<Step> steps, boolean lastElement) {
            this.steps = steps;
            this.lastElement = lastElement;
        }

        // 5C len tag tag ...: each BER tag is one step
        static TagPath parse(byte[] data) {
            if (data.length < 3 || data[0] != 0x5C || (data[1] & 0xff) != data.length - 2) {
                throw SeosErrors.wrongDataError("bad tag list");
            }
            List<Step> steps = new ArrayList<>();
            int i = 2;
            while (i < data.length) {
                int tag = data[i++] & 0xff;
                if ((tag & 0x1f) == 0x1f) {
                    int b;
                    do {
                        if (i >= data.length) {
                            throw SeosErrors.wrongDataError("bad tag list");
                        }
                        b = data[i++] & 0xff;
                        tag = tag << 8 | b;
                    } while ((b & 0x80) != 0);
                }
                steps.add(new Step(tag));
            }
            return new TagPath(steps, true);
        }
    }

    // LIST ADF (CB, P1 00): each ADF of the card as its OID (06) followed by its metadata object (DF20)
    public static final class AdfList implements ResultFactory {

        @Override
        public ResponseFactory createResult(ChannelSession session) {
            ByteWriter writer = ByteWriter.create();
            for (CardRecord record : session.getKeys()) {
                writer.writeFramed(0x06, record.oid().seosData());
                Result<WritableSeosObject> metadata = record.getDataForTag(Metadata.METADATA_TAG);
                if (metadata.isPresent()) {
                    writer.writeFramed(Metadata.METADATA_TAG.tag(), metadata.get().seosData());
                }
            }
            return new DefaultResponseFactory(writer.toByteArray());
        }
    }

    public static final class ReflectiveLoader implements OidSelectorFactory<ResultFactory> {

        @Override
        public boolean accepts(ChannelState state) {
            return state.checkFlagSet() && state.getFirstByte() == (byte) 0xCB;
        }

        @Override
        public ResultFactory create(ChannelState state, byte[] data) {
            if (state.getFourthByte() == 0) {
                return new AdfList();
            }
            if (state.getFourthByte() != 0x3F || state.getThirdByte() != (byte) 0xFF) {
                throw SeosErrors.errorFromBytePair(state.getFourthByte(), state.getThirdByte());
            }
            return new TagReader(TagPath.parse(data));
        }

        @Override
        public boolean isStrict() {
            return true;
        }
    }
}
