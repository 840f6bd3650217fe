/*
 * Contract for factories that check a channel state and then build a ResultFactory from that state
 * and its data; by default they report no fallback support and no strict mode.
 */
package com.assaabloy.seos.ake;

import com.assaabloy.seos.keyset.ChannelState;

public interface OidSelectorFactory<T extends ResultFactory> {

	boolean accepts(ChannelState incomingState);

	T create(ChannelState incomingState, byte[] data);

	default boolean supportsFallback() {
		return false;
	}

	default boolean isStrict() {
		return false;
	}
}
