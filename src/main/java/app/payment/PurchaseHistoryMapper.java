/*
 * RxJava mapping step that turns the billing purchase history into a server request. It serializes
 * each record through PurchaseRecordXmlMapper and wraps the joined fragments in a purchases
 * element. It then sends this as a process-inapp-purchases request through the push request client
 * of the view model's in-app data source. The mapped value is whatever sendRequestAsync returns.
 */
package app.payment;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.evsanor.pressreader.android.core.Service;

import app.purchase.xml.PurchaseRecordXmlMapper;
import app.purchase.xml.PurchaseRequestHolder;
import j.a.a.a.config.PushRequestClient;
import app.net.activation.DqRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

public final class PurchaseHistoryMapper<T, R> implements Function<List<PurchaseHistoryRecord>, Object> {

    public final PaymentViewModel presenter;

    public PurchaseHistoryMapper(PaymentViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(List<PurchaseHistoryRecord> list) {
        PurchaseRequestHolder inAppDataSource = this.presenter.inAppDataSource;
        Service service = this.presenter.getIssuesResponse().service;
        Objects.requireNonNull(inAppDataSource);
        // Only records that carry a SKU are sent.
        ArrayList<PurchaseHistoryRecord> records = new ArrayList<>();
        for (PurchaseHistoryRecord record : list) {
            // The SKUs are joined with commas only to test whether the result is empty. For
            // example, a record with no SKUs gives "" and is dropped, while one with SKU "a" gives
            // "a" and is kept.
            String sku = String.join(",", record.getSkus());
            if (sku.length() > 0) {
                records.add(record);
            }
        }
        // A limit of -1 means no truncation, so the "..." marker never appears. The empty
        // separator, prefix and postfix put the XML fragments directly next to each other.
        String purchases = CollectionsKt.joinToString(records, "", "", "", -1, "...",
                PurchaseRecordXmlMapper.INSTANCE);
        // The service comes from the shared issues response and must be non-null here, because
        // toModel() is called on it.
        return PushRequestClient.sendRequestAsync(inAppDataSource.requestHelper,
                new DqRequest(service.toModel(), "process-inapp-purchases",
                        " <purchases>" + purchases + "</purchases>", false, false, 24), null, 0L,
                6);
    }
}
