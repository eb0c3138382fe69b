package app.account.devices.favorites;

import c1.q.q;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.CidListMapper;
import app.catalog.net.NewspaperFavoriteManager;
import app.di.AppContainer;

import java.util.List;

import s1.c.v;

/**
 * Copies favorite publications from the account reached through the access token to the target
 * service, with the policy deciding how they merge.
 */
public final class MyNewspapersFavoriteSync implements FavoriteSync {
    public final ConflictPolicy strategy;

    public MyNewspapersFavoriteSync(ConflictPolicy conflictPolicy) {
        this.strategy = conflictPolicy;
    }

    @Override // app.account.devices.favorites.FavoriteSync
    public s1.c.b sync(String str, Service service) {
        AppContainer instance = AppContainer.getInstance();
        instance.getServiceManager();
        AppContainer.getInstance();
        AppContainer instance2 = AppContainer.getInstance();
        Service pressReaderService = instance2.getServiceRepository().ensurePressReader();
        ApiRequest apiRequest = new ApiRequest(pressReaderService, "mynewspapers/GetMyNewspapers");
        // The source list is read with the given token, while the target request has no token.
        apiRequest.accessToken = str;
        v fromRequest = apiRequest.get();
        CidListMapper cidListMapper = CidListMapper.INSTANCE;
        v fromCids = fromRequest.p(cidListMapper);
        AppContainer instance3 = AppContainer.getInstance();
        instance3.getServiceManager();
        AppContainer.getInstance();
        ApiRequest apiRequest2 = new ApiRequest(service, "mynewspapers/GetMyNewspapers");
        apiRequest2.accessToken = null;
        v toCids = apiRequest2.get().p(cidListMapper);
        // Both lists must load before merging; if either request fails, the whole completable
        // fails.
        s1.c.b completable = v.C(fromCids, toCids, new s1.c.d0.c() {
            @Override
            public Object a(Object fromResult, Object toResult) {
                List list = (List) fromResult;
                Iterable iterable = (List) toResult;
                // Ordinal 1 first updates every target publication with false; ordinals 1 and 2 keep the source list, any other yields an empty one.
                int ordinal = MyNewspapersFavoriteSync.this.strategy.ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        list = q.a_4;
                    }
                } else {
                    for (String cid : (Iterable<String>) iterable) {
                        // Each clear is only subscribed with p() and not awaited, so its results
                        // and errors are not combined with the sync.
                        new NewspaperFavoriteManager().updateFavorite(service, cid, false).p();
                    }
                }
                return list;
            }
        }).m(new PublicationFlatMapper<>(service)).t(s1.c.i0.a.b);
        return completable;
    }
}
