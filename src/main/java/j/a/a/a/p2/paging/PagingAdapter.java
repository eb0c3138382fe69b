/*
 * RecyclerView adapter over PagedData that adds one loading row while fewer items are loaded than
 * the total, and starts loadMore when that row is bound. With 20 of 50 loaded, there are 21 rows
 * and position 20 is the loading row of type -1. With 0 of 50, the single row has type -2 and uses
 * the full loading layout. With 20 of 20, there are 20 rows and no loader. Detaching from the
 * RecyclerView disposes the running load and resets the flag.
 */
package j.a.a.a.p2.paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public abstract class PagingAdapter<T, VH extends RecyclerView.ViewHolder> extends LoadableAdapter {

    public final PagedData<T> data;
    public FooterHolder footer;
    /**
     * The running load; loadMore and onDetachedFromRecyclerView dispose it before replacing or
     * dropping it.
     */
    public Disposable subscription;

    public PagingAdapter(final PagedData<T> data) {
        this.data = data;
        // Stable ids come from item hashCode, so items that are equal or share a hash get the same
        // id.
        setHasStableIds(true);
    }

    public int getLoadedCount() {
        return data.items.size();
    }

    public int getTotalCount() {
        return data.getTotalCount();
    }

    public Completable createObservable() {
        return data.load();
    }

    public void loadMore() {
        loading = true;
        if (subscription != null && !subscription.isDisposed()) subscription.dispose();

        subscription = createObservable().
                              observeOn(AndroidSchedulers.mainThread()).
                              subscribe(new HideLoaderAction(this), new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) {
                                      // As on completion, but the flag stays set, so the loading row
                                      // that binds again does not retry at once; a detach clears it.
                                      new HideLoaderAction(PagingAdapter.this).run();
                                      loading = true;
                                  }
                              });
    }

    public abstract VH createItemViewHolder(final ViewGroup parent, final int viewType);

    public abstract void bindItem(final T item, final VH holder, final int position);

    @Override
    public int getItemCount() {
        // One extra row stands for the pages not yet loaded.
        if (getLoadedCount() < getTotalCount()) return getLoadedCount() + 1;
        return getLoadedCount();
    }

    @Override
    public long getItemId(int position) {
        // The loading row has no item behind it, so it gets NO_ID.
        if (getLoadedCount() < getTotalCount() && position == getLoadedCount()) return RecyclerView.NO_ID;
        return data.items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(final int position) {
        // Checked before the -1 case, so an empty list shows the full-height loader instead of the
        // compact row.
        if (getLoadedCount() == 0 && getTotalCount() > 0) return -2; // initial data load
        if (getLoadedCount() < getTotalCount() && position == getLoadedCount()) return -1; // infinite scroll
        return 0; // normal item
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Item rows bind normally. A loading row starts a load only while none is flagged, so
        // rebinding it during a load does nothing.
        if (position < getLoadedCount()) bindItem(data.items.get(position), (VH) holder, position);
        else if (getItemViewType(position) < 0 && !loading) loadMore(); // load data when reaches the end of the list
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // An empty item list picks the full loading layout, and otherwise the compact one for the
        // end of the list.
        return viewType == -2 || viewType == -1
               ? new LoadingViewHolder(parent, data.items.isEmpty())
               : createItemViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Clearing the flag lets a reattached adapter load again, including after an earlier error
        // kept the flag set.
        if (subscription != null && !subscription.isDisposed()) subscription.dispose();
        subscription = null;
        loading = false;
    }

    public interface FooterHolder {
    }

}
