package com.assaabloy.mobilekeys.api.internal.setup;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnownEnvironmentsTest {

    @Test
    public void invitationCodeNamesItsEnvironmentAndAMalformedOneIsRefused() {
        assertSame(Environment.PROD, KnownEnvironments.fromInvitationCode("0ABC-DEFG-HJKL-MNPQ", Region.US));
        assertThrows(ApiException.class, () -> KnownEnvironments.fromInvitationCode("0ABC-DEFG", Region.US));
        assertThrows(ApiException.class, () -> KnownEnvironments.fromInvitationCode("", Region.US));
    }
}
