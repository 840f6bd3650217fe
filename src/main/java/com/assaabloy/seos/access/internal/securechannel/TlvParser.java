/*
 * Parses a response whose outer tag must be 7F49 and flattens the objects directly inside it into
 * the tag-to-value map held by TlvResponse. Values stay raw bytes, so structures nested inside an
 * inner field are not parsed further.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * TLV helper class. Parses response templates.
 */
public final class TlvParser extends TlvResponse {

    // 7f49 authentication template
    private static SeosTag templateTag = new SeosTag(0x7F49);

    static {
        // 06 format version
        new SeosTag(0x06);
    }

    // 86 cryptogram
    public static final SeosTag dataTag = new SeosTag(0x86);

    private TlvParser(List<TagValue> tagValues) {
        super(tagValues);
    }

    public static TlvParser parse(byte[] iso7816Message) {
        final byte[] expectedTemplate = templateTag.toBytes();
        // Only the first two bytes are compared with the template tag; a shorter or different
        // message gives an IllegalArgumentException, not a SeosException.
        if (iso7816Message.length < 2 || iso7816Message[0] != expectedTemplate[0] || iso7816Message[1] != expectedTemplate[1]) {
            throw new IllegalArgumentException("Expected response template (7F49...)");
        }

        try {
            // parse out template tag
            final SeosObject tuple = new SeosInputStream(iso7816Message).readObject();
            // parse payload inside the 0x7f49...
            SeosInputStream templateData = new SeosInputStream(tuple.seosData());
            // Only the first outer object is read, so bytes after the template are ignored; the
            // loop ends when readObject returns null.
            SeosObject field = templateData.readObject();
            final List<TagValue> tagValues = new ArrayList<>();
            while (field != null) {
                // A repeated inner tag keeps only its last value, because TlvResponse puts the
                // list into a map in order.
                tagValues.add(new TagValue(field.seosTag(), field.seosData()));
                field = templateData.readObject();
            }
            return new TlvParser(tagValues);
        } catch (IOException e) {
            throw new SeosException("Failed to parse response template", e);
        }
    }
}
