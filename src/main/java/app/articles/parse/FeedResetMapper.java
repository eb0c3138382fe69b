/*
 * Decides how the home feed reloads from a JsonElement. Gson's JsonNull wipes the home feed and
 * related stories cache files, the saved home feed token and the provider's in-memory lists, then
 * fetches from the network starting with an empty token. Any other value records startToken and
 * reads the offline cache, switching to the stream given by FeedRetryHandler if that read fails.
 */
package app.articles.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.di.AppContainer;

public final class FeedResetMapper implements io.reactivex.functions.Function {
    public final TopNewsFeedProvider provider;
    public final int direction;
    public final boolean forceRefresh;
    public final String startToken;
    public final String token;

    public FeedResetMapper(TopNewsFeedProvider topNewsFeedProvider, int i, boolean z, String str, String str2) {
        this.provider = topNewsFeedProvider;
        this.direction = i;
        this.forceRefresh = z;
        this.startToken = str;
        this.token = str2;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeedProvider topNewsFeedProvider = this.provider;
        int i = this.direction;
        boolean z2 = this.forceRefresh;
        String str4 = this.startToken;
        String str5 = this.token;
        JsonElement jsonElement = (JsonElement) obj;
        io.reactivex.Observable p;
        // This is a reference comparison, so only Gson's shared JsonNull instance takes the reset
        // path.
        if (jsonElement == JsonNull.INSTANCE) {
            AppContainer.getInstance().appContext.deleteFile("homefeed_cache");
            AppContainer.getInstance().appContext.deleteFile("related_stories_cache");
            // The token is cleared along with the files, so the network fetch below, which also
            // uses "", starts from the beginning.
            AppContainer.getInstance().getSettings().setLastHomeFeedToken("");
            topNewsFeedProvider.savedArticles.clear();
            topNewsFeedProvider.items.clear();
            p = topNewsFeedProvider.fetchFromNetwork(i, "", z2);
        } else {
            topNewsFeedProvider.startToken = str4;
            io.reactivex.Observable fetchOffline = topNewsFeedProvider.fetchOffline(i);
            FeedRetryHandler feedRetryHandler = new FeedRetryHandler(topNewsFeedProvider, i, str5, z2);
            // With the last argument false, every error, not only an Exception, switches to
            // FeedRetryHandler's stream.
            p = new io.reactivex.internal.operators.observable.ObservableOnErrorNext<>(fetchOffline, feedRetryHandler, false);
        }
        return p;
    }
}
