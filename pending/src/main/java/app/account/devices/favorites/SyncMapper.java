package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import s1.c.d0.h;

/**
 * Runs one sync step for the request's source token and target service.
 */
public final class SyncMapper<T, R> implements h {
    public final SyncRequest request;

    public SyncMapper(SyncRequest syncRequest) {
        this.request = syncRequest;
    }

    @Override
    public Object apply(Object obj) {
        FavoriteSync favoriteSync = (FavoriteSync) obj;
        String str = this.request.from;
        Service service = this.request.to;
        // The completable is converted with n() so the steps can be chained as an observable.
        return favoriteSync.sync(str, service).n();
    }
}
