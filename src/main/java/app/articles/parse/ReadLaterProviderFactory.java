/*
 * Builds the read-later feed. A collection with id "readlater" and type 1 is loaded through
 * NonRefreshingCollectionFeed, which is wrapped in CachedFeedProvider so its articles can be read
 * from the local database while offline. The service and user id come from the sync manager's
 * default service, and the user id is null when there is none.
 */
package app.articles.parse;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.di.AppContainer;

public final class ReadLaterProviderFactory {
    public static final AbstractFeedProvider create() {
        Service g = AppContainer.getInstance().getSyncManager().getDefaultService();
        Service g2 = AppContainer.getInstance().getSyncManager().getDefaultService();
        String h = g2 != null ? g2.getUserId() : null;
        AppContainer f = AppContainer.getInstance();
        Context context = f.appContext;
        ArticleTtsPreparer articleTtsPreparer = new ArticleTtsPreparer(context);
        articleTtsPreparer.preserveAudioSets = true;
        Collection collection = new Collection();
        collection.id = "readlater";
        collection.name = "Read later";
        collection.type = 1;
        // The inner feed gets the same user id that keys its cache rows below.
        NonRefreshingCollectionFeed nonRefreshingCollectionFeed = new NonRefreshingCollectionFeed(g, h, collection, true, true);
        // The cache key holds the user id, so each account keeps its own read later rows; a
        // null id gives one shared key.
        String cacheFileName = "collection_" + h;
        AbstractFeedProvider cachedFeedProvider = new CachedFeedProvider<>(nonRefreshingCollectionFeed, cacheFileName);
        // The TTS preparer listens on the wrapper rather than on the inner feed, so it hears the
        // wrapper's events.
        cachedFeedProvider.listeners.add(articleTtsPreparer);
        return cachedFeedProvider;
    }
}
