/*
 * Callable that sends a get-issues request for the issue selected in an OrderHelper's order state
 * and returns the parsed GetIssuesResponse. It builds an XML fragment from the order state,
 * feature flags and device ids, then registers parsers that collect response attributes, product
 * ids and bundles before sending the request synchronously. A result of "0" resyncs the library
 * catalog and briefly waits for the matching item. Any other result labels the response with the
 * issue's catalog title. It blocks on the request and may sleep for up to five seconds, so it
 * belongs on a worker thread.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.billing.PurchaseRecord;
import app.view.util.AppUtils;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.catalog.net.AttributeMapParser;
import app.catalog.net.BundleProductParser;
import app.catalog.net.ExternalResponseListener;
import app.catalog.net.IapProductParser;
import app.catalog.net.ServiceRequest;
import app.di.AppContainer;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class IssueRequestTask implements Callable {
    public final OrderHelper presenter;

    public IssueRequestTask(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object call() throws Exception {
        OrderHelper presenter = this.presenter;
        OrderHelper.OrderState orderState = presenter.orderState;
        IssueDateInfo date = orderState.issueDate;
        // Without a selected issue date there is nothing to request, so the caller receives null
        // instead of a response.
        if (date == null) {
            return null;
        }
        String cid = orderState.cid;
        Date issueDate = date.date;
        boolean includeSupplements = orderState.includeSupplements;
        Service service = orderState.service;
        PurchaseRecord catalog = presenter.catalogHelper;
        boolean skipQueue = orderState.skipMessageQueue;
        HashMap<String, String> params = new HashMap<>();
        String sku = null;
        // The fragment always starts with the CID and the date formatted by
        // AppUtils.getDateFormat; the supplements tag is appended only when includeSupplements is
        // set.
        String extraXml = "<CID>" + cid + "</CID><issueDate>" + AppUtils.getDateFormat().format(issueDate) + "</issueDate>" + (includeSupplements ? "<include-supplements>1</include-supplements>" : "");
        String token = null;
        if (AppContainer.getInstance().getSessionManager().featureFlags.isGooglePlayEnabled()) {
            extraXml = extraXml + "<google-store>1</google-store>";
            if (catalog != null) {
                sku = catalog.sku;
                token = catalog.token;
                // The sku and token of a recorded purchase are sent only as a pair, and only when
                // a purchase record exists.
                if (sku != null && token != null) {
                    extraXml = extraXml + String.format("<sku>%s</sku>", sku);
                    extraXml = extraXml + String.format("<token>%s</token>", token);
                    if (!TextUtils.isEmpty(null)) {
                        extraXml = extraXml + String.format("<userid>%s</userid>", (Object) null);
                    }
                }
            }
        }
        if (skipQueue) {
            extraXml = extraXml + "<skip-message-queue>1</skip-message-queue>";
        }
        // Device identifiers are attached only for services whose sharesDeviceIds returns true.
        if (service.sharesDeviceIds()) {
            extraXml = extraXml + "<advertising-id>" + AppContainer.getInstance().deviceSettings.advertisingId + "</advertising-id>";
            String vendorId = AppContainer.getInstance().deviceSettings.androidId;
            extraXml = extraXml + "<vendor-id>" + vendorId + "</vendor-id>";
            SharedPreferences preferences = AppContainer.getInstance().appContext.getSharedPreferences("BranchAnalytics", 0);
            // The force flag is used once: it is sent with this request and cleared right away, so
            // later requests omit it until something sets it again.
            if (preferences.getBoolean("ForceUpdatingIds", false)) {
                extraXml = extraXml + "<force-update-ids>1</force-update-ids>";
                preferences.edit().putBoolean("ForceUpdatingIds", false).apply();
            }
        }
        ServiceRequest request = new ServiceRequest("get-issues", false, false);
        request.extraXml = extraXml;
        // While the response is parsed, params collects issue and external-service attributes,
        // productIds collects product-id entries (the parser is given the issue date), and bundles
        // collects internal bundle entries.
        request.responseElement.getChild("issue").setStartElementListener(new AttributeMapParser(params));
        final LinkedList productIds = new LinkedList();
        final LinkedList<BundleProduct> bundles = new LinkedList<>();
        request.responseElement.getChild("products").getChild("product-id").setStartElementListener(new IapProductParser(issueDate, productIds));
        request.responseElement.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(new BundleProductParser(bundles));
        request.responseElement.getChild("external-service").setStartElementListener(new ExternalResponseListener(params));
        request.sendRequest(service, null, 30000);
        // Product ids are passed on only when some were parsed and neither sku nor token was set;
        // e.g. three ids with no recorded purchase pass the list, while any sku leaves it null.
        GetIssuesResponse result = new GetIssuesResponse(params, (productIds.size() <= 0 || sku != null || token != null) ? null : productIds, bundles, service, includeSupplements, skipQueue);
        result.isArchive = presenter.showSingleIssueAsLatest;
        // Only the exact string "0" takes this branch; any other value, including a missing
        // result, goes to the else path.
        if ("0".equals(params.get("result"))) {
            final MyLibraryCatalog myLibraryCatalog = presenter.issueRepositoryHelper;
            final Service currentService = presenter.orderState.service;
            // The catalog is locked while it syncs, so other code synchronizing on the same object
            // cannot run alongside the sync.
            synchronized (myLibraryCatalog) {
                myLibraryCatalog.syncAll(currentService, false);
            }
            OrderHelper.OrderState currentState = presenter.orderState;
            // The item is looked up again after the sync, using the current order state, and its
            // pages and layout are marked invalid.
            final LibraryItem item = presenter.issueRepositoryHelper.findByPrefixAndDate(currentState.cid, currentState.issueDate.date);
            if (item != null) {
                item.invalidatePages();
                item.invalidateLayout();
            }
            // wait up to five seconds for the library item to become ready
            long waitTime = 5000;
            // Polls every 250 ms for at most 20 rounds (5000 ms). It stops early when the item is
            // ready, when there is no item, or when the thread is interrupted; an interrupt during
            // the sleep throws out of call.
            while (waitTime > 0 && !Thread.currentThread().isInterrupted() && item != null && !item.ready) {
                Thread.sleep(250);
                waitTime -= 250;
            }
        } else {
            NewspaperQuery issueStore = presenter.issueStore;
            OrderHelper.OrderState currentState = presenter.orderState;
            Issue issueToPurchase = issueStore.findByCid(currentState.service, currentState.cid);
            String str = "issue-title";
            // A missing catalog issue stores an empty title; the label is then read back from
            // params through getIssueTitle.
            result.params.put(str, issueToPurchase != null ? issueToPurchase.title : "");
            result.label = result.getIssueTitle();
        }
        return result;
    }
}
