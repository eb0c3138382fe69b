/*
 * Receives actions from the option rows and forwards them. Bundle and product choices become
 * purchase calls on the dialog's view model, made with the current activity. Cover-image requests
 * go to the view model's preview loader. Restore starts a background purchase-history query on the
 * payment view model. When the options adapter is first built, the same instance is set as the
 * binder's listener and as its cover loader's listener.
 */
package app.payment.bundles;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;

import app.billing.BillingController;
import app.billing.InAppHistorySource;
import app.billing.SubsHistoryMapper;
import app.dialog.EmptyResult;
import app.image.loader.PageImageRequest;
import app.payment.options.adapter.BundlePriceBinder;
import app.bundles.purchase.BundlesContract;
import app.payment.PaymentViewModel;
import app.payment.PurchaseFlow;
import app.payment.PurchaseHistoryMapper;
import app.payment.ReceiptsConsumer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Routes option-list actions to the dialog's view model. Except for load, every method
 * expects the dialog to still be attached to an activity.
 */
public final class CatalogActions implements BundlePriceBinder.BundleSelectionListener {
    /**
     * Read on every call, so the view models and activity are those current at call time, not at
     * construction.
     */
    public final BundlesPaymentDialog dialog;

    public CatalogActions(BundlesPaymentDialog bundlesPaymentDialog) {
        this.dialog = bundlesPaymentDialog;
    }

    @Override // BundlePriceBinder.BundleSelectionListener
    public void onBundleSelected(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        PurchaseFlow requireViewModel = BundlesPaymentDialog.requireViewModel(this.dialog);
        Activity activity = this.dialog.getActivity();
        // A detached dialog makes getActivity return null, and this check then throws a
        // NullPointerException instead of starting a purchase.
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        // Passing null as the third argument marks a plain bundle choice. onBundleInfoSelected
        // makes the same call with the chosen newspaper info in that slot.
        requireViewModel.openBundlePurchase(activity, bundle, null);
    }

    @Override // BundlePriceBinder.BundleSelectionListener
    public void onProductSelected(IapProduct iapProduct) {
        Intrinsics.checkNotNullParameter(iapProduct, "iapProduct");
        PurchaseFlow requireViewModel = BundlesPaymentDialog.requireViewModel(this.dialog);
        Activity activity = this.dialog.getActivity();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        requireViewModel.purchaseProduct(activity, iapProduct);
    }

    @Override // BundlePriceBinder.BundleSelectionListener
    public void onBundleInfoSelected(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        Intrinsics.checkNotNullParameter(newspaperBundleInfo, "newspaperBundleInfo");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        PurchaseFlow requireViewModel = BundlesPaymentDialog.requireViewModel(this.dialog);
        Activity activity = this.dialog.getActivity();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        requireViewModel.openBundlePurchase(activity, bundle, newspaperBundleInfo);
    }

    @Override // BundlePriceBinder.BundleSelectionListener
    public void load(PageImageRequest pageImageRequest, Function1<? super Bitmap, Unit> callback) {
        Intrinsics.checkNotNullParameter(pageImageRequest, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Activity activity = this.dialog.getActivity();
        // Unlike the purchase callbacks, a detached dialog makes this a silent no-op, and callback
        // is not invoked.
        if (activity != null) {
            BundlesContract requireViewModel = BundlesPaymentDialog.requireViewModel(this.dialog);
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            requireViewModel.loadPreview(activity, pageImageRequest, callback);
        }
    }

    @Override // BundlePriceBinder.BundleSelectionListener
    public void onRestoreClicked() {
        PaymentViewModel paymentViewModel = this.dialog.paymentViewModel;
        // The payment view model must be set; otherwise an UninitializedPropertyAccessException is
        // thrown and no state is posted.
        if (paymentViewModel != null) {
            // EmptyResult is posted before the query starts. PurchaseStateObserver treats that
            // value as the cue to show a progress dialog.
            paymentViewModel.restoreState.setValue(EmptyResult.INSTANCE);
            BillingController billingController = paymentViewModel.billingService;
            // Throws at once if the view model has no billing controller, before any Single is
            // built.
            Objects.requireNonNull(billingController);
            // Load the purchase history off the main thread and hand the result to the view model.
            InAppHistorySource historySource = new InAppHistorySource<>(billingController);
            // The history source is wrapped in a Single and then flat-mapped by SubsHistoryMapper,
            // both bound to the same billing controller.
            Single single = new SingleCreate<>(historySource).flatMap(new SubsHistoryMapper<>(billingController));
            Intrinsics.checkNotNullExpressionValue(single, "Single.create<List<Purch\u2026}\n            }\n        }");
            // Work runs on the io scheduler and results arrive on the main thread, where
            // ReceiptsConsumer hands them to the view model. With Functions.ON_ERROR_MISSING,
            // errors go to RxJavaPlugins' global handler rather than to the view model.
            Disposable disposable = single.flatMap(new PurchaseHistoryMapper<>(paymentViewModel))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReceiptsConsumer<>(paymentViewModel), Functions.ON_ERROR_MISSING);
            // The subscription is stored in the view model's disposables so it can be disposed
            // together with the others held there.
            paymentViewModel.disposables.add(disposable);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            throw null;
        }
    }
}
