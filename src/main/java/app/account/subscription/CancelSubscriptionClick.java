/*
 * Asks the user to confirm before a bundle product is cancelled. A click on the product's block
 * opens a yes/no alert. Only the yes button hands the fragment and bundle to
 * ProductConfirmListener, while no uses the shared NoOpDismissListener.
 */
package app.account.subscription;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;

import app.purchase.bundle.UserBundleProduct;

import kotlin.jvm.internal.Intrinsics;

public final class CancelSubscriptionClick implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final SettingsBlockView blockView;
    public final UserBundleProduct bundle;

    public CancelSubscriptionClick(SettingsFragment fragment, SettingsBlockView blockView, UserBundleProduct bundle) {
        this.fragment = fragment;
        this.blockView = blockView;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = fragment;
        View productView = blockView;
        // The dialog takes its context from the block view rather than the clicked view. That
        // context is wrapped in the info alert theme so the alert gets that dialog styling.
        Context context = productView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "productView.context");
        UserBundleProduct bundle = this.bundle;
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        new AlertDialog.Builder(contextThemeWrapper).setTitle(R.string.confirmation).setMessage(R.string.bundle_product_cancel).setPositiveButton(R.string.btn_yes, new ProductConfirmListener(settingsFragment, bundle)).setNegativeButton(R.string.btn_no, NoOpDismissListener.instance).show();
    }
}
