package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The root opening trigger: it holds the configured opening triggers.
 */
public class OpeningTriggerMediator implements OpeningTrigger {

    private final List<OpeningTrigger> openingTriggers = new ArrayList<>();

    public void addAll(Collection<OpeningTrigger> triggers) {
        openingTriggers.addAll(triggers);
    }
}
