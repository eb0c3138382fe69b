/*
 * Represents a stored document as a LibraryItem backed by a Document model, which is either parsed
 * from JSON or serialized into rawJson. Metadata getters read that model and throw
 * UninitializedPropertyAccessException when it is null. The page layout is built on demand by
 * PageListLoader and cached in issueContent, and the issue info is a lazily made DocumentInfo.
 * Keep and download status live as bit flags in state. setKept and resetKeptState write the result
 * through MyLibraryItemDbAdapter.updateState, while requestDownload and stopDownload also start or
 * stop the download for issueKey.
 */
package app.document.item;

import android.text.TextUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.evsanor.pressreader.android.publications.model.Document;

import app.view.util.AppUtils;
import app.comments.ConfigLoader;
import app.db.expunge.ExpungeTable;
import app.di.AppContainer;
import app.dialog.TaskExecutor;
import app.issue.download.LibraryItem;
import j.a.a.a.download.IssueHolder;
import app.issue.layout.Issue;
import app.issue.layout.IssueLayout;
import app.library.pages.PageTable;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.rx.RxBus;
import app.settings2.AppSettings2;
import app.io.FileUtils;
import app.util.ServiceLocatorHelper;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

public final class PressDocument extends LibraryItem {
    /**
     * Kotlin's lazy defaults to synchronized initialization, so one DocumentInfo is created on the
     * first getIssueInfo call and then reused.
     */
    public final Lazy issueInfo = LazyKt.lazy(new Info(this));
    /**
     * Stays null only when the JSON constructor's parse throws IOException. Every method that
     * reads it checks for null and throws UninitializedPropertyAccessException.
     */
    public Document document;

    /**
     * Function0 handed to lazy; its invoke runs once to wrap the owner in a DocumentInfo.
     */
    public static final class Info extends Lambda<DocumentInfo> implements Function0<DocumentInfo> {
        public final PressDocument owner;

        public Info(PressDocument pressDocument) {
            super(0);
            this.owner = pressDocument;
        }

        @Override
        public DocumentInfo invoke() {
            return new DocumentInfo(this.owner);
        }
    }

    public PressDocument(String json) {
        Moshi.Builder builder = new Moshi.Builder();
        try {
            // An IOException is only printed, which leaves document null. A null parse result
            // makes requireNonNull throw NullPointerException out of the constructor.
            Object parsed = builder.build().adapter(Document.class).fromJson(json);
            Objects.requireNonNull(parsed);
            this.document = (Document) parsed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both constructors set the same sort rank, issue type and library id. Here rawJson keeps
        // the input text even when parsing failed.
        this.sortRank = 0;
        this.rawJson = json;
        this.issueType = app.catalog2.Issue.IssueType.Document;
        this.libraryId = 132;
    }

    public PressDocument(Document document) {
        Objects.requireNonNull(document, "document");
        Moshi.Builder builder = new Moshi.Builder();
        // Serializing the given model keeps rawJson consistent with document for this constructor.
        this.rawJson = builder.build().adapter(Document.class).toJson(document);
        this.sortRank = 0;
        this.document = document;
        this.issueType = app.catalog2.Issue.IssueType.Document;
        this.libraryId = 132;
    }

    @Override
    public String getThumbnailUrl(int i) {
        BehaviorSubject<ConfigLoader> configSubject = ConfigLoader.getConfigSubject();
        Objects.requireNonNull(configSubject, "SmartFlowConfig.getInstance()");
        ConfigLoader s = configSubject.getValue();
        String str = s == null ? null : s.name;
        // The config check comes first, so with no loaded config or an empty name this returns
        // null even when document is null. Otherwise the result is the name followed by the
        // thumbnail's image id; for example, "base/" and "42" give "base/42". A missing thumbnail
        // throws NullPointerException.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Document doc = this.document;
        if (doc != null) {
            Document.Thumbnail thumbnail = doc.getThumbnail();
            Objects.requireNonNull(thumbnail);
            return String.format("%s%s", str, thumbnail.getImageId());
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    @Override
    public void clearPageListener() {
        this.progressListener = null;
    }

    @Override
    public void delete() {
        // Any running download is stopped first, and the item is then dropped from the press
        // mediator and its database row synchronously. The page rows, expunge entries, statistics,
        // cache and download-manager entry are cleared afterwards on a background task.
        if (isDownloading()) {
            stopDownload();
        }
        AppContainer.getInstance().getPressMediator().removeItem(this);
        MyLibraryItemDbAdapter.deleteItem(this);
        final PressDocument item = this;
        TaskExecutor.DEFAULT.execute(new TaskExecutor.CancelableTask("MyLibraryItem delete") {
            @Override
            public void run() {
                PageTable.deleteByLibraryItem(item);
                ExpungeTable.deleteForLibraryItem(item);
                MyLibraryStatsDbAdapter.deleteStatistics(PressDocument.this.issueId);
                PressDocument.this.clearCache();
                FileUtils.deleteRecursive(PressDocument.this.getCacheDir());
                AppContainer locator = AppContainer.getInstance();
                Objects.requireNonNull(locator, "ServiceLocator.getInstance()");
                locator.getDownloadManager().remove(item);
            }
        });
    }

    @Override
    public String getCid() {
        Document doc = this.document;
        if (doc != null) {
            return String.valueOf(doc.getId());
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public Issue getIssueInfo() {
        return (Issue) this.issueInfo.getValue();
    }

    public String getName() {
        return "";
    }

    @Override
    public int getPageCount() {
        // Zero means not yet computed, so a document whose chosen format has no pages is recounted
        // on every call.
        if (this.pageCount == 0) {
            Document doc = this.document;
            if (doc == null) {
                throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
            }
            Iterable<Document.Format> formats = doc.getFormats();
            int count = 0;
            Document.Format format = null;
            if (formats != null) {
                // first format whose page list is not known to be empty
                Iterator<Document.Format> iterator = formats.iterator();
                boolean matches;
                do {
                    // Like loadPages, running out of formats here gives zero when every format is
                    // empty.
                    if (!iterator.hasNext()) {
                        format = null;
                        break;
                    }
                    format = iterator.next();
                    List<Document.Format.Page> pages;
                    matches = !(format != null && (pages = format.getPages()) != null && pages.size() == 0);
                } while (!matches);
            }
            if (format != null) {
                List<Document.Format.Page> pages = format.getPages();
                if (pages != null) {
                    // Null entries in the page list are counted here, though loadPages skips them.
                    count = pages.size();
                }
            }
            this.pageCount = count;
        }
        return this.pageCount;
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public int getThumbnailHeight() {
        Document doc = this.document;
        if (doc != null) {
            Document.Thumbnail thumbnail = doc.getThumbnail();
            Objects.requireNonNull(thumbnail);
            Integer height = thumbnail.getHeight();
            Objects.requireNonNull(height);
            return height.intValue();
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    @Override
    public int getThumbnailWidth() {
        Document doc = this.document;
        if (doc != null) {
            Document.Thumbnail thumbnail = doc.getThumbnail();
            Objects.requireNonNull(thumbnail);
            Integer width = thumbnail.getWidth();
            Objects.requireNonNull(width);
            return width.intValue();
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    @Override
    public String getTitle() {
        Document doc = this.document;
        if (doc != null) {
            return doc.getTitle();
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    @Override
    public boolean isRightToLeft() {
        Document doc = this.document;
        if (doc != null) {
            // Objects.equals makes a null reading direction give false; only the exact string
            // "RTL" gives true.
            return Objects.equals(doc.getReadingDirection(), "RTL");
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    @Override
    public Single<IssueLayout> loadLayout(boolean z) {
        // The flag z is not used. fromCallable defers the work until subscription, and subscribeOn
        // runs it on the computation scheduler.
        PageListLoader<Object> loader = new PageListLoader<>(this);
        Single<IssueLayout> single = Single.fromCallable(loader).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        Objects.requireNonNull(single, "Single.fromCallable {\n  \u2026Schedulers.computation())");
        return single;
    }

    public static final class PageListLoader<V> implements Callable<IssueLayout> {
        public final PressDocument pressDocument;

        public PageListLoader(PressDocument pressDocument) {
            this.pressDocument = pressDocument;
        }

        @Override
        public IssueLayout call() {
            PressDocument owner = this.pressDocument;
            // Builds and stores the page list only when issueContent is empty; later calls return
            // the stored layout unchanged.
            if (owner.issueContent == null) {
                DocumentPageList documentPageList = new DocumentPageList(owner);
                documentPageList.loadPages();
                owner.issueContent = documentPageList;
            }
            return this.pressDocument.issueContent;
        }
    }

    @Override
    public void markKept() {
        // Goes through setKept, so marking kept also persists the state, posts to the bus and
        // stops any download.
        setKept(true);
    }

    @Override
    public void resetKept() {
        resetKeptState(true);
    }

    @Override
    public void requestDownload(boolean z) {
        // Acts only when the item is neither kept nor downloading, and a free preview needs z to
        // be true. For example, a free preview called with false does nothing, while
        // resetKeptState's call with true gets through.
        if (!isKept() && !isDownloading() && (!isFreePreview() || z)) {
            // With auto-keep disabled, on a low-end device, or when the settings report
            // isDataAccessWifi false, only flag 2 is set; otherwise the item is kept through
            // setKept. Either way, the download control is then asked to start the download for
            // issueKey.
            if (this.disableAutoKeep || AppUtils.isLowEnd()) {
                this.state.set(getState() | 2);
            } else {
                AppContainer instance = AppContainer.getInstance();
                Objects.requireNonNull(instance, "ServiceLocator.getInstance()");
                AppSettings2 settings = instance.getSettings();
                Objects.requireNonNull(settings, "ServiceLocator.getInstance().userSettings");
                if (settings.isDataAccessWifi()) {
                    setKept(true);
                } else {
                    this.state.set(getState() | 2);
                }
            }
            AppContainer instance2 = AppContainer.getInstance();
            Objects.requireNonNull(instance2, "ServiceLocator.getInstance()");
            instance2.downloadControl.startDownload(this.issueKey);
        }
    }

    public String getSubtitle() {
        return "";
    }

    @Override
    public void resetKeptState(boolean z) {
        // The flag z is not used. This clears the same two flags as setKept(false) and persists
        // them, but then requests a download with z true instead of stopping one.
        this.state.set(getState() & -4097 & -257);
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState());
        requestDownload(true);
    }

    @Override
    public String getIssueId() {
        // Same value as DocumentInfo.getId: the "doc_id_" builder followed by the document id.
        StringBuilder builder = ServiceLocatorHelper.newBuilder("doc_id_");
        Document doc = this.document;
        if (doc != null) {
            return builder.append(String.valueOf(doc.getId())).toString();
        }
        throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
    }

    public Long getDocumentId() {
        Document doc = this.document;
        if (doc == null) {
            throw new UninitializedPropertyAccessException("lateinit property document has not been initialized");
        }
        // Joins the decimal texts of id and owner id and parses the result, so id 12 and owner 345
        // give 12345. A null owner id yields text such as "12null", and a joined value beyond the
        // long range cannot be parsed; both throw NumberFormatException.
        String format = String.format("%s%s", Arrays.copyOf(new Object[]{doc.getId(), doc.getOwnerId()}, 2));
        Objects.requireNonNull(format, "java.lang.String.format(format, *args)");
        return Long.valueOf(Long.valueOf(format).longValue());
    }

    @Override
    public LibraryItem setProgressListener(ProgressListener listener) {
        // Rejects null; clearPageListener is the way to drop the listener. Returns this for
        // chaining.
        Objects.requireNonNull(listener, "listener");
        this.progressListener = listener;
        return this;
    }

    @Override
    public void setKept(boolean z) {
        if (z) {
            // Keeping sets 4096 and 256; unkeeping clears both.
            this.state.set(getState() | 4096 | 256);
        } else {
            this.state.set(getState() & -4097 & -257);
        }
        // Only keeping posts an IssueHolder on the RxBus; unkeeping posts nothing.
        if (z) {
            RxBus rxBus = RxBus.instance;
            IssueHolder issueHolder = new IssueHolder(this);
            rxBus.subject.onNext(issueHolder);
        }
        // The new state is persisted before stopDownload runs, so both keeping and unkeeping end
        // any running download.
        MyLibraryItemDbAdapter.updateState(this.issueKey, getState());
        stopDownload();
    }

    @Override
    public void stopDownload() {
        // Does nothing unless a download is running. Then it drops the progress listener, asks the
        // download control to stop issueKey, clears flag 2 and persists the state.
        if (isDownloading()) {
            this.progressListener = null;
            AppContainer instance = AppContainer.getInstance();
            Objects.requireNonNull(instance, "ServiceLocator.getInstance()");
            instance.downloadControl.stopDownload(this.issueKey);
            this.state.set(getState() & -3);
            MyLibraryItemDbAdapter.updateState(this.issueKey, getState());
        }
    }
}
