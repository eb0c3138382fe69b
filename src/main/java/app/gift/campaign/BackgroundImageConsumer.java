/*
 * Applies the campaign's cover image once the app config arrives. It resolves a relative cover id
 * against the config's base string, then loads the image into the fragment's background view.
 */
package app.gift.campaign;

import app.comments.Campaign;
import app.comments.ConfigLoader;
import app.di.AppContainer;
import j.a.a.a.o1.a3.p.transform.TopCropTransformation;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class BackgroundImageConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;
    public final Campaign campaign;

    public BackgroundImageConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment, Campaign campaign) {
        this.fragment = giftedIssueCampaignFragment;
        this.campaign = campaign;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        ConfigLoader configLoader = (ConfigLoader) obj;
        // Relative file ids get the configured base URL prepended
        if (!this.campaign.coverFileId.startsWith("http")) {
            // Writes the result back into the shared Campaign, so a later config emission sees an
            // absolute id and does not prepend twice. For example, base B and id c.jpg become
            // Bc.jpg. The "http" test also matches "https".
            this.campaign.coverFileId = configLoader.name + this.campaign.coverFileId;
        }
        // Uses the application context, so the request follows the app's lifecycle rather than the
        // fragment's. The image is cropped from the top before it fills backgroundImage.
        Glide.with(AppContainer.getInstance().appContext).load(this.campaign.coverFileId).apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(this.fragment.backgroundImage);
    }
}
