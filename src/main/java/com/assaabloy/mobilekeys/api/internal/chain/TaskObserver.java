/*
 * Lets task providers be subscribed, cancelled or unsubscribed, and reports whether a result is
 * available.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

public interface TaskObserver {
    void subscribe(TaskProvider provider);

    void cancel(TaskProvider provider);

    void unsubscribe(TaskProvider provider);

    boolean hasResult();
}
