/*
 * A click shows the captured feed item's section through IssueListCallbacks.showSection.
 */
package app.channel.holder;

import android.view.View;

import app.feed.item.model.SectionFeedItem;
import app.feed.listeners.IssueListCallbacks;

public final class ArticleDownloadClickListener implements View.OnClickListener {
    public final IssueListCallbacks callbacks;
    public final SectionFeedItem item;

    public ArticleDownloadClickListener(IssueListCallbacks callbacks, SectionFeedItem item) {
        this.callbacks = callbacks;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        callbacks.showSection(item.section);
    }
}
