/*
 * Preference click handler that clears onboarding state, sets the onboarding flags up again and
 * posts a settings event with code 0 on the app-wide Rx bus. Returning true marks the click as
 * handled.
 */
package app.settings;

import androidx.preference.Preference;

import app.di.AppContainer;
import app.rx.RxBus;

public final class ResetLibraryListener implements Preference.OnPreferenceClickListener {
    public static final ResetLibraryListener INSTANCE = new ResetLibraryListener();

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppContainer.getInstance().getSettings().clearOnboardingState();
        AppContainer.getInstance().getSettings().initOnboardingFlags();
        RxBus bus = RxBus.instance;
        SettingsEvent event = new SettingsEvent(0);
        bus.subject.onNext(event);
        return true;
    }
}
