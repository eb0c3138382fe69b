package app.dialog;

import android.text.TextUtils;

import androidx.appcompat.app.AlertController;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.catalog2.Issue;
import app.news.client.main.core.hotspot.HotspotManager;
import app.di.AppContainer;

public final class SubscriptionStatusHandler implements s1.c.d0.e {
    public final OrderHelper presenter;

    public SubscriptionStatusHandler(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        Service service;
        Issue issue;
        SubscriptionState info = this.presenter.orderState.serviceIssue;
        HotspotManager.HotspotStatus hotspotState = this.presenter.hotspot.status;
        boolean ready = false;
        OrderHelper orderHelper = this.presenter;
        // ready is true only when the state, the service and the issue all exist and the issue is
        // purchased.
        if (!(orderHelper.orderState == null || (service = orderHelper.orderState.service) == null || (issue = orderHelper.issueStore.findByCid(service, orderHelper.orderState.cid)) == null || !issue.purchased)) {
            ready = true;
        }
        // One flag is shared by the buttons of whichever dialog is shown, so only one of them
        // takes effect.
        final Holder flag = new Holder<>(Boolean.FALSE);
        final OrderHelper.OrderState currentState = orderHelper.orderState;
        // A missing subscription state or service is treated as a server contact error and offers
        // retry.
        if (info == null || currentState.service == null) {
            if (!orderHelper.activity.isFinishing()) {
                o1.b.c.j_2.a builder = new o1.b.c.j_2.a(orderHelper.activity);
                builder.i(R.string.error_dialog_title);
                builder.b(R.string.error_contacting_server);
                builder.f(R.string.btn_retry, new DismissAndProceedListener(orderHelper, flag));
                builder.c(R.string.btn_cancel, new CancelDismissListener(orderHelper, flag));
                builder.k();
            }
        } else if (ready) {
            orderHelper.openIssue();
        } else if (info.daysLeft > 0 && info.trialActive && !info.canBuy() && !hotspotState.isAvailable() && orderHelper.purchaseSettings.config.trialEligible) {
            StringBuilder outer = new StringBuilder();
            outer.append(orderHelper.activity.getString(R.string.subscription_plan));
            outer.append("\t\t");
            outer.append(orderHelper.activity.getString(R.string.trial_subscription));
            outer.append("\n\n");
            outer.append(orderHelper.activity.getString(R.string.remaining_credits));
            outer.append("\t\t");
            outer.append(orderHelper.activity.getString(R.string.remaining_credits_format, new Object[]{Integer.valueOf(info.daysLeft)}));
            String message = outer.toString();
            if (!orderHelper.activity.isFinishing()) {
                o1.b.c.j_2.a trialBuilder = new o1.b.c.j_2.a(orderHelper.activity);
                String title = orderHelper.activity.getString(R.string.account_status);
                AlertController.b params = trialBuilder.a;
                params.d = title;
                params.f = message;
                params.m = true;
                trialBuilder.g(orderHelper.activity.getString(R.string.btn_confirm), new RetryClickListener(orderHelper, flag));
                trialBuilder.d(orderHelper.activity.getString(R.string.btn_cancel), new CancelClickListener(orderHelper, flag));
                trialBuilder.k();
            }
        } else if (info.isTrial() || info.trialActive || currentState.service.isDeviceAccount()) {
            orderHelper.openIssue();
        } else if (!orderHelper.activity.isFinishing()) {
            // Fallback order: subscription dialog for a known country, then the subscription page
            // if it has a URL, then an inactive notice.
            if (!TextUtils.isEmpty(info.country)) {
                orderHelper.showSubscriptionDialog(info.country);
                return;
            }
            String newsPage = orderHelper.purchaseSettings.links.subscriptionUrl;
            if (!newsPage.isEmpty()) {
                AppContainer.getInstance().getHostConfig().openUrl(orderHelper.activity, newsPage);
                return;
            }
            o1.b.c.j_2.a inactiveBuilder = new o1.b.c.j_2.a(orderHelper.activity);
            String statusTitle = orderHelper.activity.getString(R.string.account_status);
            inactiveBuilder.a.d = statusTitle;
            String inactiveMessage = orderHelper.activity.getString(R.string.dlg_inactive_subscription);
            inactiveBuilder.a.f = inactiveMessage;
            inactiveBuilder.g(orderHelper.activity.getString(R.string.btn_ok), new ConfirmClickListener(orderHelper, flag));
            inactiveBuilder.k();
        }
    }
}
