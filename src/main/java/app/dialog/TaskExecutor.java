/*
 * Named thread pool wrapper with cancellable tasks. cancel flags a CancelableTask and removes it
 * from the queue, and CancelAwareExecutor refuses tasks that are already flagged. Threads come
 * from NamedThreadFactory, which numbers their names and makes them non-daemon with normal
 * priority.
 */
package app.dialog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Sized from the processor count: with 4 cores the pool keeps 9 core threads and may grow to
     * 17.
     */
    public static TaskExecutor DEFAULT = new TaskExecutor("PRCommon", (CPU_COUNT * 2) + 1, (CPU_COUNT * 4) + 1);
    public final String name;
    public ThreadPoolExecutor executor;

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Counting starts at 1, so a pool named PRCommon names its threads PRCommon-thread-1,
         * PRCommon-thread-2 and so on.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String prefix;

        public NamedThreadFactory(String str) {
            this.prefix = str + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, this.prefix + this.threadNumber.getAndIncrement());
            // Threads are forced to non-daemon status and to priority 5, Thread.NORM_PRIORITY,
            // whatever they inherited from the thread that created them.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }

    public static abstract class CancelableTask implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public CancelableTask(String name) {
        }

        public void cancel() {
            this.cancelled.set(true);
        }

        public boolean isCancelled() {
            return this.cancelled.get();
        }
    }

    public TaskExecutor(String str, int i, int i2) {
        this.name = str;
        // The queue holds 128 tasks. Threads beyond the core size are added only when the queue is
        // full, and idle ones end after one second.
        this.executor = new CancelAwareExecutor(this, i, i2, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(128), new NamedThreadFactory(str));
    }

    public void execute(CancelableTask cancelableTask) {
        try {
            this.executor.execute(cancelableTask);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void cancel(CancelableTask cancelableTask) {
        if (cancelableTask != null) {
            cancelableTask.cancel();
            // A task that has already started keeps running. The flag stops only queued or not yet
            // submitted tasks, and any code that checks isCancelled.
            this.executor.remove(cancelableTask);
        }
    }

    public void shutdown() {
        this.executor.shutdown();
    }

    public TaskExecutor(String str, ThreadPoolExecutor threadPoolExecutor) {
        this.name = str;
        this.executor = threadPoolExecutor;
    }
}
