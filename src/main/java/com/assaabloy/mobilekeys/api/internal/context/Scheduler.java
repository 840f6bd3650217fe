package com.assaabloy.mobilekeys.api.internal.context;

/**
 * Interface that mimics some of the APIs of {@link android.os.Handler}.
 */
public interface Scheduler {

    boolean post(Runnable runnable);

    boolean postAtFrontOfQueue(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    boolean removeCallbacks(Runnable runnable);

    default void execute(Runnable runnable) {
        post(runnable);
    }
}
