package app.image.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import j.e.a.i;
import j.e.a.j_2;
import j.e.a.k;
import j.e.a.o.l;
import j.e.a.o.m;
import j.e.a.o.r;
import j.e.a.o.v.c.q;
import j.e.a.s.g;
import j.e.a.s.h;

import java.io.File;

/**
 * Request builder whose overrides cast results back to this class so fluent chains keep this type.
 */
public class ImageRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(j.e.a.c glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public j_2 L_2(j.e.a.s.a requestOptions) {
        return (ImageRequestBuilder) super.L_2(requestOptions);
    }

    @Override
    public j.e.a.s.a b(j.e.a.s.a options) {
        // Routed through L_2 rather than super.b, so options merged via b follow the same path as
        // L_2.
        return (ImageRequestBuilder) super.L_2(options);
    }

    @Override
    public j.e.a.s.a g_4() {
        // Uses this class's clone so the copy stays an ImageRequestBuilder.
        return clone();
    }

    @Override
    public j_2 f0(j_2 requestBuilder) {
        return (ImageRequestBuilder) super.f0(requestBuilder);
    }

    @Override
    public j_2 g0(j.e.a.l transitionOptions) {
        return (ImageRequestBuilder) super.g0(transitionOptions);
    }

    @Override
    public j_2 K(g listener) {
        return (ImageRequestBuilder) super.K(listener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public j_2 U(g listener) {
        return (ImageRequestBuilder<TranscodeType>) super.U(listener);
    }

    @Override
    public j_2  V(Drawable drawable) {
        // Loads the drawable as the model, then applies options built from k.a_4 as the disk cache
        // strategy, so drawable requests carry that setting.
        return (ImageRequestBuilder<TranscodeType>) b0(drawable).L_2(
                h.L(j.e.a.o.t.k.a_4));
    }

    @Override
    public j_2 W(Uri uri) {
        // Uri, File, Object and String models all go straight to b0. Only the resource id load
        // goes through super.Y.
        return (ImageRequestBuilder<TranscodeType>) b0(uri);
    }

    @Override
    public j_2  X(File file) {
        return (ImageRequestBuilder<TranscodeType>) b0(file);
    }

    @Override
    public j_2 Y(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.Y(resourceId);
    }

    @Override
    public j_2 Z(Object model) {
        return (ImageRequestBuilder<TranscodeType>) b0(model);
    }

    @Override
    public j_2 a0(String string) {
        return (ImageRequestBuilder<TranscodeType>) b0(string);
    }

    @Override
    public j.e.a.s.a A(m option, Object value) {
        return (ImageRequestBuilder<TranscodeType>) super.A(option, value);
    }

    @Override
    public j.e.a.s.a B(l key) {
        return (ImageRequestBuilder<TranscodeType>) super.B(key);
    }

    @Override
    public j.e.a.s.a D(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.D(b);
    }

    @Override
    public j.e.a.s.a F(r transformation) {
        return (ImageRequestBuilder<TranscodeType>) G(transformation, true);
    }

    @Override
    public j.e.a.s.a J(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.J(b);
    }

    @Override
    public j.e.a.s.a m() {
        // Applies strategy l.a with a new q transformation through H, then sets y on the result
        // before returning it.
        j.e.a.s.a options = H(j.e.a.o.v.c.l.a, new q());
        options.y = true;
        return (ImageRequestBuilder) options;
    }

    @Override
    public j.e.a.s.a p() {
        // Sets t directly and returns this, skipping super.p.
        t = true;
        return this;
    }

    @Override
    public j.e.a.s.a q() {
        return (ImageRequestBuilder<TranscodeType>) super.q();
    }

    @Override
    public j.e.a.s.a h(Class resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @Override
    public j.e.a.s.a i(j.e.a.o.t.k diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public j.e.a.s.a j() {
        return (ImageRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    public j.e.a.s.a k(j.e.a.o.v.c.l strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.k(strategy);
    }

    @Override
    public j.e.a.s.a l(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.l(resourceId);
    }

    @Override
    public j.e.a.s.a r() {
        return (ImageRequestBuilder<TranscodeType>) super.r();
    }

    @Override
    public j.e.a.s.a s() {
        return (ImageRequestBuilder<TranscodeType>) super.s();
    }

    @Override
    public j.e.a.s.a u(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder<TranscodeType>) super.u(overrideWidth, overrideHeight);
    }

    @Override
    public j.e.a.s.a v(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.v(resourceId);
    }

    @Override
    public j.e.a.s.a w(Drawable errorDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.w(errorDrawable);
    }

    @Override
    public j.e.a.s.a x(i priority) {
        return (ImageRequestBuilder<TranscodeType>) super.x(priority);
    }
}
