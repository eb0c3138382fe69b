package app.catalog.search;

import app.di.ServiceLocator;
import app.analytics2.EventTracker;
import app.subscription.events.LogoutEvent;

/**
 * On logout, shows the onboarding finished banner and logs it as presented.
 */
public final class OnboardingBannerConsumer<T> implements s1.c.d0.e {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        PublicationsHubViewModel publicationsHubViewModel = this.owner;
        // Once shown, the banner is shown again without checking the preference; before that it
        // needs the preference flag for the local store screen, default false.
        if (!publicationsHubViewModel.onboardingBannerShown) {
            c1.v.c.k.e("DESTINATION_SCREEN_LOCAL_STORE", "screenName");
            ServiceLocator instance = ServiceLocator.getInstance();
            c1.v.c.k.d(instance, "ServiceLocator.getInstance()");
            if (!instance.getSettings().preferences.getBoolean("need_show_onboarding_finished_banner" + "DESTINATION_SCREEN_LOCAL_STORE", false)) {
                return;
            }
        }
        // Set before publishing so later events skip the preference check.
        publicationsHubViewModel.onboardingBannerShown = true;
        publicationsHubViewModel.showOnboardingBanner.i(Boolean.TRUE);
        publicationsHubViewModel.analytics.logFlowStep(EventTracker.FlowStep.PersonalizationCompleted, EventTracker.DialogAction.Presented, EventTracker.NavigationTab.Publications);
    }

    public OnboardingBannerConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
