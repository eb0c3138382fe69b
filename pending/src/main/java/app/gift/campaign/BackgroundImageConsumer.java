package app.gift.campaign;

import app.comments.Campaign;
import app.comments.ConfigLoader;
import app.di.AppContainer;
import j.a.a.a.o1.a3.p.transform.TopCropTransformation;

/**
 * Loads the campaign cover into the background image once the config is available.
 */
public final class BackgroundImageConsumer implements s1.c.d0.e {
    public final GiftedIssueCampaignFragment fragment;
    public final Campaign campaign;

    public BackgroundImageConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment, Campaign campaign) {
        this.fragment = giftedIssueCampaignFragment;
        this.campaign = campaign;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        ConfigLoader configLoader = (ConfigLoader) obj;
        // Relative file ids get the configured base URL prepended
        if (!this.campaign.coverFileId.startsWith("http")) {
            this.campaign.coverFileId = configLoader.baseUrl + this.campaign.coverFileId;
        }
        // Uses the application context, so the request is not bound to the fragment view.
        j.e.a.c.e(AppContainer.getInstance().appContext).q(this.campaign.coverFileId).L_2(j.e.a.s.h.K(new TopCropTransformation())).T(this.fragment.backgroundImage);
    }
}
