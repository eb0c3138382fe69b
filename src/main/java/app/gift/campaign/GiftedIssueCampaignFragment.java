/*
 * Screen that loads a gifted-issue campaign by the "id" argument, renders it and lets the user
 * claim and open its issue. onCreateView binds the views and starts loadCampaign. Results arrive
 * in CampaignInfoConsumer or LoadErrorConsumer, and ConnectivityLoadListener retries while no
 * campaign is stored. openIssue claims the issue; OpenIssueAction then opens it, and
 * LoadErrorHandler handles failure. The helper classes read and write this fragment's public
 * fields directly. onDestroyView disposes the subscriptions and releases the ad presenter.
 */
package app.gift.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.comments.Campaign;
import app.controller.BaseController;
import app.catalog.net.ApiRequest;
import app.catalog.net.GiftMapper;
import app.catalog.net.SampleGiftCall;
import app.di.AppContainer;
import j.a.a.a.overlay.provider.OverlayPresenter;
import app.dialog.progress.ProgressDialogTransformer;
import app.view.util.AppUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleDelay;

public class GiftedIssueCampaignFragment extends BaseController implements OverlayPresenter.Anchor {
    /**
     * Null until a campaign arrives and whenever its provider key is not registered.
     */
    public OverlayPresenter adHelper;
    public ImageView backgroundImage;
    /**
     * Null until the first successful load; ConnectivityLoadListener uses that null to decide
     * whether to retry.
     */
    public Campaign campaign;
    public Disposable connectivitySubscription;
    public ImageView customLogo;
    public TextView customText1;
    public TextView customText2;
    public View customShadow;
    /**
     * Holds either the campaign load or, after openIssue, the claim request; only the latest one
     * is disposed on teardown.
     */
    public Disposable loadSubscription;
    public Button openButton;
    public View progressView;
    /**
     * Collects the config-driven logo and cover loads started by CampaignInfoConsumer.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public TextView disclaimerText;
    public View rootView;
    /**
     * Guards openIssue against a second claim while one is in flight; volatile so the flag is read
     * fresh on each check.
     */
    public volatile boolean loading = false;

    public GiftedIssueCampaignFragment(Bundle bundle) {
        super(bundle);
    }

    @Override // app.controller.BaseController
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        this.rootView = inflate;
        // A click listener makes the root clickable, so touches stop at this screen instead of
        // reaching views behind it.
        inflate.setOnClickListener(NoOpClickListener.INSTANCE);
        this.progressView = this.rootView.findViewById(R.id.progress);
        this.customLogo = (ImageView) this.rootView.findViewById(R.id.customLogo);
        Button button = (Button) this.rootView.findViewById(R.id.open_button);
        this.openButton = button;
        button.setOnClickListener(new OpenIssueClickListener(this));
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5f);
        this.customShadow = this.rootView.findViewById(R.id.customShadow);
        this.backgroundImage = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.customText1 = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.customText2 = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.disclaimerText = (TextView) this.rootView.findViewById(R.id.disclaimer);
        // Subscribed before the first load, so a load that fails offline can be retried when
        // connectivity comes back.
        this.connectivitySubscription = AppUtils.observeConnectivity(new ConnectivityLoadListener(this));
        // Called last because loadCampaign needs progressView, which is bound above.
        loadCampaign();
        return this.rootView;
    }

    /**
     * Requires campaign to be set, since it reads the campaign and issue ids without null checks.
     */
    public void openIssue() {
        // Repeated taps or the automatic call from CampaignInfoConsumer start only one claim. The
        // flag is cleared again only by LoadErrorHandler on failure.
        if (!this.loading) {
            this.loading = true;
            Campaign current = this.campaign;
            String campaignId = current.campaignId;
            String profileId = current.profileId;
            // The progress transformer shows a dialog while the claim runs. Completion opens the
            // issue; an error clears the flag and shows a toast.
            this.loadSubscription = AppUtils.claimGiftedIssue(campaignId, current.issueInfo.issueId).compose(new ProgressDialogTransformer<>(getActivity())).subscribe(new OpenIssueAction(this), new LoadErrorHandler(this));
        }
    }

    /**
     * Called from onCreateView and from the connectivity listener; shows the spinner and replaces
     * loadSubscription.
     */
    public final void loadCampaign() {
        Single request;
        this.progressView.setVisibility(0);
        String string = getArgs().getString("id");
        // getString must return non-null here, so the "id" argument is required. The value "-1"
        // selects a locally built sample campaign instead of a network call.
        if (string.equals("-1")) {
            // Sample campaign, emitted after a one second delay
            SingleFromCallable sample = new SingleFromCallable<>(SampleGiftCall.INSTANCE);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            // Builds the sample on the computation scheduler and emits it after one second.
            request = new SingleDelay<>(sample, 1L, unit, scheduler, false).subscribeOn(scheduler);
        } else {
            // Any other id becomes a path such as "v1/gifts/campaigns/123/promoblock" on the
            // default service; GiftMapper turns the response into a Campaign.
            request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), String.format("v1/gifts/campaigns/%s/promoblock", string)).get().map(GiftMapper.INSTANCE);
        }
        // Both outcomes are delivered on the main thread because the handlers touch views.
        this.loadSubscription = request.observeOn(AndroidSchedulers.mainThread()).subscribe(new CampaignInfoConsumer(this), new LoadErrorConsumer(this));
    }

    @Override // app.controller.BaseController
    public void onDestroyView(View view) {
        // Each disposable may be null if the view was torn down before it was assigned, hence the
        // checks.
        Disposable loadSubscription = this.loadSubscription;
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        Disposable connectivitySubscription = this.connectivitySubscription;
        if (connectivitySubscription != null) {
            connectivitySubscription.dispose();
        }
        OverlayPresenter overlayPresenter = this.adHelper;
        if (overlayPresenter != null) {
            overlayPresenter.release();
        }
        // Cleanup runs before the base class tears the view down.
        super.onDestroyView(view);
    }
}
