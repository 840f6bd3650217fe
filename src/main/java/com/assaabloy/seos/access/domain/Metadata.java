package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * The metadata object of an ADF (a mobile key): its content as read from the application. The content is a list of
 * entries (a one-byte tag, a one-byte length, the value): 80 label, 81 issuer, 82 type, 83 external id (UTF-8 text),
 * 84 activated (one byte, not zero when activated).
 */
public class Metadata implements SeosObject {

    public static final SeosTag METADATA_TAG = new SeosTag(0xDF20);

    private final byte[] content;

    Metadata(byte[] content) {
        this.content = ArrayUtils.copy(content);
    }

    public String label() {
        return text(0x80);
    }

    public String issuer() {
        return text(0x81);
    }

    public String type() {
        return text(0x82);
    }

    public String externalId() {
        return text(0x83);
    }

    public boolean activated() {
        byte[] value = entry(0x84);
        return value != null && value.length > 0 && value[0] != 0;
    }

    private String text(int tag) {
        byte[] value = entry(tag);
        return value == null ? null : new String(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    private byte[] entry(int tag) {
        for (int i = 0; i + 1 < content.length; i += 2 + (content[i + 1] & 0xFF)) {
            if ((content[i] & 0xFF) == tag) {
                return java.util.Arrays.copyOfRange(content, i + 2, Math.min(content.length, i + 2 + (content[i + 1] & 0xFF)));
            }
        }
        return null;
    }

    @Override
    public SeosTag seosTag() {
        return METADATA_TAG;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(content);
    }
}
