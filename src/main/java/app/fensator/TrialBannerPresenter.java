/*
 * Clears a per-screen "show banner" preference flag, then asks the host navigator's view factory
 * for a controller for that screen and pushes it, wrapped in a DialogController, onto the given
 * Conductor router. The constructor ignores its context.
 */
package app.fensator;

import android.content.Context;

import app.controller.BaseController;
import app.controller.DialogController;
import app.di.AppContainer;
import app.nav.Navigator;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

public final class TrialBannerPresenter {
    public TrialBannerPresenter(Context context) {
    }

    public final void showOnboardingBanner(Router router, String screenName) {
        AppContainer appContainer = AppContainer.getInstance();
        // The key is the fixed prefix plus screenName, so "home" gives
        // "need_show_onboarding_finished_bannerhome". It is set to false before navigation, so it
        // stays cleared even when no controller is built or the router is null.
        appContainer.getSettings().mainPrefs.edit().putBoolean("need_show_onboarding_finished_banner" + screenName, false).apply();
        AppContainer appContainer2 = AppContainer.getInstance();
        Navigator navigator = appContainer2.getHostConfig();
        BaseController controller = navigator.viewControllerFactory.createSearchResultFragment(screenName);
        // A null controller or a null router means nothing is shown, though the flag was already
        // cleared.
        if (controller != null) {
            DialogController dialogController = new DialogController(controller);
            if (router != null) {
                RouterTransaction transaction = RouterTransaction.with(dialogController);
                transaction.pushChangeHandler(navigator.createTransitionFor(true));
                router.pushController(transaction);
            }
        }
    }
}
