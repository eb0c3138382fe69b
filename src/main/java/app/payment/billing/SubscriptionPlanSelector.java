/*
 * Handles a click on one plan row of a SubscriptionPlansView. When the view has a selection
 * listener, the clicked plan goes back to the fragment as a RESULT_OK result. Otherwise the plan's
 * product id is recorded as selected, and every row is re-highlighted so only rows with that id
 * appear selected.
 */
package app.payment.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.registration.Subscription;

import app.account.subscription.SubscriptionResultListener;

import java.util.List;

public final class SubscriptionPlanSelector implements View.OnClickListener {

  public final SubscriptionPlansView plansView;
  public final Subscription subscription;

  public SubscriptionPlanSelector(SubscriptionPlansView plansView, Subscription subscription){
    this.plansView = plansView;
    this.subscription = subscription;
  }

  @Override
  public final void onClick(View view) {
    SubscriptionPlansView.PlanSelectionListener listener = plansView.listener;
    if (listener != null) {
      // The cast assumes the listener is the SubscriptionResultListener that
      // SubscriptionPlansFragment sets; any other listener type throws ClassCastException here.
      SubscriptionResultListener resultListener = (SubscriptionResultListener) listener;
      Intent data = new Intent().putExtra("selected_subscription", subscription);
      resultListener.fragment.finish(Activity.RESULT_OK, data);
    } else {
      // without a listener the choice is only marked in the list
      String selectedId = plansView.selectedProductId = subscription.productId;
      List<SubscriptionPlansView.PlanViewHolder> planItems = plansView.planViews;
      if (planItems != null) {
        for (SubscriptionPlansView.PlanViewHolder item : planItems) {
          plansView.applyPlanHighlight(item, item.subscription.productId.equals(selectedId));
        }
      }
    }
  }
}
