package app.dialog;

import app.catalog.subscription.CatalogEntry;
import app.di.AppContainer;
import app.settings2.AppSettings2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SubscriptionState {
    public Date expiryDate;
    public int daysLeft;
    public int status;
    public boolean autoRenew;
    public String productId;
    public String planName;
    public String currencyCode;
    public String token;
    public String country;
    public String defaultCountry;
    public List<? extends CatalogEntry> issues = new ArrayList();
    public boolean loading;
    public boolean trialActive;
    public boolean canPurchase;
    public boolean restored;
    public boolean promo;
    /* The subscription was bought outside the app (on the publisher's site): no response sets it here */
    public boolean isExternal;

    /**
     * Whole days from now until the date, rounded toward zero. A future interval shorter than one
     * day counts as 1. For example, 5 hours ahead gives 1, 30 hours ahead gives 1, and 5 hours
     * past gives 0. A null date gives 0.
     */
    public final long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        long interval = date.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(interval);
        return days == 0 && interval > 0 ? 1 : days;
    }

    public final String getSubscriptionCountry() {
        AppContainer container = AppContainer.getInstance();
        AppSettings2 settings = container.getSettings();
        // A stored preference takes priority; the default country is used only when no value was
        // saved.
        String string = settings.mainPrefs.getString("subscription_country", null);
        return string == null ? this.defaultCountry : string;
    }

    /**
     * Returns the entries whose flag is set, in their original order; it always returns a new
     * list.
     */
    public final List<CatalogEntry> getActiveIssues() {
        Iterable all = this.issues;
        Collection destination = new ArrayList();
        for (Object element : all) {
            if (((CatalogEntry) element).enabled) {
                destination.add(element);
            }
        }
        return (List) destination;
    }

    public final boolean canBuy() {
        // Buying requires trial status, either a flagged issue or the purchase permission, and no
        // expiry.
        return isTrial() && (hasActiveIssues() || this.canPurchase) && !isExpired();
    }

    public final boolean hasActiveIssues() {
        return (getActiveIssues().isEmpty() ^ true);
    }

    /**
     * True when the subscription type names a prepaid issue-date list, the type name a bundle's
     * product-type uses (Bundle.BundleType.PrepaidIssueDateList).
     */
    public final boolean isPrepaidIssueDateList() {
        return "PrepaidIssueDateList".equals(this.token);
    }

    public final boolean isTrial() {
        return this.status == 1;
    }

    /**
     * Whether the subscription runs now: not expired, and either flagged issues are still valid or
     * the expiry date lies ahead. A state with neither (nothing loaded, nothing bought) is not
     * active.
     */
    public final boolean isActive() {
        Date expiry = this.expiryDate;
        return !isExpired() && (hasActiveIssues() || expiry != null && expiry.getTime() > System.currentTimeMillis());
    }

    public final boolean isExpired() {
        Date expiry = this.expiryDate;
        // When flagged issues exist, the expiry date and daysLeft are ignored. A non-trial state
        // is then always expired.
        if (hasActiveIssues()) {
            // Expired unless a trial has at least one entry still valid
            boolean stillValid = false;
            if (isTrial()) {
                for (CatalogEntry entry : getActiveIssues()) {
                    if (entry.timestamp > System.currentTimeMillis()) {
                        stillValid = true;
                        break;
                    }
                }
            }
            return !stillValid;
        } else if (this.canPurchase && (expiry != null && expiry.getTime() <= System.currentTimeMillis() || this.daysLeft == 0)) {
            return true;
        }
        return false;
    }
}
