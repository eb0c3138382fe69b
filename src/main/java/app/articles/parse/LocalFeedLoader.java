/*
 * Returns the TopicFeedProvider repository's areas; the provider uses this as its source when no
 * language is set.
 */
package app.articles.parse;

import java.util.concurrent.Callable;

public class LocalFeedLoader implements Callable {

    public final TopicFeedProvider feed;

    public LocalFeedLoader(TopicFeedProvider feed) {
        this.feed = feed;
    }

    @Override
    public Object call() throws Exception {
        return feed.repository.getAreas();
    }
}
