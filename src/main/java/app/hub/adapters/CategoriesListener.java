/*
 * Forwards a category chosen in CategoriesView, together with its newspaper filter, to the hub
 * item adapter's listener as a section publication click.
 */
package app.hub.adapters;

import app.catalog2.Category;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

import org.jetbrains.annotations.NotNull;

public final class CategoriesListener implements CategoriesView.CategoriesListener {

    public final HubItemAdapter presenter;

    public CategoriesListener(final HubItemAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCategorySelected(@NotNull Category category, NewspaperFilter filter) {
        // The listener is read each time a category is selected, so one set after this object was
        // built is still reached. With no listener set, the selection is dropped.
        final HubItemAdapter.HubItemListener listener = presenter.getListener();
        if (listener != null) {
            listener.onSectionPublicationClick(category, filter);
        }
    }
}
