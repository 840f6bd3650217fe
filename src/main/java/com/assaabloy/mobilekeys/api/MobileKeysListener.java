package com.assaabloy.mobilekeys.api;

/**
 * Told when the Mobile Keys change.
 */
public interface MobileKeysListener {

    void onMobileKeysChanged(int value);
}
