package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * A command of a Seos session: builds its APDU and parses the response data of a successful response.
 *
 * @param <T> what the response data parses to
 */
public interface Command<T> {

    ApduCommand createCommand(SelectionResult selectionResult);

    T parseResponse(byte[] responseData);

    boolean supportsSecureMessaging();
}
