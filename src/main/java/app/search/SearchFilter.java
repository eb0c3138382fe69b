/*
 * Abstract Android Filter for search suggestions, where subclasses fetch suggestions as an
 * Observable and publish results themselves.
 */
package app.search;

import android.widget.Filter;
import io.reactivex.Observable;

public abstract class SearchFilter<T extends ValueHolder> extends Filter {

    public abstract Observable<SearchAdapter.SearchState> fetchSuggestions(String keyword);

    public abstract void publishSuggestions(T results);

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
    }
}
