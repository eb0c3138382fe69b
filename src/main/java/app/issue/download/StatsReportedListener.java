/*
 * Reacts to each start element of the statistics reply by reading its status and guid attributes
 * and mapping the guid to an issue id through the map given at construction. For an acknowledged
 * entry it flags that issue's stats rows as reported in the database, then reloads the matching
 * catalog item's open time from the stats table.
 */
package app.issue.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di.AppContainer;
import app.logging.LogRouter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

/**
 * Handles the server's answer to reported statistics.
 * Entries acknowledged with status "1" are marked as reported.
 */
public class StatsReportedListener implements StartElementListener {

    public final MyLibraryCatalog libraryStore;

    /**
     * Raw map keyed by UUID with issue id strings as values, as the lookup and cast in start show.
     */
    public final Map reportedIds;


    public StatsReportedListener(final MyLibraryCatalog libraryStore, final Map reportedIds) {
        this.libraryStore = libraryStore;
        this.reportedIds = reportedIds;
    }


    @Override
    public void start(final Attributes attributes) {
        final String status = attributes.getValue("status");

        final String guidStr = attributes.getValue("guid");
        // A guid that is not a valid UUID string makes UUID.fromString throw
        // IllegalArgumentException, which is not caught here.
        final UUID sharingRequestGuid = guidStr != null ? UUID.fromString(guidStr) : null;

        // Any status other than exactly "1", or a missing guid, leaves the database and catalog
        // untouched.
        if (status != null && sharingRequestGuid != null && status.equals("1")) {
            final String issueId = (String) this.reportedIds.get(sharingRequestGuid);

            if (issueId != null) {
                // Mark the statistics entry as reported in the local DB.
                final ContentValues values = new ContentValues();
                values.put("reported", Integer.valueOf(1));
                final SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
                if (database != null) {
                    try {
                        database.update("my_library_stats", values, "issue_id=?", new String[]{issueId});
                    } catch (SQLiteException e) {
                        final String message = "Updating statistics for issue " + issueId + " in DB failed";
                        final Object[] args = {e};
                        LogRouter.broadcast.error("MyLibraryStatsDbAdapter", message, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Update in-memory instance
                final LibraryItem library = this.libraryStore.findByIssueId(issueId);
                if (library != null) {
                    // Reloaded from the table rather than set directly; an issue not present in
                    // the catalog is skipped.
                    library.openTime = MyLibraryStatsDbAdapter.getOpenTime(issueId);
                }
            }
        }
    }
}
