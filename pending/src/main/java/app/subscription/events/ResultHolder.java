package app.subscription.events;

import app.issue.download.LibraryItem;
import app.rx.RxBus;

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

    public static s1.c.i<ResultHolder> create() {
        s1.c.i events = RxBus.instance.observe(ResultHolder.class);
        return new s1.c.e0.e.b.t<>(events);
    }

    public ResultHolder(LibraryItem libraryItem) {
        this.item = libraryItem;
        this.type = libraryItem.getState();
        this.payload = libraryItem.getProgress();
    }
}
