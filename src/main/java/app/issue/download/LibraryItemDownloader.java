/*
 * Drives the download of one library item. refreshItemInfo asks a randomly chosen license host for
 * the item's activation data and, from the parsed response, updates the item's page ranges,
 * screenshot setting, expunge version and state, wiping cached content when the expunge id changes
 * on a starting download. Each part of the content is a DownloadTask that keeps at most one
 * pending Download, writes to its own location and owns one bit of the item state, which
 * getProgress reads to weigh done against pending work. The thumbnail download and first-page
 * rendering each sit in an AtomicReference slot filled by compareAndSet, so repeated calls start
 * one job. cancelAll empties and cancels those slots and each task's pending download.
 */
package app.issue.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;

import ep.odyssey.PdfDocument;

import app.rx.RxBus;
import app.io.FileUtils;
import app.dialog.Holder;
import app.dialog.TaskExecutor;
import j.a.a.a.download.Download;
import app.subscription.events.ResultHolder;
import app.issue.layout.IssueLayout;
import app.parse.expunge.ExpungeParser;
import app.db.expunge.ExpungeTable;
import app.parse.section.PageParser;
import app.logging.LogRouter;
import app.catalog.net.PublicationRequestsKt;
import app.catalog.net.ServiceRequest;
import app.di.AppContainer;
import app.view.util.AppUtils;
import app.pageslider.filter.PageRange;
import app.mylibrary.db.MyLibraryItemDbAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class LibraryItemDownloader {

    /**
     * Holds the thumbnail Download from startPageGeneration; null means none is pending, and
     * emptying it also stops the retry in its failure callback.
     */
    public final AtomicReference<Download> pendingPageTask = new AtomicReference<>();
    /**
     * Non-null makes loadMetadata return at once; ClearPendingConsumer sets it back to null when
     * the masthead request fails.
     */
    public final AtomicReference<Download> pendingMetadata = new AtomicReference<>();
    public final AtomicReference<Download> pendingFileTask = new AtomicReference<>();

    /**
     * Holds the first-page render task that PageFileTask.onStart installs with compareAndSet;
     * cancelAll takes it out and cancels it.
     */
    public final AtomicReference<TaskExecutor.CancelableTask> firstPageTask = new AtomicReference<>();

    /**
     * Disposable of the activation chain created by start.
     */
    public io.reactivex.disposables.Disposable subscription;

    public LibraryItem item;
    public final TaskExecutor taskQueue;

    /**
     * Guarded by its own monitor: getTasks copies it and removeTask removes from it under that
     * lock.
     */
    public final List<DownloadTask> activeTasks = new ArrayList<>(5);

    /**
     * Arguments are flagMask, cacheable, priority and the starting bytesLeft; the six masks 16,
     * 2048, 32, 512, 128 and 8 are distinct single bits of the item state, and the bytesLeft
     * values act as weights in getProgress.
     */
    public DownloadTask primaryTask = new MainFileTask(this, 16, true, 5, 34);
    public DownloadTask secondaryTask = new SecondaryFileTask(this, 2048, true, 5, 2);
    public DownloadTask fallbackTask = new ThumbnailFileTask(this, 32, true, 1, 60);
    public DownloadTask extraTask = new TempFileTask(this, 512, true, 5, 3);
    public DownloadTask pdfTask = new PageFileTask(this, 128, false, 1, 60);
    public DownloadTask layoutTask = new SearchFileTask(this, 8, true, 10, 1);

    public LibraryItemDownloader(LibraryItem item, TaskExecutor taskQueue) {
        this.item = item;
        this.taskQueue = taskQueue;
    }

    /**
     * Renders page 1 from provider into a PNG under the item's pdfcache/1 folder, named from the
     * scale, e.g. scale 0.5 gives page-50; an existing non-empty file is kept, and any failure is
     * only printed.
     */
    public static void renderFirstPage(LibraryItemDownloader downloader, float scale, app.pageslider.filter.ImageLoader provider) {
        PdfDocument document = provider.getDocument(1);
        if (document != null) {
            File file = new File(downloader.item.subDir("/pdfcache/1"),
                    String.format(Locale.US, "page-%.0f", 100f * scale));
            if (!file.exists() || file.length() <= 0) {
                int width = (int) (document.getWidth(1) * scale);
                float height = document.getHeight(1);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(width, (int) (height * scale), Bitmap.Config.ARGB_8888);
                    // The bitmap starts as opaque white (-1) before the page is drawn over it.
                    new Canvas(bitmap).drawColor(-1);
                    int background = downloader.item.backgroundColor;
                    // an RGB background gets full alpha, otherwise white is used
                    if (document.renderPageToBitmapWithBackground(bitmap, 1, scale, scale, background > 0 ? background - 16777216 : -1)) {
                        try {
                            file.getParentFile().mkdirs();
                            FileOutputStream stream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                            bitmap.recycle();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a copy taken under the list's lock, so callers can iterate while tasks are removed
     * elsewhere.
     */
    public final List<DownloadTask> getTasks() {
        synchronized (activeTasks) {
            return new ArrayList<>(activeTasks);
        }
    }

    /**
     * Synchronized, so one activation request per downloader runs at a time. Returns true when
     * activation data already exists or was just fetched; false when fetching or parsing fails, or
     * when offline or without license URLs before any activation.
     */
    public final synchronized boolean refreshItemInfo(boolean isStartingDownload) {
        // pdfTask.urls being non-empty means activation already ran, so it is not repeated.
        if (!AppUtils.isOnline() || item.licenseUrls.isEmpty() || !pdfTask.urls.isEmpty()) {
            return !pdfTask.urls.isEmpty();
        }

        final Holder<Date> expirationDate = new Holder<>();

        // The check above guarantees licenseUrls is non-empty here, so nextInt gets a positive
        // bound.
        String host = item.licenseUrls.get(new Random().nextInt(item.licenseUrls.size()));

        // Listeners get either this downloader or one of the local holders; the holders are read
        // only after parseFromUrl returns.
        RootElement root = new RootElement("http://tempuri.org/", "ActivationResponse");
        root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new ServerTimeSetter(this));
        root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new IssueIdSetter(this));
        root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(new IssueCountListener(this));
        root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(new IssueDateBListener(this, expirationDate));
        root.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(new DateParseListener(this, expirationDate));
        Holder<Integer> protectionLevel = new Holder<>();
        final Holder<Integer> documentScreenshotProtection = new Holder<>();
        root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(new IntValueParser(protectionLevel));
        root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS").setEndTextElementListener(new IssueSFlagListener(this));
        root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "MaxNumberOfScreenshot").setEndTextElementListener(new IntValueSetter(documentScreenshotProtection));
        root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(new IssueRefreshListener(this, isStartingDownload));
        final Holder<String> expungeId = new Holder<>();
        root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(new FirstValueSetter(expungeId));
        root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(new StringValueSetter(expungeId));
        root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft").setEndTextElementListener(new ActivationFlagListener(this));
        root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ListAddListener(this));
        root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new IssueNameCollector(this));
        root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ListTextAppender(this));
        root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ArticleListAdder2(this));
        root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ItemTextCollector(this));
        root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ArticleListAdder(this));
        root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(new ActivationErrorListener(this));

        // Shared with the PartialDownloadUrls listeners; the list replaces item.pageRanges only
        // after a successful parse.
        final ArrayList<PageRange> pageRanges = new ArrayList<>();
        final Holder<PageRange> activeRange = new Holder<>();
        Element last = root.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange");
        last.setStartElementListener(new IssueRangeListener(activeRange, pageRanges));
        last.getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ArticleTitleListener(activeRange));

        PageParser parser = null;
        // Pages are parsed only while state bit 0x40 is clear; the bit is set below once the
        // parser found at least one page, so later refreshes skip this.
        if ((item.getState() & 0x40) == 0) {
            Element pages = root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages");
            parser = new PageParser(new IssueLayout(item), "http://tempuri.org/", pages);
        }

        // Expunge rows are deleted before the request is sent, so this happens even when the
        // request then fails.
        ExpungeTable.deleteForLibraryItem(item);
        new ExpungeParser(item, "http://tempuri.org/", root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));

        // Any exception or AssertionError from fetching or parsing returns false before the
        // updates below run.
        try {
            ServiceRequest.parseFromUrl(host, root.getContentHandler());
        } catch (AssertionError | Exception e) {
            e.printStackTrace();
            return false;
        }

        synchronized (item) {
            item.pageRanges = pageRanges;
        }

        // MaxNumberOfScreenshot takes precedence: 0 gives 1, any other number gives 0; only when
        // it is absent is ScreenshotProtectionLevel copied, and with neither the old value stays.
        if (documentScreenshotProtection.value != null) {
            item.screenshotProtection = (documentScreenshotProtection.value == 0) ? 1 : 0;
        } else {
            if (protectionLevel.value != null) {
                item.screenshotProtection = protectionLevel.value;
            }
        }

        // Only a starting download whose received expunge id differs from the stored one (a null
        // stored id counts as different) wipes pages, layout and index files, thumbnails and the
        // cache dir.
        if (isStartingDownload && expungeId.value != null && ! expungeId.value.equals(item.expungeVersion)) {
            // Clearing 0x10, primaryTask's flagMask, together with deleting pagesDir makes that
            // task count as not done again.
            item.state.set(item.getState() & ~0x10 & ~1);
            File pages = item.pagesDir();
            if (pages != null && pages.exists()) FileUtils.deleteRecursive(pages);

            if (item.hasLayout()) {
                deleteCachedFiles();
            }

            // Bit 4 is the one startPageGeneration sets after downloading into thumbnailDir, so it
            // is cleared with that folder.
            item.state.set(item.getState() & ~4 & ~1);
            File zooms = item.thumbnailDir();
            if (zooms.exists()) FileUtils.deleteRecursive(zooms);

            FileUtils.deleteRecursive(item.getCacheDir());
        }

        // Stored even when null or when no wipe ran, so a refresh with isStartingDownload false
        // records a new id and a later start then sees no change.
        item.expungeVersion = expungeId.value;
        item.setUpdatedDate(new Date());
        MyLibraryItemDbAdapter.updateDownloadDate(item);

        if (parser != null && parser.pages != null && parser.pages.size() > 0) {
            item.addState(0x40);
            item.updateState();
        }
        // A failure while posting the result event is reported instead of thrown, so the database
        // update below still happens.
        try {
            RxBus.instance.post(new ResultHolder(item, -1, null));
        } catch (Throwable e) {
            AppContainer.getInstance().remoteConfig.report(e);
        }
        MyLibraryItemDbAdapter.updateItem(item);
        return true;
    }

    public int getFlags() {
        return item.getState();
    }

    /**
     * Percentage over all tasks. If every task has its state bit set or a non-zero totalBytes,
     * real sizes are used: done tasks count file length on both sides, others byteCount against
     * totalBytes. Otherwise bytesLeft is each task's weight: a done primaryTask (34) and a
     * fallbackTask with totalBytes 0 (60) give 34 of 94, which is 36.
     */
    public final int getProgress() {
        List<DownloadTask> tasks = getTasks();

        boolean isFinished = true;
        for (DownloadTask task : tasks) {
            isFinished &= (item.getState() & task.flagMask) != 0 || task.totalBytes != 0;
        }

        long downloadedSize = 0;
        long totalSize = 0;
        for (DownloadTask task : tasks) {
            long total;
            if (isFinished) {
                total = ((item.getState() & task.flagMask) != 0) ? task.getFile().length() : task.byteCount;
                downloadedSize += total;
            } else {
                // A running task adds the share of its weight given by byteCount over totalBytes,
                // e.g. weight 60 with 500 of 1000 bytes adds 30.
                total = ((item.getState() & task.flagMask) != 0) ? task.bytesLeft : (task.totalBytes != 0) ? ((task.bytesLeft * task.byteCount) / task.totalBytes) : 0;
                downloadedSize += total;
            }
            totalSize += isFinished ? ((item.getState() & task.flagMask) != 0) ? task.getFile().length() : task.totalBytes : task.bytesLeft;
        }
        // No tasks or all-zero sizes give 0 instead of dividing by zero.
        if (totalSize == 0)
            return 0;
        // Capped so the result never exceeds 100.
        if (downloadedSize > totalSize)
            downloadedSize = totalSize;

        return (int) ((100L * downloadedSize * 1f) / totalSize);
    }

    /**
     * Bits 8 and 0x200 are the flagMasks of layoutTask and extraTask, whose layoutDir and indexDir
     * are deleted here.
     */
    public final void deleteCachedFiles() {
        item.state.set(item.getState() & ~8 & ~1 & ~0x200);
        File dir = item.layoutDir();
        if (dir != null && dir.exists()) FileUtils.deleteRecursive(dir);
        dir = item.indexDir();
        if (dir.exists()) FileUtils.deleteRecursive(dir);
        AppContainer.getInstance().getApiClient().removeIssue(item);
    }

    /**
     * The activation work runs on the IO scheduler; the Disposable is kept in subscription.
     */
    public void start() {
        LogRouter.broadcast.log("MyLibraryItemDownloader", "start " + item, new Object[0]);
        subscription = io.reactivex.Single.fromCallable(new ActivationCallable(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DownloadCompleteHandler(this), ErrorLogConsumer.INSTANCE);
    }

    /**
     * Results are handled on the computation scheduler; pendingMetadata is not set here, and a
     * failed request resets it so the next call can retry.
     */
    public void loadMetadata() {
        if (pendingMetadata.get() != null) return;
        PublicationRequestsKt
                .getMastheads(AppContainer.getInstance().getSyncManager().getDefaultService(), item.getCid())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new ImageIdsConsumer(this), new ClearPendingConsumer(this));
    }

    /**
     * Downloads the widget-sized thumbnail into thumbnailDir, one at a time; returns early if one
     * is pending or there is no thumbnail URL for that width.
     */
    public void startPageGeneration() {
        if (pendingPageTask.get() != null) return;
        String file = item.getThumbnailUrl(AppContainer.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width));
        if (TextUtils.isEmpty(file)) return;
        List<String> files = new ArrayList<>();
        files.add(file);
        Download task = new Download(10, files, item.thumbnailDir(), item);
        // On success, advertisements are fetched if the item has any (errors only printed), bit 4
        // is set, progress is republished and the slot freed. On failure the same Download is
        // queued again while it is still in the slot and not cancelled, so it retries until
        // cancelAll empties the slot.
        task.callback.set(new Download.DownloadCallback() {
            @Override
            public void onFinished(boolean result, File file) {
                if (result) {
                    if (item.advertisement != null) {
                        try {
                            item.downloadAdvertisements();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    item.addState(4);
                    item.updateState();
                    item.setProgress(getProgress(), true);
                    pendingPageTask.set(null);
                } else {
                    Download task = pendingPageTask.get();
                    if (task != null && !task.isCancelled())
                        taskQueue.execute(task);
                }
            }
        });
        // The callback is attached before this compareAndSet; if another call installed a task
        // first, this one is dropped unrun.
        if (pendingPageTask.compareAndSet(null, task)) {
            taskQueue.execute(task);
        }
    }

    /**
     * Each slot is emptied with getAndSet(null) before cancelling, so a later callback finds
     * nothing to retry and a new start can create a fresh job.
     */
    public void cancelAll() {
        Download task = pendingPageTask.getAndSet(null);
        if (task != null) taskQueue.cancel(task);
        for (DownloadTask dtask : getTasks()) {
            taskQueue.cancel(dtask.pendingFile.getAndSet(null));
        }
        TaskExecutor.CancelableTask pageTask = firstPageTask.getAndSet(null);
        if (pageTask != null) pageTask.cancel();
    }

    /**
     * Cancels the task's pending download and drops it from activeTasks; a null task is ignored.
     */
    public void removeTask(DownloadTask task) {
        if (task != null) {
            taskQueue.cancel(task.pendingFile.getAndSet(null));
            synchronized (activeTasks) {
                activeTasks.remove(task);
            }
        }
    }

    /**
     * One downloadable part of the item: flagMask is its state bit, getFile its output location,
     * urls its sources, pendingFile its single in-flight Download; bytesLeft, totalBytes and
     * byteCount feed getProgress.
     */
    public abstract class DownloadTask {
        public final LibraryItemDownloader owner = LibraryItemDownloader.this;
        public final AtomicReference<Download> pendingFile = new AtomicReference<>();
        public final List<String> urls = new ArrayList<>(6);
        public final boolean cacheable;
        public final int priority;
        public final int flagMask;
        public volatile long bytesLeft;
        public volatile long totalBytes;
        public volatile long byteCount;
        public boolean finished, failed, paused;

        public DownloadTask(int mask, boolean cacheable, int priority, int bytesLeft) {
            flagMask = mask;
            this.cacheable = cacheable;
            this.priority = priority;
            this.bytesLeft = bytesLeft;
        }

        /**
         * TempFileTask overrides this to return true.
         */
        public boolean isBackground() {
            return false;
        }

        /**
         * No-op while a Download is pending. Callbacks are attached before compareAndSet publishes
         * it, so whoever reads pendingFile gets it configured. With URLs it is queued at once;
         * otherwise startFetch takes its empty-URL path.
         */
        public void start() {
            if (pendingFile.get() != null) return;
            Download download = new Download(priority, urls, getFile(), item);
            download.progressCallback.set(new DownloadProgressCallback(this));
            download.callback.set(new DownloadTaskCallback(this));
            if (!pendingFile.compareAndSet(null, download)) return;
            if (!urls.isEmpty()) {
                taskQueue.execute(download);
            } else {
                startFetch();
            }
        }

        public abstract File getFile();

        /**
         * Empty hook; PageFileTask and SearchFileTask override it.
         */
        public void onStart() {
        }

        /**
         * Does nothing without a pending Download. With URLs it queues that Download; with none it
         * runs an IssueSingleSource on the IO scheduler and passes the result to
         * ArticleCountConsumer on the computation scheduler, leaving the Download unqueued in
         * pendingFile.
         */
        public final void startFetch() {
            Download d = pendingFile.get();
            if (d == null) return;
            if (!urls.isEmpty()) {
                d.urls = urls;
                if (d.urls == null) {
                    d.urls = new ArrayList<>();
                }
                taskQueue.execute(d);
            } else {
                io.reactivex.Single.create(new IssueSingleSource(LibraryItemDownloader.this))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(new ArticleCountConsumer(LibraryItemDownloader.this));
            }
        }
    }
}
