package com.assaabloy.mobilekeys.api.analytics.device;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Receives a completion callback to run.
 */
public interface DispatchListener {
    void runOnComplete(Function0<Unit> completion);

    final class DispatchHelper {
        // Parity counters; the guarded branch below is never taken.
        private static int parityLow;
        private static int parityHigh = 1;

        /**
         * Calls the listener without a completion callback.
         *
         * @param listener dispatch listener to call.
         */
        public static void notifyComplete(DispatchListener listener) {
            int step = parityHigh + 89;
            parityLow = step % 128;
            int stepParity = step % 2;
            listener.runOnComplete(null);
            int nextStep = parityLow + 105;
            parityHigh = nextStep % 128;
            if (nextStep % 2 == 0) {
                int unreachable = 57 / 0;
            }
        }
    }
}
