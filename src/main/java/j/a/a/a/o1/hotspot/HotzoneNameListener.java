/*
 * SAX end-of-text listener for the hotzone-name element of a get-hotzone-info response. It only
 * checks that its HotzoneInfo is non-null.
 */
package j.a.a.a.o1.hotspot;

import android.sax.EndTextElementListener;

import j.a.a.a.o1.hotspot.HotzoneInfo;

import java.util.Objects;

public class HotzoneNameListener implements EndTextElementListener {
    public final HotzoneInfo info;

    public HotzoneNameListener(HotspotManager hotspotManager, HotzoneInfo hotzoneInfo) {
        this.info = hotzoneInfo;
    }

    @Override
    public void end(String str) {
        // The element's text is not stored.
        Objects.requireNonNull(this.info);
    }
}
