/*
 * Sets the holder item's smartflowDisabled only when the text is exactly "1". Text such as "true"
 * or " 1" gives false.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagUListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueFlagUListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.smartflowDisabled = ("1".equals(value));
		}

	}
}
