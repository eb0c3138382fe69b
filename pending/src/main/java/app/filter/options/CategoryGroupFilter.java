package app.filter.options;

import android.view.View;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

/**
 * Filter option for a category group; it holds the same data as the category filter but is a
 * distinct type.
 */
public final class CategoryGroupFilter extends FilterItem {
    public final View anchor;
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;

    public CategoryGroupFilter(NewspaperFilter newspaperFilter, List<HubItem.Category> list, View view) {
        k.e(newspaperFilter, "filter");
        k.e(list, "categories");
        k.e(view, "anchor");
        this.filter = newspaperFilter;
        this.categories = list;
        this.anchor = view;
    }
}
