package app.search;

import app.core.catalog.Newspaper;

import java.util.List;
import io.reactivex.functions.Function;

public final class PublicationsMapper implements Function<List<Newspaper>, SearchAdapter.SearchState> {
    public final SearchAdapter adapter;

    public PublicationsMapper(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.SearchState apply(List<Newspaper> publications) {

        // Writes into the adapter's current shared state and returns that same instance.
        SearchAdapter.SearchState state = this.adapter.state;
        state.value.publications = publications;

        return state;
    }
}
