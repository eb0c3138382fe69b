/*
 * Rebinds the publications toolbar each time filter data changes. The emitted value is cast but
 * otherwise unused.
 */
package app.publications.hub;

import app.catalog.search.FilterSource;
import androidx.lifecycle.Observer;

public final class FilterDataObserver implements Observer {
    public final PublicationsController controller;

    public FilterDataObserver(PublicationsController publicationsController) {
        this.controller = publicationsController;
    }

    @Override
    public final void onChanged(Object obj) {
        FilterSource.FilterData filterData = (FilterSource.FilterData) obj;
        // Only the controller and fixed arguments are passed. The filter data itself is never
        // forwarded to the toolbar.
        BaseViewController.bindToolbar(this.controller, null, false, 2, null);
    }
}
