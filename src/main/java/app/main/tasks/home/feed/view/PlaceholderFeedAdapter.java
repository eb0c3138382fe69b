/*
 * Feed adapter with the same dispatch as ListFeedAdapter. Types 2 and 101 through 106 become
 * PlaceholderViewHolder instances with applyAnyFilter applied, and every other type goes to
 * BaseFeedAdapter.
 */
package app.main.tasks.home.feed.view;

import android.view.ViewGroup;

import java.util.Objects;

import app.channel.holder.ArticleViewHolder;

public final class PlaceholderFeedAdapter extends BaseFeedAdapter {
    @Override // app.main.tasks.home.feed.view.BaseFeedAdapter, app.channel.holder.NewsfeedViewHolderFactory
    public ArticleViewHolder<?> createViewHolder(ViewGroup viewGroup, int viewType) {
        // A null parent fails here, before either branch runs.
        Objects.requireNonNull(viewGroup, "parent");
        if (viewType == 2 || viewType == 101 || viewType == 102 || viewType == 103 || viewType == 104 || viewType == 105 || viewType == 106) {
            ArticleViewHolder<?> create = PlaceholderViewHolder.create(viewGroup);
            create.applyAnyFilter();
            return create;
        }
        return super.createViewHolder(viewGroup, viewType);
    }
}
