/*
 * Rebinds the publications hub toolbar with the top-level filters of each new filter data value,
 * logging an error-level message through LogRouter before every bind.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.catalog.search.FilterSource;
import app.logging.LogRouter;

public final class ToolbarBindObserver<T> implements Observer<FilterSource.FilterData> {
    public final PublicationsViewController fragment;

    public ToolbarBindObserver(PublicationsViewController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(FilterSource.FilterData data) {
        LogRouter.broadcast.error("PublicationsHub", "bindToolbar 2", new Object[0]);
        BaseViewController.bindToolbar(fragment, data.topLevelFilters, false, 2, null);
    }
}
