/*
 * Parses the element text with Integer.parseInt into the owner item's encType. Text with spaces,
 * such as " 3", throws.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class IssueCountListener implements EndTextElementListener {
	public final LibraryItemDownloader owner;

	public IssueCountListener(LibraryItemDownloader saxParseResult) {
		this.owner = saxParseResult;
	}

	@Override
	public final void end(String encryptionType) { this.owner.item.encType = Integer.parseInt(encryptionType); }
}
