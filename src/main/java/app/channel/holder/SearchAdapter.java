/*
 * Creates view holders for search results. Type 1 gives a section header, and types 2 and 101 to
 * 106 give an article holder chosen by device class. Every other type goes to
 * NewsfeedViewHolderFactory.
 */
package app.channel.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;

public final class SearchAdapter extends NewsfeedViewHolderFactory {
    public final boolean tablet;

    public SearchAdapter(boolean tablet) {
        this.tablet = tablet;
    }

    @Override
    public ArticleViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return SectionHeaderViewHolder.inflate(parent);
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                // Tablets get a card holder and phones get the search-specific holder.
                if (tablet) {
                    View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                            .inflate(R.layout.search_tablet_article, parent, false);
                    // Tablets reuse the general ArticleCardViewHolder with a tablet search layout.
                    return new ArticleCardViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                            .inflate(R.layout.search_phone_article, parent, false);
                    return new SearchArticleViewHolder(view);
                }
        }
        // Any other type, such as 3 or 107, falls through to the parent factory.
        return super.createViewHolder(parent, viewType);
    }
}
