/*
 * A click opens the holder's collections dialog with the context captured at construction.
 * ArticleOpenClickListener, by contrast, reads the item view's context at click time.
 */
package app.channel.holder;

import android.content.Context;
import android.view.View;

import app.feed.listeners.IssueListCallbacks;

public final class CollectionClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final Context context;
    public final IssueListCallbacks callbacks;

    public CollectionClickListener(ChannelViewHolder holder, Context context, IssueListCallbacks callbacks) {
        this.holder = holder;
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        holder.showCollectionsDialog(context, callbacks);
    }
}
