package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.InvalidCounterException;
import com.assaabloy.seos.access.util.SeosException;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Utility class for building and verifying R.ICC and R.IFD cryptograms.
 */

public final class CryptogramUtils {

    /**
     * Used only when testMode is true, so tests get repeatable challenges. The random helpers
     * return copies, so callers never share or change these arrays.
     */
    private static final byte[] fixedNonce16 =
            HexUtils.toBytes("81828384858687888990919293949596");
    private static final byte[] fixedNonce8 =
            HexUtils.toBytes("8181818181818181");

    /**
     * Build R.ICC-1 or R.IFD-1 cryptogram.
     * R = E(K, CH1 || CH2 || RND),
     * M = CMAC(K, R),
     * R.ICC or R.IFD = R || M[0-7]
     *
     * @param sck         secure channel keys
     * @param ch1Icc      CH1.ICC
     * @param ch2Ifd      CH2.IFD
     * @param rnd         RND
     * @return the built cryptogram
     */
    public static ResponseChecker buildCryptogram(SymmetricKeyPair sck,
                                                  byte[] ch1Icc,
                                                  byte[] ch2Ifd,
                                                  byte[] rnd) {

        // R = E(K, CH1 || CH2 || RND)
        byte[] cryptoGramData = new FluentOutputStream()
                .write(ch1Icc)
                .write(ch2Ifd)
                .write(rnd)
                .toByteArray();
        // A zero IV, one cipher block long. decryptResponse builds the same IV, so the two must
        // change together.
        byte[] initVector = new byte[sck.encryptionAlgorithm().blockSize()];
        // The flag is passed as the third encrypt argument; SecureChannelBase passes true there as
        // paddingNeeded. decryptResponse also passes false, so both sides stay matched.
        final boolean iso7816Payload = false;
        byte[] cryptogramDataEncrypted = sck.encryptionKey().encrypt(cryptoGramData, initVector, iso7816Payload);

        // M[0-7] = CMAC64(K, R)
        byte[] cryptogramMacTruncated = ByteVerifier.truncateToEight(sck.macKey().cmac(cryptogramDataEncrypted));

        // R.ICC or R.IFD = R || M
        byte[] value = new FluentOutputStream()
                .write(cryptogramDataEncrypted)
                .write(cryptogramMacTruncated)
                .toByteArray();

        // Wrapped under ResponseChecker.tag, the same tag decryptResponse requires when it reads
        // the peer's cryptogram.
        return new ResponseChecker(ResponseChecker.tag, value);
    }

    /**
     * Verify R.IFD-1 or R.ICC-1 cryptogram
     *
     * @param cryptogram       cryptogram R.ICC-1 or R.IFD-1
     * @param sck              secure channel keys
     * @param ch1Icc           CH1.ICC
     * @param ch2Ifd           CH2.IFD
     * @return the verified cryptogram data
     */
    public static byte[] verifyCryptogram(byte[] cryptogram,
                                          SymmetricKeyPair sck,
                                          byte[] ch1Icc,
                                          byte[] ch2Ifd) {

        // The MAC is compared before anything is decrypted.
        byte[] dataDecrypted = decryptResponse(cryptogram, sck);

        // R = E(K, CH1 || CH2 || RND): RND = R - (CH1 || CH2 )
        byte[] ch1IccFromCryptogram = Arrays.copyOfRange(dataDecrypted, 0, 8);
        // Bytes 0-7 must echo CH1.ICC and bytes 8-15 CH2.IFD. If fewer than 16 bytes were
        // decrypted, copyOfRange pads with zeros instead of throwing.
        if (!Arrays.equals(ch1IccFromCryptogram, ch1Icc)) {
            throw new SeosException("Cryptogram data validation failed: " + "R.ICC");
        }
        byte[] ch2IfdFromCryptogram = Arrays.copyOfRange(dataDecrypted, 8, 16);
        if (!Arrays.equals(ch2IfdFromCryptogram, ch2Ifd)) {
            throw new SeosException("Cryptogram data validation failed: " + "R.IFD");
        }

        // The full plaintext is returned, echoed challenges included, so RND starts at offset 16.
        return dataDecrypted;
    }

    /**
     * Verify R.IFD-1 or R.ICC-1 cryptogram when CH1.ICC was sent with counter mode
     *
     * @param cryptogram       cryptogram R.ICC-1 or R.IFD-1
     * @param scck             secure channel keys
     * @param oldCounter       CH1.ICC counter sent (may throw)
     * @param ch2Ifd           CH2.IFD sent
     * @return the verified cryptogram data
     */
    public static byte[] verifyCryptogramWithCounter(byte[] cryptogram,
                                                     SymmetricKeyPair scck,
                                                     short oldCounter,
                                                     byte[] ch2Ifd) {

        // Same layout as verifyCryptogram, but the first 8 bytes are matched against the key
        // diversified with oldCounter, not against a stored CH1.ICC.
        byte[] dataDecrypted = decryptResponse(cryptogram, scck);

        // R.ICC = E(K, CH1.ICC || CH2.IFD)
        byte[] cryptogramCh1Icc = Arrays.copyOfRange(dataDecrypted, 0, 8);
        checkIccCryptogram(scck, cryptogramCh1Icc, oldCounter, "R.ICC");

        // R.IFD = E(K, CH2.IFD || CH1.IFD)
        byte[] ch2IfdFromCryptogram = Arrays.copyOfRange(dataDecrypted, 8, 16);
        if (!Arrays.equals(ch2IfdFromCryptogram, ch2Ifd)) {
            throw new SeosException("Cryptogram data validation failed: " + "R.IFD");
        }

        return dataDecrypted;
    }

    /**
     * Extract cryptogram data from ISO7816 message and decrypt it
     * @param iso7816Message ISO7816 message
     * @param skey secure channel key
     * @return decrypted cryptogram data
     */
    private static byte[] decryptResponse(byte[] iso7816Message, SymmetricKeyPair skey) {
        // response ::= authenticate_tlv /* TLV for 7F49 */

        TlvResponse response = ResponseChecker.parseTemplate(iso7816Message);

        if (!response.hasTag(ResponseChecker.tag)) {
            throw new SeosException("Invalid response, expected response tag in the authentication template");
        }

        // cryptogram = E(K, CH1 || CH2 || RND) || MAC64(K, E(K, CH1 || CH2 || RND))
        byte[] cryptogramMac = response.getValue(ResponseChecker.tag);

        // The last 8 bytes are the truncated MAC. A value shorter than 8 bytes gives a negative
        // start index, and copyOfRange throws.
        final byte[] peerCryptogramMac = Arrays.copyOfRange(cryptogramMac, cryptogramMac.length - 8, cryptogramMac.length);

        // cryptogramData =  E(K, CH1 || CH2 || RND)
        final byte[] cryptogramData = Arrays.copyOf(cryptogramMac, cryptogramMac.length - 8);

        // M[0-7] = CMAC64(K, R)
        final byte[] macBytesComputedFinal = ByteVerifier.truncateToEight(skey.macKey().cmac(cryptogramData));
        // The MAC is checked over the ciphertext before decryption, matching how buildCryptogram
        // computes it over R.
        ByteVerifier.checkEqual(macBytesComputedFinal, peerCryptogramMac);

        // dataDecrypted = CH1.ICC || CH2.IFD || RND
        final byte[] initVector = new byte[skey.encryptionAlgorithm().blockSize()];
        final boolean iso7816Payload = false;
        byte[] dataDecrypted = skey.encryptionKey().decrypt(cryptogramData, initVector, iso7816Payload);

        return dataDecrypted;
    }

    /**
     * The expected value is the 8-byte head for oldCounter: 2 counter bytes, then 6 derived bytes.
     * On a mismatch, the first two received bytes are read as a big-endian counter and the head is
     * derived again. If that matches, the cryptogram is valid under another counter and is
     * reported as InvalidCounterException with that counter. Any other mismatch is a plain
     * validation failure naming tag.
     */
    public static void checkIccCryptogram(SymmetricKeyPair scck, byte[] receivedEncryptedCounter, short oldCounter, String tag) {
        // R.ICC-1 = E(K, CH1.ICC || CH2.IFD)
        final Diversifier2.DiversifiedKey key = Diversifier2.diversify(scck, oldCounter);
        // check that received data matches, otherwise check if it was a counter update
        if (!Arrays.equals(receivedEncryptedCounter, ArrayUtils.copy(key.head))) {
            final short newCounter = ByteBuffer.wrap(receivedEncryptedCounter).getShort();
            if (Arrays.equals(receivedEncryptedCounter, ArrayUtils.copy(Diversifier2.diversify(scck, newCounter).head))) {
                throw new InvalidCounterException(newCounter);
            } else {
                throw new SeosException("Cryptogram data validation failed: " + tag);
            }
        }
    }

    /**
     * Creates a new SecureRandom on each call. Only testMode switches to the fixed value.
     */
    public static byte[] randomBytes8(boolean testMode) {
        if (testMode) {
            return ArrayUtils.copy(fixedNonce8);
        } else {
            byte[] b = new byte[8];
            new SecureRandom().nextBytes(b);
            return b;
        }
    }

    public static byte[] randomBytes16(boolean testMode) {
        if (testMode) {
            return ArrayUtils.copy(fixedNonce16);
        } else {
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            return b;
        }
    }

}
