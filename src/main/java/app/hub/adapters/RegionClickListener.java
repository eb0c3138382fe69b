/*
 * Click handler that passes its region to the owning adapter's region listener, looked up through
 * the holder when tapped, and does nothing while that listener is null.
 */
package app.hub.adapters;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.Region;

public final class RegionClickListener implements View.OnClickListener {
    public final RegionAdapter.RegionHolder holder;
    public final Region region;

    @Override
    public final void onClick(View view) {
        RegionAdapter.RegionListener regionListener = this.holder.getAdapter().listener;
        if (regionListener != null) {
            regionListener.onRegionSelected(this.region);
        }
    }

    public RegionClickListener(RegionAdapter.RegionHolder regionHolder, Region region) {
        this.holder = regionHolder;
        this.region = region;
    }
}
