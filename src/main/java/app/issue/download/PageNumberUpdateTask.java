/*
 * Background task that saves a library item's current page number and, once the reader is beyond
 * page one with no known open time, inserts a first-open statistics row. The page update runs
 * first, and its failure does not stop the statistics step. Each step opens the database on its
 * own and is skipped when no database is returned.
 */
package app.issue.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.AppContainer;
import app.dialog.TaskExecutor;
import app.logging.LogRouter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PageNumberUpdateTask extends TaskExecutor.CancelableTask {

    public final LibraryItem item;

    public final int pageNumber;

    public PageNumberUpdateTask(final LibraryItem item,
                                final String tag,
                                final int pageNumber) {
        super(tag);
        this.item = item;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
        final long issueKey = this.item.issueKey;
        final ContentValues values = new ContentValues();
        values.put("current_page_number", Integer.valueOf(this.pageNumber));
        final SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (database != null) {
            try {
                // The numeric key is concatenated into the where clause to match the item's ROWID;
                // an absent row updates nothing and raises no error.
                database.update("my_library_items", values, "ROWID = " + issueKey, null);
            } catch (SQLiteException e) {
                final String message = "Updating my library item with id = " + issueKey + " in DB failed";
                final Object[] args = {e};
                LogRouter.broadcast.error("MyLibraryItemDbAdapter", message, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Record an open-time statistics entry once the reader gets past the first page.
        if (this.pageNumber > 1 && this.item.openTime == null) {
            final String issueId = this.item.issueId;
            final Date date = new Date();
            // The in-memory openTime can be null while a row already exists, so the table is
            // checked as well to avoid inserting a second row.
            if (MyLibraryStatsDbAdapter.getOpenTime(issueId) == null) {
                final ContentValues statsValues = new ContentValues();
                statsValues.put("issue_id", issueId);
                // Stored at minute precision in the device's default time zone, unlike the UTC
                // parsing of expiration dates.
                statsValues.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date));
                // Zero marks the row as not yet reported; StatsReportedListener later sets it to 1
                // for the same issue id.
                statsValues.put("reported", Integer.valueOf(0));
                final SQLiteDatabase statsDatabase = AppContainer.getInstance().dataStorageHelper.openDatabase();
                if (statsDatabase != null) {
                    try {
                        statsDatabase.insert("my_library_stats", null, statsValues);
                    } catch (SQLiteException e) {
                        final String message = "Inserting statistics for issue " + issueId + " into DB failed";
                        final Object[] args = {e};
                        LogRouter.broadcast.error("MyLibraryStatsDbAdapter", message, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
