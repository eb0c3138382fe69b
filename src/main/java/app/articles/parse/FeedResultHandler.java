package app.articles.parse;

import java.util.List;

/**
 * Appends each emitted block to the feed's items and passes the same list on.
 */
public final class FeedResultHandler implements io.reactivex.functions.Function {

    public final FeedProvider2 feed;

    public FeedResultHandler(FeedProvider2 feedProvider2) {
        this.feed = feedProvider2;
    }

    @Override
    public final Object apply(Object obj) {
        FeedProvider2 feed = this.feed;
        List blocks = (List) obj;
        feed.addItems(blocks);
        return blocks;
    }
}
