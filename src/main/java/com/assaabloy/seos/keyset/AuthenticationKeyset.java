/*
 * Holds an authentication keyset made of two key byte arrays, two optional provider values, the
 * raw keyset data and the crypto helpers that turn bytes into keys. Every field is final.
 * Rekeying, changing the key count and bumping the seed each build a new instance through the
 * constructor, which reapplies its provider checks. The static dispatch method picks among these
 * variants by the sum of its first two tags. The nested parser reads tagged bytes back into this
 * type, filling four key slots in the same order that getKeyData, keys and seosData emit them.
 */
package com.assaabloy.seos.keyset;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeysetFlags;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.SymmetricKeysetObject;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.session2.ByteCodec;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.assaabloy.seos.util.Lists;
import com.assaabloy.seos.util.KeyParser;
import com.assaabloy.seos.util.Mapper;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.codec.ByteWriter;
import com.decoder.state.CharDecodeState;
import com.decoder.state.LongDecodeState;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AuthenticationKeyset extends SymmetricKeysetObject<AuthenticationKeysetFlags> implements KeysetSource
{
    /**
     * Delta table read by methodName. The static block fills it through initNameTable before any
     * other static setup.
     */
    private static byte[] nameTable = null;
    private static int nameSeed = 0;
    /**
     * Step counters for decodeString: each call stores decodeFlowA plus a constant into
     * decodeFlowB, kept modulo 128.
     */
    private static int decodeFlowA;
    private static int decodeFlowB;
    // Counters mixed into opaque branches
    private static int flowA;
    /**
     * Paired with flowA: methods read one counter and store the other plus a constant, always
     * reduced modulo 128.
     */
    private static int flowB;
    /**
     * These three masks are XORed into every character decodeString produces, each after a further
     * XOR with one fixed 64-bit constant.
     */
    private static long maskLong;
    private static int maskInt;
    private static char maskChar;
    /**
     * Algorithm passed with each key's raw bytes to build SymmetricKey objects, and to codec.wrap
     * when rekeying.
     */
    private final EncryptionAlgorithm algorithm;
    /**
     * Raw bytes of the two keys that getKeyData, keys and seosData emit in every case, always A
     * before B.
     */
    private final byte[] keyDataA;
    private final byte[] keyDataB;
    /**
     * Optional provider values. The constructor requires A and B to be both present or both
     * absent, and present whenever the flags require a static KEK.
     */
    private final Result<byte[]> keyProviderA;
    private final Result<byte[]> keyProviderB;
    /**
     * Extra keyset bytes carried unchanged into every derived instance. seosData appends them
     * last, and getKeysetData hands out a clone.
     */
    private final byte[] keysetData;
    /**
     * Passed through to CryptoDispatcher when deriving keys, and copied into every instance built
     * from this one.
     */
    private final KeyFactory2 encryptor;
    private final KeyGenerator2 cryptoHelper;

    static {
        initNameTable();
        // Counters start at 0 and 1, and every later update keeps them below 128.
        decodeFlowA = 0;
        decodeFlowB = 1;
        flowA = 0;
        flowB = 1;
        maskLong = -3180790866911000806L;
        maskInt = 553027354;
        maskChar = '\u0a13';
    }

    /**
     * Builds a keyset after checking its providers. For example, one present provider with the
     * other empty fails the first check, and flags requiring a static KEK with both providers
     * empty fail the second.
     */
    public AuthenticationKeyset(KeyNumber keyNumber, AuthenticationKeysetFlags keyFlags, EncryptionAlgorithm algorithm, byte[] keyDataA, byte[] keyDataB, Result<byte[]> keyProviderA, Result<byte[]> keyProviderB, byte[] keysetData, KeyFactory2 encryptor, KeyGenerator2 cryptoHelper)
    {
        super(keyNumber, keyFlags);

        // Runs before any field of this class is assigned, passing SHA-256 as the hash algorithm
        // alongside the given encryption algorithm.
        writtenTo(null, null, algorithm, HashAlgorithm.SHA_256, 0);
        this.algorithm = algorithm;
        this.keyDataA = keyDataA;
        this.keyDataB = keyDataB;
        // Providers come in pairs, so exactly one present is rejected before the remaining fields
        // are set.
        if (keyProviderA.isPresent() != keyProviderB.isPresent()) {
            // Arguments for decodeString, whose result becomes the exception text.
            int shift = -1976672984 - android.os.Process.getGidForName("");
            char seed = (char) (TextUtils.indexOf("", "") + 22944);
            Object[] out = new Object[1];
            decodeString(shift, "", seed, "\0\0\0\0", "", out);
            String message = ((String) out[0]).intern();
            throw new SeosException(message);
        } else {
            // Only A is tested here because the first check already forced B to match it.
            if (keyFlags.isStaticKekRequired() && !keyProviderA.isPresent()) {
                int shift = Drawable.resolveOpacity(0, 0);
                char seed = (char) (41322 - Drawable.resolveOpacity(0, 0));
                Object[] out = new Object[1];
                decodeString(shift, "", seed, "\0\0\0\0", "", out);
                String message = ((String) out[0]).intern();
                throw new SeosException(message);
            } else {
                // Both checks passed, so the values are stored as given. The arrays are kept by
                // reference; the constructor makes no copy.
                this.keyProviderA = keyProviderA;
                this.keyProviderB = keyProviderB;
                this.keysetData = keysetData;
                this.encryptor = encryptor;
                this.cryptoHelper = cryptoHelper;
            }
        }
    }

    // Routes to rekeying, the key-count position lookup or a key-count update, chosen by the three tags
    public static Object dispatch(Object[] params, int polyTag, int guardTag, int streamTag) {
        // The selector expression reduces, bit by bit, to polyTag + guardTag, and streamTag drops
        // out. Callers pass 1550875244 and -1550875242 (sum 2, key-count offset), -2041424624 and
        // 2041424625 (sum 1, rekey), or -1079507153 and 1079507153 (sum 0, key-count update).
        int notPoly = ~polyTag;
        int notGuard = ~guardTag;
        int notStream = ~streamTag;
        int polyOrGuard = polyTag | guardTag;
        int guardMask = ~(guardTag | notStream);
        // Per bit, the terms give p+g. For bits p=1, g=1, s=0 they are 85+85-84-84+0 = 2. For p=0,
        // g=0, s=1 they are 0+0-0-84+84 = 0.
        int selector = polyTag * 85 + guardTag * 85 + (~(notPoly | notStream) | ~(notPoly | notGuard) | ~(notGuard | notStream) | ~(polyOrGuard | streamTag)) * -84
                + (polyTag | ~(streamTag | notGuard) | guardMask) * -84 + (~polyOrGuard | guardMask) * 84;
        Object handler;
        if (selector != 1) {
            if (selector != 2) {
                // keyCount stays 0 when reset is true, so the written nibble is cleared. Otherwise
                // it becomes currentCount + 1.
                int keyCount = 0;
                Object[] selfArgs = new Object[1];
                // params[0] is the keyset and params[1] is the Boolean passed in by
                // withPseudoRandomFlag.
                AuthenticationKeyset keyset = (AuthenticationKeyset) params[0];
                handler = keyset;
                // selfArgs re-enters dispatch with tag sum 2 to get the key-count offset for this
                // keyset.
                selfArgs[0] = handler;
                boolean reset = (Boolean) params[1];
                int step = flowB + 11;
                flowA = step % 128;
                int parity = step % 2;
                byte[] rawFlags = ((AuthenticationKeysetFlags) keyset.getKeyFlags()).encodeRaw();
                // The offset is counted from the end: 1 in normal mode and 3 in pseudo-random
                // mode. A 6-byte flag array therefore puts the count at index 5 or index 3.
                int position = rawFlags.length
                        - ((Integer) dispatch(selfArgs, 1550875244, -1550875242, System.identityHashCode(handler))).intValue();
                byte flagByte = rawFlags[position];
                // Only the low nibble is the count; the high nibble is kept in highBits and
                // written back unchanged.
                int currentCount = flagByte & 0xf;
                // Skips the rewrite when clearing a count that is already zero, or when
                // incrementing a count of 15, since a nibble cannot hold 16. In those cases
                // handler still holds the original keyset, which is returned unchanged.
                if ((currentCount != 0 || !reset) && (currentCount != 15 || reset)) {
                    // Wraps the flag array itself, so the put below edits rawFlags in place before
                    // it is reparsed.
                    ByteBuffer buffer = ByteBuffer.wrap(rawFlags);
                    buffer.position(position);
                    int highBits = flagByte & 0xf0;
                    if (!reset) {
                        keyCount = currentCount + 1;
                        int step2 = flowB + 95;
                        flowA = step2 % 128;
                        int parity2 = step2 % 2;
                    }
                    // Example: flag byte 0x37 with reset false gives 0x38; with reset true it
                    // gives 0x30.
                    buffer.put((byte) (highBits | keyCount));
                    AuthenticationKeysetFlags flags = AuthenticationKeysetFlags.fromKeysetData(buffer.array());
                    // The new instance takes every other field by reference, and the constructor's
                    // checks run again with the new flags.
                    handler = new AuthenticationKeyset(keyset.getKeyNumber(), flags, keyset.algorithm, keyset.keyDataA, keyset.keyDataB, keyset.keyProviderA, keyset.keyProviderB, keyset.keysetData, keyset.encryptor, keyset.cryptoHelper);
                }
            } else {
                // Tag sum 2 is the offset lookup, returned boxed as an Integer.
                handler = keyCountPosition(params);
            }
        } else {
            // Tag sum 1 rekeys through the ByteCodec in params[1].
            handler = layer(params);
        }
        return handler;
    }

    /**
     * Unpacks the keyset and ByteCodec from params and returns the keyset rekeyed with that codec,
     * which is what deriveKeyset asks for.
     */
    private static Object layer(Object[] params) {
        AuthenticationKeyset keyset = (AuthenticationKeyset) params[0];
        ByteCodec codec = (ByteCodec) params[1];
        int step = flowA + 27;
        flowB = step % 128;
        if (step % 2 == 0) {
            keyset.rekey(codec);
            ((Object) null).hashCode();
            throw null;
        }
        AuthenticationKeyset rekeyed = keyset.rekey(codec);
        int step2 = flowB + 65;
        flowA = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return rekeyed;
    }

    // Decodes an obfuscated message into out[0] with reflectively loaded helpers
    private static void decodeString(int shift, String encoded, char seed, String table, String state, Object[] out) {
        // Works on copies of the state and table arrays. The per-character state entry is taken at
        // index modulo 4, so it cycles through the first four entries.
        try {
            int step = decodeFlowA;
            int next = step + 105;
            decodeFlowB = next % 128;
            int parity = next % 2;
            Object stateChars;
            if (state != null) {
                step += 103;
                decodeFlowB = step % 128;
                int parity2 = step % 2;
                stateChars = state.toCharArray();
            } else {
                stateChars = state;
            }
            char[] stateArray = (char[]) stateChars;
            char[] tableArray = (char[]) (table != null ? table.toCharArray() : table);
            char[] encodedArray = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CharDecodeState decodeState = new CharDecodeState();
            int stateLength = stateArray.length;
            char[] stateCopy = new char[stateLength];
            int tableLength = tableArray.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(stateArray, 0, stateCopy, 0, stateLength);
            System.arraycopy(tableArray, 0, tableCopy, 0, tableLength);
            // Seeds the copies: the seed is XORed into the first state entry and the shift is
            // added to the third table entry. Each call site can therefore start from the same
            // tables and still produce its own sequence.
            stateCopy[0] ^= seed;
            tableCopy[2] += (char) shift;
            int encodedLength = encodedArray.length;
            char[] decoded = new char[encodedLength];
            decodeState.index = 0;
            // One output character per round. Two reflective helpers derive a table index and a
            // state index from decodeState, a third mixes state and table into decodeState, and a
            // fourth yields a char that is written back into the table.
            while (decodeState.index < encodedLength) {
                Throwable failure;
                round: {
                    int tableIndex;
                    int stateIndex;
                    try {
                        Object[] indexArgs = {decodeState};
                        // Method objects are cached under fixed integer keys, so the reflective
                        // class load and getMethod run only on a cache miss.
                        Object method = ReflectionCache.methodCache.get(1676629951);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(1654 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (Color.green(0) + 49745), Gravity.getAbsoluteGravity(0, 0) + 19);
                            byte length = (byte) nameTable.length;
                            method = type.getMethod(methodName((byte) 0, length, (byte) (length - 4)), Object.class);
                            ReflectionCache.methodCache.put(1676629951, method);
                        }
                        // Both index helpers receive decodeState and return the indices used in
                        // this round.
                        tableIndex = (Integer) ((Method) method).invoke(null, indexArgs);
                        Object[] stateArgs = {decodeState};
                        Object stateMethod = ReflectionCache.methodCache.get(-1484491864);
                        if (stateMethod == null) {
                            int classId = Color.rgb(0, 0, 0) + 16779074;
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) (35386 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
                                    20 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 3);
                            stateMethod = type.getMethod(methodName(first, second, (byte) (second - 3)), Object.class);
                            ReflectionCache.methodCache.put(-1484491864, stateMethod);
                        }
                        stateIndex = (Integer) ((Method) stateMethod).invoke(null, stateArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break round;
                    }
                    int mixedState = stateCopy[decodeState.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try {
                        Object[] mixArgs = new Object[3];
                        mixArgs[2] = (int) tableChar;
                        mixArgs[1] = mixedState;
                        mixArgs[0] = decodeState;
                        Object method = ReflectionCache.methodCache.get(480127964);
                        if (method == null) {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                                    : threadTime == -1L ? 0 : 1) + 1996, (char) Color.alpha(0),
                                    TextUtils.indexOf("", '0') + 21);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = type.getMethod(methodName(first, second, (byte) second), Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(480127964, method);
                        }
                        ((Method) method).invoke(null, mixArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break round;
                    }
                    int mixedState2 = stateCopy[stateIndex] * 32718;
                    char tableChar2 = tableCopy[tableIndex];
                    char mixedChar;
                    try {
                        Object[] charArgs = new Object[2];
                        charArgs[1] = (int) tableChar2;
                        charArgs[0] = mixedState2;
                        Object method = ReflectionCache.methodCache.get(-1202736295);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(587 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (51229 - Color.blue(0)), Drawable.resolveOpacity(0, 0) + 63))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1202736295, method);
                        }
                        mixedChar = (Character) ((Method) method).invoke(null, charArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break round;
                    }
                    // The write-backs make later characters depend on earlier ones: the table slot
                    // gets the helper's char and the state slot gets decodeState.value.
                    tableCopy[stateIndex] = mixedChar;
                    stateCopy[stateIndex] = decodeState.value;
                    // The output char is the input char XORed with the updated state entry and
                    // with the three masks. Each mask is first XORed with the same 64-bit constant
                    // and narrowed to long, int or char.
                    decoded[decodeState.index] = (char) (int) (encodedArray[decodeState.index] ^ stateCopy[stateIndex] ^ (maskLong ^ 0xd3db8f8f20f6871aL)
                            ^ (int) (maskInt ^ 0xd3db8f8f20f6871aL) ^ (char) (int) (maskChar ^ 0xd3db8f8f20f6871aL));
                    decodeState.index++;
                    continue;
                }
                // Reflective failures arrive wrapped, so the underlying cause is rethrown when
                // there is one and the wrapper itself otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave this method even though it declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Turns keyDataA into a SymmetricKey through CryptoDispatcher. It passes encryptor,
     * cryptoHelper, the stored algorithm and the raw bytes in that order, and the last tag is the
     * current time truncated to int.
     */
    public final SymmetricKey deriveKeyA() {
        int step = flowA + 75;
        flowB = step % 128;
        int parity = step % 2;
        SymmetricKey key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{encryptor, cryptoHelper, algorithm, keyDataA}, -1034414465, 1034414465, (int) System.currentTimeMillis());
        int step2 = flowB + 83;
        flowA = step2 % 128;
        int parity2 = step2 % 2;
        return key;
    }

    /**
     * Same path as deriveKeyA, applied to keyDataB.
     */
    public final SymmetricKey deriveKeyB() {
        int step = flowA + 91;
        flowB = step % 128;
        int parity = step % 2;
        SymmetricKey key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{encryptor, cryptoHelper, algorithm, keyDataB}, -1034414465, 1034414465, (int) System.currentTimeMillis());
        int step2 = flowA + 73;
        flowB = step2 % 128;
        int parity2 = step2 % 2;
        return key;
    }

    /**
     * Reads provider A's bytes through Result.dispatch and turns them into a key the same way
     * deriveKeyA does. keys calls this only when the flags require a static KEK, and the
     * constructor then guarantees provider A is present.
     */
    public final SymmetricKey deriveKeyFromA() {
        int step = flowB + 19;
        flowA = step % 128;
        int parity = step % 2;
        SymmetricKey key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{encryptor, cryptoHelper, algorithm, (byte[]) Result.dispatch(new Object[]{keyProviderA}, 584704872, -584704872, System.identityHashCode(keyProviderA))}, -1034414465, 1034414465, (int) System.currentTimeMillis());
        int step2 = flowA + 93;
        flowB = step2 % 128;
        int parity2 = step2 % 2;
        return key;
    }

    /**
     * Counterpart of deriveKeyFromA for provider B. keys calls it right after A, so B always
     * follows A in that list.
     */
    public final SymmetricKey deriveKeyFromB() {
        int step = flowB + 81;
        flowA = step % 128;
        SymmetricKey key;
        if (step % 2 != 0) {
            key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{encryptor, cryptoHelper, algorithm, (byte[]) Result.dispatch(new Object[]{keyProviderB}, 584704872, -584704872, System.identityHashCode(keyProviderB))}, -1034414465, 1034414465, (int) System.currentTimeMillis());
            int trap = 48 / 0;
        } else {
            key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{encryptor, cryptoHelper, algorithm, (byte[]) Result.dispatch(new Object[]{keyProviderB}, 584704872, -584704872, System.identityHashCode(keyProviderB))}, -1034414465, 1034414465, (int) System.currentTimeMillis());
        }
        return key;
    }

    /**
     * Reads the low nibble of the byte found by the offset lookup, giving a value from 0 to 15.
     * For example, raw flags ending in 0x25 in normal mode give 5.
     */
    public final int getKeyCount() {
        int step = flowA + 65;
        flowB = step % 128;
        int parity = step % 2;
        byte[] rawFlags = ((AuthenticationKeysetFlags) this.getKeyFlags()).encodeRaw();
        int keyCount = rawFlags[rawFlags.length - ((Integer) dispatch(new Object[]{this}, 1550875244, -1550875242, System.identityHashCode(this))).intValue()] & 15;
        int step2 = flowB + 109;
        flowA = step2 % 128;
        if (step2 % 2 != 0) {
            int trap = 8 / 0;
        }
        return keyCount;
    }

    /**
     * Returns a clone, so callers cannot alter the bytes this keyset holds.
     */
    public final byte[] getKeysetData() {
        int step = flowB + 41;
        flowA = step % 128;
        int parity = step % 2;
        byte[] copy = (byte[]) keysetData.clone();
        int step2 = flowA + 121;
        flowB = step2 % 128;
        int parity2 = step2 % 2;
        return copy;
    }

    /**
     * Routes through dispatch with tags summing to 1, which rekeys every key with the given codec.
     */
    @Override
    public final SymmetricKeysetObject deriveKeyset(ByteCodec codec) {
        return (SymmetricKeysetObject) dispatch(new Object[]{this, codec}, -2041424624, 2041424625, System.identityHashCode(this));
    }

    // Offset from the end of the raw flags to the byte that holds the key count
    private static Object keyCountPosition(Object[] params) {
        int position;
        // withNextSeed writes the seed into the last two flag bytes, so in pseudo-random mode the
        // count byte sits third from the end.
        if (((AuthenticationKeysetFlags) ((AuthenticationKeyset) params[0]).getKeyFlags()).isPseudoRandomMode()) {
            int step = flowB + 45;
            flowA = step % 128;
            int parity = step % 2;
            position = 3;
        } else {
            int step = flowA + 35;
            flowB = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // Outside pseudo-random mode the count is in the last byte.
            position = 1;
        }
        return position;
    }

    /**
     * Same offset lookup as dispatch with tag sum 2, unboxed to an int.
     */
    private int getKeyIndex() {
        return ((Integer) dispatch(new Object[]{this}, 1550875244, -1550875242, System.identityHashCode(this))).intValue();
    }

    /**
     * Lists the raw key bytes in slot order: provider A and provider B only when a static KEK is
     * required, then keyDataA and keyDataB. This gives four or two entries, matching the slot
     * layout the parser builds.
     */
    @Override
    public final List<byte[]> getKeyData() {
        ArrayList result = new ArrayList();
        if (((AuthenticationKeysetFlags) this.getKeyFlags()).isStaticKekRequired()) {
            int step = flowA + 65;
            flowB = step % 128;
            if (step % 2 == 0) {
                result.add((byte[]) Result.dispatch(new Object[]{keyProviderA}, 584704872, -584704872, System.identityHashCode(keyProviderA)));
                result.add((byte[]) Result.dispatch(new Object[]{keyProviderB}, 584704872, -584704872, System.identityHashCode(keyProviderB)));
                throw null;
            }
            result.add((byte[]) Result.dispatch(new Object[]{keyProviderA}, 584704872, -584704872, System.identityHashCode(keyProviderA)));
            result.add((byte[]) Result.dispatch(new Object[]{keyProviderB}, 584704872, -584704872, System.identityHashCode(keyProviderB)));
        }

        result.add(keyDataA);
        result.add(keyDataB);
        return result;
    }

    /**
     * Serialises, in order, the raw flags, the two provider values when a static KEK is required,
     * then keyDataA, keyDataB and keysetData. ByteWriter.dispatch then produces the final bytes
     * from the writer.
     */
    @Override
    public final byte[] seosData() {
        int step = flowA + 17;
        flowB = step % 128;
        if (step % 2 == 0) {
            ByteWriter.create().writeBytes(((AuthenticationKeysetFlags) this.getKeyFlags()).encodeRaw());
            ((AuthenticationKeysetFlags) this.getKeyFlags()).isStaticKekRequired();
            throw null;
        }
        ByteWriter seosWriter = ByteWriter.create().writeBytes(((AuthenticationKeysetFlags) this.getKeyFlags()).encodeRaw());
        // Provider bytes are written only in this case. This matches the parser, which expects
        // four keys when the flag is set and two otherwise.
        if (((AuthenticationKeysetFlags) this.getKeyFlags()).isStaticKekRequired()) {
            int step2 = flowB + 33;
            flowA = step2 % 128;
            int parity2 = step2 % 2;
            ByteWriter kekWriter = seosWriter.writeBytes((byte[]) Result.dispatch(new Object[]{keyProviderA}, 584704872, -584704872, System.identityHashCode(keyProviderA)));
            kekWriter.writeBytes((byte[]) Result.dispatch(new Object[]{keyProviderB}, 584704872, -584704872, System.identityHashCode(keyProviderB)));
            int step3 = flowB + 103;
            flowA = step3 % 128;
            int parity3 = step3 % 2;
        }

        Object[] writerArgs = new Object[1];
        // The assignment inside the call stores the finished writer as the sole argument, and its
        // identity hash becomes the third tag.
        return (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352, System.identityHashCode(writerArgs[0] = seosWriter.writeBytes(keyDataA).writeBytes(keyDataB).writeBytes(keysetData)));
    }

    /**
     * Builds SymmetricKey objects in the same order as getKeyData: both provider-derived keys
     * first when a static KEK is required, then the keys from keyDataA and keyDataB.
     */
    @Override
    public final List<SymmetricKey> keys(EncryptionAlgorithm algorithm) {
        List keys = new ArrayList();
        if (((AuthenticationKeysetFlags) this.getKeyFlags()).isStaticKekRequired()) {
            int step = flowA + 55;
            flowB = step % 128;
            if (step % 2 == 0) {
                keys.add(deriveKeyFromA());
                keys.add(deriveKeyFromB());
                throw null;
            }
            keys.add(deriveKeyFromA());
            keys.add(deriveKeyFromB());
        }

        keys.add(deriveKeyA());
        keys.add(deriveKeyB());
        int step = flowA + 123;
        flowB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return keys;
    }

    /**
     * Returns a copy whose seed, stored in the last two flag bytes, is one higher. For example,
     * seed 0x0102 becomes bytes 0x01 0x03, and a seed of 0xFFFF wraps to 0 through the short cast.
     */
    public final AuthenticationKeyset withNextSeed() {
        AuthenticationKeysetFlags currentFlags = (AuthenticationKeysetFlags) this.getKeyFlags();
        byte[] rawFlags = currentFlags.encodeRaw();
        ByteBuffer buffer = ByteBuffer.wrap(rawFlags);
        // ByteBuffer is big-endian by default, so the seed's high byte lands at length-2 and its
        // low byte at length-1.
        buffer.position(rawFlags.length - 2);
        buffer.putShort((short) (currentFlags.pseudoRandomSeed() + 1));
        AuthenticationKeysetFlags flags = AuthenticationKeysetFlags.fromKeysetData(buffer.array());
        // Every other field carries over, and the constructor's provider checks run again on the
        // copy.
        AuthenticationKeyset next = new AuthenticationKeyset(this.getKeyNumber(), flags, algorithm, keyDataA, keyDataB, keyProviderA, keyProviderB, keysetData, encryptor, cryptoHelper);
        int step = flowB + 61;
        flowA = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return next;
    }

    /**
     * Wraps both key arrays and the provider values with codec.wrap under the stored algorithm.
     * The key number, flags, keysetData and crypto helpers are reused as they are.
     */
    private AuthenticationKeyset rekey(ByteCodec codec) {
        AuthenticationKeyset rekeyed = new AuthenticationKeyset(this.getKeyNumber(), (AuthenticationKeysetFlags) this.getKeyFlags(), algorithm, codec.wrap(algorithm, keyDataA), codec.wrap(algorithm, keyDataB),
                keyProviderA.map(encKey -> {
                    int step = flowA + 43;
                    flowB = step % 128;
                    int parity = step % 2;
                    // Each provider value goes through the same codec.wrap call as the key arrays.
                    byte[] encoded = codec.wrap(algorithm, encKey);
                    int step2 = flowA + 89;
                    flowB = step2 % 128;
                    int parity2 = step2 % 2;
                    return encoded;
                }), keyProviderB.map(encKey -> {
                    int step = flowA + 75;
                    flowB = step % 128;
                    int parity = step % 2;
                    byte[] encoded = codec.wrap(algorithm, encKey);
                    int step2 = flowB + 89;
                    flowA = step2 % 128;
                    if (step2 % 2 != 0) {
                        int trap = 65 / 0;
                    }
                    return encoded;
                }), keysetData, encryptor, cryptoHelper);
        int step = flowA + 101;
        flowB = step % 128;
        int parity = step % 2;
        return rekeyed;
    }

    /**
     * Passes useRandom as the reset argument of dispatch with tag sum 0. True clears the key-count
     * nibble and false increments it; either way this keyset comes back unchanged when the count
     * is already at that limit.
     */
    public final AuthenticationKeyset withPseudoRandomFlag(boolean useRandom) {
        return (AuthenticationKeyset) dispatch(new Object[]{this, Boolean.valueOf(useRandom)}, -1079507153, 1079507153, System.identityHashCode(this));
    }

    /**
     * Builds a name of lengthSeed*3+1 characters. The first has code 104 - valueSeed, lowered by
     * the length when no table is set. Each following code is the previous one minus the next
     * nameTable byte, starting at index 4 - 2*indexSeed.
     */
    private static String methodName(byte indexSeed, byte valueSeed, byte lengthSeed) {
        byte[] table = nameTable;
        int index = 4 - indexSeed * 2;
        int last = lengthSeed * 3;
        int value = 104 - valueSeed;
        byte[] chars = new byte[last + 1];
        int position;
        if (table == null) {
            index++;
            value += -last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                // The two-argument String constructor sets each char's high byte to 0 and its low
                // byte to the stored byte.
                return new String(chars, 0);
            }
            byte delta = table[index];
            index++;
            value += -delta;
            position = nextPosition;
        }
    }

    /**
     * Assigns the table and seed that methodName uses. The static block calls it.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 42;
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable be thrown without a throws
     * clause. The RuntimeException return type lets callers write throw rethrow(x), so that
     * statement ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Parses tagged keyset bytes into AuthenticationKeyset objects. With a key pair present it
     * checks the MAC and decrypts the keys; otherwise it slices the raw key bytes directly.
     */
    public static final class AuthenticationKeysetParser implements Parsable {
        private static byte[] parserNameTable = null;
        private static int parserNameSeed = 0;
        private static int messageFlowA;
        private static int messageFlowB;
        private static int parseFlowA;
        private static int parseFlowB;
        /**
         * Source characters and 64-bit key for decodeMessage. Each message is a run of length
         * characters starting at offset.
         */
        private static char[] encodedChars;
        private static long decodeKey;
        /**
         * Optional MAC and encryption key pair. When present, parsed key data must pass verifyMac
         * and is decrypted before use.
         */
        private final Result<SymmetricKeyPair> keyPairProvider;
        private final KeyFactory2 encryptor;
        private final KeyGenerator2 cryptoHelper;

        static {
            initParserNameTable();
            messageFlowA = 0;
            messageFlowB = 1;
            parseFlowA = 0;
            parseFlowB = 1;
            encodedChars = new char[]{};
            decodeKey = -642870208547409462L;
        }

        // Decodes an obfuscated message into out[0] with reflectively loaded helpers
        private static void decodeMessage(char seed, int length, int offset, Object[] out) {
            // Two passes: the first fills decodedValues with one mixed long per position, and the
            // second narrows each value to a char and builds the string.
            try {
                LongDecodeState decodeState = new LongDecodeState();
                long[] decodedValues = new long[length];
                decodeState.index = 0;
                Throwable failure;
                while (true) {
                    if (decodeState.index >= length) {
                        char[] chars = new char[length];
                        decodeState.index = 0;
                        while (true) {
                            if (decodeState.index >= length) {
                                String message = new String(chars);
                                int step = messageFlowB + 75;
                                messageFlowA = step % 128;
                                int parity = step % 2;
                                out[0] = message;
                                return;
                            }
                            // Narrowing keeps the low 16 bits of each mixed value.
                            chars[decodeState.index] = (char) (int) decodedValues[decodeState.index];
                            try {
                                Object[] advanceArgs = {decodeState, decodeState};
                                // Method lookups are cached under fixed keys, so class loading and
                                // getMethod run only on a cache miss.
                                Object method = ReflectionCache.methodCache.get(2015911931);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class type = (Class) ReflectionCache.loadClass(1760
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                            20 - View.getDefaultSize(0, 0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = type.getMethod(methodNameFor(first, second, (byte) (second | 7)), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(2015911931, method);
                                }
                                ((Method) method).invoke(null, advanceArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                        }
                        break;
                    }
                    int step = messageFlowA + 17;
                    messageFlowB = step % 128;
                    if (step % 2 == 0) {
                        int slot = decodeState.index;
                        char encodedChar = encodedChars[offset >> decodeState.index];
                        long expanded;
                        try {
                            Object[] expandArgs = {(int) encodedChar};
                            Object method = ReflectionCache.methodCache.get(1115995825);
                            if (method == null) {
                                long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int classId = 1137
                                        - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1);
                                char classKey = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 47300);
                                float complexValue = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        18 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(methodNameFor(first, second, (byte) second), int.class);
                                ReflectionCache.methodCache.put(1115995825, method);
                            }
                            expanded = (Long) ((Method) method).invoke(null, expandArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        long index = decodeState.index;
                        long key = decodeKey;
                        long mixed;
                        try {
                            Object[] mixArgs = new Object[4];
                            mixArgs[3] = (int) seed;
                            mixArgs[2] = key;
                            mixArgs[1] = index;
                            mixArgs[0] = expanded;
                            Object method = ReflectionCache.methodCache.get(609854218);
                            if (method == null) {
                                int classId = 1563 - Drawable.resolveOpacity(0, 0);
                                char classKey = (char) (9505 - (android.os.Process.myTid() >> 22));
                                long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        18 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(methodNameFor(first, second, (byte) (second + 5)), long.class, long.class, long.class,
                                        int.class);
                                ReflectionCache.methodCache.put(609854218, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, mixArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        decodedValues[slot] = mixed;
                        try {
                            // The advance helper receives decodeState twice and moves it to the
                            // next position. The loop ends once index reaches length.
                            Object[] advanceArgs = {decodeState, decodeState};
                            Object method = ReflectionCache.methodCache.get(2015911931);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() >> 16) + 1759,
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                                        TextUtils.lastIndexOf("", '0', 0) + 21);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(methodNameFor(first, second, (byte) (second | 7)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(2015911931, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                        }
                    } else {
                        int slot = decodeState.index;
                        // Each position reads encodedChars[offset + index] and expands it through
                        // one helper. Another helper then mixes the result with the position,
                        // decodeKey and seed.
                        char encodedChar = encodedChars[offset + decodeState.index];
                        long expanded;
                        try {
                            Object[] expandArgs = {(int) encodedChar};
                            Object method = ReflectionCache.methodCache.get(1115995825);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1137 - KeyEvent.getDeadChar(0, 0),
                                        (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 47300),
                                        18 - Color.blue(0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(methodNameFor(first, second, (byte) second), int.class);
                                ReflectionCache.methodCache.put(1115995825, method);
                            }
                            expanded = (Long) ((Method) method).invoke(null, expandArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        long index = decodeState.index;
                        long key = decodeKey;
                        long mixed;
                        try {
                            Object[] mixArgs = new Object[4];
                            mixArgs[3] = (int) seed;
                            mixArgs[2] = key;
                            mixArgs[1] = index;
                            mixArgs[0] = expanded;
                            Object method = ReflectionCache.methodCache.get(609854218);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class type = (Class) ReflectionCache.loadClass(1564 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        (char) (ExpandableListView.getPackedPositionType(0L) + 9505),
                                        View.MeasureSpec.getSize(0) + 19);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(methodNameFor(first, second, (byte) (second + 5)), long.class, long.class, long.class,
                                        int.class);
                                ReflectionCache.methodCache.put(609854218, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, mixArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        decodedValues[slot] = mixed;
                        try {
                            Object[] advanceArgs = {decodeState, decodeState};
                            Object method = ReflectionCache.methodCache.get(2015911931);
                            if (method == null) {
                                int classId = 1759 - ExpandableListView.getPackedPositionType(0L);
                                char classKey = (char) View.combineMeasuredStates(0, 0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        21 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = type.getMethod(methodNameFor(first, second, (byte) (second | 7)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(2015911931, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                        }
                    }
                    break;
                }
                // Unwraps a reflective failure to its cause before rethrowing.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable undeclared) {
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Delegates to parseKeyset with the certificate tag and data.
         */
        @Override
        public final SeosObject parse(SeosTag certificateTag, SeosTag parentTag, byte[] data) {
            int step = parseFlowA + 35;
            parseFlowB = step % 128;
            if (step % 2 == 0) {
                parseKeyset(certificateTag, data);
                throw null;
            }
            AuthenticationKeyset keyset = parseKeyset(certificateTag, data);
            int step2 = parseFlowA + 55;
            parseFlowB = step2 % 128;
            if (step2 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return keyset;
        }

        /**
         * Stores the optional key pair and the crypto helpers that are handed to every keyset this
         * parser builds.
         */
        public AuthenticationKeysetParser(Result<SymmetricKeyPair> keyPairProvider, KeyFactory2 encryptor, KeyGenerator2 cryptoHelper) {
            this.keyPairProvider = keyPairProvider;
            this.encryptor = encryptor;
            this.cryptoHelper = cryptoHelper;
        }

        private AuthenticationKeyset parseKeyset(SeosTag tag, byte[] data) {
            // KeyParser splits the data into key number, flags (built by fromKeysetData),
            // algorithm, key bytes and keyset data. The last tag is the current time truncated to
            // int.
            KeyParser.WrappedKey keyStructure = (KeyParser.WrappedKey) KeyParser.dispatch(new Object[]{tag, data, (Mapper<byte[], AuthenticationKeysetFlags>) AuthenticationKeysetFlags::fromKeysetData}, -32228721, 32228721, (int) System.currentTimeMillis());
            // Four keys when a static KEK is required (two provider values plus the pair), two
            // otherwise.
            int expectedKeys = ((AuthenticationKeysetFlags) keyStructure.flags).isStaticKekRequired() ? 4 : 2;
            // With a key size of 16 and a static KEK required, the key bytes must be exactly 64
            // long; 48 or 65 is rejected as wrong data.
            if (keyStructure.keyData.length != expectedKeys * keyStructure.algorithm.keySize()) {
                int step = parseFlowB + 3;
                parseFlowA = step % 128;
                if (step % 2 != 0) {
                    // Both branches raise a wrong-data error whose text comes from decodeMessage.
                    char seed = (char) (ViewConfiguration.getLongPressTimeout() % 57 * 29297);
                    int length = 56 >> (ViewConfiguration.getMaximumDrawingCacheSize() << 58);
                    int offset = 1 - TextUtils.indexOf("", 'X', 1);
                    Object[] out = new Object[1];
                    decodeMessage(seed, length, offset, out);
                    throw SeosErrors.wrongDataError(((String) out[0]).intern());
                }
                char seed = (char) (10781 - (ViewConfiguration.getLongPressTimeout() >> 16));
                int length = 16 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                int offset = TextUtils.indexOf("", '0', 0) + 1;
                Object[] out = new Object[1];
                decodeMessage(seed, length, offset, out);
                throw SeosErrors.wrongDataError(((String) out[0]).intern());
            } else {
                List keyDataList;
                // The MAC must verify with the pair's MAC key before any decryption. A failed
                // check raises a security-status error.
                if (keyPairProvider.isPresent()) {
                    if (!keyStructure.verifyMac(((SymmetricKeyPair) Result.dispatch(new Object[]{keyPairProvider}, 584704872, -584704872, System.identityHashCode(keyPairProvider))).macKey())) {
                        char seed = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 14905);
                        int length = 37 - Color.alpha(0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 15;
                        Object[] out = new Object[1];
                        decodeMessage(seed, length, offset, out);
                        throw SeosErrors.securityStatusError(((String) out[0]).intern());
                    } else {
                        // Decrypts the key bytes with the pair's encryption key and
                        // encryptor.decrypt, then maps each resulting key to its bytes through
                        // Lists.dispatch.
                        keyDataList = (List) Lists.dispatch(new Object[]{((SymmetricKeyPair) Result.dispatch(new Object[]{keyPairProvider}, 584704872, -584704872, System.identityHashCode(keyPairProvider))).encryptionKey().unprotect(keyStructure.keyData, encryptor::decrypt), (Mapper<SymmetricKey, byte[]>) SymmetricKey::getBytes}, -350633695, 350633696, (int) System.currentTimeMillis());
                        // Copied into an ArrayList so that entries can be inserted at the front.
                        keyDataList = new ArrayList(keyDataList);
                        // Only two or four decrypted keys are accepted; any other count raises a
                        // wrong-data error.
                        if (keyDataList.size() != 2) {
                            int step = parseFlowB + 105;
                            parseFlowA = step % 128;
                            int parity = step % 2;
                            if (keyDataList.size() != 4) {
                                int step2 = parseFlowA + 5;
                                parseFlowB = step2 % 128;
                                int parity2 = step2 % 2;
                                float maxVolume = AudioTrack.getMaxVolume();
                                char seed = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                int length = TextUtils.lastIndexOf("", '0', 0) + 19;
                                int offset = TextUtils.indexOf("", "", 0) + 53;
                                Object[] out = new Object[1];
                                decodeMessage(seed, length, offset, out);
                                throw SeosErrors.wrongDataError(((String) out[0]).intern());
                            }
                        }

                        // Two keys mean no providers. Two leading nulls shift them into slots 2
                        // and 3, so the layout matches the four-key case. If the flags still
                        // require a static KEK, the constructor rejects the empty providers.
                        if (keyDataList.size() == 2) {
                            int step = parseFlowB + 115;
                            parseFlowA = step % 128;
                            int parity = step % 2;
                            keyDataList.add(0, null);
                            keyDataList.add(0, null);
                        }
                    }
                } else {
                    // Without a key pair, the bytes are split as they are into a four-slot list
                    // that starts with every slot null.
                    List keyData = Arrays.asList(new byte[4][]);
                    keyDataList = new ArrayList(keyData);
                    int keySize = keyStructure.algorithm.keySize();
                    // Fills the last expectedKeys slots in order. Example: key size 16 and no
                    // static KEK give expectedKeys 2, so slots 2 and 3 get bytes 0 to 15 and 16 to
                    // 31, while slots 0 and 1 stay null.
                    int offset = 4 - expectedKeys;

                    for (int i = 0; offset < 4; ++offset) {
                        keyDataList.set(offset, Arrays.copyOfRange(keyStructure.keyData, i, i + keySize));
                        i += keySize;
                    }
                }

                // Slots 2 and 3 become keyDataA and keyDataB. Slots 0 and 1 become the providers,
                // wrapped with Result.ofNullable.
                return new AuthenticationKeyset(keyStructure.keyNumber, (AuthenticationKeysetFlags) keyStructure.flags, keyStructure.algorithm, (byte[]) keyDataList.get(2), (byte[]) keyDataList.get(3), Result.ofNullable((byte[]) keyDataList.get(0)), Result.ofNullable((byte[]) keyDataList.get(1)), keyStructure.keysetData, this.encryptor, this.cryptoHelper);
            }
        }

        /**
         * Accepts data only when the certificate tag is a keyset tag and the key type read from
         * the data is an authentication key.
         */
        @Override
        public final boolean canParse(SeosTag certTag, SeosTag parentTag, byte[] data) {
            int step = parseFlowA + 99;
            parseFlowB = step % 128;
            if (step % 2 == 0) {
                KeyNumber.isKeysetTag(certTag);
                ((Object) null).hashCode();
                throw null;
            }
            if (KeyNumber.isKeysetTag(certTag) && KeysetFlags.getKeyType(data) == KeysetFlags.KeyType.AUTHENTICATION_KEY) {
                int step2 = parseFlowA + 49;
                parseFlowB = step2 % 128;
                int parity2 = step2 % 2;
                return true;
            }
            int step2 = parseFlowB + 15;
            parseFlowA = step2 % 128;
            int parity2 = step2 % 2;
            return false;
        }

        /**
         * Builds a name of 1 - 4*lengthSeed characters. Each code is the previous one minus the
         * next parserNameTable byte, starting from valueSeed + 112. Every caller passes lengthSeed
         * 0, so the name is one character.
         */
        private static String methodNameFor(int lengthSeed, int indexSeed, short valueSeed) {
            int scaled = lengthSeed * 4;
            int index = 3 - indexSeed * 2;
            byte[] table = parserNameTable;
            int value = valueSeed + 112;
            byte[] chars = new byte[1 - scaled];
            int last = 0 - scaled;
            int position;
            if (table == null) {
                position = 0;
                value = -last + value;
            } else {
                position = 0;
            }
            while (true) {
                index++;
                chars[position] = (byte) value;
                if (position == last) {
                    return new String(chars, 0);
                }
                position++;
                value = -table[index] + value;
            }
        }

        /**
         * Assigns the table and seed that methodNameFor uses. The parser's static block calls it.
         */
        static void initParserNameTable() {
            parserNameTable = new byte[]{};
            parserNameSeed = 167;
        }

        /**
         * Same unchecked rethrow as the outer class's rethrow, so decodeMessage can pass on any
         * Throwable.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
