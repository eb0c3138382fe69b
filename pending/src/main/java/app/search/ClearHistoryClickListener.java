package app.search;

import android.view.View;

import app.di.AppContainer;
import app.view.AppUtils;

import java.util.Objects;

/**
 * Clears history in the background, then refreshes the dropdown after a delay.
 */
public final class ClearHistoryClickListener implements View.OnClickListener {
    public final ClearHistoryItemAdapter itemAdapter;

    @Override
    public final void onClick(View view) {
        ClearHistoryItemAdapter clearHistoryItemAdapter = this.itemAdapter;
        // Pending work of the adapter is disposed first so older tasks cannot act after the clear.
        clearHistoryItemAdapter.adapter.disposables.d();
        s1.c.c0.a disposables = clearHistoryItemAdapter.adapter.disposables;
        SearchIndex searchIndex = AppContainer.getInstance().getApiClient();
        Objects.requireNonNull(searchIndex);
        // The delete runs on a background scheduler, off the main thread.
        disposables.b(new s1.c.e0.e.a.g(new ClearSearchHistoryRunnable(searchIndex)).t(s1.c.i0.a.c).p());
        // After a delay of 4 the dropdown is refreshed on the main thread.
        clearHistoryItemAdapter.adapter.disposables.b(AppUtils.delay(4).m(s1.c.b0.a.a.a()).n().q(new SearchPopupHideRunnable(clearHistoryItemAdapter)));
    }

    public ClearHistoryClickListener(ClearHistoryItemAdapter clearHistoryItemAdapter) {
        this.itemAdapter = clearHistoryItemAdapter;
    }
}
