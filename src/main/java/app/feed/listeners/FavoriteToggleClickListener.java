/*
 * Click listener that asks NewspaperFavoriteManager to set the issue's favourite flag to the
 * opposite of its current value, for the service named by the library item.
 */
package app.feed.listeners;

import android.view.View;

import app.catalog2.Issue;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.catalog.net.NewspaperFavoriteManager;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

public final class FavoriteToggleClickListener implements View.OnClickListener {
    public final IssueTextView issueTextView;
    public final LibraryItem serviceItem;
    public final Issue issue;

    @Override
    public final void onClick(View view) {
        IssueTextView issueTextView = this.issueTextView;
        LibraryItem libraryItem = this.serviceItem;
        Issue issue = this.issue;
        // The request runs on the io scheduler and completes on the main thread, where
        // FavoriteToggleRunnable flips the local flag and icon; the subscription joins the view's
        // disposables so it is cleared with the view.
        issueTextView.disposables.add(new NewspaperFavoriteManager().setFavorite(AppContainer.getInstance().getSyncManager().getServiceByName(libraryItem.getServiceName()), issue, !issue.favorite).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FavoriteToggleRunnable(issueTextView, issue)));
    }

    public FavoriteToggleClickListener(IssueTextView issueTextView, LibraryItem libraryItem, Issue issue) {
        this.issueTextView = issueTextView;
        this.serviceItem = libraryItem;
        this.issue = issue;
    }
}
