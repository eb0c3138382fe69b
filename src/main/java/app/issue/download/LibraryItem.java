/*
 * Holds one library issue: its catalog and database fields, plus an atomic bit-field state
 * recording which parts (thumbnail, layout, pages, small pages, zooms or PDF) are on disk and
 * whether the item is downloading, kept or complete. Every folder helper resolves under
 * getBaseDir, which is the chosen cache root or else an issue folder in the data directory.
 * Validators check those parts on disk. checkIntegrity deletes the parts that fail and clears
 * their bits, then updateState sets the complete bit and saves the state through
 * MyLibraryItemDbAdapter. The download, keep and delete methods drive the app-wide download
 * control, the event bus and the repositories.
 */
package app.issue.download;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import app.pageslider.filter.PageRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;

import app.rx.RxBus;
import app.view.util.AppUtils;
import app.di.AppContainer;
import app.dialog.IssueDetails;
import app.dialog.StorageUtils;
import app.ads.FileDownloader;
import app.ads.NewsstandItem;
import app.client.android.core.issue.catalog.Newspaper;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import j.a.a.a.download.IssueHolder;
import app.image.loader.ThumbnailSizes;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.issue.layout.IssueLayout;
import app.db.expunge.ExpungeTable;
import app.library.pages.PageTable;
import app.logging.LogRouter;
import app.catalog.net.ImageUrls;
import app.dialog.TaskExecutor;
import app.client.android.core.util.io.CacheEntry;
import app.io.FileUtils;
import app.util.ServiceLocatorHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

/**
 * The IssueDetails getters either return fields or delegate to getIssueInfo, so issueId must be
 * set before getCid, getIssueDate or getIssueVersion is called.
 */
public class LibraryItem implements Cloneable, IssueDetails {
    public boolean alertShown;
    public boolean autoDownload;
    public boolean flagged;
    public boolean favorite;
    public boolean newBadge;
    public boolean hidden;
    public boolean inLibrary;
    public boolean archived;
    public boolean reported;
    public boolean readLater;
    public boolean ready;
    public boolean votesHidden;
    // Set once delete() has taken the item out of the library.
    public boolean removed;
    public int type;
    public int version;
    public Date purchaseDate;
    public String accessLimit;
    public long accessTime;
    public long downloadTime;
    public long modifiedTime;
    public Date createdDate;
    public boolean parsed;
    public String serviceName;
    public String description;
    public boolean freePreview;
    public long issueKey;
    public String rawJson;
    public String issueId;
    public String extraInfo;
    public Date lastDate;
    /**
     * Issue folder on the chosen storage, set by chooseCacheDir; while it is null, getBaseDir
     * falls back to an issue folder in the data directory.
     */
    public File cacheRoot;
    public String title;
    /**
     * Layout cached by loadLayout; pageCount is derived from it each time it is reloaded.
     */
    public IssueLayout issueContent;
    public int pageCount;
    public boolean enableSmart;
    public boolean loadThumbnail;
    public String coverPath;
    public int pageIndex;
    public String displayName;
    public int pageOffset;
    public String defaultLanguage;
    public Newspaper.Details newspaperDetails;
    public String languageCode;
    public String schedule;
    public NewsstandItem advertisement;
    public boolean locked;
    // Set when the issue still has to be paid for; a completed purchase clears it with locked.
    public boolean paymentRequired;
    public ProgressListener progressListener;
    public boolean opened;
    public Issue issueInfo;
    public boolean loaded;
    public String tag;
    public boolean stopped;
    public boolean disableAutoKeep;
    public boolean synced;
    public boolean pinned;
    public boolean commentsHidden;
    public boolean hasAudio;
    public List<PageRange> pageRanges = new ArrayList<>();
    public final List<String> pageNames = new ArrayList<>();
    /**
     * Progress reported to progressListener; getProgress and setProgress report 100 for a free
     * preview.
     */
    public final AtomicInteger progress = new AtomicInteger();
    /**
     * Validation cache for isFileValid, keyed by lowercased absolute path; an entry spares a file
     * from being reopened as a zip while its length and modification time stay the same.
     */
    public final Hashtable<String, CacheEntry> cacheEntries = new Hashtable<>();
    public int maxRetries = 2;
    /**
     * Bit field read through getState: 1 complete, 2 downloading, 4 thumbnail, 8 layout, 0x10
     * pages, 0x20 zooms, 0x80 PDF, 0x800 small pages, 0x100 and 0x1000 kept; bits are combined
     * with | and & ~ and saved through MyLibraryItemDbAdapter.
     */
    public AtomicInteger state = new AtomicInteger();
    /**
     * Empty, or "0", means no expunge version, and getThumbnailUrl then adds no ver parameter.
     */
    public String expungeVersion = "";
    public int layoutType = -1;
    public int pageSize = -1;
    public int currentPageNumber = 1;
    public int downloadCount = 0;
    public Integer pendingId = null;
    // State bits that must all be set for the item to count as complete; PDF or zooms depending on device support
    public int supportMask = (PdfDocument.isPDFSupported() ? 128 : 32) | 0xa5c;
    public boolean checkOnStart = true;
    /**
     * Cleared by the first setKept(true), so the kept event is posted on RxBus only once per item
     * instance.
     */
    public boolean keepNotified = true;
    // Fields of the my_library table and of the library messages that fill it
    public boolean advice;
    public long sentTime;
    public long messageDate;
    public long sequence;
    public String openTime;
    public Date expirationDate;
    public boolean preventCleanup;
    public app.catalog2.Issue.IssueType issueType;
    public String parentName;
    public String parentCid;
    public String supplementName;
    public String country;
    // The activation response's Certificate, kept in the "certificate" column: the key material
    // that PdfDocument hands to Encryption for encrypted issue files.
    public String encryptionKey;
    // The last of the inputs ImageLoader hands PdfDocument for an encrypted file; nothing in the
    // catalog names it, so it stays unset and plain files open as before.
    public String fileName;
    public String additionalRawData;
    public final List<String> licenseUrls = new ArrayList<>();
    public boolean rightToLeft;
    public int soundDisabled;
    // -1 marks a value not yet filled from the catalog
    public int languageSupport = -1;
    public int backgroundColor = -1;
    public int encType;
    public int disableFeature1;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public boolean smartflowDisabled;
    public boolean bookmarksRestricted;
    public boolean pagePrintingDisabled;
    public boolean articlePrintingDisabled;
    public boolean commentsDisabled;
    public boolean articleEmailSharingDisabled;
    public boolean diggitDisabled;
    public boolean deliciousDisabled;
    public boolean twitterDisabled;
    public boolean livejournalDisabled;
    public boolean wordpressDisabled;
    public boolean evernoteDisabled;
    public boolean instapaperDisabled;
    public boolean onenoteDisabled;
    public boolean translationDisabled;
    public boolean copyArticleDisabled;
    public boolean voteEnabled;

    public void setUpdatedDate(Date date) {
        createdDate = date;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    /**
     * Like the other part folders, this resolves through getBaseDir(true), so calling it creates
     * the base folder when it is missing.
     */
    public File indexDir() {
        return new File(getBaseDir(true), "index");
    }

    public Issue getIssueInfo() {
        // Built once and cached: later changes to title, languageCode or version do not reach an
        // Issue that already exists.
        if (issueInfo == null) {
            Issue issue = new Issue(getIssueId(), title);
            issue.language = languageCode;
            issue.version = version;
            this.issueInfo = issue;
        }
        return this.issueInfo;
    }

    public String getDateString() {
        return getIssueInfo().getDateString();
    }

    public String formatDate(String pattern, Locale locale) {
        return getIssueInfo().formatDate(pattern, locale);
    }

    public String getIssueId() {
        return issueId;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public File layoutDir() {
        return new File(getBaseDir(true), "layout");
    }

    public Long getAccessTime() {
        return accessTime;
    }

    public int getPageCount() {
        return pageCount;
    }

    public File pagesDir() {
        return new File(getBaseDir(true), "pages");
    }

    public File pdfDir() {
        return new File(getBaseDir(true), "pdf");
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getProgress() {
        return isFreePreview() ? 100 : progress.get();
    }

    /**
     * Prefers a cache folder inside cacheRoot and creates it on demand; with no cacheRoot, or when
     * the folder cannot be made, it falls back to the storage subdirectory issue/<issue id>.
     */
    public File getCacheDir() {
        if (cacheRoot != null) {
            File cache = new File(cacheRoot, "cache");
            if (cache.exists() || cache.mkdirs()) {
                return cache;
            }
        }
        return StorageUtils.getSubDirectory(ServiceLocatorHelper.newBuilder("issue/").append(getIssueId()).toString());
    }

    public File smallPagesDir() {
        return new File(getBaseDir(true), "small_pages");
    }

    public int getState() {
        return state.get();
    }

    public File thumbnailDir() {
        return new File(getBaseDir(true), "thumbnail");
    }

    public String getThumbnailUrl(int width) {
        // The base URL comes from the item's service, and blockingGet waits for it on the calling
        // thread. An unknown service or an empty base URL yields null.
        Service service = AppContainer.getInstance().getSyncManager().getServiceByName(serviceName);
        String baseUrl;
        if (service != null) {
            baseUrl = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
        } else {
            baseUrl = null;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        // Example: width 500 is snapped through ThumbnailSizes.nearestWidth(500), and with
        // expungeVersion "3" the URL ends in &width=<snapped>&ver=3.
        String query = String.format(Locale.US, "?cid=%s&page=1&date=%s&v=%d&width=%d", getCid(), getDateString(),
                Integer.valueOf(getIssueVersion()), Integer.valueOf(ThumbnailSizes.nearestWidth(width)));
        return baseUrl + (
                !TextUtils.isEmpty(expungeVersion) && !"0".equals(expungeVersion)
                        ? ServiceLocatorHelper.newBuilder(query).append("&ver=").append(expungeVersion).toString()
                        : query);
    }

    public File mastheadDir() {
        return new File(getBaseDir(true), "white-masthead");
    }

    public int getSelectedPage() {
        return pageIndex;
    }

    public File zoomsDir() {
        return new File(getBaseDir(true), "zooms");
    }

    public boolean hasLayout() {
        return (getState() & 8) != 0;
    }

    public boolean hasPdf() {
        return (getState() & 0x80) != 0;
    }

    public boolean isComplete() {
        // By operator precedence the first test reads (hasPdf() && isPDFSupported()) ?
        // isPdfValid() : isZoomsValid(), so a PDF item on a device without PDF support is judged
        // by its zooms. Each remaining validator passes when its part's bit is not set.
        if ((hasPdf() && PdfDocument.isPDFSupported() ? isPdfValid() : isZoomsValid())
                && null != getBaseDir(false)
                && isThumbnailValid()
                && isPagesValid()
                && isLayoutValid()
                && isSmallPagesValid()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isZoomsSupported() {
        // With PDF support, zooms count as supported even without bit 0x20, so isZoomsValid then
        // checks the zooms file.
        return PdfDocument.isPDFSupported() || (this.getState() & 0x20) != 0;
    }

    public boolean isLayoutValid() {
        // A part whose bit is not set is not expected and counts as valid; pages, small pages and
        // thumbnail follow the same pattern.
        if (!hasLayout())
            return true;

        File baseDir = getBaseDir(false);
        if (baseDir == null)
            return false;

        File layoutDir = layoutDir();

        return layoutDir.exists() && isFileValid(layoutDir);
    }

    public boolean isDownloading() {
        return (getState() & 2) != 0;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

            return null;
        }
    }

    public boolean isPagesValid() {
        if ((getState() & 0x10) == 0)
            return true;
        File baseDir = getBaseDir(false);
        if (baseDir == null)
            return false;
        File pagesDir = pagesDir();
        return pagesDir.exists() && isFileValid(pagesDir);
    }

    public boolean isNew() {
        // 31536000000 ms is 365 days, so the item is new while lastDate is less than a year after
        // createdDate; a missing date gives false.
        return this.createdDate != null && this.lastDate != null && this.lastDate.getTime() - this.createdDate.getTime() < 31536000000L;
    }

    public boolean isPurchasedOrFree() {
        return freePreview || purchaseDate != null;
    }

    public boolean isKept() {
        // Either kept bit counts; setKept(false) clears both.
        return (getState() & 0x1000) != 0 || (getState() & 0x100) != 0;
    }

    public boolean isPdfValid() {
        // Unlike the other validators, a missing PDF bit means invalid, and only the folder's
        // existence is checked, not its contents.
        if (!hasPdf())
            return false;
        File baseDir = getBaseDir(false);
        if (baseDir == null)
            return false;
        File pdfDir = pdfDir();
        return pdfDir.exists();
    }

    public boolean isFreePreview() {
        // Bit 1 is also the complete bit read by isDownloaded; a locked item is never a free
        // preview.
        return !locked && (getState() & 1) != 0;
    }

    @Override
    public String getCid() {
        return getIssueInfo().getCid();
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public Date getIssueDate() {
        return getIssueInfo().getDate();
    }

    @Override
    public int getIssueVersion() {
        // Parses characters 18 and 19 of issueId as the version. An id shorter than 20 characters
        // throws StringIndexOutOfBoundsException, and non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(this.issueId.substring(18, 20));
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isSmallPagesValid() {
        if ((getState() & 0x800) == 0) {
            return true;
        }
        if (getBaseDir(false) == null) {
            return false;
        }
        File smallPagesDir = smallPagesDir();
        if (!smallPagesDir.exists() || !isFileValid(smallPagesDir)) {
            return false;
        }
        return true;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isThumbnailValid() {
        if ((getState() & 4) == 0)
            return true;
        File baseDir = getBaseDir(false);
        if (baseDir == null)
            return false;
        File thumbDir = thumbnailDir();
        // Decoding at a quarter of each dimension (inSampleSize 4) is enough to prove the image
        // readable while using less memory.
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = 4;
        return thumbDir.exists() && BitmapFactory.decodeFile(thumbDir.getAbsolutePath(), ops) != null;
    }

    public boolean isOfflineReady() {
        // Ready offline when the item is unlocked and is either a free preview or has bit 0x40
        // set; a locked item never is.
        return !locked && (isFreePreview() || (getState() & 0x40) == 64);
    }

    @Override
    public boolean isRadioSupported() {
        // Needs the radio feature flag, smart content, layoutType 1, a positive version and type
        // 0, then either a premium account or a subscription to the item's service while that
        // service is not in offline mode.
        boolean z = AppContainer.getInstance().getSessionManager().featureFlags.isRadioSupported() && enableSmart && layoutType == 1 && version > 0 && type == 0;
        Service service2 = AppContainer.getInstance().getSyncManager().getServiceByName(serviceName);
        return z && (AppContainer.getInstance().getSettings().isPremium() || (AppContainer.getInstance().getBillingClient().isSubscribed(service2) && !service2.offlineMode));
    }

    public boolean isFileValid(File file) {
        // The key is lowercased, so paths that differ only in case share one cache entry.
        String filePath = file.getAbsolutePath().toLowerCase();
        // A missing or empty file is invalid, and its cache entry is dropped.
        if (!file.exists() || file.length() == 0) {
            cacheEntries.remove(filePath);
            return false;
        }
        CacheEntry entry = cacheEntries.get(filePath);
        // A cache hit needs length, modification time and path to match what was recorded when the
        // file last opened as a zip; any change forces the zip check again.
        boolean valid = entry != null &&
                file.exists() && file.length() > 0 &&
                file.isFile() &&
                file.length() == entry.length &&
                file.lastModified() == entry.lastModified &&
                file.getAbsolutePath().equalsIgnoreCase(entry.path);
        if (valid) {
            return true;
        }
        cacheEntries.remove(filePath);

        // The file is accepted once it opens as a zip archive
        try {
            // Opening the ZipFile reads the archive's central directory, so a truncated or non-zip
            // file throws here and is reported invalid without being cached.
            ZipFile iss_tmp = new ZipFile(file);
            iss_tmp.close();
            cacheEntries.put(filePath, new CacheEntry(file));
        } catch (Throwable e2) {
            e2.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean refreshArticleStats(int... pages) {
        // Runs only with article stats enabled and a layout loaded, and only when the service is
        // known, online, and shows comments or votes; otherwise it returns false without a
        // request.
        if (AppUtils.isArticleStatsEnabled() && issueContent != null) {
            boolean commentsHidden = this.commentsHidden;
            boolean votesHidden = this.votesHidden;
            Service service = AppContainer.getInstance().getSyncManager().getServiceByName(serviceName);
            if (service != null && !service.offlineMode && (!commentsHidden || !votesHidden)) {
                try {
                    // Blocks until the stats arrive. Expected shape: an array of pages, each with
                    // an Articles array whose items carry RegionId, ArticleId, Comments, LikeIt
                    // and HateIt.
                    JsonElement element = (JsonElement) AppUtils.loadArticleStats(service, getIssueId(), pages).blockingGet();
                    if (element != null && element.isJsonArray()) {
                        JsonArray pageArray = element.getAsJsonArray();
                        for (int i = 0; i < pageArray.size(); i++) {
                            JsonArray articles = pageArray.get(i).getAsJsonObject().getAsJsonArray("Articles");
                            for (int j = 0; j < articles.size(); j++) {
                                // issueContent is read again for each article; if it becomes null
                                // partway through, the method returns false and keeps the updates
                                // already made to earlier articles.
                                if (issueContent == null) {
                                    return false;
                                }
                                JsonObject articleJson = articles.get(j).getAsJsonObject();
                                // Articles are matched by region id; a region the layout lacks is
                                // skipped.
                                Article article = issueContent.findArea(articleJson.getAsJsonPrimitive("RegionId").getAsString());
                                if (article != null) {
                                    article.articleId = articleJson.getAsJsonPrimitive("ArticleId").getAsString();
                                    // Hidden counters are written as zero rather than left at
                                    // their old values.
                                    if (!commentsHidden) {
                                        article.commentCount = articleJson.getAsJsonPrimitive("Comments").getAsInt();
                                    } else {
                                        article.commentCount = 0;
                                    }
                                    if (!votesHidden) {
                                        article.setVotes(0, articleJson.getAsJsonPrimitive("LikeIt").getAsInt(),
                                                articleJson.getAsJsonPrimitive("HateIt").getAsInt());
                                    } else {
                                        article.setVotes(0, 0, 0);
                                    }
                                }
                            }
                        }
                        // True once the array has been walked. A non-array answer falls through to
                        // false, and any exception, such as a missing field, is printed and also
                        // gives false.
                        return true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean isZoomsValid() {
        if (!isZoomsSupported())
            return true;

        File baseDir = getBaseDir(false);
        if (baseDir == null)
            return false;

        File zoomsDir = zoomsDir();
        return zoomsDir.exists() && isFileValid(zoomsDir);
    }

    public io.reactivex.Single<IssueLayout> loadLayout(boolean reload) {
        // Runs on the computation scheduler. The language is refreshed first, then the layout is
        // read from disk only when none is cached or reload is true.
        Callable<IssueLayout> loader = new Callable<IssueLayout>() {
            @Override
            public IssueLayout call() throws Exception {
                LibraryItem.this.updateLanguage();
                LibraryItem item = LibraryItem.this;
                IssueLayout layout = item.issueContent;
                if (layout == null || reload) {
                    IssueLayout freshLayout = IssueLayout.loadLayout(item);
                    LibraryItem target = LibraryItem.this;
                    target.issueContent = freshLayout;
                    // A null layout sets pageCount to 0.
                    target.pageCount = freshLayout != null ? freshLayout.getPages().size() : 0;
                    layout = LibraryItem.this.issueContent;
                }
                return layout;
            }
        };
        return io.reactivex.Single.fromCallable(loader).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    public void clearCache() {
        // Deletes the whole base folder, not only the cache subfolder; delete removes getCacheDir
        // separately.
        File baseDir = getBaseDir(false);
        if (baseDir != null && baseDir.exists()) {
            FileUtils.deleteRecursive(baseDir);
        }
    }

    // Uses root/<issue id> while it holds any non-empty file, otherwise root/issues/<issue id>
    public File issueDir(File root, boolean create) {
        File issueDir = new File(root, getIssueId());
        if (issueDir.exists()) {
            File[] files = issueDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile() && file.length() > 0L) {
                        return issueDir;
                    }
                }
            }
        }

        File targetDir = new File(root, ServiceLocatorHelper.newBuilder("/issues/").append(getIssueId()).toString());
        // The fallback folder is created only when create is true; otherwise the returned path may
        // not exist.
        if (create) {
            targetDir.mkdirs();
        }
        return targetDir;
    }

    public void deletePdfRanges() {
        // getBaseDir(true) tries to create the folder, so this check returns early only when that
        // creation failed.
        File baseDir = getBaseDir(true);
        if (!baseDir.exists()) {
            return;
        }
        for (File file : baseDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only files in the base folder itself whose names start with pdf_ are removed;
                // subfolders are not searched.
                return name.startsWith("pdf_");
            }
        })) {
            String message = String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s", getTitle(),
                    file.getName(), Boolean.valueOf(file.delete()));
            Object[] args = new Object[0];
            LogRouter.broadcast.log("MyLibraryItem", message, args);
        }
    }

    public void markKept() {
        setKept(true);
    }

    public void setKept(boolean z) {
        // Setting adds both kept bits, 0x100 and 0x1000.
        if (z) {
            this.state.set(getState() | 0x1000 | 0x100);
        } else {
            // Clearing removes both kept bits.
            this.state.set(getState() & ~0x1000 & ~0x100);
        }
        // The IssueHolder event goes out only for the first keep of this instance; keepNotified
        // stays false afterwards.
        if (z && keepNotified) {
            RxBus bus = RxBus.instance;
            IssueHolder event = new IssueHolder(this);
            bus.subject.onNext(event);
            keepNotified = false;
        }
        // State is saved before the download stops, and stopDownload saves it again after clearing
        // bit 2, so a kept item ends up not downloading.
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState());
        stopDownload();
    }

    /**
     * Marks the pages as missing: their bit and the complete bit are cleared and saved, so the
     * next download fetches them again.
     */
    public void invalidatePages() {
        state.set(getState() & ~0x10 & ~1);
        // The saved copy leaves out the downloading bit 2, which the in-memory state keeps;
        // invalidateLayout saves the same way.
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState() & ~2);
    }

    /**
     * Marks the layout as missing, as invalidatePages does for the pages.
     */
    public void invalidateLayout() {
        state.set(getState() & ~8 & ~1);
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState() & ~2);
    }

    // Removes parts that fail validation and clears their state bits
    public void checkIntegrity() {
        if (!isThumbnailValid()) {
            File file = thumbnailDir();
            if (file.exists()) {
                file.delete();
            }
            // Each failed part loses its own bit together with the complete bit 1.
            state.set(getState() & ~4 & ~1);
        }
        if (!isPagesValid()) {
            File file = pagesDir();
            if (file.exists()) {
                file.delete();
            }
            state.set(getState() & ~0x10 & ~1);
        }
        if (!isSmallPagesValid()) {
            File file = smallPagesDir();
            if (file.exists()) {
                file.delete();
            }
            state.set(getState() & ~0x800 & ~1);
        }
        if (!isLayoutValid()) {
            File file = layoutDir();
            if (file.exists()) {
                file.delete();
            }
            state.set(getState() & ~8 & ~1);
        }
        // PDF-capable devices check the PDF folder and other devices check the zooms, matching
        // what supportMask requires.
        if (!PdfDocument.isPDFSupported()) {
            if (!isZoomsValid()) {
                File file = zoomsDir();
                if (file.exists()) {
                    file.delete();
                }
                state.set(getState() & ~0x20 & ~1);
            }
        } else if (!isPdfValid()) {
            File file = pdfDir();
            if (file.exists()) {
                file.delete();
            }
            state.set(getState() & ~0x80 & ~1);
        }
        // updateState may set bit 1 again if the remaining bits still satisfy supportMask;
        // progress restarts at 0.
        updateState();
        progress.set(0);
    }

    public void clearPageListener() {
        this.progressListener = null;
    }

    public void delete() {
        // Order: stop any running download, mark the item removed so isOpenable turns false, drop
        // it from the mediator and delete its database row at once, then clean up the rest in the
        // background.
        if (isDownloading()) {
            stopDownload();
        }
        removed = true;
        AppContainer.getInstance().getPressMediator().removeItem(this);
        MyLibraryItemDbAdapter.deleteItem(this);
        final LibraryItem item = this;
        TaskExecutor.DEFAULT.execute(new TaskExecutor.CancelableTask("MyLibraryItem delete") {
            @Override
            public void run() {
                // Background cleanup, in order: page and expunge rows, statistics, the base
                // folder, the cache folder, then the download manager entry.
                PageTable.deleteByLibraryItem(item);
                ExpungeTable.deleteForLibraryItem(item);
                MyLibraryStatsDbAdapter.deleteStatistics(LibraryItem.this.issueId);
                LibraryItem.this.clearCache();
                FileUtils.deleteRecursive(LibraryItem.this.getCacheDir());
                AppContainer.getInstance().getDownloadManager().remove(item);
            }
        });
    }

    public void resetKept() {
        resetKeptState(true);
    }

    public void requestDownload(boolean requestDownload2) {
        // Skipped when the item is already kept, already downloading, or a free preview unless
        // forced; resetKeptState forces it with true.
        if (!isKept() && !isDownloading() && (!isFreePreview() || requestDownload2)) {
            // With auto-keep on, outside debug builds and when not disabled for this item, the
            // item is kept instead of being marked downloading. markKept's stopDownload does
            // nothing here because bit 2 is not yet set, and the download control is started in
            // both cases.
            if (!disableAutoKeep && !AppUtils.isDebugBuild() && AppContainer.getInstance().getSettings().isAutoKeepEnabled()) {
                markKept();
            } else {
                state.set(getState() | 2);
            }
            AppContainer.getInstance().downloadControl.startDownload(issueKey);
        }
    }

    public void resetKeptState(boolean updateDownloadDate) {
        // Clears both kept bits and saves them before requesting, because requestDownload skips a
        // kept item.
        this.state.set(getState() & ~0x1000 & ~0x100);
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState());
        requestDownload(true);
    }

    /**
     * A kept item whose files are not all in place: the kept state stops requestDownload, so the
     * reader resets it (resetKeptState) to fetch what is missing.
     */
    public boolean needsRefresh() {
        return isKept() && !isComplete();
    }

    public void downloadAdvertisements() {
        FileDownloader downloader = FileDownloader.INSTANCE;
        // FileDownloader.inProgress, keyed by issue id, stops a second call from fetching the same
        // item's bags while a first one is running.
        if (!downloader.inProgress.contains(getIssueId())) {
            downloader.inProgress.add(getIssueId());
            NewsstandItem advertisement = this.advertisement;
            if (advertisement != null) {
                // Each bag URL that is set downloads into a fixed file name in the base folder;
                // empty URLs are skipped.
                if (!TextUtils.isEmpty(advertisement.bagUrl)) {
                    downloader.download(new File(getBaseDir(true), "advertisement_bag"), advertisement.bagUrl, false);
                }
                if (!TextUtils.isEmpty(advertisement.adviceBagUrl)) {
                    downloader.download(new File(getBaseDir(true), "advertisement_advice_bag"), advertisement.adviceBagUrl, false);
                }
                if (!TextUtils.isEmpty(advertisement.unreadBagUrl)) {
                    downloader.download(new File(getBaseDir(true), "advertisement_unread_bag"), advertisement.unreadBagUrl, false);
                }
                if (!TextUtils.isEmpty(advertisement.newsstandBagUrl)) {
                    downloader.download(new File(getBaseDir(true), "advertisement_newstand_bag"), advertisement.newsstandBagUrl, false);
                }
                if (!TextUtils.isEmpty(advertisement.newsstandAdviceBagUrl)) {
                    downloader.download(new File(getBaseDir(true), "advertisement_newstand_advice_bag"), advertisement.newsstandAdviceBagUrl, false);
                }
                if (!TextUtils.isEmpty(advertisement.newsstandUnreadBagUrl)) {
                    downloader.download(new File(getBaseDir(true), "advertisement_newstand_unread_bag"), advertisement.newsstandUnreadBagUrl, false);
                }
                downloader.inProgress.remove(getIssueId());
                System.out.println(ServiceLocatorHelper.newBuilder(":::::::::: advertisement display is downloaded for ")
                        .append(getTitle()).toString());
            }
        }
    }

    public void chooseCacheDir() {
        this.cacheRoot = null;
        // cacheRoot is reset first, so if any step below fails, getBaseDir falls back to the data
        // directory.
        File sessionCacheDir = AppContainer.getInstance().getSettings().selectedDir;
        if (sessionCacheDir != null) {
            sessionCacheDir.mkdirs();
            // 104857600 bytes is 100 MiB; with less free space the chosen folder is not used.
            if (StorageUtils.getAvailableBytes(sessionCacheDir) >= 104857600L) {
                File targetDir = issueDir(sessionCacheDir, true);
                // The issue folder is taken only if, after creation, it exists and is readable and
                // writable.
                if (targetDir.exists() && targetDir.canRead() && targetDir.canWrite()) {
                    this.cacheRoot = targetDir;
                }
            }
        }
    }

    public File subDir(String sub) {
        // Resolves under getCacheDir, not getBaseDir, and tries to create the folder on each call.
        File target = new File(getCacheDir(), sub);
        target.mkdirs();
        return target;
    }

    public void setCurrentPageNumber(int pageNumber) {
        currentPageNumber = pageNumber;
        // The field changes at once; PageNumberUpdateTask writes the stored page number on the
        // default executor.
        TaskExecutor.DEFAULT.execute(new PageNumberUpdateTask(this, "MyLibraryItem setCurrentPageNumber", pageNumber));
    }

    public final File pageImageFile(String subDirName, boolean useQuality,
                                    int pageIndex, int viewWidth, int viewHeight) {
        // Example: issue id X, quality on, page 3, 480 by 800 gives .X_hq_pt_3_w480_h800.jpg; the
        // leading dot is the builder's starting text.
        String fileName = ServiceLocatorHelper.newBuilder(".").append(getIssueId())
                .append(useQuality ? "_hq" : "")
                .append("_pt_").append(pageIndex)
                .append("_w").append(viewWidth)
                .append("_h").append(viewHeight)
                .append(".jpg").toString();
        return new File(subDir(subDirName), fileName);
    }

    public LibraryItem setProgressListener(ProgressListener progressListener2) {
        this.progressListener = progressListener2;
        return this;
    }

    @Override
    public String toString() {
        return String.format("%s (%s)", getTitle(), getIssueId());
    }

    public File thumbnailFile(boolean useQuality, int pageIndex, int viewWidth, int viewHeight) {
        return pageImageFile("thumbnail", useQuality, pageIndex, viewWidth, viewHeight);
    }

    public void stopDownload() {
        // A no-op unless bit 2 is set. Otherwise the listener is dropped, the download control is
        // told to stop, and the cleared state is saved.
        if (!isDownloading()) {
            return;
        }
        clearPageListener();
        AppContainer.getInstance().downloadControl.stopDownload(issueKey);
        state.set(getState() & ~2);
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState());
    }

    public File mastheadFile() {
        return new File(getBaseDir(true), "color-masthead");
    }

    public void setProgress(int progress2, boolean notify) {
        // A free preview always reports 100.
        if (isFreePreview()) {
            progress2 = 100;
        }
        // The listener hears only a changed value unless notify forces a report; notifyChanged
        // uses this to repeat the current value.
        if (progress2 != progress.get() || notify) {
            progress.set(progress2);
            ProgressListener listener = this.progressListener;
            if (listener != null) {
                listener.onProgress(progress.get());
            }
        }
        // The first progress report on a free preview without a createdDate stamps the current
        // time and saves it as the download date.
        if (isFreePreview() && createdDate == null) {
            createdDate = new Date();
            MyLibraryItemDbAdapter.updateDownloadDate(this);
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void updateLanguage() {
        // Looks up the catalog issue by cid across all services; its ISO code is used when
        // present, otherwise defaultLanguage.
        app.catalog2.Issue newspaper = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(getCid());
        String language;
        if (newspaper != null) {
            if (newspaper.language != null && !TextUtils.isEmpty(newspaper.language.isoCode)) {
                language = newspaper.language.isoCode;
            } else {
                language = defaultLanguage;
            }
        } else {
            language = defaultLanguage;
        }
        languageCode = language;
    }

    public File getBaseDir(boolean willInit) {
        // Returns cacheRoot when one was chosen, creating it if willInit; otherwise the issue
        // folder under the data directory, created only if willInit.
        File base = this.cacheRoot;
        if (base != null) {
            if (willInit) {
                base.mkdirs();
            }
            return this.cacheRoot;
        }
        return issueDir(StorageUtils.getDataDirectory(willInit), willInit);
    }

    /** Adds the bits to the state at once: the download's tasks finish on several threads together. */
    public void addState(int bits) {
        int current;
        // Retries until no other thread changed state between the read and the write, so a bit
        // added concurrently is kept where set(get() | bits) could drop it.
        do {
            current = state.get();
        } while (!state.compareAndSet(current, current | bits));
    }

    public void updateState() {
        int current = getState();
        int mask = this.supportMask;
        // Example with PDF support, mask 0xadc: a state holding all of it gets bit 1. Without
        // smart content, state & mask equal to 0x8d4 (the mask without 0x208) also gets it. A
        // locked item needs only bit 4.
        if ((current & mask) != mask) {
            // Without smart content the 0x208 bits are not required; a locked item needs only its thumbnail
            if ((getState() & supportMask) == (supportMask ^ 0x208) && !enableSmart || (getState() & 4) == 4 && locked) {
                addState(1);
            }
        } else {
            addState(1);
        }
        // Saved without bit 2, as in invalidatePages.
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState() & ~2);
    }

    public int getStartOffset() {
        return pageOffset;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    /** The state a queued item starts in: the downloading bit. */
    public static final int STATE_QUEUED = 2;
    /** Set when the item may download on any network, not only where downloads are allowed. */
    public boolean downloadOnAnyNetwork;
    /** 1 when the activation response turns screenshot protection on, else its level. */
    public int screenshotProtection;
    /** The activation response's flag. */
    public boolean activated;
    /** The completion notice is posted once, then this is cleared. */
    public boolean notifyOnComplete = true;
    public boolean pendingNotify;
    /** Sort keys of the library list: a higher rank first, then a positive sort time. */
    public long sortRank;
    public long sortTime;
    /** The library (service) id the item belongs to, as in catalog entries. */
    public long libraryId;

    /** Reports the current progress to the listener again, so views redraw the download state. */
    public void notifyChanged() {
        setProgress(progress.get(), true);
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    /** Bit 1 marks the item complete. */
    public boolean isDownloaded() {
        return (getState() & 1) != 0;
    }

    public Long getItemId() {
        return issueKey;
    }

    /** The issue date in milliseconds, 0 without a date. */
    public Long getDateKey() {
        Date date = getIssueDate();
        return date != null ? date.getTime() : 0L;
    }

    /** True once page 1 has been rendered into the pdfcache folder (LibraryItemDownloader.renderFirstPage). */
    public boolean hasFirstPage() {
        // subDir creates the folder when it is missing, so only its contents decide the result.
        File[] files = subDir("/pdfcache/1").listFiles();
        return files != null && files.length > 0;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /** Queues the item's pages for download: the downloading bit, then the download control. */
    public void startDownloadPages() {
        // Unlike requestDownload, this skips the kept, free-preview and auto-keep checks.
        state.set(getState() | STATE_QUEUED);
        AppContainer.getInstance().downloadControl.startDownload(issueKey);
    }

    /** A locked item downloads its thumbnail only (see updateState); any other item downloads. */
    public boolean isDownloadable() {
        return !locked;
    }

    /** Set on an item that is outdated; such an item is replaced by a new entry when opened again. */
    public boolean obsolete;
    /** Set on an item whose files are damaged; such an item is replaced like an obsolete one. */
    public boolean corrupt;
    /** Set on an item whose article actions follow restrictions cached for the issue. */
    public boolean restricted;
    /** When the reader last opened the item: loaded from the stored open time, renewed on each open. */
    public Date lastOpenedDate;

    /** An item still in the library that is not outdated or damaged and has content to read. */
    public boolean isOpenable() {
        return !removed && !obsolete && !corrupt && (isDownloaded() || isFreePreview() || (getState() & 0x40) != 0);
    }

    /**
     * A kept item stays in the cloud: markKept stops its download and resetKeptState starts it
     * again, so a kept item that is not downloaded shows the cloud state.
     */
    public boolean isCloudOnly() {
        return isKept() && !isDownloaded();
    }
}
