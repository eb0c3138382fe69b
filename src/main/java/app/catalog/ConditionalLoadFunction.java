/*
 * Maps a Boolean to a Single of a list. When the value is true, it yields an empty list at once.
 * When it is false, it builds a UserBundleTitlesCall for the loader's service and runs it. The
 * Single itself is returned, not its value, so the class works as a flatMap-style step.
 */
package app.catalog;

import app.catalog.net.UserBundleTitlesCall;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ConditionalLoadFunction<T, R> implements Function {

    public final CatalogOrEmptyMapper loader;

    @Override
    public Object apply(Object o) {
        Boolean hasNewspapers = (Boolean) o;
        Single single;
        if (hasNewspapers) {
            List empty = CollectionsKt.emptyList();
            single = new SingleJust<>(empty);
        } else {
            UserBundleTitlesCall call = new UserBundleTitlesCall(this.loader.service);
            // subscribeOn(Schedulers.io()) makes the call run on the io scheduler rather than on
            // the subscribing thread.
            single = new SingleFromCallable<>(call).subscribeOn(Schedulers.io());
        }
        return single;
    }

    public ConditionalLoadFunction(CatalogOrEmptyMapper loader) {
        this.loader = loader;
    }
}
