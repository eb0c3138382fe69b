package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;

import java.util.List;

/**
 * Chooses between querying the catalog and returning the shared empty list, depending on whether
 * the catalog is empty.
 */
public final class CatalogOrEmptyMapper<T, R> implements s1.c.d0.h {
    public final CatalogRepository $repository;
    public final List $this_with;
    public final Service service;

    public CatalogOrEmptyMapper(CatalogRepository catalogRepository, List list, Service service) {
        this.$repository = catalogRepository;
        this.$this_with = list;
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        s1.c.v vVar;
        c1.v.c.k.e((Boolean) obj, "isCatalogEmpty");
        if (!((Boolean) obj).booleanValue()) {
            // The unlimited check is retried up to 3 times before the error reaches the
            // subscriber.
            vVar = AppUtils.isUnlimited(this.service).l(new ConditionalLoadFunction<>(this)).t(3L).z(s1.c.i0.a.c).l(new CatalogFilterMapper<>(this));
            c1.v.c.k.d(vVar, "SubscriptionService.isUn\u2026  }\n                    }");
        } else {
            // Returns the same list instance the caller holds, so the consumer can tell this empty
            // path apart by identity.
            vVar = s1.c.v.o(this.$this_with);
            c1.v.c.k.d(vVar, "Single.just(emptyCatalogResponse)");
        }
        return vVar;
    }
}
