/*
 * Keeps the auto-download switches on the settings screen in step with the latest subscription
 * list. For each switch that SubscriptionListObserver registered under a catalog id in
 * fragment.switchViews, it scans the list for the subscription with that cid. It checks the switch
 * only if such a subscription exists and the view model reports a service for its cid and service
 * name.
 */
package app.account.subscription;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

import app.dialog.Resource;
import app.subscriptions.model.Subscription2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AutoDownloadObserver<T> implements Observer<Resource<List<? extends Subscription2>>> {
    public final SettingsFragment fragment;

    public AutoDownloadObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onChanged(Resource<List<? extends Subscription2>> resource) {
        List<? extends Subscription2> list;
        // A null resource, or one without a value, leaves every switch as it is.
        if (resource != null && (list = resource.valueOrNull()) != null) {
            for (Map.Entry<String, SettingsSwitchView> entry : this.fragment.switchViews.entrySet()) {
                Iterator<? extends Subscription2> it = list.iterator();
                Subscription2 subscription;
                while (true) {
                    if (!it.hasNext()) {
                        subscription = null;
                        break;
                    }
                    subscription = it.next();
                    if (Intrinsics.areEqual(subscription.cid, entry.getKey())) {
                        break;
                    }
                }
                // If no subscription matches, for example because a cid is no longer in the list,
                // the switch is unchecked.
                boolean z = (subscription != null) && this.fragment.getViewModel().hasService(subscription.cid, subscription.serviceName);
                SettingsFragment settingsFragment = this.fragment;
                settingsFragment.setSwitchChecked(entry.getValue().getSwitch(), z);
            }
        }
    }
}
