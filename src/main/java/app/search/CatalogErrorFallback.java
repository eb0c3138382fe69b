/*
 * Error handler for a catalog stream: it ignores the adapter and the error and returns a new empty
 * list, so the stream continues.
 */
package app.search;

import app.catalog2.Issue;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public class CatalogErrorFallback implements Function<Throwable, List<Issue>> {

    public CatalogErrorFallback(SearchAdapter adapter) {

    }

    @Override
    public List<Issue> apply(Throwable throwable) throws Exception {
        List<Issue> fallback = new ArrayList<>(0);


        return fallback;
    }
}
