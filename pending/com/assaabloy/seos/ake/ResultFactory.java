package com.assaabloy.seos.ake;

import com.assaabloy.seos.session.SecureSession;
import com.assaabloy.seos.response.ResponseFactory;

public interface ResultFactory {
    ResponseFactory createResult(SecureSession session);
}
