package app.gift.campaign;

import app.comments.ConfigLoader;

/**
 * Loads the campaign logo once the config is available.
 */
public final class LogoLoadConsumer implements s1.c.d0.e {
    public final GiftedIssueCampaignFragment fragment;

    public LogoLoadConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        ConfigLoader configLoader = (ConfigLoader) obj;
        // Relative image ids get the configured base URL prepended
        if (!this.fragment.campaign.logoImageId.startsWith("http")) {
            this.fragment.campaign.logoImageId = configLoader.baseUrl + this.fragment.campaign.logoImageId;
        }
        j.e.a.c.f(this.fragment.customLogo).q(this.fragment.campaign.logoImageId).T(this.fragment.customLogo);
    }
}
