/*
 * Defines the operations the API needs from a connected secure element: raw ATR and data exchange,
 * applet selection, key number listing, batched APDU sending, opening Seos and reader sessions,
 * and starting an asynchronous uninstall. No implementation is shown here, so ordering rules such
 * as selecting an applet before sending commands belong to the implementations.
 */
package com.assaabloy.mobilekeys.api.internal.apdu.connection;

import com.assaabloy.mobilekeys.api.internal.apdu.ApduCommandList;
import com.assaabloy.mobilekeys.api.internal.apdu.ApduResponse;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;

import java.util.List;

public interface SecureElementBridge {
    boolean isConnected();
    byte[] readAtr();
    void writeData(byte[] data);
    void selectApplet(String seosAid);
    List<KeyNumber> listKeyNumbers(Oid seosApplicationId);
    /**
     * Takes the whole command list and returns one ApduResponse, not one response per command.
     */
    ApduResponse sendCommands(ApduCommandList commands);
    /**
     * The only operation here that declares a checked exception.
     */
    Session openSession(final SessionParameters parameters) throws SessionException;
    ReaderSession openReaderSession(byte[] readerCertificate, boolean host);
    SecureElementConnection.UninstallResult uninstallAsync(AsynchronousUninstallParameters parameters);
}
