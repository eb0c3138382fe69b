package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import s1.c.d0.h;
import s1.c.e0.e.e.r;
import s1.c.e0.e.e.t;
import s1.c.p;

/**
 * Maps the list of publication ids to one completable that finishes after every id has been
 * processed.
 */
public final class PublicationFlatMapper<T, R> implements h {
    public final Service service;

    public PublicationFlatMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        // An empty list completes at once without any requests.
        p favorites = new r<>(list).h(new NewspaperFetcher<>(this));
        return new t<>(favorites);
    }
}
