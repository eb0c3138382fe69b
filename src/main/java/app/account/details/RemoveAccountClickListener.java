package app.account.details;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import app.purchase.bundle.UserBundleProduct;
import app.catalog.net.CancelBundleAction;
import app.dialog.progress.ProgressDialogTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Dismisses the dialog, then cancels the bundle on the io scheduler. When the cancel succeeds, the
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
        io.reactivex.disposables.CompositeDisposable disposables = accountDetailsController.disposables;
        Service service = accountDetailsController.service;
        int userProductId = userBundleProduct.userProductId;
        CancelBundleAction cancelAction = new CancelBundleAction(userProductId, service);
        // CancelBundleAction is wrapped in a Completable and subscribed on Schedulers.io(), so it does
        // not run on the UI thread.
        io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromAction(cancelAction).subscribeOn(Schedulers.io());
        // Any failure shows the last_account_for_signin toast, not the error's own message.
        disposables.add(completable
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressDialogTransformer<>(accountDetailsController.getActivity()))
                .subscribe(new RemoveItemAction(accountDetailsController, userBundleProduct), new AccountErrorToast(accountDetailsController)));
    }

    public RemoveAccountClickListener(AccountDetailsController controller, UserBundleProduct bundle) {
        this.controller = controller;
        this.bundle = bundle;
    }
}
