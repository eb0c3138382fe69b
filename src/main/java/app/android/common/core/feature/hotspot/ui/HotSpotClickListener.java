/*
 * Tap handler for the floating hotspot button: it finds the router from the button's context and
 * pushes a hotspot map transaction onto it.
 */
package app.android.common.core.feature.hotspot.ui;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton;

import app.nav.Navigator;

/**
 * Opens the hotspot map when the floating hotspot button is tapped.
 */
public final class HotSpotClickListener implements View.OnClickListener {
    public final HotSpotFloatingButton button;

    public HotSpotClickListener(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The router and the transaction both come from the button's context, not from the clicked
        // view.
        Router router = Navigator.findRouter(button.getContext());
        router.pushController(Navigator.createHotspotMapTransaction(button.getContext()));
    }
}
