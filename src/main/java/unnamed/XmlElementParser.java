/*
 * Serves as SAX start-element listeners that turn an XML response into a list of the user's bundle
 * products and their publications. Kind 0 handles a bundle element: it builds a UserBundleProduct,
 * appends it to the target list and stores it in a shared ObjectRef. Kind 1 handles a publication
 * element and adds an Issue to the bundle last stored in that ref. Publication elements must
 * therefore follow their bundle element.
 */
package unnamed;

import android.sax.StartElementListener;

import app.purchase.bundle.UserBundleProduct;
import app.catalog2.Issue;
import app.catalog.subscription.SubscriptionStatus;
import app.catalog.net.ActiveBundlesCallable;
import app.util.ValueUtils;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import java.util.Objects;
import kotlin.jvm.internal.Ref;

public final class XmlElementParser implements StartElementListener {
    public final int kind;
    public final Object ref;
    public final Object target;

    /**
     * The second argument becomes target and the third becomes ref, which is the opposite of the
     * field order. Kind 0 expects a List and the ObjectRef; kind 1 expects an
     * ActiveBundlesCallable and the same ObjectRef.
     */
    public XmlElementParser(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.ref = obj2;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        switch (this.kind) {
            case 0:
                Objects.requireNonNull(attributes, "attributes");
                // Integer.valueOf throws a NumberFormatException for a missing or non-numeric id,
                // which aborts this element before anything is added.
                Integer valueOf = Integer.valueOf(attributes.getValue("user-product-id"));
                Objects.requireNonNull(valueOf, "Integer.valueOf(attribut\u2026Value(\"user-product-id\"))");
                int intValue = valueOf.intValue();
                Integer valueOf2 = Integer.valueOf(attributes.getValue("product-id"));
                Objects.requireNonNull(valueOf2, "Integer.valueOf(\n       \u2026                        )");
                // Each flag is true only for the exact string "1", so "true" or "01" read as
                // false.
                BundleProduct bundleProduct = new BundleProduct(valueOf2.intValue(), attributes.getValue("product-name"), Objects.equals("1", attributes.getValue("is-subscription")), Objects.equals("1", attributes.getValue("is-consumable")), Objects.equals("1", attributes.getValue("is-auto-renewable")), attributes.getValue("formatted-bundle-price"), new BundleProduct.Period(ValueUtils.parseIntRadixOr(attributes.getValue("issue-date-to"), 10, 1), attributes.getValue("issue-date-to-type")));
                String value = attributes.getValue("status-name");
                Objects.requireNonNull(value, "attributes.getValue(\"status-name\")");
                UserBundleProduct userBundleProduct = new UserBundleProduct(intValue, bundleProduct, SubscriptionStatus.valueOf(value), null, null, 24);
                int index = attributes.getIndex("renew-date");
                // SAX getIndex returns -1 for an absent attribute, which leaves renewDate unset.
                if (index >= 0) {
                    try {
                        Locale locale = Locale.US;
                        userBundleProduct.renewDate = new SimpleDateFormat("yyyy-MM-dd", locale).parse(attributes.getValue("renew-date"));
                    } catch (ParseException e) {
                        // A malformed date is printed and skipped, and the product is still added
                        // without a renew date.
                        e.printStackTrace();
                    }
                }
                ((List) this.target).add(userBundleProduct);
                ((Ref.ObjectRef) this.ref).element = userBundleProduct;
                return;
            case 1:
                Objects.requireNonNull(attributes, "attributes");
                UserBundleProduct userBundleProduct2 = (UserBundleProduct) ((Ref.ObjectRef) this.ref).element;
                // Publications that arrive before any bundle element, or whose bundle has a null
                // bundleItems, are dropped.
                if (userBundleProduct2 != null) {
                    List<Issue> bundleItems = userBundleProduct2.bundleItems;
                    if (bundleItems != null) {
                        Issue issue = new Issue();
                        // Each issue takes its library id from the callable's service, so every
                        // publication parsed by one callable shares it.
                        issue.libraryId = ((ActiveBundlesCallable) this.target).service.serviceId;
                        issue.title = attributes.getValue("publication-name");
                        issue.cid = attributes.getValue("publication-cid");
                        Objects.requireNonNull(issue, "NewspaperBuilder()\n     \u2026                 .build()");
                        bundleItems.add(issue);
                    }
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
