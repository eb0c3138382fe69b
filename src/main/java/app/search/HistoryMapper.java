/*
 * Stores a search-term list as the history field of the adapter's current SearchState and returns
 * that same shared object, so fields set by other mappers stay in it.
 */
package app.search;

import java.util.List;
import io.reactivex.functions.Function;

public final class HistoryMapper implements Function<List<SearchTerm>, SearchAdapter.SearchState> {
    public final SearchAdapter adapter;

    public HistoryMapper(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.SearchState apply(List<SearchTerm> localHistory) {

        SearchAdapter.SearchState state = this.adapter.state;
        state.value.history = localHistory;

        return state;
    }
}
