/*
 * Forwards a region chosen in the region adapter to the filter view's listener, which is looked up
 * at selection time.
 */
package app.publications.listeners;

import app.hub.adapters.RegionAdapter;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationsRegionForwarder implements RegionAdapter.RegionListener {

    public final PublicationsFilterView view;

    public PublicationsRegionForwarder(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onRegionSelected(Region region) {
        // A null region throws here. With no listener the selection is dropped silently.
        Intrinsics.checkNotNullParameter(region, "region");
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }
}
