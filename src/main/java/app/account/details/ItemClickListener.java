/*
 * Click handler bound to one bundle product; a click asks the controller to show the cancel dialog
 * for that product.
 */
package app.account.details;

import android.view.View;

import app.purchase.bundle.UserBundleProduct;

public final class ItemClickListener implements View.OnClickListener {
    public final AccountDetailsController owner;
    /**
     * Captured at construction, so each row keeps its own product.
     */
    public final UserBundleProduct item;

    public ItemClickListener(AccountDetailsController controller, UserBundleProduct product) {

        owner = controller;
        item = product;
    }

    @Override
    public void onClick(View v) {
        owner.showCancelProductDialog(item);
    }
}
