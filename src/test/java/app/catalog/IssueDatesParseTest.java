/*
 * Wires the date element of a ServiceRequest with IssueDateStartListener and
 * IssueDateTextEndListener, which share one Holder. It feeds the request's root content handler
 * from the JDK's SAX parser, then sorts the results with IssueDateComparator. Each date element
 * yields one IssueDateInfo, and the checks cover its cid, its issue-number attribute and the date
 * text.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;

import android.sax.Element;

import app.catalog.net.IssueDateComparator;
import app.catalog.net.IssueDateStartListener;
import app.catalog.net.IssueDateTextEndListener;
import app.catalog.net.ServiceRequest;
import app.dialog.Holder;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The issue calendar's dates: a get-issue-dates answer read with the listeners IssueDatesLoader
 * sets, then sorted newest first as it does.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDatesParseTest {

    @Test
    public void issueDatesAreParsedAndSortedNewestFirst() throws Exception {
        ServiceRequest request = new ServiceRequest("get-issue-dates", false, false);
        List<IssueDateInfo> dates = new ArrayList<>();
        // Both listeners receive this one holder, the only state they share in the test.
        Holder holder = new Holder<>();
        // The date child hangs under responseElement, matching the nd and response nesting of the
        // XML fed in below.
        Element child = request.responseElement.getChild("date");
        child.setStartElementListener(new IssueDateStartListener(holder, dates));
        child.setEndTextElementListener(new IssueDateTextEndListener(holder));

        // Android's Xml.parse needs its native parser; the JDK's SAX parser feeds the same handler.
        javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
        // android.sax matches elements by local name, and a reader without namespace awareness may
        // report empty local names, so this must stay on.
        factory.setNamespaceAware(true);
        org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(request.rootElement.getContentHandler());
        reader.parse(new org.xml.sax.InputSource(new java.io.StringReader("<nd><response>"
                + "<date cid='abc' issue-number='7'>20240102</date>"
                + "<date cid='abc' issue-number='x'>20240315</date>"
                + "<date cid='abc'>20231231</date>"
                + "</response></nd>")));
        Collections.sort(dates, IssueDateComparator.INSTANCE);

        // Three dates in and three out: neither the non-numeric issue-number nor the absent one
        // drops an entry.
        assertEquals(3, dates.size());
        assertEquals("abc", dates.get(0).code);
        assertEquals(0, dates.get(0).issueNumber); // a bad number is only logged
        // The entry numbered 7 comes second after sorting, because the entry with the unreadable
        // number has the newer date.
        assertEquals(7, dates.get(1).issueNumber);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        assertEquals("2024-03-15 2024-01-02 2023-12-31", f.format(dates.get(0).date) + " "
                + f.format(dates.get(1).date) + " " + f.format(dates.get(2).date));
    }
}
