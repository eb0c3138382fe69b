/*
 * Binds a three-slot group card. Views article1, article2 and article3 are looked up in the item
 * view, and each one present gets the group's article and config at index 0, 1 or 2 via the
 * formatter's plain bind, with no max-lines value. Its bind code matches ThreeArticleHolder and
 * ThreeArticlePlainHolder step for step. unbind is empty.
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

public final class ThreeArticleAltHolder extends ArticleViewHolder {
    public ThreeArticleAltHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // A non-group model throws ClassCastException. When all three slots exist, a group of two
        // articles makes get(2) throw, while articles past index 2 are never read.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup, articleGroupFeedItem.articles.get(0).article, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup2, articleGroupFeedItem.articles.get(1).article, articleGroupFeedItem.articles.get(1).config);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup3, articleGroupFeedItem.articles.get(2).article, articleGroupFeedItem.articles.get(2).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
