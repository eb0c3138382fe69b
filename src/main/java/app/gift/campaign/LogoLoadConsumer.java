/*
 * Loads the campaign logo once the app config is available. It resolves a relative logo id against
 * the config's base string, as BackgroundImageConsumer does for the cover.
 */
package app.gift.campaign;

import app.comments.ConfigLoader;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;

public final class LogoLoadConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;

    public LogoLoadConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        ConfigLoader configLoader = (ConfigLoader) obj;
        // Relative image ids get the configured base URL prepended
        if (!this.fragment.campaign.logoImageId.startsWith("http")) {
            // The resolved id replaces the stored one, so later emissions skip the prefix. For
            // example, base B and id l.png become Bl.png.
            this.fragment.campaign.logoImageId = configLoader.name + this.fragment.campaign.logoImageId;
        }
        // Binding Glide to the logo view ties the request to that view's lifecycle.
        Glide.with(this.fragment.customLogo).load(this.fragment.campaign.logoImageId).into(this.fragment.customLogo);
    }
}
