/*
 * Handles choices from an account's popup menu. Item id 1 sends a DELETE for the provider's entry
 * through the sync manager's default service. On the main thread, success runs
 * ClearAndRefreshAction and failure runs AccountErrorToastConsumer. Item id 2 passes the stored
 * value to verifyAccess.
 */
package app.account.details;

import android.view.MenuItem;

import app.auth.AuthProvider;
import app.di.AppContainer;
import app.catalog.net.ApiRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class AccountMenuItemListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final AccountDetailsController controller;
    public final AuthProvider authProvider;
    public final String value;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        AccountDetailsController accountDetailsController = this.controller;
        AuthProvider authProvider = this.authProvider;
        String str = this.value;
        int itemId = menuItem.getItemId();
        if (itemId == 1) {
            io.reactivex.disposables.CompositeDisposable disposables = accountDetailsController.disposables;
            String id = authProvider.getId();
            // Example: a provider whose getId returns "abc" builds the path
            // profile/ExternalSystems/abc.
            io.reactivex.Single delete = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "profile/ExternalSystems/" + id).delete();
            // The Single becomes a Completable, so only completion or error matters. The
            // subscription is kept in the controller's disposables.
            disposables.add(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(delete)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClearAndRefreshAction(accountDetailsController), new AccountErrorToastConsumer(accountDetailsController)));
        } else if (itemId == 2) {
            accountDetailsController.verifyAccess(str);
        }
        // Returns true for every item, including ids other than 1 and 2, which do nothing.
        return true;
    }

    public AccountMenuItemListener(AccountDetailsController controller, AuthProvider authProvider, String value) {
        this.controller = controller;
        this.authProvider = authProvider;
        this.value = value;
    }
}
