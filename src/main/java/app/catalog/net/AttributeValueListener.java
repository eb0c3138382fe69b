package app.catalog.net;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

import java.util.Map;

/**
 * Puts the element text into the map under the name the start listener left in the holder.
 */
public final class AttributeValueListener implements EndTextElementListener {
    public final Map map;
    public final Holder holder;

    public AttributeValueListener(Map map, Holder holder) {
        this.map = map;
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        this.map.put(this.holder.value, str);
    }
}
