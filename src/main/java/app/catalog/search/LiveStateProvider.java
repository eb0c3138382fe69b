/*
 * Exposes a mutable LiveData that holds the current filter item.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import app.filter.options.FilterItem;

public interface LiveStateProvider {
    MutableLiveData<FilterItem> getState();
}
