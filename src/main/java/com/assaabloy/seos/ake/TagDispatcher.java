/*
 * Builds byte payloads for a card channel session and, per tag, wraps one of those builders in a
 * Result. Every call enters through dispatch, which turns its three int selectors into a case
 * number and runs one private builder. Builders call dispatch again for nested parts, so
 * runExchange hands each record and flag to other builders. The two static counters cursor and
 * sequence are shared across calls; each private builder sets one of them to the other plus a
 * fixed constant, modulo 128. createTagRequest and the Processor interface are the parts other
 * classes use.
 */
package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.domain.AdfChangedFlag;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.LastAccessedDisabledAdf;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosObjectBase;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.util.Acceptor;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.ElementTest;

import com.assaabloy.seos.util.KeysetTags;
import com.assaabloy.seos.util.Mapper;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.codec.ByteWriter;

import java.util.List;

/**
 * Holds only static members, so all callers share the same cursor and sequence values.
 */
public final class TagDispatcher {

    /**
     * Starts at 1 and, like sequence, stays in 0..127, because each update reduces a nonnegative
     * sum modulo 128.
     */
    private static int cursor = 1;
    /**
     * Starts at 0; it is written from cursor and read back to derive cursor, so the two advance in
     * turn.
     */
    private static int sequence;

    // Routes to one of the implementations below, selected by the three key arguments.
    public static Object dispatch(Object[] parameters, int s0, int s1, int s2) {
        // The case number is a weighted sum of s0, s1 and bitwise mixes of all three selectors;
        // callers pass fixed selector constants, and the third argument varies per call.
        int tmp = s0 * -830 + s1 * 832 + (~(~s1 | ~s2) | ~(s0 | s1 | s2)) * -831 + ~(~s1 | s0 | s2) * -1662 + (~(s0 | s2) | ~(~s0 | ~s2) | ~(s1 | s2)) * 831;
        Object fallBack;
        switch (tmp) {
            case 1:
                fallBack = TagDispatcher.writeOidData(parameters);
                break;
            case 2:
                fallBack = TagDispatcher.encodeOidData(parameters);
                break;
            case 3:
                fallBack = TagDispatcher.runExchange(parameters);
                break;
            case 4:
                fallBack = TagDispatcher.writeFlagData(parameters);
                break;
            case 5:
                fallBack = TagDispatcher.resolveTagResponse(parameters);
                break;
            case 6:
                fallBack = TagDispatcher.sendBaseData(parameters);
                break;
            case 7:
                fallBack = TagDispatcher.buildFixedPayload(parameters);
                break;
            // Any result other than 1 to 7 runs buildKeyBytes, so a selector set that does not
            // match a case still returns a value instead of failing.
            default:
                fallBack = TagDispatcher.buildKeyBytes(parameters);
                break;
        }
        return fallBack;
    }

    
    /**
     * Maps a SeosTag to a Result built by Result.dispatch: the last-accessed-disabled-ADF,
     * endpoint-parameter and authentication-info tags each get a Processor reference, and other
     * tags get a call with no arguments.
     */
    private static Object resolveTagResponse(Object[] parameters) {
        SeosTag tag = (SeosTag) parameters[0];
        // The bitwise steps add 0x45 to sequence. With sequence at 0 this gives 69, so cursor
        // becomes 69.
        int seq = sequence;
        int common = seq & 0x45;
        int doubled = (seq ^ 0x45 | common) << 1;
        int negated = -((seq | 0x45) & ~common);
        int next = (doubled & negated) + (negated | doubled);
        cursor = next % 128;
        if (next % 2 == 0) {
            tag.equals(LastAccessedDisabledAdf.LAST_ACCESSED_DISABLED_ADF_TAG);
            ((Object) null).hashCode();
            throw null;
        }
        // Tag checks run in order, and the last-accessed-disabled-ADF tag is handled after the
        // block, at the end of the method.
        if (!tag.equals(LastAccessedDisabledAdf.LAST_ACCESSED_DISABLED_ADF_TAG)) {
            if (tag.equals(EndpointParameters.ENDPOINT_PARAM_TAG)) {
                // These steps compute cursor + 1. For example, cursor 69 gives sequence 70.
                int cur = cursor;
                int carry = (cur ^ 1 | cur & 1) << 1;
                int diff = -(~cur & 1 | cur & ~1);
                int stepped = ((carry | diff) << 1) - (diff ^ carry);
                sequence = stepped % 128;
                int parity = stepped % 2;
                // Wraps fetchTagBytes as a Processor, so the tag bytes are read only when the
                // Result's value is later executed against a session.
                Result fallback = (Result) Result.dispatch(new Object[]{(Processor) TagDispatcher::fetchTagBytes}, 1256756747, -1256756746, (int) System.currentTimeMillis());
                int seqAfter = sequence;
                // The expression reduces to sequence + 0x17, so sequence 70 moves cursor to 93.
                int after = (seqAfter & ~0x17 | ~seqAfter & 0x17) - ~-(-((seqAfter & 0x17) << 1)) - 1;
                cursor = after % 128;
                int afterParity = after % 2;
                return fallback;
            }
            if (tag.equals(AuthenticationInfo.AUTHENTICATION_INFO_TAG)) {
                // These steps compute sequence + 0x15, then the second update below computes
                // sequence + 0x61. Both values are written to cursor, so only the second one is
                // kept.
                int authSeq = sequence;
                int authCommon = authSeq & 0x15;
                int authOred = -(-(authSeq ^ 0x15 | authCommon));
                int authStep = (authCommon ^ authOred) + ((authOred & authCommon) << 1);
                cursor = authStep % 128;
                int authParity = authStep % 2;
                Result fallback = (Result) Result.dispatch(new Object[]{(Processor) TagDispatcher::fetchKeyBytes}, 1256756747, -1256756746, (int) System.currentTimeMillis());
                int authSeqAfter = sequence;
                int authCommonAfter = authSeqAfter & 0x61;
                int authStepAfter = authCommonAfter + (authSeqAfter ^ 0x61 | authCommonAfter);
                cursor = authStepAfter % 128;
                int authParityAfter = authStepAfter % 2;
                return fallback;
            }
            // Tags that match none of the three checks get a Result made from an empty argument
            // array, with its own selector pair.
            Result fallback = (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
            int otherCur = cursor;
            // The steps compute cursor + 0x5f, giving the new sequence.
            int otherStep = (otherCur & ~0x5f | ~otherCur & 0x5f) - ~((otherCur & 0x5f) << 1) - 1;
            sequence = otherStep % 128;
            if (otherStep % 2 != 0) {
                throw null;
            }
            return fallback;
        }
        // The last-accessed-disabled-ADF tag is wrapped with fetchSecureBytes.
        Result fallback = (Result) Result.dispatch(new Object[]{(Processor) TagDispatcher::fetchSecureBytes}, 1256756747, -1256756746, (int) System.currentTimeMillis());
        int lastSeq = sequence;
        int lastCommon = lastSeq & 0x59;
        // The steps compute sequence + 0x59, giving the new cursor.
        int lastStep = ((lastSeq ^ 0x59 | lastCommon) << 1) - ~-((lastSeq | 0x59) & ~lastCommon) - 1;
        cursor = lastStep % 128;
        if (lastStep % 2 == 0) {
            int fault = 84 / 0;
        }
        return fallback;
    }

    
    /**
     * Looks up the session's selected data group, keeps it only if the session supports its Oid,
     * and encodes that Oid through a nested dispatch. If nothing is found, it falls back to
     * KeysetTags.emptyBytes.
     */
    private static Object buildKeyBytes(Object[] parameters) {
        ChannelSession session = (ChannelSession) parameters[0];
        // For example, cursor 1 gives next 18, so sequence becomes 18 and the even branch runs;
        // both branches build the same bytes.
        int next = cursor + 17;
        sequence = next % 128;
        byte[] bytes;
        if (next % 2 != 0) {
            Object[] selection = new Object[1];
            // selection[0] is assigned inside the identityHashCode argument, so the array already
            // holds the data group when DataGroup.dispatch reads it.
            bytes = (byte[]) ((Result) DataGroup.dispatch(selection, 2088261496, -2088261496,
                    System.identityHashCode(selection[0] = session.resolveSession()))).filter((ElementTest<Oid>) session::supports)
                    .map(oid -> (byte[]) TagDispatcher.dispatch(new Object[]{oid}, 815587895, -815587893, (int) System.currentTimeMillis()))
                    .orElse(KeysetTags.emptyBytes);
            int fault = 17 / 0;
        } else {
            Object[] selection = new Object[1];
            bytes = (byte[]) ((Result) DataGroup.dispatch(selection, 2088261496, -2088261496,
                    System.identityHashCode(selection[0] = session.resolveSession()))).filter((ElementTest<Oid>) session::supports)
                    .map(oid -> (byte[]) TagDispatcher.dispatch(new Object[]{oid}, 815587895, -815587893, (int) System.currentTimeMillis()))
                    .orElse(KeysetTags.emptyBytes);
        }
        // flipped plus carry equals sequence + 0x17; sequence 18 gives cursor 41.
        int seq = sequence;
        int flipped = seq & ~0x17 | ~seq & 0x17;
        int carry = (seq & 0x17) << 1;
        int stepped = (flipped ^ carry) + ((carry & flipped) << 1);
        cursor = stepped % 128;
        int parity = stepped % 2;
        return bytes;
    }

    
    /**
     * Writes the Oid's seosData as a framed item under tag 0x6 and returns the finished bytes.
     */
    private static Object encodeOidData(Object[] parameters) {
        Object[] frame = new Object[1];
        SeosObjectBase seosObject = (Oid) parameters[0];
        // cursor becomes sequence + 37, for example 0 + 37 = 37.
        int next = sequence + 37;
        cursor = next % 128;
        int parity = next % 2;
        // The writer is stored in frame[0] before ByteWriter.dispatch reads it, the same pattern
        // used wherever ByteWriter.dispatch is called here.
        byte[] bytes = (byte[]) ByteWriter.dispatch(frame, 1694434352, -1694434352,
                System.identityHashCode(frame[0] = ByteWriter.create().writeFramed(0x6, seosObject.seosData())));
        // The steps compute sequence + 1, and the result overwrites cursor.
        int seq = sequence;
        int ored = seq | 1;
        int doubled = ored << 1;
        int negated = -(~(seq & 1) & ored);
        int stepped = (doubled ^ negated) + ((negated & doubled) << 1);
        cursor = stepped % 128;
        if (stepped % 2 == 0) {
            int fault = 64 / 0;
        }
        return bytes;
    }

    
    /**
     * Takes the session but does not read it; the payload is the same on every call.
     */
    private static Object buildFixedPayload(Object[] parameters) {
        ChannelSession session = (ChannelSession) parameters[0];
        // The steps compute cursor + 0x79; cursor 1 gives sequence 122.
        int cur = cursor;
        int common = cur & 0x79;
        int ored = -(-(cur | 0x79));
        int stepped = (common ^ ored) + ((ored & common) << 1);
        sequence = stepped % 128;
        int parity = stepped % 2;
        Object[] frame = new Object[1];
        // Three framed 0x4 items (two empty, one holding the byte 1) are followed by a 0x4-tagged
        // block of fixed byte groups and five two-byte zero fields.
        byte[] seosObject = (byte[]) ByteWriter.dispatch(frame, 1694434352, -1694434352, System.identityHashCode(frame[0] = ByteWriter.create().writeFramed(0x4, KeysetTags.emptyBytes).writeFramed(0x4, KeysetTags.emptyBytes).writeFramed(0x4, new byte[]{1}).appendTagged(0x4, ByteWriter.create().writeBytes(new byte[]{0x10, 0x7A}).writeBytes(new byte[]{0x10, 0x7A}).writeBytes(new byte[]{0x10, 0x7A}).writeBytes(new byte[]{2, 2}).writeBytes(new byte[]{0x0F, (byte) 0xE3, (byte) 0xD3, (byte) 0xA2}).writeBytes(new byte[2]).writeBytes(new byte[2]).writeBytes(new byte[2]).writeBytes(new byte[2]).writeBytes(new byte[2]))));
        int curAfter = cursor;
        int commonAfter = curAfter & 0x6f;
        // The steps compute cursor + 0x6f, giving the new sequence.
        int steppedAfter = commonAfter - ~(curAfter ^ 0x6f | commonAfter) - 1;
        sequence = steppedAfter % 128;
        if (steppedAfter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return seosObject;
    }

    
    /**
     * Builds a framed response from the session's selected data group: card-record data, a
     * two-byte size under tag 0x2, then the ADF-changed flag if the record has one.
     */
    private static Object runExchange(Object[] parameters) {
        Object[] sizeQuery = new Object[1];
        Object[] recordQuery = new Object[1];
        ChannelSession session = (ChannelSession) parameters[0];
        System.currentTimeMillis();
        System.currentTimeMillis();
        // One selection object feeds both queries, so the records and the size come from the same
        // data group.
        DataGroup selection = session.resolveSession();
        recordQuery[0] = selection;
        sizeQuery[0] = selection;
        // Each Oid is turned into a Result through a nested dispatch that also passes the session,
        // and flatMap keeps that Result.
        Result records = ((Result) DataGroup.dispatch(recordQuery, 829875086, -829875077, System.identityHashCode(selection)))
                .flatMap((Mapper<Oid, Result>) oid -> (Result) TagDispatcher.dispatch(new Object[]{session, oid}, -391385828, 391385834, (int) System.currentTimeMillis()));
        // The size is cast to short before ByteUtils.shortToBytes, so only its low 16 bits are
        // written.
        byte[] seosObject = ByteUtils.shortToBytes((short) ((Integer) DataGroup.dispatch(sizeQuery, -1334787809, 1334787815, System.identityHashCode(selection))).intValue());
        Object[] frame = new Object[1];
        ByteWriter resolve = ByteWriter.create();
        frame[0] = resolve;
        // The record, if present, is written before the size. This fixes the order of items in the
        // output.
        records.ifPresent((Acceptor<CardRecord>) item -> {
            TagDispatcher.dispatch(new Object[]{resolve, item}, 729721149, -729721148, (int) System.currentTimeMillis());
        });
        resolve.writeFramed(0x2, seosObject);
        // The flag is written last and only when both the record and its adfChangedFlag are
        // present.
        records.flatMap((Mapper<CardRecord, Result>) CardRecord::adfChangedFlag).ifPresent(item -> {
            TagDispatcher.dispatch(new Object[]{resolve, item}, -994677450, 994677454, (int) System.currentTimeMillis());
        });
        // The bytes are taken only after every write has gone into the shared writer.
        byte[] byteObject = (byte[]) ByteWriter.dispatch(frame, 1694434352, -1694434352, System.identityHashCode(resolve));
        int cur = cursor;
        // flipped plus carry equals cursor + 0xb, giving the new sequence.
        int flipped = cur & ~0xb | ~cur & 0xb;
        int carry = -(-((cur & 0xb) << 1));
        int stepped = ((flipped | carry) << 1) - (carry ^ flipped);
        sequence = stepped % 128;
        if (stepped % 2 != 0) {
            throw null;
        }
        return byteObject;
    }

    
    /**
     * Returns whatever session.parseKey produces from the Oid's seosData.
     */
    private static Object sendBaseData(Object[] parameters) {
        ChannelSession session = (ChannelSession) parameters[0];
        SeosObjectBase seosObject = (Oid) parameters[1];
        // cursor becomes sequence + 0x15; the parity of that sum picks the branch below.
        int seq = sequence;
        int common = seq & 0x15;
        int exclusive = (seq | 0x15) & ~common;
        int carry = common << 1;
        int stepped = (exclusive & carry) + (carry | exclusive);
        cursor = stepped % 128;
        int parity = stepped % 2;
        byte[] seosData = seosObject.seosData();
        if (parity == 0) {
            session.parseKey(seosData);
            throw null;
        }
        return session.parseKey(seosData);
    }

    
    /**
     * Appends the record's Oid data under tag 0x6 to the writer passed in and returns null; the
     * caller reads the output from the writer.
     */
    private static Object writeOidData(Object[] parameters) {
        ByteWriter encoder = (ByteWriter) parameters[0];
        CardRecord flag = (CardRecord) parameters[1];
        int cur = cursor;
        int exclusive = cur ^ 1;
        int carry = (cur & 1) << 1;
        int stepped = (exclusive & carry) + (carry | exclusive);
        sequence = stepped % 128;
        int parity = stepped % 2;
        // Tag 0x6 matches the tag that encodeOidData uses for Oid data.
        encoder.writeFramed(0x6, flag.oid().seosData());
        int curAfter = cursor;
        // doubled is cursor + 0x3c, and next is doubled - 1, so sequence becomes cursor + 59.
        int doubled = ((curAfter | 0x3c) << 1) - (curAfter ^ 0x3c);
        int next = ~doubled + (doubled << 1);
        sequence = next % 128;
        if (next % 2 != 0) {
            int fault = 25 / 0;
        }
        return null;
    }

    
    /**
     * Appends the flag bytes under the ADF-changed-flag tag to the writer passed in and returns
     * null.
     */
    private static Object writeFlagData(Object[] parameters) {
        ByteWriter writer = (ByteWriter) parameters[0];
        byte[] sealAdfChangedFlag = (byte[]) parameters[1];
        int cur = cursor;
        // stepped is cursor + 0xb; the second update below sets sequence to cursor + 0x7d.
        int stepped = (cur ^ 0xb) + ((cur & 0xb) << 1);
        sequence = stepped % 128;
        if (stepped % 2 != 0) {
            writer.writeFramed(AdfChangedFlag.ADF_CHANGED_FLAG.tag(), sealAdfChangedFlag);
            ((Object) null).hashCode();
            throw null;
        }
        writer.writeFramed(AdfChangedFlag.ADF_CHANGED_FLAG.tag(), sealAdfChangedFlag);
        int curAfter = cursor;
        int common = curAfter & 0x7d;
        int exclusive = (curAfter | 0x7d) & ~common;
        int carry = common << 1;
        int next = (exclusive ^ carry) + ((exclusive & carry) << 1);
        sequence = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    
    /**
     * Processor body used for the authentication-info tag; it routes the session back through
     * dispatch.
     */
    private static byte[] fetchKeyBytes(ChannelSession session) {
        return (byte[]) dispatch(new Object[]{session}, 1938905691, -1938905688, (int) System.currentTimeMillis());
    }

    
    /**
     * Processor body used for the endpoint-parameter tag.
     */
    private static byte[] fetchTagBytes(ChannelSession session) {
        return (byte[]) dispatch(new Object[]{session}, 164635566, -164635559, (int) System.currentTimeMillis());
    }

    
    /**
     * Processor body used for the last-accessed-disabled-ADF tag.
     */
    private static byte[] fetchSecureBytes(ChannelSession session) {
        return (byte[]) dispatch(new Object[]{session}, 1845473202, -1845473202, (int) System.currentTimeMillis());
    }

    
    /**
     * Public entry: gives the Result that resolveTagResponse-style routing builds for the tag, and
     * casts it to a Result of Processor.
     */
    public static Result<Processor> createTagRequest(SeosTag tag) {
        return (Result<Processor>) TagDispatcher.dispatch(new Object[]{tag}, -1174776234, 1174776239, (int) System.currentTimeMillis());
    }

    /**
     * Turns a session into bytes. Method references to the fetch methods above implement it.
     */
    public interface Processor {
        byte[] execute(ChannelSession session);

        /**
         * Runs execute first, then passes those bytes, the path steps converted by Lists.dispatch,
         * and the path's last element to TagReader.selectBytes.
         */
        default byte[] process(ChannelSession session, TagReader.TagPath path) {
            return TagReader.selectBytes(execute(session), (List) com.assaabloy.seos.util.Lists.dispatch(new Object[]{path.steps}, -381831672, 381831672, (int) System.currentTimeMillis()), path.lastElement);
        }
    }
}
