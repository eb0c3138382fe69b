/*
 * An Rx error handler for a bundle purchase. It hides progress, shows the unknown-error dialog by
 * calling showPurchaseStatus with a null task, and passes null and the Throwable to callback.
 */
package app.dialog;

public final class PurchaseErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final BundlePurchaseController controller;
    public final kotlin.jvm.functions.Function2 callback;

    public PurchaseErrorConsumer(BundlePurchaseController bundlePurchaseController, kotlin.jvm.functions.Function2 pVar) {
        controller = bundlePurchaseController;
        callback = pVar;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        controller.viewController.hideProgressDialog();
        BundlePurchaseController.showPurchaseStatus(controller, null);
        callback.invoke(null, th);
    }
}
