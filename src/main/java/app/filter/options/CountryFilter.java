/*
 * Filter item holding a newspaper filter, the selectable countries and an anchor view, each
 * checked to be non-null.
 */
package app.filter.options;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Country;

import java.util.List;
import java.util.Objects;

public final class CountryFilter extends FilterItem {
    public final View anchor;
    public final List<Country> countries;
    public final NewspaperFilter filter;

    public CountryFilter(NewspaperFilter newspaperFilter, List<? extends Country> list, View view) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(list, "countries");
        Objects.requireNonNull(view, "anchor");
        this.filter = newspaperFilter;
        // The unchecked cast only widens the static type; the caller's own list object is what
        // gets stored.
        this.countries = (List<Country>) list;
        this.anchor = view;
    }
}
