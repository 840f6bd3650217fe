package com.assaabloy.mobilekeys.api.internal.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryFutureTest {

    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final CountDownLatch queuedDone = new CountDownLatch(1);

    private TaskProvider step(String name, Runnable onComplete) {
        return () -> {
            ran.add(name);
            return new TaskResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public void complete() {
                    onComplete.run();
                }
            };
        };
    }

    @Test
    public void aQueuedTaskFindsTheExecutorBusyIsRetriedByThePolicyAndRunsOnceTheOtherHasStarted() throws Exception {
        CommandExecutor commands = new CommandExecutor(Runnable::run);
        // when the first task completes, "queued" waits for the executor to be free and "next" is subscribed at once:
        // the queued task's first try finds "next" pending, so it runs only on its retry, after "next"
        commands.subscribe(step("first", () -> {
            commands.unsubscribe(step("queued", queuedDone::countDown));
            commands.subscribe(step("next", () -> { }));
        }));

        assertTrue(queuedDone.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("first", "next", "queued"), ran);
    }

    @Test
    public void aTaskThatKeepsFailingStopsAfterThePolicysRetriesAndDeliversItsError() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        LinkedBlockingQueue<MobileKeysException> failures = new LinkedBlockingQueue<>();
        MobileKeysCallback callback = new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                failures.add(e);
            }
        };
        AtomicInteger calls = new AtomicInteger();
        // the first attempt throws, the others fail with the server error; 2 retries, 1 ms then 2 ms apart
        RetryFuture future = new RetryFuture(executor, () -> {
            if (calls.incrementAndGet() == 1) {
                throw new IllegalStateException("no connection");
            }
            return new RetryFuture.TaskResult(false,
                    new CallbackResult(callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED)));
        }, new RetryPolicy(1, 2, 2, TimeUnit.MILLISECONDS, (byte) 0));

        executor.execute(future);

        MobileKeysException failure = failures.poll(10, TimeUnit.SECONDS);
        assertEquals(MobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED, failure.getErrorCode());
        Thread.sleep(100);
        assertEquals(3, calls.get());
        assertTrue(failures.isEmpty());
        assertFalse(future.get(1, TimeUnit.SECONDS).getSucceeded());
        executor.shutdownNow();
    }
}
