/*
 * Contract for search state: a newspaper filter, a query, a language that can be set, and search
 * results as LiveData of Resource.
 */
package app.catalog.search;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;

public interface SearchFilterState {

    int defaultValue = 0;

    NewspaperFilter getFilter();

    String getLanguage();

    String getQuery();

    LiveData<Resource<SearchResult>> getResults();

    void setLanguage(String str);
}
