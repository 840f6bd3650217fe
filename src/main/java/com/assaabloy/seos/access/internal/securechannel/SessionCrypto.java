package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * The interface that provides required functionality for an established SecureChannel, such as:
 * 1. Encrypting and decrypting data with the session keys established in previous steps.
 * 2. Encoding and decoding the secured commands and responses using the same session keys as above.
 * 3. Calculating MAC-s for submitted data with the session keys.
 */
public interface SessionCrypto {

    /**
     * @param hexData raw data
     * @return encrypted the passed in data
     */
    byte[] encrypt(byte[] hexData);

    /**
     * @param hexData encrypted raw data
     * @return decrypted data
     */
    byte[] decrypt(byte[] hexData);

    /**
     * Unwraps the given data with the session keys
     * @param payload wrapped raw data
     * @return unwrapped data
     */
    byte[] unwrap(byte[] payload);

    /**
     * @param hexData raw data
     * @return data wrapped in a card acceptable format
     */
    byte[] encryptCommand(byte[] hexData);

    /**
     * SecureChannelBase provides the session MAC key through cmac(). It does not implement this
     * method, so its output format is left to implementors.
     */
    byte[] macData(byte[] hexData);

    void finish();

    /**
     * @param kekProtection KEK protection to use
     */
    void setKekProtection(KekProtected kekProtection);

    /**
     * @param apduCommand command to send
     * @param wrappingKid identifier of the wrapping key
     * @return secure data objects of the response
     */
    SecureDataList transceive(ApduCommand apduCommand, byte[] wrappingKid);

    /**
     * Checks the security information from a response, e.g. error status.
     * @param sdos secure data objects from the card's response
     * @param status status word of the response
     */
    void checkStatus(SecureDataList sdos, StatusWord status);

    void reset();

    /**
     * Establishment result contains additional data which can be used during the Secure Session to sign or decrypt data.
     * @return additional data needed for the Secure Session.
     */
    SessionEstablishmentResult getEstablishmentResult();

    /**
     * Sets the keys to use.
     */
    void setKeys(SymmetricKeyPair scp);

    /**
     * @param hexData raw data
     * @param iv initialization vector
     * @return decrypted data
     */
    byte[] decryptWithIv(byte[] hexData, byte[] iv);
}
