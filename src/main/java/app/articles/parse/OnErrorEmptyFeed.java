/*
 * Error fallback for the top news load that logs the throwable and replaces the failed result with
 * a list holding one divider item.
 */
package app.articles.parse;

import app.feed.item.model.DividerFeedItem;
import app.logging.LogRouter;
import io.reactivex.functions.Function;
import java.util.ArrayList;

public final class OnErrorEmptyFeed implements Function {
    public final TopNewsFeedProvider provider;
    public final int firstPage;

    public OnErrorEmptyFeed(TopNewsFeedProvider topNewsFeedProvider, int firstPage) {
        this.provider = topNewsFeedProvider;
        this.firstPage = firstPage;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeedProvider topNewsFeedProvider = this.provider;
        int i = this.firstPage;
        Throwable it = (Throwable) obj;
        LogRouter.broadcast.errorThrowable("HomeFeedProvider", it);
        // firstPage receives the request type, and only type 1 marks the provider as having
        // reached its end.
        if (i == 1) {
            topNewsFeedProvider.endReached = true;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new DividerFeedItem());
        return arrayList;
    }
}
