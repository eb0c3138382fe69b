/*
 * PagedData that can also load a page by token. With useLocalCount set, the total equals the
 * loaded count, so PagingAdapter shows no loading row and stops loading more.
 */
package j.a.a.a.p2.paging;

import java.util.List;
import io.reactivex.Completable;

public abstract class PagingSource<T> extends PagedData<T> {

    public boolean useLocalCount;

    public PagingSource(final int totalCount, final List<T> items) {
        super(totalCount, items);
    }

    @Override
    public int getTotalCount() {
        return useLocalCount ? items.size() : totalCount;
    }

    public abstract Completable loadPage(final String pageToken);

}
