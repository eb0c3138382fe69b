/*
 * Maps the hub item adapter's click callbacks onto the publications view controller. A section
 * click opens a category. Filter clicks and item clicks both open a filter, and only an item click
 * passes the clicked view along. Each callback throws NullPointerException on a null argument
 * before forwarding.
 */
package app.publications.hub;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.catalog2.Category;
import app.hub.adapters.HubItemAdapter;
import localstore.ui.PublicationKey;
import java.util.Objects;

public final class CategoryListener implements HubItemAdapter.HubItemListener {
    public final PublicationsViewController controller;

    public CategoryListener(PublicationsViewController publicationsViewController) {
        this.controller = publicationsViewController;
    }

    @Override
    public void onSectionPublicationClick(Category category, NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(category, "category");
        this.controller.openCategory(category, newspaperFilter);
    }

    @Override
    public void onFilterClick(HubItem.NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(newspaperFilter, "filter");
        // No view is available for a filter chip, so openFilter receives null as its view
        // argument.
        this.controller.openFilter(newspaperFilter.getFilter(), null);
    }

    @Override
    public void onItemClick(PublicationKey publicationKey, View view) {
        Objects.requireNonNull(publicationKey, "filter");
        Objects.requireNonNull(view, "view");
        // openFilter is invoked through the base controller type with the filter held inside the
        // clicked publication key.
        BaseViewController baseViewController = this.controller;
        NewspaperFilter newspaperFilter = publicationKey.filter;
        // A key whose inner filter is null fails here with the message filter.filter and never
        // reaches openFilter.
        Objects.requireNonNull(newspaperFilter, "filter.filter");
        baseViewController.openFilter(newspaperFilter, view);
    }
}
