/*
 * Closes a dialog on a button press and reports the choice to the view model of a
 * TrialPromptObserver's fragment: index 0 reports true and index 1 reports false.
 */
package unnamed;

import android.content.DialogInterface;

import app.publications.hub.PublicationDetailsController;
import app.publications.hub.TrialPromptObserver;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public ConfirmDialogClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button argument i is not read; the answer depends only on the index fixed at
        // construction, so each dialog button needs its own listener instance.
        int i2 = this.caseIndex;
        if (i2 == 0) {
            dialogInterface.dismiss();
            PublicationDetailsController.requireViewModel(((TrialPromptObserver) this.target).fragment).onTrialPromptResult(true);
        } else if (i2 == 1) {
            dialogInterface.dismiss();
            PublicationDetailsController.requireViewModel(((TrialPromptObserver) this.target).fragment).onTrialPromptResult(false);
        } else {
            throw null;
        }
    }
}
