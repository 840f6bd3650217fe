package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.StatusWordException;

// ENVELOPE (INS C2): commands come whole or CLA-chained (CommandProcessor joins those); envelopes are refused
public final class StateFactory implements ResultFactory {

    private static final StatusWord FUNCTION_NOT_SUPPORTED = new StatusWord(0x6A81);

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        throw new StatusWordException("envelope not supported", FUNCTION_NOT_SUPPORTED);
    }

    public static final class StepChain implements OidSelectorFactory<ResultFactory> {

        @Override
        public boolean accepts(ChannelState state) {
            return state.getFirstByte() == (byte) 0xC2;
        }

        @Override
        public ResultFactory create(ChannelState state, byte[] data) {
            return new StateFactory();
        }
    }
}
