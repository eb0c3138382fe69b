package app.mylibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.AppContainer;
import app.logging.LogRouter;

/**
 * Reads and removes the rows of my_library_stats: when an issue was first read past its first
 * page, and whether that was reported.
 */
public final class MyLibraryStatsDbAdapter {
    private static final String TABLE = "my_library_stats";
    private static final String TAG = "MyLibraryStatsDbAdapter";
    /** Indexes of my_library_stats: rows are looked up by issue and by whether they were reported. */
    public static final String[] createIndexSql = new String[]{"CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);", "CREATE INDEX my_library_stats_idx_by_reported ON my_library_stats(reported);"};

    private MyLibraryStatsDbAdapter() {
    }

    /**
     * The date of an open time as PageNumberUpdateTask stores it (device local time to the minute,
     * such as 2020-03-01 08:30), or null when there is none or it does not parse.
     */
    public static Date parseOpenTime(String openTime) {
        if (openTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(openTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The recorded open time of the issue, or null when none is stored. */
    public static String getOpenTime(String issueId) {
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db == null || issueId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{"open_time"}, "issue_id = ?", new String[]{issueId}, null, null, null);
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            LogRouter.broadcast.error(TAG, "Reading statistics for issue " + issueId + " from DB failed", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void deleteStatistics(String issueId) {
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db == null || issueId == null) {
            return;
        }
        try {
            db.delete(TABLE, "issue_id = ?", new String[]{issueId});
        } catch (Exception e) {
            LogRouter.broadcast.error(TAG, "Deleting statistics for issue " + issueId + " from DB failed", e);
        }
    }
}
