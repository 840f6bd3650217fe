/*
 * Produces the RawResponse that ApduResponseReader loads, given the channel session and whether
 * the exchange is pass-through.
 */
package com.assaabloy.seos.response;

import com.assaabloy.seos.session.ChannelSession;

public interface ResponseFactory {
    RawResponse create(ChannelSession channelSession, boolean isPassThru);

}
