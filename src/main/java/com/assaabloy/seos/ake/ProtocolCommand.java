package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.StatusWordException;

// MANAGE CHANNEL (INS 70): the applet has the basic channel only
public final class ProtocolCommand implements ResultFactory {

    private static final StatusWord CHANNEL_NOT_SUPPORTED = new StatusWord(0x6881);

    private final boolean close;

    ProtocolCommand(boolean close) {
        this.close = close;
    }

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        if (!close) {
            throw new StatusWordException("logical channels not supported", CHANNEL_NOT_SUPPORTED);
        }
        return new DefaultResponseFactory();
    }

    public static final class ProtocolChecker implements OidSelectorFactory<ResultFactory> {

        @Override
        public boolean accepts(ChannelState state) {
            return state.getFirstByte() == (byte) 0x70;
        }

        @Override
        public ResultFactory create(ChannelState state, byte[] data) {
            // P1 80 P2 00 closes the basic channel: nothing to do
            return new ProtocolCommand(state.getFourthByte() == (byte) 0x80 && state.getThirdByte() == 0);
        }

        @Override
        public boolean supportsFallback() {
            return true;
        }
    }
}
