/*
 * Chooses how a catalog load continues after its boolean step: either with a placeholder result,
 * or by loading downloaded issues and image URLs together.
 */
package app.catalog;

import app.catalog.net.ImageUrls;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Pair;

public final class CatalogLoadMapper<T, R> implements Function<Boolean, Single> {
    public final CatalogStateHolder stateHolder;
    public final List emptyCatalog;

    public CatalogLoadMapper(CatalogStateHolder catalogStateHolder, List list) {
        this.stateHolder = catalogStateHolder;
        this.emptyCatalog = list;
    }

    @Override
    public Single apply(Boolean bool) {
        Single p;
        // When true, it emits the placeholder list paired with an empty string. Consumers compare
        // by identity against this same list instance to see that nothing new was loaded.
        if (bool) {
            Pair pair = new Pair<>(this.emptyCatalog, "");
            p = new SingleJust<>(pair);
        } else {
            DownloadedIssuesLoader callable = DownloadedIssuesLoader.INSTANCE;
            // Runs the downloaded-issues loader and the image URL request together, zipping them
            // into a (list, string) pair on the io scheduler.
            p = Single.zip(new SingleFromCallable(callable), ImageUrls.fetchImagesUrl(this.stateHolder.getService()), ListAndStringZipper.INSTANCE).subscribeOn(Schedulers.io());
        }
        return p;
    }
}
