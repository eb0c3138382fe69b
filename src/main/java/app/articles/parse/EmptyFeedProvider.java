/*
 * A feed provider with no content: it emits one empty list, always reports itself exhausted, and
 * has an empty section name and nothing to reset.
 */
package app.articles.parse;

import app.feed.item.model.FeedItem;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;

public final class EmptyFeedProvider extends AbstractFeedProvider {
    public String getSectionName() {
        return "";
    }

    public boolean isExhausted() {
        return true;
    }

    public void reset() {
    }

    public EmptyFeedProvider(Service service) {
        super(service);
    }

    public Observable<List<FeedItem>> createSource() {
        // load still runs this empty list through the base pipeline.
        Observable<List<FeedItem>> just = Observable.just(new ArrayList());
        return just;
    }
}
