package app.controller;

/**
 * Failure handler for the payment confirmation flow.
 */
public final class ErrorHandler implements s1.c.d0.e {
    public final PaymentConfirmationFragment fragment;

    public ErrorHandler(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        Throwable error = (Throwable) obj;
        paymentConfirmationFragment.hideProgressDialog();
        // The progress dialog is hidden first so the alert does not appear underneath it; the
        // message may be null.
        paymentConfirmationFragment.showErrorAlertDialog(error.getMessage());
    }
}
