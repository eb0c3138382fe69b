/*
 * Drives the sync steps by hand against SubscriptionManager's dao. Rows for two services are
 * stored, and a server-style XML list is parsed through a SAX RootElement whose subscription
 * children go to SubscriptionElementListener. That service's rows are then deleted and the parsed
 * ones inserted, and lookups show only that service changed. refreshSubscriptionsFlag is then
 * called with old and new lists to turn isIxnotor on and off, and a second test shows a
 * subscription element without item-id throws NumberFormatException out of the parse.
 */
package app.subscriptions.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.sax.RootElement;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import app.di.AppContainer;
import app.subscriptions.model.Subscription2;

/** The subscription state kept in sync: the server's list is parsed, replaces the service's cached rows, and sets auto-delivery. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSyncTest {

    /**
     * A bare Service with only its name; lookups below find rows stored under that name through a
     * fresh instance, so the name is what ties them.
     */
    private static Service service(String name) {
        Service service = new Service();
        service.setName(name);
        return service;
    }

    private static List<Subscription2> parse(Service service, String xml) throws Exception {
        List<Subscription2> fetched = new ArrayList<>();
        RootElement root = new RootElement("response");
        // Each subscription element under response reaches the listener, which yields the rows for
        // the given service in fetched.
        root.getChild("subscription").setStartElementListener(new SubscriptionElementListener(service, fetched));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(new StringReader(xml)));
        return fetched;
    }

    @Test
    public void aServicesFetchedListReplacesItsCachedRowsAndTurnsDeliveryOn() throws Exception {
        Service mine = service("mine");
        Service other = service("other");
        SubscriptionManager.dao.insertAll(Collections.singletonList(new Subscription2(9, "other", "c9", "T9", "es", "es")));
        SubscriptionManager.dao.insertAll(Collections.singletonList(new Subscription2(1, "mine", "old", "Old", "es", "es")));
        List<Subscription2> before = SubscriptionManager.loadSubscriptions();

        List<Subscription2> fetched = parse(mine, "<response>"
                + "<subscription item-id=\"2\" cid=\"c2\" title=\"Daily\" country=\"es\" language=\"es\"/>"
                + "<subscription item-id=\"3\" cid=\"c3\" title=\"Weekly\" country=\"fr\" language=\"fr\"/></response>");
        // Deleting the service's rows before inserting is what drops the stale "old" row, while
        // the other service's row stays as it was.
        SubscriptionManager.dao.deleteByService(mine);
        SubscriptionManager.dao.insertAll(fetched);

        assertNull(SubscriptionManager.findSubscription("old", mine));
        assertEquals("Weekly", SubscriptionManager.findSubscription("c3", mine).title);
        assertEquals("other", SubscriptionManager.findSubscription("c9", other).serviceName);
        // With a null service nothing is found, even for a cid that exists.
        assertNull(SubscriptionManager.findSubscription("c2", null));
        assertEquals(3, SubscriptionManager.loadSubscriptions().size());

        // An empty old list with a non-empty new one turns the flag on; the reverse turns it off.
        SubscriptionManager.refreshSubscriptionsFlag(Collections.emptyList(), SubscriptionManager.loadSubscriptions());
        assertTrue(AppContainer.getInstance().getSettings().isIxnotor());
        SubscriptionManager.refreshSubscriptionsFlag(before, Collections.emptyList());
        assertFalse(AppContainer.getInstance().getSettings().isIxnotor());
    }

    @Test(expected = NumberFormatException.class)
    public void anEntryWithoutAnItemIdAbortsTheParse() throws Exception {
        parse(service("mine"), "<response><subscription cid=\"c2\" title=\"D\" country=\"es\" language=\"es\"/></response>");
    }
}
