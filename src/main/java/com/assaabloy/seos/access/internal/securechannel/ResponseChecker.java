package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.domain.SeosTag;

/**
 * A response template entry: the cryptogram (86) of an authentication template (7F49).
 */
public final class ResponseChecker extends TlvResponse {

    /** 86: cryptogram */
    public static final SeosTag tag = TlvParser.dataTag;

    public ResponseChecker(SeosTag tag, byte[] value) {
        super(tag, value);
    }

    /**
     * @param iso7816Message an authentication template 7F49
     */
    public static TlvResponse parseTemplate(byte[] iso7816Message) {
        return TlvParser.parse(iso7816Message);
    }
}
