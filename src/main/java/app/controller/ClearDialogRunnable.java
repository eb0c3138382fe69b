/*
 * Rx Action that, when run, makes the payment options fragment order the newspaper with a null
 * argument.
 */
package app.controller;

public final class ClearDialogRunnable implements io.reactivex.functions.Action {
    public final PaymentOptionsFragment fragment;

    public ClearDialogRunnable(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void run() {
        this.fragment.orderNewspaper(null);
    }
}
