/*
 * Sizes itself to given dimensions and loads a page image into itself through Glide with a
 * top-crop transform. `bind` sets the layout size, empties the view and cancels any Glide load
 * aimed at it, then asks the request for a builder and sends the result to this view. `release`
 * clears the Glide load and the bitmap. The `BitmapTarget` callback just sets the bitmap it
 * receives.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.elpaisandroid.R;

import app.image.loader.ImageLoaderManager;
import app.image.loader.ImageRequest;
import app.image.loader.PageImageRequest;
import j.a.a.a.o1.a3.p.transform.TopCropTransformation;
import app.ui.misc.BitmapTarget;

public class NewspaperThumbnailView extends AppCompatImageView implements BitmapTarget {
    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Request from the last `bind`. Each `bind` replaces it, and its `load` supplies the Glide
     * builder.
     */
    public ImageRequest item;

    public int width;
    public int height;

    public boolean loadEnabled = true;

    private void setImageBitmapInternal(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void bind(int width, int height, PageImageRequest item) {
        String name = item.request.name;
        this.width = width;
        this.height = height;

        ViewGroup.LayoutParams lp = getLayoutParams();
        // With no layout params yet, new ones are created; otherwise the existing ones are resized
        // in place.
        if (lp == null)
            setLayoutParams(new ViewGroup.LayoutParams(this.width, this.height));
        else {
            lp.width = this.width;
            lp.height = this.height;
        }

        this.item = item;

        // Blanks the view so a recycled view does not keep showing the previous page while the new
        // one loads.
        setImageBitmapInternal(null);

        // Clear any remaining image
        ImageRequest currentItem = this.item;
        // Cancels any earlier load aimed at this view, so an older request finishing late cannot
        // overwrite the newly bound page.
        Glide.with(this).clear(this);
        final RequestBuilder<Bitmap> r = currentItem.load(this);
        // `load` may return null; then no request starts and the view stays empty.
        if (r != null) {
            r.apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(this);
        }
        invalidate();
    }

    public void release() {
        // `Glide.with` throws `IllegalArgumentException` when the view's host is already
        // destroyed. Catching it lets `release` still clear the tag and the bitmap.
        try {
            Glide.with(this).clear(this);
        } catch (IllegalArgumentException ignore) {}
        ImageLoaderManager manager = ImageLoaderManager.instance;
        setTag(R.id.add_opinion_view, null);
        setImageBitmap(null);
    }

    /**
     * `fade` and `token` are ignored; the bitmap is applied directly.
     */
    @Override
    public void setImageBitmap(final Bitmap bitmap, final boolean fade, final Object token) {
        setImageBitmapInternal(bitmap);
    }

}
