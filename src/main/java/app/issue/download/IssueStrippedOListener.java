/*
 * Stores the text with every whitespace character removed as the holder item's country, so " E S "
 * becomes "ES".
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueStrippedOListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueStrippedOListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.country = value.replaceAll("\\s", "");
		}

	}
}
