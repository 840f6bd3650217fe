/*
 * Holds a privacy keyset: a key number, flags, an encryption algorithm, two raw key byte arrays, a
 * trailing byte block, and the KeyFactory2 and KeyGenerator2 used to turn raw bytes into
 * SymmetricKey objects. Each accessor forwards to the static dispatch method with two selector
 * ints, and each case reads the instance from params[0] and either works inline or calls a static
 * helper. The first key bytes yield the MAC key and the second the encryption key, and keys()
 * returns them in that order. The nested PrivacyKeysetParser builds instances from tagged data,
 * either MAC-checking and decrypting a protected key pair or splitting the header bytes in half.
 * The static counters are shared by all instances and rewritten modulo 128 along the dispatch
 * paths.
 */
package com.assaabloy.seos.keyset;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeysetFlags;
import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.PrivacyKeysetFlags;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.SymmetricKeysetObject;
import com.assaabloy.seos.session2.ByteCodec;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.codec.ByteWriter;
import com.assaabloy.seos.util.CryptoDispatcher;
import com.assaabloy.seos.util.Lists;
import com.assaabloy.seos.util.KeyParser;
import com.assaabloy.seos.util.Mapper;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.runtime.cipher.CipherState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * firstKeyBytes becomes the MAC key and secondKeyBytes the encryption key (cases 1 and 5 of
 * dispatch). seosBytes is the trailing body, kept as given. keysetSource and keysetFactory are
 * passed on to CryptoDispatcher. The arrays are stored by reference, so a caller that later
 * mutates them changes this keyset.
 */
public final class PrivacyKeyset2 extends SymmetricKeysetObject<PrivacyKeysetFlags> implements KeysetSource { private final byte[] seosBytes; private final EncryptionAlgorithm algorithm; private final byte[] firstKeyBytes; private final byte[] secondKeyBytes; private final KeyFactory2 keysetSource; private final KeyGenerator2 keysetFactory; public PrivacyKeyset2(KeyNumber keyNumber, PrivacyKeysetFlags flags, EncryptionAlgorithm algorithm, byte[] firstKeyBytes, byte[] secondKeyBytes, byte[] seosBytes, KeyFactory2 keysetSource, KeyGenerator2 keysetFactory) {
        super(keyNumber, flags);
        // Calls writtenTo, which this class does not declare, with the algorithm and SHA-256
        // before any field is assigned, so that call can rely only on its arguments and not on
        // this object's fields.
        writtenTo(null, null, algorithm, HashAlgorithm.SHA_256, 0);
        this.algorithm = algorithm;
        this.firstKeyBytes = firstKeyBytes;
        this.secondKeyBytes = secondKeyBytes;
        this.seosBytes = seosBytes;
        this.keysetSource = keysetSource;
        this.keysetFactory = keysetFactory;
    }
    /**
     * The selector sum is -987368996 + 987369001 = 5, so this runs createEncryptionKey, which
     * builds the key from secondKeyBytes.
     */
    public final SymmetricKey getEncryptionKey() { return (SymmetricKey) dispatch(new Object[]{this}, -987368996, 987369001, System.identityHashCode(this)); }
    /**
     * The sum is -1838647101 + 1838647102 = 1, so case 1 builds the key from firstKeyBytes.
     */
    public final SymmetricKey getMacKey() { return (SymmetricKey) dispatch(new Object[]{this}, -1838647101, 1838647102, System.identityHashCode(this)); }
    /**
     * The sum is 1972217630 - 1972217626 = 4, so this returns copySeosBytes: a clone of seosBytes
     * alone, not the encoded keyset.
     */
    public final byte[] computeSeosData() { return (byte[]) dispatch(new Object[]{this}, 1972217630, -1972217626, System.identityHashCode(this)); }
    /**
     * The sum is 6, which runs collectKeyBytes: a new two-element list holding firstKeyBytes then
     * secondKeyBytes, the arrays themselves rather than copies.
     */
    @Override
    public final List<byte[]> getKeyData() { return (List<byte[]>) dispatch(new Object[]{this}, 1810847594, -1810847588, System.identityHashCode(this)); }
    /**
     * The sum is 3, which runs computeSeosBytes. It concatenates the encoded flags, both key
     * arrays and seosBytes through ByteWriter.
     */
    @Override
    public final byte[] seosData() { return (byte[]) dispatch(new Object[]{this}, 1508646603, -1508646600, System.identityHashCode(this)); }
    /**
     * The sum is 7. It returns the MAC key first and the encryption key second, each obtained by
     * re-entering dispatch.
     */
    @Override
    public final List<SymmetricKey> keys(EncryptionAlgorithm target) { return (List<SymmetricKey>) dispatch(new Object[]{this, target}, -528838575, 528838582, System.identityHashCode(this)); }
    /**
     * The sum is 2, which goes through deriveKeysetCopy. That re-enters dispatch with selector sum
     * 0, so the default branch, rebuildKeyset, does the work.
     */
    @Override
    public final SymmetricKeysetObject deriveKeyset(ByteCodec byteCodec) { return (SymmetricKeysetObject) dispatch(new Object[]{this, byteCodec}, -2000585893, 2000585895, System.identityHashCode(this)); }
    /**
     * The sum is -621270194 + 621270194 = 0. It matches no case and falls to the default
     * rebuildKeyset.
     */
    private PrivacyKeyset2 rebuildWith(ByteCodec byteCodec) { return (PrivacyKeyset2) dispatch(new Object[]{this, byteCodec}, -621270194, 621270194, System.identityHashCode(this)); }
    /**
     * counter and guardCounter2 are static and shared by every instance. Each path adds a constant
     * to one of them and stores the result modulo 128 in the other, and the parity of that sum
     * selects the branch taken.
     */
    private static int counter = 1;
    private static int guardCounter2;

    // The selected case equals selectorHigh + selectorLow; noise does not change it.
    public static Object dispatch(Object[] params, int selectorHigh, int selectorLow, int noise) {
        // Callers pass an identity hash as noise, so the same selector pair reaches the same case
        // whichever instance calls.
        int notHigh = ~selectorHigh;
        int mixed = ~(notHigh | noise) | ~(~selectorLow | notHigh);
        Object result;
        switch (selectorHigh * -495 + selectorLow * -495 + mixed * 992 + (~(selectorHigh | ~noise | selectorLow) | mixed) * -496 + (selectorLow | noise) * 496) {
            // MAC key: bundles keysetSource, keysetFactory, algorithm and firstKeyBytes for
            // CryptoDispatcher with selector sum -1034414465 + 1034414465 = 0. createEncryptionKey
            // makes the same call with secondKeyBytes.
            case 1:
                {
                    Object[] keyArgs = new Object[4];
                    PrivacyKeyset2 keyset = (PrivacyKeyset2) params[0];
                    int current = counter;
                    int shared = current & 0x59;
                    // shared + (current ^ 0x59 | shared) equals (current & 0x59) + (current |
                    // 0x59), which is current + 0x59. With counter = 1 this gives 1 + 89 = 90, so
                    // guardCounter2 becomes 90.
                    int next = shared + (current ^ 0x59 | shared);
                    guardCounter2 = next % 128;
                    int parity = next % 2;
                    keyArgs[0] = keyset.keysetSource;
                    keyArgs[1] = keyset.keysetFactory;
                    keyArgs[2] = keyset.algorithm;
                    keyArgs[3] = keyset.firstKeyBytes;
                    SymmetricKey key = (SymmetricKey) CryptoDispatcher.dispatch(keyArgs, -1034414465, 1034414465,
                            (int) System.currentTimeMillis());
                    System.identityHashCode(keyset);
                    System.identityHashCode(keyset);
                    result = key;
                    break;
                }
            // Case 2 serves deriveKeyset, 3 serves seosData, 4 serves computeSeosData, 5 serves
            // getEncryptionKey and 6 serves getKeyData.
            case 2:
                result = deriveKeysetCopy(params);
                break;
            case 3:
                result = computeSeosBytes(params);
                break;
            case 4:
                result = copySeosBytes(params);
                break;
            case 5:
                result = createEncryptionKey(params);
                break;
            case 6:
                result = collectKeyBytes(params);
                break;
            // keys(): calls dispatch twice on the same keyset, with sum 1 for the MAC key into
            // keys[0] and sum 5 for the encryption key into keys[1]. Arrays.asList makes the
            // result fixed-size, so callers cannot add or remove entries.
            case 7:
                {
                    Object[] encryptionArgs = new Object[1];
                    Object[] macArgs = new Object[1];
                    PrivacyKeyset2 keyset = (PrivacyKeyset2) params[0];
                    macArgs[0] = keyset;
                    EncryptionAlgorithm target = (EncryptionAlgorithm) params[1];
                    int current = counter;
                    // 2*(current | 0x4d) - (current ^ 0x4d) equals current + 0x4d, that is current
                    // + 77. With counter = 1 this gives 78.
                    int next = ((current | 0x4d) << 1) - (current ^ 0x4d);
                    guardCounter2 = next % 128;
                    int parity = next % 2;
                    SymmetricKey[] keys = new SymmetricKey[2];
                    encryptionArgs[0] = keyset;
                    keys[0] = (SymmetricKey) dispatch(macArgs, -1838647101, 1838647102, System.identityHashCode(keyset));
                    keys[1] = (SymmetricKey) dispatch(encryptionArgs, -987368996, 987369001, System.identityHashCode(keyset));
                    result = Arrays.asList(keys);
                    // Adds 47 to guardCounter2 and stores the result in counter modulo 128. From
                    // guardCounter2 = 78 this gives 125.
                    int after = guardCounter2 + 47;
                    counter = after % 128;
                    int afterParity = after % 2;
                    break;
                }
            // Selector sum 0 (rebuildWith, and the inner call of deriveKeysetCopy) lands here, as
            // does any sum not listed above.
            default:
                result = rebuildKeyset(params);
                break;
        }
        return result;
    }

    /**
     * Forwards the keyset and codec to dispatch with selector sum 0, so rebuildKeyset produces the
     * result. The arithmetic around that call only moves the shared counters.
     */
    private static Object deriveKeysetCopy(Object[] params) {
        Object[] rebuildArgs = new Object[2];
        PrivacyKeyset2 keyset = (PrivacyKeyset2) (rebuildArgs[0] = (PrivacyKeyset2) params[0]);
        rebuildArgs[1] = (ByteCodec) params[1];
        int current = counter;
        int flipped = current ^ 0x1d;
        // (current & 0x1d | flipped) equals current | 0x1d, and ~-flipped is flipped - 1. So next
        // reduces to 2*(current | 0x1d) - (current ^ 0x1d) = current + 29.
        int next = ((current & 0x1d | flipped) << 1) - ~-flipped - 1;
        guardCounter2 = next % 128;
        int parity = next % 2;
        PrivacyKeyset2 rebuilt = (PrivacyKeyset2) dispatch(rebuildArgs, -621270194, 621270194, System.identityHashCode(keyset));
        int after = guardCounter2 + 41;
        counter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return rebuilt;
    }

    /**
     * Turns a keyset TLV into a PrivacyKeyset2. Whether keyPairSource is present decides if the
     * header bytes are a protected key pair to be MAC-checked and decrypted, or two plain keys
     * stored back to back. keyAlgorithm and keyFactory are handed to each keyset it builds.
     */
    public static final class PrivacyKeysetParser implements Parsable {
        private final Result<SymmetricKeyPair> keyPairSource;
        private final KeyFactory2 keyAlgorithm;
        private final KeyGenerator2 keyFactory;
        public PrivacyKeysetParser(Result<SymmetricKeyPair> keyPairSource, KeyFactory2 keyAlgorithm, KeyGenerator2 keyFactory) {
            this.keyPairSource = keyPairSource;
            this.keyAlgorithm = keyAlgorithm;
            this.keyFactory = keyFactory;
        }
        private PrivacyKeyset2 parseKeyset(SeosTag seosTag, byte[] data) {
            // KeyParser.dispatch (selector sum 0) splits data under seosTag into number, flags,
            // algorithm, headerBytes and bodyBytes. The mapper turns the keyset data into
            // PrivacyKeysetFlags, which is cast back when the keyset is constructed.
            KeyParser.WrappedKey wrappedKey = (KeyParser.WrappedKey) KeyParser.dispatch(new Object[]{seosTag, data, (Mapper<byte[], PrivacyKeysetFlags>) PrivacyKeysetFlags::fromKeysetData}, -32228721, 32228721, (int) System.currentTimeMillis());
            // The header must hold exactly two keys: for a 16-byte key size it must be 32 bytes
            // long. Any other length ends in SeosErrors.wrongDataError with a message built by
            // decryptInto.
            if (wrappedKey.headerBytes.length != wrappedKey.algorithm.keySize() * 2) {
                int next = parseCounter + 17;
                guardCounter = next % 128;
                if (next % 2 == 0) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
                    int shift = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
                    char mask = (char) (62710 >> TextUtils.indexOf("", '5', 1, 0));
                    Object[] decoded = new Object[1];
                    decryptInto(shift, "",
                            mask, "\0\0\0\0", "", decoded);
                    throw SeosErrors.wrongDataError(((String) decoded[0]).intern());
                }
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int shift = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
                char mask = (char) (TextUtils.indexOf("", '0', 0, 0) + 62710);
                Object[] decoded = new Object[1];
                decryptInto(shift, "",
                        mask, "\0\0\0\0", "", decoded);
                throw SeosErrors.wrongDataError(((String) decoded[0]).intern());
            }
            List<byte[]> keys;
            // With a key pair present, headerBytes are treated as protected. The MAC is checked
            // first, and decryption happens only after it passes.
            if (keyPairSource.isPresent()) {
                int next = guardCounter + 59;
                parseCounter = next % 128;
                int parity = next % 2;
                Object[] pairArgs = new Object[1];
                // Result.dispatch with selector sum 0 supplies the SymmetricKeyPair. It is fetched
                // again below for the encryption key.
                Object keyPair = Result.dispatch(pairArgs, 584704872, -584704872, System.identityHashCode(pairArgs[0] = keyPairSource));
                // A failed check against the pair's macKey raises securityStatusError rather than
                // wrongDataError, which separates a failed check from a malformed length.
                if (!wrappedKey.verify(((SymmetricKeyPair) keyPair).macKey())) {
                    int shift = TextUtils.indexOf("", "") + 1878218394;
                    char mask = (char) Drawable.resolveOpacity(0, 0);
                    Object[] decoded = new Object[1];
                    decryptInto(shift, "",
                            mask, "\0\0\0\0", "", decoded);
                    throw SeosErrors.securityStatusError(((String) decoded[0]).intern());
                }
                Object[] mapArgs = new Object[2];
                Object[] encryptionPairArgs = new Object[1];
                Object encryptionPair = Result.dispatch(encryptionPairArgs, 584704872, -584704872, System.identityHashCode(encryptionPairArgs[0] = keyPairSource));
                // unprotect decrypts headerBytes with the pair's encryptionKey, building keys
                // through keyAlgorithm.createSymmetricKey. Lists.dispatch (selector sum 1) then
                // receives those keys with SymmetricKey::getBytes as mapper, and its list is
                // copied into a mutable ArrayList.
                mapArgs[0] = ((SymmetricKeyPair) encryptionPair).encryptionKey().unprotect(wrappedKey.headerBytes, keyAlgorithm::createSymmetricKey);
                mapArgs[1] = (Mapper<SymmetricKey, byte[]>) SymmetricKey::getBytes;
                List<byte[]> expandedKeys = (List<byte[]>) Lists.dispatch(mapArgs, -350633695, 350633696, (int) System.currentTimeMillis());
                keys = new ArrayList<>(expandedKeys);
                // Exactly two decrypted keys are required: the first becomes the MAC key and the
                // second the encryption key. Any other count throws wrongDataError.
                if (keys.size() != 2) {
                    int shift = ViewConfiguration.getWindowTouchSlop() >> 8;
                    long uptime = SystemClock.uptimeMillis();
                    char mask = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 28786);
                    Object[] decoded = new Object[1];
                    decryptInto(shift, "",
                            mask, "\0\0\0\0", "", decoded);
                    throw SeosErrors.wrongDataError(((String) decoded[0]).intern());
                }
            } else {
                // Without a key pair the header is split into two consecutive slices of keySize
                // bytes. For keySize 16, keys[0] holds bytes 0..15 and keys[1] holds bytes 16..31,
                // which the length check above guarantees exist.
                int size = wrappedKey.algorithm.keySize();
                keys = new ArrayList<>(2);
                int index = 0;
                int offset = 0;
                while (index < 2) {
                    int next = guardCounter + 83;
                    parseCounter = next % 128;
                    if (next % 2 != 0) {
                        keys.add(Arrays.copyOfRange(wrappedKey.headerBytes, offset, offset % size));
                        index += 38;
                        offset *= size;
                        continue;
                    }
                    // offset advances by size after each slice, so the second copyOfRange starts
                    // where the first ended.
                    byte[] headerBytes = wrappedKey.headerBytes;
                    int end = offset + size;
                    keys.add(Arrays.copyOfRange(headerBytes, offset, end));
                    index++;
                    offset = end;
                }
            }
            // keys.get(0) and keys.get(1) become firstKeyBytes and secondKeyBytes. bodyBytes
            // becomes seosBytes, which seosData later writes out after the flags and keys.
            return new PrivacyKeyset2(wrappedKey.number, (PrivacyKeysetFlags) wrappedKey.flags, wrappedKey.algorithm, keys.get(0), keys.get(1), wrappedKey.bodyBytes, keyAlgorithm, keyFactory);
        }
        /**
         * Passes tag, not seosTag, to parseKeyset, where it serves as the tag for KeyParser.
         */
        @Override
        public final SeosObject parse(SeosTag tag, SeosTag seosTag, byte[] data) {
            int next = guardCounter + 105;
            parseCounter = next % 128;
            if (next % 2 != 0) {
                parseKeyset(tag, data);
                throw null;
            }
            return parseKeyset(tag, data);
        }
        /**
         * Inside decryptInto, xorKey, xorKeyInt and xorChar are each XORed with the same 64-bit
         * constant before use. counterA/counterB and parseCounter/guardCounter are the parser's
         * own modulo-128 counters, separate from the outer class's.
         */
        private static long xorKey = -3180790866911000806L;
        private static int xorKeyInt = 553027354;
        private static char xorChar = '\u76da';
        private static int counterA = 0;
        private static int counterB = 1;
        private static int parseCounter = 0;
        private static int guardCounter = 1;
        /**
         * stringBytes and stringSeed are assigned by initTables in the static initializer, so
         * decodeName reads the table only after class initialization.
         */
        private static byte[] stringBytes = null;
        private static int stringSeed = 0;
        static {
            initTables();
        }
        /**
         * Accepts only keyset tags whose data reports KeysetFlags.KeyType.PRIVACY_KEY. Any other
         * tag returns false without looking at the data.
         */
        @Override
        public final boolean canParse(SeosTag tag, SeosTag seosTag, byte[] data) {
            if (KeyNumber.isKeysetTag(tag)) {
                int next = parseCounter + 77;
                guardCounter = next % 128;
                int parity = next % 2;
                if (KeysetFlags.getKeyType(data) == KeysetFlags.KeyType.PRIVACY_KEY) {
                    int after = guardCounter + 7;
                    parseCounter = after % 128;
                    if (after % 2 != 0) {
                        throw null;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Runs once from the static block, so the name table is set before any decoding.
         */
        static void initTables() {
            stringBytes = new byte[]{};
            stringSeed = 97;
        }

        // Decodes an obfuscated message and stores the resulting string in result[0].
        private static void decryptInto(int keyOffset, String data, char seedMask, String keyString, String seedString, Object[] result) {
            // Works on fresh copies of the seed and key chars. Before the loop, seedCopy[0] is
            // XORed with seedMask and keyCopy[2] is raised by keyOffset.
            try {
                char[] seed = seedString != null ? seedString.toCharArray() : null;
                char[] key;
                if (keyString != null) {
                    int next = counterA + 71;
                    counterB = next % 128;
                    if (next % 2 == 0) {
                        keyString.toCharArray();
                        ((Object) null).hashCode();
                        throw null;
                    }
                    key = keyString.toCharArray();
                } else {
                    key = null;
                }
                char[] input = data != null ? data.toCharArray() : null;
                // CipherState carries the loop position and the current mixed value between the
                // reflective helpers. Its position indexes both input and output.
                CipherState state = new CipherState();
                int seedLength = seed.length;
                char[] seedCopy = new char[seedLength];
                int keyLength = key.length;
                char[] keyCopy = new char[keyLength];
                System.arraycopy(seed, 0, seedCopy, 0, seedLength);
                System.arraycopy(key, 0, keyCopy, 0, keyLength);
                seedCopy[0] ^= seedMask;
                keyCopy[2] += (char) keyOffset;
                int inputLength = input.length;
                char[] output = new char[inputLength];
                state.position = 0;
                int start = counterB + 21;
                counterA = start % 128;
                int startParity = start % 2;
                // Each pass yields one output char. Two helpers read keyIndex and slot from the
                // state, a third updates the state from a seed product and a key char, and a
                // fourth mixes a new key char for slot.
                while (state.position < inputLength) {
                    int step = counterB + 111;
                    counterA = step % 128;
                    int stepParity = step % 2;
                    Throwable failure;
                    invoke: {
                        int keyIndex;
                        int slot;
                        try {
                            Object[] args = {state};
                            // Each reflective Method is looked up once, cached in
                            // ReflectionCache.methods under a fixed int and reused for later
                            // characters. Its class comes from ReflectionCache.loadClass and its
                            // name from decodeName.
                            Object method = ReflectionCache.methods.get(1676629951);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1654 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        (char) (49744 - ImageFormat.getBitsPerPixel(0)),
                                        19 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte tableLength = (byte) stringBytes.length;
                                method = type.getMethod(decodeName((byte) -1, tableLength, (byte) (tableLength - 4)), Object.class);
                                ReflectionCache.methods.put(1676629951, method);
                            }
                            keyIndex = (Integer) ((Method) method).invoke(null, args);
                            Object[] slotArgs = {state};
                            Object slotMethod = ReflectionCache.methods.get(-1484491864);
                            if (slotMethod == null) {
                                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass((zoomTimeout < 0L ? -1
                                        : zoomTimeout == 0L ? 0 : 1) + 1857, (char) (Color.red(0) + 35385),
                                        20 - Color.green(0));
                                byte first = (byte) -1;
                                byte second = (byte) (first + 4);
                                slotMethod = type.getMethod(decodeName(first, second, (byte) (second - 3)), Object.class);
                                ReflectionCache.methods.put(-1484491864, slotMethod);
                            }
                            slot = (Integer) ((Method) slotMethod).invoke(null, slotArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break invoke;
                        }
                        // seedCopy is indexed modulo 4 here, so only its first four chars feed
                        // this product.
                        int seedProduct = seedCopy[state.position % 4] * 32718;
                        char keyChar = keyCopy[keyIndex];
                        try {
                            Object[] args = new Object[3];
                            args[2] = (int) keyChar;
                            args[1] = seedProduct;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(480127964);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(1997 - TextUtils.indexOf("", "", 0, 0),
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        TextUtils.getCapsMode("", 0, 0) + 20);
                                byte first = (byte) -1;
                                byte second = (byte) (first + 1);
                                method = type.getMethod(decodeName(first, second, (byte) second), Object.class, int.class, int.class);
                                ReflectionCache.methods.put(480127964, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break invoke;
                        }
                        int slotProduct = seedCopy[slot] * 32718;
                        char slotKeyChar = keyCopy[keyIndex];
                        char mixed;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) slotKeyChar;
                            args[0] = slotProduct;
                            Object method = ReflectionCache.methods.get(-1202736295);
                            if (method == null) {
                                long elapsed = SystemClock.elapsedRealtimeNanos();
                                float length = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1)
                                        + 586, (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 51229),
                                        63 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(-1202736295, method);
                            }
                            mixed = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break invoke;
                        }
                        // The mixed char replaces keyCopy[slot] and state.current replaces
                        // seedCopy[slot], so later characters depend on earlier ones.
                        keyCopy[slot] = mixed;
                        seedCopy[slot] = state.current;
                        int position = state.position;
                        char inputChar = input[state.position];
                        // The output char is seedCopy[slot] XOR the input char XOR three static
                        // keys, each first XORed with the same long constant. The char casts keep
                        // only the low 16 bits.
                        long combined = seedCopy[slot] ^ inputChar ^ (xorKey ^ 0xd3db8f8f20f6871aL);
                        output[position] = (char) (int) ((int) (xorKeyInt ^ 0xd3db8f8f20f6871aL) ^ combined
                                ^ (char) (int) (xorChar ^ 0xd3db8f8f20f6871aL));
                        state.position++;
                        continue;
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // The text is returned through result[0] because the method returns void.
                result[0] = new String(output);
            } catch (Throwable thrown) {
                // rethrow lets checked Throwables from reflection escape without a throws clause.
                throw rethrow(thrown);
            }
        }

        // Builds a reflective method name from the byte table.
        private static String decodeName(short start, short base, int lengthHint) {
            // The output length is 1 - 4*lengthHint, so lengthHint must be zero or negative. The
            // first byte is 104 - base, and each later byte adds the next table entry, starting at
            // index start + 5. For lengthHint -1 the array holds five bytes.
            int scaled = lengthHint * 4;
            int value = 104 - base;
            byte[] table = stringBytes;
            int index = start + 4;
            byte[] out = new byte[1 - scaled];
            int last = 0 - scaled;
            int position;
            if (table == null) {
                value += last;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                out[position] = (byte) value;
                index++;
                // Returns after writing position last = -4*lengthHint, which fills the array
                // exactly. String(byte[], int) sets each char's high byte to 0.
                if (position == last) {
                    return new String(out, 0);
                }
                position++;
                value = table[index] + value;
            }
        }

        /**
         * The cast to T erases to Throwable, so the original exception is thrown unchanged while
         * the compiler treats it as unchecked. The RuntimeException return type only lets callers
         * write throw rethrow(x).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
    /**
     * Returns a new list of the two stored arrays, first then second. The arrays are not cloned,
     * so changes through the list reach this keyset.
     */
    private static Object collectKeyBytes(Object[] params) {
        PrivacyKeyset2 keyset = (PrivacyKeyset2)params[0];
        
        List<byte[]> keyBytes = new ArrayList<>();
        keyBytes.add(keyset.firstKeyBytes);
        keyBytes.add(keyset.secondKeyBytes);
        
        int current = guardCounter2;
        // (current ^ 0x36) + 2*(current & 0x36) equals current + 54, so next = guardCounter2 + 53.
        int next = (current ^ 0x36) + ((current & 0x36) << 1) - 1;
        counter = next % 128;
        if (next % 2 == 0) {
            int unused = 56 / 0;
        }
        
        return keyBytes;
    }
    /**
     * Layout: flags.encode(), then firstKeyBytes, secondKeyBytes and seosBytes, in that order.
     * ByteWriter.dispatch with selector sum 0 yields the returned array from the filled writer.
     */
    private static Object computeSeosBytes(Object[] params) {
        PrivacyKeyset2 keyset = (PrivacyKeyset2)params[0];
        
        // Adds 63. With counter = 1 that gives 64, which is even, so the encoded bytes are
        // returned.
        int next = counter + 63;
        guardCounter2 = next % 128;
        if (next % 2 == 0) {
            Object[] writerArgs = new Object[1];
            ByteWriter writer = ByteWriter.create();
            KeysetFlags flags = keyset.getKeyFlags();
            return (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352,
                    System.identityHashCode(writerArgs[0] = writer.writeBytes(flags.encode())
                            .writeBytes(keyset.firstKeyBytes)
                            .writeBytes(keyset.secondKeyBytes)
                            .writeBytes(keyset.seosBytes)));
        }
        Object[] writerArgs = new Object[1];
        ByteWriter writer = ByteWriter.create();
        KeysetFlags flags = keyset.getKeyFlags();
        byte[] seos = (byte[]) ByteWriter.dispatch(writerArgs, 1694434352, -1694434352,
                System.identityHashCode(writerArgs[0] = writer.writeBytes(flags.encode())
                        .writeBytes(keyset.firstKeyBytes)
                        .writeBytes(keyset.secondKeyBytes)
                        .writeBytes(keyset.seosBytes)));
        throw null;
    }
    /**
     * Returns a clone of seosBytes, so callers may change the result without touching the keyset.
     */
    private static Object copySeosBytes(Object[] params) {
        PrivacyKeyset2 keyset = (PrivacyKeyset2)params[0];
        
        int current = counter;
        int shared = current & 0x4d;
        int distinct = (current | 0x4d) & ~shared;
        int shifted = shared << 1;
        // distinct is current ^ 0x4d and shifted is 2*(current & 0x4d). 2*(x | y) - (x ^ y) equals
        // x + y, so next = current + 77.
        int next = ((distinct | shifted) << 1) - (distinct ^ shifted);
        guardCounter2 = next % 128;
        int parity = next % 2;
        byte[] source = keyset.seosBytes;
        if (parity != 0) {
            byte[] copy = source.clone();
            ((Object) null).hashCode();
            throw null;
        }
        byte[] copy = source.clone();
        int after = guardCounter2;
        int mask = after & 0x7b;
        // mask - ~(after ^ 0x7b | mask) - 1 simplifies to (after & 0x7b) + (after | 0x7b), which
        // is after + 123.
        int afterNext = mask - ~(after ^ 0x7b | mask) - 1;
        counter = afterNext % 128;
        if (afterNext % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return copy;
    }
    /**
     * Makes the same CryptoDispatcher call as the MAC-key case but with secondKeyBytes, so the two
     * keys differ only in their source bytes.
     */
    private static Object createEncryptionKey(Object[] params) {
        PrivacyKeyset2 keyset = (PrivacyKeyset2)params[0];
        
        int current = counter;
        // XOR plus doubled AND is addition, so next = current + 0x67 = current + 103.
        int next = (current ^ 0x67) + ((current & 0x67) << 1);
        guardCounter2 = next % 128;
        if (next % 2 != 0) {
            SymmetricKey key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{keyset.keysetSource, keyset.keysetFactory, keyset.algorithm, keyset.secondKeyBytes}, -1034414465, 1034414465,
                    (int) System.currentTimeMillis());
            throw null;
        }
        SymmetricKey key = (SymmetricKey) CryptoDispatcher.dispatch(new Object[]{keyset.keysetSource, keyset.keysetFactory, keyset.algorithm, keyset.secondKeyBytes}, -1034414465, 1034414465,
                (int) System.currentTimeMillis());
        int after = guardCounter2;
        int shared = after & 0x23;
        // Reduces to after + 0x23, that is after + 35, stored in counter modulo 128.
        int afterNext = ((after ^ 0x23 | shared) << 1) - ((after | 0x23) & ~shared);
        counter = afterNext % 128;
        int parity = afterNext % 2;
        return key;
    }
    /**
     * Creates a new keyset with the same number, flags, algorithm, seosBytes and key creators.
     * Each key array is passed through byteCodec.wrap for the keyset's algorithm, and the original
     * instance is left unchanged.
     */
    private static Object rebuildKeyset(Object[] params) {
        PrivacyKeyset2 keyset = (PrivacyKeyset2)params[0];
        ByteCodec byteCodec = (ByteCodec) params[1];
        
        PrivacyKeyset2 tmp = new PrivacyKeyset2(
                keyset.getKeyNumber(),
                (PrivacyKeysetFlags) keyset.getKeyFlags(),
                keyset.algorithm,
                byteCodec.wrap(keyset.algorithm, keyset.firstKeyBytes),
                byteCodec.wrap(keyset.algorithm, keyset.secondKeyBytes),
                keyset.seosBytes,
                keyset.keysetSource,
                keyset.keysetFactory
        );
        
        int current = guardCounter2;
        // Simplifies to current + 7: the first term is 2*(current | 7), and ~-x is x - 1 for x =
        // current ^ 7.
        int next = ((current ^ 7 | current & 7) << 1) - ~-(~current & 7 | current & ~7) - 1;
        counter = next % 128;
        if (next % 2 == 0) {
            int unused = 38 / 0;
        }
        return tmp;
    }
 }
