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

    /** Every trigger hears of the readers; the first opening one of them makes is the one made. */
    @Override
    public OpeningTriggerAction onReadersInRange(List<Reader> readers) {
        OpeningTriggerAction action = null;
        for (OpeningTrigger trigger : openingTriggers) {
            OpeningTriggerAction triggered = trigger.onReadersInRange(readers);
            if (action == null) {
                action = triggered;
            }
        }
        return action;
    }
}
