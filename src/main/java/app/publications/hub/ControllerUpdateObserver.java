/*
 * Rebinds the issues fragment's toolbar each time filter data changes. The new filter data is not
 * passed on, so bindToolbar always receives a null filter list and the same fixed arguments.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.catalog.search.FilterSource;

public final class ControllerUpdateObserver implements Observer<FilterSource.FilterData> {

    public final PublicationsIssuesFragment controller;

    public ControllerUpdateObserver(PublicationsIssuesFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(FilterSource.FilterData filterData) {
        BaseViewController.bindToolbar(controller, null, false, 2, null);
    }
}
