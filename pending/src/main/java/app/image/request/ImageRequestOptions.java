package app.image.request;

import android.graphics.drawable.Drawable;

import j.e.a.i;
import j.e.a.o.l;
import j.e.a.o.m;
import j.e.a.o.r;
import j.e.a.o.t.k;
import j.e.a.s.h;

/**
 * Options subclass whose overrides only narrow the return type to this class, so chained calls
 * keep producing this type. Each one delegates to the superclass behaviour.
 */
public final class ImageRequestOptions extends h implements Cloneable {
    @Override
    public j.e.a.s.a A(m option, Object value) {
        return (ImageRequestOptions) super.A(option, value);
    }

    @Override
    public j.e.a.s.a B(l key) {
        return (ImageRequestOptions) super.B(key);
    }

    @Override
    public j.e.a.s.a D(boolean z) {
        return (ImageRequestOptions) super.D(z);
    }

    @Override
    public j.e.a.s.a F(r transformation) {
        // Passes true to G, the same flag the builder's F uses, rather than calling super.F.
        return (ImageRequestOptions) G(transformation, true);
    }

    @Override
    public j.e.a.s.a J(boolean z) {
        return (ImageRequestOptions) super.J(z);
    }

    public ImageRequestOptions applyRequestOptions(j.e.a.s.a<?> requestOptions) {
        // Merges the given options into this instance and returns it cast, so a plain options
        // object can be adopted by the request manager.
        return (ImageRequestOptions) super.b(requestOptions);
    }

    @Override
    public j.e.a.s.a b(j.e.a.s.a options) {
        return (ImageRequestOptions) super.b(options);
    }

    @Override
    public j.e.a.s.a c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone goes through g_4 rather than Object.clone, so copying follows the superclass's own
        // copy logic.
        return (ImageRequestOptions) super.g_4();
    }

    @Override
    public j.e.a.s.a d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    public j.e.a.s.a g_4() {
        return (ImageRequestOptions) super.g_4();
    }

    @Override
    public j.e.a.s.a h(Class cls) {
        return (ImageRequestOptions) super.h(cls);
    }

    @Override
    public j.e.a.s.a i(k strategy) {
        return (ImageRequestOptions) super.i(strategy);
    }

    @Override
    public j.e.a.s.a j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public j.e.a.s.a k(j.e.a.o.v.c.l strategy) {
        return (ImageRequestOptions) super.k(strategy);
    }

    @Override
    public j.e.a.s.a l(int resourceId) {
        return (ImageRequestOptions) super.l(resourceId);
    }

    @Override
    public j.e.a.s.a p() {
        // Sets the flag directly and returns this without calling super.p, so no superclass checks
        // run here.
        t = true;
        return this;
    }

    @Override
    public j.e.a.s.a q() {
        return (ImageRequestOptions) super.q();
    }

    @Override
    public j.e.a.s.a r() {
        return (ImageRequestOptions) super.r();
    }

    @Override
    public j.e.a.s.a s() {
        return (ImageRequestOptions) super.s();
    }

    @Override
    public j.e.a.s.a u(int width, int height) {
        return (ImageRequestOptions) super.u(width, height);
    }

    @Override
    public j.e.a.s.a v(int resourceId) {
        return (ImageRequestOptions) super.v(resourceId);
    }

    @Override
    public j.e.a.s.a w(Drawable drawable) {
        return (ImageRequestOptions) super.w(drawable);
    }

    @Override
    public j.e.a.s.a x(i priority) {
        return (ImageRequestOptions) super.x(priority);
    }
}
