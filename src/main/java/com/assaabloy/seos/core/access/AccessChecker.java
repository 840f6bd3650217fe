/*
 * Decides whether a card record grants a channel session GET or PUT access to the object named by
 * a Seos tag. checkAccess picks the card record's permission list for the access type and narrows
 * it to the tag. It then tests the entries two ways: matchesKeyPermission compares key permissions
 * with the card's keysets and the session's key policy, and hasInterfaceMatch compares interface
 * permissions with the reader mode. The private decode and decryptName helpers build strings and
 * reflective method names from the static key characters and byte table. Every method reads and
 * rewrites the static counters, and the static initializer sets them before any call.
 */
package com.assaabloy.seos.core.access;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.InterfacePermission;
import com.assaabloy.seos.access.domain.KeyPermission;
import com.assaabloy.seos.access.domain.Permission;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.session.AccessMode;
import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.KeyPolicy;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.strings.codec.CipherState;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Check whether a card owner has access to the application/object with
 * some ObjectID.
 * <p/>
 * The object is defined by a tag, and the owner's access rights exists
 * in her card record as a permission list.
 * <p/>
 * The given channel session is referenced when deciding if the reader interface
 * matches, and to see if the card record key is the same as the interface key.
 */
public final class AccessChecker {
    /**
     * Returns true when either the key test or the interface test passes for the tag's
     * permissions; an access type other than GET or PUT ends in a thrown exception instead of a
     * result.
     */
    public static boolean checkAccess(ChannelSession session,
                                      CardRecord cardRecord,
                                      SeosTag tag,
                                      AccessListObject.AccessType accessType) {

        // True when the session's current card record matches the record being checked; the
        // key-scope comparison in matchesKeyPermission uses it.
        final boolean matchingCard = session.matchesCurrent(cardRecord);
        // Whether the session is enabled; the scope comparison treats this like a global key on
        // the session's side.
        final boolean globalPin = session.isEnabled();

        AccessListObject list;
        int counter;
        // GET reads the record's get list and PUT its put list, so one tag can carry different
        // rights for reading and writing.
        switch (accessType) {
            case GET:
                list = cardRecord.getPermissions();
                counter = flagIndexNext + 27;
                break;
            case PUT:
                list = cardRecord.putPermissions();
                counter = flagIndexNext + 93;
                break;
            // For any other access type a message is built with decode, and the object returned by
            // SeosErrors.dispatch is cast to StatusWordException and thrown, so no permission
            // lookup happens.
            default: {
                int messageLength = 43 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                Object[] message = new Object[1];
                Object[] decoded = new Object[1];
                decode("", messageLength, decoded);
                message[0] = ((String) decoded[0]).intern();
                throw (StatusWordException) SeosErrors.dispatch(message, 1055473459, -1055473459,
                        (int) System.currentTimeMillis());
            }
        }
        flagIndex = counter % 128;

        // Only the permissions attached to this tag are tested; an empty list makes both later
        // tests return false.
        List<? extends Permission> permissions = list.getPermissionsForTag(tag);

        InterfacePermission interfacePermission;
        // Only a contactless reader maps to the contactless interface permission; any other reader
        // mode, null included, is tested against the contact one.
        if (session.getReader() == AccessMode.CONTACTLESS) {
            int readerCounter = flagIndex + 95;
            flagIndexNext = readerCounter % 128;
            if (readerCounter % 2 == 0) {
                throw null;
            }
            interfacePermission = InterfacePermission.ALWAYS_ACCESS_CONTACTLESS;
        } else {
            interfacePermission = InterfacePermission.ALWAYS_ACCESS_CONTACT;
        }

        Object[] policyArgs = new Object[1];
        // The session's key policy is fetched as a Result and mapped to its KeyPermission, so an
        // absent policy gives an empty Result rather than null.
        policyArgs[0] = (ApduCallback) ChannelSession.dispatch(new Object[]{session}, 567594891, -567594890,
                System.identityHashCode(session));
        Result<KeyPermission> sessionPermission = ((Result<KeyPolicy>) ApduCallback.dispatch(policyArgs,
                -337381126, 337381127, System.identityHashCode(policyArgs[0]))).map(KeyPolicy::getPermission);
        boolean keyMatch = matchesKeyPermission(cardRecord,
                session.getCurrent(), matchingCard, globalPin, session.getReader(),
                permissions, sessionPermission);
        boolean interfaceMatch = hasInterfaceMatch(permissions, interfacePermission);
        // The non-short-circuit OR evaluates both tests every time, even when the key test has
        // already passed.
        return keyMatch | interfaceMatch;
    }

    /**
     * Decodes the obfuscated string {@code input} with a 16-round block cipher and
     * stores the first {@code length} characters in {@code out[0]}.
     */
    private static void decode(String input, int length, Object[] out) {
        // Every Throwable raised inside, including causes unwrapped from reflective calls, is
        // rethrown unchanged through sneakyThrow, without wrapping.
        try {
            int step = counterB + 61;
            int state = step % 128;
            counterA = state;
            if (step % 2 != 0) {
                int unused = 79 / 0;
            }
            char[] source;
            // A null input leaves source null, so the source.length read below fails with a
            // NullPointerException that reaches the caller unchanged.
            if (input == null) {
                source = null;
            } else {
                state += 43;
                counterB = state % 128;
                source = input.toCharArray();
            }
            CipherState cipher = new CipherState();
            // The output buffer is as long as the input; the caller's length then chooses how much
            // of it becomes the string.
            char[] result = new char[source.length];
            cipher.position = 0;
            char[] block = new char[2];
            // The input is handled two characters at a time and each pass reads position + 1, so
            // the input length must be even.
            while (cipher.position < source.length) {
                block[0] = source[cipher.position];
                block[1] = source[cipher.position + 1];
                // The round sum starts at 58224 and drops by 40503 after each of the 16 rounds, so
                // every round mixes with a different value.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    int roundCounter = counterA + 85;
                    counterB = roundCounter % 128;
                    char right = block[1];
                    char left = block[0];
                    // The left half is mixed with the sum, its own 4-bit left shift and a key
                    // character; the (char) (int) cast keeps only the low 16 bits of the XOR.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (keyCharA ^ 0x831290defaa3ca47L);
                    int shiftedLeft = left >>> 5;
                    char firstKey = keyCharE;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) firstKey;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        // The reflected method is looked up once under its integer key and reused
                        // from ReflectionCache on later rounds and calls.
                        Object method = ReflectionCache.methods.get(920174573);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 532,
                                    (char) (AndroidCharacter.getMirror('0') + 50909),
                                    TextUtils.indexOf("", '0', 0) + 56))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(920174573, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // A reflective invoke wraps the target's exception, so its cause is
                        // rethrown when present and the caller sees the original exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[1] = newRight;
                    char currentLeft = block[0];
                    // The second half-round repeats the mixing on the new right half with a
                    // different key character, and its result replaces the left half.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (keyCharC ^ 0x831290defaa3ca47L);
                    int shiftedRight = newRight >>> 5;
                    char secondKey = keyCharB;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondKey;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        Object method = ReflectionCache.methods.get(920174573);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class<?>) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                    + 531, (char) (50957 - View.resolveSizeAndState(0, 0, 0)),
                                    Color.rgb(0, 0, 0) + 16777271))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(920174573, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = newLeft;
                    // With wrapping int arithmetic the sum goes 58224, 17721, -22782 and so on,
                    // ending at 58224 - 16 × 40503 = -589824 after the last round.
                    sum -= 40503;
                }
                result[cipher.position] = block[0];
                result[cipher.position + 1] = block[1];
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methods.get(1041865314);
                    if (method == null) {
                        int classId = 1838 - Color.argb(0, 0, 0, 0);
                        char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class<?> advanceClass = (Class<?>) ReflectionCache.loadClass(classId, classKey,
                                20 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
                        byte seed = (byte) 0;
                        method = advanceClass.getMethod(decryptName(seed, seed, seed), Object.class, Object.class);
                        ReflectionCache.methods.put(1041865314, method);
                    }
                    // Advances the cipher position to the next block
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // length must not exceed the input length, or the String constructor throws
            // StringIndexOutOfBoundsException.
            String decoded = new String(result, 0, length);
            int tailCounter = counterA + 5;
            counterB = tailCounter % 128;
            out[0] = decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean matchesKeyPermission(CardRecord cardRecord,
                                                CardRecord activeCard,
                                                boolean matchingCard,
                                                boolean globalPin,
                                                AccessMode channel,
                                                List<? extends Permission> permissions,
                                                Result<KeyPermission> sessionPermission) {
        int counter = flagIndex + 31;
        flagIndexNext = counter % 128;
        // Only KeyPermission entries are tested; the first one that passes either check returns
        // true at once.
        Iterator<? extends Permission> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            int loopCounter = flagIndex + 1;
            flagIndexNext = loopCounter % 128;
            if (loopCounter % 2 == 0) {
                iterator.next();
                throw null;
            }
            Permission p = iterator.next();
            if (p instanceof KeyPermission) {
                KeyPermission keyPermission = (KeyPermission) p;

                // An optional permission passes when the chosen card's keyset for that key number
                // is itself optional and enabled for the reader mode in use.
                if (keyPermission.isOptional()) {
                    CardRecord cardRecordToCheck;
                    // A global key permission is checked against the session's active card, and a
                    // local one against the card record being checked.
                    if (keyPermission.isGlobalKey()) {
                        int globalCounter = flagIndex + 41;
                        flagIndexNext = globalCounter % 128;
                        if (globalCounter % 2 == 0) {
                            int unused = 25 / 0;
                        }
                        cardRecordToCheck = activeCard;
                    } else {
                        cardRecordToCheck = cardRecord;
                    }
                    Result<AuthenticationKeyset> keyset = cardRecordToCheck.authenticationKey(keyPermission.keyNumber());
                    // The flags are read from the present keyset once for each test; an absent
                    // keyset fails the whole condition before any flag is read.
                    if (keyset.isPresent()
                            && ((AuthenticationKeysetFlags) ((AuthenticationKeyset) Result.get(new Object[]{keyset},
                            584704872, -584704872, System.identityHashCode(keyset))).getKeyFlags()).isOptional()
                            && ((((AuthenticationKeysetFlags) ((AuthenticationKeyset) Result.get(new Object[]{keyset},
                            584704872, -584704872, System.identityHashCode(keyset))).getKeyFlags()).isContactEnabled()
                            && channel == AccessMode.CONTACT) ||
                            (((AuthenticationKeysetFlags) ((AuthenticationKeyset) Result.get(new Object[]{keyset},
                            584704872, -584704872, System.identityHashCode(keyset))).getKeyFlags()).isContactlessEnabled()
                            && channel == AccessMode.CONTACTLESS))) {
                        return true;
                    }
                }

                // With no session permission the Result maps to empty and orElse gives false, so
                // this check cannot pass without a session key policy.
                if (sessionPermission.map(candidate -> {
                    int lambdaCounter = flagIndexNext + 13;
                    flagIndex = lambdaCounter % 128;
                    if (lambdaCounter % 2 != 0) {
                        throw null;
                    }
                    boolean matches = true;
                    boolean sameScope;
                    // Both sides must agree on scope. For example, with globalPin false, a
                    // non-global session key and a global key permission, the left side is false
                    // and the right is true, so the scopes differ and the key numbers are never
                    // compared.
                    if ((globalPin || candidate.isGlobalKey()) == (keyPermission.isGlobalKey() || matchingCard)) {
                        int scopeCounter = flagIndex + 61;
                        flagIndexNext = scopeCounter % 128;
                        sameScope = true;
                    } else {
                        sameScope = false;
                    }
                    if (sameScope) {
                        int numberCounter = flagIndexNext + 89;
                        flagIndex = numberCounter % 128;
                        // Within the same scope the session key must also carry the permission's
                        // key number.
                        if (candidate.keyNumber() != keyPermission.keyNumber()) {
                            matches = false;
                        }
                    } else {
                        matches = false;
                    }
                    return matches;
                }).orElse(Boolean.FALSE)) {
                    return true;
                }
                int nextCounter = flagIndexNext + 103;
                flagIndex = nextCounter % 128;
            }
        }

        // Reached when the list is empty, holds no KeyPermission, or no key permission passes.
        return false;
    }

    /**
     * Returns true at the first InterfacePermission whose qualifier equals the requested interface
     * or the ALWAYS_ACCESS entry; other permission types are ignored.
     */
    private static boolean hasInterfaceMatch(List<? extends Permission> permissions,
                                             InterfacePermission interfacePermission) {
        int counter = flagIndexNext + 25;
        flagIndex = counter % 128;
        Iterator<? extends Permission> iterator;
        if (counter % 2 != 0) {
            iterator = permissions.iterator();
            int unused = 8 / 0;
        } else {
            iterator = permissions.iterator();
        }

        while (iterator.hasNext()) {
            Permission p = iterator.next();
            if (p instanceof InterfacePermission) {
                int loopCounter = flagIndex + 25;
                flagIndexNext = loopCounter % 128;
                if (loopCounter % 2 == 0) {
                    ((InterfacePermission) p).dataReferenceQualifier();
                    interfacePermission.dataReferenceQualifier();
                    ((Object) null).hashCode();
                    throw null;
                }
                InterfacePermission i = (InterfacePermission) p;

                // For example, a contactless reader with only ALWAYS_ACCESS_CONTACT in the list
                // differs on both comparisons, so the loop continues and the method returns false.
                if (i.dataReferenceQualifier() != interfacePermission.dataReferenceQualifier()
                        && i.dataReferenceQualifier() != InterfacePermission.ALWAYS_ACCESS.dataReferenceQualifier()) {
                    int skipCounter = flagIndex + 17;
                    flagIndexNext = skipCounter % 128;
                    continue;
                }
                return true;
            }
        }

        return false;
    }

    private static int cipherOffset;
    /**
     * Byte table that decryptName adds up to build method names; it is set by initStatics.
     */
    private static byte[] cipherBytes;

    static void initStatics() {
        // Called first from the static initializer, so the table exists before decode can reach
        // decryptName.
        cipherBytes = new byte[]{};
        cipherOffset = 239;
    }

    /**
     * Builds a reflective method name from the running sums of {@link #cipherBytes}.
     */
    private static String decryptName(int count, short start, short offset) {
        // The output has count × 3 + 1 bytes: the first is start × 2 + 65 and each later one adds
        // the next table byte, from index 4 - offset × 3, to a running total.
        byte[] source = cipherBytes;
        int lastIndex = count * 3;
        int sourceIndex = 4 - offset * 3;
        int value = start * 2 + 65;
        byte[] chars = new byte[lastIndex + 1];
        int index = 0;

        if (source == null) {
            value = lastIndex + sourceIndex++;
        }

        while (true) {
            chars[index] = (byte) value;
            if (index == lastIndex) {
                // This constructor takes 0 as the high byte of every char, so each output char is
                // its byte's unsigned value from 0 to 255.
                return new String(chars, 0);
            }
            index++;
            byte cipherByte = source[sourceIndex];
            sourceIndex++;
            // The byte arithmetic wraps, so a running total may overflow freely and only its low 8
            // bits are kept.
            value = cipherByte + value;
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so a checked Throwable is thrown without being
     * declared; the RuntimeException return type lets a caller write throw sneakyThrow(e) so the
     * compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Key characters read by decode's half-rounds, each combined with the same long constant
     * before use.
     */
    private static char keyCharB;
    private static char keyCharC;

    private static int counterB;
    private static char keyCharE;
    private static char keyCharA;
    /**
     * Shared counters that every method reads and rewrites; each update takes the value modulo
     * 128, so they stay within 0 to 127.
     */
    private static int flagIndex;
    private static int counterA;
    private static int flagIndexNext;

    static {
        // The byte table is set first, then the counters and key characters that decode reads.
        initStatics();
        counterA = 0;
        counterB = 1;
        flagIndex = 0;
        flagIndexNext = 1;
        keyCharC = '\ufa5e';
        keyCharB = '\u9409';
        keyCharA = '\u5b50';
        keyCharE = '\u9ecd';
    }

}
