package app.search;

import app.core.catalog.Newspaper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public class CatalogErrorFallback implements Function<Throwable, List<Newspaper>> {

    public CatalogErrorFallback(SearchAdapter adapter) {

    }

    @Override
    public List<Newspaper> apply(Throwable throwable) throws Exception {
        // Any catalog failure maps to an empty publication list.
        List<Newspaper> fallback = new ArrayList<>(0);


        return fallback;
    }
}
