/*
 * Completion action run after a favourite change succeeds: it flips the issue's local flag and
 * swaps the icon to match.
 */
package app.feed.listeners;

import app.catalog2.Issue;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

public final class FavoriteToggleRunnable implements io.reactivex.functions.Action {
    public final IssueTextView issueTextView;
    public final Issue issue;

    @Override
    public final void run() {
        IssueTextView issueTextView = this.issueTextView;
        Issue issue = this.issue;
        // Flipping only on completion means the icon follows the result of the request rather than
        // the tap itself.
        boolean z = !issue.favorite;
        issue.favorite = z;
        issueTextView.favouriteIcon.setImageResource(z ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
    }

    public FavoriteToggleRunnable(IssueTextView issueTextView, Issue issue) {
        this.issueTextView = issueTextView;
        this.issue = issue;
    }
}
