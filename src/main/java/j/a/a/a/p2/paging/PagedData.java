/*
 * Base for a list loaded in pages, holding the loaded items and the expected total, with load()
 * returning the work that fetches more. A null list becomes an empty ArrayList, so items starts
 * non-null.
 */
package j.a.a.a.p2.paging;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Completable;

public abstract class PagedData<T> {

    public int totalCount;
    public List<T> items;

    public PagedData(final int totalCount, final List<T> items) {
        this.totalCount = totalCount;
        if (items != null) this.items = items;
        else this.items = new ArrayList<>();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public abstract Completable load();

}
