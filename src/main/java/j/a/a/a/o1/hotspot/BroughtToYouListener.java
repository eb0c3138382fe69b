/*
 * SAX end-of-text listener that stores the brought-to-you-message text in the HotzoneInfo being
 * filled by a get-hotzone-info request.
 */
package j.a.a.a.o1.hotspot;

import android.sax.EndTextElementListener;

import j.a.a.a.o1.hotspot.HotzoneInfo;

public class BroughtToYouListener implements EndTextElementListener {
    public final HotzoneInfo info;

    public BroughtToYouListener(HotspotManager hotspotManager, HotzoneInfo hotzoneInfo) {
        this.info = hotzoneInfo;
    }

    @Override
    public void end(String str) {
        this.info.broughtToYouMessage = str;
    }
}
