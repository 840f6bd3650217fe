package com.assaabloy.seos.core.error;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.session.StatusWordException;

public final class ErrorFactory {

    private ErrorFactory() {
    }

    // args[0]: the status word; returns the exception that answers with it
    public static Object invoke(Object[] args, int first, int second, int third) {
        StatusWord statusWord = (StatusWord) args[0];
        return new StatusWordException(statusWord.toHexString(), statusWord);
    }
}
