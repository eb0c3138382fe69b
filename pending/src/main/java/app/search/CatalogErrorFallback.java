package app.search;

import app.core.catalog.Newspaper;

import java.util.ArrayList;
import java.util.List;

public class CatalogErrorFallback implements s1.c.d0.h<Throwable, List<Newspaper>> {

    public CatalogErrorFallback(SearchAdapter adapter) {

    }

    @Override
    public List<Newspaper> apply(Throwable throwable) throws Exception {
        // Any catalog failure maps to an empty publication list.
        List<Newspaper> fallback = new ArrayList<>(0);


        return fallback;
    }
}
