/*
 * Builds a BillingController through BillingClientFactory from the AppComponent's data-source
 * module and the Robolectric application, where no Play store is present. One test starts the
 * connection and expects initSubject to give false and SKU queries to return an empty list. The
 * other calls purchasesUpdatedListener directly and expects purchaseListener to receive a purchase
 * only for response code 0 with a non-null list.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.di.AppComponent;
import app.di.ServiceLocatorHolder;
import app.payment.BillingClientFactory;

/** Buying through Play Billing: with no store on the device nothing can be bought or is paid. */
@RunWith(RobolectricTestRunner.class)
public class BillingControllerTest {

    private static BillingController controller() {
        // The cast assumes the locator's component is an AppComponent under this runner; any other
        // type ends the test with a ClassCastException.
        AppComponent component = (AppComponent) ServiceLocatorHolder.component;
        return BillingClientFactory.provideBillingClient(component.dataSourceModule, RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutAStoreSetupReportsNotReadyAndNoProductIsOffered() {
        BillingController billing = controller();
        billing.startConnection();
        // The setup outcome that initSubject reports is delivered through the main looper, so the
        // looper is idled before blockingGet reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(billing.initSubject.blockingGet());
        // Even with two product ids asked for, no details come back without a store.
        assertTrue(billing.querySkuDetails(Arrays.asList("issue_1", "monthly")).blockingGet().isEmpty());
        billing.endConnection();
    }

    @Test
    public void onlyASuccessfulUpdateReachesThePurchaseListener() throws Exception {
        BillingController billing = controller();
        List<Purchase> seen = new ArrayList<>();
        billing.purchaseListener = purchase -> {
            seen.add(purchase);
            // purchaseListener is a Kotlin function type, so the Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        };
        Purchase purchase = new Purchase("{\"productId\":\"issue_1\",\"purchaseToken\":\"t1\",\"purchaseState\":1}", "sig");

        // In Play Billing, response code 1 is USER_CANCELED and 0 is OK. Both a cancel that
        // carries a purchase and an OK with a null list must reach no listener.
        BillingResult cancelled = BillingResult.newBuilder().setResponseCode(1).build();
        billing.purchasesUpdatedListener.onPurchasesUpdated(cancelled, Collections.singletonList(purchase));
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        billing.purchasesUpdatedListener.onPurchasesUpdated(ok, null);
        // The looper is idled before the assertion so that any delivery posted to the main looper
        // has already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());

        billing.purchasesUpdatedListener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(purchase), seen);
    }
}
