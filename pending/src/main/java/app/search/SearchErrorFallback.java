package app.search;

import java.util.ArrayList;
import java.util.List;

public class SearchErrorFallback implements s1.c.d0.h<Throwable, List<SearchTerm>> {

    public SearchErrorFallback(SearchAdapter adapter) {

    }

    @Override
    public List<SearchTerm> apply(Throwable throwable) throws Exception {
        // Failures map to no history rows instead of ending the stream.
        List<SearchTerm> fallback = new ArrayList<>(0);


        return fallback;
    }
}
