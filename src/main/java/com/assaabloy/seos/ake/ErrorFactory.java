/*
 * Builds the secure-channel command that finishes an authentication step. The nested
 * DefaultOidSelectorFactory checks an incoming channel state, derives an optional key number and
 * an OID list from it, and constructs an ErrorFactory. createResult then runs dispatch, which
 * picks a card record matching one of those OIDs or else the session's fallback record. dispatch
 * also chooses the hash algorithm, resolves the privacy key, writes the new selection state and
 * OID state back through the session's keyset, and returns the command. Static counters are shared
 * by all instances and rewritten on most paths, and error messages are produced by repack.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.FallbackRecord;
import com.assaabloy.seos.session.Reader;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.session.response.AkeResult;
import com.assaabloy.seos.response.SecureChannelCommand;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.assaabloy.seos.util.ElementTest;

import com.assaabloy.seos.util.KeysetAuthorizer;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.session.util.SessionMarkers;
import com.stringdecoder.runtime.DecodeState;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of result factory for AKE result, resulting in a {@code SecureChannelCommand}.
 */
public final class ErrorFactory implements ResultFactory {
    /**
     * Byte table read by repackName. initRepack sets it during static initialization, so it is
     * already set when any other method runs.
     */
    private static byte[] repackSource = null;

    /**
     * Optional key number used to look up the record's privacy key; dispatch falls back to KEY_0
     * when it is empty.
     */
    private final Result<KeyNumber> keyNumberRef;
    /**
     * OIDs a card record must match to be selected; an empty list makes dispatch throw before it
     * reads anything from the session.
     */
    private final List<Oid> oids;
    /**
     * When true, findOid skips the key-authorization check, a DISABLED OID still counts as
     * enabled, the session is marked ANY_OID and the privacy key is not taken from the record.
     */
    private final boolean allowAny;

    /**
     * Class-wide counters kept modulo 128 and rewritten by dispatch, findOid and isUsable, so
     * every instance shares them.
     */
    private static int repackCounter;
    private static int repackStageY;
    private static int repackStage;
    private static int repackStageX;
    private static long triggerToken;

    static {
        // initRepack runs inside the static block, so repackSource and repackRound are set before
        // repack or repackName can be called.
        repackRound = 0;
        initRepack();
        repackCounter = 0;
        repackStageY = 1;
        repackStage = 0;
        repackStageX = 1;
        triggerToken = 5364770698498260538L;
    }

    /**
     * initRepack sets this to 3, so the repackName calls in repack receive 3 - 3 = 0 for each byte
     * argument.
     */
    private static int repackRound;

    /**
     * Runs the work behind createResult: arguments[0] is the ErrorFactory and arguments[1] the
     * ChannelSession, and the result is the SecureChannelCommand built at the end.
     */
    public static Object dispatch(Object[] arguments, int flag, int stateId, int seed) {
        ErrorFactory factory = (ErrorFactory) arguments[0];
        ChannelSession session = (ChannelSession) arguments[1];
        // TextUtils.indexOf on an empty string returns -1, so the key passed to repack is 15786 +
        // 1 = 15787; the decoded text becomes the message of the thrown error.
        if (factory.oids.isEmpty()) {
            int key = 15786 - TextUtils.indexOf("", '0');
            Object[] decoded = new Object[1];
            repack("",
                    key, decoded);
            throw SeosErrors.illegalState(((String) decoded[0]).intern());
        }
        DataGroup selectionState = session.selectionState();
        Oid.State state = session.accessApplication().oid().oidState();
        boolean oidEnabled;
        // The OID counts as disabled only when allowAny is off and the application OID is in state
        // DISABLED; every other combination leaves it enabled.
        if (!factory.allowAny && state == Oid.State.DISABLED) {
            oidEnabled = false;
        } else {
            oidEnabled = true;
        }
        // Used whenever no record is found or the found record is rejected, and again at the end
        // to flag the command as a fallback.
        FallbackRecord fallback = session.fallbackRecord();
        Result found = factory.findOid(session);
        boolean accept = oidEnabled;
        // The filter keeps the found record only when accept is true, so a DISABLED OID without
        // allowAny always falls back to the fallback record, even when findOid succeeded.
        CardRecord record = (CardRecord) found.filter((ElementTest<CardRecord>) candidate -> {
            int step = repackStageX + 75;
            repackStage = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return accept;
        }).orElse(fallback);
        // CMAC records get CMAC_AES and all others SHA_256; the encryption algorithm is AES-128 in
        // both cases.
        HashAlgorithm hashAlgorithm = record.usesCmac() ? HashAlgorithm.CMAC_AES : HashAlgorithm.SHA_256;
        EncryptionAlgorithm encryptionAlgorithm = EncryptionAlgorithm.AES_128;
        AlgorithmInfo info = new AlgorithmInfo(encryptionAlgorithm, hashAlgorithm);
        Result privacyKey;
        // With allowAny the record's keys are not consulted; the session is marked first and the
        // privacy key becomes the Result that Result.dispatch builds from an empty argument array.
        if (factory.allowAny) {
            SessionMarkers.mark(session, SessionMarkers.Marker.ANY_OID);
            privacyKey = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
        } else {
            // An empty keyNumberRef means KEY_0. If the record has no privacy key for that number,
            // the step fails with IllegalStateException.
            privacyKey = record.privacyKey(factory.keyNumberRef.orElse(KeyNumber.KEY_0));
            if (!privacyKey.isPresent()) {
                // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and repack gets key
                // 25121.
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int key = 25121 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] decoded = new Object[1];
                repack("",
                        key, decoded);
                String message = ((String) decoded[0]).intern();
                throw new IllegalStateException(message);
            }
        }
        // A one-use OID is consumed by this authentication
        if (state == Oid.State.ENABLED_ONE_USE && !factory.allowAny) {
            // Only the local copy changes here; it reaches the application through the
            // Keyset.dispatch call that receives oidStateArguments below.
            state = Oid.State.DISABLED;
        }
        // The OID entry of the new selection state starts as a value read from the current
        // selection state.
        Result selectedOid = (Result) DataGroup.dispatch(new Object[]{selectionState},
                2088261496, -2088261496, System.identityHashCode(selectionState));
        // When the OID is disabled but a record did match, the entry is replaced by a Result
        // wrapping that matched record's OID, even though the command itself uses the fallback
        // record.
        if (!oidEnabled && found.isPresent()) {
            Object[] ofArguments = new Object[1];
            Object foundRecord = Result.dispatch(new Object[]{found}, 584704872, -584704872,
                    System.identityHashCode(found));
            ofArguments[0] = ((CardRecord) foundRecord).oid();
            selectedOid = (Result) Result.dispatch(ofArguments, 1256756747, -1256756746,
                    (int) System.currentTimeMillis());
        }
        Object[] stateArguments = new Object[2];
        // The remaining three slots of the new DataGroup are copied from the current selection
        // state, so only the OID slot can differ.
        Result secondary = (Result) DataGroup.dispatch(new Object[]{selectionState}, 829875086,
                -829875077, System.identityHashCode(selectionState));
        int counter = ((Integer) DataGroup.dispatch(new Object[]{selectionState}, -1334787809, 1334787815,
                System.identityHashCode(selectionState))).intValue();
        Map map = (Map) DataGroup.dispatch(new Object[]{selectionState}, 229095808, -229095794,
                System.identityHashCode(selectionState));
        DataGroup updatedState = new DataGroup(selectedOid, secondary, counter, map);
        Object[] oidStateArguments = new Object[3];
        // The selection context receives the OID state first and the new DataGroup second, and
        // only then is it handed back to the session; the later record update works on a session
        // that already holds the new context.
        Keyset context = session.selectionContext();
        oidStateArguments[0] = context;
        oidStateArguments[1] = session.accessApplication();
        oidStateArguments[2] = state;
        stateArguments[0] = context;
        stateArguments[1] = updatedState;
        Keyset.dispatch(oidStateArguments, -329118303, 329118304, System.identityHashCode(context));
        Keyset.dispatch(stateArguments, -2058890924, 2058890926, System.identityHashCode(context));
        ChannelSession.dispatch(new Object[]{session, context}, 596318545, -596318543, System.identityHashCode(session));
        // Only a resumed session with a found record counts as not fresh; for example, a new
        // session with a match gives true, and a resumed one with no match also gives true.
        boolean fresh = !session.isResumed() || !found.isPresent();
        Object[] recordArguments = new Object[4];
        recordArguments[0] = session;
        recordArguments[1] = record;
        boolean allowAny = factory.allowAny;
        recordArguments[2] = fresh;
        recordArguments[3] = allowAny;
        // Passes the session, the chosen record, the freshness flag and allowAny to ChannelSession
        // in that array order.
        ChannelSession.dispatch(recordArguments, -1410307640, 1410307644, System.identityHashCode(session));
        Oid oid = record.oid();
        Diversifier diversifier = record.diversifier();
        // The last argument is an identity comparison, true exactly when the fallback record was
        // chosen by the filter above.
        return new SecureChannelCommand(info, oid, diversifier, privacyKey, record == fallback);
    }

    /**
     * The trailing byte is ignored; it only gives DefaultOidSelectorFactory a package-visible
     * route to the private constructor.
     */
    ErrorFactory(Result keyRef, List oidList, boolean fallback, byte unused) {
        this(keyRef, oidList, fallback);
    }

    private ErrorFactory(Result<KeyNumber> keyNumberRef, List<Oid> oids, boolean allowAny) {
        this.keyNumberRef = keyNumberRef;
        this.oids = oids;
        this.allowAny = allowAny;
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code out[0]}.
     */
    private static void repack(String packed, int key, Object[] out) {
        // Runs two passes over the characters, with the loop index kept in
        // decodeState.identityRef. The first pass turns each char into a long through a
        // reflectively loaded method and XORs it with a value derived from triggerToken. The
        // second pass narrows each long back to a char. A null packed value fails at chars.length,
        // and that failure is rethrown through the catch at the end.
        try {
            Object dataList;
            if (packed != null) {
                dataList = packed.toCharArray();
                int step = repackCounter + 109;
                repackStageY = step % 128;
                int parity = step % 2;
            } else {
                dataList = packed;
            }
            char[] chars = (char[]) dataList;
            DecodeState decodeState = new DecodeState();
            // Neither pass increments identityRef itself; only the reflective advance call moves
            // it forward, so the loops end only if that call does so.
            decodeState.handle = key;
            int length = chars.length;
            long[] decodedValues = new long[length];
            decodeState.identityRef = 0;
            Throwable failure;
            while (true) {
                // Reaching the end of the input starts the second pass, which resets the index and
                // reuses the same advance method.
                if (decodeState.identityRef >= chars.length) {
                    char[] result = new char[length];
                    decodeState.identityRef = 0;
                    int step = repackCounter + 81;
                    repackStageY = step % 128;
                    int parity = step % 2;
                    while (true) {
                        if (decodeState.identityRef >= chars.length) {
                            // out[0] is written only on full success; any failure leaves it
                            // untouched and leaves the method through the rethrow path.
                            out[0] = new String(result);
                            return;
                        }
                        int innerStep = repackCounter + 97;
                        repackStageY = innerStep % 128;
                        int innerParity = innerStep % 2;
                        result[decodeState.identityRef] = (char) (int) decodedValues[decodeState.identityRef];
                        try {
                            Object[] advanceArguments = {decodeState, decodeState};
                            // Both reflective methods are cached in ReflectionCache.methodCache
                            // under fixed keys, so the class lookup and getMethod run only on the
                            // first miss; later calls reuse the cached Method.
                            Object advance = ReflectionCache.methodCache.get(562398442);
                            if (advance == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class decoderClass = (Class) ReflectionCache.loadClass(
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1758,
                                        (char) (-1 - TextUtils.indexOf("", '0')),
                                        20 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                byte round = (byte) (repackRound - 3);
                                byte roundCopy = (byte) round;
                                // The method name comes from repackName with all three arguments
                                // 0, which makes a one-character name without reading
                                // repackSource.
                                advance = decoderClass.getMethod(repackName(round, roundCopy, (byte) roundCopy),
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(562398442, advance);
                            }
                            ((Method) advance).invoke(null, advanceArguments);
                        } catch (Throwable e) {
                            // Breaking out of both loops leads to the unwrap and rethrow after the
                            // outer loop.
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                int index = decodeState.identityRef;
                char current = chars[decodeState.identityRef];
                long longValue;
                try {
                    Object[] transformArguments = new Object[3];
                    transformArguments[2] = decodeState;
                    transformArguments[1] = decodeState;
                    transformArguments[0] = (int) current;
                    Object transform = ReflectionCache.methodCache.get(233512389);
                    if (transform == null) {
                        transform = ((Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 874,
                                (char) (KeyEvent.getMaxKeyCode() >> 16),
                                17 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(233512389, transform);
                    }
                    longValue = (Long) ((Method) transform).invoke(null, transformArguments);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Each stored value is the transform's output XORed with triggerToken ^
                // 0x26710208eb7e5f3bL, and the second pass keeps only its low 16 bits.
                decodedValues[index] = longValue ^ (triggerToken ^ 0x26710208eb7e5f3bL);
                try {
                    Object[] advanceArguments = {decodeState, decodeState};
                    Object advance = ReflectionCache.methodCache.get(562398442);
                    if (advance == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class decoderClass = (Class) ReflectionCache.loadClass(
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1758,
                                (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                Color.green(0) + 20);
                        byte round = (byte) (repackRound - 3);
                        byte roundCopy = (byte) round;
                        advance = decoderClass.getMethod(repackName(round, roundCopy, (byte) roundCopy),
                                Object.class, Object.class);
                        ReflectionCache.methodCache.put(562398442, advance);
                    }
                    ((Method) advance).invoke(null, advanceArguments);
                    // A successful advance continues the first pass; a failure falls through to
                    // the break with failure set.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflective calls wrap thrown errors in InvocationTargetException, so the cause is
            // thrown when present; otherwise the caught throwable itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of length 1 - 2*first bytes, starting from third*3 + 102 and adding
     * repackSource[position] for each further byte, with position starting at 4 - 3*second. With
     * first = 0 the length is 1, so it returns after one byte and never indexes the table. The
     * String(byte[], int) constructor maps each byte to a char whose high byte is 0.
     */
    private static String repackName(byte first, byte second, int third) {
        byte[] source = repackSource;
        int value = third * 3 + 102;
        int length = 1 - first * 2;
        int position = 4 - second * 3;
        byte[] bytes = new byte[length];
        int written;
        if (source == null) {
            value = position++ + value;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            bytes[written] = (byte) value;
            if (next == length) {
                return new String(bytes, 0);
            }
            byte delta = source[position];
            position++;
            value += delta;
            written = next;
        }
    }

    /**
     * Walks the session's card records (fetched through ChannelSession.dispatch and passed through
     * Lists.dispatch) and returns the first one that qualifies, or an empty Result when none does.
     */
    private Result<CardRecord> findOid(ChannelSession session) {
        Iterator iterator = ((List) com.assaabloy.seos.util.Lists.dispatch(new Object[]{(List) ChannelSession.dispatch(new Object[]{session},
                671899605, -671899605, System.identityHashCode(session))}, -381831672, 381831672,
                (int) System.currentTimeMillis())).iterator();
        int step = repackStage + 51;
        repackStageX = step % 128;
        int parity = step % 2;
        CardRecord selected = null;
        while (iterator.hasNext()) {
            int loopStep = repackStage + 59;
            repackStageX = loopStep % 128;
            int loopParity = loopStep % 2;
            CardRecord candidate = (CardRecord) iterator.next();
            // A candidate is skipped when, without allowAny, isUsable rejects it, or when it
            // matches none of the OIDs or a record is already selected. The non-short-circuit &
            // means matchesAny still runs on every later candidate, but only the first qualifying
            // one is kept.
            if (!allowAny && !isUsable(candidate, keyNumberRef, session.getReader())
                    || !(candidate.matchesAny(oids) & selected == null)) {
                continue;
            }
            int selectStep = repackStageX + 35;
            repackStage = selectStep % 128;
            if (selectStep % 2 != 0) {
                int unreachable = 45 / 0;
            }
            selected = candidate;
        }
        return Result.ofNullable(selected);
    }

    /**
     * A record qualifies only when its OID is active, keyRef holds a key number, the record has a
     * privacy key for that number and KeysetAuthorizer approves that key for the reader. Each
     * failed condition returns false.
     */
    private static boolean isUsable(CardRecord record, Result<KeyNumber> keyRef, Reader reader) {
        boolean active = record.oid().active();
        boolean usable = false;
        if (active) {
            int step = repackStageX + 29;
            repackStage = step % 128;
            int parity = step % 2;
            if (!!keyRef.isPresent()) {
                int presentStep = repackStage + 83;
                repackStageX = presentStep % 128;
                int presentParity = presentStep % 2;
                // Reads the key number out of keyRef, which the check above has confirmed is
                // present.
                Object keyNumber = Result.dispatch(new Object[]{keyRef}, 584704872, -584704872,
                        System.identityHashCode(keyRef));
                if ((Boolean) record.privacyKey((KeyNumber) keyNumber).map(key -> {
                    int mapStep = repackStageX + 95;
                    repackStage = mapStep % 128;
                    int mapParity = mapStep % 2;
                    Boolean authorized = ((Boolean) KeysetAuthorizer.dispatch(new Object[]{reader, key}, -1267269700,
                            1267269704, (int) System.currentTimeMillis())).booleanValue();
                    int afterStep = repackStage + 115;
                    repackStageX = afterStep % 128;
                    int afterParity = afterStep % 2;
                    return authorized;
                }).orElse(Boolean.FALSE)) {
                    int stage = repackStageX;
                    int resultStep = stage + 87;
                    repackStage = resultStep % 128;
                    if (resultStep % 2 == 0) {
                        usable = true;
                    }
                    stage += 89;
                    repackStage = stage % 128;
                    if (stage % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return usable;
                }
            }
        }
        return false;
    }

    @Override
    public final AkeResult createResult(ChannelSession session) {
        // Routes through dispatch with this factory and the session as the argument array.
        return (AkeResult) dispatch(new Object[]{this, session}, -1285502286, 1285502286,
                System.identityHashCode(this));
    }

    /**
     * Run once from the static initializer; sets an empty table and round 3.
     */
    static void initRepack() {
        repackSource = new byte[]{};
        repackRound = 3;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets any throwable, checked or not, escape; the
        // method never returns normally, and its return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Selector factory that checks a channel state and builds ErrorFactory instances from it. All
     * work goes through the static dispatch, which picks one of three handlers from the two
     * integers each caller passes.
     */
    public static final class DefaultOidSelectorFactory implements OidSelectorFactory {
        private static int optionPointer = 0;
        private static int optionSlot = 1;

        public static Object dispatch(Object[] arguments, int flag, int stateId, int seed) {
            int notFlag = ~flag;
            int notSeed = ~seed;
            int neither = ~(flag | stateId);
            int mixed = notFlag | ~stateId;
            // The expression reduces to flag + stateId, with seed cancelling out. For example,
            // create passes 1810660719 and -1810660717, giving 2, which calls buildSelector;
            // createSelector's pair gives 1, which calls newSelector; accepts' pair gives 0, which
            // calls matchesOid.
            int selector = flag * -716 + stateId * 1435 + (stateId | notFlag) * -1434
                    + (~(notSeed | stateId) | neither | ~(mixed | seed)) * 717
                    + (neither | ~(mixed | notSeed) | ~(stateId | seed)) * 717;
            return selector != 1 ? selector != 2 ? matchesOid(arguments) : buildSelector(arguments) : newSelector(arguments);
        }

        private static ErrorFactory createSelector(ChannelState channelState, byte[] data) {
            // The pair sums to 1, so this runs newSelector directly with the state at index 0 and
            // the data at index 1.
            return (ErrorFactory) dispatch(new Object[]{channelState, data}, 1432235383, -1432235382,
                    (int) System.currentTimeMillis());
        }

        @Override
        public final ResultFactory create(ChannelState channelState, byte[] data) {
            // The arguments are the factory, the channel state and the data, in that order;
            // buildSelector reads them at indexes 0, 1 and 2.
            return (ResultFactory) dispatch(new Object[]{this, channelState, data}, 1810660719, -1810660717,
                    System.identityHashCode(this));
        }

        private static Object newSelector(Object[] called) {
            // Expects the channel state at index 0 and the raw bytes at index 1. The bytes are
            // parsed into the OID list, and allowAny is true only when the first state byte is 21.
            ChannelState channelState = (ChannelState) called[0];
            boolean anyOid = true;
            byte[] keyset = (byte[]) called[1];
            int modeMatches = channelState.getFirstByte() == 21 ? 1 : 0;
            byte keyReference = channelState.getThirdByte();
            Result keyNumber;
            // Mode 21 with a nonzero key reference yields the no-argument Result as the key
            // number. Otherwise a global key reference also yields the no-argument Result, and a
            // specific reference is wrapped via KeyNumber.fromKeyRef.
            if (modeMatches != 0 && keyReference != 0) {
                keyNumber = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                        (int) System.currentTimeMillis());
            } else {
                try {
                    keyNumber = KeyNumber.isGlobalKeyRef(keyReference)
                            ? (Result) Result.dispatch(new Object[0], -956731049,
                            956731051, (int) System.currentTimeMillis())
                            : (Result) Result.dispatch(new Object[]{KeyNumber.fromKeyRef(keyReference)},
                            1256756747, -1256756746, (int) System.currentTimeMillis());
                } catch (EnumConstantNotPresentException | IllegalArgumentException e) {
                    // A key reference that fromKeyRef cannot map is treated like a global
                    // reference rather than failing the selection.
                    keyNumber = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                            (int) System.currentTimeMillis());
                }
            }
            return new ErrorFactory(keyNumber, CryptoDispatcher.parseOids(keyset),
                    channelState.getFirstByte() != 21 ? false : anyOid, (byte) 0);
        }

        private static Object buildSelector(Object[] called) {
            DefaultOidSelectorFactory factory = (DefaultOidSelectorFactory) called[0];
            // Drops the factory from index 0, because newSelector reads the state and data from
            // indexes 0 and 1.
            Object[] filter = {(ChannelState) called[1], (byte[]) called[2]};
            int option = optionPointer;
            int common = option & 0x65;
            int differing = (option | 0x65) & ~common;
            int carry = common << 1;
            // The sum of XOR and twice AND is plain addition, so key is optionPointer + 0x65; with
            // optionPointer 0 it is 101.
            int key = (differing & carry) + (differing | carry);
            optionSlot = key % 128;
            if (key % 2 == 0) {
                ErrorFactory selector = (ErrorFactory) dispatch(filter, 1432235383, -1432235382,
                        (int) System.currentTimeMillis());
                ((Object) null).hashCode();
                throw null;
            }
            ErrorFactory selector = (ErrorFactory) dispatch(filter, 1432235383, -1432235382,
                    (int) System.currentTimeMillis());
            int nextOption = optionPointer;
            int nextCommon = nextOption & 0x31;
            int merged = -(-(nextOption ^ 0x31 | nextCommon));
            // As above, nextKey works out to optionPointer + 0x31.
            int nextKey = (nextCommon ^ merged) + ((merged & nextCommon) << 1);
            optionSlot = nextKey % 128;
            if (nextKey % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return selector;
        }

        @Override
        public final boolean accepts(ChannelState channelState) {
            return (Boolean) dispatch(new Object[]{this, channelState}, 1118344153, -1118344153,
                    System.identityHashCode(this));
        }

        private static Object matchesOid(Object[] objects) {
            // Every rejecting path returns this same false value.
            Boolean rejected = false;
            DefaultOidSelectorFactory factory = (DefaultOidSelectorFactory) objects[0];
            ChannelState state = (ChannelState) objects[1];
            int option = optionPointer;
            int common = option & 0x41;
            int merged = option ^ 0x41 | common;
            // key reduces to optionPointer + 0x41, since 2*(a|b) - (a^b) equals a + b.
            int key = ((common | merged) << 1) - (merged ^ common);
            optionSlot = key % 128;
            if (key % 2 == 0) {
                state.checkFlagSet();
                throw null;
            }
            // Acceptance requires checkFlagSet to be true and the fourth byte to be 4. A first
            // byte of -91 then accepts at once; otherwise the first byte must be 76 when
            // optionSlot + 47 is odd, or 21 when it is even.
            if (state.checkFlagSet()) {
                int slot = optionSlot;
                // Reduces to optionSlot + 0x1c - 1, that is optionSlot + 27, kept modulo 128.
                int next = ((slot | 0x1c) << 1) - (slot ^ 0x1c) - 1;
                optionPointer = next % 128;
                int nextParity = next % 2;
                if (state.getFourthByte() == 4) {
                    if (state.getFirstByte() != -91) {
                        int step = optionSlot + 47;
                        optionPointer = step % 128;
                        if (step % 2 != 0 ? state.getFirstByte() != 76 : state.getFirstByte() != 21) {
                            int pointer = optionPointer;
                            int rejectStep = (pointer & ~0x73 | ~pointer & 0x73) - ~-(-((pointer & 0x73) << 1)) - 1;
                            optionSlot = rejectStep % 128;
                            if (rejectStep % 2 == 0) {
                                throw null;
                            }
                            return rejected;
                        }
                    }
                    int acceptSlot = optionSlot;
                    int acceptCommon = acceptSlot & 0x39;
                    int acceptDiffering = (acceptSlot | 0x39) & ~acceptCommon;
                    int acceptCarry = -(-(acceptCommon << 1));
                    // acceptKey is optionSlot + 0x39; the returned true does not depend on it.
                    int acceptKey = (acceptDiffering ^ acceptCarry) + ((acceptDiffering & acceptCarry) << 1);
                    optionPointer = acceptKey % 128;
                    int acceptParity = acceptKey % 2;
                    return true;
                }
            }
            int slot = optionSlot;
            int endCommon = slot & 0x1b;
            int endMerged = -(-(slot ^ 0x1b | endCommon));
            // endKey reduces to optionSlot + 0x1b, kept modulo 128 as the next optionPointer.
            int endKey = ((endCommon | endMerged) << 1) - (endMerged ^ endCommon);
            optionPointer = endKey % 128;
            if (endKey % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return rejected;
        }
    }
}
