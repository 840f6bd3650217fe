package com.assaabloy.seos.ake;

import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.response.UnsupportedResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.util.SeosErrors;

// GET RESPONSE (C0): hands out the next chunk of the response that ApduResponseReader holds (61xx chaining).
public final class ResponseBuilder implements ResultFactory {

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        // no new response: the reader keeps reading from its buffer
        return new UnsupportedResponseFactory();
    }

    public static final class ChunkReader implements OidSelectorFactory<ResponseBuilder> {

        @Override
        public boolean accepts(ChannelState state) {
            return state.checkFlagSet() && state.getFirstByte() == (byte) 0xC0;
        }

        @Override
        public ResponseBuilder create(ChannelState state, byte[] data) {
            if (state.getFourthByte() != 0 || state.getThirdByte() != 0) {
                throw SeosErrors.errorFromBytePair(state.getFourthByte(), state.getThirdByte());
            }
            return new ResponseBuilder();
        }

        @Override
        public boolean supportsFallback() {
            return true;
        }
    }
}
