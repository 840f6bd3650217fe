/*
 * Answers a key-agreement authenticate command with an encrypted certificate reply and hands the
 * derived session keys to the channel's callback. The nested factory checks the command header
 * bytes, parses the command data and picks one of three variants; this class handles the 0x01
 * variant. In createResult, the keyset lookup and the host-data check come before runHandshake,
 * which runs ECC key derivation, builds the reply and calls sendKeyPermission. Errors become
 * wrong-data errors whose messages are decoded at run time; each character passes through helper
 * methods that are loaded by reflection and cached in ReflectionCache.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeyPermission;
import com.assaabloy.seos.access.domain.KeysetObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosConstants;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.KeyPolicy;
import com.assaabloy.seos.session.RootKeysets;
import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.session.config.AccessPolicy;
import com.assaabloy.seos.session.config.EccKeyFactory;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.keyset.KeyBlock;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.assaabloy.seos.util.KeysetAuthorizer;
import com.assaabloy.seos.util.ScanSettings2;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.codec.ByteWriter;
import com.strings.decoding.CharCursor;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * Keeps the parsed command data and the key selection from the factory. createResult needs no
 * other input than the session, so one instance serves one command.
 */
public final class AkeProtocol implements ResultFactory
{
    /**
     * Shared by both decoding helpers of the outer class; the static block sets it before any
     * message or method name is decoded.
     */
    private static byte[] nameKey;
    private static int stringKey;

    /**
     * Parsed command data from ResponseChecker.parse. createResult reads the 0xA0 host data and
     * the 0x81 card public key from it.
     */
    private final ResponseChecker keyProvider;
    private final KeyNumber keyNumber;
    /**
     * True for the genesis key number or a global key reference. It is passed to the keyset
     * selection and later to the key permission.
     */
    private final boolean keyFlag;
    /**
     * The factory sets this when bit 0x40 of the header's fourth byte is set. It adds the host
     * public key to the reply.
     */
    private final boolean secureMode;

    private static final SeosTag authTag = new SeosTag(0xA0);
    static final SeosTag publicKeyTag = new SeosTag(0x81);
    static final SeosTag certTag = new SeosTag(0x80);
    /**
     * Two-byte prefix placed at the front of both key-derivation salts and of the input to the
     * second verification MAC.
     */
    static final byte[] prefixBytes = {(byte) 0x09, (byte) 0x09};

    /**
     * Runs both key setters when the class loads, so the decoding helpers never read unset
     * statics.
     */
    static
    {
        initNameKey();
        initStringKey();
    }

    // The numeric arguments are not used.
    public static Object dispatch(Object[] args, int id, int check, int stamp)
    {
        // The array must hold the nine values in the order that runHandshake casts them. Any other
        // length or order fails with a ClassCastException or an index error.
        return runHandshake(args);
    }

    public AkeProtocol(KeyNumber keyRef, boolean globalKeyRef, ResponseChecker keyProvider, boolean secureMode)
    {
        this.keyNumber = keyRef;
        this.keyFlag = globalKeyRef;
        this.keyProvider = keyProvider;
        this.secureMode = secureMode;
    }

    /**
     * Selects the card keyset for the stored key number, then requires the host data and card
     * public key in the command. It validates the host data and delegates to runHandshake through
     * dispatch. If either tag is absent, it skips the handshake and throws a wrong-data error.
     */
    @Override
    public final ResponseFactory createResult(ChannelSession aksChannel)
    {
        // Gets the session's ECC key factory; it is needed to look up the root keyset for the key
        // number.
        EccKeyFactory keyFactory = (EccKeyFactory) ChannelSession.dispatch(new Object[]{aksChannel}, -1489545099,
                1489545102, System.identityHashCode(aksChannel));
        AkeKeysetObject hpRootKey = (AkeKeysetObject) RootKeysets.dispatch(new Object[]{keyFactory, keyNumber},
                1893579384, -1893579372, (int) System.currentTimeMillis());
        // Tells the authorizer how to read the keyset for a key number from a card record. The
        // selection returns both the record and the keyset it found.
        ScanSettings2<CardRecord, KeyNumber, Result> akeKeyLookup = CardRecord::akeKey;
        KeysetAuthorizer.KeysetResult selection = (KeysetAuthorizer.KeysetResult) KeysetAuthorizer.dispatch(
                new Object[]{aksChannel, keyNumber, keyFlag, akeKeyLookup, hpRootKey}, 1262486314, -1262486314,
                (int) System.currentTimeMillis());
        AkeKeysetObject cardKeyset = (AkeKeysetObject) selection.value;

        // Both tags must be present. If one is missing, control falls through to the error after
        // the if-block.
        if (keyProvider.hasTag(authTag) && keyProvider.hasTag(publicKeyTag))
        {
            byte[] hostAuthData = keyProvider.getValue(authTag);
            byte[] cardPublicKey = keyProvider.getValue(publicKeyTag);

            // The validator takes the mode flag, the selected card record, its keyset and the raw
            // host data. runHandshake later reads the signature, public point and certificate from
            // it.
            CertificateValidator certificateValidator = CertificateValidator.create(secureMode, selection.card, cardKeyset, hostAuthData);
            try
            {
                // Any exception from verification is replaced by a wrong-data error. The original
                // exception and its message are not kept.
                certificateValidator.verify();
            }
            catch (Exception e)
            {
                int shift = TextUtils.getOffsetAfter("", 0) + 1;
                int length = 29 - KeyEvent.normalizeMetaState(0);
                int offset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 158;
                Object[] decrypted = new Object[1];
                decryptString(shift, "", length, true, offset, decrypted);
                // intern() makes equal decoded messages share one String instance.
                throw SeosErrors.wrongDataError(((String) decrypted[0]).intern());
            }

            // The nine values are in runHandshake's cast order. The host key pair comes from
            // getConfig2, while runHandshake reads the curve through getConfig.
            return (ResponseFactory) dispatch(new Object[]{aksChannel, selection.card, cardKeyset, hpRootKey,
                    aksChannel.getConfig2().getKeyPair(), keyFlag, cardPublicKey, certificateValidator, secureMode},
                    225111488, -225111488, (int) System.currentTimeMillis());
        }

        int shift = TextUtils.indexOf("", "", 0, 0) + 3;
        int length = Color.rgb(0, 0, 0) + 16777249;
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int offset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 158;
        Object[] decrypted = new Object[1];
        decryptString(shift, "", length, true, offset, decrypted);
        throw SeosErrors.wrongDataError(((String) decrypted[0]).intern());
    }

    // Decodes an obfuscated string; each character is transformed through reflectively loaded helpers.
    private static void decryptString(int shift, String encoded, int length, boolean reverse, int offset, Object[] result)
    {
        // Works in three passes over a char array of the given length. First, each output char is
        // offset plus the input char, then passed with stringKey to a reflective helper that
        // returns the final char. Second, the result is rotated left by shift. Third, it is
        // reversed when reverse is set. For length 5 with chars abcde, shift 2 gives cdeab, and
        // reverse then gives baedc.
        try
        {
            char[] data = (encoded != null) ? encoded.toCharArray() : null;
            CharCursor cursor = new CharCursor();
            char[] decoded = new char[length];
            cursor.index = 0;
            Throwable failure;
            decoding:
            while (true)
            {
                // All characters are done once the cursor reaches length; the rotate and reverse
                // passes run only at that point.
                if (cursor.index >= length)
                {
                    // Rotation copies into a scratch buffer first, because source and target are
                    // the same array. Shift must not exceed length, or arraycopy throws.
                    if (shift > 0)
                    {
                        cursor.shift = shift;
                        char[] buffer = new char[length];
                        System.arraycopy(decoded, 0, buffer, 0, length);
                        // The first shift chars move to the tail, e.g. positions 0–1 of a
                        // five-char array land at 3–4.
                        System.arraycopy(buffer, 0, decoded, length - cursor.shift, cursor.shift);
                        System.arraycopy(buffer, cursor.shift, decoded, 0, length - cursor.shift);
                    }
                    if (reverse)
                    {
                        char[] buffer = new char[length];
                        cursor.index = 0;
                        // Inside the reverse loop, the cursor helper is the only thing that moves
                        // the index, so the loop depends on that call to advance.
                        while (cursor.index < length)
                        {
                            buffer[cursor.index] = decoded[length - cursor.index - 1];
                            try
                            {
                                Object[] args = {cursor, cursor};
                                // Looks up the method in the shared cache first. It is resolved
                                // and stored only on the first miss, and later calls reuse it
                                // under the same id.
                                Object method = ReflectionCache.cache.get(-767882933);
                                if (method == null)
                                {
                                    int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1353;
                                    char classKey = (char) (MotionEvent.axisFromString("") + 17335);
                                    long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class<?> type = (Class<?>) ReflectionCache.loadClass(classId, classKey,
                                            27 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1));
                                    byte base = (byte) -1;
                                    byte step = (byte) (base + 1);
                                    method = type.getMethod(decryptName(base, step, (byte) step), Object.class, Object.class);
                                    ReflectionCache.cache.put(-767882933, method);
                                }
                                ((Method) method).invoke(null, args);
                            }
                            catch (Throwable e)
                            {
                                failure = e;
                                break decoding;
                            }
                        }
                        decoded = buffer;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // The encoded char plus offset gives the value the char helper transforms with
                // stringKey.
                cursor.current = data[cursor.index];
                decoded[cursor.index] = (char) (offset + cursor.current);
                int position = cursor.index;
                char encodedChar = decoded[position];
                int key = stringKey;
                char charValue;
                try
                {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) encodedChar;
                    Object method = ReflectionCache.cache.get(827338713);
                    if (method == null)
                    {
                        int classId = 2095 - Color.argb(0, 0, 0, 0);
                        char classKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 51303);
                        long uptime = SystemClock.uptimeMillis();
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(classId, classKey,
                                (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 19);
                        byte base = (byte) -1;
                        byte step = (byte) (base + 1);
                        method = type.getMethod(decryptName(base, step, (byte) (step + 1)), int.class, int.class);
                        ReflectionCache.cache.put(827338713, method);
                    }
                    // The helper returns a boxed Character, which is unboxed here. A different
                    // return type would throw ClassCastException and end the loop through the
                    // catch.
                    charValue = (Character) ((Method) method).invoke(null, args);
                }
                catch (Throwable e)
                {
                    failure = e;
                    break;
                }
                decoded[position] = charValue;
                try
                {
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.cache.get(-767882933);
                    if (method == null)
                    {
                        Class<?> type = (Class<?>) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 1353,
                                (char) (ImageFormat.getBitsPerPixel(0) + 17335),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 26);
                        byte base = (byte) -1;
                        byte step = (byte) (base + 1);
                        method = type.getMethod(decryptName(base, step, (byte) step), Object.class, Object.class);
                        ReflectionCache.cache.put(-767882933, method);
                    }
                    ((Method) method).invoke(null, args);
                    // The only path that goes on to the next character. Every failure breaks out
                    // with the exception saved.
                    continue;
                }
                catch (Throwable e)
                {
                    failure = e;
                }
                break;
            }
            // Reflective calls wrap a helper's exception in InvocationTargetException, so the
            // cause is thrown when present, otherwise the exception itself.
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable thrown)
        {
            // sneakyThrow lets checked exceptions leave this method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Completes the handshake. It picks the certificate point and the card key, falling back to
     * the root keyset's key on failure. It derives host-side keys to make a check value and
     * encrypt the certificate, then derives card-side keys from the card keyset's private key.
     * Finally it builds the reply, passes the keys to the callback and stores the key block.
     */
    private static Object runHandshake(Object[] os)
    {
        ChannelSession aksChannel = (ChannelSession) os[0];
        CardRecord cardRecord = (CardRecord) os[1];
        AkeKeysetObject cardKeyset = (AkeKeysetObject) os[2];
        AkeKeysetObject hpRootKey = (AkeKeysetObject) os[3];
        EccKeyPair hostEccKeyPair = (EccKeyPair) os[4];
        boolean globalKeyRef = ((Boolean) os[5]).booleanValue();
        byte[] cardPublicKey = (byte[]) os[6];
        CertificateValidator certificateValidator = (CertificateValidator) os[7];
        boolean secureMode = ((Boolean) os[8]).booleanValue();

        EccPublicKey cardKey;
        byte[] certificate;
        // Ends true only when the certificate signature checks and the card public key parses;
        // either fallback leaves it false.
        boolean usedCardKey = false;
        try
        {
            certificateValidator.verifySignature();
            // On success this point is used for key derivation and is also stored in the key block
            // as cert10.
            certificate = certificateValidator.getPublicPoint();
            usedCardKey = true;
        }
        catch (Exception e)
        {
            // exception if key from card cannot be used
            certificate = hpRootKey.ifdRootKey().uncompressedPoint();
        }
        try
        {
            cardKey = ((EccKeyFactory) ChannelSession.dispatch(new Object[]{aksChannel}, -1489545099, 1489545102,
                    System.identityHashCode(aksChannel))).createPublicKey(cardPublicKey);
        }
        catch (Exception e)
        {
            // A card public key that cannot be parsed is replaced by the root key. usedCardKey is
            // reset even if the certificate check passed.
            cardKey = hpRootKey.ifdRootKey();
            usedCardKey = false;
        }
        byte[] cert10 = certificate;
        // Takes bytes 1–8, skipping the leading format byte of an uncompressed point. The salt
        // therefore holds 2 prefix bytes, 8 certificate bytes and 8 host-key bytes, 18 in all.
        byte[] certificate2 = sliceBytes(certificate);
        byte[] hostPublicKey8 = publicKeyX8(hostEccKeyPair.getPublicKey());
        byte[] salt = ByteUtils.concat(prefixBytes, certificate2, hostPublicKey8);

        // Derives symmetric keys 1 and 2 from the host key pair and the chosen point. Key 2 makes
        // the check value and key 1 encrypts the certificate.
        Map<Byte, SymmetricKey> symkeys = hostEccKeyPair.deriveKeys(certificate,
                salt,
                (byte) 1, (byte) 2);

        // CMAC over one zero byte. The result becomes the last part of the card-side salt, which
        // ties the two derivations together.
        byte[] kpvICC = symkeys.get((byte) 2).cmac(new byte[] {(byte) 0x00});

        // Encrypts with a 16-byte all-zero second argument.
        byte[] certificateEnc = symkeys.get((byte) 1).encrypt(certificateValidator.getEncodedCertificate() == null
                ? certificateValidator.getCertificate() : certificateValidator.getCertificate(), new byte[16], true);
        // Chooses key ids 4 and 6, or 4 to 7 when the keyset requires a dynamic KEK. cardSymKeys
        // below holds exactly those ids.
        byte[] flagsTemplate = deriveKeyFlagBytes(cardKeyset);

        // Converts the card keyset's private key to the session curve, using the factory the
        // session dispatch returns.
        EccPrivateKey cardPrivKey = CryptoDispatcher.convertPrivateKey(
                (com.assaabloy.seos.session2.KeyFactory2) ChannelSession.dispatch(new Object[]{aksChannel}, -1489545099, 1489545102,
                        System.identityHashCode(aksChannel)),
                aksChannel.getConfig().getCurve(),
                cardKeyset.privateKey());

        byte[] cardPublicKeyX8 = publicKeyX8(cardKey);
        // The card-side salt extends the host salt with 8 bytes of the card key's X and the check
        // value.
        byte[] saltCard = ByteUtils.concat(prefixBytes, certificate2, hostPublicKey8, cardPublicKeyX8, kpvICC);

        Map<Byte, SymmetricKey> cardSymKeys =
                cardPrivKey.deriveKeys(cardPublicKey, saltCard, flagsTemplate);

        // The second verification MAC uses key 6 over the prefix, the certificate bytes, both
        // 8-byte key parts and the root OID.
        byte[] hpKpvEncoded = ByteUtils.concat(prefixBytes, certificate2, hostPublicKey8, cardPublicKeyX8, SeosConstants.getSeosRootOid());
        byte[] kpvHPC = cardSymKeys.get((byte) 6).cmac(hpKpvEncoded);

        ByteWriter wrapped = ByteWriter.create();
        wrapped.writeFramed(0x80, certificateEnc);

        // In secure mode, the host public point follows the encrypted certificate as a 0x81 field.
        // Otherwise the reply holds only the 0x80 field.
        if (secureMode)
        {
            EccPublicKey hostPublicKey = hostEccKeyPair.getPublicKey();
            wrapped.writeFramed(0x81,
                    hostPublicKey.uncompressedPoint());
        }

        Object[] writerArgs = new Object[1];
        // Java evaluates the array reference before identityHashCode's argument, and that argument
        // stores the tagged writer in writerArgs[0]. The element is therefore set before dispatch
        // reads it.
        byte[] responseToCard = (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352,
                System.identityHashCode(writerArgs[0] = ByteWriter
                        .create()
                        .appendTagged(ResponseChecker.RESPONSE_TEMPLATE.tag(), wrapped)));

        // Keys 4 and 6 always exist. Keys 5 and 7 exist only in the dynamic-KEK case, so they are
        // wrapped as optional results.
        sendKeyPermission(aksChannel,
                cardRecord,
                cardKeyset,
                globalKeyRef,
                usedCardKey,
                cardSymKeys.get((byte) 4),
                cardSymKeys.get((byte) 6),
                Result.ofNullable(cardSymKeys.get((byte) 5)),
                Result.ofNullable(cardSymKeys.get((byte) 7)),
                kpvHPC);

        ((ApduCallback) ChannelSession.dispatch(new Object[]{aksChannel}, 567594891, -567594890,
                System.identityHashCode(aksChannel)))
                .setKeyBlock((Result) Result.dispatch(new Object[]{new KeyBlock(certificateValidator.getEncodedCertificate(), cert10)},
                        1256756747, -1256756746, (int) System.currentTimeMillis()));

        return new DefaultResponseFactory(responseToCard);
    }

    /**
     * Runs the authorizer's check of the keyset against the session policy, then the session's
     * policy step. Only then does it build the permission and hand the keys and second MAC to the
     * callback. An exception in either step stops the keys from being sent.
     */
    static void sendKeyPermission(ChannelSession aksChannel, CardRecord cardRecord, KeysetObject<AuthenticationKeysetFlags> cardKeyset, boolean globalKeyRef, boolean usedCardKey, SymmetricKey enc, SymmetricKey ifdKe, Result<SymmetricKey> mac, Result<SymmetricKey> platformDek, byte[] kpvHPC)
    {
        AccessPolicy policy = aksChannel.getPolicy();
        KeysetAuthorizer.dispatch(new Object[]{aksChannel, policy, cardRecord, cardKeyset, globalKeyRef, usedCardKey},
                430319872, -430319870, (int) System.currentTimeMillis());
        ChannelSession.dispatch(new Object[]{aksChannel, policy}, 596318545, -596318543,
                System.identityHashCode(aksChannel));

        // The permission carries the keyset's own key number, the global flag and whether the
        // keyset is marked optional.
        KeyPermission keyPermission = new KeyPermission(cardKeyset.getKeyNumber(), globalKeyRef, cardKeyset.getKeyFlags().isOptional());
        KeyPolicy keyPolicy = new KeyPolicy(keyPermission, cardKeyset.getKeyFlags());
        ((ApduCallback) ChannelSession.dispatch(new Object[]{aksChannel}, 567594891, -567594890,
                System.identityHashCode(aksChannel))).sendKeyPermission(keyPolicy, enc, ifdKe, mac, platformDek, kpvHPC);
    }

    /**
     * Returns the key ids to derive on the card side. Ids 5 and 7 are added only when a dynamic
     * KEK is required, and sendKeyPermission treats them as optional.
     */
    static byte[] deriveKeyFlagBytes(AkeKeysetObject cardKeyset)
    {
        byte[] flag;
        if (!cardKeyset.getKeyFlags().isDynamicKekRequired())
        {
            flag = new byte[] {
                    (byte) 0x04,
                    (byte) 0x06
            };
        }
        else
        {
            flag = new byte[] {
                    (byte) 0x04,
                    (byte) 0x05,
                    (byte) 0x06,
                    (byte) 0x07
            };
        }

        return flag;
    }

    /**
     * Bytes 1 to 8. An array shorter than 9 bytes is padded with zeros by copyOfRange, and one
     * shorter than 1 byte throws.
     */
    static byte[] sliceBytes(byte[] bytes)
    {
        return Arrays.copyOfRange(bytes, 1, 9);
    }

    /**
     * The first eight bytes of the X coordinate, zero-padded if X is shorter.
     */
    static byte[] publicKeyX8(EccPublicKey publicKey)
    {
        return Arrays.copyOfRange(publicKey.getX(), 0, 8);
    }

    /**
     * Typed entry point into the same handshake. It boxes the two flags so runHandshake's Boolean
     * casts succeed.
     */
    static ResponseFactory buildResult(
            ChannelSession aksChannel,
            CardRecord cardRecord,
            AkeKeysetObject cardKeyset,
            AkeKeysetObject hpRootKey,
            EccKeyPair hostEccKeyPair,
            boolean globalKeyRef,
            byte[] cardPublicKey,
            CertificateValidator certificateValidator,
            boolean secureMode
    ) {
        return (ResponseFactory) dispatch(new Object[]{aksChannel,
                cardRecord,
                cardKeyset,
                hpRootKey,
                hostEccKeyPair,
                Boolean.valueOf(globalKeyRef),
                cardPublicKey,
                certificateValidator,
                Boolean.valueOf(secureMode)},
                225111488, -225111488, (int) System.currentTimeMillis()
        );
    }

    // Decodes the name of a reflectively invoked helper method.
    private static String decryptName(byte indexBase, byte lengthFactor, short valueFactor)
    {
        // Builds a name one byte at a time. The first byte comes from valueFactor, and each later
        // byte subtracts the next nameKey entry from the one before. It stops when the position
        // reaches last. The array size is 1 minus four times lengthFactor, e.g. 5 for a
        // lengthFactor of -1.
        byte[] key = nameKey;
        int scaledLength = lengthFactor * 4;
        int index = indexBase + 4;
        int value = 73 - valueFactor * 3;
        byte[] name = new byte[1 - scaledLength];
        int last = 0 - scaledLength;
        int position;
        if (key == null)
        {
            position = 0;
            value = -last + value;
        }
        else
        {
            position = 0;
        }
        while (true)
        {
            index++;
            name[position] = (byte) value;
            if (position == last)
            {
                // The String(byte[], int) constructor uses 0 as each char's high byte, so each
                // byte becomes a char from 0 to 255.
                return new String(name, 0);
            }
            byte delta = key[index];
            position++;
            value = -delta + value;
        }
    }

    /**
     * Fixed key passed with every char to the char helper of the outer class's decoder.
     */
    static void initStringKey()
    {
        stringKey = 363326231;
    }

    static void initNameKey()
    {
        nameKey = new byte[]{};
    }

    /**
     * Generic erasure turns the cast into a no-op, so any Throwable is rethrown unchecked. The
     * return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }


    /**
     * Chooses and builds the handler for a command. accepts filters on the header bytes, and
     * create reads the key reference and parses the data before picking the variant.
     */
    public static final class AkeProtocolFactory implements OidSelectorFactory<ResultFactory>
    {
        /**
         * Separate from the outer class's statics. The factory's decoder uses its own stringKey
         * value, set in the static block.
         */
        private static byte[] nameKey;
        private static int stringKey;

        static
        {
            initNameKey();
            stringKey = 363326324;
        }

        // Decodes an obfuscated string; each character is transformed through reflectively loaded helpers.
        private static void decryptString(int shift, String encoded, int length, boolean reverse, int offset, Object[] result)
        {
            // Same three passes as the outer decoder: char helper, left rotation, optional
            // reversal. The differences are that this one uses the factory's stringKey and
            // decryptName.
            try
            {
                char[] data = (encoded != null) ? encoded.toCharArray() : null;
                CharCursor cursor = new CharCursor();
                char[] decoded = new char[length];
                cursor.index = 0;
                Throwable failure;
                decoding:
                while (true)
                {
                    if (cursor.index >= length)
                    {
                        if (shift > 0)
                        {
                            cursor.shift = shift;
                            char[] buffer = new char[length];
                            System.arraycopy(decoded, 0, buffer, 0, length);
                            System.arraycopy(buffer, 0, decoded, length - cursor.shift, cursor.shift);
                            System.arraycopy(buffer, cursor.shift, decoded, 0, length - cursor.shift);
                        }
                        if (reverse)
                        {
                            char[] buffer = new char[length];
                            cursor.index = 0;
                            while (cursor.index < length)
                            {
                                buffer[cursor.index] = decoded[length - cursor.index - 1];
                                try
                                {
                                    Object[] args = {cursor, cursor};
                                    Object method = ReflectionCache.cache.get(-767882933);
                                    if (method == null)
                                    {
                                        Class<?> type = (Class<?>) ReflectionCache.loadClass(1353
                                                - View.MeasureSpec.getMode(0),
                                                (char) (ExpandableListView.getPackedPositionGroup(0L) + 17334),
                                                26 - TextUtils.indexOf("", "", 0, 0));
                                        byte base = (byte) 0;
                                        byte step = (byte) base;
                                        method = type.getMethod(decryptName(base, step, (byte) (step + 1)), Object.class, Object.class);
                                        ReflectionCache.cache.put(-767882933, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                }
                                catch (Throwable e)
                                {
                                    failure = e;
                                    break decoding;
                                }
                            }
                            decoded = buffer;
                        }
                        result[0] = new String(decoded);
                        return;
                    }
                    // The encoded char plus offset gives the input the char helper transforms with
                    // the factory's key.
                    cursor.current = data[cursor.index];
                    decoded[cursor.index] = (char) (offset + cursor.current);
                    int position = cursor.index;
                    char encodedChar = decoded[position];
                    int key = stringKey;
                    char charValue;
                    try
                    {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) encodedChar;
                        Object method = ReflectionCache.cache.get(827338713);
                        if (method == null)
                        {
                            int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2095;
                            float minVolume = AudioTrack.getMinVolume();
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(classId,
                                    (char) (51303 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                                    20 - View.resolveSize(0, 0));
                            byte base = (byte) 0;
                            byte step = (byte) base;
                            method = type.getMethod(decryptName(base, step, (byte) step), int.class, int.class);
                            ReflectionCache.cache.put(827338713, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    }
                    catch (Throwable e)
                    {
                        failure = e;
                        break;
                    }
                    decoded[position] = charValue;
                    try
                    {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.cache.get(-767882933);
                        if (method == null)
                        {
                            int classId = 1353 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long uptime = SystemClock.uptimeMillis();
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(classId,
                                    (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 17333),
                                    TextUtils.indexOf("", "", 0, 0) + 26);
                            byte base = (byte) 0;
                            byte step = (byte) base;
                            method = type.getMethod(decryptName(base, step, (byte) (step + 1)), Object.class, Object.class);
                            ReflectionCache.cache.put(-767882933, method);
                        }
                        ((Method) method).invoke(null, args);
                        // The only path to the next character; the cursor helper is relied on to
                        // move the index forward.
                        continue;
                    }
                    catch (Throwable e)
                    {
                        failure = e;
                    }
                    break;
                }
                // Unwraps the reflective wrapper so the helper's own exception is rethrown when
                // there is one.
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            catch (Throwable thrown)
            {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Returns true whatever the state.
         */
        @Override
        public final boolean supportsFallback()
        {
            return true;
        }

        /**
         * Bit 0x40 of the fourth byte is masked out before the variant check. For example, 0x41
         * and 0x01 both give 0x01, and 0xC2 gives 0x82.
         */
        @Override
        public final boolean accepts(ChannelState state)
        {
            byte p2 = (byte) (state.getFourthByte() & ~0x40);

            // All three conditions are required: the flag unset, a first byte of 0x87, and a
            // masked fourth byte of 0x01, 0x02 or 0x82.
            return state.checkFlagUnset() &&
                    state.getFirstByte() == (byte) 0x87 &&
                    (p2 == 0x01 || p2 == 0x02 || p2 == (byte) 0x82);
        }

        @Override
        public final ResultFactory create(ChannelState state, byte[] rs)
        {
            // The third byte selects the key. A value with no KeyNumber constant becomes a
            // wrong-data error that ends with the byte in hex.
            byte keyRef = state.getThirdByte();

            KeyNumber keyNumber;
            try {
                keyNumber = KeyNumber.fromKeyRef(keyRef);
            } catch (EnumConstantNotPresentException e) {
                StringBuilder builder = new StringBuilder();
                long uptime = SystemClock.uptimeMillis();
                int shift = 18 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                int length = Color.green(0) + 23;
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = 182 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] decrypted = new Object[1];
                decryptString(shift, "", length, false, offset, decrypted);
                throw SeosErrors.wrongDataError(builder.append(((String) decrypted[0]).intern())
                        .append(HexUtils.toHex(keyRef)).toString());
            }

            ResponseChecker keyProvider;
            try
            {
                // Data that fails to parse gives a wrong-data error that adds the parser's own
                // message.
                keyProvider = ResponseChecker.parse(rs);
            }
            catch (IllegalArgumentException e)
            {
                StringBuilder builder = new StringBuilder();
                int shift = 9 - ExpandableListView.getPackedPositionType(0L);
                int length = TextUtils.getCapsMode("", 0, 0) + 35;
                float minVolume = AudioTrack.getMinVolume();
                int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 188;
                Object[] decrypted = new Object[1];
                decryptString(shift, "", length, true, offset, decrypted);
                throw SeosErrors.wrongDataError(builder.append(((String) decrypted[0]).intern())
                        .append(e.getMessage()).toString());
            }

            // The genesis key is always treated as global, whatever the reference byte says.
            boolean globalKeyRef = keyNumber == KeyNumber.KEY_GENESIS_AKE
                 || KeyNumber.isGlobalKeyRef(state.getThirdByte());

            byte p2 = (byte) (state.getFourthByte() & ~0x40);

            // Secure mode is on exactly when masking changed the byte, that is, when bit 0x40 was
            // set.
            boolean secureMode = state.getFourthByte() != p2;
            // Picks the handler from the masked byte: 0x82 for the extended variant, 0x01 for this
            // class, 0x02 for the authenticator.
            switch (p2)
            {
                case (byte) 0x82:
                    return new AkeExtendedProtocol(keyNumber, globalKeyRef, keyProvider, secureMode);

                case 0x01:
                    return new AkeProtocol(keyNumber, globalKeyRef, keyProvider, secureMode);

                case 0x02:
                    return new AkeAuthenticator(keyNumber, globalKeyRef, keyProvider, secureMode);

                default:
                    // Reached only when create is called for a header that accepts would reject.
                    // It throws a status-word error built by SeosErrors.
                    long nanos = SystemClock.elapsedRealtimeNanos();
                    int shift = (nanos < 0L ? -1 : nanos == 0L ? 0 : 1) + 28;
                    int length = 35 - (android.os.Process.myTid() >> 22);
                    int offset = 180 - View.combineMeasuredStates(0, 0);
                    Object[] errorArgs = new Object[1];
                    Object[] decrypted = new Object[1];
                    decryptString(shift, "", length, true, offset, decrypted);
                    errorArgs[0] = ((String) decrypted[0]).intern();
                    throw (StatusWordException) SeosErrors.dispatch(errorArgs, 1055473459, -1055473459,
                            (int) System.currentTimeMillis());
            }

        }

        // Decodes the name of a reflectively invoked helper method.
        private static String decryptName(byte indexBase, short lengthFactor, byte valueFactor)
        {
            // Same scheme as the outer version, with different scaling. The array size is 1 minus
            // twice lengthFactor, reading starts at four times indexBase plus four, and the first
            // byte comes from valueFactor. Each later byte subtracts the next nameKey entry, and
            // the loop stops when the next position equals the size.
            byte[] key = nameKey;
            int length = 1 - lengthFactor * 2;
            int index = indexBase * 4 + 4;
            int value = valueFactor * 3 + 70;
            byte[] name = new byte[length];
            int position;
            if (key == null)
            {
                position = 0;
                value = index++ + -value;
            }
            else
            {
                position = 0;
            }
            while (true)
            {
                int next = position + 1;
                name[position] = (byte) value;
                if (next == length)
                {
                    return new String(name, 0);
                }
                byte delta = key[index];
                index++;
                position = next;
                value += -delta;
            }
        }

        /**
         * Sets the factory's key table. It is called from the factory's static block before
         * stringKey is assigned.
         */
        static void initNameKey()
        {
            nameKey = new byte[]{};
        }

        /**
         * Rethrows any Throwable unchecked through generic erasure, for the factory's decoder.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
        {
            throw (T) thrown;
        }
    }
}
