/*
 * Applies a finished catalog load to the holder. When the placeholder came back, it restores the
 * state from before the load. Otherwise it stores the categories as a success and the pair's
 * second value as the next page token. The callback then gets the state, and a refresh requested
 * during the load is started.
 */
package app.catalog;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CatalogLoadSuccessConsumer<T> implements Consumer<Pair> {
    public final CatalogStateHolder holder;
    public final List emptyCatalog;
    /**
     * The state captured just before it was switched to pending, restored when nothing new was
     * loaded.
     */
    public final Resource previousState;
    public final Function1 onComplete;

    public CatalogLoadSuccessConsumer(CatalogStateHolder catalogStateHolder, List list, Resource resource, Function1 function1) {
        this.holder = catalogStateHolder;
        this.emptyCatalog = list;
        this.previousState = resource;
        this.onComplete = function1;
    }

    @Override
    public void accept(Pair iVar) {
        Object first = iVar.getFirst();
        // The placeholder list itself means nothing new was loaded
        if (first == this.emptyCatalog) {
            this.holder.setState(this.previousState);
        } else {
            CatalogStateHolder holder = this.holder;
            holder.nextPageToken = (String) iVar.getSecond();
            List list = (List) first;
            holder.setState(new Resource.Success(list, false));
        }
        this.onComplete.invoke(this.holder.state);
        CatalogStateHolder holder = this.holder;
        // The flag is cleared before calling fetchCatalog. That call loads again only if the state
        // is now Empty; for a Success it just returns the state.
        if (holder.pendingRefresh) {
            holder.pendingRefresh = false;
            holder.fetchCatalog(this.onComplete);
        }
    }
}
