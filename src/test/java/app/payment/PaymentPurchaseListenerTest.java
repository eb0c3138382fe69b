/*
 * Builds the payment view model through the app's Dagger view model factory, starts it with an
 * issues response, and feeds a Play Billing purchase update into its billing service's listener.
 * The test reads the resulting action from observeActions after idling the main looper. It then
 * completes the order as failed and checks that no later action replaces it.
 */
package app.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import app.startup.AppInitializer;
import app.startup.DaggerAppComponent;

/** A Play purchase update reaches the payment view model, which asks for the order; nothing is paid until the order succeeds. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPurchaseListenerTest {

    @Test
    public void aPurchaseFromBillingStartsTheOrderOfTheIssue() throws Exception {
        DaggerAppComponent component = (DaggerAppComponent) AppInitializer.instance.getAppComponent();
        // A fresh ViewModelStore gives a new model that no screen shares.
        PaymentViewModel model = new ViewModelProvider(new ViewModelStore(), component.viewModelFactoryProvider.get())
                .get(PaymentViewModel.class);
        GetIssuesResponse response = new GetIssuesResponse(new HashMap<>(), Collections.emptyList(),
                Collections.emptyList(), new Service(), false, false);
        Bundle args = new Bundle();
        // The model's start reads the response from this key; the same instance later shows up in
        // the order.
        args.putParcelable("get_issues_result", response);
        model.start(args);
        Purchase purchase = new Purchase("{\"productId\":\"issue_1\",\"purchaseToken\":\"t1\",\"purchaseState\":1}", "sig");

        // Response code 0 is the billing library's OK code, so the update counts as a successful
        // purchase.
        model.billingService.purchasesUpdatedListener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        // The update is handled on the main looper, so the looper is drained before the action is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The cast fails the test with a ClassCastException if any other action was posted.
        PurchaseFlow.FlowAction.StartOrder order = (PurchaseFlow.FlowAction.StartOrder) model.observeActions().getValue();
        assertSame(purchase, order.item);
        assertSame(response, order.getIssuesResponse);
        assertFalse(response.isSubscribed);
        // A failed order goes no further: no confirmation or result screen follows.
        order.completion.invoke(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The last action is still the same StartOrder instance after the failed completion.
        assertSame(order, model.observeActions().getValue());
    }
}
