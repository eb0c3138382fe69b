/*
 * Replaces the owner item's version with the parsed revision. When force refresh is on and the
 * version changed, the cached files are deleted.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class IssueRefreshListener implements EndTextElementListener {
	public final LibraryItemDownloader owner;
	public final boolean forceRefresh;

	public IssueRefreshListener(LibraryItemDownloader libraryItemDownloader, boolean forceRefreshEnabled) {
		this.owner = libraryItemDownloader;
		this.forceRefresh = forceRefreshEnabled;
	}

	@Override
	public final void end(String revision) {
		LibraryItemDownloader owner = this.owner;
		boolean forceRefresh = this.forceRefresh;
		LibraryItem item = owner.item;
		int previousRevision = item.version;
		item.version = Integer.parseInt(revision);

		// With version 4 and text "5", the cache is deleted. Text "4" leaves it in place, as does
		// a disabled force refresh.
		if (forceRefresh && (previousRevision != owner.item.version)) {
			owner.deleteCachedFiles();
		}

	}
}
