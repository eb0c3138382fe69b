/*
 * Reacts to a LogoutEvent by showing the onboarding banner of the owning PublicationsHubViewModel.
 * It goes ahead when the banner was already shown, or when a stored preference flag asks for it.
 * It marks the banner shown, posts true to showOnboardingBanner and logs a
 * PersonalizationCompleted "Presented" step on the Publications tab.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import java.util.Objects;
import app.di.AppContainer;
import app.analytics2.EventTracker;
import app.subscription.events.LogoutEvent;

public final class OnboardingBannerConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        PublicationsHubViewModel publicationsHubViewModel = this.owner;
        // Once onboardingBannerShown is true the preference is not read again, so every later
        // event posts the banner and logs the step once more.
        if (!publicationsHubViewModel.onboardingBannerShown) {
            Objects.requireNonNull("DESTINATION_SCREEN_LOCAL_STORE", "screenName");
            AppContainer instance = AppContainer.getInstance();
            Objects.requireNonNull(instance, "ServiceLocator.getInstance()");
            // The key is "need_show_onboarding_finished_banner" joined directly with
            // "DESTINATION_SCREEN_LOCAL_STORE"; a missing key reads as false, which returns
            // without showing anything.
            if (!instance.getSettings().mainPrefs.getBoolean("need_show_onboarding_finished_banner" + "DESTINATION_SCREEN_LOCAL_STORE", false)) {
                return;
            }
        }
        publicationsHubViewModel.onboardingBannerShown = true;
        // postValue rather than setValue, so this consumer may run on a background thread.
        publicationsHubViewModel.showOnboardingBanner.postValue(Boolean.TRUE);
        publicationsHubViewModel.analytics.logFlowStep(EventTracker.FlowStep.PersonalizationCompleted, EventTracker.DialogAction.Presented, EventTracker.NavigationTab.Publications);
    }

    public OnboardingBannerConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
