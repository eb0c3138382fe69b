/*
 * Filterable list adapter base whose release hook does nothing by default.
 */
package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class BaseSearchAdapter extends BaseAdapter implements Filterable {
    public void release() {
    }
}
