/*
 * Carries out a data-object write on a channel session. The command data must hold exactly one TLV
 * element. Its tag is checked against a restriction list and the session's PUT access rules. An
 * empty value passes only the tag to the policy; any other value is parsed as one object, stored
 * in the card record and handed to the policy. When a non-flag object is written and the stored
 * ADF-changed flag holds a single zero byte, a flag with data 0xFF goes to the policy first. The
 * nested factory accepts channel states by a flag and a first byte, checks two status bytes before
 * building the writer, and builds four-slot result arrays from values read from the platform. Text
 * and methods are resolved at run time through a shared method cache keyed by fixed integers, so
 * the first call on each path fills entries that later calls reuse.
 */
package com.assaabloy.seos.ake;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.seos.core.access.AccessChecker;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AdfChangedFlag;
import com.assaabloy.seos.access.domain.DataObjectRaw;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.reflect.TlvParser;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.DeviceListener;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.decoding.support.ByteCursor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Each writer holds one command's data and is used through createResult. Instances come from the
 * nested factory's createWriter, and the constructor is package-private.
 */
public final class DataObjectWriter implements ResultFactory {

    /**
     * Deltas that buildLookupName walks to build a method name for the cursor helper;
     * initNameTable sets it to an empty array.
     */
    private static byte[] nameTable;
    private static int nameSeed;
    /**
     * Key and mask characters for the two half-rounds of decodeString. Before each use the keys
     * are XORed with a fixed 64-bit constant and cut to 16 bits; the masks are passed as they are.
     */
    private static char secondRoundKey;
    private static char secondRoundMask;
    private static char firstRoundKey;
    private static char firstRoundMask;
    /**
     * Counters rewritten modulo 128 as methods run, so once updated each holds a value from 0 to
     * 127. They are static and shared by all writers.
     */
    private static int decodeIndex;
    private static int decodeCounter;
    private static int stateIndex;
    private static int stateCounter;
    /**
     * Tags that isTagRestricted refuses only when the card record reports status 2 for them; the
     * list covers the eight consecutive values 0xDF60 to 0xDF67.
     */
    private static final List<Integer> restrictedTags;
    /**
     * Membership makes isTagRestricted return true whatever the card state; the list holds only
     * tag 6.
     */
    private static final List<Integer> exemptTags;

    /**
     * Full command data, kept by reference. createResult expects one TLV element to span it
     * exactly.
     */
    private final byte[] data;

    static {
        // The name table must be set before buildLookupName can run inside decodeString.
        initNameTable();
        decodeIndex = 0;
        decodeCounter = 1;
        stateIndex = 0;
        stateCounter = 1;
        // Round keys are set here, after the counters and before any decode can run.
        initKeys();
        restrictedTags = Arrays.asList(0xDF60, 0xDF61, 0xDF62, 0xDF63, 0xDF64, 0xDF65, 0xDF66, 0xDF67);
        exemptTags = Collections.singletonList(6);
        // Seeds stateIndex from stateCounter: 1 + 79 = 80, so stateIndex starts at 80 rather than
        // the 0 set above.
        int counter = stateCounter + 79;
        stateIndex = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Static entry with a generic signature that hands objArr[0] to isEmptyData, so that element
     * must be a WritableSeosObject. createResult uses it to test the stored ADF-changed flag.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return isEmptyData(objArr);
    }

    /**
     * The array is stored without copying, so later changes to the caller's array show up when
     * createResult parses it.
     */
    DataObjectWriter(byte[] data) {
        this.data = data;
    }

    /**
     * Parses, checks and applies one write, then returns a DefaultResponseFactory. Failures are
     * thrown through SeosErrors, not returned. An unparsable element or object gives wrong data,
     * trailing bytes give a parsed-status error, and a refused tag gives a security-status error.
     * A card record that will not take the object gives a file-full error.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession channelSession) {
        // Only the element starting at offset 0 is parsed. An empty Optional from the parser
        // becomes a wrong-data error whose message text comes from decodeString.
        TlvParser.TlvElement dataElement = TlvParser.parseElement(data, 0).orElseThrow(() -> {
            int counter = stateIndex + 71;
            stateCounter = counter % 128;
            Object message;
            if (counter % 2 == 0) {
                int length = 101 << TextUtils.indexOf("", "");
                Object[] decoded = new Object[1];
                decodeString("", length, decoded);
                message = decoded[0];
            } else {
                int length = 16 - TextUtils.indexOf("", "");
                Object[] decoded = new Object[1];
                decodeString("", length, decoded);
                message = decoded[0];
            }
            return SeosErrors.wrongDataError(((String) message).intern());
        });
        // The element must end exactly at the end of the data. With 7 bytes of data holding a
        // 5-byte element, valueEnd is 5 and the write fails with a parsed-status error, so
        // trailing bytes are never ignored.
        if (dataElement.valueEnd != data.length) {
            int counter = stateIndex + 57;
            stateCounter = counter % 128;
            if (counter % 2 == 0) {
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int length = 83 % (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeString("", length, decoded);
                throw SeosErrors.parsedStatusError(((String) decoded[0]).intern());
            }
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = 31 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeString("\u85cb\ub585\u8db3\u1fbf\u4b8e\ua6ec\u5a12\u237d\u229b\u00d2\u99a5\uba5b\u9879\u74c4\u4069\ufaba\u4010\udf39\u4227\u54be\u2351\u02b9\u8db3\u1fbf\ucf97\ua87d\u1a3c\u748d\u59b3\u1951\u229b\u00d2", length, decoded);
            throw SeosErrors.parsedStatusError(((String) decoded[0]).intern());
        }
        // Wraps the element's tag number; the restriction check, access check, removal call and
        // raw fallback all use this one tag.
        SeosTag tag = new SeosTag(dataElement.tag);
        // Restriction is tested first, and because of the short-circuit OR the access check runs
        // only for tags that pass it. Either failure ends the command with a security-status error
        // before anything is written or sent to the policy.
        if (isTagRestricted(channelSession.getState(), tag.tag()) || !AccessChecker.checkAccess(channelSession, channelSession.getState(), tag, AccessListObject.AccessType.PUT)) {
            int length = TextUtils.indexOf("", "", 0, 0) + 18;
            Object[] decoded = new Object[1];
            decodeString("\u1f23\uf78e\ubc96\u0111\u8f77\uc772\u7b4a\udf4c\u8552\u5971\u9e57\u74b6\ub904\u2c9e\uac15\uc226\ub4ad\u8d5c", length, decoded);
            throw SeosErrors.securityStatusError(((String) decoded[0]).intern());
        }
        // A zero-length value selects the removal path; any other length goes through full object
        // parsing.
        boolean isRemoveFlag = dataElement.valueLength == 0;
        // The card record and policy are read once and shared by both paths and by the final
        // session call.
        CardRecord state = channelSession.getState();
        Keyset policy = channelSession.getPolicy();
        if (isRemoveFlag) {
            // Only the tag reaches the policy here, and no object is parsed for an empty value.
            // The selector pair differs from the pair used below when storing objects.
            Keyset.dispatch(new Object[]{policy, state, tag}, 219870684, -219870680, System.identityHashCode(policy));
            int i4 = stateIndex + 113;
            stateCounter = i4 % 128;
            int parity = i4 % 2;
        } else {
            SeosObject seosObject = null;
            try {
                // The stream reads the whole command data again, tag and length included. Its
                // parsers are registered with the session's device keys, a key factory and the
                // configuration options. The two session lookups go through
                // ChannelSession.dispatch with different selector pairs.
                SeosInputStream seosInputStream = CryptoDispatcher.registerParsers(new SeosInputStream(this.data), ((DeviceListener) ChannelSession.dispatch(new Object[]{channelSession}, 567594891, -567594890, System.identityHashCode(channelSession))).getKeys(), (KeyFactory2) ChannelSession.dispatch(new Object[]{channelSession}, -1489545099, 1489545102, System.identityHashCode(channelSession)), channelSession.getConfig().getOptions());
                try {
                    // Exactly one object must be read: a null result is wrong data, and any byte
                    // left in the stream afterwards is a parsed-status error.
                    seosObject = seosInputStream.readObject();
                    if (seosObject == null) {
                        int length = 32 - KeyEvent.keyCodeFromString("");
                        Object[] decoded = new Object[1];
                        decodeString("", length, decoded);
                        throw SeosErrors.wrongDataError(((String) decoded[0]).intern());
                    }
                    if (seosInputStream.available() != 0) {
                        int length = 31 - Color.argb(0, 0, 0, 0);
                        Object[] decoded = new Object[1];
                        decodeString("", length, decoded);
                        throw SeosErrors.parsedStatusError(((String) decoded[0]).intern());
                    }
                    // An Oid that is not ENABLED is rebuilt as a DataObjectRaw under its
                    // state-aware tag, keeping its data. It is then stored as that raw object
                    // rather than as an Oid.
                    if (seosObject instanceof Oid) {
                        if (((Oid) seosObject).oidState() != Oid.State.ENABLED) {
                            seosObject = new DataObjectRaw(Oid.stateAwareOid((Oid) seosObject).seosTag(), seosObject.seosData());
                        }
                    }
                } catch (Throwable th) {
                    // Closes the stream by hand on failure and attaches any close failure as
                    // suppressed, so the original parse error is the one rethrown.
                    if (seosInputStream != null) {
                        try {
                            seosInputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                // The normal path closes the stream too; an IOException from this close still
                // lands in the catch below.
                if (seosInputStream != null) {
                    seosInputStream.close();
                }
            } catch (IOException | IllegalArgumentException | SeosException e) {
                throw SeosErrors.wrongDataError(e.getMessage());
            }
            // Tag of the ADF-changed flag, compared with the written tag below.
            SeosTag seosTag = AdfChangedFlag.ADF_CHANGED_FLAG;
            // Objects the parser returns in writable form are stored as they are. Anything else is
            // wrapped as raw data under the command's tag, with its encoded data.
            WritableSeosObject dataRaw = seosObject instanceof WritableSeosObject ? (WritableSeosObject) seosObject : new DataObjectRaw(tag, seosObject.seosData());
            // The object is wrapped through Result.dispatch before going into the card record. A
            // false return fails the command with a file-full error before the policy hears of the
            // object.
            if (!state.putData((Result) Result.dispatch(new Object[]{dataRaw}, 1256756747, -1256756746, (int) System.currentTimeMillis()))) {
                throw SeosErrors.fileFullError();
            }
            // Writing the flag itself skips this step. For any other tag, a stored flag whose data
            // is exactly one zero byte causes a new flag to be sent to the policy before the
            // written object is.
            if (!tag.equals(seosTag)) {
                state.getDataForTag(seosTag).filter(existing -> {
                    return (Boolean) dispatch(new Object[]{existing}, 775574782, -775574782, (int) System.currentTimeMillis());
                }).ifPresent(flagObject -> {
                    // The replacement flag is a new raw object holding the single byte 0xFF,
                    // passed with the card record and the same selector pair used for stores.
                    Keyset.dispatch(new Object[]{policy, state, new DataObjectRaw(seosTag, new byte[]{(byte) 255})}, 1178330628, -1178330620, System.identityHashCode(policy));
                    int i5 = stateCounter + 105;
                    stateIndex = i5 % 128;
                    if (i5 % 2 != 0) {
                        throw null;
                    }
                    return;
                });
            }
            // Hands the stored object to the policy with the store selector pair. This runs after
            // any flag update.
            Keyset.dispatch(new Object[]{policy, state, dataRaw}, 1178330628, -1178330620, System.identityHashCode(policy));
        }
        // Both paths end with this session call carrying the policy, after the card record and
        // policy calls have finished.
        ChannelSession.dispatch(new Object[]{channelSession, policy}, 596318545, -596318543, System.identityHashCode(channelSession));
        // A fresh default response factory is returned; no part of the written data is echoed.
        return new DefaultResponseFactory();
    }

    // Decodes the obfuscated text in two-character blocks through reflectively resolved round functions
    private static void decodeString(String encoded, int length, Object[] out) {
        // Reads the input two characters at a time, so its length must be even. Each pair goes
        // through 16 rounds and is written back to the same two positions. The output is the first
        // length characters of the result. A null input throws at source.length, and the outer
        // catch rethrows it unchanged.
        try {
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            ByteCursor cursor = new ByteCursor();
            char[] decoded = new char[source.length];
            cursor.position = 0;
            char[] block = new char[2];
            while (cursor.position < source.length) {
                int counter = decodeIndex + 35;
                decodeCounter = counter % 128;
                int parity = counter % 2;
                // block[0] is the left half of the pair and block[1] the right half.
                block[0] = source[cursor.position];
                block[1] = source[cursor.position + 1];
                // The round sum starts at 58224 and drops by 40503 after every round, wrapping as
                // an int: 58224, 17721 and -22782 for the first three rounds.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Because + binds tighter than ^, this is (left + sum) XOR ((left << 4) +
                    // key). The double cast keeps only the low 16 bits of the key XORed with the
                    // constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (firstRoundKey ^ 0x831290defaa3ca47L);
                    // Unsigned shift of the left half by 5; since left is a char, the value lies
                    // from 0 to 2047.
                    int shifted = left >>> 5;
                    char mask = firstRoundMask;
                    char result;
                    try {
                        // The round function receives the old right half, the mixed value, the
                        // shifted value and the mask, in that slot order.
                        Object[] args = new Object[4];
                        args[3] = (int) mask;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        // The method comes from the shared cache under this key. On the first miss
                        // it is loaded through ReflectionCache.loadClass, looked up as a static
                        // method taking four ints, and cached for every later round and call.
                        Object method = ReflectionCache.methodCache.get(920174573);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 532,
                                    (char) (50957 - Drawable.resolveOpacity(0, 0)),
                                    55 - (android.os.Process.myPid() >> 22)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(920174573, method);
                        }
                        // A null receiver means the resolved method is static; its boxed Character
                        // result becomes the new right half.
                        result = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The right half is replaced before the left half is computed, so the second
                    // call works on this round's new value.
                    block[1] = result;
                    char other = block[0];
                    // Same mixing as above, but on the new right half and with the second key and
                    // mask. The result replaces the left half.
                    int mixedAgain = result + sum ^ (result << 4) + (char) (int) (secondRoundKey ^ 0x831290defaa3ca47L);
                    int shiftedAgain = result >>> 5;
                    char secondMask = secondRoundMask;
                    char secondResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondMask;
                        args[2] = shiftedAgain;
                        args[1] = mixedAgain;
                        args[0] = (int) other;
                        Object method = ReflectionCache.methodCache.get(920174573);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 532,
                                    (char) (50957 - TextUtils.getOffsetBefore("", 0)),
                                    TextUtils.indexOf("", '0', 0) + 56))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(920174573, method);
                        }
                        secondResult = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    block[0] = secondResult;
                    // The sum changes once per round, after both halves are done.
                    sum -= 40503;
                }
                // Decoded characters go to the same positions the source pair came from.
                decoded[cursor.position] = block[0];
                decoded[cursor.position + 1] = block[1];
                try {
                    // The cursor is handed twice to a helper resolved under a second cache key.
                    // This call is the only thing in the loop that moves cursor.position, so the
                    // helper must advance it for the loop to end.
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methodCache.get(1041865314);
                    if (method == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class cursorHelper = (Class) ReflectionCache.loadClass((degrees > 0.0 ? 1
                                : degrees == 0.0 ? 0 : -1) + 1838,
                                (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                        byte zero = (byte) 0;
                        byte nameLength = (byte) zero;
                        // The helper's name comes from buildLookupName with all-zero arguments,
                        // which writes a single byte and never reads the name table.
                        method = cursorHelper.getMethod(buildLookupName(zero, nameLength, (byte) nameLength), Object.class, Object.class);
                        ReflectionCache.methodCache.put(1041865314, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int tail = decodeCounter + 93;
                decodeIndex = tail % 128;
                int tailParity = tail % 2;
            }
            // Takes the first length characters of the decoded buffer; each caller passes its own
            // length.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns Boolean.TRUE only when the object's data is exactly one zero byte: {0x00} gives
     * true, while {} and {0x00, 0x00} give false. The result is boxed to fit the dispatch
     * signature.
     */
    private static Object isEmptyData(Object[] objArr) {
        WritableSeosObject dataRaw = (WritableSeosObject) objArr[0];
        int i = stateIndex + 109;
        stateCounter = i % 128;
        int parity = i % 2;
        boolean equals = Arrays.equals(dataRaw.seosData(), new byte[]{(byte) 0});
        int i2 = stateIndex + 21;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return equals;
    }

    /**
     * Tag 6 is reported restricted at once, without reading the card record. Any other tag is
     * restricted only when it is one of 0xDF60 to 0xDF67 and the card record gives status 2 for
     * it. For example, 0xDF62 with status 1 returns false, and 0x5F20 returns false without the
     * record being read.
     */
    private static boolean isTagRestricted(CardRecord cardRecord, int tag) {
        if (!exemptTags.contains(tag)) {
            int i = stateIndex + 81;
            stateCounter = i % 128;
            if (i % 2 == 0) {
                restrictedTags.contains(tag);
                throw null;
            }
            if (!restrictedTags.contains(tag) || cardRecord.getTagStatus(new SeosTag(tag)) != 2) {
                return false;
            }
        }
        int i2 = stateCounter + 27;
        stateIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return true;
    }

    /**
     * Writes size * 4 + 1 bytes. The first byte is base * 3 + 65, and each later byte subtracts
     * the next table entry from the previous one, reading from index 4 - offset * 4 onward. A null
     * table also lowers the start by size * 4. Each byte becomes one char through the String
     * constructor that takes a high byte, here 0.
     */
    private static String buildLookupName(int base, short offset, byte size) {
        int index = 3 - offset * 4;
        int last = size * 4;
        int value = base * 3 + 65;
        byte[] table = nameTable;
        byte[] bytes = new byte[last + 1];
        int position;
        if (table == null) {
            value += -last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                return new String(bytes, 0);
            }
            value += -table[index];
            position = next;
        }
    }

    /**
     * Sets the four characters decodeString uses; the static initializer calls it before any
     * decode runs.
     */
    static void initKeys() {
        secondRoundKey = '\uac2b';
        secondRoundMask = '\u642d';
        firstRoundKey = '\uc58b';
        firstRoundMask = '\u8a07';
    }

    /**
     * Sets buildLookupName's delta table to an empty array and fixes a seed value.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 226;
    }

    /**
     * Throws its argument as the inferred type T. Because of erasure the cast is unchecked, so a
     * checked throwable passes without a throws clause. The RuntimeException return type lets
     * callers write throw rethrow(x), so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Decides which channel states get a DataObjectWriter and builds one after checking the
     * state's status bytes. It keeps its own decoding keys, counters and name tables, separate
     * from the outer class's fields of the same names.
     */
    public static class DataWriterFactoryImpl implements OidSelectorFactory {
        /**
         * Deltas read by buildMemberName. Two call sites pass its length as a start value.
         * initMemberNameTable sets it empty.
         */
        private static byte[] memberNameTable;
        private static int memberNameSeed;
        /**
         * Deltas read by buildMethodName for the cursor helper's name; initMethodNameTable sets it
         * empty.
         */
        private static byte[] methodNameTable;
        private static int methodNameSeed;
        /**
         * Counters kept modulo 128 like the outer class's, but stored separately from them.
         */
        private static int decodeIndex;
        private static int decodeCounter;
        private static int stateIndex;
        private static int stateCounter;
        /**
         * Keys and masks for decodeText, set directly in the static block with values that differ
         * from the outer class's.
         */
        private static char secondRoundKey;
        private static char secondRoundMask;
        private static char firstRoundKey;
        private static char firstRoundMask;

        static {
            // Both name tables are set before anything that builds names can run.
            initMethodNameTable();
            decodeIndex = 0;
            decodeCounter = 1;
            initMemberNameTable();
            stateIndex = 0;
            stateCounter = 1;
            secondRoundKey = '\uef41';
            secondRoundMask = '\u19b5';
            firstRoundKey = '\u954d';
            firstRoundMask = '\ub3fd';
        }

        /**
         * The result depends only on the shared stateCounter: it is true when stateCounter + 69 is
         * even, and stateIndex takes that sum modulo 128. If no other method has moved
         * stateCounter from its start value 1, the sum is 70 and the call returns true.
         */
        public static Object checkFlag(Object[] objArr, int i, int i2, int i3) {
            DataWriterFactoryImpl factory = (DataWriterFactoryImpl) objArr[0];
            int counter = stateCounter + 69;
            stateIndex = counter % 128;
            return counter % 2 == 0;
        }

        // Decodes the obfuscated text in two-character blocks through reflectively resolved round functions
        private static void decodeText(String encoded, int length, Object[] out) {
            // Uses the same pair-wise 16-round scheme as the outer decodeString, with this class's
            // keys and masks. It reads the same two method cache keys, so the round function and
            // cursor helper are loaded once for both classes, by whichever decoder runs first.
            try {
                char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                ByteCursor cursor = new ByteCursor();
                char[] decoded = new char[source.length];
                cursor.position = 0;
                char[] block = new char[2];
                while (cursor.position < source.length) {
                    int counter = decodeCounter + 93;
                    decodeIndex = counter % 128;
                    if (counter % 2 != 0) {
                        block[1] = source[cursor.position];
                        block[1] = source[cursor.position + 1];
                    } else {
                        block[0] = source[cursor.position];
                        block[1] = source[cursor.position + 1];
                    }
                    // Same starting sum and per-round step as the outer decoder.
                    int sum = 58224;
                    for (int round = 0; round < 16; round++) {
                        char right = block[1];
                        char left = block[0];
                        // Parsed as (left + sum) XOR ((left << 4) + key), with only the low 16
                        // bits of the key XORed with the constant kept.
                        int mixed = left + sum ^ (left << 4) + (char) (int) (firstRoundKey ^ 0x831290defaa3ca47L);
                        int shifted = left >>> 5;
                        char mask = firstRoundMask;
                        char result;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) mask;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) right;
                            // On a cache miss the round function is loaded with class arguments
                            // computed from platform calls. Once either decoder has cached it,
                            // this load is skipped.
                            Object method = ReflectionCache.methodCache.get(920174573);
                            if (method == null) {
                                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass((keyTimeout < 0L ? -1
                                        : keyTimeout == 0L ? 0 : 1) + 531,
                                        (char) (50956 - TextUtils.indexOf("", '0')),
                                        KeyEvent.normalizeMetaState(0) + 55))
                                        .getMethod("", int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(920174573, method);
                            }
                            result = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // The new right half is set first and the left half is then derived from
                        // it, as in the outer decoder.
                        block[1] = result;
                        char other = block[0];
                        int mixedAgain = result + sum ^ (result << 4) + (char) (int) (secondRoundKey ^ 0x831290defaa3ca47L);
                        int shiftedAgain = result >>> 5;
                        char secondMask = secondRoundMask;
                        char secondResult;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) secondMask;
                            args[2] = shiftedAgain;
                            args[1] = mixedAgain;
                            args[0] = (int) other;
                            Object method = ReflectionCache.methodCache.get(920174573);
                            if (method == null) {
                                int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 532;
                                char classKey = (char) (TextUtils.lastIndexOf("", '0') + 50958);
                                long nanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        56
                                        - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1)))
                                        .getMethod("", int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(920174573, method);
                            }
                            secondResult = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        block[0] = secondResult;
                        sum -= 40503;
                    }
                    decoded[cursor.position] = block[0];
                    decoded[cursor.position + 1] = block[1];
                    // The cursor helper advances cursor.position; without that step the loop would
                    // not end.
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(1041865314);
                        if (method == null) {
                            int classId = 1837 - TextUtils.indexOf("", '0', 0);
                            char classKey = (char) View.getDefaultSize(0, 0);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Class cursorHelper = (Class) ReflectionCache.loadClass(classId, classKey,
                                    21 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
                            byte zero = (byte) 0;
                            byte nameLength = (byte) zero;
                            // The helper's name comes from buildMethodName with zero arguments,
                            // which writes a single byte and does not read the table.
                            method = cursorHelper.getMethod(buildMethodName(zero, nameLength, (byte) nameLength), Object.class, Object.class);
                            ReflectionCache.methodCache.put(1041865314, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    int tail = decodeCounter + 49;
                    decodeIndex = tail % 128;
                    int tailParity = tail % 2;
                }
                // The output is cut to length characters.
                out[0] = new String(decoded, 0, length);
            } catch (Throwable undeclared) {
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Builds the writer through createWriter, which throws a status error before any writer
         * exists when the status bytes do not match. The writer keeps the data array as given.
         */
        @Override
        public final ResultFactory create(ChannelState channelState, byte[] data) {
            int counter = stateIndex + 97;
            stateCounter = counter % 128;
            int parity = counter % 2;
            DataObjectWriter writer = createWriter(channelState, data);
            if (parity == 0) {
                int trap = 99 / 0;
            }
            return writer;
        }

        /**
         * A state is accepted only when its flag is set and its first byte equals the value picked
         * by the counter parity: 2, or -37 (0xDB as a signed byte).
         */
        @Override
        public final boolean accepts(ChannelState channelState) {
            if (channelState.checkFlagSet()) {
                int counter = stateCounter + 65;
                stateIndex = counter % 128;
                int parity = counter % 2;
                byte firstByte = channelState.getFirstByte();
                if (parity != 0 ? firstByte == 2 : firstByte == -37) {
                    int next = stateIndex + 15;
                    stateCounter = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Requires the fourth byte to be 63 (0x3F) and the third byte to be -1 (0xFF as a signed
         * byte). Any other pair, such as 0x3F with 0x00, becomes an error built from the two
         * bytes, fourth first.
         */
        private static DataObjectWriter createWriter(ChannelState channelState, byte[] data) {
            int counter = stateIndex + 63;
            stateCounter = counter % 128;
            int parity = counter % 2;
            if (channelState.getFourthByte() != 63 || channelState.getThirdByte() != -1) {
                throw SeosErrors.errorFromBytePair(channelState.getFourthByte(), channelState.getThirdByte());
            }
            DataObjectWriter dataObjectWriter = new DataObjectWriter(data);
            int next = stateCounter + 119;
            stateIndex = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return dataObjectWriter;
        }

        // Builds the state arrays from values read reflectively from the context and the platform
        public static Object[] selectCommand(Context context, int code, int nonce) {
            // Each return is a fresh four-slot array. Slot 0 holds code, slot 1 holds code or code
            // with some bits flipped, and slot 2 is null. Slot 3 holds the int returned by a
            // reflectively resolved three-int method given nonce, 0 or 16, and a key computed from
            // code. The branch depends on a null context, a bit of an int field reached through
            // the context, a set lookup, the SDK level and a system value read by name.
            try {
                // Without a context, slot 1 keeps code unchanged and the call uses 0 as its middle
                // argument.
                if (context == null) {
                    Object[] objArr2 = new Object[4];
                    objArr2[3] = new int[1];
                    objArr2[2] = null;
                    objArr2[1] = new int[1];
                    objArr2[0] = new int[1];
                    ((int[]) objArr2[0])[0] = code;
                    ((int[]) objArr2[1])[0] = code;
                    // The key is mixed from code with bitwise terms and multiplications that wrap
                    // as int; each branch below uses its own constants.
                    int nullKey = -1009528024 + (~(0x1a7e18d8 | code) | 0x21818601) * 576
                            + (~(~code | 0x3bff9ed9) | 0x12060000) * 576 + 1668121152;
                    int nullValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = nullKey;
                        args[1] = 0;
                        args[0] = nonce;
                        // Every branch uses this same cache key, so the three-int method is loaded
                        // once and then reused by all of them.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class holder = (Class) ReflectionCache.loadClass(1937 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) (ViewConfiguration.getTouchSlop() >> 8),
                                    20 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] methodName = new Object[1];
                            buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                            method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // The Integer result is unboxed into slot 3 below.
                        nullValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    ((int[]) objArr2[3])[0] = nullValue;
                    int nullCounter = stateCounter + 11;
                    stateIndex = nullCounter % 128;
                    if (nullCounter % 2 != 0) {
                        throw null;
                    }
                    return objArr2;
                }
                // The receiver comes from calling a no-argument getter on the context through
                // reflection; the class and method names come from decodeText.
                Object receiver;
                try {
                    int ownerLength = 23 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    Object[] ownerName = new Object[1];
                    decodeText("", ownerLength, ownerName);
                    Class<?> ownerClass = Class.forName(((String) ownerName[0]).intern());
                    int getterLength = View.resolveSize(0, 0) + 18;
                    Object[] getterName = new Object[1];
                    decodeText("", getterLength, getterName);
                    receiver = ownerClass.getMethod(((String) getterName[0]).intern(), null).invoke(context, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int typeLength = 33 - TextUtils.lastIndexOf("", '0', 0);
                Object[] typeName = new Object[1];
                decodeText("", typeLength, typeName);
                // The receiver's class and an int field name are decoded, and the field's value is
                // tested for the bit with value 2.
                Class<?> receiverClass = Class.forName(((String) typeName[0]).intern());
                int fieldLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 5;
                Object[] fieldName = new Object[1];
                decodeText("", fieldLength, fieldName);
                Object[] objArr;
                // With that bit set, slot 1 becomes code XOR 1 and the call uses 16. For example,
                // code 4 gives slot 1 = 5. Because slot 1 then differs from code, the check after
                // this branch returns this array at once.
                if ((receiverClass.getField(((String) fieldName[0]).intern()).getInt(receiver) & 2) != 0) {
                    Object[] objArr3 = new Object[4];
                    objArr3[3] = new int[1];
                    objArr3[2] = null;
                    objArr3[1] = new int[1];
                    objArr3[0] = new int[1];
                    ((int[]) objArr3[0])[0] = code;
                    ((int[]) objArr3[1])[0] = code ^ 1;
                    int flagKey = ~(code | 0x605bdb9) * 420 - 1347118324 + (~(0x605bdb9 | ~code) | 0x201ad29) * 420;
                    int flagValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = flagKey;
                        args[1] = 16;
                        args[0] = nonce;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class holder = (Class) ReflectionCache.loadClass(1937 - Color.red(0), (char) Color.green(0),
                                    19 - TextUtils.indexOf("", '0', 0));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] methodName = new Object[1];
                            buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                            method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        flagValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    ((int[]) objArr3[3])[0] = flagValue;
                    objArr = objArr3;
                } else {
                    // Without the bit, slot 1 stays equal to code, so the later checks always run
                    // after this value is computed.
                    Object[] objArr4 = new Object[4];
                    objArr4[3] = new int[1];
                    objArr4[2] = null;
                    objArr4[1] = new int[1];
                    objArr4[0] = new int[1];
                    ((int[]) objArr4[0])[0] = code;
                    ((int[]) objArr4[1])[0] = code;
                    int plainKey = (~(0x2ffff3fd | code) | 0x60060a4) * 449 + 1000431198
                            + (0x60060a4 | ~(~code | 0x2ffff3fd)) * 449;
                    int plainValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = plainKey;
                        args[1] = 0;
                        args[0] = nonce;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            int classId = KeyEvent.getDeadChar(0, 0) + 1937;
                            char classKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class holder = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] methodName = new Object[1];
                            buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                            method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        plainValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    ((int[]) objArr4[3])[0] = plainValue;
                    objArr = objArr4;
                }
                // Only the bit-2 branch leaves slot 1 different from code, so only its array is
                // returned here. Otherwise the checks below decide the final array.
                if (((int[]) objArr[1])[0] != code) {
                    return objArr;
                }
                Set set;
                try {
                    // A static no-argument method, cached under its own key, supplies the set in
                    // which the two constant fields are looked up.
                    Object method = ReflectionCache.methodCache.get(-2047097159);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        int classId = 1453 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        char classKey = (char) (64574 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class holder = (Class) ReflectionCache.loadClass(classId, classKey,
                                17 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] methodName = new Object[1];
                        buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                        method = holder.getMethod((String) methodName[0], null);
                        ReflectionCache.methodCache.put(-2047097159, method);
                    }
                    set = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                Class constants = (Class) ReflectionCache.loadClass(1453 - Gravity.getAbsoluteGravity(0, 0), (char) (64574 - Color.alpha(0)),
                        TextUtils.indexOf("", '0', 0) + 19);
                byte zero = (byte) 0;
                byte minusOne = (byte) (zero - 1);
                Object[] firstField = new Object[1];
                buildMemberName(zero, minusOne, (byte) (minusOne + 4), firstField);
                // The SDK check inside this block is reached only when the set holds at least one
                // of two constants read from static fields. If it holds neither, control jumps
                // past it to the property checks.
                matchCheck: {
                    if (!set.contains(constants.getField((String) firstField[0]).get(null))) {
                        int classId = View.getDefaultSize(0, 0) + 1453;
                        long nanos = SystemClock.elapsedRealtimeNanos();
                        Class otherConstants = (Class) ReflectionCache.loadClass(classId,
                                (char) ((nanos < 0L ? -1 : nanos == 0L ? 0 : 1)
                                + 64573), 18 - Color.blue(0));
                        byte nameLength = (byte) memberNameTable.length;
                        Object[] secondField = new Object[1];
                        buildMemberName(zero, minusOne, nameLength, secondField);
                        if (!set.contains(otherConstants.getField((String) secondField[0]).get(null))) {
                            break matchCheck;
                        }
                    }
                    // On SDK level 30 with a match, an array is returned with slot 1 equal to code
                    // and middle argument 0. Other levels fall through to the property checks.
                    if (Build.VERSION.SDK_INT == 30) {
                        int sdkCounter = stateCounter + 121;
                        stateIndex = sdkCounter % 128;
                        int sdkParity = sdkCounter % 2;
                        Object[] objArr5 = new Object[4];
                        objArr5[3] = new int[1];
                        objArr5[2] = null;
                        objArr5[1] = new int[1];
                        objArr5[0] = new int[1];
                        ((int[]) objArr5[0])[0] = code;
                        ((int[]) objArr5[1])[0] = code;
                        int sdkKey = (~(0x1709e172 | code) | 0x20120e89) * 576 - 1009528024
                                + (~(~code | 0x371beffb) | 0x10014012) * 576 + 681620544;
                        int sdkValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = sdkKey;
                            args[1] = 0;
                            args[0] = nonce;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 1937,
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        android.os.Process.getGidForName("") + 21);
                                Object[] methodName = new Object[1];
                                buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                                method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            sdkValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        ((int[]) objArr5[3])[0] = sdkValue;
                        return objArr5;
                    }
                }
                // Two labels route the outcome: breaking out of matched builds the flagged array,
                // and breaking out of defaultResult skips to the fallback array at the end. Any
                // Exception during the checks also leads to the fallback.
                defaultResult: {
                    matched: {
                        try {
                            // Up to SDK level 33, a string system value is fetched by name through
                            // a reflective String method and compared with decoded text. Equality
                            // gives the flagged array, anything else the fallback.
                            if (Build.VERSION.SDK_INT <= 33) {
                                int propertyLength = (android.os.Process.myTid() >> 22) + 13;
                                Object[] propertyName = new Object[1];
                                decodeText("", propertyLength, propertyName);
                                String property = ((String) propertyName[0]).intern();
                                Object propertyValue;
                                try {
                                    Object[] args = {property};
                                    Object method = ReflectionCache.methodCache.get(-419430506);
                                    if (method == null) {
                                        int classId = View.combineMeasuredStates(0, 0) + 2095;
                                        char classKey = (char) (View.MeasureSpec.getMode(0) + 51303);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        Class holder = (Class) ReflectionCache.loadClass(classId, classKey,
                                                21 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                        Object[] methodName = new Object[1];
                                        buildMemberName(zero, minusOne, (byte) (minusOne + 1), methodName);
                                        method = holder.getMethod((String) methodName[0], String.class);
                                        ReflectionCache.methodCache.put(-419430506, method);
                                    }
                                    propertyValue = ((Method) method).invoke(null, args);
                                } catch (Throwable th) {
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                                int expectedLength = KeyEvent.getDeadChar(0, 0) + 1;
                                Object[] expected = new Object[1];
                                decodeText("", expectedLength, expected);
                                // equals is called on the fetched value, so a null value throws a
                                // NullPointerException, and the catch below sends control to the
                                // fallback.
                                if (propertyValue.equals(((String) expected[0]).intern())) {
                                    break matched;
                                }
                                break defaultResult;
                            }
                            // Above level 33, a long system value is fetched by name instead and
                            // mixed with code.
                            int propertyLength = TextUtils.lastIndexOf("", '0', 0) + 29;
                            Object[] propertyName = new Object[1];
                            decodeText("", propertyLength, propertyName);
                            String property = ((String) propertyName[0]).intern();
                            long propertyNumber;
                            try {
                                Object[] args = {property};
                                Object method = ReflectionCache.methodCache.get(-1034668494);
                                if (method == null) {
                                    Class holder = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 1508,
                                            (char) (KeyEvent.getMaxKeyCode() >> 16),
                                            18 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                    byte nameLength = (byte) memberNameTable.length;
                                    Object[] methodName = new Object[1];
                                    buildMemberName(zero, minusOne, nameLength, methodName);
                                    method = holder.getMethod((String) methodName[0], String.class);
                                    ReflectionCache.methodCache.put(-1034668494, method);
                                }
                                propertyNumber = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            // The mix runs in 64-bit arithmetic. code is widened to long, so its
                            // sign fills the high half, and XOR with -1 serves as bitwise NOT
                            // throughout.
                            long mask = -1074690974;
                            long factorA = -167;
                            long factorB = 168;
                            long allOnes = -1;
                            long notMask = mask ^ allOnes;
                            long notValue = propertyNumber ^ allOnes;
                            long notEither = notMask | notValue;
                            long codeLong = code;
                            long notCode = codeLong ^ allOnes;
                            long mixed = factorA * mask + factorA * propertyNumber + (notEither ^ allOnes | (notValue | notCode) ^ allOnes) * factorB
                                    + ((notEither | codeLong) ^ allOnes) * factorB
                                    + factorB * ((notValue | mask | codeLong) ^ allOnes | ((notMask | notCode) ^ allOnes | (notMask | propertyNumber) ^ allOnes))
                                    + -707519288;
                            int invertedCode = ~code;
                            // By precedence this is (high 32 bits AND a mask from code) OR (low 32
                            // bits AND another mask from code). Only a result of exactly 1 counts
                            // as a match; anything else goes to the fallback.
                            if (((int) (mixed >> 32) & (~(0x309bbc62 | invertedCode) | ~(0x79b9edf2 | code) | ~(invertedCode | 0x8646120d))
                                    * 959 + 1558620854
                                    + (~(0x309bbc62 | code) | ~(0x79b9edf2 | invertedCode) | ~(0x8646120d | code)) * 959 | (int) mixed
                                    & 1667526117 + (~(0x5b0837bb | invertedCode) | 0xa0a20844 | ~(invertedCode | 0x55de211)) * 464
                                    + (0xfbaa3fff | code) * -464 + (~(0x55de211 | code) | 0xa0a20844) * 464) != 1) {
                                break defaultResult;
                            }
                        } catch (Exception e) {
                            break defaultResult;
                        }
                        // Reached only on the numeric match; the string match jumps past these
                        // lines straight to the flagged array.
                        int matchCounter = stateCounter + 99;
                        stateIndex = matchCounter % 128;
                        int matchParity = matchCounter % 2;
                    }
                    int flaggedCounter = stateIndex + 65;
                    stateCounter = flaggedCounter % 128;
                    int flaggedParity = flaggedCounter % 2;
                    // Flagged result: slot 1 is code XOR 0xA and the call uses 16. For example,
                    // code 4 gives slot 1 = 14.
                    Object[] objArr6 = new Object[4];
                    objArr6[3] = new int[1];
                    objArr6[2] = null;
                    objArr6[1] = new int[1];
                    objArr6[0] = new int[1];
                    ((int[]) objArr6[0])[0] = code;
                    ((int[]) objArr6[1])[0] = code ^ 0xa;
                    int flipped = ~code;
                    int flaggedKey = 521905596 + (~(0x1535f635 | flipped) | ~(0xeeff6bde | code)) * -831 + ~(0x3f3ff77f | code) * -1662
                            + (~(flipped | 0xd1c09ca1) | ~(0x2e3f635e | code) | ~(code | 0xeaca09ca)) * 831;
                    int flaggedValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = flaggedKey;
                        args[1] = 16;
                        args[0] = nonce;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class holder = (Class) ReflectionCache.loadClass(1937 - TextUtils.getOffsetAfter("", 0),
                                    (char) View.getDefaultSize(0, 0), View.getDefaultSize(0, 0) + 20);
                            Object[] methodName = new Object[1];
                            buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                            method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        flaggedValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    ((int[]) objArr6[3])[0] = flaggedValue;
                    return objArr6;
                }
                // Fallback result: slot 1 equals code and the call uses 0. It has the same shape
                // as the null-context result but its own key constants.
                Object[] objArr7 = new Object[4];
                objArr7[3] = new int[1];
                objArr7[2] = null;
                objArr7[1] = new int[1];
                objArr7[0] = new int[1];
                ((int[]) objArr7[0])[0] = code;
                ((int[]) objArr7[1])[0] = code;
                int fallbackKey = 2087948888 + (~code | 0xf93abd79) * 1444
                        + (~(code | 0xd231553) | (~(0xbe657d5 | code) | 0xf018a828)) * -1444 + 408264172;
                int fallbackValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = fallbackKey;
                    args[1] = 0;
                    args[0] = nonce;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        int classId = 1936 - (byte) KeyEvent.getModifierMetaStateMask();
                        char classKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class holder = (Class) ReflectionCache.loadClass(classId, classKey,
                                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 20);
                        Object[] methodName = new Object[1];
                        buildMemberName(zero, minusOne, (byte) (minusOne + 3), methodName);
                        method = holder.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    fallbackValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((int[]) objArr7[3])[0] = fallbackValue;
                return objArr7;
            } catch (Throwable undeclared) {
                // Any throwable from the reflective steps leaves unchanged through
                // rethrowUnchecked.
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Passes this factory to checkFlag, so the answer follows the shared counter's parity and
         * can differ between calls on the same factory.
         */
        @Override
        public final boolean isStrict() {
            return (Boolean) checkFlag(new Object[]{this}, -2048130489, 2048130489, System.identityHashCode(this));
        }

        /**
         * Builds a name of 1 - 2 * base bytes. The first byte is 65 - size * 3, and each later
         * byte adds the next table entry, starting at index offset * 4 + 4. A null table shifts
         * the start by that index and moves the index on by one. Called with all zeros, it writes
         * one byte and reads no entry.
         */
        private static String buildMethodName(short base, byte offset, short size) {
            byte[] table = methodNameTable;
            int value = 65 - size * 3;
            int doubled = base * 2;
            int index = offset * 4 + 4;
            byte[] bytes = new byte[1 - doubled];
            int last = 0 - doubled;
            int position;
            if (table == null) {
                position = 0;
                int nextIndex = index;
                nextIndex++;
                value = index + value;
                index = nextIndex;
            } else {
                position = 0;
            }
            while (true) {
                bytes[position] = (byte) value;
                if (position == last) {
                    return new String(bytes, 0);
                }
                position++;
                byte delta = table[index];
                index++;
                value += delta;
            }
        }

        /**
         * Writes base * 4 + 1 bytes into out[0] as a string. The first byte is start + 97, and
         * each later one adds the next table entry, reading from index offset + 5. Every call here
         * passes base 0, so one byte is written, the table is not read, and the start argument
         * alone sets the name. A null table raises the start by base * 4.
         */
        private static void buildMemberName(int base, byte offset, short start, Object[] out) {
            int index = offset + 4;
            byte[] table = memberNameTable;
            int last = base * 4;
            int value = start + 97;
            byte[] bytes = new byte[last + 1];
            int position = -1;
            if (table == null) {
                position = -1;
                value = last + value;
            }
            while (true) {
                position++;
                bytes[position] = (byte) value;
                index++;
                if (position == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                value = table[index] + value;
            }
        }

        /**
         * Sets the member-name delta table to an empty array and fixes its seed.
         */
        static void initMemberNameTable() {
            memberNameTable = new byte[]{};
            memberNameSeed = 160;
        }

        /**
         * Sets the method-name delta table to an empty array and fixes its seed.
         */
        static void initMethodNameTable() {
            methodNameTable = new byte[]{};
            methodNameSeed = 225;
        }

        /**
         * The same unchecked rethrow as the outer class's rethrow, kept separately for this
         * class's methods.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
