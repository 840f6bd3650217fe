/*
 * Secures outgoing card commands and checks the MACs of incoming responses, using a chaining
 * vector whose last eight bytes act as a big-endian counter. Each MAC first advances that counter
 * in place, by 1 or 2 as chosen by resolveSequence from the previous direction held in state.
 * finish switches every later step to 1 and snapshots the vector into lastMac, which unwrap then
 * uses as its own chaining vector. deriveSecureChannel hashes the exchanged key material into
 * S-ENC and S-MAC and builds the first vector from the two challenges. reset puts the vector and
 * state back to their starting values.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Secure channel that secures outgoing commands and verifies incoming responses.
 */
public final class SecureChannel extends SecureChannelBase {

    private static final Logger logger = LoggerFactory.getLogger(SecureChannel.class);
    /**
     * Fixed prefix written before the one-byte round counter in every key-derivation hash input.
     */
    private static final byte[] kdfPrefix = HexUtils.toBytes("000000");
    private final EncryptionAlgorithm algorithm;
    /**
     * Kept apart from chainingValue so reset and getEstablishmentResult still see the starting
     * vector after the counter has moved.
     */
    private byte[] initialValue;
    /**
     * Changed in place by incrementCounter on every command or response MAC, and its first byte is
     * overwritten by finish.
     */
    private byte[] chainingValue;
    /**
     * Stays null unless both SEOS keys were supplied or setKeys provided a pair; while null,
     * setKekProtection does nothing.
     */
    private SymmetricKeyPair keyPair;
    /**
     * Set only by finish. unwrap passes it to computeMac, which advances its counter in place.
     */
    private byte[] lastMac;
    /**
     * ISO/IEC 7816-4 padding: a 0x80 byte followed by zeros.
     */
    private final BlockCipherPadding padding = new ISO7816d4Padding();
    /**
     * Direction of the most recent MAC. resolveSequence compares the next direction with it.
     */
    private ChannelState state = ChannelState.INITIALIZED;
    /**
     * Once true, resolveSequence returns 1 for every later MAC whatever the direction.
     */
    private boolean macStarted = false;

    enum ChannelState {
        INITIALIZED, 
        COMMAND, 
        RESPONSE
    }

    /**
     * Create a new SecureChannel instance.
     * 
     * @param algorithm Encryption algorithm of the channel
     * @param hostEncKey S-ENC key
     * @param hostMacKey S-MAC key
     * @param SEOSEncKey Encryption key of the key pair used for KEK protection
     * @param SEOSMacKey MAC key of the key pair used for KEK protection
     * @param initialValue Initial chaining vector
     */
    SecureChannel(final EncryptionAlgorithm algorithm,
            final SymmetricKey hostEncKey,
            final SymmetricKey hostMacKey,
            final SymmetricKey SEOSEncKey,
            final SymmetricKey SEOSMacKey,
            final byte[] initialValue) {

        // initialValue is copied twice so that counter updates to chainingValue can never reach
        // the stored starting vector.
        super(hostEncKey, hostMacKey, new byte[algorithm.blockSize()]);
        this.algorithm = algorithm;
        this.initialValue = ArrayUtils.copy(initialValue);
        this.chainingValue = ArrayUtils.copy(initialValue);
        // Both keys are needed to form a pair; if only one is given it is dropped.
        if (SEOSEncKey != null && SEOSMacKey != null) {
            keyPair = new SymmetricKeyPair(SEOSEncKey, SEOSMacKey);
        }
    }

    private SecureChannel(final EncryptionAlgorithm algorithm,
            final SymmetricKey hostKey,
            final SymmetricKey seosKey,
            final byte[] chainingVector) {

        // Passes null SEOS keys, so channels built by deriveSecureChannel start without a KEK key
        // pair.
        this(algorithm, hostKey, seosKey, null, null, chainingVector);

    }

    @Override
    public final SecureDataList transceive(final ApduCommand command, final byte[] unsecuredPayload) {

        // The MAC covers the encrypted payload inside a tag entry, not the plain payload.
        final SecureTagEntry cryptogram = SecureTagEntry.create(SecureDataList.SecureTag.CRYPTOGRAM, encrypt(unsecuredPayload));
        final SecureTagEntry lengthExpected = SecureTagEntry.createEmpty(SecureDataList.SecureTag.LENGTH_EXPECTED);

        // MAC input: the encoded cryptogram and length expected elements
        final byte[] dataBytes = new FluentOutputStream()
                .write(cryptogram.encode())
                .write(lengthExpected.encode())
                .toByteArray();

        // Advances chainingValue as a command. Header and element bytes are padded separately in
        // computeCommandMac.
        final SecureTagEntry mac = new SecureTagEntry(SecureDataList.SecureTag.MAC,
                computeCommandMac(command.getHeader(), dataBytes, chainingValue));

        final SecureDataList tlv = new SecureDataList(cryptogram, lengthExpected, mac);

        return tlv;
    }

    @Override
    public final void reset() {
        // Assigns a fresh copy so later in-place increments cannot alter initialValue.
        chainingValue = ArrayUtils.copy(initialValue);
        state = ChannelState.INITIALIZED;
    }

    @Override
    public final SessionEstablishmentResult getEstablishmentResult() {
        // Without a key pair the result carries null SEOS keys next to the session keys.
        final SymmetricKey encKey = keyPair != null
                ? keyPair.encryptionKey()
                : null;
        final SymmetricKey macKey = keyPair != null
                ? keyPair.macKey()
                : null;
        return new SessionEstablishmentResult(algorithm,
                new KeyDerivationResult(getEncKey(), getMacKey(), encKey, macKey),
                initialValue);
    }

    @Override
    public final void setKekProtection(final KekProtected cmd) {
        if (keyPair != null) {
            cmd.protect(keyPair);
        }
    }

    public final byte[] wrapData(final byte[] header, final byte[] data) {
        // Computes a command MAC only, with no encryption, but still advances the shared counter
        // like any other command.
        return computeCommandMac(header, data, chainingValue);
    }

    @Override
    public final byte[] macData(final byte[] data) {
        // Treated as a response for sequencing, so two calls in a row advance the counter by 2 the
        // second time.
        return computeResponseMac(data, chainingValue);
    }

    @Override
    public final void finish() {
        // The copy must come before the next line. Otherwise lastMac would also start with 0x80
        // before being zeroed. A vector starting 01 leaves lastMac starting 00 and chainingValue
        // starting 80.
        lastMac = ArrayUtils.copy(chainingValue);
        chainingValue[0] = (byte) 0x80;
        lastMac[0] = 0x00;
        macStarted = true;
    }

    @Override
    public final byte[] encryptCommand(final byte[] payload) {
        // The command MAC covers this element's tag, length and value, padded as one block
        // sequence.
        final SecureTagEntry cryptogram =
                SecureTagEntry.create(SecureDataList.SecureTag.CRYPTOGRAM, encrypt(payload));

        final byte[] commandMac = computeMac(cryptogram, chainingValue);

        return new SecureDataList(
                cryptogram,
                SecureTagEntry.create(SecureDataList.SecureTag.MAC, commandMac)
        ).encode();
    }

    @Override
    public final byte[] unwrap(final byte[] payload) {
        // parseStrict decodes the response's tag entries, of which only the cryptogram and MAC are
        // used here.
        final SecureDataList tlv = SecureDataList.parseStrict(payload);
        final SecureTagEntry cryptogramTag = tlv.findByTag(SecureDataList.SecureTag.CRYPTOGRAM);

        // Uses lastMac rather than chainingValue, so it relies on finish having run. computeMac
        // follows the COMMAND sequencing rule and leaves state at COMMAND even though this checks
        // a response.
        byte[] mac = computeMac(cryptogramTag, lastMac);
        byte[] expectedMac = ArrayUtils.copy(tlv.findByTag(SecureDataList.SecureTag.MAC).data);

        ByteVerifier.checkEqual(mac, expectedMac);

        // Decryption runs only after the MAC comparison call.
        return decrypt(ArrayUtils.copy(cryptogramTag.data));
    }

    /**
     * MAC over the element's encoded tag and length followed by its value.
     */
    private byte[] computeMac(final SecureTagEntry commandElement, final byte[] chainingVector) {
        // The tag code and encoded length act as the header, followed by a copy of the element's
        // value.
        return computeCommandMacPadded(new FluentOutputStream()
                .write(commandElement.tag.code)
                .writeLength(commandElement.data.length)
                .toByteArray(),
                ArrayUtils.copy(commandElement.data),
                chainingVector);
    }

    /**
     * Always appends padding, even to aligned input. With a block size of 16, 20 bytes gain 12 and
     * become 32. Sixteen bytes gain a full 16-byte block, and empty input becomes a single padding
     * block.
     */
    private byte[] padData(final byte[] input) {
        try {

            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

            byteArray.write(input, 0, input.length);

            int blockSize = algorithm.blockSize();

            // a full padding block is added when the input is already block aligned
            if (input.length % blockSize != 0) {
                blockSize -= input.length % blockSize;
            }

            byte[] inPadded = new byte[blockSize];
            // Fills the whole buffer from offset 0: the 0x80 marker followed by zeros.
            padding.addPadding(inPadded, 0);
            byteArray.write(inPadded, 0, inPadded.length);

            return byteArray.toByteArray();

        } catch (Throwable e) {
            // Rethrows any failure unchanged, without declaring it as checked.
            throw lombok.Lombok.sneakyThrow(e);
        }

    }

    private byte[] computeCommandMac(final byte[] header, final byte[] data, final byte[] chainingVector) {

        // The increment is resolved before state is updated, because resolveSequence compares
        // against the previous direction.
        int increment = resolveSequence(ChannelState.COMMAND);
        incrementCounter(increment, chainingVector);

        state = ChannelState.COMMAND;

        // Header and data are each padded to a block boundary on their own, after the raw chaining
        // vector.
        return ByteVerifier.truncateToEight(
                cmac(new FluentOutputStream()
                        .write(chainingVector)
                        .write(padData(header))
                        .write(padData(data))
                        .toByteArray()));
    }

    private byte[] computeCommandMacPadded(final byte[] header, final byte[] data, final byte[] chainingVector) {

        int increment = resolveSequence(ChannelState.COMMAND);
        incrementCounter(increment, chainingVector);

        state = ChannelState.COMMAND;

        // Unlike computeCommandMac, the vector, header and data are joined first and padded once
        // as a whole.
        return ByteVerifier.truncateToEight(
                cmac(padData(new FluentOutputStream()
                        .write(chainingVector)
                        .write(header)
                        .write(data)
                        .toByteArray())));

    }

    private static void incrementCounter(final int increment, final byte[] value) {
        // Needs at least eight bytes; the counter is the trailing eight bytes, read big-endian.
        // For a 16-byte vector these are bytes 8 to 15.
        int d = value.length - Long.BYTES;
        long counter =
                ByteBuffer.wrap(Arrays.copyOfRange(value, d, d + Long.BYTES)).getLong();
        // Carries between the last eight bytes only and wraps as a long. A vector ending 00 FF
        // plus 2 ends 01 01, and the bytes before the last eight never change.
        counter += increment;
        byte[] incrementedArray = ByteBuffer.allocate(Long.BYTES).putLong(counter).array();

        System.arraycopy(incrementedArray, 0, value, d, incrementedArray.length);
    }

    private byte[] computeResponseMac(final byte[] data, final byte[] chainingVector) {

        // A response right after a response adds 2. A response right after a command adds 1.
        int increment = resolveSequence(ChannelState.RESPONSE);
        incrementCounter(increment, chainingVector);

        state = ChannelState.RESPONSE;


        // establish integrity
        return ByteVerifier.truncateToEight(
                cmac(new FluentOutputStream()
                        .write(chainingVector) // chaining vector
                        .write(padData(data)) // cryptogram payload (data field)
                        .toByteArray())
        );
    }

    /**
     * The parameter shadows the field: state is the coming direction and this.state the previous
     * one. From a fresh channel, command then response then response gives 1, 1, 2. A response as
     * the very first MAC gives 2, and anything after finish gives 1.
     */
    private int resolveSequence(ChannelState state) {

        int increment = 0;

        if (state == ChannelState.INITIALIZED) {

            throw new IllegalArgumentException("Can't go to INITIALIZED state");

        } else if (macStarted) {
            // once response mode started, sequences continue by 1
            increment = 1;
        } else if (this.state == ChannelState.INITIALIZED) {
            // the first response right after initialization increments by 2
            if (state == ChannelState.RESPONSE) {
                increment = 2;
            } else {
                increment = 1;
            }
        } else if (this.state == state) {
            // staying in the same state increments by 2
            increment = 2;
        } else {
            // first sending in a state (command or response) so increment by 1
            increment = 1;
        }

        return increment;
    }

    /**
     * Derives the S-ENC and S-MAC session keys and the initial chaining vector.
     */
    public static SecureChannel deriveSecureChannel(
            final EncryptionAlgorithm encryptionAlgorithm,
            final HashAlgorithm hashAlgorithm,
            final KeyMaterial keyMaterial) {

        final var z = new FluentOutputStream();

        byte idx = 1;
        // Hashes rounds until the output reaches twice the key size. With a key size of 16 this is
        // 32 bytes: SHA-256 needs one round, while SHA-1 needs two and yields 40 bytes.
        while (z.size() < encryptionAlgorithm.keySize() * 2) {
            // Each round hashes the prefix and round counter, the first keySize/2 bytes of each
            // key (zero-filled if shorter), the algorithm id twice, then both random values.
            var d = new FluentOutputStream()
                    .write(kdfPrefix)
                    .write(idx++) // increment at end
                    .write(Arrays.copyOf(Arrays.copyOf(keyMaterial.keyIfd, keyMaterial.keyIfd.length),
                            encryptionAlgorithm.keySize() / 2))
                    .write(Arrays.copyOf(Arrays.copyOf(keyMaterial.keyIcc, keyMaterial.keyIcc.length),
                            encryptionAlgorithm.keySize() / 2))
                    .write(encryptionAlgorithm.algorithmId()).write(encryptionAlgorithm.algorithmId())
                    .write(Arrays.copyOf(keyMaterial.randomIfd, keyMaterial.randomIfd.length))
                    .write(Arrays.copyOf(keyMaterial.randomIcc, keyMaterial.randomIcc.length))
                    .toByteArray();

            Digest hash;
            switch (hashAlgorithm) {
                case SHA_1: hash = new SHA1Digest(); break;
                case SHA_256: hash = new SHA256Digest(); break;
                default:
                    // Any other hash algorithm fails in the first round, before any key is built.
                    throw new SeosException("Hash algorithm not supported: " + hashAlgorithm);
            }

            hash.update(d, 0, d.length);
            d = new byte[hash.getDigestSize()];
            hash.doFinal(d, 0);

            z.write(d);
        }

        final var zBytes = z.toByteArray();

        // Key bytes come from fixed offsets, 0 to 15 for S-ENC and 16 to 31 for S-MAC, whatever
        // the key size.
        final SymmetricKey sEnc = new SymmetricKeyBc(encryptionAlgorithm,
                Arrays.copyOfRange(zBytes, 0, 0 + 16));
        final SymmetricKey sMac = new SymmetricKeyBc(encryptionAlgorithm,
                Arrays.copyOfRange(zBytes, 16, 16 + 16));

        final KeyDerivationResult kdfResult = new KeyDerivationResult(sEnc, sMac);

        /*
        Initial chaining vector of the channel, also returned by {@see #getSessionResult()}.
         */
        final byte[] secondChallenge = Arrays.copyOf(keyMaterial.randomIcc, keyMaterial.randomIcc.length);
        // The starting vector is half a block of randomIfd followed by half a block of randomIcc.
        // A block size of 16 gives 8 + 8 bytes.
        final byte[] firstChallenge = Arrays.copyOf(keyMaterial.randomIfd, keyMaterial.randomIfd.length);

        final int blockSize = encryptionAlgorithm.blockSize();
        FluentOutputStream os = new FluentOutputStream();
        os.write(Arrays.copyOf(firstChallenge, blockSize / 2));
        os.write(Arrays.copyOf(secondChallenge, blockSize / 2));
        byte[] iv = os.toByteArray();

        // Uses the private constructor, so the derived channel has no SEOS key pair until setKeys
        // is called.
        return new SecureChannel(
                encryptionAlgorithm,
                kdfResult.encryptionKey(),
                kdfResult.macKey(),
                iv
        );
    }

    @Override
    public final void checkStatus(final SecureDataList tlv, final StatusWord plainSw) {

        // An alias of the field, not a copy, so verifying the MAC advances the channel's own
        // counter as a response.
        final byte[] chainingVector = chainingValue;
        final byte[] mac = ArrayUtils.copy(tlv.findByTag(SecureDataList.SecureTag.MAC).data);

        // The MAC covers every element except the MAC entry itself.
        ByteVerifier.checkEqual(computeResponseMac(tlv.encodeWithoutMac(), chainingVector), mac);

        // integrity OK, check consistency
        if (plainSw != null) {
            final SecureTagEntry statusWord = tlv.findByTag(SecureDataList.SecureTag.STATUS_WORD);
            final StatusWord secureSw = statusWord != null
                    ? StatusWord.parse(ArrayUtils.copy(statusWord.data))
                    : null;
            // When a plain status word is given, the secured one must be present and equal. A
            // missing element is reported as "null" in the message.
            if (secureSw == null || !secureSw.equals(plainSw)) {
                throw new SeosException(
                        "Secured status word does not match plain SW, secured: " +
                                (secureSw != null ? secureSw.toHexString() : "null") +
                                ", plain: " + plainSw.toHexString());
            }
        }
    }

    @Override
    public final void setKeys(final SymmetricKeyPair newKeyPair) {
        // A null argument keeps the current pair rather than clearing it.
        if (newKeyPair != null) {
            keyPair = newKeyPair;
        }
    }

}
