package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.internal.util.FluentOutputStream;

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

    private static final SeosTag TEMPLATE = new SeosTag(0x7F49);

    public ResponseChecker(SeosTag tag, byte[] value) {
        super(tag, value);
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
        return new FluentOutputStream().write(TEMPLATE.toBytes()).writeLength(body.length).write(body).toByteArray();
    }
}
