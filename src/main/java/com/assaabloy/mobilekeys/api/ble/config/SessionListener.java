/*
 * Callbacks for a session moving through start, stop, pause and resume.
 */
package com.assaabloy.mobilekeys.api.ble.config;

public interface SessionListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
