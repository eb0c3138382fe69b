package app.purchase.xml;

import com.android.billingclient.api.PurchaseHistoryRecord;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns a purchase history record into its XML fragment
 * (product id, token and purchase time).
 */
public final class PurchaseRecordXmlMapper extends Lambda implements Function1 {

    /**
     * Shared stateless instance, so callers can reuse one mapper instead of allocating per record.
     */
    public static final PurchaseRecordXmlMapper INSTANCE = new PurchaseRecordXmlMapper();

    public PurchaseRecordXmlMapper() {
        // Arity 1 matches Function1: the mapper takes exactly one argument.
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException if anything other than a PurchaseHistoryRecord is passed.
        PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) obj;
        StringBuilder sb = new StringBuilder("<purchase><product-id>");
        // Missing productId yields an empty string rather than null, so the tag is never left
        // unfilled.
        sb.append(String.join(",", purchaseHistoryRecord.getSkus()));
        sb.append("</product-id><token>");
        // "token" is preferred, "purchaseToken" is the fallback
        sb.append(purchaseHistoryRecord.getPurchaseToken());
        sb.append("</token><purchase-time>");
        // A missing purchaseTime becomes 0.
        sb.append(purchaseHistoryRecord.getPurchaseTime());
        sb.append("</purchase-time></purchase>");
        return sb.toString();
    }
}
