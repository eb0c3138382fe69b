/*
 * Handles a tap on the location gift banner that HubBannerAdapter builds. It asks the hosting
 * activity for any missing fine location permission, then logs a proceed step through the
 * adapter's tracker.
 */
package app.hub.adapters;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.analytics2.EventTracker;
import app.nav.Navigator;
import app.permission.PermissionsKt;

import java.util.Objects;

public final class BannerClickListener implements View.OnClickListener {

    public final HubBannerAdapter bannerAdapter;

    public final ViewGroup parent;

    public BannerClickListener(final HubBannerAdapter bannerAdapter, final ViewGroup parent) {

        this.bannerAdapter = bannerAdapter;
        this.parent = parent;
    }

    @Override
    public final void onClick(final View v) {
        Activity activity = Navigator.findActivity(parent.getContext());
        // Throws NullPointerException when no activity can be found from the parent's context, so
        // neither the permission request nor the log call runs.
        Objects.requireNonNull(activity);
        PermissionsKt.requestMissingPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        bannerAdapter.tracker.logFlowStep(EventTracker.FlowStep.HotSpotServices,
                EventTracker.DialogAction.Proceed, EventTracker.NavigationTab.Publications);
    }
}
