/*
 * Binds a group feed item into a grid of up to four article slots, pairing the item's articles
 * with slot views article1 to article4 by position. Each slot found in the layout whose index has
 * an article is filled through TextFormatter.bindWithMaxLines with 5 as the limit and made
 * visible, and the rest are hidden.
 */
package app.homefeed.adapter.x2.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.articles.webbridge.ArticleHtmlController;

import java.util.List;

public final class ArticleGridHolder extends ArticleViewHolder {
    public ArticleGridHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) feedItem;
        // Slot order here fixes which article lands where: index 0 goes to article1 and index 3 to
        // article4, and any articles past the fourth are never shown.
        List articleIds = java.util.Arrays.asList(new Integer[]{Integer.valueOf(R.id.article1), Integer.valueOf(R.id.article2), Integer.valueOf(R.id.article3), Integer.valueOf(R.id.article4)});
        int size = articleIds.size();
        int i = 0;
        while (i < size) {
            int visibility;
            ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(((Number) articleIds.get(i)).intValue());
            // A layout without one of these ids skips that slot entirely, leaving its visibility
            // untouched.
            if (viewGroup != null) {
                boolean hasArticle;
                if (articleGroupFeedItem.articles.size() > i) {
                    hasArticle = true;
                } else {
                    hasArticle = false;
                }
                if (hasArticle) {
                    TextFormatter.INSTANCE.bindWithMaxLines(issueListCallbacks, viewGroup, articleGroupFeedItem.articles.get(i).article, 5, articleGroupFeedItem.articles.get(i).config);
                }
                // Slots without an article stay in the layout but are not shown
                if (hasArticle) {
                    // 0 and 4 are View.VISIBLE and View.INVISIBLE; with two articles, slots 1 and
                    // 2 get 0 and slots 3 and 4 get 4.
                    visibility = 0;
                } else {
                    visibility = 4;
                }
                viewGroup.setVisibility(visibility);
            }
            i++;
        }
    }

    @Override
    public void unbind() {
    }
}
