package com.assaabloy.mobilekeys.api.internal.context;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Provides an {@link Executor} that runs jobs on the main thread.
 */
public final class MainThreadExecutor implements Executor {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable job) {
        MainThreadExecutor.handler.post(job);
    }
}
