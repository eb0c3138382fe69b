package app.catalog.net;

import app.rx.RxBus;
import app.analytics2.CompositeAnalyticsTracker;
import app.subscription.events.PublicationFavoriteChanged;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.di.AppContainer;
import app.helpers.ServiceLocatorHelper;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Keeps the local favorite flag and the server list in step, firing analytics and a
 * PublicationFavoriteChanged event on each change.
 */
public final class NewspaperFavoriteManager {
    public final NewspaperQuery newspaperQuery = ServiceLocatorHelper.getNewspaperQuery("ServiceLocator.getInstance()");
    public final CompositeAnalyticsTracker analyticsTracker;

    public NewspaperFavoriteManager() {
        AppContainer appContainer = AppContainer.getInstance();
        k.d(appContainer, "ServiceLocator.getInstance()");
        this.analyticsTracker = appContainer.analyticsTracker;
    }

    /**
     * The local change and event happen first so the UI updates at once; the server request
     * follows and is reverted on failure.
     */
    public final s1.c.b setFavorite(Service service, Issue newspaper, boolean isFavorite) {
        k.e(newspaper, "newspaper");
        Callable localUpdate = new Callable<Object>() {
            @Override
            public Object call() {
                if (isFavorite) {
                    NewspaperFavoriteManager.this.analyticsTracker.trackFavoriteAdded(newspaper);
                } else {
                    NewspaperFavoriteManager.this.analyticsTracker.trackFavoriteRemoved(newspaper);
                }
                // Analytics is tracked before the database write, so a failed write still leaves a
                // tracked event.
                NewspaperFavoriteManager.this.newspaperQuery.setFavorite(newspaper.cid, service, isFavorite);
                RxBus rxBus = RxBus.INSTANCE;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(newspaper);
                rxBus.subject.c(event);
                return c1.o.a;
            }
        };
        s1.c.b localCompletable = new s1.c.e0.e.a.h(localUpdate);
        ApiRequest apiRequest = new ApiRequest(service, isFavorite ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper");
        String cid = newspaper.cid;
        // A null cid is sent as an empty parameter rather than omitting it.
        apiRequest.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
        s1.c.v request = apiRequest.get();
        // on a failed request the local favorite state is reverted
        s1.c.b completable = localCompletable.b(new s1.c.e0.e.a.k<>(request).j(new s1.c.d0.e() {
            @Override
            public void accept(Object o1) {
                Throwable error = (Throwable) o1;
                NewspaperFavoriteManager.this.newspaperQuery.setFavorite(newspaper.cid, service, !isFavorite);
                RxBus rxBus = RxBus.INSTANCE;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(newspaper);
                rxBus.subject.c(event);
            }
        }));
        k.d(completable, "Completable.fromCallable\u2026ewspaper))\n            })");
        return completable;
    }

    /**
     * Loads the newspaper on the io scheduler, then delegates to setFavorite.
     */
    public final s1.c.b setFavoriteByCid(Service service, String cid, boolean isFavorite) {
        k.e(cid, "cid");
        k.e(cid, "cid");
        NewspaperLoader loader = new NewspaperLoader<>(this, cid);
        s1.c.v single = new s1.c.e0.e.f.n<>(loader);
        k.d(single, "Single.fromCallable {\n  \u2026      newspaper\n        }");
        s1.c.b completable = single.q(s1.c.i0.a.b).m(new s1.c.d0.h() {
            @Override
            public Object apply(Object o1) {
                Issue newspaper = (Issue) o1;
                k.e(newspaper, "it");
                return NewspaperFavoriteManager.this.setFavorite(service, newspaper, isFavorite);
            }
        });
        k.d(completable, "getNewspaper(cid).observ\u2026it, isFavorite)\n        }");
        return completable;
    }
}
