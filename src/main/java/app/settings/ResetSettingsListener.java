/*
 * Preference click handler that clears onboarding state, sets both banner start dates to
 * Long.MIN_VALUE and posts a settings event with code 2 on the Rx bus, consuming the click.
 */
package app.settings;

import androidx.preference.Preference;

import app.di.AppContainer;
import app.rx.RxBus;

public final class ResetSettingsListener implements Preference.OnPreferenceClickListener {
    public static final ResetSettingsListener INSTANCE = new ResetSettingsListener();

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppContainer.getInstance().getSettings().clearOnboardingState();
        // Unlike the library reset, this does not set the onboarding flags up again; it resets the
        // banner dates instead.
        AppContainer.getInstance().getSettings().setStartShowTryOnboardingBannerDate(Long.MIN_VALUE);
        AppContainer.getInstance().getSettings().setStartBannerRotationDate(Long.MIN_VALUE);
        RxBus bus = RxBus.instance;
        SettingsEvent event = new SettingsEvent(2);
        bus.subject.onNext(event);
        return true;
    }
}
