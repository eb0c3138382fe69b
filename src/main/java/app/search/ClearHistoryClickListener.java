/*
 * Handles clicks on the clear-history row. It disposes the adapter's tracked subscriptions and
 * deletes the stored search history on an IO thread. After a short delay, on the main thread, it
 * re-shows the search drop-down if search is still active. Both new subscriptions go into the
 * adapter's shared CompositeDisposable, so the next click cancels them.
 */
package app.search;

import android.view.View;

import app.di.AppContainer;
import app.view.util.AppUtils;

import java.util.Objects;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

public final class ClearHistoryClickListener implements View.OnClickListener {
    public final ClearHistoryItemAdapter itemAdapter;

    @Override
    public final void onClick(View view) {
        ClearHistoryItemAdapter clearHistoryItemAdapter = this.itemAdapter;
        // Clearing first disposes any work the adapter is still tracking, so its results are not
        // delivered after the history is wiped.
        clearHistoryItemAdapter.adapter.disposables.clear();
        CompositeDisposable disposables = clearHistoryItemAdapter.adapter.disposables;
        SearchIndex searchIndex = AppContainer.getInstance().getApiClient();
        Objects.requireNonNull(searchIndex);
        disposables.add(new CompletableFromAction(new ClearSearchHistoryRunnable(searchIndex)).subscribeOn(Schedulers.io()).subscribe());
        // onErrorComplete turns a failed delay into completion, so the follow-up action still
        // runs.
        clearHistoryItemAdapter.adapter.disposables.add(AppUtils.delay(4).observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe(new SearchPopupHideRunnable(clearHistoryItemAdapter)));
    }

    public ClearHistoryClickListener(ClearHistoryItemAdapter clearHistoryItemAdapter) {
        this.itemAdapter = clearHistoryItemAdapter;
    }
}
