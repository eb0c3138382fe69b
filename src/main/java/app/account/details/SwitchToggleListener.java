/*
 * Handles clicks on the opt-out switch. It inverts the service's optedOut flag through setOptedOut
 * and sets the switch to match. It then asks the billing client to request reachability.
 */
package app.account.details;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;

public final class SwitchToggleListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final SwitchCompat switchView;

    @Override
    public void onClick(View view) {
        AccountDetailsController accountDetailsController = this.controller;
        SwitchCompat switchCompat = this.switchView;
        Service service = accountDetailsController.service;
        service.setOptedOut(!service.optedOut);
        // The switch shows the opposite of optedOut. After opting out, optedOut is true and the
        // switch is unchecked.
        switchCompat.setChecked(!accountDetailsController.service.optedOut);
        AppContainer.getInstance().getBillingClient().requestReachability();
    }

    public SwitchToggleListener(AccountDetailsController controller, SwitchCompat switchView) {
        this.controller = controller;
        this.switchView = switchView;
    }
}
