package app.catalog.search;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;

import java.util.List;

/**
 * Filtered publications pages with search text, country and language lists.
 */
public interface FilterViewModel extends FilterSource {
    /**
     * Pages start at index 0.
     */
    int INITIAL_INDEX = initialIndex();

    static int initialIndex() {
        return 0;
    }

    void load();

    String getSubtitle();

    String getSectionId();

    LiveData<Resource<PublicationsPage>> getPage();

    NewspaperFilter getFilter();

    void setSearchText(String text);

    List<LiveData<Resource<PublicationsPage>>> getPages();

    boolean isFiltered();

    List<String> getCountries();

    List<String> getLanguages();
}
