/*
 * RxJava consumer that receives an Optional holding an Issue, sets the favourite icon to the
 * filled or empty heart to match the issue's flag, and attaches a click listener that toggles that
 * same issue.
 */
package app.feed.listeners;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import app.catalog2.Issue;
import app.issue.download.LibraryItem;
import app.dialog.Optional;

public final class FavoriteButtonConsumer implements io.reactivex.functions.Consumer {
    public final IssueTextView issueTextView;
    public final LibraryItem serviceItem;

    @Override
    public final void accept(Object obj) {
        IssueTextView issueTextView = this.issueTextView;
        LibraryItem libraryItem = this.serviceItem;
        // Assumes the Optional holds a non-null Issue; an empty value would throw on reading
        // favorite.
        Issue issue = (Issue) ((Optional) obj).value;
        issueTextView.favouriteIcon.setImageResource(issue.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        issueTextView.favouriteIcon.setOnClickListener(new FavoriteToggleClickListener(issueTextView, libraryItem, issue));
    }

    public FavoriteButtonConsumer(IssueTextView issueTextView, LibraryItem libraryItem) {
        this.issueTextView = issueTextView;
        this.serviceItem = libraryItem;
    }
}
