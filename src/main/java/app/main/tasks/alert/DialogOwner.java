package app.main.tasks.alert;

import android.app.Activity;

/**
 * The activity that shows an alert dialog and is closed when the dialog's flow ends.
 */
public class DialogOwner {
    public final Activity activity;

    public DialogOwner(Activity activity) {
        this.activity = activity;
    }
}
