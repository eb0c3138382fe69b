/*
 * SAX start-element callback. It turns each subscription element's attributes into a Subscription2
 * and appends it to the shared list that FetchSubscriptionsTask later inserts.
 */
package app.subscriptions.sync;

import android.sax.StartElementListener;

import app.subscriptions.model.Subscription2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.xml.sax.Attributes;

public final class SubscriptionElementListener implements StartElementListener {
    public final Service service;
    public final List subscriptions;

    public SubscriptionElementListener(Service service, List list) {
        this.service = service;
        this.subscriptions = list;
    }

    @Override
    public final void start(Attributes attributes) {
        List list = this.subscriptions;
        // A missing or non-numeric item-id throws NumberFormatException, which stops parsing. The
        // service name comes from the service, not from the XML.
        long id = Long.parseLong(attributes.getValue("item-id"));
        String name = service.getName();
        String cid = attributes.getValue("cid");
        String title = attributes.getValue("title");
        String country = attributes.getValue("country");
        list.add(new Subscription2(id, name, cid, title, country, attributes.getValue("language")));
    }
}
