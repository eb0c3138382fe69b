package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

/**
 * Runs one sync step for the request's source token and target service.
 */
public final class SyncMapper<T, R> implements Function {
    public final SyncRequest request;

    public SyncMapper(SyncRequest syncRequest) {
        this.request = syncRequest;
    }

    @Override
    public Object apply(Object obj) {
        FavoriteSync favoriteSync = (FavoriteSync) obj;
        String str = this.request.from;
        Service service = this.request.to;
        // The step's errors are dropped with onErrorComplete(), so the steps can be chained.
        return favoriteSync.sync(str, service).onErrorComplete();
    }
}
