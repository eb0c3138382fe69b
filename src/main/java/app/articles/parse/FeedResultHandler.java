/*
 * Appends each emitted list of blocks to the AbstractFeedProvider through addItems, then passes
 * the same list downstream.
 */
package app.articles.parse;

import java.util.List;

public final class FeedResultHandler implements io.reactivex.functions.Function {

    public final AbstractFeedProvider feed;

    public FeedResultHandler(AbstractFeedProvider feedProvider2) {
        this.feed = feedProvider2;
    }

    @Override
    public final Object apply(Object obj) {
        AbstractFeedProvider feed = this.feed;
        List blocks = (List) obj;
        feed.addItems(blocks);
        return blocks;
    }
}
