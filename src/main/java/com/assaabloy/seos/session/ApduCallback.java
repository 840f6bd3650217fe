package com.assaabloy.seos.session;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.session.state.SessionContext;
import com.assaabloy.seos.util.Result;

// The secure channel of a session: what the AKE / mutual authentication set up
public abstract class ApduCallback {

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        ApduCallback callback = (ApduCallback) args[0];
        if (first + second == 3) {
            callback.close();
            return null;
        }
        return callback.keyPolicy();
    }

    protected abstract Result<KeyPolicy> keyPolicy();

    protected abstract void close();

    public abstract boolean isDone();

    public abstract boolean isComplete();

    public abstract boolean requiresReset();

    public abstract byte[] transmit(ChannelState command, byte[] data);

    public abstract byte[] getDeviceInfo();

    public abstract Result<EccKeyPair> getEphemeralKey();

    public abstract Result<byte[]> getSharedSecret();

    public abstract void authenticate(KeyNumber keyNumber, boolean globalKeyRef, EccKeyPair keyPair, byte[] hostPublicKey);

    public abstract boolean isKeyAvailable(KeyNumber keyNumber);

    // mutual authentication with a symmetric keyset (AuthenticatorImpl): true when the session keys are set up
    public abstract boolean authenticate(SessionContext keyFactory, AuthenticationKeyset chosenKey,
            AuthenticationKeyset defaultKey, KeyPolicy policy, byte[] identifier, boolean macValid, byte[] cardNonce,
            byte[] keyData, byte[] readerNonce, byte[] diversifier);

    public abstract void installKey(KeyNumber keyNumber, boolean globalKeyRef, byte[] derivedKey);

    public abstract void sendKeyPermission(KeyPolicy policy, SymmetricKey encryptionKey, SymmetricKey macKey,
            Result<SymmetricKey> rmacKey, Result<SymmetricKey> dekKey, byte[] cryptogram);

    public abstract void setKeyBlock(Result keyBlock);
}
