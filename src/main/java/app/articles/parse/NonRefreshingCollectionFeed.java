/*
 * A bookmarks collection feed that never offers more pages, because canLoadMore always returns
 * false; the short constructor passes false for both flags.
 */
package app.articles.parse;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class NonRefreshingCollectionFeed extends BookmarksFeed {
    public NonRefreshingCollectionFeed(Service service, String str, Collection collection, boolean z, boolean z2) {
        super(service, str, collection, z, z2);
    }

    public NonRefreshingCollectionFeed(Service service, String str, Collection collection) {
        super(service, str, collection, false, false);
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
