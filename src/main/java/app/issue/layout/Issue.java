/*
 * Models one issue whose id packs a four-character prefix followed by an eight-digit yyyyMMdd
 * date. The constructor derives cid and date from that id, so getDateString, formatDate and
 * buildPageUrl all rely on the id keeping that shape. parse accepts two JSON shapes: one carrying
 * issueVer or version, from which it builds the id, and one carrying id and title directly. Both
 * shapes then pass the issue and its masthead JSON to loadMastheads, which subscribes a
 * MastheadLoader to the config subject. getLibraryItem and getName look values up lazily in the
 * app container and cache the result in their fields.
 */
package app.issue.layout;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.config.flags.FeatureFlags;
import app.catalog.net.ImageUrls;
import app.comments.ConfigLoader;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.view.util.AppUtils;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.functions.Functions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue {
    public int version;
    public String id;
    public String title;

    /**
     * The first four characters of id, set by the constructor; any value built during parse is
     * overwritten there.
     */
    public String cid;
    public Date date;

    public String name;
    public String language;
    /**
     * Cache for getLibraryItem, which fills it on first call.
     */
    @Deprecated public LibraryItem libraryItem;
    /**
     * Base URL that getThumbnailUrl extends with "&height=N", so it must already carry a query
     * string.
     */
    public String thumbBaseUrl;
    public String imageBaseUrl;

    public Issue() {
    }

    @SuppressLint("CheckResult")
    public static Issue parse(JsonObject objectIssueInfo) {
        final Issue issue;
        // A JSON null yields a null Issue, so callers of parse must handle null.
        if (objectIssueInfo.isJsonNull()) {
            issue = null;
        } else {
            String id;
            String title;

            // The presence of either version key selects the newspaper-style shape, where the id
            // has to be assembled.
            if (objectIssueInfo.has("issueVer") || objectIssueInfo.has("version")) {
                final JsonObject newspaperInfo = AppUtils.getJsonObject(objectIssueInfo, "newspaper");

                // News Group info
                String cid = AppUtils.getStringOrDefault(newspaperInfo, "name", null);

                // Issue info
                String date = AppUtils.getStringOrDefault(objectIssueInfo, "date", null);
                String newsGroupID = AppUtils.getStringOrDefault(newspaperInfo, "cid", null);
                int version = 0;

                // The read value is used as the version in the id.
                if (objectIssueInfo.has("issueVer")) {
                    // When both keys are present, issueVer wins.
                    version = AppUtils.getIntOrDefault(objectIssueInfo, "issueVer", 0);
                } else if (objectIssueInfo.has("version")) {
                    version = AppUtils.getIntOrDefault(objectIssueInfo, "version", 0);
                }

                // Build legacy ID for the Issue
                id = String.format(Locale.US, "%s%s%s%02d%s", newsGroupID, date, "000000", version, "001001");
                // The title is the newspaper's "name" value, held in the local named cid.
                title = cid;
                // The constructor now replaces cid with the first four characters of the built id.
                issue = new Issue(id, title);
                issue.version = version;
                issue.name = AppUtils.getFirstString(objectIssueInfo, null, "slugs.newspaper");

                loadMastheads(issue, newspaperInfo);
            } else {
                id = AppUtils.getFirstString(objectIssueInfo, null, "id", "Id");
                title = AppUtils.getFirstString(objectIssueInfo, null, "title", "Title");
                issue = new Issue(id, title);
                issue.language = AppUtils.getFirstString(objectIssueInfo, null, "Language", "language");
                loadMastheads(issue, objectIssueInfo);
            }
        }
        return issue;
    }

    public Issue(String id, String title) {
        this.id = id;
        this.title = title;
        this.cid = getYear(id);
        this.date = parseDate(id);
    }

    public String getCid() {
        return cid;
    }

    public String getImageUrl(int height) {
        // Appends "&height=N" to imageBaseUrl; check hasImageUrl first, since a null base is
        // concatenated as is.
        return imageBaseUrl + String.format("&height=%s", height);
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        // Characters 4 to 11, the yyyyMMdd part; this throws when id is null or shorter than 12
        // characters.
        return id.substring(4, 12);
    }

    public String formatDate(String format, Locale locale) {
        // date must be non-null, which needs an id that parseDate could read.
        return new SimpleDateFormat(format, locale).format(date);
    }

    public String getId() {
        return id;
    }

    public LibraryItem getLibraryItem() {
        // The press mediator is asked only while no item is cached.
        if (libraryItem == null) {
            libraryItem = AppContainer.getInstance().getPressMediator().findByIssueId(id);
        }

        // With no stored item, a placeholder for this id is created with newBadge set, and it is
        // cached so the mediator is not asked again.
        if (libraryItem == null) {
            libraryItem = new LibraryItem();
            libraryItem.issueId = id;
            libraryItem.newBadge = true;
        }

        return libraryItem;
    }

    public static String getYear(String id) {
        // A null or empty id gives null; a non-empty id shorter than four characters throws.
        return !TextUtils.isEmpty(id) ? id.substring(0, 4) : null;
    }

    public static Date parseDate(String id) {
        // Needs at least 12 characters; anything shorter, or text that fails to parse, gives a
        // null date because the exception is swallowed.
        final String dateString = TextUtils.isEmpty(id) || id.length() < 4 + 8 ? null : id.substring(4, 4 + 8);
        Date date = null;
        if (!TextUtils.isEmpty(dateString)) {
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateString);
            } catch (Throwable ignored) {
            }
        }
        return date;
    }

    public String getPageUrl(Service service, int page) {
        // Page URLs default to a width of 240.
        return buildPageUrl(service, page, 240);
    }

    public String getThumbnailUrl(int height) {
        return thumbBaseUrl + String.format("&height=%s", height);
    }

    public String getName() {
        if (name == null) {
            name = getCid();
            // The name defaults to cid and is replaced by the library entry's key when one exists.
            // It is cached, so the lookup runs again only while cid is null.
            final app.catalog2.Issue libraryIssue = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(getCid());
            if (libraryIssue != null) {
                name = libraryIssue.getKey();
            }
        }
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String buildPageUrl(Service service, int page, int width) {
        // blockingGet holds the calling thread until the thumbnail URL single emits; with the flag
        // off or no service, the base stays null.
        String url = FeatureFlags.useServiceUrl() && service != null ?
                (String) ImageUrls.fetchThumbnailUrls(service).blockingGet()
                : null;

        final Locale locale = Locale.US;
        // Example: cid "abcd", page 3, version 2 and width 240 give
        // "?cid=abcd&page=3&date=<yyyyMMdd>&v=2&width=240". Locale.US keeps the digits ASCII.
        final String suffix = String.format(locale, "?cid=%s&page=%s&date=%s&v=%d&width=%d", cid, page, formatDate("yyyyMMdd", locale), version, width);
        return url + suffix;
    }

    public int getVersion() {
        return version;
    }

    public static Issue loadMastheads(final Issue issue, final JsonObject json) {
        final JsonObject mastheads = AppUtils.getFirstJsonObject(json, "Mastheads", "mastheads");
        if (mastheads != null) {
            // The returned disposable is not kept, and an error from the subject goes to RxJava's
            // global error handler.
            ConfigLoader.getConfigSubject()
                    .subscribe(new MastheadLoader(mastheads, issue), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        return issue;
    }

    public boolean hasImageUrl() {
        return imageBaseUrl != null;
    }

    public boolean hasThumbUrl() {
        return thumbBaseUrl != null;
    }
}
