package app.image.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import j.e.a.j_2;
import j.e.a.k;
import j.e.a.p.l;
import j.e.a.p.q;
import j.e.a.p.r;
import j.e.a.s.h;

/**
 * Request manager that hands out ImageRequestBuilder instances, so every load chain started here
 * uses the typed builders.
 */
public class ImageRequestManager extends k {

    public ImageRequestManager(j.e.a.c glide, l lifecycle, q treeNode, Context context) {
        // Each manager gets a new r instance, and passes glide.g from the given glide object.
        super(glide, lifecycle, treeNode, new r(), glide.g, context);
    }

    @Override
    public j_2 d(Class resourceClass) {
        // Every typed load starts here, so this is the one place the builder class is chosen.
        return new ImageRequestBuilder(a_4, this, resourceClass, b);
    }

    @Override
    public j_2 f() {
        return (ImageRequestBuilder) super.f();
    }

    @Override
    public j_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public j_2 n(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) k().V(drawable);
    }

    @Override
    public j_2 o(Uri uri) {
        return (ImageRequestBuilder<Drawable>) k().W(uri);
    }

    @Override
    public j_2 p(Object model) {
        return (ImageRequestBuilder<Drawable>) k().Z(model);
    }

    @Override
    public j_2 q(String string) {
        return (ImageRequestBuilder<Drawable>) k().a0(string);
    }

    @Override
    public void t(h requestOptions) {
        // Stored options are always ImageRequestOptions. Other options objects are copied into a
        // new ImageRequestOptions first.
        if (requestOptions instanceof ImageRequestOptions) {
            super.t(requestOptions);
        } else {
            super.t(new ImageRequestOptions().applyRequestOptions(requestOptions));
        }
    }
}
