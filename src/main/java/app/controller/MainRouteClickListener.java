/*
 * Click listener that opens search on the payment options controller's main router with a null
 * argument and then finishes that controller.
 */
package app.controller;

import android.view.View;

import app.di.AppContainer;

public final class MainRouteClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment controller;

    public MainRouteClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.controller = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseController baseController = this.controller;
        AppContainer.getInstance().getHostConfig().openSearch(baseController.getMainRouter(), null);
        baseController.finish();
    }
}
