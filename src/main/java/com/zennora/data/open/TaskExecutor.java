package com.zennora.data.open;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread, so SDK tasks run off the caller's thread in the order they are given.
 */
final class TaskExecutor {
    /**
     * A task that blocks holds up every task queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        executor.execute(task);
    }
}
