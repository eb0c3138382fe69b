/*
 * Handles a link tap in the payment options screen by opening sign-in on the host's dialog router.
 * It passes a bundle with return_to_payment set to true and the code 2002; the tapped URL is not
 * used.
 */
package app.controller;

import android.os.Bundle;

import app.di.AppContainer;
import app.ui.LinkTouchMethod;

public final class PaymentDialogRequester implements LinkTouchMethod.UrlClickListener {
    public final PaymentOptionsFragment host;

    public PaymentDialogRequester(PaymentOptionsFragment paymentOptionsFragment) {
        this.host = paymentOptionsFragment;
    }

    @Override
    public final void onUrlClick(String str) {
        BaseController controller = this.host;
        Bundle bundle = new Bundle();
        bundle.putBoolean("return_to_payment", true);
        com.bluelinelabs.conductor.Router dialogRouter = controller.getDialogRouter();
        // Without a dialog router, the tap does nothing.
        if (dialogRouter != null) {
            AppContainer.getInstance().getHostConfig().showSignIn(dialogRouter, bundle, 2002);
        }
    }
}
