/*
 * Handles one card command that re-keys an installed AKE keyset. The nested factory accepts a
 * channel state whose first byte is 71 and fourth byte is 0. It reads the third byte as a key
 * number and parses a short TLV body into two required tags and one optional tag, then builds an
 * AkeKeysetCommand. createResult looks up the existing AKE key and checks PUT access. It then
 * stores a new keyset object holding the session identity's private key, optionally stores a
 * signed ASN.1 block under the third tag, and returns the encoded public key. Shared static
 * counters, advanced by many methods, pick branches by parity, so each call changes what later
 * calls see.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.seos.core.access.AccessChecker;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.DataObjectRaw;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeysetObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.core.util.OptionalValue;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.codec.ByteWriter;
import com.assaabloy.seos.reflect.TlvParser;
import com.decoder.state.DecodeState;
import com.decoder.state.PairCursor;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Holds the parsed tags for one request and turns them into keyset updates against a
 * ChannelSession. String constants for labels and errors are built at run time by decryptString
 * from length and offset values computed out of platform calls.
 */
public final class AkeKeysetCommand implements ResultFactory {
    /**
     * Byte deltas read by methodName while it builds reflective method names. The static block
     * sets this first, before any string or name is built.
     */
    private static byte[] methodNameData = null;
    private static int methodNameSeed = 0;
    /**
     * Character table that decryptString walks. Each entry is mapped through a reflectively loaded
     * int-to-char method on every call, and the mapped copy is then used as a grid of width
     * gridWidth.
     */
    private static char[] charArray;
    /**
     * Raw grid width. It goes through the same int-to-char mapping as the table, and the mapped
     * value is the row width used to turn a row and column into a table index.
     */
    private static char gridWidth;
    // Opaque-predicate state used by the string decoder.
    private static int decodeIndex;
    private static int decodeStep;
    // Opaque-predicate state used by the regular code paths.
    private static int flowIndex;
    /**
     * flowIndex and flowStep are used in alternation: a method adds a constant to one, stores the
     * result mod 128 in the other and branches on its parity, so the order of calls decides which
     * branch runs.
     */
    private static int flowStep;
    /**
     * Single zero byte, written as the INTEGER (tag 2) version field at the start of the signed
     * body built by buildAuthenticationBlock.
     */
    private static final byte[] versionBytes;
    /**
     * Decoded once at class load from hex text. wrapWithPrefix writes it as the OID (tag 6) placed
     * ahead of the session name.
     */
    private static final byte[] prefixBytes;

    /**
     * Selects which installed AKE key createResult reads, and supplies the tag used both for the
     * PUT access check and for the data-group label.
     */
    private final KeyNumber keyNumber;
    /**
     * Parsed from the TLV element with tag 144, and passed as the first tag argument of the new
     * AkeKeysetObject.
     */
    private final SeosTag primaryTag;
    /**
     * Parsed from the TLV element with tag 145, and passed as the second tag argument of the new
     * AkeKeysetObject.
     */
    private final SeosTag secondaryTag;
    /**
     * Present only when the request carried a third TLV element. Its presence alone decides
     * whether createResult also builds and stores the signed authentication block.
     */
    private final OptionalValue<SeosTag> tagSupplier;

    static {
        // The order matters: methodNameData must exist before any reflective name is built, and
        // charArray and gridWidth from initAlphabet must exist before the decryptString call
        // below.
        initMethodNameData();
        decodeIndex = 0;
        decodeStep = 1;
        flowIndex = 0;
        flowStep = 1;
        initAlphabet();
        versionBytes = new byte[]{0};
        // For a window touch slop below 256 the shift yields 0, so the decoded text is 6
        // characters long. The same pattern of shifted or sign-compared platform values recurs
        // below to feed lengths and offsets.
        int size = (ViewConfiguration.getWindowTouchSlop() >> 8) + 6;
        byte offset = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 86);
        Object[] out = new Object[1];
        decryptString(size, offset, "", out);
        // The decoded text is interned and turned from hex into bytes once, so every later use of
        // prefixBytes shares this single array.
        prefixBytes = HexUtils.toBytes(((String) out[0]).intern());
        // Worked trace: flowStep is 1 here, so step is 22 and flowIndex becomes 22. The even
        // parity lets class initialisation finish.
        int step = flowStep + 21;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Stores the parsed values as given. The shown caller, parseCommand, has already checked the
     * element count and the first two tags before calling.
     */
    public AkeKeysetCommand(KeyNumber keyNumber, SeosTag authFactorTag, SeosTag accessInputTag, OptionalValue<SeosTag> uniqueInputTag) {
        this.keyNumber = keyNumber;
        this.primaryTag = authFactorTag;
        this.secondaryTag = accessInputTag;
        this.tagSupplier = uniqueInputTag;
    }

    /**
     * Chooses its path from flowIndex + 41. Right after class load flowIndex is 22, giving 63,
     * which is odd, so the full path runs. That path looks up the installed key, checks PUT
     * access, writes the new keyset object and, when present, the optional signed block. It then
     * registers the encoded public key under a label and returns those same bytes as the response.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession session) {
        int step = flowIndex + 41;
        flowStep = step % 128;
        if (step % 2 == 0) {
            CardRecord record = session.getState();
            AkeKeysetObject installedKey = (AkeKeysetObject) record.akeKey(keyNumber)
                    .orElseThrow(() -> (StatusWordException) keyMissingError(new Object[0], 680972567, -680972567, (int) System.currentTimeMillis()));
            AccessChecker.checkAccess(session, record, keyNumber.seosTag(), AccessListObject.AccessType.PUT);
            throw null;
        }
        // The record comes from the session state. A missing AKE key for keyNumber makes
        // orElseThrow throw the StatusWordException built by keyMissingError, before any access
        // check or write.
        CardRecord record = session.getState();
        KeysetObject installedKey = (AkeKeysetObject) record.akeKey(keyNumber)
                .orElseThrow(() -> (StatusWordException) keyMissingError(new Object[0], 680972567, -680972567, (int) System.currentTimeMillis()));
        // Nothing is written unless the PUT check on the key's tag passes. A refusal falls through
        // to the conditionsNotSatisfied throw at the end of the method.
        if (AccessChecker.checkAccess(session, record, keyNumber.seosTag(), AccessListObject.AccessType.PUT)) {
            // Encodes the session name as US-ASCII; any character outside that range becomes the
            // charset's replacement byte, which is '?'. The bytes become the name inside the
            // signed block.
            byte[] nameAscii = session.getName().getBytes(StandardCharsets.US_ASCII);
            EccKeyPair keyPair = session.getIdentity().getKeyPair();
            Keyset keyset = session.getPolicy();
            // The new object keeps the installed key's flags but takes its private key from the
            // session identity and its two tags from this request. Keyset, record and new object
            // go to Keyset.dispatch together as one argument array.
            Keyset.dispatch(new Object[]{keyset, record,
                    new AkeKeysetObject(keyNumber, (AuthenticationKeysetFlags) installedKey.getKeyFlags(), keyPair.getPrivateKey(), primaryTag,
                    secondaryTag)}, 1178330628, -1178330620, System.identityHashCode(keyset));
            if (tagSupplier.isPresent()) {
                Object[] args = new Object[3];
                args[0] = keyset;
                args[1] = record;
                Object[] tagArgs = new Object[1];
                // The optional tag is taken out of tagSupplier through OptionalValue.dispatch and
                // cast to SeosTag. It names the raw data object that holds the signed block.
                SeosTag tag = (SeosTag) OptionalValue.dispatch(tagArgs, 584704872, -584704872,
                        System.identityHashCode(tagArgs[0] = tagSupplier));
                // session.getKey() goes in as the [0] extension field of the signed block, so its
                // bytes are covered by the signature.
                byte[] authBlock = buildAuthenticationBlock(keyPair, nameAscii, session.getKey());
                args[2] = new DataObjectRaw(tag, authBlock);
                Keyset.dispatch(args, 1178330628, -1178330620, System.identityHashCode(keyset));
                int next = flowStep + 85;
                flowIndex = next % 128;
                int parity = next % 2;
            }
            Object[] args = new Object[2];
            args[0] = keyset;
            Object[] groupArgs = new Object[3];
            // The same encoded bytes are written through the data group under the label and
            // returned as the response body, so stored and returned values match on this path.
            byte[] encodedKey = encodePublicKey(keyPair.getPublicKey().uncompressedPoint());
            String label = buildKeyLabel(record, keyNumber);
            // Data group, label and encoded key are packed in that order for DataGroup.dispatch.
            // Its result becomes the second argument of the following Keyset.dispatch.
            DataGroup dataGroup = (DataGroup) (groupArgs[0] = session.getDataGroup());
            groupArgs[1] = label;
            groupArgs[2] = encodedKey;
            args[1] = (DataGroup) DataGroup.dispatch(groupArgs, 1928661424, -1928661423,
                    System.identityHashCode(dataGroup));
            Keyset.dispatch(args, -2058890924, 2058890926, System.identityHashCode(keyset));
            // The session is handed the keyset only after all keyset writes above are done.
            ChannelSession.dispatch(new Object[]{session, keyset}, 596318545, -596318543, System.identityHashCode(session));
            return new DefaultResponseFactory(encodedKey);
        }
        // ExpandableListView.getPackedPositionGroup(0L) is 0, so the message length is 29. For a
        // thread id below 4194304 the shift yields 0 and the offset is 92.
        int size = ExpandableListView.getPackedPositionGroup(0L) + 29;
        byte offset = (byte) (92 - (android.os.Process.myTid() >> 22));
        Object[] out = new Object[1];
        decryptString(size, offset, "", out);
        throw SeosErrors.conditionsNotSatisfied(((String) out[0]).intern());
    }

    // Builds a signed, certificate-like ASN.1 structure over the key pair's public key.
    private static byte[] buildAuthenticationBlock(EccKeyPair keyPair, byte[] name, byte[] extensions) {
        // Builds a DER structure laid out as a certification request. It contains version 0, the
        // name, a key-info part with two OIDs and the public key, and [0] extensions. The
        // structure is signed with the key pair, and the outer sequence holds the signed bytes, a
        // signature-algorithm OID and the signature.
        int step = flowStep + 49;
        flowIndex = step % 128;
        int parity = step % 2;
        Object[] signedArgs = new Object[1];
        Object[] bodyArgs = new Object[1];
        ByteWriter outer = ByteWriter.create();
        // Tag 2 is INTEGER and tag 48 is SEQUENCE. The name sequence wraps the set produced by
        // wrapWithPrefix.
        ByteWriter body = ByteWriter.create().writeFramed(2, versionBytes).writeFramed(48, wrapWithPrefix(name));
        ByteWriter algorithm = ByteWriter.create();
        ByteWriter algorithmIds = ByteWriter.create();
        // getMirror('0') returns '0' (48) because digits have no mirror form, so the length is 14.
        // A positive CPU time gives offset 92.
        int size = AndroidCharacter.getMirror('0') - 34;
        long cpuTime = android.os.Process.getElapsedCpuTime();
        byte offset = (byte) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 91);
        Object[] out = new Object[1];
        decryptString(size, offset, "", out);
        // This first OID goes into algorithmIds. The second OID, decoded next, is appended beside
        // it, and both sit inside one algorithm sequence.
        ByteWriter keyAlgorithm = algorithmIds.writeFramed(6, HexUtils.toBytes(((String) out[0]).intern()));
        // resolveSize(0, 0) is 0, so the length is 16. A positive scroll friction gives offset 81.
        int size2 = 16 - View.resolveSize(0, 0);
        float friction = ViewConfiguration.getScrollFriction();
        byte offset2 = (byte) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 80);
        Object[] out2 = new Object[1];
        decryptString(size2, offset2, "", out2);
        // Nesting from the inside out: the algorithm sequence of two OIDs, then a BIT STRING (tag
        // 3) with the public key. Around these sit the body sequence after version and name, then
        // the context tag 160 ([0]) holding the extensions. The serialised result is tbs, the
        // exact bytes that get signed.
        byte[] tbs = (byte[]) ByteWriter.dispatch(bodyArgs, 1694434352, -1694434352,
                System.identityHashCode(bodyArgs[0] = outer.appendTagged(48,
                body.appendTagged(48, algorithm.appendTagged(48, keyAlgorithm.writeFramed(6, HexUtils.toBytes(((String) out2[0]).intern())))
                        .writeFramed(3, encodePublicKeyBlock(keyPair.getPublicKey())))
                .writeFramed(160, extensions))));
        ByteWriter certificate = ByteWriter.create();
        // tbs is copied first so the signed bytes appear verbatim inside the final sequence, ahead
        // of the signature-algorithm OID and the signature.
        ByteWriter signed = ByteWriter.create().writeBytes(tbs);
        ByteWriter signatureAlgorithm = ByteWriter.create();
        long realtime = SystemClock.elapsedRealtime();
        // A positive elapsedRealtime gives length 16. resolveSizeAndState(0, 0, 0) is 0, so the
        // offset is 73.
        int size3 = 17 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1);
        byte offset3 = (byte) (View.resolveSizeAndState(0, 0, 0) + 73);
        Object[] out3 = new Object[1];
        decryptString(size3, offset3, "", out3);
        // The signature BIT STRING starts with a 0 byte, the DER count of unused bits. The ASN.1
        // encoding of keyPair.sign(tbs) follows it.
        byte[] encoded = (byte[]) ByteWriter.dispatch(signedArgs, 1694434352, -1694434352,
                System.identityHashCode(signedArgs[0] = certificate.appendTagged(48,
                signed.appendTagged(48, signatureAlgorithm.writeFramed(6, HexUtils.toBytes(((String) out3[0]).intern())))
                .appendTagged(3, ByteWriter.create().writeByte((byte) 0).writeBytes(keyPair.sign(tbs).encodeAsn1())))));
        int next = flowStep + 103;
        flowIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return encoded;
    }

    /**
     * Branches on flowStep + 1. On the even branch it builds a SET (49) holding a SEQUENCE (48) of
     * the OID prefixBytes (6) and the name as a PrintableString (19). This is a single-attribute
     * name component, which the caller wraps in one more sequence.
     */
    private static byte[] wrapWithPrefix(byte[] name) {
        int step = flowStep + 1;
        flowIndex = step % 128;
        Object result;
        if (step % 2 != 0) {
            Object[] args = new Object[1];
            result = ByteWriter.dispatch(args, 1694434352, -1694434352,
                    System.identityHashCode(args[0] = ByteWriter.create()
                    .appendTagged(47, ByteWriter.create().appendTagged(104, ByteWriter.create().writeFramed(110, prefixBytes).writeFramed(4, name)))));
        } else {
            Object[] args = new Object[1];
            result = ByteWriter.dispatch(args, 1694434352, -1694434352,
                    System.identityHashCode(args[0] = ByteWriter.create()
                    .appendTagged(49, ByteWriter.create().appendTagged(48, ByteWriter.create().writeFramed(6, prefixBytes).writeFramed(19, name)))));
        }
        return (byte[]) result;
    }

    /**
     * On the even branch it puts one zero byte, the BIT STRING unused-bits count, before the
     * uncompressed point; a 65-byte point becomes 66 bytes. The caller frames the result with tag
     * 3.
     */
    private static byte[] encodePublicKeyBlock(EccPublicKey publicKey) {
        int step = flowStep + 93;
        flowIndex = step % 128;
        byte[] encoded;
        if (step % 2 != 0) {
            byte[][] parts = new byte[4][];
            parts[1] = new byte[0];
            parts[1] = publicKey.uncompressedPoint();
            encoded = ByteUtils.concat(parts);
        } else {
            encoded = ByteUtils.concat(new byte[][]{new byte[1], publicKey.uncompressedPoint()});
        }
        return encoded;
    }

    /**
     * Wraps a public point in the two-byte tag 32585 (0x7F49). Inside are a decoded OID under tag
     * 6 and the point under tag 134 (0x86). createResult passes the uncompressed point and uses
     * the result both as stored data and as the response.
     */
    public static byte[] encodePublicKey(byte[] publicPoint) {
        int step = flowStep + 103;
        flowIndex = step % 128;
        int parity = step % 2;
        Object[] args = new Object[1];
        ByteWriter outer = ByteWriter.create();
        ByteWriter inner = ByteWriter.create();
        // For a touch slop below 256 and a thread id below 4194304 both shifts yield 0, giving
        // length 16 and offset 81.
        int size = (ViewConfiguration.getTouchSlop() >> 8) + 16;
        byte offset = (byte) ((android.os.Process.myTid() >> 22) + 81);
        Object[] out = new Object[1];
        decryptString(size, offset, "", out);
        byte[] encoded = (byte[]) ByteWriter.dispatch(args, 1694434352, -1694434352,
                System.identityHashCode(args[0] = outer.appendTagged(32585,
                inner.writeFramed(6, HexUtils.toBytes(((String) out[0]).intern())).writeFramed(134, publicPoint))));
        // This reads flowIndex, just written above, and writes flowStep, the reverse of the first
        // update, so both counters move per call.
        int next = flowIndex + 7;
        flowStep = next % 128;
        int nextParity = next % 2;
        return encoded;
    }

    /**
     * Joins the record OID in hex, a decoded separator string and the key number's tag in hex.
     * createResult uses the result as the name under which the encoded public key goes to the data
     * group.
     */
    public static String buildKeyLabel(CardRecord record, KeyNumber keyNumber) {
        StringBuilder builder = new StringBuilder().append(record.oid().dataAsHex());
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // convertQuartSecToDecDegrees(0) is 0.0, so the length is 18. A fading edge length below
        // 65536 shifts to 0, giving offset 23.
        int size = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 18;
        byte offset = (byte) (23 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        Object[] out = new Object[1];
        decryptString(size, offset, "", out);
        String label = builder.append(((String) out[0]).intern()).append(keyNumber.seosTag().toHexString()).toString();
        int step = flowStep + 69;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return label;
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decryptString(int length, byte offset, String encoded, Object[] out) {
        try {
            // The length argument, not the source length, sizes the output, so the source must
            // supply at least length characters for the indexing below.
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            PairCursor cursor = new PairCursor();
            char[] table = charArray;
            Throwable failure;
            decode: {
                // The mapped table is a fresh copy, so charArray itself is never changed and every
                // call maps it again. The mapping method is loaded once and cached in
                // ReflectionCache.methods under a fixed key.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        int step = decodeStep + 119;
                        decodeIndex = step % 128;
                        int parity = step % 2;
                        char c = table[i];
                        char decodedChar;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methods.get(-896453491);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(1353 - TextUtils.getOffsetAfter("", 0),
                                        (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 17334),
                                        (android.os.Process.myTid() >> 22) + 26);
                                byte seed = (byte) 0;
                                byte seed1 = (byte) seed;
                                // methodName with a count of 0 produces a one-character method
                                // name.
                                method = owner.getMethod(methodName(seed, seed1, (byte) (seed1 - 1)), int.class);
                                ReflectionCache.methods.put(-896453491, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        decodedTable[i] = decodedChar;
                    }
                    table = decodedTable;
                }
                // The grid width goes through the same int-to-char method and shares the cache
                // key, so after the first decode this reuses the stored Method.
                char key = gridWidth;
                char width;
                try {
                    Object[] args = {(int) key};
                    Object method = ReflectionCache.methods.get(-896453491);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(1352 - ExpandableListView.getPackedPositionChild(0L),
                                (char) (17333 - android.os.Process.getGidForName("")),
                                26 - TextUtils.indexOf("", "", 0));
                        byte seed = (byte) 0;
                        byte seed1 = (byte) seed;
                        method = owner.getMethod(methodName(seed, seed1, (byte) (seed1 - 1)), int.class);
                        ReflectionCache.methods.put(-896453491, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                char[] result = new char[length];
                int pairEnd;
                // With an odd length the last character has no partner, so only the offset is
                // subtracted from it and pairEnd excludes it. For length 7, pairs 0-1, 2-3 and 4-5
                // are decoded and index 6 alone.
                if (length % 2 != 0) {
                    int step = decodeIndex + 19;
                    decodeStep = step % 128;
                    int parity = step % 2;
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (source[pairEnd] - offset);
                } else {
                    pairEnd = length;
                }
                if (pairEnd > 1) {
                    cursor.index = 0;
                    // Characters are handled two at a time. An identical pair is only shifted down
                    // by offset, and the grid lookup is skipped.
                    while (cursor.index < pairEnd) {
                        int step = decodeStep + 47;
                        decodeIndex = step % 128;
                        pair: {
                            if (step % 2 != 0) {
                                cursor.first = source[cursor.index];
                                cursor.second = source[cursor.index << 1];
                                if (cursor.first == cursor.second) {
                                    result[cursor.index] = (char) (cursor.first - offset);
                                    result[cursor.index + 1] = (char) (cursor.second - offset);
                                    break pair;
                                }
                            } else {
                                cursor.first = source[cursor.index];
                                cursor.second = source[cursor.index + 1];
                                if (cursor.first == cursor.second) {
                                    result[cursor.index] = (char) (cursor.first - offset);
                                    result[cursor.index + 1] = (char) (cursor.second - offset);
                                    break pair;
                                }
                            }
                            // For an unequal pair a reflective method receives the cursor and the
                            // width several times and returns a column. Afterwards the cursor's
                            // row and column fields are read as grid positions, with index = row *
                            // width + column.
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = cursor;
                                args[11] = (int) width;
                                args[10] = cursor;
                                args[9] = cursor;
                                args[8] = (int) width;
                                args[7] = cursor;
                                args[6] = cursor;
                                args[5] = (int) width;
                                args[4] = cursor;
                                args[3] = cursor;
                                args[2] = (int) width;
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methods.get(1782410651);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 182,
                                            (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            54 - MotionEvent.axisFromString("")))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(1782410651, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            // When the returned column equals secondColumn, a second reflective
                            // call supplies the first index. The second character still comes from
                            // secondRow * width + secondColumn.
                            if (column == cursor.secondColumn) {
                                int lookupIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cursor;
                                    args[9] = (int) width;
                                    args[8] = cursor;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = cursor;
                                    args[4] = cursor;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.methods.get(-151160653);
                                    if (method == null) {
                                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class owner = (Class) ReflectionCache.loadClass(1639 - (actionKeyTimeout < 0L ? -1
                                                : actionKeyTimeout == 0L ? 0 : 1),
                                                (char) (TextUtils.lastIndexOf("", '0', 0) + 314),
                                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16);
                                        byte seed = (byte) 0;
                                        byte seed1 = (byte) (seed + 1);
                                        method = owner.getMethod(methodName(seed, seed1, (byte) -seed1), Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methods.put(-151160653, method);
                                    }
                                    lookupIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                int secondIndex = cursor.secondRow * width + cursor.secondColumn;
                                result[cursor.index] = table[lookupIndex];
                                result[cursor.index + 1] = table[secondIndex];
                            } else if (cursor.firstRow == cursor.secondRow) {
                                cursor.firstColumn = (cursor.firstColumn + width - 1) % width;
                                cursor.secondColumn = (cursor.secondColumn + width - 1) % width;
                                int firstIndex = cursor.firstRow * width + cursor.firstColumn;
                                int secondIndex = cursor.secondRow * width + cursor.secondColumn;
                                result[cursor.index] = table[firstIndex];
                                result[cursor.index + 1] = table[secondIndex];
                            } else {
                                int firstIndex = cursor.firstRow * width + cursor.secondColumn;
                                int secondIndex = cursor.secondRow * width + cursor.firstColumn;
                                result[cursor.index] = table[firstIndex];
                                result[cursor.index + 1] = table[secondIndex];
                            }
                        }
                        cursor.index += 2;
                    }
                }
                // decodeStep is not written inside this loop, so next has the same parity on every
                // pass. The even result XORs every character with one mask; the odd result XORs
                // index 0 and jumps by 110, touching only the first character when length is at
                // most 110.
                int i = 0;
                while (i < length) {
                    int base = decodeStep;
                    int next = base + 49;
                    decodeIndex = next % 128;
                    if (next % 2 != 0) {
                        result[i] ^= 0x3e18;
                        i += 110;
                    } else {
                        result[i] ^= 0x359a;
                        i++;
                    }
                    base += 67;
                    decodeIndex = base % 128;
                    int parity = base % 2;
                }
                out[0] = new String(result);
                return;
            }
            // A reflective invoke wraps the target's exception; rethrowing the cause makes callers
            // see the original. sneakyThrow lets checked throwables leave without a throws clause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The four parameters are not read. Parity of flowIndex + 67 picks the message.
     * PointF.length(2, 1) is about 2.236, above 2, so that branch's length is 38. Its offset
     * depends on the thread id mod 111. The other branch has length 0, giving length 20. The
     * exception is returned, not thrown; createResult throws it through orElseThrow.
     */
    public static Object keyMissingError(Object[] args, int key, int mask, int seed) {
        int step = flowIndex + 67;
        flowStep = step % 128;
        Object message;
        if (step % 2 == 0) {
            float length = PointF.length(2.0F, 1.0F);
            int size = 39 - (length > 2.0F ? 1 : length == 2.0F ? 0 : -1);
            byte offset = (byte) (android.os.Process.myTid() % 111 + 114);
            Object[] out = new Object[1];
            decryptString(size, offset, "", out);
            message = out[0];
        } else {
            float length = PointF.length(0.0F, 0.0F);
            int size = 20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            byte offset = (byte) (57 - (android.os.Process.myTid() >> 22));
            Object[] out = new Object[1];
            decryptString(size, offset, "", out);
            message = out[0];
        }
        return SeosErrors.referenceNotFound(((String) message).intern());
    }

    /**
     * Builds bytes where the first is seed * 3 + 118, and each later byte subtracts data[index],
     * with index starting at position + 5. With count 0 the size is 1, so the loop stores one byte
     * and returns without reading data. new String(bytes, 0) gives each byte a zero high byte.
     */
    private static String methodName(short count, byte seed, int position) {
        int size = 1 - count * 4;
        byte[] data = methodNameData;
        int index = position + 4;
        int value = seed * 3 + 118;
        byte[] chars = new byte[size];
        int i;
        if (data == null) {
            // Used only when methodNameData is null: the first byte becomes size minus index
            // instead of the seed-derived value.
            value = size + -index;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            int next = i + 1;
            chars[i] = (byte) value;
            index++;
            if (next == size) {
                return new String(chars, 0);
            }
            value += -data[index];
            i = next;
        }
    }

    /**
     * Sets the table and raw width that decryptString maps. The static block calls it before the
     * first decode.
     */
    static void initAlphabet() {
        charArray = new char[]{};
        gridWidth = '\u8403';
    }

    /**
     * Sets the delta bytes read by methodName. It runs first in the static block, before any
     * reflective name is built.
     */
    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameSeed = 255;
    }

    /**
     * The cast to T is erased, so the throwable is rethrown unchanged. The RuntimeException return
     * type lets callers write throw sneakyThrow(t), so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Recognises and parses the request for AkeKeysetCommand. accepts routes this factory and the
     * state through dispatch to checkState. create runs parseCommand, which reads the key number
     * from the third byte and the tags from the TLV data.
     */
    public static final class AkeKeysetFactory implements OidSelectorFactory {
        private static byte[] methodNameData = null;
        private static int methodNameSeed;
        private static short[] shortArray;
        private static int charSeed;
        private static byte[] byteTable;
        private static int offsetKey;
        private static int lengthKey;
        private static int decodeIndex;
        private static int decodeStep;
        private static int flowIndex;
        private static int flowStep;

        static {
            // methodNameSeed is set to 0 and then overwritten with 2 by initMethodNameData.
            // decodeString subtracts 2 from it, so reflective name seeds start at 0. The platform
            // calls after initTables discard their results. flowIndex 0 + 71 leaves flowStep at
            // 71.
            methodNameSeed = 0;
            initMethodNameData();
            decodeIndex = 0;
            decodeStep = 1;
            flowIndex = 0;
            flowStep = 1;
            initTables();
            TextUtils.indexOf("", "", 0, 0);
            MotionEvent.axisFromString("");
            android.os.Process.myTid();
            TextUtils.lastIndexOf("", '0', 0);
            ExpandableListView.getPackedPositionChild(0L);
            int step = flowIndex + 71;
            flowStep = step % 128;
            int parity = step % 2;
        }

        /**
         * key, mask and seed are not read. args must hold the factory at index 0 and the
         * ChannelState at index 1, as accepts supplies them.
         */
        public static Object dispatch(Object[] args, int key, int mask, int seed) {
            return checkState(args);
        }

        // Decodes an obfuscated string constant into out[0].
        private static void decodeString(byte mask, int start, short delta, int charKey, int lengthSeed, Object[] out) {
            try {
                DecodeState state = new DecodeState();
                StringBuilder builder = new StringBuilder();
                // The length comes from a reflective call on lengthSeed and lengthKey. A result of
                // -1 means the real length must be read from the tables instead.
                int lengthKeyValue = lengthKey;
                Throwable failure;
                decode: {
                    int length;
                    try {
                        Object[] args = new Object[2];
                        args[1] = lengthKeyValue;
                        args[0] = lengthSeed;
                        Object method = ReflectionCache.methods.get(2035761575);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(1779 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) View.resolveSizeAndState(0, 0, 0),
                                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 19);
                            byte seed = (byte) (methodNameSeed - 2);
                            byte seed1 = (byte) methodNameData[2];
                            method = owner.getMethod(methodName(seed, seed1, (byte) -seed1), int.class, int.class);
                            ReflectionCache.methods.put(2035761575, method);
                        }
                        length = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    int fromTable;
                    if (length == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    // Every byteTable entry is mapped through a reflectively loaded int-to-byte
                    // method into a fresh array, so byteTable itself stays unchanged between
                    // calls.
                    if (fromTable != 0) {
                        byte[] table = byteTable;
                        if (table != null) {
                            int tableLength = table.length;
                            byte[] decoded = new byte[tableLength];
                            for (int i = 0; i < tableLength; i++) {
                                byte b = table[i];
                                byte decodedByte;
                                try {
                                    Object[] args = {(int) b};
                                    Object method = ReflectionCache.methods.get(2674902);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16) + 88,
                                                (char) (ExpandableListView.getPackedPositionChild(0L) + 65463),
                                                47 - View.MeasureSpec.getMode(0))).getMethod("", int.class);
                                        ReflectionCache.methods.put(2674902, method);
                                    }
                                    decodedByte = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                decoded[i] = decodedByte;
                            }
                            int step = decodeStep + 105;
                            decodeIndex = step % 128;
                            int parity = step % 2;
                            table = decoded;
                        }
                        if (table != null) {
                            byte[] source = byteTable;
                            int offset = offsetKey;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = offset;
                                args[0] = start;
                                Object method = ReflectionCache.methods.get(2035761575);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(1779 - TextUtils.indexOf("", "", 0, 0),
                                            (char) (TextUtils.lastIndexOf("", '0') + 1),
                                            19 - TextUtils.indexOf("", "", 0, 0));
                                    byte seed = (byte) (methodNameSeed - 2);
                                    byte seed1 = (byte) methodNameData[2];
                                    method = owner.getMethod(methodName(seed, seed1, (byte) -seed1), int.class, int.class);
                                    ReflectionCache.methods.put(2035761575, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            // With a table, the length is the table byte at a reflectively
                            // computed index plus lengthKey. Both are first XORed with the shared
                            // 64-bit constant and cut back to int and byte. Without one,
                            // shortArray is read at start plus the unmasked offsetKey.
                            length = (byte) ((byte) (int) (source[index] ^ 0xa0a7b85b8beeaf86L)
                                    + (int) (lengthKey ^ 0xa0a7b85b8beeaf86L));
                        } else {
                            length = (short) ((short) (int) (shortArray[start + (int) (offsetKey ^ 0xa0a7b85b8beeaf86L)]
                                    ^ 0xa0a7b85b8beeaf86L) + (int) (lengthKey ^ 0xa0a7b85b8beeaf86L));
                        }
                    }
                    // A length of zero or below skips character building, and out[0] gets an empty
                    // string.
                    if (length > 0) {
                        // Characters are read backwards from the end of the run, starting at start
                        // + length - 2 plus the unmasked offsetKey. One more is added when the
                        // length came from the table.
                        int position = start + length - 2 + (int) (offsetKey ^ 0xa0a7b85b8beeaf86L);
                        int adjust;
                        if ((fromTable ^ 1) != 1) {
                            int step = decodeStep + 75;
                            decodeIndex = step % 128;
                            int parity = step % 2;
                            adjust = 1;
                        } else {
                            int step = decodeStep + 29;
                            decodeIndex = step % 128;
                            int parity = step % 2;
                            adjust = 0;
                        }
                        state.position = position + adjust;
                        // The first character comes from a reflective call given the state,
                        // charKey, charSeed and the builder. The call returns the builder, and
                        // state.current is appended to it.
                        int seed = charSeed;
                        Object appended;
                        try {
                            Object[] args = new Object[4];
                            args[3] = builder;
                            args[2] = seed;
                            args[1] = charKey;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(254079376);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 1601,
                                        (char) (TextUtils.indexOf("", "") + 40007),
                                        AndroidCharacter.getMirror('0') - 30);
                                byte nameSeed = (byte) (methodNameSeed - 2);
                                method = owner.getMethod(methodName(nameSeed, (byte) nameSeed, (byte) -methodNameData[2]), Object.class, int.class,
                                        int.class, Object.class);
                                ReflectionCache.methods.put(254079376, method);
                            }
                            appended = ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        ((StringBuilder) appended).append(state.current);
                        state.previous = state.current;
                        byte[] table = byteTable;
                        if (table != null) {
                            int tableLength = table.length;
                            byte[] decoded = new byte[tableLength];
                            for (int i = 0; i < tableLength; i++) {
                                decoded[i] = (byte) (int) (table[i] ^ 0xa0a7b85b8beeaf86L);
                            }
                            table = decoded;
                        }
                        // Each later character is previous + ((raw + delta) ^ mask), with raw read
                        // at a falling position and unmasked first. For example, previous 65, raw
                        // 1, delta 2 and mask 0 give 68.
                        int useTable = table != null ? 1 : 0;
                        state.count = 1;
                        while (state.count < length) {
                            if ((useTable ^ 1) != 1) {
                                byte b = (byte) (int) (byteTable[state.position--] ^ 0xa0a7b85b8beeaf86L);
                                state.current = (char) (state.previous + ((byte) (b + delta) ^ mask));
                            } else {
                                short s = (short) (int) (shortArray[state.position--] ^ 0xa0a7b85b8beeaf86L);
                                state.current = (char) (state.previous + ((short) (s + delta) ^ mask));
                            }
                            builder.append(state.current);
                            state.previous = state.current;
                            state.count++;
                        }
                    }
                    out[0] = builder.toString();
                    return;
                }
                // As in decryptString, the cause of a reflective failure is rethrown so callers
                // see the original exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public final ResultFactory create(ChannelState state, byte[] data) {
            int step = flowStep + 55;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                parseCommand(state, data);
                throw null;
            }
            AkeKeysetCommand command = parseCommand(state, data);
            int next = flowStep + 53;
            flowIndex = next % 128;
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return command;
        }

        @Override
        public final boolean isStrict() {
            int step = flowStep + 117;
            int index = flowIndex = step % 128;
            int parity = step % 2;
            int next = index + 83;
            flowStep = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }

        /**
         * Yields true only when checkFlag accepts the strict flag, the state's first byte is 71
         * and its fourth byte is 0; every other case yields false. The boolean is boxed because
         * accepts unboxes the Object that dispatch returns.
         */
        private static Object checkState(Object[] args) {
            AkeKeysetFactory factory = (AkeKeysetFactory) args[0];
            ChannelState state = (ChannelState) args[1];
            int step = flowStep + 105;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                state.checkFlag(factory.isStrict());
                ((Object) null).hashCode();
                throw null;
            }
            if (state.checkFlag(factory.isStrict())) {
                int next = flowIndex + 29;
                flowStep = next % 128;
                int parity = next % 2;
                if (state.getFirstByte() == 71 && state.getFourthByte() == 0) {
                    int step1 = flowStep + 59;
                    int index = flowIndex = step1 % 128;
                    int parity1 = step1 % 2;
                    int step2 = index + 19;
                    flowStep = step2 % 128;
                    if (step2 % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return true;
                }
            }
            return false;
        }

        private static AkeKeysetCommand parseCommand(ChannelState state, byte[] data) {
            KeyNumber number;
            try {
                // The third state byte is the key reference. An unknown reference ends in
                // referenceNotFound, whose message places the byte's value between two decoded
                // texts.
                number = KeyNumber.fromKeyRef(state.getThirdByte());
            } catch (EnumConstantNotPresentException e) {
                StringBuilder builder = new StringBuilder();
                byte mask = (byte) (ExpandableListView.getPackedPositionType(0L) + 123);
                int start = -2001883777 - TextUtils.indexOf("", "", 0);
                short delta = (short) Color.red(0);
                int charKey = TextUtils.getOffsetAfter("", 0) - 875818842;
                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                int lengthSeed = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 63;
                Object[] out = new Object[1];
                decodeString(mask, start, delta, charKey, lengthSeed, out);
                StringBuilder message = builder.append(((String) out[0]).intern()).append(state.getThirdByte());
                byte mask2 = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) - 104);
                float length = PointF.length(0.0F, 0.0F);
                int start2 = -2001883774 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                short delta2 = (short) (ViewConfiguration.getTapTimeout() >> 16);
                int charKey2 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 875818890;
                int lengthSeed2 = Color.rgb(0, 0, 0) + 16777154;
                Object[] out2 = new Object[1];
                decodeString(mask2, start2, delta2, charKey2, lengthSeed2, out2);
                throw SeosErrors.referenceNotFound(message.append(((String) out2[0]).intern()).toString());
            }
            // TlvParser reads the whole data array. A parse failure throws the invalidData error
            // built inside the lambda instead of returning a list.
            int step = flowStep + 87;
            flowIndex = step % 128;
            invalid: {
                List elements;
                if (step % 2 != 0) {
                    elements = (List) TlvParser.parseElements(data, data.length, 68).orElseThrow(() -> {
                        int step1 = flowStep + 71;
                        flowIndex = step1 % 128;
                        int parity1 = step1 % 2;
                        byte mask = (byte) (Color.rgb(0, 0, 0) + 16777198);
                        int start = ImageFormat.getBitsPerPixel(0) - 2001883747;
                        short delta = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                        int charKey = Color.argb(0, 0, 0, 0) - 875818851;
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int lengthSeed = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 62;
                        Object[] out = new Object[1];
                        decodeString(mask, start, delta, charKey, lengthSeed, out);
                        StatusWordException error = SeosErrors.invalidData(((String) out[0]).intern());
                        int step2 = flowIndex + 7;
                        flowStep = step2 % 128;
                        if (step2 % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return error;
                    });
                    if (elements.size() < 4) {
                        break invalid;
                    }
                } else {
                    elements = (List) TlvParser.parseElements(data, data.length, 77).orElseThrow(() -> {
                        int step1 = flowStep + 71;
                        flowIndex = step1 % 128;
                        int parity1 = step1 % 2;
                        byte mask = (byte) (Color.rgb(0, 0, 0) + 16777198);
                        int start = ImageFormat.getBitsPerPixel(0) - 2001883747;
                        short delta = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                        int charKey = Color.argb(0, 0, 0, 0) - 875818851;
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int lengthSeed = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 62;
                        Object[] out = new Object[1];
                        decodeString(mask, start, delta, charKey, lengthSeed, out);
                        StatusWordException error = SeosErrors.invalidData(((String) out[0]).intern());
                        int step2 = flowIndex + 7;
                        flowStep = step2 % 128;
                        if (step2 % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return error;
                    });
                    if (elements.size() < 2) {
                        break invalid;
                    }
                }
                // The only shape that builds a command is a list of two or three elements whose
                // first two tags are 144 and 145. Any other count, and wrong leading tags, end in
                // invalidData.
                if (elements.size() <= 3) {
                    TlvParser.TlvElement first = (TlvParser.TlvElement) elements.get(0);
                    TlvParser.TlvElement second = (TlvParser.TlvElement) elements.get(1);
                    // Tags 144 (0x90) and 145 (0x91) must come first and in this order. Their
                    // values become primaryTag and secondaryTag.
                    if (first.tag == 144 && second.tag == 145) {
                        SeosTag tag = parseTag(data, first);
                        SeosTag tag1 = parseTag(data, second);
                        OptionalValue optionalTag;
                        // The third element's tag is not checked; any third element supplies the
                        // optional tag.
                        if (elements.size() == 3) {
                            optionalTag = (OptionalValue) OptionalValue.dispatch(new Object[]{parseTag(data,
                                    (TlvParser.TlvElement) elements.get(2))}, 1256756747, -1256756746,
                                    (int) System.currentTimeMillis());
                        } else {
                            // Without a third element an empty OptionalValue is built, so
                            // createResult skips the signed block.
                            optionalTag = (OptionalValue) OptionalValue.dispatch(new Object[0], -956731049,
                                    956731051, (int) System.currentTimeMillis());
                            int next = flowStep + 39;
                            flowIndex = next % 128;
                            int parity = next % 2;
                        }
                        return new AkeKeysetCommand(number, tag, tag1, optionalTag);
                    }
                    // Reached for two or three elements whose leading tags are not 144 then 145.
                    byte mask = (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) - 18);
                    int start = -2001883748 - (ViewConfiguration.getTapTimeout() >> 16);
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    short delta = (short) (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    int charKey = KeyEvent.normalizeMetaState(0) - 875818851;
                    int lengthSeed = -63 - TextUtils.lastIndexOf("", '0', 0, 0);
                    Object[] out = new Object[1];
                    decodeString(mask, start, delta, charKey, lengthSeed, out);
                    throw SeosErrors.invalidData(((String) out[0]).intern());
                }
            }
            // Reached when the element count falls outside the accepted range for the branch
            // taken.
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            byte mask = (byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 18);
            int start = Gravity.getAbsoluteGravity(0, 0) - 2001883748;
            short delta = (short) (-1 - TextUtils.indexOf("", '0', 0, 0));
            int charKey = -875818851 - TextUtils.indexOf("", "", 0);
            int lengthSeed = (ViewConfiguration.getLongPressTimeout() >> 16) - 62;
            Object[] out = new Object[1];
            decodeString(mask, start, delta, charKey, lengthSeed, out);
            throw SeosErrors.invalidData(((String) out[0]).intern());
        }

        /**
         * Reads an int from the element's value bytes between valueOffset and valueEnd of the
         * original data array. A value outside that span is not read.
         */
        private static SeosTag parseTag(byte[] data, TlvParser.TlvElement element) {
            SeosTag tag = new SeosTag(ByteUtils.readIntAt(data, element.valueOffset, element.valueEnd));
            int step = flowIndex + 53;
            flowStep = step % 128;
            if (step % 2 == 0) {
                int trap = 66 / 0;
            }
            return tag;
        }

        @Override
        public final boolean accepts(ChannelState state) {
            return (Boolean) dispatch(new Object[]{this, state}, 949553683, -949553683, System.identityHashCode(this));
        }

        /**
         * Builds bytes where the first is 111 - seed, and each later byte subtracts data[index],
         * with index starting at position + 5. A count of 0 gives one byte and no read of data. A
         * null data array replaces the start value with count * 2 minus it.
         */
        private static String methodName(short count, short seed, int position) {
            int index = position + 4;
            byte[] data = methodNameData;
            int value = 111 - seed;
            int last = count * 2;
            byte[] chars = new byte[last + 1];
            int i;
            if (data == null) {
                i = 0;
                value = last + -value;
            } else {
                i = 0;
            }
            while (true) {
                chars[i] = (byte) value;
                index++;
                int next = i + 1;
                if (i == last) {
                    return new String(chars, 0);
                }
                byte b = data[index];
                i = next;
                value += -b;
            }
        }

        /**
         * Sets the masked keys that decodeString unmasks with the shared 64-bit constant, along
         * with its byte table. The static block calls it before any decode.
         */
        static void initTables() {
            offsetKey = -54723321;
            lengthKey = -1947291717;
            charSeed = -1076019156;
            byteTable = new byte[]{};
        }

        /**
         * Sets methodNameSeed to 2, so the seed of 0 that decodeString derives for names holds
         * only after this runs.
         */
        static void initMethodNameData() {
            methodNameData = new byte[]{};
            methodNameSeed = 2;
        }

        /**
         * Same erased-cast rethrow as the outer class, so decodeString can end every failure path
         * with throw sneakyThrow(t).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
