package app.view.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.sax.EndTextElementListener;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.net.AuthService$TokenRetrievalException;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.squareup.moshi.Types;

import org.xml.sax.Attributes;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.ads.AdRequest;
import app.articles.grid.ItemSpanSizeLookup;
import app.articles.grid.MixedSpanSizeLookup;
import app.bookmarks.collections.HomeFeedAdapter;
import app.catalog.net.ApiRequest;
import app.catalog.net.IdMapper2;
import app.catalog.net.QueryEmitter;
import app.catalog.net.ServiceRequest;
import app.catalog.net.ItemCollectingListener;
import app.ads.NewsstandItem;
import app.catalog.net.SubscriptionXmlListener;
import app.catalog.net.TextListMapper;
import app.catalog.net.UrlExtractor2;
import app.catalog.net.UserInfoCombiner;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.Issue;
import app.comments.IssuePages;
import app.collections.dialog.CollectionEditDialog;
import app.reader.android.core.feature.reading.views.sources.PageSetCollectionSource;
import app.comments.ReadLaterCollectionUpdater;
import app.comments.ReadLaterToggleHandler;
import app.comments.tasks.CollectionsRepository;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.dialog.Holder;
import app.dialog.PurchaseInfo;
import app.dialog.Resource;
import app.dialog.SubscriptionState;
import app.feed.ad.factory.AdViewFactory;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.logging.LogRouter;
import app.offline.items.ArticleItem;
import app.resources.download.ResourceSource;
import app.search.ClearSearchHistoryRunnable;
import app.search.SearchHistoryCallable;
import app.search.SearchIndex;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.view.model.UserInfo;
import org.joda.time.format.ISODateTimeFormat;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import app.analytics2.EventTracker;
import app.catalog.net.ArticleCommentsApi;
import app.dialog.ErrorAction;
import app.dialog.ErrorEvent;
import app.dialog.StorageUtils;
import app.opinion.ui.Opinion;
import app.settings2.AppSettings;
import app.ui.misc.EmptyComponentCallbacks;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.ixnotor.DQSyncJobService;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Static helpers shared by every part of the app: screen metrics, JSON reading, catalog filters,
 * resource states and the small service calls that several screens make.
 */
public final class AppUtils {

    /**
     * The application context; set once at start-up.
     */
    public static Context appContext;

    /**
     * Screen density of the device, so 1 dp is this many pixels.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * The base unit of comment bubbles drawn on pages: one dp in pixels.
     */
    public static final float bubbleUnit = density;

    /**
     * The screen size class (Configuration.SCREENLAYOUT_SIZE_*): 1 small, 2 normal, 3 large,
     * 4 xlarge.
     */
    public static final int deviceScreenSize = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

    /**
     * The device class used to pick thumbnail sizes; large and xlarge screens (3 and 4) get the
     * bigger pass.
     */
    public static final int deviceClass = deviceScreenSize;

    /**
     * Emits the connection state each time connectivity changes.
     */
    public static PublishSubject<Boolean> connectivity = PublishSubject.create();

    /**
     * The handler of the main thread; created on first use.
     */
    public static Handler mainHandler;

    // Access tokens of the REST API, per service name; a token is reused until it expires.
    private static final HashMap<String, String> accessTokens = new HashMap<>();
    private static final HashMap<String, Long> accessTokenExpiry = new HashMap<>();

    // Online view tickets, per service name.
    private static final HashMap<String, String> tickets = new HashMap<>();

    private static AppContainer container;

    private AppUtils() {
    }

    /**
     * Makes the container the one getInstance() gives; called once it is fully built.
     */
    public static void attach(AppContainer appContainer) {
        container = appContainer;
    }

    public static AppContainer getInstance() {
        return container;
    }

    // ---------------------------------------------------------------------------------------
    // Screen and view metrics
    // ---------------------------------------------------------------------------------------

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /**
     * Rounds to the nearest pixel, so with a density of 3 dpToPx(40) is 120.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static int dpToPixels(int dp) {
        return dpToPx(dp);
    }

    public static float dpToPxF(int dp) {
        return dp * density;
    }

    /**
     * A text size in sp as pixels, following the user's font scale.
     */
    public static float getTextSizePx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The size of the window area apps draw in: the whole display less the navigation bar.
     */
    public static Point getScreenSize(Context context) {
        Context ctx = context != null ? context : AppContainer.getInstance().appContext;
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * The app window size as (width, height).
     */
    public static Pair<Integer, Integer> getScreenSize() {
        Point size = getScreenSize(AppContainer.getInstance().appContext);
        return new Pair<>(size.x, size.y);
    }

    /**
     * The full size of the display, system bars included.
     */
    public static Point getDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * The height of the system bar that DisplayMetrics leaves out of the screen height: the
     * navigation bar.
     */
    public static int getSystemBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    /**
     * The inset that views at the bottom of the window keep free for the navigation bar.
     */
    public static int bottomInset(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The top of the activity's content area, below the status bar and any action bar.
     */
    public static int getContentTop(Activity activity) {
        View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        int[] location = new int[2];
        content.getLocationInWindow(location);
        return location[1];
    }

    /**
     * The view's bounds in the coordinates of the activity's window.
     */
    public static Rect getBoundsRect(View view, Activity activity) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * The part of the view that is visible, in the coordinates of the activity's window.
     */
    public static Rect getVisibleRect(View view, Activity activity) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * Fills outRect with the visible part of the view in window coordinates, limited to bounds.
     */
    public static void computeVisibleRect(View view, Rect outRect, Rect bounds) {
        if (!view.getGlobalVisibleRect(outRect) || !outRect.intersect(bounds)) {
            outRect.setEmpty();
        }
    }

    /**
     * The child's bounds relative to the ancestor view.
     */
    public static Rect getRelativeRect(View child, View ancestor) {
        int[] childLocation = new int[2];
        child.getLocationInWindow(childLocation);
        int[] ancestorLocation = new int[2];
        ancestor.getLocationInWindow(ancestorLocation);
        int left = childLocation[0] - ancestorLocation[0];
        int top = childLocation[1] - ancestorLocation[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }

    /**
     * The article layout distribution for the screen: 2 on large screens, 1 otherwise.
     */
    public static int getLayoutType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * A one-pixel-high horizontal line drawn with the theme's list divider, filling its row.
     */
    public static View createDivider(Context context) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        try {
            divider.setBackground(attributes.getDrawable(0));
        } finally {
            attributes.recycle();
        }
        return divider;
    }

    /**
     * A divider row with 16 dp of margin on both sides, as used between list rows.
     */
    public static View createDividerLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int margin = dpToPx(16);
        layout.setPadding(margin, 0, margin, 0);
        layout.addView(createDivider(context));
        return layout;
    }

    /**
     * Wide layouts put article cards, grid headers and grid footers one per column and stretch the
     * rest over the row; compact layouts take each item's span from its view type.
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean wideLayout, HomeFeedAdapter adapter, int spanCount) {
        return wideLayout ? new MixedSpanSizeLookup(adapter, spanCount) : new ItemSpanSizeLookup(adapter);
    }

    /**
     * Landscape and large screens use the wide layout.
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int orientation, HomeFeedAdapter adapter, int spanCount) {
        boolean wide = orientation == Configuration.ORIENTATION_LANDSCAPE || deviceScreenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return createSpanSizeLookup(wide, adapter, spanCount);
    }

    /**
     * Builds the banner view for the ad request; onAdSize receives the width and height of the
     * loaded ad.
     */
    public static View createAdView(AdViewFactory factory, Context context, AdRequest adRequest, Function2<? super Integer, ? super Integer, ?> onAdSize) {
        Function0<Unit> noAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return Unit.INSTANCE;
            }
        };
        return factory.createAdView(context, adRequest, new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer width, Integer height) {
                onAdSize.invoke(width, height);
                return Unit.INSTANCE;
            }
        }, noAction, noAction, noAction);
    }

    /**
     * Closes every dialog controller shown on the router.
     */
    public static void dismissAll(Router router) {
        router.setBackstack(Collections.<RouterTransaction>emptyList(), null);
    }

    /**
     * Makes the thumbnail show the title, date and download control the item asks for.
     */
    public static void applyNewspaperViewOptions(ThumbnailView view, HubItem.Newspaper item) {
        view.setShowTitle(item.getShowTitle());
        view.setShowDate(item.getShowDate());
        view.setShowDownload(item.getShowDownload());
        view.setMonthYearDateFormat(item.getMonthYearDateFormat());
    }

    /**
     * The trimmed text of the layout's edit field, or "" when it has none.
     */
    public static String getTrimmedText(TextInputLayout layout) {
        EditText editText = layout != null ? layout.getEditText() : null;
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * Images are picked through the system picker, which every supported Android version has.
     */
    public static boolean canPickImage() {
        return true;
    }

    /**
     * The avatar can be changed when the default service is signed in with a user account.
     */
    public static boolean canChangeAvatar() {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        return service != null && service.isRegisteredUser() && !service.offlineMode;
    }

    // ---------------------------------------------------------------------------------------
    // Main thread
    // ---------------------------------------------------------------------------------------

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    /**
     * Completes on the computation scheduler after the given number of seconds.
     */
    public static Completable delay(long seconds) {
        return Completable.timer(seconds, TimeUnit.SECONDS);
    }

    /**
     * Drops everything the cache holds, ignoring any error.
     */
    public static void cancelQuietly(LruCache<?, ?> cache) {
        try {
            cache.evictAll();
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------------------------------
    // Dates and text
    // ---------------------------------------------------------------------------------------

    /**
     * The issue date format of the service requests, e.g. 20200131. A new instance each call,
     * since SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US);
    }

    public static SimpleDateFormat getIssueDateFormat() {
        return getDateFormat();
    }

    /**
     * Midnight, local time, of the day the given number of days from today.
     */
    public static long getDayStartMillis(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return calendar.getTimeInMillis();
    }

    /**
     * Replaces every occurrence of each key in the template with its value.
     */
    public static String format(String template, Map<String, String> values) {
        if (template == null) {
            return null;
        }
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        return result;
    }

    /**
     * Fills the IssueDateInfo held by the holder from the attributes of a date element.
     */
    public static void fillFromAttributes(Holder holder, Attributes attributes) {
        IssueDateInfo info = (IssueDateInfo) holder.value;
        info.name = attributes.getValue("name");
        info.code = attributes.getValue("cid");
        String number = attributes.getValue("issue-number");
        if (!TextUtils.isEmpty(number)) {
            try {
                info.issueNumber = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                LogRouter.broadcast.warn("AppUtils", "Invalid issue number " + number, new Object[0]);
            }
        }
    }

    /**
     * The extra request XML of the banner request: the kind of device the banners are for.
     */
    public static String getExtraXml() {
        return "<device-type>" + (deviceScreenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Phone") + "</device-type>";
    }

    /**
     * Asks each service for the newsstand entries of the titles it holds in the library and
     * returns them all, in response order. The request sends the device type and the cids; the
     * request and element names are not shown elsewhere in the code (get-newsstand-items,
     * newsstand/item). A service that fails adds nothing.
     */
    public static List<NewsstandItem> collectNewsstandItems(List<Service> services, List<LibraryItem> items) {
        List<NewsstandItem> result = new ArrayList<>();
        for (Service service : services) {
            List<String> cids = new ArrayList<>();
            for (LibraryItem item : items) {
                if (service.getName().equals(item.getServiceName()) && !cids.contains(item.getCid())) {
                    cids.add(item.getCid());
                }
            }
            if (cids.isEmpty()) {
                continue;
            }
            ServiceRequest request = new ServiceRequest("get-newsstand-items", false, false);
            request.extraXml = getExtraXml() + "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>";
            List<NewsstandItem> found = new ArrayList<>();
            request.responseElement.getChild("newsstand").getChild("item").setStartElementListener(new ItemCollectingListener(found));
            try {
                request.sendRequest(service, null, 30000);
                result.addAll(found);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // JSON
    // ---------------------------------------------------------------------------------------

    /**
     * Follows a dot separated path of member names, e.g. "size.width"; null when a step is
     * missing or the value is JSON null.
     */
    public static JsonElement getJsonElementByPath(JsonElement json, String path) {
        JsonElement current = json;
        for (String name : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(name);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    public static String getString(JsonElement json, String path) {
        return getStringOrDefault(json, path, null);
    }

    public static String getStringOrDefault(JsonElement json, String path, String defaultValue) {
        JsonElement element = getJsonElementByPath(json, path);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    public static int getInt(JsonElement json, String path) {
        return getIntOrDefault(json, path, 0);
    }

    public static int getIntOrDefault(JsonElement json, String path, int defaultValue) {
        JsonElement element = getJsonElementByPath(json, path);
        if (element != null && element.isJsonPrimitive()) {
            try {
                return element.getAsInt();
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static long getLong(JsonElement json, String path) {
        JsonElement element = getJsonElementByPath(json, path);
        if (element != null && element.isJsonPrimitive()) {
            try {
                return element.getAsLong();
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    public static boolean getBoolean(JsonElement json, String path) {
        return getBooleanOrDefault(json, path, false);
    }

    public static boolean getBooleanOrDefault(JsonElement json, String path, boolean defaultValue) {
        JsonElement element = getJsonElementByPath(json, path);
        if (element != null && element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsInt() != 0;
            }
            return Boolean.parseBoolean(primitive.getAsString());
        }
        return defaultValue;
    }

    public static JsonObject getJsonObject(JsonElement json, String path) {
        JsonElement element = getJsonElementByPath(json, path);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonElement json, String path) {
        JsonElement element = getJsonElementByPath(json, path);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    /**
     * The object under the first of the paths that holds one, e.g. "Data" before "data".
     */
    public static JsonObject getFirstJsonObject(JsonElement json, String... paths) {
        for (String path : paths) {
            JsonObject object = getJsonObject(json, path);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    /**
     * The string under the first of the paths that holds a value, or defaultValue.
     */
    public static String getFirstString(JsonElement json, String defaultValue, String... paths) {
        for (String path : paths) {
            String value = getString(json, path);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * The number under the first of the paths that holds a value. defaultValue is returned when
     * none does, invalidValue when that value is not a number.
     */
    public static int getFirstInt(JsonElement json, int defaultValue, int invalidValue, String... paths) {
        for (String path : paths) {
            JsonElement element = getJsonElementByPath(json, path);
            if (element != null) {
                try {
                    return element.getAsInt();
                } catch (RuntimeException e) {
                    return invalidValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * An article from its JSON object (names in either case): id, title, subtitle, the issue it
     * comes from, the comment count, the classification tags and the tags' topics; the object is
     * kept in rawJson.
     * A null object gives an empty article.
     */
    public static Article parseArticle(JsonObject json) {
        Article article = new Article();
        article.rawJson = json;
        article.articleId = getFirstString(json, null, "id", "Id");
        // displayTitle is the key the article is asked for by (comments, collections, votes)
        article.displayTitle = article.articleId;
        article.title = getFirstString(json, null, "title", "Title");
        article.subtitle = getFirstString(json, null, "subtitle", "Subtitle");
        JsonObject issue = getFirstJsonObject(json, "issue", "Issue");
        if (issue != null) {
            article.issue = app.issue.layout.Issue.parse(issue);
        }
        article.commentCount = getFirstInt(json, 0, 0, "comments.count", "Comments.Count");
        // the text fields under the names the article's own JSON form uses (ArticleShare)
        String headline = getFirstString(json, null, "Title", "title");
        if (headline != null) {
            article.headline = new app.issue.layout.ArticleLabel(headline);
        }
        String byline = getFirstString(json, null, "Byline", "byline");
        if (byline != null) {
            article.subhead = new app.issue.layout.ArticleLabel(byline);
        }
        String lead = getFirstString(json, null, "Subtitle", "subtitle");
        if (lead != null) {
            article.lead = new app.issue.layout.ArticleLabel(lead);
        }
        JsonArray blocks = getJsonArray(json, "Blocks");
        if (blocks != null) {
            article.paragraphs = new ArrayList<>();
            for (JsonElement block : blocks) {
                article.paragraphs.add(new app.issue.layout.ArticleLabel(block.getAsString()));
            }
        }
        article.pageOffset = getFirstInt(json, 0, 0, "PostsCount");
        article.setPageMetrics(getFirstInt(json, 0, 0, "CurrentUserVote"), getFirstInt(json, 0, 0, "LikeItVotes"), getFirstInt(json, 0, 0, "HateItVotes"));
        JsonArray tags = getJsonArray(json, "classification.tags");
        if (tags != null) {
            article.tags = new java.util.HashSet<>();
            for (JsonElement tag : tags) {
                if (tag.isJsonPrimitive()) {
                    article.tags.add(tag.getAsString());
                }
            }
        }
        // the topics the cards' tags panel shows, under the names ArticleShare writes them
        JsonArray topics = getJsonArray(json, "Classification.Tags");
        if (topics != null) {
            for (JsonElement topic : topics) {
                article.annotations.add(new app.issue.layout.Tag(getInt(topic, "id"), getString(topic, "displayName"), getFirstInt(topic, 0, 0, "weight")));
            }
        }
        return article;
    }

    /**
     * The type raw&lt;arguments&gt;, e.g. List&lt;Publication&gt; for a JSON adapter.
     */
    public static ParameterizedType createParameterizedType(Type raw, Type... arguments) {
        return Types.newParameterizedType(raw, arguments);
    }

    // ---------------------------------------------------------------------------------------
    // Resource states
    // ---------------------------------------------------------------------------------------

    /**
     * Both values as a pair once both sides succeed. Empty on either side gives Empty, then
     * Pending beats Failure, and a failure on either side gives Failure.
     */
    public static Resource<?> combine(Resource<?> first, Resource<?> second) {
        if (first instanceof Resource.Empty || second instanceof Resource.Empty) {
            return new Resource.Empty<>();
        }
        if (first instanceof Resource.Pending || second instanceof Resource.Pending) {
            return new Resource.Pending<>(null, false);
        }
        if (first instanceof Resource.Failure || second instanceof Resource.Failure) {
            return new Resource.Failure<>(failureMessage(first, second), failureRetryable(first, second), null, false);
        }
        return new Resource.Success<>(new kotlin.Pair<>(first.valueOrNull(), second.valueOrNull()), false);
    }

    /**
     * The values of four resources in argument order, null for a side that has none yet.
     */
    public static List<Object> mergeData(Resource<?> first, Resource<?> second, Resource<?> third, Resource<?> fourth) {
        List<Object> values = new ArrayList<>(4);
        values.add(first.valueOrNull());
        values.add(second.valueOrNull());
        values.add(third.valueOrNull());
        values.add(fourth.valueOrNull());
        return values;
    }

    /**
     * The messages of the failed sides, one per line.
     */
    public static String failureMessage(Resource<?> first, Resource<?> second) {
        StringBuilder message = new StringBuilder();
        for (Resource<?> resource : new Resource<?>[]{first, second}) {
            if (resource instanceof Resource.Failure) {
                String text = ((Resource.Failure<?>) resource).getMessage();
                if (!TextUtils.isEmpty(text)) {
                    if (message.length() > 0) {
                        message.append('\n');
                    }
                    message.append(text);
                }
            }
        }
        return message.toString();
    }

    /**
     * A combined failure can be retried when every failed side can.
     */
    public static boolean failureRetryable(Resource<?> first, Resource<?> second) {
        boolean retryable = true;
        for (Resource<?> resource : new Resource<?>[]{first, second}) {
            if (resource instanceof Resource.Failure) {
                retryable &= ((Resource.Failure<?>) resource).getRetryable();
            }
        }
        return retryable;
    }

    public static boolean failureCode(Resource<?> first, Resource<?> second) {
        return failureRetryable(first, second);
    }

    /**
     * The value of the single, waiting for it.
     */
    public static <T> T getResult(Single<T> single) {
        return single.blockingGet();
    }

    public static void bindLoadingStatus(Resource<?> resource, LoadingStatusView view) {
        bindLoadingStatus(resource, view, null, null);
    }

    public static void bindLoadingStatus(Resource<?> resource, LoadingStatusView view, String loadingMessage) {
        bindLoadingStatus(resource, view, loadingMessage, null);
    }

    /**
     * Shows the resource's state on the status view: a spinner with loadingMessage while pending,
     * the error with a retry button on failure, emptyMessage for an empty result, and nothing once
     * there is content.
     */
    public static void bindLoadingStatus(Resource<?> resource, LoadingStatusView view, String loadingMessage, String emptyMessage) {
        if (view == null) {
            return;
        }
        if (resource instanceof Resource.Pending) {
            view.setVisibility(View.VISIBLE);
            view.showLoading(loadingMessage);
        } else if (resource instanceof Resource.Failure) {
            Resource.Failure<?> failure = (Resource.Failure<?>) resource;
            view.setVisibility(View.VISIBLE);
            view.showStatus(failure.getMessage(), failure.getRetryable());
        } else if (resource instanceof Resource.Success && emptyMessage != null && isEmptyValue(((Resource.Success<?>) resource).getValue())) {
            view.setVisibility(View.VISIBLE);
            view.showMessage(emptyMessage);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void bindCollectionLoadingStatus(Resource<?> resource, LoadingStatusView view, String loadingMessage, String emptyMessage) {
        bindLoadingStatus(resource, view, loadingMessage, emptyMessage);
    }

    private static boolean isEmptyValue(Object value) {
        if (value instanceof java.util.Collection) {
            return ((java.util.Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value == null;
    }

    // ---------------------------------------------------------------------------------------
    // Catalog filters
    // ---------------------------------------------------------------------------------------

    /**
     * A filter over all publications, with the default title and the user's sort order.
     */
    public static NewspaperFilter createDefaultFilter() {
        return new NewspaperFilter(NewspaperFilter.FilterMode.All);
    }

    public static NewspaperFilter createNewspaperFilter() {
        return createDefaultFilter();
    }

    public static NewspaperFilter defaultFilter() {
        return createDefaultFilter();
    }

    public static NewspaperFilter defaultOptions() {
        return createDefaultFilter();
    }

    public static NewspaperFilter getNewspaperFilter() {
        return createDefaultFilter();
    }

    public static NewspaperFilter createFilter() {
        return createDefaultFilter();
    }

    public static NewspaperFilter createHubFilter() {
        return createDefaultFilter();
    }

    public static NewspaperFilter allNewspapersFilter() {
        return createDefaultFilter();
    }

    /**
     * All publications of the service.
     */
    public static NewspaperFilter createFilter(Service service) {
        NewspaperFilter filter = createDefaultFilter();
        if (service != null) {
            filter.setService(service);
        }
        return filter;
    }

    /**
     * The publications the user follows on the services (onboarding reads them as its picks).
     */
    public static NewspaperFilter forServices(List<Service> services) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
        filter.setServices(services);
        return filter;
    }

    /**
     * The publications of one category, titled with the category's name.
     */
    public static NewspaperFilter categoryFilter(Category category, NewspaperFilter.SortType sort) {
        NewspaperFilter filter = createDefaultFilter();
        filter.setCategory(category);
        filter.setTitle(category.displayName);
        filter.setSort(sort);
        return filter;
    }

    public static NewspaperFilter buildCategoryFilter(Category category, NewspaperFilter.SortType sort) {
        return categoryFilter(category, sort);
    }

    public static NewspaperFilter buildFilter(Category category, NewspaperFilter.SortType sort) {
        return categoryFilter(category, sort);
    }

    /**
     * The publications of the user's country, taken from the device locale.
     */
    public static NewspaperFilter getUserCountryFilter(NewspaperFilter.SortType sort) {
        NewspaperFilter filter = createDefaultFilter();
        filter.setSort(sort);
        String code = Locale.getDefault().getCountry();
        Country country = TextUtils.isEmpty(code) ? null : Country.findByCode(null, code.toLowerCase(Locale.US));
        if (country != null) {
            filter.setCountry(country);
            filter.setTitle(country.name);
        }
        return filter;
    }

    /**
     * The publications of the catalog's politics category.
     */
    public static NewspaperFilter getPoliticsFilter(NewspaperFilter.SortType sort) {
        Category politics = null;
        List<Category> categories = AppContainer.getInstance().getLibraryRepository().getCategories(createDefaultFilter());
        if (categories != null) {
            for (Category category : categories) {
                if ("politics".equalsIgnoreCase(category.categoryId) || "politics".equalsIgnoreCase(category.title)) {
                    politics = category;
                    break;
                }
            }
        }
        if (politics == null) {
            politics = new Category(null, "Politics");
        }
        return categoryFilter(politics, sort);
    }

    /**
     * Sorts the catalog entries in place: Title by short title, Date newest first, Order by the
     * catalog order. Rate and the featured orders keep the order the query returned.
     */
    public static List<Issue> applySort(List<Issue> list, NewspaperFilter.SortType sort) {
        if (sort == NewspaperFilter.SortType.Title) {
            Collections.sort(list, new NewspaperQuery.TitleComparator());
        } else if (sort == NewspaperFilter.SortType.Date) {
            Collections.sort(list, new NewspaperQuery.DateComparator());
        } else if (sort == NewspaperFilter.SortType.Order) {
            Collections.sort(list, new NewspaperQuery.OrderNumComparator());
        }
        return list;
    }

    /**
     * Whether the bundles cover the cids: any of them when any is set, otherwise all.
     */
    public static boolean containsCids(List<Bundle> bundles, List<String> cids, boolean any) {
        for (String cid : cids) {
            boolean covered = false;
            for (Bundle bundle : bundles) {
                if (bundle.getCids().contains(cid)) {
                    covered = true;
                    break;
                }
            }
            if (any && covered) {
                return true;
            }
            if (!any && !covered) {
                return false;
            }
        }
        return !any;
    }

    // ---------------------------------------------------------------------------------------
    // Offline actions
    // ---------------------------------------------------------------------------------------

    /**
     * The offline_actions row of the action for the service.
     */
    public static ContentValues buildOfflineActionValues(Service service, ArticleItem action) {
        ContentValues values = new ContentValues();
        values.put("service_id", service.serviceId);
        values.put("action_type", action.getActionType());
        values.put("action_on_item", action.getItemId());
        values.put("action_data", action.data.toString());
        return values;
    }

    public static void deleteOfflineActionsByType(Service service, int type) {
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db != null) {
            db.delete("offline_actions", "service_id=? and action_type=?",
                    new String[]{String.valueOf(service.serviceId), String.valueOf(type)});
        }
    }

    public static void deleteOfflineActionById(Service service, long actionId) {
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db != null) {
            db.delete("offline_actions", "service_id=? and action_id=?",
                    new String[]{String.valueOf(service.serviceId), String.valueOf(actionId)});
        }
    }

    // ---------------------------------------------------------------------------------------
    // Service urls and tokens
    // ---------------------------------------------------------------------------------------

    /**
     * The root url of the service's web API, ending in a slash; null when the service has none
     * (offline mode).
     */
    public static String getServiceUrl(Service service) {
        return ResourceSource.onlineViewSource.getServiceUrl(service);
    }

    public static String getOnlineViewUrl(Service service) {
        return getServiceUrl(service);
    }

    /**
     * The url of a web API path for the service, signed with its access token.
     */
    public static String buildServiceUrl(String path, Service service) throws AuthService$TokenRetrievalException {
        return ResourceSource.onlineViewSource.getUrlWithAccessToken(service, getAuthToken(service), path);
    }

    /**
     * The access token of the service for its web API. It is asked from the service once and
     * reused until it expires.
     */
    public static String getAuthToken(Service service) throws AuthService$TokenRetrievalException {
        if (service == null) {
            throw new AuthService$TokenRetrievalException("No service");
        }
        String key = service.getName();
        synchronized (accessTokens) {
            String token = accessTokens.get(key);
            Long expiry = accessTokenExpiry.get(key);
            if (token != null && (expiry == null || expiry > System.currentTimeMillis())) {
                return token;
            }
        }
        final Holder<String> token = new Holder<>();
        final Holder<String> expiresIn = new Holder<>();
        ServiceRequest request = new ServiceRequest("get-access-token", false, false);
        request.responseElement.getChild("access-token").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                token.value = body;
            }
        });
        request.responseElement.getChild("expires-in").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                expiresIn.value = body;
            }
        });
        try {
            request.send(service);
        } catch (Exception e) {
            throw new AuthService$TokenRetrievalException(String.valueOf(e.getMessage()));
        }
        if (TextUtils.isEmpty(token.value)) {
            throw new AuthService$TokenRetrievalException("No access token for " + key);
        }
        synchronized (accessTokens) {
            accessTokens.put(key, token.value);
            if (!TextUtils.isEmpty(expiresIn.value)) {
                try {
                    accessTokenExpiry.put(key, System.currentTimeMillis() + Long.parseLong(expiresIn.value.trim()) * 1000L);
                } catch (NumberFormatException e) {
                    accessTokenExpiry.remove(key);
                }
            } else {
                accessTokenExpiry.remove(key);
            }
        }
        return token.value;
    }

    public static String getAccessToken(Service service) throws AuthService$TokenRetrievalException {
        return getAuthToken(service);
    }

    public static String checkAccess(Service service) throws AuthService$TokenRetrievalException {
        return getAuthToken(service);
    }

    public static String fetchAuthInfo(Service service) throws AuthService$TokenRetrievalException {
        return getAuthToken(service);
    }

    /**
     * The token that a later registration syncs the user's data from.
     */
    public static String getSyncSource(Service service) throws AuthService$TokenRetrievalException {
        return getAuthToken(service);
    }

    /**
     * The ticket that signs the online view in; a cached one is reused unless forceRefresh is set.
     * Null without a service or in offline mode.
     */
    public static String getTicket(boolean forceRefresh, Service service) {
        if (service == null || service.offlineMode) {
            return null;
        }
        String key = service.getName();
        if (!forceRefresh) {
            synchronized (tickets) {
                String ticket = tickets.get(key);
                if (ticket != null) {
                    return ticket;
                }
            }
        }
        JsonElement response = new ApiRequest(service, "auth/ticket").get().blockingGet();
        String ticket = getFirstString(response, null, "ticket", "Ticket");
        if (ticket != null) {
            synchronized (tickets) {
                tickets.put(key, ticket);
            }
        }
        return ticket;
    }

    public static String fetchTicket(boolean forceRefresh, Service service) {
        return getTicket(forceRefresh, service);
    }

    /**
     * The network the device is on: the access point of a Wi-Fi connection, the operator of a
     * mobile one; null when offline.
     */
    public static String getNetworkId() {
        Context context = appContext;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            return "wifi:" + (wifiInfo != null ? wifiInfo.getBSSID() : "");
        }
        return info.getTypeName() + ":" + info.getExtraInfo();
    }

    // ---------------------------------------------------------------------------------------
    // Images
    // ---------------------------------------------------------------------------------------

    /**
     * The image url of a page region.
     */
    public static String buildImageUrl(Object pageLoader, PageInfo page) {
        return page.getUrl();
    }

    /**
     * The image url of a page region, no wider than maxWidth pixels.
     */
    public static String buildImageUrl(Object pageLoader, PageInfo page, int maxWidth) {
        return appendWidth(page.getUrl(), maxWidth);
    }

    public static String buildImageUrlForWidth(Object pageLoader, PageInfo page, int width) {
        return buildImageUrl(pageLoader, page, width);
    }

    /**
     * The url of an image of the image server, e.g. a masthead, at the given width.
     */
    public static Single<String> buildImageUrl(final String imageId, final int width) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        return app.catalog.net.ImageUrls.fetchThumbnailUrls(service).map(new Function<String, String>() {
            @Override
            public String apply(String host) {
                return host + "?file=" + android.net.Uri.encode(imageId) + "&width=" + width;
            }
        });
    }

    public static String buildCoverUrl(Object pageLoader, PageInfo page, int width) {
        return page != null ? appendWidth(page.getUrl(), width) : null;
    }

    /**
     * A small image of the page region, 200 pixels wide, shown while the full one loads.
     */
    public static String buildThumbUrl(Object pageLoader, PageInfo page) {
        return buildCoverUrl(pageLoader, page, 200);
    }

    /**
     * The page region image at the given width; 0 keeps the server's width.
     */
    public static String createPageUrl(PageInfo page, int width, boolean thumbnail) {
        String url = page.getUrl();
        if (thumbnail) {
            return appendWidth(url, width > 0 ? width : 200);
        }
        return width > 0 ? appendWidth(url, width) : url;
    }

    public static String getThumbnailUrl(PageInfo page, int width, boolean thumbnail) {
        return createPageUrl(page, width, thumbnail);
    }

    public static String getImageModel(Object pageLoader, PageInfo image) {
        return image != null ? image.getUrl() : null;
    }

    /**
     * The downloaded thumbnail of the page the region is on, at the given width; null when the
     * issue is not in the library.
     */
    public static File getThumbnailFile(LibraryItem item, PageInfo page, int width) {
        LibraryItem libraryItem = item;
        Article article = page.issue;
        if (libraryItem == null && article != null && article.issue != null) {
            libraryItem = article.issue.getLibraryItem();
        }
        if (libraryItem == null || article == null) {
            return null;
        }
        int pageNumber = article.frame != null ? article.frame.pageNumber : article.pageIndex;
        return libraryItem.thumbnailFile(true, pageNumber, width, 0);
    }

    /**
     * The image of a page region at scale percent, rendered from the issue's PDF into the issue's
     * cache (kept there for the next request); without the PDF page, the downloaded thumbnail of
     * the region's page at that width. Null when neither is at hand.
     */
    public static File renderRegion(app.pageslider.filter.ImageLoader loader, PageInfo page, int scale) {
        if (page == null) {
            return null;
        }
        LibraryItem item = loader != null ? loader.source : null;
        Article article = page.issue;
        if (loader != null && item != null && article != null && page.rect != null) {
            int pageNumber = article.frame != null ? article.frame.pageNumber : article.pageIndex;
            File file = new File(item.getCacheDir(), "region_" + page.regionGuid + "_" + scale + ".jpg");
            if (file.exists() && file.length() > 0) {
                return file;
            }
            ep.odyssey.PdfDocument pdf = loader.getDocument(pageNumber);
            if (pdf != null) {
                float zoom = scale / 100f;
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.rect.width * zoom)),
                        Math.max(1, Math.round(page.rect.height * zoom)), Bitmap.Config.RGB_565);
                // as the page slices: left and top in rendered pixels, the size in page units
                boolean rendered = pdf.renderPageSliceToBitmap(bitmap, pageNumber,
                        Math.max(0, (int) (page.rect.left * zoom)), Math.max(0, (int) (page.rect.top * zoom)),
                        page.rect.width, page.rect.height, zoom, zoom);
                if (rendered && writeJpeg(bitmap, file)) {
                    bitmap.recycle();
                    return file;
                }
                bitmap.recycle();
            }
        }
        return getThumbnailFile(item, page, scale);
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        java.io.FileOutputStream stream = null;
        try {
            stream = new java.io.FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    private static String appendWidth(String url, int width) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }

    // ---------------------------------------------------------------------------------------
    // Collections and articles
    // ---------------------------------------------------------------------------------------

    /**
     * The text that shares the article, or else the pages of the page set: the direct link,
     * after the given text when there is one.
     */
    public static Single<String> createShareLink(Activity activity, Service service, Article article, final String text, IssuePages pageSet, Set<Integer> pages) {
        ApiRequest request;
        if (article != null) {
            request = new ApiRequest(service, String.format("v1/articles/%s/directlink/", article.getRootTitle()));
        } else {
            request = new ApiRequest(service, String.format("v1/pagesets/%s/directlink/", pageSet.id));
            if (pages != null && !pages.isEmpty()) {
                request.uriBuilder.appendQueryParameter("pages", TextUtils.join(",", pages));
            }
        }
        return request.get().map(UrlExtractor2.INSTANCE).map(new Function<Object, String>() {
            @Override
            public String apply(Object url) {
                return TextUtils.isEmpty(text) ? (String) url : text + " " + url;
            }
        });
    }

    /**
     * Saves the article in the user's read-later collection.
     */
    public static Completable addArticle(Service service, String articleId) {
        return addToCollectionsRemote(service, articleId, Collections.singleton("readlater"));
    }

    /**
     * Sets the collections the article is in.
     */
    public static Completable addToCollectionsRemote(Service service, String articleId, Set<String> collectionIds) {
        ApiRequest request = new ApiRequest(service, String.format("v1/articles/%s/collections/", articleId));
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        for (String id : collectionIds) {
            ids.add(id);
        }
        body.add("collections", ids);
        request.setBody(body);
        return request.put().ignoreElement();
    }

    /**
     * Toggles the article in the read-later collection. The change shows at once (onChanged runs
     * after it) and is then matched with the server: an article the server already files under
     * collections leaves them all, any other one goes into read later. A failed request takes the
     * change back.
     */
    public static Completable addToReadLater(final Service service, final Article article, final Function0<?> onChanged) {
        final CollectionsRepository repository = AppContainer.getInstance().collectionsRepository;
        final Collection readLater = new Collection();
        readLater.id = "readlater";
        readLater.type = 1;
        final ReadLaterToggleHandler<Object> toggle = new ReadLaterToggleHandler<>(article, readLater);
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                toggle.accept(null);
                onChanged.invoke();
            }
        }).andThen(repository.fetchArticleCollections(service, article.getRootTitle())
                .map(new ReadLaterCollectionUpdater<>(article, readLater, repository, service))
                .doOnError(toggle)
                .ignoreElement());
    }

    /**
     * Saves the post on the server under its id (posts are read back from "posts/" + id).
     */
    public static Completable postArticleRemote(Service service, app.article.model.Article post) {
        ApiRequest request = new ApiRequest(service, "posts/" + post.getArticleId());
        request.setBody(new Gson().toJsonTree(post));
        return request.put().ignoreElement();
    }

    /**
     * The subscription behaviour profile of an external system: the JSON object whose
     * params.url the account menu opens, with an optional title.
     */
    public static Single<JsonObject> loadSubscriptionProfile(String profileName) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        return new ApiRequest(service, String.format("v1/subscriptions/profiles/%s", android.net.Uri.encode(profileName))).get()
                .map(new Function<JsonElement, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonElement element) {
                        return element.getAsJsonObject();
                    }
                });
    }

    /**
     * The collections of the signed-in user.
     */
    public static Single<JsonElement> getCollectionsRemote(Service service) {
        return new ApiRequest(service, "users/current/collections").get();
    }

    /**
     * The collections each page set is in, by page set id: one request a page set, answered like
     * an article's collections (an object with a "collections" array).
     */
    public static Single<HashMap<String, Set<app.comments.SectionItem>>> loadIssueIds(Service service, Set<String> pageSetIds) {
        if (pageSetIds.isEmpty()) {
            return Single.just(new HashMap<String, Set<app.comments.SectionItem>>());
        }
        List<Single<JsonElement>> requests = new ArrayList<>();
        for (String id : pageSetIds) {
            requests.add(new ApiRequest(service, String.format("v1/pagesets/%s/collections/", id)).get());
        }
        return Single.zip(requests, new app.catalog.net.CollectionsMapper(pageSetIds));
    }

    /**
     * The collections of a profile; publicOnly leaves out its private ones.
     */
    public static Single<JsonElement> getCollections(Service service, String profileId, boolean publicOnly) {
        ApiRequest request = new ApiRequest(service, "users/" + android.net.Uri.encode(profileId) + "/collections");
        request.uriBuilder.appendQueryParameter("publicOnly", String.valueOf(publicOnly));
        return request.get();
    }

    public static Single<JsonElement> fetchTemporaryCollections(Service service, String profileId, boolean publicOnly) {
        return getCollections(service, profileId, publicOnly);
    }

    public static Single<JsonElement> createCollection(Service service, String name, boolean isPublic) {
        ApiRequest request = new ApiRequest(service, "users/current/collections");
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("isPublic", isPublic);
        request.setBody(body);
        return request.post();
    }

    public static Single<JsonElement> deleteCollection(Service service, String collectionId) {
        return new ApiRequest(service, "users/current/collections/" + android.net.Uri.encode(collectionId)).delete();
    }

    /**
     * Creates a page set of the pages of the issue and gives its id.
     */
    public static Single<String> createPageSet(Service service, String issueId, Set<Integer> pages) {
        ApiRequest request = new ApiRequest(service, String.format("v1/issues/%s/pagesets", issueId));
        JsonObject body = new JsonObject();
        JsonArray pageNumbers = new JsonArray();
        for (Integer page : pages) {
            pageNumbers.add(page);
        }
        body.add("pages", pageNumbers);
        request.setBody(body);
        return request.post().map(new IdMapper2()).map(new Function<Object, String>() {
            @Override
            public String apply(Object id) {
                return (String) id;
            }
        });
    }

    /**
     * The page-set save screen: the collections dialog over the registered page set's pages, with
     * the collections the page set is already in marked.
     */
    public static void showPageSetSave(Activity activity, IssuePages issuePages) {
        CollectionEditDialog dialog = new CollectionEditDialog(activity, issuePages.service, issuePages.labelIds);
        dialog.collectionsManager = new PageSetCollectionSource(issuePages.service, null, new HashSet<>(issuePages.pages),
                issuePages, null, issuePages.labelIds);
        dialog.show();
    }

    /**
     * The save dialog: the collections dialog for the article, or without one for the selected
     * pages of the issue, which no page set holds yet.
     */
    public static void showSaveDialog(Activity activity, Service service, Article article, app.issue.layout.Issue issue, Set<Integer> pageIds) {
        CollectionEditDialog dialog;
        if (article != null) {
            dialog = new CollectionEditDialog(activity, service, null, article.articleIds, article);
        } else {
            dialog = new CollectionEditDialog(activity, service, null);
            dialog.collectionsManager = new PageSetCollectionSource(service, issue, new HashSet<>(pageIds), null, null, null);
        }
        dialog.show();
    }

    /**
     * Puts the page set into the collections the body names.
     */
    public static Single<JsonElement> buildRequest(String pageSetId, Service service, JsonObject body) {
        ApiRequest request = new ApiRequest(service, String.format("v1/pagesets/%s/collections", pageSetId));
        request.setBody(body);
        return request.put();
    }

    /**
     * The articles with the given ids, as the view type shows them; params are added to the
     * query.
     */
    public static Single<JsonElement> getArticles(Service service, Set<String> ids, String viewType, Map<String, String> params) {
        ApiRequest request = new ApiRequest(service, "articles/GetItems");
        request.uriBuilder.appendQueryParameter("articles", TextUtils.join(",", ids));
        request.uriBuilder.appendQueryParameter("viewType", viewType);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    request.uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return request.get();
    }

    public static Single<JsonElement> fetchArticlesByField(Service service, Set<String> ids, String viewType, Map<String, String> params) {
        return getArticles(service, ids, viewType, params);
    }

    /**
     * One page of a profile's feed, starting after pageToken.
     */
    public static Single<JsonElement> fetchProfileFeed(String profileId, String channelId, boolean ownProfile, String pageToken, int limit) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        ApiRequest request = new ApiRequest(service, "social/GetProfileFeed");
        request.uriBuilder.appendQueryParameter("profileId", ownProfile || profileId == null ? "" : profileId);
        if (channelId != null) {
            request.uriBuilder.appendQueryParameter("channel", channelId);
        }
        request.uriBuilder.appendQueryParameter("token", pageToken == null ? "" : pageToken);
        request.uriBuilder.appendQueryParameter("pageSize", String.valueOf(limit));
        return request.get();
    }

    /**
     * The social profile of the signed-in user.
     */
    public static Single<JsonElement> fetchUserProfile() {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        return new ApiRequest(service, "v1/social/profiles/current").get();
    }

    // ---------------------------------------------------------------------------------------
    // Issues
    // ---------------------------------------------------------------------------------------

    /**
     * The issue info of an issue key: the "issue" id and its details.
     */
    public static Single<JsonElement> fetchIssue(Service service, String issueKey) {
        return new ApiRequest(service, String.format("v1/issues/%s/info", android.net.Uri.encode(issueKey))).get();
    }

    /**
     * The issue with its mastheads.
     */
    public static Single<JsonElement> findIssue(Service service, String issueId) {
        return new ApiRequest(service, String.format("v1/issues/%s", android.net.Uri.encode(issueId))).get();
    }

    /**
     * Sends the reader's vote for the article of a comment thread and gives the article's vote
     * state after it as {current vote, up votes, down votes}.
     */
    public static Single<int[]> requestThreadUpdate(Service service, String articleId, int vote) {
        return app.net.api.NetworkApi.voteArticle(service, articleId, vote).map(app.catalog.net.VoteCountsMapper.INSTANCE);
    }

    /**
     * The issue with its mastheads, fetched on the calling thread (for a mapping step that already
     * runs off the main thread).
     */
    public static JsonElement lookupIssue(Service service, String issueId) {
        return findIssue(service, issueId).blockingGet();
    }

    /**
     * The page count and layout of an issue.
     */
    public static Single<JsonElement> fetchPages(Service service, String issueKey) {
        ApiRequest request = new ApiRequest(service, "issues/GetIssueInfo");
        request.uriBuilder.appendQueryParameter("issue", issueKey);
        return request.get();
    }

    // ---------------------------------------------------------------------------------------
    // Gifts
    // ---------------------------------------------------------------------------------------

    /**
     * Claims the gifted issue of the campaign.
     */
    public static Completable claimGiftedIssue(String campaignId, int issueId) {
        JsonObject body = new JsonObject();
        body.addProperty("issueId", issueId);
        return claim(campaignId, body);
    }

    /**
     * Claims the campaign's gift of the issue named by the title.
     */
    public static Completable claimCampaign(String campaignId, String issue) {
        JsonObject body = new JsonObject();
        body.addProperty("issue", issue);
        return claim(campaignId, body);
    }

    private static Completable claim(String campaignId, JsonObject body) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        ApiRequest request = new ApiRequest(service, String.format("v1/gifts/campaigns/%s/claim", campaignId));
        request.setBody(body);
        return request.post().ignoreElement();
    }

    /**
     * Loads the campaign's promo block for the publication.
     */
    public static Completable fetchCampaign(String campaignId, String cid) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        ApiRequest request = new ApiRequest(service, String.format("v1/gifts/campaigns/%s/promoblock", campaignId));
        if (cid != null) {
            request.uriBuilder.appendQueryParameter("cid", cid);
        }
        return request.get().ignoreElement();
    }

    // ---------------------------------------------------------------------------------------
    // Account
    // ---------------------------------------------------------------------------------------

    public static Completable changePassword(Service service, String newPassword, String confirmPassword) {
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/password");
        JsonObject body = new JsonObject();
        body.addProperty("password", newPassword);
        body.addProperty("confirmPassword", confirmPassword);
        request.setBody(body);
        return request.put().ignoreElement();
    }

    /**
     * Loads the service after it is registered: its account's user info.
     */
    public static Single<?> getServiceSingle(Service service) {
        return loadUserInfo(service);
    }

    /**
     * Loads the subscription state of a registered service.
     */
    public static Maybe<SubscriptionState> getServiceMaybe(Service service) {
        return fetchSubscription(service);
    }

    /**
     * The profile of the service's user, from the cache when there is a stored one.
     */
    public static PurchaseInfo getUserProfile(Service service) {
        AppComponent2 graph = (AppComponent2) AppContainer.getInstance().graph;
        return graph.mediaProcessor.get().getUserProfile(service, false, false).blockingGet();
    }

    // ---------------------------------------------------------------------------------------
    // Subscriptions
    // ---------------------------------------------------------------------------------------

    /**
     * Asks the service for its subscription state and keeps it on the service. Null without a
     * service, in offline mode or when the request fails.
     */
    public static SubscriptionState getSubscriptionState(Service service) {
        if (service == null || service.offlineMode) {
            return null;
        }
        SubscriptionState state = new SubscriptionState();
        Holder<Boolean> found = new Holder<>(false);
        ServiceRequest request = new ServiceRequest("get-user-subscription", false, false);
        request.responseElement.getChild("subscription").setStartElementListener(attributes -> {
            new SubscriptionXmlListener(state).start(attributes);
            found.value = true;
        });
        try {
            request.send(service);
        } catch (Exception e) {
            LogRouter.broadcast.error("SubscriptionService", "get-user-subscription failed: " + e, new Object[0]);
            return null;
        }
        if (!found.value) {
            return null;
        }
        service.subscription = state;
        return state;
    }

    /**
     * The service's subscription state, asked on the io scheduler; completes empty when there is
     * none.
     */
    public static Maybe<SubscriptionState> fetchSubscription(final Service service) {
        return Maybe.create(new MaybeOnSubscribe<SubscriptionState>() {
            @Override
            public void subscribe(MaybeEmitter<SubscriptionState> emitter) {
                new QueryEmitter(service).emitResult(emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Maybe<SubscriptionState> fetchUserProfile(Service service) {
        return fetchSubscription(service);
    }

    /**
     * The subscription a service without a user subscription is offered.
     */
    public static SubscriptionState getDefaultSubscription(Service service) {
        return service.subscription != null ? service.subscription : new SubscriptionState();
    }

    /**
     * Whether the service's account is unlimited: the trial offer's answer beside its eligibility,
     * which TrialEligibilityRepository asks for.
     */
    public static Single<Boolean> checkServiceFlag(Service service) {
        return isUnlimited(service);
    }

    // ---------------------------------------------------------------------------------------
    // Search
    // ---------------------------------------------------------------------------------------

    /**
     * Past searches, newest first: those matching the query, at most queryLimit, or with an empty
     * query the latest recentLimit ones.
     */
    public static Single<List<app.search.SearchTerm>> getSearchHistory(String query, int queryLimit, int recentLimit) {
        SearchIndex searchIndex = AppContainer.getInstance().getApiClient();
        int limit = TextUtils.isEmpty(query) ? recentLimit : queryLimit;
        return Single.fromCallable((Callable<List<app.search.SearchTerm>>) new SearchHistoryCallable(searchIndex, query, limit)).subscribeOn(Schedulers.io());
    }

    public static Completable clearSearchHistory(SearchIndex searchIndex) {
        return Completable.fromAction(new ClearSearchHistoryRunnable(searchIndex)).subscribeOn(Schedulers.io());
    }

    /**
     * The saved searches of the given index that match the query, at most limit of them.
     */
    public static Single<List<app.search.SearchTerm>> loadSearchHistory(String query, SearchIndex searchIndex, int limit) {
        return Single.fromCallable((Callable<List<app.search.SearchTerm>>) new SearchHistoryCallable(searchIndex, query, limit)).subscribeOn(Schedulers.io());
    }

    /**
     * Search words starting with the text, at most limit of them.
     */
    public static Single<List<app.catalog.net.StringHolder>> getKeywordSuggestions(String text, int limit) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        ApiRequest request = new ApiRequest(service, "v2/search/suggestions");
        request.uriBuilder.appendQueryParameter("q", text == null ? "" : text);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        return request.get().map(new TextListMapper()).map(new Function<Object, List<app.catalog.net.StringHolder>>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<app.catalog.net.StringHolder> apply(Object list) {
                return (List<app.catalog.net.StringHolder>) list;
            }
        });
    }


    /**
     * The screen size class (Configuration.SCREENLAYOUT_SIZE_*): 1 small, 2 normal, 3 large,
     * 4 xlarge.
     */
    public static final int screenLayoutSize = AppUtils.deviceScreenSize;

    public static final int screenSizeCategory = screenLayoutSize;

    public static final int screenSizeClass = screenLayoutSize;

    /**
     * The page zoom that shows one page unit per dp, which the reading map reports as 100%.
     */
    public static final float maxZoom = AppUtils.density;

    /**
     * Whether the current layout is wide (see isWideLayout); a new value is sent when the
     * configuration changes.
     */
    public static final BehaviorSubject<Boolean> layoutChanges = BehaviorSubject.create();

    /**
     * Whether the build runs in offline mode (R.bool.offline_mode); set at start-up.
     */
    public static boolean offlineMode;


    // ---------------------------------------------------------------------------------------
    // Start-up
    // ---------------------------------------------------------------------------------------

    /**
     * Keeps the application context, which the connectivity and screen helpers read.
     */
    public static void init(Context context) {
        AppUtils.appContext = context.getApplicationContext();
    }

    /**
     * Also follows configuration changes, so layoutChanges holds the current wide-layout state.
     */
    public static void setup(Context context) {
        init(context);
        AppUtils.appContext.registerComponentCallbacks(new EmptyComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                layoutChanges.onNext(isWideLayout());
            }
        });
        layoutChanges.onNext(isWideLayout());
    }

    public static Handler mainHandler() {
        return AppUtils.getMainHandler();
    }

    // ---------------------------------------------------------------------------------------
    // Screen and layout
    // ---------------------------------------------------------------------------------------

    /**
     * Large and xlarge screens count as tablets.
     */
    public static boolean isTablet() {
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabletLayout() {
        return isTablet();
    }

    public static boolean tabletMode() {
        return isTablet();
    }

    public static boolean isLargeScreen() {
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen() {
        return screenLayoutSize <= Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * The logo is shrunk on small screens.
     */
    public static boolean shouldScaleLogo() {
        return isSmallScreen();
    }

    /**
     * Wide when the window is at least 600dp wide in its current orientation.
     */
    public static boolean isWideLayout() {
        Resources resources = AppUtils.appContext != null ? AppUtils.appContext.getResources() : Resources.getSystem();
        return resources.getConfiguration().screenWidthDp >= 600;
    }

    public static boolean isWideScreen() {
        return isWideLayout();
    }

    public static boolean isCompactLayout() {
        return !isWideLayout();
    }

    /**
     * Dialog-style screens open with a zoom on tablets.
     */
    public static boolean supportsZoomTransition() {
        return isTablet();
    }

    public static Point screenSize(Context context) {
        return AppUtils.getScreenSize(context);
    }

    public static int statusBarHeight(Context context) {
        return AppUtils.getStatusBarHeight(context);
    }

    public static int scaleDp(int dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int toPixels(int dp) {
        return AppUtils.dpToPx(dp);
    }

    /**
     * A text size in sp, as pixels.
     */
    public static float spToPx(int sp) {
        Resources resources = AppUtils.appContext != null ? AppUtils.appContext.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public static float sp(int sp) {
        return spToPx(sp);
    }

    /**
     * Whether the system animations are on (the animator duration scale is not 0).
     */
    public static boolean isAnimationEnabled() {
        Context context = context();
        return context == null || Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    public static boolean isLowEnd() {
        Context context = context();
        ActivityManager activityManager = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        return activityManager != null && activityManager.isLowRamDevice();
    }

    /**
     * Asks the view tree the controller is in for a new layout pass, so the dialog holding it
     * measures its content again.
     */
    public static void requestDialogLayoutRefresh(Controller controller) {
        View view = controller.getView();
        if (view != null) {
            view.getRootView().requestLayout();
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Connectivity
    // ---------------------------------------------------------------------------------------

    private static Context context() {
        if (AppUtils.appContext != null) {
            return AppUtils.appContext;
        }
        AppContainer container = AppContainer.getInstance();
        return container != null ? container.appContext : null;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager connectivityManager = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(context());
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isEnabled() {
        return isNetworkAvailable();
    }

    /**
     * Online means a network connection.
     */
    public static boolean isOnline() {
        return isConnected();
    }

    /**
     * Asks the connectivity service of the given context; force does not change the answer.
     */
    public static boolean isOnline(Context context, boolean force) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork(context());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork(context());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sign-in needs the network.
     */
    public static boolean isSignInAvailable() {
        return isOnline();
    }

    /**
     * With a connection, changes go straight to the server; without one they are kept as
     * offline actions.
     */
    public static boolean isRemoteMode() {
        return isOnline();
    }

    public static boolean isNewApiEnabled() {
        return isRemoteMode();
    }

    public static boolean useCommentsApi() {
        return isRemoteMode();
    }

    public static boolean useCollectionsApi() {
        return isRemoteMode();
    }

    /**
     * Page thumbnails come from the server when online.
     */
    public static boolean useThumbnails() {
        return isOnline();
    }

    /**
     * Downloads are held back while the user allows them on wifi only and wifi is not connected.
     */
    public static boolean isDownloadRestricted() {
        return AppContainer.getInstance().getSettings().isDataAccessWifi() && !isWifiConnected();
    }

    public static boolean shouldPrefetchImages() {
        return !isDownloadRestricted();
    }

    /**
     * The consumer gets the connection state on the main thread each time it changes.
     */
    public static Disposable subscribe(Consumer<? super Boolean> consumer) {
        return AppUtils.connectivity.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    public static Disposable observeConnectivity(Consumer<? super Boolean> consumer) {
        return subscribe(consumer);
    }

    public static Disposable subscribeOnlineChanges(Consumer<? super Boolean> consumer) {
        return subscribe(consumer);
    }

    public static Disposable onUiThread(Consumer<? super Boolean> consumer) {
        return subscribe(consumer);
    }

    /**
     * Sign-in is available only online, so the sign-in state changes with the connection.
     */
    public static Disposable observeLoginState(Consumer<? super Boolean> consumer) {
        return subscribe(consumer);
    }

    // ---------------------------------------------------------------------------------------
    // Settings and features
    // ---------------------------------------------------------------------------------------

    public static boolean isDebugBuild() {
        return AppContainer.getInstance().getSettings().debuggable;
    }

    /**
     * Bubbles over page content, as the reader's setting allows them.
     */
    public static boolean isBubblesEnabled() {
        return AppContainer.getInstance().getSettings().allowAllBubbles;
    }

    public static boolean isHotzoneEnabled() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isHotspotsEnable();
    }

    public static boolean isRadioAvailable() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isRadioSupported();
    }

    /**
     * In-app updates come through Google Play.
     */
    public static boolean isInAppUpdateEnabled() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isGooglePlayEnabled();
    }

    public static boolean isSearchEnabled() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isSmartSearchEnabled();
    }

    public static boolean isNewSearchEnabled() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isArticleSearchV2Enabled();
    }

    /**
     * Article stats are the comment and vote counts.
     */
    public static boolean isArticleStatsEnabled() {
        AppSettings settings = AppContainer.getInstance().getSessionManager();
        return settings.featureFlags.isCommentsEnabled() || settings.featureFlags.isVoteEnabled();
    }

    /**
     * A build switch from bools_hub.xml; false while the application context is not set yet.
     */
    private static boolean buildFlag(int id) {
        Context context = context();
        return context != null && context.getResources().getBoolean(id);
    }

    /**
     * The locked-issue handling and the newsfeed start-screen prompt of the build.
     */
    public static boolean isFeatureEnabled() {
        return buildFlag(R.bool.feature_enabled);
    }

    /**
     * Section blocks inside the feed.
     */
    public static boolean isSectionBlocksEnabled() {
        return buildFlag(R.bool.section_blocks_enabled);
    }

    /**
     * Bookmarks shown with the home feed's cards.
     */
    public static boolean isNewLayoutEnabled() {
        return buildFlag(R.bool.new_layout_enabled);
    }

    /**
     * The same choice as isNewLayoutEnabled: bookmarks laid out as the home feed.
     */
    public static boolean isHomeFeedLayoutEnabled() {
        return isNewLayoutEnabled();
    }

    /**
     * The newspaper view's action bar shows the home (up) button with its base title.
     */
    public static boolean isActionBarHomeEnabled() {
        return buildFlag(R.bool.action_bar_home_enabled);
    }

    public static boolean useLeftAlignedLayout() {
        return buildFlag(R.bool.left_aligned_layout_enabled);
    }

    /**
     * Page blocks may be shared as images.
     */
    public static boolean isImageSharingSupported() {
        return buildFlag(R.bool.image_sharing_supported);
    }

    public static boolean isCalendarAvailable() {
        return buildFlag(R.bool.calendar_enabled);
    }

    public static boolean isAdvancedSearchEnabled() {
        return buildFlag(R.bool.advanced_search_enabled);
    }

    public static boolean isSignInEnabled() {
        return buildFlag(R.bool.sign_in_enabled);
    }

    /**
     * The settings option that opens the publications menu.
     */
    public static boolean isPublicationsMenuEnabled() {
        return buildFlag(R.bool.publications_menu_enabled);
    }

    /**
     * The header above the subscription plans.
     */
    public static boolean shouldShowHeader() {
        return buildFlag(R.bool.show_header);
    }

    /**
     * The page slider shows page names instead of page numbers.
     */
    public static boolean showPageNames() {
        return buildFlag(R.bool.show_page_names);
    }

    /**
     * A background sync found that it may not run (auto delivery is off): the pending sync jobs
     * of the app's sync service are cancelled, so they stop waking the device.
     */
    public static void onSyncUnavailable(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (DQSyncJobService.class.getName().equals(job.getService().getClassName())) {
                scheduler.cancel(job.getId());
            }
        }
        LogRouter.broadcast.info("DQSyncJobService", "Sync unavailable: pending sync jobs cancelled");
    }

    // ---------------------------------------------------------------------------------------
    // Services and access
    // ---------------------------------------------------------------------------------------

    /**
     * A service is authorized when a registered user is signed in with it.
     */
    public static boolean isAuthorized(Service service) {
        return service != null && service.isRegisteredUser();
    }

    public static boolean isServiceAvailable(Service service) {
        return isAuthorized(service);
    }

    /**
     * Full access is an unlimited account on the default service, as its last loaded subscription
     * state says.
     */
    public static boolean hasFullAccess() {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        SubscriptionState state = service != null ? service.subscription : null;
        return state != null && isUnlimitedAccount(state);
    }

    // SubscriptionXmlListener keeps the "is-unlimited-account" flag in loading.
    private static boolean isUnlimitedAccount(SubscriptionState state) {
        return state.loading;
    }

    /**
     * Whether the service's account is unlimited; false when it has no subscription state.
     */
    public static Single<Boolean> isUnlimited(Service service) {
        return AppUtils.fetchSubscription(service).map(new Function<SubscriptionState, Boolean>() {
            @Override
            public Boolean apply(SubscriptionState state) {
                return isUnlimitedAccount(state);
            }
        }).defaultIfEmpty(false).toSingle();
    }

    public static SubscriptionState subscriptionStateFor(Service service) {
        return AppUtils.getSubscriptionState(service);
    }

    public static SubscriptionState subscriptionFor(Service service) {
        return AppUtils.getSubscriptionState(service);
    }

    /**
     * Fails when the service has no subscription state.
     */
    public static Single<SubscriptionState> loadSubscriptionState(Service service) {
        return AppUtils.fetchSubscription(service).toSingle();
    }

    public static Maybe<SubscriptionState> loadSubscriptions(Service service) {
        return AppUtils.fetchSubscription(service);
    }

    public static Maybe<SubscriptionState> requestSubscription(Service service) {
        return AppUtils.fetchSubscription(service);
    }

    public static Single<SubscriptionState> queryServiceStatus(Service service) {
        return loadSubscriptionState(service);
    }

    public static String loadOnlineViewUrl(Service service) {
        return AppUtils.getOnlineViewUrl(service);
    }

    /**
     * Writes the service's row of the services table, matched by name.
     */
    public static void updateService(Service service) {
        ContentValues values = new ContentValues();
        values.put("name", service.getName());
        values.put("display_name", service.getDisplayName());
        values.put("client_name", service.clientName);
        values.put("url", service.serviceUrl);
        values.put("application_url", service.applicationUrl);
        values.put("user_name", service.userName);
        values.put("activation_number", service.activationNumber);
        values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        values.put("activation_id", service.getActivationId());
        values.put("online_view_url", service.onlineViewUrl);
        values.put("logon_name", service.logonName);
        values.put("full_name", service.fullName);
        values.put("photo_url", service.photoUrl);
        values.put("account_number", service.expiryTime);
        if (service.userInfo != null) {
            values.put("user_info", service.userInfo.toJson().toString());
        }
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db != null) {
            db.update("services", values, "name=?", new String[]{service.getName()});
        }
    }

    public static void saveService(Service service) {
        updateService(service);
    }

    /**
     * Deletes the server messages with the given ids.
     */
    public static void writeEntries(Service service, List<String> messageIds) throws Exception {
        StringBuilder extra = new StringBuilder();
        for (String id : messageIds) {
            extra.append("<message-id>").append(TextUtils.htmlEncode(id)).append("</message-id>");
        }
        ServiceRequest request = new ServiceRequest("delete-messages", false, false);
        request.extraXml = extra.toString();
        request.send(service);
    }

    // ---------------------------------------------------------------------------------------
    // Account
    // ---------------------------------------------------------------------------------------

    /**
     * The signed-in user's profile, with its notification and account preferences.
     */
    public static Single<UserInfo> loadUserInfo(Service service) {
        Single<JsonElement> profile = new ApiRequest(service, "v1/accounts/current/profile").get();
        Single<JsonElement> preferences = new ApiRequest(service, "v1/accounts/current/notificationsettings").get();
        Single<JsonElement> account = new ApiRequest(service, "v1/accounts/current/preferences").get();
        // the combiner keeps the user info on the service and in its stored row
        Function3<JsonElement, JsonElement, JsonElement, UserInfo> combiner = new UserInfoCombiner(service);
        return Single.zip(profile, preferences, account, combiner);
    }

    /**
     * Sends the profile fields that are set.
     */
    public static Completable updateProfile(Service service, UserInfo info) {
        JsonObject body = new JsonObject();
        if (info.email != null) {
            body.addProperty("email", info.email);
        }
        if (info.firstName != null) {
            body.addProperty("firstName", info.firstName);
        }
        if (info.lastName != null) {
            body.addProperty("lastName", info.lastName);
        }
        if (info.nickname != null) {
            body.addProperty("nickname", info.nickname);
        }
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/profile");
        request.setPayload(body);
        return request.execute().ignoreElement();
    }

    public static Completable updateEmail(Service service, UserInfo userInfo) {
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/email");
        JsonObject body = new JsonObject();
        body.addProperty("email", userInfo.email);
        request.setBody(body);
        return request.put().ignoreElement();
    }

    /**
     * Saves whether the user gets offers and promotions and the news digest by email.
     */
    public static Completable updateEmailSettings(Service service, boolean enablePromotional, boolean enableNewsDigest) {
        JsonObject body = new JsonObject();
        body.addProperty("enablePromotional", enablePromotional);
        body.addProperty("enableNewsDigest", enableNewsDigest);
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/notificationsettings");
        request.setPayload(body);
        return request.execute().ignoreElement();
    }

    public static Completable updateEmailConsent(Service service, boolean promoConsent, boolean newsConsent) {
        return updateEmailSettings(service, promoConsent, newsConsent);
    }

    // ---------------------------------------------------------------------------------------
    // Articles, collections and opinions
    // ---------------------------------------------------------------------------------------

    public static Single<JsonElement> loadArticlesByIds(Service service, Set<String> ids, String sectionName, Map<String, String> params) {
        return AppUtils.getArticles(service, ids, sectionName, params);
    }

    /**
     * The comment and vote counts of the articles on the issue's pages, one entry per page.
     */
    public static Single<JsonElement> loadArticleStats(Service service, String issueId, int... pages) {
        ApiRequest request = new ApiRequest(service, "articles/GetArticleStats");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        StringBuilder pageList = new StringBuilder();
        for (int page : pages) {
            if (pageList.length() > 0) {
                pageList.append(',');
            }
            pageList.append(page);
        }
        request.uriBuilder.appendQueryParameter("pages", pageList.toString());
        return request.get();
    }

    /**
     * Toggles the article in the read-later collection; onChanged runs once the change shows.
     */
    public static Completable quickBookmarkArticle(Service service, Article article, Function0<?> onChanged) {
        return AppUtils.addToReadLater(service, article, onChanged);
    }

    public static Completable updateArticle(Service service, Article article, Function0<?> onChanged) {
        return AppUtils.addToReadLater(service, article, onChanged);
    }

    /**
     * Takes the article out of all its collections.
     */
    public static Completable removeFromCollections(Service service, String articleId) {
        return AppUtils.addToCollectionsRemote(service, articleId, Collections.<String>emptySet());
    }

    public static Single<JsonElement> updateCollection(Service service, String collectionId, String name, boolean isPublic) {
        ApiRequest request = new ApiRequest(service, "users/current/collections/" + Uri.encode(collectionId));
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("isPublic", isPublic);
        request.setBody(body);
        return request.put();
    }

    public static Single<JsonElement> updatePageSetCollections(String pageSetId, Service service, JsonObject body) {
        return AppUtils.buildRequest(pageSetId, service, body);
    }

    /**
     * The page set's issue and pages.
     */
    public static Single<JsonElement> loadIssuePages(Service service, String pageSetId) {
        return new ApiRequest(service, String.format("v1/pagesets/%s", pageSetId)).get();
    }

    /**
     * The body that puts an item in the given collections.
     */
    public static JsonObject toCollectionsJson(Set<String> collectionIds) {
        JsonObject body = new JsonObject();
        body.add("collections", toJsonArray(collectionIds));
        return body;
    }

    /**
     * Follows or unfollows the channel; action is "follow" or "unfollow".
     */
    public static Completable sendFollowAction(Service service, String channelId, String action) {
        return new ApiRequest(service, String.format("v1/channels/%s/%s", Uri.encode(channelId), action)).post().ignoreElement();
    }

    /**
     * Supports the opinion by following it, or stops following it.
     */
    public static Single<JsonElement> setSupported(Opinion opinion, boolean supported) {
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "Opinions/" + opinion.opinionId + "/followers");
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        return supported ? request.post() : request.delete();
    }

    /**
     * The url of the image with the given id, at most maxHeight pixels high.
     */
    public static Single<String> loadImage(final String imageId, final int maxHeight) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        return app.catalog.net.ImageUrls.fetchThumbnailUrls(service).map(new Function<String, String>() {
            @Override
            public String apply(String host) {
                return host + "?file=" + Uri.encode(imageId) + "&height=" + maxHeight;
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Offline actions
    // ---------------------------------------------------------------------------------------

    /**
     * The stored actions of the same type on the same item for the service; null without a
     * database.
     */
    public static Cursor queryOfflineAction(Service service, ArticleItem action) {
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db == null) {
            return null;
        }
        return db.query("offline_actions", null, "service_id=? and action_type=? and action_on_item=?",
                new String[]{String.valueOf(service.serviceId), String.valueOf(action.getActionType()), String.valueOf(action.getItemId())},
                null, null, null);
    }

    public static Cursor queryOfflineActions(Service service, ArticleItem query) {
        return queryOfflineAction(service, query);
    }

    // ---------------------------------------------------------------------------------------
    // Resource states
    // ---------------------------------------------------------------------------------------

    /**
     * Nothing loaded or loading: null, Empty or Failure.
     */
    public static boolean needsLoading(Resource<?> resource) {
        return resource == null || resource instanceof Resource.Empty || resource instanceof Resource.Failure;
    }

    public static boolean needsReload(Resource<?> resource) {
        return needsLoading(resource);
    }

    public static boolean needsFetch(Resource<?> resource) {
        return needsLoading(resource);
    }

    public static boolean isNotLoaded(Resource<?> resource) {
        return needsLoading(resource);
    }

    /**
     * No load is running.
     */
    public static boolean isIdle(Resource<?> resource) {
        return !(resource instanceof Resource.Pending);
    }

    public static boolean isReady(Resource<?> resource) {
        return resource instanceof Resource.Success;
    }

    public static boolean isResult(Resource<?> resource) {
        return isReady(resource);
    }

    public static boolean isResourceLoaded(Resource<?> resource) {
        return isReady(resource);
    }

    /**
     * A load is running (with or without an earlier value).
     */
    public static boolean isPending(Resource<?> resource) {
        return resource instanceof Resource.Pending;
    }

    public static boolean isSuccess(Resource<?> resource) {
        return resource instanceof Resource.Success;
    }

    public static boolean isFailure(Resource<?> resource) {
        return resource instanceof Resource.Failure;
    }

    /**
     * The load has settled, whether it succeeded or failed.
     */
    public static boolean isCompleted(Resource<?> resource) {
        return resource instanceof Resource.Success || resource instanceof Resource.Failure;
    }

    /**
     * The same state marked as loading again, keeping the value and the active flag; a missing
     * state becomes a Pending with no value.
     */
    public static <T> Resource<T> toPending(Resource<T> resource) {
        if (resource == null) {
            return new Resource.Pending<>(null, false);
        }
        return resource.copyPending(resource.valueOrNull(), resource.getActive());
    }

    /**
     * Nothing was asked for yet: null or Empty.
     */
    public static boolean isEmpty(Resource<?> resource) {
        return resource == null || resource instanceof Resource.Empty;
    }

    public static Resource<?> zip(Resource<?> first, Resource<?> second) {
        return AppUtils.combine(first, second);
    }

    public static void showResourceStatus(Resource<?> resource, LoadingStatusView view, String loadingMessage) {
        AppUtils.bindLoadingStatus(resource, view, loadingMessage);
    }

    // ---------------------------------------------------------------------------------------
    // Errors
    // ---------------------------------------------------------------------------------------

    /**
     * Shows the error in a dialog with its two actions; nothing is shown without a running
     * activity.
     */
    public static void showError(ErrorEvent errorEvent, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ErrorAction positive = errorEvent.positiveAction;
        final ErrorAction negative = errorEvent.negativeAction;
        new AlertDialog.Builder(activity)
                .setTitle(errorEvent.title)
                .setMessage(errorEvent.message)
                .setPositiveButton(positive.name, (dialog, which) -> {
                    if (positive.callback != null) {
                        positive.callback.run();
                    }
                })
                .setNegativeButton(negative.name, (dialog, which) -> {
                    if (negative.callback != null) {
                        negative.callback.run();
                    }
                })
                .show();
    }

    public static void handleError(ErrorEvent errorEvent, Activity activity) {
        showError(errorEvent, activity);
    }

    public static void showErrorDialog(ErrorEvent errorEvent, Activity activity) {
        showError(errorEvent, activity);
    }

    // ---------------------------------------------------------------------------------------
    // Sharing
    // ---------------------------------------------------------------------------------------

    /**
     * Opens the share chooser for the text.
     */
    public static void share(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens an e-mail to send what the article page asks: the JSON's "to", "subject" and "body".
     */
    public static void sendEmail(Context context, JsonElement json) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        String to = getString(json, "to");
        if (!TextUtils.isEmpty(to)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, getStringOrDefault(json, "subject", ""));
        intent.putExtra(Intent.EXTRA_TEXT, getStringOrDefault(json, "body", ""));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareLink(Activity activity, String subject, String link) {
        share(activity, subject, link);
    }

    /**
     * The article page's share command (JsBridge.share through IndexDocumentTask): opens the share
     * chooser for the document's link, from any context.
     */
    public static void indexDocument(Context context, Service service, String url) {
        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shares the text, with the issue's title as subject when there is an issue.
     */
    public static void shareText(Activity activity, Article item, app.issue.layout.Issue issue, String text) {
        share(activity, issue != null ? issue.getTitle() : null, text);
    }

    /**
     * The link of the article in its issue, to share.
     */
    public static Single<String> prepareShare(Activity activity, Service service, Article article, app.issue.layout.Issue issue, String subject, String text) {
        return ArticleCommentsApi.getDirectLink(service, article.getRootTitle(), issue != null ? issue.getId() : null);
    }

    /**
     * Shares the article's link; a failure to get it is only logged.
     */
    public static void shareArticle(final Activity activity, Service service, final Article article) {
        prepareShare(activity, service, article, article.issue, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String link) {
                        shareText(activity, article, article.issue, link);
                        trackArticleShare(article, article.issue);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Shares the file, e.g. a page image, through the app's file provider.
     */
    public static void shareContent(Activity activity, Service service, String filePath) {
        Uri uri = FileProvider.getUriForFile(activity, AppContainer.getInstance().deviceSettings.authority, new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(activity.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void trackArticleShare(Article item, app.issue.layout.Issue issue) {
        AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Article, item.getRootTitle());
    }

    // ---------------------------------------------------------------------------------------
    // Catalog
    // ---------------------------------------------------------------------------------------

    public static NewspaperFilter topNewspapersFilter(NewspaperFilter.SortType sort) {
        NewspaperFilter filter = AppUtils.createDefaultFilter();
        filter.setType(Issue.IssueType.Newspaper);
        filter.setSort(sort);
        return filter;
    }

    public static NewspaperFilter topMagazinesFilter(NewspaperFilter.SortType sort) {
        NewspaperFilter filter = AppUtils.createDefaultFilter();
        filter.setType(Issue.IssueType.Magazine);
        filter.setSort(sort);
        return filter;
    }

    /**
     * A sorted copy: Title sorts by name, any other sort keeps the catalog's category order.
     */
    public static List<Category> sortCategories(List<Category> categories, NewspaperFilter.SortType sort) {
        List<Category> sorted = new ArrayList<>(categories);
        if (sort == NewspaperFilter.SortType.Title) {
            Collections.sort(sorted, new Comparator<Category>() {
                @Override
                public int compare(Category first, Category second) {
                    return String.valueOf(first.displayName).compareToIgnoreCase(String.valueOf(second.displayName));
                }
            });
        } else {
            Collections.sort(sorted, new Comparator<Category>() {
                @Override
                public int compare(Category first, Category second) {
                    return Integer.compare(first.position, second.position);
                }
            });
        }
        return sorted;
    }

    public static List<Category> sortedCategories(List<Category> categories, NewspaperFilter.SortType sort) {
        return sortCategories(categories, sort);
    }

    public static Single<List<app.catalog.net.StringHolder>> searchSuggestions(String query, int limit) {
        return AppContainer.getInstance().getApiClient().searchSuggestions(query, limit);
    }

    // ---------------------------------------------------------------------------------------
    // JSON and text
    // ---------------------------------------------------------------------------------------

    /**
     * Lowercases every member name in place, in nested objects and arrays too; null is left
     * alone.
     */
    public static void lowercaseJsonKeys(JsonObject object) {
        if (object == null) {
            return;
        }
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
        for (Map.Entry<String, JsonElement> entry : entries) {
            object.remove(entry.getKey());
        }
        for (Map.Entry<String, JsonElement> entry : entries) {
            lowercaseJsonKeys(entry.getValue());
            object.add(entry.getKey().toLowerCase(Locale.US), entry.getValue());
        }
    }

    private static void lowercaseJsonKeys(JsonElement element) {
        if (element.isJsonObject()) {
            lowercaseJsonKeys(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                lowercaseJsonKeys(item);
            }
        }
    }

    public static JsonArray toJsonArray(java.util.Collection<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            if (value instanceof Number) {
                array.add((Number) value);
            } else if (value instanceof Boolean) {
                array.add((Boolean) value);
            } else if (value instanceof JsonElement) {
                array.add((JsonElement) value);
            } else {
                array.add(value != null ? value.toString() : null);
            }
        }
        return array;
    }

    /**
     * Replaces each token, e.g. "{cid}", with its value.
     */
    public static String replaceTokens(String template, Map<String, String> tokens) {
        return AppUtils.format(template, tokens);
    }

    /**
     * Parses an ISO 8601 date, e.g. 2020-01-31T10:15:00Z; throws IllegalArgumentException when
     * the text is not one.
     */
    public static Date parseIsoDate(String text) {
        return ISODateTimeFormat.dateTimeParser().parseDateTime(text).toDate();
    }

    /**
     * A MAC address such as "aa:bb:cc:dd:ee:ff" as a number; null when the text is not one.
     */
    public static BigInteger macToBigInteger(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        try {
            return new BigInteger(mac.replace(":", "").replace("-", ""), 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The 32-bit MurmurHash3 (x86) of the first length bytes, with the given seed.
     */
    public static int hashBytes(byte[] data, int length, int seed) {
        final int c1 = 0xcc9e2d51;
        final int c2 = 0x1b873593;
        int h = seed;
        int blocks = length / 4;
        for (int i = 0; i < blocks; i++) {
            int k = (data[i * 4] & 0xff) | ((data[i * 4 + 1] & 0xff) << 8) | ((data[i * 4 + 2] & 0xff) << 16) | (data[i * 4 + 3] << 24);
            k *= c1;
            k = Integer.rotateLeft(k, 15);
            k *= c2;
            h ^= k;
            h = Integer.rotateLeft(h, 13);
            h = h * 5 + 0xe6546b64;
        }
        int k = 0;
        int tail = blocks * 4;
        switch (length & 3) {
            case 3:
                k ^= (data[tail + 2] & 0xff) << 16;
            case 2:
                k ^= (data[tail + 1] & 0xff) << 8;
            case 1:
                k ^= data[tail] & 0xff;
                k *= c1;
                k = Integer.rotateLeft(k, 15);
                k *= c2;
                h ^= k;
        }
        h ^= length;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }

    // ---------------------------------------------------------------------------------------
    // Cache
    // ---------------------------------------------------------------------------------------

    /**
     * Empties the app's cache directories after a cache-clearing change.
     */
    public static void onCacheCleared(Context context) {
        StorageUtils.clearCaches();
    }

    // ---------------------------------------------------------------------------------------
    // Issue archives
    // ---------------------------------------------------------------------------------------

    /**
     * The content key of an issue archive, which BitmapLoader and PageCellManager use to decrypt
     * its page entries. The key scheme belongs to the content licence and is not known here, so no
     * key is derived (as in Encryption): plain entries open, encrypted ones are not decrypted.
     */
    public static byte[] readManifestData(ZipFile zip) {
        return null;
    }
}
