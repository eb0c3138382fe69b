package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.view.util.AppUtils;

import java.util.List;

/**
 * Sorts the list using the filter's sort setting. The remaining arguments are library defaults.
 */
public final class NewspaperFilterMapper<T, R> implements s1.c.d0.h {

    public final NewspaperFilter filter;

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        return AppUtils.applySort(list, this.filter.sort, null, 2);
    }

    public NewspaperFilterMapper(NewspaperFilter filter) {
        this.filter = filter;
    }
}
