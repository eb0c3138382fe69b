package app.controller;

import android.view.View;

import app.nav.Navigator;

/**
 * Click handler of the payment options row that finds access nearby: opens the hotspot map on the
 * main router, as the floating hotspot button does.
 */
public final class ServiceChooserClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment fragment;

    public ServiceChooserClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getMainRouter().pushController(Navigator.createHotspotMapTransaction(view.getContext()));
    }
}
