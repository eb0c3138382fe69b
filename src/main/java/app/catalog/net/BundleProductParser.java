/*
 * Turns each started SAX element into a BundleProduct built from its attributes and appends it to
 * a caller-supplied list.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.List;

import org.xml.sax.Attributes;

import app.util.ValueUtils;

public final class BundleProductParser implements StartElementListener {
    public final List products;

    public BundleProductParser(List list) {
        this.products = list;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        // Each flag is true only for the exact text "1", so a missing attribute counts as false. A
        // missing or non-numeric id throws NumberFormatException. The period pairs
        // issue-date-to-type with issue-date-to, which is read through ValueUtils.parseIntRadixOr
        // with 10 and 1.
        this.products.add(new BundleProduct(Integer.valueOf(attributes.getValue("id")).intValue(), attributes.getValue("product-name"), "1".equals(attributes.getValue("is-subscription")), "1".equals(attributes.getValue("non-consumable")), "1".equals(attributes.getValue("is-renewable")), attributes.getValue("price"), new BundleProduct.Period(ValueUtils.parseIntRadixOr(attributes.getValue("issue-date-to"), 10, 1), attributes.getValue("issue-date-to-type"))));
    }
}
