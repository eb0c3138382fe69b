/*
 * Parses ended element text into the holder item's pageCount. Non-numeric or padded text throws
 * NumberFormatException.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueLCountListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueLCountListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.pageCount =(Integer.parseInt(value));
		}
	}
}
