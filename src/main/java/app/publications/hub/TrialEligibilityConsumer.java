/*
 * Acts on a trial eligibility response according to an action string fixed at construction, and
 * never reads the response. One action pushes an empty fragment controller onto the router with
 * the host's default transition. Another replaces any running trial dialog controller on the view
 * controller with a new one whose success action retries loading. Any other action string does
 * nothing.
 */
package app.publications.hub;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import app.controller.BaseController;
import app.di.AppContainer;
import app.nav.Navigator;
import app.fensator.TrialDialogController;
import io.reactivex.functions.Consumer;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import java.util.Objects;

public final class TrialEligibilityConsumer<T> implements Consumer {
    public final PublicationsViewController controller;
    public final String action;

    public TrialEligibilityConsumer(PublicationsViewController publicationsViewController, String str) {
        this.controller = publicationsViewController;
        this.action = str;
    }

    @Override
    public void accept(Object obj) {
        TrialEligibilityResponse response = (TrialEligibilityResponse) obj;
        // Both action comparisons ignore case, and only the stored action decides the branch.
        if ("fensator-details".equalsIgnoreCase(this.action)) {
            Navigator navigator = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getHostConfig();
            Router router = this.controller.getRouter();
            BaseController createController = navigator.viewControllerFactory.createEmptyFragment();
            // Without a router, the fragment controller is still created but never pushed.
            if (router != null) {
                Objects.requireNonNull(createController, "controller");
                RouterTransaction dialogRequest = RouterTransaction.with(createController);
                dialogRequest.pushChangeHandler(navigator.createDefaultTransition(true));
                router.pushController(dialogRequest);
            }
        } else if ("fensator-try".equalsIgnoreCase(this.action)) {
            PublicationsViewController publicationsViewController = this.controller;
            TrialDialogController trialDialogController = publicationsViewController.pageLoader;
            if (trialDialogController != null) {
                // The old dialog controller's disposables are cleared before it is dropped, so its
                // subscriptions do not outlive it.
                trialDialogController.disposables.clear();
                publicationsViewController.pageLoader = null;
            }
            PublicationsViewController publicationsViewController2 = this.controller;
            TrialDialogController trialDialogController2 = new TrialDialogController(publicationsViewController2.getActivity());
            // On success, the new dialog runs RefreshAction, which calls onRetry on this
            // controller's view model.
            trialDialogController2.successAction = new RefreshAction(this);
            trialDialogController2.start();
            // Stored after start, so the next call can find and clear this instance's disposables.
            publicationsViewController2.pageLoader = trialDialogController2;
        }
    }
}
