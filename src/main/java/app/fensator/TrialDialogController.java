/*
 * Runs the trial-offer flow for one activity. The constructor takes repositories from the app
 * graph and subscribes to ServiceHolder and ResetEvent bus events. start() either pushes the trial
 * issue screen directly or calls loadOffer. loadOffer fetches trial eligibility, expands it
 * through TrialOfferMapper into a four-part zipped result, and passes that to EligibilityHandler
 * or EligibilityErrorHandler on the main thread behind a progress dialog. Every subscription goes
 * into the shared disposables, which the dialog listeners and TrialDetailsFragment clear to stop
 * the work. Callers set successAction and failureAction, and the click listeners run them.
 */
package app.fensator;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.dialog.ServiceRepository;
import app.analytics2.CompositeAnalyticsTracker;
import app.catalog.net.TrialEligibilityRepository;
import app.core.scope.ModuleScope;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.UserProfileRepository;
import app.subscription.events.ResetEvent;
import app.subscription.events.ServiceHolder;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.nav.Navigator;
import app.rx.RxBus;
import app.dialog.progress.ProgressDialogTransformer;

import com.bluelinelabs.conductor.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class TrialDialogController {
    public CompositeAnalyticsTracker analytics;
    public TrialEligibilityRepository bannerRepository;
    public final Activity activity;
    public Navigator bannerManager;
    /**
     * Run by TrialFailureClickListener after it dismisses the dialog; left null, nothing runs.
     */
    public Action failureAction;
    /**
     * Holds both bus subscriptions and every loadOffer subscription. Clearing it stops them all,
     * but later adds still work.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Run by TrialSuccessClickListener after it dismisses the dialog; left null, nothing runs.
     */
    public Action successAction;
    public SubscriptionRepository subscriptionRepository;
    public UserProfileRepository offerRepository;

    public TrialDialogController(Activity activity) {
        // The cast throws ClassCastException if the graph is not an AppComponent2.
        AppComponent2 component = (AppComponent2) AppContainer.getInstance().graph;
        ModuleScope moduleScope = component.fileModule;
        ServiceRepository serviceRepository = component.httpClient.get();
        // Construction fails with NullPointerException when the component has no module scope.
        Objects.requireNonNull(moduleScope);
        this.bannerRepository = new TrialEligibilityRepository(serviceRepository);
        this.analytics = component.eventRouter.get();
        this.subscriptionRepository = component.mediaEncoder.get();
        this.offerRepository = component.mediaProcessor.get();
        this.activity = activity;
        this.bannerManager = AppContainer.getInstance().getHostConfig();
        // Bus subscriptions start here, so they stay active from construction until disposables is
        // cleared, and events arrive on the main thread.
        this.disposables.add(RxBus.instance.observe(ServiceHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceReadyConsumer(this)));
        // Each ResetEvent reloads the offer with false, while start() loads with true, so the
        // handler can tell a refresh from the first load.
        this.disposables.add(RxBus.instance.observe(ResetEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new TrialRefreshConsumer(this)));
    }

    /**
     * May return null; start() treats null like a device account.
     */
    public static Service getService() {
        return AppContainer.getInstance().getSyncManager().getDefaultService();
    }

    public final void loadOffer(boolean z) {
        Service service = getService();
        // subscribeOn(io) moves the eligibility request and the zipped calls off the main thread.
        // observeOn(main) puts the progress transformer and both handlers on the UI thread.
        this.disposables.add(this.bannerRepository.getTrialEligibility().flatMap(new TrialOfferMapper(this, service)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ProgressDialogTransformer<>(createThemedContext()))
                .subscribe(new EligibilityHandler(this, z), new EligibilityErrorHandler(this)));
    }

    public final Router getFragmentManager() {
        return Navigator.findRouter(this.activity);
    }

    public Context createThemedContext() {
        // Both the progress dialog and the error dialog use this themed wrapper over the activity.
        return new ContextThemeWrapper(this.activity, R.style.Theme_Pressreader);
    }

    public final void showErrorDialog() {
        CompositeAnalyticsTracker compositeAnalyticsTracker = this.analytics;
        // Throws before any dialog is built when analytics was not injected.
        Objects.requireNonNull(compositeAnalyticsTracker);
        AlertDialog.Builder builder = new AlertDialog.Builder(createThemedContext());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(R.string.error_network_error);
        // Cancel runs RunOnClickListener; dismissing the dialog any other way still triggers
        // ConfirmDismissListener.
        builder.setNegativeButton(R.string.btn_cancel, new RunOnClickListener(this));
        ConfirmDismissListener confirmDismissListener = new ConfirmDismissListener(this);
        builder.setOnDismissListener(confirmDismissListener);
        builder.show();
    }

    public TrialDialogController start() {
        Service service = getService();
        // With no service, or a device account, the network load is skipped and the trial issue
        // screen is pushed directly. Returns this so the call can be chained.
        if (service == null || service.isDeviceAccount()) {
            this.bannerManager.pushTrialIssue(getFragmentManager(), null, true);
        } else {
            loadOffer(true);
        }
        return this;
    }
}
