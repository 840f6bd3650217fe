package com.assaabloy.mobilekeys.api.internal;

import static org.junit.Assert.assertFalse;

import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IsPersonalizedTest {

    @Test
    public void aFreshInstallIsNotPersonalized() throws Exception {
        assertFalse(MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication()).isPersonalized());
    }
}
