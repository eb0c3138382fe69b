/*
 * Fetches issue dates for several publication ids with one get-multiple-issue-dates request. The
 * body is an XML fragment built from the id list, an optional page size and end date, and a skip
 * count. The reply's date elements are handed to two SAX listeners that share a holder and fill a
 * list. The list is sorted before it is returned.
 */
package app.catalog;

import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceLocatorHelper;
import app.catalog.net.IssueDateComparator2;
import app.catalog.net.IssueDateEndListener;
import app.catalog.net.IssueDateInfoListener;
import app.catalog.net.ServiceRequest;
import app.dialog.Holder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

public final class MultipleIssueDatesLoader<V> implements Callable {
    public final LatestIssuesRepository viewModel;
    public final List cids;
    public final Ref.ObjectRef endDate;
    public final boolean limitPageSize;
    public final int skip;
    public final Pair serviceLazy;

    public MultipleIssueDatesLoader(LatestIssuesRepository repository, List list, Ref.ObjectRef endDateRef, boolean limitPageSize, int skip, Pair serviceLazy) {
        super();
        this.viewModel = repository;
        this.cids = list;
        this.endDate = endDateRef;
        this.limitPageSize = limitPageSize;
        this.skip = skip;
        this.serviceLazy = serviceLazy;
    }

    @Override
    public Object call() throws Exception {
        List cids = this.cids;
        // The end date is read from the shared reference when call runs, not when the loader is
        // built.
        Date endDate = (Date) this.endDate.element;
        int limit;
        // Without a page size the limit stays 0, and the end date is then left out as well.
        if (!limitPageSize) {
            limit = 0;
        } else {
            limit = viewModel.issueCount;
        }
        int skip = this.skip;
        Service service = (Service) serviceLazy.getFirst();
        String xml = ServiceLocatorHelper.newBuilder("<CIDs>").append(TextUtils.join(",", cids)).append("</CIDs>").toString();
        // The end date is only sent together with a page size
        if (limit > 0) {
            if (endDate != null) {
                // Locale.US keeps the date digits ASCII whatever the device locale.
                xml = new StringBuilder().append(xml).append("<end-date>").append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDate))
                        .append("</end-date>").toString();
            }
            xml = xml + "<page-size>" + limit + "</page-size>";
        }
        // Example: ids [1, 2], a page size of 10, no end date and skip 0 give
        // <CIDs>1,2</CIDs><page-size>10</page-size><skip>0</skip>.
        String body = xml + "<skip>" + skip + "</skip>";
        ArrayList dates = new ArrayList<>();
        Holder holder = new Holder<>();
        dates.clear();
        ServiceRequest request = new ServiceRequest("get-multiple-issue-dates", false, false);
        request.extraXml = body;
        // Each date element of the reply is routed to the start and end-text listeners, which
        // receive the shared holder and the dates list.
        Element child = request.rootElement.getChild("date");
        child.setStartElementListener(new IssueDateInfoListener(holder, dates));
        child.setEndTextElementListener(new IssueDateEndListener(holder));
        request.sendRequest(service, null, 30000);
        // Sorting happens only after sendRequest returns, so the caller gets the dates in
        // IssueDateComparator2 order.
        Collections.sort(dates, IssueDateComparator2.INSTANCE);
        return dates;
    }
}
