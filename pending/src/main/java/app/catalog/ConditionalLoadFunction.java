package app.catalog;

import app.catalog.net.UserBundleTitlesCall;

/**
 * When newspapers already exist, it yields an empty list. Otherwise it fetches the user's bundle
 * titles on the IO scheduler.
 */
public final class ConditionalLoadFunction<T, R> implements s1.c.d0.h {

    public final CatalogOrEmptyMapper loader;

    @Override
    public Object apply(Object o) {
        Boolean hasNewspapers = (Boolean) o;
        s1.c.v single;
        if (hasNewspapers) {
            c1.q.q empty = c1.q.q.a_4;
            single = new s1.c.e0.e.f.p<>(empty);
        } else {
            UserBundleTitlesCall call = new UserBundleTitlesCall(this.loader.service);
            single = new s1.c.e0.e.f.n<>(call).z(s1.c.i0.a.c);
        }
        return single;
    }

    public ConditionalLoadFunction(CatalogOrEmptyMapper loader) {
        this.loader = loader;
    }
}
