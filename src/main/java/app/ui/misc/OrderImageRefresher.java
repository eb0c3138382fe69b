/*
 * Re-lays out an order image view and tells its listener that the image was updated. Both steps
 * are skipped when the activity found for the view's context is finishing.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.OrderImageView;

import app.nav.Navigator;

public final class OrderImageRefresher implements Runnable {
    public final OrderImageView orderImageView;

    public OrderImageRefresher(OrderImageView orderImageView) {
        this.orderImageView = orderImageView;
    }

    @Override
    public final void run() {
        OrderImageView orderImageView = this.orderImageView;
        if (!Navigator.findActivity(orderImageView.getContext()).isFinishing()) {
            orderImageView.requestLayout();
            OrderImageView.OnImageUpdatedListener listener = orderImageView.listener;
            // The listener is optional; a null listener only skips the notification.
            if (listener != null) {
                listener.onImageUpdated(orderImageView);
            }
        }
    }
}
