package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/**
 * A reader's session with the Seos applet: command APDUs in, response APDUs out.
 */
public interface ReaderSession {

    boolean isSessionOpen();

    ApduResult process(ApduCommand command);

    void close();
}
