/*
 * Sends auto-delivery order requests to the server. createOrder posts "create-order2" with the
 * activation id, CID, a one-year date range, the supplements flag and every weekday enabled; it
 * checks the status element through StatusTextListener, then refetches the subscription list.
 * deleteOrder posts "delete-order" for an item id. Both methods set extraXml on a ServiceRequest
 * and call sendRequest.
 */
package app.subscriptions.sync;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.catalog.net.ServiceRequest;
import app.dialog.Holder;
import app.logging.LogRouter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SubscriptionOrderApi {

    /**
     * Throws ResponseException when the server status is not "AddOrder OK"; other failures are
     * logged and also reported as ResponseException, and a refresh is requested only on success.
     */
    public void createOrder(String cid, boolean downloadSupplements, Service service) throws ResponseException {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

            final Holder<String> statusHolder = new Holder<>();
            // The start date is formatted here, before cal.add below, so it is today. The end date
            // is the same month and day one year on, both as MM/dd/yyyy in the US locale. A start
            // on a leap day ends on the last day of February.
            final String extra = "<activation-id>" + service.getActivationId() + "</activation-id>"
                    + "<CID>" + cid + "</CID>"
                    + "<subscribe-only>1</subscribe-only>"
                    + "<start-date>" + format.format(cal.getTime()) + "</start-date>";

            cal.add(Calendar.YEAR, 1);

            final String responseExtra = extra
                    + "<end-date>" + format.format(cal.getTime()) + "</end-date>"
                    + String.format(Locale.US, "<include-supplements>%s</include-supplements>", downloadSupplements ? "1" : "0")
                    + "<print-copies>0</print-copies>"
                    + "<schedule-Mon>1</schedule-Mon>"
                    + "<schedule-Tue>1</schedule-Tue>"
                    + "<schedule-Wed>1</schedule-Wed>"
                    + "<schedule-Thu>1</schedule-Thu>"
                    + "<schedule-Fri>1</schedule-Fri>"
                    + "<schedule-Sat>1</schedule-Sat>"
                    + "<schedule-Sun>1</schedule-Sun>";

            ServiceRequest request = new ServiceRequest("create-order2", false, false);
            // While the response is parsed, the listener copies the status element's text into
            // statusHolder. Comparing from the literal side means a null value simply fails the
            // check.
            request.responseElement.getChild("status").setEndTextElementListener(new StatusTextListener(statusHolder));
            request.extraXml = responseExtra;
            request.sendRequest(service, null, 30000);

            if (!"AddOrder OK".equals(statusHolder.value)) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (ResponseException e) {
            throw e;
        } catch (Exception e) {
            LogRouter.broadcast.errorThrowable("IxnoTor", e);
            throw new ResponseException(-1, "Failed");
        }

        // Runs only after a confirmed status, blocking the caller until FetchSubscriptionsTask has
        // refreshed and published the list.
        SubscriptionManager.observeSubscriptions().blockingGet();
    }


    public void deleteOrder(Service service, long subscriptionId, String cid, boolean downloadSupplements, boolean keepParent) throws Exception {
        ServiceRequest request = new ServiceRequest("delete-order", false, false);
        String extra = "<item-id>" + subscriptionId + "</item-id>";

        // Example: flag true and keepParent true send item-id, CID, include-supplements 1 and
        // keep-parent 1. Flag false sends only item-id and ignores cid and keepParent.
        if (downloadSupplements) {
            extra += " <CID>" + cid + "</CID>"
                    + " <include-supplements>" + "1" + "</include-supplements>";

            if (keepParent) {
                extra += " <keep-parent>1</keep-parent>";
            }
        }

        request.extraXml = extra;
        request.sendRequest(service, null, 30000);
    }
}
