/*
 * Filter item carrying only a newspaper filter, which must be non-null; the constructor also
 * requires a non-null view.
 */
package app.filter.options;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import java.util.Objects;

public final class PlainFilter extends FilterItem {
    public final NewspaperFilter filter;

    public PlainFilter(NewspaperFilter newspaperFilter, View view) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(view, "anchor");
        this.filter = newspaperFilter;
    }
}
