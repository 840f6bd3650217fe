package com.assaabloy.mobilekeys.api.ble.session;

import android.content.Intent;

public interface IntentListener {
    void onError(String operation);

    void onIntentReceived(String operation, Intent intent);

    void onIntentStopped(String type, Intent data);

    final class IntentDispatcher {
        // Parity counters; the guarded throws below are never reached.
        private static int parityLow;
        private static int parityHigh = 1;

        public static void dispatchReceived(IntentListener listener,  String operation) {
            int step = parityHigh + 119;
            parityLow = step % 128;
            int stepParity = step % 2;
            listener.onIntentReceived(operation, null);
            if (stepParity != 0) {
                throw null;
            }
            int nextStep = parityLow + 89;
            parityHigh = nextStep % 128;
            if (nextStep % 2 == 0) {
                throw null;
            }
        }
    }
}
