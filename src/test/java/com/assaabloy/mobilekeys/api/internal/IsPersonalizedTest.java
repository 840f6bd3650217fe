package com.assaabloy.mobilekeys.api.internal;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh install (its card and storage wiped the SDK's own way, whatever ran before) is not personalized. */
@RunWith(RobolectricTestRunner.class)
public class IsPersonalizedTest {

    @Test
    public void aFreshInstallIsNotPersonalized() throws Exception {
        assertFalse(FreshInstall.facade().isPersonalized());
    }
}
