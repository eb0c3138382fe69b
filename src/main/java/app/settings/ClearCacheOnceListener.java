/*
 * Positive-button listener for the tips dialog. On the first click across the shared holder it
 * cancels the dialog and clears every stored tips preference.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.di.AppContainer;
import app.dialog.Holder;

public class ClearCacheOnceListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final Holder flag;

    public ClearCacheOnceListener(FragmentActivity activity, Holder flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.isFinishing()) {
            return;
        }
        // The holder is shared with the negative button's listener, so a second tap cannot clear
        // again.
        if ((boolean)this.flag.value) {
            return;
        }
        this.flag.value = true;
        dialog.cancel();
        AppContainer.getInstance().getSettings().tipsPrefs.edit().clear().apply();
    }
}
