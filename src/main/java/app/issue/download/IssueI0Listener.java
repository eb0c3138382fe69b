/*
 * Copies ended element text unchanged into the holder item's supplementName. It does nothing while
 * the holder holds no item.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueI0Listener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueI0Listener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.supplementName = value;
		}

	}
}
