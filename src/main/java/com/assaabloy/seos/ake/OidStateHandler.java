/*
 * Turns channel-state bytes into an Oid.State and applies that state to an open channel session's
 * policy keyset. OidStateFactory.accepts checks the state bytes, and create maps the third byte to
 * a state and wraps it in an OidStateHandler. Calling createResult then checks that the channel is
 * open, passes the state to Keyset.dispatch, passes the session and policy to
 * ChannelSession.dispatch, and returns a new DefaultResponseFactory. The nested factory also holds
 * static helpers. They rebuild strings from static tables, look up methods by reflection once and
 * store them in ReflectionCache.methodCache, and back verify, which inspects a Context and returns
 * a four-slot result array.
 */
package com.assaabloy.seos.ake;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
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

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.util.Channel;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.runtime.counter.IndexCounter;
import com.runtime.counter.PositionCounter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Holds one Oid.State, fixed at construction, and applies it to whichever session createResult
 * receives, so one handler can be reused across sessions.
 */
public final class OidStateHandler implements ResultFactory {
    /**
     * Read by dispatch and not written in the shown code, so it keeps its initial 1 and dispatch
     * computes the same cursor on every call.
     */
    private static int dispatchCounter = 1;
    /**
     * Written by dispatch on each call with a value in 0..127; nothing in the shown code reads it
     * back.
     */
    private static int lastCursor;
    /**
     * The state that dispatch hands to Keyset.dispatch as the third argument.
     */
    private final Oid.State state;

    public OidStateHandler(Oid.State state) {
        this.state = state;
    }

    /**
     * Delegates to the static dispatch. The receiver and session travel in the array, and the
     * three trailing integers are not read by dispatch.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession session) {
        // The array order matters: dispatch casts slot 0 to the handler and slot 1 to the session,
        // so swapping them would fail with a ClassCastException.
        return (ResponseFactory) dispatch(new Object[]{this, session}, 940027227, -940027227,
                System.identityHashCode(this));
    }

    /**
     * Only state[0] and state[1] are used; magic, modulus and counter are accepted but never read.
     * The steps run in a fixed order: open check, keyset update, session call, then building the
     * result.
     */
    public static Object dispatch(Object[] state, int magic, int modulus, int counter) {

        OidStateHandler handler;
        handler = (OidStateHandler) state[0];

        ChannelSession session;
        session = (ChannelSession) state[1];

        // Done first so that neither the keyset nor the session call below runs against a channel
        // that is not in the OPEN phase.
        Channel.checkState(session, Channel.Phase.OPEN);

        Keyset policy;
        // Fetched once, so the keyset call and the session call below receive the same policy
        // object.
        policy = session.getPolicy();

        Object[] keysetParams;
        // Argument layout for Keyset.dispatch: the policy keyset, the session's current value, and
        // the state held by this handler.
        keysetParams = new Object[3];
        keysetParams[0] = policy;
        keysetParams[1] = session.getCurrent();
        keysetParams[2] = handler.state;

        // The return value is discarded, so any effect of this call is a side effect on the
        // objects passed in.
        Keyset.dispatch(keysetParams, -329118303, 329118304, System.identityHashCode(policy));

        Object[] ackParams;
        // Runs only after Keyset.dispatch has returned, and gets the session together with the
        // same policy object that call received.
        ackParams = new Object[2];
        ackParams[0] = session;
        ackParams[1] = policy;

        ChannelSession.dispatch(ackParams, 596318545, -596318543, System.identityHashCode(session));

        DefaultResponseFactory result;
        // A fresh factory carrying nothing from the session or the state, so callers get a new
        // instance on every call.
        result = new DefaultResponseFactory();

        int current = dispatchCounter;
        // (a ^ b) + ((a & b) << 1) equals a + b, so next is current + 123. With current 1 this
        // gives 124, so lastCursor becomes 124 and responseSlot 0.
        int next = (current ^ 123) + ((current & 123) << 1);
        lastCursor = next % 128;
        int responseSlot = next % 2;

        return result;
    }


    /**
     * Decides which channel states get an OidStateHandler and builds them. Every call to accepts,
     * create and jumpIn rewrites the shared static counters counterA and counterB, so results that
     * depend on counter parity can vary between calls.
     */
    public static class OidStateFactory implements OidSelectorFactory {
        /**
         * Byte table read by decodeName, which steps through it from index base + 5.
         */
        private static byte[] keyTableA;
        /**
         * Set to 12 by initKeyTableA alongside the table.
         */
        private static int keyOffsetA;
        /**
         * Byte table read by decodeKey, which steps through it from index base * 3 + 4.
         */
        private static byte[] keyTableB;
        /**
         * Set to 147 by initKeyTableB alongside the table.
         */
        private static int keyOffsetB;
        /**
         * stateA and stateB are stepped modulo 128 by decodeChars and decodeString as they run.
         */
        private static int stateA;
        private static int stateB;
        /**
         * counterA and counterB are stepped modulo 128 by create, accepts and jumpIn. Their parity
         * feeds the branch choices in those methods.
         */
        private static int counterA;
        private static int counterB;
        /**
         * Source characters for decodeChars, indexed at seedIn plus the current position. Every
         * offset and length a caller passes must stay inside this array.
         */
        private static char[] charTable;
        /**
         * Passed unchanged as the third argument to the per-character masking method in
         * decodeChars.
         */
        private static long seedValue;
        /**
         * mask3 and mask4 feed the first half of each decodeString round, and mask1 and mask2 the
         * second half.
         */
        private static char mask1;
        private static char mask2;
        private static char mask3;
        private static char mask4;

        static {
            // Static initialization finishes before any method of this class can run, so both key
            // tables and all masks are set before decodeKey, decodeName or decodeString read them.
            initKeyTableB();
            stateA = 0;
            stateB = 1;
            initKeyTableA();
            counterA = 0;
            counterB = 1;
            charTable = new char[]{};
            // Combined with the position and the caller's key for every character decodeChars
            // produces, so changing it changes every string decodeChars yields.
            seedValue = 2357665021826599678L;
            mask1 = '\u1580';
            mask2 = '\u7fb9';
            mask3 = '\ud0ef';
            mask4 = '\u55df';
        }

        @Override
        public final ResultFactory create(ChannelState state, byte[] qualifier) {
            // Advances counterA from counterB before building the handler. The remainder taken
            // here decides the branch below.
            int step = counterB + 125;
            counterA = step % 128;
            int parity = step % 2;
            OidStateHandler resultFactory;
            // jumpIn does the actual mapping from the third state byte; an unknown byte comes back
            // as an exception built by SeosErrors.
            resultFactory = jumpIn(state);
            if (parity != 0) {
                int trap = 63 / 0;
            }
            return resultFactory;
        }

        @Override
        public final boolean accepts(ChannelState state) {
            // Advances counterA from counterB. The state checks below decide the rest of the
            // counter updates.
            int step = counterB + 61;
            counterA = step % 128;
            int parity = step % 2;
            // The state must have its flag cleared, a first byte of 21 and a fourth byte of 3.
            // Only then is the parity test below reached, so any other state returns false.
            boolean flagCleared = state.isFlagCleared();
            boolean combined = false;
            if (flagCleared && state.getFirstByte() == 21) {
                int innerStep = counterA + 99;
                // counterB now depends on the counterA value set just above, which ties the parity
                // test below to the counter history.
                counterB = innerStep % 128;
                int innerParity = innerStep % 2;
                if (state.getFourthByte() == 3) {
                    int base = counterB;
                    // Acceptance also needs counterB + 41 to be even. From initial counters 0 and
                    // 1: counterA becomes 62, counterB 33, mixed 74 (even), so the first matching
                    // state is accepted.
                    int mixed = base + 41;
                    counterA = mixed % 128;
                    if (mixed % 2 == 0) {
                        combined = true;
                    }
                    // Leaves counterA at counterB + 33 modulo 128 whether or not the state was
                    // accepted, so later calls start from the updated value.
                    base += 33;
                    counterA = base % 128;
                    int baseParity = base % 2;
                }
            }
            return combined;
        }

        /**
         * Maps the third state byte to a state: 0 gives ENABLED, 1 gives ENABLED_ONE_USE, 2 gives
         * DISABLED. Any other byte throws the error SeosErrors builds from that byte. The state is
         * wrapped in a new handler, and counterB is advanced along the way.
         */
        private static OidStateHandler jumpIn(ChannelState state) {
            byte code = state.getThirdByte();
            Oid.State selected;
            if (code != 0) {
                int step;
                if (code != 1) {
                    if (code != 2) {
                        // Reads the third byte again from the state rather than reusing code, and
                        // passes it to SeosErrors so the error matches the value that was
                        // rejected.
                        throw SeosErrors.errorFromByte(state.getThirdByte());
                    }
                    selected = Oid.State.DISABLED;
                    // Each non-zero branch advances the counter by its own step, 113 for DISABLED
                    // and 49 for ENABLED_ONE_USE.
                    step = counterA + 113;
                } else {
                    selected = Oid.State.ENABLED_ONE_USE;
                    step = counterA + 49;
                }
                counterB = step % 128;
                int parity = step % 2;
            } else {
                selected = Oid.State.ENABLED;
            }
            OidStateHandler handler = new OidStateHandler(selected);
            // Every path ends by setting counterB from counterA + 43, so create always leaves
            // counterB changed.
            int step = counterA + 43;
            counterB = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return handler;
        }

        /**
         * Builds a string of countIn characters and stores it in out[0]. Each source char at
         * charTable[seedIn + i] goes through a reflected int-to-long method and then a reflected
         * masking method; the results are buffered as longs and then narrowed to chars in a second
         * pass. The loop index is only advanced by a reflected call that receives the counter
         * object, so both loops rely on that call to make progress.
         */
        private static void decodeChars(char codeChar, int countIn, int seedIn, Object[] out) {
            try {
                IndexCounter loop;
                loop = new IndexCounter();
                long[] buffer;
                // One long per output character; the masking call can return more than 16 bits, so
                // values are kept wide until the second pass narrows them.
                buffer = new long[countIn];
                loop.index = 0;

                int index;
                index = stateA + 71;

                stateB = index % 128;
                int parity = index % 2;

                Throwable failure;
                outer:
                while (true) {
                    // The first branch is the second pass, entered once every buffered value has
                    // been masked. The code after it handles one source character per iteration of
                    // the first pass.
                    if (loop.index >= countIn) {
                        char[] chars = new char[countIn];
                        // Reset so the narrowing pass walks the same positions 0..countIn-1 again.
                        loop.index = 0;
                        while (loop.index < countIn) {
                            // The cast keeps only the low 16 bits of each masked long.
                            chars[loop.index] = (char) (int) buffer[loop.index];
                            try {
                                Object[] cursor = {loop, loop};
                                // Looked up under a fixed integer key and cached after the first
                                // resolution, so the class load and getMethod below run only when
                                // the cache has no entry.
                                Object methodObj = ReflectionCache.methodCache.get(2015911931);
                                if (methodObj == null) {
                                    // loadClass takes an id, a char key and a third int. Each is
                                    // built from a constant combined with a framework call on zero
                                    // or empty input.
                                    int classId = Color.blue(0) + 1759;
                                    char classKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class klass = (Class) ReflectionCache.loadClass(classId, classKey,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);
                                    byte zero = (byte) 0;
                                    // Resolves a two-Object static method by a name rebuilt with
                                    // decodeKey. The counter is passed twice, and the call is
                                    // expected to update it.
                                    methodObj = klass.getMethod(decodeKey(zero, (byte) (zero | 0x36), zero),
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(2015911931, methodObj);
                                }
                                ((Method) methodObj).invoke(null, cursor);
                            } catch (Throwable throwable) {
                                // Any failure, including an exception thrown inside the reflected
                                // call, leaves both loops and goes to the unwrapping code after
                                // them.
                                failure = throwable;
                                break outer;
                            }
                            int step = stateB + 105;
                            stateA = step % 128;
                            int stepParity = step % 2;
                        }
                        // All countIn narrowed chars become the result; out[0] is written only on
                        // success.
                        String result = new String(chars);
                        int step = stateA + 97;
                        stateB = step % 128;
                        int stepParity = step % 2;
                        out[0] = result;
                        return;
                    }
                    // The position is captured before the reflected calls, so the masked value is
                    // stored in the slot for this character even if those calls change the
                    // counter.
                    int pos = loop.index;
                    // Throws ArrayIndexOutOfBoundsException when seedIn + position runs past
                    // charTable; the outer catch rethrows it unchanged.
                    char code = charTable[seedIn + loop.index];
                    long decoded;
                    try {
                        // The char is widened to int to match the reflected method's int
                        // parameter.
                        Object[] decodeArgs = {(int) code};
                        Object methodObj = ReflectionCache.methodCache.get(1115995825);
                        if (methodObj == null) {
                            Class klass = (Class) ReflectionCache.loadClass(
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 1138,
                                    (char) (47300 - TextUtils.indexOf("", "", 0)),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 19);
                            byte zero = (byte) 0;
                            methodObj = klass.getMethod(decodeKey(zero, (byte) (zero | 0x2f), zero), int.class);
                            ReflectionCache.methodCache.put(1115995825, methodObj);
                        }
                        // The boxed result must be a Long; anything else raises a
                        // ClassCastException that is caught and rethrown like any other failure.
                        decoded = (Long) ((Method) methodObj).invoke(null, decodeArgs);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break;
                    }
                    // The masking call receives the decoded value, the position as a long,
                    // seedValue, and the caller's codeChar widened to int.
                    long start = loop.index;
                    long seed = seedValue;
                    long masked;
                    try {
                        Object[] maskArgs = new Object[4];
                        maskArgs[3] = (int) codeChar;
                        maskArgs[2] = seed;
                        maskArgs[1] = start;
                        maskArgs[0] = decoded;
                        Object methodObj = ReflectionCache.methodCache.get(609854218);
                        if (methodObj == null) {
                            int classId = TextUtils.getCapsMode("", 0, 0) + 1563;
                            char mask = (char) (9505 - Gravity.getAbsoluteGravity(0, 0));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class token = (Class) ReflectionCache.loadClass(classId, mask,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 18);
                            byte zero = (byte) 0;
                            methodObj = token.getMethod(decodeKey(zero, (byte) (zero | 0x34), zero), long.class,
                                    long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(609854218, methodObj);
                        }
                        masked = (Long) ((Method) methodObj).invoke(null, maskArgs);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break;
                    }
                    // Stored at the captured position; the advance call follows, so its effect on
                    // the index applies to the next iteration.
                    buffer[pos] = masked;
                    try {
                        Object[] cursor = {loop, loop};
                        Object methodObj = ReflectionCache.methodCache.get(2015911931);
                        if (methodObj == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class trapdoor = (Class) ReflectionCache.loadClass(1759
                                    - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (char) KeyEvent.normalizeMetaState(0), 19 - MotionEvent.axisFromString(""));
                            byte zero = (byte) 0;
                            methodObj = trapdoor.getMethod(decodeKey(zero, (byte) (zero | 0x36), zero),
                                    Object.class, Object.class);
                            ReflectionCache.methodCache.put(2015911931, methodObj);
                        }
                        ((Method) methodObj).invoke(null, cursor);
                        // Only a successful advance continues the loop. Any throwable from the
                        // lookup or the invoke falls through to the break below.
                        continue;
                    } catch (Throwable throwable) {
                        failure = throwable;
                    }
                    break;
                }
                // Reflective invoke wraps exceptions in InvocationTargetException, so the cause is
                // thrown when present and the original throwable otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable e2) {
                // rethrow re-throws the throwable as is, so checked exceptions leave this method
                // without being declared or wrapped.
                throw rethrow(e2);
            }
        }

        /**
         * Decodes codes two chars at a time. Each pair goes through 16 rounds of mixing; both
         * halves are updated by a reflected four-int method returning a Character. The pairs are
         * collected, and the first id chars become out[0]. A null codes throws a
         * NullPointerException at data.length, and an odd length goes out of bounds when reading
         * the second char of the last pair; both reach the caller through rethrow.
         */
        private static void decodeString(String codes, int id, Object[] out) {
            try {
                char[] data = null;
                if (codes != null) {
                    data = codes.toCharArray();
                }
                PositionCounter obj;
                obj = new PositionCounter();

                char[] buffer;
                // Same length as the input; each processed pair overwrites the two slots at the
                // current position.
                buffer = new char[data.length];

                obj.position = 0;

                char[] raw;
                raw = new char[2];

                // Steps the shared state counters; the remainder taken here does not change the
                // decoding.
                int ref = stateA + 25;
                stateB = ref % 128;

                int index = ref % 2;
                while (obj.position < data.length) {
                    raw[0] = data[obj.position];
                    raw[1] = data[obj.position + 1];
                    // Running sum for the rounds. It starts at 58224 and drops by 40503 per round,
                    // so after 16 rounds it is 58224 - 648048 = -589824, with all arithmetic in
                    // int.
                    int sum = 58224;
                    int round = 0;
                    while (true) {
                        Throwable failure;
                        step:
                        {
                            // Runs exactly 16 rounds per pair, each updating raw[1] and then
                            // raw[0].
                            if (round < 16) {
                                int refIndex = stateB + 35;
                                stateA = refIndex % 128;
                                int refParity = refIndex % 2;
                                char high = raw[1];
                                char low = raw[0];
                                // + binds tighter than ^, so this is (low + sum) XOR ((low << 4) +
                                // the low 16 bits of mask3 XOR the long constant).
                                int mixed = low + sum ^ (low << 4) + (char) (int) (mask3 ^ 0x831290defaa3ca47L);
                                // low is a char promoted to a non-negative int, so >>> 5 and >> 5
                                // give the same result.
                                int shifted = low >>> 5;
                                char key = mask4;
                                char charValue;
                                try {
                                    Object[] keyArgs = new Object[4];
                                    keyArgs[3] = (int) key;
                                    keyArgs[2] = shifted;
                                    keyArgs[1] = mixed;
                                    // Argument order for the reflected mixer: the half being
                                    // updated, the mixed term, the shifted term, and a mask char
                                    // as int.
                                    keyArgs[0] = (int) high;
                                    Object methodObj = ReflectionCache.methodCache.get(920174573);
                                    if (methodObj == null) {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        float minVolume = AudioTrack.getMinVolume();
                                        // Resolves the mixer through loadClass with arguments
                                        // derived from framework calls, looking up the method by
                                        // the literal name passed to getMethod.
                                        methodObj = ((Class) ReflectionCache.loadClass(533
                                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                                (char) (50956 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1)),
                                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 55))
                                                .getMethod("", int.class, int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(920174573, methodObj);
                                    }
                                    // The Character is unboxed into char, so the mixer's result is
                                    // always a 16-bit value.
                                    charValue = (Character) ((Method) methodObj).invoke(null, keyArgs);
                                } catch (Throwable resolve) {
                                    failure = resolve;
                                    break step;
                                }
                                // raw[1] is replaced before the second half runs, so the second
                                // half mixes from the updated high value, not the original one.
                                raw[1] = charValue;
                                char current = raw[0];
                                // Mirrors the first half, with the new raw[1] as input and mask1
                                // and mask2 in place of mask3 and mask4.
                                int mixedNext = charValue + sum ^ (charValue << 4)
                                        + (char) (int) (mask1 ^ 0x831290defaa3ca47L);
                                int shiftedNext = charValue >>> 5;
                                char keyNext = mask2;
                                char castChar;
                                try {
                                    Object[] keyArgs = new Object[4];
                                    keyArgs[3] = (int) keyNext;
                                    keyArgs[2] = shiftedNext;
                                    keyArgs[1] = mixedNext;
                                    keyArgs[0] = (int) current;
                                    Object methodObj = ReflectionCache.methodCache.get(920174573);
                                    if (methodObj == null) {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        methodObj = ((Class) ReflectionCache.loadClass(533
                                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 50957),
                                                54 - ImageFormat.getBitsPerPixel(0)))
                                                .getMethod("", int.class, int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(920174573, methodObj);
                                    }
                                    castChar = (Character) ((Method) methodObj).invoke(null, keyArgs);
                                } catch (Throwable resolve2) {
                                    failure = resolve2;
                                    break step;
                                }
                                // Completing both halves before changing sum keeps each round's
                                // two updates on the same sum.
                                raw[0] = castChar;
                                sum -= 40503;
                                round++;
                                continue;
                            }
                            // After the 16th round the pair is written back in its original order,
                            // low char first.
                            buffer[obj.position] = raw[0];
                            buffer[obj.position + 1] = raw[1];
                            try {
                                // The position counter is passed twice to a reflected method that
                                // is expected to move it to the next pair; without that the outer
                                // loop would keep decoding the same pair.
                                Object[] incrementArgs = {obj, obj};
                                Object methodObj = ReflectionCache.methodCache.get(1041865314);
                                if (methodObj == null) {
                                    Class klass = (Class) ReflectionCache.loadClass(
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1838,
                                            (char) Color.green(0), KeyEvent.getDeadChar(0, 0) + 20);
                                    byte zero = (byte) 0;
                                    byte same = (byte) zero;
                                    // The method name comes from decodeKey with all-zero
                                    // arguments, so it is a single character.
                                    methodObj = klass.getMethod(decodeKey(zero, same, (byte) same), Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(1041865314, methodObj);
                                }
                                ((Method) methodObj).invoke(null, incrementArgs);
                                // Leaves the round loop only after a successful advance; a failure
                                // instead drops to the unwrapping code below.
                                break;
                            } catch (Throwable resolve) {
                                failure = resolve;
                            }
                        }
                        // Unwraps reflective failures the same way decodeChars does, throwing the
                        // cause when there is one.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                // id is the caller's requested length. Chars past id are dropped, and an id larger
                // than the input length throws IndexOutOfBoundsException.
                out[0] = new String(buffer, 0, id);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        // Returns the flags and a derived value; the derived value differs when the context check matches.
        public static Object[] verify(Context context, int flags, int token) {
            // Every successful return is a four-slot array: slot 0 holds int[]{flags}, slot 1
            // holds int[]{flags} or int[]{flags ^ 1}, slot 2 is null, and slot 3 holds the int
            // from a reflected three-int method called with token. With a null context or no match
            // the second argument is 0 and slot 1 is unchanged; on a match it is 16 and slot 1 has
            // its low bit flipped. Failures in the final reflected call propagate through rethrow.
            try {
                // The same cache key is shared by all three result paths, so whichever path runs
                // first resolves and caches the method for the others.
                Integer cacheKey = 783992738;
                Integer zeroValue = 0;
                Throwable failure;
                result:
                {
                    // With no context there is nothing to inspect, so flags come back unchanged
                    // and the final call uses second argument 0.
                    if (context == null) {
                        Object[] outcome = new Object[4];
                        int[] first = (int[]) (outcome[0] = new int[1]);
                        int[] second = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        first[0] = flags;
                        second[0] = flags;
                        outcome[2] = null;
                        // Derived only from flags through fixed masks and multipliers. Each return
                        // path uses its own formula, so the third argument differs between
                        // outcomes.
                        int mixed = -681825220 + (~(~flags | 0xe78ef7f9) | ~(0xf8fd3c97 | flags)) * -302
                                + ~(0xe78ef7f9 | flags) * -604 + (~(flags | 0xe08c3491) | 0xc0800400) * 302;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = zeroValue;
                            args[0] = token;
                            Object methodObj = ReflectionCache.methodCache.get(cacheKey);
                            if (methodObj == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class klass = (Class) ReflectionCache.loadClass(
                                        1938 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                        (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), 20 - Color.alpha(0));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                // decodeName with count 0 stores one byte and returns before
                                // reading its table, so the name is a single character derived
                                // from the flag and base arguments.
                                decodeName(zero, same, (byte) (same - 1), name);
                                methodObj = klass.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(cacheKey, methodObj);
                            }
                            intValue = (Integer) ((Method) methodObj).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            // A failure in the final call skips the remaining code and goes to the
                            // unwrapping at the end, so no partial outcome is returned.
                            break result;
                        }
                        ((int[]) outcome[3])[0] = intValue;
                        return outcome;
                    }
                    // The whole inspection is wrapped so that any throwable inside it leads to the
                    // no-match outcome below rather than escaping.
                    try {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        char arrayKey = (char) (61821
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int arrayLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 38;
                        int argb = Color.argb(0, 0, 0, 0);
                        Object[] arrayType = new Object[1];
                        decodeChars(arrayKey, arrayLength, argb, arrayType);
                        // A two-element array of the decoded type; its two slots receive the
                        // reference values built below.
                        Object[] expected = (Object[]) Array.newInstance(
                                Class.forName(((String) arrayType[0]).intern()), 2);
                        int firstLength = ExpandableListView.getPackedPositionType(0L) + 31;
                        Object[] firstText = new Object[1];
                        // decodeString receives the empty string here and at each call below;
                        // decodeString turns it into chars before decoding.
                        decodeString("",
                                firstLength, firstText);
                        // Names are interned before use, so equal decoded strings share one
                        // instance.
                        String firstValue = ((String) firstText[0]).intern();
                        Object firstEntry;
                        try {
                            Object[] ctorArgs = {firstValue};
                            char entryKey = (char) (AndroidCharacter.getMirror('0') + 61772);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int entryLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 38;
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int entryOffset = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                            Object[] entryType = new Object[1];
                            decodeChars(entryKey, entryLength, entryOffset, entryType);
                            // Each reference value is built by calling the decoded type's
                            // one-String constructor reflectively.
                            firstEntry = Class.forName(((String) entryType[0]).intern())
                                    .getDeclaredConstructor(String.class).newInstance(ctorArgs);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        // expected[0] and expected[1] are the only values each parsed entry is
                        // compared with below.
                        expected[0] = firstEntry;
                        char secondKey = (char) (9962 - TextUtils.indexOf("", '0', 0, 0));
                        float secondFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int secondLength = 31 - (secondFraction > 0.0F ? 1 : secondFraction == 0.0F ? 0 : -1);
                        int secondOffset = 37 - MotionEvent.axisFromString("");
                        Object[] secondText = new Object[1];
                        decodeChars(secondKey, secondLength, secondOffset, secondText);
                        String secondValue = ((String) secondText[0]).intern();
                        Object secondEntry;
                        try {
                            Object[] ctorArgs = {secondValue};
                            char entryKey = (char) (android.os.Process.getGidForName("") + 61821);
                            int entryLength = TextUtils.getCapsMode("", 0, 0) + 38;
                            int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                            Object[] entryType = new Object[1];
                            decodeChars(entryKey, entryLength, combineMeasuredStates, entryType);
                            secondEntry = Class.forName(((String) entryType[0]).intern())
                                    .getDeclaredConstructor(String.class).newInstance(ctorArgs);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        expected[1] = secondEntry;
                        Object manager;
                        try {
                            int typeLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 23;
                            Object[] typeName = new Object[1];
                            decodeString("",
                                    typeLength, typeName);
                            Class<?> contextType = Class.forName(((String) typeName[0]).intern());
                            char methodKey = (char) (KeyEvent.normalizeMetaState(0) + 20056);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int methodLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 16;
                            int methodOffset = Color.rgb(0, 0, 0) + 16777285;
                            Object[] methodName = new Object[1];
                            decodeChars(methodKey, methodLength, methodOffset, methodName);
                            // A no-argument method is invoked on the context; its result is the
                            // receiver of the two-argument lookup below.
                            manager = contextType.getMethod(((String) methodName[0]).intern(), null)
                                    .invoke(context, null);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        Object packageName;
                        try {
                            int typeLength = TextUtils.indexOf("", "", 0) + 23;
                            Object[] typeName = new Object[1];
                            decodeString("",
                                    typeLength, typeName);
                            Class<?> contextType = Class.forName(((String) typeName[0]).intern());
                            float minVolume = AudioTrack.getMinVolume();
                            char methodKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            int methodLength = TextUtils.lastIndexOf("", '0', 0) + 15;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int methodOffset = 87 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            Object[] methodName = new Object[1];
                            decodeChars(methodKey, methodLength, methodOffset, methodName);
                            // A second no-argument method on the context supplies the string
                            // argument for that lookup.
                            packageName = contextType.getMethod(((String) methodName[0]).intern(), null)
                                    .invoke(context, null);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        Object info;
                        try {
                            Object[] infoArgs = new Object[2];
                            // The lookup receives the string from the context and the int 64, in
                            // that order.
                            infoArgs[1] = 64;
                            infoArgs[0] = packageName;
                            int typeLength = 32 - ImageFormat.getBitsPerPixel(0);
                            Object[] typeName = new Object[1];
                            decodeString("",
                                    typeLength, typeName);
                            Class<?> managerType = Class.forName(((String) typeName[0]).intern());
                            int methodLength = Color.blue(0) + 14;
                            Object[] methodName = new Object[1];
                            decodeString("",
                                    methodLength, methodName);
                            // Called on the object obtained from the context, with the String and
                            // int parameter types resolved above.
                            info = managerType.getMethod(((String) methodName[0]).intern(), String.class, int.class)
                                    .invoke(manager, infoArgs);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        char infoKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                        int infoLength = View.MeasureSpec.getSize(0) + 30;
                        int infoOffset = View.getDefaultSize(0, 0) + 100;
                        Object[] infoTypeName = new Object[1];
                        decodeChars(infoKey, infoLength, infoOffset, infoTypeName);
                        Class<?> infoType = Class.forName(((String) infoTypeName[0]).intern());
                        char fieldKey = (char) (AndroidCharacter.getMirror('0') - 48);
                        int fieldLength = TextUtils.getOffsetBefore("", 0) + 10;
                        int fieldOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 130;
                        Object[] fieldName = new Object[1];
                        decodeChars(fieldKey, fieldLength, fieldOffset, fieldName);
                        // Iterates an Object array read from a public field of the lookup result.
                        // A null field value throws, which the enclosing catch turns into the
                        // no-match outcome.
                        for (Object entry : (Object[]) infoType.getField(((String) fieldName[0]).intern()).get(info)) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            char factoryKey = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                            int factoryLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 5;
                            int factoryOffset = (byte) KeyEvent.getModifierMetaStateMask() + 141;
                            Object[] factoryText = new Object[1];
                            decodeChars(factoryKey, factoryLength, factoryOffset, factoryText);
                            // Recomputed for every entry, though its inputs do not depend on the
                            // entry.
                            String factoryValue = ((String) factoryText[0]).intern();
                            Object factory;
                            try {
                                Object[] factoryArgs = {factoryValue};
                                int typeLength = TextUtils.getOffsetAfter("", 0) + 37;
                                Object[] typeName = new Object[1];
                                decodeString("",
                                        typeLength, typeName);
                                Class<?> factoryType = Class.forName(((String) typeName[0]).intern());
                                int methodLength = TextUtils.indexOf("", "") + 11;
                                Object[] methodName = new Object[1];
                                decodeString("", methodLength, methodName);
                                // A static method taking the decoded string builds the object used
                                // to parse this entry's bytes.
                                factory = factoryType.getMethod(((String) methodName[0]).intern(), String.class)
                                        .invoke(null, factoryArgs);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            byte[] bytes;
                            try {
                                char typeKey = (char) (View.getDefaultSize(0, 0) + 55536);
                                int typeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 28;
                                int typeOffset = 145 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                Object[] typeName = new Object[1];
                                decodeChars(typeKey, typeLength, typeOffset, typeName);
                                Class<?> entryType = Class.forName(((String) typeName[0]).intern());
                                char methodKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                int methodLength = TextUtils.indexOf("", "", 0, 0) + 11;
                                int methodOffset = Color.rgb(0, 0, 0) + 16777389;
                                Object[] methodName = new Object[1];
                                decodeChars(methodKey, methodLength, methodOffset, methodName);
                                // A no-argument method on the entry must return a byte array; that
                                // array is then wrapped in a stream for parsing.
                                bytes = (byte[]) entryType.getMethod(((String) methodName[0]).intern(), null)
                                        .invoke(entry, null);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                            Object parsed;
                            try {
                                Object[] parseArgs = {stream};
                                int typeLength = TextUtils.indexOf("", '0', 0) + 38;
                                Object[] typeName = new Object[1];
                                decodeString("",
                                        typeLength, typeName);
                                Class<?> factoryType = Class.forName(((String) typeName[0]).intern());
                                int methodLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
                                Object[] methodName = new Object[1];
                                decodeString("",
                                        methodLength, methodName);
                                // The parsing method takes the stream, so each entry is parsed
                                // from a fresh stream over its own bytes.
                                parsed = factoryType.getMethod(((String) methodName[0]).intern(), InputStream.class)
                                        .invoke(factory, parseArgs);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            int length = expected.length;
                            // Checks both reference values; the first one equal to the parsed
                            // entry's value ends the whole method with the match outcome.
                            for (int position = 0; position < 2; position++) {
                                Object candidate = expected[position];
                                Object actual;
                                try {
                                    char typeKey = (char) (43548 - View.resolveSizeAndState(0, 0, 0));
                                    int typeLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 34;
                                    int typeOffset = 184 - Color.alpha(0);
                                    Object[] typeName = new Object[1];
                                    decodeChars(typeKey, typeLength, typeOffset, typeName);
                                    Class<?> parsedType = Class.forName(((String) typeName[0]).intern());
                                    char methodKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 50887);
                                    int methodLength = (KeyEvent.getMaxKeyCode() >> 16) + 23;
                                    int methodOffset = KeyEvent.keyCodeFromString("") + 218;
                                    Object[] methodName = new Object[1];
                                    decodeChars(methodKey, methodLength, methodOffset, methodName);
                                    // The value compared is the result of a no-argument method on
                                    // the parsed object, not the parsed object itself.
                                    actual = parsedType.getMethod(((String) methodName[0]).intern(), null)
                                            .invoke(parsed, null);
                                } catch (Throwable throwable) {
                                    Throwable cause = throwable.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw throwable;
                                }
                                // equals is called on the reference value, so the comparison
                                // follows that object's own equality rule.
                                if (candidate.equals(actual)) {
                                    Object[] outcome = new Object[4];
                                    int[] first = (int[]) (outcome[0] = new int[1]);
                                    int[] second = (int[]) (outcome[1] = new int[1]);
                                    outcome[3] = new int[1];
                                    first[0] = flags;
                                    // XOR with 1 flips only the lowest bit: flags 6 gives 7, flags
                                    // 7 gives 6. This slot is the only one that differs between
                                    // the match and no-match outcomes.
                                    second[0] = flags ^ 1;
                                    outcome[2] = null;
                                    int inverted = ~flags;
                                    int mixed = -1428567320 + (~(0x11cd0885 | inverted) | 0x2a12752a) * 168
                                            + ~(0xd5ed8ad5 | flags) * 168
                                            + (~(inverted | 0xd5298a51) | 0xc40084 | ~(0x3bdf7daf | flags)) * 168;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = mixed;
                                        // 16 here, in place of the 0 used on the other paths, is
                                        // the second signal of a match passed to the final call.
                                        args[1] = 16;
                                        args[0] = token;
                                        Object methodObj = ReflectionCache.methodCache.get(cacheKey);
                                        if (methodObj == null) {
                                            Class klass = (Class) ReflectionCache.loadClass(
                                                    TextUtils.indexOf("", "") + 1937,
                                                    (char) KeyEvent.getDeadChar(0, 0), 20 - Color.blue(0));
                                            byte zero = (byte) 0;
                                            byte same = (byte) zero;
                                            Object[] name = new Object[1];
                                            decodeName(zero, same, (byte) (same - 1), name);
                                            methodObj = klass.getMethod((String) name[0], int.class, int.class,
                                                    int.class);
                                            ReflectionCache.methodCache.put(cacheKey, methodObj);
                                        }
                                        intValue = (Integer) ((Method) methodObj).invoke(null, args);
                                    } catch (Throwable throwable) {
                                        // A failure here unwraps and throws directly instead of
                                        // breaking to the shared unwrapping, because this code
                                        // sits inside the try whose catch would otherwise swallow
                                        // it.
                                        Throwable cause = throwable.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw throwable;
                                    }
                                    ((int[]) outcome[3])[0] = intValue;
                                    return outcome;
                                }
                            }
                        }
                    } catch (Throwable ignored) {}
                    Object[] outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    first[0] = flags;
                    second[0] = flags;
                    outcome[2] = null;
                    int inverted = ~flags;
                    // Same slot layout as the null-context path, with its own flag-derived third
                    // argument.
                    int mixed = -2142937924 + ~(0x173a5639 | inverted) * 979 + (flags | 0x3043c362) * -979
                            + (~(flags | 0x173a5639) | ~(inverted | 0x3043c362)) * 979;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zeroValue;
                        args[0] = token;
                        Object methodObj = ReflectionCache.methodCache.get(cacheKey);
                        if (methodObj == null) {
                            int classId = 1937 - Color.alpha(0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class klass = (Class) ReflectionCache.loadClass(classId,
                                    (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    20 - (ViewConfiguration.getTouchSlop() >> 8));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, same, (byte) (same - 1), name);
                            methodObj = klass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(cacheKey, methodObj);
                        }
                        intValue = (Integer) ((Method) methodObj).invoke(null, args);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break result;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                    return outcome;
                }
                // Reached only when one of the two final reflected calls that break out of the
                // labeled block has failed; the cause is thrown when present.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable t) {
                // Every throwable leaving verify goes through rethrow, so checked exceptions are
                // neither declared nor wrapped.
                throw rethrow(t);
            }
        }

        /**
         * Builds 2 * count + 1 bytes. The first is flag + 65, and each next byte adds
         * keyTableB[pos], with pos starting at base * 3 + 4 and moving up by one. The
         * String(byte[], int) constructor with high byte 0 maps each byte to one char in 0..255.
         * With count 0 the method returns after one byte and never reads the table; flag 1 gives
         * store 66.
         */
        private static String decodeKey(byte count, int flag, int base) {
            byte[] k;

            k = keyTableB;

            int last = count * 2;
            int pos = base * 3 + 4;
            int store = flag + 65;

            byte[] out;
            out = new byte[last + 1];

            int i;
            // When the table is null the start value is replaced by last + pos and pos moves up by
            // one. Any later read would then use the null table, so only count 0 finishes in that
            // case.
            if (k == null) {
                int previous = pos;
                pos++;
                store = last + previous;
                i = 0;
            } else {
                i = 0;
            }
            while (true) {
                // The byte is written before the end test, so the final slot out[last] is filled
                // before returning.
                out[i] = (byte) store;
                int next = i + 1;
                if (i == last) {
                    return new String(out, 0);
                }
                byte delta = k[pos];
                pos++;
                // Bytes are cumulative sums of table entries, so changing one table entry changes
                // every byte after it.
                store += delta;
                i = next;
            }
        }

        /**
         * Builds 4 * count + 1 bytes. The first is flag * 3 + 99, and each next byte subtracts
         * keyTableA[pos]. pos starts at base + 4 and is incremented before each read, so the first
         * read is at base + 5. With count 0 it returns after one byte without touching the table.
         */
        private static void decodeName(short count, byte flag, short base, Object[] out) {
            byte[] k = keyTableA;
            int store = flag * 3 + 99;
            int pos = base + 4;
            int last = count * 4;
            byte[] bytes = new byte[last + 1];
            int i;
            if (k == null) {
                // With a null table the start value becomes pos minus the usual start; later steps
                // would still read the table, so only count 0 completes.
                store = -store + pos;
                i = 0;
            } else {
                i = 0;
            }
            while (true) {
                bytes[i] = (byte) store;
                // Incrementing before the end test means the table index used on the next step is
                // always one past the previous one.
                pos++;
                int next = i + 1;
                if (i == last) {
                    // Result goes into out[0]; the String(byte[], int) constructor with high byte
                    // 0 maps each byte to a char in 0..255.
                    out[0] = new String(bytes, 0);
                    return;
                }
                store = -k[pos] + store;
                i = next;
            }
        }

        /**
         * Called from the static initializer after initKeyTableB, so both tables are in place
         * before any decode method runs.
         */
        static void initKeyTableA() {

            byte[] arr;
            arr = new byte[]{};

            keyTableA = arr;

            keyOffsetA = 12;
        }

        /**
         * Runs first in the static initializer, setting the table decodeKey reads along with its
         * offset of 147.
         */
        static void initKeyTableB() {

            byte[] p1;
            p1 = new byte[]{};

            keyTableB = p1;

            keyOffsetB = 147;
        }

        /**
         * Throws x as it is. The erased cast lets checked throwables through without a throws
         * clause, and the RuntimeException return type lets callers write throw rethrow(t) so the
         * compiler treats the statement as ending the method. It never returns normally.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }
    }

}
