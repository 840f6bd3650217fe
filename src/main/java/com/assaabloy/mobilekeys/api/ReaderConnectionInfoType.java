package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * The kind of information a reader sends about its connection.
 */
public enum ReaderConnectionInfoType {
    ;

    /** The type that a reader's information status word stands for; null when it stands for none. */
    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        return null;
    }
}
