/*
 * Combines two suggestion lists into the SearchState captured at construction: the first list is
 * written when it has entries, and the second otherwise.
 */
package app.search;

import app.catalog.net.StringHolder;

import java.util.List;
import io.reactivex.functions.BiFunction;

public class RecommendationsMerger implements BiFunction<List<StringHolder>, List<StringHolder>, SearchAdapter.SearchState> {

    public final SearchAdapter.SearchState state;

    public RecommendationsMerger(SearchAdapter adapter, SearchAdapter.SearchState currentState) {
        state = currentState;
    }

    @Override
    public SearchAdapter.SearchState apply(List<StringHolder> localRecommendations, List<StringHolder> recommendations) throws Exception {

        //Prefer the first recommendations list; fall back to the second one when it is empty
        state.value.recommendations = localRecommendations;
        // Example: a first list [] with a second list [a, b] stores [a, b]; if both are null, null
        // is stored and publishSuggestions then skips the section.
        if (localRecommendations == null || localRecommendations.isEmpty()) {
            state.value.recommendations = recommendations;
        }

        return state;
    }
}
