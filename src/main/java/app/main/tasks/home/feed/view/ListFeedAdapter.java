/*
 * Feed adapter that answers view types 2 and 101 through 106 with a PlaceholderViewHolder, calls
 * applyAnyFilter on it, and passes every other type to BaseFeedAdapter. Its dispatch matches
 * PlaceholderFeedAdapter exactly.
 */
package app.main.tasks.home.feed.view;

import android.view.ViewGroup;

import java.util.Objects;

import app.channel.holder.ArticleViewHolder;

public final class ListFeedAdapter extends BaseFeedAdapter {
    @Override // app.main.tasks.home.feed.view.BaseFeedAdapter, app.channel.holder.NewsfeedViewHolderFactory
    public ArticleViewHolder<?> createViewHolder(ViewGroup viewGroup, int viewType) {
        Objects.requireNonNull(viewGroup, "parent");
        // These seven types never reach BaseFeedAdapter.
        if (viewType == 2 || viewType == 101 || viewType == 102 || viewType == 103 || viewType == 104 || viewType == 105 || viewType == 106) {
            ArticleViewHolder<?> create = PlaceholderViewHolder.create(viewGroup);
            create.applyAnyFilter();
            return create;
        }
        return super.createViewHolder(viewGroup, viewType);
    }
}
