/*
 * Keeps the slider's state for one document and produces its thumbnails. That state covers the
 * page archive opened through loadPagesAsync, an LRU cache of CachedPage results, the section
 * groupings used to map a page to its range or section, and the current page. preloadPages finds
 * the pages tileCache has, evicts their cached thumbnails and schedules PageRenderTask for them on
 * one shared worker. Evictions reach the slider view as PageRebindTask posts on its handler, so
 * the runtime instance must be a PageSliderView.SliderController.
 */
package app.pageslider;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.di.AppContainer;
import app.dialog.TaskExecutor;
import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.pageslider.filter.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class PageSliderController {
    /**
     * Static and backed by one worker thread with an unbounded queue, so render tasks from every
     * controller run one at a time in submission order.
     */
    public static final Scheduler scheduler;
    /**
     * Holds at most 20 pages, because LruCache counts each entry as one by default; callers
     * synchronize on the cache itself.
     */
    public final LruCache<IssuePage, CachedPage> bitmapCache = new LruCache<>(20);
    public boolean disposed;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable pageLoadDisposables = new CompositeDisposable();
    public LibraryItem document;
    public List<SliderSection> pageGroups = new ArrayList<>();
    public HashMap<Integer, List<IssuePage>> sectionPages = new HashMap<>();
    public List<PageItem> pageLayers = new ArrayList<>();
    public final HashSet<Integer> pendingPages = new HashSet<>();
    public final int thumbnailHeight = AppContainer.getInstance().appContext.getResources()
            .getDimensionPixelOffset(com.evsanor.elpaisandroid.R.dimen.slider_item_image_height);
    public ImageLoader tileCache;
    public IssuePage currentPage;
    public boolean loading;
    /**
     * Whether the slider shows and loads pages; the slider view sets it and reads it before work.
     */
    public boolean enabled;
    /**
     * Page numbers preloadPages has already passed to notifyPagesReady, so preloadPages reports
     * each page only once; pendingPages, by contrast, lists page numbers it leaves out of
     * rendering.
     */
    public final HashSet<Integer> loadedPages = new HashSet<>();
    /**
     * The current page archive, replaced and closed by ZipFileReplacer and read by PageLoader.
     */
    public ZipFile zipFile;

    /**
     * Result of one thumbnail load: the bitmap, whether it is a white placeholder, the page it
     * belongs to, and the hasBitmap flag as PageLoader sets it.
     */
    public static class CachedPage {
        public Bitmap bitmap;
        public boolean hasBitmap;
        public boolean placeholder;
        public IssuePage pageItem;
    }

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque(),
                new TaskExecutor.NamedThreadFactory("PageSliderController"));
        scheduler = Schedulers.from(executor);
    }

    public final void preloadPages() {
        // Clearing first disposes any preload still waiting or running, so only the renders from
        // the latest call proceed.
        this.disposables.clear();
        try {
            if (!this.disposed) {
                LibraryItem libraryItem = this.document;
                if (libraryItem != null && libraryItem.issueContent != null && this.tileCache != null) {
                    int pageCount = libraryItem.getPageCount();
                    synchronized (this.pendingPages) {
                        ArrayList arrayList = new ArrayList();
                        // Pages are numbered from 1 to getPageCount; pages tileCache lacks, and
                        // pages getPage cannot resolve, are skipped.
                        for (int i = 1; i <= pageCount; i++) {
                            if (this.tileCache.hasPage(i)) {
                                IssuePage page = this.document.issueContent.getPage(i);
                                if (page != null) {
                                    arrayList.add(page);
                                }
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            synchronized (this.loadedPages) {
                                ArrayList<IssuePage> arrayList2 = new ArrayList<>();
                                Iterator it = arrayList.iterator();
                                while (it.hasNext()) {
                                    IssuePage issuePage = (IssuePage) it.next();
                                    // Example: tileCache has pages 2 and 3, loadedPages already
                                    // holds 2, and pendingPages holds 3. Only page 3 is marked and
                                    // reported here, and after the pending filter only page 2 is
                                    // rendered.
                                    if (!this.loadedPages.contains(issuePage.pageNumber)) {
                                        this.loadedPages.add(issuePage.pageNumber);
                                        arrayList2.add(issuePage);
                                    }
                                }
                                notifyPagesReady(arrayList2);
                            }
                        }
                        synchronized (this.pendingPages) {
                            int i2 = 0;
                            // The index advances only when nothing is removed, so consecutive
                            // pending pages are not skipped.
                            while (i2 < arrayList.size()) {
                                if (this.pendingPages.contains(((IssuePage) arrayList.get(i2)).pageNumber)) {
                                    arrayList.remove(i2);
                                } else {
                                    i2++;
                                }
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            // Pages are emitted after a one-second delay, and each becomes one
                            // PageRenderTask Single; the subscription is kept in disposables so
                            // the next call can cancel it.
                            Observable pages = new ObservableFromIterable<>(arrayList).delay(1L, TimeUnit.SECONDS);
                            Function mapper = new Function() {
                                @Override // io.reactivex.functions.Function
                                public Object apply(Object obj) throws Exception {
                                    IssuePage issuePage = (IssuePage) obj;
                                    PageSliderController controller = PageSliderController.this;
                                    ImageLoader imageLoader = controller.tileCache;
                                    PageRenderTask renderTask = new PageRenderTask(controller, issuePage, imageLoader);
                                    return new SingleCreate<>(renderTask);
                                }
                            };
                            Observable renderedPages = new ObservableFlatMapSingle<>(pages, mapper, false).subscribeOn(scheduler);
                            this.disposables.add(renderedPages.subscribe());
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public IssuePage currentPageOrDefault() {
        // The current page is resolved lazily from the document's currentPageNumber and then
        // cached. It stays null, and is retried on the next call, while document or issueContent
        // is missing or getPage returns null.
        if (this.currentPage == null) {
            LibraryItem libraryItem = this.document;
            if (libraryItem != null) {
                IssueLayout issueContent = libraryItem.issueContent;
                if (issueContent != null) {
                    this.currentPage = issueContent.getPage(libraryItem.currentPageNumber);
                }
            }
        }
        return this.currentPage;
    }

    public int[] pageRange(IssuePage issuePage) {
        // The first group in sectionPages iteration order that contains the page is used; HashMap
        // order is not fixed, so a page found in several groups may map to any of them.
        HashMap<Integer, List<IssuePage>> groups = this.sectionPages;
        List<IssuePage> list = null;
        if (issuePage != null && groups != null) {
            Iterator<List<IssuePage>> it = groups.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                List<IssuePage> next = it.next();
                if (next.contains(issuePage)) {
                    list = next;
                    break;
                }
            }
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the first and last entries count: pages 5, 6, 7 give [5, 7], pages 9 then 4 give
        // [4, 9], and a lone page 4 gives [4].
        int first = list.get(0).pageNumber;
        int last = first;
        if (list.size() > 1) {
            last = list.get(list.size() - 1).pageNumber;
        }
        int min = Math.min(first, last);
        int max = Math.max(first, last);
        return min == max ? new int[]{min} : new int[]{min, max};
    }

    public SliderSection findLayer(IssuePage issuePage) {
        if (issuePage == null) {
            return null;
        }
        for (SliderSection section : this.pageGroups) {
            if (section.containsPage(issuePage)) {
                return section;
            }
        }
        return null;
    }

    public final Disposable loadPagesAsync() {
        ZipFileLoader zipFileLoader = new ZipFileLoader(this);
        // The archive is opened on the io scheduler and handed to ZipFileReplacer on the main
        // thread; the caller keeps the returned Disposable to cancel the open.
        return new SingleCreate<>(zipFileLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ZipFileReplacer(this));
    }

    public final void notifyPagesReady(List<IssuePage> list) {
        if (!list.isEmpty()) {
            ArrayList<IssuePage> arrayList = new ArrayList<>();
            synchronized (this.bitmapCache) {
                Iterator<IssuePage> it = list.iterator();
                while (it.hasNext()) {
                    IssuePage next = it.next();
                    // Only pages that actually had a cache entry are collected, so only those are
                    // passed on for rebinding.
                    if (this.bitmapCache.remove(next) != null) {
                        arrayList.add(next);
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                // The cast throws ClassCastException unless this instance is a
                // PageSliderView.SliderController.
                PageSliderView.SliderController sliderController = (PageSliderView.SliderController) this;
                sliderController.sliderView.handler.post(new PageRebindTask(sliderController, arrayList));
            }
        }
    }

    public void setCurrentPage(IssuePage issuePage) {
        if (issuePage == null) {
            this.currentPage = null;
            return;
        }
        // The previous page is resolved before the assignment, which may load it from the
        // document, so a first call with the document's own page does not write that page back.
        IssuePage previousPage = currentPageOrDefault();
        this.currentPage = issuePage;
        if (previousPage == null || previousPage.pageNumber != issuePage.pageNumber) {
            // This write needs document to be set whenever the page number changes.
            this.document.setCurrentPageNumber(issuePage.pageNumber);
        }
    }
}
