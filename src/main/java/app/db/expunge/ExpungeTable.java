/*
 * Supplies the index statement for the expunges table and deletes the stored expunge rows of one
 * library item, matched by its issue key.
 */
package app.db.expunge;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.AppContainer;
import app.catalog.newspapers.db.QueryHelper;
import app.issue.download.LibraryItem;

public class ExpungeTable extends QueryHelper
{
	/**
	 * Indexes my_library_item_id, the column that deletes here filter on.
	 */
	public static final String[] indexStatements =
	{
		"CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"
	};

	public static void deleteForLibraryItem(LibraryItem libraryItem)
	{
		// With no database the delete is skipped; a SQLiteException is only printed, so the caller
		// gets no signal.
		SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
		if (database == null) return;

		try {
			database.delete("expunges", "my_library_item_id = " + libraryItem.issueKey, null);
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
	}

}
