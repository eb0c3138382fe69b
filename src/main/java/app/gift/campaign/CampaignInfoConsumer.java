/*
 * Success handler for the campaign load, run on the main thread. It stores the campaign on the
 * fragment and picks an ad presenter by the video ad's provider key. It starts the logo and cover
 * image loads once config is available and styles the screen from the campaign's colours and
 * texts. When the campaign cannot be claimed, it shows a blocking dialog.
 */
package app.gift.campaign;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

import app.comments.Campaign;
import app.comments.ConfigLoader;
import app.di.AppContainer;

import j.a.a.a.overlay.provider.OverlayPresenter;
import j.a.a.a.overlay.provider.ProviderRegistry;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class CampaignInfoConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;

    public CampaignInfoConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Storing the campaign first matters: every later step, and the posted ad and image tasks,
        // read it from the fragment.
        String providerKey = (this.fragment.campaign = (Campaign) obj).videoAd.provider;
        OverlayPresenter adHelper;
        // An unknown provider key leaves adHelper null instead of failing the lookup.
        if (ProviderRegistry.registry.containsKey(providerKey)) {
            adHelper = ProviderRegistry.registry.get(providerKey).create();
        } else {
            adHelper = null;
        }
        this.fragment.adHelper = adHelper;
        if (adHelper != null) {
            // Posting defers the attach to a later pass of the UI thread's message queue rather
            // than running it inside this callback.
            this.fragment.rootView.post(new AdContainerRunnable(this.fragment));
        } else {
            // Without an ad presenter the spinner is hidden (GONE), a short connection toast is
            // shown and the issue claim starts straight away through openIssue.
            this.fragment.progressView.setVisibility(8);
            Toast.makeText(this.fragment.getActivity(), R.string.error_connection, 0).show();
            this.fragment.openIssue();
        }
        // The logo load waits for the config subject. It is added to the composite so it shares
        // that container's lifetime.
        this.fragment.disposables.add(ConfigLoader.getConfigSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new LogoLoadConsumer(this.fragment)));
        Campaign campaign = this.fragment.campaign;
        // Color.parseColor returns ARGB; OR-ing with 0xFF000000 forces full opacity, so a
        // background given as "#00336699" still paints opaque. An empty value falls back to opaque
        // black.
        int parseColor = !TextUtils.isEmpty(campaign.background) ? -16777216 | Color.parseColor(campaign.background) : -16777216;
        this.fragment.rootView.setBackgroundColor(parseColor);
        // The shadow fades from the same colour with alpha cleared (mask 0xFFFFFF) at the top to
        // the opaque colour at the bottom, blending the cover into the background.
        this.fragment.customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{parseColor & 16777215, parseColor}));
        // An empty cover id hides the image view and skips the config wait; otherwise the view is
        // shown before the image arrives.
        if (TextUtils.isEmpty(campaign.coverFileId)) {
            this.fragment.backgroundImage.setVisibility(8);
        } else {
            this.fragment.backgroundImage.setVisibility(0);
            this.fragment.disposables.add(ConfigLoader.getConfigSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new BackgroundImageConsumer(this.fragment, campaign)));
        }
        this.fragment.customText1.setTextColor(campaign.textColor);
        this.fragment.customText2.setTextColor(campaign.textColor);
        this.fragment.disclaimerText.setTextColor(campaign.textColor);
        this.fragment.customText1.setText(campaign.offerText);
        // Without a motto the second text line is removed from layout instead of being left blank.
        if (!TextUtils.isEmpty(campaign.offerMotto)) {
            this.fragment.customText2.setText(campaign.offerMotto);
        } else {
            this.fragment.customText2.setVisibility(8);
        }
        // The open button is visible only when status is exactly 40.
        this.fragment.openButton.setVisibility(campaign.status != 40 ? 8 : 0);
        // Falls back to the app's green when the campaign gives no button colour.
        this.fragment.openButton.setBackgroundColor(TextUtils.isEmpty(campaign.buttonsColor) ? this.fragment.getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(campaign.buttonsColor));
        // The dialog appears when status is not 40 or no claims remain. It is skipped if the
        // fragment is no longer attached to an activity, because the builder needs one.
        if (this.fragment.getActivity() != null && (campaign.status != 40 || campaign.remainingClaims == 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setTitle(R.string.campaign_all_issues_claimed);
            builder.setMessage(R.string.campaign_all_issues_claimed_description);
            builder.setPositiveButton(R.string.close, new AllIssuesClaimedCloseListener(this.fragment));
            // The Hotspots choice is offered only when the session's feature flag enables it.
            if (AppContainer.getInstance().getSessionManager().featureFlags.isHotspotsEnable()) {
                builder.setNegativeButton(R.string.hotspots, new HotspotsClickListener(this.fragment));
            }
            builder.show();
        }
    }
}
