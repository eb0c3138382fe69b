/*
 * Binds up to two articles of a group by walking the slot ids article1 and article2, giving each
 * slot the article at the same index through bindWithMaxLines with 5, and hiding any slot the
 * group has no article for. Because of the size check, a group of one or even zero articles binds
 * without an index error.
 */
package app.ui.preview.grid;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed.card.PageSelector;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.articles.webbridge.ArticleHtmlController.ViewMode;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class DoubleArticleLoopHolder extends ArticleViewHolder {
    public DoubleArticleLoopHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        List<Integer> views = CollectionsKt.listOf(new Integer[]{R.id.article1, R.id.article2});
        for (int i = 0, size = views.size(); i < size; i++) {
            ViewGroup articleView = itemView.findViewById(views.get(i));
            if (articleView != null) {
                // slots without a matching article stay invisible
                boolean isGroupViewExist = groupModel.articles.size() > i;
                if (isGroupViewExist) {
                    TextFormatter.INSTANCE.bindWithMaxLines(listener, articleView, groupModel.articles.get(i).article, 5, groupModel.articles.get(i).config);
                }
                // Set on every bind so a recycled holder shows the slot again; with one article, i
                // = 1 gives 1 > 1 false and slot two turns INVISIBLE, keeping its layout space.
                articleView.setVisibility(isGroupViewExist ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void unbind() {
    }
}
