/*
 * Click listener that asks the settings controller's router to handle back navigation when the
 * view is tapped.
 */
package app.controller;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final SettingsController fragment;

    public BackClickListener(SettingsController settingsController) {
        this.fragment = settingsController;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getRouter().handleBack();
    }
}
