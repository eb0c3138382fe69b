/*
 * Observes purchase-flow actions and carries each one out on a BundlesPaymentDialog. Each action
 * either finishes the dialog with a code, pushes a payment or account screen onto the dialog's
 * router, opens or downloads a newspaper, or starts an order through an IssueOpener. It can also
 * show a service picker or a server error alert. Screens are pushed through the host navigator,
 * with their arguments packed into an Android Bundle. Actions of any type not tested here, and
 * confirmation or screen actions whose branch conditions fail, have no effect.
 */
package app.payment.bundles;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.controller.BaseController;
import app.controller.DialogController;
import app.di.AppContainer;
import app.dialog2.ItemPickListener;
import app.gallery.BaseReaderActivity;
import app.issue.opener.IssueOpener;
import app.main.tasks.IssueUtils;
import app.nav.Navigator;
import app.payment.PremiumConfirmationFragment;
import app.payment.PurchaseFlow;
import app.util.ServiceLocatorHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.Observer;

import unnamed.InvokeClickListener;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

public final class PurchaseEventHandler<T> implements Observer {
    /**
     * The dialog whose router, activity, cached IssueOpener and finish methods every branch acts
     * on.
     */
    public final BundlesPaymentDialog dialog;

    public PurchaseEventHandler(BundlesPaymentDialog bundlesPaymentDialog) {
        this.dialog = bundlesPaymentDialog;
    }

    @Override
    public void onChanged(Object o) {
        // The cast assumes every emitted value is a PurchaseFlow.FlowAction; any other type fails here
        // with a ClassCastException.
        PurchaseFlow.FlowAction action = (PurchaseFlow.FlowAction) o;
        BundlesPaymentDialog bundlesPaymentDialog = this.dialog;
        // Throws NullPointerException if the handler was built without a dialog.
        Objects.requireNonNull(bundlesPaymentDialog);
        if (action instanceof PurchaseFlow.FlowAction.Finish) {
            // The action's code is passed through, with null as the second argument.
            bundlesPaymentDialog.finish(((PurchaseFlow.FlowAction.Finish) action).code, null);
        } else if (action instanceof PurchaseFlow.FlowAction.OpenPaymentConfirmation) {
            PurchaseFlow.FlowAction.OpenPaymentConfirmation showScreen = (PurchaseFlow.FlowAction.OpenPaymentConfirmation) action;
            Router dialogRouter = bundlesPaymentDialog.getDialogRouter();
            Objects.requireNonNull(showScreen, "$this$showScreen");
            // Without a dialog router the confirmation action does nothing; the screen branches
            // further down throw instead.
            if (dialogRouter != null) {
                // Branch choice works as follows. If neither a bundle nor a newspaper bundle is
                // set, a subscription wins over a bundle product, and the bundle product wins over
                // the bare fallback. For example, with subscription and bundleProduct both set,
                // only the subscription path runs.
                if (showScreen.bundle == null && showScreen.newspaperBundle == null) {
                    if (showScreen.subscription != null) {
                        // Only this path passes the service and the trial-banner flag; the host
                        // config builds the screen itself.
                        AppContainer.getInstance().getHostConfig().pushSubscription(dialogRouter, showScreen.subscription, showScreen.getIssuesResponse, showScreen.billingInfo, showScreen.service, showScreen.fromTrialBanner, showScreen.requestCode);
                    } else if (showScreen.bundleProduct != null) {
                        Navigator navigator = AppContainer.getInstance().getHostConfig();
                        BundleProduct bundleProduct = showScreen.bundleProduct;
                        GetIssuesResponse response = showScreen.getIssuesResponse;
                        BillingInfoUiData billingInfo = showScreen.billingInfo;
                        int requestCode = showScreen.requestCode;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selected_bundle_product", bundleProduct);
                        bundle.putParcelable("get_issues_response", response);
                        bundle.putParcelable("billing_info", billingInfo);
                        navigator.pushFromBundle(dialogRouter, bundle, requestCode);
                    } else {
                        Navigator navigator = AppContainer.getInstance().getHostConfig();
                        GetIssuesResponse response = showScreen.getIssuesResponse;
                        BillingInfoUiData billingInfo = showScreen.billingInfo;
                        int requestCode = showScreen.requestCode;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("get_issues_response", response);
                        bundle.putParcelable("billing_info", billingInfo);
                        navigator.pushFromBundle(dialogRouter, bundle, requestCode);
                    }
                } else {
                    // Taken when either a bundle or a newspaper bundle is set. The selected bundle
                    // is stored even when it is null, because only the newspaper bundle was
                    // chosen.
                    Navigator navigator = AppContainer.getInstance().getHostConfig();
                    com.evsanor.pressreader.android.core.catalog.bundles.Bundle selectedBundle = showScreen.bundle;
                    GetIssuesResponse response = showScreen.getIssuesResponse;
                    NewspaperBundleInfo newspaperBundle = showScreen.newspaperBundle;
                    BillingInfoUiData billingInfo = showScreen.billingInfo;
                    Service service = showScreen.service;
                    int requestCode = showScreen.requestCode;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_bundle", selectedBundle);
                    // When no newspaper bundle was chosen, the key is left out entirely rather
                    // than stored as null.
                    if (newspaperBundle != null) {
                        bundle.putParcelable("selected_newspaper_bundle", newspaperBundle);
                    }
                    bundle.putParcelable("get_issues_response", response);
                    bundle.putParcelable("extra_service", service);
                    bundle.putParcelable("billing_info", billingInfo);
                    navigator.pushFromBundle(dialogRouter, bundle, requestCode);
                }
            }
        } else if (action instanceof PurchaseFlow.FlowAction.OpenScreen) {
            PurchaseFlow.FlowAction.OpenScreen openScreen = (PurchaseFlow.FlowAction.OpenScreen) action;
            // Screen is matched by enum ordinal: 0 (RegisterAccount) and 1 (AuthorizeAccount) go to the
            // navigator, 2 (Confirmation) opens the confirmation in a dialog controller. Reordering the enum
            // changes which screen opens.
            int ordinal = openScreen.screen.ordinal();
            // Ordinals above 2 match no branch, so such screens are ignored.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        Navigator navigator = AppContainer.getInstance().getHostConfig();
                        Router dialogRouter = bundlesPaymentDialog.getDialogRouter();
                        // Unlike the confirmation branch above, a missing dialog router throws
                        // here rather than being skipped.
                        Objects.requireNonNull(dialogRouter);
                        Bundle args = openScreen.args;
                        int requestCode = openScreen.requestCode;
                        // -1 means no result is requested
                        if (requestCode != -1) {
                            // Args are created only when a request code has to be stored, so with
                            // -1 a null args bundle reaches the confirmation screen unchanged.
                            if (args == null) {
                                args = new Bundle();
                            }
                            // For example, requestCode 7 with null args yields a new Bundle
                            // holding requestForResult = 7.
                            args.putInt("requestForResult", requestCode);
                        }
                        BaseController screen = new PremiumConfirmationFragment(args);
                        // The confirmation fragment is wrapped in a DialogController and pushed
                        // with the navigator's push transition.
                        DialogController controller = new DialogController(screen);
                        Objects.requireNonNull(controller, "controller");
                        RouterTransaction transaction = RouterTransaction.with(controller);
                        dialogRouter.pushController(transaction.pushChangeHandler(navigator.createPushTransition(true)));
                    }
                } else {
                    Navigator navigator = AppContainer.getInstance().getHostConfig();
                    Router dialogRouter = bundlesPaymentDialog.getDialogRouter();
                    Objects.requireNonNull(dialogRouter);
                    // Args and request code are forwarded unchanged to the navigator.
                    navigator.pushControllerWithResult(dialogRouter, openScreen.args, openScreen.requestCode);
                }
            } else {
                Navigator navigator = AppContainer.getInstance().getHostConfig();
                Router dialogRouter = bundlesPaymentDialog.getDialogRouter();
                Objects.requireNonNull(dialogRouter);
                // Args and request code are forwarded unchanged to the navigator.
                navigator.pushResultController(dialogRouter, openScreen.args, openScreen.requestCode);
            }
        } else if (action instanceof PurchaseFlow.FlowAction.OpenAvailableNewspaper) {
            // Opening and downloading differ only in the final flag passed to showNewspaperInfo,
            // true here and false below. Both do nothing when the dialog has no
            // BaseReaderActivity.
            BaseReaderActivity activityAsBase = bundlesPaymentDialog.getActivityAsBase();
            if (activityAsBase != null) {
                PurchaseFlow.FlowAction.OpenAvailableNewspaper open = (PurchaseFlow.FlowAction.OpenAvailableNewspaper) action;
                Objects.requireNonNull(open, "$this$open");
                Objects.requireNonNull(activityAsBase, "activity");
                IssueUtils.showNewspaperInfo(activityAsBase, open.getIssuesResponse, true);
            }
        } else {
            boolean isDownload = action instanceof PurchaseFlow.FlowAction.DownloadAvailableNewspaper;
            // Only the service picker uses this, as the write position while filling display
            // names.
            int index = 0;
            if (isDownload) {
                BaseReaderActivity activityAsBase = bundlesPaymentDialog.getActivityAsBase();
                if (activityAsBase != null) {
                    PurchaseFlow.FlowAction.DownloadAvailableNewspaper download = (PurchaseFlow.FlowAction.DownloadAvailableNewspaper) action;
                    Objects.requireNonNull(download, "$this$download");
                    Objects.requireNonNull(activityAsBase, "activity");
                    IssueUtils.showNewspaperInfo(activityAsBase, download.getIssuesResponse, false);
                }
            } else if (action instanceof PurchaseFlow.FlowAction.StartOrder) {
                PurchaseFlow.FlowAction.StartOrder order = (PurchaseFlow.FlowAction.StartOrder) action;
                BaseReaderActivity activityAsBase = bundlesPaymentDialog.getActivityAsBase();
                if (activityAsBase != null) {
                    // The IssueOpener is created once per dialog and cached in appRouter, so later
                    // orders reuse the same instance.
                    if (bundlesPaymentDialog.appRouter == null) {
                        bundlesPaymentDialog.appRouter = AppContainer.getInstance().createPresenter(activityAsBase);
                    }
                    IssueOpener issueOpener = bundlesPaymentDialog.appRouter;
                    Objects.requireNonNull(issueOpener);
                    // The completion listener is replaced on every order, so results reach the
                    // listener bound to the current order and not to an earlier one.
                    issueOpener.onCompleted = new PaymentResultListener(bundlesPaymentDialog, order);
                    Objects.requireNonNull(issueOpener, "createOrderHelper(activi\u2026d activity leak\n        }");
                    Objects.requireNonNull(order, "$this$orderNewspaper");
                    Objects.requireNonNull(issueOpener, "orderHelperBuilder");
                    // Every order field is assigned before open(). The cached opener otherwise
                    // keeps the values from the previous order.
                    issueOpener.issueKey = order.getIssuesResponse.getCid();
                    issueOpener.issueDate = order.getIssuesResponse.getDate();
                    GetIssuesResponse response = order.getIssuesResponse;
                    issueOpener.service = response.service;
                    issueOpener.purchase = order.item;
                    issueOpener.isDownloaded = response.isFree;
                    issueOpener.isPreview = response.isArchive;
                    issueOpener.checkPurchase = true;
                    issueOpener.isSingleIssue = response.isSubscribed;
                    issueOpener.open();
                    // The dialog is finished straight after open(); the order's outcome then
                    // arrives only through the onCompleted listener.
                    bundlesPaymentDialog.finish();
                }
            } else if (action instanceof PurchaseFlow.FlowAction.SelectService) {
                PurchaseFlow.FlowAction.SelectService selectService = (PurchaseFlow.FlowAction.SelectService) action;
                // Skipped while the dialog is finishing, so no picker appears over a closing
                // screen.
                if (!bundlesPaymentDialog.isFinishing()) {
                    Activity activity = bundlesPaymentDialog.getActivity();
                    // Throws if the dialog is no longer attached to an activity.
                    Objects.requireNonNull(activity);
                    Objects.requireNonNull(activity, "activity!!");
                    List<Service> services = selectService.allServices;
                    ServiceLoadedCallback callback = new ServiceLoadedCallback(selectService);
                    Objects.requireNonNull(activity, "context");
                    Objects.requireNonNull(services, "allServices");
                    Objects.requireNonNull(callback, "callback");
                    // Display names keep the list's order, and the same list is handed to
                    // ItemPickListener with the callback. For example, services [A, B] give names
                    // [A's name, B's name].
                    String[] names = new String[services.size()];
                    Iterator<Service> iterator = services.iterator();
                    while (iterator.hasNext()) {
                        names[index] = iterator.next().getDisplayName();
                        index++;
                    }
                    // The themed wrapper styles only this picker; the error alert below is built
                    // on the plain activity context.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(activity,
                            R.style.Theme_Pressreader_Info_Dialog_Alert);
                    AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
                    builder.setTitle(R.string.authorization_select_service).setItems(names, new ItemPickListener(callback, services));
                    builder.create().show();
                }
            } else if (action instanceof PurchaseFlow.FlowAction.ShowNetworkError) {
                PurchaseFlow.FlowAction.ShowNetworkError serverError = (PurchaseFlow.FlowAction.ShowNetworkError) action;
                // The same finishing guard applies, so no error alert is shown for a dialog that
                // is already closing.
                if (!bundlesPaymentDialog.isFinishing()) {
                    Activity activity = bundlesPaymentDialog.getActivity();
                    Objects.requireNonNull(activity);
                    Objects.requireNonNull(activity, "activity!!");
                    // ReloadAction keeps the error action so that retry has the failed action to
                    // replay.
                    ReloadAction retryCallback = new ReloadAction(bundlesPaymentDialog, serverError);
                    FinishAction cancelCallback = new FinishAction(bundlesPaymentDialog);
                    Objects.requireNonNull(activity, "context");
                    Objects.requireNonNull(retryCallback, "positiveCallback");
                    Objects.requireNonNull(cancelCallback, "negativeCallback");
                    // Retry replays the failed action through ReloadAction; Cancel goes through
                    // FinishAction.
                    new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_contacting_server)
                            .setPositiveButton(R.string.btn_retry, new InvokeClickListener(0, retryCallback))
                            .setNegativeButton(R.string.btn_cancel, new InvokeClickListener(1, cancelCallback)).show();
                }
            }
        }
    }
}
