/*
 * Returns an Observable for each loaded list of feed items: offline, the list is emitted
 * unchanged; online, an ArticlePreparer is run over the feed, the held list and the new list.
 */
package app.articles.parse;

import app.feed.item.model.FeedItem;
import app.view.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.List;
import java.util.Objects;

/**
 * Offline, the list is emitted as it is; online, the articles are prepared and the result is
 * delivered on the main thread.
 */
public final class PrepareArticlesMapper implements Function {
    public final TopNewsFeedProvider feed;
    public final List items;

    public PrepareArticlesMapper(TopNewsFeedProvider topNewsFeedProvider, List<FeedItem> list) {
        this.feed = topNewsFeedProvider;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeedProvider topNewsFeedProvider = this.feed;
        List<FeedItem> list = this.items;
        List<FeedItem> list2 = (List) obj;
        Objects.requireNonNull(topNewsFeedProvider);
        // The online state is read when each list arrives, not when the mapper is built.
        if (!AppUtils.isOnline()) {
            Objects.requireNonNull(list2, "item is null");
            return new ObservableJust<>(list2);
        }
        ArticlePreparer articlePreparer = new ArticlePreparer(topNewsFeedProvider, list, list2);
        // subscribeOn with the main thread scheduler makes the preparer's call run on the main
        // thread.
        return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(articlePreparer).subscribeOn(AndroidSchedulers.mainThread());
    }
}
