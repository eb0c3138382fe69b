/*
 * Sends a bundle purchase request and returns its result as a BundleTask. The XML body is built
 * from productId and, when promoCode is set, one cid entry made from promoCode and issueDate. The
 * response elements are wired to listeners that fill the task. After the request goes through the
 * controller's service, a status containing "OK:" posts a BundlePurchasedEvent on RxBus.
 */
package app.dialog;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import app.rx.RxBus;
import app.catalog.net.ServiceRequest;
import app.catalog.subscription.BundleTask;
import app.catalog.subscription.IssueBundleTask;
import app.catalog.subscription.PlainBundleTask;
import app.subscription.events.BundlePurchasedEvent;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class PurchaseBundleCall<V> implements Callable {
    public final BundlePurchaseController controller;
    public final int productId;
    public final String promoCode;
    public final Date issueDate;

    public PurchaseBundleCall(BundlePurchaseController bundlePurchaseController, int i, String str, Date date) {
        controller = bundlePurchaseController;
        productId = i;
        promoCode = str;
        issueDate = date;
    }

    @Override
    public Object call() throws Exception {
        Service service = controller.service;
        Pair pair;
        // The list holds at most one pair, (promoCode, issueDate). A null promoCode leaves the
        // list null, and then no cid element is written.
        if (promoCode != null) {
            pair = new Pair<>(promoCode, issueDate);
        } else {
            pair = null;
        }
        List list;
        if (pair != null) {
            list = java.util.Collections.singletonList(pair);
        } else {
            list = null;
        }
        ServiceRequest request = new ServiceRequest("purchase-bundle", false, false);
        StringBuilder builder = new StringBuilder();
        builder.append("<product-id>");
        builder.append(productId);
        builder.append("</product-id>");
        builder.append("<confirmed>");
        // For example, productId 12 with no promoCode gives the body
        // "<product-id>12</product-id><confirmed>1</confirmed>".
        builder.append(1);
        builder.append("</confirmed>");
        if (!TextUtils.isEmpty(null)) {
            builder.append("<promocode>").append((String) null).append("</promocode>");
        }
        boolean hasIssues = list != null;
        if (hasIssues) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (Pair entry : (List<Pair>) list) {
                String cid = (String) entry.first;
                Date date = (Date) entry.second;
                // The only pair's first value is promoCode itself, so mainTitle is true whenever
                // this loop runs and the tag opens as "<cid main-title='1'".
                boolean mainTitle = promoCode != null && promoCode.equals(cid);
                String cidTag = new StringBuilder("<cid ").append(mainTitle ? "main-title='1'" : "").toString();
                // With a date, the entry becomes <cid main-title='1'
                // issue-date="yyyy-MM-dd">code</cid>. Without one, it is <cid
                // main-title='1'>code</cid>.
                if (date != null) {
                    builder.append(cidTag);
                    builder.append(" issue-date=\"");
                    builder.append(format.format(date));
                    builder.append("\">").append(cid).append("</cid>");
                    continue;
                }
                builder.append(cidTag).append(">").append(cid).append("</cid>");
            }
        }
        BundleTask status;
        // IssueBundleTask is used when a cid list was sent, and PlainBundleTask otherwise. The
        // listeners below fill it during sendRequest.
        if (hasIssues) {
            status = new IssueBundleTask();
        } else {
            status = new PlainBundleTask();
        }
        Element root = request.rootElement;
        // Each response field gets its own listener over the same status object, keyed 0 to 4 in
        // the order status, full-price, discount, adjusted-price and price.
        root.getChild("status").setEndTextElementListener(new unnamed.BundleFieldListener(0, status));
        root.getChild("full-price").setEndTextElementListener(new unnamed.BundleFieldListener(1, status));
        root.getChild("discount").setEndTextElementListener(new unnamed.BundleFieldListener(2, status));
        root.getChild("adjusted-price").setEndTextElementListener(new unnamed.BundleFieldListener(3, status));
        root.getChild("price").setEndTextElementListener(new unnamed.BundleFieldListener(4, status));
        String body = builder.toString();
        request.extraXml = body;
        request.sendRequest(service, null, 30000);
        // Only a status text containing "OK:" posts the event, and the task is returned either
        // way.
        if (status.getName().contains("OK:")) {
            RxBus eventBus = RxBus.instance;
            BundlePurchasedEvent event = new BundlePurchasedEvent(status);
            eventBus.post(event);
        }
        return status;
    }
}
