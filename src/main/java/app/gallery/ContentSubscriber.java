/*
 * Consumer that, for each page group stub it receives, starts fetching the issue layout's page
 * sets. It adds the returned subscription to the newspaper view's page subscriptions, and
 * PageSetsLoadedCallback receives the result.
 */
package app.gallery;

import app.issue.layout.IssueLayout;
import app.feed.selection.PageGroupStub;

import com.evsanor.pressreader.android.NewspaperView;

import io.reactivex.functions.Consumer;

public final class ContentSubscriber implements Consumer {
    public final NewspaperView view;

    @Override
    public final void accept(Object obj) {
        NewspaperView newspaperView = this.view;
        PageGroupStub pageGroupStub = (PageGroupStub) obj;
        IssueLayout issueLayout = newspaperView.issue.issueContent;
        // When the issue content is not loaded yet, the item is ignored and no fetch starts.
        if (issueLayout != null) {
            newspaperView.pageSubscriptions.add(issueLayout.fetchPageSetsThen(new PageSetsLoadedCallback(newspaperView)));
        }
    }

    public ContentSubscriber(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
