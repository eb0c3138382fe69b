/*
 * Handles an Rx error on the payment confirmation screen by hiding the progress dialog and showing
 * the error's message in an alert. A null message is passed on as is. A non-Throwable value fails
 * the cast.
 */
package app.controller;

public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public final PaymentConfirmationFragment fragment;

    public ErrorHandler(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        Throwable error = (Throwable) obj;
        paymentConfirmationFragment.hideProgressDialog();
        paymentConfirmationFragment.showErrorAlertDialog(error.getMessage());
    }
}
