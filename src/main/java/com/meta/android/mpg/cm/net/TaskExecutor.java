/*
 * Runs background work on one shared cached pool, which makes threads as tasks arrive and reuses
 * idle ones.
 */
package com.meta.android.mpg.cm.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Runs the task off the main thread.
     */
    static void execute(Runnable task) {
        executor.execute(task);
    }
}
