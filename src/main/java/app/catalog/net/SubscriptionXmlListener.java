/*
 * SAX start-element listener that copies the attributes of a subscription element into the
 * SubscriptionState given at construction. Each integer or date field is parsed inside its own try
 * block. A missing or malformed value is printed and leaves that field as it was, while the later
 * fields are still set. Most flags become true only when the attribute is exactly "1".
 * expiration-date-hidden instead needs exactly "true".
 */
package app.catalog.net;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.dialog.SubscriptionState;
import app.logging.LogRouter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class SubscriptionXmlListener implements StartElementListener {
    public final SubscriptionState subscription;

    public SubscriptionXmlListener(SubscriptionState subscriptionState) {
        this.subscription = subscriptionState;
    }

    @Override
    public final void start(Attributes attributes) {
        SubscriptionState subscriptionState = this.subscription;

        subscriptionState.productId = attributes.getValue("subscription-plan");
        subscriptionState.planName = attributes.getValue("subscription-id");
        // With a hash of 123456789 the text "123456789" becomes "6789". A negative hash such as
        // -12345 becomes "2345". With no id the value is "0000".
        if (subscriptionState.planName != null) {
            // keeps the last four characters of the id's hash
            String str = String.valueOf(subscriptionState.planName.hashCode());
            subscriptionState.currencyCode = str;
            String substring = str.substring(subscriptionState.currencyCode.length() - 4);
            subscriptionState.currencyCode = substring;
        } else {
            subscriptionState.currencyCode = "0000";
        }
        try {
            // A missing attribute makes parseInt(null) throw NumberFormatException, so status
            // keeps its earlier value.
            subscriptionState.status = Integer.parseInt(attributes.getValue("subscription-status"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // daysLeft and autoRenew share one try block: if daysLeft fails to parse, autoRenew is
            // not updated either.
            subscriptionState.daysLeft = Integer.parseInt(attributes.getValue("remaining-free-credits"));
            subscriptionState.autoRenew = "1".equals(attributes.getValue("balance-in-issues"));
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        subscriptionState.trialActive = "1".equals(attributes.getValue("trial"));
        "1".equals(attributes.getValue("is-free"));
        try {
            String value = attributes.getValue("expiration-date");
            // The expiry date is replaced only when the attribute is non-empty, and it is parsed
            // in the US locale as year-month-day.
            if (!TextUtils.isEmpty(value)) {
                subscriptionState.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            String value2 = attributes.getValue("subscription-family");
            // An empty subscription-family is only logged; its value is never stored.
            if (TextUtils.isEmpty(value2)) {
                LogRouter.broadcast.info("SubscriptionService", "Empty subscription-family", new Object[0]);
            }
        } catch (Throwable t2) {
            LogRouter.broadcast.info("SubscriptionService", "Error reading subscription-family: " + t2, new Object[0]);
            t2.printStackTrace();
        }
        try {
            attributes.getValue("revenue-source");
        } catch (Throwable t3) {
            LogRouter.broadcast.info("SubscriptionService", "Error reading revenue-source: " + t3, new Object[0]);
            t3.printStackTrace();
        }
        // For these plain copies, a missing attribute leaves string fields null and flags false.
        subscriptionState.loading = "1".equals(attributes.getValue("is-unlimited-account"));
        subscriptionState.country = attributes.getValue("subscription-behaviour");
        subscriptionState.restored = "true".equals(attributes.getValue("expiration-date-hidden"));
        subscriptionState.defaultCountry = attributes.getValue("current-country");
        subscriptionState.token = attributes.getValue("subscription-type");
        subscriptionState.canPurchase = "1".equals(attributes.getValue("initialFreeTrial"));
    }
}
