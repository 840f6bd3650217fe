package com.assaabloy.seos.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.internal.tlv.TlvReader;
import com.assaabloy.seos.reflect.TlvParser;
import com.assaabloy.seos.util.Result;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvCodecTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void framedValuesAreWrittenAsTagLengthValue() {
        assertArrayEquals(bytes(0x86, 0x02, 0x11, 0x22),
                ByteWriter.create().writeFramed(0x86, bytes(0x11, 0x22)).toByteArray());
        // two-byte tag
        assertArrayEquals(bytes(0x7F, 0x49, 0x01, 0x33),
                ByteWriter.create().writeFramed(0x7F49, bytes(0x33)).toByteArray());
        // long form length
        byte[] value = new byte[200];
        byte[] framed = ByteWriter.create().writeFramed(0x53, value).toByteArray();
        assertEquals(3 + 200, framed.length);
        assertArrayEquals(bytes(0x53, 0x81, 0xC8), java.util.Arrays.copyOf(framed, 3));
        // nested
        ByteWriter inner = ByteWriter.create().writeFramed(0x80, bytes(0x01)).writeFramed(0x81, bytes(0x02, 0x03));
        assertArrayEquals(bytes(0xA0, 0x07, 0x80, 0x01, 0x01, 0x81, 0x02, 0x02, 0x03),
                ByteWriter.create().appendTagged(0xA0, inner).toByteArray());
    }

    @Test
    public void writtenElementsParseBack() {
        byte[] value = new byte[300];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) (i * 7);
        }
        byte[] encoded = ByteWriter.create().writeFramed(0x5F2A, value).toByteArray();
        Result<TlvParser.TlvElement> parsed = TlvParser.parseElement(encoded, 0);
        assertTrue(parsed.isPresent());
        TlvParser.TlvElement element = parsed.get();
        assertEquals(0x5F2A, element.tag);
        assertEquals(300, element.valueLength);
        assertEquals(encoded.length, element.valueEnd);
        assertArrayEquals(value, element.getValue(encoded));

        ByteWriter children = ByteWriter.create().writeFramed(0x80, bytes(0x01)).writeFramed(0x81, bytes(0x02, 0x03));
        byte[] template = ByteWriter.create().appendTagged(0xA1, children).toByteArray();
        Result<List<TlvParser.TlvElement>> elements = TlvParser.parseElements(template, template.length, 0xA1);
        assertTrue(elements.isPresent());
        List<TlvParser.TlvElement> list = elements.get();
        assertEquals(2, list.size());
        assertEquals(0x80, list.get(0).tag);
        assertArrayEquals(bytes(0x02, 0x03), list.get(1).getValue(template));
    }

    @Test
    public void truncatedElementsDoNotParse() {
        // length says 5, only 2 value bytes follow
        assertFalse(TlvParser.parseElement(bytes(0x86, 0x05, 0x11, 0x22), 0).isPresent());
        // multi-byte tag that never ends
        assertFalse(TlvParser.parseElement(bytes(0x5F, 0x80), 0).isPresent());
        // long form length without its length bytes
        assertFalse(TlvParser.parseElement(bytes(0x53, 0x82, 0x01), 0).isPresent());
        // a block with the indefinite length form
        assertThrows(IOException.class, () -> new TlvReader(bytes(0x41, 0x80)).readBlock());
    }
}
