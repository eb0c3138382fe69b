package app.publications.hub;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import app.controller.BaseController;
import app.nav.Navigator;
import app.fensator.TrialDialogController;
import c1.v.c.k;
import s1.c.d0.e;

/**
 * Acts on the eligibility response by action name: opens the trial details screen or starts the
 * trial dialog.
 */
public final class TrialEligibilityConsumer<T> implements e {
    public final PublicationsViewController controller;
    public final String action;

    public TrialEligibilityConsumer(PublicationsViewController publicationsViewController, String str) {
        this.controller = publicationsViewController;
        this.action = str;
    }

    @Override
    public void accept(Object obj) {
        TrialEligibilityResponse response = (TrialEligibilityResponse) obj;
        // Action names match case-insensitively; any other action does nothing.
        if (c1.a0.a.g("fensator-details", this.action, true)) {
            Navigator navigator = j.b.c.a.a.n("ServiceLocator.getInstance()");
            j.d.a.i router = this.controller.getRouter();
            BaseController createController = navigator.viewControllerFactory.createController();
            // Without a router the details screen is not shown.
            if (router != null) {
                k.f(createController, "controller");
                j.d.a.l dialogRequest = new j.d.a.l(createController, null, null, null, false, 0, 62);
                dialogRequest.d(navigator.createDefaultTransition(true));
                router.E(dialogRequest);
            }
        } else if (c1.a0.a.g("fensator-try", this.action, true)) {
            PublicationsViewController publicationsViewController = this.controller;
            TrialDialogController trialDialogController = publicationsViewController.pageLoader;
            // Dispose any running trial dialog first so only one holds subscriptions at a time.
            if (trialDialogController != null) {
                trialDialogController.disposables.d();
                publicationsViewController.pageLoader = null;
            }
            PublicationsViewController publicationsViewController2 = this.controller;
            TrialDialogController trialDialogController2 = new TrialDialogController(publicationsViewController2.getActivity());
            // The new dialog refreshes results on success and is kept so a later call can dispose
            // it.
            trialDialogController2.onTrialSuccessAction = new RefreshAction(this);
            trialDialogController2.start();
            publicationsViewController2.pageLoader = trialDialogController2;
        }
    }
}
