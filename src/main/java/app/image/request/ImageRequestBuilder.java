/*
 * Extends Glide's request builder so that chained option calls come back as this subclass. Each
 * override calls RequestBuilder and casts the result back to ImageRequestBuilder. The casts rely
 * on Glide returning this builder or a clone of it, and cloning keeps the runtime class; any other
 * builder class would throw ClassCastException here. ImageRequestManager creates these builders in
 * its as method, which is how its load and asDrawable calls reach this class.
 */
package app.image.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions requestOptions) {
        return (ImageRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public RequestBuilder thumbnail(RequestBuilder requestBuilder) {
        return (ImageRequestBuilder) super.thumbnail(requestBuilder);
    }

    @Override
    public RequestBuilder transition(TransitionOptions transitionOptions) {
        return (ImageRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder listener(RequestListener listener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        // Loads the drawable as the model, then applies options with DiskCacheStrategy.NONE as the
        // disk cache strategy, so drawable requests carry that setting.
        return (ImageRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        // Uri, File, Object and String models all load the model as given. Only the resource id
        // load goes through super.load(Integer).
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public RequestBuilder load(File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public RequestBuilder set(Option option, Object value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public RequestBuilder signature(Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public RequestBuilder skipMemoryCache(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    @Override
    public RequestBuilder transform(Transformation transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public RequestBuilder useAnimationPool(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(b);
    }

    @Override
    public RequestBuilder fitCenter() {
        // Applies DownsampleStrategy.FIT_CENTER with a new FitCenter transformation, marked as a
        // scale-only transform.
        return (ImageRequestBuilder) super.fitCenter();
    }

    @Override
    public RequestBuilder lock() {
        return (ImageRequestBuilder<TranscodeType>) super.lock();
    }

    @Override
    public RequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public RequestBuilder decode(Class resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestBuilder dontAnimate() {
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public RequestBuilder downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public RequestBuilder error(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public RequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public RequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public RequestBuilder override(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public RequestBuilder placeholder(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public RequestBuilder placeholder(Drawable errorDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(errorDrawable);
    }

    @Override
    public RequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }
}
