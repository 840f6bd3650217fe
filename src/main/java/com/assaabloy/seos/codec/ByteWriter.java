/*
 * Accumulates an encoded byte sequence in a per-instance ByteArrayOutputStream: tags as big-endian
 * ints without leading zero bytes, lengths as one byte below 128 or a 0x80-plus-count prefix with
 * value bytes, content as raw bytes, giving tag-length-value records. writeInt, writeBytes and
 * toByteArray go through the static dispatch method, which picks its operation from the sum of two
 * key arguments. Most methods also advance the static counters counterA and counterB modulo 128,
 * shared by all instances, and their parity picks between branches. decryptInts and reflectLookup
 * decode strings from packed ints and build four-slot result arrays through methods cached in
 * ReflectionCache.methodCache.
 */
package com.assaabloy.seos.codec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.runtime.cipher.BlockCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Instances only grow: the members here write to or read the buffer but none clears it, so bytes
 * stay in place after toByteArray and later writes append after them.
 */
public class ByteWriter {

    /**
     * Byte table read by decodeIdentifierInto as successive differences; its length also serves as
     * an argument to two of that method's calls in reflectLookup.
     */
    private static byte[] keyTableA = null;
    private static int keyOffset = 0;
    /**
     * Byte table read by decodeIdentifier, where each entry is added to a running byte value.
     */
    private static byte[] keyTableB = null;
    /**
     * Assigned 0 and then 231 by initKeysB during class initialisation; decryptInts masks it with
     * 0xa and with 1, giving 2 and 1 for the value 231, as the first arguments to
     * decodeIdentifier.
     */
    private static int keyMask;
    /**
     * Rolling counters used only inside decryptInts; each update stores a sum modulo 128, and its
     * parity chooses between the two loop bodies there.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * Rolling counters updated by most methods, each update storing an earlier counter plus a
     * constant modulo 128, so values stay in 0..127; because they are static, calls on one writer
     * shift the branches later taken by another.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Packed ints that decryptInts maps through a reflective int-to-int method to derive its round
     * keys; its length sets how many round keys are copied, and the rounds read indices up to 17.
     */
    private static int[] encodedInts;
    /**
     * Holds every byte written to this instance; appendTagged and writeWriter read another
     * instance's buffer directly.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    static {
        // keyMask is assigned here before initKeysB runs, so the 231 set there is the value later
        // code sees.
        keyMask = 0;
        initKeysB();
        // cursorA and counterA start at 0, cursorB and counterB at 1; the first parity-based
        // branch each method takes depends on these starting values.
        cursorA = 0;
        cursorB = 1;
        // Both tables are set here at class load, before any decodeIdentifier or
        // decodeIdentifierInto call can read them.
        initKeysA();
        counterA = 0;
        counterB = 1;
        encodedInts = new int[]{};
    }

    /*
     * Runs one of three operations, chosen by combining the three key arguments:
     * 1 writes raw bytes to a stream, 2 writes an int without leading zero bytes,
     * anything else returns the buffered bytes.
     */
    public static Object dispatch(Object[] arguments, int toLocateKey, int unpackingKey, int nonce) {
        try {
            // The three complemented values feed a bitwise-arithmetic expression; checked bit by
            // bit over all eight input combinations, it reduces to toLocateKey + unpackingKey with
            // int wraparound, and nonce drops out entirely.
            int notUnpacking = ~unpackingKey;
            int mixed = ~nonce | notUnpacking;
            int notLocate = ~toLocateKey;
            // Worked sums: writeInt passes 2067327538 and -2067327536, giving 2; writeBytes and
            // writeFramed pass -1144311468 and 1144311469, giving 1; toByteArray passes 1694434352
            // and -1694434352, giving 0, which falls to the snapshot branch. Any other sum also
            // lands there, so arguments[0] must then be a ByteWriter.
            int selector = toLocateKey * -112 + unpackingKey * -112 + (~mixed | toLocateKey) * 226
                    + (~(toLocateKey | mixed) | (~(unpackingKey | notLocate) | ~(notLocate | nonce))) * -113
                    + ~(notUnpacking | nonce) * 113;
            Object result;
            if (selector != 1) {
                if (selector != 2) {
                    // Snapshot branch: toByteArray on the buffer returns a new array each time, so
                    // the caller may keep it while the writer keeps growing.
                    ByteWriter writer = (ByteWriter) arguments[0];
                    int step = counterA + 109;
                    counterB = step % 128;
                    int parity = step % 2;
                    result = writer.buffer.toByteArray();
                    int step2 = counterA + 11;
                    counterB = step2 % 128;
                    int parity2 = step2 % 2;
                } else {
                    ByteWriter writer = (ByteWriter) arguments[0];
                    // arguments[1] may be any Number; intValue truncates a long or double to 32
                    // bits before encoding.
                    int value = ((Number) arguments[1]).intValue();
                    int step = counterB + 45;
                    counterA = step % 128;
                    if (step % 2 != 0) {
                        byte[] bytes = ByteBuffer.allocate(3).putInt(value).array();
                        int skip = leadingZeroCount(bytes);
                        writer.buffer.write(bytes, skip, bytes.length + skip);
                    } else {
                        // Four-byte big-endian form of the value; leadingZeroCount skips at most
                        // three zero bytes, so at least one byte is written. Example: 0x00001234
                        // gives 00 00 12 34, skip 2, and 12 34 is appended; 0 gives skip 3 and a
                        // single 00 byte; a negative value keeps all four bytes.
                        byte[] bytes = ByteBuffer.allocate(4).putInt(value).array();
                        int skip = leadingZeroCount(bytes);
                        writer.buffer.write(bytes, skip, bytes.length - skip);
                    }
                    // Returning the writer lets writeInt hand it back for call chaining.
                    result = writer;
                }
            } else {
                // This branch needs a ByteArrayOutputStream in arguments[0] and a byte array in
                // arguments[1]; another stream type fails the cast, and a null array fails when
                // its length is read.
                OutputStream stream = (ByteArrayOutputStream) arguments[0];
                byte[] bytes = (byte[]) arguments[1];
                int step = counterA + 89;
                counterB = step % 128;
                int parity = step % 2;
                // The whole array is written; an empty array appends nothing.
                stream.write(bytes, 0, bytes.length);
                int step2 = counterB + 7;
                counterA = step2 % 128;
                int parity2 = step2 % 2;
                // Raw writes have no result; every caller of this branch ignores the return value.
                result = null;
            }
            return result;
        } catch (Throwable t) {
            // Any failure, including a ClassCastException from a wrong argument type, propagates
            // unchanged through rethrow rather than being wrapped.
            throw rethrow(t);
        }
    }

    /**
     * Appends one tag-length-value record: the tag trimmed of leading zero bytes, the content
     * length in writeVarInt form with type 1, then the content bytes. Example: tag 0x5A with three
     * content bytes appends 5A 03 and then the three bytes. Returns this for chaining.
     */
    public final ByteWriter writeFramed(int tagVal, byte[] content) {
        int step = counterA + 37;
        counterB = step % 128;
        if (step % 2 == 0) {
            // The returned writer is this same instance, so the result is not needed here.
            ByteWriter tagged = (ByteWriter) dispatch(new Object[]{this, Integer.valueOf(tagVal)}, 2067327538, -2067327536, tagVal);
            // Type 1 gives lengths under 128 a single byte; longer content gets a 0x81 to 0x84
            // prefix, for example 200 bytes gives 81 C8.
            writeVarInt(content.length, 1);
            // The nonce argument is the current time, which has no effect on the selected
            // operation.
            dispatch(new Object[]{buffer, content}, -1144311468, 1144311469, (int) System.currentTimeMillis());
        } else {
            ByteWriter tagged = (ByteWriter) dispatch(new Object[]{this, Integer.valueOf(tagVal)}, 2067327538, -2067327536, tagVal);
            writeVarInt(content.length, 1);
            dispatch(new Object[]{buffer, content}, -1144311468, 1144311469, (int) System.currentTimeMillis());
        }
        int step2 = counterB + 123;
        counterA = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return this;
    }

    /**
     * Nests another writer's bytes as the value of a tag-length-value record; the length is the
     * other writer's byte count at call time, and the other writer is left unchanged.
     */
    public final ByteWriter appendTagged(int tagVal, ByteWriter other) {
        int step = counterB + 125;
        counterA = step % 128;
        int parity = step % 2;
        ByteWriter tagged = (ByteWriter) dispatch(new Object[]{this, Integer.valueOf(tagVal)}, 2067327538, -2067327536, tagVal);
        // The length must be written before the copy so it precedes the nested bytes, matching the
        // order writeFramed uses.
        writeVarInt(other.buffer.size(), 1);
        // Copies through writeTo, so other.buffer is read as it stands at this moment.
        appendStream(other.buffer);
        int step2 = counterA + 17;
        counterB = step2 % 128;
        int parity2 = step2 % 2;
        return this;
    }

    /**
     * Appends one byte; it is widened to an int and ByteArrayOutputStream keeps only the low eight
     * bits, so negative bytes come out unchanged.
     */
    public final ByteWriter writeByte(byte value) {
        try {
            int step = counterB + 33;
            counterA = step % 128;
            if (step % 2 != 0) {
                buffer.write(value);
                throw null;
            }
            buffer.write(value);
            return this;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Appends the whole array with no tag or length prefix, through the raw-write branch of
     * dispatch; a null array fails when its length is read.
     */
    public final ByteWriter writeBytes(byte[] b) {
        int step = counterA + 53;
        counterB = step % 128;
        int parity = step % 2;
        dispatch(new Object[]{buffer, b}, -1144311468, 1144311469, (int) System.currentTimeMillis());
        int step2 = counterA + 49;
        counterB = step2 % 128;
        if (step2 % 2 == 0) {
            int trap = 51 / 0;
        }
        return this;
    }

    /**
     * Concatenates another writer's bytes without any tag or length, unlike appendTagged.
     */
    public final ByteWriter writeWriter(ByteWriter writer) {
        int step = counterB + 11;
        counterA = step % 128;
        int parity = step % 2;
        // Copies writer's bytes as they stand; writer itself is not changed.
        appendStream(writer.buffer);
        if (parity != 0) {
            int trap = 74 / 0;
        }
        return this;
    }

    /**
     * Appends the first len bytes of b; a len above b.length or below zero makes
     * ByteArrayOutputStream throw IndexOutOfBoundsException, which passes out through rethrow.
     */
    public final ByteWriter writeSlice(byte[] b, int len) {
        try {
            int step = counterA + 109;
            counterB = step % 128;
            int parity = step % 2;
            buffer.write(b, 0, len);
            int step2 = counterB + 31;
            counterA = step2 % 128;
            int parity2 = step2 % 2;
            return this;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*
     * Writes a single byte when type is 1 and the value is below 128, otherwise
     * a 0x80-based count byte followed by the big-endian value bytes.
     */
    public final ByteWriter writeVarInt(int value, int type) {
        try {
            int step;
            // Only type 1 has the one-byte short form; every other type goes straight to the
            // prefixed form, even for small values.
            if (type == 1) {
                int firstStep = counterA + 93;
                int next = firstStep % 128;
                counterB = next;
                int firstParity = firstStep % 2;
                // Values 0..127 fit in one byte with the top bit clear, which keeps them apart
                // from prefix bytes starting at 0x80. A negative value is below 128 too and takes
                // this path.
                if (value < 128) {
                    next += 19;
                    counterA = next % 128;
                    if (next % 2 != 0) {
                        buffer.write(value);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    // Short-form write: only the low eight bits of value reach the buffer.
                    buffer.write(value);
                    step = counterA + 15;
                    counterB = step % 128;
                    int shortParity = step % 2;
                    return this;
                }
            }
            // Prefixed form: the big-endian four-byte value with some leading zero bytes dropped.
            byte[] bytes = ByteBuffer.allocate(4).putInt(value).array();
            // The drop count is capped at 5 - type, so larger types keep more bytes. Examples: 300
            // with type 1 is 00 00 01 2C, two leading zeros, skip 2; 5 with type 4 has three
            // leading zeros but skip is min(1, 3) = 1, keeping 00 00 05.
            int skip = Math.min(5 - type, leadingZeroCount(bytes));
            // The prefix byte is 132 - skip, that is 0x80 plus the number of value bytes that
            // follow: 300 with type 1 gives 82 then 01 2C, and 200 with type 1 gives 81 then C8.
            buffer.write(132 - skip);
            // Writes 4 - skip bytes from index skip, matching the count in the prefix. type must
            // stay at or below 5: a larger type makes skip negative, and this write throws
            // IndexOutOfBoundsException after the prefix byte is already in the buffer.
            buffer.write(bytes, skip, 4 - skip);
            step = counterB + 17;
            counterA = step % 128;
            int longParity = step % 2;
            return this;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /*
     * Decodes a string from packed ints with a 16-round Feistel network and
     * stores the first len characters in output[0].
     */
    private static void decryptInts(int[] values, int len, Object[] output) {
        try {
            // state carries the Feistel halves in left and right and the block index in pos, and
            // is passed to the reflective helpers as their object arguments.
            BlockCipher state = new BlockCipher();
            // block holds one 64-bit block as four 16-bit chars: the high and low halves of the
            // first int, then of the second.
            char[] block = new char[4];
            // Two chars per input int, so a values array of length 4 gives room for 8 chars; len
            // must not exceed this length or the final String construction throws.
            char[] chars = new char[values.length * 2];
            // Round keys come from encodedInts in two passes through the same reflective
            // int-to-int method: the first fixes the count, the second fills the array copied into
            // roundKeys.
            int[] keys = ByteWriter.encodedInts;
            Throwable failure;
            failed: {
                // A null encodedInts skips this mapping.
                if (keys != null) {
                    int length = keys.length;
                    int[] decoded = new int[length];
                    int step = cursorB + 11;
                    cursorA = step % 128;
                    int parity = step % 2;
                    int index = 0;
                    // Maps each element through the cached reflective method; the two bodies
                    // differ only in which Android framework values feed resolveClass, and the
                    // parity of the cursor sum picks one.
                    while (index < length) {
                        int loopStep = cursorB + 105;
                        cursorA = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            int key = keys[index];
                            int value;
                            try {
                                Object[] callArgs = {key};
                                // methodCache is keyed by a fixed int; the Method is looked up
                                // once by reflection and reused afterwards, so all three lookups
                                // sharing key 3630833 must resolve to the same method.
                                Object method = ReflectionCache.methodCache.get(3630833);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(1673 - (ViewConfiguration.getTouchSlop() >> 8),
                                            (char) (1259 - (ViewConfiguration.getEdgeSlop() >> 16)),
                                            20 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first - 1);
                                    // The name comes from decodeIdentifier; the method must be
                                    // static, since it is invoked with a null receiver, take one
                                    // int and return an Integer.
                                    method = type.getMethod(decodeIdentifier(first, second, (byte) (second + 1)), int.class);
                                    ReflectionCache.methodCache.put(3630833, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                // Any reflective failure leaves the whole block; the code after it
                                // unwraps one cause level, so an InvocationTargetException
                                // surfaces as the exception the invoked method threw.
                                failure = thrown;
                                break failed;
                            }
                            decoded[index] = value;
                            continue;
                        }
                        int key = keys[index];
                        int value;
                        try {
                            Object[] callArgs = {key};
                            Object method = ReflectionCache.methodCache.get(3630833);
                            if (method == null) {
                                int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1673;
                                char classSeed = (char) (1259 - (ViewConfiguration.getTapTimeout() >> 16));
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.resolveClass(classId, classSeed,
                                        20 - (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                method = type.getMethod(decodeIdentifier(first, second, (byte) (second + 1)), int.class);
                                ReflectionCache.methodCache.put(3630833, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decoded[index] = value;
                        index++;
                    }
                    // From here keys holds the mapped values; only its length is used below.
                    keys = decoded;
                }
                int length = keys.length;
                int[] roundKeys = new int[length];
                int[] source = ByteWriter.encodedInts;
                if (source != null) {
                    int sourceLength = source.length;
                    int[] decodedSource = new int[sourceLength];
                    for (int position = 0; position < sourceLength; position++) {
                        int key = source[position];
                        int value;
                        try {
                            Object[] callArgs = {key};
                            Object method = ReflectionCache.methodCache.get(3630833);
                            if (method == null) {
                                int classId = View.MeasureSpec.getMode(0) + 1673;
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                Class type = (Class) ReflectionCache.resolveClass(classId,
                                        (char) (1259
                                        - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 20);
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                method = type.getMethod(decodeIdentifier(first, second, (byte) (second + 1)), int.class);
                                ReflectionCache.methodCache.put(3630833, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decodedSource[position] = value;
                    }
                    source = decodedSource;
                }
                // Copies keys.length mapped values into roundKeys; the rounds below read
                // roundKeys[0] through roundKeys[17], so at least 18 are needed.
                System.arraycopy(source, 0, roundKeys, 0, length);
                // pos indexes the input ints and starts at 0; each block reads values[pos] and
                // values[pos + 1] and writes chars[pos * 2] to chars[pos * 2 + 3], so blocks land
                // side by side only when pos steps by two: pos 0 fills chars 0..3, pos 2 fills
                // chars 4..7.
                state.pos = 0;
                rounds: while (true) {
                    if (state.pos < values.length) {
                        // Each int splits into its high and low 16 bits; reassembling with shift
                        // and add below restores the original ints as left and right.
                        block[0] = (char) (values[state.pos] >> 16);
                        block[1] = (char) values[state.pos];
                        block[2] = (char) (values[state.pos + 1] >> 16);
                        block[3] = (char) values[state.pos + 1];
                        state.left = (block[0] << 16) + block[1];
                        state.right = (block[2] << 16) + block[3];
                        // roundKeys is permuted in place before the rounds and again after them,
                        // so its order changes from block to block.
                        BlockCipher.permuteKey(roundKeys);
                        // Sixteen rounds: left is mixed with the round key and passed through
                        // BlockCipher.roundFunction; that result goes with state to a reflective
                        // four-argument method whose Integer result becomes the new right half,
                        // while the old right becomes left.
                        for (int round = 0; round < 16; round++) {
                            state.left ^= roundKeys[round];
                            int mixed = BlockCipher.roundFunction(state.left);
                            int value;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = state;
                                callArgs[2] = state;
                                callArgs[1] = mixed;
                                callArgs[0] = state;
                                Object method = ReflectionCache.methodCache.get(-574226075);
                                if (method == null) {
                                    int classId = 977 - (KeyEvent.getMaxKeyCode() >> 16);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class type = (Class) ReflectionCache.resolveClass(classId,
                                            (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                            17 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                    // keyMask is 231 after class initialisation, so first is 231 &
                                    // 0xa = 2 and second is -1 here.
                                    byte first = (byte) (keyMask & 0xa);
                                    byte second = (byte) (first - 3);
                                    method = type.getMethod(decodeIdentifier(first, second, (byte) (second + 1)), Object.class, int.class, Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(-574226075, method);
                                }
                                // A failure in any round leaves the rounds loop and skips the
                                // output assignment, reaching the rethrow below.
                                value = (Integer) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break rounds;
                            }
                            state.left = state.right;
                            state.right = value;
                        }
                        // After the rounds the halves are swapped back and whitened, right with
                        // roundKeys[16] and left with roundKeys[17], the closing step of this
                        // Feistel layout.
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int leftCopy = state.left;
                        int rightCopy = state.right;
                        // Unsigned shifts split each half back into two chars, so the sign of the
                        // int does not leak into the high char.
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        BlockCipher.permuteKey(roundKeys);
                        chars[state.pos * 2] = block[0];
                        chars[state.pos * 2 + 1] = block[1];
                        chars[state.pos * 2 + 2] = block[2];
                        chars[state.pos * 2 + 3] = block[3];
                        try {
                            // A reflective call with state as both arguments runs after each
                            // block; on success the loop continues with the next block, and a
                            // failure stops decoding with no output.
                            Object[] callArgs = {state, state};
                            Object method = ReflectionCache.methodCache.get(-873561387);
                            if (method == null) {
                                int classId = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 2017;
                                char classSeed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 49682);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class type = (Class) ReflectionCache.resolveClass(classId, classSeed,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18);
                                byte first = (byte) (keyMask & 1);
                                byte second = (byte) -first;
                                method = type.getMethod(decodeIdentifier(first, second, (byte) (second + 1)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-873561387, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Reached once pos is no longer below values.length; only the first len chars
                    // become the result.
                    output[0] = new String(chars, 0, len);
                    return;
                }
            }
            // Unwraps one level of cause, dropping the InvocationTargetException wrapper from
            // Method.invoke; a failure without a cause is thrown as is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Number of bytes written so far, including bytes copied from other writers.
     */
    public final int size() {
        int step = counterB + 65;
        counterA = step % 128;
        int size;
        if (step % 2 != 0) {
            size = buffer.size();
            int trap = 63 / 0;
        } else {
            size = buffer.size();
        }
        return size;
    }

    /**
     * Returns a new writer with an empty buffer.
     */
    public static ByteWriter create() {
        ByteWriter writer = new ByteWriter();
        int step = counterA + 69;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return writer;
    }

    /**
     * Counts zero bytes at the front of a big-endian array but stops after three, so the last byte
     * is always kept: 00 00 00 00 gives 3, 00 01 00 00 gives 1, 7F 00 00 00 gives 0.
     */
    private static int leadingZeroCount(byte[] v) {
        int step = counterA + 97;
        counterB = step % 128;
        int parity = step % 2;
        int count;
        for (count = 0; count < 3 && v[count] == 0; count++) {
            int loopStep = counterB + 57;
            counterA = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        return count;
    }

    /**
     * Copies every byte of stream into this writer's buffer via writeTo, leaving stream unchanged.
     */
    private void appendStream(ByteArrayOutputStream stream) {
        int step = counterB + 91;
        counterA = step % 128;
        int parity = step % 2;
        try {
            stream.writeTo(buffer);
        } catch (IOException e) {
            return;
        }
        int step2 = counterA + 37;
        counterB = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Builds a four-slot result: slot 0 an int[1] holding value, slot 1 an int[1] holding value,
     * value ^ 1 or value ^ 0xa, slot 2 null, slot 3 an int[1] with the Integer from a cached
     * reflective static method called with argument, 0 or 16, and a mixed int. Slot 1 differs from
     * slot 0 exactly in the variants passing 16. A null context takes the plain variant; otherwise
     * a field read through context, set membership, the SDK level and a comparison decide.
     */
    public static Object[] reflectLookup(Context context, int value, int argument) {
        try {
            Throwable failure;
            failed: {
                // Without a context no lookups are possible, so the plain variant with middle
                // argument 0 is returned at once.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = value;
                    adjusted[0] = value;
                    result[2] = null;
                    // mixed is a fixed bitwise-arithmetic function of value; each return branch
                    // uses its own formula, so the third argument differs between variants even
                    // for the same value.
                    int masked = ~(value | 0xcf8d98c);
                    int mixed = 695248552 + (~(0xf3072673 | value) | 0xc10918c | ~(0xf3ef6c63 | value)) * -880
                            + (~(0xf3072673 | ~value) | 0xc10939c | masked) * -880 + masked * 880;
                    int code;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = mixed;
                        callArgs[1] = 0;
                        callArgs[0] = argument;
                        // Every variant looks up the same method under key 783992738, so whichever
                        // branch runs first stores it and later calls reuse it regardless of which
                        // branch resolved it.
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(1937 - Color.argb(0, 0, 0, 0),
                                    (char) (android.os.Process.myTid() >> 22), 68 - AndroidCharacter.getMirror('0'));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeIdentifierInto(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        // The result slot is filled only after the call succeeds; a failure leaves
                        // through the failed block and its rethrow instead of returning a partial
                        // array.
                        code = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = code;
                    return result;
                }
                // Failures while decoding names, loading the class or invoking the accessor are
                // collected in lookupFailure and rethrown after one cause level is unwrapped.
                Throwable lookupFailure;
                lookup: {
                    int[] classNameData;
                    try {
                        classNameData = new int[12];
                    } catch (Throwable thrown) {
                        lookupFailure = thrown;
                        break lookup;
                    }
                    // Packed input for decryptInts; the decoded string is a class name loaded with
                    // Class.forName.
                    classNameData[0] = -1504781848;
                    classNameData[1] = 1037049150;
                    classNameData[2] = -1620887940;
                    classNameData[3] = 717818589;
                    classNameData[4] = -1215607644;
                    classNameData[5] = -798115898;
                    classNameData[6] = 1817416201;
                    classNameData[7] = -1255113172;
                    classNameData[8] = 2056710540;
                    classNameData[9] = 1936151672;
                    classNameData[10] = 1535181673;
                    classNameData[11] = -530233199;
                    Class contextClass;
                    int[] methodNameData;
                    try {
                        // The string length passed to decryptInts is a fixed number offset by a
                        // framework value; it must not exceed twice the array length.
                        int nameLength = (byte) KeyEvent.getModifierMetaStateMask() + 24;
                        Object[] decoded = new Object[1];
                        decryptInts(classNameData, nameLength, decoded);
                        // The decoded string is interned and used as a fully qualified class name;
                        // a missing class raises ClassNotFoundException, which goes to
                        // lookupFailure.
                        contextClass = Class.forName(((String) decoded[0]).intern());
                        methodNameData = new int[10];
                    } catch (Throwable thrown) {
                        lookupFailure = thrown;
                        break lookup;
                    }
                    methodNameData[0] = -1024333396;
                    methodNameData[1] = -428557145;
                    methodNameData[2] = 525037490;
                    methodNameData[3] = 370842261;
                    methodNameData[4] = -914145753;
                    methodNameData[5] = 276683729;
                    methodNameData[6] = 925767927;
                    methodNameData[7] = -1431124960;
                    methodNameData[8] = 2095527141;
                    methodNameData[9] = -1283319338;
                    Object accessorResult;
                    try {
                        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int nameLength = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 17;
                        Object[] decoded = new Object[1];
                        decryptInts(methodNameData, nameLength, decoded);
                        // A public no-argument method of that class, found by its decoded name, is
                        // invoked on context; its return value is the object whose int field is
                        // tested below.
                        accessorResult = contextClass.getMethod(((String) decoded[0]).intern(), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable thrown) {
                        lookupFailure = thrown;
                        break lookup;
                    }
                    int[] holderClassData = {};
                    int holderClassLength = 34 - View.MeasureSpec.getMode(0);
                    Object[] decodedHolderClass = new Object[1];
                    decryptInts(holderClassData, holderClassLength, decodedHolderClass);
                    // A second class and a field name are decoded the same way; the field must be
                    // public for getField to find it.
                    Class<?> fieldOwner = Class.forName(((String) decodedHolderClass[0]).intern());
                    int[] fieldData = {};
                    int fieldLength = 5 - View.combineMeasuredStates(0, 0);
                    Object[] decodedField = new Object[1];
                    decryptInts(fieldData, fieldLength, decodedField);
                    Object[] result;
                    // Tests the bit with mask 2 in the field's int value: when set, the value ^ 1
                    // variant with middle argument 16 is built, otherwise the plain variant with
                    // 0.
                    if ((fieldOwner.getField(((String) decodedField[0]).intern()).getInt(accessorResult) & 2) != 0) {
                        int step = counterB + 5;
                        counterA = step % 128;
                        int parity = step % 2;
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        original[0] = value;
                        // value ^ 1 always differs from value, so the check after this branch
                        // returns this result immediately.
                        adjusted[0] = value ^ 1;
                        result[2] = null;
                        int inverted = ~value;
                        int masked = ~(0xec8ca22 | inverted);
                        int mixed = 2120001352 + (0x2104 | masked) * -712 + (~(inverted | 0xffffdefb) | ~(0xec8eb26 | value)) * -712
                                + (0xf5bf5cf9 | masked) * 712;
                        int code;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 16;
                            callArgs[0] = argument;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(Color.argb(0, 0, 0, 0) + 1937,
                                        (char) TextUtils.indexOf("", "", 0), TextUtils.getTrimmedLength("") + 20);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeIdentifierInto(first, second, (byte) (second + 2), name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            code = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) result[3])[0] = code;
                    } else {
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = value;
                        result[2] = null;
                        int inverted = ~value;
                        int mixed = 199245440 + (~(0xe888ca51 | inverted) | 0x192377a) * 226
                                + (~(inverted | 0xe99aff7b) | (~(0xfe6dc885 | value) | 0x800250)) * -113 + ~(0xe888ca51 | value) * 113;
                        int code;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 0;
                            callArgs[0] = argument;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(1937 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        (char) ExpandableListView.getPackedPositionGroup(0L),
                                        View.resolveSizeAndState(0, 0, 0) + 20);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeIdentifierInto(first, second, (byte) (second + 2), name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            code = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) result[3])[0] = code;
                    }
                    // Only the value ^ 1 variant returns here; the plain variant goes on to the
                    // further checks, and its array is discarded.
                    if (((int[]) result[1])[0] != value) {
                        int step = counterB + 71;
                        counterA = step % 128;
                        int parity = step % 2;
                        return result;
                    }
                    Set entries;
                    try {
                        // A cached reflective no-argument static method supplies a Set, which the
                        // following checks query for static field values.
                        Object method = ReflectionCache.methodCache.get(-2047097159);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(1453 - ExpandableListView.getPackedPositionGroup(0L),
                                    (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 64574),
                                    17 - MotionEvent.axisFromString(""));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeIdentifierInto(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], (Class<?>[]) null);
                            ReflectionCache.methodCache.put(-2047097159, method);
                        }
                        entries = (Set) ((Method) method).invoke(null, (Object[]) null);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    int classId = 1453 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    char classSeed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 64575);
                    float maxVolume = AudioTrack.getMaxVolume();
                    // Resolves the class holding the static field whose value is looked for in the
                    // set.
                    Class constantsClass = (Class) ReflectionCache.resolveClass(classId, classSeed, 19 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    Object[] fieldName = new Object[1];
                    decodeIdentifierInto(first, second, (byte) (second + 3), fieldName);
                    versionCheck: {
                        // If the first field's value is absent from the set, a second class and
                        // field are tried; only when neither value is present is the SDK check
                        // skipped.
                        if (!entries.contains(constantsClass.getField((String) fieldName[0]).get(null))) {
                            int step = counterB + 29;
                            counterA = step % 128;
                            int parity = step % 2;
                            Class otherClass = (Class) ReflectionCache.resolveClass(1453 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char) (TextUtils.getOffsetBefore("", 0) + 64574), 18 - Color.red(0));
                            byte nameLength = (byte) keyTableA.length;
                            Object[] otherFieldName = new Object[1];
                            decodeIdentifierInto(first, second, nameLength, otherFieldName);
                            if (!entries.contains(otherClass.getField((String) otherFieldName[0]).get(null))) {
                                break versionCheck;
                            }
                        }
                        // With either value present and SDK_INT exactly 30, the plain variant with
                        // its own mixed formula is returned and no further checks run.
                        if (Build.VERSION.SDK_INT == 30) {
                            int step = counterB + 67;
                            counterA = step % 128;
                            int parity = step % 2;
                            Object[] sdkResult = new Object[4];
                            int[] original = (int[]) (sdkResult[0] = new int[1]);
                            int[] adjusted = (int[]) (sdkResult[1] = new int[1]);
                            sdkResult[3] = new int[1];
                            original[0] = value;
                            adjusted[0] = value;
                            sdkResult[2] = null;
                            int inverted = ~value;
                            int mixed = 1219047672 + (~(0xef6e9332 | inverted) | ~(0xf787ffa4 | value)) * -370
                                    + (~(value | 0xef6e9332) | ~(inverted | 0xf787ffa4) | 0xe7069320) * -370 - 410999744;
                            int code;
                            try {
                                Object[] callArgs = new Object[3];
                                callArgs[2] = mixed;
                                callArgs[1] = 0;
                                callArgs[0] = argument;
                                Object method = ReflectionCache.methodCache.get(783992738);
                                if (method == null) {
                                    int targetId = View.MeasureSpec.makeMeasureSpec(0, 0) + 1937;
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class type = (Class) ReflectionCache.resolveClass(targetId,
                                            (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19);
                                    Object[] name = new Object[1];
                                    decodeIdentifierInto(first, second, (byte) (second + 2), name);
                                    method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(783992738, method);
                                }
                                code = (Integer) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            ((int[]) sdkResult[3])[0] = code;
                            return sdkResult;
                        }
                    }
                    // matched is decided inside this block; each Exception caught in these steps
                    // falls through to matched = false, so a failed read or comparison never
                    // selects the value ^ 0xa variant.
                    boolean matched;
                    decided: {
                        sdkFailed: {
                            int sdk;
                            Exception sdkError;
                            try {
                                sdk = Build.VERSION.SDK_INT;
                            } catch (Exception readError) {
                                sdkError = readError;
                                break sdkFailed;
                            }
                            allocFailed: {
                                readFailed: {
                                    Exception callError;
                                    // Above SDK 33 a decoded name goes to a cached reflective
                                    // static method returning a Long, which is combined with
                                    // value; otherwise a different decoded name goes to a
                                    // String-taking method whose result is compared with a decoded
                                    // string.
                                    if (sdk > 33) {
                                        int[] longNameData;
                                        try {
                                            longNameData = new int[14];
                                        } catch (Exception allocError) {
                                            break allocFailed;
                                        }
                                        longNameData[0] = -988120713;
                                        longNameData[1] = -1762248093;
                                        longNameData[2] = 291310790;
                                        longNameData[3] = 1871353230;
                                        longNameData[4] = 72062268;
                                        longNameData[5] = -1583478790;
                                        longNameData[6] = -1863800116;
                                        longNameData[7] = -979421840;
                                        longNameData[8] = -996821646;
                                        longNameData[9] = -1695949619;
                                        longNameData[10] = 1981422658;
                                        longNameData[11] = -760352511;
                                        longNameData[12] = -7058006;
                                        longNameData[13] = -861252146;
                                        String decodedName;
                                        try {
                                            int nameLength = MotionEvent.axisFromString("") + 29;
                                            Object[] decoded = new Object[1];
                                            decryptInts(longNameData, nameLength, decoded);
                                            decodedName = ((String) decoded[0]).intern();
                                        } catch (Exception decodeError) {
                                            sdkError = decodeError;
                                            break sdkFailed;
                                        }
                                        try {
                                            Object[] callArgs = {decodedName};
                                            Object method = ReflectionCache.methodCache.get(-1034668494);
                                            if (method == null) {
                                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                                Class type = (Class) ReflectionCache.resolveClass(1508 - (degrees > 0.0 ? 1
                                                        : degrees == 0.0 ? 0 : -1),
                                                        (char) View.getDefaultSize(0, 0),
                                                        18 - Drawable.resolveOpacity(0, 0));
                                                byte nameLength = (byte) keyTableA.length;
                                                Object[] name = new Object[1];
                                                decodeIdentifierInto(first, second, nameLength, name);
                                                method = type.getMethod((String) name[0], String.class);
                                                ReflectionCache.methodCache.put(-1034668494, method);
                                            }
                                            // The Long result is mixed with value and a constant
                                            // in 64-bit arithmetic; the high and low halves of
                                            // combined are then masked with ints derived from
                                            // value.
                                            long returned = (Long) ((Method) method).invoke(null, callArgs);
                                            long constant = -47666125;
                                            long negFactor = -919;
                                            long posFactor = 920;
                                            long allBits = -1;
                                            long notConstant = constant ^ allBits;
                                            long notReturned = returned ^ allBits;
                                            long notEither = notConstant | notReturned;
                                            long wide = value;
                                            long notWide = wide ^ allBits;
                                            long combined = negFactor * constant + negFactor * returned
                                                    + ((notEither | wide) ^ allBits | (notReturned | notWide | constant) ^ allBits) * posFactor
                                                    + (notEither ^ allBits | (notConstant | notWide) ^ allBits) * posFactor + posFactor * ((notReturned | constant | wide) ^ allBits
                                                    | ((notEither | notWide) ^ allBits | (notConstant | returned | wide) ^ allBits)) + -1734544137;
                                            int inverted = ~value;
                                            // matched is true only when the OR of the two masked
                                            // halves equals exactly 1; + binds tighter than &, so
                                            // each mask is the whole sum that follows it.
                                            matched = ((int) (combined >> 32) & -1544844262
                                                    + (~(0xa9d3964e | value) | ~(0xff7debf9 | inverted)) * -318
                                                    + (~(0xff3ce9f1 | value) | 0x410208) * -318
                                                    + (~(0xc3160e | value) | 0xa9929446) * 318 | (int) combined & -1233098272
                                                    + ~(0xf7ffae7f | value) * 623 + (0x1090425 | inverted) * -623
                                                    + (~(0xa7598427 | value) | 0x8005180 | ~(0x51af2e7d | value)) * 623) == 1;
                                            break decided;
                                        } catch (Throwable thrown) {
                                            // An InvocationTargetException is unwrapped to its
                                            // cause; an Exception cause is kept as callError and
                                            // flow falls through to matched = false, while an
                                            // Error propagates out of reflectLookup.
                                            try {
                                                Throwable cause = thrown.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw thrown;
                                            } catch (Exception rethrown) {
                                                callError = rethrown;
                                            }
                                        }
                                    } else {
                                        int[] shortNameData;
                                        try {
                                            shortNameData = new int[8];
                                        } catch (Exception allocError) {
                                            callError = allocError;
                                            break readFailed;
                                        }
                                        shortNameData[0] = 1794202736;
                                        shortNameData[1] = 38315597;
                                        shortNameData[2] = -996821646;
                                        shortNameData[3] = -1695949619;
                                        shortNameData[4] = 1981422658;
                                        shortNameData[5] = -760352511;
                                        shortNameData[6] = 1341215115;
                                        shortNameData[7] = -22834255;
                                        String decodedName;
                                        try {
                                            long cpuTime = android.os.Process.getElapsedCpuTime();
                                            int nameLength = 14 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                                            Object[] decoded = new Object[1];
                                            decryptInts(shortNameData, nameLength, decoded);
                                            decodedName = ((String) decoded[0]).intern();
                                        } catch (Exception decodeError) {
                                            callError = decodeError;
                                            break readFailed;
                                        }
                                        compareFailed: {
                                            Object lookedUp;
                                            Exception compareError;
                                            try {
                                                Object[] callArgs = {decodedName};
                                                Object method = ReflectionCache.methodCache.get(-419430506);
                                                if (method == null) {
                                                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                                    long zoomTimeoutAgain = ViewConfiguration.getZoomControlsTimeout();
                                                    long globalActionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                    Class type = (Class) ReflectionCache.resolveClass(2096 - (zoomTimeout < 0L ? -1
                                                            : zoomTimeout == 0L ? 0 : 1),
                                                            (char) ((zoomTimeoutAgain < 0L ? -1
                                                            : zoomTimeoutAgain == 0L ? 0 : 1) + 51302),
                                                            (globalActionTimeout < 0L ? -1
                                                            : globalActionTimeout == 0L ? 0 : 1) + 19);
                                                    Object[] name = new Object[1];
                                                    decodeIdentifierInto(first, second, (byte) second, name);
                                                    method = type.getMethod((String) name[0], String.class);
                                                    ReflectionCache.methodCache.put(-419430506, method);
                                                }
                                                // The looked-up object is compared with equals
                                                // below, so a null result throws
                                                // NullPointerException, which is caught and counts
                                                // as no match.
                                                lookedUp = ((Method) method).invoke(null, callArgs);
                                            } catch (Throwable thrown) {
                                                try {
                                                    Throwable cause = thrown.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw thrown;
                                                } catch (Exception rethrown) {
                                                    compareError = rethrown;
                                                    break compareFailed;
                                                }
                                            }
                                            try {
                                                int[] expectedData = {-841583945, -560061463};
                                                int expectedLength = 1 - Color.green(0);
                                                Object[] decoded = new Object[1];
                                                decryptInts(expectedData, expectedLength, decoded);
                                                matched = lookedUp.equals(((String) decoded[0]).intern());
                                                break decided;
                                            } catch (Exception equalsError) {
                                                compareError = equalsError;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached by each caught Exception on the paths above, including the
                        // sdkFailed break when reading SDK_INT fails.
                        matched = false;
                    }
                    // A match builds the value ^ 0xa variant with middle argument 16; for example
                    // value 5 gives slot 1 = 15.
                    if (matched) {
                        Object[] matchedResult = new Object[4];
                        int[] original = (int[]) (matchedResult[0] = new int[1]);
                        int[] adjusted = (int[]) (matchedResult[1] = new int[1]);
                        matchedResult[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = value ^ 0xa;
                        matchedResult[2] = null;
                        int mixed = 1837550004 + ~(~value | 0xfaff97bb) * 433 + (~(0x15f87b45 | value) | 0xd0fe1791) * -433
                                + (~(0xd0fe1791 | value) | 0x10f81301) * 433;
                        int code;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixed;
                            callArgs[1] = 16;
                            callArgs[0] = argument;
                            Object method = ReflectionCache.methodCache.get(783992738);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(1937 - (ViewConfiguration.getEdgeSlop() >> 16),
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                        20 - ExpandableListView.getPackedPositionGroup(0L));
                                Object[] name = new Object[1];
                                decodeIdentifierInto(first, second, (byte) (second + 2), name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(783992738, method);
                            }
                            code = (Integer) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) matchedResult[3])[0] = code;
                        int step = counterA + 9;
                        counterB = step % 128;
                        int parity = step % 2;
                        return matchedResult;
                    }
                    // No match: the plain variant with middle argument 0, using another mixed
                    // formula.
                    Object[] fallback = new Object[4];
                    int[] fallbackOriginal = (int[]) (fallback[0] = new int[1]);
                    int[] fallbackAdjusted = (int[]) (fallback[1] = new int[1]);
                    fallback[3] = new int[1];
                    fallbackOriginal[0] = value;
                    fallbackAdjusted[0] = value;
                    fallback[2] = null;
                    int fallbackMixed = (~(0xe97f97db | value) | 0x80102) * 449 - 2051064576 + (~(~value | 0xe97f97db) | 0x80102) * 449;
                    int fallbackCode;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = fallbackMixed;
                        callArgs[1] = 0;
                        callArgs[0] = argument;
                        Object method = ReflectionCache.methodCache.get(783992738);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 1938,
                                    (char) KeyEvent.normalizeMetaState(0),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 20);
                            Object[] name = new Object[1];
                            decodeIdentifierInto(first, second, (byte) (second + 2), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(783992738, method);
                        }
                        fallbackCode = (Integer) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) fallback[3])[0] = fallbackCode;
                    return fallback;
                }
                // lookupFailure holds errors from the context-based lookups; one level of cause is
                // unwrapped so the underlying exception reaches the caller.
                Throwable cause = lookupFailure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw lookupFailure;
            }
            // failure holds errors from the reflective calls that fill slot 3 or supply the Set;
            // they are unwrapped the same way.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a copy of everything written so far via the snapshot branch of dispatch; the key sum
     * is 0, and the identity-hash nonce does not affect it.
     */
    public final byte[] toByteArray() {
        return (byte[]) dispatch(new Object[]{this}, 1694434352, -1694434352, System.identityHashCode(this));
    }

    private static void writeRaw(ByteArrayOutputStream stream, byte[] data) {
        dispatch(new Object[]{stream, data}, -1144311468, 1144311469, (int) System.currentTimeMillis());
    }

    /**
     * Appends v as one to four big-endian bytes with leading zero bytes dropped and no length or
     * prefix byte; 0x012345 becomes 01 23 45, and -1 keeps all four FF bytes.
     */
    public final ByteWriter writeInt(int v) {
        return (ByteWriter) dispatch(new Object[]{this, Integer.valueOf(v)}, 2067327538, -2067327536, v);
    }

    /**
     * Builds a string of count * 4 + 1 bytes as a running sum: the first byte is base + 113 and
     * each next byte adds the next keyTableB entry, reading from index start + 5 onward. The
     * String(byte[], int) constructor with high byte 0 turns each byte into the char with its
     * unsigned value.
     */
    private static String decodeIdentifier(int base, short start, int count) {
        int index = start + 4;
        byte[] table = keyTableB;
        int limit = count * 4;
        int current = base + 113;
        byte[] out = new byte[limit + 1];
        int position;
        if (table == null) {
            current += index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) current;
            if (position == limit) {
                // Returns once limit + 1 bytes are stored, so a count of 0 yields a single byte
                // and never reads the table.
                return new String(out, 0);
            }
            index++;
            position++;
            current += table[index];
        }
    }

    /**
     * Same scheme as decodeIdentifier but over keyTableA, starting from base + 97 and subtracting:
     * each next byte subtracts a table entry, the first read being at index 4 - 2 * start. The
     * string goes into output[0] rather than being returned.
     */
    private static void decodeIdentifierInto(short start, byte count, int base, Object[] output) {
        int length = count * 4 + 1;
        int index = 3 - start * 2;
        int current = base + 97;
        byte[] table = keyTableA;
        byte[] out = new byte[length];
        int position;
        if (table == null) {
            current = index + -length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int next = position + 1;
            out[position] = (byte) current;
            if (next == length) {
                output[0] = new String(out, 0);
                return;
            }
            current += -table[index];
            position = next;
        }
    }

    /**
     * Sets the table for decodeIdentifierInto and keyOffset; called once from the static block.
     */
    static void initKeysA() {
        keyTableA = new byte[]{};
        keyOffset = 96;
    }

    /**
     * Sets the table for decodeIdentifier and sets keyMask to 231, replacing the 0 assigned just
     * before in the static block.
     */
    static void initKeysB() {
        keyTableB = new byte[]{};
        keyMask = 231;
    }

    /**
     * Throws any Throwable without declaring it: the unchecked cast to T is erased, so checked
     * exceptions pass through unwrapped. The RuntimeException return type lets callers write throw
     * rethrow(t), telling the compiler the statement ends the method; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
