/*
 * Sets the holder item's articlePrintingDisabled only when the text is exactly "1". Anything else,
 * including "true", clears it.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagXListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueFlagXListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.articlePrintingDisabled = ("1".equals(value));
		}

	}
}
