package com.assaabloy.mobilekeys.api.analytics.scheduling;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs code blocks.
 */
public interface Scheduler {
    /**
     * Runs a suspending code block.
     *
     * @param block code block to run
     */
    void launch(Function1<? super Continuation<? super Unit>, ?> block);

    /**
     * Runs a suspending code block using the given delay.
     *
     * @param delay delay to use
     * @param block code block to run
     */
    void scheduleWithDelay(int delay, Function1<? super Continuation<? super Unit>, ?> block);

    /**
     * Runs the given callback once.
     *
     * @param block Callback to run.
     */
    void runOnce(Function0<Unit> block);
}
