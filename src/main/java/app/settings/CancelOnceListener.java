/*
 * Dialog button listener that cancels the dialog on the first click only. It shares a boolean
 * holder with the other button's listener, so the first tap on either button is the only one that
 * acts.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.dialog.Holder;

public class CancelOnceListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final Holder flag;

    public CancelOnceListener(FragmentActivity activity, Holder flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Does nothing while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        // The holder's value must be a Boolean; a null value would fail when unboxed.
        if ((boolean)this.flag.value) {
            return;
        }
        this.flag.value = true;
        dialog.cancel();
    }
}
