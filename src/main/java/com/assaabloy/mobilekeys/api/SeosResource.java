package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/**
 * A reader that sends command APDUs to the Seos applet and takes its responses.
 */
public interface SeosResource {

    void open() throws SeosResourceException;

    ApduCommand read() throws SeosResourceException;

    void write(ApduResult result) throws SeosResourceException;

    void close() throws SeosResourceException;
}
