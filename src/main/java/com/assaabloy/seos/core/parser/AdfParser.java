package com.assaabloy.seos.core.parser;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AccessAdf;
import com.assaabloy.seos.access.domain.DataObjectRaw;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.core.util.ParseResult;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.PrivacyKeyset2;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.util.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Reads an ADF from its objects, TLV one after another: its OID (tag 06), its keysets (tag CF and the key number) and
// its data objects. The keysets are read by the card's keyset parsers and keep their key data as it is stored (no key
// pair unwraps it); the other objects are kept as data objects.
public final class AdfParser {

    public static final AdfParser INSTANCE = new AdfParser();

    private static final int OID_TAG = 0x06;
    private static final int KEYSET_TAG = 0xCF;

    private AdfParser() {
    }

    // The callers' entry point: args are (parser, data, key factory, key generator); gives a ParseResult of the ADF
    public static Object dispatch(Object[] args, int first, int second, int unused) {
        return ((AdfParser) args[0]).parse((byte[]) args[1], (KeyFactory2) args[2], (KeyGenerator2) args[3]);
    }

    private ParseResult parse(byte[] data, KeyFactory2 keyFactory, KeyGenerator2 keyGenerator) {
        List<Parsable> parsers = Arrays.<Parsable>asList(
                new AuthenticationKeyset.AuthenticationKeysetParser(Result.<SymmetricKeyPair>empty(), keyFactory,
                        keyGenerator),
                new PrivacyKeyset2.PrivacyKeysetParser(Result.<SymmetricKeyPair>empty(), keyFactory, keyGenerator));
        List<WritableSeosObject> objects = new ArrayList<>();
        boolean hasOid = false;
        try {
            for (int i = 0; i < data.length; ) {
                int tag = data[i++] & 0xFF;
                if (tag == KEYSET_TAG || (tag & 0x1F) == 0x1F) {
                    tag = tag << 8 | data[i++] & 0xFF;
                }
                int length = data[i++] & 0xFF;
                if (length == 0x81) {
                    length = data[i++] & 0xFF;
                } else if (length == 0x82) {
                    length = (data[i++] & 0xFF) << 8 | data[i++] & 0xFF;
                } else if (length > 0x82) {
                    return ParseResult.FAILURE;
                }
                if (i + length > data.length) {
                    return ParseResult.FAILURE;
                }
                byte[] value = Arrays.copyOfRange(data, i, i + length);
                i += length;
                SeosTag seosTag = new SeosTag(tag);
                WritableSeosObject object = new DataObjectRaw(seosTag, value);
                for (Parsable parser : parsers) {
                    if (parser.canParse(seosTag, seosTag, value)) {
                        object = (WritableSeosObject) parser.parse(seosTag, seosTag, value);
                        break;
                    }
                }
                hasOid |= tag == OID_TAG;
                objects.add(object);
            }
        } catch (ArrayIndexOutOfBoundsException | SeosException e) {
            return ParseResult.FAILURE;
        }
        return hasOid ? ParseResult.of(new AccessAdf(objects)) : ParseResult.FAILURE;
    }
}
