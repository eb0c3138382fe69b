/*
 * Handles clicks on the offers email toggle. It flips the controller's offersEnabled flag and
 * mirrors it on the checkbox at once. It then sends offersEnabled and newsDigestEnabled together
 * to the server. On the main thread, success runs PromoEventAction and failure runs
 * NetworkToggleErrorHandler.
 */
package app.account.details;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DigestToggleListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final SettingsCheckBoxView digestToggle;

    @Override
    public void onClick(View view) {
        AccountDetailsController accountDetailsController = this.controller;
        SettingsCheckBoxView settingsCheckBoxView = this.digestToggle;
        // The flag and the checkbox change before the request is made, so the screen updates
        // before the server answers. The error handler is given the checkbox view.
        accountDetailsController.offersEnabled = !accountDetailsController.offersEnabled;
        settingsCheckBoxView.getCheckBox().setChecked(accountDetailsController.offersEnabled);
        accountDetailsController.disposables.add(AppUtils.updateEmailSettings(accountDetailsController.service, accountDetailsController.offersEnabled, accountDetailsController.newsDigestEnabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PromoEventAction(accountDetailsController), new NetworkToggleErrorHandler(accountDetailsController, settingsCheckBoxView)));
    }

    public DigestToggleListener(AccountDetailsController controller, SettingsCheckBoxView digestToggle) {
        this.controller = controller;
        this.digestToggle = digestToggle;
    }
}
