/*
 * Bridges an article-reading WebView and the native reader. Native code drives the page by sending
 * TextViewAPI script calls through runJavaScript. The page calls back through the JsBridge object
 * it sees as "jwindow", and its call method dispatches on the "cmd" query parameter. A loopback
 * HTTP server serves page thumbnails and article region images that the page requests. Several
 * entry points re-post themselves every 250 or 500 ms until the page reports it is ready through
 * pageReady, textViewReady or contentLoaded; destroyed stops both the retries and all script
 * evaluation. Scripts sent through queueScript wait in pendingScripts until a SetOnlineState call
 * has been evaluated.
 */
package app.articles.webbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.dialog.ServiceReachability;
import app.dialog.SmartFlowSettings;
import app.issue.download.LibraryItem;
import app.dialog.TaskExecutor;
import app.catalog.net.ApiRequest;
import app.catalog.net.HomefeedRequests;
import app.di.AppContainer;
import app.gallery.BaseReaderActivity;
import app.nav.Navigator;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.Issue;
import app.issue.layout.IssueLayout;
import app.issue.layout.PageInfo;
import app.issue.opener.IssueOpener.OpenOptions;
import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.reading.article.menu.ArticleSource;
import app.reading.article.menu.ActionsConfig;
import app.state.StateHolder;
import app.search.SearchIndex;
import app.search.SearchQuery;
import app.server.LocalHttpServer;
import app.server.LocalImageServer;
import app.server.ListenerLoop;
import app.view.util.AppUtils;
import app.image.loader.BitmapLoader;
import app.logging.LogRouter;
import app.article.share.ArticleShare;
import app.article.share.CatalogHelpers;
import app.catalog2.Language;
import app.resources.download.ResourceSource;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics.tracking.AnalyticsProfile;
import app.analytics.tracking.ArticleListCacheWriter;
import app.analytics.tracking.CookieTracker;
import app.analytics.tracking.ProfileRepository;
import app.analytics.tracking.ProfileService;
import app.readingmap.ReadingMapDispatcher;
import app.readingmap.ReadingMapIdChain;
import app.readingmap.ReadingMapMessageTask;
import app.readingmap.ReadingMapLogTask;
import app.readingmap.model.ReadingMapSession;
import app.catalog.net.ArticleInfoMapper;
import app.catalog.net.JsonArrayListMapper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements ServicesConsumer so the billing client subscription made in the constructor calls
 * accept. Most state is public and mutable, because helper runnables that receive the controller
 * read and write it from the main thread while JsBridge methods change it from the WebView's
 * bridge thread.
 */
public class ArticleHtmlController implements ServiceReachability.ServicesConsumer {

    private static final String TAG_JS = "ArticleHtmlController";

    /**
     * Preference key names for hiding parts of the article UI. shouldScheduleUpdate reads the
     * bookmark and expand-gesture keys by their literal names rather than through this array.
     */
    public static String[] invisibilityKeys = { "smartflow_expand_gestures_invisibility",
            "smartflow_action_menu_invisibility",
            "smartflow_bookmark_invisibility",
            "smartflow_switch_pageview_invisibility", };

    /**
     * The WebView the constructor configures. Every script reaches it through evaluateJavascript
     * on the main thread, posted by runJavaScript.
     */
    public final WebView webView;

    /**
     * Registered under the JavaScript name "jwindow". Android calls its annotated methods on a
     * background thread, which is why they post UI work to handler or the main handler instead of
     * touching views directly.
     */
    public final JsBridge jsBridge = new JsBridge();

    /**
     * Holds the hosting view, or null. Every use casts it to ArticleHtmlWebViewRoot, so any
     * non-null value must be of that type.
     */
    public ArticleViewHost view;

    public Runnable pendingRunnable;

    /**
     * Holds the article most recently passed to setCurrentArticle. findArticle matches against it
     * before searching the catalog.
     */
    public Article currentArticle;

    public final BaseReaderActivity context;

    public final IssueLayout catalog;

    /**
     * Set by the "ftsquery" command and read by "getftsresults". It is null before any search and
     * after a query with empty search text.
     */
    public List<Article> ftsResults;

    /**
     * Seeded from the article source URL. On the "ready" command in TopNews mode it is used once
     * to open that article and then cleared, so a later ready does not reopen it.
     */
    public String topNewsArticleId;

    public ViewMode mode;

    /**
     * onlineStateSet becomes true once a SetOnlineState script has been evaluated, and from then
     * on queueScript runs scripts at once. pageReady is set by the "ready" command and
     * textViewReady by the first "textviewupdate".
     */
    public boolean onlineStateSet;
    public boolean pageReady;
    public boolean textViewReady;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    public final Handler handler = new Handler();

    /**
     * At most one delayed highlight is pending at a time; highlightText cancels the previous one
     * before it schedules a new one.
     */
    public Runnable highlightRunnable;

    public FileChooserClient chromeClient;

    /**
     * Checked by runJavaScript, the bridge's call method and every polling method. Once true, the
     * polling stops rescheduling and any script sent afterwards is dropped.
     */
    public boolean destroyed;

    /**
     * The loopback image server. Its base URL is embedded in article JSON and sent to the page as
     * ThumbsPath, so image requests from the page come back to resolveFile.
     */
    public final LocalImageServer localServer;

    public app.pageslider.filter.ImageLoader pageProvider;

    public final LibraryItem issue;

    public Service service;

    public AuthManager authManager;

    /**
     * The lock on this object guards the loaded flag, which the "gettoc" command checks before it
     * posts the table-of-contents load.
     */
    public final TocState tocState = new TocState();

    /**
     * contentLoaded gates updateArticleInfo and the article jump in setCurrentArticle. deepLevel
     * stores the "deep" value reported by updateUI and is 1 until then.
     */
    public boolean contentLoaded;
    public int deepLevel = 1;

    /**
     * The last text passed to highlightText. highlightSearchText only highlights it when it has at
     * least three non-blank characters.
     */
    public String searchText;

    /**
     * The lock on this list guards it. It holds scripts added by queueScript before the online
     * state is set, and runJavaScript drains it one script at a time after that.
     */
    public final List<String> pendingScripts = new ArrayList<>();

    /**
     * Posted 5 seconds after a "textviewupdate" when shouldScheduleUpdate allows it. Each new
     * update removes the pending instance first, so it only runs after 5 seconds with no further
     * update.
     */
    public Runnable textViewUpdateTimeout = new TooltipQueryTask(this);

    /**
     * Set by the "init" command. Until then updateOnlineState returns at once, so the page never
     * receives an online state before TextViewAPI.Init.
     */
    public boolean initialized;

    /**
     * smartFlowEnabled starts from the settings value and is then changed by the settings
     * subscriber. disposables collects the Rx subscriptions this controller makes, while the
     * online-change subscription is kept in its own field.
     */
    public boolean smartFlowEnabled = false;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final io.reactivex.disposables.Disposable onlineSubscription;

    /**
     * Order matters here. The image server is created and bound first, then the issue, catalog and
     * service are read, then subscriptions are made, and only then is the WebView configured and
     * wired to the bridge. The WebView's context must resolve to a BaseReaderActivity, or the cast
     * throws ClassCastException.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public ArticleHtmlController(WebView webView, ArticleSource articleSource, ViewMode mode) {
        this.webView = webView;
        context = (BaseReaderActivity) Navigator.findActivity(webView.getContext());
        // The anonymous server maps a request query to a file. A query with page and width yields
        // a page thumbnail, and a query with regid and artId yields a rendered article region. Any
        // other query gets null.
        localServer = new LocalImageServer() {
            @Override
            public File resolveFile(String query) {

                File result = null;

                app.pageslider.filter.ImageLoader loader = pageProvider;
                IssueLayout catalog = ArticleHtmlController.this.catalog;
                Map<String, String> parms = LocalHttpServer.parseQuery(query);
                // Both width and page must be integers, because Integer.parseInt throws
                // NumberFormatException otherwise and the exception is not caught here.
                if (parms.containsKey("page") && parms.containsKey("width")) {
                    int width = Integer.parseInt(parms.get("width"));
                    int page = Integer.parseInt(parms.get("page"));
                    File thumb = catalog.getIssue().thumbnailFile(true, page, width, 0);
                    // A thumbnail file that already exists and is not empty is served as it is.
                    // Rendering only happens when the file is missing or has zero length, so the
                    // file works as a cache across requests.
                    if (thumb.exists() && thumb.length() > 0) {
                        return thumb;
                    }
                    BitmapLoader.RenderOptions options = new BitmapLoader.RenderOptions();
                    options.useCache = true;
                    options.bitmapOptions = new BitmapFactory.Options();
                    // RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888, which
                    // halves the memory of each rendered thumbnail.
                    options.bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    // With a page provider present, the thumbnail is rendered from that page's PDF
                    // document. Without one, the render options keep their defaults and rendering
                    // works from the pages archive alone.
                    if (loader != null) {
                        options.renderFromPdf = true;
                        options.document = loader.getDocument(page);
                    }
                    try {
                        // The pages archive is opened for each request and closed after rendering.
                        // An IOException is printed and the request gets null.
                        ZipFile pagesFile = new ZipFile(catalog.getIssue().pagesDir());
                        BitmapLoader.renderThumbnail(thumb, catalog.getIssue(), page, pagesFile, width, 0, options);
                        pagesFile.close();
                        return thumb;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return result;
                    }
                } else if (parms.containsKey("regid") && parms.containsKey("artId")) {

                    String articleId = parms.get("artId");
                    String regionId = parms.get("regid");
                    // The scale defaults to 100 when the query does not set one. The artId must
                    // name an article the catalog can find, because the result is used without a
                    // null check.
                    int scale = 100;
                    if (parms.containsKey("scale"))
                        scale = Integer.parseInt(parms.get("scale"));
                    Article article = catalog.findArea(articleId);
                    ArrayList pages = (ArrayList) article.collectPageBlocks();
                    PageInfo pageInfo = null;
                    // The loop picks the page block whose region GUID string equals regid. If none
                    // matches, pageInfo stays null and renderRegion receives null.
                    for (Iterator iter = pages.iterator(); iter.hasNext();) {
                        PageInfo info = (PageInfo) iter.next();
                        if (regionId.equals(info.regionGuid.toString())) {
                            pageInfo = info;
                            break;
                        }
                    }
                    return AppUtils.renderRegion(loader, pageInfo, scale);
                }
                return result;
            }
        };
        // Bind the local image server to the first free port from 10000 up
        if (localServer.serverSocket == null) {
            // Ports 10000 through 65534 are tried in order, and each failed bind moves on to the
            // next port. Each socket is created with a backlog of 50 and bound to the loopback
            // address only, so only clients on the device can connect.
            int port = 10000;
            while (port < 65535) {
                try {
                    // Tags the socket traffic created on this thread with a fixed stats tag, so
                    // network usage accounting attributes it to that tag.
                    TrafficStats.setThreadStatsTag(99);
                    localServer.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                    localServer.port = port;
                } catch (IOException e) {
                    port++;
                    continue;
                }
                break;
            }
            // The listener thread is started after the bind attempts and serves requests through
            // resolveFile.
            new Thread(new ListenerLoop(localServer)).start();
        }
        issue = articleSource.issue;
        topNewsArticleId = articleSource.url;
        // Without an issue, the catalog is null and no service is looked up by name, so the
        // service is chosen by updateCurrentService below.
        catalog = issue != null ? issue.issueContent : null;
        this.mode = mode;

        AppContainer container = AppContainer.getInstance();
        if (issue != null) {
            // Looks up the service by the issue's service name. When no service has that name, the
            // result is null and the fallback below picks one.
            service = container.getSyncManager().getServiceByName(issue.getServiceName());
        }
        disposables.add(container.getBillingClient().subscribe(this));
        SmartFlowSettings smartFlowSettings = container.smartFlowSettings;
        // The current value is read directly, so the flag is correct even before the subscriber
        // receives anything.
        smartFlowEnabled = smartFlowSettings.enabled.getValue().booleanValue();
        disposables.add(smartFlowSettings.enabled.subscribe(new TranslationConfigHandler(this)));

        if (service == null) {
            // Passes false because the page is not loaded yet, so there is no script side to tell
            // about the chosen service.
            updateCurrentService(false);
        }

        WebSettings settings = webView.getSettings();
        // The page scripts need JavaScript and DOM storage. Universal access lets content loaded
        // from file URLs make requests to any origin, including the loopback image server.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // "jwindow" is the global name the page uses. The scripts this class sends back, such as
        // jwindow.share(...) and jwindow.listen(...), rely on the same name.
        webView.addJavascriptInterface(jsBridge, "jwindow");
        webView.setWebChromeClient(chromeClient = new FileChooserClient(context));

        webView.setWebViewClient(new LinkClickClient(this));
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setOnTouchListener(new ArticleTouchListener(this));


        // Every online or offline change resends the page's online state. Before the "init"
        // command this does nothing, because updateOnlineState checks initialized.
        onlineSubscription = AppUtils.subscribeOnlineChanges(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean online) throws Exception {
                updateOnlineState(false);
            }
        });
    }

    /**
     * The current article matches when the id equals its title, display title or subtitle.
     * Otherwise the catalog is searched by id. The result is null when there is no catalog, when
     * the id is null or empty, or when the catalog has no match.
     */
    public final Article findArticle(String articleId) {
        Article article = currentArticle;
        if ((article != null) && (article.title.equals(articleId) ||
                article.getDisplayTitle().equals(articleId) ||
                article.subtitle.equals(articleId))) {
            return currentArticle;
        }
        if ((catalog != null) && (!TextUtils.isEmpty(articleId))) {
            return catalog.findArea(articleId);
        }
        return null;
    }

    /**
     * JSONObject.quote escapes backslashes, double quotes and control characters and wraps the
     * text in double quotes. The outer quotes are cut off, and single quotes are then escaped, so
     * the result can sit inside a '...' JavaScript literal. For example, it's "x" becomes it\'s
     * \"x\". A null value becomes the text null through String.valueOf.
     */
    static String escapeJs(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1).replace("'", "\\'");
    }

    @Override
    public void accept(Object o) throws Exception {
        final List<Service> services = (List<Service>) o;
        updateCurrentService(true);
    }

    /**
     * Returns an empty list for null or empty input. Each article is serialized with the image
     * server's base URL, so its image links point at the loopback server.
     */
    public final List<JSONObject> buildArticleJson(List<Article> articles) {
        List<JSONObject> result = new ArrayList();
        if ((articles != null) && (!articles.isEmpty())) {
            for (Article a : articles) {
                result.add(ArticleShare.articleToJson(a, localServer.getBaseUrl()));
            }
        }
        return result;
    }

    /**
     * Returns the router backstack that Navigator finds for the hosting activity.
     */
    public final com.bluelinelabs.conductor.Router getThumbnailLoader() {
        return Navigator.findRouterBackstack(context);
    }

    /**
     * The length check uses the trimmed text, so "ab " counts as 2 characters and clears the
     * highlight with an empty string. The untrimmed text is what gets sent when the check passes.
     */
    public final void highlightSearchText() {
        if (destroyed)
            return;
        if ((searchText != null) && (searchText.trim().length() >= 3)) {
            // Escape the text so it stays inside the JavaScript string literal
            String escaped = searchText.replace("\\", "\\\\").replace("'", "\\'");
            runJavaScript(String.format("TextViewAPI.HighlightString(['%s'])", escaped));
        } else {
            runJavaScript("TextViewAPI.HighlightString([''])");
        }
    }

    /**
     * Before queueing, every pending script whose text contains the transaction string is removed,
     * so only the newest script of each kind survives. For example, two showTopNewsView calls made
     * before the online state is set leave only the later one. The match is by substring, so the
     * transaction key must not appear inside unrelated scripts.
     */
    public final void queueScript(String script, String transaction) {
        synchronized (pendingScripts) {
            for (int i = 0; i < pendingScripts.size();) {
                if (pendingScripts.get(i).contains(transaction))
                    pendingScripts.remove(i);
                else
                    i++;
            }
            if (onlineStateSet)
                runJavaScript(script);
            else
                pendingScripts.add(script);
        }
    }

    /**
     * True only when the text view is ready, the controller is not destroyed, and at least one of
     * the bookmark or expand-gesture invisibility preferences is false. When both preferences are
     * true, no update timeout is scheduled.
     */
    public final boolean shouldScheduleUpdate() {
        return (textViewReady && !destroyed && (!AppContainer.getInstance()
                .getSettings().mainPrefs.getBoolean("smartflow_bookmark_invisibility", false)
                || !AppContainer.getInstance().getSettings().mainPrefs
                        .getBoolean("smartflow_expand_gestures_invisibility", false)));
    }

    /**
     * Retries every 500 ms until the page has reported ready. Once destroyed, the else branch runs
     * instead, and runJavaScript discards the script. Boolean.valueOf formats as true or false,
     * which are valid JavaScript literals.
     */
    public void setReadingStatsRunning(final boolean running) {
        if ((!pageReady) && (!destroyed)) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    setReadingStatsRunning(running);
                }
            }, 500L);
        } else {
            runJavaScript(String.format("TextViewAPI.ReadingStatStartStop(%s)", Boolean.valueOf(running)));
        }
    }

    /**
     * evaluateJavascript must run on the UI thread, so the call is always posted to the main
     * handler, even when the caller is already on it. Scripts are evaluated in the order they were
     * posted.
     */
    public final void runJavaScript(final String script) {
        if (destroyed)
            return;
        // The online state carries the session ticket, keep it out of the log
        String logged = script.contains("SetOnlineState") ? "TextViewAPI.SetOnlineState(...)" : script;
        LogRouter.broadcast.debug(TAG_JS, "runJavaScript:".concat(logged));
        AppUtils.mainHandler().post(new Runnable() {
            public void run() {
                webView.evaluateJavascript(script, null);
                // The flag is set only after SetOnlineState has been evaluated, so any script
                // waiting in the queue reaches the page after the online state does.
                if (script.contains("SetOnlineState"))
                    onlineStateSet = true;

                // Each run takes at most one pending script and sends it through runJavaScript.
                // That script's own run then takes the next one, so the queue empties in first-in,
                // first-out order, one script per main-loop turn.
                if (onlineStateSet) {
                    synchronized (pendingScripts) {
                        if (!pendingScripts.isEmpty())
                            runJavaScript(pendingScripts.remove(0));
                    }
                }
            }
        });
    }

    /**
     * Retries every 500 ms until the text view reports ready, then makes the article current and
     * forces the page to jump to it. The retries stop once the controller is destroyed.
     */
    public void openArticleWhenReady(final Article article) {
        if ((!textViewReady) && (!destroyed)) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    openArticleWhenReady(article);
                }
            }, 500L);
        } else {
            setCurrentArticle(article, true);
        }
    }

    /**
     * The article is always stored. The page only jumps to it when content is loaded and force is
     * true. The display title is escaped with escapeJs so it stays inside the quoted literal.
     */
    public void setCurrentArticle(Article article, boolean force) {
        currentArticle = article;
        if ((article != null) && (contentLoaded) && (force))
            runJavaScript(String.format("TextViewAPI.jumptoArticle('%s')", new Object[] { escapeJs(article.getDisplayTitle()) }));
    }

    /**
     * This debounces highlighting. A new call cancels any pending highlight, and a positive delay
     * schedules a fresh one. For example, two calls 100 ms apart with a 300 ms delay produce a
     * single highlight, 300 ms after the second call. A zero or negative delay highlights at once.
     */
    public void highlightText(String text, long delay) {
        searchText = text;
        if (highlightRunnable != null) {
            handler.removeCallbacks(highlightRunnable);
            highlightRunnable = null;
        }
        if (delay > 0L) {
            highlightRunnable = new Runnable() {
                public void run() {
                    highlightSearchText();
                }
            };
            handler.postDelayed(highlightRunnable, delay);
        } else {
            highlightSearchText();
        }
    }

    /**
     * Retries every 500 ms until the page is ready. Search is sent straight through runJavaScript.
     * The other named views go through queueScript with a transaction key, so they wait for the
     * online state and replace earlier requests for the same view. Search and Opinion call
     * profile.toString() without a null check, so they need a query whose string form is a valid
     * JavaScript argument.
     */
    public void showView(final ViewMode mode, final SearchQuery profile) {
        if ((!pageReady) && (!destroyed)) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    showView(mode, profile);
                }
            }, 500L);
            return;
        }
        this.mode = mode;
        if (mode.equals(ViewMode.Search)) {
            runJavaScript(String.format("TextViewAPI.showFtsView(%s)", new Object[] { profile
                    .toString(), }));
        } else if (mode.equals(ViewMode.TopNews)) {
            queueScript(String.format("TextViewAPI.showTopNewsView()",
                    new Object[0]), "showTopNewsView");
            // Switching to top news records an activity stop with the tracker. Switching to
            // bookmarks records a view of a collection with id "all" and type 1.
            AppContainer.getInstance().preferencesStore.logActivityStop(context);
        } else if (mode.equals(ViewMode.Bookmarks)) {
            queueScript(String.format("TextViewAPI.showBookmarksView()",
                    new Object[0]), "showBookmarksView");
            Collection collection = new Collection();
            collection.id = "all";
            collection.name = "All";
            collection.type = 1;
            AppContainer.getInstance().preferencesStore.logCollectionViewed(context, collection);
        } else if (mode.equals(ViewMode.Monitors)) {
            queueScript(String.format("TextViewAPI.showMonitorsView()",
                    new Object[0]), "showMonitorsView");
        } else if (mode.equals(ViewMode.Opinion)) {
            queueScript(String.format("TextViewAPI.showOpinion(%s)",
                    new Object[] { profile.toString(), }), "showOpinion");
        } else if (mode.equals(ViewMode.Profile)) {
            if (profile != null) {
                queueScript(String.format("TextViewAPI.showProfileView(%s)",
                        new Object[] { profile.toString(), }), "showProfileView");
            } else {
                queueScript("TextViewAPI.showProfileView()", "showProfileView");
            }
        } else {
            runJavaScript("TextViewAPI.showTextView()");

            if (profile != null) {
                openArticleWhenReady(profile.profile);
            }
        }
        if (view != null) {
            ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) view;
        }
    }

    /**
     * Each profile becomes an object with id, type, trackerId and version. A tracking block is
     * added only when the profile has a config, and it carries the same version and a fixed ttl
     * string of "1440". Event ids pageview.preview, pageview.zoom and issue.open are left out. For
     * example, events {a, pageview.zoom} produce a single entry named a.
     */
    public final String serializeEventConfigs(List<AnalyticsProfile> configs) {
        JsonArray result = new JsonArray();
        for (AnalyticsProfile config : configs) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", config.id);
            obj.addProperty("type", Integer.valueOf(config.type));
            obj.addProperty("trackerId", config.trackerID);
            obj.addProperty("version", Long.valueOf(config.version));
            if (config.config != null) {
                JsonObject tracking = new JsonObject();
                tracking.addProperty("version", Long.valueOf(config.version));
                tracking.addProperty("ttl", "1440");
                JsonArray events = new JsonArray();
                for (String eventId : config.config.events
                        .keySet()) {
                    if ((!eventId.equals("pageview.preview")) &&
                            (!eventId.equals("pageview.zoom")) &&
                            (!eventId.equals("issue.open"))) {

                        JsonObject event = new JsonObject();
                        event.addProperty("name", eventId);
                        event.addProperty("pattern", config.config.events.get(eventId));
                        events.add(event);
                    }
                }
                tracking.add("events", events);
                obj.add("config", tracking);
            }
            result.add(obj);
        }
        return result.toString();
    }

    /**
     * Retries every 250 ms until content is loaded. The info string is inserted as raw script
     * text, so it must already be a valid JavaScript expression, such as JSON.
     */
    public void updateArticleInfo(final String info) {
        if ((!contentLoaded) && (!destroyed)) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateArticleInfo(info);
                }
            }, 250L);
        } else {
            runJavaScript(String.format("TextViewAPI.updateDynamicArtInfo(%s)", new Object[] { info }));
        }
    }

    /**
     * Does nothing before the "init" command. A locked or restricted billing state, or no network,
     * sends {"state":"offline"} at once. Otherwise a ticket and the preloaded home feed are
     * fetched on the io scheduler. The state is online only when the ticket is non-empty, and the
     * preload is included only in that case.
     */
    public final void updateOnlineState(final boolean loadPreload) {
        if (!initialized)
            return;
        if (AppContainer.getInstance().getBillingClient().isLocked()
                || AppContainer.getInstance().getBillingClient().isRestricted()
                || !AppUtils.isOnline()) {
            JsonObject result = new JsonObject();
            result.addProperty("state", "offline");

            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", new Object[] { result.toString() }));
        } else {
            io.reactivex.disposables.CompositeDisposable composite = this.disposables;
            io.reactivex.internal.operators.single.SingleFromCallable n = new io.reactivex.internal.operators.single.SingleFromCallable<>(new Callable<JsonObject>() {
                @Override
                public JsonObject call() throws Exception {
                    JsonObject result = new JsonObject();
                    String ticket = AppUtils.fetchTicket(loadPreload, service);
                    JsonElement preload = HomefeedRequests.getPreloadedHomefeed(loadPreload, service);
                    if (!TextUtils.isEmpty(ticket)) {
                        result.addProperty("state", "online");
                        result.addProperty("ticket", ticket);
                        if (preload != null) {
                            result.add("preload", preload);
                        }
                    } else {
                        result.addProperty("state", "offline");
                    }
                    return result;
                }
            });
            // retry(3) gives the callable up to four attempts before the error consumer sends an
            // offline state. The consumers may run on the io thread, which is fine because
            // runJavaScript posts to the main thread itself.
            composite.add(n.subscribeOn(Schedulers.io()).retry(3L).subscribe(new io.reactivex.functions.Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject o) throws Exception {
                    runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)",
                            new Object[] { o.toString() }));
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    JsonObject result = new JsonObject();
                    result.addProperty("state", "offline");

                    runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", result.toString()));
                }
            }));
        }
    }

    /**
     * First the service is dropped if the sync manager no longer lists it. It is kept if the
     * billing client's list contains it. Otherwise the reachable service is chosen, then the only
     * service when the sync manager lists exactly one, then the first billing service. If none of
     * these applies, the service is left as it was. For example, with the sync list [A], an empty
     * billing list and no reachable service, the result is A.
     */
    public final void updateCurrentService(boolean notifyJs) {
        List<Service> services = AppContainer.getInstance().getSyncManager().getAllServices();
        if (!services.contains(this.service)) {
            this.service = null;
        }

        Service currentService = this.service;

        try {
            services = AppContainer.getInstance().getBillingClient().getAllServices();
            if (services.contains(this.service)) {
                return;
            }

            Service preferredService = AppContainer.getInstance().getSyncManager().getReachableService();
            if (preferredService != null) {
                this.service = preferredService;
            } else {
                List<Service> reachable = new ArrayList<>(AppContainer.getInstance().getSyncManager().getAllServices());
                if (reachable.size() == 1) {
                    this.service = reachable.get(0);
                } else if (services.size() > 0)
                    this.service = services.get(0);
            }
        } finally {
            // Runs on every exit, including the early return. The page is told only when the
            // service actually changed to a non-null value and notifyJs is true. It then receives
            // the device-account flag and a fresh online state.
            if ((currentService != this.service) && (this.service != null) && (notifyJs)) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})",
                        this.service == null || this.service.isDeviceAccount() ? "1" : "0"));
                updateOnlineState(false);
            }
        }
    }

    /**
     * Pixel rectangles for the tooltip overlay, built from the page coordinates in
     * getResults("getTooltipElements") and handed to the root view on the main thread.
     */
    public static class TooltipRects {

        public List<Rect> bookmarkRects = new ArrayList();

        public List<Rect> readMoreRects = new ArrayList();
    }

    /**
     * Methods the page calls on the jwindow object. Many commands reply by running
     * jwindow.X(TextViewAPI.getWaitingData('token')), so the page hands its stored data back
     * through the matching method here in a second call. The constructor is private, so only the
     * controller creates the bridge.
     */
    public class JsBridge {
        public final ArticleHtmlController host = ArticleHtmlController.this;

        private JsBridge() {
        }

        /**
         * Online, the frames are sent as a reading-map message with the current time, the
         * time-zone offset and the device, OS and application descriptors. Offline, the raw frames
         * string is handed to a log task with code 3 instead.
         */
        @JavascriptInterface
        public void addReadingStats(String frames) {
            ReadingMapDispatcher map = AppContainer.getInstance().getPageLoader();
            Objects.requireNonNull(map);
            if (AppUtils.isOnline()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Locale.US);
                ConcurrentLinkedQueue concurrentLinkedQueue = new ConcurrentLinkedQueue();

                Calendar cal = Calendar.getInstance();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                TimeZone timeZone = cal.getTimeZone();
                // The offset is in minutes with the sign inverted, and it includes DST savings
                // while daylight time is in effect. For example, a zone of UTC+2 outside DST gives
                // 7,200,000 ms, which is 120 minutes, sent as "-120".
                String offset = String.valueOf(-timeUnit.convert(timeZone.getRawOffset() +
                        (timeZone.inDaylightTime(cal.getTime()) ? timeZone.getDSTSavings() : 0), TimeUnit.MILLISECONDS));


                String json = formatter.format(Long.valueOf(System.currentTimeMillis()));

                // Splits the frames string into items using the reading-map dispatcher. Each item
                // is then parsed as JSON and added to the frames array.
                ArrayList<String> readingMapIdChain = new ReadingMapIdChain(map, frames);



                JsonArray frameArr = new JsonArray();

                for (String item : readingMapIdChain) {
                    frameArr.add(new JsonParser().parse(item));
                }

                JsonObject args = new JsonObject();

                args.addProperty("userCurrentTime", json);
                args.addProperty("userTimeOffset", offset);
                args.addProperty("view", "Articles");

                args.add("frames", frameArr);
                args.add("device", ReadingMapSession.deviceJson);
                args.add("os", ReadingMapSession.osJson);
                args.add("application", ReadingMapSession.appJson);

                String data = args.toString();
                TaskExecutor.DEFAULT.execute(new ReadingMapMessageTask(map, "ReadingMapService", data));

            } else {
                TaskExecutor.DEFAULT.execute(new ReadingMapLogTask(map, "ReadingMapService", 3, frames));
            }

        }

        @JavascriptInterface
        public void call(String query) {
            if (destroyed)
                return;
            LogRouter.LogTree broadcast = LogRouter.broadcast;
            broadcast.debug(TAG_JS, "requestFromHtmlView ".concat(query));
            String result = null;
            if ((query.startsWith("http://")) || (query.startsWith("https://"))) {
                AppUtils.mainHandler().post(new ExternalAuthRunnable(ArticleHtmlController.this, query));
                return;
            }

            Map<String, String> parms = LocalHttpServer.parseQuery(query);

            String cmd = parms.remove("cmd");
            if ((cmd == null) || (cmd.length() == 0) || (destroyed))
                return;
            // Each update removes the pending timeout. The first update also marks the text view
            // ready and resumes the root view, which lets openArticleWhenReady proceed. A new
            // 5-second timeout is then scheduled if shouldScheduleUpdate allows it.
            if (cmd.equalsIgnoreCase("textviewupdate")) {
                handler.removeCallbacks(textViewUpdateTimeout);
                if (!textViewReady) {
                    textViewReady = true;
                    if (view != null)
                        ((ArticleHtmlWebViewRoot) view).onResumeView();
                }
                if (shouldScheduleUpdate()) {
                    handler.postDelayed(textViewUpdateTimeout, 5000L);
                }

            } else if (cmd.equalsIgnoreCase("updateOnlineState"))
                updateOnlineState(true);
            else if (cmd.equalsIgnoreCase("gettoc")) {
                // The loaded flag is read under the TocState lock. When nothing is loaded yet, an
                // error is logged and no load is posted.
                synchronized (tocState) {
                    if (!tocState.loaded) {
                        broadcast.error(TAG_JS, "Unable to load data");
                        return;
                    }
                }
                handler.post(new TocLoadRunnable(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("copy")) {
                if (parms.containsKey("artid")) {
                    Article article = findArticle(parms.get("artid"));
                    if (article == null)
                        return;
                    StringBuilder copyToClipboard = new StringBuilder();
                    String title = "";
                    if ((article.getHeadline() != null) && (article.getHeadline().text != null)) {
                        title = article.getHeadline().text;
                        copyToClipboard.append(title).append("\n");
                    }
                    if (article.findSubhead() != null) {
                        copyToClipboard.append(article.findSubhead().text).append("\n");
                    }
                    ArticleLabel dateline = article.dateline;
                    if (dateline != null)
                        copyToClipboard.append(dateline.text).append("\n");
                    copyToClipboard.append(article.issue.getTitle()).append("\n");
                    copyToClipboard.append(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
                            .format(article.issue.getDate()))
                            .append("\n");

                    copyToClipboard.append("\n");
                    if (article.findTeaser() != null)
                        copyToClipboard.append(article.findTeaser().text).append(". ");

                    List<String> textLines = article.collectTextLines(
                            true, true, false);
                    for (String line : textLines) {
                        copyToClipboard.append(line).append("\n");
                    }
                    copyToClipboard.append("\n\n")
                            .append(ArticleShare.buildCopyrightText(AppContainer.getInstance()
                                            .appContext
                                            .getString(R.string.copyright_send_by_article),
                                    AppContainer.getInstance()
                                            .appContext
                                            .getString(R.string.copyright_receipt_article)));

                    ClipboardManager clipboard =
                            (ClipboardManager) AppContainer.getInstance().appContext
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(title,
                            copyToClipboard.toString()));
                    Toast.makeText(AppContainer.getInstance().appContext,
                            R.string.copied_to_clipboard, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Without an article id, only the first comma-separated token is used. For
                    // example, tokens "t1,t2" fetch the waiting data for t1, which the page passes
                    // back to copyArticle.
                    if (parms.containsKey("tokens")) {
                        runJavaScript(new StringBuilder()
                                .append("jwindow.copyArticle(TextViewAPI.getWaitingData('")
                                .append(escapeJs(parms.get("tokens").split(",")[0])).append("'))").toString());
                    }
                }
            } else if (cmd.equalsIgnoreCase("changeMode")) {
                handler.post(new ArticleUpdateRunnable(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("log")) {
                if (parms.containsKey("message"))
                    broadcast.debug(TAG_JS, parms.get("message"));
            } else if (cmd.equalsIgnoreCase("ready")) {
                // When the page reports ready, it is configured in this order: context menu
                // override, the fixed sharing and recommender config, the issue-specific actions
                // config, the thumbnail path when needed, the initial view for the current mode,
                // and finally the listener's onHidden.
                pageReady = true;
                runJavaScript("TextViewAPI.contextMenuOverride('share')");
                Objects.requireNonNull(StateHolder.instance);
                runJavaScript(String.format(
                        "TextViewAPI.ActionsConfig({config: "
                                + "{native: {sharing: {email: true, facebook:true, twitter:true}}, "
                                + "features: {recommender: {enabled: %s}}}})",
                        new Object[] { "false" }));

                // Restricted mode is 1 when the billing state is restricted or locked, when there
                // is no service, or when the service is in offline mode.
                int restrictedMode = (AppContainer.getInstance().getBillingClient().isRestricted()
                        || ((service == null) || (service.offlineMode)) ||
                        (AppContainer.getInstance().getBillingClient().isLocked())) ? 1 : 0;

                ActionsConfig config = ActionsConfig.forIssue(issue, service);
                config.pageViewing = true;
                config.translation = smartFlowEnabled;
                runJavaScript(config.toString());

                // Offline or restricted, the page loads thumbnails from the loopback server, which
                // renders them in resolveFile.
                if ((issue != null) && (
                        (restrictedMode != 0) || (!AppUtils.isOnline()))) {
                    runJavaScript(String.format("TextViewAPI.Parameters( { ThumbsPath:'%s' } )",
                            new Object[] { localServer.getBaseUrl() }));
                }

                // An id made only of digits is inserted as a number literal, and any other id as a
                // JSON string. For example, "12345" gives {articleId:12345}, while "a-1" gives
                // {articleId:"a-1"}.
                if (mode == ViewMode.TopNews) {
                    if (TextUtils.isEmpty(topNewsArticleId))
                        queueScript("TextViewAPI.showTopNewsView()", "showTopNewsView");
                    else {
                        queueScript(new StringBuilder()
                                .append("TextViewAPI.showTopNewsView({articleId:")
                                .append(TextUtils.isDigitsOnly(topNewsArticleId) ? topNewsArticleId
                                        : JSONObject.quote(topNewsArticleId)).append("})").toString(),
                                "showTopNewsView");

                        topNewsArticleId = null;
                    }
                } else if (mode == ViewMode.Bookmarks) {
                    queueScript("TextViewAPI.showBookmarksView()", "showBookmarksView");
                } else if (mode == ViewMode.Monitors) {
                    queueScript("TextViewAPI.showMonitorsView()", "showMonitorsView");
                } else if (mode == ViewMode.Profile) {
                    queueScript("TextViewAPI.showProfileView()", "showProfileView");
                } else if ((mode == ViewMode.SmartFlow) || (mode == ViewMode.Search)) {
                    if ((issue != null) && (issue.issueContent != null)) {
                        try {
                            JSONObject args = new JSONObject();
                            args.putOpt("id", issue.getIssueId());
                            args.putOpt("mid", issue.getItemId());
                            args.putOpt("page", Integer.valueOf(issue.currentPageNumber));
                            args.putOpt("article", (currentArticle != null) ?
                                    currentArticle.getDisplayTitle() : "");


                            args.putOpt("language", issue.getIssueInfo().language);
                            args.putOpt("smartVersion", issue.getIssueInfo().getVersion());
                            args.putOpt("loadTextView",
                                    (mode != ViewMode.SmartFlow || issue.issueContent == null) ? 0 : 2);
                            args.putOpt("title", issue.getTitle());

                            runJavaScript(String.format("TextViewAPI.InitIssue(%s)",
                                    new Object[] { args.toString() }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (view != null) {
                    ArticleHtmlWebViewRoot.ArticleListener listener = ((ArticleHtmlWebViewRoot) view).listener;
                    if (listener != null)
                        listener.onHidden();
                }
            } else if (cmd.equalsIgnoreCase("jumptopageevent")) {
                if (parms.containsKey("pageno")) {
                    issue.setCurrentPageNumber(Integer.parseInt(parms.get("pageno")));
                    if (view != null) {
                        ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) view;
                        if (root.listener != null) {
                            ArticleHtmlWebViewRoot.ArticleListener listener = root.listener;
                            if (listener != null)
                                listener.onPageJumped();
                        }
                    }
                }
            } else if ((cmd.equalsIgnoreCase("share")) || (cmd.startsWith("share."))) {
                if (parms.containsKey("artid")) {
                    Article article = findArticle(parms.get("artid"));
                    if (article == null)
                        return;
                    setCurrentArticle(article, false);
                    AppUtils.shareArticle(context, service, article);
                } else {
                    if (parms.containsKey("tokens")) {
                        runJavaScript(new StringBuilder()
                                .append("jwindow.share('").append(escapeJs(cmd.replace("share.", "")))
                                .append("',TextViewAPI.getWaitingData('")
                                .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                    }
                }
            } else {
                // With an article id, the article becomes current, and the refresh runs only when
                // a view is attached. With tokens, the page's data comes back through the bridge's
                // listen method.
                if (cmd.equalsIgnoreCase("listen")) {
                    if (parms.containsKey("artid")) {
                        Article article = findArticle(parms.get("artid"));
                        if (article == null)
                            return;
                        setCurrentArticle(article, false);
                        if (view != null) {
                            handler.post(new ArticleRefreshRunnable(ArticleHtmlController.this, article));
                        }
                    } else {
                        if (parms.containsKey("tokens")) {
                            runJavaScript(new StringBuilder()
                                    .append("jwindow.listen(TextViewAPI.getWaitingData('")
                                    .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                        }
                    }
                } else if (cmd.equalsIgnoreCase("print")) {
                } else if (cmd.equalsIgnoreCase("pageview")) {
                    // A known article becomes current. If the article is unknown and the issue id
                    // is missing or belongs to another issue, that issue is opened with a forced
                    // refresh and the method returns without the refresh below. For example, artid
                    // alone with no match leaves issueId null, opens nothing and returns. For the
                    // current issue, the article is cleared, and a page given as digits is jumped
                    // to.
                    if ((parms.containsKey("artid")) || (parms.containsKey("issueid"))) {
                        String articleId = parms.get("artid");
                        String issueId = parms.get("issueid");
                        String page = parms.get("page");
                        Article article = findArticle(articleId);
                        if (article != null) {
                            setCurrentArticle(article, false);
                        } else {
                            if ((issue == null) || (!issue.getIssueId().equals(issueId))) {
                                if (!TextUtils.isEmpty(issueId)) {
                                    NewspaperInfo info = NewspaperInfo.parseFromString(issueId);
                                    info.subtitle = articleId;
                                    try {
                                        // A page that cannot be parsed is only logged, so the info
                                        // keeps the value parseFromString gave it. An empty page
                                        // becomes 0.
                                        info.issueId = (!TextUtils.isEmpty(page) ? Integer.parseInt(page) : 0);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    OpenOptions options = new OpenOptions(info);
                                    options.forceRefresh = true;
                                    CatalogHelpers.openOrFetchIssue(context, options, null);
                                }
                                return;
                            }
                            setCurrentArticle(null, false);
                            if ((view != null) && (TextUtils.isDigitsOnly(page))) {
                                issue.setCurrentPageNumber(Integer.parseInt(page));
                                ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) view;
                                if (root.listener != null) {
                                    ArticleHtmlWebViewRoot.ArticleListener listener = root.listener;
                                    if (listener != null)
                                        listener.onPageJumped();
                                }
                            }
                        }
                    }

                    // Also reached when neither artid nor issueid is present, so the page view is
                    // refreshed in that case too.
                    handler.post(new ArticleWebViewRefreshTask(ArticleHtmlController.this));
                } else if (cmd.equalsIgnoreCase("init")) {
                    // Set before the scripts are sent, so the updateOnlineState call at the end
                    // actually sends a state. The device type is Tablet when the screen size class
                    // is above 3. The UI language is the normalized language code, a hyphen and
                    // the lowercase country.
                    initialized = true;
                    runJavaScript(String.format("TextViewAPI.Init(%s)",
                            String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s'}",
                                    "Android", Build.MODEL, AppUtils.deviceScreenSize > 3 ? "Tablet" : "Phone",
                                    Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, "0",
                                    AppContainer.getInstance().appContext.getString(R.string.smart_flow_custom_css),
                                    Language.normalizeIso(Locale.getDefault().getLanguage()) +
                                            "-" + Locale.getDefault().getCountry().toLowerCase())));

                    runJavaScript(String.format(
                            "TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})",
                            new Object[] { ResourceSource.onlineViewSource.getServiceUrl(service) }));
                    // Sends fixed values for DisableFullScreen 1, screensToBuild 2, noEventStream
                    // 1, allowDeviceAccountSharing 0 and SFisDisabled 1. Only IsDeviceAccount and
                    // enableOpinions depend on the service and the feature flags.
                    runJavaScript(
                            String.format(
                                    "TextViewAPI.Parameters("
                                            + "{ DisableFullScreen:%s, screensToBuild:%s, " +
                                            "IsDeviceAccount:%s, noEventStream:1, enableOpinions:%s, allowDeviceAccountSharing: %s, SFisDisabled: %s})",

                                    new Object[] { "1", Integer.valueOf(2),
                                            (service != null) && (service.isDeviceAccount()) ?
                                                    "1" : "0",
                                            AppContainer.getInstance()
                                                    .getSessionManager().featureFlags
                                                    .isOpinionEnabled() ? "1" : "0", "0", "1"
                                    }));

                    // Each provider registered with the notification hub is announced by id, so
                    // the page can start its login flow through the "externalAuthentication"
                    // command.
                    for (AuthProvider provider : AppContainer.getInstance()
                            .getNotificationHub().providers.values()) {
                        runJavaScript(String.format(
                                "TextViewAPI.registerExternalAuthentication('%s')",
                                new Object[] { provider.getId() }));

                    }
                    updateOnlineState(false);
                } else if (cmd.equals("readingStats")) {
                    runJavaScript(new StringBuilder()
                            .append("jwindow.addReadingStats(TextViewAPI.getWaitingData('")
                            .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                } else if (cmd.equalsIgnoreCase("ftsquery")) {
                    // Results are cleared first, so an empty search text leaves null behind and
                    // sends no statistics. Every match counts toward the total. A match in the
                    // current issue counts toward midCount, and toward cidCount too when the issue
                    // id's first four characters equal the catalog id. For example, 5 matches with
                    // 2 from the current issue give 5, 2 and 2, so cidCount never exceeds
                    // midCount.
                    ftsResults = null;
                    String searchText = parms.get("searchText");
                    if (!TextUtils.isEmpty(searchText)) {
                        SearchIndex fts = AppContainer.getInstance().getApiClient();
                        ftsResults = fts.findArticles(new SearchQuery(searchText));

                        SearchQuery searchQuery = new SearchQuery(searchText);
                        int totalCount = 0;
                        int catalogCount = 0;
                        int issueCount = 0;
                        LibraryItem item = issue;
                        for (HashMap<String, String> map : fts.queryMatches(searchQuery)) {
                            String issueId = map.get("issue_id");
                            totalCount++;
                            if ((item != null) && (item.getIssueId().equals(issueId))) {
                                issueCount++;
                                if (item.getCid().equals(issueId.substring(0, 4)))
                                    catalogCount++;
                            }
                        }
                        runJavaScript(String.format(
                                "TextViewAPI.ftsPutStatistics({totalCount:%d, cidCount:%d, midCount:%d})",
                                new Object[] { Integer.valueOf(totalCount),
                                        Integer.valueOf(catalogCount),
                                        Integer.valueOf(issueCount) }));
                    }
                } else if (cmd.equalsIgnoreCase("getftsresults")) {
                    // Sends one ftsPut per article, then ftsFinalize(1). With null or empty
                    // results, only the finalize call is sent.
                    Iterator<JSONObject> results = buildArticleJson(ArticleHtmlController.this.ftsResults).iterator();
                    while (results.hasNext()) {
                        JSONObject articleJson = results.next();
                        runJavaScript(new StringBuilder()
                                    .append("TextViewAPI.ftsPut(")
                                    .append(articleJson.toString()).append(")")
                                    .toString());
                    }
                    runJavaScript("TextViewAPI.ftsFinalize(1)");
                } else if (cmd.equalsIgnoreCase("updateSearchText")) {
                    runJavaScript(new StringBuilder()
                            .append("jwindow.updateSearchText(TextViewAPI.getWaitingData('")
                            .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                } else if (cmd.equalsIgnoreCase("purchaseIssue")) {
                    // A null article id is sent as an empty parameter. The mapped response is
                    // observed on the main thread before the completion or error handler runs.
                    if (parms.containsKey("articleid")) {
                        String articleId = parms.get("articleid");
                        ApiRequest request = new ApiRequest(service, "articles/GetArticleInfo");
                        request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
                        disposables.add(request.get().map(ArticleInfoMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PurchaseCompleteHandler(ArticleHtmlController.this),
                                        new PurchaseErrorConsumer(ArticleHtmlController.this)));
                    }
                } else if (cmd.equalsIgnoreCase("showCatalog")) {
                    // With tokens, the page's filter comes back through getResults("showCatalog").
                    // Without them, the catalog refresh is posted directly.
                    if (parms.containsKey("tokens")) {
                        runJavaScript(new StringBuilder()
                                .append("jwindow.getResults('showCatalog', TextViewAPI.getWaitingData('")
                                .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                    } else {
                        AppUtils.mainHandler().post(new RefreshTask(ArticleHtmlController.this));
                    }
                } else if (cmd.equalsIgnoreCase("goback")) {
                    if (view != null) {
                        AppUtils.mainHandler().post(new ArticleWebViewShowTask(ArticleHtmlController.this));
                    }
                } else if (cmd.equalsIgnoreCase("bookmark")) {
                    // The article's legacyName holds the bookmark id while it is bookmarked. Any
                    // type other than "added", including a missing one, clears it.
                    if (parms.containsKey("artid")) {
                        Article a = findArticle(parms.get("artid"));
                        if (a != null) {
                            if ("added".equals(parms.get("type")))
                                a.legacyName = parms.get("bookmarkId");
                            else {
                                a.legacyName = null;
                            }
                        }
                    }
                } else if (cmd.equals("updateUI")) {
                    if (parms.containsKey("tokens")) {
                        runJavaScript(new StringBuilder()
                                .append("jwindow.updateUI(TextViewAPI.getWaitingData('")
                                .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                    }
                } else if (cmd.equals("signIn")) {
                    AppUtils.mainHandler().post(new ServiceCallRunnable(ArticleHtmlController.this));
                } else if (cmd.equals("articleCommentsCountUpdate")) {
                    // A count of "undefined" is ignored. Any other count must be an integer,
                    // because Integer.valueOf throws NumberFormatException otherwise.
                    if ((view != null) && (!"undefined".equals(parms.get("count")))) {
                        String articleId = parms.get("artid");
                        int commentsCount = Integer.valueOf(parms.get("count"));
                        ArticleHtmlWebViewRoot.ArticleListener listener = ((ArticleHtmlWebViewRoot) view).listener;
                        if (listener != null)
                            listener.onProgress(articleId, commentsCount);
                    }
                } else if (cmd.equals("bookmarked")) {
                    if (view != null) {
                        String id = parms.get("artid");
                        // result stays null unless the action is "added", so the listener receives
                        // the article id with a null bookmark id for a removal.
                        if ("added".equals(parms.get("action")))
                            result = parms.get("bookmarkId");
                        ArticleHtmlWebViewRoot.ArticleListener listener = ((ArticleHtmlWebViewRoot) view).listener;
                        if (listener != null)
                            listener.onJsEvent(id, result);
                    }
                } else if (cmd.equals("externalAuthentication")) {
                    String provider = parms.get("provider");
                    String authType = parms.get("authtype");

                    authManager = AppContainer.getInstance().getNotificationHub();
                    // The provider lookup is asynchronous. AuthFlowHandler receives the provider
                    // together with the requested auth type, and the subscription is disposed with
                    // the others.
                    disposables.add(authManager.getProvider(provider)
                            .subscribe(new AuthFlowHandler(ArticleHtmlController.this, authType, provider)));
                } else if (cmd.equals("showAccount")) {
                    AppUtils.mainHandler().post(new SaveIssueTask(ArticleHtmlController.this));
                } else if (cmd.equals("analytics")) {
                    runJavaScript(new StringBuilder()
                            .append("jwindow.getResults('analytics', TextViewAPI.getWaitingData('")
                            .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                } else if (cmd.equals("openUrlInExternalBrowser")) {
                    try {
                        // The component and selector are cleared so that the system resolves any
                        // app able to browse the URL. When no app can, the
                        // ActivityNotFoundException is caught and the request is silently dropped.
                        Intent activity = new Intent("android.intent.action.VIEW");
                        activity.setData(Uri.parse(parms.get("url")));
                        activity.addCategory(Intent.CATEGORY_BROWSABLE);
                        activity.setComponent(null);
                        activity.setSelector(null);
                        context.startActivity(activity);
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                    }
                } else if (cmd.equals("pagesetupdated")) {
                    if (view != null) {
                        ArticleHtmlWebViewRoot.ArticleListener listener = ((ArticleHtmlWebViewRoot) view).listener;
                        if (listener != null)
                            listener.onReady();
                    }
                } else if (cmd.equals("opinionHub")) {
                    AppUtils.mainHandler().post(new TrendFilterTask(ArticleHtmlController.this, parms));
                } else if (cmd.equals("hotSpotsHub")) {
                    AppUtils.mainHandler().post(new FilterSearchTask(ArticleHtmlController.this, parms));
                } else if (cmd.equals("ap.getConfiguration")) {
                    // Without a usable service, the page gets an empty configuration list. A
                    // cached "_default" list is emitted as it is. Otherwise the list is fetched
                    // from the reachable service and written to the cache on success.
                    if ((service == null) || (service.offlineMode)) {
                        runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                    } else {
                        io.reactivex.disposables.CompositeDisposable composite = disposables;
                        ProfileService local = AppContainer.getInstance().getReaderState().profileService;

                        List<AnalyticsProfile> configs = local.issueListCache.get("_default");
                        io.reactivex.Single single;
                        if (configs == null) {
                            Service currentService = AppContainer.getInstance().getSyncManager().getReachableService();

                            single = new ApiRequest(currentService, "v1/analyticprofiles/configuration/app").get()
                                    .map(JsonArrayListMapper.INSTANCE)
                                    .doOnSuccess(new ArticleListCacheWriter(local, "_default"));
                            if (configs != null)
                                single.onErrorReturnItem(configs);
                            else
                                single.onErrorReturnItem(new ArrayList<>());
                        } else {
                            single = new io.reactivex.internal.operators.single.SingleJust<>(configs);
                        }
                        composite.add(single.subscribe(new ConfigurationSuccessConsumer(ArticleHtmlController.this),
                                new ConfigurationErrorConsumer(ArticleHtmlController.this)));
                    }
                } else if (cmd.equals("ap.getIssueConfig")) {
                    // Needs an issue. Without a usable service, the page gets an empty
                    // configuration list. Otherwise the profiles for this issue's info are fetched
                    // and handed to the list or error consumer.
                    if (issue != null) {
                        if ((service == null) || (service.offlineMode)) {
                            runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                        } else {
                            io.reactivex.disposables.CompositeDisposable composite = disposables;
                            ProfileRepository profile = AppContainer.getInstance().getReaderState();
                            Issue info = issue.getIssueInfo();
                            composite.add(profile.profileService.fetchIssueProfiles(info)
                                    .subscribe(new AnalyticProfileListConsumer(ArticleHtmlController.this),
                                            new AnalyticProfileErrorConsumer(ArticleHtmlController.this)));
                        }
                    }
                } else if (cmd.equals("ap.ga")) {
                    // Both analytics-profile commands use the same two-step reply: the page's
                    // waiting data comes back to getResults under apGa or apOjd.
                    runJavaScript(new StringBuilder()
                            .append("jwindow.getResults('apGa', TextViewAPI.getWaitingData('")
                            .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                } else if (cmd.equals("ap.ojd")) {
                    runJavaScript(new StringBuilder()
                            .append("jwindow.getResults('apOjd', TextViewAPI.getWaitingData('")
                            .append(escapeJs(parms.get("tokens"))).append("'))").toString());
                } else if (cmd.equals("onboarding")) {
                    if (view != null) {
                        AppUtils.mainHandler().post(new SubviewToggleTask(ArticleHtmlController.this, parms));
                    }
                } else if (cmd.equals("catalog")) {
                    AppUtils.mainHandler().post(new SearchIntentTask(ArticleHtmlController.this, parms));
                }
            }
        }

        @JavascriptInterface
        public void log(String msg) {
            LogRouter.broadcast.debug(TAG_JS, msg);
        }

        @JavascriptInterface
        public void share(final String title, final String url) {
            handler.post(new IndexDocumentTask(this, url));
        }

        @JavascriptInterface
        public void updateSearchText(String text) {
            if (view != null) {
                handler.post(new Runnable() {
                    public void run() {
                        Objects.requireNonNull((ArticleHtmlWebViewRoot) view);
                    }
                });
            }
        }

        /**
         * A value that does not parse into an article is logged and ignored. A parsed article
         * becomes current without a jump, and the comment view is shown only when a view is
         * attached.
         */
        @JavascriptInterface
        public void listen(String value) {
            Article article;
            try {
                article = AppUtils.parseArticle(
                        new JsonParser().parse(value).getAsJsonObject());

            } catch (Throwable e) {
                e.printStackTrace();
                article = null;
            }
            if (article != null) {
                setCurrentArticle(article, false);
                if (view != null)
                    handler.post(new ShowCommentTask(this, article));
            }
        }

        @JavascriptInterface
        public void getResults(final String artid, final String value) {
            LogRouter.broadcast.debug(TAG_JS,
                    "getResult callback: " + artid + ", Data: " + value);
            if ("shareEmail".equals(artid)) {
                try {
                    AppUtils.sendEmail(context,
                            new JsonParser().parse(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("getTooltipElements".equals(artid)) {
                // Each element's x and y are scaled by the screen density, and top is shifted down
                // by the action bar height. Read-more boxes are 44 by 44 and bookmark boxes 28 by
                // 22, before scaling. For example, density 2, x 10, y 20 and a 112 px bar give
                // left 20 and top 152, with a read-more bottom-right of (108, 240). Elements of
                // any other kind are dropped.
                if (!TextUtils.isEmpty(value))
                    try {
                        TooltipRects rects = new TooltipRects();
                        JSONArray array = new JSONArray(value);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            String kind = json.getString("kind");

                            Rect rect = new Rect(json.getInt("x"), json.getInt("y"), 0, 0);

                            rect.left = (int)(rect.left * AppUtils.density);
                            rect.top = (int)(rect.top * AppUtils.density +
                                    AppContainer.getInstance().appContext.getResources()
                                            .getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material));
                            rect.right = (int)(rect.left + 44.0F * AppUtils.density);
                            rect.bottom = (int)(rect.top + 44.0F * AppUtils.density);

                            if ("bookmark".equals(kind)) {
                                rect.right = (int)(rect.left + 28.0F * AppUtils.density);
                                rect.bottom = (int)(rect.top + 22.0F * AppUtils.density);
                                rects.bookmarkRects.add(rect);
                            } else if ("readmore".equals(kind)) {
                                rects.readMoreRects.add(rect);
                            }
                        }

                        if (view != null) {
                            ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) view;
                            Objects.requireNonNull(root);
                            AppUtils.mainHandler().post(new ArticleSetupRunnable(root, rects));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            } else {
                if ("showCatalog".equals(artid)) {
                    try {
                        JSONObject filter = new JSONObject(value);
                        // The filter is parsed here, on the bridge thread. A malformed value is
                        // only logged, so no catalog search is posted.
                        handler.post(new JsonSearchTask(this, filter));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if ("updateActiveControl".equals(artid)) {
                        if ((value != null) && (!"undefined".equals(value))) {
                            try {
                                final JSONObject control = new JSONObject(value);
                                handler.post(new Runnable() {
                                    public void run() {
                                        if (view != null) {
                                            // top and height arrive in dp and are converted to
                                            // pixels before they are compared with the visible
                                            // window frame. For example, with a visible height of
                                            // 1000, top 900 and height 200, the bottom is 1100, so
                                            // the layout moves to -100. A control taller than the
                                            // frame, say 1200, instead moves the layout to -900,
                                            // so its top edge lines up with the window top.
                                            int top = control.optInt("top");
                                            int height = control.optInt("height");
                                            LinearLayout layout = (ArticleHtmlWebViewRoot) view;
                                            Objects.requireNonNull(layout);
                                            int topPx = AppUtils.dpToPx(top);
                                            int heightPx = AppUtils.dpToPx(height);
                                            try {
                                                Rect visibleFrame = new Rect();
                                                ((Activity) layout.getContext()).getWindow().getDecorView()
                                                        .getWindowVisibleDisplayFrame(visibleFrame);
                                                int visibleHeight = visibleFrame.bottom - visibleFrame.top;
                                                int controlBottom = topPx + heightPx;
                                                // Shift the layout so the active control stays visible
                                                if (controlBottom >= visibleHeight) {
                                                    if (heightPx > visibleHeight) {
                                                        layout.setTop(-topPx);
                                                    } else {
                                                        layout.setTop(visibleHeight - controlBottom);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("analytics".equals(artid)) {
                        try {
                            JSONObject viewData = new JSONObject(value);
                            String type = viewData.optString("type");
                            // kind stays -1 for any type other than "event" or "pageview". The
                            // equals checks inside the cases decide the value, so only exact type
                            // strings are mapped.
                            byte kind = -1;
                            switch (type.hashCode()) {
                                case 96891546:
                                    if (type.equals("event"))
                                        kind = 0;
                                break;
                                case 860470708:
                                    if (type.equals("pageview"))
                                        kind = 1;
                                break;
                            }
                            switch (kind) {
                                case 1:
                                    CompositeAnalyticsTracker tracker = AppContainer.getInstance().preferencesStore;
                                    String pageUrl = viewData.getString("page");
                                    Objects.requireNonNull(tracker);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("apGa".equals(artid)) {
                        // The value must be a JSON object with trackerId and page. A tracker is
                        // created for that id, the page is set as the screen name through "&cd",
                        // and a screen-view hit is sent. Errors from the analytics library are
                        // only logged.
                        JsonObject result = new JsonParser().parse(value).getAsJsonObject();
                        String trackerId = result.get("trackerId").getAsString();
                        String page = result.get("page").getAsString();
                        try {
                            com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(AppContainer.getInstance().appContext)
                                    .newTracker(trackerId);
                            tracker.set("&cd", page);
                            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else if ("apOjd".equals(artid)) {
                        // Sends a request for the url field of the page's JSON through
                        // CookieTracker.
                        JsonObject result = new JsonParser().parse(value).getAsJsonObject();
                        CookieTracker.sendRequest(result.get("url").getAsString());
                    }
                }
            }
        }

        @JavascriptInterface
        public void copyArticle(String text) {
            ArticleShare.copyToClipboard(text);
        }

        @JavascriptInterface
        public void updateUI(final String json) {
            try {
                final JSONObject data = new JSONObject(json);
                deepLevel = data.optInt("deep");
                String viewName = data.optString("viewName");
                ViewMode value = null;
                if (!TextUtils.isEmpty(viewName)) {
                    if ("topnews".equalsIgnoreCase(viewName))
                        value = ViewMode.TopNews;
                    else if ("bookmarks".equalsIgnoreCase(viewName))
                        value = ViewMode.Bookmarks;
                    else if ("profile".equalsIgnoreCase(viewName))
                        value = ViewMode.Profile;
                    else if ("opinionstrend".equalsIgnoreCase(viewName)) {
                        value = ViewMode.Opinion;
                    }
                }
                if (value != null)
                    mode = value;
                handler.post(new Runnable() {
                    public void run() {
                        if (view != null) {
                            String value = data.optString("titleBar");
                            if ("Home Feed".equalsIgnoreCase(value)) {
                                value = context.getString(R.string.for_you);
                            }
                            boolean arrow = (mode == ViewMode.TopNews) || (mode == ViewMode.Bookmarks);
                            ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) view;
                            Objects.requireNonNull(root);
                            AppUtils.mainHandler().post(new ArticleTitleUpdateRunnable(root, value, arrow));
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The mode chooses the view the page shows. On "ready", Opinion, Similar, None and Category
     * send no initial view script. In showView, SmartFlow, Similar, None and Category all fall
     * through to the text view.
     */
    public enum ViewMode {
        SmartFlow,
        Search,
        TopNews,
        Bookmarks,
        @Deprecated
        Monitors,
        Opinion,
        Profile,
        Similar,
        None,
        Category
    }

    /**
     * Filled outside this class. The loaded flag is read under this object's lock in the "gettoc"
     * command. The constructor is package-private.
     */
    public static class TocState {

        public List<JSONObject> entries;

        public String title;

        public boolean loaded;

        TocState() {
        }
    }

    /**
     * Has no methods. Every use in the controller casts the host to ArticleHtmlWebViewRoot to
     * reach its listener and view methods.
     */
    public interface ArticleViewHost {
    }
}
