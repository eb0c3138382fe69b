/*
 * Describes a bundle product a user owns: the product, its subscription status, an optional renew
 * date and the issues it includes. The constructor's mask argument lets callers leave out the item
 * list or the date. equals, hashCode and toString cover all five fields.
 */
package app.purchase.bundle;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.catalog.subscription.SubscriptionStatus;
import app.catalog2.Issue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class UserBundleProduct {
    public final List<Issue> bundleItems;
    /**
     * These four fields are not final, so changing one on an instance already held in a hash set,
     * or used as a map key, changes its hash code.
     */
    public BundleProduct bundleProduct;
    public Date renewDate;
    public SubscriptionStatus status;
    public int userProductId;

    public UserBundleProduct(int userProductId, BundleProduct bundleProduct, SubscriptionStatus status, Date date, List list, int mask) {
        // bit 16 of mask selects an empty item list, bit 8 selects no renew date
        list = (mask & 16) != 0 ? new ArrayList() : list;
        Objects.requireNonNull(bundleProduct, "bundleProduct");
        Objects.requireNonNull(status, "status");
        // The substitution above runs first, so a null list gets through when bit 16 is set.
        // Without that bit, a null list throws here.
        Objects.requireNonNull(list, "bundleItems");
        // With bit 8 set, any date passed in is thrown away. Without it, the given date is kept
        // even when it is null.
        date = (mask & 8) != 0 ? null : date;
        this.userProductId = userProductId;
        this.bundleProduct = bundleProduct;
        this.status = status;
        this.renewDate = date;
        this.bundleItems = list;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserBundleProduct) {
                UserBundleProduct userBundleProduct = (UserBundleProduct) obj;
                if (this.userProductId == userBundleProduct.userProductId && Objects.equals(this.bundleProduct, userBundleProduct.bundleProduct) && Objects.equals(this.status, userBundleProduct.status) && Objects.equals(this.renewDate, userBundleProduct.renewDate) && Objects.equals(this.bundleItems, userBundleProduct.bundleItems)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Follows the same field order as equals. For example, userProductId 3 starts at 93.
        // Product, status and date each add their hash, or 0 when null, and multiply by 31, and
        // then the item list's hash is added.
        int i = this.userProductId * 31;
        BundleProduct product = this.bundleProduct;
        int itemsHash = 0;
        int afterProduct = (i + (product != null ? product.hashCode() : 0)) * 31;
        SubscriptionStatus subscriptionStatus = this.status;
        int afterStatus = (afterProduct + (subscriptionStatus != null ? subscriptionStatus.hashCode() : 0)) * 31;
        Date date = this.renewDate;
        int afterDate = (afterStatus + (date != null ? date.hashCode() : 0)) * 31;
        List<Issue> list = this.bundleItems;
        if (list != null) {
            itemsHash = list.hashCode();
        }
        return afterDate + itemsHash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("UserBundleProduct(userProductId=");
        builder.append(this.userProductId);
        builder.append(", bundleProduct=");
        builder.append(this.bundleProduct);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", renewDate=");
        builder.append(this.renewDate);
        builder.append(", bundleItems=");
        return builder.append(this.bundleItems).append(")").toString();
    }
}
