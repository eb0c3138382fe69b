package app.articles.parse;

import app.view.util.AppUtils;

import java.util.List;
import java.util.Objects;

/**
 * Passes the list straight through when image prefetch is off. Otherwise it runs AudioPrefetchTask
 * on the scheduler given to q before emitting.
 */
public final class AudioPrefetchMapper implements s1.c.d0.h {

    public final ProfileFeed feed;
    public final List items;

    @Override
    public final Object apply(Object o) {
        ProfileFeed feed = this.feed;
        List items = this.items;
        List list = (List) o;
        s1.c.p source;
        if (!AppUtils.shouldPrefetchImages()) {
            Objects.requireNonNull(list, "item is null");
            source = new s1.c.e0.e.e.v<>(list);
        } else {
            // The task walks items, the feed's list, and not the incoming list. The incoming list
            // is what gets emitted.
            AudioPrefetchTask task = new AudioPrefetchTask(feed, items, list);
            source = new s1.c.e0.e.e.q<>(task).q(s1.c.b0.a.a.a());
        }
        return source;
    }

    public AudioPrefetchMapper(ProfileFeed feed, List items) {
        this.feed = feed;
        this.items = items;
    }
}
