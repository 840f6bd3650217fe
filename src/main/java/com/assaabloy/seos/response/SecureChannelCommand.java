/*
 * Builds the response data for a secure channel command: the constructor works out from the
 * optional keyset's flags whether privacy is on and encodes the plain payload once, and create
 * later puts that stored payload behind the 0xCD algorithm block. Both paths go through the static
 * dispatch, which branches on a value derived from its three integer keys and reads its arguments
 * from the object array by position. With privacy on, create encrypts the payload and appends a
 * truncated CMAC, which needs the keyset to be present; without privacy the payload is appended as
 * it is.
 */
package com.assaabloy.seos.response;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.PrivacyKeysetFlags;
import com.assaabloy.seos.access.internal.auth.MacUtil;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.keyset.PrivacyKeyset2;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.KeysetTags;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.KeyMaterial;
import com.assaabloy.seos.codec.ByteWriter;

import java.util.Arrays;

/**
 * Secure channel command. The response data holds the algorithm information under tag 0xCD followed by the
 * payload; with privacy enabled the payload is encrypted under tag 0x85 and followed by a MAC under tag 0x8E.
 */
public final class SecureChannelCommand implements com.assaabloy.seos.session.response.AkeResult {
    /**
     * Fixed at construction from the keyset's flags and false whenever the keyset is absent, so
     * create only reads the keyset when one exists.
     */
    private final boolean privacyEnabled;
    private final AlgorithmInfo algorithmInfo;
    /**
     * Plain payload built once in the constructor; it is either the shared empty array or the TLV
     * encodings, padded with random bytes to 48 when privacy is on.
     */
    private final byte[] payload;
    private final Result<PrivacyKeyset2> keyset;

    /**
     * The response branch expects the command, the session and a Boolean in the array; the other
     * branch expects the five payload arguments in the order the constructor stores them.
     */
    public static Object dispatch(Object[] objs, int key1, int key2, int key3) {
        int notKey2 = ~key2;
        int notKey3 = ~key3;
        int mixed = ~(notKey3 | key2);
        int notKey1 = ~key1;
        Object result;
        // the keys select the operation: 1 builds the payload, anything else creates the response
        if (key1 * -515 + key2 * 517 + (~(notKey2 | key3) | ~(notKey3 | key1) | mixed) * -516
                + (~(key3 | (notKey2 | notKey1)) | ~(notKey1 | notKey3 | key2)) * 516
                + (~(notKey1 | key2) | mixed) * 516 != 1) {
            SecureChannelCommand self = (SecureChannelCommand) objs[0];
            ChannelSession config = (ChannelSession) objs[1];
            boolean useCommandChaining = (Boolean) objs[2];

            // Tag 0xCD holds two bytes, the encryption algorithm id and then the hash algorithm
            // id, and it leads the body in both the plain and the encrypted form.
            ByteWriter algorithmBlock = ByteWriter.create()
                    .appendTagged(0xCD,
                            ByteWriter.create().writeByte(self.algorithmInfo.encryptionAlgorithm().algorithmId())
                                    .writeByte(self.algorithmInfo.hashAlgorithm().algorithmId()));
            byte[] body;
            if (!self.privacyEnabled) {
                ByteWriter encoder = ByteWriter.create().writeWriter(algorithmBlock).writeBytes(self.payload);
                body = (byte[]) ByteWriter.dispatch(new Object[]{encoder}, 1694434352, -1694434352,
                        System.identityHashCode(encoder));
            } else {
                PrivacyKeyset2 appKey = (PrivacyKeyset2) Result.dispatch(new Object[]{self.keyset}, 584704872, -584704872,
                        System.identityHashCode(self.keyset));
                // Half of the 16-byte AES block gives 8 random bytes; with the 8 CMAC bytes
                // appended below, the IV is one full 16-byte block.
                byte[] drd = KeyMaterial.randomBytes(EncryptionAlgorithm.AES_128.blockSize() / 2);
                SymmetricKey macKey = (SymmetricKey) PrivacyKeyset2.dispatch(new Object[]{appKey}, -987368996, 987369001,
                        System.identityHashCode(appKey));
                // IV: random half block followed by the first half block of its CMAC
                byte[] iv = ByteUtils.concat(new byte[][]{drd,
                        Arrays.copyOf(macKey.cmac(drd), EncryptionAlgorithm.AES_128.blockSize() / 2)});
                // The payload is encrypted under a second key taken from the keyset, not the CMAC
                // key; a 48-byte padded payload spans three whole AES blocks.
                byte[] encrypted = ((SymmetricKey) PrivacyKeyset2.dispatch(new Object[]{appKey}, -1838647101, 1838647102,
                        System.identityHashCode(appKey))).encrypt(self.payload, iv, false);
                ByteWriter cryptogram = ByteWriter.create().writeWriter(algorithmBlock)
                        .appendTagged(0x85, ByteWriter.create().writeBytes(iv).writeBytes(encrypted));
                byte[] header = (byte[]) ByteWriter.dispatch(new Object[]{cryptogram}, 1694434352, -1694434352,
                        System.identityHashCode(cryptogram));
                // The MAC covers both the algorithm block and the 0x85 cryptogram, so it can only
                // be computed once header is complete; the CMAC is cut to eight bytes under tag
                // 0x8E.
                ByteWriter macced = ByteWriter.create().writeBytes(header)
                        .writeFramed(0x8E, MacUtil.truncateToEight(macKey.cmac(header)));
                body = (byte[]) ByteWriter.dispatch(new Object[]{macced}, 1694434352, -1694434352,
                        System.identityHashCode(macced));
            }
            result = new RawResponse(StatusWord.NO_ERROR, body);
        } else {
            result = encodePayload(objs);
        }
        return result;
    }

    public SecureChannelCommand(AlgorithmInfo algorithmInfo, Oid applicationId, Diversifier keysetRef,
                                Result<PrivacyKeyset2> keyset, boolean openAnySecureSession) {
        this.algorithmInfo = algorithmInfo;
        boolean privacy;
        // Privacy is read from the keyset's flags only when a keyset is present; an absent keyset
        // counts as the default keyset with privacy off.
        if (keyset.isPresent()) {
            PrivacyKeyset2 present = (PrivacyKeyset2) Result.dispatch(new Object[]{keyset}, 584704872, -584704872,
                    System.identityHashCode(keyset));
            privacy = ((PrivacyKeysetFlags) present.getKeyFlags()).isPrivacyEnabled();
        } else {
            privacy = false;
        }
        this.privacyEnabled = privacy;

        Object[] args = new Object[5];
        args[0] = applicationId;
        args[1] = keysetRef;
        boolean defaultKeyset = !keyset.isPresent();
        args[2] = privacy;
        args[3] = defaultKeyset;
        args[4] = openAnySecureSession;
        // The payload depends on the privacy decision, so it is built only after privacyEnabled is
        // set.
        this.payload = (byte[]) dispatch(args, -514558174, 514558175, (int) System.currentTimeMillis());
        this.keyset = keyset;
    }

    private static Object encodePayload(Object[] objects) {
        final Oid appOid = (Oid) objects[0];
        final Diversifier keysetRef = (Diversifier) objects[1];
        final boolean privacyEnabled = (Boolean) objects[2];
        final boolean defaultKeyset = (Boolean) objects[3];
        final boolean openAnySecureSession = (Boolean) objects[4];

        // A default keyset combined with openAnySecureSession returns the shared empty array
        // before any encoding or random padding.
        if (defaultKeyset && openAnySecureSession) {
            return KeysetTags.emptyBytes;
        }

        // The application OID is converted to its state-aware form before TLV encoding and is
        // followed by the keyset diversifier's TLV.
        ByteWriter encoder = ByteWriter.create().writeBytes(Oid.stateAwareOid(appOid).tlvEncode())
                .writeBytes(keysetRef.tlvEncode());
        // Example: if the two TLVs take 20 bytes, 28 random bytes are appended, so the plain
        // payload is 48 bytes.
        if (privacyEnabled) {
            // fill the plain payload up to 48 bytes with random bytes
            encoder.writeBytes(KeyMaterial.randomBytes(48 - encoder.size()));
        }
        return ByteWriter.dispatch(new Object[]{encoder}, 1694434352, -1694434352,
                System.identityHashCode(encoder));
    }

    /**
     * Boxes the five arguments in the index order that encodePayload reads them.
     */
    private static byte[] buildPayload(Oid applicationId, Diversifier keysetRef, boolean privacyEnabled,
                                       boolean defaultKeyset, boolean openAnySecureSession) {
        return (byte[]) dispatch(new Object[]{applicationId, keysetRef, Boolean.valueOf(privacyEnabled),
                        Boolean.valueOf(defaultKeyset), Boolean.valueOf(openAnySecureSession)},
                -514558174, 514558175, (int) System.currentTimeMillis());
    }

    @Override
    public RawResponse create(ChannelSession config, final boolean useCommandChaining) {
        // This command is the first array element, which the response branch casts back to reach
        // the algorithm info, the payload and the keyset.
        return (RawResponse) dispatch(new Object[]{this, config, Boolean.valueOf(useCommandChaining)}, 1708485830,
                -1708485830, System.identityHashCode(this));
    }
}
