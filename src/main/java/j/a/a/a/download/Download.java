/*
 * A prioritized, cancelable task that walks its URL list and streams the first address that
 * answers into a sibling ".tmp" file, which then replaces the target. Cancellation is checked
 * before each URL and after each buffer read. The finish callback and the progress listener are
 * held in atomic references and read again at each use, so one set or cleared mid-run takes effect
 * at the next read. compareTo puts a higher priority first, and showError posts a toast to the
 * main looper from any thread.
 */
package j.a.a.a.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.di.AppContainer;
import app.dialog.TaskExecutor;
import app.issue.download.LibraryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fetches one file of an issue: tries its URLs in order until one answers, writes the body to
 * file through a temporary file, reports progress, then calls back with the result.
 */
public class Download extends TaskExecutor.CancelableTask implements Comparable<Download> {
    public final int priority;
    /**
     * Not final and may be null, in which case run tries nothing and reports false.
     */
    public List<String> urls;
    public final File file;
    public final LibraryItem item;
    public final AtomicReference<DownloadCallback> callback = new AtomicReference<>();
    public final AtomicReference<DownloadProgressListener> progressCallback = new AtomicReference<>();
    /**
     * The pending download state of the issue being reopened; an issue whose kept state is reset
     * clears it to 0.
     */
    public static volatile int pendingState;

    public Download(int priority, List<String> urls, File file, LibraryItem item) {
        // The task is named after the target file, e.g. "Download page.jpg".
        super("Download " + file.getName());
        this.priority = priority;
        this.urls = urls;
        this.file = file;
        this.item = item;
    }

    @Override
    public void run() {
        // This stays false when the list is null or empty, or when every fetch fails.
        boolean result = false;
        if (urls != null) {
            for (String url : urls) {
                // The check runs before each URL, so a cancel between attempts stops before the
                // next connection is opened.
                if (isCancelled()) {
                    break;
                }
                if (fetch(url)) {
                    result = true;
                    break;
                }
            }
        }
        DownloadCallback listener = callback.get();
        // A cancelled task reports nothing, even if its fetch had already succeeded.
        if (listener != null && !isCancelled()) {
            listener.onFinished(result, file);
        }
    }

    /**
     * The download manager's queue is ordered by priority (DownloadManager): a higher priority is
     * taken first, e.g. an issue's layout (10) before its pages (5) and zooms (1).
     */
    @Override
    public int compareTo(Download other) {
        // The arguments are reversed: for this=10 and other=5, compare(5, 10) gives -1, so the
        // layout sorts before the page.
        return Integer.compare(other.priority, priority);
    }

    private boolean fetch(String address) {
        // The body lands beside the target, e.g. "page.jpg.tmp", so a partial download never sits
        // at the target path.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // The mkdirs result is ignored; if the folder cannot be made, opening the temp
                // file throws and is caught below.
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Each limit is 30 seconds: one for connecting and one for each wait on a read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as a failure, and run moves on to the next URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the length is unknown, so listeners may receive -1
            // as the total.
            long total = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Returning here leaves the partial temp file for the finally block to delete.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    DownloadProgressListener progress = progressCallback.get();
                    if (progress != null) {
                        // Progress is reported after every chunk, on the thread running the task.
                        progress.onProgress(done, total);
                    }
                }
            }
            // The old file is removed first because renameTo can fail when the target exists; the
            // rename's result becomes fetch's result.
            file.delete();
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // After a successful rename the temp file no longer exists, so this deletes only
            // leftovers from failed or cancelled attempts.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Shows the message on the main thread. */
    public static void showError(final int messageId) {
        // Posting to the main looper lets the download thread call this, because Toast must be
        // shown from a looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContainer.getInstance().appContext, messageId, Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface DownloadCallback {
        void onFinished(boolean result, File file);
    }

    public interface DownloadProgressListener {
        void onProgress(long progress, long total);
    }
}
