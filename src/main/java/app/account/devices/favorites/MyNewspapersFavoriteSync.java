/*
 * Copies "my newspapers" favorites from one account to a target service. It fetches the list twice
 * through ApiRequest and maps each result to a cid list with CidListMapper. The source fetch uses
 * the service from ensurePressReader and the caller's token, and the target fetch uses the given
 * service. Single.zip joins the two lists, and the conflict policy ordinal picks which cids to
 * favorite. PublicationFlatMapper then favorites each chosen cid on the target service.
 */
package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.CidListMapper;
import app.catalog.net.NewspaperFavoriteManager;
import app.di.AppContainer;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class MyNewspapersFavoriteSync implements FavoriteSync {
    /**
     * Its ordinal is read each time the two lists are zipped, and it decides how they are
     * combined.
     */
    public final ConflictPolicy strategy;

    public MyNewspapersFavoriteSync(ConflictPolicy conflictPolicy) {
        this.strategy = conflictPolicy;
    }

    @Override // app.account.devices.favorites.FavoriteSync
    public io.reactivex.Completable sync(String str, Service service) {
        AppContainer instance = AppContainer.getInstance();
        instance.getSyncManager();
        AppContainer.getInstance();
        AppContainer instance2 = AppContainer.getInstance();
        Service pressReaderService = instance2.getSyncManager().ensurePressReader();
        ApiRequest apiRequest = new ApiRequest(pressReaderService, "mynewspapers/GetMyNewspapers");
        // The source list is fetched with the caller's token, while the target request below sends
        // a null token.
        apiRequest.accessToken = str;
        Single fromRequest = apiRequest.get();
        CidListMapper cidListMapper = CidListMapper.INSTANCE;
        Single fromCids = fromRequest.map(cidListMapper);
        AppContainer instance3 = AppContainer.getInstance();
        instance3.getSyncManager();
        AppContainer.getInstance();
        ApiRequest apiRequest2 = new ApiRequest(service, "mynewspapers/GetMyNewspapers");
        apiRequest2.accessToken = null;
        Single toCids = apiRequest2.get().map(cidListMapper);
        // Zip waits for both lists, so if either request fails, the returned Completable fails and
        // no cid is favorited.
        io.reactivex.Completable completable = Single.zip(fromCids, toCids, new io.reactivex.functions.BiFunction() {
            @Override
            public Object apply(Object fromResult, Object toResult) {
                List list = (List) fromResult;
                Iterable iterable = (List) toResult;
                // Ordinal 1 first updates every target publication with false; ordinals 1 and 2 keep the source list, any other yields an empty one.
                int ordinal = MyNewspapersFavoriteSync.this.strategy.ordinal();
                // For example, ordinal 0 returns an empty list, so PublicationFlatMapper favorites
                // nothing and the Completable just completes.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        list = Collections.emptyList();
                    }
                } else {
                    for (String cid : (Iterable<String>) iterable) {
                        // Each clear is awaited before merging; a failed clear still lets the sync go on.
                        new NewspaperFavoriteManager().setFavoriteByCid(service, cid, false).onErrorComplete().blockingAwait();
                    }
                }
                return list;
            }
        }).flatMapCompletable(new PublicationFlatMapper<>(service)).subscribeOn(Schedulers.computation());
        // Subscription happens on the computation scheduler, so the blocking clears in the zip
        // function run off the caller's thread.
        return completable;
    }
}
