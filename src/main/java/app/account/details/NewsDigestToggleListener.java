/*
 * Handles clicks on the news digest toggle in the same way DigestToggleListener handles offers. It
 * flips newsDigestEnabled, updates the checkbox at once, then sends both email flags to the
 * server. On the main thread, success runs NewsDigestRunAction and failure runs
 * SettingsToggleErrorHandler, which is given the checkbox.
 */
package app.account.details;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class NewsDigestToggleListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final SettingsCheckBoxView newsDigestToggle;

    @Override
    public void onClick(View view) {
        AccountDetailsController accountDetailsController = this.controller;
        SettingsCheckBoxView settingsCheckBoxView = this.newsDigestToggle;
        accountDetailsController.newsDigestEnabled = !accountDetailsController.newsDigestEnabled;
        settingsCheckBoxView.getCheckBox().setChecked(accountDetailsController.newsDigestEnabled);
        // Both flags travel in one request, so the current offersEnabled value is sent again
        // unchanged. The subscription is kept in the controller's disposables.
        accountDetailsController.disposables.add(AppUtils.updateEmailSettings(accountDetailsController.service, accountDetailsController.offersEnabled, accountDetailsController.newsDigestEnabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewsDigestRunAction(accountDetailsController), new SettingsToggleErrorHandler(accountDetailsController, settingsCheckBoxView)));
    }

    public NewsDigestToggleListener(AccountDetailsController controller, SettingsCheckBoxView newsDigestToggle) {
        this.controller = controller;
        this.newsDigestToggle = newsDigestToggle;
    }
}
