/*
 * Sets the holder item's enableSmart from Boolean.parseBoolean. Only "true" in any case gives
 * true, so "1" gives false.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagMListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueFlagMListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			item.enableSmart = (Boolean.parseBoolean(value));
		}

	}
}
