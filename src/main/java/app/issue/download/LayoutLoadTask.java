/*
 * Loads the item's layout when none is cached or a reload is forced, and stores it and its page
 * count. Otherwise it returns the cached layout.
 */
package app.issue.download;

import app.issue.layout.IssueLayout;

import java.util.concurrent.Callable;

public final class LayoutLoadTask implements Callable<IssueLayout> {
	public final QueuedIssue issue;
	public final boolean forceReload;

	public LayoutLoadTask(QueuedIssue queuedIssue, boolean forceReloadEnabled) {
		this.issue = queuedIssue;
		this.forceReload = forceReloadEnabled;
	}

	@Override
	public final IssueLayout call() {
		LibraryItem item = this.issue;
		boolean forceReload = this.forceReload;
		if (item.issueContent == null || forceReload) {
			IssueLayout layout = IssueLayout.loadLayout(item);
			item.issueContent = layout;
			// A null layout sets the page count to 0 and leaves nothing cached, so the next call
			// loads again.
			item.pageCount = layout != null ? layout.getPages().size() : 0;
		}
		return item.issueContent;
	}
}
