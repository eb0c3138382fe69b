package app.articles.parse;

/**
 * Marks the cached provider as loaded when the offline load emits.
 */
public final class MarkLoadedConsumer<T> implements s1.c.d0.e {
    public final CachedFeedProvider provider;

    public MarkLoadedConsumer(CachedFeedProvider cachedFeedProvider) {
        this.provider = cachedFeedProvider;
    }

    @Override
    public void accept(Object obj) {
        this.provider.loaded = true;
    }
}
