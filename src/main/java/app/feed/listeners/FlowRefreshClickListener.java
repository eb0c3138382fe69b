/*
 * Click listener that, on any click, calls reload on the flow list view's articleListener.
 */
package app.feed.listeners;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class FlowRefreshClickListener implements View.OnClickListener {
    public final FlowBlockListView flowListView;

    @Override
    public final void onClick(View view) {
        flowListView.articleListener.reload();
    }

    public FlowRefreshClickListener(FlowBlockListView flowBlockListView) {
        this.flowListView = flowBlockListView;
    }
}
