/*
 * Checks and routes one incoming command, described by a ChannelState, to the first factory that
 * accepts it, and returns what that factory creates. A CommandBuffer keeps payloads across calls:
 * while a command's flag 4 is set, its payload is stored and a ReflectiveProbe is returned; the
 * next call without flag 4 must match the stored header. That call then turns the joined payload
 * into bytes, either directly or through the session's ApduCallback. Any rejection goes through
 * fail, which empties the buffer before throwing, so a refused command leaves nothing behind for
 * the next call. Message texts come from decodeString, which needs the static tables and
 * expectedHash set in the static block.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.KeyPolicy;
import com.assaabloy.seos.session.SecureSession;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.runtime.text.CharCursor;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * One instance holds one CommandBuffer, so interleaved calls for different channels on the same
 * instance would share pending data.
 */
public class CommandProcessor {

    // Tables used to decode the obfuscated strings
    private static byte[] keyBytesA = null;
    private static int keyOffsetB = 0;
    private static byte[] keyBytesC = null;
    /**
     * Only the low two bits are read, in decodeString's method lookups: 93 & 3 is 1, which gives
     * seed 1 and start 0 there.
     */
    private static int keyOffsetD;
    /**
     * Passed as the second int argument to the per-character method that decodeString loads by
     * reflection.
     */
    private static int expectedHash;
    /**
     * Stepped modulo 128 inside decodeString; the decoded text does not read them.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Stepped modulo 128 by process, fail and isAllowedStatus; isAllowedStatus reads the parity of
     * indexA + 39 to pick which byte it compares.
     */
    private static int indexA;
    private static int indexB;

    /**
     * Order matters: process uses the first of these sixteen factories whose accepts returns true.
     * Arrays.asList gives a fixed-size list, so entries can be replaced but not added.
     */
    private static final List<OidSelectorFactory<? extends ResultFactory>> checkers;

    // Consulted first when secure messaging is on
    private static final List<OidSelectorFactory<? extends ResultFactory>> fallbackCheckers;

    /**
     * Owned by this processor; holds the payloads of commands sent with flag 4 set until a command
     * without it arrives.
     */
    private final CommandBuffer buffer = new CommandBuffer((byte) 0);

    /**
     * When true, fallbackCheckers get the command before checkers, and a match there skips every
     * check that follows in process.
     */
    private final boolean secureMessaging;

    static {
        // Runs once at class load; the tables and expectedHash are set here before any instance
        // exists, and process is the only caller of the decoders.
        keyOffsetD = 0;
        initKeysC();
        counterA = 0;
        counterB = 1;
        initKeysA();
        indexA = 0;
        indexB = 1;
        initCounters();
        checkers = Arrays.asList(
                new ResponseHandler.HandlerFactory(),
                new ErrorFactory.DefaultOidSelectorFactory(),
                new KeyCommand.KeyChecker(),
                new AuthenticatorImpl.DefaultAuthenticatorFactory(),
                new AkeProtocol.AkeProtocolFactory(),
                new TagReader.ReflectiveLoader(),
                new ProtocolCommand.ProtocolChecker(),
                new StateFactory.StepChain(),
                new DataObjectWriter.DataWriterFactoryImpl(),
                new ResponseBuilder.ChunkReader(),
                new AkeKeysetCommand.AkeKeysetFactory(),
                new OidStateUpdater.DefaultFactory(),
                new SecureChannel.ChannelFactory(),
                new OidStateHandler.OidStateFactory(),
                new OidSession.OidParser(),
                new ChannelHandler()
        );
        fallbackCheckers = Arrays.asList(
                new ResultFactoryImpl.ResponseValidator(),
                new Lists.Checker()
        );
        int next = indexA + 51;
        indexB = next % 128;
        int parity = next % 2;
    }

    /**
     * The flag is fixed per instance and picks whether fallbackCheckers are consulted.
     */
    public CommandProcessor(boolean secureMessaging) {
        this.secureMessaging = secureMessaging;
    }

    /**
     * Checks run in this order: session readiness, match with a pending command, flag 4 buffering,
     * joining the payload, then factory lookup with its per-factory checks. skipOidCheck drops the
     * class-membership test and skipPrivacyMode drops the supportsFallback test. Returns a
     * ReflectiveProbe while flag 4 is set; otherwise returns the accepting factory's product or
     * throws.
     */
    public final ResultFactory process(ChannelState status, SecureSession session, boolean skipOidCheck, boolean skipPrivacyMode) {
        try {
            // The same callback is used by every later check and by buffer.encrypt, so it is
            // fetched once here.
            ApduCallback apduCallback = (ApduCallback) SecureSession.dispatch(new Object[]{session}, 567594891, -567594890,
                    System.identityHashCode(session));
            // A command carrying flags 2 and 3 is refused until the callback reports done.
            if (!apduCallback.isDone() && status.hasFlags2And3()) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // Each ternary is the sign of the value: -1, 0 or 1. Color.argb(0, 0, 0, 0) is 0,
                // so length is 46, and View.resolveSize(0, 0) is 0, so offset is 225.
                int shift = 30 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                int length = Color.argb(0, 0, 0, 0) + 46;
                int offset = View.resolveSize(0, 0) + 225;
                Object[] message = new Object[1];
                decodeString(shift, "\ueaad\ueadf\ueaee\ueaad\ueafc\ueaea\ueafb\ueae6\ueafa\ueafe\ueaea\ueafb\ueaad\ueae8\ueadf\ueae6\ueae8\ueaee\ueafc\ueafc\ueaea\ueae2\ueaad\ueaea\ueafb\ueafa\ueaec\ueaea\ueb1c\ueaf6\ueaea\ueae4\ueaad\ueae9\ueaea\ueaf9\ueaee\ueaec\ueae6\ueaf9\ueadf\ueaea\ueae5\ueaf9\ueafa\ueaee", length, true, offset, message);
                // fail resets the buffer before throwing, so any pending payload is dropped too.
                fail(SeosErrors.securityStatusError(((String) message[0]).intern()));
            }
            // a pending command must have the same header as the current one
            if (((Result) CommandBuffer.dispatch(new Object[]{buffer}, -1846642731, 1846642731,
                    (int) System.currentTimeMillis())).isPresent()) {
                int next = indexB + 89;
                indexA = next % 128;
                if (next % 2 != 0) {
                    Object[] args = new Object[1];
                    ChannelState pending = (ChannelState) Result.dispatch(args, 584704872, -584704872,
                            System.identityHashCode(args[0] = (Result) CommandBuffer.dispatch(new Object[]{buffer},
                                    -1846642731, 1846642731, (int) System.currentTimeMillis())));
                    pending.getStatus();
                    status.getStatus();
                    ((Object) null).hashCode();
                    throw null;
                }
                Object[] args = new Object[1];
                ChannelState pending = (ChannelState) Result.dispatch(args, 584704872, -584704872,
                        System.identityHashCode(args[0] = (Result) CommandBuffer.dispatch(new Object[]{buffer},
                                -1846642731, 1846642731, (int) System.currentTimeMillis())));
                // The status and the first, third and fourth bytes must all match; the second byte
                // is not compared. For example, a pending command with first byte 0x87 and a new
                // one with 0xA4 is refused.
                if (pending.getStatus() != status.getStatus() ||
                        pending.getFirstByte() != status.getFirstByte() ||
                        pending.getFourthByte() != status.getFourthByte() ||
                        pending.getThirdByte() != status.getThirdByte()) {
                    int shift = 29 - ImageFormat.getBitsPerPixel(0);
                    int length = 34 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    int offset = ExpandableListView.getPackedPositionGroup(0L) + 222;
                    Object[] message = new Object[1];
                    decodeString(shift, "", length, true, offset, message);
                    fail(new StatusWordException(((String) message[0]).intern(), StatusWord.parse(new byte[]{})));
                }
            }
            // This throw does not go through fail, so payloads already buffered stay in place
            // after it.
            if (status.isFlag4Set() && !isAllowedStatus(status)) {
                throw SeosErrors.emptyStatusError();
            }
            // Appends this command's payload and replaces the stored status with a copy built from
            // its flags 2, 3 and 4.
            buffer.write(status);
            // With flag 4 set, the method returns before encrypt, so the buffer keeps its data and
            // the next call sees it as pending.
            if (status.isFlag4Set()) {
                return new ReflectiveProbe();
            }
            // finish either returns the joined payload as is or passes it to
            // apduCallback.transmit, depending on the stored status's flags 2 and 3. In both cases
            // it clears the buffer afterwards.
            byte[] commandOut = buffer.encrypt(apduCallback);
            if (secureMessaging) {
                int next = indexA + 53;
                indexB = next % 128;
                int parity = next % 2;
                // The first fallback factory that accepts creates the result at once, bypassing
                // the class, reset, privacy and strict checks below.
                for (OidSelectorFactory<? extends ResultFactory> oidSelector : fallbackCheckers) {
                    if (oidSelector.accepts(status)) {
                        int step = indexA + 119;
                        indexB = step % 128;
                        int stepParity = step % 2;
                        return oidSelector.create(status, commandOut);
                    }
                }
            }
            // Factories are tried in list order, and only the first that accepts is used. If none
            // accepts, control falls through to the INS_NOT_SUPPORTED failure.
            Iterator<OidSelectorFactory<? extends ResultFactory>> iterator = checkers.iterator();
            while (iterator.hasNext()) {
                int next = indexB + 85;
                indexA = next % 128;
                if (next % 2 != 0) {
                    iterator.next().accepts(status);
                    ((Object) null).hashCode();
                    throw null;
                }
                OidSelectorFactory<? extends ResultFactory> oidSelector = iterator.next();
                if (oidSelector.accepts(status)) {
                    if (!skipOidCheck) {
                        byte seed = (byte) 0;
                        byte start = seed;
                        Object[] className = new Object[1];
                        // decodeKey writes a class name into className[0]; with seed and start
                        // both 0 the key has 26 characters.
                        decodeKey(seed, start, start, className);
                        // Class.forName can throw a checked ClassNotFoundException; the outer
                        // catch passes it on unchanged through sneakyThrow.
                        if (!Class.forName((String) className[0]).isInstance(oidSelector)) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int shift = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 22;
                            int length = TextUtils.indexOf("", '0', 0, 0) + 25;
                            long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
                            int offset = (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1)
                                    + 226;
                            Object[] message = new Object[1];
                            decodeString(shift, "", length, false, offset, message);
                            fail(new StatusWordException(((String) message[0]).intern(), StatusWord.COMMAND_NOT_ALLOWED));
                        }
                    }
                    // Commands whose first byte is 0xA4 skip the reset check, and inside it 0x87
                    // is exempt as well. For example, first byte 0x20 with requiresReset true is
                    // refused.
                    if (status.getFirstByte() != (byte)0xA4) {
                        int step = indexA + 121;
                        indexB = step % 128;
                        int stepParity = step % 2;
                        if (apduCallback.requiresReset() && status.getFirstByte() != (byte)0x87) {
                            // The selector here is -220307715 + 220307718 = 3 on
                            // ApduCallback.dispatch; this call runs on the callback before the
                            // failure is raised.
                            ApduCallback.dispatch(new Object[]{apduCallback}, -220307715, 220307718,
                                    System.identityHashCode(apduCallback));
                            int shift = Color.green(0) + 1;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 47;
                            int offset = 225 - TextUtils.indexOf("", '0', 0, 0);
                            Object[] message = new Object[1];
                            decodeString(shift, "", length, false, offset, message);
                            fail(SeosErrors.conditionsNotSatisfiedError(((String) message[0]).intern()));
                        }
                    }
                    // A factory without fallback support is accepted only when the caller passes
                    // skipPrivacyMode.
                    if (!skipPrivacyMode && !oidSelector.supportsFallback()) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int shift = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 37;
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int length = 38
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                        double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int offset = 221 - (convertQuartSecToDecDegrees1 > 0.0 ? 1
                                : convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1);
                        Object[] message = new Object[1];
                        decodeString(shift, "\ueaee\ueafd\ueaf0\ueaee\ueae5\ueaee\ueb00\ueab1\ueafd\ueaee\ueae5\ueb01\ueb01\ueaf2\ueab1\ueb00\ueae4\ueaee\ueb20\ueab1\ueaee\ueae9\ueafd\ueab1\ueb00\ueaed\ueaee\ueaee\ueae3\ueab1\ueaed\ueae3\ueaf2\ueae6\ueae6\ueae4\ueb10\ueaed", length, true, offset, message);
                        fail(SeosErrors.conditionsNotSatisfiedError(((String) message[0]).intern()));
                    }
                    // Only strict factories, for commands without flags 2 and 3, reach this check.
                    // The others go straight to create.
                    if (!status.hasFlags2And3() && oidSelector.isStrict()) {
                        // If the callback is not complete, the command is allowed when no key
                        // policy Result is present, or when the policy does not require secure
                        // messaging. A complete callback, or a required secure messaging, falls
                        // through to the failure below.
                        if (!apduCallback.isComplete()) {
                            if (!((Result) ApduCallback.dispatch(new Object[]{apduCallback}, -337381126, 337381127,
                                    System.identityHashCode(apduCallback))).isPresent()) {
                                return oidSelector.create(status, commandOut);
                            }
                            Object[] policyArgs = new Object[1];
                            Object[] groupArgs = new Object[1];
                            Object group = Result.dispatch(groupArgs, 584704872, -584704872,
                                    System.identityHashCode(groupArgs[0] = (Result) ApduCallback.dispatch(
                                            new Object[]{apduCallback}, -337381126, 337381127,
                                            System.identityHashCode(apduCallback))));
                            AuthenticationKeysetFlags policy = (AuthenticationKeysetFlags) KeyPolicy.dispatch(policyArgs,
                                    999866634, -999866634, System.identityHashCode(policyArgs[0] = (KeyPolicy) group));
                            if (!policy.isSecureMessagingRequired()) {
                                return oidSelector.create(status, commandOut);
                            }
                        }
                        // The session is reloaded and marked pending before the error is thrown,
                        // so these calls take effect even though the command is refused.
                        session.reloadCache();
                        session.setPending();
                        int shift = TextUtils.getOffsetBefore("", 0) + 30;
                        int length = 41 - TextUtils.getOffsetAfter("", 0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 223;
                        Object[] message = new Object[1];
                        decodeString(shift, "\ueaf0\ueaea\ueae8\ueae1\ueaea\ueaaf\ueafd\ueaec\ueb00\ueafc\ueae8\ueafd\ueaec\ueaeb\ueaaf\ueae9\ueae2\ueafd\ueaaf\ueafb\ueae7\ueae8\ueafe\ueaaf\ueae6\ueaec\ueaf8\ueafe\ueaec\ueafb\ueb1e\ueaec\ueaee\ueafc\ueafd\ueaec\ueaaf\ueae4\ueaec\ueafe\ueafe", length, false, offset, message);
                        fail(SeosErrors.securityStatusError(((String) message[0]).intern()));
                    }
                    return oidSelector.create(status, commandOut);
                }
            }
            // Reached only when no factory accepted. The decoded text is followed by the command
            // data as hex, so the message names the rejected bytes.
            StringBuilder builder = new StringBuilder();
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int shift = 21 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = 21 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = 224 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            Object[] message = new Object[1];
            decodeString(shift, "\ueab3\ueae9\ueadf\ueaee\ueae2\ueae2\ueae0\ueaec\ueaad\ueae9\ueaea\ueaf9\ueafb\ueae0\ueafd\ueafd\ueafa\ueafc\ueadf\ueb1a\ueaad", length, true, offset, message);
            String text = builder.append(((String) message[0]).intern()).append(status.getDataHex()).toString();
            fail(new StatusWordException(text, StatusWord.INS_NOT_SUPPORTED));
            // fail does not return normally, so this return exists only for the compiler.
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked or not, without wrapping, so callers see
            // the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string into out[0]
    private static void decodeString(int shift, String encoded, int length, boolean reverse, int offset, Object[] out) {
        try {
            int base = counterB;
            int next = base + 33;
            counterA = next % 128;
            int parity = next % 2;
            char[] chars;
            if (encoded != null) {
                base += 125;
                counterA = base % 128;
                if (base % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = null;
            }
            CharCursor cursor = new CharCursor();
            // The output size comes from length, not from encoded, so a shorter length decodes
            // only a prefix.
            char[] decoded = new char[length];
            cursor.index = 0;
            Throwable error;
            decode:
            while (true) {
                if (cursor.index < length) {
                    cursor.value = chars[cursor.index];
                    // The sum is cast to char, so it wraps within 16 bits.
                    decoded[cursor.index] = (char) (offset + cursor.value);
                    int position = cursor.index;
                    char current = decoded[position];
                    int key = expectedHash;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) current;
                        // Looked up by a fixed int key in ReflectionCache.cache, so the class and
                        // method are resolved on the first character of the first call and reused
                        // after that.
                        Object method = ReflectionCache.cache.get(827338713);
                        if (method == null) {
                            int classId = 2095 - TextUtils.getTrimmedLength("");
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 51302),
                                    View.resolveSize(0, 0) + 20);
                            byte seed = (byte) 0;
                            byte start = seed;
                            method = type.getMethod(decryptString(seed, start, start), int.class, int.class);
                            ReflectionCache.cache.put(827338713, method);
                        }
                        // The method is static (invoked on null) and takes the char code and
                        // expectedHash as ints; its Character result replaces the character just
                        // computed.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Leaving the loop by break skips the output step, and the exception is
                        // rethrown after the loop.
                        error = e;
                        break;
                    }
                    decoded[position] = charValue;
                    try {
                        // The result is discarded. No other statement in this loop changes
                        // cursor.index, so the loop ends only if this call advances it.
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.cache.get(-767882933);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 1354,
                                    (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 17334),
                                    26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte seed = (byte) (keyOffsetD & 3);
                            byte start = (byte) (seed - 1);
                            method = type.getMethod(decryptString(seed, start, start), Object.class, Object.class);
                            ReflectionCache.cache.put(-767882933, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    int step = counterB + 33;
                    counterA = step % 128;
                    int stepParity = step % 2;
                    continue;
                }
                // Left rotation by shift: with "abcde" and shift 2, the first two characters move
                // to the end, giving "cdeab". The copy in rotated is needed because decoded is
                // overwritten from it.
                if (shift > 0) {
                    cursor.rotation = shift;
                    char[] rotated = new char[length];
                    System.arraycopy(decoded, 0, rotated, 0, length);
                    System.arraycopy(rotated, 0, decoded, length - cursor.rotation, cursor.rotation);
                    System.arraycopy(rotated, cursor.rotation, decoded, 0, length - cursor.rotation);
                    int step = counterA + 11;
                    counterB = step % 128;
                    int stepParity = step % 2;
                }
                // Reverses into a new array, so "abc" becomes "cba"; as in the first loop, the
                // reflective call is what moves cursor.index forward.
                if (reverse) {
                    char[] reversed = new char[length];
                    cursor.index = 0;
                    while (cursor.index < length) {
                        reversed[cursor.index] = decoded[length - cursor.index - 1];
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.cache.get(-767882933);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 1353,
                                        (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17334),
                                        26 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte seed = (byte) (keyOffsetD & 3);
                                byte start = (byte) (seed - 1);
                                method = type.getMethod(decryptString(seed, start, start), Object.class, Object.class);
                                ReflectionCache.cache.put(-767882933, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                    }
                    int step = counterB + 5;
                    counterA = step % 128;
                    int stepParity = step % 2;
                    decoded = reversed;
                }
                // Callers read the text from out[0] and intern it before building their exception.
                out[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps a thrown exception in InvocationTargetException, so its cause is
            // rethrown when there is one, and the caller sees the original error.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clearing the buffer first means a refused command also discards any payload buffered by
     * earlier calls. The method does not return normally.
     */
    private void fail(StatusWordException error) {
        int next = indexB + 103;
        indexA = next % 128;
        int parity = next % 2;
        buffer.reset();
        throw error;
    }

    /**
     * True when the first byte equals a byte picked by the parity of indexA + 39 (0x1E when even,
     * 0xDB when odd), or equals 'A' (0x41), or is 0x87 with fourth byte 'A'. For example, first
     * byte 0x87 and fourth byte 0x41 gives true whatever the parity.
     */
    private static boolean isAllowedStatus(ChannelState status) {
        int next = indexA + 39;
        indexB = next % 128;
        if ((next % 2 == 0 ? status.getFirstByte() != (byte)0x1E : status.getFirstByte() != (byte)0xDB)
                && status.getFirstByte() != (byte)'A'
                && (status.getFirstByte() != (byte)0x87 || status.getFourthByte() != (byte)'A')) {
            int step = indexA + 29;
            indexB = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        }
        return true;
    }

    /**
     * Produces 1 - 4 * size bytes from a running value that starts at seed * 3 + 70. Each later
     * byte subtracts the next keyBytesC entry, read from index start * 4 + 4 onward. With size 0
     * only the starting byte is written and no table entry is read.
     */
    private static String decryptString(short seed, int start, int size) {
        int value = seed * 3 + 70;
        int count = size * 4;
        int index = start * 4 + 4;
        byte[] table = keyBytesC;
        byte[] bytes = new byte[1 - count];
        int last = 0 - count;
        int position;
        if (table == null) {
            // Only when the table is null, the start value becomes index minus value and reading
            // moves one entry further.
            value = -value + index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor makes each char from the given high byte 0
                // and the byte's low eight bits, so every character is in the range 0 to 255.
                return new String(bytes, 0);
            }
            position++;
            value = -table[index] + value;
            index++;
        }
    }

    /**
     * Must run before the first decodeString call, since each decoded character passes this value
     * on.
     */
    static void initCounters() {
        expectedHash = 363326382;
    }

    /**
     * Writes 26 - 4 * size characters into out[0], starting from 99 - seed * 2. Each next
     * character adds the following keyBytesA entry minus 5, with entries read from index 4 - start
     * * 2 onward. For size 0 that is 26 characters using 25 table entries.
     */
    private static void decodeKey(byte seed, short start, int size, Object[] out) {
        byte[] table = keyBytesA;
        int value = 99 - seed * 2;
        int count = size * 4;
        int index = 3 - start * 2;
        byte[] bytes = new byte[26 - count];
        int last = 25 - count;
        int position;
        if (table == null) {
            // Only when the table is null, the start value is shifted by last - 5.
            value = last + value - 5;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value = value + table[index] - 5;
        }
    }

    static void initKeysA() {
        // Sets the table read by decodeKey.
        keyBytesA = new byte[]{};
        keyOffsetB = 173;
    }

    static void initKeysC() {
        // Sets the table read by decryptString and the value whose low two bits decodeString uses
        // as a seed.
        keyBytesC = new byte[]{};
        keyOffsetD = 93;
    }

    /**
     * The unchecked cast to T does nothing at run time, so the original Throwable leaves the
     * method. Its RuntimeException return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Collects the payloads of a multi-part command together with the status of the latest part.
     * All access goes through dispatch, whose selector picks getSession, finish, clear or the
     * write branch.
     */
    static final class CommandBuffer {

        private static int cleared;
        private static boolean initialized;
        /**
         * Stepped by each dispatch target; the buffered bytes and stored status do not depend on
         * it.
         */
        private static int stateIndex;

        /**
         * Replaced, not emptied, by clear, so bytes returned by toByteArray earlier keep their
         * contents.
         */
        private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        /**
         * Starts as the same kind of Result that clear restores, which process reads as no pending
         * command.
         */
        private Result<ChannelState> session = (Result) Result.dispatch(new Object[0],
                -956731049, 956731051, (int) System.currentTimeMillis());

        static {
            // Traced: cleared goes 27, then 53 (54 - 1). mixed is -2 - (-1 ^ 97), that is -2 -
            // (-98) = 96, so stateIndex is 96. Since 96 is even, the throw is not reached.
            cleared = 1;
            cleared = 27 % 128;
            int parity = 27 % 2;
            int next = 0 - -54 - 1;
            int current = cleared = next % 128;
            int nextParity = next % 2;
            initialized = true;
            int mixed = (-1 << 1) - (0xffffffff ^ current + 44);
            stateIndex = mixed % 128;
            if (mixed % 2 != 0) {
                throw null;
            }
        }

        // The three ints select the operation to run on args
        public static Object dispatch(Object[] args, int i, int i2, int i3) {
            try {
                int mask = ~i | ~i3;
                int selector = i * -518 + i2 * -518 + (~mask | i2) * 519 + (~(mask | i2) | ~(i | i2 | i3)) * -519
                        + (i | ~(i2 | i3)) * 519;
                Object result;
                if (selector != 1) {
                    if (selector != 2) {
                        if (selector != 3) {
                            result = getSession(args);
                        } else {
                            CommandBuffer commandBuffer = (CommandBuffer) args[0];
                            Object[] sessionArgs = new Object[1];
                            ChannelState status = (ChannelState) args[1];
                            int state = cleared;
                            int low = state & 0x63;
                            int high = state ^ 0x63 | low;
                            int mixed = ((low | high) << 1) - (high ^ low);
                            stateIndex = mixed % 128;
                            int parity = mixed % 2;
                            // Appends the whole payload of this part after those already buffered.
                            commandBuffer.buffer.write(status.getPayload(), 0, status.getPayload().length);
                            // The stored status comes from the current command's own flags 2, 3
                            // and 4, so finish later sees the flags of the last part written.
                            sessionArgs[0] = status.withFlags(status.hasFlags2And3(), status.isFlag4Set());
                            commandBuffer.session = (Result) Result.dispatch(sessionArgs, 1256756747, -1256756746,
                                    (int) System.currentTimeMillis());
                            int state2 = cleared;
                            int low2 = state2 & 0xb;
                            int mixed2 = low2 + (state2 ^ 0xb | low2);
                            stateIndex = mixed2 % 128;
                            int parity2 = mixed2 % 2;
                            result = null;
                        }
                    } else {
                        result = clear(args);
                    }
                } else {
                    result = finish(args);
                }
                return result;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private CommandBuffer() {
        }

        /**
         * The byte argument is not read; it only selects this constructor over the private one.
         */
        CommandBuffer(byte marker) {
            this();
        }

        /**
         * Returns the stored Result; the other lines only move the static counters.
         */
        private static Object getSession(Object[] args) {
            CommandBuffer commandBuffer = (CommandBuffer) args[0];
            int state = stateIndex;
            int low = state & 0x2d;
            int high = state | 0x2d;
            int mixed = ((low | high) << 1) - (low ^ high);
            cleared = mixed % 128;
            int parity = mixed % 2;
            Result<ChannelState> session = commandBuffer.session;
            int low2 = state ^ 0x6b;
            int high2 = -(-((state & 0x6b) << 1));
            int mixed2 = ((low2 | high2) << 1) - (high2 ^ low2);
            cleared = mixed2 % 128;
            if (mixed2 % 2 == 0) {
                int never = 61 / 0;
            }
            return session;
        }

        /**
         * Starts a new stream and restores the initial Result, so the next process call finds no
         * pending command.
         */
        private static Object clear(Object[] args) {
            CommandBuffer commandBuffer = (CommandBuffer) args[0];
            commandBuffer.buffer = new ByteArrayOutputStream();
            commandBuffer.session = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
            int next = cleared + 23;
            stateIndex = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return null;
        }

        /**
         * Returns the buffered bytes directly when the stored status lacks flags 2 and 3.
         * Otherwise it returns whatever apduCallback.transmit gives for the stored status and the
         * buffered bytes.
         */
        private static Object finish(Object[] args) {
            try {
                CommandBuffer commandBuffer = (CommandBuffer) args[0];
                ApduCallback apduCallback = (ApduCallback) args[1];
                int state = cleared;
                int next = (state & 0x4b) + (state | 0x4b);
                stateIndex = next % 128;
                int parity = next % 2;
                byte[] result;
                // the buffer is cleared afterwards, also when sending fails
                try {
                    if (parity != 0) {
                        throw null;
                    }
                    // initialized is set true in the static block and nowhere else, so this check
                    // does not run.
                    if (!initialized) {
                        state += 9;
                        stateIndex = state % 128;
                        int check = state % 2;
                        if (!commandBuffer.session.isPresent()) {
                            throw new AssertionError();
                        }
                    }
                    Object[] getArgs = new Object[1];
                    ChannelState pending = (ChannelState) Result.dispatch(getArgs, 584704872, -584704872,
                            System.identityHashCode(getArgs[0] = commandBuffer.session));
                    // The flags read here are those of the last part written, not of the first.
                    if (!pending.hasFlags2And3()) {
                        result = commandBuffer.buffer.toByteArray();
                        int current = stateIndex;
                        int low = current & 0x61;
                        int mixed = ((current | 0x61) & ~low) - ~-(-(low << 1)) - 1;
                        cleared = mixed % 128;
                        int mixedParity = mixed % 2;
                    } else {
                        int current = stateIndex;
                        int low = current & 0x7d;
                        int high = -(-(current ^ 0x7d | low));
                        int mixed = ((low | high) << 1) - (high ^ low);
                        cleared = mixed % 128;
                        int mixedParity = mixed % 2;
                        if (mixedParity == 0) {
                            Object[] sessionArgs = new Object[1];
                            ChannelState command = (ChannelState) Result.dispatch(sessionArgs, 584704872, -584704872,
                                    System.identityHashCode(sessionArgs[0] = commandBuffer.session));
                            apduCallback.transmit(command, commandBuffer.buffer.toByteArray());
                            ((Object) null).hashCode();
                            throw null;
                        }
                        Object[] sessionArgs = new Object[1];
                        ChannelState command = (ChannelState) Result.dispatch(sessionArgs, 584704872, -584704872,
                                System.identityHashCode(sessionArgs[0] = commandBuffer.session));
                        // Any exception from transmit still passes through the finally block, so
                        // the buffer is cleared either way.
                        result = apduCallback.transmit(command, commandBuffer.buffer.toByteArray());
                    }
                } finally {
                    // Selector -976496235 + 976496237 = 2 runs clear.
                    dispatch(new Object[]{commandBuffer}, -976496235, 976496237, System.identityHashCode(commandBuffer));
                }
                int current = stateIndex;
                int mixed = (current ^ 0x61) - ~((current & 0x61) << 1) - 1;
                int folded = cleared = mixed % 128;
                int mixedParity = mixed % 2;
                int step = folded + 113;
                int stepIndex = step % 128;
                stateIndex = stepIndex;
                if (step % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                int last = (stepIndex & 0x27) + (stepIndex | 0x27);
                cleared = last % 128;
                if (last % 2 == 0) {
                    int never = 15 / 0;
                }
                return result;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Selector 1 runs finish, which also clears the buffer.
         */
        final byte[] encrypt(ApduCallback apduCallback) {
            return (byte[]) dispatch(new Object[]{this, apduCallback}, -892582453, 892582454, System.identityHashCode(this));
        }

        /**
         * Selector 2 runs clear, dropping both the bytes and the stored status.
         */
        final void reset() {
            dispatch(new Object[]{this}, -976496235, 976496237, System.identityHashCode(this));
        }

        /**
         * Selector 3 appends the payload and stores the status copy.
         */
        final void write(ChannelState status) {
            dispatch(new Object[]{this, status}, -1413993585, 1413993588, System.identityHashCode(this));
        }

        /**
         * Same rethrow trick as the outer class, so checked exceptions from dispatch targets pass
         * through unwrapped.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
