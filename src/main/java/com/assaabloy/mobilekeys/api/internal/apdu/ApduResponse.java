package com.assaabloy.mobilekeys.api.internal.apdu;

import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.ArrayList;
import java.util.List;

public final class ApduResponse {
    public final List<ApduResult> results;

    public ApduResponse() {
        results = new ArrayList<ApduResult>();
    }
}
