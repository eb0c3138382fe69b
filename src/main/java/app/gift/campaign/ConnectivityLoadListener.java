package app.gift.campaign;

import io.reactivex.functions.Consumer;

/**
 * Reacts to connectivity changes observed by the campaign fragment.
 */
public final class ConnectivityLoadListener implements Consumer {
    public final GiftedIssueCampaignFragment fragment;

    public ConnectivityLoadListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Retries the load when the flag turns true and no campaign has arrived yet
        if ((Boolean) obj && this.fragment.campaign == null) {
            this.fragment.loadCampaign();
        }
    }
}
