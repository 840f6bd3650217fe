package com.assaabloy.seos.session.config;

import com.assaabloy.seos.access.crypto.EccPublicKey;

public interface EccKeyFactory {

    EccPublicKey createPublicKey(byte[] encoded);
}
