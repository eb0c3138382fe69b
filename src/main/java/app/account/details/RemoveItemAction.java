/*
 * Runs after a bundle cancel succeeds. It removes that bundle from the controller's products list,
 * then calls refreshViews so the screen is rebuilt from the updated list.
 */
package app.account.details;

import app.purchase.bundle.UserBundleProduct;

public final class RemoveItemAction implements io.reactivex.functions.Action {
    public final AccountDetailsController controller;
    public final UserBundleProduct bundle;

    @Override
    public void run() {
        AccountDetailsController accountDetailsController = this.controller;
        UserBundleProduct userBundleProduct = this.bundle;
        accountDetailsController.products.remove(userBundleProduct);
        accountDetailsController.refreshViews();
    }

    public RemoveItemAction(AccountDetailsController controller, UserBundleProduct bundle) {
        this.controller = controller;
        this.bundle = bundle;
    }
}
