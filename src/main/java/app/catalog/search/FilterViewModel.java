/*
 * Declares a filterable catalog view model on top of FilterSource: filter, key and id getters, a
 * language setter, reload, and LiveData for the combined catalog result and for each source's
 * result.
 */
package app.catalog.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;

import java.util.List;

public interface FilterViewModel extends FilterSource {
    /**
     * An interface constant, computed once when the interface is initialized by calling
     * initialIndex(), so it holds 0.
     */
    int INITIAL_INDEX = initialIndex();

    static int initialIndex() {
        return 0;
    }

    NewspaperFilter getFilter();

    boolean isFiltered();

    String getKey();

    void reload();

    void setLanguage(String cid);

    LiveData<Resource<SearchResult>> getCatalogResult();

    /** The cids of the sections, index-aligned with getExcludedNames() and getSourceResults(). */
    List<String> getSelectedNames();

    List<String> getExcludedNames();

    List<MutableLiveData<Resource<SearchResult>>> getSourceResults();

    String getFilterId();
}
