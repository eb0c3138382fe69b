/*
 * Binds a two-slot group card: article1 takes the group's first article and config through the
 * plain bind, and article2 takes the second through bindWithMaxLines with 6. A slot view absent
 * from the layout is skipped and its list entry is not read. unbind is empty.
 */
package app.ui.articlepreview.holder;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;

public final class TwoArticleAltHolder extends ArticleViewHolder {
    public TwoArticleAltHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The cast requires an article group; when both slot views exist, a group with one article
        // makes get(1) throw IndexOutOfBoundsException, and articles past index 1 are ignored.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup, articleGroupFeedItem.articles.get(0).article, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            // Only the second article gets a max-lines value, here 6; the first is left to the
            // plain bind.
            TextFormatter.INSTANCE.bindWithMaxLines(listener, viewGroup2, articleGroupFeedItem.articles.get(1).article, 6, articleGroupFeedItem.articles.get(1).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
