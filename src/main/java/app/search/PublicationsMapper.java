/*
 * Puts a publication list into the adapter's current SearchState and returns it; the state object
 * is shared, so the emission also carries whatever history or recommendations other streams
 * already wrote.
 */
package app.search;

import app.catalog2.Issue;

import java.util.List;
import io.reactivex.functions.Function;

public final class PublicationsMapper implements Function<List<Issue>, SearchAdapter.SearchState> {
    public final SearchAdapter adapter;

    public PublicationsMapper(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.SearchState apply(List<Issue> publications) {

        SearchAdapter.SearchState state = this.adapter.state;
        state.value.publications = publications;

        return state;
    }
}
