/*
 * Consumer that, on each event, decides how an order proceeds from the subscription state stored
 * on the OrderHelper; the incoming object is ignored. Depending on that state it opens the issue
 * directly, shows a retry/cancel error, shows a trial-status confirmation, opens a subscription
 * dialog or external page, or shows an inactive-subscription notice. Dialogs are built only while
 * the activity is not finishing.
 */
package app.dialog;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.catalog2.Issue;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.di.AppContainer;

public final class SubscriptionStatusHandler implements io.reactivex.functions.Consumer {
    public final OrderHelper presenter;

    public SubscriptionStatusHandler(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        Service service;
        Issue issue;
        SubscriptionState info = this.presenter.orderState.serviceIssue;
        HotspotStatus hotspotState = this.presenter.hotspotManager.status;
        boolean ready = false;
        OrderHelper orderHelper = this.presenter;
        // ready holds only when the order state, its service, and the catalog issue for its cid
        // all exist and that issue is marked subscribed.
        if (!(orderHelper.orderState == null || (service = orderHelper.orderState.service) == null || (issue = orderHelper.issueStore.findByCid(service, orderHelper.orderState.cid)) == null || !issue.subscribed)) {
            ready = true;
        }
        // One fresh flag per event is shared by both buttons of whichever dialog is built.
        final Holder flag = new Holder<>(Boolean.FALSE);
        final OrderHelper.OrderState currentState = orderHelper.orderState;
        // Missing subscription info or a missing service is reported with the
        // error_contacting_server message and retry/cancel buttons.
        if (info == null || currentState.service == null) {
            if (!orderHelper.activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(orderHelper.activity);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(R.string.error_contacting_server);
                builder.setPositiveButton(R.string.btn_retry, new DismissAndProceedListener(orderHelper, flag));
                builder.setNegativeButton(R.string.btn_cancel, new CancelDismissListener(orderHelper, flag));
                builder.show();
            }
        } else if (ready) {
            orderHelper.openIssue();
        } else if (info.daysLeft > 0 && info.trialActive && !info.canBuy() && !hotspotState.isAvailable() && orderHelper.purchaseSettings.catalogSettings.isShowTrialAlert()) {
            StringBuilder outer = new StringBuilder();
            outer.append(orderHelper.activity.getString(R.string.subscription_plan));
            outer.append("\t\t");
            outer.append(orderHelper.activity.getString(R.string.trial_subscription));
            outer.append("\n\n");
            outer.append(orderHelper.activity.getString(R.string.remaining_credits));
            outer.append("\t\t");
            // The message has two label/value rows separated by tabs and a blank line, and the day
            // count fills remaining_credits_format.
            outer.append(orderHelper.activity.getString(R.string.remaining_credits_format, new Object[]{Integer.valueOf(info.daysLeft)}));
            String message = outer.toString();
            if (!orderHelper.activity.isFinishing()) {
                AlertDialog.Builder trialBuilder = new AlertDialog.Builder(orderHelper.activity);
                String title = orderHelper.activity.getString(R.string.account_status);
                trialBuilder.setTitle(title);
                trialBuilder.setMessage(message);
                trialBuilder.setCancelable(true);
                trialBuilder.setPositiveButton(orderHelper.activity.getString(R.string.btn_confirm), new RetryClickListener(orderHelper, flag));
                trialBuilder.setNegativeButton(orderHelper.activity.getString(R.string.btn_cancel), new CancelClickListener(orderHelper, flag));
                trialBuilder.show();
            }
        } else if (info.isTrial() || info.trialActive || currentState.service.isDeviceAccount()) {
            orderHelper.openIssue();
        } else if (!orderHelper.activity.isFinishing()) {
            // Without paid access, a known country opens the subscription dialog. Otherwise a
            // configured web URL is opened externally, and the plain notice appears only when both
            // are empty.
            if (!TextUtils.isEmpty(info.country)) {
                orderHelper.showSubscriptionDialog(info.country);
                return;
            }
            String newsPage = orderHelper.purchaseSettings.oemBuildParams.webUpdateSubscriptionUrl;
            if (!newsPage.isEmpty()) {
                AppContainer.getInstance().getHostConfig().openExternalUrl(orderHelper.activity, newsPage);
                return;
            }
            AlertDialog.Builder inactiveBuilder = new AlertDialog.Builder(orderHelper.activity);
            String statusTitle = orderHelper.activity.getString(R.string.account_status);
            inactiveBuilder.setTitle(statusTitle);
            String inactiveMessage = orderHelper.activity.getString(R.string.dlg_inactive_subscription);
            inactiveBuilder.setMessage(inactiveMessage);
            inactiveBuilder.setPositiveButton(orderHelper.activity.getString(R.string.btn_ok), new ConfirmClickListener(orderHelper, flag));
            inactiveBuilder.show();
        }
    }
}
