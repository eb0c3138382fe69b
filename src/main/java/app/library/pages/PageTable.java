/*
 * Reads and deletes the rows of the pages table that belong to one library item, matching the
 * my_library_item_id column against the item's issueKey. Both methods open the database through
 * the application container.
 */
package app.library.pages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.catalog.newspapers.db.QueryHelper;
import app.di.AppContainer;
import app.issue.download.LibraryItem;

public class PageTable extends QueryHelper {

	/**
	 * Index on the column that both methods filter by; nothing in this class runs the statement.
	 */
	public static final String[] indexStatements = {
			"CREATE INDEX pages_idx_by_my_library_item_id "
					+ "ON pages(my_library_item_id);",
	};

	public static Cursor queryByLibraryItem(LibraryItem item) {
		String[] projection = {
				"DISTINCT page_number",
				"*",
		};
		SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
		return queryLogged(database, "pages", projection,
				"my_library_item_id = ?",
				new String[]{String.valueOf(item.issueKey)},
				"page_number"
		);
	}

	public static void deleteByLibraryItem(LibraryItem item) {
		SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
		// With no database the delete is skipped, and SQLite errors are only printed, so callers
		// can't tell whether any rows were removed.
		if (database != null)
			try {
				database.delete("pages",
						"my_library_item_id = " + item.issueKey,
						null);
			} catch (SQLiteException swallow) {
				swallow.printStackTrace();
			}
	}
}
