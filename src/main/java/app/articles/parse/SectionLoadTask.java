/*
 * A Callable that returns the areas loaded from the given feed's layout, so the work runs wherever
 * the caller subscribes it.
 */
package app.articles.parse;

import java.util.concurrent.Callable;

public final class SectionLoadTask<V> implements Callable {
    public final TranslatedLayoutFeed owner;

    @Override
    public Object call() {
        return owner.layout.loadAreas();
    }

    public SectionLoadTask(TranslatedLayoutFeed translatedLayoutFeed) {
        this.owner = translatedLayoutFeed;
    }
}
