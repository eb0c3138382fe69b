/*
 * Dialog choice handler for the automatic cleanup setting. It closes the dialog, turns the chosen
 * row into a day count, saves it in the app settings and asks the press mediator to refresh its
 * item list.
 */
package app.library.home;

import android.content.DialogInterface;

import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.settings.SettingsFragment.CleanupOptions;

public final class UserSettingChoiceListener implements DialogInterface.OnClickListener {
    public final CleanupOptions choices;
    
    public UserSettingChoiceListener(CleanupOptions cleanupOptions) {
        this.choices = cleanupOptions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The first entry means "no automatic cleanup"
        int days = -1;
        if (i != 0) {
            // Rows after the first are shifted by one into DAYS, so row 2 reads DAYS[1]. A row
            // past the end of DAYS would throw ArrayIndexOutOfBoundsException.
            days = this.choices.DAYS[i - 1];
        }
        AppContainer serviceLocator = AppContainer.getInstance();
        AppSettings2 settings = serviceLocator.getSettings();
        settings.setAutoCleanup(days);
        AppContainer locator = AppContainer.getInstance();
        locator.getPressMediator().refreshItemsList();
    }
}
