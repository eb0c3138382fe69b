/*
 * Runs BitmapTask loaders on a fixed pool of twice the CPU count threads, tracking one task per
 * target view. execute fills the shared tasks map, keyed by getKey, after cancelling any task
 * already registered under that key. afterExecute and shutdown empty the map again. Both overrides
 * cast the runnable, so only BitmapTask instances may be submitted.
 */
package app.image.loader;

import app.dialog.TaskExecutor;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoaderManager extends TaskExecutor {

    public static ImageLoaderManager instance;

    /**
     * Created once, under a class lock, on the first call.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager("Default");
                }
            }
        }
        return instance;
    }

    // running tasks keyed by the hash code of their target view
    public final ConcurrentMap<Integer, BitmapTask> tasks = new ConcurrentHashMap<>();

    public enum ScaleMode {
        None,
        Width,
        Height
    }

    public ImageLoaderManager(String name) {
        super("ImageLoaderManager-" + name, CPU_COUNT * 2 + 1, CPU_COUNT * 4 + 1);

        // Up to 128 tasks can wait; with every thread busy and the queue full, the pool's default
        // policy rejects further submissions.
        executor = new ThreadPoolExecutor(CPU_COUNT * 2, CPU_COUNT * 2,
                1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(this.name)) {
            @Override
            public void afterExecute(Runnable r, Throwable t) {
                tasks.remove(((BitmapTask) r).getKey());
                super.afterExecute(r, t);
            }

            @Override
            public void execute(Runnable command) {
                final BitmapTask task = (BitmapTask) command;
                // a newer task for the same view replaces the pending one
                cancel(tasks.get(task.getKey()));
                tasks.put(task.getKey(), task);
                super.execute(task);
            }
        };
    }

    @Override
    public void shutdown() {
        executor.shutdown();

        tasks.clear();
    }

    public static String hashUrl(String key) {
        final String data = key.replaceAll("http://[^/]+/", "/");
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] keyBytes = digest.digest(data.getBytes());
        // The signed BigInteger of the MD5 bytes is made non-negative and written in base 36.
        return new BigInteger(keyBytes).abs().toString(Character.MAX_RADIX);
    }

}
