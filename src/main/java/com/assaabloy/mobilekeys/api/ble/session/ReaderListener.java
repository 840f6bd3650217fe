package com.assaabloy.mobilekeys.api.ble.session;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public interface ReaderListener {
    void run(Reader reader, OpeningType openingType, boolean isHealBonding);
}
