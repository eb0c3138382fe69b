/*
 * Immutable filter item carrying a newspaper filter, the categories to choose from and the view it
 * is anchored to. The constructor throws NullPointerException, naming the parameter, for any null
 * argument.
 */
package app.filter.options;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;
import java.util.Objects;

public final class CategoryFilter extends FilterItem {
    public final View anchor;
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;

    public CategoryFilter(NewspaperFilter filter2, List<HubItem.Category> list, View view) {
        Objects.requireNonNull(filter2, "filter");
        Objects.requireNonNull(list, "categories");
        Objects.requireNonNull(view, "anchor");
        this.filter = filter2;
        this.categories = list;
        this.anchor = view;
    }
}
