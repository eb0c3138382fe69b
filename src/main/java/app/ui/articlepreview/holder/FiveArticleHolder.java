/*
 * Binds a group card with five article slots. Views with ids article1 to article5 are looked up
 * inside the holder's item view, and each one that exists is handed to the shared text formatter
 * with the article and config at the matching index of the group's list. Only the first slot goes
 * through bindWithMaxLines; the other four use the plain bind. unbind is empty, so the holder
 * keeps no state between uses.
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

public final class FiveArticleHolder extends ArticleViewHolder {
    public FiveArticleHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The model must be an article group, or the cast throws ClassCastException; each get runs
        // only inside its null check, so the list needs as many entries as the layout has slots
        // (e.g. a layout with all five slots and four articles throws on get(4)).
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            // The lead article gets 9 as its max-lines value, while slots two to five take
            // whatever the plain bind applies.
            TextFormatter.INSTANCE.bindWithMaxLines(listener, viewGroup, articleGroupFeedItem.articles.get(0).article, 9, articleGroupFeedItem.articles.get(0).config);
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
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
