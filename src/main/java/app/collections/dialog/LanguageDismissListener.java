/*
 * When the language picker's dialog is dismissed, calls clear on the picker's disposables so
 * subscriptions it still holds stop.
 */
package app.collections.dialog;

import android.content.DialogInterface;

public final class LanguageDismissListener implements DialogInterface.OnDismissListener {
    public final LanguagePicker owner;

    public LanguageDismissListener(LanguagePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shutdown actions on dismiss
        owner.disposables.clear();
    }
}
