/*
 * Holds the catalog categories as a Resource and drives their load. fetchCatalog starts an
 * asynchronous chain: CatalogLoadCallable, then CatalogLoadMapper, then the success or error
 * consumer on the main thread. loadBlocking runs the same chain on the calling thread. Both write
 * state and nextPageToken. A fetch during a pending load only sets pendingRefresh, which the
 * success consumer acts on afterwards.
 */
package app.catalog;

import app.dialog.Resource;
import app.catalog2.Category;
import app.di.AppContainer;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CatalogStateHolder {
    /**
     * The second value of the last loaded pair. It is set only when a real list, not the
     * placeholder, came back.
     */
    public String nextPageToken;
    public boolean pendingRefresh;
    /**
     * Holds the running load so that release can cancel it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Resource<List<Category>> state = new Resource.Empty<>();

    public final Service getService() {
        return AppContainer.getInstance().getSyncManager().getDefaultService();
    }

    /**
     * Returns the current state only when it is neither Pending nor Empty; otherwise it returns
     * null. For a started load, onComplete is how the caller learns the outcome.
     */
    public final Resource<List<Category>> fetchCatalog(Function1<? super Resource<List<Category>>, Unit> onComplete) {
        Resource<List<Category>> resource = this.state;
        boolean z = resource instanceof Resource.Pending;
        Resource<List<Category>> result = null;
        // A call during a load is remembered instead of starting a second load.
        if (z) {
            this.pendingRefresh = true;
        } else if (resource instanceof Resource.Empty) {
            // With no default service nothing starts, the state stays Empty and null is returned.
            if (getService() != null) {
                Resource<List<Category>> resource2 = this.state;
                // The state goes to pending before subscribing, so calls made before the result
                // arrives take the pendingRefresh branch.
                this.state = resource2.copyPending(resource2.valueOrNull(), resource2.getActive());
                // A fresh placeholder list shared by the mapper and both consumers; they recognise
                // it by identity, not by contents.
                ArrayList arrayList = new ArrayList<>();
                CompositeDisposable disposables = this.disposables;
                CatalogLoadCallable callable = new CatalogLoadCallable<>(this);
                // resource2 is the state before the pending switch, which the success consumer
                // restores when the placeholder comes back.
                disposables.add(new SingleFromCallable(callable).flatMap(new CatalogLoadMapper<>(this, arrayList)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CatalogLoadSuccessConsumer<>(this, arrayList, resource2, onComplete), new CatalogLoadErrorConsumer<>(this, onComplete)));
            }
        } else {
            result = this.state;
        }
        return result;
    }

    /**
     * Loads the categories on the calling thread, the way fetchCatalog does in the background, and
     * leaves the result in state. It blocks, so it must not run on the main thread.
     */
    public final void loadBlocking() {
        if (getService() == null) {
            return;
        }
        Resource<List<Category>> previous = this.state;
        ArrayList arrayList = new ArrayList<>();
        try {
            Pair pair = (Pair) new SingleFromCallable(new CatalogLoadCallable<>(this)).flatMap(new CatalogLoadMapper<>(this, arrayList)).blockingGet();
            // The placeholder list itself means nothing new was loaded: the state stays as it was.
            if (pair.getFirst() != arrayList) {
                this.nextPageToken = (String) pair.getSecond();
                this.state = new Resource.Success<>((List<Category>) pair.getFirst(), false);
            }
        } catch (RuntimeException e) {
            // blockingGet surfaces a failed chain as a RuntimeException. As in the error consumer,
            // the failure keeps the previous value and active flag, with an empty message.
            this.state = previous.copyFailure("", true, previous.valueOrNull(), previous.getActive());
        }
    }

    public final void setState(Resource<List<Category>> resource) {
        this.state = resource;
    }

    /**
     * Drops the running load and forgets the categories, so the next fetchCatalog starts afresh.
     */
    public final void release() {
        this.disposables.clear();
        this.pendingRefresh = false;
        this.state = new Resource.Empty<>();
    }
}
