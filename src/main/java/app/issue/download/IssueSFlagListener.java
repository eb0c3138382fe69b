/*
 * Maps the text to soundDisabled inversely. Only "true" in any case gives 0, and any other text
 * gives 1.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class IssueSFlagListener implements EndTextElementListener {
	public final LibraryItemDownloader owner;

	public IssueSFlagListener(LibraryItemDownloader libraryItemDownloader) {
		this.owner = libraryItemDownloader;
	}

	@Override
	public final void end(String flag) { this.owner.item.soundDisabled = !Boolean.parseBoolean(flag) ? 1 : 0; }
}
