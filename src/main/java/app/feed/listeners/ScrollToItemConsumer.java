/*
 * Scrolls the home feed to the row whose item id equals an emitted string, but only forward: a
 * match already on screen or above it is left alone. It searches the flow adapter's rows in order,
 * then has the layout manager bring the matching row into view.
 */
package app.feed.listeners;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class ScrollToItemConsumer implements io.reactivex.functions.Consumer {
    public final HomeFeedView homeView;

    @Override
    public final void accept(Object object) {
        FlowBlockListView nativeFlowView = this.homeView;
        String itemId = (String) object;
        // Does nothing while no adapter is set or when the id is null or empty.
        if (nativeFlowView.flowAdapter != null && !TextUtils.isEmpty(itemId)) {
            int position = -1;
            for (int i = 0; i < nativeFlowView.flowAdapter.getItemCount(); ++i) {
                // Rows with no row object or no item are skipped; if ids repeat, the first match
                // wins.
                if (nativeFlowView.flowAdapter.getRow(i) == null || 
                    nativeFlowView.flowAdapter.getRow(i).item == null || 
                    !itemId.equals(nativeFlowView.flowAdapter.getRow(i).item.getItemId())) continue;
                position = i;
                break;
            }
            // When no row matches, the scroll position stays unchanged.
            if (position < 0) return;
            // only scroll when the item is below the last visible position
            if (position > nativeFlowView.layoutManager.findLastVisibleItemPosition()) {
                RecyclerView.LayoutManager layoutManager = nativeFlowView.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager2 = (LinearLayoutManager)layoutManager;
                    // Offset 0 puts the row's top at the list's top edge, while scrollToPosition
                    // below only scrolls until the row is visible.
                    layoutManager2.scrollToPositionWithOffset(position, 0);
                    return;
                }
                layoutManager.scrollToPosition(position);
            }
        }
    }

    public ScrollToItemConsumer(HomeFeedView homeView) {
        this.homeView = homeView;
    }
}
