package com.assaabloy.seos.session.response;

import com.assaabloy.seos.response.ResponseFactory;

// The answer to SELECT: a ResponseFactory (SecureChannelCommand builds it)
public interface AkeResult extends ResponseFactory {
}
