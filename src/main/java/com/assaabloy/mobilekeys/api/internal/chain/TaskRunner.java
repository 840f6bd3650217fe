/*
 * Obtains a task result from its provider on the first run and hands completion to an executor, so
 * the result's complete runs wherever that executor runs jobs. A second run throws
 * IllegalStateException whose message comes from decodeString, which transforms a character array
 * through CharDecoder and two methods found by reflection and cached in ReflectionCache. buildName
 * assembles those method names from nameBytes, which initNameTable fills in the static
 * initializer. The static counters are shared by all instances and change on every call; isStarted
 * is the only method whose outcome depends on them.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoding.runtime.CharDecoder;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * Obtains a task result once and hands it to an executor for completion.
 */
final class TaskRunner implements Runnable {

    /**
     * Table that buildName walks, adding each entry to the previous byte; null until initNameTable
     * runs in the static initializer.
     */
    private static byte[] nameBytes = null;
    /**
     * decodeString derives the buildName arguments from this value.
     */
    private static int nameSeed;
    private static int decodeRound;
    private static int decodePhase;
    /**
     * These counters are read and written without synchronization by every instance; only
     * isStarted branches on flowRound.
     */
    private static int flowRound;
    private static int flowPhase;
    /**
     * XORed with a fixed constant before CharDecoder.decode, and passed unchanged as the third
     * argument of each per-character call.
     */
    private static long decodeKey;

    /**
     * Receives the ResultRunnable, so this executor, not the caller of run, picks the thread that
     * calls complete.
     */
    private final Executor executor;

    /**
     * Never reset once set, so each instance delivers at most one result.
     */
    private boolean started = false;

    /**
     * Holds the provider whose getTask supplies the result; null after the first successful run.
     */
    private TaskProvider isStarted;

    static {
        nameSeed = 0;
        // Runs after nameSeed is zeroed and sets it to 2, so the order of these two lines fixes
        // the seed that decodeString reads.
        initNameTable();
        decodeRound = 0;
        decodePhase = 1;
        flowRound = 0;
        flowPhase = 1;
        decodeKey = -4122552085257777179L;
    }

    public TaskRunner(TaskProvider isStarted, Executor executor) {
        this.isStarted = isStarted;
        this.executor = executor;
    }

    /**
     * Runs the task once; a second run throws.
     */
    @Override
    public final void run() {
        int round = flowPhase + 55;
        flowRound = round % 128;
        int parity = round % 2;
        if (!this.started) {
            // started is set only after getTask returns, so if getTask throws, the flag stays
            // false and a later run tries again.
            TaskResult result = this.isStarted.getTask();
            this.started = true;

            this.executor.execute(new ResultRunnable(result));
            // Drop the provider reference once the result has been handed off.
            this.isStarted = null;
            int nextRound = flowPhase + 65;
            flowRound = nextRound % 128;
            int nextParity = nextRound % 2;
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // Sign of uptime minus one, so any positive uptime gives seed 0.
        int seed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
        Object[] out = new Object[1];
        decodeString("", seed, out);
        // intern returns the canonical String instance for the decoded text.
        String message = ((String) out[0]).intern();
        throw new IllegalStateException(message);
    }

    public final boolean isStarted() {
        int round = flowRound + 113;
        int phase = flowPhase = round % 128;
        int parity = round % 2;
        boolean started = this.started;
        int next = phase + 65;
        flowRound = next % 128;
        // next is odd exactly when flowRound was odd on entry, and then NullPointerException is
        // thrown; from the initial flowRound of 0, round is 113, next is 178 and the flag is
        // returned.
        if (next % 2 != 0) {
            throw null;
        }
        return started;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(String encoded, int seed, Object[] out) {
        try {
            // A null input passes a null array on to CharDecoder.decode.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CharDecoder decoder = new CharDecoder();
            char[] decoded = CharDecoder.decode(decodeKey ^ 0x22411083ea16432fL, chars, seed);
            // The first four decoded chars form a block: the loop starts at 4, XORs each later
            // char with block char index % 4, and the result string drops them.
            decoder.index = 4;
            int round = decodePhase + 121;
            decodeRound = round % 128;
            int parity = round % 2;
            // The loop body never changes decoder.index itself; progress depends on the step
            // method called with the decoder.
            while (decoder.index < decoded.length) {
                int loopRound = decodeRound + 11;
                decodePhase = loopRound % 128;
                int loopParity = loopRound % 2;
                decoder.offset = decoder.index - 4;
                int position = decoder.index;
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long offset = decoder.offset;
                long key = decodeKey;
                Throwable failure;
                invoke: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        // Resolves the per-character method only when the fixed cache key misses,
                        // so reflection runs again only if the entry is absent.
                        Object method = ReflectionCache.cache.get(354739427);
                        if (method == null) {
                            int classId = 1638 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class decoderClass = (Class) ReflectionCache.resolve(classId,
                                    (char) (314 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                    16 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                            byte first = (byte) (nameSeed - 2);
                            byte second = (byte) first;
                            // The method must be static (invoked with a null target) and take
                            // three long parameters: mixed char, offset, key.
                            method = decoderClass.getMethod(buildName(first, second, (byte) second), long.class, long.class, long.class);
                            ReflectionCache.cache.put(354739427, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break invoke;
                    }
                    // Written back in place; since index % 4 only reaches slots 0 to 3, the XOR
                    // partners always come from the untouched block.
                    decoded[position] = charValue;
                    try {
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.cache.get(-1998916279);
                        if (method == null) {
                            Class stepClass = (Class) ReflectionCache.resolve(View.resolveSizeAndState(0, 0, 0) + 2215,
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1), 18 - TextUtils.getOffsetAfter("", 0));
                            byte first = (byte) (nameSeed - 1);
                            byte second = (byte) (first - 1);
                            // Second static method, taking two Objects; both arguments are the
                            // same decoder, whose index it must advance.
                            method = stepClass.getMethod(buildName(first, second, (byte) second), Object.class, Object.class);
                            ReflectionCache.cache.put(-1998916279, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Unwraps InvocationTargetException so the invoked method's own exception reaches
                // the caller.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            String result = new String(decoded, 4, decoded.length - 4);
            int endRound = decodeRound + 63;
            decodePhase = endRound % 128;
            int endParity = endRound % 2;
            out[0] = result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String buildName(int valueSeed, byte lengthSeed, int offsetSeed) {
        // The name is 1 - 3 * lengthSeed bytes long; the first byte is 72 - 3 * valueSeed and
        // table reading starts at offsetSeed * 3 + 4.
        int span = lengthSeed * 3;
        int value = 72 - valueSeed * 3;
        int offset = offsetSeed * 3 + 4;
        byte[] source = nameBytes;
        byte[] name = new byte[1 - span];
        int last = 0 - span;
        int index;
        if (source == null) {
            index = 0;
            // Without a table, the first byte comes from last plus offset instead.
            value = last + offset++;
        } else {
            index = 0;
        }
        while (true) {
            name[index] = (byte) value;
            if (index == last) {
                // Uses the hibyte constructor with 0, so each byte b becomes the char b & 0xFF.
                return new String(name, 0);
            }
            index++;
            byte next = source[offset];
            offset++;
            value = next + value;
        }
    }

    static void initNameTable() {
        // Also sets nameSeed, which decodeString uses to derive the buildName arguments.
        nameBytes = new byte[]{};
        nameSeed = 2;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
