package app.channel.holder;

import android.view.View;

import com.bumptech.glide.RequestBuilder;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.image.loader.PageImageRequest;

/** Page image request that loads for the holder's item view at width 80. */
public class ThumbnailRequest extends PageImageRequest {
    /**
     * Always loads for the holder's item view at width 80, whatever width the request was given.
     */
    public final GiftCardViewHolder holder;

    public ThumbnailRequest(GiftCardViewHolder holder, NewspaperInfo publication) {
        super(publication);
        this.holder = holder;
    }

    @Override
    public RequestBuilder load(View view) {
        return loadForWidth(holder.itemView, 80);
    }
}
