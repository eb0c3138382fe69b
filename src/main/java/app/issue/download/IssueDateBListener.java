/*
 * Parses ended text as a yyyy-MM-dd date in Locale.US into the owner item's issue info, but only
 * while the holder's date is still null.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class IssueDateBListener implements EndTextElementListener {
	public final LibraryItemDownloader owner;
	public final Holder<Date> holder;

	public IssueDateBListener(LibraryItemDownloader downloader, Holder<Date> holder) {
		this.owner = downloader;
		this.holder = holder;
	}

	@Override
	public final void end(String value) {
		LibraryItemDownloader owner = this.owner;
		Holder<Date> holder = this.holder;
		if (holder.value == null) {
			try {
				owner.item.getIssueInfo().date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
			} catch (ParseException e) {
				// A parse failure only prints its trace, so the issue info date keeps its previous
				// value.
				e.printStackTrace();
			}
		}
	}
}
