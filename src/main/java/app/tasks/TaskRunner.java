/*
 * Queues Kotlin lambdas on one shared background thread.
 */
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/**
 * Runs the repositories' database work off the main thread, one task at a time in the order the
 * tasks were handed in.
 */
public final class TaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void execute(Function0 task) {
        // Adapts Function0 to Runnable and drops its result. A task that throws does not stop
        // later tasks, because the executor replaces a dead worker thread.
        executor.execute(task::invoke);
    }
}
