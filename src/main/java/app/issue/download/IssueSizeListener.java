package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

/**
 * Parses the sound-disabled value from the text with whitespace removed, for example " 2 " becomes 2.
 */
public class IssueSizeListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueSizeListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		LibraryItem item = this.holder.value;
		if (item != null) {
			// Non-numeric text throws NumberFormatException.
			item.soundDisabled =(Integer.parseInt(value.replaceAll("\\s", "")));
		}

	}
}
