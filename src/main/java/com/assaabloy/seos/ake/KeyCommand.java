package com.assaabloy.seos.ake;

import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.util.SeosErrors;

import java.security.SecureRandom;

// GET CHALLENGE (84): a random challenge of the expected length.
public final class KeyCommand implements ResultFactory {

    private final int length;

    KeyCommand(int length) {
        this.length = length;
    }

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        byte[] challenge = new byte[length];
        new SecureRandom().nextBytes(challenge);
        return new DefaultResponseFactory(challenge);
    }

    public static final class KeyChecker implements OidSelectorFactory<KeyCommand> {

        @Override
        public boolean accepts(ChannelState state) {
            return state.checkFlagSet() && state.getFirstByte() == (byte) 0x84;
        }

        @Override
        public KeyCommand create(ChannelState state, byte[] data) {
            if (state.getFourthByte() != 0 || state.getThirdByte() != 0) {
                throw SeosErrors.errorFromBytePair(state.getFourthByte(), state.getThirdByte());
            }
            return new KeyCommand(state.getOffset() == 0 ? 8 : state.getOffset());
        }
    }
}
