/*
 * Feed provider base that adds a loadLatest source next to createSource, which each paged subclass
 * must supply.
 */
package app.articles.parse;

import app.feed.item.model.FeedItem;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.Observable;
import java.util.List;

public abstract class PagedFeedProvider extends AbstractFeedProvider {
    public PagedFeedProvider(Service service) {
        super(service);
    }

    public abstract Observable<List<FeedItem>> loadLatest();
}
