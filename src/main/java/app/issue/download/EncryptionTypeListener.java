/*
 * Parses each ended element's text as an integer encryption type. Non-numeric text throws
 * NumberFormatException.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class EncryptionTypeListener implements EndTextElementListener {
	public final QueuedIssue issue;

	public EncryptionTypeListener(QueuedIssue issue) {
		this.issue = issue;
	}

	@Override
	public void end(String value) { this.issue.encType = Integer.valueOf(value); }
}
