/*
 * Lets a selected channel session work with one OID. OidSession.createResult checks that the
 * session supports the OID and has the session's policy keyset select it. It then rebuilds the
 * session's data group without the entries whose hex keys start with that OID, hands the new group
 * to the keyset, and reports the current card record and readiness back through
 * ChannelSession.dispatch. The nested OidParser decides whether a ChannelState applies, checks its
 * status bytes and reads a full Oid from the payload to build the OidSession, reaching parseOid
 * through a dispatch array. Helpers in both classes assemble strings from static key tables and
 * call methods found by reflection, cached in ReflectionCache.cache under fixed int keys, while
 * static counters stepped modulo 128 are shared by every call and some of their parities choose
 * branches.
 */
package com.assaabloy.seos.ake;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.util.ElementTest;

import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.session.util.SessionChecks;
import com.decode.state.ArrayCursor;
import com.decode.state.DecodeState;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ResultFactory that carries a single Oid. OidParser.parseOid builds instances only from Oids
 * whose type is FULL, but the public constructor itself checks nothing.
 */
public final class OidSession implements ResultFactory {
    /**
     * Key bytes that decodeName subtracts one by one to form every output byte after the first;
     * initStringKeys fills it before any other static is set.
     */
    private static byte[] stringKeyBytes;
    private static int stringKeyOffset;
    /**
     * Counters that decryptString steps modulo 128 inside its loops; in the flagA branch the
     * parity of stateIndex + 97 picks between the two per-character formulas.
     */
    private static int stateIndex;
    private static int stateNext;
    /**
     * Counter pair that checkOidPresence, createResult and matchesOid step modulo 128; being
     * static, every instance and every thread updates the same two values.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Source table for decryptString: each entry is passed through a reflective int-to-char method
     * into a fresh buffer, and that mapped copy is what gets indexed, so this array itself is
     * never replaced.
     */
    private static char[] charTable;

    /**
     * Passed to a reflective int method whose result, adjust, is added to or subtracted from every
     * looked-up character in decryptString.
     */
    private static int seedKey;
    /**
     * Branch selectors for decryptString: flagB is tested first and reads src bytes, then flagA
     * reads the name chars, and with both false the int values array is used; both start true.
     */
    private static boolean flagA;
    private static boolean flagB;

    static {
        // Runs before the plain starting values below, so the key table and its offset exist
        // before any static method of the class can run.
        initStringKeys();
        stateIndex = 0;
        stateNext = 1;
        counterA = 0;
        counterB = 1;
        charTable = new char[]{};
        seedKey = -1127226277;
        flagA = true;
        flagB = true;
    }

    // OIDに一致する項目を取り除いたDataGroupをKeysetへ渡す
    public static Object checkOidPresence(
            final Object[] params,
            final int token,
            int extra,
            int length) {
        // Every dispatch gets its own argument array; all the DataGroup lookups carry the same
        // resolved group in slot 0.
        Object[] filterArgs = new Object[2];
        Object[] entriesArgs = new Object[1];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        // params must hold, in order, a ChannelSession, the Oid to look for and the Keyset to
        // update; a wrong type fails with ClassCastException and a shorter array with
        // ArrayIndexOutOfBoundsException.
        ChannelSession session = (ChannelSession) params[0];
        Oid sessionOid = (Oid) params[1];
        Keyset keyset = (Keyset) params[2];
        // The data group is taken from the session at call time; every later lookup and the
        // rebuilt group derive from this one object.
        DataGroup dataGroup = session.resolveSession();
        firstArgs[0] = dataGroup;
        secondArgs[0] = dataGroup;
        // First check: DataGroup.dispatch with this token pair yields a Result of Oid, and
        // matchesOid is true only if it holds an Oid whose seosData bytes equal those of
        // sessionOid.
        boolean exactMatch = matchesOid(
                sessionOid,
                (Result) DataGroup.dispatch(firstArgs, 829875086, -829875077,
                        System.identityHashCode(dataGroup)));
        entriesArgs[0] = dataGroup;
        // Second check: the same byte comparison against the Result from the other token pair;
        // which value each pair reads is decided inside DataGroup.dispatch.
        boolean containsMatch = matchesOid(
                sessionOid,
                (Result) DataGroup.dispatch(secondArgs, 2088261496, -2088261496,
                        System.identityHashCode(dataGroup)));
        // Third check: the key set of the group's entry map goes to Lists.dispatch together with a
        // predicate, and the Boolean it returns becomes prefixMatch.
        filterArgs[0] = ((Map) DataGroup.dispatch(entriesArgs, 229095808, -229095794,
                System.identityHashCode(dataGroup))).keySet();
        // Keys are compared as text, so a key matches when it begins with the hex string of
        // sessionOid; with hex 0A0B, keys 0A0B and 0A0B01 match and 0B0A does not.
        filterArgs[1] = (ElementTest<String>) key -> {
            int step = counterA + 95;
            counterB = step % 128;
            int parity = step % 2;
            boolean startsWith = key.startsWith(sessionOid.dataAsHex());
            int step2 = counterB + 23;
            counterA = step2 % 128;
            int parity2 = step2 % 2;
            return startsWith;
        };
        boolean prefixMatch = (Boolean) com.assaabloy.seos.util.Lists.dispatch(filterArgs, -1838945305, 1838945307,
                (int) System.currentTimeMillis());
        // Nothing changes unless at least one of the three checks matched; when none did, the
        // keyset is not touched and the method just returns null.
        if (exactMatch || containsMatch || prefixMatch) {
            // The entry map is fetched again and copied into a new HashMap, so the removals below
            // change the copy and not the map the group returned.
            Map entries = (Map) DataGroup.dispatch(new Object[]{dataGroup}, 229095808, -229095794,
                    System.identityHashCode(dataGroup));
            Map copy = new HashMap<>(entries);
            // Entries are dropped through Iterator.remove, since removing through the map while
            // iterating its entry set would throw ConcurrentModificationException.
            Iterator itr = copy.entrySet().iterator();
            // The hex prefix is computed once, outside the loop, and reused for every key.
            String dataAsHex = sessionOid.dataAsHex();
            while (itr.hasNext()) {
                // Every entry whose key starts with the prefix is removed; with prefix 0A0B, keys
                // 0A0B and 0A0B01 go while 0B0A stays in the copy.
                if (((String) ((Map.Entry) itr.next()).getKey()).startsWith(dataAsHex)) {
                    itr.remove();
                }
            }
            // Value tied to the second check: when it matched, it is replaced by the Result that
            // Result.dispatch builds from an empty argument array; otherwise the group's current
            // value is fetched again and carried over.
            Result optional = (Result) (containsMatch
                    ? Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis())
                    : DataGroup.dispatch(new Object[]{dataGroup}, 2088261496, -2088261496,
                    System.identityHashCode(dataGroup)));
            // The same rule for the first check's value, so only a slot whose check matched is
            // replaced in the rebuilt group.
            Object exactValue = exactMatch
                    ? Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis())
                    : DataGroup.dispatch(new Object[]{dataGroup}, 829875086, -829875077,
                    System.identityHashCode(dataGroup));
            Object[] updateArgs = new Object[2];
            updateArgs[0] = keyset;
            Result exactOptional = (Result) exactValue;
            // The remaining int component is read from the old group and carried over unchanged.
            int intValue = ((Integer) DataGroup.dispatch(new Object[]{dataGroup}, -1334787809, 1334787815,
                    System.identityHashCode(dataGroup))).intValue();
            // The rebuilt group combines the two chosen values, the carried int and the pruned
            // copy; it is a new object, and this method does not alter the old group.
            updateArgs[1] = new DataGroup(optional, exactOptional, intValue, copy);
            // The keyset is handed the group only after it has been fully built, so it never sees
            // a partly filtered map.
            Keyset.dispatch(updateArgs, -2058890924, 2058890926, System.identityHashCode(keyset));
        }
        // The return value is always null; callers use this method only for its effect on the
        // keyset.
        return null;
    }

    /**
     * Builds a string into out[0] by reading an input from last to first, looking each element up
     * in a mapped copy of charTable with key applied and then offsetting it by adjust. Only the
     * input that the flags select is read, so the others may be null. Methods are found by
     * reflection once per cache miss and kept in ReflectionCache.cache. Any failure is rethrown
     * unchecked, with the wrapper from Method.invoke removed.
     */
    private static void decryptString(
            int key,
            String name,
            int[] values,
            String src,
            Object[] out) {
        try {
            byte[] bytes = null;
            char[] chars = null;
            // src is converted only when it is non-null; the flagB branch then reads bytes.length,
            // so a null src with flagB set fails with NullPointerException.
            if (src != null) {
                bytes = src.getBytes("");
            }
            if (name != null) {
                chars = name.toCharArray();
            }
            // The cursor's position and length drive every loop below, and the cursor is also
            // passed to reflective methods that may move it.
            ArrayCursor ac = new ArrayCursor();
            char[] table = charTable;
            Throwable failure;
            decode: {
                // Mapping writes into a fresh buffer, so charTable keeps its original entries and
                // each call maps them all again.
                if (table != null) {
                    int tableLength = table.length;
                    char[] buf = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        char entry = table[i];
                        char charValue;
                        try {
                            Object[] callArgs = {(int) entry};
                            // Each reflective lookup follows one pattern: read the cached Method
                            // by its int key; on a miss, resolve the class through
                            // ReflectionCache.resolveClass with arguments computed from platform
                            // calls, find the method by a name that decodeName builds, and cache
                            // it.
                            Object method = ReflectionCache.cache.get(-896751401);
                            if (method == null) {
                                int classId = TextUtils.getCapsMode("", 0, 0) + 1353;
                                char classKey = (char) (17333 - MotionEvent.axisFromString(""));
                                float minVolume = AudioTrack.getMinVolume();
                                Class cls = (Class) ReflectionCache.resolveClass(classId, classKey,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 26);
                                byte zero = (byte) 0;
                                method = cls.getMethod(decodeName(zero, (byte) (zero | 8), zero), int.class);
                                ReflectionCache.cache.put(-896751401, method);
                            }
                            // The result is unboxed straight to char, so the found method must
                            // return a Character; any other return type throws here, and the catch
                            // records that as the failure.
                            charValue = (Character) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            // A failure stops all decoding: the labelled break jumps past every
                            // branch to the rethrow after the decode block.
                            failure = th;
                            break decode;
                        }
                        buf[i] = charValue;
                    }
                    // From here on the local table refers to the mapped copy, so the lookups below
                    // never read the raw charTable entries.
                    table = buf;
                }
                // adjust is computed once per call from seedKey and then applied to every output
                // character.
                int seed = seedKey;
                int adjust;
                try {
                    Object[] callArgs = {seed};
                    Object method = ReflectionCache.cache.get(1696793322);
                    if (method == null) {
                        int classId = 1471 - View.MeasureSpec.getMode(0);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class cls = (Class) ReflectionCache.resolveClass(classId,
                                (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                20 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                        byte zero = (byte) 0;
                        method = cls.getMethod(decodeName(zero, (byte) (zero | 9), zero), int.class);
                        ReflectionCache.cache.put(1696793322, method);
                    }
                    adjust = (Integer) ((Method) method).invoke(null, callArgs);
                } catch (Throwable th) {
                    failure = th;
                    break decode;
                }
                // flagB branch: output position p takes byte length-1-p, so for 3 bytes the
                // positions 0, 1, 2 read bytes 2, 1, 0. The table index is that byte plus key, and
                // adjust is subtracted from the looked-up char.
                if (flagB) {
                    ac.length = bytes.length;
                    char[] buf = new char[ac.length];
                    ac.position = 0;
                    int step = stateIndex + 91;
                    stateNext = step % 128;
                    int parity = step % 2;
                    // The loop never increments ac.position itself; the reflective call that gets
                    // the cursor as both arguments must advance it, or the loop would not end.
                    while (ac.position < ac.length) {
                        int loopStep = stateNext + 49;
                        stateIndex = loopStep % 128;
                        int loopParity = loopStep % 2;
                        buf[ac.position] = (char) (table[bytes[ac.length - 1 - ac.position] + key] - adjust);
                        try {
                            Object[] callArgs = {ac, ac};
                            Object method = ReflectionCache.cache.get(-784771689);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1672,
                                        (char) (1259 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = cls.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy),
                                        Object.class, Object.class);
                                ReflectionCache.cache.put(-784771689, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            failure = th;
                            break decode;
                        }
                    }
                    // After the whole input has been read, the reversed and offset characters
                    // become the result, and the method returns without checking the other inputs.
                    out[0] = new String(buf);
                    return;
                }
                // flagA branch: reads name chars from the end. On an even step the char is shifted
                // left by key before indexing and adjust is added; on an odd step key is
                // subtracted and adjust is subtracted, as in the flagB branch.
                if (flagA) {
                    ac.length = chars.length;
                    char[] buf = new char[ac.length];
                    ac.position = 0;
                    // As above, the position moves only through the reflective cursor call made in
                    // each arm.
                    while (ac.position < ac.length) {
                        int step = stateIndex + 97;
                        stateNext = step % 128;
                        if (step % 2 == 0) {
                            buf[ac.position] = (char) (table[chars[ac.length - ac.position] << key] + adjust);
                            try {
                                Object[] callArgs = {ac, ac};
                                Object method = ReflectionCache.cache.get(-784771689);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(
                                            1673 - KeyEvent.keyCodeFromString(""),
                                            (char) (1259 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                            Gravity.getAbsoluteGravity(0, 0) + 20);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = cls.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy),
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, callArgs);
                            } catch (Throwable th) {
                                failure = th;
                                break decode;
                            }
                        } else {
                            // Odd-step formula: index is the mirrored char minus key, and adjust
                            // is taken off the looked-up table entry.
                            buf[ac.position] = (char) (table[chars[ac.length - 1 - ac.position] - key] - adjust);
                            try {
                                Object[] callArgs = {ac, ac};
                                Object method = ReflectionCache.cache.get(-784771689);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(
                                            1673 - (ViewConfiguration.getTapTimeout() >> 16),
                                            (char) (1259 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                                            19 - android.os.Process.getGidForName(""));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = cls.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy),
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(-784771689, method);
                                }
                                ((Method) method).invoke(null, callArgs);
                            } catch (Throwable th) {
                                failure = th;
                                break decode;
                            }
                        }
                    }
                    out[0] = new String(buf);
                    return;
                }
                // Used when both flags are false: the int values array is read in reverse, key is
                // subtracted before indexing and adjust after, and the cursor is advanced directly
                // rather than through reflection.
                ac.length = values.length;
                char[] buf = new char[ac.length];
                ac.position = 0;
                while (ac.position < ac.length) {
                    int step = stateIndex + 13;
                    stateNext = step % 128;
                    int parity = step % 2;
                    buf[ac.position] = (char) (table[values[ac.length - 1 - ac.position] - key] - adjust);
                    ac.position++;
                }
                out[0] = new String(buf);
                return;
            }
            // A failure from Method.invoke arrives wrapped, so its cause is thrown when present;
            // otherwise the failure itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable th) {
            // rethrowUnchecked lets checked exceptions leave a method that has no throws clause,
            // unchanged and without a new wrapper.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * The OID this factory works with in createResult; it is final and set only by the
     * constructor.
     */
    private final Oid oid;

    /**
     * Stores the given Oid as is; a null value is not rejected here.
     */
    public OidSession(final Oid oid2) {
        this.oid = oid2;
    }

    /**
     * For a supported OID the steps run in a fixed order: the policy keyset selects the OID,
     * checkOidPresence prunes the data group and gives it to that keyset, the session is
     * dispatched with the keyset, and only then are the current card record and readiness
     * reported. Each successful call returns a new DefaultResponseFactory.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession session) {
        // Checked before anything else, so a session in any other state fails before any dispatch
        // is made.
        SessionChecks.requireState(session, SessionChecks.State.SELECTED);
        boolean supported = session.supports(this.oid);
        boolean notReady = false;
        if (supported) {
            Object[] dispatchArgs = new Object[2];
            Object[] checkArgs = new Object[3];
            checkArgs[0] = session;
            Object[] selectArgs = new Object[2];
            // getPolicy is read once, so the selection, the pruning and the session dispatch all
            // work on the same keyset object.
            Keyset keyset = session.getPolicy();
            selectArgs[0] = keyset;
            selectArgs[1] = this.oid;
            Keyset.dispatch(selectArgs, 1435339134, -1435339129, System.identityHashCode(keyset));
            checkArgs[1] = this.oid;
            checkArgs[2] = keyset;
            dispatchArgs[0] = session;
            dispatchArgs[1] = keyset;
            // Pruning sits between the select dispatch and the session dispatch, so the session
            // dispatch always follows the keyset update.
            checkOidPresence(checkArgs, -1481239016, 1481239016, (int) System.currentTimeMillis());
            ChannelSession.dispatch(dispatchArgs, 596318545, -596318543, System.identityHashCode(session));
            // The record is taken only after both dispatches have run.
            CardRecord record = session.getCurrent();
            // notReady becomes true only when isReady reports false at this point; it is sent to
            // the final dispatch beside the record and a constant true.
            if (!session.isReady()) {
                int step = counterA + 81;
                counterB = step % 128;
                int parity = step % 2;
                notReady = true;
            }
            ChannelSession.dispatch(
                    new Object[]{
                            session,
                            record,
                            Boolean.valueOf(notReady),
                            Boolean.valueOf(true)},
                    -1410307640,
                    1410307644,
                    System.identityHashCode(session));
            return new DefaultResponseFactory();
        }
        // Unsupported OID: the message key is 127, because TypedValue.complexToFloat(0) is 0.0,
        // its sign term is 0 and 127 - 0 = 127; the built text is interned and the error
        // SeosErrors.notSupported returns is thrown.
        int step = counterA + 67;
        counterB = step % 128;
        int parity = step % 2;
        float complexToFloat = TypedValue.complexToFloat(0);
        int key = 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decryptString(key, null, null, "", out);
        throw SeosErrors.notSupported(((String) out[0]).intern());
    }

    /**
     * Compares OIDs by their seosData bytes with Arrays.equals, so two distinct Oid objects with
     * equal bytes match, and two null arrays also count as equal. When the Result has no value to
     * map, orElse supplies FALSE.
     */
    private static boolean matchesOid(Oid expectedOid, Result<Oid> optionalOid) {
        int step = counterB + 55;
        counterA = step % 128;
        if (step % 2 != 0) {
            ((Boolean) optionalOid.map(candidate -> {
                int innerStep = counterB + 121;
                counterA = innerStep % 128;
                int innerParity = innerStep % 2;
                Boolean equal = Arrays.equals(candidate.seosData(), expectedOid.seosData());
                int afterStep = counterB + 55;
                counterA = afterStep % 128;
                int afterParity = afterStep % 2;
                return equal;
            }).orElse(Boolean.FALSE)).booleanValue();
            throw null;
        }
        boolean matches = (Boolean) optionalOid.map(candidate -> {
            int innerStep = counterB + 121;
            counterA = innerStep % 128;
            int innerParity = innerStep % 2;
            Boolean equal = Arrays.equals(candidate.seosData(), expectedOid.seosData());
            int afterStep = counterB + 55;
            counterA = afterStep % 128;
            int afterParity = afterStep % 2;
            return equal;
        }).orElse(Boolean.FALSE);
        int step2 = counterA + 29;
        counterB = step2 % 128;
        int parity2 = step2 % 2;
        return matches;
    }

    /**
     * Packs its three arguments into the layout checkOidPresence expects: session, OID, keyset.
     * The parameter named dataGroup is a Keyset and fills the keyset slot.
     */
    private static void dispatchOidCheck(ChannelSession session, Oid oid, Keyset dataGroup) {
        OidSession.checkOidPresence(new Object[]{session, oid, dataGroup},
                -1481239016,
                1481239016,
                (int) System.currentTimeMillis());
    }

    /**
     * 文字列復号
     *
     * @param count  長さの元になる値
     * @param base   先頭値の元になる値
     * @param offset キー配列の開始位置の元になる値
     * @return 復号された文字列
     */
    private static String decodeName(short count, byte base, byte offset) {
        // length is 1 - 4*count, so count 0 gives 1 and count -1 gives 5, while any positive count
        // makes the array size negative and throws NegativeArraySizeException. Every call in this
        // class passes count 0, so only the first byte, 116 - base, is written, and the key table
        // is never read.
        int current = 116 - base;
        byte[] bytes = stringKeyBytes;
        int length = 1 - count * 4;
        // Later bytes, when there are any, take their key bytes from index 4*offset + 4 onward.
        int index = offset * 4 + 4;
        byte[] bArr = new byte[length];
        int position;
        // Without a key table, reading starts one slot later and the first byte is lowered by
        // length.
        if (bytes == null) {
            index++;
            position = 0;
            current = -length + current;
        } else {
            position = 0;
        }
        while (true) {
            bArr[position] = (byte) current;
            if (++position == length) {
                // new String(bytes, 0) is the String constructor that takes a high byte: each byte
                // becomes a char whose high byte is zero, so values 0 to 255 map directly without
                // any charset.
                return new String(bArr, 0);
            }
            // Each further output byte is the previous one minus the next key byte.
            byte delta = bytes[index];
            index++;
            current = -delta + current;
        }
    }

    /**
     * Sets the key table that decodeName reads and the offset stored beside it; the static
     * initializer calls this before setting any other field.
     */
    static void initStringKeys() {
        stringKeyBytes = new byte[]{};
        stringKeyOffset = 108;
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged; the RuntimeException
     * return type lets callers write throw rethrowUnchecked(th) so the compiler sees that path
     * end. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * OidSelectorFactory that recognises a ChannelState by a flag and its first byte, checks its
     * status bytes and turns its payload into an OidSession. It also builds text and method names
     * from its own key tables.
     */
    public static class OidParser implements OidSelectorFactory {
        /**
         * Key table that decryptBytes reads; its length also serves as a value argument in
         * resolveReflective, so the names built there depend on its size.
         */
        private static byte[] keyBytesA;
        private static int keyOffsetA;
        /**
         * Key table that decodeKey reads.
         */
        private static byte[] keyBytesB;
        private static int keyOffsetB;
        private static int stateIndex;
        private static int stateNext;
        /**
         * Counter pair stepped modulo 128 around parsing; some parities choose branches in
         * parseOid and resolveReflective.
         */
        private static int parseState;
        private static int parseFlag;
        /**
         * Combined with fixed constants, by AND in one decryptText arm and by XOR in the other, to
         * mask each long that the per-char reflective method returns.
         */
        private static long parseSeed;

        static {
            // Both key tables are filled here, before any static method of OidParser runs; the
            // counters then start at 0 and 1.
            initKeysB();
            stateIndex = 0;
            stateNext = 1;
            initKeysA();
            parseState = 0;
            parseFlag = 1;
            parseSeed = -6007345923589846600L;
        }

        /**
         * Entry point used by create: the array goes straight to parseOidArgs, and the three int
         * arguments do not affect the result.
         */
        public static Object dispatch(
                Object[] args,
                int token,
                int extra,
                int length) {
            return parseOidArgs(args);
        }

        /**
         * Builds out[0] from encrypted and key in two passes over a DecodeState. The first pass
         * gives each char and the state to a reflective method that returns a long, masks it and
         * stores it in buf; the second narrows buf to chars. Neither loop advances state.index
         * itself: a second reflective method, given the state twice, must do it after each
         * element. A null encrypted leaves chars null, so chars.length throws
         * NullPointerException.
         */
        private static void decryptText(final String encrypted, final int key, final Object[] out) {
            try {
                int step = stateIndex + 83;
                stateNext = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                Object source;
                if (encrypted != null) {
                    source = encrypted.toCharArray();
                    int step2 = stateIndex + 79;
                    stateNext = step2 % 128;
                    int parity2 = step2 % 2;
                } else {
                    source = encrypted;
                }
                char[] chars = (char[]) source;
                // state.key carries the key into the per-char reflective method, which gets the
                // state as its other two arguments.
                DecodeState state = new DecodeState();
                state.key = key;
                int length = chars.length;
                long[] buf = new long[length];
                state.index = 0;
                Throwable failure;
                while (true) {
                    if (state.index >= chars.length) {
                        // 復号結果をchar配列に詰めなおす
                        char[] result = new char[length];
                        state.index = 0;
                        while (true) {
                            if (state.index >= chars.length) {
                                // Once the copy pass has covered every index, the string is stored
                                // in out[0] and the method returns.
                                out[0] = new String(result);
                                return;
                            }
                            int copyStep = stateNext + 25;
                            stateIndex = copyStep % 128;
                            if (copyStep % 2 != 0) {
                                // The (char)(int) casts keep the low 16 bits of each long; for
                                // example 0x10041 becomes 0x0041.
                                result[state.index] = (char) (int) buf[state.index];
                                try {
                                    Object[] callArgs = {state, state};
                                    Object method = ReflectionCache.cache.get(562398442);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.resolveClass(1759 - Color.argb(0, 0, 0, 0),
                                                (char) (KeyEvent.getMaxKeyCode() >> 16),
                                                20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        method = cls.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy),
                                                Object.class, Object.class);
                                        ReflectionCache.cache.put(562398442, method);
                                    }
                                    ((Method) method).invoke(null, callArgs);
                                } catch (Throwable th) {
                                    failure = th;
                                    break;
                                }
                                throw null;
                            }
                            result[state.index] = (char) (int) buf[state.index];
                            try {
                                Object[] callArgs = {state, state};
                                Object method = ReflectionCache.cache.get(562398442);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(1759 - TextUtils.getTrimmedLength(""),
                                            (char) Color.blue(0),
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 20);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    method = cls.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy),
                                            Object.class, Object.class);
                                    ReflectionCache.cache.put(562398442, method);
                                }
                                ((Method) method).invoke(null, callArgs);
                            } catch (Throwable th) {
                                failure = th;
                                break;
                            }
                        }
                        break;
                    }
                    // The parity of stateNext + 83 picks the mask for this element: an odd step
                    // ANDs the long with parseSeed minus a constant, an even step XORs it with
                    // parseSeed XOR another constant.
                    int loopStep = stateNext + 83;
                    stateIndex = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        int index = state.index;
                        char entry = chars[state.index];
                        long longValue;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = state;
                            callArgs[1] = state;
                            callArgs[0] = (int) entry;
                            Object method = ReflectionCache.cache.get(233512389);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 875,
                                        (char) (TextUtils.indexOf("", '0') + 1),
                                        17 - ExpandableListView.getPackedPositionGroup(0L)))
                                        .getMethod("", int.class, Object.class, Object.class);
                                ReflectionCache.cache.put(233512389, method);
                            }
                            // The method must return a Long; any other return type throws on the
                            // cast and is recorded as the failure.
                            longValue = (Long) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            failure = th;
                            break;
                        }
                        // The subtraction binds before &, so the mask is the whole difference and
                        // not just parseSeed.
                        buf[index] = longValue & parseSeed - 2769997483143487291L;
                        try {
                            Object[] callArgs = {state, state};
                            Object method = ReflectionCache.cache.get(562398442);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1758,
                                        (char) Drawable.resolveOpacity(0, 0),
                                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = cls.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy),
                                        Object.class, Object.class);
                                ReflectionCache.cache.put(562398442, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                            // continue restarts the outer loop only after a successful advance; a
                            // failed call falls through to the break and the rethrow below.
                            continue;
                        } catch (Throwable th) {
                            failure = th;
                        }
                    } else {
                        int index = state.index;
                        char entry = chars[state.index];
                        long longValue;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = state;
                            callArgs[1] = state;
                            callArgs[0] = (int) entry;
                            Object method = ReflectionCache.cache.get(233512389);
                            if (method == null) {
                                int classId = 873 - android.os.Process.getGidForName("");
                                float pointLength = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.resolveClass(classId,
                                        (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17))
                                        .getMethod("", int.class, Object.class, Object.class);
                                ReflectionCache.cache.put(233512389, method);
                            }
                            longValue = (Long) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            failure = th;
                            break;
                        }
                        // XOR with a constant mask is its own inverse, so applying the same mask
                        // again gives back the value that the reflective method returned.
                        buf[index] = longValue ^ (parseSeed ^ 0x26710208eb7e5f3bL);
                        try {
                            Object[] callArgs = {state, state};
                            Object method = ReflectionCache.cache.get(562398442);
                            if (method == null) {
                                int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 1760;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class cls = (Class) ReflectionCache.resolveClass(classId,
                                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                        TextUtils.indexOf("", "") + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = cls.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy),
                                        Object.class, Object.class);
                                ReflectionCache.cache.put(562398442, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                            continue;
                        } catch (Throwable th) {
                            failure = th;
                        }
                    }
                    break;
                }
                // Same unwrapping as in decryptString: the cause is thrown first when there is
                // one, and the outer catch rethrows unchecked.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        /**
         * Builds a byte string like decodeName but with its own parameters: length is 4*count + 1,
         * the first byte is value + 97, and key bytes come from keyBytesA starting at index
         * 2*start + 4. Every call here passes count 0 and start 0, so each result has one byte and
         * keyBytesA is not read; only value varies.
         */
        private static void decryptBytes(byte count, byte start, byte value, final Object[] out) {
            int current = value + 97;
            int length = count * 4 + 1;
            int index = start * 2 + 4;
            byte[] bytes = keyBytesA;
            byte[] bArr = new byte[length];
            int position;
            if (bytes == null) {
                // Without a key table, the first byte becomes index minus length and reading
                // starts one slot later.
                current = index + -length;
                position = 0;
                index++;
            } else {
                position = 0;
            }
            while (true) {
                int next = position + 1;
                bArr[position] = (byte) current;
                if (next == length) {
                    // The result goes out through out[0] rather than as a return value, in the
                    // same calling style as decryptText.
                    out[0] = new String(bArr, 0);
                    return;
                }
                // Each further byte is the previous one minus the key byte at the current index.
                current += -bytes[index];
                position = next;
                index++;
            }
        }

        /**
         * Sets the table that decryptBytes reads; its length also feeds two name lookups in
         * resolveReflective.
         */
        static void initKeysA() {
            keyBytesA = new byte[]{};
            keyOffsetA = 31;
        }

        /**
         * Sets the table that decodeKey reads.
         */
        static void initKeysB() {
            keyBytesB = new byte[]{};
            keyOffsetB = 112;
        }

        /**
         * Unpacks the dispatch array: slot 0 holds the OidParser, slot 1 the ChannelState whose
         * bytes are checked, and slot 2 the payload; only the last two reach parseOid.
         */
        private static Object parseOidArgs(final Object[] state) {
            OidParser target = (OidParser) state[0];
            ChannelState args = (ChannelState) state[1];
            byte[] data = (byte[]) state[2];
            int step = parseState + 81;
            parseFlag = step % 128;
            int parity = step % 2;
            OidSession session = parseOid(args, data);
            int step2 = parseState + 95;
            parseFlag = step2 % 128;
            if (step2 % 2 == 0) {
                throw null;
            }
            return session;
        }

        /**
         * Returns true on every call, after stepping the counters.
         */
        @Override
        public final boolean isStrict() {
            int step = parseFlag + 19;
            parseState = step % 128;
            int parity = step % 2;
            return true;
        }

        /**
         * Accepts a state only when checkFlagSet is true and its first byte is -19, which is 0xED
         * read as an unsigned byte; every other state gets false. The double negation has no
         * effect.
         */
        @Override
        public final boolean accepts(ChannelState state) {
            int step = parseState + 89;
            parseFlag = step % 128;
            if (step % 2 == 0) {
                state.checkFlagSet();
                throw null;
            }
            if (!!state.checkFlagSet() && state.getFirstByte() == -19) {
                int step2 = parseState + 87;
                parseFlag = step2 % 128;
                if (step2 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return true;
            }
            return false;
        }

        // 完全なOIDを読み取ってOidSessionを作る
        private static OidSession parseOid(ChannelState params, byte[] str) {
            // Status check first: the third byte must be 0 and the fourth must equal the expected
            // value, 6 or 116 depending on the parity of parseFlag + 47. Otherwise
            // errorFromBytePair is thrown with both bytes, the fourth first, and the payload is
            // never read.
            int step = parseFlag + 47;
            parseState = step % 128;
            if ((step % 2 != 0 ? params.getFourthByte() != 116 : params.getFourthByte() != 6)
                    || params.getThirdByte() != 0) {
                throw SeosErrors.errorFromBytePair(params.getFourthByte(), params.getThirdByte());
            }
            OidSession newInstance;
            // try-with-resources closes the stream on every path, including the errors thrown
            // below; only the first object in the payload is read here.
            try (SeosInputStream in = new SeosInputStream(str)) {
                SeosObject item = in.readObject();
                // A first object of another type is rejected with wrongDataError and a message
                // that decryptText builds.
                if (!(item instanceof Oid)) {
                    int step2 = parseFlag + 109;
                    parseState = step2 % 128;
                    int parity2 = step2 % 2;
                    int messageKey = MotionEvent.axisFromString("") + 20874;
                    Object[] out = new Object[1];
                    decryptText("", messageKey, out);
                    throw SeosErrors.wrongDataError(((String) out[0]).intern());
                }
                Oid oid = (Oid) item;
                // Only FULL OIDs are accepted; any other Oid.Type is rejected with its own
                // wrongDataError message.
                if (oid.oidType() != Oid.Type.FULL) {
                    int messageKey = 31253 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    Object[] out = new Object[1];
                    decryptText("", messageKey, out);
                    throw SeosErrors.wrongDataError(((String) out[0]).intern());
                }
                newInstance = new OidSession(oid);
            } catch (IOException | IllegalStateException e) {
                throw SeosErrors.wrongDataError();
            }
            int step3 = parseFlag + 29;
            parseState = step3 % 128;
            if (step3 % 2 != 0) {
                throw null;
            }
            return newInstance;
        }

        // 実行環境の状態に応じて調整した値を返す
        public static Object[] resolveReflective(Context context, int value, int token) {
            // Returns a four-slot array: slot 0 is an int[] holding value, slot 1 an int[] holding
            // value or an altered copy, slot 2 null, and slot 3 an int[] with the int a reflective
            // three-int method returns for token, a flag of 0 or 16, and a number mixed from
            // value. The checks run in order, and the first one that decides returns.
            try {
                Throwable failure;
                resolve: {
                    // With no context every check is skipped: slot 1 equals value and the flag is
                    // 0.
                    if (context == null) {
                        Object[] result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = value;
                        result[2] = null;
                        int inverted = ~value;
                        // mixed is the third argument to the reflective method; each path computes
                        // it with its own bit expression, so slot 3 comes from different inputs on
                        // different paths.
                        int mixed = 2096136304 + (0x2312bb28 | inverted) * -757 + ~(0x2b1bffff | value) * 1514
                                + (~(value | 0xf7f6bb28) | (~(inverted | 0xa094dff) | 0x2112b200)) * 757;
                        int code;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 0;
                            callArgs[0] = token;
                            Object method = ReflectionCache.cache.get(783992738);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        1937 - ExpandableListView.getPackedPositionGroup(0L),
                                        (char) KeyEvent.normalizeMetaState(0),
                                        (android.os.Process.myPid() >> 22) + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(783992738, method);
                            }
                            code = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            failure = th;
                            break resolve;
                        }
                        ((int[]) result[3])[0] = code;
                        return result;
                    }
                    int step = parseFlag + 87;
                    parseState = step % 128;
                    int parity = step % 2;
                    Object info;
                    // A method found on a class named by decryptText is invoked on context with no
                    // arguments; a failure here is thrown directly, its cause first, instead of
                    // going through the failure label.
                    try {
                        int classKey = 19 - Color.red(0);
                        Object[] classOut = new Object[1];
                        decryptText("", classKey, classOut);
                        Class<?> contextClass = Class.forName(((String) classOut[0]).intern());
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int getterKey = 62861 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                        Object[] getterOut = new Object[1];
                        decryptText("", getterKey, getterOut);
                        info = contextClass.getMethod(((String) getterOut[0]).intern(), null).invoke(context, null);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // An int field of the returned object, on a class also named by decryptText,
                    // is tested for bit value 2.
                    int infoClassKey = View.resolveSize(0, 0) + 20219;
                    Object[] infoClassOut = new Object[1];
                    decryptText("", infoClassKey, infoClassOut);
                    Class<?> infoClass = Class.forName(((String) infoClassOut[0]).intern());
                    int fieldKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 45599;
                    Object[] fieldOut = new Object[1];
                    decryptText("", fieldKey, fieldOut);
                    Object[] result;
                    flagged: {
                        // When that bit is set and parseFlag + 117 is even, slot 1 becomes value ^
                        // 1 and the flag 16, so value 6 gives 7. With an odd step, control falls
                        // through to the path below as if the bit were clear.
                        if ((infoClass.getField(((String) fieldOut[0]).intern()).getInt(info) & 2) != 0) {
                            int flagStep = parseFlag + 117;
                            parseState = flagStep % 128;
                            if (flagStep % 2 == 0) {
                                result = new Object[4];
                                int[] original = (int[]) (result[0] = new int[1]);
                                int[] adjusted = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                original[0] = value;
                                adjusted[0] = value ^ 1;
                                result[2] = null;
                                int masked = ~(0x22afff07 | value);
                                int mixed = (0xd4f69126 | masked) * -658 - 987091308 + (masked | 0xd4500020) * 658;
                                int code;
                                try {
                                    Object[] callArgs = new Object[3];
                                    callArgs[2] = mixed;
                                    callArgs[1] = 16;
                                    callArgs[0] = token;
                                    Object method = ReflectionCache.cache.get(783992738);
                                    if (method == null) {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int classId = (complexToFraction > 0.0F ? 1
                                                : complexToFraction == 0.0F ? 0 : -1) + 1937;
                                        char classChar = (char) View.resolveSize(0, 0);
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        Class cls = (Class) ReflectionCache.resolveClass(classId, classChar,
                                                20 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] nameOut = new Object[1];
                                        decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                                        method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(783992738, method);
                                    }
                                    code = (Integer) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable th) {
                                    failure = th;
                                    break resolve;
                                }
                                ((int[]) result[3])[0] = code;
                                break flagged;
                            }
                        }
                        // Unaltered path: slot 1 stays equal to value and the flag is 0.
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = value;
                        result[2] = null;
                        int inverted = ~value;
                        int masked = ~(0x3d26bfcb | value);
                        int mixed = -2033975880 + (~(0xe6dd52b6 | inverted) | ~(0xdbe2ad5d | value)) * 520
                                + (~(0x241d52a2 | inverted) | masked) * -1040
                                + (~(inverted | 0xc2d94034) | 0xc2c00014 | masked) * 520;
                        int code;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 0;
                            callArgs[0] = token;
                            Object method = ReflectionCache.cache.get(783992738);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(KeyEvent.getDeadChar(0, 0) + 1937,
                                        (char) View.resolveSizeAndState(0, 0, 0),
                                        ExpandableListView.getPackedPositionType(0L) + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(783992738, method);
                            }
                            code = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            failure = th;
                            break resolve;
                        }
                        ((int[]) result[3])[0] = code;
                    }
                    // Only the flagged path changes slot 1, so a different value returns at once:
                    // value 6 with slot 1 holding 7 returns here, while equal values go on to the
                    // next checks.
                    if (((int[]) result[1])[0] != value) {
                        return result;
                    }
                    // The next check gets a Set from a reflective static method with no arguments
                    // and tests whether it contains the static value of a field on one holder
                    // class, or failing that, of another field.
                    Set set;
                    try {
                        Object method = ReflectionCache.cache.get(-2047097159);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0, 0) + 1453,
                                    (char) (64574 - ExpandableListView.getPackedPositionType(0L)),
                                    18 - (android.os.Process.myTid() >> 22));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                            method = cls.getMethod((String) nameOut[0], null);
                            ReflectionCache.cache.put(-2047097159, method);
                        }
                        set = (Set) ((Method) method).invoke(null, null);
                    } catch (Throwable th) {
                        failure = th;
                        break resolve;
                    }
                    Class holder = (Class) ReflectionCache.resolveClass(
                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 1453,
                            (char) (64573 - MotionEvent.axisFromString("")),
                            TextUtils.indexOf("", "", 0) + 18);
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    Object[] holderFieldOut = new Object[1];
                    decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 3), holderFieldOut);
                    sdkCheck: {
                        if (!set.contains(holder.getField((String) holderFieldOut[0]).get(null))) {
                            int setStep = parseFlag + 75;
                            parseState = setStep % 128;
                            int setParity = setStep % 2;
                            Class otherHolder = (Class) ReflectionCache.resolveClass(
                                    1452 - android.os.Process.getGidForName(""),
                                    (char) (64574 - KeyEvent.getDeadChar(0, 0)),
                                    18 - TextUtils.getCapsMode("", 0, 0));
                            // This field name comes from decryptBytes with keyBytesA's length as
                            // its value argument, so it changes with that table's size.
                            byte keyLength = (byte) keyBytesA.length;
                            Object[] otherFieldOut = new Object[1];
                            decryptBytes(zero, zeroCopy, keyLength, otherFieldOut);
                            if (!set.contains(otherHolder.getField((String) otherFieldOut[0]).get(null))) {
                                break sdkCheck;
                            }
                        }
                        // On SDK level 30, a hit in the set returns a result with slot 1 equal to
                        // value and flag 0; on other levels, or with no hit, the property checks
                        // below decide.
                        if (Build.VERSION.SDK_INT == 30) {
                            Object[] sdkResult = new Object[4];
                            int[] original = (int[]) (sdkResult[0] = new int[1]);
                            int[] adjusted = (int[]) (sdkResult[1] = new int[1]);
                            sdkResult[3] = new int[1];
                            original[0] = value;
                            adjusted[0] = value;
                            sdkResult[2] = null;
                            int inverted = ~value;
                            int mixed = 1984356728 + (0xfd3bffff | inverted) * 184
                                    + (~(inverted | 0x1522f796) | 0xe93b7dfb) * 184;
                            int code;
                            try {
                                Object[] callArgs = new Object[3];
                                callArgs[2] = mixed;
                                callArgs[1] = 0;
                                callArgs[0] = token;
                                Object method = ReflectionCache.cache.get(783992738);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(
                                            1937 - TextUtils.getOffsetBefore("", 0),
                                            (char) View.resolveSizeAndState(0, 0, 0),
                                            20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                    Object[] nameOut = new Object[1];
                                    decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                                    method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    ReflectionCache.cache.put(783992738, method);
                                }
                                code = (Integer) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable th) {
                                failure = th;
                                break resolve;
                            }
                            ((int[]) sdkResult[3])[0] = code;
                            int sdkStep = parseFlag + 29;
                            parseState = sdkStep % 128;
                            if (sdkStep % 2 != 0) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            return sdkResult;
                        }
                    }
                    // Labelled blocks order the last checks: reaching the end of override builds
                    // the altered result, while every break to fallback or failed, lookup
                    // exceptions included, ends at the unaltered result after these blocks.
                    fallback: {
                        override: {
                            failed: {
                                String modernName;
                                legacy: {
                                    String legacyName;
                                    try {
                                        // Above SDK level 33, a long is read for one built name
                                        // and tested with bit arithmetic; at 33 or below, a
                                        // property object is read for another name and compared
                                        // with expected text.
                                        if (Build.VERSION.SDK_INT > 33) {
                                            int nameKey = 25997 - TextUtils.indexOf("", "");
                                            Object[] nameOut = new Object[1];
                                            decryptText("", nameKey, nameOut);
                                            modernName = ((String) nameOut[0]).intern();
                                            break legacy;
                                        }
                                        int nameKey = (ViewConfiguration.getEdgeSlop() >> 16) + 20071;
                                        Object[] nameOut = new Object[1];
                                        decryptText("", nameKey, nameOut);
                                        legacyName = ((String) nameOut[0]).intern();
                                    } catch (Exception e) {
                                        break failed;
                                    }
                                    compare: {
                                        Object property;
                                        try {
                                            Object[] callArgs = {legacyName};
                                            Object method = ReflectionCache.cache.get(-419430506);
                                            if (method == null) {
                                                int classId = 2095 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                                char classChar = (char) (ExpandableListView.getPackedPositionGroup(0L)
                                                        + 51303);
                                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                                Class cls = (Class) ReflectionCache.resolveClass(classId, classChar,
                                                        20 - (complexToFraction > 0.0F ? 1
                                                        : complexToFraction == 0.0F ? 0 : -1));
                                                Object[] methodOut = new Object[1];
                                                decryptBytes(zero, zeroCopy, (byte) zeroCopy, methodOut);
                                                method = cls.getMethod((String) methodOut[0], String.class);
                                                ReflectionCache.cache.put(-419430506, method);
                                            }
                                            // The found method takes the name as its only
                                            // argument; any failure, after unwrapping, ends the
                                            // compare block and leads to the unaltered result.
                                            property = ((Method) method).invoke(null, callArgs);
                                        } catch (Throwable th) {
                                            try {
                                                Throwable cause = th.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw th;
                                            } catch (Exception e) {
                                                break compare;
                                            }
                                        }
                                        try {
                                            int expectedKey = 65147 - View.combineMeasuredStates(0, 0);
                                            Object[] expectedOut = new Object[1];
                                            decryptText("", expectedKey, expectedOut);
                                            // Equal text moves to the override result; unequal
                                            // text, or an exception while comparing, ends at the
                                            // unaltered result.
                                            if (property.equals(((String) expectedOut[0]).intern())) {
                                                break override;
                                            }
                                        } catch (Exception e) {
                                            // 比較に失敗した場合は既定の結果を返す
                                        }
                                    }
                                    break fallback;
                                }
                                long propertyValue;
                                try {
                                    Object[] callArgs = {modernName};
                                    Object method = ReflectionCache.cache.get(-1034668494);
                                    if (method == null) {
                                        int classId = 1508 - (ViewConfiguration.getTapTimeout() >> 16);
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        Class cls = (Class) ReflectionCache.resolveClass(classId,
                                                (char) ((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                                                View.resolveSizeAndState(0, 0, 0) + 18);
                                        // As above, the method name depends on keyBytesA's length.
                                        byte keyLength = (byte) keyBytesA.length;
                                        Object[] methodOut = new Object[1];
                                        decryptBytes(zero, zeroCopy, keyLength, methodOut);
                                        method = cls.getMethod((String) methodOut[0], String.class);
                                        ReflectionCache.cache.put(-1034668494, method);
                                    }
                                    // The found method must return a Long; a failure here, after
                                    // unwrapping, breaks to failed and so to the unaltered result.
                                    propertyValue = (Long) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable th) {
                                    try {
                                        Throwable cause = th.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw th;
                                    } catch (Exception e) {
                                        break failed;
                                    }
                                }
                                // combined mixes base, propertyValue and the widened value with
                                // weighted AND, OR and NOT terms. Its low and high 32-bit halves
                                // are each ANDed with a value-derived int and then ORed together,
                                // and the override applies only if that outcome is exactly 1.
                                long base = -331950153;
                                long weightA = -209;
                                long weightB = 210;
                                long allBits = -1;
                                long notBase = base ^ allBits;
                                long notProperty = propertyValue ^ allBits;
                                // The int is widened with sign extension, so a negative value
                                // fills the upper 32 bits with ones.
                                long widened = value;
                                long notWidened = widened ^ allBits;
                                long combined = weightA * base + weightA * propertyValue
                                        + ((notBase | notProperty) ^ allBits) * weightB
                                        + ((notProperty | notWidened) ^ allBits | (notBase | widened) ^ allBits) * weightB
                                        + weightB * ((notBase | notWidened | propertyValue) ^ allBits
                                        | allBits ^ (widened | (notProperty | base))) + -1450260109;
                                int inverted = ~value;
                                if (((int) combined & 632696082 + ~(0xf7bbeefe | value) * 623 + (0x1114494 | inverted) * -623
                                        + (~(0xa73bc49e | value) | 0x8441101 | ~(0x51916ef4 | value)) * 623
                                        | (int) (combined >> 32)
                                        & -1104553942 + (~(0x780599ca | value) | 0x3250108a) * -318
                                        + (~(0x3250108a | value) | ~(0xcfffef75 | inverted)) * 318
                                        + (~(0xb7fa76bf | inverted) | ~(0xcfffef75 | value)) * 318) == 1) {
                                    break override;
                                }
                            }
                            break fallback;
                        }
                        // Override result: slot 1 becomes value ^ 0xA and the flag 16, so value 5
                        // gives 15 and value 15 gives 5.
                        int flipped = value ^ 0xa;
                        Object[] overrideResult = new Object[4];
                        int[] original = (int[]) (overrideResult[0] = new int[1]);
                        int[] adjusted = (int[]) (overrideResult[1] = new int[1]);
                        overrideResult[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = flipped;
                        overrideResult[2] = null;
                        int inverted = ~value;
                        int mixed = 1219047672 + (~(0x10e521a7 | inverted) | ~(0xd611712f | value)) * -370
                                + (~(value | 0x10e521a7) | ~(inverted | 0xd611712f) | 0x10012127) * -370 + 564259422;
                        int code;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 16;
                            callArgs[0] = token;
                            Object method = ReflectionCache.cache.get(783992738);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(1937 - TextUtils.getCapsMode("", 0, 0),
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        20 - (ViewConfiguration.getTapTimeout() >> 16));
                                Object[] nameOut = new Object[1];
                                decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(783992738, method);
                            }
                            code = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable th) {
                            failure = th;
                            break resolve;
                        }
                        ((int[]) overrideResult[3])[0] = code;
                        int overrideStep = parseFlag + 15;
                        parseState = overrideStep % 128;
                        int overrideParity = overrideStep % 2;
                        return overrideResult;
                    }
                    // Unaltered result, reached by every failed or negative check: slot 1 equals
                    // value and the flag is 0.
                    Object[] fallbackResult = new Object[4];
                    int[] original = (int[]) (fallbackResult[0] = new int[1]);
                    int[] adjusted = (int[]) (fallbackResult[1] = new int[1]);
                    fallbackResult[3] = new int[1];
                    original[0] = value;
                    adjusted[0] = value;
                    fallbackResult[2] = null;
                    int inverted = ~value;
                    int mixed = -1842616430 + (~(inverted | 0xf9baf9c7) | 0x1f4e7361) * -1042 + (0xf9baf9c7 | value) * 521
                            + (~(value | 0xe0b18c9e) | 0x190a7141 | ~(inverted | 0xfffefbe7)) * 521;
                    int code;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = 0;
                        callArgs[0] = token;
                        Object method = ReflectionCache.cache.get(783992738);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class cls = (Class) ReflectionCache.resolveClass((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 1936, (char) Color.green(0),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 20);
                            Object[] nameOut = new Object[1];
                            decryptBytes(zero, zeroCopy, (byte) (zeroCopy + 2), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(783992738, method);
                        }
                        code = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable th) {
                        failure = th;
                        break resolve;
                    }
                    ((int[]) fallbackResult[3])[0] = code;
                    return fallbackResult;
                }
                // Reflective failures from any path arrive here through the resolve label and are
                // rethrown unchecked after unwrapping.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
        }

        /**
         * Passes this parser, the state and the payload through dispatch to parseOid, so each call
         * yields a new OidSession or throws if the status bytes or the payload are rejected.
         */
        @Override
        public final ResultFactory create(ChannelState cstate, byte[] bArr) {
            return (ResultFactory) dispatch(new Object[]{this, cstate, bArr},
                    -1865852659,
                    1865852659,
                    System.identityHashCode(this));
        }

        /**
         * Builds a byte string from keyBytesB: length is 3*count + 1 and the first byte is 102 -
         * 4*base. The index starts at 3 - 3*offset but is incremented before each read, so key
         * bytes come from 4 - 3*offset onward. Every call passes zeros, so the result has one byte
         * and no key byte is read.
         */
        private static String decodeKey(short count, byte base, int offset) {
            int index = 3 - offset * 3;
            int length = count * 3 + 1;
            int current = 102 - base * 4;
            byte[] bytes = keyBytesB;
            byte[] bArr = new byte[length];
            int position;
            // Without a key table, the first byte is replaced by length minus its computed value.
            if (bytes == null) {
                current = length + -current;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                int next = position + 1;
                bArr[position] = (byte) current;
                index++;
                if (next == length) {
                    return new String(bArr, 0);
                }
                // Each further byte is the previous one minus the key byte at the just-incremented
                // index.
                current += -bytes[index];
                position = next;
            }
        }

        /**
         * The same rethrow helper as the outer class, declared again for OidParser's own methods;
         * the cast is erased, so the Throwable passes through unchanged.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
            throw (T) th;
        }
    }
}
