package com.assaabloy.mobilekeys.api.ble;

import java.util.Arrays;
import java.util.List;

/**
 * How the SDK scans for readers: the opening triggers and the lock service codes.
 */
public interface ScanConfiguration {

    List<OpeningTrigger> openingTriggers();

    int[] lockServiceCodes();

    final class Builder {
        private final OpeningTrigger[] openingTriggers;
        private final int[] lockServiceCodes;

        public Builder(OpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            this.openingTriggers = openingTriggers.clone();
            this.lockServiceCodes = lockServiceCodes.clone();
        }

        public ScanConfiguration build() {
            final List<OpeningTrigger> triggers = Arrays.asList(openingTriggers.clone());
            final int[] codes = lockServiceCodes.clone();
            return new ScanConfiguration() {
                @Override
                public List<OpeningTrigger> openingTriggers() {
                    return triggers;
                }

                @Override
                public int[] lockServiceCodes() {
                    return codes.clone();
                }
            };
        }
    }
}
