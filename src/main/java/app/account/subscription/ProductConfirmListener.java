/*
 * Positive-button handler for a confirmation dialog in SettingsFragment; it asks the subscription
 * view model to cancel one bundle product.
 */
package app.account.subscription;

import android.content.DialogInterface;

import app.dialog.Resource;
import app.purchase.bundle.UserBundleProduct;
import app.subscription.bundle.SubscriptionViewModel;

import java.util.Objects;

public final class ProductConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final UserBundleProduct product;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed first, so it closes even when no cancel request is made.
        dialogInterface.dismiss();
        SubscriptionViewModel viewModel = this.fragment.getViewModel();
        UserBundleProduct userBundleProduct = this.product;
        Objects.requireNonNull(viewModel);
        Resource<SubscriptionViewModel.CompositeViewModel> resource = viewModel.compositeData.getValue();
        // Cancelling needs the current composite state. If compositeData has no resource yet, or
        // the resource holds no value, the click only closes the dialog.
        if (resource != null) {
            SubscriptionViewModel.CompositeViewModel compositeState = resource.getValue();
            if (compositeState != null) {
                viewModel.cancelBundle(userBundleProduct, compositeState);
            }
        }
    }

    public ProductConfirmListener(SettingsFragment settingsFragment, UserBundleProduct userBundleProduct) {
        this.fragment = settingsFragment;
        this.product = userBundleProduct;
    }
}
