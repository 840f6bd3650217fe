/*
 * Models a list of secure data objects, each a SecureTag with a byte value, and converts it to and
 * from concatenated tag-length-value bytes. Parsing reads objects with SeosInputStream until it
 * returns null and maps each tag byte to a SecureTag. Strict parsing fails on an unknown tag,
 * while lenient parsing drops it. Encoding writes entries in list order and can leave out MAC
 * entries.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SecureDataList {
    public enum SecureTag {
        CRYPTOGRAM((byte)0x85),
        LENGTH_EXPECTED((byte) 0x97),
        MAC((byte) 0x8e),
        STATUS_WORD((byte) 0x99),
        ALGORITHM_INFO((byte) 0xCD);

        final byte code;

        SecureTag(byte code) {
            this.code = code;
        }

        /**
         * Searches the five constants one by one. An unknown byte raises
         * EnumConstantNotPresentException carrying its hex form, which parseList catches to decide
         * between skipping and failing.
         */
        public static SecureTag fromCode(byte code) {
            for (SecureTag value : SecureTag.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            throw new EnumConstantNotPresentException(SecureTag.class, HexUtils.toHex(code));
        }
    }

    /**
     * Public and mutable, so entries can be added after construction; the order here is the order
     * in which encode writes them.
     */
    public final List<SecureTagEntry> items = new ArrayList<>();

    public SecureDataList(SecureTagEntry... items) {
        this(Arrays.asList(items));
    }

    private SecureDataList(List<SecureTagEntry> items) {
        this.items.addAll(items);
    }

    public static SecureDataList parseLenient(byte[] bytes) {
        return new SecureDataList(parseList(bytes, false));
    }

    public static SecureDataList parseStrict(byte[] bytes) {
        return new SecureDataList(parseList(bytes, true));
    }

    /**
     * Returns the first entry with the tag, or null when there is none, so callers must check for
     * null before reading data.
     */
    public final SecureTagEntry findByTag(SecureTag tag) {
        for (SecureTagEntry item : items) {
            if (item.tag == tag) {
                return item;
            }
        }
        return null;
    }

    public final byte[] encode() {
        final FluentOutputStream os = new FluentOutputStream();
        for (final SecureTagEntry item : items) {
            os.write(item.encode());
        }
        return os.toByteArray();
    }

    /**
     * Drops every MAC entry wherever it sits and keeps the rest in order; for example, CRYPTOGRAM,
     * MAC, STATUS_WORD encodes as CRYPTOGRAM then STATUS_WORD.
     */
    public final byte[] encodeWithoutMac() {
        final FluentOutputStream os = new FluentOutputStream();
        for (final SecureTagEntry item : items) {
            if (item.tag != SecureTag.MAC) {
                os.write(item.encode());
            }
        }
        return os.toByteArray();
    }

    private static List<SecureTagEntry> parseList(byte[] bytes, boolean checkTags) {
        final List<SecureTagEntry> result = new ArrayList<>();

        SeosInputStream tags = new SeosInputStream(bytes);
        try {
            SeosObject field = tags.readObject();
            while (field != null) {
                try {
                    // The cast keeps only the low eight bits of the tag value before the lookup.
                    final SecureTag tag = SecureTag.fromCode((byte) field.seosTag().tag());
                    result.add(new SecureTagEntry(tag, field.seosData()));
                } catch (EnumConstantNotPresentException e) {
                    if (checkTags) {
                        throw new SeosException("Invalid tag encountered in secure data: " + field.seosTag().tag());
                    }
                }
                field = tags.readObject();
            }
        } catch (IOException e) {
            // Read failures are rethrown as SeosException with the whole input in hex, and any
            // entries parsed so far are discarded.
            throw new SeosException("Failed to read tag list from stream, data: " + HexUtils.toHex(bytes), e);
        }

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("{");
        final Iterator<SecureTagEntry> it = items.iterator();
        while (it.hasNext()) {
            builder.append(it.next());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append('}');
        return builder.toString();
    }
}
