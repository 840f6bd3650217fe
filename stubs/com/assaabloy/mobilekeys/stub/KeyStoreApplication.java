// Stand-in: the device's application process, whose Android key store (here AndroidKeyStore's stand-in) it installs at start; robolectric.properties names it as the tests' application.
package com.assaabloy.mobilekeys.stub;

import android.app.Application;

/**
 * The tests' application (robolectric.properties): a device's application, whose process has the Android key store
 * (here its stand-in, {@link AndroidKeyStore}).
 */
public class KeyStoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidKeyStore.install();
    }
}
