/*
 * First step after the repository's emptiness check. An empty service catalog maps straight to the
 * marker list. Otherwise the unlimited-subscription check feeds ConditionalLoadFunction and then
 * CatalogFilterMapper.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;

import java.util.List;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;

public final class CatalogOrEmptyMapper<T, R> implements Function {
    public final CatalogRepository repository;
    public final List emptyCatalog;
    public final Service service;

    public CatalogOrEmptyMapper(CatalogRepository catalogRepository, List list, Service service) {
        this.repository = catalogRepository;
        this.emptyCatalog = list;
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        Single vVar;
        Objects.requireNonNull((Boolean) obj, "isCatalogEmpty");
        if (!((Boolean) obj).booleanValue()) {
            // retry(3) resubscribes up to three times, so the isUnlimited step can run four times
            // in total. It sits before CatalogFilterMapper, so errors from the filtered query are
            // not retried.
            vVar = AppUtils.isUnlimited(this.service).flatMap(new ConditionalLoadFunction<>(this)).retry(3L).subscribeOn(Schedulers.io()).flatMap(new CatalogFilterMapper<>(this));
            Objects.requireNonNull(vVar, "SubscriptionService.isUn\u2026  }\n                    }");
        } else {
            vVar = Single.just(this.emptyCatalog);
            Objects.requireNonNull(vVar, "Single.just(emptyCatalogResponse)");
        }
        return vVar;
    }
}
