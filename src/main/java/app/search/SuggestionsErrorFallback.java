/*
 * Turns any error from a suggestions stream into a new empty list, so a zip it feeds can still
 * combine with its other source.
 */
package app.search;

import app.catalog.net.StringHolder;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public class SuggestionsErrorFallback implements Function<Throwable, List<StringHolder>> {

    public SuggestionsErrorFallback(SearchAdapter adapter) {

    }

    @Override
    public List<StringHolder> apply(Throwable throwable) throws Exception {
        List<StringHolder> fallback = new ArrayList<>(0);


        return fallback;
    }
}
