package app.tasks;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs short jobs off the main thread.
 */
public final class BackgroundTasks {
    private BackgroundTasks() {
    }

    /**
     * Runs the task once on the I/O scheduler and returns at once.
     */
    public static void run(Runnable task) {
        Schedulers.io().scheduleDirect(task);
    }
}
