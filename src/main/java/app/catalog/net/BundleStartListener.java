/*
 * A SAX start-element listener that builds one Bundle from each bundle element's attributes during
 * a get-bundles parse. It stamps the bundle with the service id and a sequential id from a shared
 * counter. It adds the bundle to the result list only when its status is 1, and always leaves it
 * in a shared holder that BundlesCallable also hands to the listener for the bundle's cid items.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import app.util.ValueUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import java.util.Objects;
import kotlin.jvm.internal.Ref;

public final class BundleStartListener implements StartElementListener {
    /**
     * After each start, this holds the bundle most recently built.
     */
    public final Ref.ObjectRef bundleHolder;
    public final Service service;
    /**
     * This counter is shared across all bundle elements of one parse; BundlesCallable starts it at
     * 0, so bundles get ids 0, 1, 2 in document order.
     */
    public final Ref.LongRef counter;
    public final List list;

    public BundleStartListener(Ref.ObjectRef zVar, Service service, Ref.LongRef yVar, List list) {
        this.bundleHolder = zVar;
        this.service = service;
        this.counter = yVar;
        this.list = list;
    }

    public final void start(Attributes attributes) {
        // A null attribute set is ignored and leaves the holder, counter and list unchanged.
        if (attributes != null) {
            Ref.ObjectRef zVar = this.bundleHolder;
            long j = this.service.serviceId;
            Objects.requireNonNull(attributes, "attributes");
            Bundle bundle = new Bundle();
            bundle.libraryId = j;
            String value = attributes.getValue("product-id");
            // A missing product-id throws NullPointerException here, and the bundle is not built.
            Objects.requireNonNull(value, "attributes.getValue(\"product-id\")");
            Objects.requireNonNull(value, "<set-?>");
            bundle.productId = value;
            bundle.productName = attributes.getValue("product-name");
            try {
                String value2 = attributes.getValue("product-type");
                Objects.requireNonNull(value2, "attributes.getValue(\"product-type\")");
                // The type text must match a BundleType constant name exactly; a missing or
                // unknown type falls back to Undefined instead of failing.
                bundle.type = Bundle.BundleType.valueOf(value2);
            } catch (Exception unused) {
                bundle.type = Bundle.BundleType.Undefined;
            }
            // The number and unit are joined with no separator, and a missing attribute becomes
            // the text "null" through string concatenation.
            bundle.issueDateFrom = attributes.getValue("issue-date-from") + attributes.getValue("issue-date-from-type");
            bundle.setPeriod(attributes.getValue("issue-date-to") + attributes.getValue("issue-date-to-type"));
            // Unlike the period text, the number is parsed strictly, so a missing or non-numeric
            // issue-date-to throws NumberFormatException.
            bundle.setPeriodNumber(Integer.parseInt(attributes.getValue("issue-date-to")));
            bundle.setPeriodUnit(attributes.getValue("issue-date-to-type"));
            bundle.flexible = ValueUtils.isTrue(attributes.getValue("is-flexible"));
            bundle.renewable = ValueUtils.isTrue(attributes.getValue("is-renewable"));
            bundle.renewableInAppStore = ValueUtils.isTrue(attributes.getValue("is-renewable-in-appstore"));
            bundle.subscription = ValueUtils.isTrue(attributes.getValue("is-subscription"));
            String value3 = attributes.getValue("bundle-start-date");
            Object obj = null;
            // An absent or unparseable start date leaves obj null, and the code below substitutes
            // the current time.
            try {
                obj = value3 != null ? ValueUtils.dateFormat.parse(value3) : null;
            } catch (ParseException unused2) {
            }
            if (obj == null) {
                obj = new Date();
            }
            bundle.startDate = (Date) obj;
            // The issues limit is read in base 10 with 0 passed as the fallback; status below is
            // read the same way.
            bundle.issuesLimit = ValueUtils.parseIntRadixOr(attributes.getValue("issues-limit"), 10, 0);
            bundle.prepaidIssuesExpiredAfter = attributes.getValue("prepaid-issues-expired-after");
            bundle.itunesProductId = attributes.getValue("itunes-product-id");
            bundle.currencyCode = attributes.getValue("currency");
            bundle.priceText = attributes.getValue("bundle-price");
            bundle.status = ValueUtils.parseIntRadixOr(attributes.getValue("status"), 10, 0);
            bundle.unlimited = ValueUtils.isTrue(attributes.getValue("is-unlimited"));
            Ref.LongRef yVar = this.counter;
            // The bundle takes the current counter value and then advances it, so ids stay
            // distinct within one parse.
            bundle.bundleId = yVar.element;
            yVar.element++;
            // Bundles with any other status are left out of the result but are still stored in the
            // holder below.
            if (bundle.status == 1) {
                this.list.add(bundle);
            }
            // The holder is set last, so it exposes the bundle only after every field is filled.
            zVar.element = bundle;
        }
    }
}
