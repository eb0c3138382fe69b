/*
 * A click opens the holder's collections dialog with the context of the item view, which is read
 * at click time.
 */
package app.channel.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;

public final class ArticleOpenClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final IssueListCallbacks callbacks;

    public ArticleOpenClickListener(ChannelViewHolder holder, IssueListCallbacks callbacks) {
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        holder.showCollectionsDialog(holder.itemView.getContext(), callbacks);
    }
}
