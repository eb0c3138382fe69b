/*
 * Thread pool that drops a TaskExecutor.CancelableTask already flagged as cancelled when it
 * reaches execute, so such a task is never queued or run.
 */
package app.dialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CancelAwareExecutor extends ThreadPoolExecutor {

    public CancelAwareExecutor(TaskExecutor taskExecutor, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue blockingQueue, ThreadFactory threadFactory) {
        super(i, i2, j, timeUnit, blockingQueue, threadFactory);
    }

    // Tasks cancelled before they were submitted are skipped
    @Override
    public void execute(Runnable runnable) {
            // Plain Runnables always go through. A task cancelled after it was queued still runs
            // unless it is taken out of the queue, as TaskExecutor.cancel does.
            if (!(runnable instanceof TaskExecutor.CancelableTask) || !((TaskExecutor.CancelableTask) runnable).isCancelled()) {
                super.execute(runnable);
            }
    }
}
