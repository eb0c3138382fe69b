/*
 * Loads a gift card's cover image into the card's background. A cover id that is not a full
 * address gets the current config's name as a prefix first.
 */
package app.channel.holder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.comments.ConfigLoader;
import app.di.AppContainer;
import j.a.a.a.o1.a3.p.transform.TopCropTransformation;
import io.reactivex.functions.Consumer;

public final class ThumbnailLoadConsumer implements Consumer {
    public final GiftCardViewHolder holder;

    public ThumbnailLoadConsumer(GiftCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object obj) {
        // The prefixed id is written back to the gift, so a later call tests the stored value. Ids
        // that already start with "http" are used as they are.
        if (!this.holder.gift.coverFileId.startsWith("http")) {
            GiftCardViewHolder homeFeed = this.holder;
            Object value = ConfigLoader.getConfigSubject().getValue();
            ConfigLoader configLoader = (ConfigLoader) value;
            StringBuilder sb = new StringBuilder();
            sb.append(configLoader.name);
            sb.append(this.holder.gift.coverFileId);
            homeFeed.gift.coverFileId = sb.toString();
        }
        // lastImageUrl records the address that was requested, and the loaded image is top-cropped
        // by TopCropTransformation.
        this.holder.lastImageUrl = this.holder.gift.coverFileId;
        Glide.with(AppContainer.getInstance().appContext).load(this.holder.gift.coverFileId).apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(this.holder.backgroundImage);
    }
}
