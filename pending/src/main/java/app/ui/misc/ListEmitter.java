package app.ui.misc;

import app.feed.item.model.FeedItem;
import c1.v.c.k;
import java.util.List;
import s1.c.q;
import s1.c.r;

/**
 * Forwards the subscription to the owner, which pushes the feed items for the item held in the
 * shared state.
 */
public final class ListEmitter<T> implements r<List<FeedItem>> {
    public final PageLoadState state;

    public ListEmitter(PageLoadState pageLoadState) {
        this.state = pageLoadState;
    }

    @Override
    public final void a(q<List<FeedItem>> emitter) throws InterruptedException {
        k.e(emitter, "it");
        PageLoadState pageLoadState = this.state;
        pageLoadState.owner.emitItems(pageLoadState.item, emitter);
    }
}
