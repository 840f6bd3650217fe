package com.assaabloy.seos.apdu;

import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.util.Either;

/**
 * Decodes response bytes into an Either that holds either a String or a ChannelState.
 */
public interface ResponseDecoder {

	Either<String, ChannelState> decode(byte[] data);
}
