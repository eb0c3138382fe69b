/*
 * Turns the thumbnail base url emitted by ImageUrls.fetchThumbnailUrls into Glide loads of a
 * newspaper cover for one NewspaperViewHolder, using the holder, context, request options and
 * animation flag fixed at construction. If the holder's cover size is still unknown, a tiny
 * preview is first loaded into a CoverTarget, which only resizes the layout, and a second preview
 * url is built to serve as the thumbnail of the full load. The full load at the request's own
 * width goes into an AnimatedCoverTarget kept in holder.imageTarget, so that loadCover and unbind
 * can cancel it.
 */
package app.channel.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;

import app.image.loader.PageImageRequest;
import app.image.loader.ThumbnailSizes;
import app.pdf.glide.PdfGlideModule;
import app.pdf.glide.ThumbnailModel;

/**
 * Load newspaper cover image
 */
public final class CoverImageConsumer implements io.reactivex.functions.Consumer {
    public final NewspaperViewHolder viewHolder;
    public final Context context;
    public final PageImageRequest options;
    public final boolean animated;

    public CoverImageConsumer(NewspaperViewHolder holder, Context context, PageImageRequest options, boolean animated) {
        this.viewHolder = holder;
        this.context = context;
        this.options = options;
        this.animated = animated;
    }

    @Override
    public final void accept(Object o) {
        NewspaperViewHolder holder = viewHolder;
        Context ctx = context;
        PageImageRequest options = this.options;
        boolean animated = this.animated;
        String thumbnailsUrl = (String) o;
        // TextUtils.isEmpty is true for both null and "", so an empty url starts no load and
        // leaves the holder's targets untouched.
        if (!TextUtils.isEmpty(thumbnailsUrl)) {
            // Any earlier preview load is cancelled before a new one starts, so a stale preview
            // cannot resize the layout afterwards.
            PdfGlideModule.clearTarget(ctx, holder.preloadTarget);
            holder.preloadTarget = null;
            GlideUrl preload;
            // Only the width is checked here, while both targets treat a zero width or a zero
            // height as an unknown size.
            if (holder.coverBounds.width() == 0) {
                // url for preloading a small cover while the cover size is unknown
                PageImageRequest previewRequest = (PageImageRequest) options.clone();
                previewRequest.width = ThumbnailSizes.nearestWidth(1);
                RequestBuilder<Drawable> loader = Glide.with(ctx).load(ThumbnailModel.create(thumbnailsUrl,
                        previewRequest.buildUrl()));
                CoverTarget target = new CoverTarget(holder);
                loader.into(target);
                holder.preloadTarget = target;
                // The same clone is reused to build a second, larger preview url, which becomes
                // the thumbnail request of the full load.
                previewRequest.width = ThumbnailSizes.nearestWidth(80);
                preload = ThumbnailModel.create(thumbnailsUrl, previewRequest.buildUrl());
            } else {
                // Once the size is known, no preview load is started and no preview url is built.
                preload = null;
            }
            // url for actual cover load, with the preload url as its thumbnail
            RequestBuilder request = Glide.with(ctx).load(ThumbnailModel.create(thumbnailsUrl, options.buildUrl()))
                    .thumbnail(Glide.with(ctx).load(preload));
            // When animated is true the target swaps the image with an animation; otherwise it
            // sets the image directly and posts a ShowNextImageTask to the switcher.
            AnimatedCoverTarget coverTarget = new AnimatedCoverTarget(holder, animated);
            request.into(coverTarget);
            holder.imageTarget = coverTarget;
        }
    }
}
