/*
 * Stores the text of each ended element as the queued issue's encryption key, replacing any
 * earlier value; QueuedIssue registers it for the Certificate element.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class CertificateListener implements EndTextElementListener {
	public final QueuedIssue issue;

	public CertificateListener(QueuedIssue issue) {
		this.issue = issue;
	}

	@Override
	public void end(String value) { this.issue.encryptionKey = value; }
}
