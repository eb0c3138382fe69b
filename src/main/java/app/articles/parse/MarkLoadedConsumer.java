/*
 * Marks the cached provider as loaded once its offline read succeeds, which
 * CachedFeedProvider.isExhausted then uses.
 */
package app.articles.parse;

public final class MarkLoadedConsumer<T> implements io.reactivex.functions.Consumer {
    public final CachedFeedProvider provider;

    public MarkLoadedConsumer(CachedFeedProvider cachedFeedProvider) {
        this.provider = cachedFeedProvider;
    }

    @Override
    public void accept(Object obj) {
        this.provider.loaded = true;
    }
}
