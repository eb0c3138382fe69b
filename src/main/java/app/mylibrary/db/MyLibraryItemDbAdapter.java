/*
 * Persists LibraryItem objects in my_library_items through the database that AppContainer's
 * dataStorageHelper opens. toValues turns a whole item into column values for insertItem and
 * updateItem. The narrower update methods each write one or two columns through the shared update
 * helper, which matches on ROWID. Every write returns quietly when no database is open, and it
 * logs rather than throws when SQLite fails; only insertItem reports failure, as -1.
 */
package app.mylibrary.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.logging.LogRouter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes the rows of my_library_items; a row is keyed by its ROWID, which the item keeps
 * as issueKey.
 */
public final class MyLibraryItemDbAdapter {
    private static final String TABLE = "my_library_items";
    private static final String TAG = "MyLibraryItemDbAdapter";

    // download_date is kept in device local time
    public static final ThreadLocal<SimpleDateFormat> localDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Each thread builds its own formatter on its first get(), since one SimpleDateFormat
            // instance must not be used by two threads at once; Locale.US keeps the digits ASCII
            // whatever the device locale.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
    };

    // expiration_date is kept in UTC
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    static {
        // Runs once at class load; this single formatter is shared by all threads, which is why
        // toValues formats with it only inside synchronized (isoDateFormat).
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private MyLibraryItemDbAdapter() {
    }

    private static SQLiteDatabase database() {
        // A null database is taken by every caller to mean the write is skipped.
        return AppContainer.getInstance().dataStorageHelper.openDatabase();
    }

    // NOT NULL text columns take an empty string for a missing value
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int flag(boolean value) {
        // SQLite has no boolean type, so flags are stored as the integers 1 and 0.
        return value ? 1 : 0;
    }

    private static ContentValues toValues(LibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", text(item.getIssueId()));
        values.put("title", text(item.getTitle()));
        values.put("pages_count", item.pageCount);
        values.put("enable_smart", flag(item.enableSmart));
        values.put("parent_name", item.parentName);
        values.put("country", text(item.country));
        values.put("language", text(item.defaultLanguage));
        values.put("state", item.getState());
        // The url list becomes one newline-separated text, so ["a", "b"] is stored as "a\nb" and
        // an empty list as "".
        values.put("license_urls", TextUtils.join("\n", item.licenseUrls));
        values.put("current_page_number", item.currentPageNumber);
        values.put("certificate", item.encryptionKey);
        values.put("advice", flag(item.advice));
        values.put("is_right_to_left", flag(item.rightToLeft));
        values.put("message_id", item.accessTime);
        // A missing date is written as SQL NULL rather than as an empty string.
        values.put("download_date", item.createdDate == null ? null : localDateFormat.get().format(item.createdDate));
        // The shared UTC formatter is locked while it formats, so that threads cannot interleave
        // inside it.
        synchronized (isoDateFormat) {
            values.put("expiration_date", item.expirationDate == null ? null : isoDateFormat.format(item.expirationDate));
        }
        values.put("prevent_cleanup", flag(item.preventCleanup));
        values.put("service_name", text(item.serviceName));
        values.put("sound_disabled", item.soundDisabled);
        values.put("layout_version", item.layoutType);
        values.put("language_support", item.languageSupport);
        values.put("is_opened", flag(item.opened));
        values.put("is_smartflow_disabled", flag(item.smartflowDisabled));
        values.put("is_bookmarks_restricted", flag(item.bookmarksRestricted));
        values.put("is_page_printing_disabled", flag(item.pagePrintingDisabled));
        values.put("is_article_printing_disabled", flag(item.articlePrintingDisabled));
        values.put("is_comments_disabled", flag(item.commentsDisabled));
        values.put("is_article_email_sharing_disabled", flag(item.articleEmailSharingDisabled));
        values.put("is_diggit_disabled", flag(item.diggitDisabled));
        values.put("is_delicious_disabled", flag(item.deliciousDisabled));
        values.put("is_facebook_disabled", flag(item.flagged));
        values.put("is_twitter_disabled", flag(item.twitterDisabled));
        values.put("is_livejournal_disabled", flag(item.livejournalDisabled));
        values.put("is_wordpress_disabled", flag(item.wordpressDisabled));
        values.put("is_evernote_disabled", flag(item.evernoteDisabled));
        values.put("is_instapaper_disabled", flag(item.instapaperDisabled));
        values.put("is_onenote_disabled", flag(item.onenoteDisabled));
        values.put("is_translation_disabled", flag(item.translationDisabled));
        values.put("is_copy_article_disabled", flag(item.copyArticleDisabled));
        values.put("is_vote_disabled", flag(item.voteEnabled));
        values.put("enc_type", item.encType);
        values.put("parent_cid", item.parentCid);
        values.put("supplement_name", item.supplementName);
        values.put("background_color", String.valueOf(item.backgroundColor));
        values.put("width", item.thumbnailWidth);
        values.put("height", item.thumbnailHeight);
        values.put("message_date", item.messageDate);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.sentTime);
        // The type is put only when set, so updateItem with a null issueType leaves the stored
        // value as it was. The value is the enum ordinal, so reordering the enum's constants
        // changes how existing rows read.
        if (item.issueType != null) {
            values.put("mylibrary_type", item.issueType.ordinal());
        }
        // The cache directory is stored as an absolute path, or NULL when the item has none.
        values.put("base_dir", item.cacheRoot == null ? null : item.cacheRoot.getAbsolutePath());
        values.put("schedule", item.schedule);
        values.put("disable_feature1", item.disableFeature1);
        // A document keeps its JSON in rawJson; loadFromDatabase rebuilds it from this column.
        values.put("additional_raw_data", item.rawJson != null ? item.rawJson : item.additionalRawData);
        return values;
    }

    private static void update(long issueKey, ContentValues values) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        try {
            // An issueKey that matches no row updates nothing and raises no error.
            db.update(TABLE, values, "ROWID = ?", new String[]{String.valueOf(issueKey)});
        } catch (Exception e) {
            LogRouter.broadcast.error(TAG, "Updating my library item with id = " + issueKey + " in DB failed", e);
        }
    }

    /** Returns the new row's ROWID, or -1 when the row could not be written. */
    public static long insertItem(LibraryItem item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return -1L;
        }
        try {
            // insertOrThrow makes constraint failures throw, so they are logged here and turned
            // into -1. On success the ROWID is returned, and the caller must keep it as issueKey
            // for the update and delete methods to find the row.
            return db.insertOrThrow(TABLE, null, toValues(item));
        } catch (Exception e) {
            LogRouter.broadcast.error(TAG, "Inserting my library item " + item.issueId + " into DB failed", e);
            return -1L;
        }
    }

    public static void updateItem(LibraryItem item) {
        // Rewrites every column from the item, so the item must already hold the ROWID that
        // insertItem returned.
        update(item.issueKey, toValues(item));
    }

    public static void updateState(long issueKey, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        update(issueKey, values);
    }

    public static void updateDownloadDate(LibraryItem item) {
        ContentValues values = new ContentValues();
        // The same local-time format as in toValues, so both writes store download_date in one
        // form.
        values.put("download_date", item.createdDate == null ? null : localDateFormat.get().format(item.createdDate));
        update(item.issueKey, values);
    }

    public static void updateSize(LibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("width", item.thumbnailWidth);
        values.put("height", item.thumbnailHeight);
        update(item.issueKey, values);
    }

    public static void updatePreventCleanup(List<? extends LibraryItem> items) {
        // Each item gets its own UPDATE with no transaction around the loop. A failure is logged
        // and the loop goes on with the rest, and an empty list writes nothing.
        for (LibraryItem item : items) {
            ContentValues values = new ContentValues();
            values.put("prevent_cleanup", flag(item.preventCleanup));
            update(item.issueKey, values);
        }
    }

    public static void deleteItem(LibraryItem item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        try {
            // The row is found by the item's ROWID; a key with no row deletes nothing.
            db.delete(TABLE, "ROWID = ?", new String[]{String.valueOf(item.issueKey)});
        } catch (Exception e) {
            LogRouter.broadcast.error(TAG, "Deleting my library item with id = " + item.issueKey + " from DB failed", e);
        }
    }
}
