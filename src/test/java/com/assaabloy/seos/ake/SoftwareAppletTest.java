package com.assaabloy.seos.ake;

import static org.junit.Assert.assertEquals;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The software Seos applet through the facade: a reader session opens on the first command APDU, the applet answers
 * a SELECT of the Seos AID with its FCI and 90 00 and an unknown instruction with 6D 00; a command that needs the
 * applet selected is refused (69 85) until the SELECT, and again once the session is closed; a PUT DATA without the
 * admin key's authentication is refused (69 82).
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareAppletTest {

    private static final String SELECT_SEOS = "00A404000AA000000440000101000100";
    private static final String GET_CHALLENGE = "0084000008";

    @Test
    public void readerSessionRunsApdusThroughTheApplet() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();

        assertEquals("6985", send(facade, GET_CHALLENGE));
        assertEquals("6F0C840AA0000004400001010001" + "9000", send(facade, SELECT_SEOS));
        assertEquals("6D00", send(facade, "00FF000000"));
        // the card's data objects are written only by its administrator (after mutual authentication)
        assertEquals("6982", send(facade, "00DB3FFF06DF300300414200"));
        String challenge = send(facade, GET_CHALLENGE);
        assertEquals(8 * 2 + 4, challenge.length());
        assertEquals("9000", challenge.substring(16));

        facade.closeReaderSession();
        assertEquals("6985", send(facade, GET_CHALLENGE));
        facade.closeReaderSession();
    }

    private static String send(MobileKeysApiFacade facade, String command) throws Exception {
        return HexUtils.toHex(facade.processApdu(HexUtils.toBytes(command))).toUpperCase();
    }
}
