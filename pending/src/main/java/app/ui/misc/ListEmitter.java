/*
 * Adapts a page-load request into an RxJava source: when an observer subscribes, its emitter goes
 * to the owner of the stored PageLoadState, which pushes lists of FeedItem for that state's item.
 */
package app.ui.misc;

import app.feed.item.model.FeedItem;
import java.util.Objects;
import java.util.List;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ListEmitter<T> implements ObservableOnSubscribe<List<FeedItem>> {
    public final PageLoadState state;

    public ListEmitter(PageLoadState pageLoadState) {
        this.state = pageLoadState;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<FeedItem>> emitter) throws InterruptedException {
        // A null emitter fails here, before the owner is ever called.
        Objects.requireNonNull(emitter, "it");
        PageLoadState pageLoadState = this.state;
        pageLoadState.owner.emitItems(pageLoadState.item, emitter);
    }
}
