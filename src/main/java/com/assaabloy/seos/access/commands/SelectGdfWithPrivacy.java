package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.securechannel.ByteVerifier;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.Arrays;

/**
 * Seos SELECT of the GDF with the Privacy Extension: 80 A5 04 P2, P2 the privacy key reference; the data is the OID
 * list to select from (the applet selects the first one it holds, else its fallback); for the GDF the relative OID
 * without arcs (0D 00), which names the Seos application itself.
 * <p>
 * The response holds CD (encryption and hash algorithm ids) and then either the plain payload, or 85 (IV and the
 * encrypted payload) followed by 8E (the first eight bytes of the CMAC of everything before it). The payload holds
 * 06 (the selected OID) and CF (the key diversifier).
 */
class SelectGdfWithPrivacy implements Command<SelectionResult> {

    static final int INS_SELECT = 0xA5;
    private static final int TAG_ALGORITHMS = 0xCD;
    private static final int TAG_CRYPTOGRAM = 0x85;
    private static final int TAG_MAC = 0x8E;
    private static final int TAG_OID = 0x06;
    private static final byte TAG_RELATIVE_OID = 0x0D;

    private final PrivacyKeyset privacyKeyset;

    SelectGdfWithPrivacy(PrivacyKeyset privacyKeyset) {
        this.privacyKeyset = privacyKeyset;
    }

    byte[] selectionData() {
        return new byte[]{TAG_RELATIVE_OID, 0x00};
    }

    int instruction() {
        return INS_SELECT;
    }

    @Override
    public final ApduCommand createCommand(SelectionResult selectionResult) {
        return new ApduCommand(0x80, instruction(), 0x04, privacyKeyset.keyReference(), selectionData(), 256);
    }

    @Override
    public final SelectionResult parseResponse(byte[] responseData) {
        try {
            SeosInputStream in = new SeosInputStream(responseData);
            SeosObject algorithms = in.readObject();
            if (algorithms == null || algorithms.seosTag().tag() != TAG_ALGORITHMS || algorithms.seosData().length != 2) {
                throw new SeosException("Selection response lacks the algorithm information");
            }
            AlgorithmInfo algorithmInfo = new AlgorithmInfo(encryptionAlgorithm(algorithms.seosData()[0]),
                    hashAlgorithm(algorithms.seosData()[1]));
            int headerStart = encodedLength(algorithms);
            SeosObject next = in.readObject();
            byte[] payload;
            if (next != null && next.seosTag().tag() == TAG_CRYPTOGRAM) {
                int macStart = headerStart + encodedLength(next);
                SeosObject mac = in.readObject();
                if (mac == null || mac.seosTag().tag() != TAG_MAC) {
                    throw new SeosException("Encrypted selection response lacks its MAC");
                }
                SymmetricKeyPair keys = privacyKeyset.privacyKeys(algorithmInfo.encryptionAlgorithm());
                if (keys == null) {
                    throw new SeosException("Encrypted selection response but no privacy keys");
                }
                byte[] header = Arrays.copyOf(responseData, macStart);
                ByteVerifier.checkEqual(Arrays.copyOf(keys.macKey().cmac(header), 8), mac.seosData());
                int blockSize = algorithmInfo.encryptionAlgorithm().blockSize();
                byte[] cryptogram = next.seosData();
                payload = keys.encryptionKey().decrypt(Arrays.copyOfRange(cryptogram, blockSize, cryptogram.length),
                        Arrays.copyOf(cryptogram, blockSize), false);
            } else {
                payload = Arrays.copyOfRange(responseData, headerStart, responseData.length);
            }
            return selectionResult(algorithmInfo, payload);
        } catch (IOException e) {
            throw new SeosException("Malformed selection response", e);
        }
    }

    private static SelectionResult selectionResult(AlgorithmInfo algorithmInfo, byte[] payload) {
        Oid oid = null;
        Diversifier diversifier = null;
        SeosInputStream in = new SeosInputStream(payload);
        try {
            for (SeosObject object = in.readObject(); object != null && (oid == null || diversifier == null);
                 object = in.readObject()) {
                if (object.seosTag().tag() == TAG_OID && oid == null) {
                    oid = new Oid(object.seosData());
                } else if (object.seosTag().equals(Diversifier.TAG) && diversifier == null) {
                    diversifier = new Diversifier(object.seosData());
                }
            }
        } catch (IOException endOfObjects) {
            // the encrypted payload is filled up with random bytes after its objects
        }
        return new SelectionResult(algorithmInfo, oid, diversifier);
    }

    private static int encodedLength(SeosObject object) {
        byte[] value = object.seosData();
        return new FluentOutputStream().write(object.seosTag().toBytes()).writeLength(value.length).size() + value.length;
    }

    private static EncryptionAlgorithm encryptionAlgorithm(byte id) {
        for (EncryptionAlgorithm algorithm : EncryptionAlgorithm.values()) {
            if (algorithm.algorithmId() == id) {
                return algorithm;
            }
        }
        throw new SeosException("Unknown encryption algorithm " + id);
    }

    private static HashAlgorithm hashAlgorithm(byte id) {
        for (HashAlgorithm algorithm : HashAlgorithm.values()) {
            if (algorithm.algorithmId() == id) {
                return algorithm;
            }
        }
        throw new SeosException("Unknown hash algorithm " + id);
    }

    static byte[] oidList(Oid first, Oid... rest) {
        FluentOutputStream out = new FluentOutputStream();
        byte[] bytes = first.bytes();
        out.write(TAG_OID).writeLength(bytes.length).write(bytes);
        for (Oid oid : rest) {
            bytes = oid.bytes();
            out.write(TAG_OID).writeLength(bytes.length).write(bytes);
        }
        return out.toByteArray();
    }

    @Override
    public final boolean supportsSecureMessaging() {
        return false;
    }
}
