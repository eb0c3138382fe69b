/*
 * Consumer for eligibility errors that ignores the error value and has the controller show its
 * error dialog; the throwable is neither logged nor inspected.
 */
package app.fensator;

import io.reactivex.functions.Consumer;

public final class EligibilityErrorHandler implements Consumer {
    public final TrialDialogController controller;

    public EligibilityErrorHandler(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void accept(Object obj) {
        TrialDialogController trialDialogController = this.controller;
        trialDialogController.showErrorDialog();
    }
}
