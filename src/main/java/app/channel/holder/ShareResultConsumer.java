/*
 * Takes the text produced for sharing a gift and closes the progress dialog. It then opens the
 * share flow from the card's activity, with an empty first string, and logs a campaign content tap
 * with the gift's campaign id.
 */
package app.channel.holder;

import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.nav.Navigator;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

public final class ShareResultConsumer implements Consumer {
    public final GiftCardViewHolder holder;

    public ShareResultConsumer(GiftCardViewHolder homeFeed) {
        this.holder = homeFeed;
    }

    @Override
    public final void accept(Object obj) {
        GiftCardViewHolder homeFeed = this.holder;
        String str = (String) obj;
        homeFeed.dismissProgressDialog();
        AppUtils.share(Navigator.findActivity(homeFeed.itemView.getContext()), "", str);
        AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Campaign, homeFeed.gift.campaignId);
    }
}
