package app.account.subscription;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

// Selection itself is handled by SubscriptionPlanSelector, which finishes this fragment.
public class SubscriptionResultListener implements SubscriptionPlansView.PlanSelectionListener {

  /**
   * The selector casts the view's listener to this class, so another listener type fails there.
   */
  public final SubscriptionPlansFragment fragment;

  public SubscriptionResultListener(SubscriptionPlansFragment fragment) {
    this.fragment = fragment;
  }

}
