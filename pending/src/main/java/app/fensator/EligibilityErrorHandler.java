package app.fensator;

public final class EligibilityErrorHandler implements s1.c.d0.e {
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
