/*
 * Applies a requested OID state to every card record of an authenticated channel session whose
 * OIDs match a list, then passes the session and its policy to a final dispatch and returns a
 * default response factory. The nested factory decides whether a channel state is handled, judging
 * by a flag and the state's first and fourth bytes. It builds an updater from the third byte (zero
 * enables, anything else disables) and from OIDs parsed out of the command data, reaching its
 * handlers through an integer-keyed dispatcher. Separate static counter pairs kept modulo 128 are
 * stepped as calls run, and their parity picks between branches. The outer class also holds a
 * character decoder driven by reflectively resolved methods, and an environment probe that returns
 * its input with a flagged copy, an optional file line and a computed code.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.util.Channel;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.cipher.state.CharCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Sets the state of the OIDs that match a list.
 */
public final class OidStateUpdater implements ResultFactory {
    /**
     * Target state written to matching records; createResult reads it into a local that shadows
     * this field.
     */
    private final Oid.State state;
    /**
     * The caller's list is kept by reference, so later changes to it are seen by createResult
     * through CardRecord.matches.
     */
    private final List<Oid> oids;

    /**
     * Constructs OID state updater.
     * @param state desired Oid state,
     * @param oids list of Oids to update
     */
    public OidStateUpdater(Oid.State state, List<Oid> oids) {
        // Neither argument is checked here; a null list is handed unchanged to every
        // CardRecord.matches call.
        this.state = state;
        this.oids = oids;
    }

    /**
     * Runs only on an authenticated session, and requireState is checked before any record is
     * read. It walks the session's card records and updates those that match and differ from the
     * target state. The outer seed and sequence pair is stepped on the way.
     */
    @Override
    public ResponseFactory createResult(ChannelSession session) {
        // step is seed + 73. Because seed stays in 0..127, step % 2 matches the parity of sequence
        // set on the next line, which drives the loop check below.
        int step = seed + 73;
        sequence = step % 128;
        // On this even branch sequence is even, so each loopStep = sequence + 73 inside the loop
        // is odd and the first branch in the loop body is never taken; sequence is not changed
        // inside the loop.
        if (step % 2 == 0) {
            Channel.requireState(session, Channel.ChannelState.AUTHENTICATED);
            // The policy is fetched once and used both for per-card updates and for the closing
            // dispatch, so every change lands on the same object.
            final Keyset policy = session.getPolicy();
            // The dispatch result is cast to a raw List and its elements to CardRecord; any other
            // element type would fail with ClassCastException at the cast below.
            Iterator<?> iterator = ((List<?>) ChannelSession.dispatch(new Object[]{session}, 671899605, -671899605,
                    System.identityHashCode(session))).iterator();
            while (iterator.hasNext()) {
                int loopStep = sequence + 73;
                // Only seed changes inside the loop, so the parity test on loopStep gives the same
                // answer on every pass.
                seed = loopStep % 128;
                if (loopStep % 2 == 0) {
                    ((CardRecord) iterator.next()).matches(oids);
                    ((Object) null).hashCode();
                    throw null;
                }
                CardRecord card = (CardRecord) iterator.next();
                // Matching is delegated to the record, which receives the whole OID list; records
                // that do not match are skipped without any state read.
                if (card.matches(oids)) {
                    // seed becomes (sequence + 97) % 128; the parity computed next is not used to
                    // pick a branch.
                    int matchStep = sequence + 97;
                    seed = matchStep % 128;
                    int matchParity = matchStep % 2;
                    Oid.State cardState = card.oid().oidState();
                    Oid.State state = this.state;
                    // Records already in the target state trigger no call, so running the updater
                    // twice with the same list changes nothing the second time.
                    if (cardState != state) {
                        // Policy, record and target state are passed together to Keyset.dispatch,
                        // keyed on the policy's identity hash.
                        Keyset.dispatch(new Object[]{policy, card, state}, -329118303, 329118304,
                                System.identityHashCode(policy));
                    }
                }
            }
            // Called once after the loop, even when no record matched or changed, with the session
            // and the same policy instance.
            ChannelSession.dispatch(new Object[]{session, policy}, 596318545, -596318543, System.identityHashCode(session));
            // A fresh DefaultResponseFactory is returned on every successful pass, whatever the
            // number of records updated.
            return new DefaultResponseFactory();
        }
        Channel.requireState(session, Channel.ChannelState.AUTHENTICATED);
        session.getPolicy();
        ((List<?>) ChannelSession.dispatch(new Object[]{session}, 671899605, -671899605,
                System.identityHashCode(session))).iterator();
        ((Object) null).hashCode();
        throw null;
    }
    /**
     * Default factory for creating OidStateUpdater instances.
     */
    public static final class DefaultFactory implements OidSelectorFactory {

        /**
         * Keys sum to 0, which the dispatcher below routes to matchesOid, so the answer depends on
         * the channel state's flag and bytes only.
         */
        @Override
        public boolean accepts(ChannelState channelState) {
            return (boolean) dispatch(new Object[]{this, channelState}, 1367171765, -1367171765, System.identityHashCode(this));
        }

        /**
         * Keys sum to 1, routing to buildHandler, which forwards the channel state and the init
         * bytes on to parseHandler.
         */
        @Override
        public ResultFactory create(ChannelState channelState, final byte[] init) {
            return (ResultFactory) dispatch(new Object[]{this, channelState, init}, 375638598, -375638597, System.identityHashCode(this));
        }

        // Chooses the handler from the three mixed keys: 1 builds, 2 parses, anything else checks acceptance.
        public static Object dispatch(Object[] args, int first, int second, int third) {
            // The bitwise terms simplify: (a & b) | (a & ~c) minus a & ~b & ~c leaves a & b, and
            // the weights then collapse to (a ^ b) + 2(a & b), which is first + second. The third
            // key never affects the choice, so identity hashes and clock values passed there
            // change nothing.
            int notFirst = ~first;
            int notSecond = ~second;
            int mixed = second | notFirst;
            int selector = first * -751 + second * -751 + (~(notFirst | notSecond) | ~(notFirst | third)) * 1504
                    + ~(third | mixed) * -1504 + (~(first | notSecond) | ~mixed) * 752;
            // Worked cases: 1367171765 + -1367171765 = 0 gives matchesOid; 375638598 + -375638597
            // = 1 gives buildHandler; 706455242 + -706455240 = 2 gives parseHandler.
            return selector != 1 ? selector != 2 ? matchesOid(args) : parseHandler(args) : buildHandler(args);
        }

        private static Object buildHandler(Object[] args) {
            DefaultFactory defaultFactory = (DefaultFactory) args[0];
            // The factory at index 0 is dropped so that the channel state sits at index 0 and the
            // data at index 1, the order parseHandler reads.
            Object[] forwarded = {(ChannelState) args[1], (byte[]) args[2]};
            int seedValue = seed;
            int low = seedValue & 0x35;
            // Because (x ^ k) | (x & k) equals x | k, and (x & k) + (x | k) equals x + k, step is
            // seed + 53, so sequence becomes (seed + 53) % 128.
            int step = low + (seedValue ^ 0x35 | low);
            sequence = step % 128;
            if (step % 2 != 0) {
                OidStateUpdater newUpdater = (OidStateUpdater) dispatch(forwarded, 706455242, -706455240, (int) System.currentTimeMillis());
                throw null;
            }
            // Keys sum to 2, so the dispatcher routes to parseHandler; the truncated clock value
            // in the third slot has no effect on routing.
            OidStateUpdater newUpdater = (OidStateUpdater) dispatch(forwarded, 706455242, -706455240, (int) System.currentTimeMillis());
            int sequenceValue = sequence;
            int doubled = (sequenceValue ^ 0x51 | sequenceValue & 0x51) << 1;
            int negated = -(~sequenceValue & 0x51 | sequenceValue & ~0x51);
            // doubled is 2(x | 0x51) and negated is -(x ^ 0x51); their sum is x + 0x51, so seed
            // becomes (sequence + 81) % 128.
            int next = (doubled & negated) + (doubled | negated);
            seed = next % 128;
            int parity = next % 2;
            return newUpdater;
        }

        private static Object matchesOid(Object[] args) {
            boolean fallback = false;
            DefaultFactory defaultFactory = (DefaultFactory) args[0];
            ChannelState channelState = (ChannelState) args[1];
            int sequenceValue = sequence;
            // 2(x | k) - (x ^ k) equals x + k, so step is sequence + 111 and seed becomes its
            // remainder mod 128.
            int step = ((sequenceValue | 0x6f) << 1) - (sequenceValue ^ 0x6f);
            seed = step % 128;
            if (step % 2 == 0) {
                channelState.checkFlagSet();
                ((Object) null).hashCode();
                throw null;
            }
            // A channel state whose flag is clear is rejected at once and falls through to the
            // final false return.
            if (channelState.checkFlagSet()) {
                int current = sequence;
                int xor = current ^ 0x6d;
                int carry = (current & 0x6d) << 1;
                // xor + carry is (x ^ k) + 2(x & k), which equals x + k, so next is sequence +
                // 109.
                int next = (xor & carry) + (carry | xor);
                seed = next % 128;
                // The parity of next chooses which first byte is accepted: even needs 13, odd
                // needs 21. Example: sequence 0 gives next 109, odd, so the first byte must be 21.
                // The fourth byte must be 2 in either case.
                if ((next % 2 == 0 ? channelState.getFirstByte() == 13 : channelState.getFirstByte() == 21)
                        && channelState.getFourthByte() == 2) {
                    int latest = sequence;
                    // (-1 << 1) is -2 and ~y is -y - 1, so turn = -2 + (latest + 78) + 1 = latest
                    // + 77.
                    int turn = (-1 << 1) - ~((latest & 0x4e) + (latest | 0x4e));
                    seed = turn % 128;
                    // fallback is false, so z is true when turn is odd and false when it is even.
                    boolean z = !(turn % 2 == 0 ? true : fallback);
                    // last is latest + 41, which differs from turn by 36, so both share parity;
                    // this method returns only when both are odd, and then z is true.
                    int last = ((latest | 0x29) << 1) - (latest ^ 0x29);
                    seed = last % 128;
                    if (last % 2 == 0) {
                        throw null;
                    }
                    return z;
                }
            }
            int current = sequence;
            // (x & ~k) | (~x & k) is x ^ k, and the carry is 2(x & k), so next is sequence + 71
            // before the false return.
            int xor = current & ~0x47 | ~current & 0x47;
            int carry = -(-((current & 0x47) << 1));
            int next = (xor ^ carry) + ((carry & xor) << 1);
            seed = next % 128;
            int parity = next % 2;
            return false;
        }

        /**
         * Builds a new updater whose target state comes from the channel state's third byte and
         * whose OID list comes from parsing the raw data.
         */
        private static Object parseHandler(Object[] args) {
            ChannelState channelState = (ChannelState) args[0];
            byte[] data = (byte[]) args[1];
            int current = sequence;
            int low = current & 0x1f;
            int high = (current | 0x1f) & ~low;
            int carry = -(-(low << 1));
            // high is x ^ 0x1f and carry is 2(x & 0x1f), so step is sequence + 31; only seed is
            // updated here.
            int step = (high & carry) + (high | carry);
            seed = step % 128;
            int parity = step % 2;
            Oid.State state;
            // Only an exact zero selects ENABLED; any other third-byte value, including negative
            // bytes, selects DISABLED.
            if (channelState.getThirdByte() == 0) {
                int latest = sequence;
                // The inner expression is x + 84, and -2 - ~(x + 84) is x + 83, so turn is
                // sequence + 83.
                int turn = (-1 << 1) - ~((latest ^ 0x54) + ((latest & 0x54) << 1));
                seed = turn % 128;
                if (turn % 2 == 0) {
                    Oid.State enabled = Oid.State.ENABLED;
                    throw null;
                }
                state = Oid.State.ENABLED;
            } else {
                // This branch also moves sequence, computed from seed rather than from sequence.
                state = Oid.State.DISABLED;
                int seedValue = seed;
                int doubled = (seedValue ^ 5 | seedValue & 5) << 1;
                int negated = -(~seedValue & 5 | seedValue & ~5);
                // doubled is 2(x | 5) and negated is -(x ^ 5), so next is seed + 5 and sequence
                // becomes (seed + 5) % 128.
                int next = (doubled ^ negated) + ((negated & doubled) << 1);
                sequence = next % 128;
                int nextParity = next % 2;
            }
            // The parsed list is handed straight to the constructor, so the updater holds whatever
            // object parseOids returns.
            OidStateUpdater newInstance = new OidStateUpdater(state, CryptoDispatcher.parseOids(data));
            int afterValue = sequence;
            int both = afterValue & 0x2b;
            int either = afterValue | 0x2b;
            // both + either is (x & k) + (x | k), which is x + 43, so seed ends as (sequence + 43)
            // % 128.
            int last = (both ^ either) + ((either & both) << 1);
            seed = last % 128;
            int lastParity = last % 2;
            return newInstance;
        }

        private static OidStateUpdater newUpdater(ChannelState channelState, byte[] data) {
            return (OidStateUpdater) dispatch(new Object[]{channelState, data}, 706455242, -706455240, (int) System.currentTimeMillis());
        }
        /**
         * These counters belong to the nested class; code inside it reads and writes these, not
         * the outer class's fields of the same names.
         */
        private static int sequence = 0;
        private static int seed = 1;
    }

    /**
     * Decodes an obfuscated string and stores it in out[0].
     */
    private static void decryptString(int rotation, String encoded, int length, boolean reverse, int shift, Object[] out) {
        try {
            Object chars;
            // The counter step on this branch updates decryptSequence only; its parity is computed
            // but decides nothing.
            if (encoded != null) {
                int step = decryptSeed + 123;
                decryptSequence = step % 128;
                int parity = step % 2;
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            // The cursor carries the index, the current source character and the rotation offset
            // between this loop and the reflectively called helpers.
            CharCursor cursor = new CharCursor();
            char[] result = new char[length];
            cursor.index = 0;
            Throwable failure;
            // Each pass shifts one source character by shift, passes it with charKey through a
            // reflected two-int method, stores the returned Character, and then calls a reflected
            // method on the cursor. A throwable from either call leaves the loop labelled decode
            // and is rethrown below.
            decode: while (true) {
                // Nothing in this method increments cursor.index, so the loop ends only through
                // the reflected call that receives the cursor.
                if (cursor.index >= length) {
                    if (rotation > 0) {
                        cursor.offset = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        // Left rotation by offset: with length 5 and rotation 2, "abcde" becomes
                        // "cdeab", since the first two chars move to the end. A rotation greater
                        // than length makes arraycopy throw.
                        System.arraycopy(copy, 0, result, length - cursor.offset, cursor.offset);
                        System.arraycopy(copy, cursor.offset, result, 0, length - cursor.offset);
                    }
                    // Reversal runs after rotation, so a string is rotated first and then
                    // reversed.
                    if (reverse) {
                        int step = decryptSequence + 121;
                        decryptSeed = step % 128;
                        int parity = step % 2;
                        char[] reversed = new char[length];
                        cursor.index = 0;
                        while (cursor.index < length) {
                            // reversed[i] takes result[length - 1 - i]; for "cdeab" the outcome is
                            // "baedc".
                            reversed[cursor.index] = result[length - cursor.index - 1];
                            try {
                                Object[] advanceArgs = {cursor, cursor};
                                // The method is looked up once under key -767882933 and reused;
                                // the cursor loop below uses the same key, so whichever runs first
                                // fills the cache for both.
                                Object advance = ReflectionCache.methodCache.get(-767882933);
                                if (advance == null) {
                                    Class<?> cursorClass = (Class<?>) ReflectionCache.loadClass(1353 - TextUtils.getOffsetBefore("", 0),
                                            (char) (MotionEvent.axisFromString("") + 17335),
                                            View.MeasureSpec.makeMeasureSpec(0, 0) + 26);
                                    byte zero = (byte) 0;
                                    byte start = zero;
                                    // The method name comes from decodeString, and the lookup
                                    // expects two Object parameters to match the pair of cursor
                                    // arguments.
                                    advance = cursorClass.getMethod(decodeString(zero, start, (byte) (start + 1)), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-767882933, advance);
                                }
                                ((Method) advance).invoke(null, advanceArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                        // The reversed buffer replaces result, so the String built next holds the
                        // reversed text.
                        result = reversed;
                    }
                    // The decoded text is returned through out[0], not a return value; callers
                    // read and intern that element.
                    out[0] = new String(result);
                    return;
                }
                cursor.current = source[cursor.index];
                // The shift is added before the mix call, so the reflected method receives the
                // shifted character, not the raw one.
                result[cursor.index] = (char) (shift + cursor.current);
                int position = cursor.index;
                char value = result[position];
                // charKey is set once in the static block and is the same for every character.
                int key = charKey;
                char decoded;
                try {
                    Object[] mixArgs = new Object[2];
                    mixArgs[1] = key;
                    mixArgs[0] = (int) value;
                    // The mixing method is cached under key 827338713 after the first lookup, so
                    // the class load and the name decode happen once per process unless the cache
                    // is cleared.
                    Object mix = ReflectionCache.methodCache.get(827338713);
                    if (mix == null) {
                        Class<?> mixClass = (Class<?>) ReflectionCache.loadClass(2095 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                (char) (51303 - TextUtils.getCapsMode("", 0, 0)),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20);
                        byte zero = (byte) 0;
                        byte start = zero;
                        mix = mixClass.getMethod(decodeString(zero, start, (byte) start), int.class, int.class);
                        ReflectionCache.methodCache.put(827338713, mix);
                    }
                    // The reflected method must return a Character; any other return type fails
                    // the cast, and that failure is caught and rethrown.
                    decoded = (Character) ((Method) mix).invoke(null, mixArgs);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The mixed value overwrites the shifted one at the same position, so result holds
                // only fully decoded characters.
                result[position] = decoded;
                try {
                    Object[] advanceArgs = {cursor, cursor};
                    Object advance = ReflectionCache.methodCache.get(-767882933);
                    if (advance == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The class index, key and length here come from the signs of runtime
                        // values plus literals; the result is cached under the same key as the
                        // reverse-loop lookup.
                        int classIndex = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1352;
                        char classKey = (char) (17334 - Color.red(0));
                        float minVolume = AudioTrack.getMinVolume();
                        Class<?> cursorClass = (Class<?>) ReflectionCache.loadClass(classIndex, classKey,
                                26 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        byte zero = (byte) 0;
                        byte start = zero;
                        advance = cursorClass.getMethod(decodeString(zero, start, (byte) (start + 1)), Object.class, Object.class);
                        ReflectionCache.methodCache.put(-767882933, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    // A successful cursor advance returns to the loop test; only a throwable
                    // reaches the break that ends the decode loop.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflection wraps a target's exception, so the cause is rethrown when present and the
            // throwable itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave a method that declares none, unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns {value, flagged value, file line or null, computed code} depending on runtime checks.
     */
    public static Object[] probeEnvironment(int value, int key) {
        // The flag XORed into result[1] is 1, 2, 0xa, 0x14 or 0, so a caller recovers it as
        // result[0] ^ result[1]. The second int passed to the code method is 16 whenever the flag
        // is nonzero and 0 when it is zero. Checks run in order, and the first one that sets a
        // flag returns at once.
        try {
            Throwable failure;
            probe: {
                Object[] result;
                checked: {
                    fallback: {
                        String[] methodNames;
                        int index;
                        Exception error;
                        try {
                            // Two method names are decoded up front; any exception while decoding
                            // them skips the probes and falls to the branch that XORs the value
                            // with 2.
                            methodNames = new String[2];
                            int rotation = TextUtils.getCapsMode("", 0, 0) + 5;
                            int length = (KeyEvent.getMaxKeyCode() >> 16) + 19;
                            int shift = Color.rgb(0, 0, 0) + 16777435;
                            Object[] decoded;
                            Object[] firstName = decoded = new Object[1];
                            decryptString(rotation, "",
                                    length, true, shift, decoded);
                            // Interned names let the reflective lookup below use canonical String
                            // instances.
                            methodNames[0] = ((String) firstName[0]).intern();
                            int secondRotation = TextUtils.getOffsetBefore("", 0) + 16;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int secondLength = 19 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            int secondShift = Color.blue(0) + 220;
                            Object[] secondName = new Object[1];
                            decryptString(secondRotation, "",
                                    secondLength, true, secondShift, secondName);
                            methodNames[1] = ((String) secondName[0]).intern();
                            index = 0;
                        } catch (Exception e) {
                            error = e;
                            break fallback;
                        }
                        // Each pass resolves a class by a decoded name and calls
                        // methodNames[index] on it as a no-arg static method returning Boolean; a
                        // false result moves on to the next name.
                        while (true) {
                            try {
                                // Reached only when both probed methods returned false, so the
                                // flag stays zero and the code method is called with 0.
                                if (index >= 2) {
                                    result = new Object[4];
                                    int[] original = (int[]) (result[0] = new int[1]);
                                    int[] flagged = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    original[0] = value;
                                    flagged[0] = value;
                                    result[2] = null;
                                    // mixed is a fixed bitwise function of value whose constants
                                    // differ per branch, so each outcome passes its own third
                                    // argument to the code method.
                                    int inverted = ~value;
                                    int mixed = (~(0xd28a9e05 | inverted) | 0x2914012a) * -241 - 1437263890
                                            + (~(inverted | 0xfb9e9f2f) | 0xc2800a04) * 241;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = mixed;
                                        args[1] = 0;
                                        args[0] = key;
                                        // Every code-method lookup in this method shares cache key
                                        // 783992738, so the method is resolved once and reused by
                                        // all branches.
                                        Object method = ReflectionCache.methodCache.get(783992738);
                                        if (method == null) {
                                            int classIndex = (ViewConfiguration.getLongPressTimeout() >> 16) + 1937;
                                            char classKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                                            float minVolume = AudioTrack.getMinVolume();
                                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(classIndex, classKey,
                                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                                            byte zero = (byte) 0;
                                            byte start = zero;
                                            Object[] name = new Object[1];
                                            decodeName(zero, start, (byte) (start - 1), name);
                                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(783992738, method);
                                        }
                                        // The code method takes (key, 0 or 16, mixed) and must
                                        // return an Integer; its exceptions are unwrapped to their
                                        // cause before rethrowing.
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    ((int[]) result[3])[0] = intValue;
                                    // Leaving the checked block here goes straight to the flag
                                    // test, with result[1] equal to value.
                                    break checked;
                                }
                            } catch (Exception e) {
                                error = e;
                                break;
                            }
                            int step = sequence + 97;
                            seed = step % 128;
                            int parity = step % 2;
                            try {
                                String methodName = methodNames[index];
                                int rotation = 5 - View.getDefaultSize(0, 0);
                                int length = Color.argb(0, 0, 0, 0) + 16;
                                int shift = 213 - Color.alpha(0);
                                Object[] decoded = new Object[1];
                                decryptString(rotation, "",
                                        length, true, shift, decoded);
                                Class<?> probeClass = Class.forName(((String) decoded[0]).intern());
                                // A null return from the probed method would fail the unboxing,
                                // and that exception lands in the catch below, leaving the loop
                                // for the XOR-2 branch.
                                if (!(Boolean) probeClass.getMethod(methodName).invoke(probeClass, (Object[]) null)) {
                                    index++;
                                    continue;
                                }
                                result = new Object[4];
                                int[] original = (int[]) (result[0] = new int[1]);
                                int[] flagged = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                original[0] = value;
                                // The first probed method that returns true sets flag bit 1; the
                                // second method is then not called.
                                flagged[0] = value ^ 1;
                                result[2] = null;
                                int inverted = ~value;
                                int mixed = -1184716815 + (~(0xf47dba21 | inverted) | ~(value | 0xd87274a)) * 333
                                        + (~(inverted | 0xd87274a) | ~(0xf47dba21 | value)) * 333;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = key;
                                    Object method = ReflectionCache.methodCache.get(783992738);
                                    if (method == null) {
                                        Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(1937 - Color.red(0),
                                                (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                                20 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                        byte zero = (byte) 0;
                                        byte start = zero;
                                        Object[] name = new Object[1];
                                        decodeName(zero, start, (byte) (start - 1), name);
                                        method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(783992738, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                ((int[]) result[3])[0] = intValue;
                            } catch (Exception e) {
                                error = e;
                                break;
                            }
                            int next = seed + 85;
                            sequence = next % 128;
                            int nextParity = next % 2;
                            // Skips the fallback branch so that result keeps the flag just set.
                            break checked;
                        }
                    }
                    // Reached when decoding the names or running a probe throws an Exception, so
                    // the probe result is replaced by flag 2.
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] flagged = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = value;
                    flagged[0] = value ^ 2;
                    result[2] = null;
                    int inverted = ~value;
                    int mixed = -1560131937 + ~(0xd96fdef7 | inverted) * -783 + (~(inverted | 0xd96eca10) | 0xc0655ce7) * 783;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = key;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(1937
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (char) (android.os.Process.myPid() >> 22), 20 - (android.os.Process.myTid() >> 22));
                            byte zero = (byte) 0;
                            byte start = zero;
                            Object[] name = new Object[1];
                            decodeName(zero, start, (byte) (start - 1), name);
                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // Failures here end the whole probe and are rethrown after the cause is
                        // unwrapped.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                // Any nonzero flag from the checks above returns result now, and the later time
                // and file checks are skipped.
                if (value != ((int[]) result[1])[0]) {
                    int step = seed + 33;
                    sequence = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                    return result;
                }
                long longValue;
                try {
                    Object method = ReflectionCache.methodCache.get(-36043220);
                    if (method == null) {
                        Class<?> clockClass = (Class<?>) ReflectionCache.loadClass(1966 - AndroidCharacter.getMirror('0'),
                                (char) (56399 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                19 - View.combineMeasuredStates(0, 0));
                        byte one = (byte) 1;
                        byte start = (byte) (one - 1);
                        Object[] name = new Object[1];
                        decodeName(one, start, (byte) (start - 1), name);
                        method = clockClass.getMethod((String) name[0], (Class<?>[]) null);
                        ReflectionCache.methodCache.put(-36043220, method);
                    }
                    // A no-arg static method resolved under key -36043220 supplies a long that
                    // feeds the next branch test.
                    longValue = (Long) ((Method) method).invoke(null, (Object[]) null);
                } catch (Throwable e) {
                    failure = e;
                    break probe;
                }
                long constant = 772575847;
                long lowWeight = -344;
                long highWeight = 345;
                long allBits = -1;
                long notConstant = constant ^ allBits;
                long notValue = longValue ^ allBits;
                long eitherNot = notConstant | notValue;
                long wideValue = value;
                // mixedLong mixes the fetched long with value through constant weights; only its
                // high and low halves matter, through the test below.
                long mixedLong = lowWeight * constant + lowWeight * longValue + (eitherNot ^ allBits | (notConstant | wideValue) ^ allBits) * highWeight
                        + ((notConstant | wideValue ^ allBits) ^ allBits | (constant | notValue) ^ allBits) * highWeight
                        + highWeight * ((eitherNot | wideValue) ^ allBits) + -1451188849;
                int inverted = ~value;
                Object[] outcome;
                // The high and low int halves of mixedLong are each masked by a value-dependent
                // int and ORed; only a combined result of exactly 1 takes the flag 0xa branch.
                if (((int) (mixedLong >> 32) & 1297860770 + (~(0xb408edab | value) | 0x1a10254) * -140 + ~(0xb5a9efff | value) * 70
                        + (~(0xa1a167ff | value) | 0x15a98a54) * 70 | (int) mixedLong & -2038855459
                        + (~(0xefd9b597 | value) | ~(0x7dfeeefb | inverted)) * 920 + (~(0xe7d1b116 | inverted) | 0x10264a68) * 920
                        + (~(0xefd9b597 | inverted) | ~(0xf7f7fb7e | value) | ~(0x7dfeeefb | value)) * 920) == 1) {
                    int step = sequence + 11;
                    seed = step % 128;
                    int parity = step % 2;
                    outcome = new Object[4];
                    int[] original = (int[]) (outcome[0] = new int[1]);
                    int[] flagged = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    original[0] = value;
                    // 0xa sets bits 1 and 3 of the flag, which differs from the 1 and 2 used by
                    // the earlier checks.
                    flagged[0] = value ^ 0xa;
                    outcome[2] = null;
                    int mixed = 201376296 + (~(0x4d54dab | value) | 0x1452b) * -502 + ~(0x1ddfffff | inverted) * -502
                            + (0x4d54dab | ~(0xe221452b | value)) * 502;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = key;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(1937 - Color.green(0), (char) View.MeasureSpec.getSize(0),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 20);
                            byte zero = (byte) 0;
                            byte start = zero;
                            Object[] name = new Object[1];
                            decodeName(zero, start, (byte) (start - 1), name);
                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                } else {
                    outcome = new Object[4];
                    int[] original = (int[]) (outcome[0] = new int[1]);
                    int[] flagged = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    original[0] = value;
                    // With no flag, the code method gets 0 as its second argument and the file
                    // checks below still run.
                    flagged[0] = value;
                    outcome[2] = null;
                    int mixed = 523790908 + (~(value | 0x395960a5) | 0x204ff37c) * -668
                            + (0x395960a5 | ~(0x204ff37c | value)) * 1336 + (0x395ff3fd | value) * 668;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = key;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class<?> codeClass = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 1937,
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    TextUtils.indexOf("", '0') + 21);
                            byte zero = (byte) 0;
                            byte start = zero;
                            Object[] name = new Object[1];
                            decodeName(zero, start, (byte) (start - 1), name);
                            method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break probe;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                }
                // Returns the flag-0xa outcome at once; a zero-flag outcome goes on to the file
                // checks.
                if (value != ((int[]) outcome[1])[0]) {
                    int step = seed + 31;
                    sequence = step % 128;
                    if (step % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return outcome;
                }
                String firstLine;
                // firstLine ends non-null only when the decoded path is readable and its first
                // line differs from the decoded expected text on a pass where the parity of
                // sequence + 29 is odd. Unreadable files, matching lines and exceptions all leave
                // it null.
                firstRead: {
                    missing: {
                        failed: {
                            Reader reader;
                            BufferedReader bufferedReader;
                            Exception error;
                            mismatch: {
                                try {
                                    int rotation = 28 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    int length = 40 - (KeyEvent.getMaxKeyCode() >> 16);
                                    int shift = TextUtils.lastIndexOf("", '0') + 217;
                                    Object[] decoded = new Object[1];
                                    decryptString(rotation, "",
                                            length, true, shift, decoded);
                                    String path = ((String) decoded[0]).intern();
                                    File file = new File(path);
                                    // An unreadable file is not an error here; it jumps past this
                                    // block with firstLine set to null.
                                    if (!file.canRead()) {
                                        break missing;
                                    }
                                    reader = new FileReader(file);
                                    bufferedReader = new BufferedReader(reader);
                                    boolean equals;
                                    try {
                                        // readLine returns null on an empty file, and the equals
                                        // call on null then throws; the catch below closes both
                                        // readers and rethrows.
                                        firstLine = bufferedReader.readLine();
                                        int lineRotation = (KeyEvent.getMaxKeyCode() >> 16) + 1;
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int lineLength = 4 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                        int lineShift = 228 - TextUtils.indexOf("", "", 0, 0);
                                        Object[] expected = new Object[1];
                                        decryptString(lineRotation, "", lineLength, false, lineShift, expected);
                                        equals = firstLine.equals(((String) expected[0]).intern());
                                    } catch (Throwable e) {
                                        reader.close();
                                        bufferedReader.close();
                                        throw e;
                                    }
                                    // A mismatch leaves the try, so the mismatch branch closes the
                                    // readers itself before deciding whether to keep the line.
                                    if (!equals) {
                                        break mismatch;
                                    }
                                    reader.close();
                                    bufferedReader.close();
                                } catch (Exception e) {
                                    error = e;
                                    break failed;
                                }
                                int step = sequence + 119;
                                seed = step % 128;
                                int parity = step % 2;
                                // A matching first line discards it: control reaches the
                                // assignment of null below.
                                break missing;
                            }
                            int step = sequence + 29;
                            seed = step % 128;
                            int parity = step % 2;
                            try {
                                // Odd parity keeps the line just read and exits the block with
                                // firstLine still set.
                                if (parity != 0) {
                                    reader.close();
                                    bufferedReader.close();
                                    break firstRead;
                                }
                                reader.close();
                                bufferedReader.close();
                            } catch (Exception e) {
                                error = e;
                                break failed;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                    }
                    // Shared end of the unreadable, matching and failure paths, all of which
                    // discard any line read.
                    firstLine = null;
                }
                // The second check reads two more decoded paths; only when both first lines match
                // their decoded expectations and firstLine is non-null does the probe return flag
                // 0x14 with firstLine attached. Every other path falls through to the zero-flag
                // result.
                checkedFiles: {
                    int step;
                    counted: {
                        unreadable: {
                            secondMissing: {
                                try {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int rotation = 32 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    int length = 31 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                    int shift = View.combineMeasuredStates(0, 0) + 215;
                                    Object[] decoded = new Object[1];
                                    decryptString(rotation, "",
                                            length, false, shift, decoded);
                                    String path = ((String) decoded[0]).intern();
                                    File file = new File(path);
                                    if (!file.canRead()) {
                                        break unreadable;
                                    }
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    boolean equals;
                                    try {
                                        String line = bufferedReader.readLine();
                                        int lineRotation = View.combineMeasuredStates(0, 0) + 1;
                                        int lineLength = -android.os.Process.getGidForName("");
                                        int lineShift = 166 - Color.green(0);
                                        Object[] expected = new Object[1];
                                        decryptString(lineRotation, "", lineLength, false, lineShift, expected);
                                        equals = line.equals(((String) expected[0]).intern());
                                    } finally {
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                    if (!equals) {
                                        break checkedFiles;
                                    }
                                    int nextRotation = 20 - (ViewConfiguration.getEdgeSlop() >> 16);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int nextLength = 37 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    int nextShift = TextUtils.indexOf("", '0', 0, 0) + 216;
                                    Object[] nextDecoded = new Object[1];
                                    decryptString(nextRotation, "",
                                            nextLength, true, nextShift, nextDecoded);
                                    String nextPath = ((String) nextDecoded[0]).intern();
                                    File nextFile = new File(nextPath);
                                    if (!nextFile.canRead()) {
                                        break secondMissing;
                                    }
                                    Reader nextReader = new FileReader(nextFile);
                                    BufferedReader nextBufferedReader = new BufferedReader(nextReader);
                                    boolean equalsNext;
                                    try {
                                        String nextLine = nextBufferedReader.readLine();
                                        int lineRotation = AndroidCharacter.getMirror('0') - 47;
                                        int lineLength = AndroidCharacter.getMirror('0') - 47;
                                        int lineShift = 166 - View.getDefaultSize(0, 0);
                                        Object[] expected = new Object[1];
                                        decryptString(lineRotation, "", lineLength, false, lineShift, expected);
                                        equalsNext = nextLine.equals(((String) expected[0]).intern());
                                    } finally {
                                        nextReader.close();
                                        nextBufferedReader.close();
                                    }
                                    // Both file matches are needed, and so is a line kept from the
                                    // first read; either missing ends with the zero-flag result.
                                    if (!equalsNext || firstLine == null) {
                                        break checkedFiles;
                                    }
                                } catch (Exception e) {
                                    // Any Exception here, including a null line from an empty
                                    // file, is absorbed and yields the zero-flag result rather
                                    // than failing the probe.
                                    break checkedFiles;
                                }
                                Object[] found = new Object[4];
                                int[] original = (int[]) (found[0] = new int[1]);
                                int[] flagged = (int[]) (found[1] = new int[1]);
                                found[3] = new int[1];
                                original[0] = value;
                                // 0x14 sets bits 2 and 4, and this is the only branch that places
                                // a file line in element 2.
                                flagged[0] = value ^ 0x14;
                                found[2] = firstLine;
                                int mixed = 1458381072 + (~(0xc6f96494 | inverted) | 0xe002d1bd) * 519
                                        + (~(0xe6fbf5bd | inverted) | ~(0xf906dbff | value)) * -519
                                        + (~(value | 0xe002d1bd) | 0x39069b6b) * 519;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = key;
                                    Object method = ReflectionCache.methodCache.get(783992738);
                                    if (method == null) {
                                        Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(Color.green(0) + 1937,
                                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                                20 - KeyEvent.keyCodeFromString(""));
                                        byte zero = (byte) 0;
                                        byte start = zero;
                                        Object[] name = new Object[1];
                                        decodeName(zero, start, (byte) (start - 1), name);
                                        method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(783992738, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break probe;
                                }
                                ((int[]) found[3])[0] = intValue;
                                return found;
                            }
                            // The second file being unreadable only steps the counters before the
                            // zero-flag result.
                            step = sequence + 103;
                            seed = step % 128;
                            break counted;
                        }
                        // The first file of this pair being unreadable steps sequence from seed,
                        // the reverse of the secondMissing branch.
                        step = seed + 101;
                        sequence = step % 128;
                    }
                    int parity = step % 2;
                }
                // Default outcome when no check set a flag: element 1 equals value, element 2 is
                // null, and the code method gets 0.
                Object[] plain = new Object[4];
                int[] original = (int[]) (plain[0] = new int[1]);
                int[] flagged = (int[]) (plain[1] = new int[1]);
                plain[3] = new int[1];
                original[0] = value;
                flagged[0] = value;
                plain[2] = null;
                int mixed = 96911603 + (~(0xd8eb3986 | inverted) | 0xf1f4a6af) * -602
                        + (~(value | 0xd8eb3986) | 0x21148629 | ~(0xf7f4e6ff | inverted)) * -301 + ~(inverted | 0xf1f4a6af) * 301;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 0;
                    args[0] = key;
                    Object method = ReflectionCache.methodCache.get(783992738);
                    if (method == null) {
                        Class<?> codeClass = (Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 1938,
                                (char) (-1 - MotionEvent.axisFromString("")), TextUtils.indexOf("", '0', 0, 0) + 21);
                        byte zero = (byte) 0;
                        byte start = zero;
                        Object[] name = new Object[1];
                        decodeName(zero, start, (byte) (start - 1), name);
                        method = codeClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(783992738, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break probe;
                }
                ((int[]) plain[3])[0] = intValue;
                return plain;
            }
            // Shared exit for code-method and clock failures: the cause is rethrown if present,
            // otherwise the throwable itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds length = 1 - 3i bytes: the first is 3s + 70 truncated to a byte, and each further
     * byte subtracts the next source entry, starting at index 2b + 4. When length is 1 the first
     * byte is written and returned before the source is read. The String(byte[], int) constructor
     * with high byte 0 maps each byte to a char in 0..255.
     */
    private static String decodeString(int i, byte b, short s) {
        int length = 1 - i * 3;
        int position = b * 2 + 4;
        byte[] source = bytesB;
        int current = s * 3 + 70;
        byte[] bytes = new byte[length];
        int written;
        int index;
        // A null table moves the start index by one and restarts the running value at position -
        // length.
        if (source == null) {
            index = position + 1;
            written = 0;
            current = -length + position;
        } else {
            written = 0;
            index = position;
        }
        while (true) {
            int next = written + 1;
            bytes[written] = (byte) current;
            if (next == length) {
                return new String(bytes, 0);
            }
            byte delta = source[index];
            index++;
            written = next;
            current = -delta + current;
        }
    }

    /**
     * Builds 4i + 1 bytes, starting from s + 99 and adding successive source entries read from
     * index offset + 5 onward, then stores the text in out[0]. For i = 0 only the first byte is
     * written and the source is not read.
     */
    private static void decodeName(short s, int i, int offset, Object[] out) {
        int current = s + 99;
        int last = i * 4;
        int index = offset + 4;
        byte[] source = bytesA;
        byte[] bytes = new byte[last + 1];
        int written;
        // With a null table the running value restarts at last + index, and the table is never
        // read when last is 0.
        if (source == null) {
            current = last + index;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            bytes[written] = (byte) current;
            int next = written + 1;
            if (written == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            byte delta = source[index];
            written = next;
            current = delta + current;
        }
    }

    /**
     * Replaces the table with an empty array, so later decodes read from a non-null source.
     */
    static void initBytesA() {
        bytesA = new byte[]{};
        offsetA = 136;
    }
    /**
     * Static initializers run in textual order, so this null is written before the static block at
     * the end runs initBytesA.
     */
    private static byte[] bytesA = null;
    private static int offsetA = 0;

    static void initBytesB() {
        bytesB = new byte[]{};
        offsetB = 249;
    }
    /**
     * Outer-class counters for createResult and probeEnvironment, separate from the nested
     * factory's fields of the same names.
     */
    private static int sequence;
    private static byte[] bytesB = null;
    private static int offsetB = 0;
    private static int seed;
    /**
     * Counter pair stepped only by the string decoder, so decoding does not disturb the other
     * counters.
     */
    private static int decryptSequence;
    private static int decryptSeed;
    /**
     * Second argument to the reflected mixing method for every decoded character.
     */
    private static int charKey;

    /**
     * T is inferred as RuntimeException at each call, so any throwable compiles as unchecked; the
     * erased cast lets the original object propagate unchanged. The return type lets callers write
     * throw rethrow(...), marking the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The block runs after every field initializer above it, so its assignments win over the
        // declared null and zero values.
        initBytesB();
        decryptSequence = 0;
        decryptSeed = 1;
        initBytesA();
        sequence = 0;
        seed = 1;
        charKey = 363326299;
    }
}
