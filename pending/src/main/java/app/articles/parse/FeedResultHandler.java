package app.articles.parse;

import java.util.List;

/**
 * Appends each emitted block to the feed's items and passes the same list on.
 */
public final class FeedResultHandler implements s1.c.d0.h {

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
