/*
 * An RxJava Action that, each time it runs, posts a new TitledItem carrying the stored event id
 * onto the shared RxBus subject.
 */
package app.catalog.net;

import app.rx.RxBus;
import app.subscription.events.TitledItem;
import io.reactivex.functions.Action;

public final class BusEventAction implements Action {
    public final String eventId;

    public BusEventAction(String str) {
        this.eventId = str;
    }

    public final void run() {
        String str = eventId;
        RxBus instance = RxBus.instance;
        TitledItem titledItem = new TitledItem(str);
        instance.subject.onNext(titledItem);
    }
}
