/*
 * On each matching element's start, copies its display-service-name attribute into the holder.
 * When the attribute is absent, the holder is set to null, which clears any earlier value.
 */
package app.auth.device;

import android.sax.StartElementListener;

import app.dialog.Holder;

import org.xml.sax.Attributes;

public final class DisplayNameStartListener implements StartElementListener {
    public final Holder holder;

    public DisplayNameStartListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        this.holder.value = attributes.getValue("display-service-name");
    }
}
