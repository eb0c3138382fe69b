/*
 * Holds the app-wide feed in a static field, built when the class is initialised by choosing an
 * implementation from the OEM build settings. A news feed API of None gives an empty provider.
 * Otherwise a home collection id gives a cached collection feed, a publisher channel alone gives a
 * profile feed, and anything else gives a cached bookmarks feed. Whichever provider is chosen gets
 * an ArticleTtsPreparer added as a listener.
 */
package app.articles.parse;

import android.content.Context;

import app.di.AppContainer;
import app.settings2.AppSettings;
import app.social.profile.UserProfile;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Objects;

public final class FeedProvider {
    public static final FeedProvider instance = null;
    /**
     * Built during class initialisation, so the app container and its default service must be
     * ready before this class is first touched.
     */
    public static AbstractFeedProvider feed = createFeed();

    public static final AbstractFeedProvider createFeed() {
        AppContainer container = AppContainer.getInstance();
        Service service = container.getSyncManager().getDefaultService();
        // Fails fast when there is no default service.
        Objects.requireNonNull(service);
        AppSettings settings = AppContainer.getInstance().getSessionManager();
        AppContainer container2 = AppContainer.getInstance();
        Context context = container2.appContext;
        ArticleTtsPreparer articleTtsPreparer = new ArticleTtsPreparer(context);
        AppSettings.OemBuildParams buildParams = settings.oemBuildParams;
        if (buildParams.getNewsFeedApi() == AppSettings.FeedType.None) {
            setFeed(new EmptyFeedProvider(service));
        } else {
            boolean z = false;
            if (buildParams.homeCollectionId.length() > 0) {
                z = true;
            }
            if (z) {
                AppSettings.OemBuildParams params = settings.oemBuildParams;
                String publisherChannel = params.publisherChannel;
                String collectionId = params.homeCollectionId;
                String collectionName = params.getHomeCollectionName();
                Collection collection = new Collection();
                collection.id = collectionId;
                collection.name = collectionName;
                BookmarksFeed bookmarksFeed = new BookmarksFeed(service, publisherChannel, collection, true, false);
                // The cache key follows the collection id, e.g. id 42 gives "collectionz_42".
                String key = new StringBuilder("collectionz_").append(settings.oemBuildParams.homeCollectionId).toString();
                setFeed(new CachedFeedProvider<>(bookmarksFeed, key));
            } else if (settings.oemBuildParams.publisherChannel.length() > 0) {
                UserProfile userProfile = new UserProfile(settings.oemBuildParams.publisherChannel, null);
                setFeed(new ProfileFeedProvider(service, userProfile, true));
            } else {
                BookmarksFeedProvider bookmarksFeedProvider = new BookmarksFeedProvider(service);
                // Keying on the service's expiryTime means a new expiry value selects a different
                // cache entry.
                String key = new StringBuilder("homefeed_").append(service.expiryTime).toString();
                setFeed(new CachedFeedProvider<>(bookmarksFeedProvider, key));
            }
        }
        // Reads the field that setFeed assigned above, so the listener lands on the chosen
        // provider.
        feed.listeners.add(articleTtsPreparer);
        return feed;
    }

    public static final void setFeed(AbstractFeedProvider provider) {
        feed = provider;
    }
}
