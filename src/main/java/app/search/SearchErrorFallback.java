/*
 * Replaces any search-history error with a new empty list, so a zip that uses it still emits
 * instead of failing.
 */
package app.search;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public class SearchErrorFallback implements Function<Throwable, List<SearchTerm>> {

    public SearchErrorFallback(SearchAdapter adapter) {

    }

    @Override
    public List<SearchTerm> apply(Throwable throwable) throws Exception {
        List<SearchTerm> fallback = new ArrayList<>(0);


        return fallback;
    }
}
