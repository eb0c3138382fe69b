/*
 * Relays a category tap from a category menu adapter to the listener held by a publications filter
 * view, passing the chosen category and filter through unchanged.
 */
package app.publications.listeners;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog2.Category;
import app.hub.adapters.MenuCategoryAdapter;
import java.util.Objects;

public final class CategoryFilterForwarder implements MenuCategoryAdapter.OnCategoryClickListener {
    public final PublicationsFilterView view;

    public CategoryFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(category, "category");
        PublicationsFilterView.Listener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, newspaperFilter);
        }
    }
}
