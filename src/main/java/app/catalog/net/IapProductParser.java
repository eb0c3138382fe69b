/*
 * Builds an IapProduct from each started SAX element's attributes and appends it to a
 * caller-supplied list, filtering subscriptions against a date fixed at construction.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public class IapProductParser implements StartElementListener {
    public final Date currentDate;
    public final List products;

    public IapProductParser(Date date, List list) {
        this.currentDate = date;
        this.products = list;
    }

    @Override // android.sax.StartElementListener
    public void start(Attributes attributes) {
        boolean isSubscription;
        // isSubscription is captured inline so the filter below can reuse it; like the other
        // flags, it is true only for the text "1".
        IapProduct iapProduct = new IapProduct(attributes.getValue("product-name"), attributes.getValue("sku"), isSubscription = "1".equals(attributes.getValue("is-subscription")), "1".equals(attributes.getValue("non-consumable")), "1".equals(attributes.getValue("is-renewable")), attributes.getValue("back-issues"), attributes.getValue("internal-bundle-id"));
        Date date = iapProduct.expiryDate;
        // Non-subscriptions are always kept. A subscription is kept when it has no expiryDate or
        // when currentDate is after that date.
        if (!isSubscription || date == null || this.currentDate.after(date)) {
            this.products.add(iapProduct);
        }
    }
}
