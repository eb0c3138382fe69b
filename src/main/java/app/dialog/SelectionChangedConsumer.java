/*
 * Consumer of ServiceRequest values. Under the helper's lock, it points the open order host's
 * article view at the request's service, and it completes the order when the request names the
 * current issue.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.reading.article.DetailsViewHolder;

public final class SelectionChangedConsumer implements io.reactivex.functions.Consumer {
    public final OrderHelper orderHelper;

    public SelectionChangedConsumer(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void accept(Object obj) {
            OrderHelper orderHelper = this.orderHelper;
            ServiceRequest serviceRequest = (ServiceRequest) obj;
            synchronized (orderHelper) {
                // The host is updated only when one is open and the service differs from the
                // order's service. The host must be a DetailsViewHolder, or the cast throws.
                if (!(orderHelper.orderDialog == null || serviceRequest.service.equals(orderHelper.orderState.service))) {
                    OrderHelper.OrderHost orderDialog = orderHelper.orderDialog;
                    Service service = serviceRequest.service;
                    ((DetailsViewHolder) orderDialog).articleView.service = service;
                }
                // A request name that matches the order's cid reports success. Any other request
                // changes nothing more.
                if (orderHelper.orderState.cid.equals(serviceRequest.name)) {
                    orderHelper.notifyCallback(true);
                }
            }
    }
}
