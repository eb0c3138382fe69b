/*
 * Sets the holder's current item's issue ID and loads its open time from the library stats
 * database. It does nothing while the holder has no item.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

public class IssueCodeListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueCodeListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.issueId = value;
			item.openTime = MyLibraryStatsDbAdapter.getOpenTime(value);
		}

	}
}
