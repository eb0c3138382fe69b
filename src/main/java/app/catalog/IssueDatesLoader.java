/*
 * Fetches the issue dates of one newspaper from a service with a get-issue-dates request. The
 * request's extra XML names the first CID, an optional end date and an optional limit. SAX
 * listeners on the response's date elements fill a list, which is sorted and, when there is an end
 * date, cut down to the dates before it.
 */
package app.catalog;

import android.sax.Element;

import app.dialog.Holder;
import app.catalog.net.IssueDateComparator;
import app.catalog.net.IssueDateStartListener;
import app.catalog.net.IssueDateTextEndListener;
import app.catalog.net.ServiceRequest;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class IssueDatesLoader<V> implements Callable {
    public final LatestIssuesRepository repository;
    public final List cids;
    public final Pair requestKey;
    public final boolean useLimit;
    public final Ref.ObjectRef endDate;

    public IssueDatesLoader(LatestIssuesRepository latestIssuesRepository, List list, Pair pair, boolean z, Ref.ObjectRef objectRef) {
        this.repository = latestIssuesRepository;
        this.cids = list;
        this.requestKey = pair;
        this.useLimit = z;
        this.endDate = objectRef;
    }

    @Override
    public Object call() throws Exception {
        // Only the first CID is sent. An empty list makes first throw NoSuchElementException.
        String str = (String) CollectionsKt.first(this.cids);
        Service service = (Service) this.requestKey.getFirst();
        int i;
        // Without the limit flag, i stays 0 and no limit element is added below.
        if (!this.useLimit) {
            i = 0;
        } else {
            i = this.repository.issueCount;
        }
        Date date = (Date) this.endDate.element;
        String wrap = "<CID>" + str + "</CID>";
        // With an end date the XML reads
        // <CID>x</CID><end-date>yyyy-MM-dd</end-date><format>simple</format>. Locale.US keeps the
        // formatted digits ASCII whatever the device locale.
        String append = (date != null
                ? new StringBuilder().append(wrap).append("<end-date>").append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))
                .append("</end-date>").toString() : wrap) + "<format>simple</format>";
        // For example, with issueCount 10 and no end date, the XML becomes
        // <CID>x</CID><format>simple</format><limit>10</limit>.
        String appendXml = i > 0 ? append + "<limit>" + i + "</limit>" : append;
        ArrayList arrayList = new ArrayList<>();
        Holder holder = new Holder<>();
        arrayList.clear();
        ServiceRequest serviceRequest = new ServiceRequest("get-issue-dates", false, false);
        serviceRequest.extraXml = appendXml;
        // Both listeners share the holder, and the start listener is also given the list that the
        // response fills.
        Element child = serviceRequest.responseElement.getChild("date");
        child.setStartElementListener(new IssueDateStartListener(holder, arrayList));
        child.setEndTextElementListener(new IssueDateTextEndListener(holder));
        // Blocks the calling thread until the request finishes, so call() must run off the main
        // thread; the list is filled during parsing.
        serviceRequest.sendRequest(service, null, 30000);
        Collections.sort(arrayList, IssueDateComparator.INSTANCE);
        // Keep only the issues dated before the end date
        if (date != null) {
            ArrayList filtered = new ArrayList<>();
            for (IssueDateInfo issueDateInfo : (ArrayList<IssueDateInfo>) arrayList) {
                // The comparison is strictly before, so an issue dated exactly on the end date is
                // dropped.
                if (issueDateInfo.date.before(date)) {
                    filtered.add(issueDateInfo);
                }
            }
            arrayList = filtered;
        }
        return arrayList;
    }
}
