/*
 * Builds an android.sax tree by hand for a get-bundles response and runs it through the JVM's SAX
 * parser. BundleStartListener is attached to each bundle, BundleElementListener of kind 0 to each
 * cid item, and of kind 1 to each bundle group. The bundle listener appends to a shared list, and
 * the item listener is given the same ObjectRef, so items end up on the bundle that encloses them.
 * The last test hands the parsed bundles and a user's product to ResourceMergeFunction and checks
 * that they are paired by product id.
 */
package app.catalog.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.sax.Element;
import android.sax.RootElement;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.catalog.subscription.ResourceMergeFunction;
import app.catalog.subscription.SubscriptionStatus;
import app.dialog.Resource;
import app.purchase.bundle.UserBundleProduct;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

/** A get-bundles answer read with the listeners BundlesCallable sets on it: active (status 1) bundles, their titles, the groups. */
@RunWith(RobolectricTestRunner.class)
public class BundlesParseTest {

    @Test
    public void bundlesTheirTitlesAndGroupsAreRead() throws Exception {
        // This one ref goes to both the bundle listener and the cid item listener. The matchesCid
        // checks below show that each item reaches the bundle that encloses it.
        Ref.ObjectRef current = new Ref.ObjectRef();
        List bundles = new ArrayList();
        List groups = new ArrayList();
        Service service = new Service();
        service.serviceId = 4;
        RootElement response = new RootElement("response");
        Element bundle = response.getChild("bundles").getChild("bundle");
        bundle.setStartElementListener(new BundleStartListener(current, service, new Ref.LongRef(), bundles));
        bundle.getChild("cids").getChild("item").setStartElementListener(new BundleElementListener(0, current));
        // Each bundle-group goes to a kind-1 listener that adds the group's product-id string
        // straight into the groups list.
        response.getChild("bundle-groups").getChild("bundle-group").setStartElementListener(new BundleElementListener(1, groups));

        parse("<response><bundles>"
                + "<bundle status='1' product-id='p1' product-type='PrepaidIssues' issue-date-to='3' issue-date-to-type='M' bundle-start-date='20240101'>"
                + "<cids><item cid='aaa1' issue-date='20240101' issue-weekdays='AllDays'/></cids></bundle>"
                + "<bundle status='1' product-id='p2' product-type='Nonsense' issue-date-to='1' issue-date-to-type='Y' bundle-start-date='20240101'>"
                + "<cids><item cid='all' issue-date='20240101' issue-weekdays='AllDays'/></cids></bundle>"
                + "<bundle status='0' product-id='p3' issue-date-to='1' issue-date-to-type='Y' bundle-start-date='20240101'/>"
                + "</bundles><bundle-groups><bundle-group product-id='p2'/></bundle-groups></response>",
                response);

        // The XML holds three bundles and two are kept: p3, with status 0, is skipped.
        assertEquals(2, bundles.size());
        Bundle first = (Bundle) bundles.get(0);
        Bundle second = (Bundle) bundles.get(1);
        assertEquals(Bundle.BundleType.PrepaidIssues, first.type);
        // The unknown product-type Nonsense maps to Undefined instead of failing the parse.
        assertEquals(Bundle.BundleType.Undefined, second.type);
        assertTrue(first.matchesCid("aaa1"));
        assertFalse(first.matchesCid("bbb2"));
        // The second bundle's only cid item is all, so it matches a cid it never lists.
        assertTrue(second.matchesCid("bbb2"));
        assertEquals(1, groups.size());
        assertEquals("p2", groups.get(0));
    }

    @Test
    public void aTitleWithoutWeekdaysIsReadWithNone() throws Exception {
        Ref.ObjectRef current = new Ref.ObjectRef();
        List bundles = new ArrayList();
        RootElement response = new RootElement("response");
        Element bundle = response.getChild("bundles").getChild("bundle");
        bundle.setStartElementListener(new BundleStartListener(current, new Service(), new Ref.LongRef(), bundles));
        bundle.getChild("cids").getChild("item").setStartElementListener(new BundleElementListener(0, current));

        parse("<response><bundles>"
                + "<bundle status='1' product-id='p1' product-type='PrepaidIssues' issue-date-to='3' issue-date-to-type='M' bundle-start-date='20240101'>"
                + "<cids><item cid='aaa1' issue-date='20240101'/></cids></bundle>"
                + "</bundles></response>",
                response);

        Bundle first = (Bundle) bundles.get(0);
        assertTrue(first.matchesCid("aaa1"));
        // Index 0 is the info for the only cid item, which has no issue-weekdays attribute.
        assertEquals(NewspaperBundleInfo.IssueWeekday.Empty, first.getBundleInfos().get(0).getIssueWeekdays());
    }

    @Test
    public void aUserProductIsPairedWithTheBundleOfItsProductId() throws Exception {
        List bundles = new ArrayList();
        RootElement response = new RootElement("response");
        response.getChild("bundles").getChild("bundle").setStartElementListener(
                new BundleStartListener(new Ref.ObjectRef(), new Service(), new Ref.LongRef(), bundles));
        // Neither bundle has a product-type or cid items, yet both must be kept, because the
        // pairing below reads bundles.get(1).
        parse("<response><bundles>"
                + "<bundle status='1' product-id='501' issue-date-to='1' issue-date-to-type='m' bundle-start-date='20240101'/>"
                + "<bundle status='1' product-id='502' issue-date-to='12' issue-date-to-type='m' bundle-start-date='20240101'/>"
                + "</bundles></response>",
                response);
        BundleProduct product = new BundleProduct();
        product.productId = 502;
        // The product's id, 502, is what picks out the second parsed bundle.
        UserBundleProduct owned = new UserBundleProduct(1, product, SubscriptionStatus.Active, null, null, 24);

        // Both inputs are successful resources. The merged value is a list of owned-product and
        // bundle pairs, with bundle 501, which no product owns, left out.
        Resource merged = (Resource) ResourceMergeFunction.INSTANCE.apply(new Resource.Success<>(bundles, false),
                new Resource.Success<>(Collections.singletonList(owned), false));
        assertEquals(Collections.singletonList(new Pair<>(owned, bundles.get(1))), merged.getValue());
    }

    // The JVM's SAX parser: Android's Xml.parse needs the native Expat library that this host lacks.
    private static void parse(String xml, RootElement root) throws Exception {
        javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
        // Namespace awareness is needed for the reader to pass local names, which android.sax uses
        // to match elements.
        factory.setNamespaceAware(true);
        org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        // getContentHandler sends the SAX events to the listeners set on root's children, so every
        // listener must be attached before this call.
        reader.parse(new org.xml.sax.InputSource(new StringReader(xml)));
    }
}
