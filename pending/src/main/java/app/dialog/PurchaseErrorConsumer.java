package app.dialog;

/**
 * Handles a purchase failure; a null task makes the status display show the generic unknown error.
 */
public final class PurchaseErrorConsumer<T> implements s1.c.d0.e {
    public final BundlePurchaseController controller;
    public final c1.v.b.p callback;

    public PurchaseErrorConsumer(BundlePurchaseController bundlePurchaseController, c1.v.b.p pVar) {
        controller = bundlePurchaseController;
        callback = pVar;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        controller.viewController.hideProgressDialog();
        BundlePurchaseController.showPurchaseStatus(controller, null);
        callback.l(null, th);
    }
}
