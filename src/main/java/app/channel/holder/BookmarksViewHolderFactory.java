/*
 * Maps RecyclerView view-type codes to bookmark-screen holders, extending the newsfeed factory.
 * Code 1 gives a section header and code 8 gives a page-set holder built from the bookmarks
 * page-set layout. Codes 2, 101, 102, 103, 105 and 106 give a SingleArticleHolder from the
 * bookmarks item layout, and code 104 gives an ImageArticleHolder from the one-image layout. Any
 * other code is handled by the parent factory. Each article holder built here has applyAnyFilter
 * called on it before it is returned.
 */
package app.channel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;

import app.ui.articlepreview.holder.ImageArticleHolder;
import app.ui.articlepreview.holder.SingleArticleHolder;
import java.util.Objects;

public final class BookmarksViewHolderFactory extends NewsfeedViewHolderFactory {
    @Override // app.channel.holder.NewsfeedViewHolderFactory
    public ArticleViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        ArticleViewHolder<?> singleArticleHolder;
        if (i == 1) {
            return SectionHeaderViewHolder.inflate(viewGroup);
        }
        if (i == 8) {
            // Only this branch reads the context through a null check on the parent. The other
            // branches call viewGroup.getContext() directly.
            Context context = null;
            if (viewGroup != null) {
                context = viewGroup.getContext();
            }
            View inflate = LayoutInflater.from(context).inflate(R.layout.article_flow_bookmarks_page_set_item_view, viewGroup, false);
            // Throws NullPointerException with message "view" if inflation yields null, so a
            // PageSetViewHolder is never built around a null view.
            Objects.requireNonNull(inflate, "view");
            return new PageSetViewHolder(inflate);
        } else if (!(i == 2 || i == 101 || i == 102 || i == 103 || i == 105)) {
            if (i != 106) {
                if (i != 104) {
                    // Any other code falls through to the parent here, for example 3 or 107, and
                    // the holder it returns gets no applyAnyFilter call.
                    return super.createViewHolder(viewGroup, i);
                }
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_native_bookmarks_one_image_item_view, viewGroup, false);
                Objects.requireNonNull(view, "view");
                singleArticleHolder = new ImageArticleHolder(view);
                // The filter is applied once, here, before the holder reaches the adapter.
                singleArticleHolder.applyAnyFilter();
            } else {
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_native_bookmarks_item_view, viewGroup, false);
                Objects.requireNonNull(view2, "view");
                singleArticleHolder = new SingleArticleHolder(view2);
                singleArticleHolder.applyAnyFilter();
            }
        } else {
            View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_native_bookmarks_item_view, viewGroup, false);
            Objects.requireNonNull(view3, "view");
            singleArticleHolder = new SingleArticleHolder(view3);
            singleArticleHolder.applyAnyFilter();
        }
        return singleArticleHolder;
    }
}
