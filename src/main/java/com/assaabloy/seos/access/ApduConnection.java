package com.assaabloy.seos.access;

import java.io.IOException;

/**
 * The link to a Seos card or applet: sends a command APDU and returns the response APDU.
 */
public interface ApduConnection {

    /** @return whether the Seos application has to be selected by its AID before a session opens */
    boolean requiresSelectAid();

    byte[] transceive(byte[] commandApdu) throws IOException;
}
