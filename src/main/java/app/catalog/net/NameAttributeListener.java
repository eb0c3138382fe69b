package app.catalog.net;

import android.sax.StartElementListener;

import app.dialog.Holder;

import org.xml.sax.Attributes;

/**
 * Keeps the name attribute of each starting element in the shared holder, for the end listener
 * that pairs it with the element text.
 */
public final class NameAttributeListener implements StartElementListener {
    public final Holder holder;

    public NameAttributeListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        this.holder.value = attributes.getValue("name");
    }
}
