/*
 * Delivers the current result to a callback each time it runs, but only while scheduled is true. A
 * repeating runner posts itself on the Scheduler again after delayMillis, while a one-shot runner
 * clears the flag after delivering once. The constructor leaves scheduled false, so a run does
 * nothing until the owner sets scheduled, assigns result and posts the runner.
 */
package com.assaabloy.mobilekeys.api.internal.context;

/**
 * Invokes a result callback when run and, unless one-shot, reschedules itself after a delay.
 *
 * @param <TCallbackObject> the type of the delivered result
 */
public final class DelayedCallbackRunner<TCallbackObject> implements Runnable {

    public final Scheduler scheduler;
    public final long delayMillis;
    /**
     * Public and set by the owner; run is a no-op while it is false.
     */
    public boolean scheduled;
    private final ResultCallback<TCallbackObject> callback;
    private final boolean oneShot;
    /**
     * Read on every run, so a value assigned between runs is what the next delivery sends.
     */
    public TCallbackObject result;

    public DelayedCallbackRunner(Scheduler scheduler,
                                 ResultCallback<TCallbackObject> callback,
                                 long delayMillis) {
        this(scheduler, callback, delayMillis, false);
    }

    public DelayedCallbackRunner(Scheduler scheduler,
                                 ResultCallback<TCallbackObject> callback,
                                 long delayMillis,
                                 boolean oneShot) {
        this.scheduler = scheduler;
        this.delayMillis = delayMillis;
        this.callback = callback;
        this.oneShot = oneShot;
        this.scheduled = false;
    }

    @Override
    public final void run() {
        if (this.scheduled) {
            // Delivery comes before rescheduling, so an exception from deliver stops a repeating
            // runner from posting itself again.
            this.callback.deliver(this.result);

            if (this.oneShot) {
                this.scheduled = false;
            }
            else {
                // Keeps firing every delayMillis until scheduled is cleared or the runnable is
                // removed from the scheduler; with a delay of 0 it reposts at once.
                this.scheduler.postDelayed(this, this.delayMillis);
                this.scheduled = true;
            }
        }
    }
}
