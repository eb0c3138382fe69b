/*
 * Works on Subscription objects built field by field. SubscriptionFilter chooses which plans to
 * offer from a plan list and the response's service rules, and isFree checks a price string.
 * fillTemplate replaces tokens in text, and a parcel round trip checks that written fields come
 * back through the parcel constructor.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Subscription plans: which plans are offered, their free test, their text, and their trip in a bundle. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansTest {

    private static Subscription plan(String id, String price, boolean autoRenew) {
        Subscription s = new Subscription();
        s.productId = id;
        s.price = price;
        s.autoRenew = autoRenew;
        return s;
    }

    /**
     * Only the service's auto-renew-only setting is set; the rest of the response stays at its
     * defaults.
     */
    private static GetIssuesResponse response(boolean autoRenewOnly) {
        Service service = new Service();
        service.setAutoRenewOnly(autoRenewOnly);
        GetIssuesResponse response = new GetIssuesResponse();
        response.service = service;
        return response;
    }

    @Test
    public void offeredPlansFollowTheServiceRules() {
        Subscription free = plan("free", "$0.00", false);
        Subscription monthly = plan("monthly", "$9.99", true);
        Subscription yearly = plan("yearly", "99", false);

        // When paid plans are present, the zero-price plan is dropped and the others keep their
        // order, so [free, monthly, yearly] gives [monthly, yearly].
        assertEquals(Arrays.asList(monthly, yearly),
                new SubscriptionFilter(Arrays.asList(free, monthly, yearly), null, response(false)).filteredPlans);
        // With only zero-price plans, just the first one is offered and "f2" is dropped.
        assertEquals(Collections.singletonList(free),
                new SubscriptionFilter(Arrays.asList(free, plan("f2", "0", false)), null, response(false)).filteredPlans);
        // With auto-renew-only on, only monthly stays, as the one auto-renewing plan.
        assertEquals(Collections.singletonList(monthly),
                new SubscriptionFilter(Arrays.asList(free, monthly, yearly), null, response(true)).filteredPlans);
        assertTrue(new SubscriptionFilter(Collections.emptyList(), null, response(false)).filteredPlans.isEmpty());
    }

    @Test
    public void freeMeansAZeroPriceOnly() {
        // A price counts as free when its number is zero, whatever the currency sign; the word
        // "free" is not a zero price.
        assertTrue(plan("a", "0.00 €", false).isFree());
        assertFalse(plan("b", "1,99 €", false).isFree());
        assertFalse(plan("c", "free", false).isFree());
    }

    @Test
    public void templateTokensAreFilledWithOrWithoutACampaign() {
        Subscription s = plan("monthly", "$9.99", true);
        // Without a campaign, {duration} becomes an empty string and leaves two spaces; a 14-day
        // campaign fills in 14.
        assertEquals("$9.99 after  days", s.fillTemplate("{price} after {duration} days"));
        s.promoCampaign = new PromoCampaign();
        s.promoCampaign.duration = 14;
        assertEquals("$9.99 after 14 days", s.fillTemplate("{price} after {duration} days"));
    }

    @Test
    public void aPlanSurvivesTheParcelItTravelsIn() {
        Subscription s = plan("monthly", "$9.99", true);
        s.title = "Monthly";
        s.expiryDate = "2027-01-01";
        s.cancelable = true;
        Parcel parcel = Parcel.obtain();
        s.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it is rewound to 0 before the copy
        // reads from the start.
        parcel.setDataPosition(0);
        Subscription copy = new Subscription(parcel);
        assertEquals("monthly", copy.productId);
        assertEquals("Monthly", copy.title);
        assertEquals("$9.99", copy.price);
        assertEquals("2027-01-01", copy.expiryDate);
        assertTrue(copy.autoRenew && copy.cancelable);
        // Fields that were never set still read false after the trip.
        assertFalse(copy.trial || copy.active);
    }
}
