/*
 * Binds a group card of up to three articles by walking the slot ids article1 to article3 and
 * handing each slot the article at the same index through TextFormatter. Slots past the end of the
 * group are hidden, so a group shorter than three binds without an index error.
 */
package app.ui.articlepreview.holder;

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

public final class TripleArticleLoopHolder extends ArticleViewHolder {
    public TripleArticleLoopHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        // The position in this list is the article index, so reordering the ids changes which
        // article lands in which slot.
        List<Integer> views = CollectionsKt.listOf(new Integer[]{R.id.article1, R.id.article2, R.id.article3});
        for (int i = 0, size = views.size(); i < size; i++) {
            ViewGroup articleView = itemView.findViewById(views.get(i));
            if (articleView != null) {
                // slots without a matching article stay invisible
                boolean isGroupViewExist = groupModel.articles.size() > i;
                if (isGroupViewExist) {
                    TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(i).article, groupModel.articles.get(i).config);
                }
                // Set on every bind so a recycled holder shows a slot it hid earlier; with two
                // articles, i = 2 gives 2 > 2 false and slot three goes INVISIBLE, which keeps its
                // layout space.
                articleView.setVisibility(isGroupViewExist ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void unbind() {
    }
}
