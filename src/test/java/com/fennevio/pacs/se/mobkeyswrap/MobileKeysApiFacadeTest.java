package com.fennevio.pacs.se.mobkeyswrap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.MobileKeysApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileKeysApiFacadeTest {

    @Test
    public void getInstanceInitializesTheSdk() {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());

        assertNotNull(facade);
        assertTrue(MobileKeysApi.getInstance().isInitialized());
        assertNotNull(MobileKeysApi.getInstance().getMobileKeys());
    }
}
