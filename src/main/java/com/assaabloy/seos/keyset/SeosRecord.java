/*
 * Stores a record as a header byte array and a body byte array under the tag 0xDF47, and supplies
 * two parsers for payloads with that tag. RecordParser builds SeosRecord objects by splitting a
 * payload after its eighth byte. RawObjectParser accepts payloads with that tag whose length falls
 * outside 9 to 72 bytes and keeps them whole as DataObjectRaw. Every public method packs its
 * arguments into an Object array and calls a private static dispatch method, which picks a helper
 * by an index computed from three integers. Each helper reads and rewrites static counters shared
 * by all instances, so calls are not independent of one another.
 */
package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.domain.AmrObjectPriority;
import com.assaabloy.seos.access.domain.DataObjectRaw;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.codec.ByteWriter;

import java.util.Arrays;

/**
 * A SEOS record, encoded in the usual TLV format under {@link #ENVELOPE_TAG}. Its payload is an eight-byte header
 * followed by the body.
 * <p>
 * NOTE. Objects carrying the record tag whose length is outside the record range are parsed as DataObjectRaw.
 */
public final class SeosRecord implements WritableSeosObject {

    /**
     * Shared with tick as static state; helpers write both after each call and reduce the result
     * modulo 128, so values stay between -127 and 127.
     */
    private static int sequence;

    private static int tick = 1;
    /**
     * The record tag; seosTagValue returns this instance, and both parsers compare incoming tags
     * to it with equals.
     */
    public static final SeosTag ENVELOPE_TAG = new SeosTag(0xDF47);

    static {
        // The expression ((a|b)<<1)-(a^b) equals a+b, so with sequence still 0 this gives low 0,
        // high 1, next 2-1 = 1 and tick 1.
        int low = sequence & 1;
        int high = sequence | 1;
        int next = ((low | high) << 1) - (high ^ low);
        tick = next % 128;
    }

    // Routes a call to its implementation by the index derived from the three keys.
    private static Object dispatch(Object[] args, int seed, int key, int hash) {
        // args carries the receiver at index 0. The index mixes seed, key and hash in bitwise
        // terms, and each public method passes fixed seed and key values with an identity hash.
        // Index 1 builds header-plus-body bytes, 2 updates the counters and returns false, 3
        // returns the tag, 4 returns framed bytes, and any other value the reserved priority.
        int notSeed = ~seed;
        int index = seed * 303 + key * -301 + (~(~hash | notSeed | key) | ~(seed | key | hash)) * -302
                + ~(notSeed | key | hash) * -604 + (~(seed | ~key) | ~(key | hash)) * 302;
        switch (index) {
            case 1:
                return encodeBody(args);
            // Adds 0x33 to tick through its carry form. From tick 1 this gives sequence 52; then
            // 119*2 plus the negation of 52^0x57 (99) gives 139, stored as tick 11.
            case 2: {
                int current = tick;
                int both = current & 0x33;
                int xor = (current | 0x33) & ~both;
                int carry = both << 1;
                int next = (xor ^ carry) + ((xor & carry) << 1);
                sequence = next % 128;
                int mixed = sequence ^ 0x57;
                int doubled = (sequence & 0x57 | mixed) << 1;
                int negated = -mixed;
                int after = ((doubled | negated) << 1) - (doubled ^ negated);
                tick = after % 128;
                return false;
            }
            case 3:
                return seosTagValue(args);
            case 4:
                return seosDataBytes(args);
            default:
                return reservedPriority(args);
        }
    }

    /**
     * Ignores args and, when it returns, returns RESERVED_TAGS_PRIORITY. Before that it sets
     * sequence to tick plus 0x6d, then tick to sequence plus 0x5f.
     */
    private static Object reservedPriority(Object[] args) {
        int current = tick;
        int xor = current & ~0x6d | ~current & 0x6d;
        int carry = -(-((current & 0x6d) << 1));
        int next = ((xor | carry) << 1) - (carry ^ xor);
        sequence = next % 128;
        AmrObjectPriority priority = AmrObjectPriority.RESERVED_TAGS_PRIORITY;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int seq = sequence;
        int after = (seq & ~0x5f | ~seq & 0x5f) + ((seq & 0x5f) << 1);
        tick = after % 128;
        return priority;
    }

    /**
     * Calls seosTag() and seosData() on the record and writes the tag number with those bytes
     * through writeFramed. ByteWriter.dispatch, with the writer in writerArgs, then yields the
     * byte array. It relies on seosData resolving to a different helper than this one.
     */
    private static Object seosDataBytes(Object[] args) {
        SeosRecord record = (SeosRecord) args[0];
        int current = tick;
        // Works out to tick plus 0x3d, since subtracting ~c and then 1 adds c.
        int next = (current & ~0x3d | ~current & 0x3d) - ~-(-((current & 0x3d) << 1)) - 1;
        sequence = next % 128;
        if (next % 2 != 0) {
            Object[] writerArgs = new Object[1];
            byte[] encoded = (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352,
                    System.identityHashCode(writerArgs[0] = ByteWriter.create()
                            .writeFramed(record.seosTag().tag(), record.seosData())));
            throw null;
        }
        Object[] writerArgs = new Object[1];
        byte[] encoded = (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352,
                System.identityHashCode(writerArgs[0] = ByteWriter.create()
                        .writeFramed(record.seosTag().tag(), record.seosData())));
        int seq = sequence;
        int both = seq & 0x69;
        int either = seq ^ 0x69 | both;
        // Sets tick to sequence plus 0x69 by the same a+b identity as the static initializer.
        int after = ((both | either) << 1) - (either ^ both);
        tick = after % 128;
        return encoded;
    }

    /**
     * Returns ENVELOPE_TAG for every record and ignores args. It first sets tick to sequence plus
     * 5, then sequence to tick plus 0x1f.
     */
    private static Object seosTagValue(Object[] args) {
        int seq = sequence;
        int both = seq & 5;
        int next = ((seq | 5) & ~both) + (both << 1);
        tick = next % 128;
        int current = tick;
        SeosTag tag = ENVELOPE_TAG;
        int after = (current & 0x1f) + (current | 0x1f);
        sequence = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return tag;
    }

    /**
     * Writes the header bytes and then the body bytes into one writer, and turns the writer into
     * bytes through ByteWriter.dispatch. sequence becomes tick plus 0x3d.
     */
    private static Object encodeBody(Object[] args) {
        SeosRecord record = (SeosRecord) args[0];
        int current = tick;
        int either = current | 0x3d;
        int next = (either << 1) - (~(current & 0x3d) & either);
        sequence = next % 128;
        Object[] writerArgs = new Object[1];
        ByteWriter writer = ByteWriter.create();
        writerArgs[0] = writer;
        // Header must go first: RecordParser reads the first eight payload bytes back as the
        // header.
        writer.writeBytes(record.header);
        writer.writeBytes(record.body);
        byte[] encoded = (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352,
                System.identityHashCode(writer));
        if (next % 2 == 0) {
            return encoded;
        }
        ((Object) null).hashCode();
        throw null;
    }


    /**
     * The constructor stores these arrays without copying them, so later changes to the caller's
     * arrays show up in the encoded bytes.
     */
    public final byte[] header;
    public final byte[] body;

    /**
     * Accepts arrays of any length without checking them, while RecordParser always produces an
     * eight-byte header.
     */
    public SeosRecord(byte[] header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    /**
     * Parses record payloads of 9 to 72 bytes.
     */
    static public final class RecordParser implements Parsable {

        /**
         * Counters private to this parser, rewritten on each call in the same modulo-128 way as
         * the outer ones.
         */
        private static int stage = 1;
        private static int level;

        private static Object dispatch(Object[] args, int seed, int key, int hash) {
            int notHash = ~hash;
            int notKey = ~key;
            int index = seed * 758 + key * -756 + (seed | notHash) * -757 + ~(notKey | seed | hash) * 1514
                    + (~(seed | key | hash) | (~(notHash | notKey) | ~(~seed | notKey))) * 757;
            if (index == 1) {
                return isValid(args);
            }
            if (index == 2) {
                return parseRecord(args);
            }
            // Reached with only the payload in args. Bytes 0 to 7 become the header and the rest
            // the body, so a 20-byte payload gives an 8-byte header and a 12-byte body.
            byte[] data = (byte[]) args[0];
            byte[] header = Arrays.copyOfRange(data, 0, 8);
            byte[] rest = Arrays.copyOfRange(data, 8, data.length);
            Object record = new SeosRecord(header, rest);
            int current = level;
            int both = current & 0x6b;
            int either = current | 0x6b;
            int next = (both ^ either) + ((either & both) << 1);
            stage = next % 128;
            return record;
        }

        @Override
        public final boolean canParse(SeosTag tag, SeosTag parentTag, byte[] data) {
            // Only isValid returns a Boolean, so the cast succeeds only when dispatch selects that
            // branch for these four arguments.
            return (((Boolean) (dispatch(new Object[] {this, tag, parentTag, data}, -1896482556, 1896482557, System.identityHashCode(this))))).booleanValue();
        }

        /**
         * Gives true only for ENVELOPE_TAG data with a length of at most 72 bytes that also passes
         * the identity-hash comparison. Any other tag gives false.
         */
        private static Object isValid(Object[] args) {
            Boolean result = false;
            RecordParser parser = (RecordParser) args[0];
            SeosTag tag = (SeosTag) args[1];
            byte[] data = (byte[]) args[3];
            int current = level;
            int both = current & 0x61;
            int next = ((current | 0x61) & ~both) + (both << 1);
            stage = next % 128;
            if (tag.equals(ENVELOPE_TAG)) {
                int seq = level;
                int step = (seq & 0x4b) + (seq | 0x4b);
                stage = step % 128;
                if ((step % 2 == 0 ? 111 <= data.length : 9 <= data.length) && data.length <= 72) {
                    // Opaque check on the parser's identity hash
                    int hash = System.identityHashCode(parser);
                    int left = 0x9376ea8a + (0xf6c7c90d | hash) * 140 - ((0x093836f2 & hash) | 0x091034c0) * 280
                            + (~(hash | 0xf6efcb3f) | (hash & 0xb66ac236) | 0xb642c004) * 140;
                    int right = 26928147 - (hash | 0xc348dc47 | 0x6d10476f) * 676
                            + ((0x3cb723b8 & hash) | 0x10a72090) * 676
                            + (~(hash | 0xd3effcd7) | (hash & 0x92efb890) | 0x82489800) * 676;
                    boolean valid = left <= right;
                    int phaseValue = level;
                    int xor = phaseValue & ~0x55 | ~phaseValue & 0x55;
                    int carry = (phaseValue & 0x55) << 1;
                    int after = ((xor | carry) << 1) - (carry ^ xor);
                    stage = after % 128;
                    if (after % 2 == 0) {
                        int trap = 85 / 0;
                        return valid;
                    }
                    return valid;
                }
            }
            // Reached for other tags or lengths. level becomes stage plus 0x1a minus 1 (stage plus
            // 25), and false is returned.
            int currentStage = stage;
            int after = (currentStage ^ 0x1a) + ((currentStage & 0x1a) << 1) - 1;
            level = after % 128;
            if (after % 2 != 0) {
                int trap = 31 / 0;
            }
            return result;
        }

        @Override
        public final SeosObject parse(SeosTag tag, SeosTag parentTag, byte[] data) {
            // Passes the parser, both tags and the payload. The cast needs a SeosRecord, which
            // parseRecord and the default branch produce.
            return (SeosObject) (dispatch(new Object[] {this, tag, parentTag, data}, -150957594, 150957596, System.identityHashCode(this)));
        }

        private static Object parseRecord(Object[] args) {
            // Forwards only the payload from args[3], with the current time as hash. The
            // one-element array fits the default branch, which reads args[0]; parentTag is not
            // used.
            Object[] recordArgs = {(byte[]) args[3]};
            int current = stage;
            int both = current & 3;
            int either = -(-(3 ^ current | both));
            int next = (both & either) + (either | both);
            level = next % 128;
            long now = System.currentTimeMillis();
            SeosRecord record;
            if (next % 2 != 0) {
                record = (SeosRecord) dispatch(recordArgs, -1859073379, 1859073379, (int) now);
                int trap = 97 / 0;
            } else {
                record = (SeosRecord) dispatch(recordArgs, -1859073379, 1859073379, (int) now);
            }
            int step = stage + 117;
            level = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return record;
        }

        private static SeosRecord fromBytes(byte[] data) {
            // Uses the same seed and key as parseRecord, with the time as hash, so it reaches the
            // same record-building path for data.
            return (SeosRecord) dispatch(new Object[] {data}, -1859073379, 1859073379, (int) System.currentTimeMillis());
        }
    }

    /**
     * Parses objects carrying the record tag whose length is outside the record range as raw data.
     */
    static public final class RawObjectParser implements Parsable {

        /**
         * Counters private to this parser, updated the same modulo-128 way as in RecordParser.
         */
        private static int phase = 1;
        private static int level;

        private static Object dispatch(Object[] args, int seed, int key, int hash) {
            int index = seed * 628 + key * 628 + (key | hash | ~seed) * -627 + (~(~key | hash) | seed) * -627
                    + (~(seed | hash) | ~(key | ~hash)) * 627;
            if (index == 1) {
                return accepts(args);
            }
            if (index == 2) {
                return createRaw(args);
            }
            // Wraps the tag at args[0] and the whole payload at args[1] in a DataObjectRaw, so no
            // header is split off.
            SeosTag tag = (SeosTag) args[0];
            byte[] payload = (byte[]) args[1];
            Object raw = new DataObjectRaw(tag, payload);
            int current = level;
            int both = current & 0x37;
            int either = current ^ 0x37 | both;
            int next = ((both | either) << 1) - (either ^ both);
            phase = next % 128;
            return raw;
        }

        /**
         * Gives true only for ENVELOPE_TAG with a payload shorter than 9 or longer than 72 bytes,
         * the lengths RecordParser leaves out. Under 0xDF47 a 5-byte payload gives true and a
         * 40-byte one false.
         */
        private static Object accepts(Object[] args) {
            Boolean result = true;
            SeosTag tag = (SeosTag) args[1];
            byte[] data = (byte[]) args[3];
            int next = level + 21;
            phase = next % 128;
            check: {
                if (next % 2 == 0) {
                    boolean matches = tag.equals(ENVELOPE_TAG);
                    int trap = 96 / 0;
                    if (!matches) {
                        break check;
                    }
                } else if (!tag.equals(ENVELOPE_TAG)) {
                    break check;
                }
                // Both bounds must hold to leave the block as a record-sized payload; failing
                // either one falls through to returning true.
                if (data.length >= 9) {
                    int step = level + 29;
                    phase = step % 128;
                    if (data.length <= 72) {
                        break check;
                    }
                }
                int step = phase + 73;
                level = step % 128;
                if (step % 2 != 0) {
                    int trap = 19 / 0;
                }
                return result;
            }
            // Shared exit for a non-matching tag or a record-sized length. level becomes phase
            // plus 0x1f and false is returned.
            int current = phase;
            int after = (current ^ 0x1f) + ((current & 0x1f) << 1);
            level = after % 128;
            return false;
        }

        private static DataObjectRaw newRaw(SeosTag tag, byte[] payload) {
            // Same seed and key as createRaw, with the time as hash.
            return (DataObjectRaw) dispatch(new Object[] {tag, payload}, -1601300362, 1601300362, (int) System.currentTimeMillis());
        }

        @Override
        public final boolean canParse(SeosTag tag, SeosTag parentTag, byte[] data) {
            // Only accepts returns a Boolean, so the cast succeeds only when that branch is
            // chosen.
            return (((Boolean) (dispatch(new Object[] {this, tag, parentTag, data}, -343988335, 343988336, System.identityHashCode(this))))).booleanValue();
        }

        @Override
        public final SeosObject parse(SeosTag tag, SeosTag parentTag, byte[] data) {
            return (SeosObject) (dispatch(new Object[] {this, tag, parentTag, data}, 981905345, -981905343, System.identityHashCode(this)));
        }

        /**
         * Repacks the tag and payload into the two-slot layout the default branch reads, dropping
         * the parser and parentTag, then dispatches with the time as hash. level becomes phase
         * plus 0x1d.
         */
        private static Object createRaw(Object[] args) {
            Object[] rawArgs = new Object[2];
            rawArgs[0] = (SeosTag) args[1];
            rawArgs[1] = (byte[]) args[3];
            int current = phase;
            int xor = current ^ 0x1d;
            int carry = -(-((current & 0x1d) << 1));
            int next = (xor ^ carry) + ((carry & xor) << 1);
            level = next % 128;
            int stamp = (int) System.currentTimeMillis();
            if (next % 2 != 0) {
                DataObjectRaw raw = (DataObjectRaw) dispatch(rawArgs, -1601300362, 1601300362, stamp);
                throw null;
            }
            return (DataObjectRaw) dispatch(rawArgs, -1601300362, 1601300362, stamp);
        }
    }

    @Override
    public final byte[] seosData() { return (byte[]) (dispatch(new Object[] {this}, 1972388371, -1972388370, System.identityHashCode(this))); }

    @Override
    public final SeosTag seosTag() { return (SeosTag) (dispatch(new Object[] {this}, -1453517538, 1453517541, System.identityHashCode(this))); }

    @Override
    public final byte[] tlvEncode() { return (byte[]) (dispatch(new Object[] {this}, -1091370418, 1091370422, System.identityHashCode(this))); }

    @Override
    public final AmrObjectPriority amrObjectPriority() { return (AmrObjectPriority) (dispatch(new Object[] {this}, -349681270, 349681270, System.identityHashCode(this))); }

    @Override
    public final boolean writeEmpty() { return (((Boolean) (dispatch(new Object[] {this}, -1971937488, 1971937490, System.identityHashCode(this))))).booleanValue(); }
}
