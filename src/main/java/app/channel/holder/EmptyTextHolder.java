/*
 * Holds a footer card with a single text view, found by id at construction; binding only clears
 * that text.
 */
package app.channel.holder;

import java.util.Objects;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.item.model.FooterFeedItem;
import app.feed.listeners.IssueListCallbacks;

public class EmptyTextHolder extends ArticleViewHolder {
    public static final int DEFAULT_OFFSET = 0;

    public TextView textView;

    public EmptyTextHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Service depoService, FeedItem item, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {
        // The cast throws for any item that is not a FooterFeedItem, and requireNonNull throws for
        // a null item, so only footer items get past this point.
        final FooterFeedItem footerItem = (FooterFeedItem) item;
        Objects.requireNonNull(footerItem);
        textView.setText(null);
    }

    @Override
    public void unbind() {

    }
}
