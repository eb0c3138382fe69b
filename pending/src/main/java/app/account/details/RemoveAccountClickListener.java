package app.account.details;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import app.purchase.bundle.UserBundleProduct;
import app.catalog.net.CancelBundleAction;
import app.main.base.mobile.ui.rx.LoadingTransformer;

/**
 * Dismisses the dialog, then cancels the bundle on the c scheduler. When the cancel succeeds, the
 * bundle is removed from the list.
 */
public final class RemoveAccountClickListener implements DialogInterface.OnClickListener {
    public final AccountDetailsController controller;
    public final UserBundleProduct bundle;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDetailsController accountDetailsController = this.controller;
        UserBundleProduct userBundleProduct = this.bundle;
        dialog.dismiss();
        s1.c.c0.a disposables = accountDetailsController.disposables;
        Service service = accountDetailsController.service;
        int userProductId = userBundleProduct.userProductId;
        CancelBundleAction cancelAction = new CancelBundleAction(userProductId, service);
        // CancelBundleAction is wrapped in a Completable and subscribed on s1.c.i0.a.c, so it does
        // not run on the UI thread.
        s1.c.b completable = new s1.c.e0.e.a.g(cancelAction).t(s1.c.i0.a.c);
        // Any failure shows the last_account_for_signin toast, not the error's own message.
        disposables.b(completable
                .m(s1.c.b0.a.a.a())
                .g(new LoadingTransformer<>(accountDetailsController.getActivity()))
                .r(new RemoveItemAction(accountDetailsController, userBundleProduct), new AccountErrorToast(accountDetailsController)));
    }

    public RemoveAccountClickListener(AccountDetailsController controller, UserBundleProduct bundle) {
        this.controller = controller;
        this.bundle = bundle;
    }
}
