/*
 * Calls BillingInfoView.resetFocusListeners on the held view each time its view gains focus;
 * losing focus does nothing.
 */
package app.payment.billing;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public class BillingInfoFocusListener implements View.OnFocusChangeListener {

  public final BillingInfoView billingInfo;

  public BillingInfoFocusListener(BillingInfoView billingInfo){
    this.billingInfo = billingInfo;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus){
      BillingInfoView.resetFocusListeners(billingInfo);
    }
  }
}
