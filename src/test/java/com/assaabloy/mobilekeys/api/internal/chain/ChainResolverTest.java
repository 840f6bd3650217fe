package com.assaabloy.mobilekeys.api.internal.chain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChainResolverTest {

    private final List<String> ran = new ArrayList<>();

    private TaskProvider step(String name, boolean success) {
        return () -> {
            ran.add(name);
            return new TaskResult() {
                @Override
                public boolean isSuccess() {
                    return success;
                }

                @Override
                public void complete() {
                }

                @Override
                public String toString() {
                    return name;
                }
            };
        };
    }

    @Test
    public void stopsAtTheFirstFailingStepAndReturnsItsResult() {
        ChainResolver chain = new ChainResolver(Arrays.asList(
                step("storage", true), step("migration", false), step("state", true)));

        TaskResult result = chain.getTask();

        assertFalse(result.isSuccess());
        assertEquals("migration", result.toString());
        assertEquals(2, ran.size());
    }

    @Test
    public void runsEveryStepWhenAllSucceedAndReturnsTheLastResult() {
        ChainResolver chain = new ChainResolver(Arrays.asList(step("storage", true), step("state", true)));

        for (int call = 0; call < 3; call++) {
            ran.clear();
            TaskResult result = chain.getTask();
            assertTrue(result.isSuccess());
            assertEquals("state", result.toString());
            assertEquals(2, ran.size());
        }
    }
}
