package com.assaabloy.mobilekeys.api.internal.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapEndpointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The endpoint info and the key list, read from the software Seos applet through reader-side sessions (GDF with the
 * genesis privacy keys). The applet lives in the SDK's process singleton: these expect no test before them to have
 * personalized it.
 */
@RunWith(RobolectricTestRunner.class)
public class EndpointInfoTest {

    @Test
    public void aFreshAppletGivesItsVersionsIsNotPersonalizedAndHoldsNoKeys() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());

        MobkeysWrapEndpointInfo info = facade.getEndpointInfo();

        assertFalse(info.isPersonalized());
        assertNull(info.getEndpointId());
        assertEquals("107A", info.getEndpointAppVersion());
        assertTrue(facade.getMobileKeys().isEmpty());
    }
}
