/*
 * Filter item holding region information and an anchor view. The constructor requires a non-null
 * filter, regions info and anchor, and throws NullPointerException naming the first null one.
 */
package app.filter.options;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import java.util.Objects;

public final class RegionFilter extends FilterItem {
    public final RegionsInfo regions;
    public final View anchor;
    public RegionFilter(NewspaperFilter newspaperFilter, RegionsInfo regionsInfo, View anchor2) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(regionsInfo, "regionsInfo");
        Objects.requireNonNull(anchor2, "anchor");
        this.regions = regionsInfo;
        this.anchor = anchor2;
    }
}
