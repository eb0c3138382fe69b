/*
 * Refreshes an article tools block's bookmark state whenever the stream emits an item holder; the
 * emitted value is cast but never read, so every ItemHolder event triggers the same refresh.
 */
package app.feed.card;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.subscription.events.ItemHolder;

public final class ArticleToolsRefreshConsumer implements io.reactivex.functions.Consumer {
    public final ArticleToolsBlock articleTools;

    @Override
    public final void accept(Object object) {
        ArticleToolsBlock articleToolsBlock = this.articleTools;
        ItemHolder itemHolder = (ItemHolder) object;
        articleToolsBlock.updateBookmarkAfterTransition();
    }

    public ArticleToolsRefreshConsumer(ArticleToolsBlock articleToolsBlock) {
        this.articleTools = articleToolsBlock;
    }
}
