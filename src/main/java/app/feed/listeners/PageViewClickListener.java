/*
 * Click listener that has the flow list view publish a PageView toolbar action; publishEvent
 * decides how the event is sent, and the clicked view is ignored.
 */
package app.feed.listeners;

import android.view.View;

import app.subscription.events.ToolbarButton;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class PageViewClickListener implements View.OnClickListener {
    public final FlowBlockListView flowListView;

    @Override
    public final void onClick(View view) {
        FlowBlockListView flowListView2 = this.flowListView;
        flowListView2.publishEvent(ToolbarButton.ToolbarAction.PageView);
    }

    public PageViewClickListener(FlowBlockListView flowBlockListView) {
        this.flowListView = flowBlockListView;
    }
}
