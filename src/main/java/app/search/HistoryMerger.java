package app.search;

import java.util.List;
import io.reactivex.functions.BiFunction;

public class HistoryMerger implements BiFunction<List<SearchTerm>, List<SearchTerm>, SearchAdapter.SearchState> {

    public final SearchAdapter.SearchState state;

    public HistoryMerger(SearchAdapter adapter, SearchAdapter.SearchState currentState) {
        // Writes into the state captured at call time, which may differ from adapter.state if
        // search was reopened since.
        state = currentState;
    }

    @Override
    public SearchAdapter.SearchState apply(List<SearchTerm> localHistory, List<SearchTerm> history) throws Exception {

        //Prefer the first history list; fall back to the second one when it is empty
        state.value.history = localHistory;
        // A null or empty first list means the second one is used, even if it is also null.
        if (localHistory == null || localHistory.isEmpty()) {
            state.value.history = history;
        }

        return state;
    }
}
