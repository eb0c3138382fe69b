/*
 * Shows an item's raw json field as plain text in a single text view, found by id at construction.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.item.model.JsonFeedItem;
import app.feed.listeners.IssueListCallbacks;

public class TextOnlyHolder extends ArticleViewHolder {
    public static final int DEFAULT_OFFSET = 0;

    public TextView textView;

    public TextOnlyHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Service depoService, FeedItem item, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {
        // The cast throws for items other than JsonFeedItem. The text is replaced on each bind,
        // and unbind leaves it in place.
        textView.setText(((JsonFeedItem) item).json);
    }

    @Override
    public void unbind() {

    }
}
