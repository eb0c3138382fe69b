/*
 * Binds a group card with up to six article slots, article1 through article6, located in the
 * holder's item view. Each slot that the inflated layout contains receives the article and config
 * at the same position in the group's list via the formatter's plain bind, so all six share one
 * path and none gets a max-lines value. Slots absent from the layout are skipped without touching
 * the list. unbind is empty, leaving nothing to clear before the holder is reused.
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

public final class SixArticleHolder extends ArticleViewHolder {
    public SixArticleHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // Slot n reads list index n-1 only when its view exists, so a layout with all six slots
        // needs at least six articles; with five, get(5) throws IndexOutOfBoundsException, and
        // articles past index 5 are ignored.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        // findViewById searches the item view's hierarchy on every bind, because no slot views are
        // kept in fields.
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
        ViewGroup viewGroup4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (viewGroup4 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup4, articleGroupFeedItem.articles.get(3).article, articleGroupFeedItem.articles.get(3).config);
        }
        ViewGroup viewGroup5 = (ViewGroup) this.itemView.findViewById(R.id.article5);
        if (viewGroup5 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup5, articleGroupFeedItem.articles.get(4).article, articleGroupFeedItem.articles.get(4).config);
        }
        ViewGroup viewGroup6 = (ViewGroup) this.itemView.findViewById(R.id.article6);
        if (viewGroup6 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup6, articleGroupFeedItem.articles.get(5).article, articleGroupFeedItem.articles.get(5).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
