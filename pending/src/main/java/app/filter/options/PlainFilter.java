package app.filter.options;

import android.view.View;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class PlainFilter extends FilterItem {
    public final NewspaperFilter filter;

    /**
     * The anchor is checked for null but not stored; only the filter is kept.
     */
    public PlainFilter(NewspaperFilter newspaperFilter, View view) {
        k.e(newspaperFilter, "filter");
        k.e(view, "anchor");
        this.filter = newspaperFilter;
    }
}
