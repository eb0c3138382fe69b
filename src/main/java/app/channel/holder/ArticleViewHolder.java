/*
 * Base class for the feed's view holders. It declares a typed bind that takes the service, and it
 * maps the adapter's recycle call, bind(), onto unbind(). It also manages an optional parallax
 * placeholder whose height only ever shrinks, and applyAnyFilter installs the shared bookmark
 * updater on card holders.
 */
package app.channel.holder;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.ui.misc.BindableViewHolder;

public abstract class ArticleViewHolder<T extends FeedItem> extends BindableViewHolder {
    /**
     * Null when the layout has no paralax_placeholder view; every use checks for that.
     */
    public final View placeholderView;
    public int parallaxHeight;

    public ArticleViewHolder(View itemView) {
        super(itemView);

        placeholderView = itemView.findViewById(R.id.paralax_placeholder);
        // -1 marks that no height has been set yet, so the first updateParallax call always
        // applies.
        parallaxHeight = -1;
    }

    public abstract void bind(Service service, T item, IssueListCallbacks callback,
                                     app.pageslider.filter.ImageLoader imageLoader, PageSelector cardLayoutManager,
                                     ArticleHtmlController.ViewMode mode);

    /**
     * Releases what bind set up; holders that keep nothing leave it empty.
     */
    public void unbind() {
    }

    /**
     * The adapter calls this when it recycles the holder.
     */
    @Override
    public void bind() {
        unbind();
    }

    public void updateParallax(int maxScroll) {
        if (placeholderView != null) {
            // Example: maxScroll 1000 sets 200. A later call with 1500 (300) is ignored, while one
            // with 500 (100) shrinks it.
            int h = maxScroll / 5;
            if (parallaxHeight == -1 || parallaxHeight > h) {
                parallaxHeight = h;
                setPlaceholderHeight(h);
            }
        }
    }

    /**
     * Only FeedArticleCardViewHolder instances get the shared bookmark updater. Other holders are
     * returned unchanged.
     */
    public final ArticleViewHolder<? extends FeedItem> applyAnyFilter() {
        if (this instanceof FeedArticleCardViewHolder) {
            FeedArticleCardViewHolder holder = (FeedArticleCardViewHolder) this;
            holder.callback = BookmarkIconUpdater.instance;
        }
        return this;
    }

    public final void setPlaceholderHeight(int height) {
        if (placeholderView != null) {
            // A height of zero or less only hides the placeholder; its layout params keep their
            // previous height.
            if (height <= 0) {
                placeholderView.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
                layoutParams.height = height;
                placeholderView.setLayoutParams(layoutParams);
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }
}
