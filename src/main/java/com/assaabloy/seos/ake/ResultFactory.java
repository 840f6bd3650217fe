/*
 * Declares the single operation that turns a channel session into a response factory.
 */
package com.assaabloy.seos.ake;

import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.response.ResponseFactory;

public interface ResultFactory {
    ResponseFactory createResult(ChannelSession session);
}
