/*
 * Error fallback for loading a top-news section. On any error it clears the provider's startToken
 * and the last home-feed token saved in settings. It then loads the same section again with the
 * original position, token and flag, and returns that new stream in place of the error.
 */
package app.articles.parse;

import app.di.AppContainer;
import app.feed.item.model.FeedItem;

import io.reactivex.Observable;

import java.util.List;

public final class FeedRetryHandler implements io.reactivex.functions.Function<Throwable, Observable<List<FeedItem>>> {
    public final boolean clearFlag;
    public final TopNewsFeedProvider owner;
    public final int position;
    public final String token;

    public FeedRetryHandler(TopNewsFeedProvider owner, int position, String token, boolean clearFlag) {
        this.owner = owner;
        this.position = position;
        this.token = token;
        this.clearFlag = clearFlag;
    }

    @Override
    public final Observable<List<FeedItem>> apply(Throwable th) {
        // Both tokens are cleared before the reload, so neither the provider nor the settings keep
        // the token from the failed load.
        this.owner.startToken = null;
        AppContainer.getInstance().getSettings().setLastHomeFeedToken(null);

        return this.owner.loadSection(this.position, this.token, this.clearFlag);
    }
}
