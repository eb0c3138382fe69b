/*
 * Sorts each received list by the sort of the filter given at construction, handing the ordering
 * to AppUtils.applySort and returning its result.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.view.util.AppUtils;

import java.util.List;
import io.reactivex.functions.Function;

public final class NewspaperFilterMapper<T, R> implements Function {

    public final NewspaperFilter filter;

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        return AppUtils.applySort(list, this.filter.sort);
    }

    public NewspaperFilterMapper(NewspaperFilter filter) {
        this.filter = filter;
    }
}
