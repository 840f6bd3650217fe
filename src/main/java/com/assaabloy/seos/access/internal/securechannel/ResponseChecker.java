package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;

/**
 * A response template entry: the cryptogram (86) of an authentication template (7F49).
 */
public final class ResponseChecker extends TlvResponse {

    /** 86: cryptogram */
    public static final SeosTag tag = TlvParser.dataTag;

    /** 82: the terminal's cryptogram in GENERAL AUTHENTICATE */
    public static final SeosTag CHALLENGE = new SeosTag(0x82);

    /** 83: the key derived in pseudo-random mode */
    public static final SeosTag DERIVED_KEY = new SeosTag(0x83);

    /** 7F49: the template of the card's answer */
    public static final SeosTag RESPONSE_TEMPLATE = new SeosTag(0x7F49);

    public ResponseChecker(SeosTag tag, byte[] value) {
        super(tag, value);
    }

    private ResponseChecker(java.util.List<TagValue> values) {
        super(values);
    }

    /**
     * @param data a dynamic authentication template (7C), as GENERAL AUTHENTICATE carries it
     * @throws IllegalArgumentException when the data is not such a template
     */
    public static ResponseChecker parse(byte[] data) {
        try {
            SeosObject template = new SeosInputStream(data).readObject();
            if (template == null || template.seosTag().tag() != 0x7C) {
                throw new IllegalArgumentException("Expected dynamic authentication template (7C)");
            }
            SeosInputStream in = new SeosInputStream(template.seosData());
            java.util.List<TagValue> values = new java.util.ArrayList<>();
            for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                values.add(new TagValue(object.seosTag(), object.seosData()));
            }
            return new ResponseChecker(values);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("Malformed dynamic authentication template", e);
        }
    }

    /**
     * @param iso7816Message an authentication template 7F49
     */
    public static TlvResponse parseTemplate(byte[] iso7816Message) {
        return TlvParser.parse(iso7816Message);
    }

    /** @return the authentication template 7F49 with this entry */
    public byte[] encode() {
        FluentOutputStream entries = new FluentOutputStream();
        for (java.util.Map.Entry<SeosTag, byte[]> entry : values.entrySet()) {
            entries.write(entry.getKey().toBytes()).writeLength(entry.getValue().length).write(entry.getValue());
        }
        byte[] body = entries.toByteArray();
        return new FluentOutputStream().write(RESPONSE_TEMPLATE.toBytes()).writeLength(body.length).write(body).toByteArray();
    }
}
