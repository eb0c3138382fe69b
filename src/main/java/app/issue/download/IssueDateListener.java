package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parses the expiration date as yyyy-MM-dd in Locale.US, for example "2020-03-15".
 */
public class IssueDateListener implements EndTextElementListener {
	public final Holder<LibraryItem> holder;

	public IssueDateListener(MyLibraryCatalog manager, Holder<LibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String value) {
		try {
			// The holder value is null-checked here, like the sibling listeners.
			if (this.holder.value != null) {
				this.holder.value.expirationDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).parse(value);
			}
		} catch (ParseException e) {
			// A malformed date is logged and leaves the previous issueDate unchanged.
			e.printStackTrace();
		}

	}
}
