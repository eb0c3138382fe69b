/*
 * Extends the filter source with search controls: get and set the newspaper filter, read the query
 * and suggestion, observe results, check whether a search is running, reload and clear results.
 */
package app.catalog.search;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;

public interface SearchStateViewModel extends FilterSource {

    int initialMode = 0;

    NewspaperFilter getFilter();

    String getQuery();

    LiveData<Resource<SearchResult>> getResults();

    String getSuggestion();

    boolean isSearching();

    void reload();

    void setFilter(NewspaperFilter filter);

    void clearResults();
}
