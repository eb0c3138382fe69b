package app.search;

import app.catalog.net.StringHolder;

import java.util.List;

public final class RecommendationsMapper implements s1.c.d0.h<List<StringHolder>, SearchAdapter.SearchState> {
    public final SearchAdapter adapter;

    public RecommendationsMapper(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.SearchState apply(List<StringHolder> joinedRecommendations) {

        // Overwrites recommendations in the adapter's shared state, replacing any earlier merged
        // result.
        SearchAdapter.SearchState state = this.adapter.state;
        state.value.recommendations = joinedRecommendations;

        return state;
    }
}
