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
 * admin key's authentication is refused (69 82). A response longer than Le is chained: 61 xx tells how many bytes
 * GET RESPONSE still holds. A handler refuses parameters that aren't its own: SELECT of another AID or by another
 * P1 (69 99), PUT DATA to another P1 P2 than 3F FF (6A 86, before the authentication check).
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

    @Test
    public void longResponseIsChainedThroughGetResponse() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();

        // the FCI is 14 bytes: Le 05 gives the first 5 and 61 09
        assertEquals("6F0C840AA0" + "6109", send(facade, "00A404000AA000000440000101000105"));
        assertEquals("0000044000" + "6104", send(facade, "00C0000005"));
        assertEquals("01010001" + "9000", send(facade, "00C0000004"));

        facade.closeReaderSession();
    }

    @Test
    public void handlersRefuseParametersThatAreNotTheirs() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();

        assertEquals("6999", send(facade, "00A4040005A000000001"));
        assertEquals("6999", send(facade, "00A404000AA000000440000101000299"));
        assertEquals("6999", send(facade, "00A4000002"));
        assertEquals("6F0C840AA0000004400001010001" + "9000", send(facade, SELECT_SEOS));
        assertEquals("6A86", send(facade, "00DB000006DF300300414200"));
        assertEquals("6A86", send(facade, "00DB3F0006DF300300414200"));

        facade.closeReaderSession();
    }

    private static String send(MobileKeysApiFacade facade, String command) throws Exception {
        return HexUtils.toHex(facade.processApdu(HexUtils.toBytes(command))).toUpperCase();
    }
}
