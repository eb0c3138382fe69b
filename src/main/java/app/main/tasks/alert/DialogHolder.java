package app.main.tasks.alert;

import android.app.Dialog;

/**
 * Holds the dialog that is dismissed once an Rx result or error arrives.
 */
public class DialogHolder {
    public Dialog dialog;

    public DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
