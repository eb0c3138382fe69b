/*
 * Fetches ad banners from the service and makes them the current ad configuration. A banners
 * request is built with the app's extra XML, and a PlacementParser is attached to each
 * googleAds/banner element so that parsing the response fills the shared list. After the request
 * returns, the list is grouped by placement and published on the repository's subject, and it is
 * also returned as the callable's result.
 */
package app.ads;

import app.catalog.net.PlacementParser;
import app.catalog.net.ServiceRequest;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Objects;

public final class GoogleAdsLoader<V> implements Callable {
    public final AdRepository manager;
    public final Service service;

    public GoogleAdsLoader(AdRepository adRepository, Service service) {
        this.manager = adRepository;
        this.service = service;
    }

    @Override
    public Object call() {
        Service service = this.service;
        ServiceRequest serviceRequest = new ServiceRequest("get-google-ads-banners", false, false);
        serviceRequest.extraXml = AppUtils.getExtraXml();
        ArrayList arrayList = new ArrayList();
        PlacementParser placementParser = new PlacementParser(arrayList);
        // The listener must be set before sendRequest, because the list is filled only while the
        // response is being parsed.
        serviceRequest.responseElement.getChild("googleAds").getChild("banner").setStartElementListener(placementParser);
        try {
            // A failed request is rethrown, so the earlier config stays published.
            serviceRequest.sendRequest(service, null, 30000);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        BehaviorSubject<Map<Placement, List<AdRequest>>> subject = this.manager.subject;
        Objects.requireNonNull(arrayList, "googleAdsBanners");
        Map linkedHashMap = new LinkedHashMap();
        // Grouping keeps first-seen placement order, and response order within each list.
        for (Object obj : arrayList) {
            Placement placement = ((AdRequest) obj).placement;
            Object obj2 = linkedHashMap.get(placement);
            if (obj2 == null) {
                obj2 = new ArrayList();
                linkedHashMap.put(placement, obj2);
            }
            ((List) obj2).add(obj);
        }
        subject.onNext(linkedHashMap);
        return arrayList;
    }
}
