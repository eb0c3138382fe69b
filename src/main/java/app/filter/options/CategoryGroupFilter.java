/*
 * Filter item for category groups, holding the same three values as the category form: a newspaper
 * filter, its category list and an anchor view. All three are required; a null one throws
 * NullPointerException naming it.
 */
package app.filter.options;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;
import java.util.Objects;

public final class CategoryGroupFilter extends FilterItem {
    public final View anchor;
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;

    public CategoryGroupFilter(NewspaperFilter newspaperFilter, List<HubItem.Category> list, View view) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(list, "categories");
        Objects.requireNonNull(view, "anchor");
        this.filter = newspaperFilter;
        this.categories = list;
        this.anchor = view;
    }
}
