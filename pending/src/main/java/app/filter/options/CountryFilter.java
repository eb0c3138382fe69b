package app.filter.options;

import android.view.View;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Country;

import java.util.List;

/**
 * Filter option over countries; the wildcard list is stored as a plain Country list without
 * copying.
 */
public final class CountryFilter extends FilterItem {
    public final View anchor;
    public final List<Country> countries;
    public final NewspaperFilter filter;

    public CountryFilter(NewspaperFilter newspaperFilter, List<? extends Country> list, View view) {
        k.e(newspaperFilter, "filter");
        k.e(list, "countries");
        k.e(view, "anchor");
        this.filter = newspaperFilter;
        this.countries = (List<Country>) list;
        this.anchor = view;
    }
}
