package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.Otp;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;

/**
 * The data objects of the Seos application that {@link Commands#getSeosObject} reads: where each one is
 * (its tag, and the tag inside it for a nested object) and how its value is parsed.
 */
public final class SeosObjects {

    public static final Reference<EndpointParameters> ENDPOINT_PARAMETERS =
            new Reference<>(EndpointParameters.ENDPOINT_PARAM_TAG, null, new EndpointParameters.Parser());

    public static final Reference<OtpValue> OTP_VALUE =
            new Reference<>(Otp.OTP_TAG, new SeosTag(0x8F), Otp.VALUE_PARSER);

    public static final Reference<OtpCounter> OTP_COUNTER_VALUE =
            new Reference<>(Otp.OTP_TAG, new SeosTag(0x8E), Otp.COUNTER_PARSER);

    private SeosObjects() {
    }

    /** @return the reference of a plain data object, read as it is */
    public static Reference<DataObject> dataObject(SeosTag tag) {
        return new Reference<>(tag, null, null);
    }

    /**
     * A data object to read.
     *
     * @param <T> what its value parses to
     */
    public static final class Reference<T extends SeosObject> {
        private final SeosTag tag;
        private final SeosTag nestedTag;
        private final Parsable parser;

        Reference(SeosTag tag, SeosTag nestedTag, Parsable parser) {
            this.tag = tag;
            this.nestedTag = nestedTag;
            this.parser = parser;
        }

        public SeosTag tag() {
            return tag;
        }

        public SeosTag nestedTag() {
            return nestedTag;
        }

        @SuppressWarnings("unchecked")
        T parse(byte[] data) {
            SeosTag objectTag = nestedTag != null ? nestedTag : tag;
            if (parser == null) {
                return (T) new DataObject(objectTag, data);
            }
            return (T) parser.parse(tag, objectTag, data);
        }
    }
}
