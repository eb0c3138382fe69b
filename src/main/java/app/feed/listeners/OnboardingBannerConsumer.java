/*
 * On a LogoutEvent, shows the onboarding-finished banner for the home screen when the state
 * preferences say it is due.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.nav.Navigator;
import app.fensator.TrialBannerPresenter;
import app.subscription.events.LogoutEvent;

import io.reactivex.functions.Consumer;

public final class OnboardingBannerConsumer implements Consumer<LogoutEvent> {

    public final HomeFeedView homeFeedView;

    @Override
    public final void accept(LogoutEvent logoutEvent) {
        HomeFeedView view = homeFeedView;
        String destinationScreen = "DESTINATION_SCREEN_HOME";
        // The flag key is the banner prefix joined with DESTINATION_SCREEN_HOME and defaults to
        // false, so nothing happens until the flag is set.
        if (AppContainer.getInstance().getSettings().statePrefs.getBoolean("need_show_onboarding_finished_banner" + destinationScreen, false)) {
            com.bluelinelabs.conductor.Router router = Navigator.findRouter(view.getContext());
            // The banner is shown through the router found from the view's context, the flow step
            // is logged as PersonalizationCompleted / Presented on the ForYou tab, and the view is
            // told the banner appeared.
            TrialBannerPresenter trialBannerPresenter = new TrialBannerPresenter(view.getContext());
            trialBannerPresenter.showOnboardingBanner(router, destinationScreen);
            AppContainer.getInstance().preferencesStore.logFlowStep(EventTracker.FlowStep.PersonalizationCompleted, EventTracker.DialogAction.Presented, EventTracker.NavigationTab.ForYou);
            view.onOnboardingBannerShown(null);
        }
    }

    public OnboardingBannerConsumer(HomeFeedView homeFeedView) {
        this.homeFeedView = homeFeedView;
    }
}
