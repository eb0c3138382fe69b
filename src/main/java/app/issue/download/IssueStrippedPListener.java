/*
 * Stores the text with every whitespace character removed as the holder item's default language,
 * so " e n\n" becomes "en".
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueStrippedPListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueStrippedPListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.defaultLanguage = (value.replaceAll("\\s", ""));
		}

	}
}
