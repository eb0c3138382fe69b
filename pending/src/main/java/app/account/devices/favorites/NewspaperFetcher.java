package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.FavoriteUpdateConsumer;
import app.catalog.net.LocalProductCallable;
import app.catalog.net.NewspaperFavoriteManager;

import s1.c.d0.h;
import s1.c.e0.e.a.t;
import s1.c.e0.e.f.n;
import s1.c.v;

/**
 * Marks one publication as a favorite on the service, after loading its local product.
 */
public final class NewspaperFetcher<T, R> implements h {
    public final PublicationFlatMapper parent;

    public NewspaperFetcher(PublicationFlatMapper publicationFlatMapper) {
        this.parent = publicationFlatMapper;
    }

    @Override
    public Object apply(Object obj) {
        String str = (String) obj;
        NewspaperFavoriteManager newspaperFavoriteManager = new NewspaperFavoriteManager();
        Service service = this.parent.service;
        LocalProductCallable localProductCallable = new LocalProductCallable<>(newspaperFavoriteManager, str);
        v newspaperSingle = new n<>(localProductCallable);
        v updatedSingle = newspaperSingle.q(s1.c.i0.a.b).k(new FavoriteUpdateConsumer<>(newspaperFavoriteManager, service, true));
        s1.c.e0.e.a.k completable = new s1.c.e0.e.a.k<>(updatedSingle);
        // Converts the completable to an observable, reusing a fused one when available.
        return (Object) completable instanceof s1.c.e0.c.c ? ((s1.c.e0.c.c) (Object) completable).c() : new t<>(completable);
    }
}
