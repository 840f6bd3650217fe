package com.assaabloy.seos.session;

import com.assaabloy.seos.access.apdu.StatusWord;


public abstract class DeviceListener extends ApduCallback {

    public abstract boolean isSecured();

    public abstract com.assaabloy.seos.util.Result<com.assaabloy.seos.access.crypto.SymmetricKeyPair> getKeys();

    public abstract byte[] wrapResponse(byte[] data, StatusWord status);
}
