/*
 * Carries a LibraryItem with an int type and an arbitrary payload, either passed in directly or
 * read from the item's getState and getProgress. The enabled flag starts true and can be changed
 * afterwards.
 */
package app.subscription.events;

import app.issue.download.LibraryItem;
import app.rx.RxBus;
import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;

public class ResultHolder {
    public final LibraryItem item;
    public final int type;
    public final Object payload;
    public boolean enabled = true;

    public ResultHolder(LibraryItem iLibraryItem, int i, Object obj) {
        this.item = iLibraryItem;
        this.type = i;
        this.payload = obj;
    }

    public static Flowable<ResultHolder> create() {
        // A subscriber that falls behind receives only the most recent ResultHolder instead of a
        // buffered backlog.
        Flowable events = RxBus.instance.observe(ResultHolder.class);
        return new FlowableOnBackpressureLatest<>(events);
    }

    public ResultHolder(LibraryItem libraryItem) {
        this.item = libraryItem;
        this.type = libraryItem.getState();
        this.payload = libraryItem.getProgress();
    }
}
