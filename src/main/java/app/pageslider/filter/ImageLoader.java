package app.pageslider.filter;

import android.graphics.Bitmap;

import ep.odyssey.PdfDocument;

import app.di.AppContainer;
import app.dialog.StorageUtils;
import app.dialog.TaskExecutor;
import j.a.a.a.download.Download;
import app.issue.download.LibraryItem;
import app.logging.LogRouter;
import app.rx.RxBus;
import app.subscription.events.ResultHolder;
import app.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Manages the pdf of an issue, either as one complete file or as page range chunks.
 *
 * General Flow:
 * - Open PdfDocument
 *      - If there is a complete local PDF, open it
 *      - Otherwise open downloaded chunks by page and download the missing ones
 * - Download progress and finished chunks are posted as events
 * - Try hasPage(), don't let any other call get to the renderer with out a positive hasPage()
 * - Trigger release() when the document is no longer needed
 */
public class ImageLoader {
    public final LibraryItem source;
    public int maxCacheSize;
    public String cacheDir;
    public String fileName;

    /**
     * The set of pages known to be loaded
     * Only use for whole pdf chunks, not single pages
     */
    public final HashSet<Integer> loadedPages = new HashSet<>();

    /**
     * The fully downloaded pdf, or null if there is none
     */
    public PdfDocument document;

    public ArrayBlockingQueue<PageRange> pendingChunks;
    public TaskExecutor downloadManager;

    public Disposable subscription;

    /**
     * A collection of PageRanges mapped to their opened chunk document,
     * or to null while the chunk is not opened yet
     */
    public final HashMap<PageRange, PdfDocument> chunkDocuments = new HashMap<>();

    /**
     * A complete local pdf is opened at once. Otherwise chunk downloads start only when autoLoad
     * is set; without it, no queue or download manager is created.
     */
    public ImageLoader(final LibraryItem source, boolean autoLoad) {
        this.source = source;

        maxCacheSize = AppContainer.getInstance().deviceSettings.getMaxCacheSize();
        cacheDir = AppContainer.getInstance().deviceSettings.cacheDir;
        fileName = source.fileName;

        if (source.isPdfValid()) {
            document = new PdfDocument(source, maxCacheSize, cacheDir, fileName);
        } else if (autoLoad) {
            subscription = ResultHolder.create()
                    .observeOn(Schedulers.computation())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ResultHolder r = (ResultHolder) o;
                            // The events this class posts with type 128 carry a range as payload,
                            // so only an event with a null payload gets here. Once the complete
                            // pdf is valid, the chunk files are deleted and later openDocument
                            // calls open the whole pdf.
                            if (r.item.equals(source) && r.type == 128 && r.payload == null) {
                                if (source.isPdfValid()) {
                                    ImageLoader.this.reset(true);
                                }
                            } else if (r.item.equals(source) && r.type == -1) {
                                synchronized (chunkDocuments) {
                                    if (ImageLoader.this.document == null && !source.isPdfValid() && chunkDocuments.isEmpty()) {
                                        startDownloads(source);
                                    }
                                }
                            }
                        }
                    });

            startDownloads(source);
        }
    }

    /**
     * Both bounds are inclusive, so 5..8 adds pages 5, 6, 7 and 8; if firstPage > lastPage,
     * nothing is added.
     */
    public final void markLoaded(int firstPage, int lastPage) {
        synchronized (loadedPages) {
            for (int i = firstPage; i <= lastPage; i++) {
                loadedPages.add(i);
            }
        }
    }

    // Launch the next download from the buffer
    public final void downloadNext() {
        // At most one download is started per call. The next one starts from that download's
        // callback, so chunks download one after another. Ranges whose task is already null are
        // dropped from the queue.
        synchronized (pendingChunks) {
            while(!pendingChunks.isEmpty()) {
                Download d = pendingChunks.poll().downloadTask;
                if (d != null) {
                    downloadManager.execute(d);
                    return;
                }
            }
        }
    }

    public synchronized PdfDocument getDocument(int page) {
        return openDocument(page, false);
    }

    /**
     * This returns null when the page is outside every range, when its chunk is not downloaded
     * yet, or when the chunk has no pages. The complete pdf is always preferred over chunks.
     */
    public synchronized PdfDocument openDocument(int pageNo, boolean requestPriority) {
        /**
         * You can acesss the document if
         *  - It's in chunkDocuments
         *  - You can get it with or without downloading
         */

        if (document != null)
            return document;

        if (source.isPdfValid()) // Complete local pdf: open it as a whole
            return document = new PdfDocument(source, maxCacheSize, cacheDir, fileName);

        // if pdf is downloaded for pageNo return
        synchronized (chunkDocuments) {
            for(PageRange range : chunkDocuments.keySet()) {
                if(pageNo >= range.firstPage && pageNo <= range.lastPage) {
                    PdfDocument d = chunkDocuments.get(range);
                    if(d == null) {
                        File f = range.getFile(source);
                        // The task is cleared only after the finished file has been copied into
                        // place. A file that exists while its task is set may therefore still be
                        // half written.
                        if(f.exists() && range.downloadTask == null) {
                            d = new PdfDocument(f, source, maxCacheSize, cacheDir, fileName);
                            // For example, a range 11..20 gives offset 10.
                            int offset = range.firstPage - 1; // page ranges are one based
                            d.setStartPageOffset(offset);
                            // A 0 page chunk is bad
                            if (d.getPageCount() <= 0) {
                                // Something failed while getting a pdf
                                d.requestRelease();

                                String msg = "There are no pages in the pdf. " + f.getAbsolutePath() + " Size=" + f.length();
                                LogRouter.broadcast.log("PdfDocumentController", msg);
                                // The range stays mapped to null, so the next call tries to open
                                // the file again.
                                return null;
                            }
                            chunkDocuments.put(range, d);

                            markLoaded(range.firstPage, range.lastPage);
                        }
                        else if(requestPriority && range.downloadTask != null) {
                            synchronized (pendingChunks) {
                                // Removing the head and appending it moves every other queued
                                // range one step forward. Repeated priority requests bring this
                                // range to the head, where downloadNext takes it next.
                                if(pendingChunks.contains(range)) {
                                    PageRange top = pendingChunks.peek();
                                    if (range.equals(top)) {
                                        return null;
                                    }
                                    // rotate the queue so the requested chunk moves toward the head
                                    pendingChunks.remove(top);
                                    pendingChunks.offer(top);
                                }
                            }
                        }
                    }
                    // This is still null while the chunk is not downloaded.
                    return d;
                }
            }
        }

        return null;
    }


    /**
     * Registers the page ranges of the item and queues downloads for the chunks missing locally
     */
    public final void startDownloads(LibraryItem item) {
        final List<PageRange> pageRanges;
        synchronized (item) {
            // Only the list reference is read under the item's lock.
            pageRanges = item.pageRanges;
        }
        synchronized (chunkDocuments) {
            // Previous chunk state is dropped, and every range maps to null until its chunk is
            // opened.
            chunkDocuments.clear();
            for (PageRange pageRange : pageRanges) {
                chunkDocuments.put(pageRange, null);
            }
        }
        // With no ranges, neither the executor nor the queue is created.
        if (!pageRanges.isEmpty()) {
            // This uses one worker thread, and its work queue holds one entry per range.
            downloadManager = new TaskExecutor("PdfDocumentController-DownloadManager", new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(pageRanges.size()),
                new TaskExecutor.NamedThreadFactory("PdfDocumentController-DownloadManager") {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = super.newThread(r);
                        // Thread.MIN_PRIORITY is 1, so download threads run at priority 2.
                        thread.setPriority(Thread.MIN_PRIORITY + 1);
                        return thread;
                    }
                }));
            // The capacity equals the number of ranges, so offering each range once always fits.
            pendingChunks = new ArrayBlockingQueue<>(pageRanges.size());

            for (final PageRange range : pageRanges) {
                try {
                    // Skip chunks that are already downloaded
                    File f = range.getFile(source);
                    // An empty file counts as missing and is downloaded again.
                    if(!f.exists() || f.length() == 0) {

                        // Create a download for the chunk and map it with it's PageRange
                        range.downloadTask = new Download(2, range.pathParts, File.createTempFile("chunk", range.toString(),
                                StorageUtils.getSubDirectory("temp")), source);

                        Download.DownloadProgressListener downloadProgressListener = new Download.DownloadProgressListener() {
                            @Override public void onProgress(long pageCount, long total) {
                                // For example, 300 of 1200 gives 25. A total of 0 makes the
                                // quotient non-finite, and the int cast turns that into
                                // Integer.MAX_VALUE or 0.
                                int progress = (int)(pageCount * 100 * 1.0f / total);
                                // Only changes of at least 5 points below 100 are posted, so a
                                // move from 0 to 3 is skipped. Progress reaches 100 only on
                                // completion.
                                if(range.progress != progress && progress < 100 &&
                                    Math.abs(range.progress - progress) >= 5
                                ) {
                                    range.progress = progress;
                                    ResultHolder result = new ResultHolder(source, 128, range);
                                    result.enabled = false;
                                    try {
                                        RxBus.instance.subject.onNext(result);
                                    } catch (Throwable throwable) {
                                        AppContainer.getInstance().remoteConfig.report(throwable);
                                    }
                                }
                            }
                        };
                        range.downloadTask.progressCallback.set(downloadProgressListener);

                        Download.DownloadCallback downloadCallback = new Download.DownloadCallback() {
                            @Override
                            public void onFinished(boolean success, File file) {
                                if (success) {
                                    try {
                                        FileUtils.copyFile(file, range.getFile(source), true);
                                        FileUtils.deleteFile(file);

                                        // The task is cleared only after the copy, so openDocument
                                        // never opens a partly copied chunk.
                                        range.downloadTask = null;
                                        range.progress = 100;

                                        markLoaded(range.firstPage, range.lastPage);
                                        // This takes this object's lock from the download callback
                                        // thread.
                                        getDocument(range.firstPage); // Open the finished chunk

                                        try {
                                            ResultHolder result = new ResultHolder(source, 128, range);
                                            RxBus.instance.subject.onNext(result);
                                        } catch (Throwable throwable) {
                                            AppContainer.getInstance().remoteConfig.report(throwable);
                                        }

                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                        // Drop a partly copied chunk so a later start downloads it again
                                        //noinspection ResultOfMethodCallIgnored
                                        range.getFile(source).delete();
                                        //noinspection ResultOfMethodCallIgnored
                                        file.delete();
                                        AppContainer.getInstance().remoteConfig.report(ex);
                                    }

                                }
                                // The queue advances whether or not the download succeeded.
                                downloadNext();
                            }
                        };

                        range.downloadTask.callback.set(downloadCallback);

                        synchronized (pendingChunks) {
                            pendingChunks.offer(range);
                        }
                    } else {
                        // If a downloaded file exists mark it as downloaded
                        markLoaded(range.firstPage, range.lastPage);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // This starts the first queued download, if any.
            downloadNext();
        }
    }

    /**
     * The page drawn at its own size from the local pdf, or null while no local pdf serves the
     * page or the drawing fails. requestPriority moves a queued chunk forward, as in openDocument.
     */
    public Bitmap getPageImage(int page, boolean requestPriority) {
        PdfDocument pageDocument = openDocument(page, requestPriority);
        if (pageDocument == null) {
            return null;
        }
        int width = (int) pageDocument.getWidth(page);
        int height = (int) pageDocument.getHeight(page);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return pageDocument.renderPageToBitmap(bitmap, page, 1.0f, 1.0f) ? bitmap : null;
    }

    public boolean isReady() {
        // A complete pdf is only ready once its native document is open
        PdfDocument document = this.document;
        return !source.isPdfValid() || (document != null && document.m_nativePdfDoc != 0L);
    }

    /**
     * Whether the page can be served from a local pdf; check this before handing a page to the renderer
     */
    public boolean hasPage(int i) {
        // A whole document serves every page.
        if (document != null) {
            return true;
        }

        synchronized (loadedPages) {
            return loadedPages.contains(i);
        }
    }

    /**
     * Releases the opened documents and stops the downloads
     */
    public void release() {
        PdfDocument document = this.document;
        if (document != null) {
            document.requestRelease();
            // If the complete pdf is still valid, a later openDocument call opens it again.
            this.document = null;
        }
        reset(false);
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public final void reset(boolean clearLocalFiles) {
        // Starting fresh, clear any old info or pdf refs
        if (pendingChunks != null) {
            synchronized (pendingChunks) {
                // The queue is cleared first, so any later downloadNext call finds nothing to
                // start.
                pendingChunks.clear();
            }
        }

        // Clear the download buffer and chunk refs;
        synchronized (chunkDocuments) {
            for(PageRange range : chunkDocuments.keySet()) {
                if(range.downloadTask != null) {
                    range.downloadTask.cancel();
                }

                // Only chunk files are deleted; the complete pdf is left in place.
                if (clearLocalFiles) {
                    File localFile = range.getFile(source);
                    if (localFile.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        localFile.delete();
                    }
                }
            }
            // Release any aviable pdfDocuments
            for(PdfDocument pdf : chunkDocuments.values()) {
                if (pdf != null) {
                    pdf.requestRelease();
                }
            }
            // Until startDownloads runs again, openDocument finds no ranges and returns null for
            // chunked pages.
            chunkDocuments.clear();
        }
        // download manager was created
        if (downloadManager != null) {
            downloadManager.shutdown();
        }
    }
}
