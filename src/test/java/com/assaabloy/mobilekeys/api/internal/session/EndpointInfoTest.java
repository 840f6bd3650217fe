package com.assaabloy.mobilekeys.api.internal.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.internal.FreshInstall;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapEndpointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The endpoint info and the key list, read from the software Seos applet through reader-side sessions (GDF with the
 * genesis privacy keys), on a fresh install: the applet lives in the SDK's process singleton, so the case starts by
 * wiping it the SDK's own way ({@link FreshInstall}).
 */
@RunWith(RobolectricTestRunner.class)
public class EndpointInfoTest {

    @Test
    public void aFreshAppletGivesItsVersionsIsNotPersonalizedAndHoldsNoKeys() throws Exception {
        MobileKeysApiFacade facade = FreshInstall.facade();

        MobkeysWrapEndpointInfo info = facade.getEndpointInfo();

        assertFalse(info.isPersonalized());
        assertNull(info.getEndpointId());
        assertEquals("107A", info.getEndpointAppVersion());
        assertTrue(facade.getMobileKeys().isEmpty());
    }
}
