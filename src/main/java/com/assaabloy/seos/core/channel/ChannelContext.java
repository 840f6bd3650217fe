package com.assaabloy.seos.core.channel;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.keyset.ChannelState;

// A command as ChannelHandler sees it: its instruction and the class (ISO or proprietary) it came in
public final class ChannelContext {

    private static final StatusWord CLASS_NOT_SUPPORTED = new StatusWord(0x6E00);

    private final ChannelState state;

    public ChannelContext(ChannelState state) {
        this.state = state;
    }

    public byte getType() {
        return state.getFirstByte();
    }

    public boolean isLegacyMode() {
        return (state.getFlagsByte() & 0x80) == 0;
    }

    public boolean isExtendedMode() {
        return (state.getFlagsByte() & 0x80) != 0;
    }

    public StatusWord getStatusWord() {
        return CLASS_NOT_SUPPORTED;
    }
}
