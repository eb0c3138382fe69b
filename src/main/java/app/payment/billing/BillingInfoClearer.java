/*
 * Empties the card number and CVV fields of a BillingInfoView when they contain an asterisk. Each
 * field is checked separately, so a masked card number beside a typed CVV clears only the card
 * number.
 */
package app.payment.billing;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public final class BillingInfoClearer implements Runnable {

  public final BillingInfoView billingInfoView;

  public BillingInfoClearer(BillingInfoView billingInfoView){
    this.billingInfoView = billingInfoView;
  }

  @Override
  public final void run() {
    // masked values cannot be edited, so they are cleared
    if (billingInfoView.cardNumberText.getText().toString().contains("*")) {
      billingInfoView.cardNumberText.setText("");
    }
    if (billingInfoView.cvvText.getText().toString().contains("*")) {
      billingInfoView.cvvText.setText("");
    }
  }
}
