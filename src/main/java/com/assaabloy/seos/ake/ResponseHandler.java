/*
 * Builds the response for a channel session whose session identifier equals the bytes a handler
 * was created with, and otherwise throws a StatusWordException carrying APPLET_SELECT_FAILED. The
 * nested HandlerFactory accepts a channel state by checking a flag and its first byte, then
 * creates handlers through an Object[]-based dispatch path. It also provides buildCommand, which
 * runs a chain of runtime probes and reports the outcome in a four-slot array. Helper methods are
 * found reflectively once and kept in ReflectionCache.methodCache. Strings come from local
 * decoders. Static counters in both classes are stepped mod 128, so parity checks depend on
 * earlier calls.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.codec.ByteWriter;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.decoding.state.BlockDecodeState;
import com.decoding.state.CharDecodeState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Result factory that answers a session whose identifier matches the expected bytes.
 */
public final class ResponseHandler implements ResultFactory {

    /**
     * Both accepts and create run here, and buildCommand uses the same decoders. The counters
     * rotationE and rotationF are shared by supportsFallback, accepts, createFromArgs,
     * newResponseHandler and buildCommand. Each of these reads one counter and writes the other,
     * so the parity tests a call sees depend on which of these methods ran before it and in what
     * order.
     */
    public static class HandlerFactory implements OidSelectorFactory {
        /**
         * Delta table read by decodeNameInto: each byte after the first is the previous byte minus
         * the next table entry. It is assigned by initNameTable during static initialization.
         */
        private static byte[] nameTable;
        private static int nameSeed;
        /**
         * Delta table read by decodeSecondaryName, where each entry is added to the running byte
         * value. It is assigned by initSecondaryNameTable during static initialization.
         */
        private static byte[] secondaryNameTable;
        private static int secondaryNameSeed;
        /**
         * Counters used only inside decipher: rotationB is read there and rotationA receives the
         * sum mod 128, so rotationA always stays in 0..127.
         */
        private static int rotationA;
        private static int rotationB;
        /**
         * Paired counters kept in 0..127 by % 128. A method adds a constant to one of them and
         * stores the sum mod 128 in the other. The parity of the sum then decides between
         * returning normally and ending with an exception. Because % 128 of a non-negative sum
         * keeps its parity, the parity of each stored value follows from the previous value and
         * the constant.
         */
        private static int rotationE;
        private static int rotationF;
        /**
         * Source of the round keys used by decipher. decipher passes each entry through a
         * reflective int-to-int helper and never uses the raw values directly.
         */
        private static int[] keySchedule;

        /**
         * Two counter steps decide the result: true is returned unless the second sum is odd, in
         * which case throw null raises a NullPointerException. From the initial state rotationE=0:
         * step=11, so rotationF=11; next=11+101=112, so rotationE=112. Since 112 is even, the
         * method returns true. The local parity value is computed but does not affect the outcome.
         */
        @Override
        public final boolean supportsFallback()
        {
            int step = rotationE + 11;
            int current = rotationF = step % 128;
            int parity = step % 2;
            int next = current + 101;
            rotationE = next % 128;
            // throw null throws a NullPointerException at runtime, so an odd sum ends the call
            // without a result.
            if (next % 2 != 0) {
                throw null;
            }
            return true;
        }

        static {
            // Both tables are filled while the class initializes, which completes before any of
            // its static methods can run. The decoders depend on this, since they read the tables
            // without initialising them. The counters start at 0 and 1, which fixes the parities
            // traced in the method comments.
            initSecondaryNameTable();
            rotationA = 0;
            rotationB = 1;
            initNameTable();
            rotationE = 0;
            rotationF = 1;
            // decipher reads keySchedule afresh on each call, so anything assigned here applies to
            // every later decipher run.
            keySchedule = new int[]{};
        }

        /**
         * Only args reaches createFromArgs; token, inverseToken and identity are accepted but do
         * not influence the result. create passes a token pair and the factory's identity hash
         * here, and they can change without affecting which handler is returned.
         */
        public static Object dispatch(Object[] args, int token, int inverseToken, int identity) {
            return createFromArgs(args);
        }

        /**
         * args must hold [factory, channelState, identifier] in that order; a different element
         * type fails with ClassCastException at the cast. Only the identifier reaches the new
         * handler. Trace from the initial state rotationE=0: step=3, so rotationF=3.
         * newResponseHandler then sets rotationE=34. next=3+93=96, which is even, so the handler
         * is returned.
         */
        private static Object createFromArgs(Object[] args) {
            HandlerFactory factory = (HandlerFactory) args[0];
            ChannelState channelState = (ChannelState) args[1];
            byte[] identifier = (byte[]) args[2];
            int step = rotationE + 3;
            rotationF = step % 128;
            int parity = step % 2;
            // newResponseHandler writes rotationE between the two steps here, and the later step
            // reads rotationF, which that call does not change.
            ResponseHandler handler = newResponseHandler(identifier);
            int next = rotationF + 93;
            rotationE = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return handler;
        }

        /**
         * A state is accepted only when checkFlagUnset returns true and its first byte equals -92,
         * the signed form of 0xA4. Accepting advances rotationE and rotationF without any
         * exception path. Rejecting takes one more step from rotationF. From the initial
         * rotationF=1: step=68, so rotationE=68, which is even, so the method returns false. If
         * that step is odd, calling hashCode on null throws a NullPointerException instead.
         */
        @Override
        public final boolean accepts(ChannelState channelState) {
            if (channelState.checkFlagUnset()) {
                int step = rotationF + 81;
                rotationE = step % 128;
                int parity = step % 2;
                // getFirstByte yields a signed byte, so the comparison must use -92 rather than
                // 164. Writing 0xA4 as an int literal would never match a byte value.
                if (channelState.getFirstByte() == -92) {
                    // Trace of the accepting path from the initial state: step=1+81=82, so
                    // rotationE=82; next=82+35=117, so rotationF=117. The method then returns
                    // true.
                    int next = rotationE + 35;
                    rotationF = next % 128;
                    int nextParity = next % 2;
                    return true;
                }
            }
            int step = rotationF + 67;
            rotationE = step % 128;
            // An odd step dereferences null and throws a NullPointerException, so a rejection can
            // surface as an exception instead of false.
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        }

        /**
         * The arguments are packed in the order createFromArgs unpacks them, and the result, a
         * ResponseHandler, is returned as a ResultFactory. The two tokens and the identity hash
         * are passed along but ignored by dispatch.
         */
        @Override
        public final ResultFactory create(ChannelState channelState, byte[] identifier) {
            return (ResultFactory) dispatch(new Object[]{this, channelState, identifier}, 1089857012, -1089857012,
                    System.identityHashCode(this));
        }

        /**
         * The handler keeps the caller's array itself, because the constructor assigns it
         * directly, so later changes to the identifier bytes change what createResult compares
         * against. An odd counter step evaluates 40 / 0 and throws ArithmeticException. With
         * rotationF=3, as in the createFromArgs trace: 3+31=34, which is even, so the handler is
         * returned.
         */
        private static ResponseHandler newResponseHandler(byte[] identifier) {
            ResponseHandler handler = new ResponseHandler(identifier);
            int step = rotationF + 31;
            rotationE = step % 128;
            if (step % 2 != 0) {
                int quotient = 40 / 0;
            }
            return handler;
        }

        // Runs a 16-round Feistel decode over pairs of ints and writes the first length chars to out[0].
        private static void decipher(int[] data, int length, Object[] out) {
            // Any throwable from the body, checked or not, leaves through rethrow, so callers see
            // the original exception even though the method declares none.
            try {
                // state carries position, left and right between this loop and the reflective
                // helpers, which receive the state object as arguments.
                BlockDecodeState state = new BlockDecodeState();
                char[] block = new char[4];
                // Each int of data yields two chars, so result holds data.length * 2 chars. The
                // final string takes the first length of them, so length above that size makes new
                // String throw StringIndexOutOfBoundsException.
                char[] result = new char[data.length * 2];
                int[] keys = keySchedule;
                Throwable failure;
                // Every reflective failure while preparing keys breaks out of this block to the
                // unwrapping tail that follows it. There the InvocationTargetException layer is
                // removed before the exception is rethrown.
                deciphering: {
                    // First pass over the keys: each entry goes through the int-to-int helper. The
                    // resulting array's length later sizes roundKeys.
                    if (keys != null) {
                        int count = keys.length;
                        int[] transformed = new int[count];
                        for (int k = 0; k < count; k++) {
                            int value = keys[k];
                            int intValue;
                            try {
                                Object[] args = {value};
                                // helper methods are resolved reflectively once and cached by id
                                Object method = ReflectionCache.methodCache.get(3630833);
                                // The lookup runs only on a cache miss. The second pass below uses
                                // the same id, 3630833, so a single lookup serves both loops and
                                // every later call.
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class helper = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                            : complexToFloat == 0.0F ? 0 : -1) + 1673,
                                            (char) (1259 - Drawable.resolveOpacity(0, 0)),
                                            19 - TextUtils.lastIndexOf("", '0', 0));
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    // decodeSecondaryName builds the method name, and getMethod
                                    // requires a public method of the loaded class with one int
                                    // parameter.
                                    method = helper.getMethod(decodeSecondaryName(zero, start, (byte) (start + 2)),
                                            int.class);
                                    ReflectionCache.methodCache.put(3630833, method);
                                }
                                // A null receiver means the helper must be static. Its boxed
                                // Integer result is unboxed, and an exception inside the helper
                                // arrives wrapped in InvocationTargetException.
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break deciphering;
                            }
                            transformed[k] = intValue;
                        }
                        keys = transformed;
                    }
                    // roundKeys takes its size from the first pass and its contents from the
                    // second, so both passes must produce arrays of equal length for the copy
                    // below.
                    int count = keys.length;
                    int[] roundKeys = new int[count];
                    // Second pass: keySchedule is read again and each entry is converted by the
                    // same cached helper. Only these converted values become the round keys.
                    int[] source = keySchedule;
                    if (source != null) {
                        int next = rotationB + 49;
                        rotationA = next % 128;
                        int parity = next % 2;
                        int sourceCount = source.length;
                        int[] transformed = new int[sourceCount];
                        for (int k = 0; k < sourceCount; k++) {
                            int step = rotationB + 103;
                            rotationA = step % 128;
                            int stepParity = step % 2;
                            int value = source[k];
                            int intValue;
                            try {
                                Object[] args = {value};
                                Object method = ReflectionCache.methodCache.get(3630833);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int classId = 1674
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                    char classKey = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 1259);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class helper = (Class) ReflectionCache.loadClass(classId, classKey,
                                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                            + 20);
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    method = helper.getMethod(decodeSecondaryName(zero, start, (byte) (start + 2)),
                                            int.class);
                                    ReflectionCache.methodCache.put(3630833, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break deciphering;
                            }
                            transformed[k] = intValue;
                        }
                        source = transformed;
                    }
                    // Exactly count entries are copied, which needs the converted source to be at
                    // least as long as roundKeys.
                    System.arraycopy(source, 0, roundKeys, 0, count);
                    // Nothing in this loop body changes state.position after this reset. The loop
                    // ends only if the helper invoked with the state at the end of each block
                    // moves position forward.
                    state.position = 0;
                    blocks: while (true) {
                        // Each block reads data[position] and data[position + 1], so every
                        // position the loop reaches needs a following element. Otherwise
                        // ArrayIndexOutOfBoundsException is thrown.
                        if (state.position < data.length) {
                            // Each int is split into high and low 16-bit chars and then rebuilt,
                            // which restores it exactly. For example, 0x12345678 gives 0x1234 and
                            // 0x5678, and (0x1234 << 16) + 0x5678 equals 0x12345678. With -1, both
                            // halves are 0xFFFF and the sum is -65536 + 65535 = -1.
                            block[0] = (char) (data[state.position] >> 16);
                            block[1] = (char) data[state.position];
                            block[2] = (char) (data[state.position + 1] >> 16);
                            block[3] = (char) data[state.position + 1];
                            state.left = (block[0] << 16) + block[1];
                            state.right = (block[2] << 16) + block[3];
                            // roundKeys is handed to permuteKeys before the sixteen rounds and
                            // again after the block is written. Any change it makes carries over
                            // to the next block, because the same array is reused.
                            BlockDecodeState.permuteKeys(roundKeys);
                            int round = 0;
                            // Rounds use roundKeys[0] through [15], and the output step reads [16]
                            // and [17], so roundKeys needs at least eighteen entries.
                            while (round < 16) {
                                int next = rotationB + 119;
                                rotationA = next % 128;
                                int parity = next % 2;
                                // Each round XORs the left half with its key and feeds roundInput
                                // of the result to the cached four-argument helper. The halves
                                // then shift: the old right half becomes the left, and the
                                // helper's result becomes the new right.
                                state.left ^= roundKeys[round];
                                int mixed = BlockDecodeState.roundInput(state.left);
                                int intValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = state;
                                    args[2] = state;
                                    args[1] = mixed;
                                    args[0] = state;
                                    // This helper takes (Object, int, Object, Object) and is
                                    // cached under its own id, separate from the int-to-int helper
                                    // above.
                                    Object method = ReflectionCache.methodCache.get(-574226075);
                                    if (method == null) {
                                        int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 977;
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class helper = (Class) ReflectionCache.loadClass(classId,
                                                (char) (-1 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1)),
                                                17 - KeyEvent.normalizeMetaState(0));
                                        byte zero = (byte) 0;
                                        byte start = (byte) zero;
                                        method = helper.getMethod(decodeSecondaryName(zero, start, (byte) start),
                                                Object.class, int.class, Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-574226075, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break blocks;
                                }
                                // The shift happens only after the helper succeeds. A failure
                                // leaves through the tail with the block half processed and
                                // nothing written to out.
                                state.left = state.right;
                                state.right = intValue;
                                round++;
                                int after = rotationB + 89;
                                rotationA = after % 128;
                                int afterParity = after % 2;
                            }
                            // Swapping back undoes the exchange made by the last round. Right is
                            // then combined with roundKeys[16] and left with roundKeys[17], which
                            // completes the block.
                            int left = state.left;
                            state.left = state.right;
                            state.right = left;
                            state.right ^= roundKeys[16];
                            state.left ^= roundKeys[17];
                            int finalLeft = state.left;
                            int finalRight = state.right;
                            // The char casts keep only the low 16 bits. Here >>> and >> would give
                            // the same chars, because the bits they fill in are discarded.
                            block[0] = (char) (state.left >>> 16);
                            block[1] = (char) state.left;
                            block[2] = (char) (state.right >>> 16);
                            block[3] = (char) state.right;
                            BlockDecodeState.permuteKeys(roundKeys);
                            // Chars are written at position*2 through position*2+3. If position
                            // advances by two per block, each pair of ints fills the next four
                            // chars without gaps.
                            result[state.position * 2] = block[0];
                            result[state.position * 2 + 1] = block[1];
                            result[state.position * 2 + 2] = block[2];
                            result[state.position * 2 + 3] = block[3];
                            try {
                                // This helper receives the state twice and is cached under id
                                // -873561387. On success, continue starts the next block; a
                                // failure breaks out to the tail.
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(-873561387);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.loadClass(
                                            2017 - TextUtils.getCapsMode("", 0, 0),
                                            (char) (TextUtils.getOffsetBefore("", 0) + 49682),
                                            TextUtils.lastIndexOf("", '0', 0) + 20);
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    method = helper.getMethod(decodeSecondaryName(zero, start, (byte) (start + 1)),
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-873561387, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                        }
                        // Reached only once position is no longer below data.length. out[0] holds
                        // the first length chars as a new String.
                        out[0] = new String(result, 0, length);
                        return;
                    }
                }
                // An exception raised inside a helper arrives wrapped, with the real exception as
                // its cause. Throwing the cause when present lets callers see it directly; other
                // failures are thrown as they are.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable undeclared) {
                // rethrow never returns. Writing throw before it only satisfies the compiler's
                // requirement that this path ends.
                throw rethrow(undeclared);
            }
        }

        // Probes runtime state and returns four slots: the original bits, the adjusted bits,
        // an optional detail line and a computed code.
        public static Object[] buildCommand(int optionBits, int cardinality) {
            // Seven result arrays are built in this method, all with the same shape. Slots [0] and
            // [1] are one-element int arrays starting at optionBits, and [1] is XORed with 1, 2,
            // 0xa or 0x14 on some paths. Slot [2] is null except on the path that reads a file
            // line. Slot [3] holds what helper 783992738 returns for (cardinality, 16 or 0, code).
            // The middle argument is 16 exactly when [1] differs from [0].
            try {
                // Counter step on entry. Its parity is computed but not tested, so it only affects
                // what later checks of rotationF and rotationE see.
                int entry = rotationE + 97;
                rotationF = entry % 128;
                int entryParity = entry % 2;
                Throwable failure;
                // Labels route control flow. Breaking building reaches the failure tail at the
                // end. Breaking probed skips the result built for a failed probe. Breaking
                // probing, or leaving the loop, falls into that result at the first instruction
                // after the loop.
                building: {
                    Object[] command;
                    probed: {
                        probing: {
                            String[] methodNames;
                            int index;
                            Exception probeFailure;
                            try {
                                // Two method names are deciphered and interned. Any Exception here
                                // breaks probing and produces the result with flags XORed with 2.
                                methodNames = new String[2];
                                int[] firstData = {};
                                int firstLength = 19 - TextUtils.getOffsetBefore("", 0);
                                Object[] firstOut = new Object[1];
                                decipher(firstData, firstLength, firstOut);
                                methodNames[0] = ((String) firstOut[0]).intern();
                                int[] secondData = {};
                                int secondLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 18;
                                Object[] secondOut = new Object[1];
                                decipher(secondData, secondLength, secondOut);
                                methodNames[1] = ((String) secondOut[0]).intern();
                                index = 0;
                            } catch (Exception e) {
                                probeFailure = e;
                                break probing;
                            }
                            // Names are tried in order. When both have been tried and neither
                            // returned true, index reaches 2 and the result keeps flags equal to
                            // optionBits, with 0 as the middle argument.
                            while (true) {
                                try {
                                    if (index >= 2) {
                                        command = new Object[4];
                                        int[] original = (int[]) (command[0] = new int[1]);
                                        int[] flags = (int[]) (command[1] = new int[1]);
                                        command[3] = new int[1];
                                        original[0] = optionBits;
                                        flags[0] = optionBits;
                                        command[2] = null;
                                        // code is an int expression in optionBits computed with
                                        // wrapping 32-bit arithmetic. It is only passed to the
                                        // helper and never stored in the result.
                                        int code = 1395726952 + (0x1b1a92db | optionBits) * 376
                                                + (~(~optionBits | 0x1ed60406) | 0x10892d9) * -376
                                                + (~(0xe129fbf9 | optionBits) | 0xfa336922) * 376;
                                        int intValue;
                                        try {
                                            Object[] args = new Object[3];
                                            args[2] = code;
                                            args[1] = 0;
                                            args[0] = cardinality;
                                            // The same cache id, 783992738, is used by every
                                            // result built in this method. Whichever path first
                                            // misses the cache resolves the helper, and every
                                            // later path reuses it.
                                            Object method = ReflectionCache.methodCache.get(783992738);
                                            if (method == null) {
                                                int classId = (ViewConfiguration.getPressedStateDuration() >> 16) + 1937;
                                                float maxVolume = AudioTrack.getMaxVolume();
                                                Class helper = (Class) ReflectionCache.loadClass(classId,
                                                        (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                                        20 - View.combineMeasuredStates(0, 0));
                                                byte zero = (byte) 0;
                                                byte start = (byte) zero;
                                                Object[] nameOut = new Object[1];
                                                decodeNameInto(zero, start, (byte) start, nameOut);
                                                method = helper.getMethod((String) nameOut[0], int.class, int.class,
                                                        int.class);
                                                ReflectionCache.methodCache.put(783992738, method);
                                            }
                                            // An Exception raised here, including the unwrapped
                                            // cause, is caught by the handler around this loop and
                                            // turns the outcome into the XOR-2 result. Errors and
                                            // other non-Exception throwables propagate to the
                                            // outer rethrow.
                                            intValue = (Integer) ((Method) method).invoke(null, args);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        ((int[]) command[3])[0] = intValue;
                                        // Leaving probed skips the failure result and goes
                                        // straight to the test that compares the flags with
                                        // optionBits.
                                        break probed;
                                    }
                                } catch (Exception e) {
                                    probeFailure = e;
                                    break;
                                }
                                int step = rotationE + 61;
                                rotationF = step % 128;
                                int stepParity = step % 2;
                                try {
                                    String methodName = methodNames[index];
                                    int[] classData = {};
                                    int classLength = KeyEvent.normalizeMetaState(0) + 16;
                                    Object[] classOut = new Object[1];
                                    // The probe class name is deciphered again on every iteration.
                                    // Class.forName failing with ClassNotFoundException counts as
                                    // a probe failure.
                                    decipher(classData, classLength, classOut);
                                    Class probeClass = Class.forName(((String) classOut[0]).intern());
                                    // getMethod with no parameter types finds a public no-argument
                                    // method. Passing probeClass as the receiver works for a
                                    // static method, which ignores it. A non-Boolean return raises
                                    // ClassCastException, and a null return raises
                                    // NullPointerException on unboxing; both lead to the XOR-2
                                    // result.
                                    if ((Boolean) probeClass.getMethod(methodName).invoke(probeClass, null)) {
                                        command = new Object[4];
                                        int[] original = (int[]) (command[0] = new int[1]);
                                        int[] flags = (int[]) (command[1] = new int[1]);
                                        command[3] = new int[1];
                                        original[0] = optionBits;
                                        // A true probe flips bit 0, for example 0x40 becomes 0x41,
                                        // and 16 is passed to the helper.
                                        flags[0] = optionBits ^ 1;
                                        command[2] = null;
                                        int code = 2057126264 + (~(~optionBits | 0xf8c715fc) | 0x1108201) * 446
                                                + (~(0xf9d797fd | optionBits) | 0x10c00124) * 446 - 624788034;
                                        int intValue;
                                        try {
                                            Object[] args = new Object[3];
                                            args[2] = code;
                                            args[1] = 16;
                                            args[0] = cardinality;
                                            Object method = ReflectionCache.methodCache.get(783992738);
                                            if (method == null) {
                                                Class helper = (Class) ReflectionCache.loadClass(
                                                        TextUtils.indexOf("", "", 0) + 1937,
                                                        (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                                                        19 - ExpandableListView.getPackedPositionChild(0L));
                                                byte zero = (byte) 0;
                                                byte start = (byte) zero;
                                                Object[] nameOut = new Object[1];
                                                decodeNameInto(zero, start, (byte) start, nameOut);
                                                method = helper.getMethod((String) nameOut[0], int.class, int.class,
                                                        int.class);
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
                                        ((int[]) command[3])[0] = intValue;
                                        break probed;
                                    }
                                    // A false result moves on to the next name, which eventually
                                    // reaches index 2.
                                    index++;
                                } catch (Exception e) {
                                    probeFailure = e;
                                    break;
                                }
                            }
                        }
                        // Reached after any Exception while probing, either through break probing
                        // or by leaving the loop. Bit 1 is flipped, for example 0 becomes 2.
                        command = new Object[4];
                        int[] original = (int[]) (command[0] = new int[1]);
                        int[] flags = (int[]) (command[1] = new int[1]);
                        command[3] = new int[1];
                        original[0] = optionBits;
                        flags[0] = optionBits ^ 2;
                        command[2] = null;
                        int inverted = ~optionBits;
                        int code = (~(0xf8dd45a9 | inverted) | ~(optionBits | 0x11e6b2d2)) * 959 + 1831422315
                                + (~(inverted | 0x11e6b2d2) | ~(0xf8dd45a9 | optionBits)) * 959;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = code;
                            args[1] = 16;
                            args[0] = cardinality;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                int classId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1937;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class helper = (Class) ReflectionCache.loadClass(classId,
                                        (char) (1
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20);
                                byte zero = (byte) 0;
                                byte start = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeNameInto(zero, start, (byte) start, nameOut);
                                method = helper.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break building;
                        }
                        ((int[]) command[3])[0] = intValue;
                    }
                    // XOR with 1 or 2 always changes the value, so the probe-true and
                    // probe-failure results return here. Only the result built after every probe
                    // returned false has flags equal to optionBits and goes on to the checks
                    // below.
                    if (optionBits != ((int[]) command[1])[0]) {
                        return command;
                    }
                    long longValue;
                    try {
                        // A no-argument static helper returning a boxed Long is resolved under id
                        // -36043220. Passing null as the parameter types to getMethod means no
                        // parameters.
                        Object method = ReflectionCache.methodCache.get(-36043220);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class helper = (Class) ReflectionCache.loadClass(
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1917,
                                    (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    + 56398), 19 - (ViewConfiguration.getScrollBarSize() >> 8));
                            byte zero = (byte) 0;
                            byte start = (byte) (zero + 1);
                            Object[] nameOut = new Object[1];
                            decodeNameInto(zero, start, (byte) (start - 1), nameOut);
                            method = helper.getMethod((String) nameOut[0], null);
                            ReflectionCache.methodCache.put(-36043220, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, null);
                    } catch (Throwable e) {
                        failure = e;
                        break building;
                    }
                    // The mixing below uses 64-bit arithmetic that wraps on overflow. It combines
                    // longValue, optionBits widened to long, and the mask, so mixed depends on
                    // both inputs.
                    long mask = 1208773553;
                    long allOnes = -1;
                    long invertedValue = longValue ^ allOnes;
                    long bits = optionBits;
                    long maskedBits = (mask | bits) ^ allOnes;
                    long factor = 407;
                    long invertedMask = mask ^ allOnes;
                    long maskedValue = (invertedMask | longValue) ^ allOnes;
                    long mixed = -813 * mask + 408 * longValue + -814 * ((invertedValue | mask) ^ allOnes | maskedBits)
                            + ((invertedValue | bits ^ allOnes) ^ allOnes | maskedValue | maskedBits) * factor
                            + factor * ((longValue | bits) ^ allOnes | (maskedValue | (invertedMask | bits) ^ allOnes))
                            + -1887386555;
                    int inverted = ~optionBits;
                    Object[] result;
                    // In Java, + binds tighter than &, and & tighter than |. The test therefore
                    // masks the high 32 bits of mixed and, separately, the low 32 bits, each with
                    // a sum built from optionBits. It ORs the two masked halves and compares the
                    // result with 1.
                    if (((int) (mixed >> 32) & 392805070 + (~(0xf6458013 | optionBits) | 0xb4102a41) * -318
                            + (~(0xb4102a41 | optionBits) | ~(0x4bfffffe | inverted)) * 318
                            + (~(0xbdba7fed | inverted) | ~(0x4bfffffe | optionBits)) * 318 | (int) mixed & 1153123995
                            + (0xabaebdea | inverted) * 1444
                            + (~(0x3b033625 | optionBits) | 0x80ac89ca | ~(0x6f527430 | optionBits)) * -1444
                            - 852730054) == 1) {
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] flags = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        original[0] = optionBits;
                        // A passing check XORs the flags with 0xa, which flips bits 1 and 3, and
                        // passes 16 to the helper.
                        flags[0] = optionBits ^ 0xa;
                        result[2] = null;
                        int masked = ~(0x1070b6db | optionBits);
                        int code = -589479856 + (~(0xd685dbfb | inverted) | masked) * 1150
                                + (~(0xef8f4924 | inverted) | masked) * -575
                                + (~(0xd685dbfb | optionBits) | ~(inverted | 0x297a2404)) * 575;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = code;
                            args[1] = 16;
                            args[0] = cardinality;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass(1936 - TextUtils.indexOf("", '0'),
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        KeyEvent.getDeadChar(0, 0) + 20);
                                byte zero = (byte) 0;
                                byte start = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeNameInto(zero, start, (byte) start, nameOut);
                                method = helper.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break building;
                        }
                        ((int[]) result[3])[0] = intValue;
                    } else {
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] flags = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        original[0] = optionBits;
                        // A failing check leaves the flags unchanged and passes 0. This result
                        // goes on to the file checks.
                        flags[0] = optionBits;
                        result[2] = null;
                        int code = 1521035192 + (0x19229531 | inverted) * 1324
                                + (~(0x1fe6d5b7 | optionBits) | ~(0xf9229771 | optionBits)) * -1324
                                - 1081824252;
                        int intValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = code;
                            args[1] = 0;
                            args[0] = cardinality;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass(
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1937,
                                        (char) View.getDefaultSize(0, 0), 20 - (android.os.Process.myPid() >> 22));
                                byte zero = (byte) 0;
                                byte start = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeNameInto(zero, start, (byte) start, nameOut);
                                method = helper.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break building;
                        }
                        ((int[]) result[3])[0] = intValue;
                        int next = rotationF + 85;
                        rotationE = next % 128;
                        int parity = next % 2;
                    }
                    // XOR with 0xa always changes the value, so only the unchanged result reaches
                    // the file reads below.
                    if (optionBits != ((int[]) result[1])[0]) {
                        return result;
                    }
                    // firstLine ends up non-null only when the first file is readable, has at
                    // least one line, and that line differs from the deciphered expected text. An
                    // unreadable file, an equal line, or any Exception during reading or closing
                    // leaves it null.
                    String firstLine;
                    readFirst: {
                        skipFirst: {
                            failedFirst: {
                                Reader reader;
                                BufferedReader bufferedReader;
                                Exception readFailure;
                                try {
                                    int[] pathData = {};
                                    int pathLength = 40 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    Object[] pathOut = new Object[1];
                                    decipher(pathData, pathLength, pathOut);
                                    String path = ((String) pathOut[0]).intern();
                                    File file = new File(path);
                                    // A file that cannot be read skips straight to setting
                                    // firstLine to null, without opening a reader.
                                    if (!file.canRead()) {
                                        break skipFirst;
                                    }
                                    reader = new FileReader(file);
                                    bufferedReader = new BufferedReader(reader);
                                    boolean equals;
                                    try {
                                        // readLine returns null for an empty file. The equals call
                                        // then throws NullPointerException, which is caught, the
                                        // readers are closed, and the Exception handler below sets
                                        // firstLine to null.
                                        firstLine = bufferedReader.readLine();
                                        int[] expectedData = {-1547355496, -1243839154};
                                        int expectedLength = ExpandableListView.getPackedPositionChild(0L) + 4;
                                        Object[] expectedOut = new Object[1];
                                        decipher(expectedData, expectedLength, expectedOut);
                                        equals = firstLine.equals(((String) expectedOut[0]).intern());
                                    } catch (Throwable e) {
                                        reader.close();
                                        bufferedReader.close();
                                        throw e;
                                    }
                                    // A first line equal to the expected text is treated like a
                                    // missing file: the readers are closed and firstLine becomes
                                    // null.
                                    if (equals) {
                                        reader.close();
                                        bufferedReader.close();
                                        break skipFirst;
                                    }
                                } catch (Exception e) {
                                    readFailure = e;
                                    break failedFirst;
                                }
                                // A differing line is kept. The readers are closed, and break
                                // readFirst skips the assignment that would set firstLine to null.
                                // If closing throws, the line is discarded.
                                int step = rotationE + 51;
                                rotationF = step % 128;
                                int stepParity = step % 2;
                                try {
                                    reader.close();
                                    bufferedReader.close();
                                    break readFirst;
                                } catch (Exception e) {
                                    readFailure = e;
                                }
                            }
                        }
                        firstLine = null;
                    }
                    // Leaving verify by any break, including after an Exception, goes to the
                    // fallback result. Only when both files are readable and both first lines
                    // match does control reach the firstLine test.
                    verify: {
                        try {
                            int[] pathData = {};
                            int pathLength = -16777185 - Color.rgb(0, 0, 0);
                            Object[] pathOut = new Object[1];
                            decipher(pathData, pathLength, pathOut);
                            String path = ((String) pathOut[0]).intern();
                            File file = new File(path);
                            if (!file.canRead()) {
                                break verify;
                            }
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            boolean equals;
                            try {
                                String line = bufferedReader.readLine();
                                // Both comparisons decipher the same data. Only the length
                                // expressions differ, and each is derived from a framework value.
                                int[] expectedData = {-1591840879, -1303317939};
                                int expectedLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 1;
                                Object[] expectedOut = new Object[1];
                                decipher(expectedData, expectedLength, expectedOut);
                                equals = line.equals(((String) expectedOut[0]).intern());
                            } finally {
                                reader.close();
                                bufferedReader.close();
                            }
                            if (!equals) {
                                break verify;
                            }
                            int[] secondPathData = {};
                            int secondPathLength = 35 - TextUtils.lastIndexOf("", '0');
                            Object[] secondPathOut = new Object[1];
                            decipher(secondPathData, secondPathLength, secondPathOut);
                            String secondPath = ((String) secondPathOut[0]).intern();
                            File secondFile = new File(secondPath);
                            if (!secondFile.canRead()) {
                                break verify;
                            }
                            Reader secondReader = new FileReader(secondFile);
                            BufferedReader secondBufferedReader = new BufferedReader(secondReader);
                            boolean secondEquals;
                            try {
                                String line = secondBufferedReader.readLine();
                                int[] expectedData = {-1591840879, -1303317939};
                                int expectedLength = 1 - (ViewConfiguration.getTouchSlop() >> 8);
                                Object[] expectedOut = new Object[1];
                                decipher(expectedData, expectedLength, expectedOut);
                                secondEquals = line.equals(((String) expectedOut[0]).intern());
                            } finally {
                                secondReader.close();
                                secondBufferedReader.close();
                            }
                            if (!secondEquals) {
                                break verify;
                            }
                        } catch (Exception e) {
                            break verify;
                        }
                        // On the path where both files match, one counter step decides the
                        // outcome: an even sum dereferences null and throws a NullPointerException
                        // before any result is returned.
                        int next = rotationE + 7;
                        rotationF = next % 128;
                        if (next % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        // The XOR-0x14 result, which flips bits 2 and 4, is built only when the
                        // first file supplied a differing line. Slot [2] carries that line to the
                        // caller.
                        if (firstLine != null) {
                            Object[] flagged = new Object[4];
                            int[] original = (int[]) (flagged[0] = new int[1]);
                            int[] flags = (int[]) (flagged[1] = new int[1]);
                            flagged[3] = new int[1];
                            original[0] = optionBits;
                            flags[0] = optionBits ^ 0x14;
                            flagged[2] = firstLine;
                            int code = (~(0xfbb942f2 | optionBits) | 0x40d04) * -283 + 495177876
                                    + ~(optionBits | 0xfbbd4ff6) * 283;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = code;
                                args[1] = 16;
                                args[0] = cardinality;
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.loadClass(
                                            1937 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                            (char) TextUtils.indexOf("", "", 0),
                                            19 - TextUtils.lastIndexOf("", '0', 0, 0));
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeNameInto(zero, start, (byte) start, nameOut);
                                    method = helper.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break building;
                            }
                            ((int[]) flagged[3])[0] = intValue;
                            return flagged;
                        }
                    }
                    // Fallback for every path that did not return earlier: flags equal optionBits,
                    // slot [2] is null, and 0 is passed to the helper.
                    Object[] fallback = new Object[4];
                    int[] original = (int[]) (fallback[0] = new int[1]);
                    int[] flags = (int[]) (fallback[1] = new int[1]);
                    fallback[3] = new int[1];
                    original[0] = optionBits;
                    flags[0] = optionBits;
                    fallback[2] = null;
                    int code = 1383077124 + (~(0xe95d9477 | optionBits) | 0x6a24880) * -140
                            + ~(0xefffdcf7 | optionBits) * 70
                            + (~(optionBits | 0x2fabd8b1) | 0xc6f64cc6) * 70;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = 0;
                        args[0] = cardinality;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getTapTimeout() >> 16) + 1937,
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    TextUtils.getTrimmedLength("") + 20);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeNameInto(zero, start, (byte) start, nameOut);
                            method = helper.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break building;
                    }
                    ((int[]) fallback[3])[0] = intValue;
                    return fallback;
                }
                // A helper's own exception arrives as the cause of the wrapper thrown by invoke.
                // Throwing the cause when present lets it reach the caller unchanged.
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
         * Builds 2 * lengthSeed + 1 bytes. The first is 115 - valueSeed. Each later byte adds the
         * next secondaryNameTable entry, starting at index 4 - 4 * offsetSeed, because position
         * increments before each read. If the table is null, the first byte becomes position +
         * last instead. new String(bytes, 0) uses 0 as the high byte, so each byte maps to a char
         * from 0 to 255.
         */
        private static String decodeSecondaryName(byte offsetSeed, byte lengthSeed, byte valueSeed) {
            int last = lengthSeed * 2;
            byte[] table = secondaryNameTable;
            int value = 115 - valueSeed;
            int position = 3 - offsetSeed * 4;
            byte[] bytes = new byte[last + 1];
            int index = -1;
            if (table == null) {
                int copy;
                last = copy = last;
                value = position + copy;
            }
            while (true) {
                index++;
                position++;
                bytes[index] = (byte) value;
                if (index == last) {
                    return new String(bytes, 0);
                }
                value += table[position];
            }
        }

        /**
         * Writes 1 - 4 * lengthSeed bytes to out[0], so lengthSeed must be 0 or less to give a
         * non-empty array. The first byte is valueSeed + 99, and each later byte subtracts the
         * next nameTable entry, starting at index 4 - 3 * offsetSeed. With lengthSeed 0, as every
         * call here passes, only the first byte is produced and the table is not read.
         */
        private static void decodeNameInto(short offsetSeed, int valueSeed, short lengthSeed, Object[] out) {
            int length = 1 - lengthSeed * 4;
            int position = 3 - offsetSeed * 3;
            int value = valueSeed + 99;
            byte[] table = nameTable;
            byte[] bytes = new byte[length];
            int index;
            if (table == null) {
                value = position + -value;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                int next = index + 1;
                bytes[index] = (byte) value;
                position++;
                if (next == length) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                value += -table[position];
                index = next;
            }
        }

        /**
         * Sets the table read by decodeNameInto. It must run before that decoder, which the static
         * initializer guarantees.
         */
        static void initNameTable() {
            nameTable = new byte[]{};
            nameSeed = 228;
        }

        /**
         * Sets the table read by decodeSecondaryName. It runs first in the static initializer.
         */
        static void initSecondaryNameTable() {
            secondaryNameTable = new byte[]{};
            secondaryNameSeed = 97;
        }

        /**
         * The unchecked cast to T is erased, so this throws the given throwable unchanged, checked
         * or not, while the signature declares only an inferred unchecked type. Callers write
         * throw rethrow(...) to end the path for the compiler.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Delta table for decodeMethodName, assigned by this class's own initNameTable. It is separate
     * from the field of the same name in HandlerFactory.
     */
    private static byte[] nameTable;
    private static int nameSeed;
    /**
     * decodeString writes rotationA and reads rotationB. createResult uses rotationC and
     * rotationD.
     */
    private static int rotationA;
    private static int rotationB;
    private static int rotationC;
    private static int rotationD;
    /**
     * Second argument to the per-character helper in decodeString, the same for every character.
     */
    private static int charKey;
    /**
     * The identifier this handler answers. It is the caller's array itself, not a copy.
     */
    private final byte[] expected;

    static {
        initNameTable();
        rotationA = 0;
        rotationB = 1;
        rotationC = 0;
        rotationD = 1;
        charKey = 363326208;
    }

    ResponseHandler(byte[] identifier) {
        this.expected = identifier;
    }

    /**
     * Compares the session's identifier with expected. On a match it updates the session through
     * ChannelSession.dispatch and returns a DefaultResponseFactory over the encoded bytes.
     * Otherwise it throws StatusWordException with APPLET_SELECT_FAILED and a message that ends in
     * the hex of expected.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession channel) {
        // Trace from the initial state: rotationD=1, so step=126 and rotationC=126. Because 126 is
        // even, the comparison runs. An odd step throws a NullPointerException before any response
        // is produced.
        int step = rotationD + 125;
        rotationC = step % 128;
        if (step % 2 != 0) {
            Arrays.equals(channel.getSessionId(), this.expected);
            ((Object) null).hashCode();
            throw null;
        }
        // Arrays.equals compares length and contents, and it treats two null arrays as equal. A
        // null session identifier therefore matches only when expected is also null.
        if (Arrays.equals(channel.getSessionId(), this.expected)) {
            // Hands the channel, its current value and two true flags to ChannelSession.dispatch
            // before the response bytes are built, so the session is updated even if encoding
            // fails afterwards.
            ChannelSession.dispatch(new Object[]{channel, channel.getCurrent(), true, true}, -1410307640, 1410307644,
                    System.identityHashCode(channel));
            Object[] args = new Object[1];
            // The inner writer frames expected under tag 132 (0x84), and the outer writer appends
            // that under tag 111 (0x6F). args[0] is assigned inside the identityHashCode argument,
            // so args is filled before ByteWriter.dispatch runs and returns the encoded bytes.
            byte[] build = (byte[]) ByteWriter.dispatch(args, 1694434352, -1694434352,
                    System.identityHashCode(args[0] = ByteWriter.create()
                    .appendTagged(111, ByteWriter.create().writeFramed(132, this.expected))));
            DefaultResponseFactory responseFactory = new DefaultResponseFactory(build);
            // Continuing the trace: next=126+121=247, so rotationD=119. Because 247 is odd, the
            // response is returned, and rotationD stays odd for the next call.
            int next = rotationC + 121;
            rotationD = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return responseFactory;
        }
        // On a mismatch, the message is the decoded prefix followed by the hex form of expected.
        // Its arguments come from framework calls on empty or zero inputs.
        StringBuilder messageBuilder = new StringBuilder();
        int rotation = KeyEvent.keyCodeFromString("") + 12;
        int length = TextUtils.getOffsetBefore("", 0) + 29;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 127;
        Object[] out = new Object[1];
        decodeString(rotation, "\ueaed\ueae6\ueae5\ueaa1\ueae7\ueaf0\ueaf3\ueaa1\ueac2\ueaca\ueac5\ueaa1\ueac2\ueaf1\ueaf1\ueaed\ueae6\ueaf5\ueaa1\ueaf4\ueae6\ueaed\ueae6\ueae4\ueaf5\ueaa1\ueae7\ueae2\ueaea", length, false, offset, out);
        String message = messageBuilder.append(((String) out[0]).intern()).append(HexUtils.toHex(expected)).toString();
        StatusWord word = StatusWord.APPLET_SELECT_FAILED;
        throw new StatusWordException(message, word);
    }

    /**
     * Maps each source char through offset and the per-character helper, then rotates the result
     * left by rotation. If reverse is set, it also reverses the chars, and it places the string in
     * out[0]. A null source with a length above zero fails at the first read, and a rotation
     * larger than length fails in arraycopy.
     */
    private static void decodeString(int rotation, String source, int length, boolean reverse, int offset,
            Object[] out) {
        try {
            char[] sourceChars = (char[]) (source != null ? source.toCharArray() : source);
            CharDecodeState state = new CharDecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            // Nothing in this loop body increments state.index after the reset. Each pass relies
            // on the helper call that takes the state, cached under -767882933, to move to the
            // next character.
            decoding: while (true) {
                if (state.index >= length) {
                    // Left rotation by shift. Chars before shift move to the end and the rest move
                    // to the front; for example, length 5, rotation 2 and "abcde" give "cdeab".
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                        System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
                    }
                    // Reversal copies from the end, so reversed[i] = decoded[length - i - 1]. Its
                    // loop also relies on the helper to advance state.index.
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            int next = rotationB + 17;
                            rotationA = next % 128;
                            int parity = next % 2;
                            reversed[state.index] = decoded[length - state.index - 1];
                            try {
                                Object[] args = {state, state};
                                // helper methods are resolved reflectively once and cached by id
                                Object method = ReflectionCache.methodCache.get(-767882933);
                                if (method == null) {
                                    int classId = TextUtils.indexOf("", '0') + 1354;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class helper = (Class) ReflectionCache.loadClass(classId,
                                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                            + 17334),
                                            25
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    method = helper.getMethod(decodeMethodName(zero, start, (byte) (start + 1)),
                                            Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-767882933, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                        }
                        decoded = reversed;
                    }
                    // Trace from the initial state: rotationB=1, so next=78, which is even, so the
                    // text is published. An odd sum would throw a NullPointerException before
                    // out[0] is set.
                    String text = new String(decoded);
                    int next = rotationB + 77;
                    rotationA = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    out[0] = text;
                    return;
                }
                int next = rotationB + 109;
                rotationA = next % 128;
                int parity = next % 2;
                // Each source char is shifted by offset and truncated to a char. For example,
                // offset 5 and 'a' (97) give 102, which is then replaced by the helper's result.
                state.current = sourceChars[state.index];
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char encodedChar = decoded[position];
                // The helper receives the shifted char as an int, along with charKey, and returns
                // a boxed Character that replaces the decoded char.
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) encodedChar;
                    Object method = ReflectionCache.methodCache.get(827338713);
                    if (method == null) {
                        Class helper = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 2095,
                                (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 51303),
                                20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        method = helper.getMethod(decodeMethodName(zero, start, (byte) start), int.class, int.class);
                        ReflectionCache.methodCache.put(827338713, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                decoded[position] = charValue;
                try {
                    // After each character, the state-advancing helper runs. On success, continue
                    // moves to the next index check; a failure ends the loop and goes to the
                    // unwrapping tail.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-767882933);
                    if (method == null) {
                        Class helper = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 1354,
                                (char) (ImageFormat.getBitsPerPixel(0) + 17335),
                                ExpandableListView.getPackedPositionChild(0L) + 27);
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        method = helper.getMethod(decodeMethodName(zero, start, (byte) (start + 1)),
                                Object.class, Object.class);
                        ReflectionCache.methodCache.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // The helper's own exception is its wrapper's cause, and it is thrown directly.
            // Failures with no cause are thrown unchanged.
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
     * Builds 1 - 4 * lengthSeed bytes. The first is 3 * valueSeed + 70, and each later byte adds
     * the next nameTable entry, starting at index 4 * offsetSeed + 4. If the table is null, the
     * first byte also gets position added and reading starts one entry later. With lengthSeed 0,
     * as both calls pass, only the first byte is produced.
     */
    private static String decodeMethodName(byte lengthSeed, short offsetSeed, int valueSeed) {
        byte[] table = nameTable;
        int scaled = lengthSeed * 4;
        int position = offsetSeed * 4 + 4;
        int value = valueSeed * 3 + 70;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int index;
        if (table == null) {
            int nextPosition = position;
            nextPosition++;
            index = 0;
            value = position + value;
            position = nextPosition;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                return new String(bytes, 0);
            }
            byte delta = table[position];
            position++;
            index = nextIndex;
            value = delta + value;
        }
    }

    /**
     * Sets this class's name table during static initialization, before decodeString first
     * resolves a helper name.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 184;
    }

    /**
     * Throws the given throwable as is, through an unchecked cast that the compiler cannot verify,
     * so checked exceptions can leave decodeString without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
