/*
 * Reacts to each new list of payment options for the bundle dialog. A non-null empty list means
 * there is nothing to buy. In that case it builds an account-status alert, picks the alert's
 * buttons from the build flags and the default service's sign-in state, shows it and finishes the
 * dialog with code 0. Any other value, a null list included, goes to the options RecyclerView: a
 * PaymentOptionsAdapter is created on the first delivery and reused after that. The loading-status
 * view is bound to the same resource. A null resource is ignored entirely.
 */
package app.payment.bundles;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import app.payment.options.adapter.BundlePriceBinder;
import app.payment.options.adapter.PaymentOptionsAdapter;
import app.bundles.purchase.BundlesContract;
import app.view.util.AppUtils;
import app.ui.misc.BaseItemsAdapter;
import app.di.AppContainer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import unnamed.DismissClickListener;
import unnamed.PromoDialogClickListener;

public final class AccountStatusObserver<T> implements Observer {
    public final BundlesPaymentDialog dialog;

    public AccountStatusObserver(BundlesPaymentDialog bundlesPaymentDialog) {
        this.dialog = bundlesPaymentDialog;
    }

    @Override // Observer
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource != null) {
            List list = (List) resource.getValue();
            // Only a non-null empty list takes the alert path. A null value falls through to the
            // else branch, where it is submitted to the adapter and passed to the loading-status
            // binding.
            if (list != null && list.isEmpty()) {
                // Nothing to offer: tell the user about the account status and close.
                String serviceName = this.dialog.getString(R.string.smart_edition_name);
                // The fallback asks the sync manager for the default service's display name. With
                // no default service the name stays null.
                if (serviceName == null) {
                    Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                    if (service != null) {
                        serviceName = service.getDisplayName();
                    } else {
                        serviceName = null;
                    }
                }
                String template = this.dialog.getString(R.string.authorization_text);
                // A missing template leaves the message null, so the alert carries only its title.
                String message = template != null
                        ? String.format(template, serviceName) : null;
                Activity activity = this.dialog.getActivity();
                // getActivity returns null once the dialog is detached, and this check then throws
                // a NullPointerException before any alert is built.
                Intrinsics.checkNotNull(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                String title = this.dialog.getString(R.string.account_status);
                // Cancelling the alert, for example with back, dismisses it through the shared
                // DialogCancelDismisser.
                builder.setTitle(title).setMessage(message).setCancelable(true)
                        .setOnCancelListener(DialogCancelDismisser.INSTANCE);
                // If the account is hidden, or the user is registered, the alert gets a single
                // cancel button. If there is no service or the user is unregistered, it gets
                // sign-in and/or sign-up as the flags allow, or a plain cancel if neither is
                // allowed.
                if (!AppContainer.getInstance().getSessionManager().oemBuildParams.isAccountHidden()) {
                    Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                    if (service == null || !service.isRegisteredUser()) {
                        boolean canSignIn = AppUtils.isSignInEnabled();
                        boolean canSignUp = !AppContainer.getInstance().getSessionManager().oemBuildParams.getHideRegister();
                        if (!canSignIn && !canSignUp) {
                            builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.DISMISS);
                        } else {
                            if (canSignIn) {
                                // Both promo listeners receive this observer and differ only in
                                // their first argument: 0 here and 1 for sign-up.
                                builder.setPositiveButton(R.string.sing_in, new PromoDialogClickListener(0, this));
                            }
                            if (canSignUp) {
                                builder.setNegativeButton(R.string.sign_up, new PromoDialogClickListener(1, this));
                            }
                        }
                    } else {
                        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.DISMISS_OTHER);
                    }
                } else {
                    builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.DISMISS_OTHER);
                }
                // The alert is built on the activity's context rather than on the payment dialog.
                // It is shown first, and the payment dialog is then finished with code 0 and no
                // data.
                builder.create().show();
                this.dialog.finish(0, null);
            } else {
                BundlesPaymentDialog bundlesPaymentDialog = this.dialog;
                List items = (List) resource.getValue();
                RecyclerView recyclerView = bundlesPaymentDialog.optionsList;
                // Without an options list view the list update is skipped, but the loading status
                // below is still bound.
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // An adapter of any other type counts as absent and is replaced by setAdapter
                    // below.
                    BaseItemsAdapter existingAdapter = (PaymentOptionsAdapter) (!(adapter instanceof PaymentOptionsAdapter) ? null : adapter);
                    if (existingAdapter == null) {
                        BundlesContract viewModel = bundlesPaymentDialog.viewModel;
                        // The view model must be set before the first non-empty delivery;
                        // otherwise an UninitializedPropertyAccessException is thrown.
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        String thumbnailUrl = (String) viewModel.getTitle().getValue();
                        // A null value becomes the empty string, so the binder is never
                        // constructed with null.
                        if (thumbnailUrl == null) {
                            thumbnailUrl = "";
                        }
                        Intrinsics.checkNotNullExpressionValue(thumbnailUrl, "vm.thumbnailUrl.value ?: \"\"");
                        BundlePriceBinder bundlePriceBinder = new BundlePriceBinder(thumbnailUrl);
                        // One CatalogActions instance is the listener for row clicks and also for
                        // the binder's cover loader. Purchases and image loads therefore both
                        // reach the same dialog.
                        CatalogActions catalogActions = (CatalogActions) (bundlePriceBinder.listener = new CatalogActions(bundlesPaymentDialog));
                        bundlePriceBinder.coverLoader.listener = catalogActions;
                        BaseItemsAdapter paymentOptionsAdapter = new PaymentOptionsAdapter(bundlePriceBinder);
                        // Items are submitted before setAdapter, so the adapter is attached
                        // already holding them.
                        paymentOptionsAdapter.submitList(items);
                        recyclerView.setAdapter(paymentOptionsAdapter);
                    } else {
                        // Later deliveries keep the adapter, its binder and the listener wiring
                        // set on the first delivery.
                        existingAdapter.submitList(items);
                    }
                }
                BundlesPaymentDialog currentDialog = this.dialog;
                LoadingStatusView loadingStatusView = currentDialog.loadingStatusView;
                if (loadingStatusView != null) {
                    // This runs for every delivery that is not a non-empty-list alert, so the
                    // status view follows the same resource as the adapter.
                    AppUtils.bindCollectionLoadingStatus(resource, loadingStatusView, null, currentDialog.getString(R.string.bundle_empty_result));
                }
            }
        }
    }
}
