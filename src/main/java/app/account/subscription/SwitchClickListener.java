/*
 * Click handler for a settings switch row. It asks the subscription view model to change the
 * subscription state of one issue, identified by its cid, for the given service.
 */
package app.account.subscription;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;

import app.catalog2.Issue;
import app.subscription.bundle.SubscriptionViewModel;

import java.util.Objects;

public final class SwitchClickListener implements View.OnClickListener {
    public final SettingsSwitchView switchView;
    public final SettingsFragment fragment;
    public final Issue item;
    public final Service service;

    @Override
    public final void onClick(View view) {
        SubscriptionViewModel viewModel = this.fragment.getViewModel();
        String str = this.item.cid;
        Service service = this.service;
        // The requested state is the opposite of what the switch shows now: a checked switch sends
        // false and an unchecked one sends true.
        boolean z = !this.switchView.getSwitch().isChecked();
        Objects.requireNonNull(viewModel);
        viewModel.toggleSubscription(str, service, z);
    }

    public SwitchClickListener(SettingsSwitchView settingsSwitchView, SettingsFragment settingsFragment, Issue issue, Service service2) {
        this.switchView = settingsSwitchView;
        this.fragment = settingsFragment;
        this.item = issue;
        this.service = service2;
    }
}
