/*
 * Runs on the task executor. It deletes every item returned by copyItems, then calls the catalog's
 * reported-stats cleanup once all deletions are done.
 */
package app.issue.download;

import app.dialog.TaskExecutor.CancelableTask;

public class IssueFlushTask extends CancelableTask {
	public final MyLibraryCatalog manager;

	public IssueFlushTask(MyLibraryCatalog manager0, String name) {
		super(name);
		this.manager = manager0;
	}

	@Override
	public void run() {
		for (LibraryItem item : manager.copyItems()) {
			item.delete();
		}

		MyLibraryCatalog.cleanUpReportedStats(this.manager);
	}
}
