package app.account.details;

import android.view.MenuItem;

import app.auth.AuthProvider;
import app.main.base.mobile.core.net.ApiRequest;

/**
 * Handles the account's popup menu. Item 1 deletes the external-system link and item 2 calls
 * verifyAccess with the stored value. Any other id does nothing but still counts as handled.
 */
public final class AccountMenuItemListener implements o1.b.i.a0.a {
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
            s1.c.c0.a disposables = accountDetailsController.disposables;
            String id = authProvider.getId();
            // Sends a DELETE to profile/ExternalSystems/ followed by the provider id. On success
            // ClearAndRefreshAction runs.
            s1.c.v delete = new ApiRequest(j.b.c.a.a.e(), j.b.c.a.a.F("profile/ExternalSystems/", id)).delete();
            disposables.b(new s1.c.e0.e.a.k<>(delete)
                    .m(s1.c.b0.a.a.a())
                    .r(new ClearAndRefreshAction(accountDetailsController), new AccountErrorToastConsumer(accountDetailsController)));
        } else if (itemId == 2) {
            accountDetailsController.verifyAccess(str);
        }
        // Returns true for every item, so no other handler receives the click.
        return true;
    }

    public AccountMenuItemListener(AccountDetailsController controller, AuthProvider authProvider, String value) {
        this.controller = controller;
        this.authProvider = authProvider;
        this.value = value;
    }
}
