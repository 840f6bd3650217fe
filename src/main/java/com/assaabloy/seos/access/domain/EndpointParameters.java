package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * The endpoint parameters object of the Seos application.
 */
public class EndpointParameters implements SeosObject {

    public static final SeosTag ENDPOINT_PARAM_TAG = new SeosTag(0xDF10);

    private final byte[] data;

    EndpointParameters(byte[] data) {
        this.data = ArrayUtils.copy(data);
    }

    @Override
    public SeosTag seosTag() {
        return ENDPOINT_PARAM_TAG;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(data);
    }

    public static class Parser implements Parsable {

        public Parser() {
        }

        @Override
        public boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data) {
            return ENDPOINT_PARAM_TAG.equals(objectTag);
        }

        @Override
        public SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data) {
            return new EndpointParameters(data);
        }
    }
}
