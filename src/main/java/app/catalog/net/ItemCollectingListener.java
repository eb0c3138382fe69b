/*
 * SAX start listener that builds a NewsstandItem from each matching element's attributes and
 * appends it to the list passed in, one item per element.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import app.ads.NewsstandItem;

public class ItemCollectingListener implements StartElementListener {
    public ItemCollectingListener(List list) {
        this.items = list;
    }

    @Override // android.sax.StartElementListener
    public void start(Attributes attributes) {
        this.items.add(new NewsstandItem(attributes));
    }

    public final List items;
}
