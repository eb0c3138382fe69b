/*
 * Click handler that sends a back action to the SettingsFragment's router; if the fragment has no
 * router yet, the click does nothing.
 */
package app.account.subscription;

import android.view.View;

public final class RouterClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        com.bluelinelabs.conductor.Router router = this.fragment.getRouter();
        if (router != null) {
            router.handleBack();
        }
    }

    public RouterClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
