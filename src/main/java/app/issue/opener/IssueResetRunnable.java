/*
 * Settles a library issue's kept state: on tablets whose pages are not valid it only marks the
 * issue kept, and otherwise it resets the kept state and clears Download's shared pendingState.
 */
package app.issue.opener;

import app.view.util.AppUtils;
import app.issue.download.LibraryItem;
import j.a.a.a.download.Download;

public class IssueResetRunnable implements Runnable {

    public final LibraryController controller;
    public final LibraryItem issue;

    public IssueResetRunnable(LibraryController controller, LibraryItem issue) {
        this.controller = controller;
        this.issue = issue;
    }

    @Override
    public void run() {
        if (AppUtils.isTablet() && !issue.isPagesValid()) {
            issue.markKept();
        } else {
            issue.resetKeptState(false);
            Download.pendingState = 0;
        }
    }
}
