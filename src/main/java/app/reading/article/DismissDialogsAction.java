/*
 * Rx Action that dismisses the listener's host first and then the dialog; neither the listener,
 * its host nor the dialog is checked for null.
 */
package app.reading.article;

import android.app.Dialog;

import io.reactivex.functions.Action;

/**
 * Dismisses the host of the menu item listener and the given dialog.
 */
public final class DismissDialogsAction implements Action {

    public final MenuItemClickListener dialogHolder;
    public final Dialog dialog;

    public DismissDialogsAction(MenuItemClickListener dialogHolder, Dialog dialog) {
        this.dialogHolder = dialogHolder;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        MenuItemClickListener dialogHolder = this.dialogHolder;
        Dialog dialog = this.dialog;

        dialogHolder.host.dismiss();
        dialog.dismiss();
    }
}
