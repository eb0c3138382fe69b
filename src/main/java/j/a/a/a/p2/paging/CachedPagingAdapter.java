/*
 * Paging adapter that, while cached is set, loads through PagingSource.loadPage with cacheKey
 * instead of PagedData.load. The cast holds because the constructor accepts only a PagingSource.
 */
package j.a.a.a.p2.paging;

import androidx.recyclerview.widget.RecyclerView;
import io.reactivex.Completable;

public abstract class CachedPagingAdapter<T, VH extends RecyclerView.ViewHolder> extends PagingAdapter<T, VH> {

    public boolean cached;
    public String cacheKey;

    public CachedPagingAdapter(final PagingSource<T> source) {
        super(source);
    }

    @Override
    public Completable createObservable() {
        return !cached
               ? data.load()
               : ((PagingSource<T>) data).loadPage(cacheKey);
    }

}
