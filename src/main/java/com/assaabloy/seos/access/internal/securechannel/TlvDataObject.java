package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic authentication template (7C) of GENERAL AUTHENTICATE asking for a data object, and the card's
 * authentication template (7F49) that answers it.
 */
public final class TlvDataObject {

    private static final SeosTag templateTag = new SeosTag(0x7C);

    /** 83: the challenge (the card answers it in an authentication template 7F49) */
    public static final SeosTag challengeTag = ResponseChecker.DERIVED_KEY;

    private final SeosTag tag;

    /** A template asking for the object of the tag (the tag with empty data). */
    public TlvDataObject(SeosTag tag) {
        this.tag = tag;
    }

    public byte[] encode() {
        byte[] entry = new FluentOutputStream().write(tag.toBytes()).writeLength(0).toByteArray();
        return new FluentOutputStream().write(templateTag.toBytes()).writeLength(entry.length).write(entry).toByteArray();
    }

    /**
     * @throws SeosException when the data is not the card's authentication template (7F49)
     */
    public static TlvResponse parse(byte[] data) {
        try {
            SeosObject template = new SeosInputStream(data).readObject();
            if (template == null || !template.seosTag().equals(ResponseChecker.RESPONSE_TEMPLATE)) {
                throw new SeosException("Expected response template (7F49)");
            }
            SeosInputStream in = new SeosInputStream(template.seosData());
            List<TlvResponse.TagValue> values = new ArrayList<>();
            for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                values.add(new TlvResponse.TagValue(object.seosTag(), object.seosData()));
            }
            return new Template(values);
        } catch (IOException e) {
            throw new SeosException("Malformed response template", e);
        }
    }

    private static final class Template extends TlvResponse {
        Template(List<TagValue> values) {
            super(values);
        }
    }
}
