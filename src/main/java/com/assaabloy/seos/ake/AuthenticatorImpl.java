/*
 * Answers an authentication request on a channel session: the constructor parses the request bytes
 * into a tagged structure, and createResult chooses a keyset by key number, then returns a derived
 * key, runs a challenge exchange, or throws a wrong-data error. The challenge path checks a
 * trailing 8-byte MAC, decrypts the rest into two 8-byte nonces and a 16-byte value, and passes
 * them to the session callback. It then builds a session cryptogram, updates the keyset's counter
 * and seed, waits out a back-off that doubles per counted failure, and records the outcome. Error
 * texts come from a table-driven decoder whose helper methods are loaded by reflection and cached.
 * The nested factory accepts channel states with a fixed byte pattern and builds instances,
 * reading the key reference from the third byte.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeyPermission;
import com.assaabloy.seos.access.internal.auth.MacUtil;
import com.assaabloy.seos.access.internal.auth.PseudoRandomDerivation;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.auth.SessionCryptogram;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.KeyPolicy;
import com.assaabloy.seos.session.SessionHandler;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.session.state.SessionContext;
import com.assaabloy.seos.access.internal.securechannel.ByteVerifier;
import com.assaabloy.seos.util.KeyMaterial;
import com.assaabloy.seos.util.KeysetAuthorizer;
import com.assaabloy.seos.util.ScanSettings2;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.util.StringDecoder;
import com.decoder.state.DecodeState;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Holds one request's key selection and parsed payload; createResult may be called with any
 * session, and every per-session value is read from that session.
 */
public final class AuthenticatorImpl implements ResultFactory {

    /**
     * Read only by methodName; initNameTable sets it to an empty array.
     */
    private static byte[] nameTable;
    /**
     * Read by decodeString when byteTable is null; no assignment to it appears here.
     */
    private static short[] charTable;
    private static int decodeOffset;
    private static int decodeBase;
    private static int decodeSeed;
    /**
     * Source of the characters decodeString produces; its entries are XORed with a fixed constant
     * before use.
     */
    private static byte[] byteTable;

    /**
     * Empty when the key reference could not be resolved or the request sets flags 2 and 3;
     * createResult then uses KEY_0 and the handler's default keyset.
     */
    private final Result<KeyNumber> keyStore;
    /**
     * Whether the key reference was global; passed on to installKey, KeyPermission and the final
     * state record.
     */
    private final boolean globalKeyRef;
    /**
     * Parsed request; createResult checks the DERIVED_KEY tag first and CHALLENGE second.
     */
    private final ResponseChecker keyset;

    static {
        initNameTable();
        decodeOffset = -1769903665;
        decodeBase = -1947291698;
        decodeSeed = -1722035447;
        byteTable = new byte[]{85, 107, -107, 123, -62, 52, 121, -128, 115, -107, 120, 124, 115, -128, -113, 123, 114, 121, -110, -57, 58, 125, 123, -115, 109, -114, -93, 0, 0, 0, 0, 82, -127, 120, -128, -113, -61, 52, 121, -128, 115, -107, 120, 124, 115, -128, -113, 123, 114, 121, -110, -57, 58, 125, 123, -115, 109, -114, -93, 0, 91, 127, -125, 115, -107, 120, 124, 115, -128, -113, 123, 114, 121, -110, -57, 61, 117, -123, -113, -121, -123, -60, 61, 120, 127, -113, 127, -122, -115, 127, -125, -59, 57, -57, 42, -119, -104};
    }

    /**
     * Parsing happens eagerly, so a malformed payload fails at construction with a wrong-data
     * error instead of later in createResult.
     */
    public AuthenticatorImpl(Result<KeyNumber> keyStoreIndex, boolean globalKeyRef, byte[] keyset) {
        this.keyStore = keyStoreIndex;
        this.globalKeyRef = globalKeyRef;
        try {
            this.keyset = ResponseChecker.parse(keyset);
        } catch (IllegalArgumentException ex) {
            Object[] message = new Object[1];
            // The decoded message is left in message[0] and interned before it becomes the error
            // text.
            decodeString((byte) KeyEvent.getDeadChar(0, 0), TextUtils.getTrimmedLength("") - 493864521,
                    (short) Color.red(0), View.MeasureSpec.makeMeasureSpec(0, 0) - 313883718,
                    -73 - View.MeasureSpec.getMode(0), message);
            throw SeosErrors.wrongDataError(((String) message[0]).intern());
        }
    }

    /**
     * Resolves the keyset, then serves the first tag present in the request, so a request carrying
     * both DERIVED_KEY and CHALLENGE gets only the derived-key answer.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final ResponseFactory createResult(ChannelSession channelSession) {
        // With no usable key reference, lookups fall back to KEY_0.
        KeyNumber keyNumber = keyStore.orElse(KeyNumber.KEY_0);
        SessionHandler handler = channelSession.getHandler();
        // The keyset obtained here is the fallback in every later step: it replaces the lookup
        // when no key number was given, and runProtocol switches to its keys when authentication
        // fails.
        AuthenticationKeyset defaultKey = (AuthenticationKeyset) SessionHandler.dispatch(new Object[]{handler, keyNumber},
                1772078989, -1772078987, System.identityHashCode(handler));
        // The lookup takes the session, key number, the global flag, the record accessor and the
        // fallback keyset; its result pairs a card record with the chosen keyset.
        KeysetAuthorizer.KeysetResult<AuthenticationKeyset> result = (KeysetAuthorizer.KeysetResult<AuthenticationKeyset>) KeysetAuthorizer.dispatch(new Object[]{
                channelSession,
                keyNumber,
                globalKeyRef,
                (ScanSettings2<CardRecord, KeyNumber, Result<AuthenticationKeyset>>) CardRecord::authenticationKey,
                defaultKey
        }, 1262486314, -1262486314, (int) System.currentTimeMillis());
        if (!keyStore.isPresent()) {
            // no key reference given: fall back to the default keyset
            result = new KeysetAuthorizer.KeysetResult<>(handler, defaultKey);
        }
        AuthenticationKeyset k = result.value;
        if (keyset.has(ResponseChecker.DERIVED_KEY)) {
            // The derived bytes are installed into the session callback for this key number before
            // the response is built, so the key is in place when the caller sees success.
            byte[] derivedKey = deriveKeyBytes(channelSession.getConfig2(), (AuthenticationKeysetFlags) k.getKeyFlags(), k.deriveKeyA(), k.deriveKeyB());
            ((ApduCallback) ChannelSession.dispatch(new Object[]{channelSession}, 567594891, -567594890, System.identityHashCode(channelSession))).installKey(keyNumber, globalKeyRef, derivedKey);
            // Echoes the derived key back under the same tag with status NO_ERROR.
            return new DefaultResponseFactory(
                    new ResponseChecker(ResponseChecker.DERIVED_KEY, derivedKey).encode(), StatusWord.NO_ERROR, true
            );
        }
        if (keyset.has(ResponseChecker.CHALLENGE)) {
            // The returned bytes are the encoded session cryptogram, sent as the response data.
            byte[] settings = runProtocol(channelSession, result.card, keyset, k, defaultKey, (ApduCallback) ChannelSession.dispatch(new Object[]{channelSession}, 567594891, -567594890, System.identityHashCode(channelSession)));
            return new DefaultResponseFactory(settings);
        }
        // Reached when neither tag is present; these readings feed the message decoder, and only
        // their signs are used.
        long uptimeMillis = SystemClock.uptimeMillis();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        float minVolume = AudioTrack.getMinVolume();
        Object[] message = new Object[1];
        // Offsets differ from those in the constructor and runProtocol, so each failure decodes
        // its own message text.
        decodeString((byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 493864490,
                (short) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                -313883717 - (scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1),
                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 73, message);
        throw SeosErrors.wrongDataError(((String) message[0]).intern());
    }

    /**
     * In pseudo-random mode the key comes from the keyset's seed and key pair; otherwise the
     * session configuration's nonce is returned.
     */
    private static byte[] deriveKeyBytes(KeyMaterial config, AuthenticationKeysetFlags flags, SymmetricKey encKey, SymmetricKey macKey) {
        if (flags.isPseudoRandomMode()) {
            PseudoRandomDerivation.Keys prfKeys = derivePseudoRandom(flags.pseudoRandomSeed(), encKey, macKey);
            return ArrayUtils.copy(prfKeys.derivedKey);
        }
        return config.getNonce();
    }

    /**
     * Shared by deriveKeyBytes and runProtocol, so the derived-key branch and the challenge branch
     * expand a seed the same way.
     */
    private static PseudoRandomDerivation.Keys derivePseudoRandom(short seed, SymmetricKey encKey, SymmetricKey macKey) {
        return PseudoRandomDerivation.derive(new SymmetricKeyPair(encKey, macKey), seed);
    }

    /**
     * Runs the challenge exchange with the chosen keyset and returns the encoded cryptogram; if
     * the callback lacks the key it throws a conditions-not-satisfied error without touching
     * state.
     */
    private byte[] runProtocol(ChannelSession session, CardRecord record,
                               ResponseChecker rechecker, AuthenticationKeyset chosenKey, AuthenticationKeyset defaultKey, ApduCallback callback) {
        boolean success = callback.isKeyAvailable(chosenKey.getKeyNumber());
        if (success) {
            // Forty random bytes; the first 32 are the block decrypted when the MAC check fails,
            // so decryption and the callback still run and receive proceed as false.
            byte[] ksAttempt = KeyMaterial.randomBytes(40);
            byte[] controlBlock = Arrays.copyOf(ksAttempt, ksAttempt.length - 8);
            byte[] payload = rechecker.get(ResponseChecker.CHALLENGE);
            // A challenge under 40 bytes is replaced by random bytes, so it goes through the same
            // MAC check and fails it unless the random tail happens to match.
            if (payload.length < 40) {
                payload = ksAttempt;
            }

            // For a 40-byte challenge, bytes 32 to 39 are the received MAC and bytes 0 to 31 the
            // protected data; a longer challenge keeps everything before its last 8 bytes as data.
            byte[] cmac = Arrays.copyOfRange(payload, payload.length - 8, payload.length);
            byte[] decr = Arrays.copyOf(payload, payload.length - 8);
            SymmetricKey macKey = chosenKey.deriveKeyB();
            // The received MAC and the truncated CMAC of the data under key B are compared; the
            // Boolean outcome picks the block to decrypt and is passed to authenticate as proceed.
            boolean proceed = (Boolean) ByteVerifier.dispatch(new Object[]{cmac, MacUtil.truncate(macKey.cmac(decr))},
                    -1048813223, 1048813223, (int) System.currentTimeMillis());
            byte[] ciphertext = proceed ? decr : controlBlock;

            SymmetricKey encKey = chosenKey.deriveKeyA();
            // Decrypts with an all-zero IV one cipher block long, under key A of the chosen
            // keyset.
            byte[] ksConfig = encKey.decrypt(ciphertext, new byte[encKey.algorithm().blockSize()], false);
            StringDecoder decoder = new StringDecoder(ksConfig);

            // Read order fixes the layout: receiver nonce first, sender nonce second, then 16
            // bytes for the callback; the cryptogram later takes the two nonces in the opposite
            // order.
            byte[] receiverNonce = decoder.readBytes(8);
            byte[] senderNonce = decoder.readBytes(8);
            byte[] pkDerivers = decoder.readBytes(16);

            AuthenticationKeysetFlags ksFlags = (AuthenticationKeysetFlags) chosenKey.getKeyFlags();
            byte[] config;
            // In pseudo-random mode the diversifier from the same seed expansion is used;
            // otherwise the session salt. The same value goes to authenticate and to the
            // cryptogram.
            if (ksFlags.isPseudoRandomMode()) {
                config = ArrayUtils.copy(derivePseudoRandom(ksFlags.pseudoRandomSeed(), encKey, macKey).diversifier);
            } else {
                config = session.getConfig2().getSalt();
            }

            // Describes the chosen key's number, scope and optional flag for the callback.
            KeyPermission pairKeyStore = new KeyPermission(chosenKey.getKeyNumber(), globalKeyRef, ksFlags.isOptional());
            KeyPolicy keyMeta = new KeyPolicy(pairKeyStore, ksFlags);

            success = callback.authenticate((SessionContext) ChannelSession.dispatch(new Object[]{session}, -1489545099, 1489545102, System.identityHashCode(session)), chosenKey, defaultKey, keyMeta, record.identifier(), proceed, receiverNonce, pkDerivers, senderNonce, config);
            // On failure the cryptogram is built from the default keyset's keys instead of the
            // chosen ones.
            if (!success) {
                encKey = defaultKey.deriveKeyA();
                macKey = defaultKey.deriveKeyB();
            }
            ResponseChecker challenge = SessionCryptogram.create(new SymmetricKeyPair(encKey, macKey), senderNonce, receiverNonce, config);

            boolean advanceKeyset = ksFlags.isPseudoRandomMode() && success;
            // Example: with count 3, success updates the counter; with count 0, success leaves it
            // alone; with count 15, a failure leaves it alone while a success updates it.
            int failures = chosenKey.getKeyCount();
            boolean updateCounter = (failures != 0 && success) || (failures != 15 && !success);
            boolean keySwitch = (advanceKeyset || updateCounter);

            Keyset cardPolicy = session.getPolicy();
            AuthenticationKeyset finalState = chosenKey;
            if (keySwitch) {
                // The seed advances only after a successful pseudo-random exchange.
                AuthenticationKeyset postKs = advanceKeyset ? chosenKey.withNextSeed() : chosenKey;
                if (updateCounter) {
                    postKs = (AuthenticationKeyset) AuthenticationKeyset.dispatch(new Object[]{postKs, Boolean.valueOf(success)}, -1079507153, 1079507153, System.identityHashCode(postKs));
                }
                // A reference comparison: updates are written to the card policy only for a
                // looked-up keyset, and for the default keyset every update is discarded.
                if (chosenKey != defaultKey) {
                    Keyset.dispatch(new Object[]{cardPolicy, record, postKs}, 1095347722, -1095347712, System.identityHashCode(cardPolicy));
                } else {
                    postKs = chosenKey;
                }
                finalState = postKs;
            }

            // back off exponentially with the number of failed attempts
            int proceseDelay = finalState.getKeyCount();
            // Example: count 3 gives 8 sleeps of 110 ms, 880 ms in all; count 15 gives 32768
            // sleeps, about an hour. If interrupted, the flag is set again, so each later sleep
            // throws at once and the rest of the wait ends.
            if (proceseDelay > 0) {
                proceseDelay = (int) Math.pow(2, proceseDelay);
                for (int i = 0; i < proceseDelay; ++i) {
                    try {
                        Thread.sleep(110L);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Records the final keyset state and the outcome after the wait, then the session is
            // given the policy before the cryptogram is returned.
            KeysetAuthorizer.dispatch(new Object[]{session, cardPolicy, record, finalState, globalKeyRef, success}, 430319872, -430319870, (int) System.currentTimeMillis());
            ChannelSession.dispatch(new Object[]{session, cardPolicy}, 596318545, -596318543, System.identityHashCode(session));
            return challenge.encode();
        }
        Object[] message = new Object[1];
        decodeString((byte) (ViewConfiguration.getLongPressTimeout() >> 16), -493864461 - Color.red(0),
                (short) (ViewConfiguration.getLongPressTimeout() >> 16), -313883720 - (KeyEvent.getMaxKeyCode() >> 16),
                -73 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), message);
        throw SeosErrors.conditionsNotSatisfiedError(((String) message[0]).intern());
    }

    // Decodes an obfuscated string from the tables and stores it in out[0].
    private static void decodeString(byte mask, int offset, short shift, int seed, int lengthKey, Object[] out) {
        // Any failure inside is caught here; reflection wraps the real exception, so its cause is
        // rethrown when present, unchecked, through rethrow.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int base = decodeBase;
            Throwable failure;
            decode:
            {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = base;
                    args[0] = lengthKey;
                    // Each reflected helper is looked up once and kept in ReflectionCache under a
                    // fixed key; later calls reuse the cached Method.
                    Object method = ReflectionCache.cache.get(2035761575);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 1779,
                                (char) View.combineMeasuredStates(0, 0), TextUtils.lastIndexOf("", '0', 0, 0) + 20);
                        method = type.getMethod(methodName((byte) 0, (byte) 0, (short) 1), int.class, int.class);
                        ReflectionCache.cache.put(2035761575, method);
                    }
                    // The first helper turns lengthKey and decodeBase into the message length; -1
                    // selects the table path below.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // In the table path fallback is 1, which also moves the start index by one.
                int fallback = length == -1 ? 1 : 0;
                if (fallback != 0) {
                    byte[] table = byteTable;
                    // Each entry is mapped through another reflected helper; this loop only runs
                    // while byteTable is non-null, so table stays non-null for the next check.
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int i = 0; i < tableLength; i++) {
                            byte value;
                            try {
                                Object[] args = {(int) table[i]};
                                Object method = ReflectionCache.cache.get(2674902);
                                if (method == null) {
                                    method = ((Class<?>) ReflectionCache.loadClass(87
                                            - android.os.Process.getGidForName(""),
                                            (char) (65461 - TextUtils.indexOf("", '0', 0)),
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 47)).getMethod("", int.class);
                                    ReflectionCache.cache.put(2674902, method);
                                }
                                value = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decoded[i] = value;
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        byte[] source = byteTable;
                        int tableOffset = decodeOffset;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = tableOffset;
                            args[0] = offset;
                            Object method = ReflectionCache.cache.get(2035761575);
                            if (method == null) {
                                Class<?> type = (Class<?>) ReflectionCache.loadClass(1779
                                        - (ViewConfiguration.getEdgeSlop() >> 16),
                                        (char) (android.os.Process.myTid() >> 22), 18 - MotionEvent.axisFromString(""));
                                method = type.getMethod(methodName((byte) 0, (byte) 0, (short) 1), int.class, int.class);
                                ReflectionCache.cache.put(2035761575, method);
                            }
                            // The same helper as above, now given offset and decodeOffset, yields
                            // the position in byteTable that holds the length.
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (source[index] ^ 0xa0a7b85b8beeaf86L)
                                + (int) (decodeBase ^ 0xa0a7b85b8beeaf86L));
                    } else {
                        length = (short) ((short) (int) (charTable[offset + (int) (decodeOffset ^ 0xa0a7b85b8beeaf86L)]
                                ^ 0xa0a7b85b8beeaf86L) + (int) (decodeBase ^ 0xa0a7b85b8beeaf86L));
                    }
                }
                // A length of zero or less produces an empty string in out[0].
                if (length > 0) {
                    // Characters are read backwards from this index, since each step decrements
                    // it.
                    state.index = offset + length - 2 + (int) (decodeOffset ^ 0xa0a7b85b8beeaf86L) + fallback;
                    int key = decodeSeed;
                    Object first;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = key;
                        args[1] = seed;
                        args[0] = state;
                        Object method = ReflectionCache.cache.get(254079376);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(1601 - Color.green(0),
                                    (char) (40007 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                    18 - View.resolveSizeAndState(0, 0, 0));
                            method = type.getMethod(methodName((byte) 0, (byte) 0, (short) 0), Object.class, int.class, int.class, Object.class);
                            ReflectionCache.cache.put(254079376, method);
                        }
                        // The four-argument helper produces the first character in state.current
                        // and returns the builder, which is then extended.
                        first = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    ((StringBuilder) first).append(state.current);
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int i = 0; i < tableLength; i++) {
                            decoded[i] = (byte) (int) (table[i] ^ 0xa0a7b85b8beeaf86L);
                        }
                        table = decoded;
                    }
                    boolean useBytes = table != null;
                    state.count = 1;
                    // Each further character is the previous one plus the table value after the
                    // XOR, shifted and masked; for example previous 65, value 2, shift 0 and mask
                    // 0 give 67. The loop stops after length characters.
                    while (state.count < length) {
                        if (useBytes) {
                            byte value = (byte) (int) (byteTable[state.index--] ^ 0xa0a7b85b8beeaf86L);
                            state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                        } else {
                            short value = (short) (int) (charTable[state.index--] ^ 0xa0a7b85b8beeaf86L);
                            state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // Callers read the text from out[0] and intern it.
                out[0] = builder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflected method name from the name table.
    private static String methodName(byte start, byte count, short shift) {
        // Builds length count*4+1 characters, the first from 111 minus shift, each later one by
        // subtracting the next table byte; every caller passes count 0, so the result is one
        // character and the table is never read.
        int length = count * 4 + 1;
        byte[] table = nameTable;
        int index = start * 3 + 4;
        int value = 111 - shift;
        byte[] chars = new byte[length];
        int position;
        if (table == null) {
            position = 0;
            value = index + -length;
            index++;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) value;
            if (++position == length) {
                return new String(chars, 0);
            }
            value += -table[index];
            index++;
        }
    }

    /**
     * Called from the static initializer before any other static field is set.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Accepts channel states whose flag check passes, whose first byte is -121 (0x87) and whose
     * fourth byte is 0, and reports fallback support.
     */
    public static final class DefaultAuthenticatorFactory implements OidSelectorFactory {

        // Selects the operation by the sum of the first two keys.
        public static Object dispatch(Object[] args, int first, int second, int salt) {
            // Example: -1895349465 plus 1895349465 is 0, which reaches the last line; 1 returns
            // true, 2 tests args[1], and 3 re-enters with args[1] and args[2] shifted into
            // positions 0 and 1.
            int selector = first + second;
            if (selector == 1) {
                return true;
            }
            if (selector == 2) {
                return matches((ChannelState) args[1]);
            }
            if (selector == 3) {
                Object[] createArgs = {(ChannelState) args[1], (byte[]) args[2]};
                return (AuthenticatorImpl) dispatch(createArgs, -1895349465, 1895349465, (int) System.currentTimeMillis());
            }
            return createAuthenticator((ChannelState) args[0], (byte[]) args[1]);
        }

        @Override
        public final boolean accepts(ChannelState channelState) {
            return matches(channelState);
        }

        private static boolean matches(ChannelState channelState) {
            return channelState.checkFlagSet() && channelState.getFirstByte() == -121 && channelState.getFourthByte() == 0;
        }

        @Override
        public final boolean supportsFallback() {
            return true;
        }

        @Override
        public final ResultFactory create(ChannelState channelState, byte[] keyset) {
            return createAuthenticator(channelState, keyset);
        }

        @SuppressWarnings("unchecked")
        private static AuthenticatorImpl createAuthenticator(ChannelState conditions, byte[] keyset) {
            Result<KeyNumber> keyStore;
            boolean globalKeyRef;
            // The third byte is the key reference; one that fromKeyRef rejects leaves no key
            // number and a non-global reference.
            byte keyRef = conditions.getThirdByte();
            try {
                globalKeyRef = KeyNumber.isGlobalKeyRef(keyRef);
                // The call with keys summing to 1 receives the key number; the argument-less call
                // with keys summing to 2 is used wherever no key number is kept.
                keyStore = (Result<KeyNumber>) Result.dispatch(new Object[]{KeyNumber.fromKeyRef(keyRef)},
                        1256756747, -1256756746, (int) System.currentTimeMillis());
            } catch (EnumConstantNotPresentException | IllegalArgumentException ex) {
                keyStore = (Result<KeyNumber>) Result.dispatch(new Object[0], -956731049, 956731051,
                        (int) System.currentTimeMillis());
                globalKeyRef = false;
            }

            // Flags 2 and 3 drop the key number even when the reference parsed, while globalKeyRef
            // keeps its parsed value.
            if (conditions.hasFlags2And3()) {
                keyStore = (Result<KeyNumber>) Result.dispatch(new Object[0], -956731049, 956731051,
                        (int) System.currentTimeMillis());
            }

            // Construction parses the payload, so an unparseable payload throws here with a
            // wrong-data error.
            return new AuthenticatorImpl(keyStore, globalKeyRef, keyset);
        }
    }
}
