/*
 * Extends Glide's request manager so that the builders it hands out are ImageRequestBuilders and
 * the options given to setRequestOptions are stored as ImageRequestOptions. The as method creates
 * the builder directly. asBitmap and asDrawable cast what the superclass returns, so they rely on
 * it building through as. Each load overload starts from asDrawable, so these loads produce
 * Drawables.
 */
package app.image.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Each manager gets a new request tracker and the connectivity monitor factory of the
        // given glide object.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(drawable);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(uri);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(string);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Plain options are copied onto a new ImageRequestOptions. For example, a RequestOptions
        // with centerCrop is stored as an ImageRequestOptions with centerCrop.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().applyRequestOptions(requestOptions));
        }
    }
}
