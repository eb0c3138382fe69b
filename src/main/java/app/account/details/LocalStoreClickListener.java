/*
 * Opens sign-in aimed at the local store unless the account details controller is finishing. The
 * bundle always carries toLocalStore=true. When the controller's service exists and is in offline
 * mode, the bundle also carries that service's fax value under SERVER_URL.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

public final class LocalStoreClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;

    @Override
    public void onClick(View view) {
        AccountDetailsController accountDetailsController = this.controller;
        if (!accountDetailsController.isFinishing()) {
            Service service = accountDetailsController.service;
            Bundle bundle = new Bundle();
            bundle.putBoolean("toLocalStore", true);
            if (service != null && service.offlineMode) {
                bundle.putString("SERVER_URL", service.fax);
            }
            accountDetailsController.getPageController().showSignIn(accountDetailsController.getDialogRouter(), bundle, -1);
        }
    }

    public LocalStoreClickListener(AccountDetailsController controller) {
        this.controller = controller;
    }
}
