/*
 * An RxJava consumer that wraps each received SocialConnections value, together with the stored
 * name, in a KeyedItem and pushes it onto the shared RxBus subject.
 */
package app.catalog.net;

import app.rx.RxBus;
import app.social.profile.SocialConnections;
import app.subscription.events.KeyedItem;
import io.reactivex.functions.Consumer;

public final class EventPostConsumer implements Consumer {
    public final String name;

    public EventPostConsumer(String str) {
        this.name = str;
    }

    @Override
    public final void accept(Object obj) {
        String str = name;
        // Any other value type fails this cast with ClassCastException.
        SocialConnections socialConnections = (SocialConnections) obj;
        RxBus instance = RxBus.instance;
        KeyedItem keyedItem = new KeyedItem(str, socialConnections);
        instance.subject.onNext(keyedItem);
    }
}
