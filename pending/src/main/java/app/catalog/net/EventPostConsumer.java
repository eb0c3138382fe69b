package app.catalog.net;

import app.rx.RxBus;
import app.social.profile.SocialConnections;
import app.subscription.events.KeyedItem;

/**
 * Posts the received SocialConnections on the RxBus under the stored name.
 */
public final class EventPostConsumer implements s1.c.d0.e {
    public final String name;

    public EventPostConsumer(String str) {
        this.name = str;
    }

    @Override
    public final void accept(Object obj) {
        String str = name;
        SocialConnections socialConnections = (SocialConnections) obj;
        RxBus instance = RxBus.instance;
        KeyedItem keyedItem = new KeyedItem(str, socialConnections);
        // Delivered synchronously to the current subscribers.
        instance.subject.c(keyedItem);
    }
}
