/*
 * Sets the recommendations of the adapter's current SearchState to the given list and returns the
 * same state. A null list leaves that section unrendered, since publishSuggestions skips null
 * fields.
 */
package app.search;

import app.catalog.net.StringHolder;

import java.util.List;
import io.reactivex.functions.Function;

public final class RecommendationsMapper implements Function<List<StringHolder>, SearchAdapter.SearchState> {
    public final SearchAdapter adapter;

    public RecommendationsMapper(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.SearchState apply(List<StringHolder> joinedRecommendations) {

        SearchAdapter.SearchState state = this.adapter.state;
        state.value.recommendations = joinedRecommendations;

        return state;
    }
}
