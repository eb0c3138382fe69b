/*
 * Click listener that launches the billing flow for one in-app product through the fragment's
 * presenter, using its SKU details; any exception is only printed, so the screen stays unchanged.
 */
package app.controller;

import android.view.View;

import com.evsanor.pressreader.android.iap.IapProduct;

public final class PurchaseClickListener implements View.OnClickListener {
  public final PaymentOptionsFragment fragment;
  public final IapProduct product;

  public PurchaseClickListener(PaymentOptionsFragment paymentOptionsFragment, IapProduct iapProduct) {
    fragment = paymentOptionsFragment;
    product = iapProduct;
  }

  @Override
  public final void onClick(View view) {
    try {
      fragment.presenter.launchBillingFlow(fragment.getActivity(), product.skuDetails);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
