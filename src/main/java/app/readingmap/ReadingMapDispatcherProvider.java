/*
 * Supplies a new ReadingMapDispatcher on each get() call; every dispatcher it builds shares the
 * one read-articles sender given to the constructor.
 */
package app.readingmap;

import app.catalog.net.ReadArticlesSender;

import javax.inject.Provider;

/**
 * Creates the reading-map dispatcher over the read-articles sender.
 */
public final class ReadingMapDispatcherProvider implements Provider<ReadingMapDispatcher> {
    public final ReadArticlesSender sender;

    public ReadingMapDispatcherProvider(ReadArticlesSender sender) {
        this.sender = sender;
    }

    @Override
    public ReadingMapDispatcher get() {
        return new ReadingMapDispatcher(this.sender);
    }
}
